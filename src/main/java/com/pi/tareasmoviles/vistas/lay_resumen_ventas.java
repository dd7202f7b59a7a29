/*
 * onCreate binds the list and the empty-state text, then asignarXML fetches the ProductoRanking
 * list from the model, logs its size and passes it, with the application, to
 * AdaptadorProductosResumenVentas, which draws the rows.
 */
package com.pi.tareasmoviles.vistas;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorProductosResumenVentas;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.objetos.ProductoRanking;

import java.util.ArrayList;

/**
 * Resumen de ventas por producto de los pedidos de la jornada (no historicos), de mayor a menor
 * total.
 */
public class lay_resumen_ventas extends AppCompatActivity {

	ModelFacade modelFacade;
	private ListView list_resumen_ventas;
	private TextView text_resumen_ventas_vacio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_resumen_ventas);
		modelFacade = ((app_pm) getApplication()).getModelo();
		getSupportActionBar().setTitle("");
		// levantarXML must run first, since asignarXML writes to the views it finds.
		levantarXML();
		asignarXML();
	}

	private void levantarXML() {
		list_resumen_ventas = (ListView) findViewById(R.id.list_resumen_ventas);
		text_resumen_ventas_vacio = (TextView) findViewById(R.id.text_resumen_ventas_vacio);
	}

	private void asignarXML() {
		// The model gives the list ready to show; this screen does no sorting or totalling of its
		// own.
		ArrayList<ProductoRanking> resumen = modelFacade.getResumenVentas();
		D.L("Resumen de ventas - productos: " + resumen.size());
		// The list gets its adapter even when empty; only the message's visibility changes, shown
		// for an empty result and hidden otherwise.
		text_resumen_ventas_vacio.setVisibility(resumen.isEmpty() ? View.VISIBLE : View.GONE);
		list_resumen_ventas.setAdapter(new AdaptadorProductosResumenVentas(this, resumen, getApplication()));
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
