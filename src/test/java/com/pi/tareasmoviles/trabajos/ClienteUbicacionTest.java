package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_mapa_clientes;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;

import org.junit.Test;

/**
 * Where the zone's clients are, on the route the day start downloaded (the screens themselves are
 * covered by vistas.MapasClientesTest): a client the server sent with coordinates is shown and
 * handed to the map app; one sent without them is looked up by its address, which the test
 * device can't place (its geocoder gives up after a timeout).
 */
public class ClienteUbicacionTest extends ClientesBase {

	@Test
	public void mapaDeLaZonaDescargada() throws Throwable {
		lay_mapa_rutas rutas = abrirMapaRutas();
		elegirZona(rutas.findViewById(R.id.spinner_rutas), 1);
		shadowOf(rutas).clickMenuItem(R.id.mapa);
		lay_mapa_clientes mapa = esperarPantalla(lay_mapa_clientes.class);
		assertEquals("Centro", texto(mapa, R.id.text_mapa_clientes_zona));
		ListView lista = mapa.findViewById(R.id.list_mapa_clientes);
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("-34.6037, -58.3816", texto(lista.getAdapter().getView(0, null, lista), R.id.text_mapa_cliente_coordenadas));
		String sinUbicacion = mapa.getString(R.string.mapa_sin_ubicacion);
		esperar(() -> sinUbicacion.equals(texto(lista.getAdapter().getView(1, null, lista), R.id.text_mapa_cliente_coordenadas)));
		lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
		assertEquals("geo:-34.6037,-58.3816?q=-34.6037,-58.3816(Almacen%20Don%20Jose)",
				shadowOf(mapa).getNextStartedActivity().getData().toString());

		assertEquals(0.0, modelo().getCliente(102).getLatitud(), 0); // nothing stored for it
	}
}
