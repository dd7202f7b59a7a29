/*
 * Tests the lay_pedido_terminado actions on existing orders, built by PedidosBase helpers that
 * create a sent or pending order and return its local id. Annulling a sent order clears its sent
 * flags, moves it to state 1 and takes its total off the client's balance locally and on the
 * server. A refused annulment changes nothing and offers a retry, also after the activity is
 * recreated. An unsent order's cancel button deletes it; a sent order's copies its lines into a
 * new pending order.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.vistas.lay_listadoOperacionesRealizadas;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;
import com.pi.tareasmoviles.vistas.lay_nuevo_pedido;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;

import org.junit.Test;

/** Annul a sent order (and retry a refused annulment), delete an unsent one, copy a sent one into a new order. */
public class PedidoAnulacionTest extends PedidosBase {

	@Test
	public void pedidoEnviadoSeAnula() throws Throwable {
		abrirMenuCliente("C1001");
		int id = pedidoEnviado(1, 1);
		// The server's key is read before annulling, because the server-side check below looks the
		// order up by it.
		int idServidor = modelo().getPedido(id).getPrimaryKeyServidor();
		lay_pedido_terminado resumen = operacion(R.id.button_operaciones_realizadas, id);
		// On a sent order the send button becomes the annul button.
		assertEquals(resumen.getString(R.string.button_anular), texto(resumen, R.id.button_enviar_pedido));

		AlertDialog anulado = tocarYEsperarDialogo(resumen, R.id.button_enviar_pedido);

		assertEquals(resumen.getString(R.string.toast_pedido_anulado), mensaje(anulado));
		assertTrue(servidor.isPedidoAnulado(idServidor));
		PedidoMovil pedido = modelo().getPedido(id);
		// An annulled order is neither sent nor attempted, and its state is 1, the same as a
		// pending order.
		assertFalse(pedido.isEnviado());
		assertFalse(pedido.getIntentoEnvio());
		assertEquals(1, estado(id));
		assertEquals(1500.0, modelo().getCliente(101).getSaldo(), 0.001); // 1500 + 1890 sent, - 1890 annulled
		// The server's copy of the client shows the same restored balance.
		assertEquals(1500.0, servidor.getCliente(1001).saldo, 0.001);
		aceptar(anulado);
		// Accepting returns to the operations list, and the order's summary offers a normal send
		// again.
		assertPantalla(lay_listadoOperacionesRealizadas.class);
		assertEquals(resumen.getString(R.string.button_enviar), texto(resumen(), R.id.button_enviar_pedido));
	}

	@Test
	public void anulacionNoHechaSeReintenta() throws Throwable {
		abrirMenuCliente("C1001");
		int id = pedidoEnviado(1, 1);
		lay_pedido_terminado resumen = operacion(R.id.button_operaciones_realizadas, id);
		// With the server down, the annul request fails.
		servidorCaido(true);

		AlertDialog rechazo = tocarYEsperarDialogo(resumen, R.id.button_enviar_pedido);

		assertEquals(resumen.getString(R.string.text_op_rechazada), mensaje(rechazo));
		// Nothing is rolled back: the order keeps state 0 and stays sent, and the balance stays at
		// 1500 + 1890 = 3390.
		assertEquals(0, estado(id));
		assertTrue(modelo().getPedido(id).isEnviado());
		assertEquals(3390.0, modelo().getCliente(101).getSaldo(), 0.001);

		servidorCaido(false);
		// The rejection dialog's negative button retries, and esperarDialogo waits for the dialog
		// that the retry opens.
		AlertDialog anulado = esperarDialogo(() -> pulsar(rechazo, AlertDialog.BUTTON_NEGATIVE)); // retry
		assertEquals(resumen.getString(R.string.toast_pedido_anulado), mensaje(anulado));
		assertEquals(1, estado(id));
		assertFalse(modelo().getPedido(id).isEnviado());
		assertEquals(1500.0, modelo().getCliente(101).getSaldo(), 0.001);
	}

