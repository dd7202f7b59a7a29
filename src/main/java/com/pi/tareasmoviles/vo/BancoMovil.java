/*
 * Holds a bank identifier and a description and writes or reads them as two UTF strings,
 * identifier first.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BancoMovil extends ObjectMovil{
	
	String bancoID;
	String descripcion;
	
	public BancoMovil(String bancoID, String descripcion){
		this.bancoID = bancoID;
		this.descripcion = descripcion;
	}

	public BancoMovil() {
		this.bancoID = null;
		this.descripcion = null;
	}

	public String getBancoID() {
		return bancoID;
	}

	public void setBancoID(String banco_id) {
		this.bancoID = banco_id;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getDescripcion() {
		return descripcion;
	}


	/**
	 * Both fields must be non-null, because writeUTF throws NullPointerException on null; an
	 * object from the no-argument constructor cannot be written until both setters run.
	 */
	public void serialize(DataOutputStream out) throws IOException
	{
		out.writeUTF(bancoID);
		out.writeUTF(descripcion);
	}
	
    public static ObjectMovil deserialize(DataInputStream in) {
    	try{
			String bancoID = in.readUTF();
			String descripcion = in.readUTF();
			return new BancoMovil(bancoID, descripcion);
    	}catch(Exception e){
    		// Any read failure returns null with no logging, so callers must check the result.
    		return null;
    	}
    }
}
