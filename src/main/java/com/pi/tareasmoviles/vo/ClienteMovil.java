/*
 * Holds one client address record: identifiers, contact text, balances, coordinates, payment and
 * delivery terms, a linked PedidoMovil and two int record numbers. serializeAll and the
 * protocol-aware serialize write the fields to a DataOutputStream in one fixed order, using
 * sentinels for missing values. The static deserialize reads them back in the same order. The
 * PedidoMovil object itself is never written; only recordId_pedido travels, so a deserialized
 * instance has a null pedido until setPedido is called. setPedido and removePedido set
 * recordId_pedido to -1 whenever the pedido is cleared.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class ClienteMovil extends ObjectMovil {
	private PedidoMovil pedido; // Referencia al pedido que tiene asignado
	private int recordId; // Keeps the RecordID of the record stored in the
	// Persistent Storage
	private int recordId_pedido;

	/**
	 * Returned by getPrimaryKey, so this address id, not clienteID, is the key of the record.
	 */
	private Integer domicilioClienteID;
	private Integer clienteID;
	private String codigoGestion;
	private String cuit;
	private Integer zonaID;
	private String formaPago;
	private String nombre;
	private String domicilio;
	private String localidad;
	private String telefono;
	private String telefonoCel;
	private Double descuento;
	private Double saldo;
	private Double credito;
	private Integer lista_precios;
	private Boolean saldosActualizados;
	private Integer orden;
	private Integer categoriaClienteID;
	private String observaciones;
	private Integer comprobanteID;
	private Double latitud;
	private Double longitud;
	private String modoPago;
	private String condicionPago;
	private String modoEntrega;
	private String condicionEntrega;
	private String cargoEntrega;
	private String transporte;

	/**
	 * Stores every argument as given, with no null checks. Only the final setPedido call has a
	 * side effect: it forces recordId_pedido to -1 when pedido is null. recordId keeps the int
	 * default 0.
	 */
	public ClienteMovil(Integer domicilioClienteID, Integer clienteID,
			String codigoGestion, String cuit, Integer zonaID,
			String formaPago, String nombre, String domicilio,
			String localidad, String telefono, String telefonoCel,
			Double descuento, Double saldo, Double credito,
			Integer lista_precios, Boolean saldosActualizados, Integer orden,
			Integer categoriaClienteID, String observaciones, Integer comprobanteID, Double latitud, Double longitud, 
			PedidoMovil pedido, String modoPago, String condicionPago, String modoEntrega, 
			String condicionEntrega, String cargoEntrega, String transporte) {
		this.domicilioClienteID = domicilioClienteID;
		this.clienteID = clienteID;
		this.codigoGestion = codigoGestion;
		this.cuit = cuit;
		this.zonaID = zonaID;
		this.formaPago = formaPago;
		this.nombre = nombre;
		this.domicilio = domicilio;
		this.localidad = localidad;
		this.telefono = telefono;
		this.telefonoCel = telefonoCel;
		this.descuento = descuento;
		this.saldo = saldo;
		this.credito = credito;
		this.lista_precios = lista_precios;
		this.saldosActualizados = saldosActualizados;
		this.orden = orden;
		this.categoriaClienteID = categoriaClienteID;
		this.observaciones = observaciones;
		this.comprobanteID = comprobanteID;
		this.latitud = latitud;
		this.longitud = longitud;
		this.modoPago = modoPago;
		this.condicionPago = condicionPago;
		this.modoEntrega = modoEntrega;
		this.condicionEntrega = condicionEntrega;
		this.cargoEntrega = cargoEntrega;
		this.transporte = transporte;

		setPedido(pedido);
	}

	public ClienteMovil(Integer domicilioClienteID, Integer clienteID,
			String codigoGestion, String cuit, Integer zonaID,
			String formaPago, String nombre, String domicilio,
			String localidad, String telefono, String telefonoCel,
			Double descuento, Double saldo, Double credito,
			Integer lista_precios, Boolean saldosActualizados, Integer orden,
			Integer categoriaClienteID, String observaciones, Integer comprobanteID, 
			PedidoMovil pedido, int recordId, int recordId_pedido, Double latitud, 
			Double longitud, String modoPago, String condicionPago, String modoEntrega, 
			String condicionEntrega, String cargoEntrega, String transporte) {
		this(domicilioClienteID, clienteID, codigoGestion, cuit, zonaID,
				formaPago, nombre, domicilio, localidad, telefono, telefonoCel,
				descuento, saldo, credito, lista_precios, saldosActualizados,
				orden, categoriaClienteID, observaciones, comprobanteID, latitud,
				longitud, pedido, modoPago, condicionPago, modoEntrega, 
				condicionEntrega, cargoEntrega, transporte);
		// These assignments run after the delegated constructor, so the given record numbers
		// overwrite the -1 that setPedido puts in recordId_pedido for a null pedido. deserialize
		// relies on this to keep the stored value while passing pedido as null.
		this.recordId = recordId;
		this.recordId_pedido = recordId_pedido;
	}

	/**
	 * Leaves every field null except saldosActualizados (false) and pedido (a new empty
	 * PedidoMovil). Such an instance cannot be serialized until the two ids, lista_precios,
	 * zonaID, descuento, saldo and credito are set, because unboxing them throws
	 * NullPointerException.
	 */
	public ClienteMovil() {
		this(null, null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, Boolean.FALSE, null, null, null,
				null, null, null, new PedidoMovil(), null, null, null, null, null, null);
	}

	/**
	 * Gives the client id and name separated by two spaces, then the address on a new line; for
	 * example 12, Perez and Calle 1 give 12, two spaces, Perez, a newline, then Calle 1. Null
	 * parts appear as the text null.
	 */
	public String toString() {
		return new String(clienteID + "  " + nombre + "\n" + getDomicilio());
	}

	public Integer getDomicilioClienteID() {
		return domicilioClienteID;
	}

	public Integer getComprobanteID() {
		return comprobanteID;
	}

	public Integer getLista_precios() {
		return lista_precios;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setComprobanteID(Integer comprobanteID) {
		this.comprobanteID = comprobanteID;
	}

	public Boolean isSaldosActualizados() {
		return saldosActualizados;
	}

	public void setDomicilioClienteID(Integer domicilioClienteID) {
		this.domicilioClienteID = domicilioClienteID;
	}

	public void setLista_precios(Integer lista_precios) {
		this.lista_precios = lista_precios;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public String getCodigoGestion() {
		return this.codigoGestion;
	}

	public void setCodigoGestion(String codigoGestion) {
		this.codigoGestion = codigoGestion;
	}

	public String getCuit() {
		return this.cuit;
	}

	public void setCuit(String cuit) {
		this.cuit = cuit;
	}

	public String getFormaPago() {
		return this.formaPago;
	}

	public void setFormaPago(String formaPago) {
		this.formaPago = formaPago;
	}

	public String getTelefonoCel() {
		return this.telefonoCel;
	}

	public void setTelefonoCel(String telefonoCel) {
		this.telefonoCel = telefonoCel;
	}

	public Boolean getSaldosActualizados() {
		return this.saldosActualizados;
	}

	public void setSaldosActualizados(Boolean saldosActualizados) {
		this.saldosActualizados = saldosActualizados;
	}

	/**
	 * Reads the same field as getDomicilioClienteID, so setPrimaryKey and setDomicilioClienteID
	 * are interchangeable.
	 */
	public Integer getPrimaryKey() {
		return this.domicilioClienteID;
	}

	public void setPrimaryKey(Integer domicilioClienteID) {
		this.domicilioClienteID = domicilioClienteID;
	}

	public Integer getClienteID() {
		return clienteID;
	}

	public void setClienteID(Integer clienteID) {
		this.clienteID = clienteID;
	}

	/**
	 * Alias of getLista_precios over the same field, as setListaPrecios is of setLista_precios.
	 */
	public Integer getListaPrecios() {
		return lista_precios;
	}

	public void setListaPrecios(Integer lista_precios) {
		this.lista_precios = lista_precios;
	}

	public Integer getZonaID() {
		return zonaID;
	}

	public void setZonaID(Integer zonaID) {
		this.zonaID = zonaID;
	}

	public String getDomicilio() {
		return domicilio;
	}

	public void setDomicilio(String domicilio) {
		this.domicilio = domicilio;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Double getDescuento() {
		return descuento;
	}

	public void setDescuento(Double descuento) {
		this.descuento = descuento;
	}

	public Double getSaldo() {
		return saldo;
	}

	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}

	public Double getCredito() {
		return credito;
	}

	public void setCredito(Double credito) {
		this.credito = credito;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	/**
	 * Escribe todos los datos del cliente en un DataOutputStream. Tener
	 * en cuenta que cualquier cambio en los campos escritos debe reflejarse
	 * en deserialize().
	 */
	public void serializeAll(DataOutputStream dos) throws IOException {
		// The two ids, lista_precios, zonaID, descuento, saldo, credito and saldosActualizados
		// must all be non-null. Otherwise unboxing throws NullPointerException partway through and
		// the stream holds a truncated record.
		dos.writeInt(domicilioClienteID.intValue());
		dos.writeInt(clienteID.intValue());
		// Null strings go out as empty strings and read back as empty, not null. writeUTF throws
		// UTFDataFormatException for text whose encoding exceeds 65535 bytes.
		dos.writeUTF((nombre == null ? "" : nombre));
		dos.writeUTF((domicilio == null ? "" : domicilio));
		dos.writeUTF((localidad == null ? "" : localidad));
		dos.writeUTF((telefono == null ? "" : telefono));

		dos.writeInt(lista_precios.intValue());
		dos.writeInt(zonaID.intValue());

		// Double
		dos.writeDouble(descuento.doubleValue());
		dos.writeDouble(getSaldo().doubleValue());
		dos.writeDouble(getCredito().doubleValue());

		dos.writeUTF((codigoGestion == null ? "" : codigoGestion));
		dos.writeUTF((cuit == null ? "" : cuit));
		dos.writeUTF((formaPago == null ? "" : formaPago));
		dos.writeUTF((telefonoCel == null ? "" : telefonoCel));

		dos.writeBoolean(saldosActualizados);

		dos.writeUTF((observaciones == null ? "" : observaciones));

		// A null orden is written as 0 and returns as 0. The two ids below use -1 instead, which
		// deserialize turns back into null, so a real value of -1 also comes back null.
		dos.writeInt(orden == null ? 0 : orden.intValue());
		dos.writeInt(categoriaClienteID == null ? -1 : categoriaClienteID.intValue());

		dos.writeInt(comprobanteID == null ? -1 : comprobanteID.intValue());

		// Both record numbers are part of the stored layout, so they survive a round trip through
		// deserialize.
		dos.writeInt(recordId);
		dos.writeInt(recordId_pedido);
		
		// A missing coordinate is written as -1.0, and deserialize maps -1.0 back to null, so a
		// real coordinate of exactly -1.0 also comes back null.
		dos.writeDouble(getLatitud() == null ? -1 : getLatitud().doubleValue());
		dos.writeDouble(getLongitud() == null ? -1 : getLongitud().doubleValue());
		
		// serializeAll stops after these six strings and writes none of the ten reserved strings.
		// deserialize tolerates their absence by catching EOFException.
		dos.writeUTF((modoPago == null ? "" : modoPago));
		dos.writeUTF((condicionPago == null ? "" : condicionPago));
		dos.writeUTF((modoEntrega == null ? "" : modoEntrega));
		dos.writeUTF((condicionEntrega == null ? "" : condicionEntrega));
		dos.writeUTF((cargoEntrega == null ? "" : cargoEntrega));
		dos.writeUTF((transporte == null ? "" : transporte));
	}

	/**
	 * Writes the same leading fields as serializeAll, up to recordId_pedido, and stops there. The
	 * protocol-aware overload calls this first and appends the later fields.
	 */
	public void serialize(DataOutputStream dos) throws IOException {
		dos.writeInt(domicilioClienteID.intValue());
		dos.writeInt(clienteID.intValue());
		dos.writeUTF((nombre == null ? "" : nombre));
		dos.writeUTF((domicilio == null ? "" : domicilio));
		dos.writeUTF((localidad == null ? "" : localidad));
		dos.writeUTF((telefono == null ? "" : telefono));

		dos.writeInt(lista_precios.intValue());
		dos.writeInt(zonaID.intValue());

		// Double
		dos.writeDouble(descuento.doubleValue());
		dos.writeDouble(getSaldo().doubleValue());
		dos.writeDouble(getCredito().doubleValue());

		dos.writeUTF((codigoGestion == null ? "" : codigoGestion));
		dos.writeUTF((cuit == null ? "" : cuit));
		dos.writeUTF((formaPago == null ? "" : formaPago));
		dos.writeUTF((telefonoCel == null ? "" : telefonoCel));

		dos.writeBoolean(saldosActualizados);

		dos.writeUTF((observaciones == null ? "" : observaciones));

		dos.writeInt(orden == null ? 0 : orden.intValue());
		dos.writeInt(categoriaClienteID == null ? -1 : categoriaClienteID.intValue());

		dos.writeInt(comprobanteID == null ? -1 : comprobanteID.intValue());
		
		dos.writeInt(recordId);
		dos.writeInt(recordId_pedido);
	}

	/**
	 * Escribe toda la info necesaria en el output stream pero segun version del
	 * protocolo
	 */
	public void serialize(int protocolVersion, DataOutputStream dos)
			throws IOException {
		// Tiers are tested from highest to lowest, so each version gets the first block it
		// qualifies for. For example, 291 fails this test and takes the 290 block, writing
		// coordinates and four of the six trailing strings.
		if (protocolVersion >= 294) {
			this.serialize(dos);
			dos.writeDouble(getLatitud() == null ? -1 : getLatitud().doubleValue());
			dos.writeDouble(getLongitud() == null ? -1 : getLongitud().doubleValue());
			dos.writeUTF(modoPago == null ? "" : modoPago);
			dos.writeUTF(condicionPago == null ? "" : condicionPago);
			dos.writeUTF(modoEntrega == null ? "" : modoEntrega);
			dos.writeUTF(condicionEntrega == null ? "" : condicionEntrega);
			dos.writeUTF(cargoEntrega == null ? "" : cargoEntrega);
			dos.writeUTF(transporte == null ? "" : transporte);

			// Campos reservados
			dos.writeUTF("");
			dos.writeUTF("");
			dos.writeUTF("");
			dos.writeUTF("");
			dos.writeUTF("");
			dos.writeUTF("");
			dos.writeUTF("");
			dos.writeUTF("");
			dos.writeUTF("");
			dos.writeUTF("");
		} else if (protocolVersion >= 290) {
			// Omits cargoEntrega and transporte, which only the 294 layout carries.
			this.serialize(dos);
			dos.writeDouble(getLatitud() == null ? -1 : getLatitud().doubleValue());
			dos.writeDouble(getLongitud() == null ? -1 : getLongitud().doubleValue());
			dos.writeUTF(modoPago == null ? "" : modoPago);
			dos.writeUTF(condicionPago == null ? "" : condicionPago);
			dos.writeUTF(modoEntrega == null ? "" : modoEntrega);
			dos.writeUTF(condicionEntrega == null ? "" : condicionEntrega);
		} else if (protocolVersion >= 225) {
			// Adds only the two coordinates after the base fields; versions below 225 get the base
			// fields alone.
			this.serialize(dos);
			dos.writeDouble(getLatitud() == null ? -1 : getLatitud().doubleValue());
			dos.writeDouble(getLongitud() == null ? -1 : getLongitud().doubleValue());
		} else {
			this.serialize(dos);
		}

	}

	/**
	 * Recibe un Stream a partir del cual lee los datos del cliente. Tener en
	 * cuenta que cualquier cambio en los campos leidos debe reflejarse en
	 * serializeAll().
	 */
	public static ObjectMovil deserialize(DataInputStream dis) {
		// Reads the fields in serializeAll order. Any failure prints the stack trace and yields
		// null rather than throwing, including input that ends before transporte. That covers
		// output of serialize(dos) and of serialize for versions below 294.
		try {
			Integer domicilioClienteID = new Integer(dis.readInt());
			Integer clienteID = new Integer(dis.readInt());
			String nombre = dis.readUTF();
			String domicilio = dis.readUTF();
			String localidad = dis.readUTF();
			String telefono = dis.readUTF();
			Integer lista_precios = new Integer(dis.readInt());
			Integer zonaID = new Integer(dis.readInt());

			Double descuento = new Double(dis.readDouble());
			Double saldo = new Double(dis.readDouble());
			Double credito = new Double(dis.readDouble());

			String codigoGestion = dis.readUTF();
			String cuit = dis.readUTF();
			String formaPago = dis.readUTF();
			String telefonoCel = dis.readUTF();

			Boolean saldosActualizados = new Boolean(dis.readBoolean());

			String observaciones = dis.readUTF();

			Integer orden = new Integer(dis.readInt());
			// -1 is the null sentinel for both this field and comprobanteID. orden has no
			// sentinel, so a written 0 stays 0.
			int categoriaClienteID = dis.readInt();
			Integer categoriaClienteID_i = (categoriaClienteID == -1 ? null
					: new Integer(categoriaClienteID));

			int comprobanteID = dis.readInt();
			Integer comprobanteID_i = (comprobanteID == -1 ? null
					: new Integer(comprobanteID));

			int recordId = dis.readInt();
			int recordId_pedido = dis.readInt();

			double lat = dis.readDouble();
			// Compared with -1 as a double, so only exactly -1.0 becomes null. A 0.0 is kept and
			// is rejected later by isGeoReferenciado.
			Double latitud = (lat == -1 ? null : new Double(lat));

			double lon = dis.readDouble();
			Double longitud = (lon == -1 ? null : new Double(lon));

			String modoPago = dis.readUTF();
			String condicionPago = dis.readUTF();
			String modoEntrega = dis.readUTF();
			String condicionEntrega = dis.readUTF();
			String cargoEntrega = dis.readUTF();
			String transporte = dis.readUTF();
			
			// Campos reservados, pueden no estar presentes
			try{
				// An EOFException at any of these reads ends the skip quietly, so records written
				// by serializeAll, which lack these strings, still parse. Any other read error
				// reaches the outer catch.
				dis.readUTF();
				dis.readUTF();
				dis.readUTF();
				dis.readUTF();
				dis.readUTF();
				dis.readUTF();
				dis.readUTF();
				dis.readUTF();
				dis.readUTF();
				dis.readUTF();
			}catch(EOFException e){
				
			}

			// pedido is passed as null; the delegating constructor then restores recordId_pedido
			// from the stream after setPedido has set it to -1.
			return new ClienteMovil(domicilioClienteID, clienteID,
					codigoGestion, cuit, zonaID, formaPago, nombre, domicilio,
					localidad, telefono, telefonoCel, descuento, saldo,
					credito, lista_precios, saldosActualizados, orden,
					categoriaClienteID_i, observaciones, comprobanteID_i, null,
					recordId, recordId_pedido, latitud, longitud,
					modoPago, condicionPago, modoEntrega, condicionEntrega, cargoEntrega, transporte);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Integer getOrden() {
		return orden;
	}

	public void setOrden(Integer orden) {
		this.orden = orden;
	}

	public Integer getCategoriaClienteID() {
		return categoriaClienteID;
	}

	public void setCategoriaClienteID(Integer categoriaClienteID) {
		this.categoriaClienteID = categoriaClienteID;
	}

	public com.pi.tareasmoviles.vo.PedidoMovil getPedido() {
		return pedido;
	}

	public void setPedido(com.pi.tareasmoviles.vo.PedidoMovil pedido) {
		this.pedido = pedido;
		// A non-null pedido leaves recordId_pedido unchanged; only clearing the reference resets
		// it to -1.
		if (pedido == null)
			recordId_pedido = -1;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public int getRecordIdPedido() {
		return recordId_pedido;
	}

	public void setRecordIdPedido(int recordId_pedido) {
		this.recordId_pedido = recordId_pedido;
	}

	/**
	 * Either way the client ends with a non-null pedido and recordId_pedido at -1. An existing
	 * pedido is emptied in place through removeAllItemsPedidos; otherwise a fresh empty one is
	 * created.
	 */
	public void removePedido() {
		if (getPedido() != null) {
			getPedido().removeAllItemsPedidos();
			recordId_pedido = -1;
		} else {
			this.pedido = new PedidoMovil();
			recordId_pedido = -1;
		}
	}

	public boolean tieneLimiteCredito() {
		// Credit above zero counts as a limit, while 0 or a negative value gives false. A null
		// credito throws NullPointerException on unboxing.
		return this.credito.doubleValue() > 0.00;
	}

	public Double getLatitud() {
		return latitud;
	}

	public void setLatitud(Double latitud) {
		this.latitud = latitud;
	}

	public Double getLongitud() {
		return longitud;
	}

	public void setLongitud(Double longitud) {
		this.longitud = longitud;
	}

	public boolean isGeoReferenciado() {
		// Requires both coordinates to be present and neither to equal Double 0. Double.equals
		// treats -0.0 as different from 0.0, so a -0.0 coordinate still counts. For example,
		// latitud -34.6 with longitud 0.0 gives false.
		return getLatitud() != null && getLongitud() != null
				&& !getLatitud().equals(new Double(0))
				&& !getLongitud().equals(new Double(0));
	}

	public String getModoPago() {
		return modoPago;
	}

	public void setModoPago(String modoPago) {
		this.modoPago = modoPago;
	}

	public String getCondicionPago() {
		return condicionPago;
	}

	public void setCondicionPago(String condicionPago) {
		this.condicionPago = condicionPago;
	}

	public String getModoEntrega() {
		return modoEntrega;
	}

	public void setModoEntrega(String modoEntrega) {
		this.modoEntrega = modoEntrega;
	}

	public String getCondicionEntrega() {
		return condicionEntrega;
	}

	public void setCondicionEntrega(String condicionEntrega) {
		this.condicionEntrega = condicionEntrega;
	}

	public String getCargoEntrega() {
		return cargoEntrega;
	}

	public void setCargoEntrega(String cargoEntrega) {
		this.cargoEntrega = cargoEntrega;
	}

	public String getTransporte() {
		return transporte;
	}

	public void setTransporte(String transporte) {
		this.transporte = transporte;
	}
	

}
