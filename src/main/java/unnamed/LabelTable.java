/*
 * Keeps a two-way map between addresses and label names, filled from ProgramLine labels, and
 * notifies observers through TableEvent objects of type WRITE_BY_USER whose last argument is a
 * LabelChangeKind ordinal. The batch and single-line updates and removal by name notify observers,
 * while addEntry and clear change the maps silently. As a ValueConverter it turns an address into
 * its label and a label back into its address, giving null when unbound.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Vector;

public class LabelTable extends Observable implements ValueConverter {
	Map<Integer, String> addressToName;
	private Map<String, Integer> nameToAddress;
	final Binary owner;

	public LabelTable(Binary owner) {
		this.addressToName = new HashMap<Integer, String>();
		this.nameToAddress = new HashMap<String, Integer>();
		this.owner = owner;
	}

	public Integer getAddress(String name) {
	    return nameToAddress.get(name);
	}

	public String getName(Integer address){
        return addressToName.get(address);

	}

	/**
	 * Runs in two passes: every label in the batch is unbound first, then all are bound. In one
	 * pass, if line A's new label took address 10 and a later line B carried the name that used to
	 * live at 10, B's cleanup would erase A's fresh entry at 10.
	 */
	public void updateAll(Vector<ProgramLine> lines) {
	    // An empty batch changes nothing and notifies no one; the check also keeps lines.get(0) in
	    // range.
	    if (lines.size() > 0){
	        for (ProgramLine line : lines){
	            String name = line.getLabel();
	            if (name != null && !name.trim().equals("")){
	                // An unbound name gives a null address, and removing null from the HashMap is
	                // harmless.
	                addressToName.remove(nameToAddress.get(name));
	                nameToAddress.remove(name);
	            }
	        }
	        for (ProgramLine line : lines){
	            String name = line.getLabel();
	            Integer address = line.getAddress();

	            if (name != null && !name.trim().equals("")){
	                addressToName.put(address, name);
	                nameToAddress.put(name, address);
	            }
	        }
	        setChanged();
	        // One notification covers the whole batch, reported at the first line's address.
	        notifyObservers(new TableEvent(TableEventType.WRITE_BY_USER,
	                lines.get(0).getAddress(),
	                LabelChangeKind.ADDRESS_CHANGE.ordinal()));
	    }
	}

	public void updateEntry(ProgramLine line){
	    String name = line.getLabel();
	    int address = line.getAddress();
	    // delete old entry for line
	    String old = addressToName.get(address);
	    // Acts only when the address's current label differs from the line's label.
	    if (old == null || !old.equals(name)){

            if (old != null){
                addressToName.remove(address);
                nameToAddress.remove(old);
            }
            LabelChangeKind kind = LabelChangeKind.ADD_OR_REMOVE;
            // get the old address for name, if any, before mapping new label to address
            Integer oldAddress = nameToAddress.get(name);
            if (oldAddress != null){
                addressToName.remove(oldAddress);
                nameToAddress.remove(name);
                kind = LabelChangeKind.ADDRESS_CHANGE;
            }

            // add new entry for line
            boolean nameValid = name != null && !name.trim().equals("");
            // A null or blank label only clears the old bindings, which is how a label is removed.
            if (nameValid){
                addressToName.put(address, name);
                nameToAddress.put(name, address);
            }
            // Notifies only if something was bound or unbound; setting a blank label where none
            // existed stays silent.
            if (nameValid || old != null || oldAddress != null){
                // propagate edit change
                setChanged();
                notifyObservers(new TableEvent(TableEventType.WRITE_BY_USER, address,
                        kind.ordinal()));
            }
	    }
	}

	public void removeEntry(ProgramLine line){
	    String name = line.getLabel();
        boolean nameValid = name != null && !name.trim().equals("");
        // A blank or unknown label leaves the table unchanged and sends no notification.
        if (nameValid){
            // The lookup is by name, not by the line's address, so the entry removed is wherever
            // that name currently lives; a name that has since moved onto that address stays.
            Integer address = nameToAddress.get(name);
            if (address != null){
                addressToName.remove(address, name);
                nameToAddress.remove(name);
                setChanged();
                notifyObservers(new TableEvent(TableEventType.WRITE_BY_USER,
                        address, LabelChangeKind.ADD_OR_REMOVE.ordinal()));
            }
        }
	}

	/**
	 * Binds a label that no row holds; like clear, it notifies no one.
	 */
	void addEntry(int address, String name){
		addressToName.put(address, name);
		nameToAddress.put(name, address);
	}

	public void clear(){
		addressToName.clear();
		nameToAddress.clear();
	}

    @Override
    public Object convert(Object o) {
        // An unbound address yields null; a non-Integer argument throws ClassCastException.
        return addressToName.get((Integer)o);
    }

    @Override
    public Object convertBack(Object o) {
        // An unbound name yields null; a non-String argument throws ClassCastException.
        return nameToAddress.get((String)o);
    }
}
