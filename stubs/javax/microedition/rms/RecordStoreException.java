package javax.microedition.rms;

/** Stand-in for MIDP's RecordStoreException: a record store failed. */
public class RecordStoreException extends Exception {

	public RecordStoreException(String message) {
		super(message);
	}
}
