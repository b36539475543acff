package unnamed;

public abstract class ProgramLine {
	protected Binary owner;
	// the address of this line
	protected int address;
	// the instruction at this address
	protected Address instruction;
	// label for instruction
	protected String label;
	// comment for this line; arbitrary string
	protected String comment;
	
	// the instruction saved by saveInstruction; restoreInstruction writes it
	// back if it differs from the current instruction
	protected Address savedInstruction;
	
	public ProgramLine(Binary owner, int address, Address instruction, String label,
			String comment) {
		this.owner = owner;
		this.address = address;
		
		this.instruction = instruction;
		this.label = label;
		this.comment = comment;
		
		savedInstruction = null;
	}
	
	public boolean hasSameInstruction(ProgramLine other){
		return instruction.equals(other.instruction);
	}
	
	public void copyFrom(ProgramLine other){
		owner = other.owner;
		address = other.address;
		instruction = other.instruction;
		label = other.label;
		comment = other.comment;
		
		savedInstruction = other.savedInstruction;
	}
	
	public void saveInstruction(){
	    savedInstruction = instruction;
	}
	
	/**
	 * Writes the saved instruction back through the owner only when one was saved and it differs
	 * from the current one; the line's own field is left unchanged.
	 */
	public void restoreInstruction(){
	    if (savedInstruction != null && !savedInstruction.equals(instruction)){
	        savedInstruction.write(owner, address);
	    }
	}
	
	public int getAddress(){
		return address;
	}
	
	Address getInstruction(){
		return instruction;
	}
	
	/**
	 * Before any save this is simply the current instruction.
	 */
	Address getOriginalInstruction(){
	    return savedInstruction != null ? savedInstruction : instruction;
	}
	
	public int getSize(){
		return instruction.getSize();
	}
	
	public String getLabel(){
		return label;
	}
	
	public String getComment(){
		return comment;
	}
	
	void setAddress(int address){
		this.address = address;
	}
	
	void setLabel(String label){
		this.label = label;
		// Setting a label also updates the owner's label table, which may notify observers.
		owner.getLabelTable().updateEntry(this);
	}
	
	void setInstruction(Address instruction){
		this.instruction = instruction;
	}

	void setComment(String comment){
		this.comment = comment;
	}
	
	/**
	 * Writes the current instruction at this address.
	 */
	void reassemble(){
	    instruction.write(owner, address);
	}
	
	/**
	 * Returns true and replaces the instruction when the bytes in memory at this address differ
	 * from it.
	 */
	boolean updateInstruction(){
        // re-read the instruction at this address
        Address newInst = new InstructionDecoder(owner, address).decodeAt(instruction.getBits());
        
        // if instruction modified on assembly, note so
        if (!newInst.equals(instruction)){
            instruction = newInst;
            return true;
        }
        
        return false;
	}
	
	@Override
	public boolean equals(Object other){
		// Label and comment are compared by calling equals on them, so a null label or comment
		// throws here instead of returning false.
		if (other instanceof ProgramLine){
			ProgramLine line = (ProgramLine)other;
			return getAddress() == line.getAddress() &&
					getInstruction().equals(line.getInstruction()) &&
					getLabel().equals(line.getLabel()) &&
					getComment().equals(line.getComment());
		}
		return false;
	}
	
	@Override
	public int hashCode(){
		// The sum matches equals on the same four fields, keeping equal lines equal in hash.
		return getAddress() + getInstruction().hashCode() + getLabel().hashCode() + getComment().hashCode();
	}
	
	abstract boolean refreshText();
	abstract boolean followLabels();
	public abstract String getDescription();
	abstract String getDisplayText();
	public abstract String getDetailText();
}
