package com.pi.tareasmoviles.modelo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.RecursoItemMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

public class LocalModel extends SQLiteOpenHelper implements ILocalModel
{
	public final static String ItemMovil = "ItemMovil";
	public final static String PedidoMovil = "PedidoMovil";
	public final static String ItemPedidoMovil = "ItemPedidoMovil";
	public final static String SistemaMovil = "SistemaMovil";
	
    private SQLiteDatabase baseDatos;
    String SQL = "";
    
	/** Almacena un item de pedido en la base de datos */
	public void storeItem(ItemPedidoMovil item)
	{
		deleteItemPedido( item.getPrimaryKey(), item.getPedidoid() );

		openDatabase();
		
		SQL = "INSERT into ItemPedidoMovil(primaryKey,itemID,pedidoID,cantidad,fraccion,precio,descuento,precioTotal,observacion,detalle,listaPrecios) values (" 
			+ item.getPrimaryKey() + "," 
			+ item.getItemID() + ","
			+ item.getPedidoid() + "," 
			+ item.getCantidad() + "," 
			+ item.getFraccion() + "," 
			+ item.getPrecio() + "," 
			+ item.getDescuento() + ","
			+ item.getPrecioTotal() + ",?,?,"
			+ item.getListaPrecios()+");";
		baseDatos.execSQL(SQL, new Object[] { item.getObservacion(), item.getDetalle() });
		closeDatabase();
        D.L("storeItem BD SQL:" + SQL);
	}
	
	// ===================================================
	//		Operaciones de usuario CRUD
	// ===================================================
	@Override
	public void storeOperacion(Operacion o)
	{
		openDatabase();
		SQL = "DELETE FROM Operaciones where primaryKey = " + o.getPrimaryKeyID();
		baseDatos.execSQL(SQL);
		SQL = "INSERT into Operaciones(primaryKey,tipoOperacion,fechaOperacion,descripcionOperacion,estadoOperacion,idCliente) values (" 
			+ o.getPrimaryKeyID() + "," 
			+ o.getTipoOperacion() + ",?,?,"
			+ o.getEstadoOperacion() + ","
			+ o.getIdCliente() 
			+ ");";
        
		D.L("Store Operacion: " + SQL);
		baseDatos.execSQL(SQL, new Object[] { o.getFechaOperacion(), o.getDescripcionOperacion() });
		closeDatabase();
	}
	
	public void storeOperacionHistorica(Operacion o)
	{
		openDatabase();
		SQL = "DELETE FROM Operaciones where primaryKey = " + o.getPrimaryKeyID();
		baseDatos.execSQL(SQL);
		// Se marca la operación como histórica
		SQL = "INSERT into Operaciones(primaryKey,tipoOperacion,fechaOperacion,descripcionOperacion,estadoOperacion,idCliente, historico) values (" 
			+ o.getPrimaryKeyID() + "," 
			+ o.getTipoOperacion() + ",?,?,"
			+ o.getEstadoOperacion() + ","
			+ o.getIdCliente() 
			+ ",1);";
        
		D.L("Store Operacion: " + SQL);
		baseDatos.execSQL(SQL, new Object[] { o.getFechaOperacion(), o.getDescripcionOperacion() });
		closeDatabase();
	}
	
	// ===================================================
	//		Operaciones de venta del día
	// ===================================================
	public void storeVenta(int id, Double total, String fecha)
	{
		openDatabase();
		SQL = "INSERT into VentasDiarias(cliente_id,total,fecha) values (" 
			+ id + "," 
			+ total + ",'"
			+ fecha  + "');";
        
		D.L("storeVenta: " + SQL);
		baseDatos.execSQL(SQL);
		closeDatabase();
		
		// Consultar las ventas del cliente en la fecha
		preguntarMinimoVenta(id, fecha);		
	}
	
	public void deleteVentasHoy(String fecha)
	{
		openDatabase();
		SQL = "DELETE FROM VentasDiarias where fecha <> '"+ fecha + "'";
		baseDatos.execSQL(SQL);
		closeDatabase();
		// verificar resultado de la consulta
		getVentasHoy(fecha);
	}
	
