/*
 * Robolectric tests of the map screens over three stored clients in two zones. In the first path,
 * the client menu's map item opens the location screen, and its button hands a geo: intent to the
 * map app. In the second path, the route map sends the chosen zone to the client map list, which
 * shows coordinates or a no-location text and opens the map only for clients with a point.
 * Geocoding runs in place in setUp, and the tests drain the main looper so that posted results
 * reach the screens before they are checked.
 */
package com.pi.tareasmoviles.vistas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ObjectMovil;
import com.pi.tareasmoviles.vo.ZonaMovil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The client menu and the route map open the client locations: coordinates shown, a point handed
 * to the map app as a geo: intent, and a client that can't be located says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MapasClientesTest {

    private ModelFacade modelo;

    @Before
    public void setUp() throws Throwable {
        // The geocoding tasks run in place; their result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        modelo = ((app_pm) RuntimeEnvironment.getApplication()).getModelo();
        // Zones are stored straight into the local model, and the route map's spinner lists them.
        ModelFacade.localModel.storeZonas(new ObjectMovil[]{new ZonaMovil(3, "Centro"), new ZonaMovil(4, "Norte")});
        // Clients 7 and 9 have coordinates, while client 8 has a placeholder address and null
        // coordinates, so it cannot be located.
        modelo.storeCliente(cliente(7, 3, "Almacen Sol", "Belgrano 100", -34.6, -58.4));
        modelo.storeCliente(cliente(8, 3, "Kiosco Luna", "DOMICILIO CLIENTE", null, null));
        modelo.storeCliente(cliente(9, 4, "Bar Norte", "Mitre 5", -34.5, -58.5));
    }

    @After
    public void tearDown() {
        // Resets the executor override so that in-place task execution does not carry into other
        // test classes.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void menuClienteAbreSuUbicacionYLaPasaAlMapa() {
        // The "id" extra carries the client's key, as the route map's row passes it.
        Intent origen = new Intent(RuntimeEnvironment.getApplication(), lay_menu_cliente.class).putExtra("id", 7);
        lay_menu_cliente menu = Robolectric.buildActivity(lay_menu_cliente.class, origen).setup().get();
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.mapa));
        // The location screen is built from the intent that the menu started, so the client id
        // travels the same way it would at run time.
        Intent intent = shadowOf(menu).getNextStartedActivity();

        lay_ubicacion_cliente ubicacion = Robolectric.buildActivity(lay_ubicacion_cliente.class, intent).setup().get();
        assertEquals("Almacen Sol", texto(ubicacion.findViewById(R.id.text_ubicacion_nombre)));
        // Coordinates are shown as "latitude, longitude" with a comma and a space.
        assertEquals("-34.6, -58.4", texto(ubicacion.findViewById(R.id.text_ubicacion_coordenadas)));

        ubicacion.findViewById(R.id.button_ubicacion_ver_mapa).performClick();
        Intent mapa = shadowOf(ubicacion).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mapa.getAction());
        // The point appears both as the geo: target and as the query, and the label's space is
        // encoded as %20.
        assertEquals("geo:-34.6,-58.4?q=-34.6,-58.4(Almacen%20Sol)", mapa.getData().toString());
    }

    @Test
    public void mapaRutasAbreLosClientesDeLaZonaElegida() {
        lay_mapa_rutas rutas = Robolectric.buildActivity(lay_mapa_rutas.class).setup().get();
        Spinner zonas = rutas.findViewById(R.id.spinner_rutas);
        // Finds zone 3 by its id instead of relying on its position in the spinner.
        for (int i = 0; i < zonas.getCount(); i++)
            if (((ZonaMovil) zonas.getItemAtPosition(i)).getZonaID() == 3)
                zonas.setSelection(i);
        // Runs the selection callback that is posted to the main looper before the map item is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        rutas.onOptionsItemSelected(new RoboMenuItem(R.id.mapa));
        Intent intent = shadowOf(rutas).getNextStartedActivity();
        // The route map passes the selected zone as the "idZona" extra.
        assertEquals(Integer.valueOf(3), intent.getExtras().get("idZona"));

        lay_mapa_clientes mapa = Robolectric.buildActivity(lay_mapa_clientes.class, intent).setup().get();
        // Lets the geocoding results posted to the main looper fill the list.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lista = mapa.findViewById(R.id.list_mapa_clientes);
        // Only clients 7 and 8 are in zone 3; client 9 is in zone 4 and is left out.
        assertEquals(2, lista.getAdapter().getCount());
        View sol = lista.getAdapter().getView(0, null, lista);
        assertEquals("Almacen Sol", texto(sol.findViewById(R.id.text_mapa_cliente_nombre)));
        assertEquals("-34.6, -58.4", texto(sol.findViewById(R.id.text_mapa_cliente_coordenadas)));
        // The placeholder address is not geocoded.
        View luna = lista.getAdapter().getView(1, null, lista);
        assertEquals(mapa.getString(R.string.mapa_sin_ubicacion), texto(luna.findViewById(R.id.text_mapa_cliente_coordenadas)));

        // A client with coordinates opens the same geo: intent as the location screen.
        lista.performItemClick(sol, 0, 0);
        assertEquals("geo:-34.6,-58.4?q=-34.6,-58.4(Almacen%20Sol)", shadowOf(mapa).getNextStartedActivity().getData().toString());
        lista.performItemClick(luna, 1, 1);
        // A client without a location opens nothing and shows the no-location text as a toast.
        assertEquals(mapa.getString(R.string.mapa_sin_ubicacion), ShadowToast.getTextOfLatestToast());
    }

    private static String texto(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Builds a client with zero balance, credit and discount, price list 1 and the management code
     * "C" plus its id, for example "C7".
     */
    private static ClienteMovil cliente(int id, int zona, String nombre, String domicilio, Double lat, Double lon) {
        ClienteMovil c = new ClienteMovil();
        c.setPrimaryKey(id);
        c.setClienteID(id);
        c.setCodigoGestion("C" + id);
        c.setZonaID(zona);
        c.setNombre(nombre);
        c.setDomicilio(domicilio);
        c.setLocalidad("");
        c.setDescuento(0.0);
        c.setSaldo(0.0);
        c.setCredito(0.0);
        c.setListaPrecios(1);
        c.setOrden(id);
        c.setLatitud(lat);
        c.setLongitud(lon);
        return c;
    }
}
