package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for MIDP's RecordStore, written from the game's calls: each store is one file in the
 * folder that the runtime names (the app's private storage), rewritten on every change, so its
 * records outlive the object and the activity. Record ids start at 1.
 */
public class RecordStore {
	private static File folder;

	private final File file;
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;

	private RecordStore(File file) {
		this.file = file;
	}

	/** The runtime's call: where the stores are kept. */
	public static void setFolder(File dir) {
		folder = dir;
	}

	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
			throws RecordStoreException {
		// Each call builds a new object, where MIDP returns the one already open; two objects of
		// one store overwrite each other's writes.
		RecordStore rs = new RecordStore(new File(folder, recordStoreName));
		if (rs.file.exists()) {
			rs.read();
		} else if (createIfNecessary) {
			rs.write();
		} else {
			throw new RecordStoreNotFoundException(recordStoreName);
		}
		return rs;
	}

	public static void deleteRecordStore(String recordStoreName) throws RecordStoreException {
		if (!new File(folder, recordStoreName).delete()) {
			throw new RecordStoreNotFoundException(recordStoreName);
		}
	}

	public int getNumRecords() throws RecordStoreException {
		return records.size();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] data = records.get(recordId);
		if (data == null) {
			throw new InvalidRecordIDException("No record " + recordId);
		}
		// An empty record gives an empty array, where MIDP returns null.
		return data.clone();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		// Null data throws NullPointerException, where MIDP stores an empty record.
		records.put(nextId, Arrays.copyOfRange(data, offset, offset + numBytes));
		nextId++;
		write();
		return nextId - 1;
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException {
		if (!records.containsKey(recordId)) {
			throw new InvalidRecordIDException("No record " + recordId);
		}
		records.put(recordId, Arrays.copyOfRange(newData, offset, offset + numBytes));
		write();
	}

	/** Every change is already written. */
	public void closeRecordStore() throws RecordStoreException {
	}

	private void read() throws RecordStoreException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			nextId = in.readInt();
			for (int n = in.readInt(); n > 0; n--) {
				int id = in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				records.put(id, data);
			}
		} catch (IOException e) {
			throw new RecordStoreException(file + ": " + e);
		}
	}

	private void write() throws RecordStoreException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(nextId);
			out.writeInt(records.size());
			for (Map.Entry<Integer, byte[]> r : records.entrySet()) {
				out.writeInt(r.getKey());
				out.writeInt(r.getValue().length);
				out.write(r.getValue());
			}
		} catch (IOException e) {
			throw new RecordStoreException(file + ": " + e);
		}
	}
}
