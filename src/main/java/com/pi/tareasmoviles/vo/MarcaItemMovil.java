/*
 * Represents an item brand as an int id and a description, sent over Data streams as a 4-byte int
 * followed by a UTF string. deserialize reads the same two fields in that order and returns null
 * on any error.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 * Marca de items
 * 
 */

public class MarcaItemMovil extends ObjectMovil {
	// Atributo
	private int marcaID;
	
	private String descripcion;
	
	public MarcaItemMovil()
	{
		
	}
	
	public MarcaItemMovil(int marcaID, String descripcion)
	{
		this.marcaID = marcaID;
		this.descripcion = descripcion;
	}
	
	public int getMarcaID ()
	{
		return marcaID;
	}
	
	public String getDescripcion()
	{
		return descripcion;
	}
	
	
	
	/*
	 * @param marcaID (int)
	 */
	public void setCategoriaID(int marcaID)
	{
		this.marcaID= marcaID;
	}
	
	/*
	 * @param descripcion (String)
	 */
	public void setDescripcion(String descripcion)
	{
		this.descripcion= descripcion;
	}

	public void serialize(DataOutputStream output) throws IOException {
		output.writeInt(marcaID);
		// descripcion must be non-null here, because writeUTF throws NullPointerException and the
		// no-argument constructor leaves it null.
		output.writeUTF(descripcion);
	}

	public static ObjectMovil deserialize(DataInputStream input) {
		try {
			int id = input.readInt();
			String descripcion = input.readUTF();
			return new MarcaItemMovil(id, descripcion);
		} catch (Exception e) {
			return null;
		}
	}

	public String toString() {
		// Joins the id and description with two spaces, so 7 and "Roja" give "7  Roja".
		return new String(marcaID+"  "+descripcion);
	}
}
