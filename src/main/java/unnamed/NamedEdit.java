/*
 * An AbstractUndoableEdit whose presentation name and significance come from constructor arguments
 * instead of the superclass defaults.
 */
package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

class NamedEdit extends AbstractUndoableEdit{
	String name;
	boolean significant;
	public NamedEdit(String name, boolean significant){
		this.name = name;
		this.significant = significant;
	}

	public String getPresentationName(){
		return name;
	}

	public boolean isSignificant(){
		return significant;
	}
}
