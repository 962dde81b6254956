package com.belsaro.android.lib.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpSplitMultipartRequestTest {

	private HttpServer mServer;
	private final List<String> mBodies = new ArrayList<>();
	private final ByteArrayOutputStream mFile = new ByteArrayOutputStream();
	private int mFailAt = -1;

	@Before
	public void startServer() throws Exception {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/mediamps", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			String boundary = ex.getRequestHeaders().getFirst("Content-Type").split("boundary=")[1];
			mBodies.add(body);
			// the bytes of the file part
			int start = body.indexOf("\r\n\r\n", body.indexOf("filename=\"photo.jpg\"")) + 4;
			mFile.write(body.substring(start, body.indexOf("\r\n--" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1));
			ex.sendResponseHeaders(mBodies.size() == mFailAt ? 500 : 200, -1);
			ex.close();
		});
		mServer.start();
	}

	@After
	public void stopServer() {
		mServer.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/mediamps";
	}

	@Test
	public void sendsTheFileInNumberedSegmentsWithItsFields() throws Exception {
		byte[] data = "0123456789".getBytes(StandardCharsets.ISO_8859_1);
		Hashtable<String, String> params = new Hashtable<>();
		params.put("idqParam", "7");
		HttpSplitMultipartRequest req = new HttpSplitMultipartRequest(data, "photo.jpg", url(), "image/jpeg", params, 4);
		List<String> progress = new ArrayList<>();
		req.setHttpSplitMultipartRequestListener((name, sent, total) -> progress.add(name + ":" + sent + "/" + total));

		assertTrue(req.send());
		assertEquals(3, mBodies.size());
		assertArrayEquals(data, mFile.toByteArray());
		for (int i = 0; i < 3; i++) {
			String body = mBodies.get(i);
			assertTrue(body.contains("name=\"filesegmentcount\"\r\n\r\n" + (i + 1) + "\r\n"));
			assertTrue(body.contains("name=\"filesegmenttot\"\r\n\r\n3\r\n"));
			assertTrue(body.contains("name=\"idqParam\"\r\n\r\n7\r\n"));
			assertTrue(body.contains("Content-Type: image/jpeg"));
		}
		assertEquals(List.of("photo.jpg:0/10", "photo.jpg:4/10", "photo.jpg:8/10"), progress);
	}

	@Test
	public void stopsAndFailsAtTheFirstSegmentNotAnsweredWith200() throws Exception {
		mFailAt = 2;
		HttpSplitMultipartRequest req = new HttpSplitMultipartRequest(new byte[10], "photo.jpg", url(), "image/jpeg", new Hashtable<>(), 4);
		assertFalse(req.send());
		assertEquals(2, mBodies.size());
	}
}
