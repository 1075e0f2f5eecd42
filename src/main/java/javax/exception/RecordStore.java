package javax.exception;

import com.galvelor.custom.MyActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Named record store holding one record, kept as a file of the same name in the app's private
 * files directory.
 */
public final class RecordStore {
	private File file;

	private RecordStore(File file) {
		this.file = file;
	}

	/**
	 * A missing store gives null unless create is true.
	 */
	public static RecordStore open(String name, boolean create) {
		File file = new File(MyActivity.getInstance().getFilesDir(), name);
		return create || file.exists() ? new RecordStore(file) : null;
	}

	public int getNumRecords() {
		return file.exists() ? 1 : 0;
	}

	public void addRecord(byte[] data, int length) throws IOException {
		setRecord(data, length);
	}

	public void setRecord(byte[] data, int length) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data, 0, length);
		} finally {
			out.close();
		}
	}

	public byte[] readBytes() throws IOException {
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			byte[] data = new byte[(int) file.length()];
			in.readFully(data);
			return data;
		} finally {
			in.close();
		}
	}

	public void close() {
	}
}
