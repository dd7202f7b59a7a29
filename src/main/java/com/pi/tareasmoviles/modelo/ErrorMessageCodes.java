/*
 * Named int codes for errors and version-check outcomes, usable as an ApplicationException code;
 * the private constructor stops instantiation, leaving only the constants.
 */
package com.pi.tareasmoviles.modelo;

public final class ErrorMessageCodes {

	public static final int ERROR_GENERAL = 0;
	public static final int ERROR_OPERACION_INTERRUMPIDA = 1;
	public static final int ERROR_PROBLEMAS_CONEXION = 2;
	public static final int ERROR_PROBLEMAS_RMS = 3;
	public static final int ERROR_PROBLEMAS_DB = 4;
	public static final int LOGIN_INCORRECTO = 5;
	public static final int ERROR_PROBLEMAS_BLUETOOTH = 6;
	/**
	 * Informational and version codes sit apart from the 0 to 6 group.
	 */
	public static final int INFO_REMOTE_PROTOCOL = 100;
	
	public static final int VALIDA_VERSION_ACTUALIZACION_DISPONIBLE = 150;
	public static final int VALIDA_VERSION_ACTUALIZACION_REQUERIDA = 151;

	private ErrorMessageCodes() {

	}

}