	public boolean preguntarMinimoVenta(int cliente, String fecha)
	{
		openDatabase();
		SQL = "SELECT * FROM VentasDiarias where cliente_id = " + cliente + " and fecha = '"+ fecha + "'";
		Cursor cursor = baseDatos.rawQuery(SQL, null);
		D.L("preguntarMinimoVenta: " + SQL + " " + cursor.getCount());
		// Si el cursor no tiene registros, entonces no hubo ventas del cliente en la fecha
		boolean ventas = ( cursor.getCount() == 0 );
		closeDatabase();
		cursor.close();
		return ventas; 
	}
	
	public void getVentasHoy(String fecha)
	{
		openDatabase();
		SQL = "SELECT * FROM VentasDiarias where fecha = '"+ fecha + "'";
		Cursor cursor = baseDatos.rawQuery(SQL, null);
		D.L("getVentasHoy: " + SQL + " " + cursor.getCount() );
		closeDatabase();
		cursor.close(); 
	}
	
	// ===================================================
	//		Operaciones de sistema CRUD
	// ===================================================
	@Override
	public void storeSistema(SistemaMovil sistema)
	{
		openDatabase();
		// Eliminar la anterior entrada si existe
		SQL = "DELETE FROM SistemaMovil";
		baseDatos.execSQL("DELETE FROM SistemaMovil");
		// Agregar valores a sistema movil
		SQL = "INSERT into SistemaMovil(nombre_empresa,imei,gps_timeout_lectura,gps_criteria,gps_precision,gps_max_age,gps_delta_muestreo,gps_delta_envio,delta_envio_datos,nombre_aplicacion,vendor,timeZone,version,permiso_cobranza,permiso_preventa,permiso_novedades,permiso_tareas,permiso_catalogo,permiso_localizacion,permiso_wifi,server_primario,server_secundario,server_port,service_path,usaIntegerPrimeryKeyCliente,urlInstalaJ2me, urlInstalaAndroid ,urlInstalaMobile, urlInstalaBB,token_ws,limite_minimo_compra,dias_historico_pedidos,permite_descarga_acciones,permite_venta_sin_cargo,permite_mostrar_stock,size_obs_pedido,size_obs_item_pedido) values ('" 
			+ sistema.getNombreEmpresa() + "','" 
			+ sistema.getImei() + "'," 
			+ sistema.getGpsTimeoutLectura() + ","
			+ sistema.getGpsCriteria() + "," 
			+ sistema.getGpsPrecision() + "," 
			+ sistema.getGpsMaxAge() + ","
			+ sistema.getGpsDeltaMuestreo() + "," 
			+ sistema.getGpsDeltaEnvio() + ","
			+ sistema.getDeltaEnvioDatos() + ",'" 
			+ sistema.getNombreAplicacion() + "','" 
			+ sistema.getVendor() + "','"
			+ sistema.getTimeZone() + "','"
			+ sistema.getVersion() + "','"
			
			+ getValorBoolean( sistema.getPermisoCobranza() ) + "','"
			+ getValorBoolean( sistema.getPermisoPreventa() ) + "','"
			+ getValorBoolean( sistema.getPermisoNovedades() ) + "','"
			+ getValorBoolean( sistema.getPermisoTareas() ) + "','"
			+ getValorBoolean( sistema.getPermisoCatalogo() ) + "','"
			+ getValorBoolean( sistema.getPermisoLocalizacion() ) + "','"
			
			+ getValorBoolean( sistema.getPermisoWifi() ) + "','"
			+ sistema.getServerPrimario() + "','" 
			+ sistema.getServerSecundario() + "','" 
			+ sistema.getServerPort() + "','"
			+ sistema.getServicePath() + "','"
			+ getValorBoolean( sistema.getUsaIntegerPrimaryKeyCliente() ) + "','" 
			+ sistema.getUrlInstalaJ2me() + "','"
			+ sistema.getUrlInstalaAndroid() + "','"
			+ sistema.getUrlInstalaMobile() + "','"
			+ sistema.getUrlInstalaBB() + "','" 
			+ sistema.getTokenEmpresa()+"',"
			+ sistema.getLimiteMinimoCompra()+","
			+ sistema.getDiasHistoricoPedidos()+","
			+ getValorBoolean( sistema.getPermisoDescargaAcciones() ) + ","
			+ getValorBoolean( sistema.getPermisoVentaSinCargo() ) + ","
			+ getValorBoolean( sistema.getPermisoMostrarStock() )+","
			+ sistema.getSizeObsPedido() + ","
			+ sistema.getSizeObsItemPedido() + 
			");";
		D.L("store Sistema: " + SQL);
		baseDatos.execSQL(SQL);
		closeDatabase();		
	}

