package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_gestion_clientes;
import com.pi.tareasmoviles.vistas.lay_inicio;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;
import com.pi.tareasmoviles.vistas.lay_nuevo_pedido;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ZonaMovil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Steps the client jobs share: reach the route map, pick a client from a list, open a new order's summary. */
public abstract class ClientesBase extends BaseTrabajo {

	private static final String SELECCION_REAL = "robolectric.useRealSpinnerSelection";

	/**
	 * Spinners report a selection as Android does (only a changed one, after layout). Robolectric's
	 * default calls the listener inside every setSelection, and lay_busqueda_producto.buscar, which
	 * sets its spinner's selection from that listener, would then recurse without end.
	 */
	@Before
	public void seleccionReal() {
		System.setProperty(SELECCION_REAL, "true");
	}

	@After
	public void seleccionRobolectric() {
		System.clearProperty(SELECCION_REAL);
	}

	/** Day started (vendedor), then lay_main → lay_gestion_clientes → lay_mapa_rutas. */
	protected lay_mapa_rutas abrirMapaRutas() {
		return abrirMapaRutas(iniciarJornada());
	}

	protected lay_mapa_rutas abrirMapaRutas(lay_main main) {
		tocar(main, R.id.button_gestion_clientes);
		lay_gestion_clientes gestion = esperarPantalla(lay_gestion_clientes.class);
		tocar(gestion, R.id.button_mapa_rutas);
		return esperarPantalla(lay_mapa_rutas.class);
	}

	/** Day started by an operator with a daily route map: the day chosen in InicioJornadaTask's dialog. */
	protected lay_main iniciarJornadaConDia(String usuario, String clave, int dia) {
		ingresar(usuario, clave);
		tocar(esperarPantalla(lay_inicio.class), R.id.button_inicio_jornada);
		esperar(() -> dialogoDeDias() != null);
		shadowOf(dialogoDeDias()).clickOnItem(dia);
		return esperarPantalla(lay_main.class);
	}

	private static AlertDialog dialogoDeDias() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
					&& ((AlertDialog) d).getListView() != null)
				return (AlertDialog) d;
		return null;
	}

	/** Selects the spinner entry of the zone (-1 = all zones). */
	protected void elegirZona(Spinner zonas, int zonaID) {
		for (int i = 0; i < zonas.getCount(); i++)
			if (((ZonaMovil) zonas.getItemAtPosition(i)).getZonaID() == zonaID)
				zonas.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Management codes of the clients the list shows. */
	protected static String codigos(ListView lista) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++)
			s.append(i > 0 ? "," : "").append(((ClienteMovil) lista.getAdapter().getItem(i)).getCodigoGestion());
		return s.toString();
	}

	/** Taps the row of the client with that management code and opens lay_menu_cliente. */
	protected lay_menu_cliente tocarCliente(ListView lista, String codigo) {
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			if (codigo.equals(((ClienteMovil) lista.getAdapter().getItem(i)).getCodigoGestion())) {
				View fila = lista.getAdapter().getView(i, null, lista);
				fila.findViewById(R.id.ll_renglon_cliente).performClick();
				return esperarPantalla(lay_menu_cliente.class);
			}
		throw new AssertionError("el cliente " + codigo + " no esta en la lista: " + codigos(lista));
	}

	/** Day started (vendedor), client chosen on the route map ("todas las zonas"), its menu open. */
	protected lay_menu_cliente abrirMenuCliente(String codigo) {
		return abrirMenuCliente(iniciarJornada(), codigo);
	}

	protected lay_menu_cliente abrirMenuCliente(lay_main main, String codigo) {
		lay_mapa_rutas rutas = abrirMapaRutas(main);
		return tocarCliente(rutas.findViewById(R.id.list_clientes_mapa), codigo);
	}

	/** From the client's menu: "preventa" opens the header with the client's defaults. */
	protected lay_nuevo_pedido abrirNuevoPedido(String codigo) {
		return abrirNuevoPedido(iniciarJornada(), codigo);
	}

	protected lay_nuevo_pedido abrirNuevoPedido(lay_main main, String codigo) {
		tocar(abrirMenuCliente(main, codigo), R.id.button_preventa);
		return esperarPantalla(lay_nuevo_pedido.class);
	}

	/** A new order with the header's defaults, stored; returns its summary screen. */
	protected lay_pedido_terminado pedidoNuevo(String codigo) {
		return pedidoNuevo(iniciarJornada(), codigo);
	}

	protected lay_pedido_terminado pedidoNuevo(lay_main main, String codigo) {
		tocar(abrirNuevoPedido(main, codigo), R.id.button_siguiente_nuevo_pedido);
		return esperarPantalla(lay_pedido_terminado.class);
	}

	/** Presses a button of an AlertDialog and lets its handler run. */
	protected static void pulsar(AlertDialog dialogo, int boton) {
		dialogo.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String texto(Activity pantalla, int id) {
		View v = pantalla.findViewById(id);
		assertNotNull(v);
		return ((TextView) v).getText().toString();
	}

	protected static String texto(View raiz, int id) {
		return ((TextView) raiz.findViewById(id)).getText().toString();
	}
}
