/*
 * Builds operations for two clients and checks the operations list. The list filters and totals by
 * state and by client, reopens the screen of a tapped row and sends pending operations in bulk,
 * from a client's list or from settings. Between steps, inicio reopens the app from the launcher
 * with the day already started, so each client menu is reached fresh. Bulk sends are checked
 * against the toast that resultado builds from the sent, pending and observed counts.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_agregar_producto;
import com.pi.tareasmoviles.vistas.lay_configuracion;
import com.pi.tareasmoviles.vistas.lay_gestion_clientes;
import com.pi.tareasmoviles.vistas.lay_listadoOperacionesRealizadas;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;
import com.pi.tareasmoviles.vistas.lay_pago_terminado;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The operations list by state (all clients or one), reopening from it; sending every pending operation. */
public class CobroOperacionesTest extends CobroBase {

	@Test
	public void listadoPorEstadoConTotalesYReapertura() throws Throwable {
		// Pending order of 2 x G001 (80) for Don Jose, a sent payment of 300 for him, a pending one of 100 for the kiosk.
		lay_pedido_terminado pedido = pedidoNuevo(abrirMenuCliente(iniciarJornada(), DON_JOSE));
		int idPedido = app.getIdPedido();
		lay_agregar_producto producto = agregarPorCodigo(abrirBusqueda(pedido), "G001");
		escribir(producto, R.id.edit_cantidad_agregar_producto, "2");
		tocar(producto, R.id.button_terminado);
		esperarPantalla(lay_pedido_terminado.class);
		// The second client menu is reached after relaunching; this sent payment of 300 is the
		// server's first, id 5001.
		pagoEnviado(cobranza(abrirMenuCliente(inicio(), DON_JOSE)), "R-1", "300");
		int pendiente = pagoPendiente(abrirMenuCliente(inicio(), KIOSCO), "R-2", "100");

		// All clients, from client management.
		tocar(inicio(), R.id.button_gestion_clientes);
		tocar(esperarPantalla(lay_gestion_clientes.class), R.id.button_operaciones);
		lay_listadoOperacionesRealizadas lista = esperarPantalla(lay_listadoOperacionesRealizadas.class);
		// Three rows: the order, the sent payment and the pending payment. The order total is 2 ×
		// 80 = 160 and the collected total is 300 + 100 = 400.
		assertEquals(3, filas(lista));
		assertEquals("$ 160", texto(lista, R.id.text_titulo_total_pedido));
		assertEquals("$ 400", texto(lista, R.id.text_titulo_total_cobrado));
		// Spinner position 2 keeps the order (160) and the kiosk's payment (100). Position 1 keeps
		// only the sent 300, so the order total drops to 0.
		estado(lista, 2); // pending
		assertEquals(2, filas(lista));
		assertEquals("$ 160", texto(lista, R.id.text_titulo_total_pedido));
		assertEquals("$ 100", texto(lista, R.id.text_titulo_total_cobrado));
		estado(lista, 1); // sent
		assertEquals(1, filas(lista));
		assertEquals("$ 0", texto(lista, R.id.text_titulo_total_pedido));
		assertEquals("$ 300", texto(lista, R.id.text_titulo_total_cobrado));
		lay_pago_terminado enviado = abrirFila(lista, 0, lay_pago_terminado.class);
		assertEquals("Almacen Don Jose", texto(enviado, R.id.text_nombre_cliente_nuevo));
		// A sent payment reopens showing the annul label.
		assertEquals(app.getString(R.string.button_anular), texto(enviado, R.id.button_enviar_pago));

		// One client: the kiosk's menu counts its operations and lists only them.
		lay_menu_cliente kiosco = abrirMenuCliente(inicio(), KIOSCO);
		// The kiosk's pending button ends with its count: one pending payment gives ": 1".
		assertTrue(texto(kiosco, R.id.button_operaciones_pendientes).endsWith(": 1"));
		tocar(kiosco, R.id.button_operaciones_pendientes);
		lista = esperarPantalla(lay_listadoOperacionesRealizadas.class);
		assertTrue(texto(lista, R.id.text_titulo_listado_generico).endsWith("\nKiosco El Paso"));
		assertEquals(1, filas(lista));
		assertEquals("$ 100", texto(lista, R.id.text_titulo_total_cobrado));
		lay_pago_terminado reabierto = abrirFila(lista, 0, lay_pago_terminado.class);
		// Reopening a pending payment makes it the current one, with the receipt as typed and the
		// plain send label.
		assertEquals(pendiente, app.getIdPago());
		assertEquals("R-2", texto(reabierto, R.id.edit_numero_recibo));
		assertEquals(app.getString(R.string.button_enviar), texto(reabierto, R.id.button_enviar_pago));

		tocar(abrirMenuCliente(inicio(), DON_JOSE), R.id.button_operaciones_pendientes);
		lay_pedido_terminado pedidoReabierto = abrirFila(esperarPantalla(lay_listadoOperacionesRealizadas.class), 0, lay_pedido_terminado.class);
		// The reopened order becomes current again, keeps its 160 total and its screen stays open.
		assertEquals(idPedido, app.getIdPedido());
		assertEquals(160.0, modelo().getPedido(idPedido).getTotalPedido(), 0.001);
		assertFalse(pedidoReabierto.isFinishing());
	}

