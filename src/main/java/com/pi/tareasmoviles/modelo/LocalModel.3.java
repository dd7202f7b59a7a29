package com.pi.tareasmoviles.modelo;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// Local database helper. onUpgrade applies the schema changes between database versions.
public class LocalModel extends SQLiteOpenHelper implements ILocalModel {

    /**
     * Overwritten at every step, so after a failure it holds the statement that threw.
     */
    String SQL = "";

    /**
     * Each block below runs when the upgrade crosses its version, and blocks run top to bottom,
     * newest version first. So a block sees the tables as left by the blocks above it, not by the
     * older blocks further down.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("************************************ database", "oldVersion: "+oldVersion + " newVersion: "+newVersion);
        // Every statement here has its own catch, so a step that fails, such as adding a column
        // that already exists, is skipped without stopping the steps after it.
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
                // SQLite has no LONG type; by its type-affinity rules this column gets NUMERIC
                // affinity, while the DOUBLE columns get REAL.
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
                // Runs after all eight columns are added and sets them to null on every existing
                // payment row. If any of the eight is missing, the whole UPDATE fails and is
                // ignored.
                SQL = "UPDATE PagoMovil SET latitud = null, longitud = null, fechaGps = null, accuracyGps = null, distanciaCliente = null, providerGps = null, latitudCliente = null, longitudCliente = null";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            // The same two columns are added in the 305 block below. When an upgrade crosses both
            // versions, this block adds them first and the later attempt fails and is only
            // printed.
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

        // Checked after the 306 block, so an upgrade from below 305 to 306 or above adds
        // observaciones after the GPS columns.
        if (oldVersion < 305 && newVersion >= 305) { // SE AGREGA el campo OBSERVACIONES en PagoMovil
            try {
                SQL = "ALTER TABLE PagoMovil ADD COLUMN observaciones TEXT";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
            // These repeat the 306 block so a device that stops at 305 still gets both sizes, with
            // 250 as the value for rows that already exist.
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

        if (oldVersion < 295 && newVersion >= 295) {
            try {
                SQL = "ALTER TABLE SistemaMovil ADD COLUMN permite_mostrar_stock INTEGER  DEFAULT 1";
                db.execSQL(SQL);
            } catch (Exception e) {
            }
        }

        if (oldVersion < 294 && newVersion >= 294) { //SE AGREGA EL CAMPO unidadMedida en la tabla ItemMovil y las TABLAS CargoEntrega y Transporte.
            try {
                SQL = "ALTER TABLE ItemMovil ADD COLUMN unidadMedida TEXT";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            // Both tables share one try. If CargoEntrega already exists, the CREATE throws and
            // Transporte is not created either.
            try {
                SQL = "CREATE TABLE CargoEntrega(id TEXT, descripcion TEXT)";
                db.execSQL(SQL);

                SQL = "CREATE TABLE Transporte(id TEXT, descripcion TEXT, domicilio TEXT, zonas TEXT)";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            // The two PedidoMovil columns share one try, so a failure on cargoEntregaID leaves
            // transporteID unadded.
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

        if (oldVersion < 290 && newVersion >= 290) { //SE AGREGAN LOS CAMPOS CONDICIONES DE VENTA
            try {
                SQL = "ALTER TABLE SistemaMovil ADD COLUMN permite_venta_sin_cargo INTEGER  DEFAULT NULL";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            // The four tables are created in order in one try. The first CREATE that throws stops
            // all the ones after it.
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


        // Applies to any target of 278 or above, and its failures are ignored. If the first ALTER
        // throws, neither listaPrecios column is added.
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

        // Matches only a target of exactly 277. For higher targets the 278 block above adds the
        // same columns.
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

        // Matches only a target of exactly 267, from 264 or above. These statements have no catch,
        // so an exception here leaves onUpgrade without running the blocks below.
        if (oldVersion >= 264 && newVersion == 267) {
            SQL = "ALTER TABLE accion_facturacion ADD COLUMN descripcion  TEXT DEFAULT NULL";
            db.execSQL(SQL);
            SQL = "ALTER TABLE accion_facturacion ADD COLUMN fechaDesde  TEXT DEFAULT NULL";
            db.execSQL(SQL);
            SQL = "ALTER TABLE accion_facturacion ADD COLUMN fechaHasta  TEXT DEFAULT NULL";
            db.execSQL(SQL);
        }

        // Fires for an old version up to 256 and a target of 258 or above. Like the 240 and 267
        // blocks, it has no catch, so the first failing statement propagates out of onUpgrade.
        if (oldVersion <= 256 && newVersion >= 258) {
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

            // Existing rows get historico 0 from the default.
            SQL = "ALTER TABLE Operaciones ADD COLUMN historico  INTEGER  DEFAULT 0";
            db.execSQL(SQL);
            SQL = "ALTER TABLE PedidoMovil ADD COLUMN historico  INTEGER  DEFAULT 0";
            db.execSQL(SQL);

        }

        // Creates the payment tables that the blocks above alter. On a single upgrade that crosses
        // 240 and 306, the PagoMovil ALTERs above run before this CREATE.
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

            SQL = "CREATE TABLE VentasDiarias(cliente_id INTEGER, total REAL, fecha TEXT)";
            db.execSQL(SQL);

        }

        // Matches only a target of exactly 225. Each column has its own catch, so any column that
        // already exists is skipped on its own.
        if (oldVersion < 225 && newVersion == 225) {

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
                // Clears the eight GPS columns on every order already stored. Like the PagoMovil
                // update, it fails as a whole if any of those columns is missing.
                SQL = "UPDATE PedidoMovil SET latitud = null, longitud = null, fechaGps = null, accuracyGps = null, distanciaCliente = null, providerGps = null, latitudCliente = null, longitudCliente = null";
                db.execSQL(SQL);
            } catch (Exception e) {
            }

            /*******************************************/
            /****************tabla Clientes*************/
            try {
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
                // No default, so existing operators get null here.
                SQL = "ALTER TABLE OperadorMovil ADD COLUMN gpsRequerido TEXT";
                db.execSQL(SQL);
            } catch (Exception e) {
            }


        }

    }
}
