package com.pi.tareasmoviles.objetos;

/**
 * Help topic listed by AdaptadorAyuda. The id (1, 2 or 3) chooses the section that lay_ayuda_dialog
 * shows; the description is the text of the row.
 */
public class Ayuda {

	private int idAyuda;
	private String descripcion;

	public Ayuda() {
	}

	public int getIdAyuda() {
		return idAyuda;
	}

	public void setIdAyuda(int idAyuda) {
		this.idAyuda = idAyuda;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
