package com.pi.tareasmoviles.modelo;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.AccionFacturacionMovil;
import com.pi.tareasmoviles.vo.BancoMovil;
import com.pi.tareasmoviles.vo.ChequeMovil;
import com.pi.tareasmoviles.vo.ObjectMovil;
import com.pi.tareasmoviles.vo.ObjectsMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PagoComprobanteMovil;
import com.pi.tareasmoviles.vo.PagoMovil;

public class LocalModel extends SQLiteOpenHelper implements ILocalModel {

	
	String SQL = "";
	public static final String PagoMovil = "PagoMovil";
	public static final String ChequeMovil = "ChequeMovil";
	public static final String BancoMovil = "BancoMovil";
	public static final String PagoComprobanteMovil = "PagoComprobanteMovil";
	private SQLiteDatabase baseDatos;

	public PagoMovil getPago(long primary) {
		
		PagoMovil pagoMovil = new PagoMovil();
		ObjectsMovil listaCheques = new ObjectsMovil();
		ObjectsMovil listaComprobantes = new ObjectsMovil();
		openDatabase();
		SQL = "SELECT * FROM PagoMovil where primaryKey=" + primary;
		Cursor c = baseDatos.rawQuery(SQL, null);
		D.L("getPedido SQL: " + SQL);
		if (c.moveToPosition(0)) {	
			pagoMovil.setId(c.getLong(c.getColumnIndexOrThrow("primaryKey")));
			long id_servidor_auxiliar = c.getLong(c.getColumnIndexOrThrow("id_servidor"));
			// 0 means the payment has no server id yet
			if (id_servidor_auxiliar == 0) {
				pagoMovil.setIdServidor(null);
			} else {
				pagoMovil.setIdServidor(id_servidor_auxiliar);
			}
			if (!c.isNull(c.getColumnIndexOrThrow("fecha"))) {
				pagoMovil.setFecha(c.getLong(c.getColumnIndexOrThrow("fecha")));						
			}				

			if (!c.isNull(c.getColumnIndexOrThrow("fechaAltaMovil"))) {
				pagoMovil.setFechaAltaMovil(c.getLong(c.getColumnIndexOrThrow("fechaAltaMovil")));
			}
			
			if (!c.isNull(c.getColumnIndexOrThrow("totalEfectivo"))) {
				pagoMovil.setTotalEfectivo(c.getString(c.getColumnIndexOrThrow("totalEfectivo")));				
			}

			if (!c.isNull(c.getColumnIndexOrThrow("totalCheque"))) {
				pagoMovil.setTotalCheque(c.getString(c.getColumnIndexOrThrow("totalCheque")));				
			}

			if (!c.isNull(c.getColumnIndexOrThrow("total"))) {
				pagoMovil.setTotal(c.getString(c.getColumnIndexOrThrow("total")));				
			}
			
			if (!c.isNull(c.getColumnIndexOrThrow("recibo"))) {
				pagoMovil.setRecibo(c.getString(c.getColumnIndexOrThrow("recibo")));					
			}
			
			if (!c.isNull(c.getColumnIndexOrThrow("observaciones"))) {
				pagoMovil.setObservaciones(c.getString(c.getColumnIndexOrThrow("observaciones")));				
			}

			if (!c.isNull(c.getColumnIndexOrThrow("cobrador"))) {
				pagoMovil.setCobrador(c.getInt(c.getColumnIndexOrThrow("cobrador")));
			}

			if (!c.isNull(c.getColumnIndexOrThrow("cliente"))) {
				pagoMovil.setCliente(c.getInt(c.getColumnIndexOrThrow("cliente")));
			}

			if (!c.isNull(c.getColumnIndexOrThrow("intento_envio"))) {
				pagoMovil.setIntentoEnvio(getBoolean(c.getString(c.getColumnIndexOrThrow("intento_envio"))));
			}

			if (!c.isNull(c.getColumnIndexOrThrow("domicilioClienteID"))) {
				pagoMovil.setDomicilioClienteID(c.getInt(c.getColumnIndexOrThrow("domicilioClienteID")));
			}

			if (!c.isNull(c.getColumnIndexOrThrow("latitud"))) {
				pagoMovil.setLatitud(c.getDouble(c.getColumnIndexOrThrow("latitud")));
			}

			if (!c.isNull(c.getColumnIndexOrThrow("longitud"))) {
				pagoMovil.setLongitud(c.getDouble(c.getColumnIndexOrThrow("longitud")));
			}

			if (!c.isNull(c.getColumnIndexOrThrow("fechaGps"))) {
				pagoMovil.setFechaGps(c.getLong(c.getColumnIndexOrThrow("fechaGps")));
			}

			if (!c.isNull(c.getColumnIndexOrThrow("accuracyGps"))) {
				pagoMovil.setAccuracyGps(c.getDouble(c.getColumnIndexOrThrow("accuracyGps")));
			}

			if (!c.isNull(c.getColumnIndexOrThrow("distanciaCliente"))) {
				pagoMovil.setDistanciaCliente(c.getInt(c.getColumnIndexOrThrow("distanciaCliente")));
			}

			if (!c.isNull(c.getColumnIndexOrThrow("providerGps"))) {
				pagoMovil.setProviderGps(c.getString(c.getColumnIndexOrThrow("providerGps")));
			}

			if (!c.isNull(c.getColumnIndexOrThrow("latitudCliente"))) {
				pagoMovil.setLatitudCliente(c.getDouble(c.getColumnIndexOrThrow("latitudCliente")));
			}

			if (!c.isNull(c.getColumnIndexOrThrow("longitudCliente"))) {
				pagoMovil.setLongitudCliente(c.getDouble(c.getColumnIndexOrThrow("longitudCliente")));
			}
			SQL = "SELECT * FROM ChequeMovil WHERE pago = " + primary + " ORDER BY id";
			D.L(SQL);
			Cursor cur1 = baseDatos.rawQuery(SQL, null);
			while (cur1.moveToNext()){
				ChequeMovil chequemovil = new ChequeMovil();
				chequemovil.setId(cur1.getInt(cur1.getColumnIndexOrThrow("id")));
				chequemovil.setPago(cur1.getLong(cur1.getColumnIndexOrThrow("pago")));
				chequemovil.setBanco(cur1.getString(cur1.getColumnIndexOrThrow("banco")));
				chequemovil.setSucursal(cur1.getString(cur1.getColumnIndexOrThrow("sucursal")));
				chequemovil.setNumeroCheque(cur1.getString(cur1.getColumnIndexOrThrow("numeroCheque")));
				chequemovil.setFechaRecepcion(cur1.getLong(cur1.getColumnIndexOrThrow("fechaRecepcion")));
				chequemovil.setFechaEfectivo(cur1.getLong(cur1.getColumnIndexOrThrow("fechaEfectivo")));
				chequemovil.setImporte(cur1.getString(cur1.getColumnIndexOrThrow("importe")));
				listaCheques.addObject(chequemovil);
			}
			pagoMovil.setChequeList(listaCheques);
			
			SQL = "SELECT * FROM PagoComprobanteMovil WHERE pago = " + primary + " ORDER BY id";
			D.L(SQL);
			Cursor curComprobante = baseDatos.rawQuery(SQL, null);
			while (curComprobante.moveToNext()){
				PagoComprobanteMovil pagocomprobante = new PagoComprobanteMovil();
				pagocomprobante.setId(curComprobante.getInt(curComprobante.getColumnIndexOrThrow("id")));
				pagocomprobante.setImporte(curComprobante.getString(curComprobante.getColumnIndexOrThrow("importe")));
				pagocomprobante.setComprobante(curComprobante.getInt(curComprobante.getColumnIndexOrThrow("comprobante")));
				pagocomprobante.setPago(curComprobante.getLong(curComprobante.getColumnIndexOrThrow("pago")));
				listaComprobantes.addObject(pagocomprobante);
			}
			pagoMovil.setPagocomprobanteList(listaComprobantes);
			closeDatabase();
			cur1.close();
			curComprobante.close();
			c.close();
			return pagoMovil;
		} else {
			closeDatabase();
			c.close();
			return null;
		}
	}
	
