/*
 * Runs the login screen. On creation it binds the views and fills the IMEI field, first from the
 * stored system record and then from the phone's TelephonyManager, asking for READ_PHONE_STATE
 * when needed. It then either jumps straight to lay_main when the stored operator's workday is
 * already started, or pre-fills the user name. A usable IMEI starts a one-time version check
 * through the application's ModelFacade; the result comes back in onFinish and is saved in
 * HelperPrefs under "validar". The login button sends user, password, IMEI and the IMEI field's
 * enabled state to ModelFacade.login, and shows a toast on any exception.
 */
package com.pi.tareasmoviles.vistas;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.HelperPrefs;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.networktask.ValidarVersion;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.OperadorMovil;

public class lay_login extends AppCompatActivity implements ValidarVersion.ValidarVersionListener {
	private EditText		edit_usuario;
	private EditText		edit_clave;
	private EditText		edit_imei;
	private Button			button_login;
	private ImageView	image_producto;
	ProgressDialog pd;
	/**
	 * True means no version check should start. validarVersion sets it to true before calling the
	 * model, so the check runs at most once per activity instance.
	 */
	private boolean		version_validada = false;
	HelperPrefs hp ;
	Button button_demo;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hp = new HelperPrefs(this);
		// The stored "validar" flag is inverted. When onFinish last saved true, this starts false
		// and a new check may run; when it saved false, the check is skipped.
		version_validada = !hp.getBoolean("validar");
		this.setContentView(R.layout.lay_login);

