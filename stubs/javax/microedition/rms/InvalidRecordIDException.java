package javax.microedition.rms;

/** Stand-in for MIDP's InvalidRecordIDException: no record of that id in the store. */
public class InvalidRecordIDException extends RecordStoreException {

	public InvalidRecordIDException(String message) {
		super(message);
	}
}
