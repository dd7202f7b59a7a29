/*
 * Holds one payment line and writes or reads four values in a fixed order over Data streams: id,
 * importe as text, pago as a long and the numeric comprobante. The comprobanteMovil reference and
 * the select flag are never serialized, so after deserialize they come back null and false.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PagoComprobanteMovil extends ObjectMovil{
	
	private Integer			id;
	private String			importe;
	private Long 			pago;
	private ComprobanteMovil	comprobanteMovil;
	private Integer			comprobante;			
	private boolean			select;
	
	public PagoComprobanteMovil(Integer pId, String pImporte, Long pPago, Integer pComprobante){
		this.id = pId;
		this.importe = pImporte;
		this.pago = pPago;
		this.comprobante = pComprobante;		
	}
	
	public PagoComprobanteMovil(){
		// Gives the four serialized fields zero and empty-string values, so serialize can run
		// without unboxing a null.
		this(new Integer(0), new String(""), new Long(0), new Integer(0));
	}


	public Integer getId() {
		return this.id;
	}
	
	public void setId(Integer pId) {
		this.id = pId;
	}

	public String getImporte() {
		return this.importe;
	}
	
	public void setImporte(String pImporte) {
		this.importe = pImporte;
	}

	public Long getPago() {
		return this.pago;
	}
	
	public void setPago(Long pPago) {
		this.pago = pPago;
	}

	public Integer getComprobante() {
		return this.comprobante;
	}
	
	public void setComprobante(Integer pComprobante) {
		this.comprobante = pComprobante;
	}
	
	/**
	 * The write order here must match deserialize: int, UTF string, long, int.
	 */
	public void serialize(DataOutputStream stream) throws IOException {
		stream.writeInt(id);
		stream.writeUTF(importe);
		stream.writeLong(pago);
		stream.writeInt(comprobante);
	}
	
	/**
	 * Returns null on any read failure and prints nothing, unlike the deserializers in
	 * OperadorMovil.
	 */
	public static ObjectMovil deserialize(DataInputStream stream){
		try {
			Integer pId = new Integer(stream.readInt());
			String pImporte =	stream.readUTF();
			Long pPago = new Long(stream.readLong());
			Integer pComprobante = new Integer(stream.readInt());
				
			return new PagoComprobanteMovil(pId, pImporte,pPago, pComprobante);
		} catch (Exception e) {
			return null;
		}
	}

	public ComprobanteMovil getComprobanteMovil() {
		return comprobanteMovil;
	}

	public void setComprobanteMovil(ComprobanteMovil comprobanteMovil) {
		this.comprobanteMovil = comprobanteMovil;
	}
	
	public boolean getSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
