package com.pi.tareasmoviles.modelo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.CategoriaClienteMovil;
import com.pi.tareasmoviles.vo.CategoriaItemMovil;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.LineaItemMovil;
import com.pi.tareasmoviles.vo.MarcaItemMovil;
import com.pi.tareasmoviles.vo.ObjectMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.ProveedorItemMovil;
import com.pi.tareasmoviles.vo.TipoComprobanteMovil;
import com.pi.tareasmoviles.vo.ZonaMovil;
import java.util.ArrayList;

/**
 * SQLite store for orders, items and catalog tables. Each method opens the database at its start
 * and closes it before returning. this.SQL holds the last statement built, shared by all methods.
 */
public class LocalModel extends SQLiteOpenHelper implements ILocalModel {
	private SQLiteDatabase baseDatos;
	String SQL = "";
	/**
	 * Table names used when building SQL strings. Each must match the table name in the schema.
	 */
	public static final String PedidoMovil="PedidoMovil";
	public static final String ItemPedidoMovil="ItemPedidoMovil";
	public static final String LineaItemMovil="LineaItemMovil";
	public static final String MarcaItemMovil="MarcaItemMovil";
	public static final String CategoriaItemMovil="CategoriaItemMovil";
    public static final String ProveedorItemMovil="ProveedorItemMovil";

	public void deletePedidosSinRelacion() {
		this.openDatabase();

		// Removes orders and operations whose client ID no longer appears in Clientes. With NOT
		// IN, rows whose own ID is NULL are kept. If any domicilioClienteID in Clientes is NULL,
		// nothing is deleted, because the comparison then yields NULL rather than true.
		this.SQL="DELETE FROM PedidoMovil WHERE NOT domicilioClienteID IN (SELECT domicilioClienteID FROM Clientes)";
		this.baseDatos.execSQL("DELETE FROM PedidoMovil WHERE NOT domicilioClienteID IN (SELECT domicilioClienteID FROM Clientes)");

		// Operaciones refers to clients through idCliente, checked against the same Clientes
		// column.
		this.SQL="DELETE FROM Operaciones WHERE NOT idCliente IN (SELECT domicilioClienteID FROM Clientes)";
		this.baseDatos.execSQL("DELETE FROM Operaciones WHERE NOT idCliente IN (SELECT domicilioClienteID FROM Clientes)");

		this.closeDatabase();
		
	}

	@Override
	public void deleteAllZonas() {
		this.openDatabase();
		// Runs the same statement as deleteZonas.
		this.SQL = "DELETE FROM Zonas";
		this.baseDatos.execSQL("DELETE FROM Zonas");
		this.closeDatabase();
	}

	@Override
	public void deleteComprobantes() {
        this.openDatabase();
        // Runs the same statement as deleteTiposComprobante.
        this.SQL = "DELETE FROM TipoComprobantes";
        this.baseDatos.execSQL("DELETE FROM TipoComprobantes");
        this.closeDatabase();
	}

    @Override
    public void deletePedido(int primaryKey,boolean operacion) {
        D.L("Delete Pedido !!!");
        this.openDatabase();
        this.SQL = "DELETE FROM PedidoMovil"+" where primaryKey="+primaryKey;
        this.baseDatos.execSQL(this.SQL);
        // ItemPedidoMovil rows for this order are deleted only when operacion is true. Otherwise
        // they remain.
        if(operacion) {
            this.SQL = "DELETE FROM " + ItemPedidoMovil + " where pedidoID=" + primaryKey;
            this.baseDatos.execSQL(this.SQL);
        }
        this.closeDatabase();
        // deleteOperaciones opens and closes the database on its own, so it is called after this
        // method's close. Only Operaciones rows with tipoOperacion 0 for this key are removed.
        this.deleteOperaciones(primaryKey,0);

    }