	public void deletePago(int primary) {
		D.L("Delete Pago !!!");
		openDatabase();
		SQL = "DELETE FROM ChequeMovil where pago = " + primary;
		baseDatos.execSQL(SQL);
		SQL = "DELETE FROM PagoComprobanteMovil where pago = " + primary;
		baseDatos.execSQL(SQL);
		SQL = "DELETE FROM PagoMovil where primaryKey = " + primary;
		baseDatos.execSQL(SQL);
		closeDatabase();
		deleteOperaciones(primary, 1);
	}

	public int getProximoIDOperacion() {
		int _id = 1;
		openDatabase();
		Cursor c = null;
		try {
			SQL = "SELECT MAX(primaryKey) FROM Operaciones";
			c = baseDatos.rawQuery(SQL, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				_id = c.getInt(0) + 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
			c.close();
		}
		return _id;
	}



	@Override
	public void storePago(PagoMovil pago) {
		openDatabase();
		Cursor c = null;
		try {
			long id_pago = 0;
			if (pago.getIdServidor() != null ) {
				id_pago = pago.getIdServidor();
			}			
			openDatabase();
			SQL = "SELECT * FROM PagoMovil where primaryKey=" + pago.getId();
			c = baseDatos.rawQuery(SQL, null);
			if (c.getCount() > 0) {	
				SQL = "UPDATE PagoMovil SET id_servidor = "+ id_pago +","
											+ "fecha = "+ (pago.getFecha() == null? "null" : pago.getFecha()) +","
											+ "cobrador = "+ pago.getCobrador() +","
											+ "totalEfectivo = "+ (pago.getTotalEfectivo() == null?"null" :"'" + pago.getTotalEfectivo() + "'") +","
											+ "totalCheque = "+ (pago.getTotalCheque() == null?"null" :"'" + pago.getTotalCheque() + "'") +","
											+ "total = "+ (pago.getTotal() == null?"null" :"'" + pago.getTotal() + "'") +","
											+ "cliente = "+ pago.getCliente() +","
											+ "domicilioClienteID = "+ pago.getDomicilioClienteID() +","
											+ "recibo = "+ (pago.getRecibo() == null?"null" : DatabaseUtils.sqlEscapeString(pago.getRecibo())) +","
											+ "observaciones = "+ (pago.getObservaciones() == null?"null" : DatabaseUtils.sqlEscapeString(pago.getObservaciones())) +","
											+ "fechaAltaMovil = '"+ pago.getFechaAltaMovil() +"',"
											+ "intento_envio = '"+ getValorBoolean(pago.getIntentoEnvio()) +"'"
									+" WHERE primaryKey = "+ pago.getId();
			} else {
				SQL = "INSERT into PagoMovil( primaryKey, id_servidor, fecha, cobrador, totalEfectivo, totalCheque, total, "
						+ "cliente, domicilioClienteID, recibo, observaciones, fechaAltaMovil, intento_envio, latitud,longitud,fechaGps,accuracyGps,distanciaCliente,providerGps,latitudCliente,longitudCliente) values ("
						+pago.getId()
						+","+ id_pago 
						+","+ (pago.getFecha() == null? "null" : pago.getFecha())
						+","+ pago.getCobrador() 
						+","+ (pago.getTotalEfectivo() == null?"null" :"'" + pago.getTotalEfectivo() + "'")
						+","+ (pago.getTotalCheque() == null?"null" :"'" + pago.getTotalCheque() + "'") 
						+","+ (pago.getTotal() == null?"null" :"'" + pago.getTotal() + "'")
						+","+ pago.getCliente() 
						+","+ pago.getDomicilioClienteID() 
						+","+ (pago.getRecibo() == null?"null" : DatabaseUtils.sqlEscapeString(pago.getRecibo()))
						+","+ (pago.getObservaciones() == null?"null" : DatabaseUtils.sqlEscapeString(pago.getObservaciones()))
						+",'"+ pago.getFechaAltaMovil() + "'"
						+",'"+ getValorBoolean(pago.getIntentoEnvio()) + "'"
						+","+ pago.getLatitud()
						+","+ pago.getLongitud()
						+","+ pago.getFechaGps()
						+","+ pago.getAccuracyGps()
						+","+ pago.getDistanciaCliente()
						+","+ DatabaseUtils.sqlEscapeString(String.valueOf(pago.getProviderGps()))
						+","+ pago.getLatitudCliente()
						+","+ pago.getLongitudCliente() + ")";
			}
			baseDatos.execSQL(SQL);			
			D.L("storePago: "+ SQL);

			SQL = "DELETE FROM ChequeMovil where pago = " + pago.getId();
			baseDatos.execSQL(SQL);

			SQL = "DELETE FROM PagoComprobanteMovil where pago = " + pago.getId();
			baseDatos.execSQL(SQL);
			
			
			for ( Object objmovil:pago.getPagocomprobanteList().getArrayObject()) {
				PagoComprobanteMovil pcomprobanteMovil = (PagoComprobanteMovil) objmovil;
				SQL = "INSERT into PagoComprobanteMovil(id, importe, pago, comprobante) values ("
						+ pcomprobanteMovil.getId() 
						+ "," + pcomprobanteMovil.getImporte() 
						+ ", " + pago.getId()  
						+ ", " + pcomprobanteMovil.getComprobante() + ")" ;
				baseDatos.execSQL(SQL); 
				D.L("storeCheque: "+ SQL);
			}
			
			
			for ( Object objmovil:pago.getChequeList().getArrayObject()) {
				ChequeMovil chequeMovil = (ChequeMovil) objmovil;
				SQL = "INSERT into ChequeMovil(id , banco , sucursal , numeroCheque, fechaRecepcion, fechaEfectivo, importe, pago) values ("
						+ chequeMovil.getId() 
						+ "," + DatabaseUtils.sqlEscapeString(String.valueOf(chequeMovil.getBanco()))
						+ ", " + DatabaseUtils.sqlEscapeString(String.valueOf(chequeMovil.getSucursal()))
						+ ", " + DatabaseUtils.sqlEscapeString(String.valueOf(chequeMovil.getNumeroCheque()))
						+ ", " + chequeMovil.getFechaRecepcion() 
						+ ", " + chequeMovil.getFechaEfectivo()
						+ ", " + chequeMovil.getImporte()
						+ ", " + chequeMovil.getPago() + ")" ;
				baseDatos.execSQL(SQL); 
				D.L("storeCheque: "+ SQL);
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
			c.close();
		}
	}
	
	@Override
	public PagoMovil[] getPagosPendientes(int cobrador) {
		Operacion[] temp = getOperaciones(1, cobrador, 1);
		PagoMovil[] _ret = new PagoMovil[temp.length];
		int i = 0;
		for (Operacion opera:temp) {
			_ret[i] = getPago(opera.getPrimaryKeyID());
			i++;
		}
		return _ret;
	}
	
	@Override
	public ChequeMovil getCheque(int pago) {
		ChequeMovil chequemovil;
		openDatabase();
		SQL = "SELECT * FROM ChequeMovil where id =" + pago;
		Cursor c = baseDatos.rawQuery(SQL, null);
		if (c.moveToFirst()) {				
			chequemovil = new ChequeMovil();
			chequemovil.setId(c.getInt(c.getColumnIndexOrThrow("id")));
			chequemovil.setBanco(c.getString(c.getColumnIndexOrThrow("banco")));
			chequemovil.setFechaEfectivo(c.getLong(c.getColumnIndexOrThrow("fechaEfectivo")));
			chequemovil.setFechaRecepcion(c.getLong(c.getColumnIndexOrThrow("fechaRecepcion")));
			chequemovil.setImporte(c.getString(c.getColumnIndexOrThrow("importe")));
			chequemovil.setNumeroCheque(c.getString(c.getColumnIndexOrThrow("numeroCheque")));
			chequemovil.setPago(c.getLong(c.getColumnIndexOrThrow("pago")));
			chequemovil.setSucursal(c.getString(c.getColumnIndexOrThrow("sucursal")));
		} else {
			chequemovil = null;
		}
		closeDatabase();
		c.close();
		return chequemovil;
	}
	
	public Integer getProximoIDCheque() {
		Integer _id = 1;
		openDatabase();
		Cursor c = null;
		try {
			SQL = "SELECT MAX(id) FROM ChequeMovil";
			c = baseDatos.rawQuery(SQL, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				_id = c.getInt(0) + 1;
			}
		} catch (Exception e) {
			// on error the first id is returned
		} finally {
			closeDatabase();
			c.close();
		}
		return _id;
	}

	@Override
	public void storeCheque(ChequeMovil toStore) {
		Cursor c = null;
		try {		
			openDatabase();
			SQL = "DELETE FROM ChequeMovil where id=" + toStore.getId() + " and pago = " + toStore.getPago();
			baseDatos.execSQL(SQL);
			SQL = "SELECT * FROM PagoMovil where primaryKey=" + toStore.getPago();
			c = baseDatos.rawQuery(SQL, null);
			if (c.getCount() > 0) {			
				SQL = "UPDATE PagoMovil SET "
							+ "totalCheque = " + "totalCheque + " + toStore.getImporte() + ","
							+ "total = " + "total + " + toStore.getImporte() + ""
						+ " WHERE primaryKey = "+ toStore.getPago();
				D.L("storeCheque BD SQL:" + SQL);
				baseDatos.execSQL(SQL);
				SQL = "INSERT into ChequeMovil(id , banco , sucursal , numeroCheque, fechaRecepcion, fechaEfectivo, importe, pago) values ("
							+ toStore.getId() 
							+ "," + DatabaseUtils.sqlEscapeString(String.valueOf(toStore.getBanco()))
							+ ", " + DatabaseUtils.sqlEscapeString(String.valueOf(toStore.getSucursal()))
							+ ", " + DatabaseUtils.sqlEscapeString(String.valueOf(toStore.getNumeroCheque()))
							+ ", " + toStore.getFechaRecepcion() 
							+ ", " + toStore.getFechaEfectivo()
							+ ", " + toStore.getImporte()
							+ ", " + toStore.getPago() + ")" ;
				D.L("storeCheque BD SQL:" + SQL);
				baseDatos.execSQL(SQL);				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
			c.close();
		}
	}

	@Override
	public void deleteCheque(Integer toDelete, Long pago) {
		Cursor c = null;
		try {
			ChequeMovil chequeMovil = getCheque(toDelete);
			openDatabase();
			if (chequeMovil != null) {
				SQL = "DELETE FROM ChequeMovil where id=" + toDelete + " and pago = " + pago;
				D.L("storeCheque BD SQL:" + SQL);
				baseDatos.execSQL(SQL);
				SQL = "SELECT * FROM PagoMovil where primaryKey=" + pago;
				c = baseDatos.rawQuery(SQL, null);
				if (c.getCount() > 0) {			
					SQL = "UPDATE PagoMovil SET "
							+ "totalCheque = " + "totalCheque - " + chequeMovil.getImporte() + ","
							+ "total = " + "total - " + chequeMovil.getImporte() + ""
						+ " WHERE primaryKey = "+ pago;
					D.L("storeCheque BD SQL:" + SQL);
					baseDatos.execSQL(SQL);
				}		
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
			c.close();
		}
	}
	
	@Override
	public BancoMovil[] getBancos() {
		openDatabase();
		SQL = "SELECT * FROM BancoMovil order by descripcion";
		Cursor c = baseDatos.rawQuery(SQL, null);
		// the first entry is the "select" placeholder
		BancoMovil[] _ret = new BancoMovil[c.getCount()+1];
		_ret[0] = new BancoMovil("", "SELECCIONE MEDIO");
		int i=1;
		while (c.moveToNext()) {
			_ret[i] = new BancoMovil(c.getString(0), c.getString(1));
			i++;
		}
		closeDatabase();
		c.close();
		return _ret;
	}
	
	@Override
	public void storeBancos(ObjectMovil[] bancoMovil_toStore) throws ApplicationException {
		deleteAllBancos();
		openDatabase();
		D.L("bancos: "+bancoMovil_toStore.length);
		for (int i=0; i<bancoMovil_toStore.length;i++) {
			BancoMovil bancoMovil = (BancoMovil)bancoMovil_toStore[i];
			SQL = "INSERT into BancoMovil(bancoID,descripcion) "
						+ "values ("+ DatabaseUtils.sqlEscapeString(String.valueOf(bancoMovil.getBancoID())) + ","+ DatabaseUtils.sqlEscapeString(String.valueOf(bancoMovil.getDescripcion())) + ");";
			D.L(SQL);
			baseDatos.execSQL(SQL);
		}
		closeDatabase();
	}

	
	@Override
	public void storeAcciones(ObjectMovil[] toStore) throws ApplicationException {
		openDatabase();
		
		SQL = "DELETE FROM accion_facturacion";
		baseDatos.execSQL(SQL);
		for ( int i=0;i<toStore.length;i++ ) {
			AccionFacturacionMovil accionFacturacion = (AccionFacturacionMovil) toStore[i];
			// -1 marks a missing client or item, stored as null
			int cliente = accionFacturacion.getCliente() != null ? accionFacturacion.getCliente() : -1;
			int item = accionFacturacion.getItem() != null ? accionFacturacion.getItem() : -1;
			SQL = "INSERT into accion_facturacion (cliente_id , item  , cantidad_minima , cantidad_maxima , cantidad_bonificada_cada , cantidad_bonificada "
					+ ", descuento , orden , cantidad_minima_en_pack , cantidad_maxima_en_pack , cantidad_bonificada_en_pack , cantidad_bonificada_cada_en_packs"
					+ ",descripcion,fechaDesde, fechaHasta ) "
							+ "values ( "
							+ (cliente == -1? "null":cliente) + "," 
							+ (item == -1? "null":item) + "," 
							+ accionFacturacion.getCantidadMinima()  + "," 
							+ accionFacturacion.getCantidadMaxima() + "," 
							+ accionFacturacion.getCantidadBonificadaCada() + ",";
			SQL = SQL 		+ accionFacturacion.getCantidadBonificada() + ","
							+ accionFacturacion.getDescuento()+","
							+ accionFacturacion.getOrden()+","
							+ getValorBoolean(accionFacturacion.getCantidadMinimaEnPacks())  + "," 
							+ getValorBoolean(accionFacturacion.getCantidadMaximaEnPacks()) + ",";
			SQL = SQL + getValorBoolean(accionFacturacion.getCantidadBonificadaEnPacks())+"," 
							+ getValorBoolean(accionFacturacion.getCantidadBonificadaCadaEnPacks())+","+DatabaseUtils.sqlEscapeString(String.valueOf(accionFacturacion.getDescripcion()));
			SQL = SQL + ","+DatabaseUtils.sqlEscapeString(String.valueOf(accionFacturacion.getFechaVigenciaDesde())) + "," + DatabaseUtils.sqlEscapeString(String.valueOf(accionFacturacion.getFechaVigenciaHasta()));
			SQL = SQL + ")";
			
			D.L(SQL);
			baseDatos.execSQL(SQL);			
		}
		closeDatabase();
	}

	
}
