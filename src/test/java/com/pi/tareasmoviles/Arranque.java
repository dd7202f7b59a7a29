package com.pi.tareasmoviles;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.trabajos.BaseTrabajo;
import com.pi.tareasmoviles.vistas.lay_login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorStub;

/**
 * The app's start (README): starts the server stand-in on 127.0.0.1 (port from -Dpuerto, any free
 * one by default), lets Robolectric, the app's host here, create app_pm and the launcher lay_login
 * from the manifest with the SistemaMovil setting pointed at the stand-in, and prints what the
 * launcher screen shows once its version check has answered. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arrancarLaApp() throws Throwable {
		ServidorStub servidor = ServidorStub.iniciar(Integer.getInteger("puerto", 0), ServidorStub.DATOS);
		try {
			app_pm app = (app_pm) RuntimeEnvironment.getApplication();
			BaseTrabajo.apuntarAlServidor(app, servidor.getPuerto());
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
					.setDeviceId(System.getProperty("imei", "356938035643809"));
			System.out.println("Servidor de prueba: http://" + ServidorStub.SERVIDOR + ":" + servidor.getPuerto() + ServidorStub.RUTA_SERVICIO);

			lay_login login = Robolectric.buildActivity(lay_login.class).setup().get();
			long fin = System.currentTimeMillis() + 10000;
			while (servidor.getSolicitudes().isEmpty() && System.currentTimeMillis() < fin) {
				Thread.sleep(20);
			}
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Pantalla de inicio (" + login.getClass().getSimpleName() + "):");
			mostrar(login, login.getWindow().getDecorView(), "  ");
		} finally {
			servidor.detener();
		}
	}

	private static void mostrar(Activity pantalla, View vista, String sangria) {
		if (vista.getVisibility() != View.VISIBLE)
			return;
		if (vista instanceof TextView && vista.getId() != View.NO_ID) {
			TextView texto = (TextView) vista;
			String valor = texto.getText().toString();
			String pista = texto.getHint() == null ? "" : texto.getHint().toString();
			System.out.println(sangria + pantalla.getResources().getResourceEntryName(vista.getId()) + ": "
					+ (valor.isEmpty() ? "[" + pista + "]" : valor) + (texto.isEnabled() ? "" : " (inactivo)"));
		}
		if (vista instanceof ViewGroup) {
			ViewGroup grupo = (ViewGroup) vista;
			for (int i = 0; i < grupo.getChildCount(); i++)
				mostrar(pantalla, grupo.getChildAt(i), sangria);
		}
	}
}
