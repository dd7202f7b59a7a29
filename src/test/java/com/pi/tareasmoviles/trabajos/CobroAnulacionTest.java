/*
 * Annuls a payment already sent and deletes one never sent, checking the phone's model and the
 * test server side by side. The annulment tests start from pagoEnviadoReabierto: a cash payment of
 * 300 for Don Jose that the server stores as id 5001, which drops his balance from 1500 to 1200.
 * Annulling must undo all of this on both sides. The failure cases take the server down only
 * around the tap, then retry through the error dialog's negative button, once after the screen is
 * recreated.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_listadoOperacionesRealizadas;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;
import com.pi.tareasmoviles.vistas.lay_menu_cobranza;
import com.pi.tareasmoviles.vistas.lay_pago_terminado;
import com.pi.tareasmoviles.vo.ChequeMovil;

import org.junit.Test;

/** Annul a sent payment (and retry a failed annulment); delete an unsent one. */
public class CobroAnulacionTest extends CobroBase {

	@Test
	public void anularPagoEnviadoDevuelveElSaldoYLoDejaPendiente() throws Throwable {
		lay_pago_terminado pago = pagoEnviadoReabierto();
		// Once a payment is sent, the send button is relabelled as the annul action, so the same
		// button id is tapped below to annul.
		assertEquals(app.getString(R.string.button_anular), texto(pago, R.id.button_enviar_pago));

		tocar(pago, R.id.button_enviar_pago);
		Dialog anulado = esperarDialogo(R.string.text_pago_anulado);
		assertEquals(app.getString(R.string.toast_pago_anulado), mensaje(anulado));
		// A successful annulment clears the server id and puts the operation back in state 1, the
		// state a pending payment has in these tests. The balance returns to 1200 + 300 = 1500,
		// locally and on the server.
		assertNull(pagoActual().getIdServidor());
		assertEquals(1, modelo().getOperacion(app.getIdPago()).getEstadoOperacion());
		assertEquals(1500.0, modelo().getCliente(101).getSaldo(), 0.001);
		assertTrue(servidor.isPagoAnulado(5001L));
		assertEquals(1500.0, servidor.getCliente(1001).saldo, 0.001);

		// OK on the "annulled" dialog leaves for the operations list.
		pulsar(anulado, DialogInterface.BUTTON_POSITIVE);
		esperarPantalla(lay_listadoOperacionesRealizadas.class);
	}

	@Test
	public void anulacionFallidaOfreceReintentar() throws Throwable {
		lay_pago_terminado pago = pagoEnviadoReabierto();
		servidorCaido(true);
		tocar(pago, R.id.button_enviar_pago);
		Dialog fallo = esperarDialogo(R.string.alert_title_pago_no_anulado);
		assertEquals("Error: No se puede conectar con el servidor", mensaje(fallo));
		// A failed annulment changes nothing: id 5001 stays, state stays 0 and the balance stays
		// at 1200.
		assertEquals(Long.valueOf(5001), pagoActual().getIdServidor());
		assertEquals(0, modelo().getOperacion(app.getIdPago()).getEstadoOperacion());
		assertEquals(1200.0, modelo().getCliente(101).getSaldo(), 0.001);

		servidorCaido(false);
		// The server is back up before the retry, so this time the annulment goes through.
		pulsar(fallo, DialogInterface.BUTTON_NEGATIVE); // "Reintentar"
		esperarDialogo(R.string.text_pago_anulado);
		assertNull(pagoActual().getIdServidor());
		assertTrue(servidor.isPagoAnulado(5001L));
	}

	@Test
	public void anulacionFallidaSeReintentaTrasGirarLaPantalla() throws Throwable {
		lay_pago_terminado pago = pagoEnviadoReabierto();
		servidorCaido(true);
		tocar(pago, R.id.button_enviar_pago);
		esperarDialogo(R.string.alert_title_pago_no_anulado);

		// The failure dialog must reappear after the screen is recreated, with the same message,
		// so that retry still works after a rotation.
		recrear(pago);
		Dialog fallo = esperarDialogo(R.string.alert_title_pago_no_anulado);
		assertEquals("Error: No se puede conectar con el servidor", mensaje(fallo));
		servidorCaido(false);
		pulsar(fallo, DialogInterface.BUTTON_NEGATIVE); // "Reintentar"
		esperarDialogo(R.string.text_pago_anulado);
		assertTrue(servidor.isPagoAnulado(5001L));
	}

	@Test
	public void eliminarPagoNoEnviadoOConservarlo() throws Throwable {
		lay_menu_cobranza menu = cobranza(DON_JOSE);
		lay_pago_terminado pago = conCheque(nuevoPago(menu), "80", "1");
		int eliminado = app.getIdPago();
		// The payment id and the cheque are read before deletion so the test can then check that
		// both records are gone.
		ChequeMovil cheque = (ChequeMovil) pagoActual().getChequeList().getObjects()[0];

		tocar(pago, R.id.button_cancelar_pago);
		pulsar(esperarDialogo(R.string.text_eliminar_pago), DialogInterface.BUTTON_POSITIVE); // "Sí"
		esperarPantalla(lay_menu_cobranza.class);
		assertNull(modelo().getPago(eliminado));
		assertNull(modelo().getCheque(cheque.getId()));
		// After deletion the operation lookup still returns an object, but its key is -1, and the
		// current payment id is reset to -1.
		assertEquals(-1, modelo().getOperacion(eliminado).getPrimaryKeyID());
		assertEquals(-1, app.getIdPago());

		// "No" keeps the payment as typed, pending, and leaves too.
		pago = nuevoPago(menu);
		escribir(pago, R.id.edit_numero_recibo, "R-9");
		tocar(pago, R.id.button_cancelar_pago);
		pulsar(esperarDialogo(R.string.text_eliminar_pago), DialogInterface.BUTTON_NEGATIVE);
		esperarPantalla(lay_menu_cobranza.class);
		assertEquals("R-9", pagoActual().getRecibo());
		assertEquals(1, modelo().getOperacion(app.getIdPago()).getEstadoOperacion());
	}

	/** A payment of 300 sent, then reopened from the client's list of sent operations. */
	private lay_pago_terminado pagoEnviadoReabierto() {
		// pagoEnviado leaves the "sent" dialog open. Its OK lands on the route map, where the
		// client is picked again to reach his sent operations. Row 0 is that one payment.
		pagoEnviado(cobranza(DON_JOSE), "R-1", "300");
		pulsar(dialogo(app.getString(R.string.text_pedidos_enviados)), DialogInterface.BUTTON_POSITIVE);
		lay_menu_cliente menu = tocarCliente(esperarPantalla(lay_mapa_rutas.class).findViewById(R.id.list_clientes_mapa), DON_JOSE);
		tocar(menu, R.id.button_operaciones_realizadas);
		return abrirFila(esperarPantalla(lay_listadoOperacionesRealizadas.class), 0, lay_pago_terminado.class);
	}
}
