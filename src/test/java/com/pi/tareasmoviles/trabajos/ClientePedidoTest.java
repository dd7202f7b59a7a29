/*
 * Drives the order header screen lay_nuevo_pedido for a client. It covers the defaults copied from
 * the client record and the checks on discount, delivery date, address and collected amount. After
 * "siguiente" it checks the order stored locally and its registration as a pending order
 * operation. assertRechazo taps "siguiente" and expects one error toast, no order ID (-1) and no
 * explicit screen intent. elegirFecha sets the delivery date through the picker dialog. The third
 * test starts the day as another operator on another route day, to reach a client with no address.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Intent;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_nuevo_pedido;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Take an order: the header of lay_nuevo_pedido, its checks, and the order stored as a pending operation. */
public class ClientePedidoTest extends ClientesBase {

	@Test
	public void cabeceraConLosDatosDelClienteGuardaUnPedidoPendiente() throws Throwable {
		lay_nuevo_pedido cabecera = abrirNuevoPedido("C1001");
		assertEquals("San Martin 450", texto(cabecera, R.id.text_domicilio_entrega_np));
		// When the client has an address, the field shows it and is disabled.
		assertFalse(cabecera.findViewById(R.id.text_domicilio_entrega_np).isEnabled()); // given address: not editable
		escribir(cabecera, R.id.edit_observaciones_nuevo_pedido, "Entregar por la tarde");
		tocar(cabecera, R.id.button_siguiente_nuevo_pedido);
		lay_pedido_terminado resumen = esperarPantalla(lay_pedido_terminado.class);

		int id = app.getIdPedido();
		PedidoMovil pedido = modelo().getPedido(id);
		// The delivery address ID stored with the order is 101.
		assertEquals(Integer.valueOf(101), pedido.getDomicilioClienteID());
		assertEquals("San Martin 450", pedido.getDomicilioDespacho());
		assertEquals("Entregar por la tarde", pedido.getObservaciones());
		assertEquals(Integer.valueOf(1), pedido.getListaPrecios());
		assertEquals(Integer.valueOf(1), pedido.getTipoComprobanteID());
		assertEquals("CC", pedido.getModoPago());
		assertEquals("30", pedido.getCondicionPago());
		assertEquals("T1", pedido.getTransporte());
		assertEquals(0.0, pedido.getDescuento(), 0);
		// A null server key means the order has not been sent yet.
		assertNull(pedido.getPrimaryKeyServidor());
		// Delivery: now in the company's zone (GMT-03) plus the operator's one distribution day.
		SimpleDateFormat dia = new SimpleDateFormat("dd-MM-yyyy");
		// The 21 hours combine the -3 hour offset and the one 24-hour distribution day, so the
		// expected day comes from now shifted by both. Both sides are formatted in the same
		// default time zone.
		assertEquals(dia.format(new Date(System.currentTimeMillis() + 21L * 3600 * 1000)), dia.format(new Date(pedido.getFechaPedido())));

		Operacion[] pendientes = modelo().getOperaciones(Operacion.ESTADO_PENDIENTE, 101);
		assertEquals(1, pendientes.length);
		// The pending operation points to the order through its local ID.
		assertEquals(id, pendientes[0].getPrimaryKeyID());
		assertEquals(Operacion.PEDIDO, pendientes[0].getTipoOperacion());
		assertEquals(resumen.getString(R.string.text_pendiente_envio), texto(resumen, R.id.text_estado_pedido));
		// The order has no lines yet, so its total is "$ 0".
		assertEquals("$ 0", texto(resumen, R.id.text_total_pedido_terminado));
	}

