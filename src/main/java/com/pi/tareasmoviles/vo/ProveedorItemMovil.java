/*
 * Pairs a supplier id with a name and writes or reads them as an int followed by a UTF string, in
 * that order. The no-argument constructor leaves both fields null, so both must be set before
 * serialize, because unboxing a null id or writing a null name throws NullPointerException.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ProveedorItemMovil extends ObjectMovil {
  private Integer proveedorID;
	private String nombre;
    
	public ProveedorItemMovil(
			Integer proveedorID,
			String nombre
			) {
		this.proveedorID = proveedorID;
		this.nombre = nombre;
	}
  
  public ProveedorItemMovil() {
  	this(null, null);
	}
  
	public Integer getProveedorID() {
		return proveedorID;
	}

	public void setProveedorID(Integer proveedorID) {
		this.proveedorID = proveedorID;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
  
  public void serialize(DataOutputStream dos) throws IOException {
    dos.writeInt(proveedorID);
    dos.writeUTF(nombre);
  }
  
	/**
	 * Any exception, such as a truncated stream, yields null instead of propagating.
	 */
	public static ObjectMovil deserialize(DataInputStream dis) {
		try {
			Integer proveedorID = new Integer(dis.readInt());
			String nombre = dis.readUTF();
			return new ProveedorItemMovil(proveedorID, nombre);
		} catch (Exception e) {
			return null;
		}				
	}

  public String toString() {
  	// Id and name joined by two spaces, e.g. 7 and "Acme" give "7  Acme".
  	return new String(proveedorID + "  " + nombre);
  }    
}
