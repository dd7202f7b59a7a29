package com.pi.tareasmoviles.modelo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;
import java.util.ArrayList;

/**
 * Local SQLite store for the mobile app. Each method opens the database, runs one query, maps rows
 * to value objects by column index, and closes the database again.
 */
public class LocalModel extends SQLiteOpenHelper implements ILocalModel
{
	/**
	 * Each query method overwrites this field from scratch, so after a call it holds the statement
	 * last executed.
	 */
	String SQL="";

	// TABLAS
	public static final String SistemaMovil = "SistemaMovil";
	/**
	 * Inside this class the bare names SistemaMovil, ItemMovil and OperadorMovil in an expression
	 * resolve to these String constants, not to the imported types. So "FROM " + ItemMovil yields
	 * the table name, while new ItemMovil() still builds the value object.
	 */
	public static final String ItemMovil = "ItemMovil";
	public static final String OperadorMovil = "OperadorMovil";
	private SQLiteDatabase baseDatos;

	@Override
	public ClienteMovil[] getClientesCriterio(Integer tipoConsulta,String patron,int categoriaDeCliente) throws ApplicationException
	{
        Cursor leerClientes = null;
        try
        {
            openDatabase();

            // Trimming here means every LIKE pattern and integer parse sees the trimmed text. A
            // null patron or null tipoConsulta throws, and the exception is wrapped as
            // ApplicationException.
            patron = patron.trim();

            // valores enlazados a los '?' de la consulta
            ArrayList<String> argumentos = new ArrayList<String>();

            SQL="SELECT * FROM Clientes";
            switch (tipoConsulta) {
                case 0: // busqueda generica
                    // The same "%patron%" is added three times because the list must hold one
                    // value per '?' in the order they appear. SQLite's LIKE ignores ASCII case,
                    // and a '%' or '_' typed in patron still acts as a wildcard.
                    SQL += " where (codigoGestion LIKE ? or nombre LIKE ? or domicilio LIKE ?";
                    argumentos.add("%" + patron + "%");
                    argumentos.add("%" + patron + "%");
                    argumentos.add("%" + patron + "%");
                    break;
                case 1: { // pk unico
                    // Integer.valueOf rejects a non-numeric patron with NumberFormatException,
                    // which surfaces as the ApplicationException below. The parsed number goes
                    // into the text rather than into argumentos, so the placeholder count still
                    // matches.
                    SQL += " where (clienteID =" + Integer.valueOf(patron);
                    break;
                }
                case 2: { // nombre
                    SQL += " where (nombre LIKE ?";
                    argumentos.add("%" + patron + "%");
                    break;
                }
                case 3: { // domicilio
                    SQL += " where (domicilio LIKE ?";
                    argumentos.add("%" + patron + "%");
                    break;
                }
                case 5: { // busqueda x domicilio
                    SQL += " where (domicilioClienteID =" + Integer.valueOf(patron);
                    break;
                }
            }

            // Every case above must open the parenthesis that is closed here. Only 0, 1, 2, 3 and
            // 5 do. For patron "12" with tipoConsulta 1 and categoria 3, the query reads "where
            // (clienteID =12) and categoriaID=3 order by orden,nombre LIMIT ...".
            SQL+=")";
            // Any negative category, not only -1, means no category filter. The condition is ANDed
            // outside the parenthesis, so it restricts every search type.
            if (categoriaDeCliente > -1) {
                SQL += " and categoriaID=" + categoriaDeCliente;
            }
            SQL+=" order by orden,nombre  LIMIT "+App.LIMITE;

            D.L(SQL);

            leerClientes = baseDatos.rawQuery(SQL,argumentos.toArray(new String[0]));

            // The array is sized from the row count before iterating, so index never exceeds its
            // length. An empty result gives an empty array, not null.
            ClienteMovil clientes[] = new ClienteMovil[leerClientes.getCount()];
            int index=0;
            while(leerClientes.moveToNext()){

                ClienteMovil cli= new ClienteMovil();
                // The indexes follow the column order of the Clientes table because the query uses
                // SELECT *. Inserting or reordering a column there shifts every read after it.
                cli.setPrimaryKey(leerClientes.getInt(0));
                cli.setClienteID(leerClientes.getInt(1));
                cli.setCodigoGestion(leerClientes.getString(2));
                cli.setCuit(leerClientes.getString(3));
                cli.setZonaID(leerClientes.getInt(4));
                cli.setFormaPago(leerClientes.getString(5));
                cli.setNombre(leerClientes.getString(6));
                cli.setDomicilio(leerClientes.getString(7));
                cli.setLocalidad(leerClientes.getString(8));
                cli.setTelefono(leerClientes.getString(9));
                cli.setTelefonoCel(leerClientes.getString(10));
                cli.setDescuento(leerClientes.getDouble(11));
                cli.setSaldo(leerClientes.getDouble(12));
                cli.setCredito(leerClientes.getDouble(13));
                cli.setListaPrecios(leerClientes.getInt(14));
                cli.setSaldosActualizados(getBoolean(leerClientes.getString(15)));
                cli.setOrden(leerClientes.getInt(16));
                cli.setCategoriaClienteID(leerClientes.getInt(17));
                cli.setObservaciones(leerClientes.getString(18));
                cli.setComprobanteID(leerClientes.getInt(19));
                cli.setLatitud(leerClientes.getDouble(20));
                cli.setLongitud(leerClientes.getDouble(21));
                cli.setModoPago(leerClientes.getString(22));
                cli.setCondicionPago(leerClientes.getString(23));
                cli.setModoEntrega(leerClientes.getString(24));
                cli.setCondicionEntrega(leerClientes.getString(25));
                cli.setCargoEntrega(leerClientes.getString(26));
                cli.setTransporte(leerClientes.getString(27));

                clientes[index++]=cli;
            }

            return clientes;
        }catch (Exception e){
            e.printStackTrace();
            throw new ApplicationException(e);
        }finally {
            closeDatabase();
            if(leerClientes!=null)leerClientes.close();
        }
	}

