/*
 * Carries a GPS fix recorded for an order, plus the customer's coordinates and distance, and
 * converts it to and from a fixed binary record on Data streams. serialize writes nine fields in a
 * fixed order and replaces each null with a sentinel: 0 for the order id, -1 for the numbers and
 * an empty string for the provider. deserialize reads them back in the same order and maps each
 * sentinel to null. Unlike LocalizacionPagoMovil, the id is a 4-byte int, so the two records are
 * not interchangeable on the wire even though their remaining fields match.
 */
package com.pi.tareasmoviles.vo;

import com.pi.tareasmoviles.objetos.D;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LocalizacionPedidoMovil extends ObjectMovil {
	
	private Integer pedidoID;
	
	private Double latitud;

	private Double longitud;
	
	private Long fechaGps;
	
	private Double accuracyGps;
	
	private String providerGps;
	
	private Integer distanciaCliente;
	
	private Double latitudCliente;
	
	private Double longitudCliente;
	

	public LocalizacionPedidoMovil(){
		
		pedidoID = null;
		latitud = null;
		longitud = null;
		fechaGps = null;
		accuracyGps = null;
		// The provider starts as "" rather than null; serialize writes null and "" identically,
		// and deserialize gives null back for it.
		providerGps = "";
		distanciaCliente = null;
		latitudCliente = null;
		longitudCliente = null;
		
	}

	public Integer getPedidoID() {
		return pedidoID;
	}

	public void setPedidoID(Integer pedidoID) {
		this.pedidoID = pedidoID;
	}
	
	/**
	 * Record layout is 58 bytes plus the provider's modified UTF-8 bytes: int id (4), latitude and
	 * longitude doubles (16), long time (8), double accuracy (8), a 2-byte length with the
	 * provider text, int distance (4), and the customer's latitude and longitude doubles (16).
	 */
	public void serialize(DataOutputStream output) throws IOException {
		D.L("***********************************");
		D.L(pedidoID ==null?0:pedidoID.intValue());
		D.L("***********************************");
		int pid = pedidoID ==null?0:pedidoID.intValue();   // pedido id 0 = null en el server
		output.writeInt(pid);
		// A field whose value is exactly -1 is written the same as a missing one and therefore
		// reads back as null.
		output.writeDouble(getLatitud()==null?-1.0:getLatitud().doubleValue());
		output.writeDouble(getLongitud()==null?-1.0:getLongitud().doubleValue());
		output.writeLong(getFechaGps()==null?-1:getFechaGps().longValue());
		output.writeDouble(getAccuracyGps()==null?-1.0:getAccuracyGps().doubleValue());
		output.writeUTF(providerGps==null?"":providerGps);
		output.writeInt(distanciaCliente==null?-1:distanciaCliente.intValue());
		output.writeDouble(getLatitudCliente()==null?-1.0:getLatitudCliente().doubleValue());
		output.writeDouble(getLongitudCliente()==null?-1.0:getLongitudCliente().doubleValue());		
	}

	/**
	 * Any IOException, such as an end of stream partway through the record, yields null rather
	 * than an exception, so callers must check the result.
	 */
	public static ObjectMovil deserialize(DataInputStream input) {
		try {
			LocalizacionPedidoMovil lp = new LocalizacionPedidoMovil();
			Integer pid = new Integer(input.readInt());   // pedido id 0 = null en el server
			if(pid.intValue() == 0)
				lp.setPedidoID(null);
			else
				lp.setPedidoID(pid);
			Double lat = new Double(input.readDouble());
			Double lng = new Double(input.readDouble());
			Long fgps = new Long(input.readLong());
			Double agps = new Double(input.readDouble());
			String pgps = input.readUTF();
			Integer dist = new Integer(input.readInt());
			Double latc = new Double(input.readDouble());
			Double lngc = new Double(input.readDouble());
			// Equality on the boxed values compares exact bits, so only -1.0, -1L or -1 are
			// treated as absent; any other value is kept as read.
			lp.setLatitud((lat.equals(new Double(-1.0))?null:lat));
			lp.setLongitud((lng.equals(new Double(-1.0))?null:lng));
			lp.setFechaGps(fgps.equals(new Long(-1))?null:fgps);
			lp.setAccuracyGps((agps.equals(new Double(-1.0))?null:agps));
			lp.setProviderGps((pgps.equals("")?null:pgps));
			lp.setDistanciaCliente((dist.equals(new Integer(-1))?null:dist));
			lp.setLatitudCliente((latc.equals(new Double(-1.0))?null:latc));
			lp.setLongitudCliente((lngc.equals(new Double(-1.0))?null:lngc));
			return lp;
		} catch (IOException e) {
			return null;
		}
	}


	public Double getLatitud() {
		return latitud;
	}


	public void setLatitud(Double latitud) {
		this.latitud = latitud;
	}


	public Double getLongitud() {
		return longitud;
	}


	public void setLongitud(Double longitud) {
		this.longitud = longitud;
	}


	public Long getFechaGps() {
		return fechaGps;
	}


	public void setFechaGps(Long fechaGps) {
		this.fechaGps = fechaGps;
	}


	public Double getAccuracyGps() {
		return accuracyGps;
	}


	public void setAccuracyGps(Double accuracyGps) {
		this.accuracyGps = accuracyGps;
	}


	public String getProviderGps() {
		return providerGps;
	}


	public void setProviderGps(String providerGps) {
		this.providerGps = providerGps;
	}


	public Integer getDistanciaCliente() {
		return distanciaCliente;
	}


	public void setDistanciaCliente(Integer distanciaCliente) {
		this.distanciaCliente = distanciaCliente;
	}


	public Double getLatitudCliente() {
		return latitudCliente;
	}


	public void setLatitudCliente(Double latitudCliente) {
		this.latitudCliente = latitudCliente;
	}


	public Double getLongitudCliente() {
		return longitudCliente;
	}


	public void setLongitudCliente(Double longitudCliente) {
		this.longitudCliente = longitudCliente;
	}
	
	
}
