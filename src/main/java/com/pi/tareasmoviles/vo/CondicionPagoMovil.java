/*
 * Keeps an id and a description string pair and round-trips it through a data stream, where
 * serialize writes the two values as modified-UTF strings and the static deserialize reads them
 * back in that same order into a new object.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CondicionPagoMovil extends ObjectMovil {

    String id;
    String descripcion;

    public CondicionPagoMovil(String idtmp, String descripcion)
    {
	this.id = idtmp;
	this.descripcion = descripcion;
    }

    public CondicionPagoMovil() {
	id = null;
	descripcion = null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescripcion(String descripcion)
    {
	this.descripcion = descripcion;
    }

    public String getDescripcion()
    {
	return this.descripcion;
    }

    /**
     * Neither field may be null when this runs, since writeUTF rejects null.
     */
    public void serialize(DataOutputStream stream) throws IOException
    {
	stream.writeUTF(id);
	stream.writeUTF(descripcion);
    }

    public static ObjectMovil deserialize(DataInputStream stream)
    {
	try
	{
	    String id = stream.readUTF();
	    String descripcion = stream.readUTF();
	    return new CondicionPagoMovil(id,descripcion);
	}
	catch(Exception e)
	{
	    // A truncated or unreadable stream gives null instead of throwing, so the caller decides
	    // how to handle a missing record.
	    return null;
	}
    }

}
