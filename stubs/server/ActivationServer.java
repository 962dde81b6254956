/*
 * Stub servers (test stand-in, own code): the activation server the app reaches at
 * BuildConfig.ACTIVATION_SERVER_URL (https://activation.example/activation). HTTPS on loopback
 * with a self-signed key made by the JDK's keytool at start; a JVM setting
 * (-Djdk.net.hosts.file=stubs/server/hosts) points activation.example at 127.0.0.1.
 * JSON requests {commandCode, activationCode, activationProduct, jsonSpecObject}:
 * 1000 get user, 1001 set activated, 1002 signup. The activation codes, each with its sync user,
 * password, area and server address, come from data/activation.tsv ("${syncurl}" stands for the
 * sync server's address); changes are written to the store folder.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ActivationServer {

	static final int CMD_GET_USER = 1000, CMD_SET_ACTIVATED = 1001, CMD_SIGNUP = 1002;
	static final int RET_INVALID_REQUEST = 1001, RET_CODE_NOT_FOUND = 1002, RET_SIGNUP_ALREADY_EXIST = 1010;
	static final int RET_FOUND = 100, RET_ACTIVATED = 101, RET_SIGNUP_DONE = 110;

	static final String[] COLUMNS = { "activationcode", "activationdescription", "appname", "activationstatus", "lastactivationdatetime", "customername", "customerdescription", "canreactivate", "syncuser", "syncpwd", "syncurl", "area" };
	private static final char[] STORE_PASS = "stubstore".toCharArray();

	private final List<Map<String, String>> mCodes = new ArrayList<Map<String, String>>();
	private final SyncServer mSyncServer;
	private final File mStoreDir;
	private HttpsServer mServer;

	public ActivationServer(File dataDir, File storeDir, SyncServer syncServer) throws IOException {
		mSyncServer = syncServer;
		mStoreDir = storeDir;
		Table t = Table.read(new File(dataDir, "activation.tsv"));
		for (String[] r : t.mRows) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (String c : COLUMNS) {
				int i = t.column(c);
				m.put(c, i < 0 ? "" : r[i].replace("${syncurl}", syncServer.getSyncUrl()));
			}
			mCodes.add(m);
		}
	}

	public void start(int port) throws Exception {
		// on the loopback address that the JVM's hosts file gives the activation host (one per checkout in the build)
		InetAddress address;
		try {
			address = InetAddress.getByName(new java.net.URL(com.belsaro.mdc.android.gui.BuildConfig.ACTIVATION_SERVER_URL).getHost());
		} catch (Exception e) {
			address = null;
		}
		if (address == null || !address.isLoopbackAddress())
			address = InetAddress.getLoopbackAddress();
		mServer = HttpsServer.create(new InetSocketAddress(address, port), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		mServer.createContext("/activation", this::handle);
		mServer.start();
		SyncServer.log("activation server on https://" + address.getHostAddress() + ":" + port + "/activation");
	}

	public void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
	}

	/** A self-signed key pair made with the JDK's keytool into a temporary keystore. */
	private static SSLContext sslContext() throws Exception {
		File ks = File.createTempFile("activation", ".p12");
		ks.delete();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "activation", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=activation.example", "-validity", "3650", "-storetype", "PKCS12", "-keystore", ks.getAbsolutePath(), "-storepass", new String(STORE_PASS)).redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			store.load(in, STORE_PASS);
		}
		ks.delete();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, STORE_PASS);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** The stored fields of an activation code, or null. */
	public synchronized Map<String, String> getCode(String code) {
		Map<String, String> m = find(code);
		return m == null ? null : new LinkedHashMap<String, String>(m);
	}

	private Map<String, String> find(String code) {
		for (Map<String, String> m : mCodes) {
			if (m.get("activationcode").equalsIgnoreCase(code == null ? "" : code.trim())) {
				return m;
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		try {
			answer(Json.parseObject(body), reply);
		} catch (RuntimeException e) {
			SyncServer.log("activation request refused: " + e);
			reply.clear();
			reply.put("retCode", RET_INVALID_REQUEST);
		}
		byte[] out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
		ex.close();
	}

	private synchronized void answer(Map<String, Object> req, Map<String, Object> reply) {
		int cmd = Json.num(req, "commandCode");
		if (!"MDC".equals(Json.str(req, "activationProduct"))) {
			reply.put("retCode", RET_INVALID_REQUEST);
			return;
		}
		if (cmd == CMD_GET_USER || cmd == CMD_SET_ACTIVATED) {
			Map<String, String> code = find(Json.str(req, "activationCode"));
			if (code == null) {
				reply.put("retCode", RET_CODE_NOT_FOUND);
				return;
			}
			int ret = RET_FOUND;
			if (cmd == CMD_SET_ACTIVATED) {
				code.put("activationstatus", "1");
				code.put("lastactivationdatetime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
				save();
				ret = RET_ACTIVATED;
			}
			reply.put("retCode", ret);
			reply.put("activationUser", userJson(code));
		} else if (cmd == CMD_SIGNUP) {
			Map<String, Object> spec = Json.parseObject(Json.str(req, "jsonSpecObject"));
			String email = Json.str(spec, "email");
			String password = Json.str(spec, "password");
			if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
				reply.put("retCode", RET_INVALID_REQUEST);
				return;
			}
			email = email.trim();
			String area = Json.str(spec, "area") == null ? "" : Json.str(spec, "area");
			String name = Json.str(spec, "name") == null ? "" : Json.str(spec, "name");
			String surname = Json.str(spec, "surname") == null ? "" : Json.str(spec, "surname");
			String code = email + "|";
			if (find(code) != null || !mSyncServer.addUser(email, password, area, name, surname)) {
				reply.put("retCode", RET_SIGNUP_ALREADY_EXIST);
				return;
			}
			String syncUrl = Json.str(spec, "syncUrl");
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (String c : COLUMNS) {
				m.put(c, "");
			}
			m.put("activationcode", code);
			m.put("activationdescription", (name + " " + surname).trim());
			m.put("appname", "MDC");
			m.put("activationstatus", "0");
			m.put("canreactivate", "1");
			m.put("customername", Json.str(spec, "customerName") == null ? "" : Json.str(spec, "customerName"));
			m.put("syncuser", email);
			m.put("syncpwd", password);
			m.put("syncurl", syncUrl == null || syncUrl.trim().isEmpty() ? mSyncServer.getSyncUrl() : syncUrl.trim());
			m.put("area", area);
			mCodes.add(m);
			save();
			reply.put("retCode", RET_SIGNUP_DONE);
			reply.put("activationUser", userJson(m));
		} else {
			reply.put("retCode", RET_INVALID_REQUEST);
		}
	}

	private static Map<String, Object> userJson(Map<String, String> code) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		for (String c : COLUMNS) {
			if (c.equals("activationstatus") || c.equals("canreactivate")) {
				u.put(c, Integer.valueOf(code.get(c).isEmpty() ? "0" : code.get(c)));
			} else {
				u.put(c, code.get(c));
			}
		}
		return u;
	}

	private void save() {
		StringBuilder sb = new StringBuilder(String.join("\t", COLUMNS)).append('\n');
		for (Map<String, String> m : mCodes) {
			List<String> v = new ArrayList<String>();
			for (String c : COLUMNS) {
				v.add(m.get(c));
			}
			sb.append(String.join("\t", v)).append('\n');
		}
		try {
			Files.write(new File(mStoreDir, "activation.tsv").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			SyncServer.log("activation codes not saved: " + e);
		}
	}
}
