package com.belsaro.mdc.android.advancedfeatures.btprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

/**
 * Prints a title, a subtitle and label/value rows on a paired Bluetooth printer (serial port
 * profile), in the command language of its type. Runs on its own thread.
 */
public class BtPrint implements Runnable {

	// Printer types as stored in the "printertype" param
	public static final int PRINTER_TYPE_CUSTOM_SPRINT = 1;
	public static final int PRINTER_TYPE_ZEBRA = 2;
	public static final int PRINTER_TYPE_CUSTOM_MYPRINT = 3;

	// Print modes: a data collection summary (value lines under their label) or a record's details (label: value)
	public static final int PRINT_MODE_SUMMARY = 0;
	public static final int PRINT_MODE_DETAIL = 1;

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final int LINE_WIDTH = 32;

	// ESC/POS commands (Custom printers)
	private static final byte[] ESC_INIT = {0x1B, 0x40};
	private static final byte[] ESC_CODEPAGE_437 = {0x1B, 0x74, 0x00};
	private static final byte[] ESC_BOLD_ON = {0x1B, 0x45, 0x01};
	private static final byte[] ESC_BOLD_OFF = {0x1B, 0x45, 0x00};
	private static final byte[] ESC_DOUBLE_ON = {0x1B, 0x21, 0x30};
	private static final byte[] ESC_DOUBLE_OFF = {0x1B, 0x21, 0x00};
	private static final byte[] ESC_FEED_4 = {0x1B, 0x64, 0x04};

	private int mPrinterType;
	private String mPrinterId;
	private String mTitle;
	private String mSubTitle;
	private Vector<String> mLabels;
	private Vector<String> mData;
	private int mPrintMode;

	private BtPrintListener mListener = null;

	/**
	 * @param printerId the printer chosen in settings, as "name [address]"
	 */
	public BtPrint(int printerType, String printerId, String title, String subTitle, Vector<String> labels, Vector<String> data, int printMode) {
		mPrinterType = printerType;
		mPrinterId = StringUtils.trim(printerId);
		mTitle = StringUtils.trim(title);
		mSubTitle = StringUtils.trim(subTitle);
		mLabels = labels;
		mData = data;
		mPrintMode = printMode;
	}

	public void setBtPrintListener(BtPrintListener listener) {
		mListener = listener;
	}

	public void startPrint() {
		new Thread(this, "BtPrint").start();
	}

	@Override
	public void run() {
		boolean done = false;
		if (mListener != null) mListener.onStartBtPrint();

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			if (mListener != null) mListener.onErrorBtUnsupported();
		} else if (!adapter.isEnabled()) {
			if (mListener != null) mListener.onErrorBtIsOff();
		} else {
			BluetoothDevice device = findPrinter(adapter);
			if (device == null) {
				if (mListener != null) mListener.onErrorBtPrinterNotFound(getPrinterName());
			} else {
				done = print(adapter, device);
			}
		}