	public void updateSistema(SistemaMovil sistema)
	{
		openDatabase();
		SQL = "UPDATE SistemaMovil set " 
			+ " gps_timeout_lectura = " + sistema.getGpsTimeoutLectura() 
			+ ",gps_criteria = " + sistema.getGpsCriteria() + "," 
			+ "gps_precision = " + sistema.getGpsPrecision() + "," 
			+ "gps_max_age = " + sistema.getGpsMaxAge() + "," 
			+ "gps_delta_muestreo = " + sistema.getGpsDeltaMuestreo() + "," 
			+ "gps_delta_envio = " + sistema.getGpsDeltaEnvio() + "," 
			+ "nombre_empresa = '" + sistema.getNombreEmpresa() + "'," 
			+ "imei = '" + sistema.getImei()  + "'," 
			+ "nombre_aplicacion = '" + sistema.getNombreAplicacion()  + "'," 
			+ "vendor = '" + sistema.getVendor() + "',"
			+ "timeZone = '" + sistema.getTimeZone() + "'," 
			+ "version = '" + sistema.getVersion() + "'," 
			
			+ "permiso_cobranza = '" + getValorBoolean( sistema.getPermisoCobranza() ) + "'," 
			+ "permiso_preventa = '" + getValorBoolean( sistema.getPermisoPreventa() ) + "'," 
			+ "permiso_novedades = '" + getValorBoolean( sistema.getPermisoNovedades() ) + "'," 
			+ "permiso_tareas = '" + getValorBoolean( sistema.getPermisoTareas() ) + "'," 
			+ "permiso_catalogo = '" + getValorBoolean( sistema.getPermisoCatalogo() ) + "'," 
			+ "permiso_localizacion = '" + getValorBoolean( sistema.getPermisoLocalizacion() ) + "'," 
			
			+ "permiso_wifi = '" + getValorBoolean( sistema.getPermisoWifi() ) + "'," 
			+ "server_primario = '" + sistema.getServerPrimario() + "'," 
			+ "server_secundario = '" + sistema.getServerSecundario() + "'," 
			+ "server_port = '" + sistema.getServerPort() + "'," 
			+ "service_path = '" + sistema.getServicePath() + "',"
			+ "urlInstalaJ2me = '" + sistema.getUrlInstalaJ2me() + "',"
			+ "urlInstalaAndroid = '" + sistema.getUrlInstalaAndroid() +"',"
			+ "urlInstalaMobile   = '" + sistema.getUrlInstalaMobile() + "'," 
			+ "urlInstalaBB   = '" + sistema.getUrlInstalaBB() + "'," 
			+ "usaIntegerPrimeryKeyCliente = '" + getValorBoolean( sistema.getUsaIntegerPrimaryKeyCliente() ) + "',"
			+ "delta_envio_datos = " + sistema.getDeltaEnvioDatos() + ";";
		baseDatos.execSQL(SQL);
		closeDatabase();		
	}
	
