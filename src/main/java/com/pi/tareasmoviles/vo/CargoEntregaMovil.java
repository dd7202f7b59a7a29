/*
 * Holds a string id and a description and writes or reads them as two UTF strings, id first.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CargoEntregaMovil extends ObjectMovil{
	
	String id;
	String descripcion;
	
	public CargoEntregaMovil(String id, String descripcion){
		this.id = id;
		this.descripcion = descripcion;
	}

	public CargoEntregaMovil() {
		this.id = null;
		this.descripcion = null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getDescripcion() {
		return descripcion;
	}


	/**
	 * writeUTF rejects null, so both fields must be set first; the no-argument constructor leaves
	 * them null.
	 */
	public void serialize(DataOutputStream out) throws IOException
	{
		out.writeUTF(id);
		out.writeUTF(descripcion);
	}
	
    public static ObjectMovil deserialize(DataInputStream in) {
    	try{
			String id = in.readUTF();
			String descripcion = in.readUTF();
			return new CargoEntregaMovil(id, descripcion);
    	}catch(Exception e){
    		// Any read failure returns null silently, so callers must check the result.
    		return null;
    	}
    }

}
