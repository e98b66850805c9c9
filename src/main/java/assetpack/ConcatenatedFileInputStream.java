/*
 * Reads an enumeration of files as one continuous byte stream. Each file is opened only after the
 * previous one is exhausted and closed. At most one file stream is open at a time, held in
 * current. A null current means every file is used up, and reads then report end of stream. The
 * constructor opens the first file at once, so a missing first file fails during construction.
 */
package assetpack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public final class ConcatenatedFileInputStream extends InputStream {
	private InputStream current;
	private final Enumeration files;

	public ConcatenatedFileInputStream(Enumeration fies) throws IOException {
		this.files = fies;
		openNextFile();
	}

	/**
	 * Closes the stream it replaces before advancing; when no files remain, current becomes null,
	 * which ends all later reads.
	 */
	final void openNextFile() throws IOException {
		InputStream inputStream = this.current;
		if (inputStream != null) {
			inputStream.close();
		}
		if (this.files.hasMoreElements()) {
			Enumeration enumeration = this.files;
			this.current = new FileInputStream((File) enumeration.nextElement());
			return;
		}
		this.current = null;
	}

	@Override
	public final void close() throws IOException {
		super.close();
		InputStream inputStream = this.current;
		if (inputStream != null) {
			inputStream.close();
			this.current = null;
		}
	}

	@Override
	public final int read() throws IOException {
		// Loops so that empty files are skipped instead of returning an early -1.
		while (true) {
			InputStream stream = this.current;
			if (stream == null) {
				return -1;
			}

			int value = stream.read();
			if (value != -1) {
				return value;
			}

			this.openNextFile();
		}
	}

	@Override
	public final int read(byte[] buffer, int offset, int length) throws IOException {
		// End of stream is reported before the arguments are checked, so a null buffer after the
		// last file returns -1 rather than throwing.
		if (this.current == null) {
			return -1;
		}

		if (buffer != null) {
			if (offset >= 0 && length >= 0 && length <= buffer.length - offset) {
				if (length != 0) {
					do {
						// Returns after the first file that yields bytes, so a single call never
						// mixes bytes from two files.
						int count = this.current.read(buffer, offset, length);
						if (count > 0) {
							return count;
						}

						this.openNextFile();
						if (this.current == null) {
							return -1;
						}
					} while (true);
				} else {
					return 0;
				}
			} else {
				throw new IndexOutOfBoundsException();
			}
		} else {
			throw new NullPointerException();
		}
	}
}
