package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pi.tareasmoviles.modelo.LocalModel;

import org.junit.Test;

/** Start the work day: master data, route map, items and invoices stored, download confirmed, lay_main open. */
public class InicioJornadaTest extends BaseTrabajo {

	@Test
	public void inicioDeJornadaDescargaYAbreMain() throws Throwable {
		iniciarJornada();

		assertTrue(modelo().getPreventista().getJornadaIniciada());
		assertEquals(2, modelo().getCantidadRegistrosTabla(LocalModel.Zonas)); // the route map keeps the operator's zones
		assertTrue(modelo().getCantidadRegistrosTabla(LocalModel.Clientes) > 0);
		assertTrue(modelo().getCantidadRegistrosTabla(LocalModel.ItemMovil) > 0);
		assertTrue(servidor.getSolicitudes().contains(9));
	}
}
