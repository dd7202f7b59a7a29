package com.pi.tareasmoviles.trabajos;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.vo.SistemaMovil;

import org.robolectric.shadows.ShadowAlertDialog;

import servidor.ServidorStub;

/** Helpers shared by the start, day and settings job tests (Dia*Test). */
public abstract class DiaBase extends BaseTrabajo {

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
