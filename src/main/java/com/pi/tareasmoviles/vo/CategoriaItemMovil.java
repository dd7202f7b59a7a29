/*
 * Holds an integer category id and a description and writes or reads them as an int followed by a
 * UTF string; toString joins the two with two spaces.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CategoriaItemMovil extends ObjectMovil {

    private Integer categoriaID;
    private String descripcion;

    /**
     * Delegates with two nulls, so both fields must be set before serialize is called.
     */
    public CategoriaItemMovil() {
       this(null, null);
    }

    public CategoriaItemMovil(Integer categoriaID, String descripcion) {
        this.categoriaID = categoriaID;
        this.descripcion = descripcion;
    }

    public Integer getCategoriaID() {
        return categoriaID;
    }

    public void setCategoriaID(Integer categoriaID) {
        this.categoriaID = categoriaID;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void serialize(DataOutputStream dataOutputStream)
            throws IOException {
        // Auto-unboxing a null categoriaID throws NullPointerException, and writeUTF likewise
        // rejects a null description.
        dataOutputStream.writeInt(categoriaID);
        dataOutputStream.writeUTF(descripcion);
    }

    /**
     * Reads in the order serialize wrote: the int first, then the UTF string.
     */
    public static ObjectMovil deserialize(DataInputStream dataInputStream) {

        try {
            Integer categoriaID = new Integer(dataInputStream.readInt());
            String descripcion = dataInputStream.readUTF();
            return new CategoriaItemMovil(categoriaID, descripcion);
        } catch (Exception exception) {
            // Any read failure, such as a stream that ends early, returns null with no logging.
            return null;
        }
    }

    public String toString() {
        // For id 7 and description "abc" this gives "7  abc"; null fields print as "null".
        return new String(categoriaID + "  " + descripcion);
    }
}