    public void deleteOperaciones(Integer primaryKey,Integer tipoOperacion) {

        D.L("Delete operaciones !!!");
        this.openDatabase();
        this.SQL = "DELETE FROM Operaciones"+" where primaryKey="+primaryKey

                    +" and tipoOperacion="+tipoOperacion;
        this.baseDatos.execSQL(this.SQL);
        this.closeDatabase();
    }

    @Override
    public void deleteItemPedido(Integer primaryKey, Integer pedidoID) {

        this.openDatabase();
        // Both the item key and its order ID must match, so an item is not removed through another
        // order's ID.
        this.SQL = "DELETE FROM "+ItemPedidoMovil+" where primaryKey="+primaryKey+" and pedidoID="+pedidoID;
        this.baseDatos.execSQL(this.SQL);
        this.closeDatabase();

    }
	
	public void deleteItem(Integer primaryKey) {
        this.openDatabase();
        this.SQL = "DELETE FROM ItemMovil"+" where primaryKey="+primaryKey;
        this.baseDatos.execSQL(this.SQL);
        this.closeDatabase();
	}
    
    @Override
    public void deleteCliente(ClienteMovil cliente) {
        D.L("deleteCliente :"+cliente.getPrimaryKey());
        this.openDatabase();
        // Clientes rows are matched by domicilioClienteID against the client's primary key. Orders
        // and operations left without a client are removed separately by deletePedidosSinRelacion.
        this.SQL = "DELETE FROM Clientes where domicilioClienteID="+cliente.getPrimaryKey();
        D.L("Delete Cliente: "+this.SQL);
        this.baseDatos.execSQL(this.SQL);
        this.closeDatabase();
    }

    public void deleteCategoriasCliente() {
        this.openDatabase();
        this.SQL = "DELETE FROM CategoriasClientes";
        this.baseDatos.execSQL("DELETE FROM CategoriasClientes");
        this.closeDatabase();
    }

    public void deleteCategoriasItem() {
        this.openDatabase();
        this.SQL = "DELETE FROM CategoriaItemMovil";
        this.baseDatos.execSQL("DELETE FROM CategoriaItemMovil");
        this.closeDatabase();
    }

    public void deleteTiposComprobante() {
        this.openDatabase();
        this.SQL = "DELETE FROM TipoComprobantes";
        this.baseDatos.execSQL("DELETE FROM TipoComprobantes");
        this.closeDatabase();
    }

    public void deleteZonas() {
        this.openDatabase();
        this.SQL = "DELETE FROM Zonas";
        this.baseDatos.execSQL("DELETE FROM Zonas");
        this.closeDatabase();
    }    

    public void deleteAll() {
        this.openDatabase();
      // Tables are cleared in tablas order. The first DELETE that throws ends the loop, and the
      // tables after it keep their rows.
      for(int i=0;i<tablas.length;i++){
          this.SQL = "DELETE FROM " +tablas[i];
          this.baseDatos.execSQL(this.SQL);
      }

        this.closeDatabase();
    }

	/**
	 * Unlike deleteAll, errors on each table are caught and ignored.
	 */
	public void deleteAllCierreJornada() {
		this.openDatabase();
		this.SQL="";
		for(int i=0;i<tablas.length;i++){
			try{
				// operator, system and daily sales tables are not cleared
				if (!(	tablas[i].equalsIgnoreCase("OperadorMovil") ||
						tablas[i].equalsIgnoreCase("SistemaMovil") ||
						tablas[i].equalsIgnoreCase("VentasDiarias") ))
					this.SQL = "DELETE FROM " +tablas[i];

				// An exception from any table is caught below and ignored, so one failing table
				// does not stop the loop and closeDatabase is still reached.
				if (this.SQL.length()>0) {
					D.L("deleteAllCierreJornada "+this.SQL);
					this.baseDatos.execSQL(this.SQL);
				}

			}catch (Exception e){

			}
		}

		this.closeDatabase();
	}

	
    @Override
    public void storeCategoriasCliente(ObjectMovil[] categorias) throws ApplicationException {
        // deleteCategoriasCliente opens and closes the database itself, so it runs before this
        // method's own open. The table is emptied first, so the array replaces its content, and an
        // empty array leaves the table empty. Each INSERT runs on its own. If an element is not a
        // CategoriaClienteMovil, the cast throws and the table keeps only the rows inserted before
        // it.
        this.deleteCategoriasCliente();
        this.openDatabase();
        for(int i=0;i<categorias.length;i++){
            CategoriaClienteMovil c=(CategoriaClienteMovil)categorias[i];
            // The ID is concatenated into the SQL while the description is bound as a parameter.
            // String.valueOf turns a null description into the text "null".
            this.SQL = "INSERT into CategoriasClientes(categoriaID,descripcion) values ( "+c.getCategoriaID()+",?)";
            this.baseDatos.execSQL(this.SQL, new Object[]{String.valueOf(c.getDescripcion())});
        }
        
        this.closeDatabase();
    }