    @Override
    public ItemMovil getItem(Integer pk) {
        this.openDatabase();

        // Looks up one item by primary key and returns null when no row matches. A null pk is
        // written as the text "null", and that comparison matches no row.
        SQL = "SELECT * FROM " + ItemMovil + " where primaryKey =" + pk;

        Cursor cursor_item_movil = baseDatos.rawQuery(SQL, null);

        // Only the first row is read. The indexes rely on the ItemMovil table's column order, the
        // same one spelled out in getItemsPorCodigo.
        if (cursor_item_movil.moveToFirst()) {
            ItemMovil item = new ItemMovil();

            item.setPrimaryKey(cursor_item_movil.getInt(0));
            item.setCodigo(cursor_item_movil.getString(1));
            item.setCategoriaID(cursor_item_movil.getInt(2));
            item.setLineaID(cursor_item_movil.getInt(3));
            item.setMarcaID(cursor_item_movil.getInt(4));
            item.setproveedorID(cursor_item_movil.getInt(5));
            item.setDescripcion(cursor_item_movil.getString(6));
            item.setCantidad(cursor_item_movil.getDouble(7));
            item.setPrecio(cursor_item_movil.getDouble(8));
            item.setPrecio_l2(cursor_item_movil.getDouble(9));
            item.setPrecio_l3(cursor_item_movil.getDouble(10));
            item.setPrecio_l4(cursor_item_movil.getDouble(11));
            item.setPrecio_l5(cursor_item_movil.getDouble(12));
            item.setPrecio_l6(cursor_item_movil.getDouble(13));
            item.setPrecio_l7(cursor_item_movil.getDouble(14));
            item.setPrecio_l8(cursor_item_movil.getDouble(15));
            item.setPrecio_l9(cursor_item_movil.getDouble(16));
            item.setPrecio_l10(cursor_item_movil.getDouble(17));
            item.setDescuento(cursor_item_movil.getDouble(18));
            item.setCantidadPack(cursor_item_movil.getDouble(19));
            item.setVentaFraccionada(getBoolean(cursor_item_movil.getString(20)));
            item.setBloqueado(getBoolean(cursor_item_movil.getString(21)));
            item.setUnidadMedida(cursor_item_movil.getString(22));

            this.closeDatabase();
            cursor_item_movil.close();
            return item;
        }else{
            this.closeDatabase();
            cursor_item_movil.close();
            return null;
        }
    }

