package javax.microedition.rms;

/** Stand-in for MIDP's RecordStoreNotFoundException: no record store of that name. */
public class RecordStoreNotFoundException extends RecordStoreException {

	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
