/*
 * Stub servers (test stand-in, own code): the sync server behind the app's "serverurl" setting,
 * on loopback. One HTTP context answers, by path and by the command in the first UTF string:
 *  - POST <serverurl>: CMD_LOGIN, CMD_SYNCDATA, CMD_TABGEN, CMD_CM_REGISTER, CMD_SIGNUP,
 *    CMD_UPDATE_USER_PROFILE, CMD_SYNCLOCATIONDATA (DataInput/DataOutput streams, gzip payloads);
 *  - POST <serverurl>mediamps: multipart segments of a media file;
 *  - POST <serverurl>serviceutil: CMD_RECOVER_PWD;
 *  - POST <serverurl>iot: CMD_IOT_MESSAGE (a script's message for an IoT client, kept);
 *  - GET <base>/resources/<path>: a file of data/resources, with Content-Length;
 * Users, tables and pending commands come from the data folder; what the app sends is kept in
 * memory and written under the store folder.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncServer {

	// Codes of the sync protocol (the app's SyncClient, ServiceUtilClient, SyncLocationClient)
	static final int LOGIN_ERROR = 0, LOGIN_OK = 1;
	static final int LOADDATA_OK = 10, LOADDATA_ERROR = 11;
	static final int UNLOADDATA_OK = 20, UNLOADDATA_ERROR = 21;
	static final int TABGEN_OK_LAST = 30, TABGEN_OK_MORE = 31;
	static final int CMREGISTER_OK = 40, CMREGISTER_ERROR = 41;
	static final int SIGNUP_OK = 50, SIGNUP_ERROR = 51;
	static final int PROFILE_OK = 60, PROFILE_ERROR = 61;
	static final int RECOVER_PWD_ERROR = 130, RECOVER_PWD_OK = 131;
	static final int IOT_MESSAGE_ERROR = 140, IOT_MESSAGE_OK = 141;

	static final String[] USER_COLUMNS = { "user", "pwd", "area", "descrizione", "agente", "gruppo", "gruppo1", "gruppo2", "nome", "cognome", "profilephoto", "cmregisterid", "commands" };

	private final File mDataDir;
	private final File mStoreDir;
	private HttpServer mServer;

	private final Map<String, Map<String, String>> mUsers = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, Table> mTables = new TreeMap<String, Table>();
	private final Map<String, List<SyncText.Record>> mReceived = new ConcurrentHashMap<String, List<SyncText.Record>>();
	private final List<File> mMediaReceived = Collections.synchronizedList(new ArrayList<File>());
	private final List<String> mRecoverRequests = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> mIotMessages = Collections.synchronizedList(new ArrayList<String>());
	private final Map<Integer, String> mSessions = new ConcurrentHashMap<Integer, String>();
	private final AtomicInteger mNextSession = new AtomicInteger(1);
	private final AtomicInteger mUploadCount = new AtomicInteger(0);

	public SyncServer(File dataDir, File storeDir) throws IOException {
		mDataDir = dataDir;
		mStoreDir = storeDir;
		mStoreDir.mkdirs();
		Table users = Table.read(new File(dataDir, "users.tsv"));
		for (String[] r : users.mRows) {
			Map<String, String> u = new LinkedHashMap<String, String>();
			for (String c : USER_COLUMNS) {
				int i = users.column(c);
				u.put(c, i >= 0 ? r[i] : "");
			}
			mUsers.put(u.get("user"), u);
		}
		File[] files = new File(dataDir, "tables").listFiles((d, n) -> n.endsWith(".tsv"));
		for (File f : files) {
			Table t = Table.read(f);
			mTables.put(t.mName, t);
		}
	}

	public void start(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
		log("sync server on " + getSyncUrl());
	}

	public void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** The value for the app's "serverurl" setting. */
	public String getSyncUrl() {
		return "http://127.0.0.1:" + getPort() + "/mdc/sync";
	}

	/** Records of a table received from the app so far, as field name to value maps. */
	public List<Map<String, String>> getReceived(String table) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (SyncText.Record r : mReceived.getOrDefault(table, Collections.emptyList())) {
			l.add(r.mValues);
		}
		return l;
	}

	public List<File> getMediaReceived() {
		return new ArrayList<File>(mMediaReceived);
	}

	public List<String> getRecoverRequests() {
		return new ArrayList<String>(mRecoverRequests);
	}

	/** IoT messages received, as "user<TAB>destination client<TAB>message JSON". */
	public List<String> getIotMessages() {
		return new ArrayList<String>(mIotMessages);
	}

	/** A user's field (e.g. "nome", "cmregisterid"), or null for an unknown user. */
	public synchronized String getUserValue(String user, String field) {
		Map<String, String> u = mUsers.get(user);
		return u == null ? null : u.get(field);
	}

	/** Queues a command line (DELETEALL, ALARM, UPDATEAPP=<url>) for the user's next sync. */
	public synchronized void queueCommand(String user, String command) {
		Map<String, String> u = mUsers.get(user);
		String c = u.get("commands");
		u.put("commands", c.isEmpty() ? command : c + "," + command);
	}

	/** Adds a user (used by the activation server's signup); false if the name is taken. */
	synchronized boolean addUser(String user, String pwd, String area, String nome, String cognome) {
		if (mUsers.containsKey(user)) {
			return false;
		}
		Map<String, String> u = new LinkedHashMap<String, String>();
		for (String c : USER_COLUMNS) {
			u.put(c, "");
		}
		u.put("user", user);
		u.put("pwd", pwd);
		u.put("area", area == null ? "" : area);
		u.put("descrizione", (nome + " " + cognome).trim());
		u.put("nome", nome);
		u.put("cognome", cognome);
		mUsers.put(user, u);
		saveUsers();
		return true;
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod())) {
				int r = path.indexOf("/resources/");
				if (r >= 0) {
					sendResource(ex, URLDecoder.decode(path.substring(r + "/resources/".length()), "UTF-8"));
				} else {
					reply(ex, 404, new byte[0]);
				}
			} else if (path.endsWith("mediamps")) {
				receiveMedia(ex);
			} else {
				DataInputStream in = new DataInputStream(ex.getRequestBody());
				String[] header = in.readUTF().split("-", 4);
				String area = header.length > 3 ? header[3] : "";
				log(header[0] + " on " + path);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bos);
				if (path.endsWith("serviceutil")) {
					if (!"CMD_RECOVER_PWD".equals(header[0])) {
						throw new IOException("unknown service command " + header[0]);
					}
					recoverPassword(in, out);
				} else if (path.endsWith("iot")) {
					if (!"CMD_IOT_MESSAGE".equals(header[0])) {
						throw new IOException("unknown iot command " + header[0]);
					}
					iotMessage(in, out, area);
				} else {
					command(header[0], area, in, out);
				}
				reply(ex, 200, bos.toByteArray());
			}
		} catch (Exception e) {
			log("request failed: " + e);
			reply(ex, 500, new byte[0]);
		}
	}

	private void command(String cmd, String area, DataInputStream in, DataOutputStream out) throws IOException {
		switch (cmd) {
		case "CMD_LOGIN": {
			Map<String, String> u = login(in.readUTF(), in.readUTF(), area);
			in.readUTF(); // last logged user
			out.writeInt(u != null ? LOGIN_OK : LOGIN_ERROR);
			if (u != null) {
				out.writeUTF(userJson(u));
			}
			break;
		}
		case "CMD_SYNCDATA":
			syncData(in, out, area);
			break;
		case "CMD_TABGEN":
			tabGen(in, out, area);
			break;
		case "CMD_CM_REGISTER": {
			Map<String, String> u = login(in.readUTF(), in.readUTF(), area);
			String id = in.readUTF().trim();
			if (u != null && !id.isEmpty()) {
				synchronized (this) {
					u.put("cmregisterid", id);
					saveUsers();
				}
				out.writeInt(CMREGISTER_OK);
			} else {
				out.writeInt(CMREGISTER_ERROR);
			}
			break;
		}
		case "CMD_SIGNUP": {
			String user = in.readUTF().trim();
			String pwd = in.readUTF();
			in.readUTF(); // the server url the app used
			String nome = in.readUTF();
			String cognome = in.readUTF();
			String photo = in.readUTF();
			boolean ok;
			synchronized (this) {
				Map<String, String> u = mUsers.get(user);
				if (u == null && !user.isEmpty() && !pwd.isEmpty()) {
					ok = addUser(user, pwd, area, nome, cognome);
					u = mUsers.get(user);
				} else {
					ok = u != null && u.get("pwd").equals(pwd);
				}
				if (ok) {
					u.put("nome", nome);
					u.put("cognome", cognome);
					u.put("profilephoto", photo);
					saveUsers();
				}
			}
			out.writeInt(ok ? SIGNUP_OK : SIGNUP_ERROR);
			break;
		}
		case "CMD_UPDATE_USER_PROFILE": {
			Map<String, String> u = login(in.readUTF(), in.readUTF(), area);
			String nome = in.readUTF();
			String cognome = in.readUTF();
			String photo = in.readUTF();
			out.writeInt(u != null ? LOGIN_OK : LOGIN_ERROR);
			if (u == null) {
				out.writeInt(PROFILE_ERROR);
				break;
			}
			synchronized (this) {
				u.put("nome", nome);
				u.put("cognome", cognome);
				u.put("descrizione", (nome + " " + cognome).trim());
				u.put("profilephoto", photo);
				saveUsers();
			}
			out.writeInt(PROFILE_OK);
			out.writeUTF(userJson(u));
			break;
		}
		case "CMD_SYNCLOCATIONDATA": {
			Map<String, String> u = login(in.readUTF(), in.readUTF(), "");
			String data = readChunks(in);
			out.writeInt(u != null ? LOGIN_OK : LOGIN_ERROR);
			out.writeInt(u != null && store(u.get("user"), data, "location") ? LOADDATA_OK : LOADDATA_ERROR);
			break;
		}
		default:
			throw new IOException("unknown command " + cmd);
		}
	}

	private synchronized Map<String, String> login(String user, String pwd, String area) {
		Map<String, String> u = mUsers.get(user);
		if (u == null || !u.get("pwd").equals(pwd)) {
			return null;
		}
		// a user bound to an area logs in only there
		if (!area.isEmpty() && !u.get("area").isEmpty() && !u.get("area").equalsIgnoreCase(area)) {
			return null;
		}
		return u;
	}

	private static String readChunks(DataInputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		try {
			while (true) {
				sb.append(in.readUTF());
			}
		} catch (EOFException e) {
			return sb.toString();
		}
	}

	// ---------------------------------------------------------------- data sync

	private void syncData(DataInputStream in, DataOutputStream out, String area) throws IOException {
		Map<String, String> u = login(in.readUTF(), in.readUTF(), area);
		in.readUTF(); // "true"/"false": whether the app's last sync ended well; all data is sent anyway
		String data = readChunks(in);
		if (u == null) {
			out.writeInt(LOGIN_ERROR);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0);
			return;
		}
		out.writeInt(LOGIN_OK);
		if (!store(u.get("user"), data, "sync")) {
			out.writeInt(LOADDATA_ERROR);
			out.writeInt(0);
			out.writeInt(0);
			return;
		}
		out.writeInt(LOADDATA_OK);
		SyncText reply = new SyncText();
		synchronized (this) {
			String commands = u.get("commands");
			u.put("commands", "");
			for (String c : commands.split(",")) {
				String[] kv = c.trim().split("=", 2);
				if (!kv[0].isEmpty()) {
					if (kv.length > 1) {
						reply.command(kv[0], kv[1]);
					} else {
						reply.command(kv[0]);
					}
				}
			}
			for (Table t : mTables.values()) {
				if (!isSystemTable(t)) {
					reply.table(t, t.mRows, SyncText.RO_INSERT);
				}
			}
		}
		int session = systemTables().isEmpty() ? 0 : mNextSession.getAndIncrement();
		if (session > 0) {
			mSessions.put(session, u.get("user"));
		}
		byte[] gz = reply.gzip();
		out.writeInt(UNLOADDATA_OK);
		out.writeInt(session);
		out.writeInt(gz.length);
		out.write(gz);
	}

	private void tabGen(DataInputStream in, DataOutputStream out, String area) throws IOException {
		Map<String, String> u = login(in.readUTF(), in.readUTF(), area);
		int session = in.readInt();
		int step = in.readInt();
		out.writeInt(u != null ? LOGIN_OK : LOGIN_ERROR);
		List<Table> system = systemTables();
		if (u == null || !u.get("user").equals(mSessions.get(session)) || step < 1 || step > system.size()) {
			out.writeInt(UNLOADDATA_ERROR);
			return;
		}
		// one system table for each step
		SyncText reply = new SyncText();
		Table t = system.get(step - 1);
		synchronized (this) {
			reply.table(t, t.mRows, SyncText.RO_INSERT);
		}
		byte[] gz = reply.gzip();
		boolean last = step == system.size();
		if (last) {
			mSessions.remove(session);
		}
		out.writeInt(last ? TABGEN_OK_LAST : TABGEN_OK_MORE);
		out.writeInt(gz.length);
		out.write(gz);
	}

	private static boolean isSystemTable(Table t) {
		return t.mName.startsWith("tabgen");
	}

	private synchronized List<Table> systemTables() {
		List<Table> l = new ArrayList<Table>();
		for (Table t : mTables.values()) {
			if (isSystemTable(t)) {
				l.add(t);
			}
		}
		return l;
	}

	/**
	 * Parses and keeps an upload: raw text under store/<kind>/<user>/, records in memory; a table
	 * the server also serves (calendar events) takes the records in, by its key.
	 */
	private boolean store(String user, String data, String kind) {
		Map<String, List<SyncText.Record>> parsed;
		try {
			parsed = SyncText.parse(data);
		} catch (RuntimeException e) {
			log("upload refused: " + e.getMessage());
			return false;
		}
		try {
			File dir = new File(mStoreDir, kind + "/" + safe(user));
			dir.mkdirs();
			String name = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "-" + mUploadCount.incrementAndGet() + ".txt";
			Files.write(new File(dir, name).toPath(), data.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			log("upload not saved: " + e);
			return false;
		}
		synchronized (this) {
			for (Map.Entry<String, List<SyncText.Record>> e : parsed.entrySet()) {
				mReceived.computeIfAbsent(e.getKey(), k -> Collections.synchronizedList(new ArrayList<SyncText.Record>())).addAll(e.getValue());
				Table served = mTables.get(e.getKey());
				if (served != null) {
					for (SyncText.Record r : e.getValue()) {
						merge(served, r);
					}
				}
			}
		}
		return true;
	}

	private static void merge(Table t, SyncText.Record r) {
		String[] row = new String[t.mColumns.length];
		for (int i = 0; i < row.length; i++) {
			String v = r.mValues.get(t.mColumns[i].toLowerCase());
			row[i] = v == null || "null".equals(v) ? "" : v;
		}
		for (int i = 0; i < t.mRows.size(); i++) {
			String[] old = t.mRows.get(i);
			boolean same = true;
			for (int k : t.mKeys) {
				same &= old[k].equals(row[k]);
			}
			if (same) {
				t.mRows.remove(i);
				break;
			}
		}
		if (r.mOp != SyncText.RO_DELETE) {
			t.mRows.add(row);
		}
	}

	// ---------------------------------------------------------------- other services

	private void recoverPassword(DataInputStream in, DataOutputStream out) throws IOException {
		String user = in.readUTF().trim();
		in.readUTF(); // cause
		String message = in.readUTF();
		String lang;
		try {
			lang = Json.str(Json.parseObject(message), "lang");
		} catch (RuntimeException e) {
			out.writeInt(RECOVER_PWD_ERROR);
			return;
		}
		if (getUserValue(user, "pwd") == null) {
			out.writeInt(LOGIN_ERROR);
			return;
		}
		// the password goes out "by mail": written to the store
		String line = user + "\t" + lang + "\t" + new Date() + "\n";
		Files.write(new File(mStoreDir, "recoverpwd.txt").toPath(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		mRecoverRequests.add(user);
		out.writeInt(RECOVER_PWD_OK);
	}

	/** A message for an IoT client: kept (in memory and in store/iot.txt) for its destination. */
	@SuppressWarnings("unchecked")
	private void iotMessage(DataInputStream in, DataOutputStream out, String area) throws IOException {
		Map<String, String> u = login(in.readUTF(), in.readUTF(), area);
		String message = in.readUTF();
		if (u == null) {
			out.writeInt(LOGIN_ERROR);
			return;
		}
		String dest;
		Object payload;
		try {
			Map<String, Object> m = Json.parseObject(message);
			dest = Json.str(m, "destinationClientId");
			payload = m.get("payload");
		} catch (RuntimeException e) {
			dest = null;
			payload = null;
		}
		if (dest == null || dest.trim().isEmpty() || !(payload instanceof Map) || Json.str((Map<String, Object>) payload, "command") == null) {
			out.writeInt(IOT_MESSAGE_ERROR);
			return;
		}
		String line = u.get("user") + "\t" + dest.trim() + "\t" + message;
		Files.write(new File(mStoreDir, "iot.txt").toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		mIotMessages.add(line);
		out.writeInt(IOT_MESSAGE_OK);
	}

	private void receiveMedia(HttpExchange ex) throws IOException {
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		int b = ct == null ? -1 : ct.indexOf("boundary=");
		if (b < 0) {
			reply(ex, 400, new byte[0]);
			return;
		}
		String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
		Map<String, String> params = new LinkedHashMap<String, String>();
		byte[][] file = new byte[1][];
		String[] fileName = new String[1];
		parseMultipart(ex.getRequestBody().readAllBytes(), boundary, params, file, fileName);
		String user = params.getOrDefault("useParam", "");
		String area = params.getOrDefault("areaParam", "");
		if (file[0] == null || login(user, params.getOrDefault("pwdParam", ""), area) == null) {
			reply(ex, 403, new byte[0]);
			return;
		}
		int count = Integer.parseInt(params.getOrDefault("filesegmentcount", "1"));
		int tot = Integer.parseInt(params.getOrDefault("filesegmenttot", "1"));
		File dir = new File(mStoreDir, "media/" + safe(user));
		dir.mkdirs();
		String base = params.get("idqParam") + "-" + params.get("idgrParam") + "-" + params.get("iddParam") + "-" + params.get("progressivoParam") + "-" + safe(fileName[0]);
		File part = new File(dir, base + ".part");
		synchronized (this) {
			if (count == 1) {
				Files.write(part.toPath(), file[0]);
			} else if (part.exists() && part.length() > 0) {
				Files.write(part.toPath(), file[0], StandardOpenOption.APPEND);
			} else {
				reply(ex, 409, new byte[0]);
				return;
			}
			if (count == tot) {
				File done = new File(dir, base);
				done.delete();
				part.renameTo(done);
				mMediaReceived.add(done);
				log("media received: " + done);
			}
		}
		reply(ex, 200, "OK".getBytes(StandardCharsets.US_ASCII));
	}

	/** Reads the text parts into params and the (last) file part into file/fileName. */
	static void parseMultipart(byte[] body, String boundary, Map<String, String> params, byte[][] file, String[] fileName) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the delimiter
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			String name = attribute(head, "name");
			String fn = attribute(head, "filename");
			if (fn != null) {
				file[0] = data;
				fileName[0] = fn;
			} else if (name != null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attribute(String head, String attr) {
		for (String p : head.split("[;\r\n]")) {
			p = p.trim();
			if (p.startsWith(attr + "=")) {
				return p.substring(attr.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private void sendResource(HttpExchange ex, String path) throws IOException {
		File root = new File(mDataDir, "resources").getCanonicalFile();
		File f = root;
		// the app lower-cases its local copy; the data folder may keep any case
		for (String seg : path.split("/")) {
			if (seg.isEmpty() || seg.equals(".") || seg.equals("..")) {
				continue;
			}
			File match = null;
			File[] list = f.listFiles();
			for (File c : list == null ? new File[0] : list) {
				if (c.getName().equalsIgnoreCase(seg)) {
					match = c;
				}
			}
			if (match == null) {
				reply(ex, 404, new byte[0]);
				return;
			}
			f = match;
		}
		if (!f.isFile()) {
			reply(ex, 404, new byte[0]);
			return;
		}
		reply(ex, 200, Files.readAllBytes(f.toPath()));
	}

	// ---------------------------------------------------------------- helpers

	private static String userJson(Map<String, String> u) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : new String[] { "user", "pwd", "descrizione", "agente", "gruppo", "gruppo1", "gruppo2" }) {
			m.put(k, u.get(k));
		}
		// a writeUTF string holds at most 65535 bytes: a larger photo stays on the server
		String photo = u.get("profilephoto");
		if (photo.length() < 60000) {
			m.put("b64profilePhoto", photo);
		}
		return Json.write(m);
	}

	private synchronized void saveUsers() {
		StringBuilder sb = new StringBuilder(String.join("\t", USER_COLUMNS)).append('\n');
		for (Map<String, String> u : mUsers.values()) {
			List<String> v = new ArrayList<String>();
			for (String c : USER_COLUMNS) {
				v.add(u.get(c).replace("\t", " ").replace("\n", "\\n"));
			}
			sb.append(String.join("\t", v)).append('\n');
		}
		try {
			Files.write(new File(mStoreDir, "users.tsv").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			log("users not saved: " + e);
		}
	}

	private static String safe(String s) {
		return s.replaceAll("[^A-Za-z0-9._@-]", "_");
	}

	private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
		ex.close();
	}

	static void log(String s) {
		System.out.println("[stub server] " + s);
	}
}
