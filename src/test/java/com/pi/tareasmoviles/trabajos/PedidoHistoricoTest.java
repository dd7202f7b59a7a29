/*
 * Drives a client's order history through the screens, using the PedidosBase helpers on top of the
 * live model. Each test first calls descargar, which opens the client's menu and the history
 * listing, taps download and waits for the toast that ends the download. The tests then read what
 * the model stored, or open the product filter or the ranking over that history. The filter test
 * also copies a historic order into a new pending one. For client C1001 the tests expect one order
 * with two lines (2 × 1890 and 3 × 2100). For client C1002 they expect no orders.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.objetos.ProductoFiltro;
import com.pi.tareasmoviles.vistas.lay_busqueda_producto_filtro;
import com.pi.tareasmoviles.vistas.lay_busqueda_producto_ranking;
import com.pi.tareasmoviles.vistas.lay_listadoOperacionesRealizadas;
import com.pi.tareasmoviles.vistas.lay_nuevo_pedido;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Download a client's historic orders; the product filter and the ranking over them; copy a historic order. */
public class PedidoHistoricoTest extends PedidosBase {

	/** The client's menu → "descargadas" → the history download, waited for. */
	private lay_listadoOperacionesRealizadas descargar(String codigo) {
		// Opens the menu of the client with that management code and taps its
		// downloaded-operations button.
		tocar(abrirMenuCliente(codigo), R.id.button_operaciones_descargadas);
		lay_listadoOperacionesRealizadas listado = esperarPantalla(lay_listadoOperacionesRealizadas.class);
		// The history panel must be shown before its download button can be tapped.
		assertVisible(true, listado.findViewById(R.id.ll_historico_pedidos));
		return descargarOtraVez(listado);
	}

	private lay_listadoOperacionesRealizadas descargarOtraVez(lay_listadoOperacionesRealizadas listado) {
		// Clears the last toast so that the wait below only ends on a toast raised by this
		// download; without it, a toast left by an earlier download would end the wait at once.
		ShadowToast.reset();
		tocar(listado, R.id.button_historico_pedidos);
		// Every outcome of the download (orders stored, none found, server unreachable) ends with
		// a toast, so the toast is the signal that it finished.
		esperar(() -> ShadowToast.getTextOfLatestToast() != null);
		return listado;
	}

	/** Each row's texts, as the list draws them. */
	private static String filas(ListView lista) {
		StringBuilder s = new StringBuilder();
		ListAdapter adaptador = lista.getAdapter();
		// The filter leaves the list with no adapter when nothing matches, so a null adapter
		// yields an empty string.
		for (int i = 0; adaptador != null && i < adaptador.getCount(); i++) {
			// A null convertView makes the adapter build each row fresh, rows off screen included.
			View fila = adaptador.getView(i, null, lista);
			// Example row: "Yerba mate 1 kg | Unidades: 3.0 | Total: 6300.0", with a newline after
			// each row.
			s.append(((TextView) fila.findViewById(R.id.text_header_busqueda_productos)).getText()).append(" | ")
					.append(((TextView) fila.findViewById(R.id.text_subheader_busqueda_productos)).getText()).append(" | ")
					.append(((TextView) fila.findViewById(R.id.text_subheader2_busqueda_productos)).getText()).append("\n");
		}
		return s.toString();
	}

	@Test
	public void historicosDelClienteSeDescargan() throws Throwable {
		lay_listadoOperacionesRealizadas listado = descargar("C1001");

		assertEquals("Se descargaron 1 pedidos", ShadowToast.getTextOfLatestToast());
		// The count query repeated after the second download, which shows that nothing was stored
		// twice.
		Operacion[] historicas = modelo().getOperaciones(-2, 101);
		assertEquals(1, historicas.length);
		PedidoMovil pedido = modelo().getPedido(historicas[0].getPrimaryKeyID());
		assertTrue(modelo().esPedidoHistorico(pedido.getPrimaryKey()));
		assertEquals(1001, (int) pedido.getPrimaryKeyServidor());
		// 2 × 1890 + 3 × 2100 = 3780 + 6300 = 10080, the two line totals the filter later shows.
		assertEquals(2 * 1890.0 + 3 * 2100.0, pedido.getTotalPedido(), 0.001);
		// A historic operation has state 0, while the copy made from it is pending with state 1.
		assertEquals(0, historicas[0].getEstadoOperacion());
		assertEquals(1, ((ListView) listado.findViewById(R.id.list_listado_generico)).getAdapter().getCount());
		assertVisible(true, listado.findViewById(R.id.button_filtro_productos));
		assertVisible(true, listado.findViewById(R.id.button_ranking));

		descargarOtraVez(listado); // the same orders again: none is stored twice
		assertEquals("Se descargaron 0 pedidos", ShadowToast.getTextOfLatestToast());
		assertEquals(1, modelo().getOperaciones(-2, 101).length);
	}

