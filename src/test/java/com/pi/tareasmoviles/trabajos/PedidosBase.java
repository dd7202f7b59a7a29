package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.vistas.lay_gestion_clientes;
import com.pi.tareasmoviles.vistas.lay_listadoOperacionesRealizadas;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Steps the order jobs share: a client's menu, a pending order stored as the order screens store it, its summary, the dialogs. */
public abstract class PedidosBase extends BaseTrabajo {

	/**
	 * Robolectric's legacy spinner calls the listener on every setSelection, even of the selected
	 * position; lay_busqueda_producto's category listener selects again and would never end. A
	 * device (and Robolectric's real mode) reports only a change.
	 */
	@Before
	public void seleccionRealDeSpinners() {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Granted, as on a device where the user allowed them: no permission screens in between.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void seleccionDeSpinnersPorDefecto() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Day started, then lay_main → lay_gestion_clientes → lay_mapa_rutas → the client's row → lay_menu_cliente. */
	protected lay_menu_cliente menuCliente(String codigo) {
		return menuCliente(iniciarJornada(), codigo);
	}

	protected lay_menu_cliente menuCliente(lay_main main, String codigo) {
		tocar(main, R.id.button_gestion_clientes);
		tocar(esperarPantalla(lay_gestion_clientes.class), R.id.button_mapa_rutas);
		ListView lista = esperarPantalla(lay_mapa_rutas.class).findViewById(R.id.list_clientes_mapa);
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			if (codigo.equals(((ClienteMovil) lista.getAdapter().getItem(i)).getCodigoGestion())) {
				lista.getAdapter().getView(i, null, lista).findViewById(R.id.ll_renglon_cliente).performClick();
				return esperarPantalla(lay_menu_cliente.class);
			}
		throw new AssertionError("el cliente " + codigo + " no esta en el mapa de rutas");
	}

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
		Operacion operacion = new Operacion();
		operacion.setDescripcionOperacion("descripcion");
		operacion.setFechaOperacion(System.currentTimeMillis());
		operacion.setIdCliente(cliente.getDomicilioClienteID());
		operacion.setPrimaryKeyID(pedido.getPrimaryKey());
		operacion.setTipoOperacion(0);
		operacion.setEstadoOperacion(1);
		modelo.storeOperacion(operacion);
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

	/** Points the app at a port where nothing answers (true), or back at the stand-in (false). */
	protected void servidorCaido(boolean caido) throws Throwable {
		int puerto = servidor.getPuerto();
		if (caido)
			try (java.net.ServerSocket libre = new java.net.ServerSocket(0)) {
				puerto = libre.getLocalPort();
			}
		SistemaMovil sistema = modelo().getSistema();
		sistema.setServerPort(String.valueOf(puerto));
		modelo().storeSistema(sistema);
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

	protected static String mensaje(AlertDialog dialogo) {
		return String.valueOf(((android.widget.TextView) dialogo.findViewById(android.R.id.message)).getText());
	}

	protected void aceptar(AlertDialog dialogo) {
		pulsar(dialogo, AlertDialog.BUTTON_POSITIVE);
	}

	protected void pulsar(AlertDialog dialogo, int boton) {
		dialogo.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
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