	@Test
	public void anulacionNoHechaSeReintentaTrasGirarLaPantalla() throws Throwable {
		abrirMenuCliente("C1001");
		int id = pedidoEnviado(1, 1);
		lay_pedido_terminado resumen = operacion(R.id.button_operaciones_realizadas, id);
		servidorCaido(true);
		AlertDialog rechazo = tocarYEsperarDialogo(resumen, R.id.button_enviar_pedido);

		// Recreating the activity, as rotation does, must bring back the rejection dialog with the
		// same message, and its retry must still work on the new instance.
		AlertDialog restaurado = esperarDialogo(() -> recrear(resumen));
		assertEquals(mensaje(rechazo), mensaje(restaurado));
		servidorCaido(false);
		AlertDialog anulado = esperarDialogo(() -> pulsar(restaurado, AlertDialog.BUTTON_NEGATIVE)); // retry
		assertEquals(resumen.getString(R.string.toast_pedido_anulado), mensaje(anulado));
		assertEquals(1, estado(id));
	}

	@Test
	public void pedidoNoEnviadoSeElimina() throws Throwable {
		abrirMenuCliente("C1001");
		int id = pedidoPendiente(1, 1, 7, 5);
		lay_pedido_terminado resumen = resumen();
		// On an unsent order the cancel button keeps its cancel label.
		assertEquals(resumen.getString(R.string.button_cancelar), texto(resumen, R.id.button_cancelar));

		AlertDialog eliminar = tocarYEsperarDialogo(resumen, R.id.button_cancelar);
		assertEquals(resumen.getString(R.string.alert_eliminar_pedido), mensaje(eliminar));
		pulsar(eliminar, AlertDialog.BUTTON_POSITIVE); // "No"
		// Declining leaves both lines of the order in place.
		assertEquals(2, modelo().getPedido(id).getCantidadItemsPedidos());

		eliminar = tocarYEsperarDialogo(resumen, R.id.button_cancelar);
		pulsar(eliminar, AlertDialog.BUTTON_NEGATIVE); // "Sí"

		// Confirming removes the order and its lines, and the operation lookup returns key -1. The
		// app's current order id also becomes -1, and no message 35 reaches the server.
		assertNull(modelo().getPedido(id));
		assertNull(modelo().getItemPedido(id, modelo().getPedido(id)));
		assertEquals(-1, modelo().getOperacion(id).getPrimaryKeyID());
		assertEquals(-1, app.getIdPedido());
		assertFalse(servidor.getSolicitudes().contains(35));
		// After deletion the flow returns to the route map.
		assertPantalla(lay_mapa_rutas.class);
	}

	@Test
	public void pedidoEnviadoSeCopiaEnUnoNuevo() throws Throwable {
		abrirMenuCliente("C1002"); // price list 2
		// Arguments are item and quantity pairs: item 1 twice and item 4 three times, as the line
		// checks below confirm.
		int id = pedidoEnviado(1, 2, 4, 3);
		lay_pedido_terminado resumen = operacion(R.id.button_operaciones_realizadas, id);
		// On a sent order the cancel button is labelled as copy.
		assertEquals(resumen.getString(R.string.button_copiar), texto(resumen, R.id.button_cancelar));

		tocar(resumen, R.id.button_cancelar);
		Intent intent = siguienteIntent();
		assertEquals(lay_nuevo_pedido.class.getName(), intent.getComponent().getClassName());
		// The copy flag in ModelFacade is set before lay_nuevo_pedido opens, and that screen gives
		// the copy an id different from the source.
		assertTrue(ModelFacade.COPIAR_PEDIDO);
		lay_nuevo_pedido cabecera = abrir(lay_nuevo_pedido.class, intent);
		int copia = app.getIdPedido();
		assertNotEquals(id, copia);
		tocar(cabecera, R.id.button_siguiente_nuevo_pedido);
		esperarPantalla(lay_pedido_terminado.class);

		PedidoMovil nuevo = modelo().getPedido(copia);
		assertFalse(nuevo.isEnviado());
		assertEquals(1, estado(copia));
		ItemPedidoMovil[] lineas = nuevo.getItemsPedidos();
		assertEquals(2, lineas.length);
		assertEquals(1, (int) lineas[0].getItemID());
		assertEquals(2, (int) lineas[0].getCantidad());
		assertEquals(4, (int) lineas[1].getItemID());
		assertEquals(3, (int) lineas[1].getCantidad());
		// Prices come from list 2: 2 × 1852.2 + 3 × 2058.0 = 3704.4 + 6174.0 = 9878.4.
		assertEquals(2 * 1852.2 + 3 * 2058.0, nuevo.getTotalPedido(), 0.001);
		assertEquals(2, modelo().getPedido(id).getCantidadItemsPedidos()); // the source keeps its lines
		// The source order stays in state 0.
		assertEquals(0, estado(id));
	}
}
