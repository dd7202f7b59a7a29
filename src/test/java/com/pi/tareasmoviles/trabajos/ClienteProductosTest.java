/*
 * Adds products to a new order from its summary screen. Products are found by code, by name, or by
 * a category and supplier filter. lay_agregar_producto then applies its rules on quantity,
 * discount, price and credit limit, offers commercial actions and refreshes stock. Lines are later
 * edited or deleted from lay_items_pedido. Each test starts with pedidoNuevo and reads the stored
 * order back through modelo() to compare it with the screens. The helpers at the end find rows by
 * code or item ID and pick spinner entries by text. They reach dialog fragments by tag after
 * draining the main looper. Two tests recreate the search screen to check that a dialog and its
 * state survive rotation.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_agregar_producto;
import com.pi.tareasmoviles.vistas.lay_busqueda_producto;
import com.pi.tareasmoviles.vistas.lay_items_pedido;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.CategoriaItemMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.MensajesProtocoloMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.ProveedorItemMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Add products to an order: search, lay_agregar_producto with its checks and refusals, actions, and the lines in lay_items_pedido. */
public class ClienteProductosTest extends ClientesBase {

	@Test
	public void productosBuscadosPorCodigoYNombreQuedanEnElPedido() throws Throwable {
		lay_pedido_terminado resumen = pedidoNuevo("C1001");
		lay_busqueda_producto busqueda = abrirBusqueda(resumen);

		// By code: "B00" lists the three drinks; the gaseosa is 6 a pack, sold loose too.
		tocar(busqueda, R.id.button_123_abc); // the code field takes letters
		escribir(busqueda, R.id.edit_buscar_producto_codigo, "B00");
		tocar(busqueda, R.id.button_buscar_producto);
		ListView lista = busqueda.findViewById(R.id.list_productos);
		// "B00" lists three products.
		assertEquals(3, lista.getAdapter().getCount());
		lay_agregar_producto agregar = tocarProducto(lista, "B001");
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "2");
		escribir(agregar, R.id.edit_unidades_agregar_producto, "3");
		tocar(agregar, R.id.button_agregar_producto); // stays in the search
		assertEquals(agregar.getString(R.string.text_producto_agregado), ShadowToast.getTextOfLatestToast());

