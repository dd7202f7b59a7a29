/*
 * Keeps the app's working data in one local SQLite database: the schema, the upgrades between
 * schema versions, and the reads and writes for operators, clients, catalog items, orders with
 * their lines, payments with their cheques and invoice allocations, and the lookup lists for
 * payment and delivery terms. Every data method gets the shared handle from openDatabase and gives
 * it back through closeDatabase. A reference count lets calls nest: one method may call another
 * that opens and closes on its own. Rows are built into SQL text, some values bound as parameters,
 * and read back into value objects by column position or by column name. Flags are stored as
 * "1"/"0" through getValorBoolean and read back with getBoolean. The Operaciones table keeps the
 * status of each order and payment.
 */
package com.pi.tareasmoviles.modelo;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.objetos.ProductoRanking;
import com.pi.tareasmoviles.util.Real;
import com.pi.tareasmoviles.vo.AccionFacturacionMovil;
import com.pi.tareasmoviles.vo.BancoMovil;
import com.pi.tareasmoviles.vo.CargoEntregaMovil;
import com.pi.tareasmoviles.vo.CategoriaClienteMovil;
import com.pi.tareasmoviles.vo.CategoriaItemMovil;
import com.pi.tareasmoviles.vo.ChequeMovil;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ComprobanteMovil;
import com.pi.tareasmoviles.vo.CondicionEntregaMovil;
import com.pi.tareasmoviles.vo.CondicionPagoMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.LineaItemMovil;
import com.pi.tareasmoviles.vo.MarcaItemMovil;
import com.pi.tareasmoviles.vo.ModoEntregaMovil;
import com.pi.tareasmoviles.vo.ModoPagoMovil;
import com.pi.tareasmoviles.vo.MotivoNoCompraMovil;
import com.pi.tareasmoviles.vo.ObjectMovil;
import com.pi.tareasmoviles.vo.ObjectsMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PagoComprobanteMovil;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.ProveedorItemMovil;
import com.pi.tareasmoviles.vo.RecursoItemMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;
import com.pi.tareasmoviles.vo.TipoComprobanteMovil;
import com.pi.tareasmoviles.vo.TransporteMovil;
import com.pi.tareasmoviles.vo.ZonaMovil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Android SQLiteOpenHelper calls onCreate when the database file does not exist yet and
 * onUpgrade when the stored version is lower than the version given to the constructor. All other
 * methods share the single handle in baseDatos, guarded by the open counter.
 */
public class LocalModel extends SQLiteOpenHelper implements ILocalModel {

    
	// Base de datos
    private SQLiteDatabase baseDatos;
	// TABLAS
    public static final String SistemaMovil = "SistemaMovil";
	/**
	 * Inside this class the bare names SistemaMovil, ItemMovil and OperadorMovil in an expression
	 * resolve to these String constants, not to the imported types. So "FROM " + ItemMovil yields
	 * the table name, while new ItemMovil() still builds the value object.
	 */
	// TABLAS
    public static final String OperadorMovil = "OperadorMovil",
            Clientes = "Clientes",
            Zonas = "Zonas",
            LineaItemMovil = "LineaItemMovil",
            CategoriasClientes = "CategoriasClientes",
            TipoComprobantes = "TipoComprobantes",
            CategoriaItemMovil = "CategoriaItemMovil",
            ItemMovil = "ItemMovil",
            ProveedorItemMovil = "ProveedorItemMovil",
            MarcaItemMovil = "MarcaItemMovil",
            ItemPedidoMovil = "ItemPedidoMovil",
            PedidoMovil = "PedidoMovil",
            Operaciones = "Operaciones",
            RecursosItemMovil = "RecursosItemMovil",
            TipoRecurso = "TipoRecurso",
            ClienteVisitado = "ClienteVisitado",
            ComprobanteMovil = "ComprobanteMovil",
            PagoMovil = "PagoMovil",
            ChequeMovil = "ChequeMovil",
            PagoComprobanteMovil = "PagoComprobanteMovil",
            BancoMovil = "BancoMovil",
            VentasDiarias = "VentasDiarias",
            Acciones = "accion_facturacion",
            ModoPago = "ModoPago",
            CondicionPago = "CondicionPago",
            ModoEntrega = "ModoEntrega",
            CondicionEntrega = "CondicionEntrega",
            CargoEntrega = "CargoEntrega",
            Transporte = "Transporte",
            MotivoNoCompra = "MotivoNoCompra";

    //Creamos el array de las tablas
    public static String []tablas = {SistemaMovil,
            OperadorMovil,
            Clientes,
            Zonas, LineaItemMovil, 
            CategoriasClientes, TipoComprobantes,
            CategoriaItemMovil, ItemMovil, 
            ProveedorItemMovil, MarcaItemMovil, 
            ItemPedidoMovil, PedidoMovil, 
            Operaciones, RecursosItemMovil, 
            TipoRecurso, ClienteVisitado, 
            ComprobanteMovil, PagoMovil, 
            ChequeMovil, PagoComprobanteMovil, 
            BancoMovil, VentasDiarias, 
            Acciones, ModoPago,
            CondicionPago, ModoEntrega,
            CondicionEntrega, CargoEntrega,
            Transporte, MotivoNoCompra};

    //Contructor de la clase LocalModel

    public LocalModel(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The version passed here decides, on the first getWritableDatabase, whether the framework
        // runs onCreate or onUpgrade, and with which old and new numbers.
        super(context, name, factory, version);
    }
        //Cuenta las aperturas de la base de datos compartida
        private AtomicInteger dbOpenCounter = new AtomicInteger();
        
        /**
         * The count starts at 0, so the first caller moves it to 1 and opens the handle. A nested
         * caller moves it to 2 and gets the same handle with no second open. The method is
         * synchronized, so two threads can never both see the count reach 1.
         */
        public synchronized SQLiteDatabase openDatabase() {
            // Only the move from 0 to 1 opens the handle. Every other call just adds to the count
            // and reuses baseDatos.
            if (dbOpenCounter.incrementAndGet() == 1) 
                // Opening new database
                baseDatos =  getWritableDatabase();
         
            // The handle is returned even when it was not opened by this call, so callers may use
            // the return value or the baseDatos field.
            return baseDatos;
        }
         
        /**
         * Each openDatabase must be balanced by exactly one closeDatabase. The handle closes only
         * when the count falls back to 0. Example: open (1), a nested open (2), nested close (1),
         * outer close (0, closes). If the calls are out of balance, the count no longer reaches 1
         * on the next open, and that open does not reopen the handle.
         */
        public synchronized void closeDatabase() {
            // Only the move from 1 to 0 closes the handle. Higher counts mean some caller still
            // holds it.
            if (dbOpenCounter.decrementAndGet() == 0) 
                // Closing database
                baseDatos.close();
        }


