package unnamed;

public class OnlineStatusException extends Exception {
	String message;
	/**
	 * When false, toString leaves line out entirely.
	 */
	boolean hasLine;
	int line;
	final Binary owner;
	
	OnlineStatusException(Binary owner, String message, boolean hasLine, int line){
	    super();
		this.owner = owner;
		this.line = line;
		this.hasLine = hasLine;
		this.message = message;
	}
	OnlineStatusException(Binary owner, String message, int line){this(owner, message, true, line);}
	OnlineStatusException(Binary owner, int line){this(owner, null, true, line);}
	OnlineStatusException(Binary owner, String message){this(owner, message, false, 0);}
	OnlineStatusException(Binary owner){this(owner, null, false, 0);}
	
	@Override
	public String toString(){
		if (hasLine){
			return String.format("%s on line %d.",
					message != null ? message : "", line);
		}else{
			return String.format("%s.", message != null ? message : "");
		}
	}
}
