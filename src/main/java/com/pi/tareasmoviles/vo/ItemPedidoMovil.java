/*
 * Value object for one line of an order: the item id, the order id, the negotiated quantity and
 * fraction, the price, the discount, the total, a free-text note and detail, and an optional price
 * list. It has two binary formats written through DataOutputStream. serialize and deserialize use
 * the base layout, while serialize_V273 and deserialize_V273 add the price list as a trailing int.
 * Each writer must be paired with its own reader, since each reader expects exactly the fields its
 * writer produced. On the wire, 0 stands for a missing primary key or order id.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemPedidoMovil extends ObjectMovil{

	//Campos basicos
	private Integer primaryKey;  //pedido.itempedido.pk
	private Integer itemID;      //id del item asociado al pedido.
	private Integer cantidad;    //cant pedido del item. (real negociada)
	private Double fraccion;     //parte fracicionada real negociada.
    private Double precio;       //precio de venta del item en el momento del pedido.
	private Double descuento;    //descuento en el momento del pedido.
	private Double precioTotal; //precio total del item para la cant pedida.
	private String observacion; //extra usado para informar.
	private Integer pedidoID; //id del pedido del item.
	private String detalle;    //detalle del item
	
	//Lista de precios usada para el item; puede ser null.
	private Integer listaPrecios;


	/**
	 * Stores every value as given. primaryKey and pedidoID may be null because serialize writes
	 * them as 0.
	 */
	public ItemPedidoMovil(Integer primaryKey, Integer itemID, Integer pedidoID, Integer cantidad, Double fraccion, Double precio, Double descuento,
			           Double precioTotal, String observacion,String detalle, Integer listaPrecios){

		this.primaryKey = primaryKey;
		this.itemID = itemID;
		this.pedidoID = pedidoID;
		this.cantidad = cantidad;
		this.fraccion = fraccion;
		this.precio = precio;
		this.descuento = descuento;
		this.precioTotal = precioTotal;
		this.observacion = observacion;
		this.detalle = detalle;
		this.listaPrecios = listaPrecios;
	}
	
	/**
	 * Same as the full constructor with a null primaryKey.
	 */
	public ItemPedidoMovil(Integer itemID, Integer pedidoID, Integer cantidad, Double fraccion, Double precio, Double descuento,
	           Double precioTotal, String observacion,String detalle, Integer listaPrecios){

		this(null, itemID, pedidoID, cantidad, fraccion, precio, descuento, precioTotal, observacion, detalle, listaPrecios);
	}
	
	/**
	 * Leaves every field null, so serialize fails on itemID until the required fields are set.
	 */
	public ItemPedidoMovil(){
	}

	public Integer getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(Integer primaryKey) {
		this.primaryKey = primaryKey;
	}
	public Integer getItemID() {
		return itemID;
	}
	public void setItemID(Integer id) {
		this.itemID = id;
	}
	
	public Integer getPedidoid() { return pedidoID; }
	public void setPedidoID(Integer id){this.pedidoID = id;}
	
	
	public Double getPrecio() {
		return precio;
	}
	public void setPrecio(Double precio) {
		this.precio = precio;
	}
	public Double getDescuento() {
		return descuento;
	}
	public void setDescuento(Double descuento) {
		this.descuento = descuento;
	}
	public Double getPrecioTotal() {
		return precioTotal;
	}
	public void setPrecioTotal(Double precioTotal) {
		this.precioTotal = precioTotal;
	}
	public String getObservacion() {
		return observacion;
	}
	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}
	public Integer getCantidad() {
		return cantidad;
	}
	public void setCantidad(Integer cantidad) {
		this.cantidad = cantidad;
	}
	public Double getFraccion() {
		return fraccion;
	}
	public void setFraccion(Double fraccion) {
		this.fraccion = fraccion;
	}
	
    /**
     * True only for a non-null, non-empty note. A note made only of spaces still counts as
     * present.
     */
    public boolean tieneObservacion(){
    	return (this.observacion != null) && (!this.observacion.equals(""));
    }
    
    @Override
    public String toString() {
		// For example, itemID 7, pedidoID 12 and cantidad 3 give "7  12    3". A null itemID
		// prints as "null", but a null pedidoID or cantidad throws NullPointerException.
		return new String(itemID + "  " +  pedidoID.toString() + "    " +  Integer.toString(cantidad));
	}
	
    public String getDetalle() {
		return detalle;
	}
	public void setDetalle(String detalle) {
		this.detalle = detalle;
	}
    
	@Override
	public void serialize(DataOutputStream out) throws IOException {
		// A null key and a null order id are written as 0. Every other field is unboxed or passed
		// to writeUTF, so each must be non-null. listaPrecios is not written in this layout.
		out.writeInt((primaryKey == null) ? 0 : primaryKey);
		out.writeInt(itemID);
		out.writeInt(cantidad);
		out.writeDouble(fraccion);
		out.writeDouble(precio);
		out.writeDouble(descuento);
		out.writeDouble(precioTotal);
		out.writeUTF(observacion);
		out.writeUTF(detalle);
		out.writeInt((pedidoID != null) ? pedidoID : 0);
	}
	
	public void serialize_V273(DataOutputStream out) throws IOException {
		out.writeInt((primaryKey == null) ? 0 : primaryKey);
		out.writeInt(itemID);
		out.writeInt(cantidad);
		out.writeDouble(fraccion);
		out.writeDouble(precio);
		out.writeDouble(descuento);
		out.writeDouble(precioTotal);
		out.writeUTF(observacion);
		out.writeUTF(detalle);
		out.writeInt((pedidoID != null) ? pedidoID : 0);
		// The only difference from serialize: the price list follows the order id, and a null list
		// is written as -1.
		out.writeInt((listaPrecios != null) ? listaPrecios : -1);
	}
	
	public static ObjectMovil deserialize(DataInputStream in)  {
		Integer primaryKey;
		Integer itemID;
		Integer pedidoID;
		Integer cantidad;
		Double fraccion;
		Double precio;
		Double descuento;
		Double precioTotal ;
		String  observacion;
		String detalle;

		try{
		primaryKey = new Integer(in.readInt());
		// A 0 read back becomes null, undoing the mapping in serialize. A stored key of 0
		// therefore also comes back as null.
		primaryKey = (primaryKey == 0) ? null : primaryKey;
		itemID = new Integer(in.readInt());
		cantidad = new Integer(in.readInt());
		fraccion = new Double(in.readDouble());
		precio = new Double(in.readDouble());
		descuento = new Double(in.readDouble());
		precioTotal = new Double(in.readDouble());
		observacion = in.readUTF();
		detalle = in.readUTF();
        pedidoID = new Integer(in.readInt());
        pedidoID = (pedidoID == 0) ? null : pedidoID;
		// This layout carries no price list, so listaPrecios is null.
		return new ItemPedidoMovil(primaryKey, itemID, pedidoID, cantidad, fraccion, precio,
								    descuento, precioTotal, observacion, detalle, null);
		}catch (Exception e) {
			// On any failure the stack trace is printed and null is returned. The stream may be
			// left part-way through the record.
			e.printStackTrace();
			return null;
		}
	}

	
	
	public static ObjectMovil deserialize_V273(DataInputStream in) {
	Integer primaryKey;
	Integer itemID;
	Integer pedidoID;
	Integer cantidad;
	Double fraccion;
	Double precio;
	Double descuento;
	Double precioTotal ;
	String  observacion;
	Integer listaPrecios;
	String detalle;

	try{
	// Reads the base layout in the same order as deserialize, then the price list.
	primaryKey = new Integer(in.readInt());
	primaryKey = (primaryKey == 0) ? null : primaryKey;
	itemID = new Integer(in.readInt());
	cantidad = new Integer(in.readInt());
	fraccion = new Double(in.readDouble());
	precio = new Double(in.readDouble());
	descuento = new Double(in.readDouble());
	precioTotal = new Double(in.readDouble());
	observacion = in.readUTF();
	detalle = in.readUTF();
    pedidoID = new Integer(in.readInt());
    pedidoID = (pedidoID == 0) ? null : pedidoID;
    // Unlike the key and the order id, the price list is not mapped back. A null written as -1
    // comes back as -1, which getPrecioPorLista in ItemMovil treats as the base price.
    listaPrecios = new Integer(in.readInt());
    
	return new ItemPedidoMovil(primaryKey, itemID, pedidoID, cantidad, fraccion, precio,
							    descuento, precioTotal, observacion, detalle, listaPrecios);
	}catch (Exception e) {
		e.printStackTrace();
		return null;
	}
}

	public Integer getListaPrecios() {
		return listaPrecios;
	}

	public void setListaPrecios(Integer listaPrecios) {
		this.listaPrecios = listaPrecios;
	}
	
	
}
