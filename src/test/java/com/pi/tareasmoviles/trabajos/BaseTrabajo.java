package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vistas.lay_agregar_producto;
import com.pi.tareasmoviles.vistas.lay_busqueda_producto;
import com.pi.tareasmoviles.vistas.lay_configuracion;
import com.pi.tareasmoviles.vistas.lay_gestion_clientes;
import com.pi.tareasmoviles.vistas.lay_inicio;
import com.pi.tareasmoviles.vistas.lay_login;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;
import com.pi.tareasmoviles.vistas.lay_nuevo_pedido;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.SistemaMovil;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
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

	private static final String SELECCION_REAL = "robolectric.useRealSpinnerSelection";
	private static final String PEDIR_PERMISOS = "android.content.pm.action.REQUEST_PERMISSIONS";
	private final Map<Activity, ActivityController<?>> controladores = new HashMap<>();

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
		controladores.put(controlador.setup().get(), controlador);
		return controlador.get();
	}

	/** Re-creates an opened screen as a rotation does: its state saved, the activity and its dialogs built again. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T recrear(T pantalla) {
		ActivityController<T> controlador = (ActivityController<T>) controladores.remove(pantalla);
		controladores.put(controlador.recreate().get(), controlador);
		shadowOf(Looper.getMainLooper()).idle();
		return controlador.get();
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

	/** The next screen the app started, or null; permission requests (storage, location) are passed over. */
	protected Intent siguienteIntent() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		while (intent != null && PEDIR_PERMISOS.equals(intent.getAction()))
			intent = shadowOf(app).getNextStartedActivity();
		return intent;
	}

	/** Runs the main looper until the condition holds, letting the background tasks finish. */
	protected void esperar(BooleanSupplier condicion) {
		long fin = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < fin) {
			shadowOf(Looper.getMainLooper()).idle();
			// The test thread reads the database only while no background task of the app is
			// writing to it.
			if (!tareasEnCurso() && condicion.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("la condicion no se cumplio a tiempo");
	}

	private static boolean tareasEnCurso() {
		ThreadPoolExecutor tareas = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return tareas.getActiveCount() > 0 || !tareas.getQueue().isEmpty();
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

	protected void tocar(View raiz, int id) {
		raiz.findViewById(id).performClick();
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

	/** Presses a button of an AlertDialog and lets its handler run. */
	protected static void pulsar(Dialog dialogo, int boton) {
		assertNotNull(dialogo);
		((AlertDialog) dialogo).getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String mensaje(Dialog dialogo) {
		return String.valueOf(shadowOf((AlertDialog) dialogo).getMessage());
	}

	/** Opens the launcher and logs in with the given user and PIN; returns the launcher screen. */
	protected lay_login ingresar(String usuario, String clave) {
		return ingresar(abrir(lay_login.class), usuario, clave);
	}

	protected lay_login ingresar(lay_login login, String usuario, String clave) {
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

	/** The settings screen from the menu of lay_inicio or lay_main. */
	protected lay_configuracion abrirConfiguracion(Activity pantalla) {
		shadowOf(pantalla).clickMenuItem(R.id.ic_prefs);
		return esperarPantalla(lay_configuracion.class);
	}

	/** lay_main → lay_gestion_clientes → lay_mapa_rutas. */
	protected lay_mapa_rutas abrirMapaRutas(lay_main main) {
		tocar(main, R.id.button_gestion_clientes);
		lay_gestion_clientes gestion = esperarPantalla(lay_gestion_clientes.class);
		tocar(gestion, R.id.button_mapa_rutas);
		return esperarPantalla(lay_mapa_rutas.class);
	}

	/** Day started (vendedor), client chosen on the route map ("todas las zonas"), its menu open. */
	protected lay_menu_cliente abrirMenuCliente(String codigo) {
		return abrirMenuCliente(iniciarJornada(), codigo);
	}

	protected lay_menu_cliente abrirMenuCliente(lay_main main, String codigo) {
		lay_mapa_rutas rutas = abrirMapaRutas(main);
		return tocarCliente(rutas.findViewById(R.id.list_clientes_mapa), codigo);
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

	/** Management codes of the clients the list shows. */
	protected static String codigos(ListView lista) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++)
			s.append(i > 0 ? "," : "").append(((ClienteMovil) lista.getAdapter().getItem(i)).getCodigoGestion());
		return s.toString();
	}

	/** From the client's menu: "preventa" opens the header with the client's defaults. */
	protected lay_nuevo_pedido abrirNuevoPedido(lay_menu_cliente menu) {
		tocar(menu, R.id.button_preventa);
		return esperarPantalla(lay_nuevo_pedido.class);
	}

	/** From the client's menu, a new order with the header's defaults, stored and pending; returns its summary screen. */
	protected lay_pedido_terminado pedidoNuevo(lay_menu_cliente menu) {
		tocar(abrirNuevoPedido(menu), R.id.button_siguiente_nuevo_pedido);
		return esperarPantalla(lay_pedido_terminado.class);
	}

	/** From the order summary: "agregar productos". */
	protected lay_busqueda_producto abrirBusqueda(lay_pedido_terminado resumen) {
		tocar(resumen, R.id.button_agregar_productos);
		return esperarPantalla(lay_busqueda_producto.class);
	}

	/** Code search (letters allowed) with a single match: lay_agregar_producto opens. */
	protected lay_agregar_producto agregarPorCodigo(lay_busqueda_producto busqueda, String codigo) {
		if (!"123".equals(texto(busqueda, R.id.button_123_abc)))
			tocar(busqueda, R.id.button_123_abc);
		escribir(busqueda, R.id.edit_buscar_producto_nombre, "");
		escribir(busqueda, R.id.edit_buscar_producto_codigo, codigo);
		tocar(busqueda, R.id.button_buscar_producto);
		return esperarPantalla(lay_agregar_producto.class);
	}

	/** An entry of the operations journal, as the order and payment screens store it. */
	protected void operacion(int id, int tipo, int estado, int cliente) {
		Operacion o = new Operacion();
		o.setPrimaryKeyID(id);
		o.setTipoOperacion(tipo);
		o.setEstadoOperacion(estado);
		o.setIdCliente(cliente);
		o.setFechaOperacion(System.currentTimeMillis());
		o.setDescripcionOperacion(tipo == Operacion.PEDIDO ? "descripcion" : "");
		modelo().storeOperacion(o);
	}

	/** Points the app at a port where nothing answers (true), or back at the stand-in (false). */
	protected void servidorCaido(boolean caido) throws ApplicationException, IOException {
		int puerto = servidor.getPuerto();
		if (caido)
			try (ServerSocket libre = new ServerSocket(0)) {
				puerto = libre.getLocalPort();
			}
		SistemaMovil sistema = modelo().getSistema();
		sistema.setServerPort(String.valueOf(puerto));
		modelo().storeSistema(sistema);
	}
}