	@Override
    public void storeCategoriasItem(ObjectMovil[] categorias) throws ApplicationException {
        // Same replace pattern as storeCategoriasCliente: clear, then insert one row per element.
        this.deleteCategoriasItem();
        this.openDatabase();
        for(int i=0;i<categorias.length;i++){
            CategoriaItemMovil c=(CategoriaItemMovil)categorias[i];
            this.SQL = "INSERT into CategoriaItemMovil(categoriaID,descripcion) values ( "+c.getCategoriaID()+",?)";
            this.baseDatos.execSQL(this.SQL, new Object[]{String.valueOf(c.getDescripcion())});
        }
        
        this.closeDatabase();
    }

    @Override
    public void storeTiposComprobante(ObjectMovil[] comprobantes) throws ApplicationException {
        // Same replace pattern as storeCategoriasCliente, keyed by comprobanteID.
        this.deleteTiposComprobante();
        this.openDatabase();
        for(int i=0;i<comprobantes.length;i++){
            TipoComprobanteMovil c=(TipoComprobanteMovil)comprobantes[i];
            this.SQL = "INSERT into TipoComprobantes(comprobanteID,descripcion) values ( "+c.getTipoComprobanteID()+",?)";
            this.baseDatos.execSQL(this.SQL, new Object[]{String.valueOf(c.getDescripcion())});
        }

        this.closeDatabase();
    }

    @Override
    public void storeZonas(ObjectMovil[] zonas) throws ApplicationException {
        // Same replace pattern as storeCategoriasCliente. A null nombre is stored as "null".
        this.deleteAllZonas();
        this.openDatabase();
        for(int i=0;i<zonas.length;i++){
            ZonaMovil z=(ZonaMovil)zonas[i];
            this.SQL = "INSERT into Zonas(zonaID,nombre) values ("+z.getZonaID()+",?);";
            this.baseDatos.execSQL(this.SQL, new Object[]{String.valueOf(z.getNombre())});
        }

        this.closeDatabase();
    }
    
 
    
