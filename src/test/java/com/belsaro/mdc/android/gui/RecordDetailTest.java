package com.belsaro.mdc.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.artfulbits.aiCharts.ChartView;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.TabGenSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import server.SyncServer;

/**
 * A tabgen row's detail as the home screen opens it (a lookup row, the summary's record link):
 * its fields, links, chart, and the PDF viewer and web page its links open.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailTest {

	private static String[] twenty(String... v) {
		String[] a = Arrays.copyOf(v, 20);
		for (int i = v.length; i < 20; i++) a[i] = "";
		return a;
	}

	private static FrmMdcApp home(AppHost host, String[] labels, String[] vals) throws Exception {
		return home(host, "", labels, vals);
	}

	/** The home screen of a logged-in user, with one tabgen table of the given print title, labels and row */
	private static FrmMdcApp home(AppHost host, String printTitle, String[] labels, String[] vals) throws Exception {
		AppParams p = AppParams.getInstance();
		p.setValue("serveruser", "mario.rossi");
		p.setValue("logintype", 0);
		p.setValue("loginrememberme", true);
		p.setValue("serverlluser", "mario.rossi");
		String[] l = twenty(labels), v = twenty(vals);
		AppDb.getInstance().getDAOFactory().getDAOTabGenDef().insertRecord(new TabGenDef("customers", "Customers", 0, 0, 0, printTitle, "", 1,
				l[0], l[1], l[2], l[3], l[4], l[5], l[6], l[7], l[8], l[9], l[10], l[11], l[12], l[13], l[14], l[15], l[16], l[17], l[18], l[19]), false);
		AppDb.getInstance().getDAOFactory().getDAOTabGen().insertRecord(new TabGen("customers", "C001",
				v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19]), false);
		return (FrmMdcApp) host.launch();
	}

	private static int border(ViewGroup thumbs, int i) {
		return ((ColorDrawable) thumbs.getChildAt(i).findViewById(R.id.thumbBorderLayout).getBackground()).getColor();
	}

	private static View linkOfRow(Activity detail, int row) {
		ViewGroup rows = (ViewGroup) detail.findViewById(R.id.detailLinearContainer);
		return rows.getChildAt(row).findViewById(R.id.itemButtonHiperlink);
	}

	@Test
	public void detailShowsTheRowAndItsLinksDialMailAndOpenTheWebPage() throws Exception {
		AppHost host = new AppHost();
		FrmMdcApp home = home(host, new String[] { "Name", "Phone", "Mail", "Site" },
				new String[] { "Alpha Market", "phone://02 1234567", "email://info@alpha.example", "web://http://127.0.0.1:9/shop[Our shop]" });
		home.showDetail("customers", "C001");
		Activity detail = host.settle(300);
		assertTrue(detail instanceof FrmRecordDetail);
		ViewGroup rows = (ViewGroup) detail.findViewById(R.id.detailLinearContainer);
		assertEquals(4, rows.getChildCount());
		assertEquals("Our shop", ((TextView) rows.getChildAt(3).findViewById(R.id.itemValue)).getText().toString());

		linkOfRow(detail, 1).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02 1234567", dial.getData().toString());

		linkOfRow(detail, 2).performClick();
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("info@alpha.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		linkOfRow(detail, 3).performClick();
		Activity page = host.settle(300);
		assertTrue(page instanceof FrmWebView);
		assertEquals("http://127.0.0.1:9/shop", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void aLinkLabelLeftOpenAndAnEmptyMapAddressStillShow() throws Exception {
		AppHost host = new AppHost();
		FrmMdcApp home = home(host, new String[] { "Name", "Manual", "Where" },
				new String[] { "Alpha Market", "web://http://127.0.0.1:9/doc.pdf[Manual", "maps://" });
		home.showDetail("customers", "C001");
		Activity detail = host.settle(300);
		assertTrue(detail instanceof FrmRecordDetail);
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.detailLinearContainer)).getChildCount());
	}

	@Test
	public void numbersAfterTheFirstFieldMakeAPieChartShownFromTheMenu() throws Exception {
		AppHost host = new AppHost();
		FrmMdcApp home = home(host, new String[] { "Store", "Sold", "Returned" }, new String[] { "Alpha Market", "120", "30" });
		home.showDetail("customers", "C001");
		Activity detail = host.settle(300);
		ViewGroup charts = (ViewGroup) detail.findViewById(R.id.chartLinearContainer);
		assertEquals(2, ((ChartView) charts.getChildAt(0)).getSeries().get(0).getPoints().size());
		assertEquals("Alpha Market", ((TextView) detail.findViewById(R.id.itemChartText)).getText().toString());
		ViewFlipper flipper = (ViewFlipper) detail.findViewById(R.id.mainViewFlipper);
		assertEquals(0, flipper.getDisplayedChild());
		shadowOf(detail).clickMenuItem(Menu.FIRST);
		assertEquals(1, flipper.getDisplayedChild());
		shadowOf(detail).clickMenuItem(Menu.FIRST);
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void aRecordWithAPrintTitlePrintsAndAnUnpairedPrinterIsReported() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		AppHost host = new AppHost();
		AppParams.getInstance().setValue("printerid", "Zebra [00:11:22:33:44:55]");
		AppParams.getInstance().setValue("printertype", 2);
		FrmMdcApp home = home(host, "Customer card", new String[] { "Name", "City" }, new String[] { "Alpha Market", "Milano" });
		home.showDetail("customers", "C001");
		Activity detail = host.settle(300);
		View print = detail.findViewById(R.id.btnPrintDetail);
		assertEquals(View.VISIBLE, print.getVisibility());
		print.performClick();
		host.settle(500);
		assertTrue(((MaterialDialog) AppHost.dialog()).getContentView().getText().toString().contains("Zebra"));
		assertTrue(print.isEnabled());
	}

	@Test
	public void pdfAttachmentIsDownloadedAndShownPageByPage() throws Exception {
		// the sync server alone serves the resources
		SyncServer server = new SyncServer(new File("stubs/server/data"), new File("target/test-stub-store"));
		server.start(0);
		try {
			AppHost host = new AppHost();
			String url = "http://127.0.0.1:" + server.getPort() + "/mdc/resources/docs/manual.pdf";
			FrmMdcApp home = home(host, new String[] { "Name", "Manual" }, new String[] { "Alpha Market", "web://" + url + "[Manual]" });
			home.showDetail("customers", "C001");
			Activity detail = host.settle(300);
			linkOfRow(detail, 1).performClick();
			Activity viewer = host.settle(1500);
			assertTrue(viewer instanceof FrmPdfView);
			TextView page = (TextView) viewer.findViewById(R.id.txtPage);
			assertEquals("1/3", page.getText().toString());

			shadowOf(viewer).clickMenuItem(Menu.FIRST + 2);
			assertEquals("2/3", page.getText().toString());
			((SeekBar) viewer.findViewById(R.id.sbPages)).setProgress(2);
			assertEquals("3/3", page.getText().toString());
			shadowOf(viewer).clickMenuItem(Menu.FIRST + 1);
			assertEquals("2/3", page.getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aLocalAttachmentOpensInAnotherAppThroughTheFileProvider() throws Exception {
		AppHost host = new AppHost();
		File prices = new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME, "prices.xls");
		prices.getParentFile().mkdirs();
		Files.write(prices.toPath(), "Bread;1.20".getBytes(StandardCharsets.UTF_8));
		// a spreadsheet app is installed
		ComponentName sheets = new ComponentName("com.example.sheets", "com.example.sheets.View");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sheets);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("content");
		filter.addDataScheme("file");
		filter.addDataType("application/vnd.ms-excel");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sheets, filter);

		FrmMdcApp home = home(host, new String[] { "Name", "Prices" }, new String[] { "Alpha Market", "web://" + prices.getPath() + "[Prices]" });
		home.showDetail("customers", "C001");
		Activity detail = host.settle(300);
		linkOfRow(detail, 1).performClick();
		host.settle(300);
		Intent view = host.outside().get(0).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("content", view.getData().getScheme());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = detail.getContentResolver().openInputStream(view.getData())) {
			assertEquals("Bread;1.20", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)	// the image is decoded as the device does
	public void detailImagesAreDownloadedAsThumbnailsAndATapShowsOne() throws Exception {
		SyncServer server = new SyncServer(new File("stubs/server/data"), new File("target/test-stub-store"));
		server.start(0);
		try {
			AppHost host = new AppHost();
			AppDb.getInstance().getDAOFactory().getDAOTabGenFirstSegment().insertRecord(new TabGenSegment("C001", "DETAIL", "customers", 1,
					"shop_front.png", "shop_inside.png", "", "", "", "", "", "", "", ""), false);
			FrmMdcApp home = home(host, new String[] { "Name", "City" }, new String[] { "Alpha Market", "Milano" });
			AppParams.getInstance().setValue("serverurl", server.getSyncUrl());
			home.showDetail("customers", "C001");
			Activity detail = host.settle(1500);
			assertEquals(View.VISIBLE, detail.findViewById(R.id.mainImgLayout).getVisibility());
			ViewGroup thumbs = (ViewGroup) detail.findViewById(R.id.thumbContainer);
			assertEquals(2, thumbs.getChildCount());
			ImageView image = (ImageView) detail.findViewById(R.id.detailPinchImage);
			assertEquals(View.VISIBLE, image.getVisibility());
			assertTrue(image.getDrawable() != null);
			int selected = AppGuiCustomization.getInstance().getThumbnailBorderSelectedColor();
			assertEquals(selected, border(thumbs, 0));
			thumbs.getChildAt(1).findViewById(R.id.thumbImage).performClick();
			assertEquals(selected, border(thumbs, 1));
			assertTrue(border(thumbs, 0) != selected);
			assertTrue(new File(AppGlobalConstant.PRIVATE_ROOT_DOWNLOAD_FOLDER_NAME, "detail/shop_inside.png").exists());
		} finally {
			server.stop();
		}
	}

}
