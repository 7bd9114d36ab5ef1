package javax.microedition.media;

/** Stand-in for MMAPI's MediaException: a player could not do what it was asked. */
public class MediaException extends Exception {

	public MediaException(String reason) {
		super(reason);
	}
}
