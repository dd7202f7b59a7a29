/*
 * Holds a record of four strings (id, descripcion, domicilio, zonas) and writes or reads them as
 * four consecutive modified-UTF-8 strings. The getters for descripcion, domicilio and zonas turn
 * null into an empty string, and serialize goes through them, so those fields come back from a
 * round trip as "" rather than null.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TransporteMovil extends ObjectMovil {

	// Attributes
	String id;
	String descripcion;
	private String domicilio;
	private String zonas;

	// Constructors
	public TransporteMovil(String id, String descripcion, String domicilio, String zonas) {
		this.id = id;
		this.descripcion = descripcion;
		this.domicilio = domicilio;
		this.zonas = zonas;
	}

	/**
	 * domicilio and zonas are also left null here, though their getters still report empty
	 * strings.
	 */
	public TransporteMovil() {
		this.id = null;
		this.descripcion = null;
	}

	// Get Method
	public String getId() {
		return id;
	}

	// Set Method
	public void setId(String id) {
		this.id = id;
	}

	// Set Method
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	// Get Method
	public String getDescripcion() {
        return this.descripcion == null ? "" : this.descripcion;
	}

	@Override
	public void serialize(DataOutputStream stream) throws IOException {
		// id is written directly rather than through a null-safe getter, so it must be non-null or
		// writeUTF throws NullPointerException.
		stream.writeUTF(this.id);
		stream.writeUTF(getDescripcion());
		stream.writeUTF(this.getDomicilio());
		stream.writeUTF(this.getZonas());
	}

	public static ObjectMovil deserialize(DataInputStream stream) {
		// Strings are read in the order serialize writes them; any failure, such as a truncated
		// stream, returns null.
		try {
			String id = stream.readUTF();
			String descripcion = stream.readUTF();
			String domicilio = stream.readUTF();
			String zona = stream.readUTF();
			TransporteMovil transporte = new TransporteMovil(id, descripcion, domicilio, zona);
			return transporte;
		} catch (Exception ex) {
			return null;
		}
	}

    public String getDomicilio() {
        return this.domicilio == null ? "" : this.domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    public String getZonas() {
        return zonas == null ? "" : zonas;
    }

    public void setZonas(String zonas) {
        this.zonas = zonas;
    }
    
}
