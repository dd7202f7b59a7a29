/*
 * Records a visit where the client buys nothing. visitaSinCompra opens the order header, picks a
 * no-purchase reason by its ID, waits for the commercial fields to hide, and moves on to the order
 * summary. The first test checks the stored order: the reason, no lines, one pending operation for
 * client 103, and the summary's shown and hidden parts. The second test sends the order and checks
 * that the server received it with the reason and zero items.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.vistas.lay_nuevo_pedido;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.MotivoNoCompraMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;

import org.junit.Test;

/** A visit without purchase: a "motivo no compra" in the header and no items. */
public class ClienteNoCompraTest extends ClientesBase {

	@Test
	public void visitaSinCompraGuardaElMotivoSinProductos() throws Throwable {
		lay_pedido_terminado resumen = visitaSinCompra("C1003", "CE");

		PedidoMovil pedido = modelo().getPedido(app.getIdPedido());
		assertEquals("CE", pedido.getMotivoNoCompra());
		assertEquals(0, pedido.getItemsPedidos().length);
		// The visit counts as exactly one pending operation of client 103.
		assertEquals(1, modelo().getOperaciones(Operacion.ESTADO_PENDIENTE, 103).length);
		assertEquals(View.VISIBLE, resumen.findViewById(R.id.ll_motivo_no_compra).getVisibility());
		// The summary shows the reason "CE" by its description.
		assertEquals("Local cerrado", texto(resumen, R.id.text_motivo_no_compra));
		assertEquals(View.GONE, resumen.findViewById(R.id.button_agregar_productos).getVisibility());
		assertEquals(View.GONE, resumen.findViewById(R.id.button_productos_pedidos).getVisibility());
	}

	@Test
	public void visitaSinCompraSeEnviaSinProductosNiMinimo() throws Throwable {
		lay_pedido_terminado resumen = visitaSinCompra("C1003", "SD");
		int id = app.getIdPedido();
		tocar(resumen, R.id.button_enviar_pedido); // no "motivo obligatorio" nor minimum dialog

		// Sending finishes asynchronously; the wait ends once client 103 has one completed
		// operation.
		esperar(() -> operaciones(Operacion.ESTADO_REALIZADA, 103) == 1);
		// The server's map is keyed by the server primary key that the local order holds after
		// sending.
		PedidoMovil recibido = servidor.getPedidos().get(modelo().getPedido(id).getPrimaryKeyServidor());
		assertEquals("SD", recibido.getMotivoNoCompra());
		assertEquals(0, recibido.getCantidadItemsPedidos());
	}

	/**
	 * Turns the checked ApplicationException into an AssertionError so that the lambda in the wait
	 * above can call this method.
	 */
	private int operaciones(int estado, int cliente) {
		try {
			return modelo().getOperaciones(estado, cliente).length;
		} catch (ApplicationException e) {
			throw new AssertionError(e);
		}
	}

	/** Header with the reason chosen (the commercial fields hide), then "siguiente". */
	private lay_pedido_terminado visitaSinCompra(String cliente, String motivo) throws Throwable {
		lay_nuevo_pedido cabecera = abrirNuevoPedido(cliente);
		Spinner motivos = cabecera.findViewById(R.id.spinner_motivo_no_compra);
		MotivoNoCompraMovil[] lista = modelo().getMotivosNoCompra(); // spinner position i is element i, as the screen reads it
		// The spinner position and the array index are taken as the same, so the spinner must not
		// list more entries than the array. A reason that is not found leaves the selection
		// unchanged.
		for (int i = 0; i < motivos.getCount(); i++)
			if (motivo.equals(lista[i].getId()))
				motivos.setSelection(i);
		// The discount row hiding shows that the reason has taken effect; only then is the
		// payment-mode row checked.
		esperar(() -> cabecera.findViewById(R.id.ll_descuento).getVisibility() == View.GONE);
		assertEquals(View.GONE, cabecera.findViewById(R.id.ll_modo_pago).getVisibility());
		tocar(cabecera, R.id.button_siguiente_nuevo_pedido);
		return esperarPantalla(lay_pedido_terminado.class);
	}
}
