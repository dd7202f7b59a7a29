package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.HelperPrefs;
import com.pi.tareasmoviles.vistas.lay_login;
import com.pi.tareasmoviles.vo.MensajesProtocoloMovil;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Open the app: the first start checks terminal and version with the server (the terminal not enabled: DiaDemoTest). */
public class DiaAperturaTest extends DiaBase {

	@Test
	public void primeraAperturaValidaTerminalYVersion() throws Throwable {
		lay_login login = abrir(lay_login.class);
		HelperPrefs prefs = new HelperPrefs(app);
		esperar(() -> !prefs.getBoolean("validar"));

		assertEquals("Distribuidora del Sur", modelo().getSistema().getNombreEmpresa()); // the server's settings stored
		assertEquals(IMEI, modelo().getSistema().getImei());
		assertEquals(View.GONE, login.findViewById(R.id.button_demo).getVisibility());

		// Once validated, the next start does not ask again (no new check, whose progress dialog would show at once).
		Dialog ultimo = ShadowDialog.getLatestDialog();
		abrir(lay_login.class);
		assertSame(ultimo, ShadowDialog.getLatestDialog());
		assertEquals(1, Collections.frequency(servidor.getSolicitudes(), MensajesProtocoloMovil.SOLICITUD_VALIDA_VERSION_V2));
	}

	@Test
	public void actualizacionDisponiblePermiteSeguirYRequeridaNo() throws Throwable {
		servidor.getDatos().versiones.actual = 307; // the app is 306
		lay_login login = abrir(lay_login.class);
		AlertDialog disponible = esperarDialogo();
		assertEquals(texto(R.string.text_actualizacion), mensaje(disponible));
		assertEquals(texto(R.string.text_actualizar), disponible.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		pulsar(disponible, DialogInterface.BUTTON_NEGATIVE); // Continuar
		assertFalse(new HelperPrefs(app).getBoolean("validar"));
		assertEquals(View.GONE, login.findViewById(R.id.button_demo).getVisibility());

		// Required: both buttons leave the app (System.exit, not pressed here).
		new HelperPrefs(app).setBoolean("validar", true); // as a day start's clearAll leaves it
		servidor.getDatos().versiones.minima = 307;
		abrir(lay_login.class);
		AlertDialog requerida = esperarDialogo(disponible);
		assertEquals(texto(R.string.text_actualizacion), mensaje(requerida));
		assertEquals(texto(R.string.text_actualizar), requerida.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(texto(R.string.text_salir), requerida.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}
}
