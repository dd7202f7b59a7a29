/*
 * Checks the catalogue and the commercial-actions screen, both reached from lay_main after
 * iniciarJornada. The catalogue runs lay_busqueda_producto with no client. A single match or a
 * tapped row opens a product dialog, which producto reads and dismisses, and no order screen
 * starts. The actions screen, flattened by acciones into one line per action, narrows the list
 * when a product suggestion is picked and restores it when that filter is cleared. Opened from a
 * client's menu, it hides the client filter and drops the client part of each line.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.dialog.lay_datos_producto;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.vistas.lay_buscar_acciones;
import com.pi.tareasmoviles.vistas.lay_busqueda_producto;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;
import com.pi.tareasmoviles.vo.ItemMovil;

import org.junit.Test;

/** Browse the catalogue from lay_main; consult the commercial actions from lay_main and from a client's menu. */
public class PedidoCatalogoTest extends PedidosBase {

	/** The product dialog the catalogue opened last: description, code, blocked, pack, stock, price lists 1, 2 and 10. */
	private static String producto(lay_busqueda_producto busqueda) {
		// Must be called only while the catalogue's product dialog is shown, since the fragment is
		// looked up by the tag 'dialog'.
		DialogFragment dialogo = (DialogFragment) busqueda.getSupportFragmentManager().findFragmentByTag("dialog");
		View v = dialogo.getView();
		// Fields are joined with ' | ' in a fixed order, which the expected strings in the test
		// follow.
		String s = texto(v, R.id.text_descripcion) + " | " + texto(v, R.id.text_codigoGestion) + " | "
				+ texto(v, R.id.text_bloqueadoParaVenta) + " | " + texto(v, R.id.text_cantidadPack) + " | "
				+ texto(v, R.id.text_stockActual) + " | " + texto(v, R.id.text_precioLista1) + " | "
				+ texto(v, R.id.text_precioLista2) + " | " + texto(v, R.id.text_precioLista10);
		// Dismissing the dialog leaves the search screen ready for the next search.
		dialogo.dismiss();
		return s;
	}

	@Test
	public void catalogoMuestraElProductoConSusListasYStock() throws Throwable {
		lay_main main = iniciarJornada();
		tocar(main, R.id.button_catalogo_digital);
		lay_busqueda_producto busqueda = esperarPantalla(lay_busqueda_producto.class);
		assertEquals(true, ModelFacade.CATALOGO);
		// In catalogue mode the finish-order button is hidden and no client is selected.
		assertVisible(false, busqueda.findViewById(R.id.button_terminar_pedido));
		assertNull(app.getCliente());

		escribir(busqueda, R.id.edit_buscar_producto_nombre, "Gaseosa");
		tocar(busqueda, R.id.button_buscar_producto); // one match: its dialog, no order screen
		assertNull(siguienteIntent());
		// A pack item shows its stock per pack, '(x6 UN): 20', while the blocked single item below
		// shows plain stock.
		assertEquals("Gaseosa cola 2.25 L x 6 | B001 | No | 6.0 | (x6 UN): 20 | $ 1890.0 | $ 1852.2 | $ 1549.8",
				producto(busqueda));

		escribir(busqueda, R.id.edit_buscar_producto_nombre, "de"); // juice and oil: a list
		tocar(busqueda, R.id.button_buscar_producto);
		ListView lista = busqueda.findViewById(R.id.list_productos);
		ListAdapter filas = lista.getAdapter();
		// Rows are found by item code rather than by position, and clicking the row's inner layout
		// is what opens the dialog.
		for (int i = 0; i < filas.getCount(); i++)
			if (((ItemMovil) filas.getItem(i)).getCodigo().equals("A003")) // blocked for sale: still shown
				filas.getView(i, null, lista).findViewById(R.id.ll_busqueda_productos).performClick();
		// Runs the pending main-looper tasks so that the dialog opened by the click exists before
		// it is read.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(siguienteIntent());
		assertEquals("Aceite de girasol 900 ml | A003 | Sí | 1.0 | 40.0 | $ 1650.0 | $ 1617.0 | $ 1353.0", producto(busqueda));
	}

	/** Each listed action: title, then client/product line. */
	private static String acciones(lay_buscar_acciones pantalla) {
		ListView lista = pantalla.findViewById(R.id.list_acciones);
		StringBuilder s = new StringBuilder();
		// Each row view is built from the adapter, so the test reads exactly the text the list
		// would display.
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			// Line breaks inside the client/product and description fields become '/', keeping
			// each action on one line of the result.
			s.append(texto(fila, R.id.text_titulo)).append(" | ").append(texto(fila, R.id.text_cliente_producto).replace('\n', '/'))
					.append(" | ").append(texto(fila, R.id.text_descripcion).replace('\n', '/')).append("\n");
		}
		return s.toString();
	}

	@Test
	public void accionesComercialesDesdeMainYDesdeElCliente() throws Throwable {
		lay_main main = iniciarJornada();
		tocar(main, R.id.button_acciones);
		lay_buscar_acciones todas = esperarPantalla(lay_buscar_acciones.class);
		assertVisible(true, todas.findViewById(R.id.ll_cliente));
		// Both actions apply to all clients, and each ends with its bonus or discount description.
		String ambas = "Agua: lleve 12 pague 11 | Todos los clientes/Agua mineral 1.5 L x 6 | Bonificación: 1 un. cada 12 un.\n"
				+ "Yerba: 5% de descuento | Todos los clientes/Yerba mate 1 kg | Descuento: 5.0%\n";
		assertEquals(ambas, acciones(todas));

		AutoCompleteTextView producto = todas.findViewById(R.id.editText_producto);
		producto.setText("Agua");
		// The first suggestion's view is built and passed straight to the item-click listener, as
		// a pick from the dropdown would do.
		View sugerencia = producto.getAdapter().getView(0, null, todas.findViewById(R.id.list_acciones)); // the suggestion the user picks
		producto.getOnItemClickListener().onItemClick(null, sugerencia, 0, 0);
		assertEquals("Agua: lleve 12 pague 11 | Todos los clientes/Agua mineral 1.5 L x 6 | Bonificación: 1 un. cada 12 un.\n",
				acciones(todas));
		// Clearing the product filter restores both actions.
		tocar(todas, R.id.iv_clear_producto);
		assertEquals(ambas, acciones(todas));

		lay_menu_cliente menu = abrirMenuCliente(main, "C1001");
		tocar(menu, R.id.button_acciones);
		lay_buscar_acciones delCliente = esperarPantalla(lay_buscar_acciones.class);
		assertVisible(false, delCliente.findViewById(R.id.ll_cliente)); // the client is fixed
		assertEquals("Agua: lleve 12 pague 11 | Agua mineral 1.5 L x 6 | Bonificación: 1 un. cada 12 un.\n"
				+ "Yerba: 5% de descuento | Yerba mate 1 kg | Descuento: 5.0%\n", acciones(delCliente));
	}
}