		// By name: a single match opens lay_agregar_producto at once.
		escribir(busqueda, R.id.edit_buscar_producto_codigo, "");
		escribir(busqueda, R.id.edit_buscar_producto_nombre, "caramelos");
		tocar(busqueda, R.id.button_buscar_producto);
		// With a single match there is no list to tap; the add screen opens directly.
		agregar = esperarPantalla(lay_agregar_producto.class);
		assertEquals("G001 - Caramelos surtidos 100 g", texto(agregar, R.id.text_nombre_producto));
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "10");
		// "terminado" stores the line and returns to the order summary.
		tocar(agregar, R.id.button_terminado);
		resumen = esperarPantalla(lay_pedido_terminado.class);

		PedidoMovil pedido = modelo().getPedido(app.getIdPedido());
		// Item ID 1 is the gaseosa line, B001.
		ItemPedidoMovil gaseosa = linea(pedido, 1);
		assertEquals(Integer.valueOf(2), gaseosa.getCantidad());
		assertEquals(3.0, gaseosa.getFraccion(), 0);
		// The stored price, 1890, is per pack of 6.
		assertEquals(1890.0, gaseosa.getPrecio(), 0);
		assertEquals(4725.0, gaseosa.getPrecioTotal(), 0.001); // 15 units at 1890 / 6
		// Item ID 7 is the caramelos line: 10 units total 800, which is 80 each.
		assertEquals(800.0, linea(pedido, 7).getPrecioTotal(), 0.001);
		// 4725 plus 800 is 5525, shown without decimals.
		assertEquals("$ 5525", texto(resumen, R.id.text_total_pedido_terminado));
	}

	@Test
	public void productoYaEnElPedidoSeAbreAlConfirmarAunTrasGirarLaPantalla() throws Throwable {
		lay_busqueda_producto busqueda = abrirBusqueda(pedidoNuevo("C1001"));
		lay_agregar_producto agregar = agregarPorCodigo(busqueda, "G001");
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "10");
		tocar(agregar, R.id.button_agregar_producto); // stays in the search

		// The code field still holds "G001", so the search finds a product already in the order
		// and asks first.
		tocar(busqueda, R.id.button_buscar_producto); // the same code again
		shadowOf(Looper.getMainLooper()).idle();
		// recrear returns the new activity, and the question's dialog fragment, tagged "MyDialog",
		// must be restored in it.
		busqueda = recrear(busqueda); // turned while it asks
		AlertDialog pregunta = (AlertDialog) ((DialogFragment) busqueda.getSupportFragmentManager().findFragmentByTag("MyDialog")).getDialog();
		assertEquals(app.getString(R.string.alert_agregar_item), mensaje(pregunta));
		pulsar(pregunta, AlertDialog.BUTTON_NEGATIVE); // "Sí"
		// Confirming reopens the add screen for the same product.
		assertEquals("G001 - Caramelos surtidos 100 g", texto(esperarPantalla(lay_agregar_producto.class), R.id.text_nombre_producto));
	}

	@Test
	public void filtroPorCategoriaYProveedorListaSusProductos() {
		lay_busqueda_producto busqueda = abrirBusqueda(pedidoNuevo("C1001"));
		tocar(busqueda, R.id.button_buscar_producto); // nothing typed: a first search lists nothing
		ListView lista = busqueda.findViewById(R.id.list_productos);
		// Without a search result, no adapter is set at all.
		assertNull(lista.getAdapter());

		View filtro = abrirFiltro(busqueda);
		((CheckBox) filtro.findViewById(R.id.check_categoriaItem)).setChecked(true);
		elegir(filtro.findViewById(R.id.spinner_categoriaItem), "Golosinas");
		tocar(filtro, R.id.button_buscar_producto);
		// Only the two candies, G001 and G002, belong to "Golosinas".
		assertEquals("G001,G002", codigosProductos(lista));

		filtro = abrirFiltro(busqueda);
		((CheckBox) filtro.findViewById(R.id.check_proovedor)).setChecked(true);
		elegir(filtro.findViewById(R.id.spinner_proovedores), "Bebidas del Plata");
		elegir(filtro.findViewById(R.id.spinner_categoriaItem), "Bebidas");
		tocar(filtro, R.id.button_buscar_producto);
		assertEquals("B002,B001,B003", codigosProductos(lista)); // by description

		// Turned while the filter is open, it keeps both filters and still searches.
		abrirFiltro(busqueda);
		busqueda = recrear(busqueda);
		// After the rotation the filter dialog is looked up again, because the earlier view
		// belongs to the destroyed activity.
		filtro = ((DialogFragment) busqueda.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
		assertTrue(((CheckBox) filtro.findViewById(R.id.check_proovedor)).isChecked());
		tocar(filtro, R.id.button_buscar_producto);
		// The list is read from the new activity, since the old one no longer shows the results.
		assertEquals("B002,B001,B003", codigosProductos(busqueda.findViewById(R.id.list_productos)));
	}

	@Test
	public void cantidadEnCeroSeRechazaYElDescuentoNoPasaDeCien() throws Throwable {
		lay_busqueda_producto busqueda = abrirBusqueda(pedidoNuevo("C1001"));
		lay_agregar_producto agregar = agregarPorCodigo(busqueda, "B001");

		tocar(agregar, R.id.button_agregar_producto); // no packs and no units
		assertEquals(agregar.getString(R.string.mensaje_error_agregar_producto), ShadowToast.getTextOfLatestToast());
		// A refused line is not stored.
		assertEquals(0, modelo().getPedido(app.getIdPedido()).getItemsPedidos().length);

		escribir(agregar, R.id.edit_cantidad_agregar_producto, "1");
		escribir(agregar, R.id.edit_descuento_agregar_producto, "150");
		// A discount above 100 is clamped to "100.00".
		assertEquals("100.00", texto(agregar, R.id.edit_descuento_agregar_producto));
		tocar(agregar, R.id.button_agregar_producto);
		ItemPedidoMovil linea = linea(modelo().getPedido(app.getIdPedido()), 1);
		assertEquals(100.0, linea.getDescuento(), 0);
		// At 100 percent off, the line's total is 0.
		assertEquals(0.0, linea.getPrecioTotal(), 0);
	}

	@Test
	public void limiteDeCreditoBloqueadoNoGuardaLaLinea() throws Throwable {
		// Kiosco El Paso: credit 5000, balance 350; vendedor is blocked at the limit.
		lay_busqueda_producto busqueda = abrirBusqueda(pedidoNuevo("C1003"));
		lay_agregar_producto agregar = agregarPorCodigo(busqueda, "B003");
		// 2 x 2880 = 5760 is more than the 4650 of credit left (5000 - 350), so the line is
		// blocked.
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "2"); // 2 x 2880
		tocar(agregar, R.id.button_terminado);

		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(mensaje(aviso).startsWith(agregar.getString(R.string.text_op_no_permitidad)));
		pulsar(aviso, AlertDialog.BUTTON_POSITIVE);
		// After the warning the screen stays open so another quantity can be entered.
		assertFalse(agregar.isFinishing()); // the screen stays for another quantity
		assertEquals(0, modelo().getPedido(app.getIdPedido()).getItemsPedidos().length);

		// 2880 fits within the 4650 left.
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "1"); // 2880 is within the limit
		tocar(agregar, R.id.button_terminado);
		lay_pedido_terminado resumen = esperarPantalla(lay_pedido_terminado.class);
		assertEquals(1, modelo().getPedido(app.getIdPedido()).getItemsPedidos().length);

		// Saved again unchanged, the line is not counted twice against the limit.
		agregar = editarLinea(resumen, 3);
		tocar(agregar, R.id.button_terminado);
		// The latest alert is still the earlier warning, so saving the unchanged line raised no
		// new one.
		assertSame(aviso, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(agregar.isFinishing());
	}

	@Test
	public void precioCambiadoSeConservaAlEditarLaLinea() throws Throwable {
		// vendedora may change prices.
		lay_pedido_terminado resumen = pedidoNuevo(iniciarJornadaConDia("vendedora", "5678", 0), "C1004");
		lay_agregar_producto agregar = agregarPorCodigo(abrirBusqueda(resumen), "G001");
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "2");
		// The typed price replaces the list price for this line.
		escribir(agregar, R.id.text_precio_agregar_producto, "200");
		tocar(agregar, R.id.button_terminado);
		resumen = esperarPantalla(lay_pedido_terminado.class);

		agregar = editarLinea(resumen, 7);
		// The edit screen shows the typed price, not the list price.
		assertEquals("200", texto(agregar, R.id.text_precio_agregar_producto));
		tocar(agregar, R.id.button_terminado);
		ItemPedidoMovil linea = linea(modelo().getPedido(app.getIdPedido()), 7);
		assertEquals(200.0, linea.getPrecio(), 0);
		// 2 x 200 = 400.
		assertEquals(400.0, linea.getPrecioTotal(), 0.001);
	}

	@Test
	public void enterTrasBuscarPorNombreNoLoPasaAlCodigo() throws Throwable {
		lay_busqueda_producto busqueda = abrirBusqueda(pedidoNuevo("C1001"));
		// "a" is searched by name, and the number of matches is kept for the comparison below.
		escribir(busqueda, R.id.edit_buscar_producto_nombre, "a");
		tocar(busqueda, R.id.button_buscar_producto);
		ListView lista = busqueda.findViewById(R.id.list_productos);
		int encontrados = lista.getAdapter().getCount();
		busqueda.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// Enter after a name search leaves the code field empty.
		assertEquals("", texto(busqueda, R.id.edit_buscar_producto_codigo));
		tocar(busqueda, R.id.button_buscar_producto);
		// A second search finds the same number of products, so it still searches by name.
		assertEquals(encontrados, lista.getAdapter().getCount());
	}

	/** Opens line itemID of the order from lay_items_pedido. */
	private lay_agregar_producto editarLinea(lay_pedido_terminado resumen, int itemID) {
		tocar(resumen, R.id.button_productos_pedidos);
		lay_items_pedido items = esperarPantalla(lay_items_pedido.class);
		// The click goes to the row's ll_items_pedido view, which opens the line for editing.
		filaDe(items.findViewById(R.id.list_listado_items), itemID).findViewById(R.id.ll_items_pedido).performClick();
		lay_agregar_producto agregar = esperarPantalla(lay_agregar_producto.class);
		// Draining the looper lets the screen load the line's values before the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return agregar;
	}

	@Test
	public void precioCeroSinVentaSinCargoSeRechazaYSobreElLimiteSeGuardaConAviso() throws Throwable {
		// vendedora may change prices and is not blocked at the credit limit.
		lay_main main = iniciarJornadaConDia("vendedora", "5678", 0);
		SistemaMovil sistema = modelo().getSistema();
		// Free sales are switched off in the stored system settings before the order screens read
		// them.
		sistema.setPermisoVentaSinCargo(false);
		modelo().updateSistema(sistema);
		lay_busqueda_producto busqueda = abrirBusqueda(pedidoNuevo(main, "C1004"));
		lay_agregar_producto agregar = agregarPorCodigo(busqueda, "G001");
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "1");
		escribir(agregar, R.id.text_precio_agregar_producto, "0");
		tocar(agregar, R.id.button_agregar_producto);
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		// Only the end of the message is checked, and it must state the free-sales refusal.
		assertTrue(mensaje(aviso).endsWith("No se permite la venta de productos sin cargo"));
		pulsar(aviso, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, modelo().getPedido(app.getIdPedido()).getItemsPedidos().length);

		// Almacen Los Pinos: credit 15000, balance 2400; 7 x 2100 (a price she may type) passes the 12600 left.
		escribir(agregar, R.id.text_precio_agregar_producto, "2100");
		// 7 x 2100 = 14700 exceeds the 12600 left (15000 - 2400); for this operator the limit only
		// warns.
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "7");
		tocar(agregar, R.id.button_agregar_producto);
		aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(agregar.getString(R.string.text_supero_limite), mensaje(aviso));
		pulsar(aviso, AlertDialog.BUTTON_POSITIVE);
		// After the warning the screen finishes, and the line is stored with its 14700 total.
		assertTrue(agregar.isFinishing());
		assertEquals(14700.0, linea(modelo().getPedido(app.getIdPedido()), 7).getPrecioTotal(), 0.001);
	}

	@Test
	public void accionesComercialesAplicanDescuentoYBonificacion() throws Throwable {
		lay_busqueda_producto busqueda = abrirBusqueda(pedidoNuevo("C1001"));
		// Yerba: 5 % off from one unit.
		lay_agregar_producto agregar = agregarPorCodigo(busqueda, "A001");
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "2");
		tocar(agregar, R.id.button_agregar_producto);
		// The actions dialog is open after adding the line; aplicarAccion ticks its single action
		// and applies it.
		aplicarAccion(agregar, "Aplicar descuento: 5.0%");
		ItemPedidoMovil yerba = linea(modelo().getPedido(app.getIdPedido()), 4);
		assertEquals(5.0, yerba.getDescuento(), 0);
		// Item 4: 2 x 2100 = 4200, and 5 percent off leaves 3990.
		assertEquals(3990.0, yerba.getPrecioTotal(), 0.001);

		// Water: one unit free every 12; 2 packs of 6 add a free line of 1 unit.
		agregar = agregarPorCodigo(busqueda, "B002");
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "2");
		tocar(agregar, R.id.button_agregar_producto);
		aplicarAccion(agregar, "Aplicar bonificación (packs / unidades): 0 / 1");
		ItemPedidoMovil[] lineas = modelo().getPedido(app.getIdPedido()).getItemsPedidos();
		assertEquals(3, lineas.length);
		// The total is the water's 2400 plus the yerba's 3990; the free line adds nothing.
		assertEquals(2400.0 + 3990.0, modelo().getPedido(app.getIdPedido()).getTotalPedido(), 0.001);
		int bonificadas = 0;
		// Counts lines of item 2 with 100 percent discount, a fraction of 1 and 0 packs; exactly
		// one must exist.
		for (ItemPedidoMovil l : lineas)
			if (l.getItemID() == 2 && l.getDescuento() == 100.0 && l.getFraccion() == 1.0 && l.getCantidad() == 0)
				bonificadas++;
		assertEquals(1, bonificadas);
	}

	@Test
	public void actualizarStockEnLineaTraeElArticuloDelServidor() throws Throwable {
		lay_busqueda_producto busqueda = abrirBusqueda(pedidoNuevo("C1001"));
		lay_agregar_producto agregar = agregarPorCodigo(busqueda, "A001");
		// The stock shown at first is the local value, 200.0.
		assertEquals("200.0", texto(agregar, R.id.text_stock_producto));
		// Only the server's copy of item 4 changes; the local stock still reads 200.
		servidor.getDatos().getItem(4).stock = 42;

		tocar(agregar, R.id.button_sync);
		esperar(() -> "42.0".equals(texto(agregar, R.id.text_stock_producto)));
		// The refresh must use the request for one item by its item ID.
		assertTrue(servidor.getSolicitudes().contains(MensajesProtocoloMovil.SOLICITUD_ITEM_POR_ITEMID_V294));
		// The new stock is also stored locally.
		assertEquals(42.0, modelo().getItem(4).getCantidad(), 0);
	}

	@Test
	public void lineasDelPedidoSeEditanYSeBorranDesdeLaLista() throws Throwable {
		lay_busqueda_producto busqueda = abrirBusqueda(pedidoNuevo("C1001"));
		lay_agregar_producto agregar = agregarPorCodigo(busqueda, "B001");
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "2");
		tocar(agregar, R.id.button_agregar_producto);
		agregar = agregarPorCodigo(busqueda, "G001");
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "10");
		tocar(agregar, R.id.button_terminado);
		lay_pedido_terminado resumen = esperarPantalla(lay_pedido_terminado.class);
		tocar(resumen, R.id.button_productos_pedidos);
		lay_items_pedido items = esperarPantalla(lay_items_pedido.class);
		ListView lista = items.findViewById(R.id.list_listado_items);
		assertEquals(2, lista.getAdapter().getCount());
		// 2 x 1890 + 10 x 80 = 3780 + 800 = 4580.
		assertEquals("$ 4580", texto(items, R.id.text_total_pedido));

		// Edit the gaseosa line: 1 pack instead of 2.
		filaDe(lista, 1).findViewById(R.id.ll_items_pedido).performClick();
		agregar = esperarPantalla(lay_agregar_producto.class);
		assertEquals("2", texto(agregar, R.id.edit_cantidad_agregar_producto));
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "1");
		tocar(agregar, R.id.button_terminado); // "Guardar"
		items = esperarPantalla(lay_items_pedido.class);
		PedidoMovil pedido = modelo().getPedido(app.getIdPedido());
		assertEquals(2, pedido.getItemsPedidos().length);
		assertEquals(Integer.valueOf(1), linea(pedido, 1).getCantidad());
		// 1890 + 800 = 2690 after the edit.
		assertEquals("$ 2690", texto(items, R.id.text_total_pedido));

		// Delete the caramelos line.
		lista = items.findViewById(R.id.list_listado_items);
		// The trash icon of the caramelos row asks for confirmation.
		filaDe(lista, 7).findViewById(R.id.image_eliminar_item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirmar = ShadowAlertDialog.getLatestAlertDialog();
		pulsar(confirmar, AlertDialog.BUTTON_NEGATIVE); // "Sí"
		shadowOf(Looper.getMainLooper()).idle();
		pedido = modelo().getPedido(app.getIdPedido());
		assertEquals(1, pedido.getItemsPedidos().length);
		assertNull(linea(pedido, 7));
		// The same list's adapter now shows one row, so the list is refreshed in place.
		assertEquals(1, lista.getAdapter().getCount());
		// Only the single gaseosa pack remains.
		assertEquals("$ 1890", texto(items, R.id.text_total_pedido));
	}

	// ------------------------------------------------------------------ helpers

	/** The search's menu item that opens lay_filtroItems_dialog; returns the dialog's view. */
	private View abrirFiltro(lay_busqueda_producto busqueda) {
		shadowOf(busqueda).clickMenuItem(R.id.filtro_items);
		shadowOf(Looper.getMainLooper()).idle();
		return ((DialogFragment) busqueda.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
	}

	/**
	 * Selects the last entry whose text matches; with no match the selection is left unchanged.
	 */
	private static void elegir(Spinner spinner, String texto) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (descripcion(spinner.getItemAtPosition(i)).equals(texto))
				spinner.setSelection(i);
	}

	/**
	 * Entries of other types give "", which never equals the non-empty texts passed to elegir.
	 */
	private static String descripcion(Object o) {
		if (o instanceof CategoriaItemMovil)
			return ((CategoriaItemMovil) o).getDescripcion();
		if (o instanceof ProveedorItemMovil)
			return ((ProveedorItemMovil) o).getNombre();
		return "";
	}

	private static String codigosProductos(ListView lista) {
		StringBuilder s = new StringBuilder();
		// With no adapter the result is "", and the order of codes is the list's order.
		for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++)
			s.append(i > 0 ? "," : "").append(((ItemMovil) lista.getAdapter().getItem(i)).getCodigo());
		return s.toString();
	}

	/** Checks the action with that text in lay_acciones_dialog and applies it. */
	private void aplicarAccion(lay_agregar_producto agregar, String accion) {
		View dialogo = ((DialogFragment) agregar.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
		LinearLayout acciones = dialogo.findViewById(R.id.ll_acciones);
		// Exactly one action must be offered, and its text must match the argument.
		assertEquals(1, acciones.getChildCount());
		CheckBox opcion = (CheckBox) acciones.getChildAt(0);
		assertEquals(accion, opcion.getText().toString());
		opcion.setChecked(true);
		tocar(dialogo, R.id.button_aplicar);
	}

	/** The lay_items_pedido row of that item. */
	private static View filaDe(ListView lista, int itemID) {
		// Builds a fresh row from the adapter instead of using one on screen; the click handlers
		// on that row are what the tests trigger.
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			if (((ItemPedidoMovil) lista.getAdapter().getItem(i)).getItemID() == itemID)
				return lista.getAdapter().getView(i, null, lista);
		// If no row holds the item, the test fails with the item ID in the message.
		throw new AssertionError("no hay linea del item " + itemID);
	}

	/** Taps the listed product with that code. */
	protected lay_agregar_producto tocarProducto(ListView lista, String codigo) {
		// Builds a fresh row for the first product with the given code and clicks its
		// ll_busqueda_productos view.
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			if (codigo.equals(((ItemMovil) lista.getAdapter().getItem(i)).getCodigo())) {
				View fila = lista.getAdapter().getView(i, null, lista);
				fila.findViewById(R.id.ll_busqueda_productos).performClick();
				return esperarPantalla(lay_agregar_producto.class);
			}
		throw new AssertionError("no se listo " + codigo);
	}

	/** The order's line of that item (the first, if several). */
	protected static ItemPedidoMovil linea(PedidoMovil pedido, int itemID) {
		// Returns the first line with the given item ID, or null if there is none, which the
		// deletion test relies on.
		for (ItemPedidoMovil l : pedido.getItemsPedidos())
			if (l.getItemID() == itemID)
				return l;
		return null;
	}
}
