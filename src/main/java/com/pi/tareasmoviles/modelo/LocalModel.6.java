package com.pi.tareasmoviles.modelo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.AccionFacturacionMovil;
import com.pi.tareasmoviles.vo.CategoriaClienteMovil;
import com.pi.tareasmoviles.vo.CategoriaItemMovil;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.LineaItemMovil;
import com.pi.tareasmoviles.vo.MarcaItemMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.ProveedorItemMovil;
import com.pi.tareasmoviles.vo.TipoComprobanteMovil;
import com.pi.tareasmoviles.vo.ZonaMovil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * SQLite helper behind ILocalModel. Each query method opens the database, copies the cursor rows
 * into value objects, then closes the database and the cursor before returning.
 */
public class LocalModel extends SQLiteOpenHelper implements ILocalModel {
    private SQLiteDatabase baseDatos;

    public static final String CategoriaItemMovil = "CategoriaItemMovil";
    public static final String LineaItemMovil = "LineaItemMovil";
    public static final String MarcaItemMovil = "MarcaItemMovil";
    public static final String ProveedorItemMovil = "ProveedorItemMovil";
    public static final String PedidoMovil = "PedidoMovil";
    public static final String ItemPedidoMovil = "ItemPedidoMovil";

    /**
     * Shared by every method. It holds whatever query was built last, and each call overwrites it.
     */
    String SQL = "";

    public AccionFacturacionMovil[] getAccionesFacturacion(int clienteID, int itemID){
        openDatabase();

        ArrayList<String> where = new ArrayList<String>();

        // "where 1" is always true, so every filter below can be appended with " AND " without
        // tracking which one comes first.
        SQL = "SELECT * FROM accion_facturacion where 1 ";

        // With no client and no item, only rows with a NULL cliente_id are returned. The item
        // column is not filtered in that case.
        if ( clienteID == -1 && itemID == -1 ){
            where.add("(cliente_id is null)");
        }
        else{
            // If a client is given, rows for that client and rows with no client both match. The
            // same applies to item on the next condition. A value of -1 for one of them skips only
            // that filter.
            if ( clienteID > -1 ) {
                where.add("(cliente_id = "+clienteID+" or cliente_id is null)");
            }
            if ( itemID > -1 ) {
                where.add("(item = "+itemID+" or item is null)");
            }
        }
        if ( where.size() > 0 ){
            for ( int i = 0; i < where.size(); i++ ){
                SQL+= " AND "+where.get(i);
            }
        }

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        // The array is sized to the row count, so each cursor row fills exactly one slot.
        AccionFacturacionMovil[] acciones = new AccionFacturacionMovil[cursor.getCount()];

        int i = 0;

        while (cursor.moveToNext()) {
            AccionFacturacionMovil movil = new AccionFacturacionMovil();

            if ( !cursor.isNull(cursor.getColumnIndexOrThrow("cliente_id")) ) {
                movil.setCliente(cursor.getInt(0));
            }
            else{
                movil.setCliente(null);
            }

            if ( !cursor.isNull(cursor.getColumnIndexOrThrow("item")) ) {
                movil.setItem(cursor.getInt(1));
            }
            else{
                movil.setItem(null);
            }

            if ( !cursor.isNull(cursor.getColumnIndexOrThrow("cantidad_maxima")) ) {
                movil.setCantidadMaxima(cursor.getInt(cursor.getColumnIndexOrThrow("cantidad_maxima")));
            }
            else{
                movil.setCantidadMaxima(null);
            }

            if ( !cursor.isNull(cursor.getColumnIndexOrThrow("cantidad_minima")) ) {
                movil.setCantidadMinima(cursor.getInt(2));
            }
            else{
                movil.setCantidadMinima(null);
            }

            if ( !cursor.isNull(cursor.getColumnIndexOrThrow("descuento")) ) {
                movil.setDescuento(cursor.getDouble(6));
            }
            else{
                movil.setDescuento(null);
            }

            if ( !cursor.isNull(cursor.getColumnIndexOrThrow("cantidad_bonificada_cada")) ) {
                movil.setCantidadBonificadaCada(cursor.getInt(4));
            }
            else{
                movil.setCantidadBonificadaCada(null);
            }

            if ( !cursor.isNull(cursor.getColumnIndexOrThrow("cantidad_bonificada")) ) {
                movil.setCantidadBonificada(cursor.getInt(5));
            }
            else{
                movil.setCantidadBonificada(null);
            }
            movil.setOrden(cursor.getInt(7));
            movil.setCantidadMinimaEnPacks(getBoolean(cursor.getInt(8)));
            movil.setCantidadMaximaEnPacks(getBoolean(cursor.getInt(9)));
            movil.setCantidadBonificadaEnPacks(getBoolean(cursor.getInt(10)));
            movil.setCantidadBonificadaCadaEnPacks(getBoolean(cursor.getInt(11)));
            movil.setDescripcion(cursor.getString(12));
            // The validity dates are read as text. The literal text "null" means no date. Anything
            // else must parse as a long, or Long.parseLong throws.
            if ( !cursor.getString(13).equals("null") ) {
                movil.setFechaVigenciaDesde(Long.parseLong(cursor.getString(13)));
            }
            else{
                movil.setFechaVigenciaDesde(null);
            }
            if ( !cursor.getString(14).equals("null") ) {
                movil.setFechaVigenciaHasta(Long.parseLong(cursor.getString(14)));
            }
            else{
                movil.setFechaVigenciaHasta(null);
            }

            acciones[i++] = movil;


        }

        closeDatabase();
        cursor.close();
        return acciones;
    }

