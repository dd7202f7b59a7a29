package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_inicio;

import org.junit.Test;

/** Log in: the stand-in accepts the user and PIN, the operator is stored and lay_inicio shows company and operator. */
public class IngresoTest extends BaseTrabajo {

	@Test
	public void ingresoConUsuarioYPinAbreInicio() throws Throwable {
		ingresar("vendedor", "1234");
		lay_inicio inicio = esperarPantalla(lay_inicio.class);

		assertEquals("vendedor", modelo().getPreventista().getUsuario());
		assertEquals("Distribuidora del Sur", ((TextView) inicio.findViewById(R.id.text_empresa_main)).getText().toString());
		assertEquals("Juan Perez", ((TextView) inicio.findViewById(R.id.text_operador_main)).getText().toString());
	}
}