	/**
	 * Builds the final schema in one pass, including every column that onUpgrade adds bit by bit
	 * to older databases, then seeds the fixed rows. The framework runs this inside its own
	 * transaction, so a failing statement rolls back everything created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String SQL;
		Log.d("database", "oncreate");

		// Holds the single logged-in operator; storeOperador deletes before inserting. getOperador
		// and getPreventista read by position 0 to 17, so this column order must not change. Flags
		// hold '1'/'0' whether the column type is TEXT or INTEGER.
		SQL = "CREATE TABLE OperadorMovil(primaryKeyID INTEGER, empresaID INTEGER, usuario TEXT, pin TEXT, nombre TEXT, puede_cambiar_precios TEXT, puede_hacer_descuentos INTEGER,"
				+ "limite_items_pedidos TEXT, fecha_jornada TEXT, jornada_iniciada TEXT, permCobranzaPedido TEXT,"
				+ "bloqueaLimiteCredito TEXT, mapaRutasDiario TEXT, Diasdistribucion INTEGER, gpsRequerido TEXT, puede_cambiar_lista INTEGER, "
				+ "puede_cambiar_condicion_pago INTEGER, puede_cambiar_condicion_entrega INTEGER)";
		db.execSQL(SQL);

		// Tracks the status of each order and each payment. primaryKey is the order or payment
		// key, and tipoOperacion tells them apart: deletePedido removes type 0 and deletePago
		// removes type 1. fechaOperacion is text that readers parse with Long.parseLong, so it
		// must hold digits only.
		SQL = "CREATE TABLE Operaciones(primaryKey INTEGER, tipoOperacion INTEGER, fechaOperacion TEXT, descripcionOperacion TEXT,"
				+ "estadoOperacion INTEGER, idCliente INTEGER, historico INTEGER DEFAULT 0)";
		db.execSQL(SQL);


		
		// Holds at most one row, the key of the last client visited. setUltimoClienteVisitado
		// empties the table before every insert.
		SQL = "CREATE TABLE ClienteVisitado(primaryKey INTEGER)";
		db.execSQL(SQL);

		
		// Holds one row of settings. getSistema reads it by position 0 to 36, and storeSistema
		// lists the columns in this same order, so a new column must be appended at the end in all
		// three places.
		SQL = "CREATE TABLE SistemaMovil(nombre_empresa TEXT, imei TEXT, gps_timeout_lectura INTEGER,"
				+ "gps_criteria INTEGER, gps_precision INTEGER, gps_max_age INTEGER, gps_delta_muestreo INTEGER,"
				+ "gps_delta_envio INTEGER, delta_envio_datos INTEGER, nombre_aplicacion TEXT, vendor TEXT,"
				+ "timeZone TEXT, version TEXT, permiso_cobranza TEXT, permiso_preventa TEXT,"
				+ "permiso_novedades TEXT, permiso_tareas TEXT, permiso_catalogo TEXT, permiso_localizacion TEXT,"
				+ "permiso_wifi TEXT, server_primario TEXT, server_secundario TEXT, server_port TEXT, service_path TEXT, "
				+ "usaIntegerPrimeryKeyCliente TEXT, urlInstalaJ2me  TEXT , urlInstalaAndroid TEXT ,"
				+ "urlInstalaMobile TEXT, urlInstalaBB TEXT, token_ws TEXT ,"
				+ "limite_minimo_compra REAL , dias_historico_pedidos INTEGER , permite_descarga_acciones INTEGER, "
				+ "permite_venta_sin_cargo INTEGER, permite_mostrar_stock INTEGER, size_obs_pedido INTEGER, size_obs_item_pedido INTEGER)";
		db.execSQL(SQL);

		// Read by position 0 to 27 in getClientesPorZona, getClientesCriterio and
		// getClientePorRecordId. domicilioClienteID is the key used to delete and look up a client
		// and to link orders to it. The term ids are TEXT and may hold "" or "null".
		SQL = "CREATE TABLE Clientes(domicilioClienteID INTEGER, clienteID INTEGER, codigoGestion TEXT,"
				+ "cuit TEXT, zonaID INTEGER, formaPago TEXT, nombre TEXT,"
				+ "domicilio TEXT, localidad TEXT, telefono TEXT, telefonoCel TEXT,"
				+ "descuento REAL, saldo REAL, credito REAL, lista_precios INTEGER,"
				+ "saldosActualizados TEXT, orden INTEGER, categoriaID integer, observaciones TEXT, comprobanteID INTEGER, "
				+ "latitud DOUBLE DEFAULT NULL, longitud DOUBLE DEFAULT NULL, modoPagoID TEXT DEFAULT NULL, condicionPagoID TEXT DEFAULT NULL, "
				+ "modoEntregaID TEXT DEFAULT NULL, condicionEntregaID TEXT DEFAULT NULL, cargoEntregaID TEXT DEFAULT NULL, "
				+ "transporteID TEXT DEFAULT NULL )";
		db.execSQL(SQL);
		
		SQL = "CREATE TABLE CategoriasClientes(categoriaID INTEGER, descripcion TEXT)";
		db.execSQL(SQL);

		// getRecursos reads position 0 (recursoID), 1 (tipoRecursoID), 3 (nombre) and 4 (URL).
		// Position 2, itemMovilID, is only used to filter.
		SQL = "CREATE TABLE RecursosItemMovil(recursoID INTEGER, tipoRecursoID INTEGER, itemMovilID INTEGER, nombre TEXT, URL TEXT, modificado TEXT)";
		db.execSQL(SQL);

		// Filled with three fixed rows by insertDatos. No store method rewrites it.
		SQL = "CREATE TABLE TipoRecurso(tipoRecursoID INTEGER, nombre TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE ProveedorItemMovil(proveedorID INTEGER, descripcion TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE MarcaItemMovil(marcaID INTEGER, descripcion TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE LineaItemMovil(lineaID INTEGER, nombre TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE CategoriaItemMovil(categoriaID INTEGER, descripcion TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE Zonas(zonaID INTEGER, nombre TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE TipoComprobantes(comprobanteID INTEGER, descripcion TEXT)";
		db.execSQL(SQL);

		// fechaPedido sits at position 8 and fechaAltaMovil at position 9; getPedidos and
		// getPedidosCliente read them by these positions. historico 0 marks current orders and 1
		// marks historic ones. The GPS columns are filled by storeLocationPedido or on the first
		// insert.
		SQL = "CREATE TABLE PedidoMovil(primaryKey INTEGER, primaryKeyServidor INTEGER, domicilioClienteID INTEGER,"
				+ "operadorID INTEGER, domicilioDespacho TEXT, totalCobrado REAL, recibo TEXT,"
				+ "descuento REAL, fechaPedido TEXT, fechaAltaMovil TEXT,"
				+ "con_observaciones TEXT, observaciones TEXT, intento_envio TEXT, tipoComprobanteID INTEGER, "
				+ "latitud DOUBLE DEFAULT NULL, longitud DOUBLE DEFAULT NULL, fechaGps LONG DEFAULT NULL, accuracyGps DOUBLE DEFAULT NULL, "
				+ "distanciaCliente INTEGER DEFAULT NULL, providerGps TEXT DEFAULT NULL, latitudCliente DOUBLE DEFAULT NULL, "
				+ "longitudCliente DOUBLE DEFAULT NULL, historico INTERGER DEFAULT 0, listaPrecios INTEGER DEFAULT 1, "
				+ "modoPagoID TEXT DEFAULT NULL, condicionPagoID TEXT DEFAULT NULL, modoEntregaID TEXT DEFAULT NULL, "
				+ "condicionEntregaID TEXT DEFAULT NULL, cargoEntregaID TEXT DEFAULT NULL, transporteID TEXT DEFAULT NULL, motivoNoCompraID TEXT DEFAULT NULL "
				+ "  )";
		db.execSQL(SQL);

		// getItem and the three item searches read positions 0 to 22 in this order. precio is
		// price list 1 and precio_l2 to precio_l10 are lists 2 to 10.
		SQL = "CREATE TABLE ItemMovil(primaryKey INTEGER, codigo TEXT, categoriaID INTEGER,"
				+ "lineaID INTEGER, marcaID INTEGER, proveedorID INTEGER, descripcion TEXT,"
				+ "cantidad REAL, precio REAL, precio_l2 REAL, precio_l3 REAL,"
				+ "precio_l4 REAL, precio_l5 REAL, precio_l6 REAL, precio_l7 REAL,"
				+ "precio_l8 REAL, precio_l9 REAL, precio_l10 REAL, descuento REAL, "
				+ "cantidadPack REAL, ventaFraccionada TEXT, bloqueado TEXT, unidadMedida TEXT)";
		db.execSQL(SQL);

		// cantidad counts whole packs and fraccion adds loose units; getResumenVentas turns them
		// into units with cantidad * cantidadPack + fraccion. pedidoID links the line to
		// PedidoMovil.primaryKey.
		SQL = "CREATE TABLE ItemPedidoMovil(primaryKey INTEGER, itemID INTEGER, pedidoID INTEGER,"
				+ "cantidad INTEGER, fraccion REAL, precio REAL, descuento REAL,"
				+ "precioTotal REAL, observacion TEXT, detalle TEXT, listaPrecios INTEGER DEFAULT 1 )";
		db.execSQL(SQL);

		// Open invoices per client. Amounts are REAL but getComprobante reads them back as
		// strings. pagada holds the '1'/'0' flag written through getValorBoolean.
		SQL = "CREATE TABLE ComprobanteMovil(id INTEGER, clienteID INTEGER, tipoComprobante TEXT, puntoVenta TEXT, "
				+ "nroComprobante TEXT, formaPago TEXT, fecha TEXT, fechaVto TEXT, total REAL, totalPagado REAL, totalDeudor REAL, pagada TEXT)";
		db.execSQL(SQL);

		// The totals are TEXT, yet storeCheque and deleteCheque add to them and subtract from them
		// in SQL, where SQLite turns numeric text into numbers. id_servidor 0 means no server key
		// yet; getPago reads it back as null.
		SQL = "CREATE TABLE PagoMovil(primaryKey INTEGER, fecha TEXT, fechaAltaMovil TEXT, "
				+ "cobrador INTEGER, totalEfectivo TEXT, totalCheque TEXT, total TEXT, cliente INTEGER, "
				+ "id_servidor LONG, recibo TEXT, observaciones TEXT, intento_envio TEXT, domicilioClienteID INTEGER, "
				+ "latitud DOUBLE DEFAULT NULL, longitud DOUBLE DEFAULT NULL, fechaGps LONG DEFAULT NULL, accuracyGps DOUBLE DEFAULT NULL, "
				+ "distanciaCliente INTEGER DEFAULT NULL, providerGps TEXT DEFAULT NULL, latitudCliente DOUBLE DEFAULT NULL, "
				+ "longitudCliente DOUBLE DEFAULT NULL)";
		db.execSQL(SQL);

		// Cheques attached to a payment through the pago column. The dates are stored as numbers
		// and read back with getLong.
		SQL = "CREATE TABLE ChequeMovil(id INTEGER, banco TEXT, sucursal TEXT, numeroCheque TEXT, fechaRecepcion TEXT, fechaEfectivo TEXT, importe TEXT, pago INTEGER)";
		db.execSQL(SQL);

		// Splits a payment across invoices: one row per invoice, with the amount in importe and
		// the payment key in pago.
		SQL = "CREATE TABLE PagoComprobanteMovil(id INTEGER, importe REAL, pago INTEGER, comprobante INTEGER)";
		db.execSQL(SQL);

		// bancoID is text. getBancos puts a placeholder row with an empty id in front of these
		// rows.
		SQL = "CREATE TABLE BancoMovil(bancoID TEXT, descripcion TEXT)";
		db.execSQL(SQL);

		// One row for each sale recorded by storeVenta; deleteVentasHoy keeps only the rows of one
		// day.
		SQL = "CREATE TABLE VentasDiarias(cliente_id TEXT, total REAL, fecha TEXT)";
		db.execSQL(SQL);

		// getAccionesFacturacion reads positions 0 to 14 in this order. A NULL cliente_id or item
		// means the rule applies to every client or item. fechaDesde and fechaHasta hold epoch
		// numbers as text, or the text "null".
		SQL = "CREATE TABLE accion_facturacion(cliente_id INTEGER, item  INTEGER, "
				+ "cantidad_minima INTEGER, cantidad_maxima INTEGER, cantidad_bonificada_cada INTEGER, "
				+ "cantidad_bonificada INTEGER, descuento REAL, orden INTEGER, cantidad_minima_en_pack INTEGER, cantidad_maxima_en_pack INTEGER, "
				+ "cantidad_bonificada_en_pack INTEGER, cantidad_bonificada_cada_en_packs INTEGER, descripcion TEXT, "
				+ "fechaDesde TEXT, fechaHasta TEXT)";
		db.execSQL(SQL);

		// The term lookup tables that follow all key rows by a text id. Orders and clients store
		// that id, and the getX(String id) methods turn it into its description.
		SQL = "CREATE TABLE ModoPago(id TEXT, descripcion TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE CondicionPago(id TEXT, descripcion TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE ModoEntrega(id TEXT, descripcion TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE CondicionEntrega(id TEXT, descripcion TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE CargoEntrega(id TEXT, descripcion TEXT)";
		db.execSQL(SQL);

		// The only lookup table with four columns. getTransportes and getTransporte pass all four
		// to TransporteMovil in this order.
		SQL = "CREATE TABLE Transporte(id TEXT, descripcion TEXT, domicilio TEXT, zonas TEXT)";
		db.execSQL(SQL);
		
		SQL = "CREATE TABLE MotivoNoCompra(id TEXT, descripcion TEXT)";
		db.execSQL(SQL);

		// Seeding happens after all tables exist and inside the same onCreate transaction, so a
		// new database never holds the tables without these rows.
		insertDatos(db);
	}

	/**
	 * Runs only from onCreate. It adds a brand with id 0 and the three resource types 1, 2 and 3.
	 * deleteAll and deleteAllCierreJornada empty these tables too, and nothing else here puts the
	 * rows back.
	 */
	private void insertDatos(SQLiteDatabase db) {
		String SQL;

		SQL = "INSERT into MarcaItemMovil(marcaID,descripcion) values (0,'MarcaItemMovil 0');";
		db.execSQL(SQL);

		SQL = "INSERT into TipoRecurso(tipoRecursoID,nombre) values (1,'Imagen');";
		db.execSQL(SQL);

		SQL = "INSERT into TipoRecurso(tipoRecursoID,nombre) values (2,'PDF');";
		db.execSQL(SQL);

		SQL = "INSERT into TipoRecurso(tipoRecursoID,nombre) values (3,'VIDEO');";
		db.execSQL(SQL);

	}

// Local database helper. onUpgrade applies the schema changes between database versions.

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block below runs when the old version is below its threshold and the new version
        // reaches it. Blocks run in the order written, highest threshold first, so a jump across
        // several thresholds runs several blocks in that order.
        String SQL;
        Log.d("************************************ database", "oldVersion: "+oldVersion + " newVersion: "+newVersion);
        // Adds the GPS columns to payments. Each statement has its own try, so a column that
        // already exists fails alone and the others still get added.
        if (oldVersion < 306 && newVersion >= 306) { // Se agregan datos para el registro de posicionamiento GPS
            try {
                SQL = "ALTER TABLE PagoMovil ADD COLUMN latitud DOUBLE DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PagoMovil ADD COLUMN longitud DOUBLE DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PagoMovil ADD COLUMN fechaGps LONG DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PagoMovil ADD COLUMN accuracyGps DOUBLE DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PagoMovil ADD COLUMN distanciaCliente INTEGER DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PagoMovil ADD COLUMN providerGps TEXT DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PagoMovil ADD COLUMN latitudCliente DOUBLE DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PagoMovil ADD COLUMN longitudCliente DOUBLE DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                // Sets every GPS column to null on each payment row that already existed before
                // the upgrade.
                SQL = "UPDATE PagoMovil SET latitud = null, longitud = null, fechaGps = null, accuracyGps = null, distanciaCliente = null, providerGps = null, latitudCliente = null, longitudCliente = null";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            try {
                // The same two ALTERs appear in the 305 block. Example: 304 to 306 runs this block
                // first, then the 305 block, whose repeated ALTERs throw a duplicate-column error
                // that is printed and ignored.
                SQL = "ALTER TABLE SistemaMovil ADD COLUMN size_obs_pedido INTEGER  DEFAULT 250";
                db.execSQL(SQL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                SQL = "ALTER TABLE SistemaMovil ADD COLUMN size_obs_item_pedido INTEGER  DEFAULT 250";
                db.execSQL(SQL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Adds the payment observaciones column and, when this block runs alone (old 304 or lower,
        // new exactly 305), the two size columns as well.
        if (oldVersion < 305 && newVersion >= 305) { // SE AGREGA el campo OBSERVACIONES en PagoMovil
            try {
                SQL = "ALTER TABLE PagoMovil ADD COLUMN observaciones TEXT";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE SistemaMovil ADD COLUMN size_obs_pedido INTEGER  DEFAULT 250";
                db.execSQL(SQL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                SQL = "ALTER TABLE SistemaMovil ADD COLUMN size_obs_item_pedido INTEGER  DEFAULT 250";
                db.execSQL(SQL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The table and the order column are in separate tries, so an existing table does not stop
        // the column from being added.
        if (oldVersion < 297 && newVersion >= 297) {
            try {
                SQL = "CREATE TABLE MotivoNoCompra(id TEXT, descripcion TEXT)";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            try {
                SQL = "ALTER TABLE PedidoMovil ADD COLUMN motivoNoCompraID TEXT DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
        }

        // Defaults to 1, so existing settings rows read the stock flag as on after the upgrade.
        if (oldVersion < 295 && newVersion >= 295) {
            try {
                SQL = "ALTER TABLE SistemaMovil ADD COLUMN permite_mostrar_stock INTEGER  DEFAULT 1";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
        }

        // unidadMedida is added in its own try. Each group below shares a single try, so if its
        // first statement throws, the rest of that group is skipped.
        if (oldVersion < 294 && newVersion >= 294) { //SE AGREGA EL CAMPO unidadMedida en la tabla ItemMovil y las TABLAS CargoEntrega y Transporte.
            try {
                SQL = "ALTER TABLE ItemMovil ADD COLUMN unidadMedida TEXT";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            // If CargoEntrega already exists, the CREATE throws and Transporte is not created by
            // this block.
            try {
                SQL = "CREATE TABLE CargoEntrega(id TEXT, descripcion TEXT)";
                db.execSQL(SQL);

                SQL = "CREATE TABLE Transporte(id TEXT, descripcion TEXT, domicilio TEXT, zonas TEXT)";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            try {

                SQL = "ALTER TABLE PedidoMovil ADD COLUMN cargoEntregaID TEXT DEFAULT NULL";
                db.execSQL(SQL);

                SQL = "ALTER TABLE PedidoMovil ADD COLUMN transporteID TEXT DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }


            try {
                SQL = "ALTER TABLE Clientes ADD COLUMN cargoEntregaID TEXT DEFAULT NULL";
                db.execSQL(SQL);

                SQL = "ALTER TABLE Clientes ADD COLUMN transporteID TEXT DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

        }

        // Adds the sales-term tables and columns. Statements are grouped per table, and each group
        // stops at its first failure.
        if (oldVersion < 290 && newVersion >= 290) { //SE AGREGAN LOS CAMPOS CONDICIONES DE VENTA
            try {
                SQL = "ALTER TABLE SistemaMovil ADD COLUMN permite_venta_sin_cargo INTEGER  DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            // The four lookup tables share one try, so an existing ModoPago table stops the other
            // three from being created here.
            try {
                SQL = "CREATE TABLE ModoPago(id TEXT, descripcion TEXT)";
                db.execSQL(SQL);

                SQL = "CREATE TABLE CondicionPago(id TEXT, descripcion TEXT)";
                db.execSQL(SQL);

                SQL = "CREATE TABLE ModoEntrega(id TEXT, descripcion TEXT)";
                db.execSQL(SQL);

                SQL = "CREATE TABLE CondicionEntrega(id TEXT, descripcion TEXT)";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            try {
                SQL = "ALTER TABLE OperadorMovil ADD COLUMN puede_cambiar_condicion_pago INTEGER DEFAULT NULL";
                db.execSQL(SQL);

                SQL = "ALTER TABLE OperadorMovil ADD COLUMN puede_cambiar_condicion_entrega INTEGER DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            try {
                SQL = "ALTER TABLE PedidoMovil ADD COLUMN modoPagoID TEXT DEFAULT NULL";
                db.execSQL(SQL);

                SQL = "ALTER TABLE PedidoMovil ADD COLUMN condicionPagoID TEXT DEFAULT NULL";
                db.execSQL(SQL);

                SQL = "ALTER TABLE PedidoMovil ADD COLUMN modoEntregaID TEXT DEFAULT NULL";
                db.execSQL(SQL);

                SQL = "ALTER TABLE PedidoMovil ADD COLUMN condicionEntregaID TEXT DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            try {
                SQL = "ALTER TABLE Clientes ADD COLUMN modoPagoID TEXT DEFAULT NULL";
                db.execSQL(SQL);

                SQL = "ALTER TABLE Clientes ADD COLUMN condicionPagoID TEXT DEFAULT NULL";
                db.execSQL(SQL);

                SQL = "ALTER TABLE Clientes ADD COLUMN modoEntregaID TEXT DEFAULT NULL";
                db.execSQL(SQL);

                SQL = "ALTER TABLE Clientes ADD COLUMN condicionEntregaID TEXT DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
        }


        // All three ALTERs share one try: if the operator column already exists, the two
        // listaPrecios columns are not added by this block.
        if (oldVersion < 278 && newVersion >= 278) {
            //SE AGREGA EL CAMPO puede_cambiar_lista en la tabla Operador.
            // ADEMAS SE AGREGA EL CAMPO listaPrecios en la tabla PedidoMovil y en la tabla ItemPedidoMovil
            try {
                Log.d("database", "actualizo operador y pedido");
                SQL = "ALTER TABLE OperadorMovil ADD COLUMN puede_cambiar_lista INTEGER DEFAULT NULL";
                db.execSQL(SQL);
                SQL = "ALTER TABLE PedidoMovil ADD COLUMN listaPrecios INTEGER DEFAULT 1";
                db.execSQL(SQL);
                SQL = "ALTER TABLE ItemPedidoMovil ADD COLUMN listaPrecios INTEGER DEFAULT 1";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

        }

        // This block requires the new version to be exactly 277. Example: 276 to 277 runs it,
        // while 276 to 278 runs the 278 block above instead, which makes the same changes.
        if (oldVersion < 277 && newVersion == 277) {
            //SE AGREGA EL CAMPO puede_cambiar_lista en la tabla Operador.
            // ADEMAS SE AGREGA EL CAMPO listaPrecios en la tabla PedidoMovil y en la tabla ItemPedidoMovil
            try {
                Log.d("database", "actualizo operador y pedido");
                SQL = "ALTER TABLE OperadorMovil ADD COLUMN puede_cambiar_lista INTEGER DEFAULT NULL";
                db.execSQL(SQL);
                SQL = "ALTER TABLE PedidoMovil ADD COLUMN listaPrecios INTEGER DEFAULT 1"; // DEFAULT 1 si no tiene
                db.execSQL(SQL);
                SQL = "ALTER TABLE ItemPedidoMovil ADD COLUMN listaPrecios INTEGER DEFAULT 1"; // DEFAULT 1 si no tiene
                db.execSQL(SQL);
            } catch (Exception e) {
            }
        }

        // Applies to a target of 267 or above, from 264 to 266. These statements have no catch,
        // so an exception here leaves onUpgrade without running the blocks below.
        if (oldVersion >= 264 && oldVersion < 267 && newVersion >= 267) {
            SQL = "ALTER TABLE accion_facturacion ADD COLUMN descripcion  TEXT DEFAULT NULL";
            db.execSQL(SQL);
            SQL = "ALTER TABLE accion_facturacion ADD COLUMN fechaDesde  TEXT DEFAULT NULL";
            db.execSQL(SQL);
            SQL = "ALTER TABLE accion_facturacion ADD COLUMN fechaHasta  TEXT DEFAULT NULL";
            db.execSQL(SQL);
        }

        // Old version 257 is outside this range, and so is a target of 257. None of these
        // statements is caught, so any failure here leaves onUpgrade at once.
        if (oldVersion <= 256 && newVersion >= 258) {
            // Created without IF NOT EXISTS, so an existing VentasDiarias table throws here and
            // ends the upgrade.
            SQL = "CREATE TABLE VentasDiarias(cliente_id INTEGER, total REAL, fecha TEXT)";
            db.execSQL(SQL);

            SQL = "ALTER TABLE SistemaMovil ADD COLUMN token_ws  TEXT DEFAULT NULL";
            db.execSQL(SQL);

            SQL = "ALTER TABLE SistemaMovil ADD COLUMN limite_minimo_compra  REAL DEFAULT NULL";
            db.execSQL(SQL);

            SQL = "ALTER TABLE SistemaMovil ADD COLUMN dias_historico_pedidos  INTEGER DEFAULT NULL";
            db.execSQL(SQL);

            SQL = "ALTER TABLE SistemaMovil ADD COLUMN permite_descarga_acciones  INTEGER  DEFAULT NULL";
            db.execSQL(SQL);

            SQL = "ALTER TABLE Operaciones ADD COLUMN historico  INTEGER  DEFAULT 0";
            db.execSQL(SQL);
            SQL = "ALTER TABLE PedidoMovil ADD COLUMN historico  INTEGER  DEFAULT 0";
            db.execSQL(SQL);

        }

        // Creates the payment tables in the layout of this threshold: PagoMovil has no
        // observaciones or GPS columns here. These statements have no try.
        if ((oldVersion < 240 && newVersion >= 240)) {

            SQL = "CREATE TABLE ComprobanteMovil(id INTEGER, clienteID INTEGER, tipoComprobante TEXT, puntoVenta TEXT, nroComprobante TEXT, formaPago TEXT, fecha TEXT, fechaVto TEXT, total REAL, totalPagado REAL, totalDeudor REAL, pagada TEXT)";
            db.execSQL(SQL);

            SQL = "CREATE TABLE PagoMovil(primaryKey INTEGER, fecha TEXT, fechaAltaMovil TEXT, cobrador INTEGER, totalEfectivo TEXT, totalCheque TEXT, total TEXT, cliente INTEGER, id_servidor INTEGER, recibo TEXT, intento_envio TEXT, domicilioClienteID INTEGER)";
            db.execSQL(SQL);

            SQL = "CREATE TABLE ChequeMovil(id INTEGER, banco TEXT, sucursal TEXT, numeroCheque TEXT, fechaRecepcion TEXT, fechaEfectivo TEXT, importe TEXT, pago INTEGER)";
            db.execSQL(SQL);

            SQL = "CREATE TABLE PagoComprobanteMovil(id INTEGER, importe REAL, pago INTEGER, comprobante INTEGER)";
            db.execSQL(SQL);

            SQL = "CREATE TABLE BancoMovil(bancoID TEXT, descripcion TEXT)";
            db.execSQL(SQL);

            // IF NOT EXISTS matters when the 258 block also ran. Example: 230 to 300 creates
            // VentasDiarias in the 258 block first, and this statement then does nothing.
            SQL = "CREATE TABLE IF NOT EXISTS VentasDiarias(cliente_id INTEGER, total REAL, fecha TEXT)";
            db.execSQL(SQL);

        }

        // Applies to any target of 225 or above. Each column has its own catch, so any column that
        // already exists is skipped on its own.
        if (oldVersion < 225 && newVersion >= 225) {

            /*******************************************/
            /**************tabla PedidoMovil************/
            try {
                SQL = "ALTER TABLE PedidoMovil ADD COLUMN latitud DOUBLE DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PedidoMovil ADD COLUMN longitud DOUBLE DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PedidoMovil ADD COLUMN fechaGps LONG DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PedidoMovil ADD COLUMN accuracyGps DOUBLE DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PedidoMovil ADD COLUMN distanciaCliente INTEGER DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PedidoMovil ADD COLUMN providerGps TEXT DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PedidoMovil ADD COLUMN latitudCliente DOUBLE DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE PedidoMovil ADD COLUMN longitudCliente DOUBLE DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            /*******************************************/
            /**************tabla PedidoMovil************/
            try {
                // Sets every GPS column to null on each order that existed before the upgrade.
                SQL = "UPDATE PedidoMovil SET latitud = null, longitud = null, fechaGps = null, accuracyGps = null, distanciaCliente = null, providerGps = null, latitudCliente = null, longitudCliente = null";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            /*******************************************/
            /****************tabla Clientes*************/
            try {
                // Client coordinates default to NULL. The index-based readers call getDouble on
                // them without a null check.
                SQL = "ALTER TABLE Clientes ADD COLUMN latitud DOUBLE DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            try {
                SQL = "ALTER TABLE Clientes ADD COLUMN longitud DOUBLE DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            /*******************************************/
            /******************OperadorMovil************/
            try {
                // The operator flag has no default. getBoolean reads a NULL as false.
                SQL = "ALTER TABLE OperadorMovil ADD COLUMN gpsRequerido TEXT";
                db.execSQL(SQL);
            } catch (Exception e) {
            }


        }

    }

    /**
     * Casts each element to ClienteMovil, so any other element type throws ClassCastException.
     * With borrar false nothing is deleted first, so a client that is already stored gets a second
     * row. The key column is filled from getDomicilioClienteID, whereas storeCliente uses
     * getPrimaryKey.
     */
    @Override
    public void storeClientes(ObjectMovil[] clientes, boolean borrar) {
        String SQL;
        // The whole batch shares one handle. The loop has no try, so an exception skips
        // closeDatabase and leaves the counter raised.
        openDatabase();
        if (borrar) {
            SQL = "DELETE FROM Clientes";
            baseDatos.execSQL(SQL);
        }
        for (int i = 0; i < clientes.length; i++) {
            ClienteMovil cli = (ClienteMovil) clientes[i];
            // Numbers and flags go into the text directly; the 15 text fields are bound through
            // the '?' marks. The order of the marks must match the argument array below:
            // codigoGestion, cuit, formaPago, nombre, domicilio, localidad, telefono, telefonoCel,
            // observaciones, then the six term ids.
            SQL = "INSERT into Clientes (" +
                    "\tdomicilioClienteID, " +
                    "clienteID , " +
                    "codigoGestion, " +
                    "cuit , " +
                    "zonaID , " +
                    "formaPago , " +
                    "nombre , " +
                    "domicilio , " +
                    "localidad , " +
                    "telefono , " +
                    "telefonoCel," +
                    "descuento , " +
                    "saldo , " +
                    "credito , " +
                    "lista_precios , " +
                    "saldosActualizados , " +
                    "orden, " +
                    "categoriaID, "+
                    "observaciones , "+
                    "comprobanteID, "+
                    "latitud, "+
                    "longitud, "+
                    "modoPagoID,"+
                    "condicionPagoID,"+
                    "modoEntregaID,"+
                    "condicionEntregaID,"+
                    "cargoEntregaID,"+
                    "transporteID"+
                    ") " +
                    "values (" +
                    cli.getDomicilioClienteID() + ","+
                    cli.getClienteID() + "," +
                    "?," +
                    "?," +
                    cli.getZonaID() + "," +
                    "?," +
                    "?," +
                    "?," +
                    "?," +
                    "?," +
                    "?," +
                    cli.getDescuento() + "," +
                    cli.getSaldo() + "," +
                    cli.getCredito() + "," +
                    cli.getListaPrecios() + "," +
                    "'" + getValorBoolean(cli.getSaldosActualizados()) + "'," +
                    cli.getOrden() + "," +
                    cli.getCategoriaClienteID() + "," +
                    "?," +
                    cli.getComprobanteID() + "," +
                    cli.getLatitud() + "," +
                    cli.getLongitud() + "," +
                    "?,"+
                    "?,"+
                    "?,"+
                    "?,"+
                    "?,"+
                    "?)";
            // texto turns a null getter result into the text "null", so these columns never hold
            // SQL NULL when written from here.
            baseDatos.execSQL(SQL, new Object[]{
                    texto(cli.getCodigoGestion()),
                    texto(cli.getCuit()),
                    texto(cli.getFormaPago()),
                    texto(cli.getNombre()),
                    texto(cli.getDomicilio()),
                    texto(cli.getLocalidad()),
                    texto(cli.getTelefono()),
                    texto(cli.getTelefonoCel()),
                    texto(cli.getObservaciones()),
                    texto(cli.getModoPago()),
                    texto(cli.getCondicionPago()),
                    texto(cli.getModoEntrega()),
                    texto(cli.getCondicionEntrega()),
                    texto(cli.getCargoEntrega()),
                    texto(cli.getTransporte())});
        }
        closeDatabase();
    }


    @Override
    public void storeItems(ObjectMovil[] items, boolean borrar) {
        String SQL;
        openDatabase();
        if (borrar) {
            SQL = "DELETE FROM ItemMovil";
            baseDatos.execSQL(SQL);
        }
        if (items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ItemMovil art = (ItemMovil) items[i];
                if (art != null) {
                    // The three '?' marks take codigo, descripcion and unidadMedida in that order.
                    // The two flags go in quoted as '1' or '0'.
                    SQL = "INSERT into ItemMovil(" +
                            "primaryKey, " +
                            "codigo, " +
                            "categoriaID," +
                            "lineaID , " +
                            "marcaID , " +
                            "proveedorID , " +
                            "descripcion , " +
                            "cantidad , " +
                            "precio , " +
                            "precio_l2 , " +
                            "precio_l3 , " +
                            "precio_l4 , " +
                            "precio_l5 , " +
                            "precio_l6 , " +
                            "precio_l7 , " +
                            "precio_l8 , " +
                            "precio_l9, " +
                            "precio_l10, " +
                            "descuento, " +
                            "cantidadPack, " +
                            "ventaFraccionada, "+
                            "bloqueado, " +
                            "unidadMedida " +
                            ") " +
                            "values ( " +
                            art.getPrimaryKey() + "," +
                            "?," +
                            art.getCategoriaID() + "," +
                            art.getLineaID() + "," +
                            art.getMarcaID() + "," +
                            art.getProveedorID() + "," +
                            "?," +
                            art.getCantidad() + "," +
                            art.getPrecio() + "," +
                            art.getPrecio_l2() + "," +
                            art.getPrecio_l3() + "," +
                            art.getPrecio_l4() + "," +
                            art.getPrecio_l5() + "," +
                            art.getPrecio_l6() + "," +
                            art.getPrecio_l7() + "," +
                            art.getPrecio_l8() + "," +
                            art.getPrecio_l9() + "," +
                            art.getPrecio_l10() + "," +
                            art.getDescuento() + "," +
                            art.getCantidadPack() + "," +
                            "'"+getValorBoolean(art.getVentaFraccionada()) + "'," +
                            "'"+getValorBoolean(art.getBloqueado()) + "'," +
                            "?" +
                            ")";
                    // The bound values are passed through texto, so a null code or description is
                    // stored as the text "null".
                    baseDatos.execSQL(SQL, new Object[]{
                            texto(art.getCodigo()),
                            texto(art.getDescripcion()),
                            texto(art.getUnidadMedida())});
                }
            }
        }

        closeDatabase();
    }

    @Override
    public void storeOperador(OperadorMovil operador) {
        String SQL;
        openDatabase();
        SQL = "DELETE FROM OperadorMovil";
        baseDatos.execSQL(SQL);
        // Four values are bound: usuario, pin, nombre and fechaJornada, in that order. getOperador
        // later parses fecha_jornada as a long, so the date must arrive as digits.
        SQL = "INSERT into OperadorMovil(" +
                "primaryKeyID , " +
                "empresaID , " +
                "usuario , " +
                "pin , " +
                "nombre , " +
                "puede_cambiar_precios , " +
                "puede_hacer_descuentos , " +
                "limite_items_pedidos , " +
                "fecha_jornada , " +
                "jornada_iniciada , " +
                "permCobranzaPedido ," +
                "bloqueaLimiteCredito , " +
                "mapaRutasDiario, " +
                "Diasdistribucion, " +
                "gpsRequerido,"+
                "puede_cambiar_lista, " +
                "puede_cambiar_condicion_pago, " +
                "puede_cambiar_condicion_entrega" +
                ") " +
                "values (" +
                operador.getPrimaryKey() + "," +
                operador.getEmpresaID() + "," +
                "?," +
                "?," +
                "?," +
                "'" + getValorBoolean(operador.getPuedeCambiarPrecios()) + "'," +
                "'" + getValorBoolean(operador.getPuedeHacerDescuentos()) + "'," +
                operador.getLimiteItemsPedidos() + "," +
                "?," +
                "'" + getValorBoolean(operador.getJornadaIniciada()) + "'," +
                "'" + getValorBoolean(operador.getPermCobranzaPedido()) + "'," +
                "'" + getValorBoolean(operador.getBloqueaLimiteCredito()) + "'," +
                "'" + getValorBoolean(operador.getMapaRutasDiario()) + "'," +
                operador.getDiasDistribucion() + "," +
                "'" + getValorBoolean(operador.getGpsRequerido()) + "' , "+
                "'" + getValorBoolean(operador.getPuedeCambiarLista()) + "' , "+
                "'" + getValorBoolean(operador.getPuedeCambiarCondicionesPago()) + "' , "+
                "'" + getValorBoolean(operador.getPuedeCambiarCondicionesEntrega()) + "'"+
                ");";
        // The PIN is masked so it does not reach the log
        D.L("SQL storeOperador" + ": " + SQL.replace("'" + operador.getPin() + "'", "'****'"));
        // The order here must match the four '?' marks in the SQL: usuario, pin, nombre,
        // fechaJornada.
        baseDatos.execSQL(SQL, new Object[]{
                texto(operador.getUsuario()),
                texto(operador.getPin()),
                texto(operador.getNombre()),
                texto(operador.getFechaJornada())});
        closeDatabase();
    }

    /**
     * Inserto un cliente a la base local.
     *
     * @param cliente - Cliente a almacenar.
     */
    @Override
    public void storeCliente(ClienteMovil cliente) {
        // Deletes first, then inserts, so storing a client again replaces its row. The lookup key
        // is domicilioClienteID, filled from getPrimaryKey.
        String SQL;
        // deleteCliente opens and closes the handle on its own, so it runs before this method's
        // own openDatabase.
        deleteCliente(cliente);
        openDatabase();
        // Same column list and '?' order as storeClientes, but the key comes from getPrimaryKey
        // and the price list from getLista_precios.
        SQL = "INSERT into Clientes(" +
                "domicilioClienteID," +
                "clienteID," +
                "codigoGestion," +
                "cuit, " +
                "zonaID," +
                "formaPago," +
                "nombre," +
                "domicilio," +
                "localidad," +
                "telefono," +
                "telefonoCel," +
                "descuento," +
                "saldo," +
                "credito," +
                "lista_precios," +
                "saldosActualizados,"+
                "orden, "+
                "categoriaID,"+
                "observaciones, "+
                "comprobanteID, "+
                "latitud, "+
                "longitud, "+
                "modoPagoID,"+
                "condicionPagoID,"+
                "modoEntregaID,"+
                "condicionEntregaID,"+
                "cargoEntregaID,"+
                "transporteID"+
                ") " +
                "values (" +
                cliente.getPrimaryKey() + "," +
                cliente.getClienteID() + "," +
                "?," +
                "?," +
                cliente.getZonaID() + "," +
                "?," +
                "?," +
                "?," +
                "?," +
                "?," +
                "?," +
                cliente.getDescuento() + "," +
                cliente.getSaldo() + "," +
                cliente.getCredito() + "," +
                cliente.getLista_precios() + "," +
                "'" + getValorBoolean(cliente.getSaldosActualizados()) + "'," +
                cliente.getOrden() + "," +
                cliente.getCategoriaClienteID() + "," +
                "?," +
                cliente.getComprobanteID() + "," +
                cliente.getLatitud() + "," +
                cliente.getLongitud() + "," +
                "?,"+
                "?,"+
                "?,"+
                "?,"+
                "?,"+
                "?"+
                ")";
        D.L("Store Cliente: " + SQL);
        // The 15 bound values, in the order of the '?' marks, are all passed through texto, so
        // null fields become "null".
        baseDatos.execSQL(SQL, new Object[]{
                texto(cliente.getCodigoGestion()),
                texto(cliente.getCuit()),
                texto(cliente.getFormaPago()),
                texto(cliente.getNombre()),
                texto(cliente.getDomicilio()),
                texto(cliente.getLocalidad()),
                texto(cliente.getTelefono()),
                texto(cliente.getTelefonoCel()),
                texto(cliente.getObservaciones()),
                texto(cliente.getModoPago()),
                texto(cliente.getCondicionPago()),
                texto(cliente.getModoEntrega()),
                texto(cliente.getCondicionEntrega()),
                texto(cliente.getCargoEntrega()),
                texto(cliente.getTransporte())});
        closeDatabase();
    }


    /**
     * Inserto un pedido a la base local.
     *
     * @param pedidoMovil - Pedido a almacenar.
     */
    @Override
    public void storePedido(PedidoMovil pedidoMovil) {
        // Inserts the order, or updates it when its primaryKey already exists, then replaces all
        // its lines. A null server key is stored as 0, and the readers turn 0 back into null.
        String SQL;
        int primaryKeyServidor = 0;

        if(pedidoMovil.getPrimaryKeyServidor()!=null){
            primaryKeyServidor = pedidoMovil.getPrimaryKeyServidor();
        }

        openDatabase();
        // Only used to choose between UPDATE and INSERT. The cursor is closed at the end of the
        // method.
        SQL = "SELECT * FROM " + PedidoMovil + " where primaryKey="+pedidoMovil.getPrimaryKey();
        Cursor cursor = baseDatos.rawQuery(SQL, null);
        Object[] argumentos;

        if(cursor.getCount()>0){
            // The update leaves latitud, longitud and the other GPS columns and historico
            // untouched, so a location saved by storeLocationPedido and the historic flag survive
            // a later save. observaciones goes in through App.sqlEscapeString inside quotes
            // instead of being bound.
            SQL = "UPDATE "+PedidoMovil +" SET "+
                    "   primaryKeyServidor = " + primaryKeyServidor + ","+
                    "domicilioClienteID = " + pedidoMovil.getDomicilioClienteID() + ","+
                    "operadorID = " + pedidoMovil.getOperadorID() + ","+
                    "domicilioDespacho = ?,"+
                    "totalCobrado = " + pedidoMovil.getTotalCobrado() + ","+
                    "recibo = ?,"+
                    "descuento = " + pedidoMovil.getDescuento() + ","+
                    "fechaPedido = ?,"+
                    "fechaAltaMovil = ?,"+
                    "con_observaciones = '" + getValorBoolean(pedidoMovil.tieneObservacion()) + "',"+
                    "observaciones = '" + App.sqlEscapeString(pedidoMovil.getObservaciones()) + "',"+
                    "intento_envio = '" + getValorBoolean(pedidoMovil.getIntentoEnvio()) + "',"+
                    "tipoComprobanteID = " + pedidoMovil.getTipoComprobanteID() + ","+
                    "listaPrecios = " + pedidoMovil.getListaPrecios() + ","+
                    "modoPagoID = ?,"+
                    "condicionPagoID = ?,"+
                    "modoEntregaID = ?,"+
                    "condicionEntregaID = ?,"+
                    "cargoEntregaID = ?, "+
                    "transporteID = ?, "+
                    "motivoNoCompraID = ?"+
                    " WHERE primaryKey = "+pedidoMovil.getPrimaryKey()
            ;
            // The 11 values match the '?' marks in order. textoOVacio stores a null term id as ""
            // rather than "null". motivoNoCompraID is bound to a real NULL unless the order is a
            // no-purchase visit. Example: modoPago null and isNoCompra false store '' and NULL.
            argumentos = new Object[]{
                    texto(pedidoMovil.getDomicilioDespacho()),
                    texto(pedidoMovil.getRecibo()),
                    texto(pedidoMovil.getFechaPedido()),
                    texto(pedidoMovil.getFechaAltaMovil()),
                    textoOVacio(pedidoMovil.getModoPago()),
                    textoOVacio(pedidoMovil.getCondicionPago()),
                    textoOVacio(pedidoMovil.getModoEntrega()),
                    textoOVacio(pedidoMovil.getCondicionEntrega()),
                    textoOVacio(pedidoMovil.getCargoEntrega()),
                    textoOVacio(pedidoMovil.getTransporte()),
                    pedidoMovil.isNoCompra()? texto(pedidoMovil.getMotivoNoCompra()) : null};
        }else{
            // The insert also writes the GPS values held by the object. A null Double or Integer
            // becomes the word null in the text, which SQLite reads as NULL.
            SQL = "INSERT into " + PedidoMovil + "(" +
                    "primaryKey," +
                    "primaryKeyServidor," +
                    "domicilioClienteID," +
                    "operadorID," +
                    "domicilioDespacho," +
                    "totalCobrado," +
                    "recibo," +
                    "descuento," +
                    "fechaPedido," +
                    "fechaAltaMovil," +
                    "con_observaciones," +
                    "observaciones," +
                    "intento_envio," +
                    "tipoComprobanteID," +
                    "latitud," +
                    "longitud," +
                    "fechaGps," +
                    "accuracyGps," +
                    "distanciaCliente," +
                    "providerGps," +
                    "latitudCliente," +
                    "longitudCliente," +
                    "listaPrecios," +
                    "modoPagoID,"+
                    "condicionPagoID,"+
                    "modoEntregaID,"+
                    "condicionEntregaID,"+
                    "cargoEntregaID,"+
                    "transporteID,"+
                    "motivoNoCompraID"+
                    ") " +
                    "values (" +
                    pedidoMovil.getPrimaryKey() + "," +
                    primaryKeyServidor + "," +
                    pedidoMovil.getDomicilioClienteID() + "," +
                    pedidoMovil.getOperadorID() + "," +
                    "?," +
                    pedidoMovil.getTotalCobrado() + "," +
                    "?," +
                    pedidoMovil.getDescuento() + "," +
                    "?," +
                    "?," +
                    "'" + getValorBoolean(pedidoMovil.tieneObservacion()) + "'," +
                    "'" + App.sqlEscapeString(pedidoMovil.getObservaciones()) + "'," +
                    "'" + getValorBoolean(pedidoMovil.getIntentoEnvio()) + "'," +
                    pedidoMovil.getTipoComprobanteID() + "," +
                    pedidoMovil.getLatitud() + "," +
                    pedidoMovil.getLongitud() + "," +
                    pedidoMovil.getFechaGps() + "," +
                    pedidoMovil.getAccuracyGps() + "," +
                    pedidoMovil.getDistanciaCliente() + "," +
                    "?," +
                    pedidoMovil.getLatitudCliente() + "," +
                    pedidoMovil.getLongitudCliente()+ "," +
                    pedidoMovil.getListaPrecios()+ "," +
                    "?," +
                    "?," +
                    "?," +
                    "?," +
                    "?," +
                    "?," +
                    "?" +
                    ");";
            // Same as the update list, with providerGps added fifth to match its '?' between
            // fechaAltaMovil and the term ids.
            argumentos = new Object[]{
                    texto(pedidoMovil.getDomicilioDespacho()),
                    texto(pedidoMovil.getRecibo()),
                    texto(pedidoMovil.getFechaPedido()),
                    texto(pedidoMovil.getFechaAltaMovil()),
                    texto(pedidoMovil.getProviderGps()),
                    textoOVacio(pedidoMovil.getModoPago()),
                    textoOVacio(pedidoMovil.getCondicionPago()),
                    textoOVacio(pedidoMovil.getModoEntrega()),
                    textoOVacio(pedidoMovil.getCondicionEntrega()),
                    textoOVacio(pedidoMovil.getCargoEntrega()),
                    textoOVacio(pedidoMovil.getTransporte()),
                    pedidoMovil.isNoCompra()? texto(pedidoMovil.getMotivoNoCompra()) : null};
        }
        baseDatos.execSQL(SQL, argumentos);
        D.L("storePedido: " + SQL);

        // Every line of the order is deleted and then written again from getItemsPedidos, so a
        // line removed in memory also leaves the table.
        SQL = "DELETE FROM " + ItemPedidoMovil + " where pedidoID=" + pedidoMovil.getPrimaryKey();
        baseDatos.execSQL(SQL);

        for (ItemPedidoMovil item : pedidoMovil.getItemsPedidos()) {
            // Each line is stored under its own getPedidoid. It must equal the order's primaryKey,
            // or the delete above will not find it on the next save.
            SQL = "INSERT into " + ItemPedidoMovil + "(" +
                    "primaryKey," +
                    "itemID," +
                    "pedidoID," +
                    "cantidad," +
                    "fraccion," +
                    "precio," +
                    "descuento," +
                    "precioTotal," +
                    "observacion," +
                    "detalle," +
                    "listaPrecios" +
                    ") " +
                    "values (" +
                    item.getPrimaryKey() + "," +
                    item.getItemID() + "," +
                    item.getPedidoid() + "," +
                    item.getCantidad() + "," +
                    item.getFraccion() + "," +
                    item.getPrecio() + "," +
                    item.getDescuento() + "," +
                    item.getPrecioTotal() + "," +
                    "?," +
                    "?," +
                    item.getListaPrecios() +
                    ");";
            baseDatos.execSQL(SQL, new Object[]{
                    texto(item.getObservacion()),
                    texto(item.getDetalle())});
            D.L("storeItem: " + SQL);
        }
        closeDatabase();
        cursor.close();
    }

    /**
     * Inserto un pedido al historico en la base local.
     *
     * @param pedidoMovil - Pedido a almacenar.
     */
    public void storePedidoHistorico(PedidoMovil pedidoMovil) {
        // Works like storePedido, but writes historico = 1 on both paths and uses price list 1
        // when the order has none. Historic orders are left out of getCantidadPedidos and
        // getResumenVentas.
        String SQL;
        int primaryKeyServidor = 0;
        int listaPrecios = 1;

        if(pedidoMovil.getPrimaryKeyServidor()!=null){
            primaryKeyServidor = pedidoMovil.getPrimaryKeyServidor();
        }
        if(pedidoMovil.getListaPrecios()!=null){
            listaPrecios = pedidoMovil.getListaPrecios();
        }
        openDatabase();
        SQL = "SELECT * FROM " + PedidoMovil + " where primaryKey="+pedidoMovil.getPrimaryKey();
        Cursor cursor = baseDatos.rawQuery(SQL, null);
        Object[] argumentos;

        if(cursor.getCount()>0){
            // The only path that moves an existing order into history. storePedido's update never
            // touches historico, so a later storePedido keeps the order historic.
            SQL = "UPDATE "+PedidoMovil +" SET "+
                    "   primaryKeyServidor = " + primaryKeyServidor + ","+
                    "domicilioClienteID = " + pedidoMovil.getDomicilioClienteID() + ","+
                    "operadorID = " + pedidoMovil.getOperadorID() + ","+
                    "domicilioDespacho = ?,"+
                    "totalCobrado = " + pedidoMovil.getTotalCobrado() + ","+
                    "recibo = ?,"+
                    "descuento = " + pedidoMovil.getDescuento() + ","+
                    "fechaPedido = ?,"+
                    "fechaAltaMovil = ?,"+
                    "con_observaciones = '" + getValorBoolean(pedidoMovil.tieneObservacion()) + "',"+
                    "observaciones = '" + App.sqlEscapeString(pedidoMovil.getObservaciones()) + "',"+
                    "intento_envio = '" + getValorBoolean(pedidoMovil.getIntentoEnvio()) + "',"+
                    "tipoComprobanteID = " + pedidoMovil.getTipoComprobanteID() + ","+
                    " historico = 1 ,"+
                    "listaPrecios = " + listaPrecios + ","+
                    "modoPagoID = ?,"+
                    "condicionPagoID = ?,"+
                    "modoEntregaID = ?,"+
                    "condicionEntregaID = ?,"+
                    "cargoEntregaID = ?,"+
                    "transporteID = ?,"+
                    "motivoNoCompraID = ?"+
                    " WHERE primaryKey = "+pedidoMovil.getPrimaryKey()
            ;
            argumentos = new Object[]{
                    texto(pedidoMovil.getDomicilioDespacho()),
                    texto(pedidoMovil.getRecibo()),
                    texto(pedidoMovil.getFechaPedido()),
                    texto(pedidoMovil.getFechaAltaMovil()),
                    textoOVacio(pedidoMovil.getModoPago()),
                    textoOVacio(pedidoMovil.getCondicionPago()),
                    textoOVacio(pedidoMovil.getModoEntrega()),
                    textoOVacio(pedidoMovil.getCondicionEntrega()),
                    textoOVacio(pedidoMovil.getCargoEntrega()),
                    textoOVacio(pedidoMovil.getTransporte()),
                    pedidoMovil.isNoCompra()? texto(pedidoMovil.getMotivoNoCompra()) : null};
        }else{
            // The literal "1 , " in the values fills historico, which sits just before
            // listaPrecios in the column list.
            SQL = "INSERT into " + PedidoMovil + "(" +
                    "primaryKey," +
                    "primaryKeyServidor," +
                    "domicilioClienteID," +
                    "operadorID," +
                    "domicilioDespacho," +
                    "totalCobrado," +
                    "recibo," +
                    "descuento," +
                    "fechaPedido," +
                    "fechaAltaMovil," +
                    "con_observaciones," +
                    "observaciones," +
                    "intento_envio," +
                    "tipoComprobanteID," +
                    "latitud," +
                    "longitud," +
                    "fechaGps," +
                    "accuracyGps," +
                    "distanciaCliente," +
                    "providerGps," +
                    "latitudCliente," +
                    "longitudCliente," +
                    "historico," +
                    "listaPrecios," +
                    "modoPagoID,"+
                    "condicionPagoID,"+
                    "modoEntregaID,"+
                    "condicionEntregaID,"+
                    "cargoEntregaID,"+
                    "transporteID,"+
                    "motivoNoCompraID" +
                    ") " +
                    "values (" +
                    pedidoMovil.getPrimaryKey() + "," +
                    primaryKeyServidor + "," +
                    pedidoMovil.getDomicilioClienteID() + "," +
                    pedidoMovil.getOperadorID() + "," +
                    "?," +
                    pedidoMovil.getTotalCobrado() + "," +
                    "?," +
                    pedidoMovil.getDescuento() + "," +
                    "?," +
                    "?," +
                    "'" + getValorBoolean(pedidoMovil.tieneObservacion()) + "'," +
                    "'" + App.sqlEscapeString(pedidoMovil.getObservaciones()) + "'," +
                    "'" + getValorBoolean(pedidoMovil.getIntentoEnvio()) + "'," +
                    pedidoMovil.getTipoComprobanteID() + "," +
                    pedidoMovil.getLatitud() + "," +
                    pedidoMovil.getLongitud() + "," +
                    pedidoMovil.getFechaGps() + "," +
                    pedidoMovil.getAccuracyGps() + "," +
                    pedidoMovil.getDistanciaCliente() + "," +
                    "?," +
                    pedidoMovil.getLatitudCliente() + "," +
                    pedidoMovil.getLongitudCliente()+  "," +
                    "1 , " + listaPrecios+  "," +
                    "?," +
                    "?," +
                    "?," +
                    "?, " +
                    "?, " +
                    "?, " +
                     "?" +" );";
            argumentos = new Object[]{
                    texto(pedidoMovil.getDomicilioDespacho()),
                    texto(pedidoMovil.getRecibo()),
                    texto(pedidoMovil.getFechaPedido()),
                    texto(pedidoMovil.getFechaAltaMovil()),
                    texto(pedidoMovil.getProviderGps()),
                    textoOVacio(pedidoMovil.getModoPago()),
                    textoOVacio(pedidoMovil.getCondicionPago()),
                    textoOVacio(pedidoMovil.getModoEntrega()),
                    textoOVacio(pedidoMovil.getCondicionEntrega()),
                    textoOVacio(pedidoMovil.getCargoEntrega()),
                    textoOVacio(pedidoMovil.getTransporte()),
                    pedidoMovil.isNoCompra()? texto(pedidoMovil.getMotivoNoCompra()) : null};
        }
        baseDatos.execSQL(SQL, argumentos);
        D.L("storePedido: " + SQL);

        // Lines are replaced just as in storePedido; the historic flag lives only on the order
        // row.
        SQL = "DELETE FROM " + ItemPedidoMovil + " where pedidoID=" + pedidoMovil.getPrimaryKey();
        baseDatos.execSQL(SQL);

        for (ItemPedidoMovil item : pedidoMovil.getItemsPedidos()) {
            SQL = "INSERT into " + ItemPedidoMovil + "(" +
                    "primaryKey," +
                    "itemID," +
                    "pedidoID," +
                    "cantidad," +
                    "fraccion," +
                    "precio," +
                    "descuento," +
                    "precioTotal," +
                    "observacion," +
                    "detalle," +
                    "listaPrecios" +
                    ") " +
                    "values (" +
                    item.getPrimaryKey() + "," +
                    item.getItemID() + "," +
                    item.getPedidoid() + "," +
                    item.getCantidad() + "," +
                    item.getFraccion() + "," +
                    item.getPrecio() + "," +
                    item.getDescuento() + "," +
                    item.getPrecioTotal() + "," +
                    "?," +
                    "?," +
                    item.getListaPrecios() +
                    ");";
            baseDatos.execSQL(SQL, new Object[]{
                    texto(item.getObservacion()),
                    texto(item.getDetalle())});
            D.L("storeItem: " + SQL);
        }
        closeDatabase();
        cursor.close();
    }

    /**
     * Actualizo el pedido con la nueva ubicación GPS
     *
     * @param primaryKey     - Identificador del pedido.
     * @param mCurrentGps    - Ubicación GPS.
     * @param latitudCliente
     * @param longitudCliente
     * @param distanciaCliente
     */
    public void storeLocationPedido(Integer primaryKey, Location mCurrentGps, Double latitudCliente, Double longitudCliente, Integer distanciaCliente) {
        // Overwrites the GPS columns of one order. mCurrentGps must not be null. getTime gives
        // epoch milliseconds, which go into fechaGps. A null distance or client coordinate becomes
        // the word null in the SQL and is stored as NULL.
        String SQL;
        openDatabase();
        SQL = "UPDATE " + PedidoMovil + " SET" +
                "   latitud = " + mCurrentGps.getLatitude() + ", " +
                "longitud = " + mCurrentGps.getLongitude() + ", " +
                "fechaGps = " + mCurrentGps.getTime() + ", " +
                "accuracyGps = " + mCurrentGps.getAccuracy() + ", " +
                "providerGps = ?, " +
                "distanciaCliente = " + distanciaCliente + ", " +
                "latitudCliente = " + latitudCliente + ", " +
                "longitudCliente = " + longitudCliente + " " +
                "WHERE primaryKey = " + primaryKey;
        // Only the provider name is bound. texto stores a null provider as the text "null".
        baseDatos.execSQL(SQL, new Object[]{texto(mCurrentGps.getProvider())});
        D.L("storeLocationPedido: " + SQL);
        closeDatabase();


    }


    /**
     * Actualizo la cobranza con la nueva ubicación GPS
     *
     * @param primaryKey     - Identificador del Pago.
     * @param mCurrentGps    - Ubicación GPS.
     * @param latitudCliente
     * @param longitudCliente
     * @param distanciaCliente
     */
    public void storeLocationPago(Long primaryKey, Location mCurrentGps, Double latitudCliente, Double longitudCliente, Integer distanciaCliente) {
        // Same as storeLocationPedido, but for the payment table and with a Long key.
        String SQL;
        openDatabase();
        SQL = "UPDATE PagoMovil SET" +
                "   latitud = " + mCurrentGps.getLatitude() + ", " +
                "longitud = " + mCurrentGps.getLongitude() + ", " +
                "fechaGps = " + mCurrentGps.getTime() + ", " +
                "accuracyGps = " + mCurrentGps.getAccuracy() + ", " +
                "providerGps = ?, " +
                "distanciaCliente = " + distanciaCliente + ", " +
                "latitudCliente = " + latitudCliente + ", " +
                "longitudCliente = " + longitudCliente + " " +
                "WHERE primaryKey = " + primaryKey;
        baseDatos.execSQL(SQL, new Object[]{texto(mCurrentGps.getProvider())});
        D.L("storeLocationPago: " + SQL);
        closeDatabase();


    }

    /**
     * String.valueOf maps null to the four letters "null". Every other object goes in as its
     * toString text.
     */
    private static String texto(Object valor) {
        return String.valueOf(valor);
    }

    /**
     * Unlike texto, null maps to "". That "" is also the id of the "NO ASIGNADO" entry the lookup
     * lists put first.
     */
    private static String textoOVacio(Object valor) {
        return valor != null ? String.valueOf(valor) : "";
    }

	/** Almacena un item de pedido en la base de datos */
	public void storeItem(ItemPedidoMovil item)
	{
		// Replaces one order line. deleteItemPedido runs first with its own open and close,
		// matching on both the line key and the order key.
		String SQL;
		deleteItemPedido( item.getPrimaryKey(), item.getPedidoid() );

		openDatabase();
		
		// Numbers go into the text directly, followed by two '?' marks for observacion and
		// detalle.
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
		// These two values are bound without texto, so a null here is stored as SQL NULL, not as
		// "null".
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
		// Replaces the operation row with the same key. historico is not listed, so it falls back
		// to its default 0. A historic operation saved through here becomes current again.
		openDatabase();
		String SQL = "DELETE FROM Operaciones where primaryKey = " + o.getPrimaryKeyID();
		baseDatos.execSQL(SQL);
		// The two '?' marks take fechaOperacion and descripcionOperacion. The date must be all
		// digits, because getOperacion and getOperaciones parse it with Long.parseLong.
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
	
	/**
	 * Same as storeOperacion, but the insert writes historico = 1.
	 */
	public void storeOperacionHistorica(Operacion o)
	{
		String SQL;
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
		// Every call adds a row, so several sales to the same client on the same day make several
		// rows. The boolean from preguntarMinimoVenta is not used.
		String SQL;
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
	
	/**
	 * Deletes every row whose fecha differs from the one given, so only that day is kept. Example:
	 * rows for day A and day B, called with B, keep only the B rows. The fecha text must be
	 * written the same way storeVenta wrote it.
	 */
	public void deleteVentasHoy(String fecha)
	{
		String SQL;
		openDatabase();
		SQL = "DELETE FROM VentasDiarias where fecha <> '"+ fecha + "'";
		baseDatos.execSQL(SQL);
		closeDatabase();
		// verificar resultado de la consulta
		getVentasHoy(fecha);
	}
	
	/**
	 * Returns true when the client has no sales row for that fecha, since an empty cursor means no
	 * sale. Example: no matching rows gives a count of 0, which returns true.
	 */
	public boolean preguntarMinimoVenta(int cliente, String fecha)
	{
		String SQL;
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
	
	/**
	 * Runs the query only to log how many rows that day has. Nothing is returned.
	 */
	public void getVentasHoy(String fecha)
	{
		String SQL;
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
		// Replaces the single settings row. Text values are put between quotes without binding, so
		// a null getter ends up as the text 'null'. The last six values have no quotes, so a null
		// there is stored as NULL.
		String SQL;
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

	/**
	 * Updates without a WHERE clause, which changes the one settings row. token_ws, the purchase
	 * limit, the history days, the permite_* flags and the size columns are not in the SET list,
	 * so they keep their stored values.
	 */
	public void updateSistema(SistemaMovil sistema)
	{
		String SQL;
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
    	// A third way to save an order. Here text values are quoted with
    	// DatabaseUtils.sqlEscapeString, which wraps the text in single quotes and doubles any
    	// quote inside it. String.valueOf turns a null into 'null'. Besides the order, it also
    	// stores the client and replaces the order lines.
    	String SQL;
    	int pedidoServidor = 0;
    	if( pedido.getPrimaryKeyServidor() != null )
    		pedidoServidor = pedido.getPrimaryKeyServidor();
    	
        openDatabase();
        // Only decides between UPDATE and INSERT; the cursor is closed after the statement runs.
        SQL = "SELECT * FROM PedidoMovil where primaryKey=" + pedido.getPrimaryKey();
        Cursor cursor = baseDatos.rawQuery(SQL, null);
        int cantidad = cursor.getCount();
        if ( cantidad>0 )
        {
            // Actualizar el pedido
            SQL = "UPDATE PedidoMovil SET " + "   primaryKeyServidor = "
                    + pedidoServidor + ",domicilioClienteID = " + pedido.getDomicilioClienteID() + ",operadorID = "
                    + pedido.getOperadorID() + ",domicilioDespacho = " + DatabaseUtils.sqlEscapeString(String.valueOf(pedido.getDomicilioDespacho()))
                    + ",totalCobrado = " + pedido.getTotalCobrado() + ",recibo = " + DatabaseUtils.sqlEscapeString(String.valueOf(pedido.getRecibo()))
                    + ",descuento = " + pedido.getDescuento()
                    + ",fechaPedido = " + DatabaseUtils.sqlEscapeString(String.valueOf(pedido.getFechaPedido())) + ",fechaAltaMovil = "+ DatabaseUtils.sqlEscapeString(String.valueOf(pedido.getFechaAltaMovil()))
                    + ",con_observaciones = '" + getValorBoolean( pedido.tieneObservacion() ) + "',observaciones = '"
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
            // On insert, providerGps sits between quotes without escaping, so a null provider is
            // stored as 'null'.
            SQL = "INSERT into PedidoMovil(primaryKey,primaryKeyServidor,domicilioClienteID,operadorID,domicilioDespacho,totalCobrado,recibo,descuento,fechaPedido,fechaAltaMovil,con_observaciones,observaciones,intento_envio,tipoComprobanteID,latitud,longitud,fechaGps,accuracyGps,distanciaCliente,providerGps,latitudCliente,longitudCliente,listaPrecios,modoPagoID,condicionPagoID,modoEntregaID,condicionEntregaID,cargoEntregaID,transporteID,motivoNoCompraID) values (" + pedido.getPrimaryKey() + ","
                    + pedidoServidor + "," + pedido.getDomicilioClienteID() + "," + pedido.getOperadorID() + ","
                    + DatabaseUtils.sqlEscapeString(String.valueOf(pedido.getDomicilioDespacho())) + "," + pedido.getTotalCobrado() + "," + DatabaseUtils.sqlEscapeString(String.valueOf(pedido.getRecibo())) + ","
                    + pedido.getDescuento() + "," + DatabaseUtils.sqlEscapeString(String.valueOf(pedido.getFechaPedido())) + "," + DatabaseUtils.sqlEscapeString(String.valueOf(pedido.getFechaAltaMovil())) + ",'"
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
        // The handle is released before storeCliente, which opens and closes on its own through
        // deleteCliente and its insert.
        closeDatabase();

        cursor.close();
        
        // Almacenar el cliente junto al pedido
		storeCliente(cliente);
        
        // Reemplazar los items del pedido
        {        
	        // The handle is taken again for the line replacement. It is given back by the single
	        // closeDatabase after the loop.
	        openDatabase();
	        SQL = "DELETE FROM ItemPedidoMovil where pedidoID="+pedido.getPrimaryKey();
			baseDatos.execSQL(SQL);
        }
        
		// Lines are written with their own pedidoID. The delete above used the order's key, so the
		// two must agree.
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
		// Deletes the item with the same primaryKey through its own open and close, then inserts
		// the new row. The code, description and unit are bound directly, so a null is stored as
		// NULL.
		String SQL;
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
        // The result array is sized from the row count, and one object is filled for each row of
        // the item.
        String SQL;
        openDatabase();
        SQL = "SELECT * FROM RecursosItemMovil where itemMovilID = " + itemID;

        Cursor cursor = baseDatos.rawQuery(SQL, null);
        // If the item has no resources, the array is empty rather than null.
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


    /**
     * A -1 argument turns off that filter. When both arguments are -1, only rules that have no
     * client are returned. Example: client 7 and item -1 gives "where 1  AND (cliente_id = 7 or
     * cliente_id is null)", which returns the rules for client 7 and the rules for every client.
     */
    public AccionFacturacionMovil[] getAccionesFacturacion(int clienteID, int itemID){
        String SQL;
        openDatabase();

        ArrayList<String> where = new ArrayList<String>();

        // "where 1" is always true, so each filter below can start with AND, whether or not one
        // came before it.
        SQL = "SELECT * FROM accion_facturacion where 1 ";

        if ( clienteID == -1 && itemID == -1 ){
            where.add("(cliente_id is null)");
        }
        else{
            // With a client id, rules that have no client stay in the result as general rules.
            // Example: client -1 and item 5 return the rules for item 5 and for every item,
            // whatever their client.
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

        AccionFacturacionMovil[] acciones = new AccionFacturacionMovil[cursor.getCount()];

        int i = 0;

        while (cursor.moveToNext()) {
            AccionFacturacionMovil movil = new AccionFacturacionMovil();

            // Null checks go by column name while reads go by position. Both point at the same
            // column only while the table keeps the order set in onCreate.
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
            // orden and the four pack flags are read without a null check. The flags were stored
            // as 0/1 by storeAcciones and become booleans through getBoolean(int).
            movil.setOrden(cursor.getInt(7));
            movil.setCantidadMinimaEnPacks(getBoolean(cursor.getInt(8)));
            movil.setCantidadMaximaEnPacks(getBoolean(cursor.getInt(9)));
            movil.setCantidadBonificadaEnPacks(getBoolean(cursor.getInt(10)));
            movil.setCantidadBonificadaCadaEnPacks(getBoolean(cursor.getInt(11)));
            movil.setDescripcion(cursor.getString(12));
            // storeAcciones writes a missing date as the text "null", so that text marks a missing
            // date here. Any other text must be a number that Long.parseLong can read.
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

    /**
     * Counts by loading every rule; the rows themselves are not used.
     */
    public int getCantidadAcciones(){
        String SQL;
        openDatabase();

        SQL = "SELECT * FROM accion_facturacion";

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        int total = cursor.getCount();

        closeDatabase();

        cursor.close();

        return total;
    }

    /**
     * Keeps the client's orders that fall on the same local calendar day as fecha. Both sides go
     * through the same dd-MM-yyyy format in the default time zone.
     */
    public ArrayList<PedidoMovil> getPedidosCliente(Integer clienteID, Long fecha){
        String SQL;
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");

        openDatabase();

        SQL = "SELECT * FROM "+PedidoMovil+" where domicilioClienteID = "+clienteID;

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        ArrayList<PedidoMovil> Registros = new ArrayList<PedidoMovil>();


        Cursor cursorItems = null;

        while (cursor.moveToNext()) {
            // Position 9 is fechaAltaMovil in the onCreate column order, so the day compared is
            // the day the order was created on the device.
            Long _fechaPedido = cursor.getLong(9);
            String[] _fechaFactura = fmt.format(_fechaPedido).split("-");

            // Integer.valueOf drops leading zeros. It is applied to both strings, so the equality
            // test is not changed by it. Two times an hour apart on the same local day give the
            // same string and match.
            String fechaFactura = Integer.valueOf(_fechaFactura[0])+"-"+Integer.valueOf(_fechaFactura[1])+"-"+Integer.valueOf(_fechaFactura[2]);

            Date fechaBuscarDate =  new Date();
            fechaBuscarDate.setTime(fecha);

            String[] fechaBuscar_Date = fmt.format(fechaBuscarDate).split("-");
            String fechaBuscar = Integer.valueOf(fechaBuscar_Date[0])+"-"+Integer.valueOf(fechaBuscar_Date[1])+"-"+Integer.valueOf(fechaBuscar_Date[2]);

            // solo los pedidos del mismo día que la fecha buscada
            if ( fechaFactura.equals(fechaBuscar) ){
                PedidoMovil movil = new PedidoMovil();

                movil.setPrimaryKey(cursor.getInt(cursor.getColumnIndexOrThrow("primaryKey")));
                int primaryKeyServidor = cursor.getInt(cursor.getColumnIndexOrThrow("primaryKeyServidor"));
                // 0 is how storePedido stores a missing server key, so it becomes null again here.
                if ( primaryKeyServidor == 0 ){
                    movil.setPrimaryKeyServidor(null);
                }
                else {
                    movil.setPrimaryKeyServidor(primaryKeyServidor);
                }
                movil.setDomicilioClienteID(cursor.getInt(cursor.getColumnIndexOrThrow("domicilioClienteID")));
                // The client record id and domicilioClienteID are both filled from the same
                // column.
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


                // Lines come back sorted by their own key. Each line's pedidoID is set from the
                // order rather than read from the row.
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
                // The line cursor is closed for each order before the next order's query reuses
                // the variable.
                cursorItems.close();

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
        String SQL;
        openDatabase();

        // Zones come back sorted by name. Each row is passed to ZonaMovil as its id and name.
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
        String SQL;
        openDatabase();


        SQL = "SELECT * FROM Operaciones where primaryKey = "+IDOperacion;


        Cursor cursor = baseDatos.rawQuery(SQL, null);


        Operacion op = new Operacion();
        op.setEstadoOperacion(3);
        op.setPrimaryKeyID(-1);

        while (cursor.moveToNext()) {
            op.setPrimaryKeyID(cursor.getInt(0));
            op.setTipoOperacion(cursor.getInt(1));
            // Long.parseLong throws NumberFormatException if the stored date is not all digits,
            // and nothing here catches it.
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
        String SQL;
        openDatabase();

        // LocalModel.MarcaItemMovil names the table-name field; the bare name would mean the same
        // field here. The list includes the seeded brand with id 0.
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
        String SQL;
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
        String SQL;
        openDatabase();

        // Lines are sorted by nombre, the second column of LineaItemMovil.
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
        String SQL;
        openDatabase();

        SQL = "SELECT * FROM "+ LocalModel.CategoriaItemMovil + " order by descripcion ";

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        CategoriaItemMovil[] Registros = new CategoriaItemMovil[cursor.getCount()+1];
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
        String SQL;
        openDatabase();

        SQL = "SELECT * FROM TipoComprobantes order by descripcion";

        Cursor cursor = baseDatos.rawQuery(SQL, null);

        TipoComprobanteMovil[] Registros;

        int i = 0;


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

    /**
     * Returns the distinct non-empty sales points found on invoices, sorted as text, with
     * nombreDefault first when it is given. Example: stored '0002', '0001' and '' with no default
     * give ["0001", "0002"].
     */
    public String[] getPuntosDeVenta(String nombreDefault) {
        String SQL;
        this.openDatabase();

        SQL = "SELECT puntoVenta FROM ComprobanteMovil where not puntoVenta is null and puntoVenta <> '' group by puntoVenta order by puntoVenta";

        Cursor cursor = this.baseDatos.rawQuery(SQL, null);

        String[] points;

        int i = 0;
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
        String SQL;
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
        String SQL;
        Cursor cursor = null;

		try {
			openDatabase();

            if ( zonaID > -1 ) {
                SQL = "SELECT * FROM Clientes where zonaID = " + zonaID;
            }
            else{
                SQL = "SELECT * FROM Clientes";
            }

            // el filtro va como parámetro de la consulta
            String[] args = null;

            // A null Filtro throws here. Like every failure in this block, it becomes an
            // ApplicationException.
            if (Filtro.length() > 0) {
                String patron = "%" + Filtro + "%";
                args = new String[]{patron, patron, patron};
                if ( zonaID > -1 ) {
                    SQL += " and (codigoGestion LIKE ? or nombre LIKE ? or domicilio LIKE ?)";
                }
                else{
                    SQL += " where codigoGestion LIKE ? or nombre LIKE ? or domicilio LIKE ?";
                }
            }
            SQL+= " order by orden, nombre";

            D.L("getClientesPorZona DB: "+SQL);


			cursor = baseDatos.rawQuery(SQL, args);

			ClienteMovil movil;

			ClienteMovil[] Registros = new ClienteMovil[cursor.getCount()];

			int i = 0;

			while (cursor.moveToNext()) {
				movil = new ClienteMovil();

				// The positions follow the onCreate order of the Clientes columns. Position 0,
				// domicilioClienteID, becomes the primary key.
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
			// Every failure comes out as ApplicationException with the original as its cause. The
			// finally block still gives back the handle and closes the cursor.
			throw new ApplicationException(e);
		}
		finally{
			closeDatabase();

            if ( cursor != null ) {
                cursor.close();
            }
		}
	}


	@Override
	public ClienteMovil[] getClientesCriterio(Integer tipoConsulta,String patron,int categoriaDeCliente) throws ApplicationException
	{
        String SQL;
        Cursor leerClientes = null;
        try
        {
            openDatabase();

            // Trimmed first, so " av " searches for "av". A null patron throws here and comes out
            // as ApplicationException.
            patron = patron.trim();

            // valores enlazados a los '?' de la consulta
            ArrayList<String> argumentos = new ArrayList<String>();

            SQL="SELECT * FROM Clientes";
            // Every case opens a parenthesis that is closed after the switch, so a category filter
            // applies to the whole search. Only the values 0, 1, 2, 3 and 5 add a clause.
            switch (tipoConsulta) {
                case 0: // busqueda generica
                    SQL += " where (codigoGestion LIKE ? or nombre LIKE ? or domicilio LIKE ?";
                    argumentos.add("%" + patron + "%");
                    argumentos.add("%" + patron + "%");
                    argumentos.add("%" + patron + "%");
                    break;
                case 1: { // pk unico
                    // Integer.valueOf throws on text that is not a number. The caller then gets an
                    // ApplicationException, not an empty result.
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

            SQL+=")";
            if (categoriaDeCliente > -1) {
                SQL += " and categoriaID=" + categoriaDeCliente;
            }
            // orden comes first, so the LIMIT keeps the clients with the lowest orden values.
            SQL+=" order by orden,nombre  LIMIT "+App.LIMITE;

            D.L(SQL);

            // The list's size matches the number of '?' marks: three for case 0, one for cases 2
            // and 3, none for 1 and 5.
            leerClientes = baseDatos.rawQuery(SQL,argumentos.toArray(new String[0]));

            ClienteMovil clientes[] = new ClienteMovil[leerClientes.getCount()];
            int index=0;
            while(leerClientes.moveToNext()){

                ClienteMovil cli= new ClienteMovil();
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
        String SQL;
        this.openDatabase();

        // pk is concatenated into the SQL, so a null pk gives "primaryKey =null", which matches no
        // row.
        SQL = "SELECT * FROM " + ItemMovil + " where primaryKey =" + pk;

        Cursor cursor_item_movil = baseDatos.rawQuery(SQL, null);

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

    /**
     * Matches codes that begin with the pattern. A category or provider above -1 narrows the
     * search. Results are sorted by code and capped at App.LIMITE. Example: "AB1", category 4,
     * provider -1 give "WHERE 1=1 AND ItemMovil.codigo like ? AND categoriaID = 4" with "AB1%"
     * bound.
     */
    public ItemMovil[] getItemsPorCodigo(String patron, int categoria, int proveedor) throws ApplicationException 
	{
		String SQL;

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
	        // "1=1" lets every optional filter start with AND.
	        SQL += " WHERE 1=1";

	        ArrayList<String> whereClausulas = new ArrayList<String>();
	        ArrayList<String> argumentos = new ArrayList<String>();
	        // The empty check runs before trimming, so a pattern of only spaces binds "%" and
	        // matches every code.
	        if (!patron.isEmpty()) {
	            whereClausulas.add(ItemMovil + ".codigo like ?");
	            argumentos.add(patron.trim() + "%");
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
            // The exception is thrown without the original as its cause.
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

    /**
     * Same as getItemsPorCodigo, except the description may contain the pattern anywhere and
     * results are sorted by description.
     */
    public ItemMovil[] getItemsPorDescripcion(String patron, int categoria, int proveedor) throws ApplicationException   
	{
		String SQL;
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
	            // Wrapped in % on both sides, so "tor" finds descriptions with "tor" at the start,
	            // middle or end.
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

    /**
     * Matches items whose description contains the pattern or whose code starts with it. There is
     * no empty check, so an empty pattern binds "%%" and "%" and every item with a description or
     * code comes back.
     */
    public ItemMovil[] getItemsPorDescripcionAndCodigo(String patron, int categoria, int proveedor) throws ApplicationException 
	{
		String SQL;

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
	        // The first value goes to descripcion LIKE and the second to codigo like, in the order
	        // of the '?' marks.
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
        String SQL;

        this.openDatabase();

        SQL = "SELECT * FROM " + SistemaMovil;

        Cursor cursor_sistema_movil = baseDatos.rawQuery(SQL, null);

        // The defaults set next apply before the row is read. Each column read below replaces
        // them, a NULL read included.
        if (cursor_sistema_movil.getCount() > 0) {
            SistemaMovil sistema = new SistemaMovil("", "", "", "", "", "", "", "", "");
            sistema.setDiasHistoricoPedidos(0);
            sistema.setLimiteMinimoCompra(new Double(0));
            sistema.setPermisoDescargaAcciones(false);
            sistema.setTokenEmpresa("");

            if (cursor_sistema_movil.moveToFirst()) {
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
                // The permission columns hold '1' or '0', so only "1" reads as true.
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
     * Reads the same row as getOperador, but fechaJornada comes from getLong and is not parsed
     * from text. Returns null when no operator is stored.
     */
    public OperadorMovil getPreventista () {
        String SQL;

        OperadorMovil operador = new OperadorMovil();
        this.openDatabase();

        // OperadorMovil here is the table-name constant. The new OperadorMovil() above names the
        // value class.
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
     * True only for an order that is marked historic. An order that does not exist returns false.
     */
    public boolean esPedidoHistorico(int pedidoID) {
        String SQL;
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
     * Same check as esPedidoHistorico, on the Operaciones table.
     */
    public boolean esOperacionHistorico(int operacionID) {
        String SQL;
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


	@Override
	public PedidoMovil getPedido(int pedidoId) {
		String SQL;
		
		PedidoMovil p = new PedidoMovil();
		
		openDatabase();
		
		SQL = "SELECT * FROM PedidoMovil where primaryKey="+pedidoId;
		
		Cursor cur = baseDatos.rawQuery(SQL , null);
		D.L("getPedido SQL: "+SQL);	
		// Moving to position 0 fails on an empty cursor, which leads to the null return at the
		// end.
		if (cur.moveToPosition(0)) {
			p.setPrimaryKey(cur.getInt(cur.getColumnIndexOrThrow("primaryKey")));
			int primaryKeyServidor = cur.getInt(cur.getColumnIndexOrThrow("primaryKeyServidor"));
			// A stored 0 is turned back into a null server key.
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
			
			// The GPS and term columns are set only when not NULL, so the object's own defaults
			// stay for missing values.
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
			

			// Lines come back sorted by their key. pedidoId is the order's local key, which is
			// what lines store.
			SQL= "SELECT * FROM " + ItemPedidoMovil +
					" WHERE pedidoID = "+pedidoId+" ORDER BY primaryKey";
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
			// The handle is given back before both cursors are closed, and the method returns from
			// inside this branch.
			closeDatabase();
			cur2.close();
			
			cur.close();
			return p;			
		}
		
		closeDatabase();
		cur.close();
		return null;
	}
	
	/**
	 * Looks an order up by the key the server assigned. With several matches, the first row
	 * returned wins. Passing 0 finds orders that have no server key yet, since those store 0.
	 */
	public PedidoMovil getPedidoPorPrimaryKeyServidor(int pedidoId) {
		String SQL;
		
		PedidoMovil p = new PedidoMovil();
		
		openDatabase();
		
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
		String SQL;
		openDatabase();
		SQL = "SELECT * FROM Clientes where domicilioClienteID = " + recordId;
		SQL += " order by orden";
		ClienteMovil c = null;
		
		Cursor cur = baseDatos.rawQuery(SQL, null);
		if (cur.moveToFirst()) {
				c = new ClienteMovil();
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
		String SQL;
		
		OperadorMovil o = new OperadorMovil();
		openDatabase();
		
		SQL = "SELECT * FROM "+ OperadorMovil;
		Cursor cur = baseDatos.rawQuery("SELECT * FROM "+ OperadorMovil, null);
		
		if (cur.moveToFirst()){
			o.setPrimaryKeyID(cur.getInt(0));
			o.setEmpresaID(cur.getInt(1));
			o.setUsuario(cur.getString(2));
			o.setPin(cur.getString(3));
			o.setNombre(cur.getString(4));
			o.setPuedeCambiarPrecios(getBoolean(cur.getString(5)));
			o.setPuedeHacerDescuentos(getBoolean(cur.getString(6)));
			o.setLimiteItemsPedidos(cur.getInt(7));
			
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
	 * Returns the highest line key plus one, counted across all orders. On an empty table MAX
	 * gives a single NULL row, which getInt reads as 0 here, so the result is 1.
	 */
	public int getProximoIDItemPedido() {
		String SQL;
		int returnValue = 1;
		Cursor cur = null;
		openDatabase();
		
		try {
			SQL = "SELECT MAX(primaryKey) FROM "+ ItemPedidoMovil;
			cur = baseDatos.rawQuery("SELECT MAX(primaryKey) FROM "+ ItemPedidoMovil, null);
			// Errors are swallowed and the result stays at 1.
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
		String SQL;
		openDatabase();
		SQL = "SELECT * FROM "+tabla;
		Cursor cur = baseDatos.rawQuery(SQL , null);		
		int cantidad = cur.getCount();
		
		closeDatabase();
		cur.close();
		return cantidad;
	}
	/**
	 * Counts only current orders, the ones with historico 0.
	 */
	public int getCantidadPedidos() {
		String SQL;
		openDatabase();
		SQL = "SELECT * FROM PedidoMovil where historico = 0";
		Cursor cur = baseDatos.rawQuery("SELECT * FROM PedidoMovil where historico = 0" , null);		
		int cantidad = cur.getCount();
		
		closeDatabase();
		cur.close();
		return cantidad;
	}
	
	public int getCantidadPedidosHistoricos() {
		String SQL;
		openDatabase();
		SQL = "SELECT * FROM PedidoMovil where historico = 1";
		Cursor cur = baseDatos.rawQuery("SELECT * FROM PedidoMovil where historico = 1" , null);		
		int cantidad = cur.getCount();
		
		closeDatabase();
		cur.close();
		return cantidad;
	}
	
	public int getCantidadOperaciones() {
		String SQL;
		openDatabase();
		SQL = "SELECT * FROM Operaciones where historico = 0";
		Cursor cur = baseDatos.rawQuery("SELECT * FROM Operaciones where historico = 0" , null);		
		int cantidad = cur.getCount();
		
		closeDatabase();
		cur.close();
		return cantidad;
	}

	public int getCantidadOperacionesHistoricos() {
		String SQL;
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
		String SQL;
		openDatabase();
		SQL = "DELETE FROM CategoriasClientes";
		baseDatos.execSQL(SQL);
		
		closeDatabase();
	}  
	

	@Override
	public void deleteAllClientes() {
		String SQL;
		openDatabase();
		SQL = "DELETE FROM Clientes";
		baseDatos.execSQL("DELETE FROM Clientes");
		closeDatabase();
	}

	@Override
	public void deleteAllItems() {
		String SQL;
		openDatabase();
		SQL = "DELETE FROM ItemMovil";
		baseDatos.execSQL("DELETE FROM ItemMovil");
		closeDatabase();
	}


	@Override
	public void deleteAllPedidos() {
		String SQL;
		openDatabase();
		SQL = "DELETE FROM PedidoMovil";
		baseDatos.execSQL("DELETE FROM PedidoMovil");
		
		SQL = "DELETE FROM Operaciones";
		baseDatos.execSQL("DELETE FROM Operaciones");
		closeDatabase();
	}

/**
 * SQLite store for orders, items and catalog tables. Each method opens the database at its start
 * and closes it before returning.
 */

	public void deletePedidosSinRelacion() {
		String SQL;
		this.openDatabase();

		SQL="DELETE FROM PedidoMovil WHERE NOT domicilioClienteID IN (SELECT domicilioClienteID FROM Clientes)";
		this.baseDatos.execSQL("DELETE FROM PedidoMovil WHERE NOT domicilioClienteID IN (SELECT domicilioClienteID FROM Clientes)");

		SQL="DELETE FROM Operaciones WHERE NOT idCliente IN (SELECT domicilioClienteID FROM Clientes)";
		this.baseDatos.execSQL("DELETE FROM Operaciones WHERE NOT idCliente IN (SELECT domicilioClienteID FROM Clientes)");

		this.closeDatabase();
		
	}

	@Override
	public void deleteAllZonas() {
		String SQL;
		this.openDatabase();
		SQL = "DELETE FROM Zonas";
		this.baseDatos.execSQL("DELETE FROM Zonas");
		this.closeDatabase();
	}

	@Override
	public void deleteComprobantes() {
        String SQL;
        this.openDatabase();
        SQL = "DELETE FROM TipoComprobantes";
        this.baseDatos.execSQL("DELETE FROM TipoComprobantes");
        this.closeDatabase();
	}

    @Override
    public void deletePedido(int primaryKey,boolean operacion) {
        String SQL;
        D.L("Delete Pedido !!!");
        this.openDatabase();
        SQL = "DELETE FROM PedidoMovil"+" where primaryKey="+primaryKey;
        this.baseDatos.execSQL(SQL);
        if(operacion) {
            SQL = "DELETE FROM " + ItemPedidoMovil + " where pedidoID=" + primaryKey;
            this.baseDatos.execSQL(SQL);
        }
        this.closeDatabase();
        this.deleteOperaciones(primaryKey,0);

    }

    /**
     * Both key and type must match. Orders (type 0) and payments (type 1) share one key space, so
     * deleting one order's operation leaves a payment operation that has the same key.
     */
    public void deleteOperaciones(Integer primaryKey,Integer tipoOperacion) {
        String SQL;

        D.L("Delete operaciones !!!");
        this.openDatabase();
        SQL = "DELETE FROM Operaciones"+" where primaryKey="+primaryKey

                    +" and tipoOperacion="+tipoOperacion;
        this.baseDatos.execSQL(SQL);
        this.closeDatabase();
    }

    @Override
    public void deleteItemPedido(Integer primaryKey, Integer pedidoID) {
        String SQL;

        this.openDatabase();
        SQL = "DELETE FROM "+ItemPedidoMovil+" where primaryKey="+primaryKey+" and pedidoID="+pedidoID;
        this.baseDatos.execSQL(SQL);
        this.closeDatabase();

    }
	
	public void deleteItem(Integer primaryKey) {
        String SQL;
        this.openDatabase();
        SQL = "DELETE FROM ItemMovil"+" where primaryKey="+primaryKey;
        this.baseDatos.execSQL(SQL);
        this.closeDatabase();
	}
    
    @Override
    public void deleteCliente(ClienteMovil cliente) {
        String SQL;
        D.L("deleteCliente :"+cliente.getPrimaryKey());
        this.openDatabase();
        SQL = "DELETE FROM Clientes where domicilioClienteID="+cliente.getPrimaryKey();
        D.L("Delete Cliente: "+SQL);
        this.baseDatos.execSQL(SQL);
        this.closeDatabase();
    }

    public void deleteCategoriasCliente() {
        String SQL;
        this.openDatabase();
        SQL = "DELETE FROM CategoriasClientes";
        this.baseDatos.execSQL("DELETE FROM CategoriasClientes");
        this.closeDatabase();
    }

    public void deleteCategoriasItem() {
        String SQL;
        this.openDatabase();
        SQL = "DELETE FROM CategoriaItemMovil";
        this.baseDatos.execSQL("DELETE FROM CategoriaItemMovil");
        this.closeDatabase();
    }

    public void deleteTiposComprobante() {
        String SQL;
        this.openDatabase();
        SQL = "DELETE FROM TipoComprobantes";
        this.baseDatos.execSQL("DELETE FROM TipoComprobantes");
        this.closeDatabase();
    }

    public void deleteZonas() {
        String SQL;
        this.openDatabase();
        SQL = "DELETE FROM Zonas";
        this.baseDatos.execSQL("DELETE FROM Zonas");
        this.closeDatabase();
    }    

    /**
     * Empties every table in tablas, the seeded TipoRecurso and MarcaItemMovil included. There is
     * no try, so the first DELETE that fails stops the rest.
     */
    public void deleteAll() {
        String SQL;
        this.openDatabase();
      for(int i=0;i<tablas.length;i++){
          SQL = "DELETE FROM " +tablas[i];
          this.baseDatos.execSQL(SQL);
      }

        this.closeDatabase();
    }

	/**
	 * Each DELETE has its own try, so a failing table does not stop the others. SQL keeps its
	 * value from the last table handled. A table that is skipped after one was deleted repeats
	 * that earlier DELETE, which removes nothing more.
	 */
	public void deleteAllCierreJornada() {
		String SQL;
		this.openDatabase();
		SQL="";
		for(int i=0;i<tablas.length;i++){
			try{
				// operator, system and daily sales tables are not cleared
				if (!(	tablas[i].equalsIgnoreCase("OperadorMovil") ||
						tablas[i].equalsIgnoreCase("SistemaMovil") ||
						tablas[i].equalsIgnoreCase("VentasDiarias") ))
					SQL = "DELETE FROM " +tablas[i];

				// This check only matters for SistemaMovil and OperadorMovil, which come first,
				// before any table has set SQL.
				if (SQL.length()>0) {
					D.L("deleteAllCierreJornada "+SQL);
					this.baseDatos.execSQL(SQL);
				}

			}catch (Exception e){

			}
		}

		this.closeDatabase();
	}

	
    @Override
    public void storeCategoriasCliente(ObjectMovil[] categorias) throws ApplicationException {
        String SQL;
        this.deleteCategoriasCliente();
        this.openDatabase();
        for(int i=0;i<categorias.length;i++){
            CategoriaClienteMovil c=(CategoriaClienteMovil)categorias[i];
            SQL = "INSERT into CategoriasClientes(categoriaID,descripcion) values ( "+c.getCategoriaID()+",?)";
            this.baseDatos.execSQL(SQL, new Object[]{String.valueOf(c.getDescripcion())});
        }
        
        this.closeDatabase();
    }

	@Override
    public void storeCategoriasItem(ObjectMovil[] categorias) throws ApplicationException {
        String SQL;
        this.deleteCategoriasItem();
        this.openDatabase();
        for(int i=0;i<categorias.length;i++){
            CategoriaItemMovil c=(CategoriaItemMovil)categorias[i];
            SQL = "INSERT into CategoriaItemMovil(categoriaID,descripcion) values ( "+c.getCategoriaID()+",?)";
            this.baseDatos.execSQL(SQL, new Object[]{String.valueOf(c.getDescripcion())});
        }
        
        this.closeDatabase();
    }

    @Override
    public void storeTiposComprobante(ObjectMovil[] comprobantes) throws ApplicationException {
        String SQL;
        this.deleteTiposComprobante();
        this.openDatabase();
        for(int i=0;i<comprobantes.length;i++){
            TipoComprobanteMovil c=(TipoComprobanteMovil)comprobantes[i];
            SQL = "INSERT into TipoComprobantes(comprobanteID,descripcion) values ( "+c.getTipoComprobanteID()+",?)";
            this.baseDatos.execSQL(SQL, new Object[]{String.valueOf(c.getDescripcion())});
        }

        this.closeDatabase();
    }

    @Override
    public void storeZonas(ObjectMovil[] zonas) throws ApplicationException {
        String SQL;
        this.deleteAllZonas();
        this.openDatabase();
        for(int i=0;i<zonas.length;i++){
            ZonaMovil z=(ZonaMovil)zonas[i];
            SQL = "INSERT into Zonas(zonaID,nombre) values ("+z.getZonaID()+",?);";
            this.baseDatos.execSQL(SQL, new Object[]{String.valueOf(z.getNombre())});
        }

        this.closeDatabase();
    }
    
 
    
    /**
     * A null limit returns every order, historic ones included. Otherwise only orders with
     * fechaPedido (position 8) strictly greater than the limit are kept. Example: a limit equal to
     * an order's fechaPedido leaves that order out.
     */
    public ArrayList<PedidoMovil> getPedidos(Long fechaLimite) {
        String SQL;
        Cursor itemPedidoQuery=null;
        this.openDatabase();
        SQL="SELECT * FROM "+PedidoMovil;
        Cursor pedidoQuery = this.baseDatos.rawQuery(SQL, null);
        ArrayList<PedidoMovil> data=new ArrayList<PedidoMovil>();
        while(pedidoQuery.moveToNext()){
            boolean b=true;
            // only orders dated after fechaLimite are kept
            if (fechaLimite!=null){
                long fecha=pedidoQuery.getLong(8);
                b=(fecha>fechaLimite);
            }
            if (b){
                PedidoMovil p=new PedidoMovil();
                p.setPrimaryKey(pedidoQuery.getInt(pedidoQuery.getColumnIndexOrThrow("primaryKey")));
                int pks =pedidoQuery.getInt(pedidoQuery.getColumnIndexOrThrow("primaryKeyServidor"));
                if (pks==0)
                    p.setPrimaryKeyServidor(null);
                else
                    p.setPrimaryKeyServidor(pks);
                p.setDomicilioClienteID(pedidoQuery.getInt(pedidoQuery.getColumnIndexOrThrow("domicilioClienteID")));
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

                // Lines are loaded for each kept order and sorted by key. The cursor variable is
                // reused and closed each time.
                SQL="SELECT * FROM "+ItemPedidoMovil+" where pedidoID="+p.getPrimaryKey()+" order by primaryKey";
                itemPedidoQuery = this.baseDatos.rawQuery(SQL, null);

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
     * Looks a line up by its key alone. If the same key appears in several orders, the first row
     * found is returned. Returns null when there is none.
     */
    public ItemPedidoMovil getItemPedido(Integer primaryKey) {
        String SQL;
        this.openDatabase();
        SQL="SELECT * FROM "+ItemPedidoMovil+" where primaryKey ="+primaryKey;
        Cursor itemPedidoQuery = this.baseDatos.rawQuery(SQL,null);
        if (itemPedidoQuery.moveToFirst()) {
            ItemPedidoMovil item=new ItemPedidoMovil();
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
        String SQL;
        this.deleteAllProovedores();
        this.openDatabase();
        D.L("proovedores: "+proovedores.length);
        for(int i=0;i<proovedores.length;i++){
            ProveedorItemMovil p=(ProveedorItemMovil) proovedores[i];
            SQL = "INSERT into ProveedorItemMovil(proveedorID,descripcion) values ("+p.getProveedorID()+",?);";
            D.L(SQL);
            this.baseDatos.execSQL(SQL, new Object[]{String.valueOf(p.getNombre())});
        }

        this.closeDatabase();
	}
	
	private void deleteAllProovedores() {
		String SQL;
		this.openDatabase();
        SQL = "DELETE FROM "+ProveedorItemMovil;
        this.baseDatos.execSQL("DELETE FROM "+ProveedorItemMovil);
        this.closeDatabase();		
	}
    /**
     * Returns "" for a null id or an unknown zone. Otherwise it returns the name of the first
     * matching row. The array exists only so its element 0 can be read.
     */
    public String getZona(Integer zonaID) {
        String SQL;
        String $=""; 
        
        if (zonaID==null) return "";
        this.openDatabase();
        SQL="SELECT * FROM Zonas where zonaID ="+zonaID;
        Cursor zonaQuery = this.baseDatos.rawQuery(SQL, null);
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
     * Same lookup pattern for document types: "" when not found, otherwise the first row's
     * description.
     */
    public String getTipoComprobante(Integer comprobanteID) {
        String SQL;
        String $=""; 
        
        if (comprobanteID==null) return "";
        this.openDatabase();
        SQL="SELECT * FROM TipoComprobantes where comprobanteID ="+comprobanteID;
        D.L("SQL getTipoComprobante: "+SQL);
        Cursor zonaQuery = this.baseDatos.rawQuery(SQL, null);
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
	 * Same lookup pattern for client categories.
	 */
	public String getCategoriaCliente(Integer categoriaID) {	
        String SQL;
        String $=""; 
        
        if (categoriaID==null) return "";
        this.openDatabase();
        SQL="SELECT * FROM CategoriasClientes where categoriaID ="+categoriaID;
        Cursor zonaQuery = this.baseDatos.rawQuery(SQL, null);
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
	 * Same lookup pattern for item lines, returning the line name.
	 */
	public String getLineaItemStr(Integer lineaID) {
        String SQL;
        String $=""; 
        
        if (lineaID==null) return "";
        this.openDatabase();
        SQL="SELECT * FROM LineaItemMovil where lineaID ="+lineaID;
        D.L("SQL getLinea: "+SQL);
        Cursor zonaQuery = this.baseDatos.rawQuery(SQL, null);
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
	 * Same lookup pattern for brands. Id 0 finds the brand seeded by insertDatos.
	 */
	public String getMarcaItemStr(Integer marcaID) {
        String SQL;

        String $=""; 
        
        if (marcaID==null) return "";
        this.openDatabase();
        SQL="SELECT * FROM MarcaItemMovil where marcaID ="+marcaID;
        D.L("SQL getLinea: "+SQL);
        Cursor zonaQuery = this.baseDatos.rawQuery(SQL, null);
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
     * Same lookup pattern for providers, returning the text storeProveedores wrote to descripcion.
     */
    public String getProveedorStr(Integer proveedorID) {
        String SQL;

        String $=""; 
        
        if (proveedorID==null) return "";
        this.openDatabase();
        SQL="SELECT * FROM ProveedorItemMovil where proveedorID ="+proveedorID;
        D.L("SQL getProveedor: "+SQL);
        Cursor zonaQuery = this.baseDatos.rawQuery(SQL, null);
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

	/**
	 * Same lookup pattern for item categories, on the CategoriaItemMovil table.
	 */
	public String getCategoriaItemStr(Integer id)
	{
		String SQL;
		if(id == null)
			return "";

		String str = "";

		openDatabase();

		SQL = "SELECT * FROM "+CategoriaItemMovil+" where categoriaID ="+id;
		D.L("SQL getCategoriaItem: " + SQL );

		Cursor cursor = baseDatos.rawQuery(SQL, null);

		int index = 0;
		CategoriaItemMovil[] clientes = new CategoriaItemMovil[cursor.getCount()];
		if(cursor.getCount() > 0)
		{

			while (cursor.moveToNext()) {
				CategoriaItemMovil cliente = new CategoriaItemMovil(cursor.getInt(0), cursor.getString(1));
				clientes[index++] = cliente;
			}

			str = clientes[0].getDescripcion();
		}

		closeDatabase();
		cursor.close();


		return str;
	}

	/**
	 * Any argument at -1 turns its filter off. There is no historico filter, so historic
	 * operations are included. Example: (1, 12, 0) gives "where 1=1  and  estadoOperacion = 1  and
	 * idCliente = 12  and  tipoOperacion = 0".
	 */
	public Operacion[] getOperaciones(int estadoDada,int idCliente, int tipo) {
		String SQL;
		this.openDatabase();
		int i = 0;
		List<String> where = new ArrayList<String>();

		SQL = "SELECT * FROM Operaciones";

		if(estadoDada > -1)
		{
			where.add(" estadoOperacion = "+estadoDada);
		}

		if(idCliente > -1)
		{
			where.add(" idCliente = "+idCliente);
		}

		if(tipo > -1)
		{
			where.add(" tipoOperacion = "+tipo);
		}

		if( where.size()>0)
		{
			SQL = SQL + " where 1=1 ";
			for (i=0;i<where.size(); i++ )
				SQL = SQL + " and "+where.get(i)+ " ";

		}

		D.L("getOperaciones BD:"+SQL);

		// If no filter is given, the query has no WHERE clause and returns every operation.
		Cursor cursor = baseDatos.rawQuery(SQL, null);

		i = 0;
		Operacion[] resp = new Operacion[cursor.getCount()];
		while( cursor.moveToNext() )
		{
			Operacion objeto = new Operacion();

			objeto.setPrimaryKeyID(cursor.getInt(0));
			objeto.setTipoOperacion(cursor.getInt(1));
			objeto.setFechaOperacion(Long.parseLong(cursor.getString(2)));
			objeto.setDescripcionOperacion(cursor.getString(3));
			objeto.setEstadoOperacion(cursor.getInt(4));
			objeto.setIdCliente(cursor.getInt(5));

			resp[i++] = objeto;
			objeto.toString();
		}

		closeDatabase();
        cursor.close();

		return resp;
	}

	@Override
	public Operacion[] getOperaciones(int estadoDada ,int idCliente) throws ApplicationException {
		String SQL;

		this.openDatabase();
		int i = 0;
		List<String> where = new ArrayList<String>();

		// -2 pide las operaciones del historico
		if(estadoDada == -2)
			where.add(" historico = 1 ");
		else
			where.add(" historico = 0 ");

		SQL = "SELECT * FROM Operaciones";

		if(estadoDada > -1)
		{
			where.add(" estadoOperacion = "+estadoDada);
		}

		if(idCliente > -1)
		{
			where.add(" idCliente = "+idCliente);
		}

		if( where.size()>0)
		{
			SQL = SQL + " where 1=1 ";
			for (i=0;i<where.size(); i++ )
				SQL = SQL + " and "+where.get(i)+ " ";

		}

		// fechaOperacion is a TEXT column, so DESC sorts the text. This matches numeric order
		// while every stored value has the same number of digits.
		SQL = SQL + " order by fechaOperacion DESC, primaryKey";

		D.L(SQL);

		Cursor cursor = baseDatos.rawQuery(SQL, null);

		i = 0;
		Operacion[] resp = new Operacion[cursor.getCount()];
		while( cursor.moveToNext() )
		{
			Operacion objeto = new Operacion();

			objeto.setPrimaryKeyID(cursor.getInt(0));
			objeto.setTipoOperacion(cursor.getInt(1));
			objeto.setFechaOperacion(Long.parseLong(cursor.getString(2)));
			objeto.setDescripcionOperacion(cursor.getString(3));
			objeto.setEstadoOperacion(cursor.getInt(4));
			objeto.setIdCliente(cursor.getInt(5));

			resp[i++] = objeto;
			objeto.toString();
		}

		closeDatabase();
		cursor.close();

		return resp;
	}

	/**
	 * Finds the client's pending order operations (status 1, type 0) and loads each order with
	 * getPedido. An operation whose order row is missing yields a null entry. -1 for the client
	 * covers every client.
	 */
	public PedidoMovil[] getPedidosPendientes(int idCliente) {
		// estado 1: pendiente
		Operacion[] operaciones = getOperaciones(1,idCliente,0);

		PedidoMovil[] pedidos = new PedidoMovil[operaciones.length];

		int i = 0;
		for(Operacion op : operaciones)
			pedidos[i++] = getPedido(op.getPrimaryKeyID());

		return pedidos;
	}

	/**
	 * Same as getPedidosPendientes, for status 2.
	 */
	public PedidoMovil[] getPedidosObservados(int idCliente) {
		// estado 2: observado
		Operacion[] operaciones = getOperaciones(2,idCliente,0);

		PedidoMovil[] pedidos = new PedidoMovil[operaciones.length];

		int i = 0;
		for(Operacion op : operaciones)
			pedidos[i++] = getPedido(op.getPrimaryKeyID());

		return pedidos;
	}

	/**
	 * Counts across all clients, with two separate queries.
	 */
	public int getTotalPedidosPendientesYObservados() {
		int pendientes = getOperaciones(1, -1, 0).length;
		int observados = getOperaciones(2, -1, 0).length;

		return (pendientes + observados);
	}

	/**
	 * Returns null when no key is stored or the stored key is -1 or below. The handle is given
	 * back before getClientePorRecordId opens it again. A client that is gone also gives null.
	 */
	public ClienteMovil getUltimoClienteVisitado() throws ApplicationException {
		String SQL;

		this.openDatabase();
		int primaryKey = -1;

		SQL = "SELECT * FROM ClienteVisitado";

		Cursor query = baseDatos.rawQuery("SELECT * FROM ClienteVisitado", null);

		if (query.moveToFirst())
			primaryKey = query.getInt(0);

		query.close();
		this.closeDatabase();

		if(primaryKey > -1)
			return getClientePorRecordId(primaryKey);

		return null;
	}

	/**
	 * A null client just empties the table, which clears the last visit.
	 */
	public void setUltimoClienteVisitado(ClienteMovil cliente) {
		String SQL;
		this.openDatabase();

		SQL = "DELETE FROM ClienteVisitado";

		this.baseDatos.execSQL("DELETE FROM ClienteVisitado");

		if(cliente != null)
		{
			SQL = "INSERT into ClienteVisitado(primaryKey) values ("+cliente.getPrimaryKey()+");";
			this.baseDatos.execSQL(SQL);
		}

		this.closeDatabase();
	}

	/**
	 * Same as setUltimoClienteVisitado(null).
	 */
	public void borrarUltimoClienteVisitado() {
		String SQL;
		this.openDatabase();

		SQL = "DELETE FROM ClienteVisitado";

		this.baseDatos.execSQL("DELETE FROM ClienteVisitado");

		this.closeDatabase();
	}

	@Override
	public ClienteMovil getClientePorCodigo(Integer clienteID) throws ApplicationException {
  		ClienteMovil[] clientesCriterio = getClientesCriterio(1,String.valueOf(clienteID),-1);

		if(clientesCriterio != null && clientesCriterio.length > 0)
			return clientesCriterio[0];

		return null;
	}

	@Override
	public void deletePedidosEnviados() throws ApplicationException {
		throw new ApplicationException("Metodo no implementado");
	}

	@Override
	public void deletePedidosPendientes() throws ApplicationException {
		throw new ApplicationException("Metodo no implementado");
	}

	@Override
	public void destroy(boolean s) throws ApplicationException {
		throw new ApplicationException("Metodo aun no implementado");
	}

	@Override
	public void storeComprobanteMovil(ComprobanteMovil comprobanteMovil, boolean deleteAntes) throws ApplicationException {
		String SQL;
		
		deleteComprobante(comprobanteMovil.getId());
		
		openDatabase();

		SQL = "INSERT into "+ComprobanteMovil+" (id , clienteID, tipoComprobante, puntoVenta, nroComprobante, formaPago, fecha, fechaVto, total, totalPagado, totalDeudor, pagada) values ("
        	+comprobanteMovil.getId()+","
        	+comprobanteMovil.getCliente()+","
        	+DatabaseUtils.sqlEscapeString(String.valueOf(comprobanteMovil.getTipoComprobante()))+","
        	+DatabaseUtils.sqlEscapeString(String.valueOf(comprobanteMovil.getPuntoVenta()))+","
        	+DatabaseUtils.sqlEscapeString(String.valueOf(comprobanteMovil.getNroComprobante()))+","
        	+DatabaseUtils.sqlEscapeString(String.valueOf(comprobanteMovil.getFormaPago()))+",'"
        	+comprobanteMovil.getFecha()+"','"
        	+comprobanteMovil.getFechaVto()+"',"
        	+comprobanteMovil.getTotal()+","
        	+comprobanteMovil.getTotalPagado()+","
        	+comprobanteMovil.getTotalDeudor()+","
        	+getValorBoolean(comprobanteMovil.getPagada())+
        ")";

		this.baseDatos.execSQL(SQL);
		
		closeDatabase();
		
	}	

	@Override
	public void storeComprobantes(ObjectMovil[] comprobantes, boolean deleteAntes) {
		String SQL;
		openDatabase();

		if(deleteAntes)
		{
			SQL = "DELETE FROM "+ComprobanteMovil;

			this.baseDatos.execSQL("DELETE FROM "+ComprobanteMovil);

		}
		
		for(int i =0;i<comprobantes.length;i++)
		{
			ComprobanteMovil comprobanteMovil = (ComprobanteMovil) comprobantes[i];

			SQL = "INSERT into "+ComprobanteMovil+" (id , clienteID, tipoComprobante, puntoVenta, nroComprobante, formaPago, fecha, fechaVto, total, totalPagado, totalDeudor, pagada) values ("
	        	+comprobanteMovil.getId()+","
	        	+comprobanteMovil.getCliente()+","
	        	+DatabaseUtils.sqlEscapeString(String.valueOf(comprobanteMovil.getTipoComprobante()))+","
	        	+DatabaseUtils.sqlEscapeString(String.valueOf(comprobanteMovil.getPuntoVenta()))+","
	        	+DatabaseUtils.sqlEscapeString(String.valueOf(comprobanteMovil.getNroComprobante()))+","
	        	+DatabaseUtils.sqlEscapeString(String.valueOf(comprobanteMovil.getFormaPago()))+",'"
	        	+comprobanteMovil.getFecha()+"','"
	        	+comprobanteMovil.getFechaVto()+"',"
	        	+comprobanteMovil.getTotal()+","
	        	+comprobanteMovil.getTotalPagado()+","
	        	+comprobanteMovil.getTotalDeudor()+","
	        	+getValorBoolean(comprobanteMovil.getPagada())+
        	")";


			this.baseDatos.execSQL(SQL);
			
		}
		
		closeDatabase();		
		
	}

	public void deleteComprobante(Integer id)
	{
		String SQL;
		openDatabase();
		
		SQL = "DELETE FROM "+ComprobanteMovil+" where id = "+id;

		this.baseDatos.execSQL(SQL);	
		
		closeDatabase();		
		
	}
	
	@Override
	public void deleteAllComprobantes()
	{
		String SQL;
		openDatabase();
		
		SQL = "DELETE FROM "+ComprobanteMovil;

		this.baseDatos.execSQL(SQL);	
		
		closeDatabase();		
		
	}
	
	@Override
	public ComprobanteMovil getComprobante(Integer id) throws ApplicationException
	{
		String SQL;
		
		this.openDatabase();
		
		SQL = "SELECT * FROM "+ComprobanteMovil+" where id = "+id;
		 
        Cursor cursor = this.baseDatos.rawQuery(SQL, null);
		
        ComprobanteMovil comprobanteMovil;
        
		if (cursor.moveToFirst())
        {
			comprobanteMovil = new ComprobanteMovil();
			
			String resFech;
			
			comprobanteMovil.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
			comprobanteMovil.setCliente(cursor.getInt(cursor.getColumnIndexOrThrow("clienteID")));
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("tipoComprobante")))
			{
				resFech = cursor.getString(cursor.getColumnIndexOrThrow("tipoComprobante"));
				comprobanteMovil.setTipoComprobante(resFech);
			}
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("puntoVenta")))
			{
				resFech = cursor.getString(cursor.getColumnIndexOrThrow("puntoVenta"));
				comprobanteMovil.setPuntoVenta(resFech);
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("nroComprobante")))
			{
				comprobanteMovil.setNroComprobante(cursor.getString(cursor.getColumnIndexOrThrow("nroComprobante")));
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("formaPago")))
			{
				comprobanteMovil.setFormaPago(cursor.getString(cursor.getColumnIndexOrThrow("formaPago")));
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("fecha")))
			{
				comprobanteMovil.setFecha(cursor.getString(cursor.getColumnIndexOrThrow("fecha")));
			}		
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("fechaVto")))
			{
				comprobanteMovil.setFechaVto(cursor.getString(cursor.getColumnIndexOrThrow("fechaVto")));
			}		
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("total")))
			{
				comprobanteMovil.setTotal(cursor.getString(cursor.getColumnIndexOrThrow("total")));
			}
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("totalPagado")))
			{
				comprobanteMovil.setTotalPagado(cursor.getString(cursor.getColumnIndexOrThrow("totalPagado")));
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("totalDeudor")))
			{
				comprobanteMovil.setTotalDeudor(cursor.getString(cursor.getColumnIndexOrThrow("totalDeudor")));
			}				
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("pagada")))
			{
				comprobanteMovil.setPagada(getBoolean(cursor.getString(cursor.getColumnIndexOrThrow("pagada"))));
			}
			
        }
		else
			comprobanteMovil = null;
		
		closeDatabase();
		
        cursor.close();		
		
		return comprobanteMovil;
	}

	/**
	 * A null tipoComprobante or puntoVenta drops that filter; a given one is bound as a parameter.
	 * The result is sorted by fechaVto as text. A null clienteId gives "clienteId = null", which
	 * matches nothing.
	 */
	public ComprobanteMovil[] getComprobantesPorCliente(Integer clienteId, String tipoComprobante, String puntoVenta)throws ApplicationException
	{
		String SQL;
		
		this.openDatabase();
		
		SQL = "SELECT * FROM "+ComprobanteMovil;

		// clienteId matches the clienteID column, since SQLite column names ignore case.
		SQL = SQL +" where clienteId  = "+clienteId;

		List<String> args = new ArrayList<String>();

        SQL   = SQL + (tipoComprobante == null ? "" : " and tipoComprobante = ? ");
        if(tipoComprobante != null)
        	args.add(tipoComprobante);

        SQL   = SQL + (puntoVenta == null ? "" : " and puntoVenta = ? ");
        if(puntoVenta != null)
        	args.add(puntoVenta);

        SQL   = SQL + " order by fechaVto";
		
		Cursor cursor = this.baseDatos.rawQuery(SQL, args.toArray(new String[0]));
        int i = 0;
		
        ComprobanteMovil[] comprobantes = new ComprobanteMovil[cursor.getCount()];
        ComprobanteMovil comprobanteMovil;
		while (cursor.moveToNext()) 
        {
        	
			comprobanteMovil = new ComprobanteMovil();
			
			String resFech;
			
			comprobanteMovil.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
			comprobanteMovil.setCliente(cursor.getInt(cursor.getColumnIndexOrThrow("clienteID")));
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("tipoComprobante")))
			{
				resFech = cursor.getString(cursor.getColumnIndexOrThrow("tipoComprobante"));
				comprobanteMovil.setTipoComprobante(resFech);
			}
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("puntoVenta")))
			{
				resFech = cursor.getString(cursor.getColumnIndexOrThrow("puntoVenta"));
				comprobanteMovil.setPuntoVenta(resFech);
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("nroComprobante")))
			{
				comprobanteMovil.setNroComprobante(cursor.getString(cursor.getColumnIndexOrThrow("nroComprobante")));
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("formaPago")))
			{
				comprobanteMovil.setFormaPago(cursor.getString(cursor.getColumnIndexOrThrow("formaPago")));
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("fecha")))
			{
				comprobanteMovil.setFecha(cursor.getString(cursor.getColumnIndexOrThrow("fecha")));
			}		
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("fechaVto")))
			{
				comprobanteMovil.setFechaVto(cursor.getString(cursor.getColumnIndexOrThrow("fechaVto")));
			}		
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("total")))
			{
				comprobanteMovil.setTotal(cursor.getString(cursor.getColumnIndexOrThrow("total")));
			}
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("totalPagado")))
			{
				comprobanteMovil.setTotalPagado(cursor.getString(cursor.getColumnIndexOrThrow("totalPagado")));
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("totalDeudor")))
			{
				comprobanteMovil.setTotalDeudor(cursor.getString(cursor.getColumnIndexOrThrow("totalDeudor")));
			}				
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("pagada")))
			{
				comprobanteMovil.setPagada(getBoolean(cursor.getString(cursor.getColumnIndexOrThrow("pagada"))));
			}
			
			comprobantes[i++] = comprobanteMovil;
			
		}
		
		closeDatabase();
        cursor.close();	
		
		return comprobantes;
		
	}
	
	@Override
	public void actualizarSaldosCliente(ClienteMovil clienteMovil, ObjectMovil[] comprobantes)
	{
		String SQL;
		if(clienteMovil == null)
			return;
		
		// storeCliente opens and closes on its own, so it runs before this method takes the
		// handle.
		storeCliente(clienteMovil);
		
		openDatabase();
		
		SQL = "DELETE FROM "+ComprobanteMovil+" where clienteID = "+clienteMovil.getClienteID();
		this.baseDatos.execSQL(SQL);
		
		for(int i =0;i<comprobantes.length;i++)
		{
			ComprobanteMovil comprobanteMovil = (ComprobanteMovil) comprobantes[i];
			
			SQL = "INSERT into "+ComprobanteMovil+" (id , clienteID, tipoComprobante, puntoVenta, nroComprobante, formaPago, fecha, fechaVto, total, totalPagado, totalDeudor, pagada) values ("
	        	+comprobanteMovil.getId()+","
	        	+comprobanteMovil.getCliente()+","
	        	+DatabaseUtils.sqlEscapeString(String.valueOf(comprobanteMovil.getTipoComprobante()))+","
	        	+DatabaseUtils.sqlEscapeString(String.valueOf(comprobanteMovil.getPuntoVenta()))+","
	        	+DatabaseUtils.sqlEscapeString(String.valueOf(comprobanteMovil.getNroComprobante()))+","
	        	+DatabaseUtils.sqlEscapeString(String.valueOf(comprobanteMovil.getFormaPago()))+",'"
	        	+comprobanteMovil.getFecha()+"','"
	        	+comprobanteMovil.getFechaVto()+"',"
	        	+comprobanteMovil.getTotal()+","
	        	+comprobanteMovil.getTotalPagado()+","
	        	+comprobanteMovil.getTotalDeudor()+","
	        	+getValorBoolean(comprobanteMovil.getPagada())+
        	")";


			this.baseDatos.execSQL(SQL);
			
		}
		
		closeDatabase();		
		
	}

	/**
	 * Returns null when the payment does not exist. Otherwise it returns the payment with its
	 * cheques and invoice splits, each list sorted by id. Columns that are NULL are skipped, so
	 * the object keeps its defaults for them.
	 */
	public PagoMovil getPago(long primary) {
		String SQL;
		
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
			// Cheques are found by their pago column, so only cheques stored with this payment's
			// key come back.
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
			// The handle is given back once all three cursors have been read. Their close calls
			// follow.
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
	
	/**
	 * Children are deleted before the payment row. The type 1 operation with the same key goes
	 * last, through deleteOperaciones.
	 */
	public void deletePago(int primary) {
		String SQL;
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

	/**
	 * Returns the highest operation key plus one, across every type. Example: operations 4 and 9
	 * give 10. The same key space covers orders and payments.
	 */
	public int getProximoIDOperacion() {
		String SQL;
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
	public void storePago(PagoMovil pago) throws ApplicationException {
		String SQL;
		openDatabase();
		Cursor c = null;
		try {
			long id_pago = 0;
			// A null server key is stored as 0, which getPago turns back into null.
			if (pago.getIdServidor() != null ) {
				id_pago = pago.getIdServidor();
			}			
			SQL = "SELECT * FROM PagoMovil where primaryKey=" + pago.getId();
			c = baseDatos.rawQuery(SQL, null);
			if (c.getCount() > 0) {	
				// The update does not touch the GPS columns, so a location saved by
				// storeLocationPago survives. The totals go in quoted, or as NULL when missing.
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
				// The insert also writes the GPS values. A null number becomes the word null in
				// the text, which SQLite stores as NULL.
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

			// Both child tables are emptied for this payment before the lists are written again,
			// so removed entries do not remain.
			SQL = "DELETE FROM ChequeMovil where pago = " + pago.getId();
			baseDatos.execSQL(SQL);

			SQL = "DELETE FROM PagoComprobanteMovil where pago = " + pago.getId();
			baseDatos.execSQL(SQL);
			
			
			for ( Object objmovil:pago.getPagocomprobanteList().getArrayObject()) {
				PagoComprobanteMovil pcomprobanteMovil = (PagoComprobanteMovil) objmovil;
				// Each split row is linked to pago.getId(), whatever the pago field of the split
				// holds.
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
				// A cheque is stored under its own getPago. It must equal the payment's id, or the
				// delete above and getPago will not find it.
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
			throw new ApplicationException(e);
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
	
	/**
	 * The argument is matched against the cheque id column, not against pago. Returns null when
	 * there is no such cheque.
	 */
	@Override
	public ChequeMovil getCheque(int pago) {
		String SQL;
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
	
	/**
	 * Returns the highest cheque id plus one, counted across all payments. An empty table gives 1.
	 */
	public Integer getProximoIDCheque() {
		String SQL;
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
		String SQL;
		Cursor c = null;
		try {		
			openDatabase();
			SQL = "DELETE FROM ChequeMovil where id=" + toStore.getId() + " and pago = " + toStore.getPago();
			baseDatos.execSQL(SQL);
			SQL = "SELECT * FROM PagoMovil where primaryKey=" + toStore.getPago();
			c = baseDatos.rawQuery(SQL, null);
			if (c.getCount() > 0) {			
				// The arithmetic runs in SQL on the TEXT totals, so the new sums come from the
				// stored values, not from the caller's object.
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
		String SQL;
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
			if (c != null) c.close();
		}
	}
	
	@Override
	public BancoMovil[] getBancos() {
		String SQL;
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
		String SQL;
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
		String SQL;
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


	public void deleteAllBancos(){
		String SQL;
		this.openDatabase();
		SQL = "DELETE FROM BancoMovil";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
	}


	/**
	 * Rewrites the payment's invoice splits and then its totals. Cheques cover the splits first
	 * and cash covers the rest. Example: splits of 200 and 250 with cheques of 300 give cash 150
	 * and a total of 450. Cheques of 500 give cash 0 and a total of 500. Errors are printed and
	 * swallowed.
	 */
	public void storePagosComprobantes(PagoMovil pagoMovil, ArrayList<PagoComprobanteMovil> pagosComprobantes){
		String SQL;
		PagoComprobanteMovil pago = null;
		Cursor rs = null;
		try{
			this.openDatabase();
			Real totalALocalizarEnCheque = new Real(0);
			Real totalEnEfectivo = new Real(0);
			Real cero = new Real(0);
			Real totalCheque = new Real(pagoMovil.getTotalCheque()); //Saco el Total Cheque del pago, porque si hay varios comprobantes voy a tener que reasignar este maximo.
			int id = 0;
			SQL = "DELETE FROM PagoComprobanteMovil where pago = "+pagoMovil.getId();
			baseDatos.execSQL(SQL);

			SQL = "SELECT * FROM PagoMovil where primaryKey="+pagoMovil.getId();
			rs = baseDatos.rawQuery(SQL, null);
			// Splits are inserted only when the payment exists and a list is given. A null list
			// leaves the sum at 0, so cash ends at 0 and the total equals the cheque total.
			if (rs.getCount()>0 && pagosComprobantes != null){
				// getProximoIDPagoComprobante opens and closes while this method still holds the
				// handle. The open counter keeps the handle open throughout.
				id = getProximoIDPagoComprobante();

				for(Iterator<PagoComprobanteMovil> it = pagosComprobantes.iterator(); it.hasNext();){
					pago = it.next();
					SQL = "INSERT into PagoComprobanteMovil(id, importe, pago, comprobante) " + "values (" + id + "," + pago .getImporte()+ ", " + pagoMovil.getId() + ", " + pago .getComprobante() + ")";
					// Ids are handed out in sequence from the first free one, so the splits of one
					// call get consecutive ids.
					id= id + 1;
					totalALocalizarEnCheque.add(new Real(pago.getImporte()));
					D.L("storeCheque BD SQL:" + SQL);
					baseDatos.execSQL(SQL);
				}
			}

			if (totalCheque.lessThan(totalALocalizarEnCheque)){ //Si no me alcanza con el cheque
				totalALocalizarEnCheque.sub(totalCheque); //El total del cheque, se lo reto a lo que lo quiero llevar, y me da lo que necesito llevar en efectivo.
			}
			else
				totalALocalizarEnCheque = cero; //Sino, no hace falta llevar nada en efectivo.
			totalEnEfectivo.add(totalALocalizarEnCheque);
			totalEnEfectivo.add(totalCheque);
			// The UPDATE runs even when no payment row exists; it then changes nothing.
			SQL = "UPDATE PagoMovil SET totalCheque = " + totalCheque + ",total = " + totalEnEfectivo + ", totalEfectivo = " + totalALocalizarEnCheque +  " WHERE primaryKey = " + pagoMovil.getId();
			D.L("storeCheque BD SQL:" + SQL);
			baseDatos.execSQL(SQL);
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			this.closeDatabase();
			rs.close();
		}
	}
	
	
	/**
	 * Returns the highest split id plus one. An empty table or an error gives 1.
	 */
	private int getProximoIDPagoComprobante(){
		String SQL;
		int id = 1;
		this.openDatabase();
		Cursor rs = null;
		try{

			SQL = "SELECT MAX(id) FROM PagoComprobanteMovil";
			rs = baseDatos.rawQuery(SQL, null);

			if(rs.getCount()>0){
				rs.moveToFirst();
				id = rs.getInt(0) + 1;
			}
		}
		catch (Exception e) {
		}
		finally{
			this.closeDatabase();
			rs.close();
		}

		return id;
	}


	@Override
	public ModoPagoMovil[] getModosPago() throws ApplicationException {
		String SQL;
		ModoPagoMovil[] modosPagoMovil = null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM ModoPago order by descripcion";
		rs = baseDatos.rawQuery(SQL, null);
		modosPagoMovil = new ModoPagoMovil[rs.getCount()+1];

		modosPagoMovil[0] = new ModoPagoMovil("","NO ASIGNADO");

		int i = 1;
		while (rs.moveToNext()) {
			ModoPagoMovil modoPagoMovil = new ModoPagoMovil(rs.getString(0),rs.getString(1));
			modosPagoMovil[i] = modoPagoMovil;
			i = i + 1;
		}

		this.closeDatabase();
		rs.close();
		return modosPagoMovil;
	}	
	
	public void deleteModosPago(){
		String SQL;
		this.openDatabase();
		SQL = "DELETE FROM ModoPago";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
	}
	
	
	
	
	@Override
	public void storeModosPago(ObjectMovil[] modosPagoMovil) throws ApplicationException{
		String SQL;
		
		deleteModosPago();
		ModoPagoMovil modoPagoMovil = null;
		this.openDatabase();
		for (int i=0; i<modosPagoMovil.length; i++){
			modoPagoMovil =(ModoPagoMovil) modosPagoMovil[i];
			SQL = "INSERT into ModoPago(id,descripcion)" +
					" values ( ?,?)";
			baseDatos.execSQL(SQL, new Object[]{modoPagoMovil.getId(), modoPagoMovil.getDescripcion()});
		}
		this.closeDatabase();
	}
	
	/**
	 * Returns "" for a null id or an unknown id. The id is bound as a parameter. With duplicate
	 * ids, the first row's description is returned.
	 */
	public String getModoPago(String id){
		String SQL;
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM ModoPago where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		ModoPagoMovil[] modosPagoMovil = new ModoPagoMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				ModoPagoMovil modoPagoMovil = new ModoPagoMovil(rs.getString(0),rs.getString(1));
				modosPagoMovil[i] = modoPagoMovil;
				i = i + 1;
			}			
			descripcion = modosPagoMovil[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	
	
	
	@Override
	public CondicionPagoMovil[] getCondicionesPago() throws ApplicationException{
		String SQL;
		CondicionPagoMovil[] condicionesPagoMovil = null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM CondicionPago order by descripcion";
		rs = baseDatos.rawQuery(SQL, null);
		condicionesPagoMovil = new CondicionPagoMovil[rs.getCount()+1];

		condicionesPagoMovil[0] = new CondicionPagoMovil("","NO ASIGNADO");

		int i = 1;
		CondicionPagoMovil condicionPagoMovil;
		while (rs.moveToNext()) {
			condicionPagoMovil = new CondicionPagoMovil(rs.getString(0),rs.getString(1));
			condicionesPagoMovil[i] = condicionPagoMovil;
			i = i + 1;
		}

		this.closeDatabase();
		rs.close();
		return condicionesPagoMovil;
	}
	
	
	public void deleteCondicionesPago(){
		String SQL;
		this.openDatabase();
		SQL = "DELETE FROM CondicionPago";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
	}
	
	
	@Override
	public void storeCondicionesPago(ObjectMovil[] condicionesPagoMovil) throws ApplicationException{
		String SQL;
		
		deleteCondicionesPago();
		CondicionPagoMovil condicionPagoMovil = null;
		this.openDatabase();
		for (int i=0; i<condicionesPagoMovil.length; i++){
			condicionPagoMovil =(CondicionPagoMovil) condicionesPagoMovil[i];
			SQL = "INSERT into CondicionPago(id,descripcion)" +
					" values ( ?,?)";
			baseDatos.execSQL(SQL, new Object[]{condicionPagoMovil.getId(), condicionPagoMovil.getDescripcion()});
			
		}
		this.closeDatabase();
		
	}
	
	/**
	 * Same lookup as getModoPago, on the CondicionPago table.
	 */
	public String getCondicionPago(String id){
		String SQL;
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM CondicionPago where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		CondicionPagoMovil[] condicionesPagoMovil = new CondicionPagoMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				CondicionPagoMovil condicionPagoMovil = new CondicionPagoMovil(rs.getString(0),rs.getString(1));
				condicionesPagoMovil[i] = condicionPagoMovil;
				i = i + 1;
			}			
			descripcion = condicionesPagoMovil[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	
	@Override
	public ModoEntregaMovil[] getModosEntrega() throws ApplicationException{
		String SQL;
		ModoEntregaMovil[] modosEntregaMovil= null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM ModoEntrega order by descripcion";
		rs = baseDatos.rawQuery(SQL, null);
		modosEntregaMovil= new ModoEntregaMovil[rs.getCount()+1];

		modosEntregaMovil[0] = new ModoEntregaMovil("","NO ASIGNADO");

		int i = 1;
		while (rs.moveToNext()) {
			ModoEntregaMovil modoEntregaMovil= new ModoEntregaMovil(rs.getString(0),rs.getString(1));
			modosEntregaMovil[i] = modoEntregaMovil;
			i = i + 1;
		}
		this.closeDatabase();
		rs.close();
		return modosEntregaMovil;
	}
	
	
	//MODO ENTREGA
	public void deleteModoEntrega(){
		String SQL;
		this.openDatabase();
		SQL = "DELETE FROM ModoEntrega";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
		
	}
	
	@Override
	public void storeModosEntrega(ObjectMovil[] modosEntregaMovil) throws ApplicationException{
		String SQL;
		
		deleteModoEntrega();
		ModoEntregaMovil modoEntregaMovil = null;
		this.openDatabase();
		for (int i=0; i<modosEntregaMovil.length; i++){
			modoEntregaMovil =(ModoEntregaMovil) modosEntregaMovil[i];
			SQL = "INSERT into ModoEntrega(id,descripcion)" +
					" values ( ?,?)";
			baseDatos.execSQL(SQL, new Object[]{modoEntregaMovil.getId(), modoEntregaMovil.getDescripcion()});
			
		}
		this.closeDatabase();
		
	}

	/**
	 * Same lookup pattern, on ModoEntrega.
	 */
	public String getModoEntrega(String id){
		String SQL;
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM ModoEntrega where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		ModoEntregaMovil[] modosEntregaMovil = new ModoEntregaMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				ModoEntregaMovil modoEntregaMovil= new ModoEntregaMovil(rs.getString(0),rs.getString(1));
				modosEntregaMovil[i] = modoEntregaMovil;
				i = i + 1;
			}			
			descripcion = modosEntregaMovil[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	
	@Override
	public CondicionEntregaMovil[] getCondicionesEntrega() throws ApplicationException{
		String SQL;
		CondicionEntregaMovil[] condicionesEntregaMovil = null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM CondicionEntrega order by descripcion";
		rs = baseDatos.rawQuery(SQL, null);
		condicionesEntregaMovil = new CondicionEntregaMovil[rs.getCount()+1];

		condicionesEntregaMovil[0] = new CondicionEntregaMovil("","NO ASIGNADO");

		int i = 1;
		while (rs.moveToNext()) {
			CondicionEntregaMovil condicionEntregaMovil = new CondicionEntregaMovil(rs.getString(0),rs.getString(1));
			condicionesEntregaMovil[i] = condicionEntregaMovil;
			i = i + 1;
		}
		this.closeDatabase();
		rs.close();
		return condicionesEntregaMovil;
	}	
	
	//CONDICIONEntrega
	public void deleteCondicionesEntrega(){
		String SQL;
		this.openDatabase();
		SQL = "DELETE FROM CondicionEntrega";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
	}
	
	@Override
	public void storeCondicionesEntrega(ObjectMovil[] condicionesEntregaMovil) throws ApplicationException{
		String SQL;
		
		deleteCondicionesEntrega();
		CondicionEntregaMovil condicionEntregaMovil = null;
		this.openDatabase();
		for (int i=0; i<condicionesEntregaMovil.length; i++){
			condicionEntregaMovil =(CondicionEntregaMovil) condicionesEntregaMovil[i];
			SQL = "INSERT into CondicionEntrega(id,descripcion)" +
					" values ( ?,?)";
			baseDatos.execSQL(SQL, new Object[]{condicionEntregaMovil.getId(), condicionEntregaMovil.getDescripcion()});
			
		}
		this.closeDatabase();
		
	}
	
	/**
	 * Same lookup pattern, on CondicionEntrega.
	 */
	public String getCondicionEntrega(String id){
		String SQL;
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM CondicionEntrega where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		CondicionEntregaMovil[] condicionesEntregaMovil = new CondicionEntregaMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				CondicionEntregaMovil condicionEntregaMovil = new CondicionEntregaMovil(rs.getString(0),rs.getString(1));
				condicionesEntregaMovil[i] = condicionEntregaMovil;
				i = i + 1;
			}			
			descripcion = condicionesEntregaMovil[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	
	
	@Override
	public CargoEntregaMovil[] getCargosEntrega() throws ApplicationException{
		String SQL;
		CargoEntregaMovil[] cargosEntregaMovil = null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM CargoEntrega order by id";
		rs = baseDatos.rawQuery(SQL, null);
		cargosEntregaMovil = new CargoEntregaMovil[rs.getCount()+1];

		cargosEntregaMovil[0] = new CargoEntregaMovil("","NO ASIGNADO");

		int i = 1;
		while (rs.moveToNext()) {
			CargoEntregaMovil cargooEntregaMovil = new CargoEntregaMovil(rs.getString(0),rs.getString(1));
			cargosEntregaMovil[i] = cargooEntregaMovil;
			i = i + 1;
		}
		this.closeDatabase();
		rs.close();
		return cargosEntregaMovil;
	}	
	
	
	//CARGOEntrega
	public void deleteCargosEntrega(){
		String SQL;
		this.openDatabase();
		SQL = "DELETE FROM CargoEntrega";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
		
	}
	
	@Override
	public void storeCargosEntrega(ObjectMovil[] cargosEntrega) throws ApplicationException{
		String SQL;
		
		deleteCargosEntrega();
		CargoEntregaMovil cargoEntrega = null;
		this.openDatabase();
		for (int i=0; i<cargosEntrega.length; i++){
			cargoEntrega =(CargoEntregaMovil) cargosEntrega[i];
			SQL = "INSERT into CargoEntrega(id,descripcion)" +
					" values ( ?,?)";
			baseDatos.execSQL(SQL, new Object[]{cargoEntrega.getId(), cargoEntrega.getDescripcion()});
			
		}
		this.closeDatabase();
		
	}
	
	/**
	 * Same lookup pattern, on CargoEntrega.
	 */
	public String getCargoEntrega(String id){
		String SQL;
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM CargoEntrega where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		CargoEntregaMovil[] cargosEntrega = new CargoEntregaMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				CargoEntregaMovil cargoEntrega = new CargoEntregaMovil(rs.getString(0),rs.getString(1));
				cargosEntrega[i] = cargoEntrega;
				i = i + 1;
			}			
			descripcion = cargosEntrega[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	@Override
	public TransporteMovil[] getTransportes() throws ApplicationException{
		String SQL;
		TransporteMovil[] transporteMovil = null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM Transporte order by descripcion";
		rs = baseDatos.rawQuery(SQL, null);
		transporteMovil = new TransporteMovil[rs.getCount()+1];

		transporteMovil[0] = new TransporteMovil("","NO ASIGNADO","","");

		int i = 1;
		while (rs.moveToNext()) {
			TransporteMovil transporteMovill= new TransporteMovil(rs.getString(0),rs.getString(1),rs.getString(2),rs.getString(3));
			transporteMovil[i] = transporteMovill;
			i = i + 1;
		}
		this.closeDatabase();
		rs.close();
		return transporteMovil;
	}	
	
	public void deleteTransportes(){
		String SQL;
		this.openDatabase();
		SQL = "DELETE FROM Transporte";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
		
	}
	
	@Override
	public void storeTransportes(ObjectMovil[] transportesMovil) throws ApplicationException{
		String SQL;
		
		deleteTransportes();
		TransporteMovil transporteMovil = null;
		this.openDatabase();
		for (int i=0; i<transportesMovil.length; i++){
			transporteMovil =(TransporteMovil) transportesMovil[i];
			SQL = "INSERT into Transporte(\tid,descripcion,domicilio,zonas)" +
					" values ( ?,?,?,?)";
			
			baseDatos.execSQL(SQL, new Object[]{transporteMovil.getId(), transporteMovil.getDescripcion(),
					transporteMovil.getDomicilio(), transporteMovil.getZonas()});
		}
		this.closeDatabase();
		
	}

	/**
	 * Returns only the description, even though all four columns are read.
	 */
	public String getTransporte(String id){
		String SQL;
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM Transporte where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		TransporteMovil[] transportesMovil = new TransporteMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				TransporteMovil transporteMovill= new TransporteMovil(rs.getString(0),rs.getString(1),rs.getString(2),rs.getString(3));
				transportesMovil[i] = transporteMovill;
				i = i + 1;
			}			
			descripcion = transportesMovil[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	
	@Override
	public MotivoNoCompraMovil[] getMotivosNoCompra() throws ApplicationException{
		String SQL;
		MotivoNoCompraMovil[] MotivoNoCompraMovil= null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM MotivoNoCompra order by descripcion";
		rs = baseDatos.rawQuery(SQL, null);
		MotivoNoCompraMovil= new MotivoNoCompraMovil[rs.getCount()+1];

		MotivoNoCompraMovil[0] = new MotivoNoCompraMovil("","NO ASIGNADO");

		int i = 1;
		while (rs.moveToNext()) {
			MotivoNoCompraMovil motivoNoCompra= new MotivoNoCompraMovil(rs.getString(0),rs.getString(1));
			MotivoNoCompraMovil[i] = motivoNoCompra;
			i = i + 1;
		}
		this.closeDatabase();
		rs.close();
		return MotivoNoCompraMovil;
	}
	public void deleteMotivosNoCompra(){
		String SQL;
		this.openDatabase();
		SQL = "DELETE FROM MotivoNoCompra";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
		
	}
	
	@Override
	public void storeMotivosNoCompra(ObjectMovil[] MotivoNoComprasMovil) throws ApplicationException{
		String SQL;
		
		deleteMotivosNoCompra();
		MotivoNoCompraMovil MotivoNoCompraMovil = null;
		this.openDatabase();
		for (int i=0; i<MotivoNoComprasMovil.length; i++){
			MotivoNoCompraMovil =(MotivoNoCompraMovil) MotivoNoComprasMovil[i];
			SQL = "INSERT into MotivoNoCompra(\tid,descripcion)" +
					" values ( ?,?)";
			
			baseDatos.execSQL(SQL, new Object[]{MotivoNoCompraMovil.getId(), MotivoNoCompraMovil.getDescripcion()});
		}
		this.closeDatabase();
		
	}

	/**
	 * Same lookup pattern, on MotivoNoCompra. storePedido binds a motive id only for no-purchase
	 * orders.
	 */
	public String getMotivoNoCompra(String id){
		String SQL;
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM MotivoNoCompra where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		MotivoNoCompraMovil[] motivosNoCompraMovil = new MotivoNoCompraMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				MotivoNoCompraMovil MotivoNoCompraMovill= new MotivoNoCompraMovil(rs.getString(0),rs.getString(1));
				motivosNoCompraMovil[i] = MotivoNoCompraMovill;
				i = i + 1;
			}			
			descripcion = motivosNoCompraMovil[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	
	/**
	 * Ranks items by money sold over current orders (historico 0), highest first. Units are packs
	 * times cantidadPack plus loose units. Example: pack size 12 with lines (2 packs, 3 loose) and
	 * (1 pack, 0 loose) give 27 + 12 = 39 units.
	 */
	public ArrayList<ProductoRanking> getResumenVentas(){
		String SQL;
		this.openDatabase();
		Cursor rs = null;
		
			// The inner join drops any line whose item is no longer in ItemMovil, so its amount is
			// not counted.
			SQL = "SELECT ItemMovil.primaryKey, "+
					"SUM((ItemPedidoMovil.cantidad*cantidadPack)+fraccion) as cantidad_total, "+
					"sum(precioTotal) as total, "+
					"cantidadPack "+
					"FROM ItemPedidoMovil,PedidoMovil,ItemMovil WHERE ItemPedidoMovil.pedidoID = PedidoMovil.primaryKey "+
					"AND ItemPedidoMovil.itemID = ItemMovil.primaryKey "+
					"AND PedidoMovil.historico = 0 "+
					"GROUP BY ItemMovil.primaryKey "+
					"ORDER BY total DESC";
		
			rs = baseDatos.rawQuery(SQL, null);
			ProductoRanking pr = null;
			ArrayList<ProductoRanking> pedidosAConf = new ArrayList<ProductoRanking>();
			while (rs.moveToNext()) {
				pr = new ProductoRanking();
				pr.setIdItemPrimaryKey(rs.getInt(0));
				pr.setUnidades(rs.getDouble(1));
				// The money total passes through App.round with 2 before it is stored in the
				// ranking entry.
				pr.setTotal(App.round(rs.getDouble(2), 2));
				pr.setCantidadPack(rs.getDouble(3));
				pedidosAConf.add(pr);
			}
			this.closeDatabase();
			rs.close();
		return pedidosAConf;
	}

	/**
	 * Only 1 is true. The pack flags in billing rules are stored as 0 or 1, and any other value
	 * reads as false.
	 */
	public boolean getBoolean(int value){
		boolean valor = false;
		if (value == 1)
			valor = true;
		return valor;
	}

	
	@Override
	public String getValorBoolean(boolean valor){
		String value = "0";
		
		if (valor)			
			value = "1";
		
		return value;
	}

	@Override
	public String getVersion() {
		return "";
	}

	@Override
	public void setVersion(String version) {

	}

    @Override
    public void storeTareas(ObjectMovil[] as, boolean b) {

    }

    @Override
    public ItemMovil[] getItems(String textoFiltrado,int columnaFiltradoIndex,int posicionOrdenIndex, int columnaOrdenIndex) throws ApplicationException {
        return null;
    }

}
