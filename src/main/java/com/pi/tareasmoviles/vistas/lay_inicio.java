/*
 * Start screen showing the company and operator names from the model, with a button to start the
 * workday, an exit button and a settings menu entry. onCreate hands the application context to
 * app_pm, loads the layout, fills the views and applies demo styling in levantarXML, then wires
 * the buttons in setupEventos. Starting a workday clears the stored preferences through
 * HelperPrefs and then asks the model to start it. The exit button opens the consulta screen in
 * demo mode and an exit dialog otherwise.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.HelperPrefs;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;

public class lay_inicio extends AppCompatActivity {

	private Button button_inicio_jornada;
	private Button button_salir;
	private TextView text_empresa_main;
	private TextView text_operador_main;
	private ImageView image_producto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((app_pm)getApplication()).setAppContext(getApplicationContext());
		// Runs after the application context has been stored in app_pm, so the model queries in
		// levantarXML come after that step.
		setContentView(R.layout.lay_inicio);
		getSupportActionBar().setTitle("");
		levantarXML();
		setupEventos();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_config, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if(item.getItemId()==R.id.ic_prefs){
			startActivity(new Intent(this, lay_configuracion.class));
		}
		// True is returned for every item, not only ic_prefs, so every selection is reported as
		// handled.
		return true;
	}
	
	private void setupEventos() {
		
		button_inicio_jornada.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				try {
					HelperPrefs helper = new HelperPrefs(lay_inicio.this);
					// The preferences are cleared before inicioJornada runs, so the new workday
					// starts without values saved in earlier sessions.
					helper.clearAll();
					((app_pm) lay_inicio.this.getApplication()).getModelo().inicioJornada(lay_inicio.this);
				} catch (ApplicationException e) {
					e.printStackTrace();
					// The error message is shown to the user as well as logged.
					App.T(getApplicationContext(), e.getMessage());
				}

			}
		});
		
		button_salir.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				new HelperPrefs(lay_inicio.this);
				// In demo mode the exit button leads to lay_consulta instead of offering to exit.
				if(((app_pm)lay_inicio.this.getApplication()).getModelo().esDemo(lay_inicio.this)){
					startActivity(new Intent(lay_inicio.this, lay_consulta.class));
				}else{
					new App.ExitDialogFragment(lay_inicio.this).show(getSupportFragmentManager(), "MyDialog");
				}
			}
		});
		
	}

	private void levantarXML() {
		ModelFacade modelo = ((app_pm)getApplication()).getModelo();
		button_inicio_jornada = (Button)findViewById(R.id.button_inicio_jornada);
		button_salir = (Button)findViewById(R.id.button_salir);
		text_empresa_main = (TextView)findViewById(R.id.text_empresa_main);
		text_operador_main = (TextView)findViewById(R.id.text_operador_main);
		image_producto = (ImageView)findViewById(R.id.image_producto);
		try {
			// Each field is set only when its source object is not null; otherwise the layout's
			// default text stays.
			if(modelo.getSistema()!=null) text_empresa_main.setText(modelo.getSistema().getNombreEmpresa());
			if(modelo.getPreventista()!=null)text_operador_main.setText(modelo.getPreventista().getNombre());
			// The vendor name is compared after trimming and ignoring case, so " movistar " also
			// swaps in that logo.
			if(modelo.getSistema()!=null && modelo.getSistema().getVendor().trim().equalsIgnoreCase("MOVISTAR")) image_producto.setImageDrawable(getResources().getDrawable(R.drawable.logo_movistar));
		} catch (ApplicationException e) {
			// If the model throws, a short toast shows the message and the remaining fields keep
			// their layout defaults.
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT ).show();
			e.printStackTrace();			
		}
		// In demo mode the exit button gets the demo text, color and background.
		if(modelo.esDemo(lay_inicio.this)){
			button_salir.setText(getResources().getString(R.string.button_finalizar_demo));
			button_salir.setTextColor(getResources().getColor(R.color.negro));
			button_salir.setBackground(getResources().getDrawable(R.drawable.button_drawable_demo));
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// super.onBackPressed is not called; the activity is finished and the whole task is sent
		// to the background.
		moveTaskToBack(true);
	}
	
}
