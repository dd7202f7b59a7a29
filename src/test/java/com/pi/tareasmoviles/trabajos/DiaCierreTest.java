/*
 * Covers closing the work day from lay_main and exiting the app from lay_inicio. confirmarCierre
 * touches the close button, checks the question and confirms it; it returns that dialog so that a
 * caller can wait for a different one. The exit test swaps in a SecurityManager that turns the
 * exit call into an exception, restores the old manager in a finally block, and then checks that
 * the screen is finishing.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.LocalModel;
import com.pi.tareasmoviles.vistas.lay_inicio;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vo.MensajesProtocoloMovil;
import com.pi.tareasmoviles.vo.Operacion;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Close the work day from lay_main, and exit the app from lay_inicio. */
public class DiaCierreTest extends DiaBase {

	private AlertDialog confirmarCierre(lay_main main) {
		tocar(main, R.id.button_cerrar_jornada);
		AlertDialog confirmacion = esperarDialogo();
		assertEquals(texto(R.string.text_desea_salir), mensaje(confirmacion));
		// The positive button confirms closing the day.
		pulsar(confirmacion, DialogInterface.BUTTON_POSITIVE);
		return confirmacion;
	}

	@Test
	public void cierreDeJornadaAvisaAlServidorYLimpiaElDia() throws Throwable {
		lay_main main = iniciarJornada();
		confirmarCierre(main);
		esperarPantalla(lay_inicio.class);

		// The server stub must now hold operator 1's day as closed.
		assertFalse(servidor.getOperador(1).jornadaIniciada);
		assertFalse(modelo().getPreventista().getJornadaIniciada());
		assertEquals(texto(R.string.text_jornada_cerrada), ShadowToast.getTextOfLatestToast());
		assertEquals(0, filas(LocalModel.Clientes));
		assertEquals(0, filas(LocalModel.ItemMovil));
		// Clients and items are wiped, while the one settings row stays.
		assertEquals(1, filas(LocalModel.SistemaMovil)); // operator and settings stay
	}

	@Test
	public void cierreSeNiegaConPedidosPendientesUObservados() throws Throwable {
		lay_main main = iniciarJornada();
		operacion(1, Operacion.PEDIDO, Operacion.ESTADO_PENDIENTE, 101);
		operacion(2, Operacion.PEDIDO, Operacion.ESTADO_CON_OBSERVACION, 101);
		// Only the two orders count toward the refusal, giving the 2 in the message.
		operacion(3, Operacion.COBRANZA, Operacion.ESTADO_PENDIENTE, 101); // payments are not counted
		AlertDialog confirmacion = confirmarCierre(main);

		assertEquals(texto(R.string.text_error_op_pp) + 2 + texto(R.string.text_error_op_pps), mensaje(esperarDialogo(confirmacion)));
		// A refused close never sends the close request to the server.
		assertFalse(servidor.getSolicitudes().contains(MensajesProtocoloMovil.SOLICITUD_CIERRE_JORNADA_V294));
		assertTrue(modelo().getPreventista().getJornadaIniciada());
	}

	/** The exit dialog: "No" keeps the app; "Sí" finishes the screen and ends the process with System.exit(0). */
	@Test
	public void salirMuestraElDialogoDeSalida() throws Throwable {
		ingresar("vendedor", "1234");
		lay_inicio inicio = esperarPantalla(lay_inicio.class);
		tocar(inicio, R.id.button_salir);
		App.ExitDialogFragment salida = (App.ExitDialogFragment) inicio.getSupportFragmentManager().findFragmentByTag("MyDialog");
		AlertDialog dialogo = (AlertDialog) salida.getDialog();
		assertTrue(dialogo.isShowing());
		assertEquals(texto(R.string.alert_exit_title), mensaje(dialogo));
		// The negative button carries the "Sí" label.
		assertEquals(texto(R.string.si_scan), dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		pulsar(dialogo, DialogInterface.BUTTON_POSITIVE); // No
		assertFalse(dialogo.isShowing());
		assertFalse(inicio.isFinishing());

		// "Sí": the screen finishes and the process is told to end; the exit is stopped before it ends the test JVM.
		tocar(inicio, R.id.button_salir);
		// The screen is recreated, so the dialog fragment is looked up again in the new activity.
		inicio = recrear(inicio); // turned while it asks
		AlertDialog otra = (AlertDialog) ((App.ExitDialogFragment) inicio.getSupportFragmentManager().findFragmentByTag("MyDialog")).getDialog();
		// The current manager is kept so the finally block can restore it.
		SecurityManager anterior = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permiso) {
			}

			@Override
			public void checkExit(int estado) {
				// The status goes into the message so the caller can check it was 0.
				throw new SecurityException("exit " + estado);
			}
		});
		try {
			otra.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Idling runs any work the click posted, which may include the exit.
			shadowOf(Looper.getMainLooper()).idle();
			// Reached only if nothing asked the process to end.
			fail("no se pidio terminar el proceso");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(anterior);
		}
		// The screen must already be finishing by the time the exit is asked for.
		assertTrue(inicio.isFinishing());
	}
}
