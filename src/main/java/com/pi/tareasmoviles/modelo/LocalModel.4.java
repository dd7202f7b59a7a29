package com.pi.tareasmoviles.modelo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.ObjectMovil;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;

public class LocalModel extends SQLiteOpenHelper implements ILocalModel {

    /**
     * Inside this class these four names, used as expressions, are the table-name strings. Java
     * picks a variable over a type with the same simple name, so "FROM " + PedidoMovil reads this
     * field, while a declaration such as ItemMovil art still names the class.
     */
    public static final String OperadorMovil = "OperadorMovil";

    public static final String ItemMovil = "ItemMovil";

    public static final String PedidoMovil = "PedidoMovil";
    public static final String ItemPedidoMovil = "ItemPedidoMovil";

    private SQLiteDatabase baseDatos;
    /**
     * This field is shared by every method and overwritten by each statement, so after a call it
     * holds the last SQL text built.
     */
    String SQL = "";

    @Override
    public void storeClientes(ObjectMovil[] clientes, boolean borrar) {
        openDatabase();
        // With borrar true the table is emptied first, so the array becomes its whole content;
        // with false the rows are appended to what is already there.
        if (borrar) {
            SQL = "DELETE FROM Clientes";
            baseDatos.execSQL(SQL);
        }
        for (int i = 0; i < clientes.length; i++) {
            // Each element must be a ClienteMovil, or the cast throws ClassCastException. A null
            // element passes the cast but fails at its first getter, unlike in storeItems, which
            // skips nulls.
            ClienteMovil cli = (ClienteMovil) clientes[i];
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
            // The arguments fill the ? placeholders left to right: codigoGestion, cuit, formaPago,
            // nombre, domicilio, localidad, telefono, telefonoCel, observaciones, then the six
            // modo, condicion, cargo and transporte values, 15 in all. Adding a column means
            // keeping both lists in step.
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
        openDatabase();
        // With borrar true the table is emptied first; with false the items are appended.
        if (borrar) {
            SQL = "DELETE FROM ItemMovil";
            baseDatos.execSQL(SQL);
        }
        if (items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ItemMovil art = (ItemMovil) items[i];
                // Null entries are skipped, so the array may contain gaps.
                if (art != null) {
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
                    // This binds codigo, descripcion and unidadMedida to the three ? in column
                    // order.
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
        openDatabase();
        // The table is emptied before the insert, so after a successful call it holds only this
        // operador.
        SQL = "DELETE FROM OperadorMovil";
        baseDatos.execSQL(SQL);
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
        // The placeholders take usuario, pin, nombre and fecha_jornada, in that order.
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
        deleteCliente(cliente);
        openDatabase();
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
                "'" + cliente.getSaldosActualizados() + "'," +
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
        // These are the same 15 values, in the same order, as in storeClientes.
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
        // Unboxing a null Integer would throw, so a missing server key is stored as 0 rather than
        // NULL.
        int primaryKeyServidor = 0;

        if(pedidoMovil.getPrimaryKeyServidor()!=null){
            primaryKeyServidor = pedidoMovil.getPrimaryKeyServidor();
        }

        openDatabase();
        SQL = "SELECT * FROM " + PedidoMovil + " where primaryKey="+pedidoMovil.getPrimaryKey();
        Cursor cursor = baseDatos.rawQuery(SQL, null);
        Object[] argumentos;

        // This is an upsert by primaryKey: an existing row is updated, otherwise one is inserted.
        // The update leaves latitud, longitud, fechaGps, accuracyGps, distanciaCliente,
        // providerGps and the client coordinates untouched, so values written by
        // storeLocationPedido survive a later store. Only the insert takes them from the pedido.
        if(cursor.getCount()>0){
            // observaciones is inlined between single quotes rather than bound, so
            // App.sqlEscapeString must return text that is valid inside a quoted SQL literal. The
            // numeric getters are concatenated as well; a null boxed value prints as null, which
            // SQL reads as NULL.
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
            // The order must follow the placeholders above: domicilioDespacho, recibo,
            // fechaPedido, fechaAltaMovil, the six modo, condicion, cargo and transporte values,
            // then motivoNoCompraID, 11 in all. When the pedido is not a no-compra the last value
            // is null, which execSQL binds as SQL NULL.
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
            // This is the same order as the update, with providerGps added after fechaAltaMovil:
            // 12 values for 12 placeholders.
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

        // Every item row of this pedido is removed and rewritten from getItemsPedidos, so the
        // object's list replaces what was stored, and an empty list leaves the pedido with no
        // items. The delete matches the pedido's primaryKey while each insert writes
        // item.getPedidoid(), so the two must agree or those rows are not removed by a later
        // store.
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
            // observacion and detalle fill the two placeholders, in that order.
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
        int primaryKeyServidor = 0;
        // Unlike storePedido, a null price list is stored as 1 here. Both branches below also set
        // historico = 1, so an existing pedido is moved into the history as well.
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
            // This takes the same 11 values, in the same order, as the update in storePedido.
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
            // This takes the same 12 values as the insert in storePedido; historico and
            // listaPrecios are inlined before the placeholders, so they add none.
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

        // The same rule holds as in storePedido: the items are fully replaced, and each item's
        // pedidoid must equal the pedido's primaryKey.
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
        openDatabase();
        // getTime is milliseconds since the epoch and getAccuracy is in meters; both are stored as
        // plain numbers. The provider name goes through the single placeholder. A null client
        // coordinate or distance concatenates as null, which SQL reads as NULL, and a null
        // primaryKey gives "= null", which matches no row.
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
        openDatabase();
        // These are the same columns as in storeLocationPedido, applied to PagoMovil; a null
        // primaryKey likewise updates nothing.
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
     * String.valueOf turns null into the text "null", so a missing value bound through this helper
     * is stored as that four-letter text, not as SQL NULL.
     */
    private static String texto(Object valor) {
        return String.valueOf(valor);
    }

    /**
     * Unlike texto, a null becomes the empty string. The pedido store methods use this for the
     * payment, delivery, charge and transport fields.
     */
    private static String textoOVacio(Object valor) {
        return valor != null ? String.valueOf(valor) : "";
    }
}
