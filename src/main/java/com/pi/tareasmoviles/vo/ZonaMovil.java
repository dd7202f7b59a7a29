/*
 * Holds a record of an Integer zonaID, a nombre and an int recordId, using the same int, UTF, int
 * byte layout in serialize and deserialize. matches_key decodes a stored byte array through
 * deserialize and checks its zonaID against an optional filter.
 */
package com.pi.tareasmoviles.vo;

import com.pi.tareasmoviles.modelo.ApplicationException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ZonaMovil extends ObjectMovil {

	private Integer zonaID;
	private String nombre;
	private int recordId;

	public ZonaMovil(Integer zonaID, String nombre) {
		this.zonaID = zonaID;
		this.nombre = nombre;
	}

	public ZonaMovil(Integer zonaID, String nombre, int recordId) {
		this.zonaID = zonaID;
		this.nombre = nombre;
		this.recordId = recordId;
	}

	public ZonaMovil() {
		// Delegates to the two-argument constructor, so recordId keeps its default of 0.
		this(null, null);
	}

	public Integer getZonaID() {
		return zonaID;
	}

	public void setZonaID(Integer zonaID) {
		this.zonaID = zonaID;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	@Override
	public void serialize(DataOutputStream stream) throws IOException {
		// zonaID and nombre must be non-null here, since unboxing null or calling writeUTF with
		// null throws NullPointerException.
		stream.writeInt(this.zonaID);
		stream.writeUTF(this.nombre);
		stream.writeInt(this.recordId);
	}

	public static ObjectMovil deserialize(DataInputStream stream) {
		// Fields are read back in the order they were written; any exception, such as EOFException
		// on short data, makes the result null.
		try {
			Integer zonaID = new Integer(stream.readInt());
			String nombre = stream.readUTF();
			int recordId = stream.readInt();
			ZonaMovil zona = new ZonaMovil(zonaID, nombre, recordId);
			return zona;
		} catch (Exception ex) {
			return null;
		}
	}

    @Override
    public String toString() {
        // Two spaces separate the fields, for example zonaID 3 and nombre "Centro" give "3
        // Centro"; a null field prints as "null".
        return new String(zonaID + "  " + nombre);
    }
    
	public static boolean matches_key(byte[] data, Integer key_filter) throws ApplicationException {
		ZonaMovil zona = (ZonaMovil)deserialize(new DataInputStream(new ByteArrayInputStream(data)));
		// A null key_filter matches any zone; otherwise the int values are compared, not the
		// Integer references.
		if (key_filter == null || zona.getZonaID().intValue() == key_filter.intValue())
			return true;
		else
			return false;
	}
}
