package com.pi.tareasmoviles.vo;

/**
 * JSON reply of the web service, read with Gson. codigo is one of the MensajesProtocoloMovil codes;
 * the rest of the reply ("listData") is read by the caller itself.
 */
public class ResponseMovil {

	private Integer codigo;

	public ResponseMovil() {
	}

	public Integer getCodigo() {
		return codigo;
	}
}
