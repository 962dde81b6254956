/*
 * Stub servers (test stand-in, own code): the sync line format shared by the app's OutputWriter
 * (upload) and InputReader (download): VERSION, TH, T, TF, TFT, TKF, TKT, RO, V, VK and command
 * lines (CMD=...), fields separated by "|?|", newlines inside values sent as "$#!NL!#$".
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

final class SyncText {

	static final String SEP = "|?|";
	static final String NL = "$#!NL!#$";
	static final int VERSION = 1;
	static final int RO_INSERT = 1;
	static final int RO_UPDATE = 2;
	static final int RO_DELETE = 3;

	/** One record received from the client: its operation and its values by field name. */
	static final class Record {
		final int mOp;
		final Map<String, String> mValues;

		Record(int op, Map<String, String> values) {
			mOp = op;
			mValues = values;
		}
	}

	private final StringBuilder mOut = new StringBuilder();

	SyncText() {
		mOut.append("VERSION=").append(VERSION).append('\n');
	}

	void command(String cmd, String... args) {
		mOut.append("CMD=").append(cmd);
		for (String a : args) {
			mOut.append(SEP).append(a);
		}
		mOut.append('\n');
	}

	/** Writes a table section in the layout OutputWriter uses. */
	void table(Table t, List<String[]> rows, int op) {
		mOut.append("TH=").append(t.mName).append(SEP).append(rows.size()).append('\n');
		mOut.append("T=").append(t.mName).append('\n');
		mOut.append("TF=").append(String.join(SEP, t.mColumns)).append('\n');
		mOut.append("TFT=").append(String.join(SEP, t.mTypes)).append('\n');
		List<String> keys = new ArrayList<String>();
		List<String> keyTypes = new ArrayList<String>();
		for (int k : t.mKeys) {
			keys.add(t.mColumns[k]);
			keyTypes.add(t.mTypes[k]);
		}
		mOut.append("TKF=").append(String.join(SEP, keys)).append('\n');
		mOut.append("TKT=").append(String.join(SEP, keyTypes)).append('\n');
		for (String[] r : rows) {
			mOut.append("RO=").append(op).append('\n');
			mOut.append("V=").append(join(r)).append('\n');
			String[] kv = new String[t.mKeys.length];
			for (int i = 0; i < kv.length; i++) {
				kv[i] = r[t.mKeys[i]];
			}
			mOut.append("VK=").append(join(kv)).append('\n');
		}
	}

	private static String join(String[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(SEP);
			}
			sb.append(values[i] == null ? "" : values[i].replace("\n", NL));
		}
		return sb.toString();
	}

	String text() {
		return mOut.toString();
	}

	byte[] gzip() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
			gz.write(text().getBytes(StandardCharsets.UTF_8));
		}
		return bos.toByteArray();
	}

	static String gunzip(byte[] data) throws IOException {
		try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data))) {
			return new String(gz.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Splits on the literal separator, keeping empty and trailing fields. */
	static List<String> split(String s) {
		List<String> l = new ArrayList<String>();
		int from = 0;
		int idx;
		while ((idx = s.indexOf(SEP, from)) >= 0) {
			l.add(s.substring(from, idx));
			from = idx + SEP.length();
		}
		l.add(s.substring(from));
		return l;
	}

	/**
	 * Reads an upload into records by table. Fails on a wrong version, on a record before its
	 * table or on a value count that differs from the field count.
	 */
	static Map<String, List<Record>> parse(String text) {
		Map<String, List<Record>> result = new LinkedHashMap<String, List<Record>>();
		if (text.trim().isEmpty()) {
			return result;
		}
		String table = null;
		List<String> fields = null;
		int op = RO_INSERT;
		boolean versionSeen = false;
		for (String line : text.split("\n", -1)) {
			if (line.isEmpty()) {
				continue;
			}
			int eq = line.indexOf('=');
			if (eq < 0) {
				throw new IllegalArgumentException("bad line: " + line);
			}
			String tag = line.substring(0, eq);
			String val = line.substring(eq + 1);
			switch (tag) {
			case "VERSION":
				if (Integer.parseInt(val.trim()) != VERSION) {
					throw new IllegalArgumentException("unknown version " + val);
				}
				versionSeen = true;
				break;
			case "TH":
				break;
			case "T":
				table = val.trim();
				fields = null;
				result.computeIfAbsent(table, k -> new ArrayList<Record>());
				break;
			case "TF":
				fields = split(val.toLowerCase());
				break;
			case "RO":
				op = Integer.parseInt(val.trim());
				break;
			case "V":
				if (!versionSeen || table == null || fields == null) {
					throw new IllegalArgumentException("record before its table");
				}
				List<String> values = split(val);
				if (values.size() != fields.size()) {
					throw new IllegalArgumentException(table + ": " + values.size() + " values for " + fields.size() + " fields");
				}
				Map<String, String> rec = new LinkedHashMap<String, String>();
				for (int i = 0; i < fields.size(); i++) {
					rec.put(fields.get(i).trim(), values.get(i).trim().replace(NL, "\n"));
				}
				result.get(table).add(new Record(op, rec));
				break;
			default:
				// TFT, TKF, TKT, VK: the field names already say all the server needs
				break;
			}
		}
		if (!versionSeen) {
			throw new IllegalArgumentException("no VERSION line");
		}
		return result;
	}
}