	@Test
	public void enviarLosPendientesDelClienteDesdeSuListado() throws Throwable {
		pedidoNuevo(abrirMenuCliente(iniciarJornada(), DON_JOSE));
		int pedido = app.getIdPedido();
		int pagoJose = pagoPendiente(abrirMenuCliente(inicio(), DON_JOSE), "R-1", "300");
		int pagoKiosco = pagoPendiente(abrirMenuCliente(inicio(), KIOSCO), "R-2", "100");

		tocar(abrirMenuCliente(inicio(), DON_JOSE), R.id.button_operaciones_pendientes);
		lay_listadoOperacionesRealizadas lista = esperarPantalla(lay_listadoOperacionesRealizadas.class);
		assertEquals(2, filas(lista));
		assertEquals(View.VISIBLE, lista.findViewById(R.id.button_enviar_op).getVisibility());
		// The send button on one client's list sends only that client's pending operations: Don
		// Jose's order and his payment, so two are sent.
		tocar(lista, R.id.button_enviar_op);

		// The list screen comes back empty after the send.
		lista = esperarPantalla(lay_listadoOperacionesRealizadas.class);
		assertEquals(resultado(2, 0, 0), ShadowToast.getTextOfLatestToast());
		assertEquals(0, filas(lista));
		assertEquals(0, modelo().getOperacion(pedido).getEstadoOperacion());
		assertEquals(0, modelo().getOperacion(pagoJose).getEstadoOperacion());
		assertEquals(1, modelo().getOperacion(pagoKiosco).getEstadoOperacion()); // another client's: not sent
		assertTrue(modelo().getPedido(pedido).isEnviado());
		assertEquals(Long.valueOf(5001), modelo().getPago(pagoJose).getIdServidor());
		assertEquals(1, servidor.getPagos().size());
		// The server stores Don Jose's payment as id 5001, and his balance falls 1500 − 300 =
		// 1200.
		assertEquals(1200.0, modelo().getCliente(101).getSaldo(), 0.001);
	}

	@Test
	public void enviarPendientesDesdeConfiguracionYSinPendientes() throws Throwable {
		int pago = pagoPendiente(abrirMenuCliente(iniciarJornada(), KIOSCO), "R-2", "100");

		lay_configuracion configuracion = abrirConfiguracion(inicio());
		tocar(configuracion, R.id.button_enviar_operacion_pendientes);
		// Sending from settings finishes in the background, so the test waits for the toast. The
		// kiosk's balance goes 350 − 100 = 250.
		esperar(() -> resultado(1, 0, 0).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, modelo().getOperacion(pago).getEstadoOperacion());
		assertEquals(Long.valueOf(5001), modelo().getPago(pago).getIdServidor());
		assertEquals(250.0, servidor.getCliente(1003).saldo, 0.001);
		// Every started intent is drained to show that none opened the operations list.
		for (Intent i = siguienteIntent(); i != null; i = siguienteIntent())
			assertFalse(String.valueOf(i.getComponent()).contains("lay_listadoOperacionesRealizadas")); // stays on screen

		// A second tap with nothing left pending only shows the no-pending toast.
		tocar(configuracion, R.id.button_enviar_operacion_pendientes);
		assertEquals(app.getString(R.string.text_no_existen_op_pend), ShadowToast.getTextOfLatestToast());
	}

	private String resultado(int enviados, int pendientes, int observados) {
		// Each count is appended to its label, and the three lines are joined by newlines. For
		// example, resultado(1, 0, 0) gives the sent label followed by 1, then the two other
		// labels followed by 0.
		return app.getString(R.string.text_enviados_ok) + enviados + "\n" + app.getString(R.string.text_pendientes) + pendientes
				+ "\n" + app.getString(R.string.text_pendientes_obs) + observados;
	}

	private static void estado(lay_listadoOperacionesRealizadas lista, int posicion) {
		((Spinner) lista.findViewById(R.id.spinner_operaciones)).setSelection(posicion);
		// setSelection alone does not refilter. Idling the main looper runs the spinner's
		// selection callback, which refreshes the rows and totals.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
