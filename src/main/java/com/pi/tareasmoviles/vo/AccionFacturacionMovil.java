/*
 * Holds a set of limits, bonus quantities, a discount, a validity range and four pack flags, and
 * converts them to and from a fixed-order binary record. serialize writes sixteen values in field
 * order and swaps each null for a marker value; deserialize reads them back in the same order and
 * turns each marker into null again, so the two methods must be changed together. The markers are
 * -1 for id, cliente and item, an empty string for descripcion, and 0 for every other wrapper
 * field.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AccionFacturacionMovil extends ObjectMovil{

	private Integer id;
	private String descripcion;
	private Integer cliente;
	private Integer item;
	private Integer orden;
	private Integer cantidadMaxima;
	private Integer cantidadMinima;
	private Integer cantidadBonificada;
	private Integer cantidadBonificadaCada;
	private Double descuento;
	/**
	 * Both dates travel as writeLong values, and a stored 0 reads back as null after a round trip.
	 */
	private Long fechaVigenciaDesde;
	private Long fechaVigenciaHasta;
	
	/**
	 * Each flag pairs with the quantity of the same stem; as plain booleans they start false and
	 * are written as-is with no null mapping.
	 */
	private boolean cantidadMinimaEnPacks;
	private boolean cantidadMaximaEnPacks;
	private boolean cantidadBonificadaEnPacks;
	private boolean cantidadBonificadaCadaEnPacks;

	/**
	 * Stores every argument as given. The quantity arguments come max before min, but the last
	 * four booleans come min before max, then bonus, then bonus-each, so callers must watch the
	 * order.
	 */
	public AccionFacturacionMovil(Integer id, String descripcion, Integer cliente, Integer item, Integer orden, Integer cantidadMaxima, Integer cantidadMinima, Integer cantidadBonificada,
			Integer cantidadBonificadaCada, Double descuento, Long fechaVigenciaDesde, Long fechaVigenciaHasta, boolean cantidadMinExP,boolean cantidadMaxExP,boolean cantidadBonExP,boolean cantidadBonCadExP) {
		super();
		this.id = id;
		this.descripcion = descripcion;
		this.cliente = cliente;
		this.item = item;
		this.orden = orden;
		this.cantidadMaxima = cantidadMaxima;
		this.cantidadMinima = cantidadMinima;
		this.cantidadBonificada = cantidadBonificada;
		this.cantidadBonificadaCada = cantidadBonificadaCada;
		this.descuento = descuento;
		this.fechaVigenciaDesde = fechaVigenciaDesde;
		this.fechaVigenciaHasta = fechaVigenciaHasta;
		this.cantidadMinimaEnPacks = cantidadMinExP;
		this.cantidadMaximaEnPacks= cantidadMaxExP;
		this.cantidadBonificadaEnPacks= cantidadBonExP;
		this.cantidadBonificadaCadaEnPacks= cantidadBonCadExP;
	}
	/**
	 * Delegates to the full constructor, so every wrapper field starts null and every flag false;
	 * writing such an object emits only marker values.
	 */
	public AccionFacturacionMovil(){
		this(null,null,null,null,null,null,null,null,null,null,null,null,false, false, false, false);		
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Integer getCliente() {
		return cliente;
	}

	public void setCliente(Integer cliente) {
		this.cliente = cliente;
	}

	public Integer getItem() {
		return item;
	}

	public void setItem(Integer item) {
		this.item = item;
	}

	public Integer getOrden() {
		return orden;
	}

	public void setOrden(Integer orden) {
		this.orden = orden;
	}

	public Integer getCantidadMaxima() {
		return cantidadMaxima;
	}

	public void setCantidadMaxima(Integer cantidadMaxima) {
		this.cantidadMaxima = cantidadMaxima;
	}

	public Integer getCantidadMinima() {
		return cantidadMinima;
	}

	public void setCantidadMinima(Integer cantidadMinima) {
		this.cantidadMinima = cantidadMinima;
	}

	public Integer getCantidadBonificada() {
		return cantidadBonificada;
	}

	public void setCantidadBonificada(Integer cantidadBonificada) {
		this.cantidadBonificada = cantidadBonificada;
	}

	public Integer getCantidadBonificadaCada() {
		return cantidadBonificadaCada;
	}

	public void setCantidadBonificadaCada(Integer cantidadBonificadaCada) {
		this.cantidadBonificadaCada = cantidadBonificadaCada;
	}

	public Double getDescuento() {
		return descuento;
	}

	public void setDescuento(Double descuento) {
		this.descuento = descuento;
	}

	public Long getFechaVigenciaDesde() {
		return fechaVigenciaDesde;
	}

	public void setFechaVigenciaDesde(Long fechaVigenciaDesde) {
		this.fechaVigenciaDesde = fechaVigenciaDesde;
	}

	public Long getFechaVigenciaHasta() {
		return fechaVigenciaHasta;
	}

	public void setFechaVigenciaHasta(Long fechaVigenciaHasta) {
		this.fechaVigenciaHasta = fechaVigenciaHasta;
	}

	public boolean getCantidadMinimaEnPacks() {
		return cantidadMinimaEnPacks;
	}
	
	public void setCantidadMinimaEnPacks(boolean cantidadMinimaEnPacks) {
		this.cantidadMinimaEnPacks = cantidadMinimaEnPacks;
	}

	public boolean getCantidadMaximaEnPacks() {
		return cantidadMaximaEnPacks;
	}

	public void setCantidadMaximaEnPacks(boolean cantidadMaximaEnPacks) {
		this.cantidadMaximaEnPacks = cantidadMaximaEnPacks;
	}

	public boolean getCantidadBonificadaEnPacks() {
		return cantidadBonificadaEnPacks;
	}

	public void setCantidadBonificadaEnPacks(boolean cantidadBonificadaEnPacks) {
		this.cantidadBonificadaEnPacks = cantidadBonificadaEnPacks;
	}

	public boolean getCantidadBonificadaCadaEnPacks() {
		return cantidadBonificadaCadaEnPacks;
	}

	public void setCantidadBonificadaCadaEnPacks(
			boolean cantidadBonificadaCadaEnPacks) {
		this.cantidadBonificadaCadaEnPacks = cantidadBonificadaCadaEnPacks;
	}

	/**
	 * Writes the values in exactly the order deserialize reads them. Example: cliente = null
	 * writes -1 and orden = 5 writes 5; both read back unchanged.
	 */
	public void serialize(DataOutputStream out) throws IOException
	{
		out.writeInt(id == null? -1:id.intValue());
		// writeUTF cannot take null, so an empty string marks a missing description; a real empty
		// description also reads back as null.
		out.writeUTF(descripcion ==null? "": descripcion);
		out.writeInt(cliente==null?-1:cliente.intValue());
		out.writeInt(item ==null?-1:item.intValue());
		// From here on null is written as 0, so a real 0 (orden = 0 or descuento = 0.0, say) comes
		// back as null from deserialize.
		out.writeInt(orden==null?0:orden.intValue());
		out.writeInt(cantidadMaxima ==null?0:cantidadMaxima.intValue());
		out.writeInt(cantidadMinima==null?0:cantidadMinima.intValue());
		out.writeInt(cantidadBonificada ==null? 0:cantidadBonificada.intValue());
		out.writeInt(cantidadBonificadaCada==null? 0:cantidadBonificadaCada.intValue());
		out.writeDouble(descuento==null?0:descuento.doubleValue());
		out.writeLong(fechaVigenciaDesde==null?0:fechaVigenciaDesde.longValue());
		out.writeLong(fechaVigenciaHasta==null?0:fechaVigenciaHasta.longValue());
		out.writeBoolean(cantidadMinimaEnPacks);
		out.writeBoolean(cantidadMaximaEnPacks);
		out.writeBoolean(cantidadBonificadaEnPacks);
		out.writeBoolean(cantidadBonificadaCadaEnPacks);
	}
	
    /**
     * Reads the fields in the order serialize wrote them and turns each marker back into null. Any
     * failure, such as a stream that ends early, prints the stack trace and returns null, leaving
     * the stream partly consumed.
     */
    public static ObjectMovil deserialize(DataInputStream in) {
    	try{
			// A real id of -1 cannot be told apart from a missing one here; the same holds for
			// cliente and item.
			Integer id = new Integer(in.readInt()); if(id.intValue()==-1) id=null;
			String descripcion = in.readUTF(); if(descripcion.equalsIgnoreCase("")) descripcion=null;
			Integer cliente = new Integer(in.readInt()); if(cliente.intValue()==-1) cliente=null;
			Integer item = new Integer(in.readInt()); if(item.intValue()==-1) item=null;
			Integer orden = new Integer(in.readInt()); if(orden.intValue()==0) orden=null;
			Integer cantidadMaxima = new Integer(in.readInt()); if(cantidadMaxima.intValue()==0)cantidadMaxima=null;
			Integer cantidadMinima = new Integer(in.readInt()); if(cantidadMinima.intValue()==0)cantidadMinima=null;
			Integer cantidadBonificada = new Integer(in.readInt()); if(cantidadBonificada.intValue()==0)cantidadBonificada=null;
			Integer cantidadBonificadaCada = new Integer(in.readInt()); if(cantidadBonificadaCada.intValue()==0)cantidadBonificadaCada=null;
			Double descuento = new Double(in.readDouble()); if(descuento.doubleValue() == 0) descuento = null;
			Long fechaVigenciaDesde =  new Long(in.readLong());if(fechaVigenciaDesde.longValue()==0) fechaVigenciaDesde = null;
			Long fechaVigenciaHasta = new Long(in.readLong());
			if(fechaVigenciaHasta.longValue()==0) 
				fechaVigenciaHasta = null;
			// The flags carry no marker and are taken exactly as read.
			boolean cantidadMinimaEnPacks = in.readBoolean();
			boolean cantidadMaximaEnPacks = in.readBoolean();
			boolean cantidadBonificadaEnPacks = in.readBoolean();
			boolean cantidadBonificadaCadaEnPacks = in.readBoolean();
			return new AccionFacturacionMovil(id, descripcion, cliente, item, orden, cantidadMaxima, cantidadMinima, cantidadBonificada, cantidadBonificadaCada,	descuento, fechaVigenciaDesde, fechaVigenciaHasta, cantidadMinimaEnPacks, cantidadMaximaEnPacks, cantidadBonificadaEnPacks, cantidadBonificadaCadaEnPacks);
    	}catch(Exception e){
    		e.printStackTrace();
    		return null;
    	}
    }
    
    
	

}
