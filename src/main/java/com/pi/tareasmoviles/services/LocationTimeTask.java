package com.pi.tareasmoviles.services;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

import java.util.ArrayList;
import java.util.List;

/**
 * Toma la posicion del dispositivo para un pedido o un pago nuevo, dentro de la ventana de tiempo
 * que fijan los parametros gps_* de SistemaMovil, y la guarda con la distancia al cliente. Si la
 * operacion ya tiene su id de servidor, ademas envia la localizacion.
 *
 * Los parametros de SistemaMovil se leen en segundos (tiempos) y metros (precision):
 * gps_timeout_lectura = ventana de lectura, gps_max_age = antiguedad maxima aceptada de la ultima
 * posicion conocida, gps_delta_muestreo = intervalo entre lecturas, gps_precision = precision
 * suficiente para terminar antes de la ventana. Sin gps_max_age positivo no se usa la ultima
 * posicion conocida; sin gps_precision positiva basta la primera lectura; sin gps_timeout_lectura
 * positivo la ventana es TIMEOUT_DEFECTO.
 */
public class LocationTimeTask {

	/** Ventana de lectura (segundos) cuando el sistema no define gps_timeout_lectura. */
	private static final int TIMEOUT_DEFECTO = 60;

	private ModelFacade modelFacade;
	private LocationManager locationManager;
	private Handler handler;

	private ClienteMovil cliente;
	private Integer idPedido;
	private Long idPago;

	private Location mejorUbicacion = null;
	private boolean terminado = false;

	private int timeoutLectura = TIMEOUT_DEFECTO;
	private int maxAge = 0;
	private int deltaMuestreo = 0;
	private int precision = 0;

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			nuevaUbicacion(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final Runnable finVentana = new Runnable() {
		@Override
		public void run() {
			D.L("LocationTimeTask - fin de la ventana de lectura");
			terminar();
		}
	};

	public LocationTimeTask(Activity activity) {
		this.modelFacade = ((app_pm) activity.getApplication()).getModelo();
		this.locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		this.handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Inicia la lectura para el pedido (idPedido) o el pago (idPago) del cliente; uno solo de los
	 * dos ids viene informado.
	 */
	public void startAllUpdate(ClienteMovil cliente, Integer idPedido, Long idPago) {
		this.cliente = cliente;
		this.idPedido = idPedido;
		this.idPago = idPago;
		leerParametros();

		List<String> proveedores = getProveedores();
		D.L("LocationTimeTask - proveedores: " + proveedores + " pedido: " + idPedido + " pago: " + idPago);
		if (proveedores.isEmpty())
			return;

		// Una posicion reciente ya conocida se usa sin esperar nuevas lecturas.
		for (String proveedor : proveedores) {
			try {
				Location ultima = locationManager.getLastKnownLocation(proveedor);
				if (ultima != null && maxAge > 0
						&& System.currentTimeMillis() - ultima.getTime() <= maxAge * 1000L
						&& esMejor(ultima)) {
					mejorUbicacion = ultima;
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		if (mejorUbicacion != null && esSuficiente(mejorUbicacion)) {
			terminar();
			return;
		}

		for (String proveedor : proveedores) {
			try {
				locationManager.requestLocationUpdates(proveedor, deltaMuestreo * 1000L, 0, listener, Looper.getMainLooper());
			} catch (SecurityException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		handler.postDelayed(finVentana, timeoutLectura * 1000L);
	}

	private void leerParametros() {
		try {
			SistemaMovil sistema = modelFacade.getSistema();
			if (sistema != null) {
				if (sistema.getGpsTimeoutLectura() != null && sistema.getGpsTimeoutLectura() > 0)
					timeoutLectura = sistema.getGpsTimeoutLectura();
				if (sistema.getGpsMaxAge() != null)
					maxAge = sistema.getGpsMaxAge();
				if (sistema.getGpsDeltaMuestreo() != null && sistema.getGpsDeltaMuestreo() > 0)
					deltaMuestreo = sistema.getGpsDeltaMuestreo();
				if (sistema.getGpsPrecision() != null)
					precision = sistema.getGpsPrecision();
			}
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
	}

	/** Proveedores habilitados que dan posicion propia (el pasivo solo repite las de otros). */
	private List<String> getProveedores() {
		List<String> proveedores = new ArrayList<String>();
		if (locationManager == null)
			return proveedores;
		for (String proveedor : locationManager.getProviders(true)) {
			if (!LocationManager.PASSIVE_PROVIDER.equals(proveedor))
				proveedores.add(proveedor);
		}
		return proveedores;
	}

	private void nuevaUbicacion(Location location) {
		if (terminado || location == null)
			return;
		D.L("LocationTimeTask - ubicacion " + location.getProvider() + " " + location.getLatitude() + "," + location.getLongitude() + " +-" + location.getAccuracy());
		if (esMejor(location))
			mejorUbicacion = location;
		if (esSuficiente(mejorUbicacion))
			terminar();
	}

	private boolean esMejor(Location location) {
		if (mejorUbicacion == null)
			return true;
		if (!location.hasAccuracy())
			return !mejorUbicacion.hasAccuracy() && location.getTime() > mejorUbicacion.getTime();
		return !mejorUbicacion.hasAccuracy() || location.getAccuracy() <= mejorUbicacion.getAccuracy();
	}

	private boolean esSuficiente(Location location) {
		return precision <= 0 || (location.hasAccuracy() && location.getAccuracy() <= precision);
	}

	/** Detiene las lecturas y guarda la mejor posicion obtenida, si la hay. */
	private void terminar() {
		if (terminado)
			return;
		terminado = true;
		handler.removeCallbacks(finVentana);
		try {
			locationManager.removeUpdates(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mejorUbicacion != null)
			guardar(mejorUbicacion);
	}

	private void guardar(Location location) {
		Double latitudCliente = cliente == null ? null : cliente.getLatitud();
		Double longitudCliente = cliente == null ? null : cliente.getLongitud();
		// Sin coordenadas del cliente no hay distancia.
		Integer distancia = null;
		if (cliente != null && cliente.isGeoReferenciado())
			distancia = (int) App.distance(location.getLatitude(), location.getLongitude(), latitudCliente, longitudCliente);

		try {
			if (idPedido != null) {
				modelFacade.storeLocalizacionPedido(idPedido, location, latitudCliente, longitudCliente, distancia);
				PedidoMovil pedido = modelFacade.getPedido(idPedido);
				if (pedido != null && pedido.isEnviado())
					modelFacade.enviarLocalizacionPedido(pedido);
			} else if (idPago != null) {
				modelFacade.storeLocalizacionPago(idPago, location, latitudCliente, longitudCliente, distancia);
				PagoMovil pago = modelFacade.getPago(idPago);
				if (pago != null && !pago.isPendienteEnvio())
					modelFacade.enviarLocalizacionPago(pago);
			}
		} catch (Exception | ApplicationException e) {
			D.LE(e.getMessage());
			e.printStackTrace();
		}
	}
}
