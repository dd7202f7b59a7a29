/*
 * Holds the data of one cheque (bank, branch, number, two dates as longs, an amount kept as text
 * and a pago value) and writes or reads them as a fixed-order binary record. serialize writes an
 * int, three UTF strings, two longs, a UTF string and a long, and deserialize reads them back in
 * that same order. Unlike the records with markers, no value is swapped for null, so a 0 or an
 * empty string reads back as itself.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ChequeMovil extends ObjectMovil{
	
	private Integer id;
	private String banco;
	private String sucursal;
	private String numeroCheque;
	private Long fechaRecepcion;
	private Long fechaEfectivo;
	private String importe;
	private Long pago;
	
	/**
	 * Fills every field with a non-null default (0 or ""), so an object built this way can be
	 * serialized at once.
	 */
	public ChequeMovil(){
		this.id = new Integer(0);
		this.banco = new String("");
		this.sucursal = new String("");
		this.numeroCheque = new String("");
		this.fechaRecepcion = new Long(0);
		this.fechaEfectivo = new Long(0);
		this.importe = new String("");
		
		this.pago = new Long(0);
	}
	/**
	 * Sets only the id and leaves every other field null; serialize throws NullPointerException on
	 * such an object until the rest are set.
	 */
	public ChequeMovil(Integer id){
		this.id = id;
	}
	public ChequeMovil(Integer id, String banco, String sucursal, String numeroCheque,	Long fechaRecepcion, Long fechaEfectivo, String importe, Long pago) {
		this.id = id;
		this.banco = banco;
		this.sucursal = sucursal;
		this.numeroCheque = numeroCheque;
		this.fechaRecepcion = fechaRecepcion;
		this.fechaEfectivo = fechaEfectivo;
		this.importe = importe;
		this.pago = pago;
	}
	
	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public String getBanco() {
		return banco;
	}
	
	public void setBanco(String banco) {
		this.banco = banco;
	}
	
	public String getSucursal() {
		return sucursal;
	}
	
	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}
	
	public String getNumeroCheque() {
		return numeroCheque;
	}
	
	public void setNumeroCheque(String numeroCheque) {
		this.numeroCheque = numeroCheque;
	}
	
	public Long getFechaRecepcion() {
		return fechaRecepcion;
	}
	
	public void setFechaRecepcion(Long fechaRecepcion) {
		this.fechaRecepcion = fechaRecepcion;
	}
	
	public Long getFechaEfectivo() {
		return fechaEfectivo;
	}
	
	public void setFechaEfectivo(Long fechaEfectivo) {
		this.fechaEfectivo = fechaEfectivo;
	}
	
	public String getImporte() {
		return importe;
	}
	
	public void setImporte(String importe) {
		this.importe = importe;
	}

		
	public Long getPago() {
		return pago;
	}

	public void setPago(Long pago) {
		this.pago = pago;
	}

	/**
	 * Unboxes id and the three Long fields and passes the strings to writeUTF, so no field may be
	 * null. The amount goes out as text, not as a number.
	 */
	public void serialize(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeInt(id);
		dataOutputStream.writeUTF(banco);
		dataOutputStream.writeUTF(sucursal);
		dataOutputStream.writeUTF(numeroCheque);
		dataOutputStream.writeLong(fechaRecepcion);
		dataOutputStream.writeLong(fechaEfectivo);
		dataOutputStream.writeUTF(importe);
		dataOutputStream.writeLong(pago);
		
	}
	/**
	 * Reads the fields in the order serialize wrote them; if the stream ends early or holds bad
	 * data, the catch returns null with no logging.
	 */
	public static ObjectMovil deserialize(DataInputStream dataInputStream) {
		
		try {
			Integer id = new Integer(dataInputStream.readInt());
			String banco = dataInputStream.readUTF();
			String sucursal = dataInputStream.readUTF();
			String numeroCheque = dataInputStream.readUTF();
			Long fechaRecepcion = new Long(dataInputStream.readLong());
			Long fechaEfectivo = new Long(dataInputStream.readLong());
			String importe = dataInputStream.readUTF();
			
			Long pago = new Long(dataInputStream.readLong());
			return new ChequeMovil(id, banco, sucursal, numeroCheque, fechaRecepcion, fechaEfectivo, importe, pago);
		} catch (Exception e) {
			return null;
		}
	}

}
