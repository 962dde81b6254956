/*
 * Stub servers (test stand-in, own code): a very small JSON reader and writer for the flat
 * objects the app exchanges with the activation server and the sync server. Plain Java only.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class Json {

	private final String mText;
	private int mPos = 0;

	private Json(String text) {
		mText = text;
	}

	/** Parses an object, returning its members (nested objects as Maps, numbers as Double). */
	@SuppressWarnings("unchecked")
	static Map<String, Object> parseObject(String text) {
		Object o = new Json(text.trim()).value();
		if (!(o instanceof Map)) {
			throw new IllegalArgumentException("not a JSON object");
		}
		return (Map<String, Object>) o;
	}

	static String str(Map<String, Object> m, String key) {
		Object o = m.get(key);
		return o == null ? null : (o instanceof Double && ((Double) o) == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : o.toString());
	}

	static int num(Map<String, Object> m, String key) {
		Object o = m.get(key);
		if (o instanceof Double) {
			return ((Double) o).intValue();
		}
		try {
			return o == null ? 0 : Integer.parseInt(o.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Writes a flat object; values are strings, numbers or nested maps, nulls left out. */
	static String write(Map<String, ?> m) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, ?> e : m.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			if (sb.length() > 1) {
				sb.append(',');
			}
			quote(sb, e.getKey());
			sb.append(':');
			Object v = e.getValue();
			if (v instanceof Number) {
				sb.append(v);
			} else if (v instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, ?> mv = (Map<String, ?>) v;
				sb.append(write(mv));
			} else {
				quote(sb, v.toString());
			}
		}
		return sb.append('}').toString();
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (char c : s.toCharArray()) {
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	private void ws() {
		while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos))) {
			mPos++;
		}
	}

	private Object value() {
		ws();
		char c = mText.charAt(mPos);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			mPos++;
			ws();
			if (mText.charAt(mPos) == '}') {
				mPos++;
				return m;
			}
			while (true) {
				ws();
				String k = string();
				ws();
				expect(':');
				m.put(k, value());
				ws();
				if (mText.charAt(mPos) == ',') {
					mPos++;
				} else {
					expect('}');
					return m;
				}
			}
		}
		if (c == '"') {
			return string();
		}
		if (mText.startsWith("true", mPos)) {
			mPos += 4;
			return Boolean.TRUE;
		}
		if (mText.startsWith("false", mPos)) {
			mPos += 5;
			return Boolean.FALSE;
		}
		if (mText.startsWith("null", mPos)) {
			mPos += 4;
			return null;
		}
		int start = mPos;
		while (mPos < mText.length() && "+-0123456789.eE".indexOf(mText.charAt(mPos)) >= 0) {
			mPos++;
		}
		return Double.valueOf(mText.substring(start, mPos));
	}

	private void expect(char c) {
		if (mText.charAt(mPos) != c) {
			throw new IllegalArgumentException("expected " + c + " at " + mPos);
		}
		mPos++;
	}

	private String string() {
		expect('"');
		StringBuilder sb = new StringBuilder();
		while (true) {
			char c = mText.charAt(mPos++);
			if (c == '"') {
				return sb.toString();
			}
			if (c == '\\') {
				char e = mText.charAt(mPos++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 'r': sb.append('\r'); break;
				case 't': sb.append('\t'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u': sb.append((char) Integer.parseInt(mText.substring(mPos, mPos + 4), 16)); mPos += 4; break;
				default: sb.append(e);
				}
			} else {
				sb.append(c);
			}
		}
	}
}