    public ItemMovil[] getItemsPorCodigo(String patron, int categoria, int proveedor) throws ApplicationException 
	{

		Cursor cursor_item_movil = null;
		try
		{
	        this.openDatabase();

	        // The column list fixes the indexes read below: 0 is primaryKey and 22 is
	        // unidadMedida. getItem reads the same indexes from SELECT *, so the ItemMovil table
	        // must keep its columns in exactly this order.
	        SQL = "SELECT distinct primaryKey, " +
			        "codigo , " +
			        "categoriaID, " +
			        "lineaID, " +
			        "marcaID , " +
			        "proveedorID , " +
			        "descripcion, " +
			        "cantidad, " +
			        "precio, " +
			        "precio_l2, " +
			        "precio_l3, " +
			        "precio_l4, " +
			        "precio_l5, " +
			        "precio_l6, " +
			        "precio_l7, " +
			        "precio_l8, " +
			        "precio_l9, " +
			        "precio_l10, " +
			        "descuento, " +
			        "cantidadPack, " +
			        "ventaFraccionada, " +
			        "bloqueado, " +
			        "unidadMedida" +
			        " FROM " + ItemMovil;
	        // The always-true condition lets every optional filter be appended uniformly as " AND
	        // ...", whether or not any came before it.
	        SQL += " WHERE 1=1";

	        ArrayList<String> whereClausulas = new ArrayList<String>();
	        ArrayList<String> argumentos = new ArrayList<String>();
	        // Emptiness is checked before trimming. A patron of only spaces therefore still adds
	        // the clause, with the pattern "%", which matches every non-null codigo.
	        if (!patron.isEmpty()) {
	            whereClausulas.add(ItemMovil + ".codigo like ?");
	            // Prefix match only. For patron " ab " the argument is "ab%", which matches "ab12"
	            // but not "xab".
	            argumentos.add(patron.trim() + "%");
	        }
	        if (categoria > -1) {
	            // Negative categoria or proveedor skips that filter. The values are written into
	            // the text, so argumentos holds only the codigo pattern, when there is one.
	            whereClausulas.add("categoriaID = " + categoria);
	        }
	        if (proveedor > -1) {
	            whereClausulas.add("proveedorID = " + proveedor);
	        }
	        if (whereClausulas.size() > 0) {
	            for (int index = 0; index < whereClausulas.size(); index++) {
	                SQL += " AND " + whereClausulas.get(index);
	            }
	        }
	        SQL += " order by codigo LIMIT "+App.LIMITE;

	        cursor_item_movil = baseDatos.rawQuery(SQL, argumentos.toArray(new String[0]));

	        ItemMovil[] items = new ItemMovil[cursor_item_movil.getCount()];
	        int index = 0;
	        while (cursor_item_movil.moveToNext()) {
	            ItemMovil item = new ItemMovil();

	            item.setPrimaryKey(cursor_item_movil.getInt(0));
	            item.setCodigo(cursor_item_movil.getString(1));
	            item.setCategoriaID(cursor_item_movil.getInt(2));
	            item.setLineaID(cursor_item_movil.getInt(3));
	            item.setMarcaID(cursor_item_movil.getInt(4));
	            item.setproveedorID(cursor_item_movil.getInt(5));
	            item.setDescripcion(cursor_item_movil.getString(6));
	            item.setCantidad(cursor_item_movil.getDouble(7));
	            item.setPrecio(cursor_item_movil.getDouble(8));
	            item.setPrecio_l2(cursor_item_movil.getDouble(9));
	            item.setPrecio_l3(cursor_item_movil.getDouble(10));
	            item.setPrecio_l4(cursor_item_movil.getDouble(11));
	            item.setPrecio_l5(cursor_item_movil.getDouble(12));
	            item.setPrecio_l6(cursor_item_movil.getDouble(13));
	            item.setPrecio_l7(cursor_item_movil.getDouble(14));
	            item.setPrecio_l8(cursor_item_movil.getDouble(15));
	            item.setPrecio_l9(cursor_item_movil.getDouble(16));
	            item.setPrecio_l10(cursor_item_movil.getDouble(17));
	            item.setDescuento(cursor_item_movil.getDouble(18));
	            item.setCantidadPack(cursor_item_movil.getDouble(19));
	            item.setVentaFraccionada(getBoolean(cursor_item_movil.getString(20)));
	            item.setBloqueado(getBoolean(cursor_item_movil.getString(21)));
	            item.setUnidadMedida(cursor_item_movil.getString(22));

	            items[index++] = item;
	        }
	        D.L("busqueda items: "+SQL+" "+items.length);

	        return items;
		}
		catch(Exception e)
		{
            // Any failure, including a null patron, reaches the caller as an ApplicationException
            // with no cause attached.
            throw new ApplicationException();
		}
		finally
		{
            closeDatabase();
            if (cursor_item_movil != null) {
                cursor_item_movil.close();
            }
		}
	}

