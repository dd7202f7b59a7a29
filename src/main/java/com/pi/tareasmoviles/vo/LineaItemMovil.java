/*
 * Pairs a line id with its name and writes them as an int followed by a UTF string. deserialize
 * reads the same two fields back and returns null on any failure.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LineaItemMovil extends ObjectMovil {

	private Integer lineaID;
	private String nombre;

	public LineaItemMovil(Integer lineaID, String nombre) {
		this.lineaID = lineaID;
		this.nombre = nombre;
	}

	public LineaItemMovil() {
		this(null, null);
	}

	public Integer getLineaID() {
		return lineaID;
	}

	public void setLineaID(Integer lineaID) {
		this.lineaID = lineaID;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	@Override
	public void serialize(DataOutputStream out) throws IOException {
		// Both fields must be non-null, because the id is unboxed and writeUTF rejects null.
		out.writeInt(lineaID);
		out.writeUTF(nombre);
	}

	public static ObjectMovil deserialize(DataInputStream in) {
		try {
			Integer lineaID;
			String nombre;

			lineaID = new Integer(in.readInt());
			nombre = in.readUTF();
			return new LineaItemMovil(lineaID, nombre);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String toString() {
		// For example, id 5 with the name Norte gives "5  Norte".
		return new String(lineaID + "  " + nombre);
	}
}
