/*
 * Shows a read-only summary of system counts and totals, plus a button that opens the sales
 * summary screen. onCreate finds the views, wires the button, then builds one text line per figure
 * by joining a label resource with a value read from the model facade, and hands those lines to
 * AdaptadorTabla for the ListView. The model is taken from the Application cast to app_pm.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorTabla;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class lay_informacion_sistema extends AppCompatActivity
{
	private ListView listado_resumen_ventas;
	private Button button_resumen_ventas;
	/**
	 * Used to print the workday start date. Its parts are then passed through Integer.valueOf to
	 * drop leading zeros, so day "05" and month "03" come out as 5-3.
	 */
	SimpleDateFormat formatoDeFecha = new SimpleDateFormat("dd-MM-yyyy");
	ModelFacade modelFacade;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_informacion_sistema);
		getSupportActionBar().setTitle("");
		// The cast assumes the running Application is an app_pm; any other Application class would
		// fail here with a ClassCastException.
		modelFacade=((app_pm)getApplication()).getModelo();
		levantarXML();
		asignarXML();
		try {
			ArrayList<String> listadoInformacionSistema = new ArrayList<String>();
			// getPreventista is checked for null before getJornadaIniciada is called, so the
			// start-date line is added only when there is a preventista with a workday started.
			if(modelFacade.getPreventista()!=null && modelFacade.getPreventista().getJornadaIniciada()){
				Date fechaJornada = new Date(modelFacade.getPreventista().getFechaJornada());
				String[] dmaJornada = formatoDeFecha.format(fechaJornada).split("-");
				String jornada= Integer.valueOf(dmaJornada[0])+"-"+Integer.valueOf(dmaJornada[1])+"-"+Integer.valueOf(dmaJornada[2]);
				listadoInformacionSistema.add(getString(R.string.text_ultimo_inicio)+jornada);
			}
			// Table names are passed as literal strings, so they must match the names
			// getCantidadRegistrosTabla expects exactly.
			listadoInformacionSistema.add(getString(R.string.text_clientes)+modelFacade.getCantidadRegistrosTabla("Clientes"));
			listadoInformacionSistema.add(getString(R.string.text_zonas)+modelFacade.getCantidadRegistrosTabla("Zonas"));
			listadoInformacionSistema.add(getString(R.string.text_items)+modelFacade.getCantidadRegistrosTabla("ItemMovil"));
			listadoInformacionSistema.add(getString(R.string.text_cant_operacion)+modelFacade.getCantidadOperaciones());
			listadoInformacionSistema.add(getString(R.string.text_cantidad_operaciones_descargadas)+modelFacade.getCantidadOperacionesHistoricos());
			listadoInformacionSistema.add(getString(R.string.text_cantidad_pedidos)+modelFacade.getCantidadPedidos());
			listadoInformacionSistema.add(getString(R.string.text_cantidad_pedidos_descargadas)+modelFacade.getCantidadPedidosHistoricos());
			listadoInformacionSistema.add(getString(R.string.text_acciones_descargadas)+modelFacade.getCantidadAcciones());
			listadoInformacionSistema.add(getString(R.string.text_total_vendido)+modelFacade.getTotalVendido());
			listadoInformacionSistema.add(getString(R.string.text_total_cobrado)+modelFacade.getTotalCobrado());
			// The purchase limit and history days lines are shown only when the value is positive,
			// so a zero setting hides the line.
			if(modelFacade.getSistema().getLimiteMinimoCompra()>0D) listadoInformacionSistema.add(getString(R.string.text_limite)+modelFacade.getSistema().getLimiteMinimoCompra());
			if(modelFacade.getSistema().getDiasHistoricoPedidos()>0) listadoInformacionSistema.add(getString(R.string.text_cant_historico)+modelFacade.getSistema().getDiasHistoricoPedidos());

			// Built only after every figure has been read without error.
			AdaptadorTabla table = new AdaptadorTabla(getApplicationContext(),listadoInformacionSistema);
			listado_resumen_ventas.setAdapter(table);
		} catch (ApplicationException e) {
			// If any model call throws, the adapter is never set and the list stays empty; the
			// error is only printed to the log.
			e.printStackTrace();
		}
		
	}

	private void asignarXML() {
		// Each tap starts a new lay_resumen_ventas activity on top of this one.
		button_resumen_ventas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(lay_informacion_sistema.this, lay_resumen_ventas.class);
				startActivity(i);
			}
		});
	}

	private void levantarXML() {
		listado_resumen_ventas 				= (ListView)findViewById(R.id.listado_resumen_ventas);
		button_resumen_ventas 				= (Button)findViewById(R.id.button_resumen_ventas);
	}
	@Override
	public void onBackPressed() {
		// finish is called before super, so the activity closes whether or not the default back
		// handling would do it.
		finish();
		super.onBackPressed();
	}
}
