/*
 * Lists the client's outstanding documents, filtered by two spinners for document type and point
 * of sale, and shows the sum of what is still owed on them. The client is read from the
 * application object. onCreate binds the views; asignarXML then fills both spinners from the
 * model, runs a first refrescarLista and attaches the listeners. Any spinner change, or the end of
 * a balance update reported through onTaskEndWithResult, runs refrescarLista again. refrescarLista
 * reads the current spinner positions and asks the model for the option arrays again each time, so
 * those arrays must line up with the spinner adapters built in asignarXML.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorComprobante;
import com.pi.tareasmoviles.adaptadores.AdaptadorPuntoVenta;
import com.pi.tareasmoviles.adaptadores.AdaptadorTipoComprobante;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.networktask.ActualizarSaldosTask;
import com.pi.tareasmoviles.util.Real;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ComprobanteMovil;
import com.pi.tareasmoviles.vo.TipoComprobanteMovil;

import java.text.DecimalFormat;

public class lay_comprobantes extends AppCompatActivity implements ActualizarSaldosTask.TaskDelegate {

	ModelFacade modelFacade;
	DecimalFormat df = new DecimalFormat("####.##");
	 
	private Spinner spinner_tipo_comprobante;
	private Spinner spinner_punto_venta;
	private TextView text_titulo_listado_generico;
	private ListView list_listado_generico;
	private TextView text_deuda_total;
	private ClienteMovil cliente;
	private Button button_actualiza_saldos;

	/**
	 * Reset to null on every refresh; it stays null when no client is set.
	 */
	private ComprobanteMovil[] comprobantes;
	
	/**
	 * refrescarLista sets this to false before every use, so the document adapter always receives
	 * false.
	 */
	boolean editable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		modelFacade = ((app_pm) getApplication()).getModelo();
		setContentView(R.layout.lay_comprobantes);

		levantarXML();
		asignarXML();
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent int_Siguiente;
		int_Siguiente = new Intent(this, lay_menu_cobranza.class);
		int_Siguiente.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(int_Siguiente);
		super.onBackPressed();
	}

	

	/**
	 * levanta los datos del xml a variables
	 */
	private void levantarXML() {
		spinner_tipo_comprobante = (Spinner) findViewById(R.id.spinner_tipocomprobante);
		spinner_punto_venta = (Spinner) findViewById(R.id.spinner_puntoventa);
		text_titulo_listado_generico = (TextView) findViewById(R.id.text_titulo_listado);
		list_listado_generico = (ListView) findViewById(R.id.list_listado);
		text_deuda_total = (TextView) findViewById(R.id.text_deuda_total);
		button_actualiza_saldos = (Button) findViewById(R.id.button_actualiza_saldos);
	}

	/**
	 * carga los filtros, el listado y los listeners de las vistas
	 */
	private void asignarXML() {
		// Carga los tipos de comprobante; el filtro solo se muestra si hay mas de una opcion
		AdaptadorTipoComprobante adaptador = null;
		try {
			adaptador = new AdaptadorTipoComprobante(
					getApplicationContext(),
					modelFacade.getTipoComprobantes(getString(R.string.text_tipo_comprobante)));
		} catch (ApplicationException e1) {
			e1.printStackTrace();
		}
		spinner_tipo_comprobante.setAdapter(adaptador);
		spinner_tipo_comprobante.setSelection(0);

		// With a single entry the spinner is hidden, its position stays 0, and refrescarLista
		// applies no filter for it.
		if (adaptador.getCount() > 1) {
			spinner_tipo_comprobante.setVisibility(Spinner.VISIBLE);
		} else {
			spinner_tipo_comprobante.setVisibility(Spinner.GONE);
		}

		// Carga los puntos de venta; el filtro solo se muestra si hay mas de una opcion
		AdaptadorPuntoVenta adaptador2 = null;
		try {
			adaptador2 = new AdaptadorPuntoVenta(
					getApplicationContext(),
					modelFacade.getPuntosDeVenta(getString(R.string.text_punto_venta)));
		} catch (ApplicationException e1) {
			e1.printStackTrace();
		}
		spinner_punto_venta.setAdapter(adaptador2);
		spinner_punto_venta.setSelection(0);

		if (adaptador2.getCount() > 1) {
			spinner_punto_venta.setVisibility(Spinner.VISIBLE);
		} else {
			spinner_punto_venta.setVisibility(Spinner.GONE);
		}
		
		text_titulo_listado_generico.setText(getString(R.string.text_comprobantes_adeudados));
		
		try {
			// The first load happens here, before the selection listeners below are attached.
			refrescarLista();
		} catch (ApplicationException e) {

			e.printStackTrace();
		}
		
		button_actualiza_saldos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// This activity is passed both as the context and as the task delegate, so the
					// finished update comes back to onTaskEndWithResult, which reloads the list. A
					// failure to start is shown as a message.
					modelFacade.actualizarSaldos(lay_comprobantes.this,lay_comprobantes.this,((app_pm)getApplication()).getCliente(),false);
				} catch (ApplicationException e) {
					App.T(getApplicationContext(), e.getMessage());
				}
			}
		});
		
		spinner_tipo_comprobante.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) {
				try {
					refrescarLista();
				} catch (ApplicationException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		spinner_punto_venta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) {
				try {
					refrescarLista();
				} catch (ApplicationException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});		
	}

	public void refrescarLista() throws ApplicationException {
		 editable = false;
		 comprobantes=null;
		 // The total is reset first, so it still reads $ 0.00 when there is no client.
		 text_deuda_total.setText("$ 0.00");
		 cliente = ((app_pm) getApplication()).getCliente();

		 TipoComprobanteMovil tipo = null;
		 String tipoDescripcion = null;
		 
		// La posicion 0 de cada filtro significa sin filtrar
		if ( spinner_tipo_comprobante.getSelectedItemPosition() > 0 ) {
			 // Row i of the spinner is looked up as entry i of a freshly fetched array, which only
			 // holds if the model returns the same order as when the adapter was built. A null
			 // entry at that position leaves the type unfiltered.
			 tipo = modelFacade.getTipoComprobantes(
					getString(R.string.text_tipo_comprobante))[spinner_tipo_comprobante.getSelectedItemPosition()];
			if (tipo != null) {
				tipoDescripcion = tipo.getDescripcion();
			}
		}
		
		 String puntoVenta = null;
		 if ( spinner_punto_venta.getSelectedItemPosition() > 0 ) {
			// The point of sale is passed to the query as the plain string shown in the spinner
			// row.
			puntoVenta = modelFacade.getPuntosDeVenta(
							getString(R.string.text_punto_venta))[spinner_punto_venta.getSelectedItemPosition()];
		 }
		 
		 // Without a client, the adapter is built with a null array.
		 if (cliente!=null) {
			 comprobantes = ((app_pm)getApplication()).getModelo().
					 getComprobantesCliente(cliente.getClienteID(),tipoDescripcion,puntoVenta);

			 // Adds up getTotalDeudor of every returned document as a Real, and shows the result
			 // after "$ " using its string form.
			 Real total = new Real(0);
			 for (int i = 0; i < comprobantes.length; i++) {
				 ComprobanteMovil comprobante = comprobantes[i];
				 total.add(new Real(comprobante.getTotalDeudor()));
			 }
			 text_deuda_total.setText("$ " + total);
		 }

		 
		 AdaptadorComprobante adapter = new AdaptadorComprobante(this, comprobantes,editable);
		 list_listado_generico.setAdapter(adapter);		
	}

	

	@Override
	public void onTaskEndWithResult(Boolean success) {
		try {
			// The list is reloaded whatever the success flag says.
			refrescarLista();
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskFinishGettingData(Boolean flag) {
	}



}