    public ItemMovil[] getItemsPorDescripcion(String patron, int categoria, int proveedor) throws ApplicationException   
	{
		Cursor cursor_item_movil = null;
		try
		{
	        this.openDatabase();

	        SQL = "SELECT distinct primaryKey, " +
			        "codigo , " +
			        "categoriaID, " +
			        "lineaID, " +
			        "marcaID , " +
			        "proveedorID , " +
			        "descripcion, " +
			        "cantidad, " +
			        "precio, " +
			        "precio_l2, " +
			        "precio_l3, " +
			        "precio_l4, " +
			        "precio_l5, " +
			        "precio_l6, " +
			        "precio_l7, " +
			        "precio_l8, " +
			        "precio_l9, " +
			        "precio_l10, " +
			        "descuento, " +
			        "cantidadPack, " +
			        "ventaFraccionada, " +
			        "bloqueado, " +
			        "unidadMedida" +
			        " FROM " + ItemMovil;
	        SQL += " WHERE 1=1";

	        ArrayList<String> whereClausulas = new ArrayList<String>();
	        ArrayList<String> argumentos = new ArrayList<String>();

	        if (!patron.isEmpty()) {
	            whereClausulas.add(ItemMovil + ".descripcion LIKE ?");
	            // Substring match on descripcion. For patron " ab " the argument is "%ab%".
	            argumentos.add("%" + patron.trim() + "%");
	        }
	        if (categoria > -1) {
	            whereClausulas.add("categoriaID = " + categoria);
	        }
	        if (proveedor > -1) {
	            whereClausulas.add("proveedorID = " + proveedor);
	        }
	        if (whereClausulas.size() > 0) {
	            for (int index = 0; index < whereClausulas.size(); index++) {
	                SQL += " AND " + whereClausulas.get(index);
	            }
	        }

	        SQL += " order by descripcion LIMIT "+App.LIMITE;

	        cursor_item_movil = baseDatos.rawQuery(SQL, argumentos.toArray(new String[0]));

	        ItemMovil[] items = new ItemMovil[cursor_item_movil.getCount()];
	        int index = 0;
	        while (cursor_item_movil.moveToNext()) {
	            ItemMovil item = new ItemMovil();

	            item.setPrimaryKey(cursor_item_movil.getInt(0));
	            item.setCodigo(cursor_item_movil.getString(1));
	            item.setCategoriaID(cursor_item_movil.getInt(2));
	            item.setLineaID(cursor_item_movil.getInt(3));
	            item.setMarcaID(cursor_item_movil.getInt(4));
	            item.setproveedorID(cursor_item_movil.getInt(5));
	            item.setDescripcion(cursor_item_movil.getString(6));
	            item.setCantidad(cursor_item_movil.getDouble(7));
	            item.setPrecio(cursor_item_movil.getDouble(8));
	            item.setPrecio_l2(cursor_item_movil.getDouble(9));
	            item.setPrecio_l3(cursor_item_movil.getDouble(10));
	            item.setPrecio_l4(cursor_item_movil.getDouble(11));
	            item.setPrecio_l5(cursor_item_movil.getDouble(12));
	            item.setPrecio_l6(cursor_item_movil.getDouble(13));
	            item.setPrecio_l7(cursor_item_movil.getDouble(14));
	            item.setPrecio_l8(cursor_item_movil.getDouble(15));
	            item.setPrecio_l9(cursor_item_movil.getDouble(16));
	            item.setPrecio_l10(cursor_item_movil.getDouble(17));
	            item.setDescuento(cursor_item_movil.getDouble(18));
	            item.setCantidadPack(cursor_item_movil.getDouble(19));
	            item.setVentaFraccionada(getBoolean(cursor_item_movil.getString(20)));
	            item.setBloqueado(getBoolean(cursor_item_movil.getString(21)));
	            item.setUnidadMedida(cursor_item_movil.getString(22));

	            items[index++] = item;
	        }
	        D.L("busqueda items: "+SQL+" "+items.length);

	        return items;
		}
		catch(Exception e)
		{
            throw new ApplicationException();
		}
		finally
		{
            closeDatabase();
            if (cursor_item_movil != null) {
                cursor_item_movil.close();
            }
		}
	}

