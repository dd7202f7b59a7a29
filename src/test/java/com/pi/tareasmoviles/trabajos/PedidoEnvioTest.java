/*
 * Covers sending an order from lay_pedido_terminado. Orders come from PedidosBase helpers whose
 * arguments are item and quantity pairs. A successful send stores the server key and sets state 0.
 * It also records the day's sale, which lifts the first-sale minimum, and raises the client's
 * balance locally and on the server. Empty orders and first sales under the minimum are stopped
 * before any message 35, and a second sale of the day asks for confirmation instead. A failed send
 * leaves state 1 and offers a resend, also after recreation. A line observed by the server gives
 * state 2 with per-line observations, and a sent order can be shared as plain text.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vistas.lay_agregar_producto;
import com.pi.tareasmoviles.vistas.lay_busqueda_producto;
import com.pi.tareasmoviles.vistas.lay_items_pedido;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.PedidoMovil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Send an order (first-sale minimum, same-day confirmation, resend, server observations) and share it. */
public class PedidoEnvioTest extends PedidosBase {

	@Test
	public void pedidoTomadoEnLasPantallasSeEnvia() throws Throwable {
		// This test uses the real screens: searching by name with one match opens
		// lay_agregar_producto directly, where 2 units are added.
		lay_busqueda_producto busqueda = abrirBusqueda(pedidoNuevo(abrirMenuCliente("C1001")));
		escribir(busqueda, R.id.edit_buscar_producto_nombre, "Gaseosa");
		tocar(busqueda, R.id.button_buscar_producto);
		lay_agregar_producto agregar = esperarPantalla(lay_agregar_producto.class);
		escribir(agregar, R.id.edit_cantidad_agregar_producto, "2");
		tocar(agregar, R.id.button_terminado);
		lay_pedido_terminado resumen = esperarPantalla(lay_pedido_terminado.class);
		// The app's current order id is read before sending, while the summary still refers to
		// this order.
		int id = app.getIdPedido();

		AlertDialog enviado = tocarYEsperarDialogo(resumen, R.id.button_enviar_pedido);

		assertEquals(resumen.getString(R.string.toast_pedido_enviado), mensaje(enviado));
		PedidoMovil pedido = modelo().getPedido(id);
		int idServidor = pedido.getPrimaryKeyServidor();
		// The server keeps the order under its own key, with total 2 × 1890 = 3780.
		assertEquals(3780.0, servidor.getPedidos().get(idServidor).getTotalPedido(), 0.001);
		assertEquals(0, estado(id));
		assertFalse(modelo().preguntarMinimoVenta(101, app_pm.getFechaHoy())); // the day's sale stored
		assertEquals(5280.0, modelo().getCliente(101).getSaldo(), 0.001); // 1500 + 2 x 1890
		assertTrue(modelo().getCliente(101).getSaldosActualizados()); // the flag survives storeCliente
		// The server's copy of the client shows the same new balance.
		assertEquals(5280.0, servidor.getCliente(1001).saldo, 0.001);
		aceptar(enviado);
		assertPantalla(lay_mapa_rutas.class);
	}

	@Test
	public void pedidoVacioOPrimeraVentaBajoElMinimoNoSeEnvian() throws Throwable {
		abrirMenuCliente("C1001");
		pedidoPendiente();
		lay_pedido_terminado resumen = resumen();
		AlertDialog vacio = tocarYEsperarDialogo(resumen, R.id.button_enviar_pedido);
		// An order with no lines is stopped with the reason-for-no-purchase message.
		assertEquals(resumen.getString(R.string.text_motivo_no_compra_obligatorio), mensaje(vacio));
		aceptar(vacio);

		int id = pedidoPendiente(7, 1); // 80, under the company's minimum of 100
		resumen = resumen();
		AlertDialog minimo = tocarYEsperarDialogo(resumen, R.id.button_enviar_pedido);
		// The dialog appends the minimum amount to the first-sale text.
		assertEquals(resumen.getString(R.string.text_primera_venta) + "100.0", mensaje(minimo));

		// Neither refusal sends message 35 or marks a send attempt, so the order stays in state 1.
		assertFalse(servidor.getSolicitudes().contains(35));
		assertEquals(1, estado(id));
		assertFalse(modelo().getPedido(id).getIntentoEnvio());
	}

