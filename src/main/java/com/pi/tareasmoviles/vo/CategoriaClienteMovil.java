/*
 * Holds an integer category id and a description and writes or reads them as an int followed by a
 * UTF string; toString joins the two for display.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CategoriaClienteMovil extends ObjectMovil {

    private Integer categoriaID;
    private String descripcion;

    /**
     * Leaves both fields null, and serialize cannot handle that until both are set.
     */
    public CategoriaClienteMovil() {
    }

	public CategoriaClienteMovil(Integer categoriaID, String descripcion) {
		this.categoriaID = categoriaID;
		this.descripcion = descripcion;
	}
	
	public Integer getCategoriaID() {
		return categoriaID;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setCategoriaID(Integer categoriaID) {
		this.categoriaID = categoriaID;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	public void serialize(DataOutputStream dataOutputStream)
	    throws IOException
 	{
		// writeInt unboxes categoriaID, so a null id throws NullPointerException; descripcion must
		// also be non-null for writeUTF.
		dataOutputStream.writeInt(categoriaID);
		dataOutputStream.writeUTF(descripcion);
	}

	public static ObjectMovil deserialize(DataInputStream dataInputStream) {

		try {
			Integer personaschID = new Integer(dataInputStream.readInt());
			String descripcion = dataInputStream.readUTF();
			return new CategoriaClienteMovil(personaschID, descripcion);
		} catch (Exception exception) {
			// Any read failure returns null silently.
			return null;
		}
	}

	/**
	 * Joins id and description with two spaces, so 7 and "abc" give "7  abc"; a null field prints
	 * as "null".
	 */
	public String toString() {
		return new String(categoriaID + "  " + descripcion);
	}
}
