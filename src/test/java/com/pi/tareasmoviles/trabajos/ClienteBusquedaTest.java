/*
 * Tests the two ways of reaching a client's menu. On the route map a zone spinner and a text
 * filter narrow the client list; on the client search screen, text and a category spinner narrow
 * it. Each test then taps a row and checks the menu's name, address, category and operation
 * counters. The operations inserted just before the tap are what those counters show. A third test
 * opens the route map for a day with no visits and expects the "no results" toast and an empty
 * list.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Spinner;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_busqueda_cliente;
import com.pi.tareasmoviles.vistas.lay_gestion_clientes;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;
import com.pi.tareasmoviles.vo.CategoriaClienteMovil;
import com.pi.tareasmoviles.vo.Operacion;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Find a client on the route map (zone and filter) or by search, and open its menu with its operation counts. */
public class ClienteBusquedaTest extends ClientesBase {

	@Test
	public void mapaDeRutasPorZonaYFiltroAbreElMenuConSusOperaciones() {
		lay_mapa_rutas rutas = abrirMapaRutas();
		ListView lista = rutas.findViewById(R.id.list_clientes_mapa);
		Spinner zonas = rutas.findViewById(R.id.spinner_rutas);
		assertEquals("C1001,C1002,C1003", codigos(lista)); // "todas las zonas" of the operator's route
		// The zone is picked by spinner position; position 2 leaves only C1003.
		elegirZona(zonas, 2);
		assertEquals("C1003", codigos(lista));
		elegirZona(zonas, 1);
		// The text filter applies within zone position 1, where only "Supermercado La Esquina"
		// matches "esquina".
		escribir(rutas, R.id.edit_busqueda_mapa, "esquina");
		assertEquals("C1002", codigos(lista));
		escribir(rutas, R.id.edit_busqueda_mapa, ""); // Enter on the cleared field keeps it clear
		rutas.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("", texto(rutas, R.id.edit_busqueda_mapa));
		// The filter is typed again so that C1002 is in the list when it is tapped below.
		escribir(rutas, R.id.edit_busqueda_mapa, "esquina");

		// Operations of client 102 (and one of another client that must not count).
		operacion(501, Operacion.PEDIDO, Operacion.ESTADO_PENDIENTE, 102);
		operacion(502, Operacion.PEDIDO, Operacion.ESTADO_REALIZADA, 102);
		operacion(503, Operacion.PEDIDO, Operacion.ESTADO_REALIZADA, 102);
		// The menu counts only client 102's operations: 502 and 503 are done, 501 is pending, and
		// 504 belongs to client 101, so "Observadas" stays at 0.
		operacion(504, Operacion.PEDIDO, Operacion.ESTADO_CON_OBSERVACION, 101);
		lay_menu_cliente menu = tocarCliente(lista, "C1002");

		assertEquals("Supermercado La Esquina", texto(menu, R.id.text_nombre_cliente_nuevo));
		assertEquals("Belgrano 1200", texto(menu, R.id.text_direccion_cliente_nuevo));
		assertEquals("Supermercado", texto(menu, R.id.text_categoria_cliente_nuevo));
		assertEquals("Realizadas: 2", texto(menu, R.id.button_operaciones_realizadas));
		assertEquals("Pendientes: 1", texto(menu, R.id.button_operaciones_pendientes));
		assertEquals("Observadas: 0", texto(menu, R.id.button_operaciones_observadas));
		// Tapping the row also makes C1002, primary key 102, the application's current client.
		assertEquals(Integer.valueOf(102), app.getCliente().getPrimaryKey());
	}

	@Test
	public void busquedaPorTextoYCategoriaAbreElMenu() {
		lay_main main = iniciarJornada();
		tocar(main, R.id.button_gestion_clientes);
		tocar(esperarPantalla(lay_gestion_clientes.class), R.id.button_buscar_cliente);
		lay_busqueda_cliente busqueda = esperarPantalla(lay_busqueda_cliente.class);
		ListView lista = busqueda.findViewById(R.id.list_cliente_buscar);

		escribir(busqueda, R.id.edit_buscar_cliente, "belgrano"); // the address matches too
		assertEquals("C1002", codigos(lista));
		// Lower-case "c100" matches the upper-case codes, so the match ignores case.
		escribir(busqueda, R.id.edit_buscar_cliente, "c100");
		assertEquals("C1001,C1002,C1003", codigos(lista));
		Spinner categorias = busqueda.findViewById(R.id.spinner_categorias_clientes);
		// The category is chosen by its ID, 3, rather than by spinner position.
		for (int i = 0; i < categorias.getCount(); i++)
			if (((CategoriaClienteMovil) categorias.getItemAtPosition(i)).getCategoriaID() == 3)
				categorias.setSelection(i);
		// The list refresh after the selection is awaited with esperar instead of asserted at
		// once.
		esperar(() -> "C1003".equals(codigos(lista)));

		lay_menu_cliente menu = tocarCliente(lista, "C1003");
		assertEquals("Kiosco El Paso", texto(menu, R.id.text_nombre_cliente_nuevo));
		assertEquals("Pendientes: 0", texto(menu, R.id.button_operaciones_pendientes));
	}

	@Test
	public void rutaDelDiaSinClientesAvisaQueNoHayResultados() {
		// The daily route map of vendedora: no client of zone 3 is visited on day 2.
		lay_mapa_rutas rutas = abrirMapaRutas(iniciarJornadaConDia("vendedora", "5678", 2));

		// The toast text must equal the "no results" string resource exactly.
		assertEquals(rutas.getString(R.string.text_busqueda_sin_resultados), ShadowToast.getTextOfLatestToast());
		assertEquals("", codigos(rutas.findViewById(R.id.list_clientes_mapa)));
	}
}