    public ItemMovil[] getItemsPorDescripcionAndCodigo(String patron, int categoria, int proveedor) throws ApplicationException 
	{

		Cursor cursor_item_movil = null;
		try
		{
	        this.openDatabase();

	        SQL = "SELECT distinct primaryKey, " +
			        "codigo , " +
			        "categoriaID, " +
			        "lineaID, " +
			        "marcaID , " +
			        "proveedorID , " +
			        "descripcion, " +
			        "cantidad, " +
			        "precio, " +
			        "precio_l2, " +
			        "precio_l3, " +
			        "precio_l4, " +
			        "precio_l5, " +
			        "precio_l6, " +
			        "precio_l7, " +
			        "precio_l8, " +
			        "precio_l9, " +
			        "precio_l10, " +
			        "descuento, " +
			        "cantidadPack, " +
			        "ventaFraccionada, " +
			        "bloqueado, " +
			        "unidadMedida" +
			        " FROM " + ItemMovil;
	        // entre parentesis para que los filtros siguientes apliquen a ambas condiciones
	        SQL += " WHERE (" + ItemMovil + ".descripcion LIKE ?"
	                + " OR " + ItemMovil + ".codigo like ?)";
	        // The order must match the placeholders: the substring pattern goes to descripcion and
	        // the prefix pattern to codigo. With an empty patron these become "%%" and "%",
	        // matching every row with either column non-null.
	        String[] argumentos = new String[] { "%" + patron.trim() + "%", patron.trim() + "%" };

	        ArrayList<String> whereClausulas = new ArrayList<String>();

	        if (categoria > -1) {
	            whereClausulas.add("categoriaID = " + categoria);
	        }
	        if (proveedor > -1) {
	            whereClausulas.add("proveedorID = " + proveedor);
	        }
	        if (whereClausulas.size() > 0) {
	            for (int index = 0; index < whereClausulas.size(); index++) {
	                SQL += " AND " + whereClausulas.get(index);
	            }
	        }

	        SQL += " order by descripcion LIMIT "+App.LIMITE;

	        cursor_item_movil = baseDatos.rawQuery(SQL, argumentos);

	        ItemMovil[] items = new ItemMovil[cursor_item_movil.getCount()];
	        int index = 0;
	        while (cursor_item_movil.moveToNext()) {
	            ItemMovil item = new ItemMovil();

	            item.setPrimaryKey(cursor_item_movil.getInt(0));
	            item.setCodigo(cursor_item_movil.getString(1));
	            item.setCategoriaID(cursor_item_movil.getInt(2));
	            item.setLineaID(cursor_item_movil.getInt(3));
	            item.setMarcaID(cursor_item_movil.getInt(4));
	            item.setproveedorID(cursor_item_movil.getInt(5));
	            item.setDescripcion(cursor_item_movil.getString(6));
	            item.setCantidad(cursor_item_movil.getDouble(7));
	            item.setPrecio(cursor_item_movil.getDouble(8));
	            item.setPrecio_l2(cursor_item_movil.getDouble(9));
	            item.setPrecio_l3(cursor_item_movil.getDouble(10));
	            item.setPrecio_l4(cursor_item_movil.getDouble(11));
	            item.setPrecio_l5(cursor_item_movil.getDouble(12));
	            item.setPrecio_l6(cursor_item_movil.getDouble(13));
	            item.setPrecio_l7(cursor_item_movil.getDouble(14));
	            item.setPrecio_l8(cursor_item_movil.getDouble(15));
	            item.setPrecio_l9(cursor_item_movil.getDouble(16));
	            item.setPrecio_l10(cursor_item_movil.getDouble(17));
	            item.setDescuento(cursor_item_movil.getDouble(18));
	            item.setCantidadPack(cursor_item_movil.getDouble(19));
	            item.setVentaFraccionada(getBoolean(cursor_item_movil.getString(20)));
	            item.setBloqueado(getBoolean(cursor_item_movil.getString(21)));
	            item.setUnidadMedida(cursor_item_movil.getString(22));

	            items[index++] = item;
	        }

	        D.L("busqueda items: "+SQL+" "+items.length);

	        return items;
		}
		catch(Exception e)
		{
            throw new ApplicationException();
		}
		finally
		{
            closeDatabase();
            if (cursor_item_movil != null) {
                cursor_item_movil.close();
            }
		}
	}

