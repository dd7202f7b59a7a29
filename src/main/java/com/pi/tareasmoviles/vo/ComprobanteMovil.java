/*
 * Holds one record: an int id, a client number, text for type, sale point, number, payment form,
 * two dates and three amounts, and a paid flag. serialize writes these to a DataOutputStream in a
 * fixed order, and the static deserialize must read them back in exactly that order. Dates and
 * amounts are carried as text, so they are never parsed or checked here.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ComprobanteMovil extends ObjectMovil {
	private Integer id;
	private Integer cliente;
	private String tipoComprobante;
	private String puntoVenta;
	private String nroComprobante;
	private String formaPago;
	private String fecha;
	private String fechaVto;
	/**
	 * Amounts are kept as text, so no arithmetic or rounding happens in this class.
	 */
	private String total;
	private String totalPagado;
	private String totalDeudor;
	private Boolean pagada;

	public ComprobanteMovil(Integer id, Integer cliente, String tipoComprobante, 
			String puntoVenta,String nroComprobante, 
			String formaPago, String fecha, String fechaVto, 
			String total, String totalPagado, String totalDeudor, Boolean pagada) {
		this.id = id;
		this.cliente = cliente;
		this.tipoComprobante = tipoComprobante;
		this.puntoVenta = puntoVenta;
		this.nroComprobante = nroComprobante;
		this.formaPago = formaPago;
		this.fecha = fecha;
		this.fechaVto = fechaVto;
		this.total = total;
		this.totalPagado = totalPagado;
		this.totalDeudor = totalDeudor;
		this.pagada = pagada;
	}

	/**
	 * Defaults to id and cliente 0, every text field empty and pagada false, so serialize can run
	 * on a fresh instance without hitting a null id.
	 */
	public ComprobanteMovil() {
		this(new Integer(0), new Integer(0), new String(""), new String(""), 
				new String(""), new String(""), new String(""),new String(""),
				new String(""),new String(""),new String(""),new Boolean(false));
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNroComprobante() {
		return this.nroComprobante;
	}

	public void setNroComprobante(String nroComprobante) {
		this.nroComprobante = nroComprobante;
	}

	public String getFormaPago() {
		return this.formaPago;
	}

	public void setFormaPago(String formaPago) {
		this.formaPago = formaPago;
	}

	public String getFecha() {
		return this.fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getFechaVto() {
		return this.fechaVto;
	}

	public void setFechaVto(String fechaVto) {
		this.fechaVto = fechaVto;
	}

	public String getTotal() {
		return this.total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotalPagado() {
		return this.totalPagado;
	}

	public void setTotalPagado(String totalPagado) {
		this.totalPagado = totalPagado;
	}
	

	public String getTotalDeudor() {
		return totalDeudor;
	}
	
	public void setTotalDeudor(String totalDeudor) {
		this.totalDeudor = totalDeudor;
	}

	public Boolean getPagada() {
		return this.pagada;
	}

	public void setPagada(Boolean pagada) {
		this.pagada = pagada;
	}

        public String getTipoComprobante(){
            return this.tipoComprobante;
        }
        public void setTipoComprobante(String tipoComprobante){
            this.tipoComprobante = tipoComprobante;
        }
        public Integer getCliente(){
            return cliente;
        }
        public void setCliente(Integer cliente){
            this.cliente = cliente;
        }
	public void serialize(DataOutputStream dataOutputStream)
			throws IOException {
		// id is the only value that must be non-null, or unboxing throws NullPointerException. A
		// null cliente becomes 0, null text becomes an empty string and a null pagada becomes
		// false, so after a round trip none of these read back as null.
		dataOutputStream.writeInt(id.intValue());
		dataOutputStream.writeInt(cliente == null ? 0 : cliente.intValue());
		// The stream puts puntoVenta and nroComprobante before tipoComprobante, unlike the
		// constructor's parameter order. deserialize reads in stream order and reorders the
		// arguments, so both methods must change together.
		dataOutputStream.writeUTF((puntoVenta == null ? "" : puntoVenta));
		dataOutputStream.writeUTF((nroComprobante == null ? "" : nroComprobante));
		dataOutputStream.writeUTF((tipoComprobante == null ? "" : tipoComprobante));
		dataOutputStream.writeUTF((formaPago == null ? "" : formaPago));
		dataOutputStream.writeUTF((fecha == null ? "" : fecha));
		dataOutputStream.writeUTF((fechaVto == null ? "" : fechaVto));
		dataOutputStream.writeUTF((total == null ? "" : total));
		dataOutputStream.writeUTF((totalPagado == null ? "" : totalPagado));
		dataOutputStream.writeUTF((totalDeudor == null ? "" : totalDeudor));
		dataOutputStream.writeBoolean((pagada == null ? false : pagada.booleanValue()));
	}
        
	public static ObjectMovil deserialize(DataInputStream dataInputStream) {
		// Any failure, including a stream that ends early, returns null with no trace printed.
		try {
			Integer id = new Integer(dataInputStream.readInt());
			Integer cliente = new Integer(dataInputStream.readInt());
			String puntoVenta =  dataInputStream.readUTF();
			String nroComprobante =  dataInputStream.readUTF();
			String tipoComprobante =  dataInputStream.readUTF();
			String formaPago =  dataInputStream.readUTF();
			String fecha =  dataInputStream.readUTF();
			String fechaVto =  dataInputStream.readUTF();
			String total =  dataInputStream.readUTF();
			String totalPagado =  dataInputStream.readUTF();
			String totalDeudor =  dataInputStream.readUTF();
			Boolean pagada = new Boolean(dataInputStream.readBoolean());
			
			// tipoComprobante, read third, is passed here ahead of puntoVenta to match the
			// constructor.
			return new ComprobanteMovil(id, cliente, tipoComprobante, 
					puntoVenta, nroComprobante, formaPago, fecha, fechaVto, 
					total, totalPagado, totalDeudor, pagada);
		} catch (Exception e) {
			return null;
		}
	}

	public String getPuntoVenta() {
		return puntoVenta;
	}

	public void setPuntoVenta(String puntoVenta) {
		this.puntoVenta = puntoVenta;
	}    
    
}