    /**
     * Loads the orders with their items in one pass. The database stays open until all orders and
     * items have been read.
     */
    public ArrayList<PedidoMovil> getPedidos(Long fechaLimite) {
        Cursor itemPedidoQuery=null;
        this.openDatabase();
        this.SQL="SELECT * FROM "+PedidoMovil;
        Cursor pedidoQuery = this.baseDatos.rawQuery(this.SQL, null);
        ArrayList<PedidoMovil> data=new ArrayList<PedidoMovil>();
        while(pedidoQuery.moveToNext()){
            boolean b=true;
            // only orders dated after fechaLimite are kept
            if (fechaLimite!=null){
                // The filter date is read from column position 8, not by name, so it depends on
                // the column order of PedidoMovil; reordering columns changes which value is
                // compared. A null fechaLimite skips the filter and every order is returned.
                long fecha=pedidoQuery.getLong(8);
                b=(fecha>fechaLimite);
            }
            if (b){
                PedidoMovil p=new PedidoMovil();
                p.setPrimaryKey(pedidoQuery.getInt(pedidoQuery.getColumnIndexOrThrow("primaryKey")));
                int pks =pedidoQuery.getInt(pedidoQuery.getColumnIndexOrThrow("primaryKeyServidor"));
                // A stored primaryKeyServidor of 0 is returned as null. getInt also gives 0 for a
                // NULL column, so NULL and 0 end up the same.
                if (pks==0)
                    p.setPrimaryKeyServidor(null);
                else
                    p.setPrimaryKeyServidor(pks);
                p.setDomicilioClienteID(pedidoQuery.getInt(pedidoQuery.getColumnIndexOrThrow("domicilioClienteID")));
                // recordIdCliente is filled from the same domicilioClienteID column as
                // domicilioClienteID.
                p.setRecordIdCliente(pedidoQuery.getInt(pedidoQuery.getColumnIndexOrThrow("domicilioClienteID")));
                p.setPreventistaID(pedidoQuery.getInt( pedidoQuery.getColumnIndexOrThrow("operadorID")));
                p.setDomicilioDespacho(pedidoQuery.getString(pedidoQuery.getColumnIndexOrThrow("domicilioDespacho")));
                p.setTotalCobrado(pedidoQuery.getDouble(pedidoQuery.getColumnIndexOrThrow("totalCobrado")));
                p.setRecibo(pedidoQuery.getString(pedidoQuery.getColumnIndexOrThrow("recibo")));
                p.setDescuento(pedidoQuery.getDouble(pedidoQuery.getColumnIndexOrThrow("descuento")));
                p.setFechaPedido(pedidoQuery.getLong(pedidoQuery.getColumnIndexOrThrow("fechaPedido")));
                p.setFechaAltaMovil(pedidoQuery.getLong(pedidoQuery.getColumnIndexOrThrow("fechaAltaMovil")));
                p.setConObservaciones(getBoolean( pedidoQuery.getString( pedidoQuery.getColumnIndexOrThrow("con_observaciones"))));
                p.setObservaciones(pedidoQuery.getString(pedidoQuery.getColumnIndexOrThrow("observaciones")));

                p.setIntentoEnvio(getBoolean( pedidoQuery.getString( pedidoQuery.getColumnIndexOrThrow("intento_envio"))));

                p.setTipoComprobanteID(pedidoQuery.getInt(pedidoQuery.getColumnIndexOrThrow("tipoComprobanteID")));
                // Optional columns are set only when not NULL, so the object keeps its own
                // defaults for missing GPS, price list, payment, delivery and no-purchase values.
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("latitud"))) p.setLatitud(pedidoQuery.getDouble(pedidoQuery.getColumnIndexOrThrow("latitud")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("longitud"))) p.setLongitud(pedidoQuery.getDouble(pedidoQuery.getColumnIndexOrThrow("longitud")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("fechaGps"))) p.setFechaGps(pedidoQuery.getLong(pedidoQuery.getColumnIndexOrThrow("fechaGps")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("accuracyGps"))) p.setAccuracyGps(pedidoQuery.getDouble(pedidoQuery.getColumnIndexOrThrow("accuracyGps")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("distanciaCliente"))) p.setDistanciaCliente(pedidoQuery.getInt(pedidoQuery.getColumnIndexOrThrow("distanciaCliente")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("providerGps"))) p.setProviderGps(pedidoQuery.getString(pedidoQuery.getColumnIndexOrThrow("providerGps")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("latitudCliente"))) p.setLatitudCliente(pedidoQuery.getDouble(pedidoQuery.getColumnIndexOrThrow("latitudCliente")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("longitudCliente"))) p.setLongitudCliente(pedidoQuery.getDouble(pedidoQuery.getColumnIndexOrThrow("longitudCliente")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("listaPrecios"))) p.setListaPrecios(pedidoQuery.getInt(pedidoQuery.getColumnIndexOrThrow("listaPrecios")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("modoPagoID"))) p.setModoPago(pedidoQuery.getString(pedidoQuery.getColumnIndexOrThrow("modoPagoID")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("condicionPagoID"))) p.setCondicionPago(pedidoQuery.getString(pedidoQuery.getColumnIndexOrThrow("condicionPagoID")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("modoEntregaID"))) p.setModoEntrega(pedidoQuery.getString(pedidoQuery.getColumnIndexOrThrow("modoEntregaID")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("condicionEntregaID"))) p.setCondicionEntrega(pedidoQuery.getString(pedidoQuery.getColumnIndexOrThrow("condicionEntregaID")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("cargoEntregaID"))) p.setCargoEntrega(pedidoQuery.getString(pedidoQuery.getColumnIndexOrThrow("cargoEntregaID")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("transporteID"))) p.setTransporte(pedidoQuery.getString(pedidoQuery.getColumnIndexOrThrow("transporteID")));
                if (!pedidoQuery.isNull(pedidoQuery.getColumnIndexOrThrow("motivoNoCompraID"))) p.setMotivoNoCompra(pedidoQuery.getString(pedidoQuery.getColumnIndexOrThrow("motivoNoCompraID")));

                // Items are loaded for each order in primaryKey order, and that cursor is closed
                // before the next order is read.
                this.SQL="SELECT * FROM "+ItemPedidoMovil+" where pedidoID="+p.getPrimaryKey()+" order by primaryKey";
                itemPedidoQuery = this.baseDatos.rawQuery(this.SQL, null);

                while(itemPedidoQuery.moveToNext()){
                    ItemPedidoMovil item=new ItemPedidoMovil();
                    item.setPrimaryKey(itemPedidoQuery.getInt(itemPedidoQuery.getColumnIndexOrThrow("primaryKey")));
                    item.setPedidoID(p.getPrimaryKey());
                    item.setItemID(itemPedidoQuery.getInt(itemPedidoQuery.getColumnIndexOrThrow("itemID")));
                    item.setCantidad(itemPedidoQuery.getInt(itemPedidoQuery.getColumnIndexOrThrow("cantidad")));
                    item.setFraccion(itemPedidoQuery.getDouble(itemPedidoQuery.getColumnIndexOrThrow("fraccion")));
                    item.setPrecio(itemPedidoQuery.getDouble(itemPedidoQuery.getColumnIndexOrThrow("precio")));
                    item.setDescuento(itemPedidoQuery.getDouble(itemPedidoQuery.getColumnIndexOrThrow("descuento")));
                    item.setPrecioTotal(itemPedidoQuery.getDouble(itemPedidoQuery.getColumnIndexOrThrow("precioTotal")));
                    item.setObservacion(itemPedidoQuery.getString(itemPedidoQuery.getColumnIndexOrThrow("observacion")));
                    item.setDetalle(itemPedidoQuery.getString(itemPedidoQuery.getColumnIndexOrThrow("detalle")));
                    item.setListaPrecios(itemPedidoQuery.getInt(itemPedidoQuery.getColumnIndexOrThrow("listaPrecios")));
                    p.addItemPedido(item);
                }
                itemPedidoQuery.close();
                data.add(p);
            }
        }

        this.closeDatabase();

        pedidoQuery.close();
        if (itemPedidoQuery!=null)
            itemPedidoQuery.close();

        return data;
    }


    /**
     * Returns null when no row has this primaryKey.
     */
    public ItemPedidoMovil getItemPedido(Integer primaryKey) {
        this.openDatabase();
        this.SQL="SELECT * FROM "+ItemPedidoMovil+" where primaryKey ="+primaryKey;
        Cursor itemPedidoQuery = this.baseDatos.rawQuery(this.SQL,null);
        if (itemPedidoQuery.moveToFirst()) {
            ItemPedidoMovil item=new ItemPedidoMovil();
            // Columns 0 to 9 are read by position, so this relies on ItemPedidoMovil keeping
            // primaryKey, itemID, pedidoID, cantidad, fraccion, precio, descuento, precioTotal,
            // observacion and detalle in that order. Only listaPrecios is looked up by name.
            item.setPrimaryKey(itemPedidoQuery.getInt(0));

            item.setItemID(itemPedidoQuery.getInt(1));
            item.setPedidoID(itemPedidoQuery.getInt(2));
            item.setCantidad(itemPedidoQuery.getInt(3));
            item.setFraccion(itemPedidoQuery.getDouble(4));
            item.setPrecio(itemPedidoQuery.getDouble(5));
            item.setDescuento(itemPedidoQuery.getDouble(6));
            item.setPrecioTotal(itemPedidoQuery.getDouble(7));
            item.setObservacion(itemPedidoQuery.getString(8));
            item.setDetalle(itemPedidoQuery.getString(9));
            item.setListaPrecios(itemPedidoQuery.getInt(itemPedidoQuery.getColumnIndexOrThrow("listaPrecios")));

            this.closeDatabase();
            itemPedidoQuery.close();
            return item;
        }
        this.closeDatabase();
        itemPedidoQuery.close();
        return null;
    }



	
	@Override
	public void storeProveedores(ObjectMovil[] proovedores)	throws ApplicationException {
        // Same replace pattern as storeCategoriasCliente. The proveedor's nombre is stored in the
        // descripcion column.
        this.deleteAllProovedores();
        this.openDatabase();
        D.L("proovedores: "+proovedores.length);
        for(int i=0;i<proovedores.length;i++){
            ProveedorItemMovil p=(ProveedorItemMovil) proovedores[i];
            this.SQL = "INSERT into ProveedorItemMovil(proveedorID,descripcion) values ("+p.getProveedorID()+",?);";
            D.L(this.SQL);
            this.baseDatos.execSQL(this.SQL, new Object[]{String.valueOf(p.getNombre())});
        }

        this.closeDatabase();
	}
	
	private void deleteAllProovedores() {
		this.openDatabase();
        this.SQL = "DELETE FROM "+ProveedorItemMovil;
        this.baseDatos.execSQL("DELETE FROM "+ProveedorItemMovil);
        this.closeDatabase();		
	}
    public String getZona(Integer zonaID) {
        String $=""; 
        
        if (zonaID==null) return "";
        this.openDatabase();
        this.SQL="SELECT * FROM Zonas where zonaID ="+zonaID;
        Cursor zonaQuery = this.baseDatos.rawQuery(this.SQL, null);
        // Returns the nombre of the first matching row, or "" when zonaID is null or no row
        // matches. Columns 0 and 1 are read by position as ID and name.
        ObjectMovil[] items=new ZonaMovil[zonaQuery.getCount()];
        if (zonaQuery.getCount()>0){
            int i=0;
            while( zonaQuery.moveToNext() ) {
                items[i]=new ZonaMovil(zonaQuery.getInt(0),zonaQuery.getString(1));
                i++;
            }
            $=((ZonaMovil)items[0]).getNombre();
        }
        this.closeDatabase();
        zonaQuery.close();
            
        return $;
    }
    /**
     * Same lookup as getZona over TipoComprobantes, returning descripcion, or "" for a null ID or
     * no match.
     */
    public String getTipoComprobante(Integer comprobanteID) {
        String $=""; 
        
        if (comprobanteID==null) return "";
        this.openDatabase();
        this.SQL="SELECT * FROM TipoComprobantes where comprobanteID ="+comprobanteID;
        D.L("SQL getTipoComprobante: "+this.SQL);
        Cursor zonaQuery = this.baseDatos.rawQuery(this.SQL, null);
        ObjectMovil[] items=new TipoComprobanteMovil[zonaQuery.getCount()];
        if (zonaQuery.getCount()>0){
            int i=0;
            while( zonaQuery.moveToNext() ) {
                items[i]=new TipoComprobanteMovil(zonaQuery.getInt(0),zonaQuery.getString(1));
                i++;
            }
            $=((TipoComprobanteMovil)items[0]).getDescripcion();
        }
        this.closeDatabase();
        zonaQuery.close();
            
        return $;
    }
	/**
	 * Same lookup as getZona over CategoriasClientes, returning descripcion, or "" when nothing
	 * matches.
	 */
	public String getCategoriaCliente(Integer categoriaID) {	
        String $=""; 
        
        if (categoriaID==null) return "";
        this.openDatabase();
        this.SQL="SELECT * FROM CategoriasClientes where categoriaID ="+categoriaID;
        Cursor zonaQuery = this.baseDatos.rawQuery(this.SQL, null);
        ObjectMovil[] items=new CategoriaClienteMovil[zonaQuery.getCount()];
        if (zonaQuery.getCount()>0){
            int i=0;
            while( zonaQuery.moveToNext() ) {
                items[i]=new CategoriaClienteMovil(zonaQuery.getInt(0),zonaQuery.getString(1));
                i++;
            }
            $=((CategoriaClienteMovil)items[0]).getDescripcion();
        }
        this.closeDatabase();
        zonaQuery.close();
            
        return $;	
		
	}

	/**
	 * Same lookup as getZona over LineaItemMovil, returning nombre, or "" when nothing matches.
	 */
	public String getLineaItemStr(Integer lineaID) {
        String $=""; 
        
        if (lineaID==null) return "";
        this.openDatabase();
        this.SQL="SELECT * FROM LineaItemMovil where lineaID ="+lineaID;
        D.L("SQL getLinea: "+this.SQL);
        Cursor zonaQuery = this.baseDatos.rawQuery(this.SQL, null);
        LineaItemMovil[] items=new LineaItemMovil[zonaQuery.getCount()];
        if (zonaQuery.getCount()>0){
            int i=0;
            while( zonaQuery.moveToNext() ) {
                items[i]=new LineaItemMovil(zonaQuery.getInt(0),zonaQuery.getString(1));
                i++;
            }
            $=((LineaItemMovil)items[0]).getNombre();
        }
        this.closeDatabase();
        zonaQuery.close();
            
        return $;		
	}

	/**
	 * Same lookup as getZona over MarcaItemMovil, returning descripcion, or "" when nothing
	 * matches.
	 */
	public String getMarcaItemStr(Integer marcaID) {

        String $=""; 
        
        if (marcaID==null) return "";
        this.openDatabase();
        this.SQL="SELECT * FROM MarcaItemMovil where marcaID ="+marcaID;
        D.L("SQL getLinea: "+this.SQL);
        Cursor zonaQuery = this.baseDatos.rawQuery(this.SQL, null);
        MarcaItemMovil[] items=new MarcaItemMovil[zonaQuery.getCount()];
        if (zonaQuery.getCount()>0){
            int i=0;
            while( zonaQuery.moveToNext() ) {
                items[i]=new MarcaItemMovil(zonaQuery.getInt(0),zonaQuery.getString(1));
                i++;
            }
            $=((MarcaItemMovil)items[0]).getDescripcion();
        }
        this.closeDatabase();
        zonaQuery.close();
            
        return $;		
	}

    /**
     * Same lookup as getZona over ProveedorItemMovil, returning nombre, or "" when nothing
     * matches.
     */
    public String getProveedorStr(Integer proveedorID) {

        String $=""; 
        
        if (proveedorID==null) return "";
        this.openDatabase();
        this.SQL="SELECT * FROM ProveedorItemMovil where proveedorID ="+proveedorID;
        D.L("SQL getProveedor: "+this.SQL);
        Cursor zonaQuery = this.baseDatos.rawQuery(this.SQL, null);
        ProveedorItemMovil[] items=new ProveedorItemMovil[zonaQuery.getCount()];
        if (zonaQuery.getCount()>0){
            int i=0;
            while( zonaQuery.moveToNext() ) {
                items[i]=new ProveedorItemMovil(zonaQuery.getInt(0),zonaQuery.getString(1));
                i++;
            }
            $=((ProveedorItemMovil)items[0]).getNombre();
        }
        this.closeDatabase();
        zonaQuery.close();
            
        return $;		
    }

}
