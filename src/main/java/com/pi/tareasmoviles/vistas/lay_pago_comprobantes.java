/*
 * Lists the current client's receipts with a positive total as payment-receipt rows, preloading
 * the amounts already saved for the current payment, whose id comes from app_pm. The apply button
 * spreads an entered total over the rows in list order, capping each at the receipt's outstanding
 * debt, and the save button stores the selected rows against the payment. pagosComprobantes is
 * built once by refrescarLista and then shared by the apply listener, refrescarTotal and the
 * adapter, so all of them work on the same row objects.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorPagoComprobante;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.util.Real;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ComprobanteMovil;
import com.pi.tareasmoviles.vo.PagoComprobanteMovil;
import com.pi.tareasmoviles.vo.PagoMovil;

import java.util.ArrayList;
import java.util.Hashtable;

public class lay_pago_comprobantes extends AppCompatActivity {

	private ClienteMovil cliente = null;
	/**
	 * Built once over pagosComprobantes and reattached on later refreshes so the list redraws the
	 * same row objects.
	 */
	private AdaptadorPagoComprobante adapt = null;

	private TextView text_titulo_listado_generico;
	private ListView list_listado_generico;
	private TextView text_total;
	private TextView text_total_aplicado;
	private Button button_grabar;

	private Button button_aplicar;

	ModelFacade modelFacade;

	/**
	 * Stays null until refrescarLista finds a client and receipts; refrescarTotal treats null as a
	 * total of zero.
	 */
	private ArrayList<PagoComprobanteMovil> pagosComprobantes = null;
	
	/**
	 * Reset to false on each refrescarLista and passed to the adapter when it is created.
	 */
	boolean editable = false;

	//onCreate de lay_pago_comprobantes
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		D.L("On Create");
		
		setContentView(R.layout.lay_pago_comprobantes);

		// Must be set before asignarXML, because refrescarLista queries the model through it.
		modelFacade = ((app_pm) getApplication()).getModelo();
				
		levantarXML();
		asignarXML();
		
	}
	
	
	@Override
	public void onBackPressed() {
		D.L("On Back");

		finish();

		// CLEAR_TOP removes the activities above an existing lay_pago_terminado in the task before
		// it is shown.
		Intent intent = new Intent(lay_pago_comprobantes.this, lay_pago_terminado.class);
		 
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onBackPressed();
	}
	
	private void levantarXML(){		
		text_titulo_listado_generico = (TextView) findViewById(R.id.text_titulo_listado);
		list_listado_generico = (ListView) findViewById(R.id.list_listado);
		text_total_aplicado = (TextView) findViewById(R.id.text_total_aplicado);
		text_total = (TextView) findViewById(R.id.text_total);
		button_grabar = (Button) findViewById(R.id.button_grabar);
		button_aplicar = (Button) findViewById(R.id.button_aplicar);


	}

		
	private void asignarXML(){
		D.L("Asigna XML");

		text_titulo_listado_generico.setText(getString(R.string.text_comprobantes_adeudados));
		
		refrescarLista();
		
		text_total_aplicado.requestFocusFromTouch();


		//boton grabar
		button_grabar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Navigation is started first; the selected rows are still stored later in this
				// same click.
				Intent intent = new Intent(lay_pago_comprobantes.this, lay_pago_terminado.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
				// Only rows with their select flag set are stored, whether preloaded from saved
				// data or marked by the apply button.
				ArrayList<PagoComprobanteMovil> select = new ArrayList<PagoComprobanteMovil>();
				ArrayAdapter<PagoComprobanteMovil> adapt = (ArrayAdapter<PagoComprobanteMovil>) list_listado_generico.getAdapter();
				PagoComprobanteMovil pagoComprobanteMovil;
				for (int i = 0; i < adapt.getCount(); i++) {
					pagoComprobanteMovil = (PagoComprobanteMovil) adapt.getItem(i);
					if (pagoComprobanteMovil.getSelect()) {
						select.add(pagoComprobanteMovil);
					}
				}

				try {
					// The rows are stored against the payment whose id the application holds.
					int pagoID = ((app_pm) getApplication()).getIdPago();
					PagoMovil pagoMovil = modelFacade.getPago(pagoID);
					modelFacade.storePagosComprobantes(pagoMovil, select);
				} catch (ApplicationException e) {
					e.printStackTrace();
				}

			}
		});

		//boton aplicar
		button_aplicar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				ArrayList<PagoComprobanteMovil> select = new ArrayList<PagoComprobanteMovil>();
				ArrayAdapter<PagoComprobanteMovil> adapt = (ArrayAdapter<PagoComprobanteMovil>) list_listado_generico.getAdapter();


				try {

					// Any exception from here on, including from reading the entered text, is
					// caught below; rows already changed before it keep their new values.
					Real total = new Real(text_total_aplicado.getText().toString());

					PagoComprobanteMovil pagoComprobanteMovil;

					// Example with 150 entered and debts of 100, 80 and 50: the first row gets
					// 100, leaving 50; the second gets 50 since 50 ≤ 80, leaving 0; the third is
					// unselected with 0.00.
					for (int i = 0; i < adapt.getCount(); i++) {
						pagoComprobanteMovil = (PagoComprobanteMovil) adapt.getItem(i);
						// The cap for each row is the receipt's outstanding debt, not its total.
						Real importeAplicado = new Real(pagoComprobanteMovil.getComprobanteMovil().getTotalDeudor());

						//preguntamos si el total ingresado es mayor a cero
						if (total.greaterThan(0)) {
							//si lo que queda del total no supera la deuda del comprobante, se aplica todo a este comprobante
							if ( total.lessEqual(importeAplicado)) {
								pagoComprobanteMovil.setImporte(total.toString());
								total = new Real(0);

							//si no, se cancela la deuda del comprobante y se descuenta del total
							}else{
								pagoComprobanteMovil.setImporte(importeAplicado.toString());
								total.sub(importeAplicado);
							}
							pagoComprobanteMovil.setSelect(true);
						}else{
							pagoComprobanteMovil.setSelect(false);
							pagoComprobanteMovil.setImporte("0.00");
						}
					}

					// The entered field is overwritten with the sum actually applied, e.g. 300
					// entered against debts summing 230 shows 230.
					refrescarTotal();

					if (lay_pago_comprobantes.this.adapt == null){
						lay_pago_comprobantes.this.adapt = new AdaptadorPagoComprobante(lay_pago_comprobantes.this, R.layout.renglon_pago_comprobante, pagosComprobantes, editable);

					}
					// Setting the adapter again makes the list redraw the changed amounts and
					// selections.
					list_listado_generico.setAdapter(lay_pago_comprobantes.this.adapt);

				} catch (Exception e) {
					e.printStackTrace();
				}


			}
		});
		
		
	}

	
	public void refrescarLista(){
		try{
			editable = false;
			cliente = ((app_pm) getApplication()) .getCliente();

			// The rows are built only on the first call; later calls just recompute the total and
			// reattach the adapter.
			if (pagosComprobantes==null) {
				
				if (cliente != null) {

					int idPago = ((app_pm) getApplication()).getIdPago();

					//obtengo todos los comprobantes de ese cliente
					ComprobanteMovil[] arrComprobantes = modelFacade.getComprobantesCliente(cliente.getClienteID(), null, null);
					PagoMovil pagoMovil= modelFacade.getPago(idPago);
					PagoComprobanteMovil pagoComprobanteMovil;
					PagoComprobanteMovil pagoComprobanteMovilAux;
					// Rows already saved for this payment, used to restore their amounts.
					Object[] pagosComprobantesGuardados = pagoMovil.getPagocomprobanteList().getArrayObject();
					Hashtable<Object, PagoComprobanteMovil> htPagosComprobantesGuardados = new Hashtable<Object, PagoComprobanteMovil>();

					if (pagosComprobantesGuardados != null) {
						//por cada pago-comprobante guardado lo cargo en una tabla hash donde clave es el id del comprobante y el value es el pago-comprobante
						for (int i = 0; i < pagosComprobantesGuardados.length; i++) {
							pagoComprobanteMovil = (PagoComprobanteMovil) pagosComprobantesGuardados[i];
							// The key is the receipt id, which is matched below against each
							// receipt's getId().
							htPagosComprobantesGuardados.put(pagoComprobanteMovil.getComprobante(), pagoComprobanteMovil);
						}
					}

					//si existen comprobantes
					if (arrComprobantes != null) {

						//declaro ArrayList de pagosComprobantes
						pagosComprobantes = new ArrayList<PagoComprobanteMovil>();

						//para cada comprobante creo un renglon para generar un listado
						for (int i = 0; i < arrComprobantes.length; i++) {

							//accedo al objeto comprobanteMovil
							ComprobanteMovil comprobanteMovil = arrComprobantes[i];

							//obtengo el total del comprobante
							Real totalComprobante = new Real(0);
							// A total that cannot be read stays 0, so that receipt gets no row.
							try {
								totalComprobante = new Real(comprobanteMovil.getTotal());
							} catch (Exception e) {
							}

							//si el total del comprobante es mayor a cero
							if (totalComprobante.greaterThan(0)) {

								//obtengo el pago-comprobante si tiene uno guardado
								pagoComprobanteMovilAux = htPagosComprobantesGuardados.get(comprobanteMovil.getId());

								//creo un pago-comprobante nuevo y le seteo la clave i, el comprobanteMovil y el comprobanteId
								pagoComprobanteMovil = new PagoComprobanteMovil();
								// The id is the receipt's index in the fetched array, so skipped
								// receipts leave gaps in the ids.
								pagoComprobanteMovil.setId(i);
								pagoComprobanteMovil.setComprobanteMovil(comprobanteMovil);
								pagoComprobanteMovil.setComprobante(comprobanteMovil.getId());

								// A receipt with a saved row keeps its saved amount and starts
								// selected.
								if (pagoComprobanteMovilAux != null) {
								//si tiene un pago-comprobante lo cargo al nuevo objeto pago-comprobante
									pagoComprobanteMovil.setImporte(pagoComprobanteMovilAux.getImporte());
									pagoComprobanteMovil.setSelect(true);
								}else{
								//si no tiene pago-comprobante lo cargo con importe cero
									pagoComprobanteMovil.setImporte("0.00");
									pagoComprobanteMovil.setSelect(false);
								}

								//agrego el pago-comprobante al array pagoComprobantes
								pagosComprobantes.add(pagoComprobanteMovil);
							}
						}
					}
				}
			}


			
			// Runs even when no rows were built, showing 0.
			refrescarTotal();

			if (adapt == null){
				adapt = new AdaptadorPagoComprobante(this, R.layout.renglon_pago_comprobante, pagosComprobantes, editable);

			}
			list_listado_generico.setAdapter(adapt);
			
		}catch(ApplicationException e){}
	
	}
	
	/**
	 * Sums the amounts of all rows and writes the same value to both the entered-total field and
	 * the total label; an amount that cannot be read adds nothing.
	 */
	public void refrescarTotal(){
		Real total = new Real(0);

		if (pagosComprobantes!=null){
			for (int i=0; i<pagosComprobantes.size(); i++){

				PagoComprobanteMovil pagoComprobanteMovil = (PagoComprobanteMovil) pagosComprobantes.get(i);
				
				try{
					total.add(new Real(pagoComprobanteMovil.getImporte()));
				}catch(Exception e){}
			}
		}
		
		text_total_aplicado.setText(total.toString());
		text_total.setText(total.toString());
	}
}
