/*
 * Robolectric tests of the position that a new order records. Location permissions and the GPS
 * provider are enabled, and system settings set the reading window, the maximum age and the
 * precision. tomarPedido takes an order through the new-order screen and returns the stored order.
 * Each test then feeds the shadow location manager a last known location or simulated readings,
 * and checks the position written on the order. It also checks that no location listener remains
 * registered.
 */
package com.pi.tareasmoviles.vistas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

/**
 * A new order taken with location allowed stores the device's position on the order
 * (LocationTimeTask), with the distance to the client.
 */
@RunWith(RobolectricTestRunner.class)
public class NuevoPedidoLocalizacionTest {

    private app_pm app;
    private ModelFacade modelo;
    private ShadowLocationManager gps;

    @Before
    public void setUp() throws Throwable {
        app = (app_pm) RuntimeEnvironment.getApplication();
        modelo = app.getModelo();
        // Without these permissions the screen could not read the location manager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        SistemaMovil sistema = modelo.getSistema();
        sistema.setPermisoLocalizacion(true);
        // A window of 30, which the third test outlasts by idling the looper for 31 seconds.
        sistema.setGpsTimeoutLectura(30);
        sistema.setGpsMaxAge(60);
        // Precision limit of 50: readings with accuracy 10 or 20 pass, while a reading with
        // accuracy 500 is too coarse.
        sistema.setGpsPrecision(50);
        sistema.setGpsDeltaMuestreo(0);
        modelo.updateSistema(sistema);

        OperadorMovil operador = new OperadorMovil(3, 1, "vendedor", "1234", "Vendedor", true, true, 50,
                System.currentTimeMillis(), true, false, false, false, 1, false, true, true, true);
        modelo.storePreventista(operador);

        ClienteMovil cliente = new ClienteMovil();
        cliente.setPrimaryKey(7);
        cliente.setClienteID(7);
        cliente.setCodigoGestion("C7");
        cliente.setZonaID(1);
        cliente.setNombre("Almacen Sol");
        cliente.setDomicilio("Belgrano 100");
        cliente.setLocalidad("");
        cliente.setDescuento(0.0);
        cliente.setSaldo(0.0);
        cliente.setCredito(0.0);
        cliente.setListaPrecios(1);
        // The client's point: the readings below differ from it only in latitude.
        cliente.setLatitud(-34.60);
        cliente.setLongitud(-58.38);
        modelo.storeCliente(cliente);
        // Clears the current order so that the key read after "siguiente" is the key of the order
        // the screen just stored.
        app.setIdPedido(-1);
    }

    @Test
    public void pedidoNuevoGuardaLaUltimaPosicionReciente() throws Throwable {
        // A recent last known position with accuracy 10, within the limit of 50, is stored at
        // once.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, ubicacion(-34.61, -58.38, 10f));

        PedidoMovil pedido = tomarPedido();

        assertEquals(-34.61, pedido.getLatitud(), 1e-9);
        assertEquals(-58.38, pedido.getLongitud(), 1e-9);
        assertEquals(LocationManager.GPS_PROVIDER, pedido.getProviderGps());
        // 0.01 degrees of latitude is about 1.1 km, and the order records a distance of 1.
        assertEquals(Integer.valueOf(1), pedido.getDistanciaCliente());
        // The client's own latitude is copied onto the order next to the device's position.
        assertEquals(-34.60, pedido.getLatitudCliente(), 1e-9);
    }

    @Test
    public void pedidoNuevoEsperaUnaLecturaPrecisaDentroDeLaVentana() throws Throwable {
        PedidoMovil pedido = tomarPedido();
        // With no last known position, the order starts without coordinates, and the readings
        // below fill it in later.
        assertNull(pedido.getLatitud());

        // A reading coarser than gps_precision is kept while the window lasts; a precise one ends it.
        gps.simulateLocation(ubicacion(-34.70, -58.38, 500f));
        shadowOf(Looper.getMainLooper()).idle();
        // The coarse reading (500) is not written while the window is still open.
        assertNull(modelo.getPedido(pedido.getPrimaryKey()).getLatitud());
        gps.simulateLocation(ubicacion(-34.62, -58.38, 20f));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-34.62, modelo.getPedido(pedido.getPrimaryKey()).getLatitud(), 1e-9);
        // A precise reading ends the window and unregisters the listener.
        assertEquals(0, gps.getLocationUpdateListeners().size());
    }

    @Test
    public void alFinDeLaVentanaGuardaLaMejorLecturaObtenida() throws Throwable {
        PedidoMovil pedido = tomarPedido();

        gps.simulateLocation(ubicacion(-34.70, -58.38, 500f));
        // Idling past the 30-second window stores the best reading seen, here the coarse one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        assertEquals(-34.70, modelo.getPedido(pedido.getPrimaryKey()).getLatitud(), 1e-9);
        assertEquals(0, gps.getLocationUpdateListeners().size());
    }

    private PedidoMovil tomarPedido() throws Throwable {
        Intent intent = new Intent(app, lay_nuevo_pedido.class).putExtra("id", 7);
        lay_nuevo_pedido pantalla = Robolectric.buildActivity(lay_nuevo_pedido.class, intent).setup().get();
        pantalla.findViewById(R.id.button_siguiente_nuevo_pedido).performClick();
        // Runs the work that the "siguiente" tap posted before the stored order is read.
        shadowOf(Looper.getMainLooper()).idle();
        PedidoMovil pedido = modelo.getPedido(app.getIdPedido());
        assertNotNull(pedido);
        return pedido;
    }

    private static Location ubicacion(double lat, double lon, float precision) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(precision);
        // Stamped with the current time, so the reading falls within the maximum age of 60.
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
