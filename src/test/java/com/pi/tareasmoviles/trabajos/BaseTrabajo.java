package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vistas.lay_inicio;
import com.pi.tareasmoviles.vistas.lay_login;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vo.SistemaMovil;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servidor.ServidorStub;

/**
 * Starts the app as its launcher does, against a fresh server stand-in on this machine: Robolectric
 * creates app_pm from the manifest, the stored SistemaMovil is pointed at the stand-in, and the
 * device reports a terminal IMEI that the stand-in's data enables. Helpers drive the screens and
 * wait for the app's background tasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseTrabajo {

	/** A terminal enabled in stubs/server/datos.json. */
	protected static final String IMEI = "356938035643809";

	protected ServidorStub servidor;
	protected app_pm app;

	@Before
	public void arrancar() throws Throwable {
		servidor = ServidorStub.iniciar(0, ServidorStub.DATOS);
		app = (app_pm) RuntimeEnvironment.getApplication();
		apuntarAlServidor(app, servidor.getPuerto());
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	@After
	public void detener() {
		servidor.detener();
	}

	/** Stores the stand-in's address in the app's SistemaMovil row (and its cache), as a first run would be configured. */
	public static void apuntarAlServidor(app_pm app, int puerto) throws ApplicationException {
		ModelFacade modelo = app.getModelo();
		// A new process starts with ModelFacade's static state as declared; Robolectric keeps it between tests.
		ModelFacade.sistema = null;
		ModelFacade.COPIAR_PEDIDO = ModelFacade.AGREGAR_PEDIDOS = ModelFacade.CATALOGO = ModelFacade.MENU_CLIENTE = false;
		ModelFacade.OPERACIONES = ModelFacade.OPERACIONES_MAIN = ModelFacade.PRODUCTOS_PEDIDOS = ModelFacade.AGREGAR_PAGOS = false;
		ModelFacade.OPERACIONES_ESTADO = -1;
		SistemaMovil sistema = ModelFacade.localModel.getSistema();
		if (sistema == null)
			sistema = new SistemaMovil("", "", "", "", "", "", "", "", "");
		sistema.setServerPrimario(ServidorStub.SERVIDOR);
		sistema.setServerSecundario(ServidorStub.SERVIDOR);
		sistema.setServerPort(String.valueOf(puerto));
		sistema.setServicePath(ServidorStub.RUTA_SERVICIO);
		modelo.storeSistema(sistema);
	}

	protected ModelFacade modelo() {
		return app.getModelo();
	}

	/** Creates, starts and resumes an activity for the intent. */
	protected <T extends Activity> T abrir(Class<T> clase, Intent intent) {
		ActivityController<T> controlador = Robolectric.buildActivity(clase, intent);
		return controlador.setup().get();
	}

	protected <T extends Activity> T abrir(Class<T> clase) {
		return abrir(clase, new Intent(app, clase));
	}

	/** Opens the activity that the app started last, with the intent it started it with. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T abrirSiguiente(Class<T> esperada) {
		Intent intent = siguienteIntent();
		assertNotNull("no se inicio ninguna pantalla", intent);
		if (!esperada.getName().equals(intent.getComponent().getClassName()))
			fail("se esperaba " + esperada.getSimpleName() + " y se inicio " + intent.getComponent().getClassName());
		return abrir(esperada, intent);
	}

	/** The next activity the app started, or null. */
	protected Intent siguienteIntent() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds, letting the background tasks finish. */
	protected void esperar(BooleanSupplier condicion) {
		long fin = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < fin) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("la condicion no se cumplio a tiempo");
	}

	/** Waits until the app starts a new screen and opens it. */
	protected <T extends Activity> T esperarPantalla(Class<T> esperada) {
		final Intent[] intent = new Intent[1];
		esperar(() -> (intent[0] = siguienteIntent()) != null);
		if (!esperada.getName().equals(intent[0].getComponent().getClassName()))
			fail("se esperaba " + esperada.getSimpleName() + " y se inicio " + intent[0].getComponent().getClassName());
		return abrir(esperada, intent[0]);
	}

	protected void escribir(Activity pantalla, int id, String texto) {
		((EditText) pantalla.findViewById(id)).setText(texto);
	}

	protected void tocar(Activity pantalla, int id) {
		View vista = pantalla.findViewById(id);
		assertNotNull("no hay vista " + pantalla.getResources().getResourceEntryName(id), vista);
		vista.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the launcher and logs in with the given user and PIN; returns the launcher screen. */
	protected lay_login ingresar(String usuario, String clave) {
		lay_login login = abrir(lay_login.class);
		escribir(login, com.pi.tareasmoviles.R.id.edit_usuario_login, usuario);
		escribir(login, com.pi.tareasmoviles.R.id.edit_clave_login, clave);
		tocar(login, com.pi.tareasmoviles.R.id.button_login);
		return login;
	}

	/** Logs in and starts the work day from lay_inicio (day index 0, no day dialog for this operator); returns lay_main. */
	protected lay_main iniciarJornada(String usuario, String clave) {
		ingresar(usuario, clave);
		lay_inicio inicio = esperarPantalla(lay_inicio.class);
		tocar(inicio, com.pi.tareasmoviles.R.id.button_inicio_jornada);
		return esperarPantalla(lay_main.class);
	}

	/** The day started for the main operator of the stand-in's data. */
	protected lay_main iniciarJornada() {
		return iniciarJornada("vendedor", "1234");
	}
}
