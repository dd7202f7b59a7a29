/*
 * Sends payments from the payment screen and checks what each outcome leaves in the local model
 * and on the test server: success, a refusal and a connection failure. On success the payment gets
 * server id 5001, and a 300 cash payment takes Don Jose's balance from 1500 to 1200. A refused or
 * failed send keeps the payment pending with no server id. The negative button of the error dialog
 * then resends it, and this also works after the screen is recreated. The last test shares a sent
 * payment's summary as plain text.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;
import com.pi.tareasmoviles.vistas.lay_pago_comprobantes;
import com.pi.tareasmoviles.vistas.lay_pago_terminado;
import com.pi.tareasmoviles.vo.PagoMovil;

import org.junit.Test;

import servidor.Datos;

/** Send a payment (and resend one that failed); share the summary of a sent one. */
public class CobroEnvioTest extends CobroBase {

	@Test
	public void pagoEnviadoGuardaElIdDelServidorElEstadoYElSaldo() throws Throwable {
		pagoEnviado(cobranza(DON_JOSE), "R-1", "300");
		Dialog enviado = dialogo(app.getString(R.string.text_pedidos_enviados));
		assertEquals(app.getString(R.string.toast_pago_enviado), mensaje(enviado));

		PagoMovil guardado = pagoActual();
		assertEquals(Long.valueOf(5001), guardado.getIdServidor());
		// State 0 marks the operation as sent; the balance falls 1500 − 300 = 1200 on both sides.
		assertEquals(0, modelo().getOperacion(guardado.getId().intValue()).getEstadoOperacion());
		assertEquals(1200.0, modelo().getCliente(101).getSaldo(), 0.001);
		// The server receives the total with two decimals: "300.00" for the typed "300".
		assertEquals("300.00", servidor.getPagos().get(5001L).getTotal());
		assertEquals("R-1", servidor.getPagos().get(5001L).getRecibo());
		assertEquals(1200.0, servidor.getCliente(1001).saldo, 0.001);

		pulsar(enviado, DialogInterface.BUTTON_POSITIVE);
		// OK on the "sent" dialog leaves the payment screen for the route map.
		esperarPantalla(lay_mapa_rutas.class);
	}

	@Test
	public void pagoRechazadoAvisaQuedaPendienteYSeReenvia() throws Throwable {
		lay_pago_terminado pago = nuevoPago(cobranza(DON_JOSE));
		tocar(pago, R.id.button_comprobantes_adeudados);
		lay_pago_comprobantes comprobantes = esperarPantalla(lay_pago_comprobantes.class);
		ListView lista = comprobantes.findViewById(R.id.list_listado);
		((CheckBox) lista.getAdapter().getView(1, null, lista).findViewById(R.id.checkBox_sele_pago_comprobante)).performClick();
		tocar(comprobantes, R.id.button_grabar);
		pago = esperarPantalla(lay_pago_terminado.class);

		// The office has meanwhile cancelled invoice 502: the server refuses a payment applied to it.
		Datos.Cliente enServidor = servidor.getCliente(1001);
		// Removing index 1 from the server's invoice list takes 502 away. The object is kept so it
		// can be put back before the retry.
		Datos.Factura anulada = enServidor.facturas.remove(1);
		tocar(pago, R.id.button_enviar_pago);
		Dialog rechazo = esperarDialogo(R.string.alert_title_pago_no_enviado);
		assertEquals("Error: " + app.getString(R.string.toast_pago_no_enviado), mensaje(rechazo));

		PagoMovil guardado = pagoActual();
		// A refused payment has no server id, is flagged as attempted, stays in state 1, is not
		// stored on the server and leaves the balance at 1500.
		assertNull(guardado.getIdServidor());
		assertTrue(guardado.getIntentoEnvio());
		assertEquals(1, modelo().getOperacion(guardado.getId().intValue()).getEstadoOperacion());
		assertTrue(servidor.getPagos().isEmpty());
		assertEquals(1500.0, modelo().getCliente(101).getSaldo(), 0.001);

		// Reopened, an attempted payment can only be resent.
		lay_pago_terminado reabierto = abrir(lay_pago_terminado.class);
		assertEquals(app.getString(R.string.button_reenviar), texto(reabierto, R.id.button_enviar_pago));
		assertEquals(app.getString(R.string.text_pendiente_envio_confirmar), texto(reabierto, R.id.text_estado_pago));
		assertFalse(reabierto.findViewById(R.id.text_total_efectivo).isEnabled());
		assertEquals(View.GONE, reabierto.findViewById(R.id.button_comprobantes_adeudados).getVisibility());

		// With 502 restored, the resend is accepted and the server balance becomes 1500 − 500 =
		// 1000.
		enServidor.facturas.add(anulada);
		pulsar(rechazo, DialogInterface.BUTTON_NEGATIVE); // "Reintentar"
		esperarDialogo(R.string.text_pedidos_enviados);
		assertEquals(Long.valueOf(5001), pagoActual().getIdServidor());
		assertEquals(0, modelo().getOperacion(guardado.getId().intValue()).getEstadoOperacion());
		assertEquals(1000.0, servidor.getCliente(1001).saldo, 0.001);
	}

	@Test
	public void pagoNoEnviadoSeReenviaTrasGirarLaPantalla() throws Throwable {
		lay_pago_terminado pago = nuevoPago(cobranza(DON_JOSE));
		escribir(pago, R.id.text_total_efectivo, "300");
		servidorCaido(true);
		tocar(pago, R.id.button_enviar_pago);
		// The message is kept so the dialog rebuilt after recreation can be compared with it.
		String error = mensaje(esperarDialogo(R.string.alert_title_pago_no_enviado));

		recrear(pago);
		Dialog fallo = esperarDialogo(R.string.alert_title_pago_no_enviado);
		assertEquals(error, mensaje(fallo));
		servidorCaido(false);
		pulsar(fallo, DialogInterface.BUTTON_NEGATIVE); // "Reintentar"
		esperarDialogo(R.string.text_pedidos_enviados);
		assertEquals(Long.valueOf(5001), pagoActual().getIdServidor());
	}

	@Test
	public void compartirElResumenDelPagoEnviado() throws Throwable {
		lay_pago_terminado pago = pagoEnviado(cobranza(DON_JOSE), "R-7", "250");
		// Here the negative button is "Compartir", which starts an ACTION_SEND intent instead of
		// leaving.
		pulsar(dialogo(app.getString(R.string.text_pedidos_enviados)), DialogInterface.BUTTON_NEGATIVE); // "Compartir"

		Intent compartir = siguienteIntent();
		assertEquals(Intent.ACTION_SEND, compartir.getAction());
		assertEquals("text/plain", compartir.getType());
		String resumen = compartir.getStringExtra(Intent.EXTRA_TEXT);
		// Each summary line is a label, a space, the value and a newline. The typed 250 appears
		// formatted as 250.00.
		assertTrue(resumen.contains(app.getString(R.string.text_numero_recibo) + " R-7\n"));
		assertTrue(resumen.contains(app.getString(R.string.text_total_pago) + " 250.00\n"));
		assertTrue(resumen.contains(app.getString(R.string.text_pago_tomado) + " Juan Perez\n"));
		assertTrue(resumen.contains("Almacen Don Jose"));

		// Back from the share sheet the screen leaves for the route map.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(pago);
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(pago);
		esperarPantalla(lay_mapa_rutas.class);
	}
}
