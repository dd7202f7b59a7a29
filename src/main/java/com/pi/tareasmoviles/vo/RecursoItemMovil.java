/*
 * Describes one resource: an id, a description, an int type code and the resource text. It writes
 * them in the order id, type, description, resource. That order differs from the constructor's
 * parameter order, and deserialize reads in write order before passing the values to the
 * constructor in its own order.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RecursoItemMovil extends ObjectMovil {
  /**
   * Type codes for tipo_recurso; they are public, static and not final, so any code can reassign
   * them.
   */
  public static int TIPO_RECURSO_IMAGEN = 1;
  public static int TIPO_RECURSO_VIDEO  = 2;
  public static int TIPO_RECURSO_TEXTO  = 3;
  public static int TIPO_RECURSO_URL    = 4;
  public static int TIPO_RECURSO_PDF    = 5;
  public static int TIPO_RECURSO_XLS    = 6;
  private Integer recursoID;
	private String descripcion;
  private int tipo_recurso;
  private String recurso;    
    
	public RecursoItemMovil(
      Integer recursoID,
			String descripcion,
      int tipo_recurso,
      String recurso
			) {
		this.recursoID = recursoID;
		this.descripcion = descripcion;
    this.tipo_recurso = tipo_recurso;
    this.recurso = recurso;
	}
  
  /**
   * recursoID, descripcion and recurso stay null and tipo_recurso stays 0, so serialize throws
   * NullPointerException until the three object fields are set.
   */
  public RecursoItemMovil() {
    // Deja los campos sin inicializar.
	}
  
	public Integer getRecursoID() {
		return recursoID;
	}

	public void setRecursoID(Integer recursoID) {
		this.recursoID = recursoID;
	}

	public int getTipoRecurso() {
		return tipo_recurso;
	}

	public void setTipoRecurso(int tipo_recurso) {
		this.tipo_recurso = tipo_recurso;
	}

	public String getRecurso() {
		return recurso;
	}

	public void setRecurso(String recurso) {
		this.recurso = recurso;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
  
  public void serialize(DataOutputStream dos) throws IOException {
    dos.writeInt(recursoID);
    // The type is written before descripcion, not in constructor order; deserialize must read it
    // in this same position.
    dos.writeInt(tipo_recurso);
    dos.writeUTF(descripcion);
    dos.writeUTF(recurso);
  }
  
	/**
	 * Returns null on any exception rather than a partly read item.
	 */
	public static ObjectMovil deserialize(DataInputStream dis) {
		try {
			Integer recursoID = new Integer(dis.readInt());
      int tipo_recurso = dis.readInt();
			String descripcion = dis.readUTF();
			String recurso = dis.readUTF();
			return new RecursoItemMovil(recursoID, descripcion, tipo_recurso, recurso);
		} catch (Exception e) {
			return null;
		}				
	}

  public String toString() {
  	// Id and description joined by two spaces; the type and resource text are left out.
  	return new String(recursoID + "  " + descripcion);
  }    
}