	@Test
	public void descargaSinPedidosOSinServidorNoGuardaNada() throws Throwable {
		lay_listadoOperacionesRealizadas listado = descargar("C1002");
		// An empty history is reported with the text_no_pedidos string.
		assertEquals(listado.getString(R.string.text_no_pedidos), ShadowToast.getTextOfLatestToast());

		// With the server made unreachable, the second download fails, and the history stays
		// empty.
		servidorCaido(true);
		descargarOtraVez(listado);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se puede conectar con el servidor"));
		assertEquals(0, modelo().getOperaciones(-2, 102).length);
		// The filter button stays hidden because no history was stored for this client.
		assertVisible(false, listado.findViewById(R.id.button_filtro_productos));
	}

	@Test
	public void filtroDeProductosAbreYCopiaElPedidoHistorico() throws Throwable {
		tocar(descargar("C1001"), R.id.button_filtro_productos);
		lay_busqueda_producto_filtro filtro = esperarPantalla(lay_busqueda_producto_filtro.class);
		ListView lista = filtro.findViewById(R.id.list_productos);
		// The list has no adapter until the first search.
		assertNull(lista.getAdapter());

		tocar(filtro, R.id.button_buscar_producto); // no criterion: every line
		// The filter lists lines in this order, and the ranking below lists them the other way
		// round.
		assertEquals("Gaseosa cola 2.25 L x 6 | Unidades: 2.0 | Total: 3780.0\n"
				+ "Yerba mate 1 kg | Unidades: 3.0 | Total: 6300.0\n", filas(lista));
		// The upper-case "YERBA" matches "Yerba mate 1 kg", so the name search ignores case.
		escribir(filtro, R.id.edit_buscar_producto_nombre, "YERBA");
		tocar(filtro, R.id.button_buscar_producto);
		assertEquals("Yerba mate 1 kg | Unidades: 3.0 | Total: 6300.0\n", filas(lista));
		escribir(filtro, R.id.edit_buscar_producto_nombre, "");
		escribir(filtro, R.id.edit_buscar_producto_codigo, "B00"); // the code must match whole
		tocar(filtro, R.id.button_buscar_producto);
		assertNull(lista.getAdapter());
		// The lower-case code matches where the partial "B00" did not, so only the whole code
		// counts and case is ignored.
		escribir(filtro, R.id.edit_buscar_producto_codigo, "b001");
		tocar(filtro, R.id.button_buscar_producto);
		assertEquals("Gaseosa cola 2.25 L x 6 | Unidades: 2.0 | Total: 3780.0\n", filas(lista));

		// Tapping a result row opens the summary of the historic order that the line belongs to.
		lista.getAdapter().getView(0, null, lista).findViewById(R.id.ll_busqueda_productos).performClick();
		lay_pedido_terminado resumen = esperarPantalla(lay_pedido_terminado.class);
		int historico = app.getIdPedido();
		// The static ProductoFiltro.productoFiltros list holds the results, and the current order
		// is the order of the first result.
		assertEquals(ProductoFiltro.productoFiltros.get(0).getPedidoMovil().getPrimaryKey().intValue(), historico);
		assertVisible(false, resumen.findViewById(R.id.button_enviar_pedido)); // no annulment of a historic order
		Button copiar = resumen.findViewById(R.id.button_cancelar);
		// On a historic order the cancel button is relabelled as copy.
		assertEquals(resumen.getString(R.string.button_copiar), copiar.getText());

		tocar(resumen, R.id.button_cancelar);
		// The copy passes through the new-order screen, and its "siguiente" stores the new order
		// before the summary opens again.
		tocar(esperarPantalla(lay_nuevo_pedido.class), R.id.button_siguiente_nuevo_pedido);
		esperarPantalla(lay_pedido_terminado.class);
		PedidoMovil copia = modelo().getPedido(app.getIdPedido());
		assertFalse(modelo().esPedidoHistorico(copia.getPrimaryKey()));
		assertFalse(copia.isEnviado());
		assertEquals(1, estado(copia.getPrimaryKey()));
		assertEquals(2 * 1890.0 + 3 * 2100.0, copia.getTotalPedido(), 0.001);
		// Copying leaves the historic order with its two lines.
		assertEquals(2, modelo().getPedido(historico).getCantidadItemsPedidos());
	}

	@Test
	public void rankingDeProductosPorCantidadYPorTotal() throws Throwable {
		tocar(descargar("C1001"), R.id.button_ranking);
		lay_busqueda_producto_ranking ranking = esperarPantalla(lay_busqueda_producto_ranking.class);
		ListView lista = ranking.findViewById(R.id.list_productos);
		// By default the ranking sorts by units, so Yerba (3.0) comes before Gaseosa (2.0).
		assertEquals("Yerba mate 1 kg | Unidades: 3.0 | Total: 6300.0\n"
				+ "Gaseosa cola 2.25 L x 6 | Unidades: 2.0 | Total: 3780.0\n", filas(lista));

		tocar(ranking, R.id.rb_ordenar_total);
		// Sorting by total gives the same order because 6300 > 3780, so with this data both
		// criteria agree.
		assertEquals("Yerba mate 1 kg | Unidades: 3.0 | Total: 6300.0\n"
				+ "Gaseosa cola 2.25 L x 6 | Unidades: 2.0 | Total: 3780.0\n", filas(lista));
	}
}
