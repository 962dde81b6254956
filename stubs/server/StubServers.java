/*
 * Stub servers (test stand-in, own code): starts the sync server, the activation server and the
 * SNTP responder on loopback, from the command line (main) or in-process for tests (start/stop).
 *   java -cp target/classes server.StubServers [syncPort] [activationPort] [dataDir] [storeDir]
 * defaults: 8080, 443, stubs/server/data, target/stub-store; SNTP on UDP 123.
 */
package server;

import java.io.File;

public class StubServers {

	public static final int DEFAULT_SYNC_PORT = 8080;
	public static final int DEFAULT_ACTIVATION_PORT = 443;
	public static final int NTP_PORT = 123;

	private final SyncServer mSync;
	private final ActivationServer mActivation;
	private NtpServer mNtp = null;

	private StubServers(SyncServer sync, ActivationServer activation) {
		mSync = sync;
		mActivation = activation;
	}

	/**
	 * Starts both servers; syncPort 0 takes a free port. The activation server needs the port of
	 * BuildConfig.ACTIVATION_SERVER_URL (443), so a second instance waits for it to be free.
	 */
	public static StubServers start(int syncPort, int activationPort, File dataDir, File storeDir) throws Exception {
		SyncServer sync = new SyncServer(dataDir, storeDir);
		sync.start(syncPort);
		ActivationServer activation = new ActivationServer(dataDir, storeDir, sync);
		for (int i = 0;; i++) {
			try {
				activation.start(activationPort);
				break;
			} catch (java.net.BindException e) {
				if (i >= 60) {
					sync.stop();
					throw e;
				}
				Thread.sleep(500);
			}
		}
		StubServers s = new StubServers(sync, activation);
		try {
			s.mNtp = new NtpServer(NTP_PORT);
			s.mNtp.start();
		} catch (java.net.SocketException e) {
			// another instance answers the time already
			SyncServer.log("ntp not started: " + e.getMessage());
		}
		return s;
	}

	/** Starts both servers on the sample data, the sync server on a free port. */
	public static StubServers startForTests(File storeDir) throws Exception {
		return start(0, DEFAULT_ACTIVATION_PORT, defaultDataDir(), storeDir);
	}

	static File defaultDataDir() {
		return new File(System.getProperty("stubserver.data", "stubs/server/data"));
	}

	public SyncServer getSyncServer() {
		return mSync;
	}

	public ActivationServer getActivationServer() {
		return mActivation;
	}

	public void stop() {
		if (mNtp != null) {
			mNtp.close();
		}
		mActivation.stop();
		mSync.stop();
	}

	public static void main(String[] args) throws Exception {
		int syncPort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_SYNC_PORT;
		int activationPort = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_ACTIVATION_PORT;
		File data = args.length > 2 ? new File(args[2]) : defaultDataDir();
		File store = args.length > 3 ? new File(args[3]) : new File("target/stub-store");
		StubServers s = start(syncPort, activationPort, data, store);
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		Thread.currentThread().join();
	}
}