	@Test
	public void segundoPedidoDelDiaPideConfirmacionYNoExigeMinimo() throws Throwable {
		abrirMenuCliente("C1001");
		pedidoEnviado(1, 1);
		int id = pedidoPendiente(7, 1); // under the minimum, which binds only the first sale
		lay_pedido_terminado resumen = resumen();

		AlertDialog confirmar = tocarYEsperarDialogo(resumen, R.id.button_enviar_pedido);
		assertEquals(resumen.getString(R.string.text_pedido_cliente), mensaje(confirmar));
		// The negative button declines, so the count of message 35 stays at the one from the first
		// order.
		pulsar(confirmar, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, servidor.getSolicitudes().stream().filter(c -> c == 35).count());
		assertEquals(1, estado(id));

		confirmar = tocarYEsperarDialogo(resumen, R.id.button_enviar_pedido);
		pulsar(confirmar, AlertDialog.BUTTON_POSITIVE);
		// The confirmed send completes asynchronously, and the wait ends when the order reaches
		// state 0.
		esperar(() -> estado(id) == 0);
		assertTrue(modelo().getPedido(id).isEnviado());
		assertEquals(2, servidor.getSolicitudes().stream().filter(c -> c == 35).count());
	}

	@Test
	public void pedidoNoEnviadoQuedaPendienteYSeReenvia() throws Throwable {
		abrirMenuCliente("C1001");
		int id = pedidoPendiente(1, 1);
		lay_pedido_terminado resumen = resumen();
		servidorCaido(true);

		AlertDialog fallo = tocarYEsperarDialogo(resumen, R.id.button_enviar_pedido);
		// With the server down, the dialog puts 'Error: ' before the not-sent text; the order
		// stays unsent and the balance stays at 1500.
		assertEquals("Error: " + resumen.getString(R.string.toast_pedido_no_enviado), mensaje(fallo));
		assertEquals(1, estado(id));
		assertFalse(modelo().getPedido(id).isEnviado());
		assertEquals(1500.0, modelo().getCliente(101).getSaldo(), 0.001);
		AlertDialog otraVez = esperarDialogo(() -> pulsar(fallo, AlertDialog.BUTTON_NEGATIVE)); // "reenviar pedido", still no server
		// The resend fails the same way and shows a dialog with an identical message.
		assertEquals(mensaje(fallo), mensaje(otraVez));
		assertEquals(1, estado(id));

		servidorCaido(false);
		resumen = resumen();
		// A freshly read summary keeps the attempted state: it shows the resend label and has
		// adding products disabled.
		assertEquals(resumen.getString(R.string.button_reenviar), ((Button) resumen.findViewById(R.id.button_enviar_pedido)).getText());
		assertFalse(resumen.findViewById(R.id.button_agregar_productos).isEnabled());
		AlertDialog enviado = tocarYEsperarDialogo(resumen, R.id.button_enviar_pedido);

		assertEquals(resumen.getString(R.string.toast_pedido_enviado), mensaje(enviado));
		assertEquals(0, estado(id));
		int idServidor = modelo().getPedido(id).getPrimaryKeyServidor();
		assertEquals(1890.0, servidor.getPedidos().get(idServidor).getTotalPedido(), 0.001);
		// Once the resend succeeds, the balance is 1500 + 1890 = 3390.
		assertEquals(3390.0, modelo().getCliente(101).getSaldo(), 0.001);
	}