	@Test
	public void cabeceraRechazaDescuentoFueraDeRangoFechaPasadaYCobroInvalido() throws Throwable {
		lay_nuevo_pedido cabecera = abrirNuevoPedido("C1001");

		// 150 is above the 100 percent limit.
		escribir(cabecera, R.id.edit_descuento_nuevo_pedido, "150");
		assertRechazo(cabecera, R.string.text_error_descuento);
		// "." cannot be read as a number and gets the same discount error.
		escribir(cabecera, R.id.edit_descuento_nuevo_pedido, ".");
		assertRechazo(cabecera, R.string.text_error_descuento);
		escribir(cabecera, R.id.edit_descuento_nuevo_pedido, ""); // taken as no discount

		// Yesterday is refused; today, picked next, is accepted.
		elegirFecha(cabecera, -1);
		assertRechazo(cabecera, R.string.text_error_fecha);
		elegirFecha(cabecera, 0); // today is allowed

		escribir(cabecera, R.id.edit_numero_recibo_np, "4711");
		// A negative collected amount gets the "total cobrado cero" message.
		escribir(cabecera, R.id.edit_total_cobrado_np, "-5");
		assertRechazo(cabecera, R.string.text_error_total_cobrado_cero);
		// An unparseable amount gets the generic number error instead.
		escribir(cabecera, R.id.edit_total_cobrado_np, ".");
		assertRechazo(cabecera, R.string.text_error_numero);
		escribir(cabecera, R.id.edit_total_cobrado_np, ""); // a receipt without amount: 0 collected

		tocar(cabecera, R.id.button_siguiente_nuevo_pedido);
		esperarPantalla(lay_pedido_terminado.class);
		PedidoMovil pedido = modelo().getPedido(app.getIdPedido());
		// After "siguiente" the empty discount field has been rewritten as "0.00".
		assertEquals("0.00", texto(cabecera, R.id.edit_descuento_nuevo_pedido));
		assertEquals(0.0, pedido.getDescuento(), 0);
		assertEquals("4711", pedido.getRecibo());
		assertEquals(0.0, pedido.getTotalCobrado(), 0);
		SimpleDateFormat dia = new SimpleDateFormat("dd-MM-yyyy");
		// The stored date is today, as picked with elegirFecha(cabecera, 0).
		assertEquals(dia.format(new Date()), dia.format(new Date(pedido.getFechaPedido())));
	}

	@Test
	public void clienteSinDomicilioLoPideYUnCobroSinReciboLlevaReciboEnCeros() throws Throwable {
		// Kiosco Nuevo, on vendedora's route on day 5, has no address: the field is open and required.
		lay_nuevo_pedido cabecera = abrirNuevoPedido(iniciarJornadaConDia("vendedora", "5678", 5), "C1006");
		assertTrue(cabecera.findViewById(R.id.text_domicilio_entrega_np).isEnabled());
		// The empty address is refused before any other check is reached.
		assertRechazo(cabecera, R.string.text_error_domicilio);

		escribir(cabecera, R.id.text_domicilio_entrega_np, "Ruta 3 km 10");
		escribir(cabecera, R.id.edit_total_cobrado_np, "."); // checked without a receipt too
		assertRechazo(cabecera, R.string.text_error_numero);
		escribir(cabecera, R.id.edit_total_cobrado_np, "500");
		tocar(cabecera, R.id.button_siguiente_nuevo_pedido);
		esperarPantalla(lay_pedido_terminado.class);
		PedidoMovil pedido = modelo().getPedido(app.getIdPedido());
		assertEquals("Ruta 3 km 10", pedido.getDomicilioDespacho());
		// A collected amount with no receipt number is stored under a receipt of twelve zeros.
		assertEquals("000000000000", pedido.getRecibo());
		assertEquals(500.0, pedido.getTotalCobrado(), 0);
	}

	/** "Siguiente" refuses the header with that message: nothing stored, no screen opened. */
	private void assertRechazo(lay_nuevo_pedido cabecera, int mensaje) {
		tocar(cabecera, R.id.button_siguiente_nuevo_pedido);
		// The toast must carry exactly one error line: the "Errores :" prefix, the message and a
		// newline.
		assertEquals("Errores :" + cabecera.getString(mensaje) + "\n", ShadowToast.getTextOfLatestToast());
		// An ID of -1 shows that no order was stored.
		assertEquals(-1, app.getIdPedido());
		// Every intent that siguienteIntent returns, until it returns null, must have no
		// component, so no screen was started explicitly.
		for (Intent i = siguienteIntent(); i != null; i = siguienteIntent())
			assertNull(i.getComponent());
	}

	/** Picks today plus dias in the delivery-date dialog. */
	private void elegirFecha(lay_nuevo_pedido cabecera, int dias) {
		// Tapping the date row opens a DatePickerDialog, which is taken as the latest dialog
		// shown.
		tocar(cabecera, R.id.ll_fecha);
		DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar fecha = Calendar.getInstance();
		// Calendar.add rolls across months and years; for example, -1 on the 1st gives the last
		// day of the previous month.
		fecha.add(Calendar.DATE, dias);
		// Calendar.MONTH is zero-based, as updateDate expects.
		dialogo.updateDate(fecha.get(Calendar.YEAR), fecha.get(Calendar.MONTH), fecha.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button delivers the date to the screen.
		pulsar(dialogo, DatePickerDialog.BUTTON_POSITIVE);
	}
}