		if (mListener != null) mListener.onEndBtPrint(done);
	}

	private String getPrinterName() {
		int idx = mPrinterId.indexOf("[");
		return (idx >= 0) ? mPrinterId.substring(0, idx).trim() : mPrinterId;
	}

	private String getPrinterAddress() {
		int idxStart = mPrinterId.indexOf("[");
		int idxEnd = mPrinterId.indexOf("]");
		return (idxStart >= 0 && idxEnd > idxStart) ? mPrinterId.substring(idxStart + 1, idxEnd).trim() : "";
	}

	/**
	 * The paired device with the printer's address (or, without one, its name)
	 */
	private BluetoothDevice findPrinter(BluetoothAdapter adapter) {
		String address = getPrinterAddress();
		String name = getPrinterName();
		if (address.length() <= 0 && name.length() <= 0) return null;
		try {
			Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
			if (pairedDevices != null) {
				for (BluetoothDevice device : pairedDevices) {
					if (address.length() > 0) {
						if (address.equalsIgnoreCase(device.getAddress())) return device;
					} else if (name.equalsIgnoreCase(StringUtils.trim(device.getName()))) {
						return device;
					}
				}
			}
		} catch (SecurityException E) {
			Log.printException(this, E);
		}
		return null;
	}

	private boolean print(BluetoothAdapter adapter, BluetoothDevice device) {
		boolean bRet = false;
		BluetoothSocket socket = null;
		try {
			byte[] job = (mPrinterType == PRINTER_TYPE_ZEBRA) ? getZebraJob() : getEscPosJob();

			adapter.cancelDiscovery();
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			socket.connect();
			OutputStream os = socket.getOutputStream();
			os.write(job);
			os.flush();
			// Leaves the printer the time to take the data before the link is closed
			Thread.sleep(500);
			bRet = true;
			Log.println("BtPrint: " + job.length + " bytes sent to " + device.getAddress());
		} catch (Exception E) {
			Log.printException(this, E);
		} finally {
			try { socket.close(); } catch (Exception e) {}
		}
		return bRet;
	}

	private String getDateTime() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
	}

	private String getSeparator() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LINE_WIDTH; i++) sb.append('-');
		return sb.toString();
	}

	/**
	 * The rows as text lines; a summary row may hold several lines
	 */
	private interface RowWriter {
		void label(String label) throws Exception;
		void text(String text) throws Exception;
	}

	private void writeRows(RowWriter w) throws Exception {
		int s = (mLabels != null) ? mLabels.size() : 0;
		for (int i = 0; i < s; i++) {
			String label = StringUtils.trim(mLabels.get(i));
			String value = (mData != null && i < mData.size()) ? StringUtils.trim(mData.get(i)) : "";
			if (label.length() <= 0 && value.length() <= 0) continue;

			if (mPrintMode == PRINT_MODE_DETAIL) {
				w.label(label + ": ");
				w.text(value + "\n");
			} else {
				if (label.length() > 0) {
					w.label(label);
					w.text("\n");
				}
				w.text(value + "\n\n");
			}
		}
	}

	/**
	 * Custom printers: ESC/POS commands, code page 437
	 */
	private byte[] getEscPosJob() throws Exception {
		final String charset = "IBM437";
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ESC_INIT);
		out.write(ESC_CODEPAGE_437);
		if (mTitle.length() > 0) {
			out.write(ESC_DOUBLE_ON);
			out.write((mTitle + "\n").getBytes(charset));
			out.write(ESC_DOUBLE_OFF);
		}
		if (mSubTitle.length() > 0) {
			out.write(ESC_BOLD_ON);
			out.write((mSubTitle + "\n").getBytes(charset));
			out.write(ESC_BOLD_OFF);
		}
		out.write((getDateTime() + "\n" + getSeparator() + "\n").getBytes(charset));
		writeRows(new RowWriter() {
			public void label(String label) throws Exception {
				out.write(ESC_BOLD_ON);
				out.write(label.getBytes(charset));
				out.write(ESC_BOLD_OFF);
			}
			public void text(String text) throws Exception {
				out.write(text.getBytes(charset));
			}
		});
		out.write((getSeparator() + "\n").getBytes(charset));
		out.write(ESC_FEED_4);
		return out.toByteArray();
	}

	/**
	 * Zebra printers: line print mode with CPCL utility commands for the fonts, code page 850
	 */
	private byte[] getZebraJob() throws Exception {
		final String charset = "IBM850";
		final String fontTitle = "! U1 SETLP 5 2 46\r\n";
		final String fontBold = "! U1 SETBOLD 1\r\n";
		final String fontNormal = "! U1 SETBOLD 0\r\n! U1 SETLP 7 0 24\r\n";
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("! U1 JOURNAL\r\n".getBytes(charset));
		if (mTitle.length() > 0) {
			out.write((fontTitle + mTitle + "\r\n").getBytes(charset));
		}
		out.write(fontNormal.getBytes(charset));
		if (mSubTitle.length() > 0) {
			out.write((fontBold + mSubTitle + "\r\n" + fontNormal).getBytes(charset));
		}
		out.write((getDateTime() + "\r\n" + getSeparator() + "\r\n").getBytes(charset));
		writeRows(new RowWriter() {
			public void label(String label) throws Exception {
				out.write((fontBold + label).getBytes(charset));
				out.write(("\r\n" + fontNormal).getBytes(charset));
			}
			public void text(String text) throws Exception {
				out.write(StringUtils.replace(text, "\n", "\r\n").getBytes(charset));
			}
		});
		out.write((getSeparator() + "\r\n\r\n\r\n\r\n").getBytes(charset));
		return out.toByteArray();
	}

}
