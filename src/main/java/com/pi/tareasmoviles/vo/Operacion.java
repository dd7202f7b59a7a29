package com.pi.tareasmoviles.vo;

/**
 * Class Operacion.
 * Objeto con la informacion de un tipo de operacion
 */
public class Operacion {
	/**
	 * These ints are field defaults, so a new Operacion is a PEDIDO in ESTADO_REALIZADA until set
	 * otherwise.
	 */
	public static final int PEDIDO = 0;
	public static final int COBRANZA = 1;
	
	/**
	 * State codes are plain ints with a gap at -1. The setters do not check their range.
	 */
	public static final int ESTADO_DESCARGADA = -2;
	public static final int ESTADO_REALIZADA = 0;
	public static final int ESTADO_PENDIENTE = 1;
	public static final int ESTADO_CON_OBSERVACION = 2;
	public static final int ESTADO_NUEVO = 3;
	
	int primaryKeyID;
	int idCliente;
	int estadoOperacion;
	int tipoOperacion;
	long fechaOperacion;
	
	
	String descripcionOperacion;
	
	/**
	 * @return the primaryKeyID
	 */
	public int getPrimaryKeyID() {
		return primaryKeyID;
	}
	/**
	 * @return the idCliente
	 */
	public int getIdCliente() {
		return idCliente;
	}
	public void setIdCliente(int idCliente) {
		this.idCliente = idCliente;
	}
	/**
	 * @return the estadoOperacion
	 */
	public int getEstadoOperacion() {
		return estadoOperacion;
	}
	public void setEstadoOperacion(int estado) {
		estadoOperacion = estado;
	}
	/**
	 * @return the tipoOperacion
	 */
	public int getTipoOperacion() {
		return tipoOperacion;
	}
	/**
	 * @return the descripcionOperacion
	 */
	public String getDescripcionOperacion() {
		return descripcionOperacion;
	}
	/**
	 * @return the fechaOperacion
	 */
	public long getFechaOperacion() {
		return fechaOperacion;
	}

	/**
	 * @param descripcionOperacion The descripcionOperacion to set.
	 */
	public void setDescripcionOperacion(String descripcionOperacion) {
		this.descripcionOperacion = descripcionOperacion;
	}
	/**
	 * @param fechaOperacion The fechaOperacion to set.
	 */
	public void setFechaOperacion(long fechaOperacion) {
		this.fechaOperacion = fechaOperacion;
	}
	/**
	 * @param primaryKeyID The primaryKeyID to set.
	 */
	public void setPrimaryKeyID(int primaryKeyID) {
		this.primaryKeyID = primaryKeyID;
	}
	/**
	 * @param tipoOperacion The tipoOperacion to set.
	 */
	public void setTipoOperacion(int tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}

	/**
	 * Delegates to Object, so it gives the class name and hash, not the field values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
