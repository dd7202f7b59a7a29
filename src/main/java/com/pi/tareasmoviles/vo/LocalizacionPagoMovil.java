/*
 * Carries a GPS fix recorded for a payment, plus the customer's coordinates and distance, and
 * converts it to and from a fixed binary record on Data streams. serialize writes nine fields in a
 * fixed order and replaces each null with a sentinel: 0 for the payment id, -1 for the numbers and
 * an empty string for the provider. deserialize reads the fields back in the same order and turns
 * each sentinel into null. The record has no tags or per-field lengths, so both methods must keep
 * the same field order and widths or every later field shifts.
 */
package com.pi.tareasmoviles.vo;

import com.pi.tareasmoviles.objetos.D;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LocalizacionPagoMovil extends ObjectMovil {
	
	private Long pagoID;
	
	private Double latitud;

	private Double longitud;
	
	private Long fechaGps;
	
	private Double accuracyGps;
	
	private String providerGps;
	
	private Integer distanciaCliente;
	
	private Double latitudCliente;
	
	private Double longitudCliente;
	

	public LocalizacionPagoMovil(){
		
		pagoID = null;
		latitud = null;
		longitud = null;
		fechaGps = null;
		accuracyGps = null;
		// The provider starts as an empty string, not null. serialize sends null and "" alike as
		// an empty string, and deserialize returns null for it, so a round trip turns "" into
		// null.
		providerGps = "";
		distanciaCliente = null;
		latitudCliente = null;
		longitudCliente = null;
		
	}

	public Long getPagoID() {
		return pagoID;
	}

	public void setPagoID(Long pagoID) {
		this.pagoID = pagoID;
	}
	
	/**
	 * Record layout is 62 bytes plus the provider's modified UTF-8 bytes: long id (8), latitude
	 * and longitude doubles (16), long time (8), double accuracy (8), a 2-byte length with the
	 * provider text, int distance (4), and the customer's latitude and longitude doubles (16).
	 */
	public void serialize(DataOutputStream output) throws IOException {
		D.L("***********************************");
		Long pid = pagoID ==null?0:pagoID.longValue();   // pago id 0 = null en el server
		output.writeLong(pid);
		// Any number equal to its -1 sentinel reads back as null in deserialize, whether it was
		// set or missing.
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
	 * Returns null instead of throwing when the stream ends early or fails, so callers must check
	 * the result before casting or using it.
	 */
	public static ObjectMovil deserialize(DataInputStream input) {
		try {
			LocalizacionPagoMovil lp = new LocalizacionPagoMovil();
			Long pid = new Long(input.readLong());   // pago id 0 = null en el server
			if(pid.longValue() == 0)
				lp.setPagoID(null);
			else
				lp.setPagoID(pid);
			Double lat = new Double(input.readDouble());
			Double lng = new Double(input.readDouble());
			Long fgps = new Long(input.readLong());
			Double agps = new Double(input.readDouble());
			String pgps = input.readUTF();
			Integer dist = new Integer(input.readInt());
			Double latc = new Double(input.readDouble());
			Double lngc = new Double(input.readDouble());
			// Double.equals compares exact bit patterns, so only a value of exactly -1.0 becomes
			// null; -1.0000001, for example, is kept.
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
