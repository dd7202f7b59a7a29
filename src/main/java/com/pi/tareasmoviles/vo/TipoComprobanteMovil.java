/*
 * Holds a record of an Integer ID, a descripcion and an int recordId, and converts it to and from
 * a byte layout through DataOutputStream and DataInputStream. serialize and deserialize must write
 * and read the same three fields in the same order. matches_key reuses deserialize to test a
 * stored byte array against an optional ID filter.
 */
package com.pi.tareasmoviles.vo;

import com.pi.tareasmoviles.modelo.ApplicationException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TipoComprobanteMovil extends ObjectMovil {

	// Attributes
	Integer tipoComprobanteID;
	String descripcion;
	/**
	 * The one- and no-argument style constructors do not set this, so it stays 0 until setRecordId
	 * is called.
	 */
	private int recordId;

	// Constructors
	public TipoComprobanteMovil(Integer tipoComprobanteID, String descripcion) {
		this.tipoComprobanteID = tipoComprobanteID;
		this.descripcion = descripcion;
	}

	public TipoComprobanteMovil(Integer tipoComprobanteID, String descripcion, int recordId) {
		this.tipoComprobanteID = tipoComprobanteID;
		this.descripcion = descripcion;
		this.recordId = recordId;
	}
	
	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public TipoComprobanteMovil() {
		this.tipoComprobanteID = null;
		this.descripcion = null;
	}

	// Get Method
	public Integer getTipoComprobanteID() {
		return tipoComprobanteID;
	}

	// Set Method
	public void setTipoComprobanteID(Integer tipoComprobanteID) {
		this.tipoComprobanteID = tipoComprobanteID;
	}

	// Set Method
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	// Get Method
	public String getDescripcion() {
		return descripcion;
	}

	@Override
	public void serialize(DataOutputStream stream) throws IOException {
		stream.writeInt(this.tipoComprobanteID);
		stream.writeUTF(this.descripcion);
		stream.writeInt(this.recordId);
	}

	public static ObjectMovil deserialize(DataInputStream stream) {
		// Any read failure, such as EOFException on a truncated array, yields null instead of an
		// exception.
		try {
			Integer tipoComprobanteID = new Integer(stream.readInt());
			String descripcion = stream.readUTF();
			int recordId = stream.readInt();
			TipoComprobanteMovil tipoComprobante = new TipoComprobanteMovil(tipoComprobanteID, descripcion, recordId);
			return tipoComprobante;
		} catch (Exception ex) {
			return null;
		}
	}

	public static boolean matches_key(byte[] data, Integer key_filter)
	        throws ApplicationException {
	        TipoComprobanteMovil tipo = (TipoComprobanteMovil) deserialize(new DataInputStream(new ByteArrayInputStream(data)));
	        // A null filter accepts every record; otherwise the IDs are compared as int values,
	        // because == on two Integer objects would compare references.
	        if (key_filter == null || tipo.getTipoComprobanteID().intValue() == key_filter.intValue())
	            return true;
	        else
	            return false;
	  }

}
