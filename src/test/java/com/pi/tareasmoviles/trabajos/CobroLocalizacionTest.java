/*
 * Checks the position attached to a payment when the company allows location. Before each test,
 * the server's company flag is set, both location permissions are granted and GPS is enabled on
 * Robolectric's location manager. posicion injects a fix and drains the main looper so listeners
 * run. The tests cover a fix stored before sending, required GPS that is switched off, and a fix
 * that arrives after the payment was sent.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.vistas.lay_main;
import com.pi.tareasmoviles.vistas.lay_menu_cobranza;
import com.pi.tareasmoviles.vistas.lay_pago_terminado;
import com.pi.tareasmoviles.vo.LocalizacionPagoMovil;
import com.pi.tareasmoviles.vo.PagoMovil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** A new payment taken with location allowed stores the device's position and sends it to the server. */
public class CobroLocalizacionTest extends CobroBase {

	/**
	 * Shadow of the app's LocationManager, kept so tests can switch GPS off or inject fixes.
	 */
	private ShadowLocationManager gps;

	@Before
	public void conLocalizacion() {
		servidor.getDatos().empresa.permisoLocalizacion = true; // the company allows location: sent with the settings
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		gps.setLocationEnabled(true);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@Test
	public void pagoNuevoGuardaLaPosicionYLaEnviaConElPago() throws Throwable {
		lay_pago_terminado pago = nuevoPago(cobranza(DON_JOSE));
		// The fix arrives after the payment screen is open, and it is written into the payment
		// already created.
		posicion(-34.61, -58.38);

		PagoMovil guardado = pagoActual();
		assertEquals(-34.61, guardado.getLatitud(), 1e-9);
		assertEquals(LocationManager.GPS_PROVIDER, guardado.getProviderGps());
		// -34.6037 is the client's stored latitude. The distance is compared as the int truncation
		// of App.distance from the device fix to the client.
		assertEquals(-34.6037, guardado.getLatitudCliente(), 1e-9);
		assertEquals((int) App.distance(-34.61, -58.38, -34.6037, -58.3816), guardado.getDistanciaCliente().intValue());

		escribir(pago, R.id.text_total_efectivo, "300");
		tocar(pago, R.id.button_enviar_pago);
		esperarDialogo(R.string.text_pedidos_enviados);
		PagoMovil enServidor = servidor.getPagos().get(5001L);
		assertEquals(-34.61, enServidor.getLatitud(), 1e-9);
		assertEquals(guardado.getDistanciaCliente(), enServidor.getDistanciaCliente());
		// The position travelled inside the payment, so the server received no separate request of
		// that kind.
		assertFalse(servidor.getSolicitudes().contains(44)); // it travelled with the payment
	}

	@Test
	public void sinLocalizacionRequeridaNoQuedaUnPagoNuevo() throws Throwable {
		servidor.getOperador(1).gpsRequerido = true;
		lay_menu_cobranza menu = cobranza(DON_JOSE);
		// GPS is switched off only after the payments menu is open, so the check happens when a
		// new payment is requested. The screen opens with an error toast, and no payment id is
		// assigned (-1).
		gps.setLocationEnabled(false);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		tocar(menu, R.id.button_pago_cuenta);
		esperarPantalla(lay_pago_terminado.class);
		assertEquals(app.getString(R.string.text_error_servicio_loc), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, app.getIdPago());
	}

	@Test
	public void pedidoDeLocalizacionRequeridaSigueTrasGirarLaPantalla() throws Throwable {
		servidor.getOperador(1).gpsRequerido = true;
		gps.setLocationEnabled(false);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// Every dialog still showing must carry the required-GPS message. The last one found is
		// kept, and its "Salir" button finishes the main screen.
		lay_main main = recrear(iniciarJornada()); // the restored request, and the one the new screen makes

		Dialog activar = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && (activar = d) != null)
				assertEquals(app.getString(R.string.activar_gps_title_requerido), mensaje(d));
		pulsar(activar, DialogInterface.BUTTON_NEGATIVE); // "Salir"
		assertTrue(main.isFinishing());
	}

	@Test
	public void posicionQueLlegaConElPagoYaEnviadoSeEnviaAparte() throws Throwable {
		lay_pago_terminado pago = nuevoPago(cobranza(DON_JOSE));
		escribir(pago, R.id.text_total_efectivo, "300");
		tocar(pago, R.id.button_enviar_pago);
		esperarDialogo(R.string.text_pedidos_enviados);
		// The payment was sent before any fix arrived, so the server holds it with no latitude.
		assertNull(servidor.getPagos().get(5001L).getLatitud());

		posicion(-34.62, -58.38);
		// The late fix is sent in the background, so the test waits until the server holds one
		// location record. That record is linked to payment 5001, and the local payment gets the
		// latitude too.
		esperar(() -> servidor.getLocalizacionesPago().size() == 1);
		LocalizacionPagoMovil enviada = servidor.getLocalizacionesPago().get(0);
		assertEquals(Long.valueOf(5001), enviada.getPagoID());
		assertEquals(-34.62, enviada.getLatitud(), 1e-9);
		assertNotNull(enviada.getDistanciaCliente());
		assertEquals(-34.62, pagoActual().getLatitud(), 1e-9);
	}

	private void posicion(double latitud, double longitud) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitud);
		l.setLongitude(longitud);
		l.setAccuracy(10f);
		l.setTime(System.currentTimeMillis());
		gps.simulateLocation(l);
		// Draining the main looper runs the listener callbacks the simulated fix queued, before
		// the test reads the payment.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