    public int getCantidadAcciones(){
        openDatabase();

        SQL = "SELECT * FROM accion_facturacion";

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        int total = cursor.getCount();

        closeDatabase();

        cursor.close();

        return total;
    }

    public ArrayList<PedidoMovil> getPedidosCliente(Integer clienteID, Long fecha){
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");

        openDatabase();

        SQL = "SELECT * FROM "+PedidoMovil+" where domicilioClienteID = "+clienteID;

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        ArrayList<PedidoMovil> Registros = new ArrayList<PedidoMovil>();


        Cursor cursorItems = null;

        while (cursor.moveToNext()) {
            // The day filter runs here in Java, not in SQL, so every order for the client is read
            // and most may be skipped.
            Long _fechaPedido = cursor.getLong(9);
            String[] _fechaFactura = fmt.format(_fechaPedido).split("-");

            // Integer.valueOf strips leading zeros so both sides have the same shape. For example,
            // "05-03" becomes "5-3". Only the day, month and year are compared, in the default
            // time zone of SimpleDateFormat.
            String fechaFactura = Integer.valueOf(_fechaFactura[0])+"-"+Integer.valueOf(_fechaFactura[1])+"-"+Integer.valueOf(_fechaFactura[2]);

            Date fechaBuscarDate =  new Date();
            // fecha is unboxed here, so it must not be null or this throws.
            fechaBuscarDate.setTime(fecha);

            String[] fechaBuscar_Date = fmt.format(fechaBuscarDate).split("-");
            String fechaBuscar = Integer.valueOf(fechaBuscar_Date[0])+"-"+Integer.valueOf(fechaBuscar_Date[1])+"-"+Integer.valueOf(fechaBuscar_Date[2]);

            // solo los pedidos del mismo día que la fecha buscada
            if ( fechaFactura.equals(fechaBuscar) ){
                PedidoMovil movil = new PedidoMovil();

                movil.setPrimaryKey(cursor.getInt(cursor.getColumnIndexOrThrow("primaryKey")));
                int primaryKeyServidor = cursor.getInt(cursor.getColumnIndexOrThrow("primaryKeyServidor"));
                // A stored 0 is read as no server key and becomes null. SQLite's getInt also reads
                // a NULL column as 0, so a NULL column lands here as well.
                if ( primaryKeyServidor == 0 ){
                    movil.setPrimaryKeyServidor(null);
                }
                else {
                    movil.setPrimaryKeyServidor(primaryKeyServidor);
                }
                movil.setDomicilioClienteID(cursor.getInt(cursor.getColumnIndexOrThrow("domicilioClienteID")));
                movil.setRecordIdCliente(cursor.getInt(cursor.getColumnIndexOrThrow("domicilioClienteID")));
                movil.setPreventistaID(cursor.getInt(cursor.getColumnIndexOrThrow("operadorID")));
                movil.setDomicilioDespacho(cursor.getString(cursor.getColumnIndexOrThrow("domicilioDespacho")));
                movil.setTotalCobrado(cursor.getDouble(cursor.getColumnIndexOrThrow("totalCobrado")));
                movil.setRecibo(cursor.getString(cursor.getColumnIndexOrThrow("recibo")));
                movil.setDescuento(cursor.getDouble(cursor.getColumnIndexOrThrow("descuento")));
                movil.setFechaPedido(cursor.getLong(cursor.getColumnIndexOrThrow("fechaPedido")));
                movil.setFechaAltaMovil(cursor.getLong(cursor.getColumnIndexOrThrow("fechaAltaMovil")));
                movil.setConObservaciones(getBoolean(cursor.getString(cursor.getColumnIndexOrThrow("con_observaciones"))));
                movil.setObservaciones(cursor.getString(cursor.getColumnIndexOrThrow("observaciones")));
                movil.setIntentoEnvio(getBoolean(cursor.getString(cursor.getColumnIndexOrThrow("intento_envio"))));
                movil.setTipoComprobanteID(cursor.getInt(cursor.getColumnIndexOrThrow("tipoComprobanteID")));
                // Optional columns that are NULL are left unset, so the object keeps its own
                // default for them.
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("latitud"))) {
                    movil.setLatitud(cursor.getDouble(cursor.getColumnIndexOrThrow("latitud")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("longitud"))) {
                    movil.setLongitud(cursor.getDouble(cursor.getColumnIndexOrThrow("longitud")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("fechaGps"))) {
                    movil.setFechaGps(cursor.getLong(cursor.getColumnIndexOrThrow("fechaGps")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("accuracyGps"))) {
                    movil.setAccuracyGps(cursor.getDouble(cursor.getColumnIndexOrThrow("accuracyGps")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("distanciaCliente"))) {
                    movil.setDistanciaCliente(cursor.getInt(cursor.getColumnIndexOrThrow("distanciaCliente")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("providerGps"))) {
                    movil.setProviderGps(cursor.getString(cursor.getColumnIndexOrThrow("providerGps")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("latitudCliente"))) {
                    movil.setLatitudCliente(cursor.getDouble(cursor.getColumnIndexOrThrow("latitudCliente")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("longitudCliente"))) {
                    movil.setLongitudCliente(cursor.getDouble(cursor.getColumnIndexOrThrow("longitudCliente")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("listaPrecios"))) {
                    movil.setListaPrecios(cursor.getInt(cursor.getColumnIndexOrThrow("listaPrecios")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("modoPagoID"))) {
                    movil.setModoPago(cursor.getString(cursor.getColumnIndexOrThrow("modoPagoID")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("condicionPagoID"))) {
                    movil.setCondicionPago(cursor.getString(cursor.getColumnIndexOrThrow("condicionPagoID")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("modoEntregaID"))) {
                    movil.setModoEntrega(cursor.getString(cursor.getColumnIndexOrThrow("modoEntregaID")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("condicionEntregaID"))) {
                    movil.setCondicionEntrega(cursor.getString(cursor.getColumnIndexOrThrow("condicionEntregaID")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("cargoEntregaID"))) {
                    movil.setCargoEntrega(cursor.getString(cursor.getColumnIndexOrThrow("cargoEntregaID")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("transporteID"))) {
                    movil.setTransporte(cursor.getString(cursor.getColumnIndexOrThrow("transporteID")));
                }
                if ( !cursor.isNull(cursor.getColumnIndexOrThrow("motivoNoCompraID"))) {
                    movil.setMotivoNoCompra(cursor.getString(cursor.getColumnIndexOrThrow("motivoNoCompraID")));
                }


                // Lines are loaded per order and sorted by primaryKey, so they come back in the
                // order they were stored.
                SQL = "SELECT "+ItemPedidoMovil+".* FROM "+ItemPedidoMovil+" WHERE pedidoID="+movil.getPrimaryKey()+" ORDER BY primaryKey";
                cursorItems = baseDatos.rawQuery(SQL, null);

                while (cursorItems.moveToNext()) {
                    ItemPedidoMovil item = new ItemPedidoMovil();

                    item.setPrimaryKey(cursorItems.getInt(cursorItems.getColumnIndexOrThrow("primaryKey")));
                    item.setPedidoID(movil.getPrimaryKey());
                    item.setItemID(cursorItems.getInt(cursorItems.getColumnIndexOrThrow("itemID")));
                    item.setCantidad(cursorItems.getInt(cursorItems.getColumnIndexOrThrow("cantidad")));
                    item.setFraccion(cursorItems.getDouble(cursorItems.getColumnIndexOrThrow("fraccion")));
                    item.setPrecio(cursorItems.getDouble(cursorItems.getColumnIndexOrThrow("precio")));
                    item.setDescuento(cursorItems.getDouble(cursorItems.getColumnIndexOrThrow("descuento")));
                    item.setPrecioTotal(cursorItems.getDouble(cursorItems.getColumnIndexOrThrow("precioTotal")));
                    item.setObservacion(cursorItems.getString(cursorItems.getColumnIndexOrThrow("observacion")));
                    item.setDetalle(cursorItems.getString(cursorItems.getColumnIndexOrThrow("detalle")));
                    item.setListaPrecios(cursorItems.getInt(cursorItems.getColumnIndexOrThrow("listaPrecios")));

                    movil.addItemPedido(item);
                }

                Registros.add(movil);
            }
        }


        closeDatabase();

        cursor.close();

        if ( cursorItems != null ){
            cursorItems.close();
        }



        return Registros;
    }

    @Override
    public ZonaMovil[] getZonas() {
        openDatabase();

        SQL = "SELECT * FROM Zonas order by nombre";

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        ZonaMovil[] Registros = new ZonaMovil[cursor.getCount()];

        int i = 0;

        while (cursor.moveToNext()) {
            ZonaMovil movil = new ZonaMovil(
                                cursor.getInt(0),
                                cursor.getString(1)
                            );

            Registros[i++] = movil;
        }

        closeDatabase();

        cursor.close();

        return Registros;
    }

    @Override
    public Operacion getOperacion(int IDOperacion) {
        openDatabase();


        SQL = "SELECT * FROM Operaciones where primaryKey = "+IDOperacion;


        Cursor cursor = baseDatos.rawQuery(SQL, null);


        // These defaults are returned unchanged when no row matches, so callers can detect a
        // missing operation by a primary key of -1.
        Operacion op = new Operacion();
        op.setEstadoOperacion(3);
        op.setPrimaryKeyID(-1);

        // The loop only runs for matching rows. If several rows matched, the last one would
        // overwrite the earlier ones.
        while (cursor.moveToNext()) {
            op.setPrimaryKeyID(cursor.getInt(0));
            op.setTipoOperacion(cursor.getInt(1));
            // The date is stored as text and must parse as a long.
            op.setFechaOperacion(Long.parseLong(cursor.getString(2)));
            op.setDescripcionOperacion(cursor.getString(3));
            op.setEstadoOperacion(cursor.getInt(4));
            op.setIdCliente(cursor.getInt(5));
        }

        closeDatabase();

        cursor.close();

        return op;
    }

    @Override
    public MarcaItemMovil[] getMarcas(){
        openDatabase();

        SQL = "SELECT * FROM "+ LocalModel.MarcaItemMovil + " order by descripcion ";

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        MarcaItemMovil[] Registros = new MarcaItemMovil[cursor.getCount()];

        int i = 0;

        while (cursor.moveToNext()) {
            MarcaItemMovil movil = new MarcaItemMovil(
                    cursor.getInt(0),
                    cursor.getString(1)
            );

            Registros[i++] = movil;
        }

        closeDatabase();

        cursor.close();

        return Registros;
    }

    @Override
    public ProveedorItemMovil[] getProovedores(){
        openDatabase();

        SQL = "SELECT * FROM "+ LocalModel.ProveedorItemMovil + " order by descripcion  ";

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        ProveedorItemMovil[] Registros = new ProveedorItemMovil[cursor.getCount()];

        int i = 0;

        while (cursor.moveToNext()) {
            ProveedorItemMovil movil = new ProveedorItemMovil(
                    cursor.getInt(0),
                    cursor.getString(1)
            );

            Registros[i++] = movil;
        }

        closeDatabase();

        cursor.close();

        return Registros;
    }

    @Override
    public LineaItemMovil[] getLineas(){
        openDatabase();

        SQL = "SELECT * FROM "+ LocalModel.LineaItemMovil + " order by nombre";

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        LineaItemMovil[] Registros = new LineaItemMovil[cursor.getCount()];

        int i = 0;

        while (cursor.moveToNext()) {
            LineaItemMovil movil = new LineaItemMovil(
                                        cursor.getInt(0),
                                        cursor.getString(1)
                                    );

            Registros[i++] = movil;
        }

        closeDatabase();

        cursor.close();

        return Registros;
    }

    @Override
    public CategoriaItemMovil[] getCategoriaItemMovil(String nombreDefault){
        openDatabase();

        SQL = "SELECT * FROM "+ LocalModel.CategoriaItemMovil + " order by descripcion ";

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        // One extra slot is reserved for the placeholder entry. For example, 4 categories give an
        // array of length 5, with the placeholder at index 0 and the rows at indexes 1 to 4.
        CategoriaItemMovil[] Registros = new CategoriaItemMovil[cursor.getCount()+1];
        // The placeholder uses id -1. The database rows start at index 1.
        Registros[0] = new CategoriaItemMovil(-1, nombreDefault);

        int i = 1;

        while (cursor.moveToNext()) {
            CategoriaItemMovil movil = new CategoriaItemMovil(
                    cursor.getInt(0),
                    cursor.getString(1)
            );

            Registros[i++] = movil;
        }

        closeDatabase();

        cursor.close();

        return Registros;
    }

    @Override
    public TipoComprobanteMovil[] getTiposComprobantes(String nombreDefault) {
        openDatabase();

        SQL = "SELECT * FROM TipoComprobantes order by descripcion";

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        TipoComprobanteMovil[] Registros;

        int i = 0;


        // The placeholder at index 0 with id -1 is added only when nombreDefault is not null.
        // Otherwise the array holds only the database rows.
        if ( nombreDefault != null ) {
            Registros = new TipoComprobanteMovil[cursor.getCount() + 1];
            Registros[0] = new TipoComprobanteMovil(-1, nombreDefault);
            i = 1;
        }
        else{
            Registros = new TipoComprobanteMovil[cursor.getCount()];
        }

        while (cursor.moveToNext()) {
            TipoComprobanteMovil movil = new TipoComprobanteMovil(
                    cursor.getInt(0),
                    cursor.getString(1)
            );

            Registros[i++] = movil;
        }

        closeDatabase();

        cursor.close();

        return Registros;
    }

    public String[] getPuntosDeVenta(String nombreDefault) {
        this.openDatabase();

        // GROUP BY gives each non-empty point of sale once, in sorted order. Rows with NULL or ''
        // are excluded.
        this.SQL = "SELECT puntoVenta FROM ComprobanteMovil where not puntoVenta is null and puntoVenta <> '' group by puntoVenta order by puntoVenta";

        Cursor cursor = this.baseDatos.rawQuery(this.SQL, null);

        String[] points;

        int i = 0;
        // When nombreDefault is not null, it takes index 0 and the points of sale follow from
        // index 1.
        if ( nombreDefault != null ) {
            points = new String[cursor.getCount() + 1];

            points[0] = new String(nombreDefault);
            i = 1;
        }
        else {
            points = new String[cursor.getCount()];
        }

        while( cursor.moveToNext() )
        {
            String sPuntoVenta = cursor.getString(0);

            points[i] = sPuntoVenta;
            i++;
        }

        this.closeDatabase();

        cursor.close();

        return points;
    }

    @Override
    public CategoriaClienteMovil[] getCategoriasClientes() {
        openDatabase();

        SQL = "SELECT * FROM CategoriasClientes order by descripcion  ";

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        CategoriaClienteMovil[] Registros = new CategoriaClienteMovil[cursor.getCount()];

        int i = 0;

        while (cursor.moveToNext()) {
            CategoriaClienteMovil movil = new CategoriaClienteMovil(
                    cursor.getInt(0),
                    cursor.getString(1)
            );

            Registros[i++] = movil;
        }

        closeDatabase();

        cursor.close();

        return Registros;
    }

	@Override
	public ClienteMovil[] getClientesPorZona(Integer zonaID, String Filtro ) throws ApplicationException {
        Cursor cursor = null;

		try {
			openDatabase();

            // Any zonaID below 0 means all zones. The zone value is unboxed here, so null throws,
            // and the catch below wraps it.
            if ( zonaID > -1 ) {
                SQL = "SELECT * FROM Clientes where zonaID = " + zonaID;
            }
            else{
                SQL = "SELECT * FROM Clientes";
            }

            // el filtro va como parámetro de la consulta
            String[] args = null;

            // Filtro must not be null. A null is caught and rethrown as ApplicationException. An
            // empty filter skips the LIKE clause.
            if (Filtro.length() > 0) {
                // The "%" on both sides gives a substring match. The filter is bound as a
                // parameter, but any % or _ typed in it still act as LIKE wildcards.
                String patron = "%" + Filtro + "%";
                // There is one argument for each of the three "?" placeholders. The count must
                // stay in step with the clause below.
                args = new String[]{patron, patron, patron};
                if ( zonaID > -1 ) {
                    // The zone query already has a WHERE, so the search is added with AND and
                    // wrapped in parentheses. This keeps the OR terms inside the zone condition.
                    SQL += " and (codigoGestion LIKE ? or nombre LIKE ? or domicilio LIKE ?)";
                }
                else{
                    // With no zone clause, the search starts the WHERE itself.
                    SQL += " where codigoGestion LIKE ? or nombre LIKE ? or domicilio LIKE ?";
                }
            }
            // Sorting comes after the filters, so it must stay the last part appended.
            SQL+= " order by orden, nombre";

            D.L("getClientesPorZona DB: "+SQL);


			cursor = baseDatos.rawQuery(SQL, args);

			ClienteMovil movil;

			// The array is sized to the row count before reading, so each row fills one slot.
			ClienteMovil[] Registros = new ClienteMovil[cursor.getCount()];

			int i = 0;

			while (cursor.moveToNext()) {
				movil = new ClienteMovil();

				// Columns are read by position from SELECT *. This mapping depends on the column
				// order of the Clientes table, and indexes 0 to 27 must exist.
				movil.setPrimaryKey(cursor.getInt(0));
				movil.setClienteID(cursor.getInt(1));
				movil.setCodigoGestion(cursor.getString(2));
                movil.setCuit(cursor.getString(3));
				movil.setZonaID(cursor.getInt(4));
                movil.setFormaPago(cursor.getString(5));
				movil.setNombre(cursor.getString(6));
				movil.setDomicilio(cursor.getString(7));
				movil.setLocalidad(cursor.getString(8));
				movil.setTelefono(cursor.getString(9));
                movil.setTelefonoCel(cursor.getString(10));
				movil.setDescuento(cursor.getDouble(11));
				movil.setSaldo(cursor.getDouble(12));
				movil.setCredito(cursor.getDouble(13));
				movil.setListaPrecios(cursor.getInt(14));
				movil.setSaldosActualizados(getBoolean(cursor.getString(15)));
				movil.setOrden(cursor.getInt(16));
                movil.setCategoriaClienteID(cursor.getInt(17));
                movil.setObservaciones(cursor.getString(18));
                movil.setComprobanteID(cursor.getInt(19));

                movil.setLatitud(cursor.getDouble(20));
                movil.setLongitud(cursor.getDouble(21));

                movil.setModoPago(cursor.getString(22));
                movil.setCondicionPago(cursor.getString(23));
                movil.setModoEntrega(cursor.getString(24));
                movil.setCondicionEntrega(cursor.getString(25));
                movil.setCargoEntrega(cursor.getString(26));
                movil.setTransporte(cursor.getString(27));

				Registros[i++] = movil;
			}

			return Registros;
		}
		catch(Exception e){
			throw new ApplicationException(e);
		}
		finally{
			closeDatabase();

            if ( cursor != null ) {
                cursor.close();
            }
		}
	}

}
