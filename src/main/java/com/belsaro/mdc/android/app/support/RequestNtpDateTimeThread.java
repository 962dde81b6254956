package com.belsaro.mdc.android.app.support;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppParams;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.util.Date;

/**
 * Asks the time of the sync server's host by SNTP (UDP port 123) every intervalSec seconds and
 * keeps the last answer with the local time it refers to. Waits "ntpreadtimeoutms" for an answer.
 */
public class RequestNtpDateTimeThread extends Thread {

	private static final int NTP_PORT = 123;
	private static final int NTP_PACKET_SIZE = 48;
	// Seconds from 1900-01-01 (NTP era) to 1970-01-01
	private static final long OFFSET_1900_TO_1970 = 2208988800L;

	private final String mServerUrl;
	private final int mIntervalSec;
	private volatile boolean mRunning = true;
	private volatile NtpDate mNtpDate = null;

	public RequestNtpDateTimeThread(String serverUrl, int intervalSec) {
		super("RequestNtpDateTimeThread");
		mServerUrl = serverUrl;
		mIntervalSec = intervalSec;
		setDaemon(true);
	}

	public NtpDate getNtpDate() {
		return mNtpDate;
	}

	public void stopNtpRequestThread() {
		mRunning = false;
		interrupt();
	}

	@Override
	public void run() {
		while (mRunning) {
			try {
				String host = new URL(mServerUrl).getHost();
				mNtpDate = requestTime(host);
				Log.println("RequestNtpDateTimeThread - time of " + host + ": " + mNtpDate.getNtpDate());
			} catch (Exception e) {
				Log.println("RequestNtpDateTimeThread - no time from " + mServerUrl + ": " + e.getMessage());
			}
			try {
				Thread.sleep(mIntervalSec * 1000L);
			} catch (InterruptedException e) {
				// stopped
			}
		}
	}

	private NtpDate requestTime(String host) throws Exception {
		DatagramSocket socket = new DatagramSocket();
		try {
			// UDP has no connection: the read timeout setting bounds the wait for the answer
			socket.setSoTimeout(AppParams.getInstance().getIntValue("ntpreadtimeoutms"));
			byte[] buffer = new byte[NTP_PACKET_SIZE];
			// LI 0, version 3, mode 3 (client)
			buffer[0] = 0x1B;
			long requestTime = System.currentTimeMillis();
			writeTimeStamp(buffer, 40, requestTime);
			socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), NTP_PORT));

			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			socket.receive(response);
			long responseTime = System.currentTimeMillis();

			long receiveTime = readTimeStamp(buffer, 32);
			long transmitTime = readTimeStamp(buffer, 40);
			if (transmitTime <= 0) throw new Exception("Invalid NTP answer");
			// Clock offset as in RFC 4330
			long offset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
			return new NtpDate(new Date(responseTime + offset), responseTime);
		} finally {
			socket.close();
		}
	}

	private static long readTimeStamp(byte[] buffer, int offset) {
		long seconds = read32(buffer, offset);
		long fraction = read32(buffer, offset + 4);
		if (seconds == 0 && fraction == 0) return 0;
		return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
	}

	private static long read32(byte[] buffer, int offset) {
		return ((long) (buffer[offset] & 0xFF) << 24) | ((buffer[offset + 1] & 0xFF) << 16) | ((buffer[offset + 2] & 0xFF) << 8) | (buffer[offset + 3] & 0xFF);
	}

	private static void writeTimeStamp(byte[] buffer, int offset, long millis) {
		long seconds = millis / 1000 + OFFSET_1900_TO_1970;
		long fraction = (millis % 1000) * 0x100000000L / 1000;
		for (int i = 3; i >= 0; i--) { buffer[offset + i] = (byte) (seconds & 0xFF); seconds >>= 8; }
		for (int i = 7; i >= 4; i--) { buffer[offset + i] = (byte) (fraction & 0xFF); fraction >>= 8; }
	}

	/**
	 * The server's time and the local time (System.currentTimeMillis) at which it held.
	 */
	public class NtpDate {
		private final Date mNtpDate;
		private final long mLocalMillis;

		public NtpDate(Date ntpDate, long localMillis) {
			mNtpDate = ntpDate;
			mLocalMillis = localMillis;
		}

		public Date getNtpDate() {
			return mNtpDate;
		}

		public long getLocalMillis() {
			return mLocalMillis;
		}
	}

}
