package com.pi.tareasmoviles.modelo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Builds the local SQLite schema and its seed rows. No table declares PRIMARY KEY or UNIQUE, so
 * columns such as primaryKey or clienteID are plain values. Inserting the same row twice keeps
 * both copies, and the code writing the rows must keep ids unique.
 */
public class LocalModel extends SQLiteOpenHelper implements ILocalModel
{
	/**
	 * Holds each statement before it runs. After onCreate it still holds the last INSERT.
	 */
	String SQL = "";

	/**
	 * SQLiteOpenHelper calls this only for a database with no schema yet, inside its own
	 * transaction. If any execSQL below throws, no tables remain and onCreate runs again on the
	 * next open. The CREATE statements lack IF NOT EXISTS, so running them against an existing
	 * schema throws.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.d("database", "oncreate");

		// The permission flags mix TEXT and INTEGER declarations. SQLite only applies type
		// affinity to these columns and does not reject other types, so each flag must be read the
		// same way it was written.
		SQL = "CREATE TABLE OperadorMovil(primaryKeyID INTEGER, empresaID INTEGER, usuario TEXT, pin TEXT, nombre TEXT, puede_cambiar_precios TEXT, puede_hacer_descuentos INTEGER,"
				+ "limite_items_pedidos TEXT, fecha_jornada TEXT, jornada_iniciada TEXT, permCobranzaPedido TEXT,"
				+ "bloqueaLimiteCredito TEXT, mapaRutasDiario TEXT, Diasdistribucion INTEGER, gpsRequerido TEXT, puede_cambiar_lista INTEGER, "
				+ "puede_cambiar_condicion_pago INTEGER, puede_cambiar_condicion_entrega INTEGER)";
		db.execSQL(SQL);

		// historico defaults to 0, so inserts that leave it out still produce rows with a definite
		// value.
		SQL = "CREATE TABLE Operaciones(primaryKey INTEGER, tipoOperacion INTEGER, fechaOperacion TEXT, descripcionOperacion TEXT,"
				+ "estadoOperacion INTEGER, idCliente INTEGER, historico INTEGER DEFAULT 0)";
		db.execSQL(SQL);


		
		SQL = "CREATE TABLE ClienteVisitado(primaryKey INTEGER)";
		db.execSQL(SQL);

		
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

		SQL = "CREATE TABLE RecursosItemMovil(recursoID INTEGER, tipoRecursoID INTEGER, itemMovilID INTEGER, nombre TEXT, URL TEXT, modificado TEXT)";
		db.execSQL(SQL);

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

		// The GPS and client-location columns default to NULL, so an order saved without a fix
		// reads back as null, not 0. If an insert leaves them out, listaPrecios becomes 1 and
		// historico 0. fechaGps is declared LONG, which gets NUMERIC affinity, so integer values
		// stay integers.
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

		SQL = "CREATE TABLE ItemMovil(primaryKey INTEGER, codigo TEXT, categoriaID INTEGER,"
				+ "lineaID INTEGER, marcaID INTEGER, proveedorID INTEGER, descripcion TEXT,"
				+ "cantidad REAL, precio REAL, precio_l2 REAL, precio_l3 REAL,"
				+ "precio_l4 REAL, precio_l5 REAL, precio_l6 REAL, precio_l7 REAL,"
				+ "precio_l8 REAL, precio_l9 REAL, precio_l10 REAL, descuento REAL, "
				+ "cantidadPack REAL, ventaFraccionada TEXT, bloqueado TEXT, unidadMedida TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE ItemPedidoMovil(primaryKey INTEGER, itemID INTEGER, pedidoID INTEGER,"
				+ "cantidad INTEGER, fraccion REAL, precio REAL, descuento REAL,"
				+ "precioTotal REAL, observacion TEXT, detalle TEXT, listaPrecios INTEGER DEFAULT 1 )";
		db.execSQL(SQL);

		SQL = "CREATE TABLE ComprobanteMovil(id INTEGER, clienteID INTEGER, tipoComprobante TEXT, puntoVenta TEXT, "
				+ "nroComprobante TEXT, formaPago TEXT, fecha TEXT, fechaVto TEXT, total REAL, totalPagado REAL, totalDeudor REAL, pagada TEXT)";
		db.execSQL(SQL);

		// Same location columns and NULL defaults as PedidoMovil, so payments and orders record
		// position the same way.
		SQL = "CREATE TABLE PagoMovil(primaryKey INTEGER, fecha TEXT, fechaAltaMovil TEXT, "
				+ "cobrador INTEGER, totalEfectivo TEXT, totalCheque TEXT, total TEXT, cliente INTEGER, "
				+ "id_servidor LONG, recibo TEXT, observaciones TEXT, intento_envio TEXT, domicilioClienteID INTEGER, "
				+ "latitud DOUBLE DEFAULT NULL, longitud DOUBLE DEFAULT NULL, fechaGps LONG DEFAULT NULL, accuracyGps DOUBLE DEFAULT NULL, "
				+ "distanciaCliente INTEGER DEFAULT NULL, providerGps TEXT DEFAULT NULL, latitudCliente DOUBLE DEFAULT NULL, "
				+ "longitudCliente DOUBLE DEFAULT NULL)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE ChequeMovil(id INTEGER, banco TEXT, sucursal TEXT, numeroCheque TEXT, fechaRecepcion TEXT, fechaEfectivo TEXT, importe TEXT, pago INTEGER)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE PagoComprobanteMovil(id INTEGER, importe REAL, pago INTEGER, comprobante INTEGER)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE BancoMovil(bancoID TEXT, descripcion TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE VentasDiarias(cliente_id TEXT, total REAL, fecha TEXT)";
		db.execSQL(SQL);

		SQL = "CREATE TABLE accion_facturacion(cliente_id INTEGER, item  INTEGER, "
				+ "cantidad_minima INTEGER, cantidad_maxima INTEGER, cantidad_bonificada_cada INTEGER, "
				+ "cantidad_bonificada INTEGER, descuento REAL, orden INTEGER, cantidad_minima_en_pack INTEGER, cantidad_maxima_en_pack INTEGER, "
				+ "cantidad_bonificada_en_pack INTEGER, cantidad_bonificada_cada_en_packs INTEGER, descripcion TEXT, "
				+ "fechaDesde TEXT, fechaHasta TEXT)";
		db.execSQL(SQL);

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

		SQL = "CREATE TABLE Transporte(id TEXT, descripcion TEXT, domicilio TEXT, zonas TEXT)";
		db.execSQL(SQL);
		
		SQL = "CREATE TABLE MotivoNoCompra(id TEXT, descripcion TEXT)";
		db.execSQL(SQL);

		// The seeds must come after the CREATE statements. They run only from here, once per new
		// database. With no unique key, a second run would duplicate every seed row.
		insertDatos(db);
	}

	private void insertDatos(SQLiteDatabase db) {

		SQL = "INSERT into MarcaItemMovil(marcaID,descripcion) values (0,'MarcaItemMovil 0');";
		db.execSQL(SQL);

		// Each tipoRecursoID is given explicitly because the column has no autoincrement.
		SQL = "INSERT into TipoRecurso(tipoRecursoID,nombre) values (1,'Imagen');";
		db.execSQL(SQL);

		SQL = "INSERT into TipoRecurso(tipoRecursoID,nombre) values (2,'PDF');";
		db.execSQL(SQL);

		SQL = "INSERT into TipoRecurso(tipoRecursoID,nombre) values (3,'VIDEO');";
		db.execSQL(SQL);

	}
}
