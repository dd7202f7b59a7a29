/*
 * Holds an id and a description and copies them to and from a byte stream: serialize writes both
 * as modified-UTF strings, and the static deserialize reads them back in that same order to build
 * a new instance.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CondicionEntregaMovil extends ObjectMovil {

    String id;
    String descripcion;

    public CondicionEntregaMovil(String idtmp, String descripcion)
    {
	this.id = idtmp;
	this.descripcion = descripcion;
    }

    public CondicionEntregaMovil() {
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
     * Both fields must be non-null here, because writeUTF cannot write null; for example id "A"
     * with an empty descripcion takes 3 + 2 = 5 bytes.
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
	    return new CondicionEntregaMovil(id, descripcion);
	}
	catch(Exception e)
	{
	    // Any read failure, such as a stream that ends before the second string, yields null
	    // rather than an exception, so callers must check the result.
	    return null;
	}
    }
}