	@Test
	public void pedidoNoEnviadoSeReenviaTrasGirarLaPantalla() throws Throwable {
		abrirMenuCliente("C1001");
		int id = pedidoPendiente(1, 1);
		lay_pedido_terminado resumen = resumen();
		servidorCaido(true);
		AlertDialog fallo = tocarYEsperarDialogo(resumen, R.id.button_enviar_pedido);

		// Recreation restores the failure dialog, and its resend button still reaches the server
		// once it is back.
		AlertDialog restaurado = esperarDialogo(() -> recrear(resumen));
		assertEquals(mensaje(fallo), mensaje(restaurado));
		servidorCaido(false);
		AlertDialog enviado = esperarDialogo(() -> pulsar(restaurado, AlertDialog.BUTTON_NEGATIVE)); // "reenviar pedido"
		assertEquals(resumen.getString(R.string.toast_pedido_enviado), mensaje(enviado));
		assertEquals(0, estado(id));
	}

	@Test
	public void pedidoObservadoPorElServidorVuelveConSusObservaciones() throws Throwable {
		abrirMenuCliente("C1001");
		int id = pedidoPendiente(1, 1, 8, 1); // chocolate: no stock on the server
		lay_pedido_terminado resumen = resumen();

		AlertDialog observado = tocarYEsperarDialogo(resumen, R.id.button_enviar_pedido);

		assertEquals("Error: " + resumen.getString(R.string.toast_pedido_no_enviado_observaciones), mensaje(observado));
		// State 2 marks an observed order. Observations are stored per line and are empty for the
		// line the server accepted.
		assertEquals(2, estado(id));
		PedidoMovil pedido = modelo().getPedido(id);
		assertTrue(pedido.tieneObservacion());
		assertFalse(pedido.isEnviado());
		assertEquals("", pedido.getItemsPedidos()[0].getObservacion());
		assertEquals("Stock insuficiente: disponibles 0 unidades", pedido.getItemsPedidos()[1].getObservacion());
		assertEquals(2, servidor.getPedidos().size()); // only the seeded ones
		assertEquals(1500.0, modelo().getCliente(101).getSaldo(), 0.001);
		pulsar(observado, AlertDialog.BUTTON_NEGATIVE); // "ver productos": the lines with their observations
		ListView lineas = esperarPantalla(lay_items_pedido.class).findViewById(R.id.list_listado_items);
		TextView observacion = lineas.getAdapter().getView(1, null, lineas).findViewById(R.id.text_observacion_item_pedido);
		assertEquals("Obs.: Stock insuficiente: disponibles 0 unidades", observacion.getText().toString());
		// A line with no observation hides the observation view.
		assertVisible(false, lineas.getAdapter().getView(0, null, lineas).findViewById(R.id.text_observacion_item_pedido));
	}

	@Test
	public void pedidoEnviadoSeComparte() throws Throwable {
		abrirMenuCliente("C1001");
		int id = pedidoPendiente(1, 2);
		// The share button stays hidden until the order is sent.
		assertVisible(false, resumen().findViewById(R.id.button_compartir));
		aceptar(tocarYEsperarDialogo(resumen(), R.id.button_enviar_pedido));
		siguienteIntent();

		// A summary activity built fresh after the send is where the share button is pressed.
		ActivityController<lay_pedido_terminado> controlador = Robolectric.buildActivity(lay_pedido_terminado.class).setup();
		tocar(controlador.get(), R.id.button_compartir);

		Intent compartir = siguienteIntent();
		// The share intent is plain text with operator, client, address, each line as units and
		// description, and the total. Here 12.0 UN is 2 packs of 6, and $ 3780.0 is 2 × 1890.
		assertEquals(Intent.ACTION_SEND, compartir.getAction());
		assertEquals("text/plain", compartir.getType());
		String texto = compartir.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(texto, texto.contains("Juan Perez\n"));
		assertTrue(texto, texto.contains("Almacen Don Jose\n"));
		assertTrue(texto, texto.contains("San Martin 450\n"));
		assertTrue(texto, texto.contains("12.0 UN - Gaseosa cola 2.25 L x 6\n"));
		assertTrue(texto, texto.contains(" $ 3780.0\n"));
		assertEquals(0, estado(id)); // nothing changes

		controlador.pause().resume(); // back from the share sheet: the summary leaves
		assertPantalla(lay_mapa_rutas.class);
	}
}
