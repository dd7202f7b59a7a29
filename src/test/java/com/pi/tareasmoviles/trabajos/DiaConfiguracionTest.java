/*
 * Checks each action of the settings screen against the server stub and the local database. veces
 * counts how many times a request type reached the stub. This lets a test tell the download made
 * at day start from a second one. Several tests start a day with iniciarJornada; others only log
 * in, which reaches lay_inicio without a day started. The reset test wipes the data, then sets up
 * a new-install settings row with configurarInstalacionNueva so the next login can reach the stub.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.HelperPrefs;
import com.pi.tareasmoviles.modelo.LocalModel;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.vistas.lay_acerca;
import com.pi.tareasmoviles.vistas.lay_configuracion;
import com.pi.tareasmoviles.vistas.lay_informacion_sistema;
import com.pi.tareasmoviles.vistas.lay_inicio;
import com.pi.tareasmoviles.vistas.lay_login;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vistas.lay_parametros;
import com.pi.tareasmoviles.vistas.lay_resumen_ventas;
import com.pi.tareasmoviles.vo.MensajesProtocoloMovil;
import com.pi.tareasmoviles.vo.Operacion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** lay_configuracion: re-download, terminal reset, terminal status, settings and about, connectivity check. */
public class DiaConfiguracionTest extends DiaBase {

	private int veces(int solicitud) {
		return Collections.frequency(servidor.getSolicitudes(), solicitud);
	}

	@Test
	public void actualizarTodoVuelveADescargarLaRuta() throws Throwable {
		lay_configuracion config = abrirConfiguracion(iniciarJornada());
		// A name changed on the server can only show locally if the route is downloaded again.
		servidor.getCliente(1001).nombre = "Almacen Don Jose SRL";
		tocar(config, R.id.button_actualizar_todo);
		esperarPantalla(lay_main.class);

		// One download happened at day start and the second comes from this re-download.
		assertEquals(2, veces(MensajesProtocoloMovil.SOLICITUD_MAPARUTAS_V294));
		assertEquals(2, veces(MensajesProtocoloMovil.SOLICITUD_ACTUALIZACION_ITEMS_OK));
		assertEquals("Almacen Don Jose SRL", ModelFacade.localModel.getClientePorCodigo(1001).getNombre());
	}

	@Test
	public void actualizarTodoSeNiegaConPedidosPendientes() throws Throwable {
		lay_configuracion config = abrirConfiguracion(iniciarJornada());
		operacion(1, Operacion.PEDIDO, Operacion.ESTADO_PENDIENTE, 101);
		tocar(config, R.id.button_actualizar_todo);

		AlertDialog aviso = esperarDialogo();
		assertEquals(texto(R.string.text_error_op_pp) + 1 + texto(R.string.text_error_op_pps), mensaje(aviso));
		// Only the day-start download happened, so the refusal sent no new route request.
		assertEquals(1, veces(MensajesProtocoloMovil.SOLICITUD_MAPARUTAS_V294));
	}

	@Test
	public void reiniciarTerminalPideElPinBorraTodoYVuelveAlIngreso() throws Throwable {
		ingresar("vendedor", "1234");
		lay_configuracion config = abrirConfiguracion(esperarPantalla(lay_inicio.class));
		tocar(config, R.id.button_reset_terminal);
		AlertDialog pin = esperarDialogo();
		((EditText) shadowOf(pin).getView()).setText("4321");
		pulsar(pin, DialogInterface.BUTTON_POSITIVE);
		assertEquals(texto(R.string.text_pin_invalido), ShadowToast.getTextOfLatestToast());
		// A rejected PIN sends no close request.
		assertEquals(0, veces(MensajesProtocoloMovil.SOLICITUD_CIERRE_JORNADA_V294));

		tocar(config, R.id.button_reset_terminal);
		// Waits for a new PIN dialog, not the one already handled.
		AlertDialog pin2 = esperarDialogo(pin);
		((EditText) shadowOf(pin2).getView()).setText("1234");
		pulsar(pin2, DialogInterface.BUTTON_POSITIVE);
		AlertDialog hecho = esperarDialogo(pin2);
		assertEquals(texto(R.string.text_datos_eliminados), mensaje(hecho));
		// The accepted reset sends exactly one close request, and the settings, operator and
		// client tables are left empty.
		assertEquals(1, veces(MensajesProtocoloMovil.SOLICITUD_CIERRE_JORNADA_V294));
		for (String tabla : new String[] { LocalModel.SistemaMovil, LocalModel.OperadorMovil, LocalModel.Clientes })
			assertEquals(tabla, 0, filas(tabla));
		pulsar(hecho, DialogInterface.BUTTON_POSITIVE);
		// The flag is set again so the next start validates the terminal once more.
		assertTrue(new HelperPrefs(app).getBoolean("validar"));

		// The login screen opens and works.
		configurarInstalacionNueva();
		ingresar(abrirSiguiente(lay_login.class), "vendedor", "1234");
		esperarPantalla(lay_inicio.class);
		assertEquals("Juan Perez", modelo().getPreventista().getNombre());
	}

