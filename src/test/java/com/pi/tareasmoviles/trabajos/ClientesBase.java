package com.pi.tareasmoviles.trabajos;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Spinner;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_inicio;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;
import com.pi.tareasmoviles.vistas.lay_nuevo_pedido;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.ZonaMovil;

import org.robolectric.shadows.ShadowDialog;

/** Steps the client jobs share: reach the route map, pick a client from a list, open a new order's summary. */
public abstract class ClientesBase extends BaseTrabajo {

	/** Day started (vendedor), then lay_main → lay_gestion_clientes → lay_mapa_rutas. */
	protected lay_mapa_rutas abrirMapaRutas() {
		return abrirMapaRutas(iniciarJornada());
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

	/** From the client's menu: "preventa" opens the header with the client's defaults. */
	protected lay_nuevo_pedido abrirNuevoPedido(String codigo) {
		return abrirNuevoPedido(iniciarJornada(), codigo);
	}

	protected lay_nuevo_pedido abrirNuevoPedido(lay_main main, String codigo) {
		return abrirNuevoPedido(abrirMenuCliente(main, codigo));
	}

	/** A new order with the header's defaults, stored; returns its summary screen. */
	protected lay_pedido_terminado pedidoNuevo(String codigo) {
		return pedidoNuevo(iniciarJornada(), codigo);
	}

	protected lay_pedido_terminado pedidoNuevo(lay_main main, String codigo) {
		return pedidoNuevo(abrirMenuCliente(main, codigo));
	}
}
