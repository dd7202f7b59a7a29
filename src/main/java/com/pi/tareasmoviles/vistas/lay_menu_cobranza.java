/*
 * Shows the current client's name, address, observations and total balance, and offers buttons to
 * list receipts, return to the client menu, start a payment on account, or ask the model to update
 * balances. The client comes from the app_pm application object. onCreate looks up the views in
 * levantarXML and then fills them and wires the buttons in asignarXML. The balance update reports
 * back through the TaskDelegate callbacks, where the client is read again from the application and
 * the balance label is redrawn.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.dialog.lay_datos_cliente;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.networktask.ActualizarSaldosTask;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ClienteMovil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class lay_menu_cobranza extends AppCompatActivity implements ActualizarSaldosTask.TaskDelegate {

	protected static final int DATE_DIALOG_ID = 1;
	
	private TextView text_nombre_cliente_nuevo_pago;
	private TextView text_direccion_cliente_nuevo_pago;
	private TextView text_obs_cliente_nuevo_pago;
	private LinearLayout ll_observaciones;
	private LinearLayout tabla_cobranza;
	private TextView text_deuda_total;
	private Button button_volver;
	private Button button_ver_saldos;
	private Button button_nuevo_pago;
	private Button button_actualiza_saldos;
	
	/**
	 * Client shown on screen, read from the application in onCreate and read again in
	 * onTaskEndWithResult, so the label reflects whatever client object the application holds
	 * after a balance update.
	 */
	private ClienteMovil cliente;
	
	protected ArrayList<String> errores = new ArrayList<String>();

	/**
	 * Formats with at most two decimals, no grouping and no trailing zeros, e.g. 1234.5 gives
	 * "1234.5" and 10.0 gives "10".
	 */
	private DecimalFormat df = new DecimalFormat("####.##");
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		D.L("************ ONCREATE PAGO ***********");
		
		setContentView(R.layout.lay_menu_cobranza);
		
		getSupportActionBar().setTitle("");
		
		// Must be set before asignarXML, which dereferences the client for every label and
		// listener.
		cliente = ((app_pm) getApplication()).getCliente();
		
		// levantarXML has to run first so the view fields are assigned before asignarXML uses
		// them; an ApplicationException from either is shown as a short toast.
		try {
			levantarXML();
			asignarXML();
		} catch (ApplicationException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
	}


	@Override
	public void onBackPressed() {
		D.L("************ ON BACK PAGO ***********");
		
		finish();

		super.onBackPressed();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_nuevo_pago, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the zoom item opens the client data dialog, but every item is reported as handled
		// by returning true.
		if (item.getItemId() == R.id.zoom) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			lay_datos_cliente d = new lay_datos_cliente();
			
			Bundle bundle = new Bundle();
			// The dialog receives the client's primary key under the key "origen".
			bundle.putInt("origen", cliente.getPrimaryKey());
			d.setArguments(bundle);
			
			d.show(ft, "dialog");
		}
		
		return true;
	}

	private void asignarXML() throws ApplicationException {
		D.L("************ ASIGNAR XML ***********");

		text_nombre_cliente_nuevo_pago.setText(cliente.getNombre());
		text_direccion_cliente_nuevo_pago.setText(cliente.getDomicilio());
		
		// With empty observations the whole observations row is hidden rather than showing a blank
		// text.
		if (cliente.getObservaciones().length() > 0){
			text_obs_cliente_nuevo_pago.setText(cliente.getObservaciones());
		}else{
			ll_observaciones.setVisibility(View.GONE);
		}
		
		tabla_cobranza.setVisibility(View.VISIBLE);
		
		refrescar();
		
		//boton ver saldos
		button_ver_saldos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(lay_menu_cobranza.this, lay_comprobantes.class);
				startActivity(intent);

			}
		});
		
		//boton volver
		button_volver.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(lay_menu_cobranza.this, lay_menu_cliente.class);
				// CLEAR_TOP removes the activities above an existing lay_menu_cliente in the task,
				// including this one; the client's address id is passed as "id".
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("id", cliente.getDomicilioClienteID());
				startActivity(intent);
			}
		});
		
		//boton actualiza saldos
		button_actualiza_saldos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					((app_pm) getApplication()).getModelo().actualizarSaldos(lay_menu_cobranza.this, lay_menu_cobranza.this, cliente, false);
				} catch (ApplicationException e) {
					App.T(getApplicationContext(), e.getMessage());
				}
			}
		});
		
		//boton nuevo pago a cuenta
		button_nuevo_pago.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(lay_menu_cobranza.this, lay_pago_terminado.class);
				startActivity(intent);
			}
		});
	}

	private void levantarXML() throws ApplicationException {
		//controles del layout
		text_nombre_cliente_nuevo_pago = (TextView) findViewById(R.id.text_nombre_cliente_nuevo);
		text_direccion_cliente_nuevo_pago = (TextView) findViewById(R.id.text_direccion_cliente_nuevo);
		text_obs_cliente_nuevo_pago = (TextView) findViewById(R.id.text_obs_cliente_nuevo);
		ll_observaciones = (LinearLayout) findViewById(R.id.ll_observaciones);
		tabla_cobranza = (LinearLayout) findViewById(R.id.tabla_cobranza);
		text_deuda_total = (TextView) findViewById(R.id.text_saldo_deudo_np);
		button_volver = (Button) findViewById(R.id.button_volver);
		button_ver_saldos = (Button) findViewById(R.id.button_ver_saldos);
		button_nuevo_pago = (Button) findViewById(R.id.button_pago_cuenta);
		button_actualiza_saldos = (Button) findViewById(R.id.button_actualiza_saldos);
	}
	
	/**
	 * Shows the back button when editing is disabled and hides it when enabled.
	 */
	private void setupEdits(boolean prmEnabled) {
		if (prmEnabled == false) {
			button_volver.setVisibility(View.VISIBLE);					
		} else {
			button_volver.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Writes the balance with a "$ " prefix using df, e.g. 250.5 becomes "$ 250.5".
	 */
	public void refrescar() throws ApplicationException {
		//Saldo total
		text_deuda_total.setText("$ " + df.format(cliente.getSaldo()));
	}

	@Override
	public void onTaskEndWithResult(Boolean success) {
		try {
			cliente = ((app_pm) getApplication()).getCliente();
			refrescar();
		} catch (ApplicationException e) {

		}
	}

	@Override
	public void onTaskFinishGettingData(Boolean success) {

	}
}