    @Override
    public SistemaMovil getSistema () {

        this.openDatabase();

        // Configuration lives in a single row. Only the first row is read, and an empty table
        // yields null.
        SQL = "SELECT * FROM " + SistemaMovil;

        Cursor cursor_sistema_movil = baseDatos.rawQuery(SQL, null);

        if (cursor_sistema_movil.getCount() > 0) {
            // Empty strings and zero defaults fill fields the constructor requires. When a row
            // exists, indexes 29 to 31 overwrite the defaults set just below.
            SistemaMovil sistema = new SistemaMovil("", "", "", "", "", "", "", "", "");
            sistema.setDiasHistoricoPedidos(0);
            sistema.setLimiteMinimoCompra(new Double(0));
            sistema.setPermisoDescargaAcciones(false);
            sistema.setTokenEmpresa("");

            if (cursor_sistema_movil.moveToFirst()) {
                // Indexes 0 to 36 follow the SistemaMovil table's column order. Permission flags
                // are stored as text and go through getBoolean.
                sistema.setNombreEmpresa(cursor_sistema_movil.getString(0));
                sistema.setImei(cursor_sistema_movil.getString(1));
                sistema.setGpsTimeoutLectura(cursor_sistema_movil.getInt(2));
                sistema.setGpsCriteria(cursor_sistema_movil.getInt(3));
                sistema.setGpsPrecision(cursor_sistema_movil.getInt(4));
                sistema.setGpsMaxAge(cursor_sistema_movil.getInt(5));
                sistema.setGpsDeltaMuestreo(cursor_sistema_movil.getInt(6));
                sistema.setGpsDeltaEnvio(cursor_sistema_movil.getInt(7));
                sistema.setDeltaEnvioDatos(cursor_sistema_movil.getInt(8));
                sistema.setNombreAplicacion(cursor_sistema_movil.getString(9));
                sistema.setVendor(cursor_sistema_movil.getString(10));
                sistema.setTimeZone(cursor_sistema_movil.getString(11));
                sistema.setVersion(cursor_sistema_movil.getString(12));
                sistema.setPermisoCobranza(getBoolean(cursor_sistema_movil.getString(13)));
                sistema.setPermisoPreventa(getBoolean(cursor_sistema_movil.getString(14)));
                sistema.setPermisoNovedades(getBoolean(cursor_sistema_movil.getString(15)));
                sistema.setPermisoTareas(getBoolean(cursor_sistema_movil.getString(16)));
                sistema.setPermisoCatalogo(getBoolean(cursor_sistema_movil.getString(17)));
                sistema.setPermisoLocalizacion(getBoolean(cursor_sistema_movil.getString(18)));
                sistema.setPermisoWifi(getBoolean(cursor_sistema_movil.getString(19)));
                sistema.setServerPrimario(cursor_sistema_movil.getString(20));
                sistema.setServerSecundario(cursor_sistema_movil.getString(21));
                sistema.setServerPort(cursor_sistema_movil.getString(22));
                sistema.setServicePath(cursor_sistema_movil.getString(23));
                sistema.setUsaIntegerPrimaryKeyCliente(getBoolean(cursor_sistema_movil.getString(24)));
                sistema.setUrlInstalaJ2me(cursor_sistema_movil.getString(25));
                sistema.setUrlInstalaAndroid(cursor_sistema_movil.getString(26));
                sistema.setUrlInstalaMobile(cursor_sistema_movil.getString(27));
                sistema.setUrlInstalaBB(cursor_sistema_movil.getString(28));
                sistema.setTokenEmpresa(cursor_sistema_movil.getString(29));
                sistema.setLimiteMinimoCompra(cursor_sistema_movil.getDouble(30));
                sistema.setDiasHistoricoPedidos(cursor_sistema_movil.getInt(31));
                sistema.setPermisoDescargaAcciones(getBoolean(cursor_sistema_movil.getString(32)));

                sistema.setPermisoVentaSinCargo(getBoolean(cursor_sistema_movil.getString(33)));

                sistema.setPermisoMostrarStock(getBoolean(cursor_sistema_movil.getString(34)));

                sistema.setSizeObsPedido(cursor_sistema_movil.getInt(35));
                sistema.setSizeObsItemPedido(cursor_sistema_movil.getInt(36));



                this.closeDatabase();
                cursor_sistema_movil.close();
                return sistema;
            }else {
                this.closeDatabase();
                cursor_sistema_movil.close();
                return null;
            }
        }else {
            this.closeDatabase();
            cursor_sistema_movil.close();
            return null;
        }
    }

