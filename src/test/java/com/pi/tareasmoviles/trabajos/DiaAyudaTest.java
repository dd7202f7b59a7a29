/*
 * Opens each help topic, both from the settings topic list and from two screens' menus, and checks
 * the dialog shown. verificarAyuda finds the dialog fragment tagged "dialog" and checks its title.
 * It checks that only the section for the chosen topic is visible, then closes the dialog. Topics
 * are numbered from 1, matching both the TITULOS index plus one and the ll_1 to ll_3 section ids.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.dialog.lay_ayuda_dialog;
import com.pi.tareasmoviles.vistas.lay_configuracion;
import com.pi.tareasmoviles.vistas.lay_inicio;
import com.pi.tareasmoviles.vistas.lay_listadoTablas;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;

import org.junit.Test;

/** Help: the topic list of lay_configuracion and each topic's dialog, also from the screens' help menu items. */
public class DiaAyudaTest extends DiaBase {

	/**
	 * Topic n's title is at index n - 1.
	 */
	private static final int[] TITULOS = { R.string.title_ayuda_clientes, R.string.title_ayuda_operaciones, R.string.title_ayuda_items };

	/** The help dialog the screen shows: its title and the one topic section visible. */
	private void verificarAyuda(AppCompatActivity pantalla, int tema) {
		// Idling lets the fragment transaction commit before the dialog fragment is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		lay_ayuda_dialog ayuda = (lay_ayuda_dialog) pantalla.getSupportFragmentManager().findFragmentByTag("dialog");
		assertTrue(ayuda.getDialog().isShowing());
		assertEquals(texto(TITULOS[tema - 1]), shadowOf(ayuda.getDialog()).getTitle().toString());
		// Each section id is resolved by its name, so a topic beyond 3 would find no section.
		for (int i = 1; i <= 3; i++)
			assertEquals("ll_" + i, i == tema ? View.VISIBLE : View.GONE,
					ayuda.getView().findViewById(app.getResources().getIdentifier("ll_" + i, "id", app.getPackageName())).getVisibility());
		ayuda.getView().findViewById(R.id.button_cerrar_ayuda).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After closing, the dialog is either gone or no longer showing.
		assertTrue(ayuda.getDialog() == null || !ayuda.getDialog().isShowing());
	}

	@Test
	public void listaDeTemasYCadaDialogo() throws Throwable {
		ingresar("vendedor", "1234");
		lay_configuracion config = abrirConfiguracion(esperarPantalla(lay_inicio.class));
		tocar(config, R.id.button_ayuda);
		lay_listadoTablas temas = abrirSiguiente(lay_listadoTablas.class);
		assertEquals(texto(R.string.button_ayuda), ((TextView) temas.findViewById(R.id.text_titulo_listado_generico)).getText().toString());

		ListView lista = temas.findViewById(R.id.list_listado_generico);
		// One row for each of the three topics.
		assertEquals(3, lista.getAdapter().getCount());
		String[] textos = { texto(R.string.text_busqueda_clientes), texto(R.string.text_operaciones), texto(R.string.text_busqueda_items) };
		for (int i = 0; i < 3; i++) {
			View renglon = lista.getAdapter().getView(i, null, lista);
			assertEquals(textos[i], ((TextView) renglon.findViewById(R.id.text_renglon_tablas)).getText().toString());
			renglon.findViewById(R.id.ll_renglon_tablas).performClick();
			// Row i opens topic i + 1.
			verificarAyuda(temas, i + 1);
		}
	}

	@Test
	public void ayudaDesdeElMenuDeLasPantallas() throws Throwable {
		lay_main main = iniciarJornada();
		lay_mapa_rutas mapa = abrirMapaRutas(main);
		// The map screen's menu item opens topic 1, client search.
		shadowOf(mapa).clickMenuItem(R.id.favoritos);
		verificarAyuda(mapa, 1);

		ListView clientes = mapa.findViewById(R.id.list_clientes_mapa);
		// The first client row leads to that client's menu, whose help is topic 2.
		clientes.getAdapter().getView(0, null, clientes).findViewById(R.id.ll_renglon_cliente).performClick();
		lay_menu_cliente cliente = esperarPantalla(lay_menu_cliente.class);
		shadowOf(cliente).clickMenuItem(R.id.favoritos);
		verificarAyuda(cliente, 2);
	}
}