		// levantarXML must follow setContentView because it looks up views. asignarEventos must
		// come after both because it uses button_demo and button_login, which are set in
		// levantarXML.
		levantarXML();
		asignarEventos();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// pd is created in validarVersion and handed to the model, so it is dismissed here to keep
		// the dialog from outliving the window.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Null, empty and fifteen-zero IMEIs are ignored, so only a real id starts the remote check. A
	 * fresh ProgressDialog is made for each check, and this activity is passed as listener so
	 * onFinish receives the outcome.
	 */
	private void validarVersion(String IMEI) {
		if (IMEI == null) {
			return;
		}
		
		try {
			if (IMEI.equalsIgnoreCase("")) {
				return;
			}
			
			if (IMEI.equalsIgnoreCase("000000000000000")) {
				return;
			}
			
			if (!version_validada) {
				version_validada = true;
				pd = new ProgressDialog(this);
				((app_pm)this.getApplication()).getModelo().validarVersion(this, pd, IMEI, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	private void asignarEventos() {

		// The demo button is hidden in levantarXML and becomes visible only when onFinish receives
		// true.
		button_demo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

					finish();
					startActivity(new Intent(lay_login.this, lay_demo.class));

			}

		});
		button_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ModelFacade modelFacade = null;

				// Both fields must be non-blank after trimming, but the untrimmed text is what
				// gets passed to login.
				if (edit_usuario.getText().toString().trim().length() > 0 && edit_clave.getText().toString().trim().length() > 0) {						

					try {
						
						modelFacade = ((app_pm)getApplication()).getModelo();
						// edit_imei.isEnabled() tells the model whether the IMEI was typed by the
						// user (enabled) or filled in from the stored record or device (disabled).
						modelFacade.login(edit_usuario.getText().toString(), edit_clave.getText().toString(), edit_imei.getText().toString(), edit_imei.isEnabled(), lay_login.this);

					} catch (ApplicationException e) {

						// The toast joins the login-error string with the exception message. If
						// showing it throws, the fallback only logs and refocuses the user field.
						try {
							Toast.makeText(getApplicationContext(), getString(R.string.text_login_incorrecto)+e.getMessage(), Toast.LENGTH_SHORT).show();
							edit_usuario.requestFocusFromTouch();
							e.printStackTrace ();
						} catch (Exception e1) {
							D.L (" Version incorrecta-----------------------");
							edit_usuario.requestFocusFromTouch();
							e1.printStackTrace();
						}
					} catch (Exception e) {
						
						try {
							Toast.makeText(getApplicationContext(), getString(R.string.text_login_incorrecto)+e.getMessage(), Toast.LENGTH_SHORT).show();
							edit_usuario.requestFocusFromTouch();
							e.printStackTrace ();
						} catch (Exception e1) {
							D.L (" Version incorrecta-----------------------");
							edit_usuario.requestFocusFromTouch();
							e1.printStackTrace();
						}

					}
				} else {
					Toast.makeText (getApplicationContext (), R.string.text_error_completar_datos, Toast.LENGTH_SHORT).show();
					edit_usuario.requestFocusFromTouch();
				}
				
			}

		});
	}
	
	private void levantarXML() {
		this.edit_usuario = (EditText) findViewById(R.id.edit_usuario_login);
		this.edit_clave = (EditText) findViewById(R.id.edit_clave_login);
		
		this.edit_clave.setTypeface(Typeface.DEFAULT);
		this.edit_clave.setTransformationMethod(new PasswordTransformationMethod());
		
		this.edit_imei =  (EditText) findViewById(R.id.edit_imei_login);
		this.button_login = (Button) findViewById(R.id.button_login);
		this.image_producto = (ImageView) findViewById(R.id.image_producto);
		button_demo = (Button) findViewById(R.id.button_demo);
		button_demo.setVisibility(View.GONE);
		ModelFacade modelFacade = ((app_pm)this.getApplication()).getModelo();
		// IMEI lookup order: stored system record first, then the device. A blank value counts as
		// missing.
		String IMEI = "";
		
		try	{
			if (modelFacade != null) {
				if (modelFacade.getSistema() != null) {
					IMEI = modelFacade.getSistema().getImei();
				} else {
					IMEI = "";
				}
			}
		} catch (ApplicationException e2) {
			e2.printStackTrace();
		}
		if (IMEI.trim().equalsIgnoreCase("")) {
			IMEI = null;
		}
		
		if (IMEI == null) {
			// loadIMEI gives the device IMEI, null when the device value is unusable, or the
			// sentinel string when permission was just requested. In the sentinel case the field
			// shows that text locked until onRequestPermissionsResult replaces it.
			IMEI = loadIMEI();
		}
		
		// With no IMEI the field is left empty and editable for manual entry; any other value is
		// shown read-only.
		if (IMEI == null) {
			this.edit_imei.setText("");
			this.edit_imei.setEnabled(true);
		} else {
			this.edit_imei.setText(IMEI);
			this.edit_imei.setEnabled(false);
		}

			
		try {
			if (modelFacade.getSistema() != null) {
				if (modelFacade.getSistema().getVendor().trim().equalsIgnoreCase("MOVISTAR")) {
					image_producto.setImageDrawable(getResources().getDrawable(R.drawable.logo_movistar));
				}
			}
			
			// If the stored operator's workday is already started, login is skipped: this activity
			// finishes and lay_main opens.
			OperadorMovil preventista = modelFacade.getPreventista();
			
			if (preventista != null) {
				if (preventista.getJornadaIniciada()) {
					finish();
					startActivity(new Intent(lay_login.this, lay_main.class));
				} else {
					this.edit_usuario.setText(preventista.getUsuario().trim());
					this.edit_clave.requestFocusFromTouch();
					// Placeholder returned by loadIMEI while the permission is pending
					if (IMEI != "SAFE_PARCELABLE_NULL_STRING") {
						validarVersion(IMEI);
					}
				}
			} else {
				// With no stored operator, focus goes to the user field and the version check
				// still runs with the resolved IMEI.
				this.edit_usuario.requestFocusFromTouch();
				if (IMEI != "SAFE_PARCELABLE_NULL_STRING") {
					validarVersion(IMEI);
				}
			}
						
			
		} catch (ApplicationException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace ();
		}
	
	}
	
	/**
	 * Returns getImei() only when READ_PHONE_STATE is already granted. Otherwise it starts the
	 * request and returns the sentinel, and the real value is handled later in
	 * onRequestPermissionsResult.
	 */
	public String loadIMEI() {

		// Check if the READ_PHONE_STATE permission is already available.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// READ_PHONE_STATE permission has not been granted.
			requestReadPhoneStatePermission();
		} else {
			// READ_PHONE_STATE permission is already been granted.
			return getImei();
		}
		return "SAFE_PARCELABLE_NULL_STRING";
	}
	
	
	private void requestReadPhoneStatePermission() {
		// When a rationale is due, a non-cancelable dialog is shown first. Its positive button
		// issues the same request code 100 as the direct path.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
			// Provide an additional rationale to the user.
			// This would happen if the user denied the permission previously.

			new AlertDialog.Builder(this)
				.setTitle(R.string.text_solicitud_permiso_title)
				.setMessage(R.string.text_solicitud_permiso_msg)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener() { // Called when the user accepts the rationale dialog
						public void onClick(DialogInterface dialog,	int which) {
							// request the permission.
							ActivityCompat.requestPermissions(lay_login.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
						}
					})
				.setIcon(R.drawable.logo_app)
				.show();
		} else {
			// READ_PHONE_STATE permission has not been granted yet. Request it directly.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
		}
	}

	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 100) {
			// Received permission result for READ_PHONE_STATE.
			// Check if the only required permission has been granted
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				String IMEI = getImei();
				
				if (IMEI != null) {
					this.edit_imei.setText(IMEI);
					this.edit_imei.setEnabled(false);
					validarVersion(IMEI);
				} else {
					this.edit_imei.setText("");
					this.edit_imei.setEnabled(true);
				}
				
			} else {
				this.edit_imei.setText("");
				this.edit_imei.setEnabled(true);
			}
		}
	}
	
	
	/**
	 * Normalises getDeviceId. Null, empty or fifteen zeros give null. A 14-character value gets a
	 * trailing "0" appended to reach 15. Any other length except 15 gives null. Any exception,
	 * such as a SecurityException without permission, also gives null.
	 */
	private String getImei () {

		try {
			TelephonyManager TM = (TelephonyManager) getSystemService (Context.TELEPHONY_SERVICE);
			String IMEI = TM.getDeviceId ();
			
			if (IMEI == null) {
				return null;
			}
			
			if (IMEI.equalsIgnoreCase("")) {
				return null;
			}
			
			if (IMEI.equalsIgnoreCase("000000000000000")) {
				return null;
			}
			
			if (IMEI.length() != 15) {
				if (IMEI.length() == 14) {
					IMEI += "0";
				}
				else {
					return null;
				}
			}
			
			return IMEI;
		} catch (Exception e) {
		}

		return null;

	}


	/**
	 * ValidarVersion callback. It persists the result under "validar" so the next onCreate knows
	 * whether to check again, and reveals the demo button only when the result is true.
	 */
	@Override
	public void onFinish(boolean validar) {
		hp.setBoolean("validar",validar);
		D.L ("onFinish validar " + validar );
		if (validar)
			button_demo.setVisibility(View.VISIBLE);
	}
}
