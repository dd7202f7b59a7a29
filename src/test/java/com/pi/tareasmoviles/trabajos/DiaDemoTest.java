/*
 * Drives the demo flow through the real screens, using DiaBase's helpers and its servidor field.
 * On a terminal the test server does not enable, lay_login offers a demo button. lay_demo checks
 * the e-mail before any login request goes out, and a valid entry opens lay_inicio as the demo
 * user. Ending the demo leads to the lay_consulta survey. If nothing answers the survey, the
 * contact e-mail stays in preferences; if it is received, the local tables are emptied, 'validar'
 * is true again and a normal login works afterwards.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.HelperPrefs;
import com.pi.tareasmoviles.modelo.LocalModel;
import com.pi.tareasmoviles.vistas.lay_consulta;
import com.pi.tareasmoviles.vistas.lay_demo;
import com.pi.tareasmoviles.vistas.lay_inicio;
import com.pi.tareasmoviles.vistas.lay_login;
import com.pi.tareasmoviles.vo.MensajesProtocoloMovil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorStub;

/** Try the demo from a terminal the server does not enable, and end it with the survey. */
public class DiaDemoTest extends DiaBase {

	@Test
	public void terminalNoHabilitadaOfreceDemoYEntraEnModoDemo() throws Throwable {
		// The device id has to be set on the TelephonyManager shadow before lay_login opens, so
		// the login screen presents a terminal the test server does not enable.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035649999");
		lay_login login = abrir(lay_login.class);
		// The demo button becomes visible only after the enablement check returns, so a plain
		// assertion right after opening could run too early.
		esperar(() -> login.findViewById(R.id.button_demo).getVisibility() == View.VISIBLE);
		// The refused terminal leaves the 'validar' flag true in the preferencias_tareasmoviles
		// preferences.
		assertTrue(app.getSharedPreferences("preferencias_tareasmoviles", 0).getBoolean("validar", false));

		tocar(login, R.id.button_demo);
		lay_demo demo = abrirSiguiente(lay_demo.class);
		tocar(demo, R.id.button_login); // no e-mail
		assertEquals(texto(R.string.error_correo), ShadowToast.getTextOfLatestToast());
		escribir(demo, R.id.edit_mail, "ana@empresa");
		// Resetting the toast shadow makes the next assertion prove that a new toast was shown,
		// not the one left by the empty attempt.
		ShadowToast.reset();
		tocar(demo, R.id.button_login); // not an address
		assertEquals(texto(R.string.error_correo), ShadowToast.getTextOfLatestToast());
		// Neither rejected e-mail produced a login request on the server.
		assertFalse(servidor.getSolicitudes().contains(MensajesProtocoloMovil.LOGIN_PREVENTISTA_V294));

		// A complete address plus a contact number is enough for the demo login to reach
		// lay_inicio.
		escribir(demo, R.id.edit_mail, "ana@empresa.com");
		escribir(demo, R.id.edit_numero_contacto, "4421-9999");
		tocar(demo, R.id.button_login);
		lay_inicio inicio = esperarPantalla(lay_inicio.class);

		// The session runs as user 'demo' with the IMEI from the demo_imei string, not the device
		// id set above. The exit button is relabelled to end the demo, and the e-mail is kept in
		// HelperPrefs under param_email for the survey.
		assertEquals("demo", modelo().getPreventista().getUsuario());
		assertEquals(texto(R.string.demo_imei), modelo().getSistema().getImei());
		assertEquals(texto(R.string.button_finalizar_demo), ((Button) inicio.findViewById(R.id.button_salir)).getText().toString());
		assertEquals("ana@empresa.com", new HelperPrefs(app).getString(texto(R.string.param_email)));
	}

	@Test
	public void encuestaQueNoSeEnviaConservaLosDatosDeContacto() throws Throwable {
		// lay_demo is opened directly with no device setup. The survey is then sent while nothing
		// answers it, so a connection-problem toast appears and the e-mail stays stored.
		lay_demo demo = abrir(lay_demo.class);
		escribir(demo, R.id.edit_mail, "ana@empresa.com");
		tocar(demo, R.id.button_login);
		tocar(esperarPantalla(lay_inicio.class), R.id.button_salir);
		lay_consulta consulta = abrirSiguiente(lay_consulta.class);
		tocar(consulta, R.id.radioButton_buena);
		tocar(consulta, R.id.radioButton_si);
		tocar(consulta, R.id.button_enviar_datos); // nothing listens on the survey's port
		// The progress dialog closing marks the end of the failed send.
		esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(texto(R.string.text_problema_conexion), ShadowToast.getTextOfLatestToast());
		assertEquals("ana@empresa.com", new HelperPrefs(app).getString(texto(R.string.param_email)));
	}

	@Test
	public void finDeDemoEnviaEncuestaBorraDatosYVuelveAlIngreso() throws Throwable {
		servidor.detener(); // the survey goes to port 8080 of its fixed host (stubs/hosts: this machine)
		servidor = ServidorStub.iniciar(0, ServidorStub.DATOS, 8080);
		// apuntarAlServidor must follow the restart, because the app would otherwise keep the
		// stopped server's port for its regular requests.
		apuntarAlServidor(app, servidor.getPuerto());
		lay_demo demo = abrir(lay_demo.class);
		escribir(demo, R.id.edit_mail, "ana@empresa.com");
		tocar(demo, R.id.button_login);
		lay_inicio inicio = esperarPantalla(lay_inicio.class);
		tocar(inicio, R.id.button_salir);
		lay_consulta consulta = abrirSiguiente(lay_consulta.class);
		// The survey prefills its e-mail field from the address entered on lay_demo.
		assertEquals("ana@empresa.com", ((EditText) consulta.findViewById(R.id.edit_mail)).getText().toString());

		tocar(consulta, R.id.radioButton_buena);
		tocar(consulta, R.id.radioButton_si);
		tocar(consulta, R.id.radioButton_si_dos); // contact me: the e-mail must be valid
		escribir(consulta, R.id.edit_mail, "ana@");
		tocar(consulta, R.id.button_enviar_datos);
		// Once contact is requested, an incomplete address is rejected locally with the same error
		// as on lay_demo.
		assertEquals(texto(R.string.error_correo), ShadowToast.getTextOfLatestToast());

		escribir(consulta, R.id.edit_mail, "ana@empresa.com");
		escribir(consulta, R.id.edit_comentarios, "Muy util");
		tocar(consulta, R.id.button_enviar_datos);
		// A successful send starts the next activity, and waiting for that intent is what tells
		// the test the upload has finished.
		esperar(() -> shadowOf(app).peekNextStartedActivity() != null);

		// Exactly one survey arrived, carrying the address, the comment and the chosen rating
		// 'Buena'.
		assertEquals(1, servidor.getEncuestas().size());
		String encuesta = servidor.getEncuestas().get(0);
		assertTrue(encuesta, encuesta.contains("ana@empresa.com") && encuesta.contains("Muy util") && encuesta.contains("Buena"));
		// Ending the demo empties the operator and client tables and sets 'validar' back to true.
		assertEquals(0, filas(LocalModel.OperadorMovil));
		assertEquals(0, filas(LocalModel.Clientes));
		assertTrue(new HelperPrefs(app).getBoolean("validar"));

		// The login screen opens and works.
		configurarInstalacionNueva();
		// After configurarInstalacionNueva, the lay_login started by the survey accepts a regular
		// user and reaches lay_inicio as that user.
		ingresar(abrirSiguiente(lay_login.class), "vendedor", "1234");
		esperarPantalla(lay_inicio.class);
		assertEquals("vendedor", modelo().getPreventista().getUsuario());
	}
}
