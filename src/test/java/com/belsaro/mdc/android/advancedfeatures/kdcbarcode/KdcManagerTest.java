package com.belsaro.mdc.android.advancedfeatures.kdcbarcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.OutputStream;
import java.util.UUID;

/**
 * Barcodes read by the KDC scanner chosen in settings reach the listener of KdcManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class KdcManagerTest {

	@Before
	public void setUp() throws Exception {
		AppDb.getInstance().close();
		AppParams.getInstance().reload();
	}

	@After
	public void tearDown() throws Exception {
		AppDb.getInstance().close();
	}

	@Test
	public void scansOfThePairedScannerReachTheListener() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		AppParams.getInstance().setValue("kdcbtaddress", "KDC300 [00:11:22:33:44:66]");
		BluetoothDevice scanner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
		BluetoothSocket socket = scanner.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));

		final StringBuffer events = new StringBuffer();
		KdcManager kdc = KdcManager.getInstance(RuntimeEnvironment.getApplication());
		kdc.setKdcManagerListener(new KdcManagerListener() {
			public void onKdcData(String data) { events.append("data:").append(data).append(";"); }
			public void onKdcConnected() { events.append("connected;"); }
			public void onKdcDisconnected() { events.append("disconnected;"); }
		});
		assertEquals(0, kdc.open());

		OutputStream scans = shadowOf(socket).getInputStreamFeeder();
		scans.write("8001234567890\r\n".getBytes("US-ASCII"));
		scans.flush();
		for (int i = 0; i < 50 && events.indexOf("data:") < 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("connected;data:8001234567890;", events.toString());
		kdc.close();
	}

}
