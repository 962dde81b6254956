package com.belsaro.mdc.android.gui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaro.mdc.android.advancedfeatures.payment.SetefiMPos;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.gui.AppHost;
import com.belsaro.mdc.android.gui.FrmBarcode;
import com.belsaro.mdc.android.gui.FrmMaps;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.ShadowScriptWebView;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcAppTest;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Answers that come from the device or another app: the camera's barcode, the address picked on
 * the map, the payment app's outcome. Each starts from the panel's button in a running collection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowScriptWebView.class, DevicePanelsTest.GeocoderService.class })
public class DevicePanelsTest {

	private static final int IDQ = 6;

	/** The platform's geocoding service, which the host lacks: it knows the addresses a test gives it */
	@Implements(Geocoder.class)
	public static class GeocoderService {
		static List<Address> sAddresses = new ArrayList<>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return sAddresses.subList(0, Math.min(max, sAddresses.size()));
		}
	}

	private AppHost mHost;

	/** A logged-in user on the classic home; the collection of the given questions (and a lookup table) started from its card */
	private FrmMdcApp start(Question... questions) throws Exception {
		mHost = new AppHost();
		FrmMdcAppTest.classicHomeUser();
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		f.getDAOQuestionnaires().insertRecord(new Questionnaire(IDQ, "Devices", "it", 1), false);
		f.getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(IDQ, "", 0, 0, 0, "", ""), false);
		for (Question q : questions) f.getDAOQuestions().insertRecord(q, false);
		tickets();
		Activity home = mHost.launch();
		GridView cards = (GridView) home.findViewById(R.id.questionnairesAndGroupsMainList);
		cards.performItemClick(null, 0, 0);
		FrmMdcApp app = (FrmMdcApp) mHost.settle(500);
		for (int i = 0; i < 50 && ((TextView) app.findViewById(R.id.txtQuestion)).getText().length() == 0; i++) mHost.settle(200);
		// the forms opened so far are the host's business
		while (shadowOf(app).getNextStartedActivityForResult() != null);
		return app;
	}

	private static Question question(int idd, int tipo, String condizione, String p1) {
		return new Question(IDQ, idd, "Q" + idd, tipo, 0, idd, "", 0, "", condizione, p1, "", "", "", "", "", "", "");
	}

	/** The form the app opened for a result ends; the host hands its result back to the app, then the app resumes */
	private void returned(Activity app, Activity form) throws Exception {
		assertTrue(form.isFinishing());
		// Robolectric answers getCurrentFocus only with what it is told: the window's focused view, as a device does
		shadowOf(app).setCurrentFocus(app.getWindow().getDecorView().findFocus());
		shadowOf(app).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		mHost.settle(500);
	}

	/** Lets the app run until the condition holds (5 s of its time at most) */
	private void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) mHost.settle(100);
	}

	private static EditText field(FrmMdcApp app) {
		return (EditText) app.findViewById(R.id.txtInput);
	}

	// Camera barcode: the code the scanner decodes goes into the focused field; "[NEXT]" moves on
	@Test
	public void cameraBarcodeFillsTheFieldAndMovesOn() throws Exception {
		FrmMdcApp app = start(question(1, 3, "|BO|", ""), question(2, 3, "", ""));
		AppParams.getInstance().setValue("barcodelibrary", "ZXING");
		app.findViewById(R.id.btnTakeBarcode).performClick();
		FrmBarcode scanner = (FrmBarcode) mHost.settle(300);
		scanner.handleResult(new Result("8001234567890[NEXT]", null, null, BarcodeFormat.EAN_13));
		EditText first = field(app);
		returned(app, scanner);
		until(() -> AppDataCollection.getInstance().getCurrentQuestion().getIdd() == 2);
		assertEquals("8001234567890", first.getText().toString());
		assertEquals(2, AppDataCollection.getInstance().getCurrentQuestion().getIdd());
	}

	// Bulk scanning: each new code is listed once, Done returns them all in brackets
	@Test
	public void bulkScansAreListedOnceAndReturnedTogether() throws Exception {
		FrmMdcApp app = start(question(1, 3, "|BO|BB|", ""));
		AppParams.getInstance().setValue("barcodelibrary", "ZXING");
		app.findViewById(R.id.btnTakeBarcode).performClick();
		FrmBarcode scanner = (FrmBarcode) mHost.settle(300);
		for (String code : new String[] { "A1", "B2", "A1" }) scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
		assertEquals(2, ((ListView) scanner.findViewById(R.id.listBarcodes)).getAdapter().getCount());
		shadowOf(scanner).clickMenuItem(Menu.FIRST + 1);
		returned(app, scanner);
		until(() -> field(app).getText().length() > 0);
		assertEquals("(A1) (B2)", field(app).getText().toString());
	}

	// Map address: the position found is marked, its address looked up; a tap on it returns the address into the field
	@Test
	public void mapAddressPickedIntoTheField() throws Exception {
		FrmMdcApp app = start(question(1, 3, "|MO|", ""));
		Address found = new Address(Locale.ITALY);
		// today's geocoders give the whole address on one line
		found.setAddressLine(0, "Via Roma 1, 20121 Milano MI, Italia");
		GeocoderService.sAddresses = Arrays.asList(found);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		app.findViewById(R.id.btnTakeMapsAddress).performClick();
		FrmMaps maps = (FrmMaps) mHost.settle(300);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(45.4642);
		here.setLongitude(9.19);
		shadowOf(lm).simulateLocation(here);
		mHost.settle(300);
		// the marker is where the map looks: a tap on its address confirms it
		View map = maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
		returned(app, maps);
		assertEquals("Via Roma 1, 20121 Milano MI, Italia", field(app).getText().toString());
	}

	/** A table of tickets whose price is an amount link, as the server sends it */
	private static void tickets() throws Exception {
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		f.getDAOTabGenDef().insertRecord(new TabGenDef("tickets", "Tickets", 0, 0, 0, "", "", 1, "Ticket", "Price", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""), false);
		f.getDAOTabGen().insertRecord(new TabGen("tickets", "T1", "Museum", "amount://24.50", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""), false);
	}

	/** The mPOS app on the device, as the package manager lists it */
	private static void mposInstalled(Activity app) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = SetefiMPos.MPOS_PACKAGE;
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	/** The payment request the panel started; the mPOS app answers with the given outcome */
	private Intent pay(FrmMdcApp app, int outcome) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(31243, started.requestCode);
		shadowOf(app).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(SetefiMPos.EXTRA_RESULT_CODE, outcome));
		mHost.settle(300);
		return started.intent;
	}

	// Lookup payment: without the mPOS app nothing is asked; with it, the record's amount is asked and the paid outcome stored
	@Test
	public void lookupPaymentAsksTheMposAppAndStoresThePaidOutcome() throws Exception {
		FrmMdcApp app = start(question(1, 134, "|POK|", "tickets"));
		app.findViewById(R.id.btnPayment).performClick();
		assertEquals(null, shadowOf(app).getNextStartedActivityForResult());
		assertEquals(app.getString(R.string.msgPosPaymentSetefiAppNotFound), ShadowToast.getTextOfLatestToast());

		mposInstalled(app);
		app.findViewById(R.id.btnPayment).performClick();
		Intent request = pay(app, SetefiMPos.RESULT_CODE_PAYMENT_OK);
		assertEquals(SetefiMPos.MPOS_PACKAGE, request.getPackage());
		assertEquals(2450L, request.getLongExtra(SetefiMPos.EXTRA_AMOUNT, 0));
		shadowOf(app).clickMenuItem(5);
		until(() -> app.isFinishing());
		AnswerExt paid = ext(1);
		assertEquals("|tickets|-|T1|", paid.getKeyval());
		assertEquals(SetefiMPos.EXTRA_RESULT_CODE, paid.getVal01());
		assertEquals("190", paid.getVal02());
	}

	// Payment of a lookup's total: the amount of the quantities given; a refused payment is told and holds the collection
	@Test
	public void paymentOfTheLookupTotalRefusedHoldsTheCollection() throws Exception {
		FrmMdcApp app = start(question(1, 128, "", "tickets"), question(2, 63, "|QLN:1|POK|", ""));
		mposInstalled(app);
		((EditText) app.findViewById(R.id.itemValue)).setText("2");
		shadowOf(app).clickMenuItem(4);
		until(() -> app.findViewById(R.id.btnPayment) != null);
		app.findViewById(R.id.btnPayment).performClick();
		Intent request = pay(app, 0);
		assertEquals(4900L, request.getLongExtra(SetefiMPos.EXTRA_AMOUNT, 0));
		assertEquals(app.getString(R.string.msgPosPaymentTransactionAborted), ((MaterialDialog) AppHost.dialog()).getContentView().getText().toString());
		AppHost.dialog().dismiss();
		shadowOf(app).clickMenuItem(5);
		mHost.settle(500);
		assertEquals(app.getString(R.string.msgPosPaymentOkRequired), ((MaterialDialog) AppHost.dialog()).getContentView().getText().toString());
		assertEquals(0, AppDb.getInstance().getDAOFactory().getDAOAnswersGroups().getRecordCount());
	}

	/** The first extra value stored for a question */
	private static AnswerExt ext(int idd) throws Exception {
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		return f.getDAOAnswersExt().getRecord(idd, f.getDAOAnswers().getRecord(IDQ, idd).get(0).getIdgr(), IDQ, 1);
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
