/*
 * Stub servers (test stand-in, own code): one table the sync server serves, read from a data
 * file data/tables/<name>.tsv. First line: column names, tab-separated; "*" before a name marks
 * a key column, ":i" or ":d" after it an int or double column (else text). Each other line is
 * a row; "\n" in a value stands for a newline, lines starting with "#" are comments.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class Table {

	final String mName;
	final String[] mColumns;
	final String[] mTypes;
	final int[] mKeys;
	final List<String[]> mRows = new ArrayList<String[]>();

	private Table(String name, String header) {
		mName = name;
		String[] h = header.split("\t");
		mColumns = new String[h.length];
		mTypes = new String[h.length];
		List<Integer> keys = new ArrayList<Integer>();
		for (int i = 0; i < h.length; i++) {
			String c = h[i].trim();
			if (c.startsWith("*")) {
				keys.add(i);
				c = c.substring(1);
			}
			mTypes[i] = "3";
			if (c.endsWith(":i")) {
				mTypes[i] = "1";
			} else if (c.endsWith(":d")) {
				mTypes[i] = "2";
			}
			mColumns[i] = c.replaceAll(":[id]$", "");
		}
		mKeys = keys.stream().mapToInt(Integer::intValue).toArray();
	}

	static Table read(File f) throws IOException {
		String name = f.getName().replaceAll("\\.tsv$", "");
		Table t = null;
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			}
			if (t == null) {
				t = new Table(name, line);
				continue;
			}
			String[] v = line.split("\t", -1);
			String[] row = new String[t.mColumns.length];
			for (int i = 0; i < row.length; i++) {
				row[i] = i < v.length ? v[i].replace("\\n", "\n") : "";
			}
			t.mRows.add(row);
		}
		if (t == null) {
			throw new IOException("empty table file " + f);
		}
		return t;
	}

	int column(String name) {
		for (int i = 0; i < mColumns.length; i++) {
			if (mColumns[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}
}
