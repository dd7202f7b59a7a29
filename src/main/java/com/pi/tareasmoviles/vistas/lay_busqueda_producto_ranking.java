/*
 * Builds a product ranking from the shared ProductoFiltro.productoFiltros list, merging entries
 * with the same item ID into one ProductoRanking that accumulates units and price total. Each
 * onResume rebuilds the ranking from scratch through cargarItems, sorts it by units in descending
 * order and binds it to the ListView. A radio group then re-sorts the same list in place by units
 * or by total and binds a new adapter. rankingArrayList is shared by loading, lookup (existe),
 * sorting and display, so cargarItems must run before any sort.
 */
package com.pi.tareasmoviles.vistas;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorProductosRanking;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.objetos.ProductoFiltro;
import com.pi.tareasmoviles.objetos.ProductoRanking;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class lay_busqueda_producto_ranking extends AppCompatActivity {

	ModelFacade modelFacade;
	private ListView listado;
	private TextView text_aclaracion_listado;
	RadioGroup radioGroup;
	/**
	 * Holds one entry per distinct item ID; it is replaced with a new list on each resume.
	 */
	ArrayList<ProductoRanking> rankingArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_buscar_producto_ranking);
		modelFacade = ((app_pm) getApplication()).getModelo();
		getSupportActionBar().setTitle("");
		levantarXML();
	}

	@Override
	protected void onResume() {
		try {
			D.L("On resume");
			asignarXML();
		} catch (ApplicationException ae) {
			Toast.makeText(getApplicationContext(), ae.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
		super.onResume();
	}

	private void asignarXML() throws ApplicationException {

		// Carga texto de información
		text_aclaracion_listado.setText(getResources().getString(
				R.string.limite_resultados_ranking)
				+ App.LIMITE + getString(R.string.text_dias));

		setupBusqueda();
	}

	/**
	 * The list always starts sorted by units here, whichever radio button is checked.
	 */
	private void setupBusqueda() {
		listado.setAdapter(null);
		cargarItems();
		ordenarItemsCantidad();
		setListado();
	}

	private void cargarItems() {
		rankingArrayList = new ArrayList<ProductoRanking>();
		// Recorro los items para crear la coleccion de resultados, uno por item
		for (ProductoFiltro productoFiltro : ProductoFiltro.productoFiltros) {
			// existe scans the entries built so far, so each source entry costs one pass over the
			// distinct items already found.
			ProductoRanking productoR = existe(productoFiltro.getItemPedidoMovil().getItemID());
			if (productoR == null) {
				productoR = new ProductoRanking();

				ItemPedidoMovil productoPedido = productoFiltro.getItemPedidoMovil();

				productoR.setIdItemPrimaryKey(productoPedido
						.getItemID());
		
				// Si no hay unidades enteras se usa la fraccion
				Double cantidad = Double.valueOf(productoPedido.getCantidad().intValue());
				if (cantidad == 0)
					cantidad = productoPedido.getFraccion();
				
				productoR.setUnidades(cantidad);
				productoR.setTotal(productoPedido
						.getPrecioTotal());
				rankingArrayList.add(productoR);
			} else {
				// Later occurrences of the same item add the full quantity and price total to the
				// existing entry.
				productoR.sumarCantidad(productoFiltro.getItemPedidoMovil().getCantidad());
				productoR.sumarTotal(productoFiltro.getItemPedidoMovil().getPrecioTotal());
			}
		}
	}
	
	private void ordenarItemsCantidad() {
		// Ordeno de mayor a menor por cantidad
		Collections.sort(rankingArrayList, new Comparator<ProductoRanking>() {
			@Override
			public int compare(ProductoRanking p1, ProductoRanking p2) {
				// Sorting ascending and then reversing gives descending order, so units 3, 10 and
				// 5 become 10, 5, 3. Because the sort keeps ties in input order, the reverse flips
				// the order of equal values.
				return (p1.getUnidades()).compareTo(p2.getUnidades());
			}
		});
		Collections.reverse(rankingArrayList);
	}
	
	private void ordenarItemsTotal() {
		// Ordeno de mayor a menor por total
		Collections.sort(rankingArrayList, new Comparator<ProductoRanking>() {
			@Override
			public int compare(ProductoRanking p1, ProductoRanking p2) {
		        // Totals are compared as primitive doubles, then reversed below for the largest
		        // total first.
		        return Double.compare(p1.getTotal(), p2.getTotal());
			}
		});
		Collections.reverse(rankingArrayList);
	}

	/**
	 * Returns the first entry whose ID equals itemId, or null when the item is not ranked yet.
	 */
	ProductoRanking existe(int itemId) {
		for (ProductoRanking pr : rankingArrayList) {
			if (pr.getIdItemPrimaryKey() == itemId)
				return pr;
		}
		return null;
	}

	public void setListado() {

		try {
			AdaptadorProductosRanking adaptador = new AdaptadorProductosRanking(this,
					rankingArrayList,getApplication());
			listado.setAdapter(adaptador);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					R.string.text_busqueda_invalida, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void levantarXML() {
		this.listado = (ListView) findViewById(R.id.list_productos);
		this.text_aclaracion_listado = (TextView) findViewById(R.id.text_aclaracion_listado);

		radioGroup = (RadioGroup) findViewById(R.id.rg_ordernar);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View checkedRadioButton = group
						.findViewById(checkedId);
				// The checked button's position in the group picks the order: the first child
				// sorts by units, and any other position sorts by total.
				int idx = group.indexOfChild(checkedRadioButton);
				if (idx == 0)
					ordenarItemsCantidad();
				else
					ordenarItemsTotal();
				// The list was sorted in place, so a new adapter is bound to redraw it in the new
				// order.
				setListado();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	
}
