package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.vistas.lay_agregar_cheque;
import com.pi.tareasmoviles.vistas.lay_gestion_clientes;
import com.pi.tareasmoviles.vistas.lay_listadoOperacionesRealizadas;
import com.pi.tareasmoviles.vistas.lay_login;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;
import com.pi.tareasmoviles.vistas.lay_menu_cobranza;
import com.pi.tareasmoviles.vistas.lay_nuevo_pedido;
import com.pi.tareasmoviles.vistas.lay_pago_terminado;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the payment jobs: reach a client's screens from lay_main, find dialogs, cut the link. */
public abstract class CobroBase extends BaseTrabajo {

	/** Almacen Don Jose (code 1001): balance 1500, invoices 501 (owes 1000) and 502 (owes 500). */
	protected static final int DON_JOSE = 101;
	/** Kiosco El Paso (code 1003): balance 350. */
	protected static final int KIOSCO = 103;

	private static final String SELECCION_REAL = "robolectric.useRealSpinnerSelection";
	private static final String PEDIR_PERMISOS = "android.content.pm.action.REQUEST_PERMISSIONS";

	/**
	 * Spinners report a selection as Android does (only a changed one, after layout): Robolectric's
	 * default calls the listener inside every setSelection, and lay_busqueda_producto.buscar, which
	 * sets its spinner's selection from that listener, would recurse without end.
	 */
	@Before
	public void seleccionReal() {
		System.setProperty(SELECCION_REAL, "true");
	}

	@After
	public void seleccionRobolectric() {
		System.clearProperty(SELECCION_REAL);
	}

	/** lay_main → clients → route map → the client's row → lay_menu_cliente. */
	protected lay_menu_cliente menuCliente(lay_main main, int domicilioId) {
		tocar(main, R.id.button_gestion_clientes);
		tocar(esperarPantalla(lay_gestion_clientes.class), R.id.button_mapa_rutas);
		return menuCliente(esperarPantalla(lay_mapa_rutas.class), domicilioId);
	}

	protected lay_menu_cliente menuCliente(lay_mapa_rutas mapa, int domicilioId) {
		ListView lista = mapa.findViewById(R.id.list_clientes_mapa);
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			if (((ClienteMovil) lista.getAdapter().getItem(i)).getPrimaryKey() == domicilioId)
				tocar(lista.getAdapter().getView(i, null, lista), R.id.ll_renglon_cliente);
		return esperarPantalla(lay_menu_cliente.class);
	}

	/** Taps the operation in row i of the list and opens the screen it starts. */
	protected <T extends Activity> T abrirFila(lay_listadoOperacionesRealizadas operaciones, int i, Class<T> pantalla) {
		tocar(fila(operaciones, i), R.id.ll_renglon_operaciones);
		return esperarPantalla(pantalla);
	}

	protected static View fila(lay_listadoOperacionesRealizadas operaciones, int i) {
		ListView lista = operaciones.findViewById(R.id.list_listado_generico);
		return lista.getAdapter().getView(i, null, lista);
	}

	protected static int filas(lay_listadoOperacionesRealizadas operaciones) {
		return ((ListView) operaciones.findViewById(R.id.list_listado_generico)).getAdapter().getCount();
	}

	/** The next screen the app started; permission requests (storage, location) are passed over. */
	@Override
	protected Intent siguienteIntent() {
		Intent intent = super.siguienteIntent();
		while (intent != null && PEDIR_PERMISOS.equals(intent.getAction()))
			intent = super.siguienteIntent();
		return intent;
	}

	/** The day started, then the client's payments menu. */
	protected lay_menu_cobranza cobranza(int domicilioId) {
		return cobranza(menuCliente(iniciarJornada(), domicilioId));
	}

	protected lay_menu_cobranza cobranza(lay_menu_cliente menu) {
		tocar(menu, R.id.button_cobranza);
		return esperarPantalla(lay_menu_cobranza.class);
	}

	protected lay_pago_terminado nuevoPago(lay_menu_cobranza menu) {
		tocar(menu, R.id.button_pago_cuenta);
		return esperarPantalla(lay_pago_terminado.class);
	}

