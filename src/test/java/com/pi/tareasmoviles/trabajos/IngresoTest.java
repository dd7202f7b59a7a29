/*
 * Covers login through lay_login with DiaBase's ingresar helper against the test server. Valid
 * credentials store the operator in the model, and lay_inicio shows the company and operator names
 * from the server's data. A blank PIN is rejected before any request is sent. A wrong PIN is
 * refused: no operator is stored and no screen is started.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_inicio;
import com.pi.tareasmoviles.vistas.lay_login;
import com.pi.tareasmoviles.vo.MensajesProtocoloMovil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in: the stand-in accepts the user and PIN, the operator is stored and lay_inicio shows company and operator. */
public class IngresoTest extends DiaBase {

	@Test
	public void ingresoConUsuarioYPinAbreInicio() throws Throwable {
		ingresar("vendedor", "1234");
		lay_inicio inicio = esperarPantalla(lay_inicio.class);

		assertEquals("vendedor", modelo().getPreventista().getUsuario());
		assertEquals("Distribuidora del Sur", ((TextView) inicio.findViewById(R.id.text_empresa_main)).getText().toString());
		assertEquals("Juan Perez", ((TextView) inicio.findViewById(R.id.text_operador_main)).getText().toString());
	}

	@Test
	public void campoVacioYPinIncorrectoNoIngresan() throws Throwable {
		// A PIN made of spaces counts as empty; the check is local, so no login request is
		// recorded.
		lay_login login = ingresar("vendedor", "  ");
		assertEquals(texto(R.string.text_error_completar_datos), ShadowToast.getTextOfLatestToast());
		assertFalse(servidor.getSolicitudes().contains(MensajesProtocoloMovil.LOGIN_PREVENTISTA_V294));

		escribir(login, R.id.edit_clave_login, "9999");
		tocar(login, R.id.button_login);
		// The refusal for the wrong PIN arrives asynchronously, hence the wait on the toast text.
		esperar(() -> texto(R.string.text_usuario_incorrecto_login).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(modelo().getPreventista());
		assertNull(siguienteIntent());
	}
}
