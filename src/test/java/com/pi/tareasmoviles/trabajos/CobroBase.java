package com.pi.tareasmoviles.trabajos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.vistas.lay_agregar_cheque;
import com.pi.tareasmoviles.vistas.lay_listadoOperacionesRealizadas;
import com.pi.tareasmoviles.vistas.lay_login;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;
import com.pi.tareasmoviles.vistas.lay_menu_cobranza;
import com.pi.tareasmoviles.vistas.lay_pago_terminado;
import com.pi.tareasmoviles.vo.PagoMovil;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the payment jobs: reach a client's payment screens, find dialogs by title. */
public abstract class CobroBase extends BaseTrabajo {

	/** Almacen Don Jose (key 101): balance 1500, invoices 501 (owes 1000) and 502 (owes 500). */
	protected static final String DON_JOSE = "C1001";
	/** Kiosco El Paso (key 103): balance 350. */
	protected static final String KIOSCO = "C1003";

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

	/** The day started, then the client's payments menu. */
	protected lay_menu_cobranza cobranza(String codigo) {
		return cobranza(abrirMenuCliente(codigo));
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

	/** From the client's menu, a new payment of that cash left pending (back, "pending" notice, OK). */
	protected int pagoPendiente(lay_menu_cliente menu, String recibo, String efectivo) {
		lay_pago_terminado pago = nuevoPago(cobranza(menu));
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

	protected Dialog esperarDialogo(int titulo) {
		String texto = app.getString(titulo);
		esperar(() -> dialogo(texto) != null);
		return dialogo(texto);
	}
}
