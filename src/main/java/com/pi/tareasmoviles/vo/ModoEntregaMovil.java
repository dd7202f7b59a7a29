/*
 * Represents the delivery mode of an order as two strings, an id and a description. They are
 * written to and read from Data streams as two UTF strings in that order.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Modo de entrega de un pedido
 * 
 */
public class ModoEntregaMovil extends ObjectMovil {
	//Atributos
	String id;
	String descripcion;
	
	public ModoEntregaMovil(String id, String descripcion)
	{
		this.id = id;
		this.descripcion = descripcion;
	}
	
	public ModoEntregaMovil(){
		this.id=null;
		this.descripcion=null;
	}
	
	public String getId ()
	{
		return id;
	}
	
	/**
	 * @param id (String)
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	public void setDescripcion(String descripcion)
	{
		this.descripcion = descripcion;
	}
	
	public String getDescripcion()
	{
		return descripcion;
	}
	
	
	public void serialize(DataOutputStream output) throws IOException {
		// Both strings must be non-null before this call, because writeUTF throws on null and the
		// no-argument constructor sets them to null.
		output.writeUTF(id);
		output.writeUTF(descripcion);
	}

	public static ObjectMovil deserialize(DataInputStream input) {
		try {
			String id = input.readUTF();
			String descripcion = input.readUTF();
			return new ModoEntregaMovil(id, descripcion);
		} catch (Exception e) {
			return null;
		}
	}
}
