/*
 * Stub servers (test stand-in, own code): an SNTP responder (RFC 4330) on loopback UDP, for the
 * app's RequestNtpDateTimeThread, which asks the time of the sync server's host on port 123.
 */
package server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class NtpServer extends Thread {

	private static final long OFFSET_1900_TO_1970 = 2208988800L;
	private final DatagramSocket mSocket;

	public NtpServer(int port) throws SocketException {
		super("stub-ntp");
		setDaemon(true);
		mSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	}

	@Override
	public void run() {
		byte[] buf = new byte[48];
		while (!mSocket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				mSocket.receive(p);
				long received = System.currentTimeMillis();
				if (p.getLength() < 48 || (buf[0] & 0x7) != 3) {
					continue; // not a client request
				}
				byte[] out = new byte[48];
				out[0] = 0x1C; // LI 0, version 3, mode 4 (server)
				out[1] = 1; // stratum: primary reference
				System.arraycopy(buf, 40, out, 24, 8); // originate = client's transmit time
				writeTimeStamp(out, 16, received);
				writeTimeStamp(out, 32, received);
				writeTimeStamp(out, 40, System.currentTimeMillis());
				mSocket.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
			} catch (IOException e) {
				if (!mSocket.isClosed()) {
					SyncServer.log("ntp: " + e);
				}
			}
		}
	}

	private static void writeTimeStamp(byte[] b, int offset, long millis) {
		long seconds = millis / 1000 + OFFSET_1900_TO_1970;
		long fraction = (millis % 1000) * 0x100000000L / 1000;
		for (int i = 3; i >= 0; i--) {
			b[offset + i] = (byte) (seconds & 0xFF);
			seconds >>= 8;
		}
		for (int i = 7; i >= 4; i--) {
			b[offset + i] = (byte) (fraction & 0xFF);
			fraction >>= 8;
		}
	}

	public void close() {
		mSocket.close();
	}
}