    @Override
    public void storePedido(ClienteMovil cliente, PedidoMovil pedido) throws ApplicationException
    {
    	int pedidoServidor = 0;
    	if( pedido.getPrimaryKeyServidor() != null )
    		pedidoServidor = pedido.getPrimaryKeyServidor();
    	
        openDatabase();
        SQL = "SELECT * FROM PedidoMovil where primaryKey=" + pedido.getPrimaryKey();
        Cursor cursor = baseDatos.rawQuery(SQL, null);
        int cantidad = cursor.getCount();
        if ( cantidad>0 )
        {
            // Actualizar el pedido
            SQL = "UPDATE PedidoMovil SET " + "   primaryKeyServidor = "
                    + pedidoServidor + ",domicilioClienteID = " + pedido.getDomicilioClienteID() + ",operadorID = "
                    + pedido.getOperadorID() + ",domicilioDespacho = '" + pedido.getDomicilioDespacho()
                    + "',totalCobrado = " + pedido.getTotalCobrado() + ",recibo = '" + pedido.getRecibo()
                    + "',descuento = " + pedido.getDescuento()
                    + ",fechaPedido = '" + pedido.getFechaPedido() + "',fechaAltaMovil = '"+ pedido.getFechaAltaMovil()
                    + "',con_observaciones = '" + getValorBoolean( pedido.tieneObservacion() ) + "',observaciones = '"
                    + App.sqlEscapeString( pedido.getObservaciones() ) + "',intento_envio = '"
                    + getValorBoolean( pedido.getIntentoEnvio() ) + "',tipoComprobanteID = "
                    + pedido.getTipoComprobanteID() + ", listaPrecios = "
                    + pedido.getListaPrecios()
                    + ", modoPagoID = '"
                    + ( pedido.getModoPago() != null ? pedido.getModoPago() : "" ) + "'"
                    + ",condicionPagoID = '"
                    + ( pedido.getCondicionPago() != null ? pedido.getCondicionPago() : "" ) + "'"
                    + ",modoEntregaID = '"
                    + ( pedido.getModoEntrega() != null ? pedido.getModoEntrega() : "" ) + "'"
                    + ",condicionEntregaID = '"
                    + ( pedido.getCondicionEntrega() != null ? pedido.getCondicionEntrega() : "" ) + "'"
                    + ",cargoEntregaID = '"
                    + ( pedido.getCargoEntrega() != null ? pedido.getCargoEntrega() : "" ) + "'"
                    + ",transporteID = '"
                    + ( pedido.getTransporte() != null ? pedido.getTransporte() : "" ) + "'"
                    + ", motivoNoCompraID = "
                    + ( pedido.isNoCompra() ? "'" + pedido.getMotivoNoCompra() + "'" : "NULL" )
                    + " WHERE " + "primaryKey = " + pedido.getPrimaryKey();
        }
        else
        {
            SQL = "INSERT into PedidoMovil(primaryKey,primaryKeyServidor,domicilioClienteID,operadorID,domicilioDespacho,totalCobrado,recibo,descuento,fechaPedido,fechaAltaMovil,con_observaciones,observaciones,intento_envio,tipoComprobanteID,latitud,longitud,fechaGps,accuracyGps,distanciaCliente,providerGps,latitudCliente,longitudCliente,listaPrecios,modoPagoID,condicionPagoID,modoEntregaID,condicionEntregaID,cargoEntregaID,transporteID,motivoNoCompraID) values (" + pedido.getPrimaryKey() + ","
                    + pedidoServidor + "," + pedido.getDomicilioClienteID() + "," + pedido.getOperadorID() + ",'"
                    + pedido.getDomicilioDespacho() + "'," + pedido.getTotalCobrado() + ",'" + pedido.getRecibo() + "',"
                    + pedido.getDescuento() + ",'" + pedido.getFechaPedido() + "','" + pedido.getFechaAltaMovil() + "','"
                    + getValorBoolean( pedido.tieneObservacion() ) + "','" + App.sqlEscapeString( pedido.getObservaciones() )
                    + "','" + getValorBoolean( pedido.getIntentoEnvio() ) + "'," + pedido.getTipoComprobanteID() + ","
                    + pedido.getLatitud() + "," + pedido.getLongitud() + "," + pedido.getFechaGps() + ","
                    + pedido.getAccuracyGps() + "," + pedido.getDistanciaCliente() + ",'" + pedido.getProviderGps()
                    + "'," + pedido.getLatitudCliente() + "," + pedido.getLongitudCliente() + ","
                    + pedido.getListaPrecios() + ","
                    + "'" + (pedido.getModoPago() != null ? pedido.getModoPago() : "") + "',"
                    + "'" + (pedido.getCondicionPago() != null ? pedido.getCondicionPago() : "") + "',"
                    + "'" + (pedido.getModoEntrega() != null ? pedido.getModoEntrega() : "") + "',"
                    + "'" + (pedido.getCondicionEntrega() != null ? pedido.getCondicionEntrega() : "") + "',"
                    + "'" + (pedido.getCargoEntrega() != null ? pedido.getCargoEntrega() : "") + "',"
                    + "'" + (pedido.getTransporte() != null ? pedido.getTransporte() : "") + "',"
                    + (pedido.isNoCompra() ? "'" + pedido.getMotivoNoCompra() + "'" : "NULL")
                    + ");";
        }

        D.L("storePedido: "+ SQL);
        baseDatos.execSQL(SQL);
        closeDatabase();

        cursor.close();
        
        // Almacenar el cliente junto al pedido
		storeCliente(cliente);
        
        // Reemplazar los items del pedido
        {        
	        openDatabase();
	        SQL = "DELETE FROM ItemPedidoMovil where pedidoID="+pedido.getPrimaryKey();
			baseDatos.execSQL(SQL);
        }
        
		for( ItemPedidoMovil itemPedidoMovil: pedido.getItemsPedidos() )
		{
			SQL = "INSERT into ItemPedidoMovil(primaryKey,itemID,pedidoID,cantidad,fraccion,precio,descuento,precioTotal,observacion,detalle,listaPrecios) values (" 
			+ itemPedidoMovil.getPrimaryKey() + "," 
			+ itemPedidoMovil.getItemID() + ","
			+ itemPedidoMovil.getPedidoid() + "," 
			+ itemPedidoMovil.getCantidad() + "," 
			+ itemPedidoMovil.getFraccion() + "," 
			+ itemPedidoMovil.getPrecio() + "," 
			+ itemPedidoMovil.getDescuento() + ","
			+ itemPedidoMovil.getPrecioTotal() + ",?,?,"
			+ itemPedidoMovil.getListaPrecios()+");";
			baseDatos.execSQL(SQL, new Object[] { itemPedidoMovil.getObservacion(), itemPedidoMovil.getDetalle() });
			D.L("storeItem: "+ SQL);
		}
		closeDatabase();
    }
	
