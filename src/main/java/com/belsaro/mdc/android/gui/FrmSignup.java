/*
 * Collects a user's profile for either a first signup or a profile update, chosen by the integer
 * mode extra read in onCreate. In insert mode the register button validates the fields, stores
 * them in AppParams and starts a signup on the shared AppActivationProcess; its onSignupDone posts
 * to a handler that starts a sync signup on AppSyncProcess, whose end posts to another handler
 * that runs activation, and a successful activation finishes the form. In edit mode the fields are
 * prefilled from AppParams with email and password locked, and the button sends only name, surname
 * and photo through startUpdateUserProfile. Tapping the photo goes through FrmModel's take-or-pick
 * flow into onPhoto, which swaps the form for a cropper until the Done menu item copies the crop
 * back. Status text from every listener goes through message() and mUiMessageHandler.
 */
package com.belsaro.mdc.android.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.belsaro.android.lib.gui.helper.color.ColorHelper;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.Base64Utils;
import com.belsaro.android.lib.util.BitmapUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.activation.ActivationProcessListener;
import com.belsaro.mdc.android.app.AppActivationProcess;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.app.AppSyncProcess;
import com.belsaro.mdc.android.gui.dialog.ActivationDialog;
import com.belsaro.mdc.android.gui.dialog.ActivationDialogListener;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.sync.SyncProcessSignupListener;
import com.belsaro.mdc.android.sync.SyncProcessUpdateUserProfileListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Questo form deve gestire due casistiche: quella in cui l'utente fa il signup/activation e quella dove i dati sono
 * gia' presenti ma si vuole fare l'aggiornamento del profilo.
 * Se mModeType == MODE_TYPE_INSERT la gui verra' mostrata sul record vuoto (l'azione sarà la signup)
 * Se mModeType == MODE_TYPE_EDIT la gui verra' mostrata con i dati utente recuperati da AppParams (l'azione sarà la updateUserProfile)
 * */

public class FrmSignup extends FrmModel implements FrmModel.TakeOrPickPhotoCallback {

	// Passaggio parametro di input, modalita' (inserimento/modifica)
	public static final String KEY_EXTRA_MODE_TYPE = "modetype";

	// Type for extra mode type
	public static final int MODE_TYPE_INSERT = 1;
	/**
	 * Any mode value other than MODE_TYPE_INSERT gives the update label and the updateUserProfile
	 * path, but setValueFromConfig and validate act only on exactly MODE_TYPE_EDIT.
	 */
	public static final int MODE_TYPE_EDIT = 2;

	/**
	 * The message kinds that mUiMessageHandler dispatches on: text in txtMessage, a short Snackbar
	 * on llContent, or showMessage.
	 */
	private static final int MSG_TYPE_BOTTOMTEXT = 1;
	private static final int MSG_TYPE_SNACKBAR = 2;
	private static final int MSG_TYPE_TOAST = 3;

	private ScrollView scrollRegister;
	private Button btnRegister;
	/**
	 * Stays null until onCreateOptionsMenu runs; performCrop and onOptionsItemSelected dereference
	 * it, so they rely on the menu having been built first.
	 */
	private MenuItem mnuCropDone = null;
	private CircleImageView imgProfile;
	private LinearLayout llCropper;
	private CropImageView cropImage;

	/**
	 * Created in onCreate; message() needs it to exist, so no listener may report before onCreate
	 * has finished.
	 */
	private Handler mUiMessageHandler = null;

	/**
	 * Kept at MODE_TYPE_INSERT when the intent carries no usable mode extra.
	 */
	private int mModeType = MODE_TYPE_INSERT;

	// Gui item
	private EditText txtNome;
	private EditText txtCognome;
	private EditText txtEmail;
	private EditText txtPassword;
	private EditText txtConfirmPassword;
	private LinearLayout llContent;
	private TextView txtMessage;

	// Activation code link
	private LinearLayout llActivationCode;
	private TextView txtClickHereForActivationCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set view and layout item
		setContentView(R.layout.frm_b2c_signup);
		setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		// get metadata
		try {

			// Recupero il tipo di modalita' ricevuta
			Intent intent = getIntent();
			// With no extras getExtras() returns null, and with the key missing the null Integer
			// fails on unboxing; either exception is swallowed and the mode stays insert.
			mModeType = (Integer) intent.getExtras().get(KEY_EXTRA_MODE_TYPE);

		} catch (Exception e) {
		}

