package com.belsaro.mdc.android.gui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.gui.AppHost;
import com.belsaro.mdc.android.gui.FrmBarcode;
import com.belsaro.mdc.android.gui.FrmMaps;
import com.belsaro.mdc.android.gui.FrmRecordDetail;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.ShadowScriptWebView;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcAppTest;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.FileToSend;
import com.belsaro.mdc.android.model.MdcScript;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;
import com.belsaro.mdc.android.model.TabGenDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lookup acquisition form (types 16 and 161) on the sample data's products and their form
 * (tabgenacq group 1: temperature, pressure, remarks, date, supplier lookup, photo), in a
 * collection started from its card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LookupAcqPanelTest {

	private static final int IDQ = 6;
	private AppHost mHost;

	/** Sample data synced; a form of one lookup acquisition question of the given type, with its scripts */
	private FrmMdcApp start(int tipo, MdcScript... scripts) throws Exception {
		mHost = new AppHost();
		PanelsTest.syncSampleData();
		FrmMdcAppTest.classicHomeUser();
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		f.getDAOQuestionnaires().insertRecord(new Questionnaire(IDQ, "Measurements", "it", 1), false);
		f.getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(IDQ, "", 0, 0, 0, "", ""), false);
		// condizionep1: the lookup table; azionep1: the tabgenacq group
		f.getDAOQuestions().insertRecord(new Question(IDQ, 1, "Measurements", tipo, 0, 1, "", 0, "", "", "products", "", "", "", "1", "", "", ""), false);
		for (MdcScript s : scripts) f.getDAOScript().insertRecord(s, false);
		return open(mHost.launch());
	}

	/** The form started from its card on the home screen */
	private FrmMdcApp open(Activity home) throws Exception {
		GridView cards = (GridView) home.findViewById(R.id.questionnairesAndGroupsMainList);
		int pos = 0;
		while (!((TextView) cards.getAdapter().getView(pos, null, cards).findViewById(R.id.listValue)).getText().toString().equals("Measurements")) pos++;
		cards.performItemClick(cards.getAdapter().getView(pos, null, cards), pos, 0);
		FrmMdcApp app = (FrmMdcApp) mHost.settle(500);
		for (int i = 0; i < 50 && ((TextView) app.findViewById(R.id.txtQuestion)).getText().length() == 0; i++) mHost.settle(200);
		return app;
	}

	/** The n-th record row, in the order of the products' names */
	private static View row(FrmMdcApp app, int n) {
		List<View> rows = new ArrayList<>();
		for (View v : all(app.findViewById(R.id.mainLLQuestionContainer), View.class)) if (v.getId() == R.id.layoutRecordAcq) rows.add((View) v.getParent());
		return rows.get(n);
	}

	/** Saves on the (only) question */
	private void save(FrmMdcApp app) throws Exception {
		shadowOf(app).clickMenuItem(5);
		mHost.settle(1000);
	}

	/** The stored ext row of a record's field (tabgenacq id), or null */
	private static AnswerExt stored(String reckey, int idacq) throws Exception {
		for (Object o : AppDb.getInstance().getDAOFactory().getDAOAnswersExt().getRecord()) {
			AnswerExt e = (AnswerExt) o;
			if (e.getKeyval().equals("|products|-|" + reckey + "|-|a|-|1|-|" + idacq + "|")) return e;
		}
		return null;
	}

	private static MaterialDialog dialog() {
		MaterialDialog d = (MaterialDialog) AppHost.dialog();
		assertNotNull("a dialog is showing", d);
		return d;
	}

	// Type 16: every product's form is open; what is typed is stored as one ext row per field, untouched records and fields store none
	@Test
	public void aFilledFormIsStoredAsOneExtRowPerFilledField() throws Exception {
		FrmMdcApp app = start(16);
		// rows in the order of their first field: coffee (P03), olive oil (P01), pasta (P02)
		List<EditText> coffee = all(row(app, 0), EditText.class);
		coffee.get(0).setText("21.5");
		coffee.get(2).setText("Shelf ok");
		all(row(app, 1), EditText.class).get(1).setText("3");
		save(app);

		assertEquals("[[#ext#]]", AppDb.getInstance().getDAOFactory().getDAOAnswers().getRecord(IDQ, 1).get(0).getVal());
		assertEquals("21.5", stored("P03", 1).getVal01());
		assertEquals("Shelf ok", stored("P03", 3).getVal01());
		assertEquals("3", stored("P01", 2).getVal01());
		assertEquals(3, AppDb.getInstance().getDAOFactory().getDAOAnswersExt().getRecord().size());
	}

	// The supplier spinner opens the search dialog on the customers; the record picked there is the spinner's and is stored
	@Test
	public void theSearchDialogPicksARecordIntoTheSpinner() throws Exception {
		FrmMdcApp app = start(16);
		Spinner supplier = all(row(app, 0), Spinner.class).get(0);
		supplier.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		mHost.settle(300);
		View search = dialog().getCustomView();
		assertEquals(3, all(search.findViewById(R.id.panelResult), RadioButton.class).size());
		((EditText) search.findViewById(R.id.txtSearch)).setText("Gamma");
		search.findViewById(R.id.btnSearch).performClick();
		mHost.settle(300);
		List<RadioButton> found = all(search.findViewById(R.id.panelResult), RadioButton.class);
		assertEquals(1, found.size());
		found.get(0).performClick();
		mHost.settle(600);
		assertEquals("Gamma Store", supplier.getSelectedItem().toString());
		save(app);

		AnswerExt e = stored("P03", 5);
		assertEquals("customers", e.getVal01());
		assertEquals("C003", e.getVal02());
	}

	/** The camera, opened from a field's add button, takes a photo */
	private void shoot(FrmMdcApp app, View addButton) throws Exception {
		addButton.performClick();
		ShadowActivity.IntentForResult cam = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		try (OutputStream os = app.getContentResolver().openOutputStream((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			b.eraseColor(Color.BLUE);
			b.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		shadowOf(app).receiveResult(cam.intent, Activity.RESULT_OK, null);
		mHost.settle(300);
	}

	// A photo per field: taken with the camera, shown as a thumbnail, opened in the photo dialog and deleted there; the one kept is stored and queued
	@Test
	public void aFieldPhotoIsShownAndDeletedInThePhotoDialog() throws Exception {
		FrmMdcApp app = start(16);
		View coffee = row(app, 0);
		ViewGroup thumbs = (ViewGroup) coffee.findViewById(R.id.llThumbContainer);
		shoot(app, coffee.findViewById(R.id.btnAddPhoto));
		assertEquals(1, thumbs.getChildCount());

		thumbs.getChildAt(0).performClick();
		mHost.settle(300);
		MaterialDialog photo = dialog();
		assertNotNull(((ImageView) photo.getCustomView().findViewById(R.id.imgPreview)).getDrawable());
		photo.getActionButton(DialogAction.NEUTRAL).performClick();
		mHost.settle(300);
		assertEquals(0, thumbs.getChildCount());

		shoot(app, coffee.findViewById(R.id.btnAddPhoto));
		save(app);
		FileToSend f = (FileToSend) AppDb.getInstance().getDAOFactory().getDAOFileToSend().getRecord().get(0);
		assertEquals(new File(f.getFilepath()).getName(), stored("P03", 6).getVal01());
		assertEquals(1, AppDb.getInstance().getDAOFactory().getDAOAnswersExt().getRecord().size());
	}

	/** The screen the app opened for a result answers (the host does not run it) */
	private void answer(FrmMdcApp app, Class<?> screen, Intent result) throws Exception {
		// Robolectric's activity reports the focus it is told: the window's
		shadowOf(app).setCurrentFocus(app.getWindow().getDecorView().findFocus());
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(app).receiveResult(started.intent, Activity.RESULT_OK, result);
		mHost.settle(300);
	}

	// The barcode and map buttons of a form field open their screens; what those return fills the field
	@Test
	public void aFieldsBarcodeAndMapButtonsFillItFromTheirScreens() throws Exception {
		FrmMdcApp app = start(16);
		List<EditText> coffee = all(row(app, 0), EditText.class);
		((View) coffee.get(4).getParent()).findViewById(R.id.acqBtn).performClick();
		answer(app, FrmBarcode.class, new Intent().putStringArrayListExtra(FrmBarcode.RETURN_BARCODES, new ArrayList<>(Arrays.asList("L2026-17")))
				.putStringArrayListExtra(FrmBarcode.RETURN_FORMATS, new ArrayList<>(Arrays.asList("CODE_128"))));
		assertEquals("L2026-17", coffee.get(4).getText().toString());

		((View) coffee.get(5).getParent()).findViewById(R.id.acqBtn).performClick();
		answer(app, FrmMaps.class, new Intent().putExtra(FrmMaps.KEY_EXTRA_MAPS_ADDRESS_VALUE, "Via Roma 1, Milano"));
		assertEquals("Via Roma 1, Milano", coffee.get(5).getText().toString());
	}

	// A table that takes one answer per record: a record answered in a stored collection is not offered again
	@Test
	public void aRecordAnsweredOnceIsNotOfferedAgainWhereTheTableSaysSo() throws Exception {
		FrmMdcApp app = start(16);
		TabGenDef products = AppDb.getInstance().getDAOFactory().getDAOTabGenDef().getRecord("products");
		products.setCustom2(1);
		AppDb.getInstance().getDAOFactory().getDAOTabGenDef().updateRecord(products, false);
		all(row(app, 0), EditText.class).get(0).setText("21.5");
		save(app);

		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		mHost.settle(500);
		app = open(mHost.top());
		assertEquals("Olive oil 1l", ((TextView) row(app, 0).findViewById(R.id.itemValue)).getText().toString());
		assertEquals("Pasta 500g", ((TextView) row(app, 1).findViewById(R.id.itemValue)).getText().toString());
		assertEquals(2, all(app.findViewById(R.id.mainLLQuestionContainer), View.class).stream().filter(v -> v.getId() == R.id.layoutRecordAcq).count());
	}

	// Type 161: closing a changed form runs the question's change script on the script page; it renames the record, and the row shows it
	@Test
	public void closingAChangedFormRunsTheChangeScript() throws Exception {
		FrmMdcApp app = start(161, new MdcScript("", "", "", "", "", "var tg = JSON.parse(jsonJSTabGen); tg.val01 = tg.val01 + ' (' + value.split('|')[0] + ')'; JSMTg.insertOrReplace(JSON.stringify(tg));", 1, IDQ, 0, 17));
		View coffee = row(app, 0);
		coffee.findViewById(R.id.itemButtonDown).performClick();
		all(coffee, EditText.class).get(0).setText("21.5");
		coffee.findViewById(R.id.itemButtonUp).performClick();
		mHost.settle(500);

		assertEquals("Coffee 250g (21.5)", AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord("products", "P03").getVal01());
		assertEquals("Coffee 250g (21.5)", ((TextView) coffee.findViewById(R.id.itemValue)).getText().toString());
		assertEquals(View.VISIBLE, coffee.findViewById(R.id.imgMarkAsStarred).getVisibility());
	}

	// The detail of a record: from the button of a lookup row, and from a row of the search dialog
	@Test
	public void aLookupRowAndASearchDialogRowOpenTheRecordDetail() throws Exception {
		FrmMdcApp app = start(16);
		View coffee = row(app, 0);
		((ViewGroup) coffee.findViewById(R.id.llItemButtons)).getChildAt(0).performClick();
		Activity detail = mHost.settle(500);
		assertTrue(detail instanceof FrmRecordDetail);
		assertEquals("Coffee 250g", ((TextView) ((ViewGroup) detail.findViewById(R.id.detailLinearContainer)).getChildAt(0).findViewById(R.id.itemValue)).getText().toString());
		detail.finish();
		mHost.settle(300);

		all(coffee, Spinner.class).get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		mHost.settle(300);
		View search = dialog().getCustomView();
		all(search.findViewById(R.id.panelResult), ImageButton.class).get(1).performClick();
		detail = mHost.settle(500);
		assertTrue(detail instanceof FrmRecordDetail);
		assertEquals("Beta Foods", ((TextView) ((ViewGroup) detail.findViewById(R.id.detailLinearContainer)).getChildAt(0).findViewById(R.id.itemValue)).getText().toString());
	}

	/** The views of a type under a view, in order */
	static <T> List<T> all(View v, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(v)) found.add(type.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(all(((ViewGroup) v).getChildAt(i), type));
		}
		return found;
	}
}