	@Test
	public void estadoDeLaTerminalMuestraCantidadesYTotales() throws Throwable {
		lay_configuracion config = abrirConfiguracion(iniciarJornada());
		tocar(config, R.id.button_estado_terminal);
		lay_informacion_sistema info = esperarPantalla(lay_informacion_sistema.class);

		ListAdapter filas = ((ListView) info.findViewById(R.id.listado_resumen_ventas)).getAdapter();
		List<String> renglones = new ArrayList<String>();
		for (int i = 0; i < filas.getCount(); i++)
			renglones.add((String) filas.getItem(i));
		assertTrue(renglones.get(0).startsWith(texto(R.string.text_ultimo_inicio)));
		// 3 clients across zones 1 and 2.
		assertTrue(renglones.contains(texto(R.string.text_clientes) + 3)); // zones 1-2
		assertTrue(renglones.contains(texto(R.string.text_zonas) + 2));
		assertTrue(renglones.contains(texto(R.string.text_items) + 8));
		assertTrue(renglones.contains(texto(R.string.text_cantidad_pedidos) + 0));
		assertTrue(renglones.contains(texto(R.string.text_acciones_descargadas) + 2));
		assertTrue(renglones.contains(texto(R.string.text_total_vendido) + "$ 0"));
		// The limit is appended as a double, so it reads 100.0.
		assertTrue(renglones.contains(texto(R.string.text_limite) + 100.0));
		assertTrue(renglones.contains(texto(R.string.text_cant_historico) + 30));

		// Nothing has been sold yet, so the summary shows its empty-state text.
		tocar(info, R.id.button_resumen_ventas); // nothing sold yet
		lay_resumen_ventas resumen = abrirSiguiente(lay_resumen_ventas.class);
		assertEquals(View.VISIBLE, resumen.findViewById(R.id.text_resumen_ventas_vacio).getVisibility());
	}

	@Test
	public void estadoDeLaTerminalSoloConJornadaIniciada() throws Throwable {
		ingresar("vendedor", "1234");
		lay_configuracion config = abrirConfiguracion(esperarPantalla(lay_inicio.class));
		tocar(config, R.id.button_estado_terminal);

		assertEquals(texto(R.string.text_jornada_no_iniciada), mensaje(esperarDialogo()));
		// No screen is started when the day is not open.
		assertNull(siguienteIntent());
	}

	@Test
	public void parametrosYAcercaDeMuestranLoGuardado() throws Throwable {
		ingresar("vendedor", "1234");
		lay_configuracion config = abrirConfiguracion(esperarPantalla(lay_inicio.class));
		tocar(config, R.id.button_parametros);
		lay_parametros parametros = abrirSiguiente(lay_parametros.class);
		EditText servidorPrimario = parametros.findViewById(R.id.edit_server_primario);
		assertEquals("127.0.0.1", servidorPrimario.getText().toString());
		// The server address is shown but cannot be edited.
		assertFalse(servidorPrimario.isEnabled());
		assertEquals(String.valueOf(servidor.getPuerto()), ((EditText) parametros.findViewById(R.id.edit_server_port)).getText().toString());
		assertEquals("PI", ((EditText) parametros.findViewById(R.id.edit_vendor)).getText().toString());
		assertEquals("GMT-03", ((EditText) parametros.findViewById(R.id.edit_timezone)).getText().toString());

		tocar(config, R.id.button_acerca_de);
		lay_acerca acerca = abrirSiguiente(lay_acerca.class);
		// The version label is followed by the app version name.
		assertEquals(texto(R.string.text_version) + "3.0.6", ((EditText) acerca.findViewById(R.id.edit_version_name)).getText().toString());
		assertEquals("PI", ((EditText) acerca.findViewById(R.id.edit_vendor)).getText().toString());
	}

	@Test
	public void conectividadEnLineaYSinServidor() throws Throwable {
		ingresar("vendedor", "1234");
		lay_configuracion config = abrirConfiguracion(esperarPantalla(lay_inicio.class));
		tocar(config, R.id.button_verificar_conectividad);
		AlertDialog enLinea = esperarDialogo();
		// The message itself is the failure text, so a mismatch shows what was received.
		assertTrue(mensaje(enLinea), mensaje(enLinea).startsWith(texto(R.string.text_estado_conexion) + " online\n" + texto(R.string.text_user_conectado)));

		pulsar(enLinea, DialogInterface.BUTTON_POSITIVE);
		// With the stub stopped, the check reports offline and no user line.
		servidor.detener();
		tocar(config, R.id.button_verificar_conectividad);
		assertEquals(texto(R.string.text_estado_conexion) + " offline\n", mensaje(esperarDialogo(enLinea)));
	}
}