		AppGuiCustomization vc = AppGuiCustomization.getInstance();

		llContent = (LinearLayout) findViewById(R.id.content_layout);

		// Cropper
		llCropper = (LinearLayout) findViewById(R.id.llCropper);
		llCropper.setVisibility(View.GONE);
		cropImage = (CropImageView) findViewById(R.id.cropImage);

		// Form
		scrollRegister = (ScrollView) findViewById(R.id.scrollRegister);
		scrollRegister.setVisibility(View.VISIBLE);

		// Profile photo
		imgProfile = (CircleImageView) findViewById(R.id.imgProfile);
		// The accent colour from AppGuiCustomization is reused for the photo border, the button
		// and every child of scrollRegister.
		imgProfile.setBorderColor(vc.getAccentColor());
		imgProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				takeOrPickPhoto(FrmSignup.this);
			}
		});

		// Controls
		txtNome = (EditText) findViewById(R.id.txtNome);
		txtCognome = (EditText) findViewById(R.id.txtCognome);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtConfirmPassword = (EditText) findViewById(R.id.txtConfirmPassword);

		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setBackgroundColor(vc.getAccentColor());
		// The text colour follows the primary colour's darkness, although the button background is
		// the accent colour.
		btnRegister.setTextColor(ColorHelper.isDark(vc.getPrimaryColor())?Color.WHITE:Color.BLACK);
		// Must run after the mode has been read from the intent, or the label would always be the
		// insert one.
		btnRegister.setText((mModeType == MODE_TYPE_INSERT)?R.string.lblSignupRegister:R.string.lblSignupUpdate);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// validate marks only the first failing field with an error and returns, so the
				// user fixes fields one at a time.
				if (validate()) {
					if (mModeType == MODE_TYPE_INSERT)
						signup();
					else
						updateUserProfile();
				}
			}
		});
		// Darkens the button while pressed and restores it on release; returning false leaves the
		// event unconsumed so the click listener still fires.
		btnRegister.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnRegister.setBackgroundColor(ColorHelper.getDarkerColor(vc.getAccentColor()));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnRegister.setBackgroundColor(vc.getAccentColor());
				}
				return false;
			}
		});

		llActivationCode = (LinearLayout) findViewById(R.id.llActivationCode);
		llActivationCode.setVisibility(View.GONE);
		if (mModeType == MODE_TYPE_EDIT)
			llActivationCode.setVisibility(View.GONE);

		// Opens ActivationDialog; both of its listener callbacks have empty bodies, so nothing on
		// this form changes when it closes.
		txtClickHereForActivationCode = (TextView) findViewById(R.id.txtClickHereForActivationCode);
		txtClickHereForActivationCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showActivationDialog();
			}
		});

		// Message
		txtMessage = (TextView) findViewById(R.id.txtMessage);

		txtMessage.setText("");
		mUiMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int msgType = msg.what;
				// Whitespace-only or empty text is dropped after trimming, so a listener can post
				// "" without touching the current message.
				String sMsg = StringUtils.trim((String) msg.obj);
				if (sMsg.length() > 0) {
					switch (msgType) {
					case MSG_TYPE_BOTTOMTEXT:
						txtMessage.setText(sMsg);
						break;
					case MSG_TYPE_SNACKBAR:
						// Anchored to llContent, the layout that holds both the form and the
						// cropper.
						Snackbar sb = Snackbar.make(llContent, sMsg, Snackbar.LENGTH_SHORT);
						sb.show();
						break;
					case MSG_TYPE_TOAST:
						showMessage(sMsg);
						break;
					default:
						break;
					}
				}

			}
		};

		// Set accent color to all components
		ColorHelper.applyAccentColor(scrollRegister, vc.getAccentColor());

		// Valorizzo i campi dai parametri (solo per l'update)
		setValueFromConfig();

	}



	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected boolean isAutoSyncForm() {
		// Reports false to FrmModel for this form.
		return false;
	}

	/* *********************************************
	 * Ciclo di vita standard form
	 * *********************************************
	 */

	@Override
	public void onStart() {
		super.onStart();
	}

	/* *********************************************
	 * Menu opzioni
	 * *********************************************
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Crop done
		mnuCropDone = menu.add(0, 1, 1, R.string.lblDone);
		// Declared always-shown with text, but hidden right away until performCrop makes it
		// visible.
		MenuItemCompat.setShowAsAction(mnuCropDone, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		mnuCropDone.setVisible(false); // appare solo guardando la schermata del crop
		// Returns the base class result, which controls whether the menu is displayed.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the Done item triggers work; true is returned for every item, so the superclass
		// never sees any selection.
		if (item.getItemId() == mnuCropDone.getItemId()) {
			cropDone();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// Back finishes the form without saving anything, even while the cropper is showing;
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			bRet = true; // level up
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	/* *********************************************
	 * Gestione evento foto scattata dalla camera
	 * *********************************************
	 */

	@Override
	public void onPhoto(Bitmap bitmap) {
		// Receives the bitmap from the takeOrPickPhoto flow started by tapping imgProfile and
		// hands it to the cropper instead of using it directly.
		performCrop(bitmap);
	}

	/* *********************************************
	 * Activation dialog
	 * *********************************************
	 */
	private void showActivationDialog() {
		// Built on this activity and shown on demand; the empty callbacks mean activation through
		// the dialog does not close or refresh this form.
		ActivationDialog activationDialog = new ActivationDialog(this);
		activationDialog.setActivationDialogListener(new ActivationDialogListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onActivated() {

			}
		});
		activationDialog.show();
	}

	/* *********************************************
	 * Gestione valori di default form
	 * *********************************************
	 */
	private void setValueFromConfig() {
		// Fills the fields only in edit mode; in insert mode the layout's empty fields are left as
		// they are.
		AppParams p = AppParams.getInstance();

		if (mModeType == MODE_TYPE_EDIT) {
			// Utente gia' registrato, valorizzo la gui con i dati ottenuti dall'appconfig

			String nome = p.getStringValue("nome");
			String cognome = p.getStringValue("cognome");
			String email = p.getStringValue("email");
			String pwd = p.getStringValue("serverpwd");
			String serverUser = p.getStringValue("serveruser");

			txtNome.setText(nome);
			txtCognome.setText(cognome);
			// An empty stored email falls back to the server user, the same fallback validate
			// applies, so an untouched field compares equal there.
			if (email.isEmpty()) {
				txtEmail.setText(serverUser);
			} else {
				txtEmail.setText(email);
			}
			// Email and both password fields are locked, so in edit mode their values always match
			// the stored ones and pass validation.
			txtEmail.setEnabled(false);
			txtPassword.setText(pwd);
			txtPassword.setEnabled(false);
			txtConfirmPassword.setText(pwd);
			txtConfirmPassword.setEnabled(false);

			// The stored photo is the Base64 JPEG text written by getBase64DecodedProfileImg; if
			// decoding throws, the layout's default image stays.
			if (p.getStringValue("profilephoto").length() > 0) {
				try {
					String sImg = p.getStringValue("profilephoto"); // contiene l'immagine in base 64
					byte[] bImg = Base64Utils.decode(sImg);
					Bitmap img = BitmapFactory.decodeByteArray(bImg, 0, bImg.length);
					imgProfile.setImageBitmap(img);
				} catch (Exception e) {
				}
			}

		}

	}

	/* *********************************************
	 * Gestione CropImageView (image cropping)
	 * *********************************************
	 */
	// Disabilita la modalità scroll dello schermo e attiva il cropping
	private boolean performCrop(Bitmap bmp) {
		// bRet is never changed, so the method returns false; onPhoto ignores the result.
		boolean bRet = false;

		// Attiva il cropper
		llCropper.setVisibility(View.VISIBLE);
		scrollRegister.setVisibility(View.GONE);

		// Abilita il menu done
		mnuCropDone.setVisible(true);

		// The cropper gets the full bitmap; the visible crop rectangle decides what cropDone
		// copies back.
		cropImage.setImageBitmap(bmp);

		return bRet;
	}

	/**
	 * Restores the form and hides Done, then puts getCroppedImage() into imgProfile, which
	 * getBase64DecodedProfileImg later reads.
	 */
	private void cropDone() {

		// Disattiva il cropper
		llCropper.setVisibility(View.GONE);
		scrollRegister.setVisibility(View.VISIBLE);

		// Disabilita il menu done
		mnuCropDone.setVisible(false);

		// Assegno ad imgProfile l'immagine croppata
		imgProfile.setImageBitmap(cropImage.getCroppedImage());

	}

	/* *********************************************
	 * Gestione activation/signup
	 * *********************************************
	 */
	private boolean validate() {
		// Insert rules after trimming: name and surname at least 3 characters, a non-empty email
		// matching isValidEmail, a password of at least 6 and an identical confirmation; for
		// example a name of "Al" (2 characters) is rejected.
		if (mModeType == MODE_TYPE_INSERT) {
			// Validazione signup

			// Validazione nome
			String nome = StringUtils.trim(txtNome.getText().toString());
			if (nome.length() < 3) {
				txtNome.setError(getString(R.string.msgErrSignupNome));
				return false;
			}

			// Validazione cognome
			String cognome = StringUtils.trim(txtCognome.getText().toString());
			if (cognome.length() < 3) {
				txtCognome.setError(getString(R.string.msgErrSignupCognome));
				return false;
			}

			// Validazione email
			String email = StringUtils.trim(txtEmail.getText().toString());
			if ((email.length() == 0) || !isValidEmail(email)) {
				txtEmail.setError(getString(R.string.msgErrSignupEmail));
				return false;
			}

			// Validazione password
			String password = StringUtils.trim(txtPassword.getText().toString());
			if (password.length() < 6) {
				// The format argument 6 fills the minimum length placeholder in the resource
				// string, matching the check above.
				txtPassword.setError(String.format(getString(R.string.msgErrSignupPassword), 6)); // password minima lunga 6
				return false;
			}

			// Validazione cpassword
			String confirmPassword = StringUtils.trim(txtConfirmPassword.getText().toString());
			if (!confirmPassword.equals(password)) {
				txtConfirmPassword.setError(String.format(getString(R.string.msgErrSignupConfirmPassword), 6)); // password minima lunga 6
				return false;
			}

		} else if (mModeType == MODE_TYPE_EDIT) {
			// Validazione update utente

			AppParams p = AppParams.getInstance();

			String origNome = p.getStringValue("nome");
			String origCognome = p.getStringValue("cognome");
			String origEmail = p.getStringValue("email");
			String origPwd = p.getStringValue("serverpwd");

			// Se email e' vuota, l'email coincide con l'username
			if (origEmail.isEmpty()) {
				origEmail = p.getStringValue("serveruser");
			}

			// Validazione nome
			String nome = StringUtils.trim(txtNome.getText().toString());
			// In edit mode a field is checked only when changed: a stored 2-character name that is
			// left alone passes, while editing it to another 2-character name fails.
			if (!origNome.equals(nome) && (nome.length() < 3)) {
				txtNome.setError(getString(R.string.msgErrSignupNome));
				return false;
			}

			// Validazione cognome
			String cognome = StringUtils.trim(txtCognome.getText().toString());
			if (!origCognome.equals(cognome) && (cognome.length() < 3)) {
				txtCognome.setError(getString(R.string.msgErrSignupCognome));
				return false;
			}

			// Validazione email
			String email = StringUtils.trim(txtEmail.getText().toString());
			if (!origEmail.equals(email) && ((email.length() == 0) || !isValidEmail(email))) {
				txtEmail.setError(getString(R.string.msgErrSignupEmail));
				return false;
			}

			// Validazione password
			String password = StringUtils.trim(txtPassword.getText().toString());
			// The confirmation field is not compared in this branch; both password fields are
			// disabled in edit mode.
			if (!origPwd.equals(password) && (password.length() < 6)) {
				txtPassword.setError(String.format(getString(R.string.msgErrSignupPassword), 6)); // password minima lunga 6
				return false;

			}

		}
		// Also reached for any mode other than insert or edit, which passes with no checks.
		return true;
	}

	private void message(String msg, int msgType) {
		// Whichever thread calls this, the view change happens on the looper of the thread that
		// built mUiMessageHandler, the main thread in onCreate.
		Message hMsg = mUiMessageHandler.obtainMessage();
		hMsg.what = msgType;
		hMsg.obj = msg;

		mUiMessageHandler.sendMessage(hMsg);
	}

	private boolean isValidEmail(String email) {
		// Requires a local part of letters, digits, underscore, hyphen or plus with optional
		// dot-separated groups, then one domain label, optional dotted labels and a final label of
		// at least two letters; a host ending in ".c" fails, one ending in ".co" passes. The
		// pattern is recompiled on every call.
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Returns the Base64 text of the shown photo, or "" when imgProfile has no drawable, holds a
	 * drawable that is not a BitmapDrawable, or any step throws.
	 */
	private String getBase64DecodedProfileImg() {
		String decodedPhotoProfile = "";
		try {
			// Preparo la stringa che indica l'immagine del profilo
			Bitmap profileBitmap = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();
			if (profileBitmap != null) {
				// Porto l'immagine a 300x300
				profileBitmap = BitmapUtils.createScaledBitmap(profileBitmap, AppGlobalConstant.PROFILE_PHOTO_SIZE, AppGlobalConstant.PROFILE_PHOTO_SIZE, BitmapUtils.SCALE_EXACT);

				// Converto l'immagine in base64
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// JPEG quality 80 keeps the Base64 string smaller than a lossless encoding of the
				// same square would.
				profileBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				decodedPhotoProfile = Base64Utils.encode(bos.toByteArray());

				// Logs the length of the Base64 text, not the byte count of the image.
				Log.println("Decoded profile photo size: " + decodedPhotoProfile.length());
			}
		} catch (Exception e) {
		}
		return decodedPhotoProfile;
	}

	/**
	 * The handlers are created first because the listeners below post to them; each step of
	 * signup, sync signup and activation starts only from the previous step's callback.
	 */
	private void signup() {
		final Handler activationHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				activation();
			}
		};

		final Handler syncSignupHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Start sync signup
				final AppSyncProcess asp = AppSyncProcess.getInstance();
				asp.startSignup(FrmSignup.this, new SyncProcessSignupListener() {
					@Override
					public void onSyncProcessStartSync() {
						message(getString(R.string.msgSignupSyncServerConnection), MSG_TYPE_BOTTOMTEXT);
					}

					@Override
					public void onSyncProcessShowMessage(String serverMessage) {
					}

					@Override
					public void onSyncProcessEndSignup(boolean signedup) {
						// Activation is posted whatever the signedup flag says.
						activationHandler.sendEmptyMessage(0);
					}
				});
			}
		};

		// Registrazione utente
		AppActivationProcess ap = AppActivationProcess.getInstance();
		// The same shared AppActivationProcess instance later gets a different listener in
		// activation(), set before activate is called.
		ap.setActivationProcessListener(new ActivationProcessListener() {
			@Override
			public void onStart() {
				message(getString(R.string.msgSignupActivationServerConnection), MSG_TYPE_BOTTOMTEXT);
			}

			@Override
			public void onCreateConnection() {
			}

			@Override
			public void onCreateConnectionError() {
				message(getString(R.string.msgSignupActivationServerConnectionError), MSG_TYPE_BOTTOMTEXT);
			}

			@Override
			public void onCreateConnectionDone() {
			}

			@Override
			public void onActivationError() {
				message(getString(R.string.msgSignupActivationError), MSG_TYPE_BOTTOMTEXT);
			}

			@Override
			public void onActivationAlreadyActivatedError() {
			}

			@Override
			public void onActivationAlreadySignupError() {
				message(getString(R.string.msgSignupAlreadySignupError), MSG_TYPE_BOTTOMTEXT);
			}

			@Override
			public void onEnd(boolean doneOk) {
			}

			@Override
			public void onSignupDone(String serverUrl, String user, String pwd, String area) {
				AppParams.getInstance().setValue("serverurl", StringUtils.trim(serverUrl));
				// Runs after the empty server URL below has been stored, so the trimmed URL from
				// the server replaces it before the sync signup is posted.
				syncSignupHandler.sendEmptyMessage(0);
			}

			@Override
			public void onActivationDone(String serverUrl, String user, String pwd, String area) {
				// Attivazione ok
			}
		});

		// Encoded before the fields are read so the same text is both stored in AppParams and kept
		// for later display in edit mode.
		String decodedPhotoProfile = getBase64DecodedProfileImg();

		// Recupero le informazioni inserite dall'utente
		String nome = StringUtils.trim(txtNome.getText().toString());
		String cognome = StringUtils.trim(txtCognome.getText().toString());
		String email = StringUtils.trim(txtEmail.getText().toString());
		String password = StringUtils.trim(txtPassword.getText().toString());
		// Customer name, server URL and area are sent empty; the activation server answers with the server URL.
		String customerName = "";
		String syncServerURL = "";
		String area = "";

		// Aggiorno le AppParams
		AppParams p = AppParams.getInstance();
		// Stored before the signup request starts; setValueFromConfig and validate read these keys
		// back in edit mode.
		p.setValue("nome", nome);
		p.setValue("cognome", cognome);
		p.setValue("email", email);
		p.setValue("profilephoto", decodedPhotoProfile);

		// The email doubles as the server user, so activation() later builds its code from the
		// email typed here.
		p.setValue("serverurl", syncServerURL);
		p.setValue("serveruser", email);
		p.setValue("serverpwd", password);
		p.setValue("serverarea", area);

		// Avvio processo signup
		ap.signup(nome, cognome, email, password, customerName, syncServerURL, area);



	}

	/**
	 * Runs only after the sync signup has ended; the code is built from the stored server user.
	 */
	private void activation() {

		AppParams p = AppParams.getInstance();

		// Activation code
		String activationCode = p.getStringValue("serveruser") + "|";

		final Handler finishActivationHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				FrmSignup.this.finish();
			}
		};

		AppActivationProcess ap = AppActivationProcess.getInstance();
		// Only onActivationDone has a body; on any error the form stays open showing whatever text
		// the signup listeners last posted.
		ap.setActivationProcessListener(new ActivationProcessListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onCreateConnection() {
			}

			@Override
			public void onCreateConnectionError() {
			}

			@Override
			public void onCreateConnectionDone() {
			}

			@Override
			public void onActivationError() {
			}

			@Override
			public void onActivationAlreadyActivatedError() {
			}

			@Override
			public void onActivationAlreadySignupError() {
			}

			@Override
			public void onEnd(boolean doneOk) {
			}

			@Override
			public void onActivationDone(String serverUrl, String user, String pwd, String area) {
				// The toast is posted before the finish handler, so it is queued ahead of closing
				// the form.
				message(getString(R.string.msgSignupUserActivated), MSG_TYPE_TOAST);
				finishActivationHandler.sendEmptyMessage(0);
			}

			@Override
			public void onSignupDone(String serverUrl, String user, String pwd, String area) {

			}
		});
		ap.activate(activationCode);
	}

	private void updateUserProfile() {
		// Disabled to stop repeat taps; only the end callback re-enables it, just before the form
		// closes.
		btnRegister.setEnabled(false);

		// Preparo la stringa che indica l'immagine del profilo
		String decodedPhotoProfile = getBase64DecodedProfileImg();


		// Recupero i dati modificati
		String nome = StringUtils.trim(txtNome.getText().toString());
		// Email and password are not read here, since both fields are locked in edit mode.
		String cognome = StringUtils.trim(txtCognome.getText().toString());

		AppParams p = AppParams.getInstance();
        // Only name, surname and photo are written, and this happens before the sync starts, so
        // the local values change even if the update later fails.
        p.setValue("nome", nome);
        p.setValue("cognome", cognome);
		p.setValue("profilephoto", decodedPhotoProfile);

		// Avvio processo aggiornamento profilo
		final Handler finishUpdateUserProfileHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				btnRegister.setEnabled(true);
				FrmSignup.this.finish();
			}
		};
		final AppSyncProcess as = AppSyncProcess.getInstance();
		as.startUpdateUserProfile(this, new SyncProcessUpdateUserProfileListener() {
			@Override
			public void onSyncProcessStartSync() {
				message(getString(R.string.msgSignupSyncServerConnection), MSG_TYPE_BOTTOMTEXT);
			}

			@Override
			public void onSyncProcessShowMessage(String serverMessage) {
				// Any server message is shown as the generic connection error string; the
				// serverMessage text itself is not displayed.
				message(getString(R.string.msgSignupSyncServerConnectionError), MSG_TYPE_BOTTOMTEXT);
			}

			@Override
			public void onSyncProcessEndUpdateUserProfile(boolean updated) {
				// The toast appears only on success, but the form finishes in both cases.
				if (updated) {
					message(getString(R.string.msgSignupUpdatedUserProfile), MSG_TYPE_TOAST);
				}
				finishUpdateUserProfileHandler.sendEmptyMessage(0);
			}
		});
	}



}
