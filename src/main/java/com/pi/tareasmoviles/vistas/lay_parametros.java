/*
 * Shows the system connection settings (primary and secondary server, port, vendor, time zone)
 * from the model's system record in disabled fields, with a cancel button that closes the screen.
 * The fields are looked up and refilled on every onResume, so they show the record as it is each
 * time the screen comes to the foreground. grabar writes the system record back through the model.
 */
package com.pi.tareasmoviles.vistas;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;

public class lay_parametros extends AppCompatActivity {

	EditText edit_server_primario;
	EditText edit_server_secundario;
	EditText edit_server_port;
	EditText edit_vendor;
	EditText edit_timezone;
	private Button button_cancelar_parametros;

	ModelFacade modelFacade;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_parametros);
		
		// Obtained in onCreate so it is ready before onResume reads the system record.
		modelFacade = ((app_pm) getApplication()).getModelo();
		
	}

	@Override
	public void onBackPressed() {

		finish();

		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		// Each resume looks up the views again, sets the cancel listener again and reloads the
		// values.
		try {
			levantarXML();
			asignarXML();
			
			// Hides the soft keyboard for the window holding the primary server field.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_server_primario.getWindowToken(), 0);
		} catch (ApplicationException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
		super.onResume();
	}

	private void asignarXML() throws ApplicationException {
		edit_server_primario.setText(modelFacade.getSistema().getServerPrimario());
		edit_server_secundario.setText(modelFacade.getSistema().getServerSecundario());
		edit_server_port.setText(modelFacade.getSistema().getServerPort());
		edit_vendor.setText(modelFacade.getSistema().getVendor());
		edit_timezone.setText(modelFacade.getSistema().getTimeZone());
	}	
	
	private void levantarXML(){
		edit_server_primario = (EditText) findViewById(R.id.edit_server_primario);
		edit_server_secundario = (EditText) findViewById(R.id.edit_server_secundario);
		edit_server_port = (EditText) findViewById(R.id.edit_server_port);
		edit_vendor = (EditText) findViewById(R.id.edit_vendor);
		edit_timezone = (EditText) findViewById(R.id.edit_timezone);
		
		// Disabled so the values are shown but cannot be edited.
		edit_server_primario.setEnabled(false);
		edit_server_secundario.setEnabled(false);
		edit_server_port.setEnabled(false);
		edit_vendor.setEnabled(false);
		edit_timezone.setEnabled(false);
		
		button_cancelar_parametros = (Button) findViewById(R.id.button_cancelar_parametros);
		//boton cancelar
		button_cancelar_parametros.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Always accepts the data.
	 */
	protected boolean datosOK(){
		return true;
	}

	protected void grabar() {

		try {
			
			// Writes back the record exactly as getSistema returns it; the text in the fields is
			// not read here.
			modelFacade.updateSistema(modelFacade.getSistema());
			
		} catch (ApplicationException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

}
