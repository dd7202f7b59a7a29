/*
 * Exercises the start of the work day from lay_inicio. In the plain path, iniciarJornada leaves
 * the operator's day started, zones, clients and items stored, and a message with code 9 recorded
 * by the server. The second test logs in as an operator with a daily route map. A seven-entry day
 * picker then appears before any route-map request, and only the picked day's clients are stored.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.LocalModel;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.vistas.lay_inicio;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vo.MensajesProtocoloMovil;

import org.junit.Test;

/** Start the work day: master data, route map, items and invoices stored, download confirmed, lay_main open. */
public class InicioJornadaTest extends DiaBase {

	@Test
	public void inicioDeJornadaDescargaYAbreMain() throws Throwable {
		iniciarJornada();

		assertTrue(modelo().getPreventista().getJornadaIniciada());
		assertEquals(2, modelo().getCantidadRegistrosTabla(LocalModel.Zonas)); // the route map keeps the operator's zones
		assertTrue(modelo().getCantidadRegistrosTabla(LocalModel.Clientes) > 0);
		assertTrue(modelo().getCantidadRegistrosTabla(LocalModel.ItemMovil) > 0);
		assertTrue(servidor.getSolicitudes().contains(9));
	}

	@Test
	public void conMapaDeRutasDiarioPideElDiaYDescargaSuRuta() throws Throwable {
		ingresar("vendedora", "5678");
		lay_inicio inicio = esperarPantalla(lay_inicio.class);
		tocar(inicio, R.id.button_inicio_jornada);
		AlertDialog dias = esperarDialogo();
		assertEquals(texto(R.string.text_seleccione_dia), shadowOf(dias).getTitle().toString());
		// The picker has one entry per weekday.
		assertEquals(7, dias.getListView().getCount());
		// The server already marks operator 2's day as started while the picker is up, yet it has
		// not received a route-map request.
		assertTrue(servidor.getOperador(2).jornadaIniciada);
		assertTrue(!servidor.getSolicitudes().contains(MensajesProtocoloMovil.SOLICITUD_MAPARUTAS_V294));

		shadowOf(dias).clickOnItem(1); // Martes
		assertFalse(dias.isShowing()); // one pick, one download
		esperarPantalla(lay_main.class);

		assertEquals(1, filas(LocalModel.Clientes)); // zone 3 visits C1005 on day 1, C1004 on days 0 and 3
		assertNotNull(ModelFacade.localModel.getClientePorCodigo(1005));
	}
}
