/*
 * Map key for a replaced program line, built from its address and instruction value. Equality
 * needs equal addresses and the very same Address object, and the owning model is not compared.
 */
package unnamed;

class LineKey {    
    private int address;
    private Address value;
    final AssemblyTableModel owner;

    public LineKey(AssemblyTableModel owner, ProgramLine l) {
        this.owner = owner;
        this.address = l.getAddress();
        this.value = l.getInstruction();
    }

    public boolean equals(Object o) {
        if (o instanceof LineKey) {
            LineKey lk = (LineKey)o;
            return address == lk.address && value == lk.value;
        }
        else
            return false;
    }

    public int hashCode() {
        return address + value.hashCode();
    }
}
