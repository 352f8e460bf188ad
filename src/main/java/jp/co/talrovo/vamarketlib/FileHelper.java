/*
 * Static helpers over java.io: whole-file text goes through UTF-8 both ways, readText builds on
 * copy, and digest bytes become hex through toHex. Methods close only the streams they open
 * themselves; copy leaves both ends to its caller, so ApiClient and UpdateChecker can pass network
 * streams and files they manage.
 */
package jp.co.talrovo.vamarketlib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * ファイル操作の小道具。テキストは UTF-8 で読み書きする。
 */
public class FileHelper {

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/**
	 * Returns false when nothing was deleted, e.g. the file was already gone.
	 */
	public static boolean delete(String path) {
		return new File(path).delete();
	}

	/**
	 * Reads the whole file, line breaks included.
	 */
	public static String readText(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Copies in to out up to the end of in; closes neither.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// The loop stops only when read returns -1; each pass writes exactly the n bytes read,
		// never the whole buffer.
		while ((n = in.read(buf)) >= 0) {
			out.write(buf, 0, n);
		}
	}

	/**
	 * Replaces the file with text. Missing parent directories are created first.
	 */
	public static void writeText(String path, String text) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		// Short-circuit order: no parent (a bare file name) or an existing directory skips mkdirs,
		// and only a failed mkdirs throws.
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Cannot create directory: " + parent);
		}
		// FileOutputStream truncates an existing file, so old content longer than text is not left
		// behind.
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * Completes the digest (which resets it) and returns it as lower-case hex.
	 */
	public static String digestToHex(MessageDigest md) {
		return toHex(md.digest());
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xf undoes sign extension: byte -1 shifted right is still -1, and & 0xf
			// gives 15, written f; so -1 becomes ff and 10 becomes 0a, always two digits per byte.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
