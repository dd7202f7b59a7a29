package com.pi.tareasmoviles.trabajos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.vistas.lay_configuracion;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.SistemaMovil;

import org.robolectric.shadows.ShadowAlertDialog;

import servidor.ServidorStub;

/** Helpers shared by the start, day and settings job tests (Dia*Test). */
public abstract class DiaBase extends BaseTrabajo {

	/** As the base's, then drops lay_main's storage-permission request so that the next started screen is the app's. */
	@Override
	protected lay_main iniciarJornada(String usuario, String clave) {
		lay_main main = super.iniciarJornada(usuario, clave);
		while (siguienteIntent() != null)
			;
		return main;
	}

	/** Presses a dialog button and lets its click reach the listener. */
	protected void pulsar(AlertDialog dialogo, int boton) {
		dialogo.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String texto(int id) {
		return app.getString(id);
	}

	/** Waits for a shown AlertDialog other than a progress dialog and other than the one given. */
	protected AlertDialog esperarDialogo(AlertDialog anterior) {
		esperar(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d != anterior && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected AlertDialog esperarDialogo() {
		return esperarDialogo(null);
	}

	protected String mensaje(AlertDialog dialogo) {
		return shadowOf(dialogo).getMessage().toString();
	}

	/** The settings screen from the menu of lay_inicio or lay_main. */
	protected lay_configuracion abrirConfiguracion(Activity pantalla) {
		shadowOf(pantalla).clickMenuItem(R.id.ic_prefs);
		return esperarPantalla(lay_configuracion.class);
	}

	/** An entry of the operations journal, as the order and payment screens store it. */
	protected void operacion(int id, int tipo, int estado) {
		Operacion o = new Operacion();
		o.setPrimaryKeyID(id);
		o.setTipoOperacion(tipo);
		o.setEstadoOperacion(estado);
		o.setIdCliente(101);
		o.setFechaOperacion(System.currentTimeMillis());
		o.setDescripcionOperacion("");
		modelo().storeOperacion(o);
	}

	/**
	 * After a wipe, the settings row a new install gets, pointed at the stand-in as a first run is
	 * configured; stored before the app builds its model again, which then reads it.
	 */
	protected void configurarInstalacionNueva() {
		SistemaMovil sistema = new SistemaMovil("", "", "", "", "", "", "", "", "");
		sistema.setServerPrimario(ServidorStub.SERVIDOR);
		sistema.setServerSecundario(ServidorStub.SERVIDOR);
		sistema.setServerPort(String.valueOf(servidor.getPuerto()));
		sistema.setServicePath(ServidorStub.RUTA_SERVICIO);
		ModelFacade.localModel.storeSistema(sistema);
	}

	protected int filas(String tabla) {
		return ModelFacade.localModel.getCantidadRegistros(tabla);
	}
}
