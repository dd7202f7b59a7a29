/*
 * Customer-management menu. It shows the company and operator names, offers an options menu that
 * opens the settings screen, and routes its three buttons to the route map, the customer search or
 * the list of performed operations. Before each move it finishes itself and sets static flags on
 * ModelFacade and App. Each time it starts without a started workday, it closes and returns to the
 * login screen.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;

public class lay_gestion_clientes extends	AppCompatActivity {
	private Button button_mapa_rutas;
	private Button button_buscar_cliente;
	private Button button_operaciones;
	private TextView text_empresa_main;
	private TextView text_operador_main;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_gestion_clientes);
		// An empty title leaves the action bar without title text.
		getSupportActionBar().setTitle("");
		levantarXML();
		asignarBotones();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_config, menu);
		return true;
	}
	  
	
	@Override
	public void onStart() {
			super.onStart();
		try {
			// Checked in onStart rather than onCreate, so coming back to this screen after the
			// workday has closed also leads to login. Any exception only finishes the activity.
			if((((app_pm)getApplication()).getModelo().getPreventista().getJornadaIniciada()==false)){
				this.finish();
				Intent intent=new Intent(lay_gestion_clientes.this,lay_login.class);
				// CLEAR_TOP removes the activities above an existing instance of the target in the
				// task instead of stacking another one on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			
		} catch (ApplicationException e){
			this.finish();			
		}catch (Exception e) {		
			this.finish();	
		}
	}
	@Override
	   public boolean onOptionsItemSelected(MenuItem item) {
		 // Only the ic_prefs item opens a screen, but every item is reported as handled by
		 // returning true.
		 if (item.getItemId() == R.id.ic_prefs) {
			 Intent intent = new Intent(this, lay_configuracion.class);
			 this.startActivity(intent);
		 }
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Back leads to lay_main with CLEAR_TOP rather than to whichever screen came before.
		this.finish();
		Intent intent=new Intent(lay_gestion_clientes.this,lay_main.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		super.onBackPressed();
	}
	
	private void asignarBotones() {
		button_mapa_rutas.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
					// Both operation flags are cleared before the route map is opened.
					ModelFacade.OPERACIONES = false;
					ModelFacade.OPERACIONES_MAIN = false;
					lay_gestion_clientes.this.finish();
	               	Intent intent=new Intent(lay_gestion_clientes.this,lay_mapa_rutas.class);
	               	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	               	startActivity(intent);								
			}
		});
		
		button_buscar_cliente.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				((lay_gestion_clientes.this)).finish();										
				// The customer search starts with BUSQUEDA_MAIN set and both operation flags
				// cleared.
				App.BUSQUEDA_MAIN = true;
				ModelFacade.OPERACIONES = false;
				ModelFacade.OPERACIONES_MAIN = false;
				Intent intent = new Intent(lay_gestion_clientes.this, lay_busqueda_cliente.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				(lay_gestion_clientes.this).startActivity(intent);
			}
		});
		
		button_operaciones.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				lay_gestion_clientes.this.finish();
				// The operations list opens with OPERACIONES and OPERACIONES_MAIN set,
				// MENU_CLIENTE cleared, state -1 and no selected customer.
				ModelFacade.OPERACIONES = true;
				ModelFacade.MENU_CLIENTE = false;
				ModelFacade.OPERACIONES_ESTADO = -1;
				ModelFacade.OPERACIONES_MAIN = true;
				((app_pm)(lay_gestion_clientes.this).getApplication()).setCliente(null);
				Intent intent = new Intent(lay_gestion_clientes.this, lay_listadoOperacionesRealizadas.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				(lay_gestion_clientes.this).startActivity(intent);
			}
		});

	}
	
	/**
	 * Binds the views, which asignarBotones needs, then fills each header text only when
	 * getSistema() or getPreventista() is non-null. Any exception is shown as a toast and leaves
	 * the layout texts.
	 */
	private void levantarXML() {
		ModelFacade modelo = ((app_pm)(lay_gestion_clientes.this).getApplication()).getModelo();
		button_mapa_rutas = (Button)findViewById(R.id.button_mapa_rutas);
		button_buscar_cliente = (Button)findViewById(R.id.button_buscar_cliente);
		button_operaciones = (Button)findViewById(R.id.button_operaciones);
		text_empresa_main = (TextView)findViewById(R.id.text_empresa_main);
		text_operador_main = (TextView)findViewById(R.id.text_operador_main);
		try {		    	
			if(modelo.getSistema() != null) {			
				text_empresa_main.setText(modelo.getSistema().getNombreEmpresa());
			}	    	
			if(modelo.getPreventista() != null) {
				text_operador_main.setText(modelo.getPreventista().getNombre());
			}
		} catch (ApplicationException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
