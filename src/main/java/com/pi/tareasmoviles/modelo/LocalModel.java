package com.pi.tareasmoviles.modelo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.pi.tareasmoviles.vo.BancoMovil;
import com.pi.tareasmoviles.vo.CategoriaItemMovil;
import com.pi.tareasmoviles.vo.ChequeMovil;
import com.pi.tareasmoviles.vo.ComprobanteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.LineaItemMovil;
import com.pi.tareasmoviles.vo.MarcaItemMovil;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PagoComprobanteMovil;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.ProveedorItemMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SQLite helper that hands out one shared writable connection and counts opens, so it closes only
 * after the last user releases it.
 */
public class LocalModel extends SQLiteOpenHelper implements ILocalModel {

    
    /**
     * Shared connection, replaced only when the open count goes from zero to one.
     */
    private SQLiteDatabase baseDatos;
    String SQL = "";
    public static final String SistemaMovil = "SistemaMovil";
    /**
     * Each constant holds its table name, except Acciones, whose table is "accion_facturacion".
     */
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
        super(context, name, factory, version);
    }
        //Cuenta las aperturas de la base de datos compartida
        private AtomicInteger dbOpenCounter = new AtomicInteger();
        
        /**
         * Pair every call with one closeDatabase call. Only the first open of a cycle calls
         * getWritableDatabase.
         */
        public synchronized SQLiteDatabase openDatabase() {
            if (dbOpenCounter.incrementAndGet() == 1) 
                // Opening new database
                baseDatos =  getWritableDatabase();
         
            // Every caller gets this same instance while the count is above zero, so release it
            // through closeDatabase rather than closing it directly.
            return baseDatos;
        }
         
        public synchronized void closeDatabase() {
            // The connection closes only when the last holder releases it. Being synchronized
            // keeps this count change and close atomic with openDatabase.
            if (dbOpenCounter.decrementAndGet() == 0) 
                // Closing database
                baseDatos.close();
        }

}
