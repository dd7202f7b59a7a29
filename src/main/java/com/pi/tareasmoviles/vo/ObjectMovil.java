package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Clase generica para implementar el pasaje de objetos por socket
 * 
 */
public class ObjectMovil
{

    /**
     * Writes nothing by default. Each subclass overrides the serialize form its callers use.
     */
    public void serialize(DataOutputStream output) throws IOException
    {
    }
    
    public void serialize(int mode, DataOutputStream output) throws IOException
    {
    }        
    
    /**
     * Being static, this is hidden rather than overridden. Callers must name the subclass's
     * deserialize, as MapaRutasMovil does.
     */
    public static ObjectMovil deserialize(DataInputStream input)throws IOException
    {
        return null;
    }
}
