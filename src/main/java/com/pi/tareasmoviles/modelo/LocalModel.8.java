package com.pi.tareasmoviles.modelo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;

/**
 * SQLite helper for the local order, item, client and operator tables. Each method opens the
 * database, runs its query and closes it again before returning.
 */
public class LocalModel extends SQLiteOpenHelper implements ILocalModel{

	// TABLAS
	public static final String PedidoMovil = "PedidoMovil";
	public static final String ItemPedidoMovil = "ItemPedidoMovil";
	public static final String OperadorMovil = "OperadorMovil";
	private SQLiteDatabase baseDatos = null;
	
	/**
	 * Every method overwrites this field, so it holds only the most recent statement.
	 */
	String SQL = "";
	

	@Override
	public PedidoMovil getPedido(int pedidoId) {
		
		PedidoMovil p = new PedidoMovil();
		
		openDatabase();
		
		SQL = "SELECT * FROM PedidoMovil where primaryKey="+pedidoId;
		
		Cursor cur = baseDatos.rawQuery(SQL , null);
		D.L("getPedido SQL: "+SQL);	
		// An empty result returns null, and the PedidoMovil built above is discarded.
		if (cur.moveToPosition(0)) {
			p.setPrimaryKey(cur.getInt(cur.getColumnIndexOrThrow("primaryKey")));
			int primaryKeyServidor = cur.getInt(cur.getColumnIndexOrThrow("primaryKeyServidor"));
			// Both a stored 0 and a NULL primaryKeyServidor come back from getInt as 0, so either
			// one means the order has no server key yet and the field is set to null.
			if (primaryKeyServidor == 0) {
				p.setPrimaryKeyServidor(null);
			} else {
				p.setPrimaryKeyServidor(primaryKeyServidor);
			}
			p.setDomicilioClienteID(cur.getInt(cur.getColumnIndexOrThrow("domicilioClienteID")));
			// recordIdCliente is filled from the domicilioClienteID column too, so both fields
			// always hold the same value. That value is what getClientePorRecordId filters
			// Clientes on.
			p.setRecordIdCliente(cur.getInt(cur.getColumnIndexOrThrow("domicilioClienteID")));
			p.setPreventistaID(cur.getInt(cur.getColumnIndexOrThrow("operadorID")));
			p.setDomicilioDespacho(cur.getString(cur.getColumnIndexOrThrow("domicilioDespacho")));
			p.setTotalCobrado(cur.getDouble(cur.getColumnIndexOrThrow("totalCobrado")));
			p.setRecibo(cur.getString(cur.getColumnIndexOrThrow("recibo")));
			p.setDescuento(cur.getDouble(cur.getColumnIndexOrThrow("descuento")));
			p.setFechaPedido(cur.getLong(cur.getColumnIndexOrThrow("fechaPedido")));
			p.setFechaAltaMovil(cur.getLong(cur.getColumnIndexOrThrow("fechaAltaMovil")));
			p.setConObservaciones(getBoolean(cur.getString(cur.getColumnIndexOrThrow("con_observaciones"))));
			p.setObservaciones(cur.getString(cur.getColumnIndexOrThrow("observaciones")));
			p.setIntentoEnvio(getBoolean(cur.getString(cur.getColumnIndexOrThrow("intento_envio"))));
			p.setTipoComprobanteID(cur.getInt(cur.getColumnIndexOrThrow("tipoComprobanteID")));
			
			// The optional columns are checked with isNull first. Reading a NULL with getDouble or
			// getInt would give 0, and that can't be told apart from a real 0. When a column is
			// NULL its setter is skipped and the object keeps its default.
			if(!cur.isNull(cur.getColumnIndexOrThrow("latitud"))) {
				p.setLatitud(cur.getDouble(cur.getColumnIndexOrThrow("latitud")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("longitud"))) {
				p.setLongitud(cur.getDouble(cur.getColumnIndexOrThrow("longitud")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("fechaGps"))) {
				p.setFechaGps(cur.getLong(cur.getColumnIndexOrThrow("fechaGps")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("accuracyGps"))) {
				p.setAccuracyGps(cur.getDouble(cur.getColumnIndexOrThrow("accuracyGps")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("distanciaCliente"))) {
				p.setDistanciaCliente(cur.getInt(cur.getColumnIndexOrThrow("distanciaCliente")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("providerGps"))) {
				p.setProviderGps(cur.getString(cur.getColumnIndexOrThrow("providerGps")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("latitudCliente"))) {
				p.setLatitudCliente(cur.getDouble(cur.getColumnIndexOrThrow("latitudCliente")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("longitudCliente"))) {
				p.setLongitudCliente(cur.getDouble(cur.getColumnIndexOrThrow("longitudCliente")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("listaPrecios"))) {
				p.setListaPrecios(cur.getInt(cur.getColumnIndexOrThrow("listaPrecios")));
			}
			
			if(!cur.isNull(cur.getColumnIndexOrThrow("modoPagoID"))) {
				p.setModoPago(cur.getString(cur.getColumnIndexOrThrow("modoPagoID")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("condicionPagoID"))) {
				p.setCondicionPago(cur.getString(cur.getColumnIndexOrThrow("condicionPagoID")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("modoEntregaID"))) {
				p.setModoEntrega(cur.getString(cur.getColumnIndexOrThrow("modoEntregaID")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("condicionEntregaID"))) {
				p.setCondicionEntrega(cur.getString(cur.getColumnIndexOrThrow("condicionEntregaID")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("cargoEntregaID"))) {
				p.setCargoEntrega(cur.getString(cur.getColumnIndexOrThrow("cargoEntregaID")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("transporteID"))) {
				p.setTransporte(cur.getString(cur.getColumnIndexOrThrow("transporteID")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("motivoNoCompraID"))) {
				p.setMotivoNoCompra(cur.getString(cur.getColumnIndexOrThrow("motivoNoCompraID")));
			}
			

			// Items are linked by the order's local primaryKey, which is the value this method was
			// called with.
			SQL= "SELECT * FROM " + ItemPedidoMovil +
					" WHERE pedidoID = "+pedidoId+" ORDER BY primaryKey";
			D.L(SQL);
			Cursor cur2 = baseDatos.rawQuery(SQL , null);
			
			ItemPedidoMovil i;
			while (cur2.moveToNext()) {
				i = new ItemPedidoMovil();
				i.setPrimaryKey(cur2.getInt(cur2.getColumnIndexOrThrow("primaryKey")));
				// pedidoID is taken from the loaded order rather than from the item row. That is
				// the same value the query filtered on.
				i.setPedidoID(p.getPrimaryKey());
				i.setItemID(cur2.getInt(cur2.getColumnIndexOrThrow("itemID")));
				i.setCantidad(cur2.getInt(cur2.getColumnIndexOrThrow("cantidad")));
				i.setFraccion(cur2.getDouble(cur2.getColumnIndexOrThrow("fraccion")));
				i.setPrecio(cur2.getDouble(cur2.getColumnIndexOrThrow("precio")));
				i.setDescuento(cur2.getDouble(cur2.getColumnIndexOrThrow("descuento")));
				i.setPrecioTotal(cur2.getDouble(cur2.getColumnIndexOrThrow("precioTotal")));
				i.setObservacion(cur2.getString(cur2.getColumnIndexOrThrow("observacion")));
				i.setDetalle(cur2.getString(cur2.getColumnIndexOrThrow("detalle")));
				i.setListaPrecios(cur2.getInt(cur2.getColumnIndexOrThrow("listaPrecios")));
				
				p.addItemPedido(i);

			}
			closeDatabase();
			cur2.close();
			
			cur.close();
			return p;			
		}
		
		closeDatabase();
		cur.close();
		return null;
	}
	
	public PedidoMovil getPedidoPorPrimaryKeyServidor(int pedidoId) {
		
		PedidoMovil p = new PedidoMovil();
		
		openDatabase();
		
		// The "=" comparison never matches NULL, so orders without a server key are only found if
		// the column stores 0. Passing 0 then finds those rows, and only the first of several
		// matches is used.
		SQL = "SELECT * FROM PedidoMovil where primaryKeyServidor="+pedidoId;
		
		Cursor cur = baseDatos.rawQuery(SQL , null);
		D.L("getPedido SQL: "+SQL);	
		if (cur.moveToPosition(0)) {
			
			p.setPrimaryKey(cur.getInt(cur.getColumnIndexOrThrow("primaryKey")));
			int primaryKeyServidor = cur.getInt(cur.getColumnIndexOrThrow("primaryKeyServidor"));
			if (primaryKeyServidor == 0) {
				p.setPrimaryKeyServidor(null);
			} else {
				p.setPrimaryKeyServidor(primaryKeyServidor);
			}
			p.setDomicilioClienteID(cur.getInt(cur.getColumnIndexOrThrow("domicilioClienteID")));
			p.setRecordIdCliente(cur.getInt(cur.getColumnIndexOrThrow("domicilioClienteID")));
			p.setPreventistaID(cur.getInt(cur.getColumnIndexOrThrow("operadorID")));
			p.setDomicilioDespacho(cur.getString(cur.getColumnIndexOrThrow("domicilioDespacho")));
			p.setTotalCobrado(cur.getDouble(cur.getColumnIndexOrThrow("totalCobrado")));
			p.setRecibo(cur.getString(cur.getColumnIndexOrThrow("recibo")));
			p.setDescuento(cur.getDouble(cur.getColumnIndexOrThrow("descuento")));
			p.setFechaPedido(cur.getLong(cur.getColumnIndexOrThrow("fechaPedido")));
			p.setFechaAltaMovil(cur.getLong(cur.getColumnIndexOrThrow("fechaAltaMovil")));
			p.setConObservaciones(getBoolean(cur.getString(cur.getColumnIndexOrThrow("con_observaciones"))));
			p.setObservaciones(cur.getString(cur.getColumnIndexOrThrow("observaciones")));
			p.setIntentoEnvio(getBoolean(cur.getString(cur.getColumnIndexOrThrow("intento_envio"))));
			p.setTipoComprobanteID(cur.getInt(cur.getColumnIndexOrThrow("tipoComprobanteID")));
			if(!cur.isNull(cur.getColumnIndexOrThrow("latitud"))) {
				p.setLatitud(cur.getDouble(cur.getColumnIndexOrThrow("latitud")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("longitud"))) {
				p.setLongitud(cur.getDouble(cur.getColumnIndexOrThrow("longitud")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("fechaGps"))) {
				p.setFechaGps(cur.getLong(cur.getColumnIndexOrThrow("fechaGps")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("accuracyGps"))) {
				p.setAccuracyGps(cur.getDouble(cur.getColumnIndexOrThrow("accuracyGps")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("distanciaCliente"))) {
				p.setDistanciaCliente(cur.getInt(cur.getColumnIndexOrThrow("distanciaCliente")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("providerGps"))) {
				p.setProviderGps(cur.getString(cur.getColumnIndexOrThrow("providerGps")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("latitudCliente"))) {
				p.setLatitudCliente(cur.getDouble(cur.getColumnIndexOrThrow("latitudCliente")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("longitudCliente"))) {
				p.setLongitudCliente(cur.getDouble(cur.getColumnIndexOrThrow("longitudCliente")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("listaPrecios"))) {
				p.setListaPrecios(cur.getInt(cur.getColumnIndexOrThrow("listaPrecios")));
			}
			
			if(!cur.isNull(cur.getColumnIndexOrThrow("modoPagoID"))) {
				p.setModoPago(cur.getString(cur.getColumnIndexOrThrow("modoPagoID")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("condicionPagoID"))) {
				p.setCondicionPago(cur.getString(cur.getColumnIndexOrThrow("condicionPagoID")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("modoEntregaID"))) {
				p.setModoEntrega(cur.getString(cur.getColumnIndexOrThrow("modoEntregaID")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("condicionEntregaID"))) {
				p.setCondicionEntrega(cur.getString(cur.getColumnIndexOrThrow("condicionEntregaID")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("cargoEntregaID"))) {
				p.setCargoEntrega(cur.getString(cur.getColumnIndexOrThrow("cargoEntregaID")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("transporteID"))) {
				p.setTransporte(cur.getString(cur.getColumnIndexOrThrow("transporteID")));
			}
			if(!cur.isNull(cur.getColumnIndexOrThrow("motivoNoCompraID"))) {
				p.setMotivoNoCompra(cur.getString(cur.getColumnIndexOrThrow("motivoNoCompraID")));
			}
			

			// los items referencian la clave local del pedido
			SQL= "SELECT * FROM " + ItemPedidoMovil +
					" WHERE pedidoID = "+p.getPrimaryKey()+" ORDER BY primaryKey";
			D.L(SQL);
			Cursor cur2 = baseDatos.rawQuery(SQL , null);
			
			ItemPedidoMovil i;
			while (cur2.moveToNext()) {
				i = new ItemPedidoMovil();
				i.setPrimaryKey(cur2.getInt(cur2.getColumnIndexOrThrow("primaryKey")));
				i.setPedidoID(p.getPrimaryKey());
				i.setItemID(cur2.getInt(cur2.getColumnIndexOrThrow("itemID")));
				i.setCantidad(cur2.getInt(cur2.getColumnIndexOrThrow("cantidad")));
				i.setFraccion(cur2.getDouble(cur2.getColumnIndexOrThrow("fraccion")));
				i.setPrecio(cur2.getDouble(cur2.getColumnIndexOrThrow("precio")));
				i.setDescuento(cur2.getDouble(cur2.getColumnIndexOrThrow("descuento")));
				i.setPrecioTotal(cur2.getDouble(cur2.getColumnIndexOrThrow("precioTotal")));
				i.setObservacion(cur2.getString(cur2.getColumnIndexOrThrow("observacion")));
				i.setDetalle(cur2.getString(cur2.getColumnIndexOrThrow("detalle")));
				i.setListaPrecios(cur2.getInt(cur2.getColumnIndexOrThrow("listaPrecios")));
				
				p.addItemPedido(i);

			}
			closeDatabase();
			cur2.close();
			
			cur.close();
			return p;			
		}
		
		closeDatabase();
		cur.close();
		return null;
	}
	
	@Override
	public ClienteMovil getClientePorRecordId(int recordId) throws ApplicationException {
		openDatabase();
		// Only the first row is used, so if several clients share a domicilioClienteID, the one
		// with the lowest orden wins. With no match, c stays null.
		SQL = "SELECT * FROM Clientes where domicilioClienteID = " + recordId;
		SQL += " order by orden";
		ClienteMovil c = null;
		
		Cursor cur = baseDatos.rawQuery(SQL, null);
		if (cur.moveToFirst()) {
				c = new ClienteMovil();
				// Clientes columns are read by position from SELECT *, so these indexes follow the
				// table's column order. Adding or reordering a column shifts every later field.
				c.setPrimaryKey(cur.getInt(0));
				c.setClienteID(cur.getInt(1));
				c.setCodigoGestion(cur.getString(2));
				c.setCuit(cur.getString(3));
				c.setZonaID(cur.getInt(4));
				c.setFormaPago(cur.getString(5));
				c.setNombre(cur.getString(6));
				c.setDomicilio(cur.getString(7));
				c.setLocalidad(cur.getString(8));
				c.setTelefono(cur.getString(9));
				c.setTelefonoCel(cur.getString(10));
				c.setDescuento(cur.getDouble(11));
				c.setSaldo(cur.getDouble(12));
				c.setCredito(cur.getDouble(13));
				c.setListaPrecios(cur.getInt(14));
				c.setSaldosActualizados(getBoolean(cur.getString(15)));
				c.setOrden(cur.getInt(16));
				c.setCategoriaClienteID(cur.getInt(17));
				c.setObservaciones(cur.getString(18));
				c.setComprobanteID(cur.getInt(19));
				// Unlike the order coordinates, these are read without a NULL check, so a missing
				// latitude or longitude becomes 0.0.
				c.setLatitud(cur.getDouble(20));
				c.setLongitud(cur.getDouble(21));
				c.setModoPago(cur.getString(22));
				c.setCondicionPago(cur.getString(23));
				c.setModoEntrega(cur.getString(24));
				c.setCondicionEntrega(cur.getString(25));
				c.setCargoEntrega(cur.getString(26));
				c.setTransporte(cur.getString(27));
		}
		closeDatabase();
		cur.close();
		return c;
	}	

	
	
	@Override
	public OperadorMovil getOperador() throws ApplicationException {
		
		OperadorMovil o = new OperadorMovil();
		openDatabase();
		
		SQL = "SELECT * FROM "+ OperadorMovil;
		// SQL only records the text; the query runs the literal passed to rawQuery. Any change
		// must be made in both places.
		Cursor cur = baseDatos.rawQuery("SELECT * FROM "+ OperadorMovil, null);
		
		if (cur.moveToFirst()){
			// OperadorMovil is read by column position and only its first row is used. An empty
			// table returns null.
			o.setPrimaryKeyID(cur.getInt(0));
			o.setEmpresaID(cur.getInt(1));
			o.setUsuario(cur.getString(2));
			o.setPin(cur.getString(3));
			o.setNombre(cur.getString(4));
			o.setPuedeCambiarPrecios(getBoolean(cur.getString(5)));
			o.setPuedeHacerDescuentos(getBoolean(cur.getString(6)));
			o.setLimiteItemsPedidos(cur.getInt(7));
			
			// fechaJornada must be stored as numeric text. A NULL or any other text makes
			// Long.valueOf throw NumberFormatException.
			o.setFechaJornada(Long.valueOf(cur.getString(8)));
			o.setJornadaIniciada(getBoolean(cur.getString(9)));
			o.setPermCobranzaPedido(getBoolean(cur.getString(10)));
			o.setBloqueaLimiteCredito(getBoolean(cur.getString(11)));
			o.setMapaRutasDiario(getBoolean(cur.getString(12)));
			o.setDiasDistribucion(cur.getInt(13));
			o.setGpsRequerido(getBoolean(cur.getString(14)));
			o.setPuedeCambiarLista(getBoolean(cur.getString(15)));
			o.setPuedeCambiarCondicionesPago(getBoolean(cur.getString(16)));
			o.setPuedeCambiarCondicionesEntrega(getBoolean(cur.getString(17)));
		} else {
			closeDatabase();
			cur.close();
			return null;
		} 	
		closeDatabase();
		cur.close();
		return o;
	}	
	

	/**
	 * This returns the next item key as MAX(primaryKey) + 1. For example, a largest key of 41
	 * gives 42. On an empty table MAX returns one row holding NULL, getInt reads it as 0, and the
	 * result is 1. The number isn't reserved, so two calls before an insert return the same value.
	 */
	public int getProximoIDItemPedido() {
		int returnValue = 1;
		Cursor cur = null;
		openDatabase();
		
		try {
			SQL = "SELECT MAX(primaryKey) FROM "+ ItemPedidoMovil;
			cur = baseDatos.rawQuery("SELECT MAX(primaryKey) FROM "+ ItemPedidoMovil, null);
			if (cur.getCount() > 0 ) {
				cur.moveToFirst();
				int max = cur.getInt(0);
				max++;
				returnValue = max;
			}
			
		} catch (Exception e) {
		} finally {
			closeDatabase();
			cur.close();
		}

		return returnValue;
	}
	
	
	
	
	@Override
	public int getCantidadRegistros(String tabla) {
		openDatabase();
		// tabla is concatenated into the statement, so it must be a plain table name such as
		// PedidoMovil. Every row is fetched just to be counted.
		SQL = "SELECT * FROM "+tabla;
		Cursor cur = baseDatos.rawQuery(SQL , null);		
		int cantidad = cur.getCount();
		
		closeDatabase();
		cur.close();
		return cantidad;
	}
	public int getCantidadPedidos() {
		openDatabase();
		// Only rows with historico exactly 0 are counted here and only 1 in the historic count. A
		// NULL or any other value is counted by neither.
		SQL = "SELECT * FROM PedidoMovil where historico = 0";
		Cursor cur = baseDatos.rawQuery("SELECT * FROM PedidoMovil where historico = 0" , null);		
		int cantidad = cur.getCount();
		
		closeDatabase();
		cur.close();
		return cantidad;
	}
	
	public int getCantidadPedidosHistoricos() {
		openDatabase();
		SQL = "SELECT * FROM PedidoMovil where historico = 1";
		Cursor cur = baseDatos.rawQuery("SELECT * FROM PedidoMovil where historico = 1" , null);		
		int cantidad = cur.getCount();
		
		closeDatabase();
		cur.close();
		return cantidad;
	}
	
	public int getCantidadOperaciones() {
		openDatabase();
		SQL = "SELECT * FROM Operaciones where historico = 0";
		Cursor cur = baseDatos.rawQuery("SELECT * FROM Operaciones where historico = 0" , null);		
		int cantidad = cur.getCount();
		
		closeDatabase();
		cur.close();
		return cantidad;
	}

	public int getCantidadOperacionesHistoricos() {
		openDatabase();
		SQL = "SELECT * FROM Operaciones where historico = 1";
		Cursor cur = baseDatos.rawQuery("SELECT * FROM Operaciones where historico = 1" , null);		
		int cantidad = cur.getCount();
		
		closeDatabase();
		cur.close();
		return cantidad;
	}
	

	@Override
	public boolean getBoolean(String value) {
		if (value == null) {
			return false;
		} else if (value.equals("1")) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	@Override
	public void deleteAllCategorias() {
		openDatabase();
		SQL = "DELETE FROM CategoriasClientes";
		baseDatos.execSQL(SQL);
		
		closeDatabase();
	}  
	

	@Override
	public void deleteAllClientes() {
		openDatabase();
		SQL = "DELETE FROM Clientes";
		baseDatos.execSQL("DELETE FROM Clientes");
		closeDatabase();
	}

	@Override
	public void deleteAllItems() {
		openDatabase();
		SQL = "DELETE FROM ItemMovil";
		baseDatos.execSQL("DELETE FROM ItemMovil");
		closeDatabase();
	}


	@Override
	public void deleteAllPedidos() {
		// Deleting the orders also clears Operaciones in the same open/close.
		openDatabase();
		SQL = "DELETE FROM PedidoMovil";
		baseDatos.execSQL("DELETE FROM PedidoMovil");
		
		SQL = "DELETE FROM Operaciones";
		baseDatos.execSQL("DELETE FROM Operaciones");
		closeDatabase();
	}
}
