/*
 * An undoable edit that exchanges the owner's modified flag with its stored value on both undo and
 * redo, then refreshes every Refreshable the owner holds.
 */
package unnamed;

// undoable edit that swaps the owner's modified flag with the stored value
class FlagToggleEdit extends NamedEdit { 
	boolean flagValue;
	final boolean initialFlag;
	final Binary owner;
	
	FlagToggleEdit(Binary owner, String name, boolean significance, boolean flag){
		super(name, significance);
		this.owner = owner;
		this.initialFlag = flag;
		this.flagValue = flag;
	}
	
	private void swapFlags(){
	    // Swapping rather than assigning lets undo then redo return the flag to where it started.
	    boolean temp = owner.modified;
	    owner.modified = flagValue;
	    flagValue = temp;
	    for (Refreshable r: owner.refreshables){
	        r.refresh();
	    }
	}
	
	@Override
	public void undo(){
	    super.undo();
	    swapFlags();
	}
	
    @Override
    public void redo(){
        super.redo();
        swapFlags();
    }
}