	/** Almacena un item movil en la base de datos */
	@Override
	public void storeItem(ItemMovil item, boolean isUpdate) throws ApplicationException
	{
		deleteItem( item.getPrimaryKey() );

		openDatabase();
		
		SQL = "INSERT into ItemMovil(primaryKey, codigo, categoriaID, lineaID , marcaID , proveedorID , descripcion , cantidad , precio , precio_l2 , precio_l3 , precio_l4 , precio_l5 , precio_l6 , precio_l7 , precio_l8 , precio_l9, precio_l10, descuento, cantidadPack, ventaFraccionada, bloqueado, unidadMedida ) values ( " 
				+ item.getPrimaryKey() + ",?,"
				+ item.getCategoriaID() + "," 
				+ item.getLineaID() + "," 
				+ item.getMarcaID() + "," 
				+ item.getProveedorID() + ",?,"
				+ item.getCantidad() + "," 
				+ item.getPrecio() + "," 
				+ item.getPrecio_l2() + "," 
				+ item.getPrecio_l3() + "," 
				+ item.getPrecio_l4() + "," 
				+ item.getPrecio_l5() + "," 
				+ item.getPrecio_l6() + "," 
				+ item.getPrecio_l7() + "," 
				+ item.getPrecio_l8() + "," 
				+ item.getPrecio_l9() + "," 
				+ item.getPrecio_l10() + "," 
				+ item.getDescuento() + "," 
				+ item.getCantidadPack()+",'" 
				+ getValorBoolean( item.getVentaFraccionada() ) + "','" 
				+ getValorBoolean( item.getBloqueado() ) + "',?)";
				
		baseDatos.execSQL(SQL, new Object[] { item.getCodigo(), item.getDescripcion(), item.getUnidadMedida() });
		closeDatabase();
	}
	
	@Override
	public RecursoItemMovil[] getRecursos ( int itemID )
	{
        openDatabase();
        SQL = "SELECT * FROM RecursosItemMovil where itemMovilID = " + itemID;

        Cursor cursor = baseDatos.rawQuery(SQL, null);
        RecursoItemMovil[] resultado = new RecursoItemMovil[ cursor.getCount() ];
        
        int index=0;
        
        // Columnas: 0 recursoID, 1 tipoRecurso, 3 descripcion, 4 recurso
        while (cursor.moveToNext())
		{
        	RecursoItemMovil item = new RecursoItemMovil();
        	item.setRecursoID( cursor.getInt(0) );
        	item.setTipoRecurso( cursor.getInt(1) );
        	item.setDescripcion( cursor.getString(3) );
        	item.setRecurso( cursor.getString(4) );
        	resultado[index]=item;
        	index++;
		}
        
        closeDatabase();
        cursor.close();
        
    	return resultado;
	}
}
