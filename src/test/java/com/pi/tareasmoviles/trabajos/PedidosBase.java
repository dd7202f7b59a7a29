package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.vistas.lay_listadoOperacionesRealizadas;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;

import java.util.Date;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Steps the order jobs share: a pending order stored as the order screens store it, its summary, the dialogs. */
public abstract class PedidosBase extends BaseTrabajo {

	/**
	 * A pending order of the current client, stored as lay_nuevo_pedido's "siguiente" (order and
	 * operation, state 1) and lay_agregar_producto (a line per item: id, packs) store it.
	 */
	protected int pedidoPendiente(int... lineas) throws ApplicationException {
		ModelFacade modelo = modelo();
		ClienteMovil cliente = app.getCliente();
		PedidoMovil pedido = new PedidoMovil();
		pedido.setPrimaryKey(modelo.generarProximoIDOperacion());
		pedido.setDescuento(0.0);
		pedido.setDomicilioClienteID(cliente.getDomicilioClienteID());
		pedido.setDomicilioDespacho(cliente.getDomicilio());
		pedido.setFechaPedido(new Date().getTime());
		pedido.setFechaAltaMovil(new Date().getTime());
		pedido.setIntentoEnvio(false);
		pedido.setObservaciones("");
		pedido.setConObservaciones(false);
		pedido.setPreventistaID(modelo.getPreventista().getPrimaryKey());
		pedido.setListaPrecios(cliente.getListaPrecios());
		pedido.setTipoComprobanteID(cliente.getComprobanteID());
		modelo.storePedido(pedido);
		app.setIdPedido(pedido.getPrimaryKey());
		operacion(pedido.getPrimaryKey(), Operacion.PEDIDO, Operacion.ESTADO_PENDIENTE, cliente.getDomicilioClienteID());
		for (int i = 0; i < lineas.length; i += 2) {
			ItemMovil item = modelo.getItem(lineas[i]);
			ItemPedidoMovil linea = new ItemPedidoMovil();
			linea.setPrimaryKey(modelo.generarProximoIDItemPedido());
			linea.setItemID(item.getPrimaryKey());
			linea.setPedidoID(pedido.getPrimaryKey());
			linea.setCantidad(lineas[i + 1]);
			linea.setFraccion(0.0);
			linea.setDescuento(0.0);
			linea.setDetalle("");
			linea.setObservacion("");
			linea.setListaPrecios(pedido.getListaPrecios());
			linea.setPrecio(item.getPrecioPorLista(pedido.getListaPrecios()));
			linea.setPrecioTotal(modelo.calculaItemPedidoPrecioTotal(lineas[i + 1], 0.0, item.getCantidadPack(),
					linea.getPrecio(), 0.0));
			modelo.storeItemPedido(linea);
		}
		return pedido.getPrimaryKey();
	}

	/** The current client's menu, opened again as the route map's row opens it. */
	protected lay_menu_cliente menu() throws ApplicationException {
		int id = app.getCliente().getDomicilioClienteID();
		app.setCliente(modelo().getCliente(id));
		return abrir(lay_menu_cliente.class, new Intent(app, lay_menu_cliente.class).putExtra("id", id));
	}

	/** The client's menu → an operations button → that operation's row → its summary. */
	protected lay_pedido_terminado operacion(int boton, int idPedido) throws ApplicationException {
		tocar(menu(), boton);
		ListView lista = esperarPantalla(lay_listadoOperacionesRealizadas.class).findViewById(R.id.list_listado_generico);
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			if (((Operacion) lista.getAdapter().getItem(i)).getPrimaryKeyID() == idPedido) {
				lista.getAdapter().getView(i, null, lista).findViewById(R.id.ll_renglon_operaciones).performClick();
				return esperarPantalla(lay_pedido_terminado.class);
			}
		throw new AssertionError("la operacion " + idPedido + " no esta en el listado");
	}

	/** The summary of the current order, opened as the order screens open it. */
	protected lay_pedido_terminado resumen() {
		return abrir(lay_pedido_terminado.class);
	}

	/** The current client's pending order with those lines, sent from its summary; returns its key. */
	protected int pedidoEnviado(int... lineas) throws ApplicationException {
		int id = pedidoPendiente(lineas);
		aceptar(tocarYEsperarDialogo(resumen(), R.id.button_enviar_pedido));
		siguienteIntent();
		return id;
	}

	/** Taps the view and waits for the next dialog other than a progress one (sends run in the background). */
	protected AlertDialog tocarYEsperarDialogo(lay_pedido_terminado pantalla, int id) {
		return esperarDialogo(() -> tocar(pantalla, id));
	}

	/** Does the action and waits for the next dialog other than a progress one. */
	protected AlertDialog esperarDialogo(Runnable accion) {
		int antes = ShadowDialog.getShownDialogs().size();
		accion.run();
		final AlertDialog[] dialogo = new AlertDialog[1];
		esperar(() -> {
			List<Dialog> dialogos = ShadowDialog.getShownDialogs();
			for (int i = antes; i < dialogos.size(); i++)
				if (!(dialogos.get(i) instanceof ProgressDialog) && dialogos.get(i).isShowing())
					dialogo[0] = (AlertDialog) dialogos.get(i);
			return dialogo[0] != null;
		});
		return dialogo[0];
	}

	protected void aceptar(AlertDialog dialogo) {
		pulsar(dialogo, AlertDialog.BUTTON_POSITIVE);
	}

	protected static void assertVisible(boolean visible, View vista) {
		assertEquals(visible ? View.VISIBLE : View.GONE, vista.getVisibility());
	}

	protected int estado(int idPedido) {
		return modelo().getOperacion(idPedido).getEstadoOperacion();
	}

	protected void assertPantalla(Class<?> clase) {
		Intent intent = siguienteIntent();
		assertTrue("no se abrio " + clase.getSimpleName(), intent != null);
		assertEquals(clase.getName(), intent.getComponent().getClassName());
	}
}