    /**
     * Returns the first row of OperadorMovil, or null when the table is empty. The object built on
     * the first line is discarded in that case.
     */
    public OperadorMovil getPreventista () {

        OperadorMovil operador = new OperadorMovil();
        this.openDatabase();

        SQL = "SELECT * FROM " + OperadorMovil;

        Cursor cursor_operadorMovil = baseDatos.rawQuery(SQL, null);

        if (cursor_operadorMovil.moveToFirst()) {

            operador.setPrimaryKeyID(cursor_operadorMovil.getInt(0));
            operador.setEmpresaID(cursor_operadorMovil.getInt(1));
            operador.setUsuario(cursor_operadorMovil.getString(2));
            operador.setPin(cursor_operadorMovil.getString(3));
            operador.setNombre(cursor_operadorMovil.getString(4));
            operador.setPuedeCambiarPrecios(getBoolean(cursor_operadorMovil.getString(5)));
            operador.setPuedeHacerDescuentos(getBoolean(cursor_operadorMovil.getString(6)));
            operador.setLimiteItemsPedidos(cursor_operadorMovil.getInt(7));
            // fechaJornada is read as a long, unlike the int columns around it. Narrowing it to
            // getInt would truncate larger stored values.
            operador.setFechaJornada(cursor_operadorMovil.getLong(8));
            operador.setJornadaIniciada(getBoolean(cursor_operadorMovil.getString(9)));
            operador.setPermCobranzaPedido(getBoolean(cursor_operadorMovil.getString(10)));
            operador.setBloqueaLimiteCredito(getBoolean(cursor_operadorMovil.getString(11)));
            operador.setMapaRutasDiario(getBoolean(cursor_operadorMovil.getString(12)));
            operador.setDiasDistribucion(cursor_operadorMovil.getInt(13));
            operador.setGpsRequerido(getBoolean(cursor_operadorMovil.getString(14)));
            operador.setPuedeCambiarLista(getBoolean(cursor_operadorMovil.getString(15)));
            operador.setPuedeCambiarCondicionesPago(getBoolean(cursor_operadorMovil.getString(16)));
            operador.setPuedeCambiarCondicionesEntrega(getBoolean(cursor_operadorMovil.getString(17)));

            cursor_operadorMovil.close();
            this.closeDatabase();

            return operador;
        }else {
            this.closeDatabase();
            cursor_operadorMovil.close();
            return null;
        }

    }

    /**
     * True when a pedido with this primaryKey exists with historico stored as 1. A missing pedido
     * and a non-historic one both give false.
     */
    public boolean esPedidoHistorico(int pedidoID) {
        boolean _return = false;

        this.openDatabase();
        SQL = "SELECT * FROM PedidoMovil where primaryKey="+pedidoID+" and historico = 1";

        Cursor c = baseDatos.rawQuery(SQL, null);
        D.L("esPedidoHistorico SQL: " + SQL);

        if (c.getCount() > 0) _return =  true;

        this.closeDatabase();
        c.close();
        return _return;
    }

    /**
     * True when an operacion with this primaryKey exists with historico stored as 1. A missing
     * operacion and a non-historic one both give false.
     */
    public boolean esOperacionHistorico(int operacionID) {
        boolean _return = false;

        this.openDatabase();
        SQL = "SELECT * FROM Operaciones where primaryKey="+operacionID+" and historico = 1";

        Cursor c = baseDatos.rawQuery(SQL, null);
        D.L("esOperacionHistorico SQL: " + SQL);

        if (c.getCount() > 0) _return =  true;

        this.closeDatabase();
        c.close();
        return _return;
    }
}
