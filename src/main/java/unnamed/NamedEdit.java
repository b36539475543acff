package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Name and significance are fixed when the edit is created and exposed to undo managers.
 */
class NamedEdit extends AbstractUndoableEdit{
	String name;
	boolean significant;
	public NamedEdit(String n, boolean sig){
		this.name = n;
		this.significant = sig;
	}

	public String getPresentationName(){
		return name;
	}

	public boolean isSignificant(){
		return significant;
	}
}