	/** The app opened again from its launcher with the day started: lay_main. */
	protected lay_main inicio() {
		abrir(lay_login.class);
		return esperarPantalla(lay_main.class);
	}

	/** From the client's menu, a new order taken (header only) and left pending: its summary screen. */
	protected lay_pedido_terminado pedidoPendiente(lay_menu_cliente menu) {
		tocar(menu, R.id.button_preventa);
		tocar(esperarPantalla(lay_nuevo_pedido.class), R.id.button_siguiente_nuevo_pedido);
		return esperarPantalla(lay_pedido_terminado.class);
	}

	/** From the client's menu, a new payment of that cash left pending (back, "pending" notice, OK). */
	protected int pagoPendiente(lay_menu_cliente menu, String recibo, String efectivo) {
		tocar(menu, R.id.button_cobranza);
		lay_pago_terminado pago = nuevoPago(esperarPantalla(lay_menu_cobranza.class));
		int id = app.getIdPago();
		escribir(pago, R.id.edit_numero_recibo, recibo);
		escribir(pago, R.id.text_total_efectivo, efectivo);
		pago.onBackPressed();
		pulsar(esperarDialogo(R.string.text_pagos_no_enviados), AlertDialog.BUTTON_POSITIVE);
		esperarPantalla(lay_menu_cobranza.class);
		return id;
	}

	/** A new payment of that cash sent, its "sent" dialog shown; returns the payment screen. */
	protected lay_pago_terminado pagoEnviado(lay_menu_cobranza menu, String recibo, String efectivo) {
		lay_pago_terminado pago = nuevoPago(menu);
		escribir(pago, R.id.edit_numero_recibo, recibo);
		escribir(pago, R.id.text_total_efectivo, efectivo);
		tocar(pago, R.id.button_enviar_pago);
		esperarDialogo(R.string.text_pedidos_enviados);
		return pago;
	}

	/** From the payment, the cheque form filled in (bank = position in its spinner, 0 = none chosen) and confirmed. */
	protected lay_agregar_cheque cheque(lay_pago_terminado pago, String importe, int banco, String numero) {
		tocar(pago, R.id.button_agregar_cheque);
		lay_agregar_cheque cheque = esperarPantalla(lay_agregar_cheque.class);
		escribir(cheque, R.id.edit_total_cheque, importe);
		escribir(cheque, R.id.edit_sucursal, "Centro");
		escribir(cheque, R.id.edit_numero_cheque, numero);
		((Spinner) cheque.findViewById(R.id.spinner_bancos)).setSelection(banco);
		tocar(cheque, R.id.button_agregar_cheque);
		return cheque;
	}

	/** A cheque added and the payment screen it returns to. */
	protected lay_pago_terminado conCheque(lay_pago_terminado pago, String importe, String numero) {
		cheque(pago, importe, 1, numero);
		return esperarPantalla(lay_pago_terminado.class);
	}

	protected void tocar(View fila, int id) {
		fila.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String texto(Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	protected PagoMovil pagoActual() throws ApplicationException {
		return modelo().getPago(app.getIdPago());
	}

	/** The last shown dialog with that title still showing, or null. */
	protected static Dialog dialogo(String titulo) {
		Dialog ultimo = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && titulo.equals(String.valueOf(shadowOf(d).getTitle())))
				ultimo = d;
		return ultimo;
	}

	protected static String mensaje(Dialog dialogo) {
		return String.valueOf(shadowOf((AlertDialog) dialogo).getMessage());
	}

	protected Dialog esperarDialogo(int titulo) {
		String texto = app.getString(titulo);
		esperar(() -> dialogo(texto) != null);
		return dialogo(texto);
	}

	protected static void pulsar(Dialog dialogo, int boton) {
		assertNotNull(dialogo);
		((AlertDialog) dialogo).getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Points the app at a closed port (no link to the server) or back at the stand-in. */
	protected void conectado(boolean si) throws ApplicationException, IOException {
		int puerto = servidor.getPuerto();
		if (!si)
			try (ServerSocket libre = new ServerSocket(0)) {
				puerto = libre.getLocalPort();
			}
		SistemaMovil sistema = ModelFacade.localModel.getSistema();
		sistema.setServerPort(String.valueOf(puerto));
		modelo().storeSistema(sistema);
	}
}
