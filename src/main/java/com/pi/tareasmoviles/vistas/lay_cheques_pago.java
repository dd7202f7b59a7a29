/*
 * Shows the cheques of the payment whose ID is stored on the application object, together with
 * their total, and decides whether the list adapter allows editing. Everything is loaded once in
 * onCreate. Going back finishes this screen and opens lay_pago_terminado with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorChequesPago;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.util.Utils;
import com.pi.tareasmoviles.vo.PagoMovil;

public class lay_cheques_pago extends AppCompatActivity {

	ModelFacade modelFacade;
	 
	private ListView list_listado_cheques;
	private TextView text_titulo_listado;
	private TextView text_total_cheques;
	/**
	 * Untyped array taken from the payment's cheque list and handed to the adapter as it is.
	 */
	private Object[] cheques;
	private PagoMovil pago;
	
	/**
	 * Set to true only for a payment that is still pending and has had no send attempt.
	 */
	boolean editable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_cheques_pago);
		modelFacade = ((app_pm) getApplication()).getModelo();

		levantarXML();
		try {
			// If loading fails, the error is only printed and the list is left without an adapter.
			refrescarLista();
			asignarXML();
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		finish();		
		Intent int_Siguiente = new Intent(this, lay_pago_terminado.class);
		// With CLEAR_TOP, an existing lay_pago_terminado in the task is brought back with the
		// activities above it removed, instead of a new copy being stacked.
		int_Siguiente.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(int_Siguiente);
		
		super.onBackPressed();
	}

	

	/**
	 * levanta los datos del xml a variables
	 */
	private void levantarXML() {
		text_titulo_listado = (TextView) findViewById(R.id.text_titulo_listado);
		list_listado_cheques = (ListView) findViewById(R.id.list_listado_cheques);
		text_total_cheques = (TextView) findViewById(R.id.text_total_cheques);
	
	}

	/**
	 * asigna los valores iniciales a las vistas
	 */
	private void asignarXML() {
		
		text_titulo_listado.setText("");
	}

	public void refrescarLista() throws ApplicationException {
		D.L("*********");
		D.L(((app_pm)getApplication()).getIdPago());
		D.L("*********");
		
		// An ID of -1 or lower means no payment was chosen; pago then stays null and the method
		// returns before binding anything.
		if (((app_pm)getApplication()).getIdPago() > -1) {
			this.pago =  modelFacade.getPago(((app_pm)getApplication()).getIdPago());
		}
		if (this.pago == null)
			return;
		cheques = this.pago.getChequeList().getObjects();
		
		// Solo se pueden editar los cheques de pagos pendientes sin intento de envio
		if (!this.pago.isPendienteEnvio())
			editable = false ;
		else
			if (this.pago.getIntentoEnvio())
				editable = false;
			else
				editable = true;
		
		AdaptadorChequesPago adapter = new AdaptadorChequesPago(this,cheques,editable);
		list_listado_cheques.setAdapter(adapter);
		// The total comes from the payment itself, not from summing the listed cheques here.
		text_total_cheques.setText("$ " + Utils.formatDecimal(this.pago.getTotalCheque()));
		
	}

	
	

}
