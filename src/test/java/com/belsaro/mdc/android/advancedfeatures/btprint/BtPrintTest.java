package com.belsaro.mdc.android.advancedfeatures.btprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BtPrintTest {

	private BluetoothDevice mPrinter;
	private final StringBuffer mEvents = new StringBuffer();
	private final CountDownLatch mEnd = new CountDownLatch(1);

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		mPrinter = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(mPrinter).setName("Printer");
		shadowOf(adapter).setBondedDevices(Collections.singleton(mPrinter));
	}

	private BtPrint newPrint(String printerId) {
		Vector<String> labels = new Vector<String>();
		Vector<String> data = new Vector<String>();
		labels.add("Cliente");
		data.add("Rossi\n");
		labels.add("");
		data.add("");
		BtPrint print = new BtPrint(1, printerId, "Riepilogo", "Visita", labels, data, 0);
		print.setBtPrintListener(new BtPrintListener() {
			public void onStartBtPrint() { mEvents.append("start;"); }
			public void onEndBtPrint(boolean done) { mEvents.append("end:" + done + ";"); mEnd.countDown(); }
			public void onErrorBtUnsupported() { mEvents.append("unsupported;"); }
			public void onErrorBtIsOff() { mEvents.append("off;"); }
			public void onErrorBtPrinterNotFound(String name) { mEvents.append("notfound:" + name + ";"); }
		});
		return print;
	}

	@Test
	public void sendsTheSummaryToThePairedPrinterOverRfcomm() throws Exception {
		BluetoothSocket socket = mPrinter.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		final InputStream sink = shadowOf(socket).getOutputStreamSink();
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		Thread reader = new Thread() {
			public void run() {
				try {
					int b;
					while ((b = sink.read()) >= 0) received.write(b);
				} catch (Exception e) {
					// the print thread closed the link
				}
			}
		};
		reader.start();

		newPrint("Printer [00:11:22:33:44:55]").startPrint();
		assertTrue(mEnd.await(10, TimeUnit.SECONDS));
		reader.join(2000);

		assertEquals("start;end:true;", mEvents.toString());
		String text = new String(received.toByteArray(), "IBM437");
		assertTrue(text.startsWith("\u001B@"));
		assertTrue(text.contains("Riepilogo\n"));
		assertTrue(text.contains("\u001BE\u0001Cliente\u001BE\u0000\nRossi\n"));
	}

	@Test
	public void reportsAPrinterThatIsNotPaired() throws Exception {
		newPrint("Other [66:77:88:99:AA:BB]").startPrint();
		assertTrue(mEnd.await(10, TimeUnit.SECONDS));
		assertEquals("start;notfound:Other;end:false;", mEvents.toString());
	}

}
