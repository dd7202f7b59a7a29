/*
 * Holds one operator's login data and permission flags, and converts them to and from a byte
 * layout over DataOutputStream and DataInputStream. A shared core of fourteen values is written by
 * serialize(stream). serialize(version, stream) appends more trailing fields as the version rises,
 * and each deserialize variant reads back one of those layouts in the same order. The stream
 * carries no field names, so each reader must match its writer field by field. Every deserializer
 * builds the object through the full constructor and returns null if any read fails.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OperadorMovil extends ObjectMovil{
	
	/**
	 * This is written first in every layout as a four-byte int, so a reader that is off by one
	 * field misreads everything after it.
	 */
	private Integer primaryKeyID;
	private Integer empresaID;
	private String usuario;
	private String pin;
	private String nombre;
	/**
	 * The boolean flags default to false under the no-argument constructor, and each is written by
	 * writeBoolean as one byte.
	 */
	private boolean puede_cambiar_precios;
	private boolean puede_hacer_descuentos;
	private Integer limite_items_pedidos;
	private boolean permCobranzaPedido;
	private boolean bloqueaLimiteCredito;
	private boolean mapaRutasDiario;
	/**
	 * This is boxed, and serialize unboxes it with writeLong, so it must be set before any
	 * serialize call.
	 */
	private Long fecha_jornada;
	private boolean jornada_iniciada;	
	private Integer diasDistribucion;
	/**
	 * These four fields are outside the core layout: gpsRequerido is written only from version
	 * 225, puede_cambiar_lista from 273, and the two condiciones flags from 290.
	 */
	private boolean gpsRequerido;
	private boolean puede_cambiar_lista;
	private boolean puede_cambiar_condiciones_pago;
	private boolean puede_cambiar_condiciones_entrega;
	
	public Long getFechaJornada() {
		return fecha_jornada;
	}

	public void setFechaJornada(Long fechaJornada) {
		this.fecha_jornada = fechaJornada;
	}

	public boolean getJornadaIniciada() {
		return jornada_iniciada;
	}

	public void setJornadaIniciada(boolean jornadaIniciada) {
		this.jornada_iniciada = jornadaIniciada;
	}

	public Integer getPrimaryKey() {
		return primaryKeyID;
	}

	public void setPrimaryKeyID(Integer primaryKeyID) {
		this.primaryKeyID = primaryKeyID;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public boolean getPuedeCambiarPrecios() {
		return puede_cambiar_precios;
	}

	public void setPuedeCambiarPrecios(boolean puedeCambiarPrecios) {
		this.puede_cambiar_precios = puedeCambiarPrecios;
	}
	
	public boolean getPuedeHacerDescuentos() {
		return puede_hacer_descuentos;
	}

	public void setPuedeHacerDescuentos(boolean puedeHacerDescuentos) {
		this.puede_hacer_descuentos = puedeHacerDescuentos;
	}

	public Integer getLimiteItemsPedidos() {
		return limite_items_pedidos;
	}

	public void setLimiteItemsPedidos(Integer limiteItemsPedidos) {
		this.limite_items_pedidos = limiteItemsPedidos;
	}
	public boolean getPermCobranzaPedido() {
		return this.permCobranzaPedido;
	}

	public void setPermCobranzaPedido(boolean permCobranzaPedido) {
		this.permCobranzaPedido = permCobranzaPedido;
	}
	
	public boolean getBloqueaLimiteCredito() {
		return this.bloqueaLimiteCredito;
	}

	public void setBloqueaLimiteCredito(boolean bloqueaLimiteCredito) {
		this.bloqueaLimiteCredito = bloqueaLimiteCredito;
	}

	public boolean getMapaRutasDiario() {
		return mapaRutasDiario;
	}

	public void setMapaRutasDiario(boolean mapaRutasDiario) {
		this.mapaRutasDiario = mapaRutasDiario;
	}
	
	public Integer getEmpresaID() {
		return empresaID;
	}

	public void setEmpresaID(Integer empresaID) {
		this.empresaID = empresaID;
	}
	
	
	/**
	 * Object fields start out null, so serialize would throw when unboxing or writing them until
	 * each Integer, Long and String field is set.
	 */
	public OperadorMovil(){
		
	}
			
	/**
	 * All four deserializers use this constructor. The parameters follow stream order, with the
	 * four trailing flags last: GPS, lista, condiciones de pago and condiciones de entrega.
	 */
	public OperadorMovil(Integer pPrimaryKeyID,	Integer pEmpresaID, String pUsuario, String pPIN, String pNombre,
			boolean puedeCambiarPrecios, boolean puedeHacerDescuentos, Integer pLimiteItemsPedidos, Long pFecJornada, 
			boolean pJornadaIniciada, boolean pPermCobranzaPedido, boolean pBloqueaLimCred, boolean pMapaRutasDiario, Integer diasDistribucion,
			boolean pGpsReq, boolean puedeCambiarLista, boolean puedeCambiarCondicionesPago, boolean puedeCambiarCondicionesEntrega){
		// The setters only assign, so the order of these calls has no effect on the result.
		this.setPrimaryKeyID(pPrimaryKeyID);
		this.setEmpresaID(pEmpresaID);
		this.setUsuario(pUsuario);
		this.setPin(pPIN);
		this.setNombre(pNombre);
		this.setPuedeCambiarPrecios(puedeCambiarPrecios);
		this.setPuedeHacerDescuentos(puedeHacerDescuentos);
		this.setLimiteItemsPedidos(pLimiteItemsPedidos);
		this.setFechaJornada(pFecJornada);
		this.setJornadaIniciada(pJornadaIniciada);
		this.setPermCobranzaPedido(pPermCobranzaPedido);
		this.setBloqueaLimiteCredito(pBloqueaLimCred);
		this.setMapaRutasDiario(pMapaRutasDiario);
		this.setDiasDistribucion(diasDistribucion);
		this.setGpsRequerido(pGpsReq);
		this.setPuedeCambiarLista(puedeCambiarLista);
		this.setPuedeCambiarCondicionesPago(puedeCambiarCondicionesPago);
		this.setPuedeCambiarCondicionesEntrega(puedeCambiarCondicionesEntrega);
	}
	
/**
 * Writes the core plus the four trailing flags, the same bytes serialize(version, stream) produces
 * for versions 290 to 293. deserialize_V290 can therefore read it back, but it lacks the ten
 * strings that deserialize_V294 expects.
 */
public void serializeAll(DataOutputStream stream) throws IOException {
		
		stream.writeInt(primaryKeyID);
		stream.writeInt(empresaID);
		stream.writeUTF(usuario);
		stream.writeUTF(pin);
		stream.writeUTF(nombre);
		stream.writeBoolean(puede_cambiar_precios);
		stream.writeBoolean(puede_hacer_descuentos);
		stream.writeInt(limite_items_pedidos);
		stream.writeLong(fecha_jornada);
		stream.writeBoolean(jornada_iniciada);
		stream.writeBoolean(permCobranzaPedido);
		stream.writeBoolean(bloqueaLimiteCredito);
		stream.writeBoolean(mapaRutasDiario);
		stream.writeInt(getDiasDistribucion());
		stream.writeBoolean(getGpsRequerido());
		stream.writeBoolean(getPuedeCambiarLista());
		stream.writeBoolean(getPuedeCambiarCondicionesPago());
		stream.writeBoolean(getPuedeCambiarCondicionesEntrega());
	}
	
	/**
	 * Writes only the fourteen core values. Every versioned layout starts with exactly these
	 * bytes, which is why deserialize and each deserialize_V method read them first, in this
	 * order.
	 */
	public void serialize(DataOutputStream stream) throws IOException {
		
		// writeInt unboxes the Integer fields, so a null primaryKeyID, empresaID,
		// limite_items_pedidos or diasDistribucion throws NullPointerException and leaves a
		// partial record in the stream.
		stream.writeInt(primaryKeyID);
		stream.writeInt(empresaID);
		// writeUTF stores a two-byte length followed by modified UTF-8, so each string must encode
		// to at most 65535 bytes or UTFDataFormatException is thrown. A null string throws
		// NullPointerException.
		stream.writeUTF(usuario);
		stream.writeUTF(pin);
		stream.writeUTF(nombre);
		stream.writeBoolean(puede_cambiar_precios);
		stream.writeBoolean(puede_hacer_descuentos);
		stream.writeInt(limite_items_pedidos);
		stream.writeLong(fecha_jornada);
		stream.writeBoolean(jornada_iniciada);
		stream.writeBoolean(permCobranzaPedido);
		stream.writeBoolean(bloqueaLimiteCredito);
		stream.writeBoolean(mapaRutasDiario);
		stream.writeInt(getDiasDistribucion());
	}
	
	/**
	 * Chooses the layout from the highest threshold the version meets, checking from the newest
	 * down. For example, version 280 fails the 294 and 290 tests and meets 273, so it writes the
	 * core plus GPS and lista. Version 224 falls through to the else branch and writes the core
	 * alone.
	 */
	public void serialize(int version, DataOutputStream stream) throws IOException {
		
		if(version >= 294)
		{
			// Every branch starts with serialize(stream), so each newer layout is an older one
			// with fields appended, never reordered.
			serialize(stream);
			stream.writeBoolean(getGpsRequerido());
			stream.writeBoolean(getPuedeCambiarLista());
			stream.writeBoolean(getPuedeCambiarCondicionesPago());
			stream.writeBoolean(getPuedeCambiarCondicionesEntrega());
			// Ten empty UTF strings follow. deserialize_V294 reads and discards exactly ten, so
			// any change to this count must be made in both places.
			stream.writeUTF("");
			stream.writeUTF("");
			stream.writeUTF("");
			stream.writeUTF("");
			stream.writeUTF("");
			stream.writeUTF("");
			stream.writeUTF("");
			stream.writeUTF("");
			stream.writeUTF("");
			stream.writeUTF("");
		}
		else if(version >= 290)
		{
			serialize(stream);
			stream.writeBoolean(getGpsRequerido());
			stream.writeBoolean(getPuedeCambiarLista());
			stream.writeBoolean(getPuedeCambiarCondicionesPago());
			stream.writeBoolean(getPuedeCambiarCondicionesEntrega());
		}
		else if(version >= 273)
		{
			serialize(stream);
			stream.writeBoolean(getGpsRequerido());
			stream.writeBoolean(getPuedeCambiarLista());
		}
		else if(version >= 225)
		{
			serialize(stream);
			stream.writeBoolean(getGpsRequerido());
		}
		else
		{
			serialize(stream);
		}
	}
	
	/**
	 * Reads the layout written for versions 225 to 272, the core plus GPS. It also accepts the
	 * core-only layout, because a failed GPS read leaves gpsRequerido false. Lista and both
	 * condiciones flags always come back false. A failure in any core read prints the stack trace
	 * and returns null.
	 */
	public static ObjectMovil deserialize(DataInputStream stream){
		try {
			Integer pPrimaryKeyID 							=	new Integer(stream.readInt());
			Integer pEmpresaID 								=	new Integer(stream.readInt());
			String pUsuario 								=	stream.readUTF();
			String pPIN 									=	stream.readUTF();
			String pNombre 									=	stream.readUTF();
			boolean puede_cambiar_precios 					= 	stream.readBoolean();
			boolean puede_hacer_descuentos 					= 	stream.readBoolean();
			Integer pLimiteItemsPedidos 					=	new Integer(stream.readInt());
			Long pFecJornada 								=	new Long(stream.readLong());
			boolean pJornadaIniciada 						=	stream.readBoolean();
			boolean pPermCobranzaPedido 					=	stream.readBoolean();
			boolean pBloqueaLimCred 						= 	stream.readBoolean();
			boolean pMapaRutasDiario 						= 	stream.readBoolean();
			Integer dias_distribucion						= 	new Integer(stream.readInt());
			boolean pGpsReq									= 	false;
			// At end of stream readBoolean throws EOFException, which is caught here; this is how
			// core-only data ends up with gpsRequerido false.
			try{
				pGpsReq			=	stream.readBoolean();
			}catch(Exception e){
				
			}
			
			return new OperadorMovil(pPrimaryKeyID,	pEmpresaID, pUsuario, pPIN, pNombre, 
					puede_cambiar_precios, puede_hacer_descuentos, pLimiteItemsPedidos, pFecJornada, 
					pJornadaIniciada, pPermCobranzaPedido, pBloqueaLimCred, pMapaRutasDiario, dias_distribucion, pGpsReq, false, false, false);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Reads the layout for versions 273 to 289: the core, GPS and lista, with both condiciones
	 * flags returned as false. Unlike deserialize, a missing GPS or lista byte fails the whole
	 * read and returns null.
	 */
	public static ObjectMovil deserialize_V273(DataInputStream stream){
		try {
			Integer pPrimaryKeyID 							=	new Integer(stream.readInt());
			Integer pEmpresaID 								=	new Integer(stream.readInt());
			String pUsuario 								=	stream.readUTF();
			String pPIN 									=	stream.readUTF();
			String pNombre 									=	stream.readUTF();
			boolean puede_cambiar_precios 					= 	stream.readBoolean();
			boolean puede_hacer_descuentos 					= 	stream.readBoolean();
			Integer pLimiteItemsPedidos 					=	new Integer(stream.readInt());
			Long pFecJornada 								=	new Long(stream.readLong());
			boolean pJornadaIniciada 						=	stream.readBoolean();
			boolean pPermCobranzaPedido 					=	stream.readBoolean();
			boolean pBloqueaLimCred 						= 	stream.readBoolean();
			boolean pMapaRutasDiario 						= 	stream.readBoolean();
			Integer dias_distribucion						= 	new Integer(stream.readInt());
			boolean pGpsReq									= 	stream.readBoolean();
			boolean puedeCambiarLista						= 	stream.readBoolean();
			
			return new OperadorMovil(pPrimaryKeyID,	pEmpresaID, pUsuario, pPIN, pNombre, 
					puede_cambiar_precios, puede_hacer_descuentos, pLimiteItemsPedidos, pFecJornada, 
					pJornadaIniciada, pPermCobranzaPedido, pBloqueaLimCred, pMapaRutasDiario, dias_distribucion, pGpsReq, puedeCambiarLista, false, false);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Reads the layout for versions 290 to 293, the one serializeAll also writes, and fills all
	 * eighteen values.
	 */
	public static ObjectMovil deserialize_V290(DataInputStream stream){
		try {
			Integer pPrimaryKeyID 							=	new Integer(stream.readInt());
			Integer pEmpresaID 								=	new Integer(stream.readInt());
			String pUsuario 								=	stream.readUTF();
			String pPIN 									=	stream.readUTF();
			String pNombre 									=	stream.readUTF();
			boolean puede_cambiar_precios 					= 	stream.readBoolean();
			boolean puede_hacer_descuentos 					= 	stream.readBoolean();
			Integer pLimiteItemsPedidos 					=	new Integer(stream.readInt());
			Long pFecJornada 								=	new Long(stream.readLong());
			boolean pJornadaIniciada 						=	stream.readBoolean();
			boolean pPermCobranzaPedido 					=	stream.readBoolean();
			boolean pBloqueaLimCred 						= 	stream.readBoolean();
			boolean pMapaRutasDiario 						= 	stream.readBoolean();
			Integer dias_distribucion						= 	new Integer(stream.readInt());
			boolean pGpsReq									= 	stream.readBoolean();
			boolean puedeCambiarLista						= 	stream.readBoolean();
			boolean puedeCambiarCondPago					= 	stream.readBoolean();
			boolean puedeCambiarCondEntrega					= 	stream.readBoolean();
			
			return new OperadorMovil(pPrimaryKeyID,	pEmpresaID, pUsuario, pPIN, pNombre, 
					puede_cambiar_precios, puede_hacer_descuentos, pLimiteItemsPedidos, pFecJornada, 
					pJornadaIniciada, pPermCobranzaPedido, pBloqueaLimCred, pMapaRutasDiario, dias_distribucion, pGpsReq, puedeCambiarLista, puedeCambiarCondPago, puedeCambiarCondEntrega);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Reads the layout for version 294 and up: the same eighteen values as deserialize_V290, then
	 * the ten trailing strings. Consuming those strings leaves the stream positioned after this
	 * record.
	 */
	public static ObjectMovil deserialize_V294(DataInputStream stream){
		try {
			Integer pPrimaryKeyID 							=	new Integer(stream.readInt());
			Integer pEmpresaID 								=	new Integer(stream.readInt());
			String pUsuario 								=	stream.readUTF();
			String pPIN 									=	stream.readUTF();
			String pNombre 									=	stream.readUTF();
			boolean puede_cambiar_precios 					= 	stream.readBoolean();
			boolean puede_hacer_descuentos 					= 	stream.readBoolean();
			Integer pLimiteItemsPedidos 					=	new Integer(stream.readInt());
			Long pFecJornada 								=	new Long(stream.readLong());
			boolean pJornadaIniciada 						=	stream.readBoolean();
			boolean pPermCobranzaPedido 					=	stream.readBoolean();
			boolean pBloqueaLimCred 						= 	stream.readBoolean();
			boolean pMapaRutasDiario 						= 	stream.readBoolean();
			Integer dias_distribucion						= 	new Integer(stream.readInt());
			boolean pGpsReq									= 	stream.readBoolean();
			boolean puedeCambiarLista						= 	stream.readBoolean();
			boolean puedeCambiarCondPago					= 	stream.readBoolean();
			boolean puedeCambiarCondEntrega					= 	stream.readBoolean();
			// Se leen y descartan diez campos de texto adicionales
			stream.readUTF();
			stream.readUTF();
			stream.readUTF();
			stream.readUTF();
			stream.readUTF();
			stream.readUTF();
			stream.readUTF();
			stream.readUTF();
			stream.readUTF();
			stream.readUTF();
			
			return new OperadorMovil(pPrimaryKeyID,	pEmpresaID, pUsuario, pPIN, pNombre, 
					puede_cambiar_precios, puede_hacer_descuentos, pLimiteItemsPedidos, pFecJornada, 
					pJornadaIniciada, pPermCobranzaPedido, pBloqueaLimCred, pMapaRutasDiario, dias_distribucion, pGpsReq, puedeCambiarLista, puedeCambiarCondPago, puedeCambiarCondEntrega);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Integer getDiasDistribucion() {
		return diasDistribucion;
	}

	public void setDiasDistribucion(Integer diasDistribucion) {
		this.diasDistribucion = diasDistribucion;
	}

	public boolean getGpsRequerido() {
		return gpsRequerido;
	}

	public void setGpsRequerido(boolean gpsRequerido) {
		this.gpsRequerido = gpsRequerido;
	}

	public boolean getPuedeCambiarLista() {
		return puede_cambiar_lista;
	}

	public void setPuedeCambiarLista(boolean value) {
		puede_cambiar_lista = value;
	}

	public boolean getPuedeCambiarCondicionesPago() {
		return puede_cambiar_condiciones_pago;
	}
	public boolean getPuedeCambiarCondicionesEntrega() {
		return puede_cambiar_condiciones_entrega;
	}
	
	public void setPuedeCambiarCondicionesPago(boolean value) {
		puede_cambiar_condiciones_pago = value;
	}
	public void setPuedeCambiarCondicionesEntrega(boolean value) {
		puede_cambiar_condiciones_entrega = value;
	}
}
