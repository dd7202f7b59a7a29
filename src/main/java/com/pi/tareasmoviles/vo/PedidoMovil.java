/*
 * Holds one order taken on a mobile device and converts it to and from a DataOutputStream or
 * DataInputStream; the order has header data, ItemPedidoMovil line items kept in a Vector, GPS
 * readings, and payment and delivery choices. The stream layouts come in matched pairs: serialize
 * with deserialize, serialize_V273 with deserialize_V273, serialize_V290 with deserialize_V290,
 * and serialize_V294 with deserialize_V294. Each reader must consume fields in exactly the order
 * its writer emits them. serialize_V290 and serialize_V294 each call the writer before them and
 * then append fields. serialize_V273 repeats the serialize sequence, writes items through
 * ItemPedidoMovil.serialize_V273, and ends with listaPrecios. Several nullable values travel as
 * sentinels: 0 for the two keys, -1 for numbers and an empty string for text, and the readers turn
 * them back into null.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The static deserialize methods return this supertype, so callers cast the result back to
 * PedidoMovil.
 */
public class PedidoMovil extends ObjectMovil{

    /**
     * This is a plain int, so it has no null form. The constructor starts it at -1, and every
     * writer emits it as it is.
     */
    private int recordId_cliente;
    /**
     * Written as 0 when null, and every reader turns a 0 back into null, so 0 and null cannot be
     * told apart on the stream.
     */
    private Integer primaryKey;
    /**
     * A non-null value is what makes isEnviado return true. It follows the same 0-for-null stream
     * rule as primaryKey.
     */
    private Integer primaryKeyServidor;
    /**
     * Every writer unboxes this directly, so it must be set before serializing or writeInt throws
     * NullPointerException.
     */
    private Integer domicilioClienteID;
    /**
     * Set through setPreventistaID, since there is no setter with its own name. Like
     * domicilioClienteID, it must be non-null when written.
     */
    private Integer operadorID;
    /**
     * Passed straight to writeUTF, which needs a non-null string, so it must be set before any
     * serialize call. The same holds for recibo.
     */
    private String domicilioDespacho;
    /**
     * Holds only what setTotalCobrado was given and is never derived from the items, since
     * getTotalPedido computes the item total on its own. It must be non-null to serialize.
     */
    private Double totalCobrado;
    private String recibo;
    /**
     * getTotalPedido reads this as a percentage of the item sum, and there null means no discount.
     * The writers unbox it, though, so it must be set to serialize.
     */
    private Double descuento;
    /**
     * writeLong unboxes this and fechaAltaMovil in every writer, so neither may be null at
     * serialize time.
     */
    private Long fechaPedido;
    private Long fechaAltaMovil;
    /**
     * Holds only ItemPedidoMovil objects, because every member that reads it casts elements to
     * that type. setItemsPedidos and removeAllItemsPedidos replace the reference, so a caller
     * holding an earlier Vector or Enumeration keeps seeing the old list.
     */
    private Vector itemsPedidos;
    /**
     * This flag is written and read separately from the observaciones text and from item
     * observations. eliminaObservaciones clears it.
     */
    private boolean con_observaciones;
    /**
     * Starts as an empty string. The writers send null as an empty string, and the readers keep an
     * empty string as it is rather than turning it into null.
     */
    private String observaciones;
    private boolean intento_envio;
    /**
     * On the stream, -1 stands for null.
     */
    private Integer tipoComprobanteID;
    /**
     * The GPS fields from here through longitudCliente are written as -1 when null, except
     * providerGps, which is written as an empty string. deserialize leaves all of them null when
     * the stream ends before them.
     */
    private Double latitud;
    private Double longitud;
    private Long fechaGps;
    private Double accuracyGps;
    /**
     * The constructor sets this to an empty string, but every reader turns an empty string into
     * null. So a deserialized order without a provider holds null, not an empty string.
     */
    private String providerGps;
    private Integer distanciaCliente;
    private Double latitudCliente;
    private Double longitudCliente;
    /**
     * Only serialize_V273 and the writers built on it emit this field, as -1 when null.
     */
    private Integer listaPrecios;
    /**
     * These four strings are appended by serialize_V290 and by serialize_V294, which calls it. The
     * readers turn empty strings back into null.
     */
    private String modoPago;
    private String condicionPago;
    private String modoEntrega;
    private String condicionEntrega;
    /**
     * These three strings are appended only by serialize_V294. motivoNoCompra also drives
     * isNoCompra.
     */
    private String cargoEntrega;
    private String transporte;
    private String motivoNoCompra;

    /**
     * Sets every optional field to null except observaciones and providerGps, which start empty.
     * The flags start false, recordId_cliente starts at -1 and the item Vector starts empty, so a
     * fresh order has no items and no GPS data.
     */
    public PedidoMovil() {
        super();
        primaryKey = null;
        primaryKeyServidor = null;
        domicilioClienteID = null;
        operadorID = null;
        domicilioDespacho = null;
        totalCobrado = null;
        recibo = null;
        descuento = null;
        fechaPedido = null;
        fechaAltaMovil = null;
        itemsPedidos = new Vector();
        ((Vector) this.itemsPedidos).ensureCapacity(5);
        this.recordId_cliente = -1;
        this.con_observaciones=false;
        this.observaciones="";
        this.intento_envio=false;
        this.tipoComprobanteID=null;
        this.latitud=null;
        this.longitud=null;
        this.fechaGps=null;
        this.accuracyGps=null;
        this.providerGps="";
        this.distanciaCliente=null;
        this.latitudCliente =null;
        this.longitudCliente=null;
        this.listaPrecios = null;
        this.modoPago = null;
        this.condicionPago = null;
        this.modoEntrega = null;
        this.condicionEntrega = null;
        this.cargoEntrega = null;
        this.transporte = null;
        this.motivoNoCompra = null;
    }

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public Integer getTipoComprobanteID() {
        return this.tipoComprobanteID;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    public Integer getPrimaryKeyServidor() {
        return primaryKeyServidor;
    }

    public int getRecordIdCliente() {
        return recordId_cliente;
    }

    public void setRecordIdCliente(int recordId_cliente) {
        this.recordId_cliente = recordId_cliente;
    }

    public void setPrimaryKeyServidor(Integer primaryKeyServidor) {
        this.primaryKeyServidor = primaryKeyServidor;
    }

    public Double getDescuento() {
        return descuento;
    }

    public void setDescuento(Double descuento) {
        this.descuento = descuento;
    }

    public Integer getDomicilioClienteID() {
        return domicilioClienteID;
    }

    public void setDomicilioClienteID(Integer domicilioClienteID) {
        this.domicilioClienteID = domicilioClienteID;
    }

    public void setTipoComprobanteID(Integer tipoComprobanteID) {
        this.tipoComprobanteID=tipoComprobanteID;
    }

    public String getDomicilioDespacho() {
        return domicilioDespacho;
    }

    public void setDomicilioDespacho(String domicilioDespacho) {
        this.domicilioDespacho = domicilioDespacho;
    }

    public boolean getConObservaciones() {
        return this.con_observaciones;
    }

    public void setConObservaciones(boolean con_observaciones) {
        this.con_observaciones=con_observaciones;
    }

    /**
     * Blanks the observation on every current item and clears con_observaciones. The order-level
     * observaciones string is left untouched.
     */
    public void eliminaObservaciones(){
        Enumeration items = getItemsPedidosEnumeration();
        while(items.hasMoreElements()){
            ((ItemPedidoMovil)items.nextElement()).setObservacion("");
        }
        this.setConObservaciones(false);
    };

    public Long getFechaPedido() {
        return fechaPedido;
    }

    public void setFechaPedido(Long fechaPedido) {
        this.fechaPedido = fechaPedido;
    }

    public Long getFechaAltaMovil() {
        return fechaAltaMovil;
    }

    public void setFechaAltaMovil(Long fechaAltaMovil) {
        this.fechaAltaMovil = fechaAltaMovil;
    }

    public Integer getOperadorID() {
        return operadorID;
    }

    /**
     * Writes operadorID, the same field that getOperadorID returns and the writers emit.
     */
    public void setPreventistaID(Integer preventistaID) {
        this.operadorID = preventistaID;
    }

    /**
     * Copies the items into a new array sized to the list, or returns a zero-length array when the
     * list is empty. Changing the array does not change the order's list, but the item objects are
     * shared.
     */
    public ItemPedidoMovil[] getItemsPedidos() {
        ItemPedidoMovil[] items = new ItemPedidoMovil[0];
        if (itemsPedidos.size() > 0) {
            items = new ItemPedidoMovil[itemsPedidos.size()];
            itemsPedidos.copyInto(items);
        }
        return items;
    }

    /**
     * Enumerates the live Vector rather than a copy.
     */
    public Enumeration getItemsPedidosEnumeration() {
        return itemsPedidos.elements();
    }

    /**
     * Returns the live Vector itself. The readers append to it directly, and additions made
     * through it skip the capacity step in addItemPedido.
     */
    public Vector getItemsPedidosVector() {
        return itemsPedidos;
    }

    /**
     * Stores the given Vector by reference without copying. It should hold only ItemPedidoMovil
     * objects, since other members cast every element to that type.
     */
    public void setItemsPedidos(Vector items) {
        this.itemsPedidos = items;
    }

    /**
     * Writes the base layout in this order: the two keys, the header numbers and strings, both
     * flags, both dates and observaciones. Then come tipoComprobanteID, an item count with each
     * item in ItemPedidoMovil.serialize form, and eight GPS values. deserialize reads the same
     * sequence back.
     */
    public void serialize(DataOutputStream out) throws IOException {
        // 0 stands for a null server key, and deserialize maps it back to null.
        out.writeInt(primaryKeyServidor != null ? primaryKeyServidor : 0);
        out.writeInt(primaryKey != null ? primaryKey : 0);
        out.writeInt(domicilioClienteID);
        out.writeInt(recordId_cliente);
        out.writeInt(operadorID);
        out.writeUTF(domicilioDespacho);
        out.writeDouble(totalCobrado);
        out.writeUTF(recibo);
        out.writeDouble(descuento);
        out.writeBoolean(con_observaciones);
        out.writeBoolean(intento_envio);
        out.writeLong(fechaPedido);
        out.writeLong(fechaAltaMovil);
        out.writeUTF(observaciones != null ? observaciones : "");
        // -1 stands for no tipoComprobanteID.
        out.writeInt(tipoComprobanteID != null ? tipoComprobanteID : -1);
        // The count goes first so the reader knows how many item records follow.
        out.writeInt(itemsPedidos != null ? itemsPedidos.size() : 0);
        Enumeration itemsMovil = itemsPedidos.elements();
        while (itemsMovil.hasMoreElements()) {
            ((ItemPedidoMovil) itemsMovil.nextElement()).serialize(out);
        }
        // Each missing GPS value becomes -1. For example, a null latitud is written as -1.0, and
        // the reader turns -1.0 back into null.
        out.writeDouble(getLatitud() != null ? getLatitud() : -1);
        out.writeDouble(getLongitud() != null ? getLongitud() : -1);
        out.writeLong(getFechaGps() != null ? getFechaGps() : -1);
        out.writeDouble(getAccuracyGps() != null ? getAccuracyGps() : -1);
        out.writeUTF(providerGps != null ? providerGps:"");
        out.writeInt(distanciaCliente != null?distanciaCliente:-1);
        out.writeDouble(getLatitudCliente() != null ? getLatitudCliente() : -1);
        out.writeDouble(getLongitudCliente() != null ? getLongitudCliente() : -1);
    }

    /**
     * Follows the same sequence as serialize, except that each item is written with
     * ItemPedidoMovil.serialize_V273 and listaPrecios is appended last. It pairs with
     * deserialize_V273.
     */
    public void serialize_V273(DataOutputStream out) throws IOException {
        out.writeInt(primaryKeyServidor != null ? primaryKeyServidor : 0);
        out.writeInt(primaryKey != null ? primaryKey : 0);
        out.writeInt(domicilioClienteID);
        out.writeInt(recordId_cliente);
        out.writeInt(operadorID);
        out.writeUTF(domicilioDespacho);
        out.writeDouble(totalCobrado);
        out.writeUTF(recibo);
        out.writeDouble(descuento);
        out.writeBoolean(con_observaciones);
        out.writeBoolean(intento_envio);
        out.writeLong(fechaPedido);
        out.writeLong(fechaAltaMovil);
        out.writeUTF(observaciones != null ? observaciones : "");
        out.writeInt(tipoComprobanteID != null ? tipoComprobanteID : -1);
        out.writeInt(itemsPedidos != null ? itemsPedidos.size() : 0);
        Enumeration itemsMovil = itemsPedidos.elements();
        while (itemsMovil.hasMoreElements()) {
            ((ItemPedidoMovil) itemsMovil.nextElement()).serialize_V273(out);
        }
        out.writeDouble(getLatitud() != null ? getLatitud() : -1);
        out.writeDouble(getLongitud() != null ? getLongitud() : -1);
        out.writeLong(getFechaGps() != null ? getFechaGps() : -1);
        out.writeDouble(getAccuracyGps() != null ? getAccuracyGps() : -1);
        out.writeUTF(providerGps != null ? providerGps:"");
        out.writeInt(distanciaCliente != null?distanciaCliente:-1);
        out.writeDouble(getLatitudCliente() != null ? getLatitudCliente() : -1);
        out.writeDouble(getLongitudCliente() != null ? getLongitudCliente() : -1);
        // -1 stands for a null listaPrecios. This int is the last value of this layout, and
        // serialize_V290 appends its fields right after it.
        out.writeInt(listaPrecios != null ? listaPrecios : -1);
    }

    /**
     * Writes the complete serialize_V273 layout, then four strings, each empty where the field is
     * null. deserialize_V290 reads exactly this.
     */
    public void serialize_V290(DataOutputStream out) throws IOException {
        this.serialize_V273(out);

        out.writeUTF(modoPago != null ? modoPago : "");
        out.writeUTF(condicionPago != null ? condicionPago : "");
        out.writeUTF(modoEntrega != null ? modoEntrega : "");
        out.writeUTF(condicionEntrega != null ? condicionEntrega : "");
    }

    /**
     * Writes the serialize_V290 layout, then three more strings, then nine empty filler strings.
     * deserialize_V294 must read and drop all nine so it ends exactly where this record ends.
     */
    public void serialize_V294(DataOutputStream out) throws IOException {
        this.serialize_V290(out);

        out.writeUTF(cargoEntrega != null ? cargoEntrega : "");
        out.writeUTF(transporte != null ? transporte : "");
        out.writeUTF(motivoNoCompra != null ? motivoNoCompra : "");

        // espacio para ampliacion
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");
    }

    /**
     * Rebuilds an order from the serialize layout. It returns null on any IOException other than
     * an end of stream inside the GPS block. The 0 keys and a -1 tipoComprobanteID become null,
     * while the other header numbers are boxed exactly as read.
     */
    public static ObjectMovil deserialize(DataInputStream in) {
        try {
            PedidoMovil unPedido = new PedidoMovil();
            Integer primaryKeyServidor = new Integer(in.readInt());
            // A stored 0 means no server key, so isEnviado on the result returns false.
            if (primaryKeyServidor.intValue() == 0) {
                unPedido.setPrimaryKeyServidor(null);
            } else {
                unPedido.setPrimaryKeyServidor(primaryKeyServidor);
            }

            Integer primaryKey = new Integer(in.readInt());
            if (primaryKey.intValue() == 0) {
                unPedido.setPrimaryKey(null);
            } else {
                unPedido.setPrimaryKey(primaryKey);
            }

            unPedido.setDomicilioClienteID(new Integer(in.readInt()));
            unPedido.setRecordIdCliente(in.readInt());
            unPedido.setPreventistaID(new Integer(in.readInt()));
            unPedido.setDomicilioDespacho(in.readUTF());
            unPedido.setTotalCobrado(new Double(in.readDouble()));
            unPedido.setRecibo(in.readUTF());
            unPedido.setDescuento(new Double(in.readDouble()));
            unPedido.setConObservaciones(in.readBoolean());
            unPedido.setIntentoEnvio(in.readBoolean());
            unPedido.setFechaPedido(new Long(in.readLong()));
            unPedido.setFechaAltaMovil(new Long(in.readLong()));
            unPedido.setObservaciones(in.readUTF());
            int tipoComprobanteID=in.readInt();
            unPedido.setTipoComprobanteID(tipoComprobanteID==-1?null:new Integer(tipoComprobanteID));
            // Items are read with ItemPedidoMovil.deserialize to match serialize. A zero or
            // negative count reads no items.
            int cantidadItems = in.readInt();
            for (int i = 0; i < cantidadItems; i++) {
                ItemPedidoMovil unItem = (ItemPedidoMovil) ItemPedidoMovil.deserialize(in);
                unPedido.getItemsPedidosVector().addElement(unItem);
            }

            // The GPS block is optional here. If the stream ends anywhere inside it, EOFException
            // goes to the catch below, which sets all eight GPS fields to null and discards any
            // values already read.
            try{
                Double latitud=new Double(in.readDouble());
                Double longitud=new Double(in.readDouble());
                Long fechaGps=new Long(in.readLong());
                Double accuracyGps=new Double(in.readDouble());
                String providerGps=in.readUTF();
                Integer distanciaCliente=new Integer(in.readInt());
                Double latitudCliente=new Double(in.readDouble());
                Double longitudCliente=new Double(in.readDouble());
                // Double.equals compares exact values, so only -1.0 itself becomes null. A null
                // latitud written as -1 reads back as null, while -1.5 is kept.
                unPedido.setLatitud(latitud.equals(new Double(-1))?null:latitud);
                unPedido.setLongitud(longitud.equals(new Double(-1))?null:longitud);
                unPedido.setFechaGps(fechaGps.equals(new Long(-1))?null:fechaGps);
                unPedido.setAccuracyGps(accuracyGps.equals(new Double(-1))?null:accuracyGps);
                // An empty provider string becomes null, unlike the constructor's empty-string
                // default.
                unPedido.setProviderGps(providerGps.equals("")?null:providerGps);
                unPedido.setDistanciaCliente(distanciaCliente.equals(new Integer(-1))?null:distanciaCliente);
                unPedido.setLatitudCliente(latitudCliente.equals(new Double(-1))?null:latitudCliente);
                unPedido.setLongitudCliente(longitudCliente.equals(new Double(-1))?null:longitudCliente);
            }
            catch(EOFException e){
                //no recibe datos GPS
                unPedido.setLatitud(null);
                unPedido.setLongitud(null);
                unPedido.setFechaGps(null);
                unPedido.setAccuracyGps(null);
                unPedido.setProviderGps(null);
                unPedido.setDistanciaCliente(null);
                unPedido.setLatitudCliente(null);
                unPedido.setLongitudCliente(null);
            }

            return unPedido;
        } catch (IOException e) {

            // Any other read failure gives null instead of a partial order. This includes an
            // EOFException before the GPS block, since only the inner catch handles EOFException.
            return null;
        }
    }

    /**
     * Reads the serialize_V273 layout: the same header as deserialize, items through
     * ItemPedidoMovil.deserialize_V273, a required GPS block and a trailing listaPrecios, where -1
     * becomes null. It returns null on any IOException, including an early end of stream.
     */
    public static ObjectMovil deserialize_V273(DataInputStream in) {
        try {
            PedidoMovil unPedido = new PedidoMovil();
            Integer primaryKeyServidor = new Integer(in.readInt());
            if (primaryKeyServidor.intValue() == 0) {
                unPedido.setPrimaryKeyServidor(null);
            } else {
                unPedido.setPrimaryKeyServidor(primaryKeyServidor);
            }

            Integer primaryKey = new Integer(in.readInt());
            if (primaryKey.intValue() == 0) {
                unPedido.setPrimaryKey(null);
            } else {
                unPedido.setPrimaryKey(primaryKey);
            }

            unPedido.setDomicilioClienteID(new Integer(in.readInt()));
            unPedido.setRecordIdCliente(in.readInt());
            unPedido.setPreventistaID(new Integer(in.readInt()));
            unPedido.setDomicilioDespacho(in.readUTF());
            unPedido.setTotalCobrado(new Double(in.readDouble()));
            unPedido.setRecibo(in.readUTF());
            unPedido.setDescuento(new Double(in.readDouble()));
            unPedido.setConObservaciones(in.readBoolean());
            unPedido.setIntentoEnvio(in.readBoolean());
            unPedido.setFechaPedido(new Long(in.readLong()));
            unPedido.setFechaAltaMovil(new Long(in.readLong()));
            unPedido.setObservaciones(in.readUTF());
            int tipoComprobanteID=in.readInt();
            unPedido.setTipoComprobanteID(tipoComprobanteID==-1?null:new Integer(tipoComprobanteID));
            int cantidadItems = in.readInt();
            for (int i = 0; i < cantidadItems; i++) {
                ItemPedidoMovil unItem = (ItemPedidoMovil) ItemPedidoMovil.deserialize_V273(in);
                unPedido.getItemsPedidosVector().addElement(unItem);
            }

            // There is no EOFException guard here, so a record that stops after the items fails as
            // a whole and the method returns null.
            Double latitud=new Double(in.readDouble());
            Double longitud=new Double(in.readDouble());
            Long fechaGps=new Long(in.readLong());
            Double accuracyGps=new Double(in.readDouble());
            String providerGps=in.readUTF();
            Integer distanciaCliente=new Integer(in.readInt());
            Double latitudCliente=new Double(in.readDouble());
            Double longitudCliente=new Double(in.readDouble());
            unPedido.setLatitud(latitud.equals(new Double(-1))?null:latitud);
            unPedido.setLongitud(longitud.equals(new Double(-1))?null:longitud);
            unPedido.setFechaGps(fechaGps.equals(new Long(-1))?null:fechaGps);
            unPedido.setAccuracyGps(accuracyGps.equals(new Double(-1))?null:accuracyGps);
            unPedido.setProviderGps(providerGps.equals("")?null:providerGps);
            unPedido.setDistanciaCliente(distanciaCliente.equals(new Integer(-1))?null:distanciaCliente);
            unPedido.setLatitudCliente(latitudCliente.equals(new Double(-1))?null:latitudCliente);
            unPedido.setLongitudCliente(longitudCliente.equals(new Double(-1))?null:longitudCliente);
            // -1 is the null sentinel that serialize_V273 writes for listaPrecios.
            Integer listaPrecios = new Integer(in.readInt());
            unPedido.setListaPrecios(listaPrecios.equals(new Integer(-1))?null:listaPrecios);
            return unPedido;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the serialize_V290 layout: the deserialize_V273 fields in the same order, then
     * modoPago, condicionPago, modoEntrega and condicionEntrega, with each empty string becoming
     * null. On an IOException it prints the stack trace and returns null.
     */
    public static ObjectMovil deserialize_V290(DataInputStream in) {
        try {
            PedidoMovil unPedido = new PedidoMovil();
            Integer primaryKeyServidor = new Integer(in.readInt());
            if (primaryKeyServidor.intValue() == 0) {
                unPedido.setPrimaryKeyServidor(null);
            } else {
                unPedido.setPrimaryKeyServidor(primaryKeyServidor);
            }

            Integer primaryKey = new Integer(in.readInt());
            if (primaryKey.intValue() == 0) {
                unPedido.setPrimaryKey(null);
            } else {
                unPedido.setPrimaryKey(primaryKey);
            }

            unPedido.setDomicilioClienteID(new Integer(in.readInt()));
            unPedido.setRecordIdCliente(in.readInt());
            unPedido.setPreventistaID(new Integer(in.readInt()));
            unPedido.setDomicilioDespacho(in.readUTF());
            unPedido.setTotalCobrado(new Double(in.readDouble()));
            unPedido.setRecibo(in.readUTF());
            unPedido.setDescuento(new Double(in.readDouble()));
            unPedido.setConObservaciones(in.readBoolean());
            unPedido.setIntentoEnvio(in.readBoolean());
            unPedido.setFechaPedido(new Long(in.readLong()));
            unPedido.setFechaAltaMovil(new Long(in.readLong()));
            unPedido.setObservaciones(in.readUTF());
            int tipoComprobanteID=in.readInt();
            unPedido.setTipoComprobanteID(tipoComprobanteID==-1?null:new Integer(tipoComprobanteID));
            int cantidadItems = in.readInt();
            for (int i = 0; i < cantidadItems; i++) {
                // Items use ItemPedidoMovil.deserialize_V273 because serialize_V290 delegates to
                // serialize_V273, which writes items in that form.
                ItemPedidoMovil unItem = (ItemPedidoMovil) ItemPedidoMovil.deserialize_V273(in);
                unPedido.getItemsPedidosVector().addElement(unItem);
            }

            Double latitud=new Double(in.readDouble());
            Double longitud=new Double(in.readDouble());
            Long fechaGps=new Long(in.readLong());
            Double accuracyGps=new Double(in.readDouble());
            String providerGps=in.readUTF();
            Integer distanciaCliente=new Integer(in.readInt());
            Double latitudCliente=new Double(in.readDouble());
            Double longitudCliente=new Double(in.readDouble());
            unPedido.setLatitud(latitud.equals(new Double(-1))?null:latitud);
            unPedido.setLongitud(longitud.equals(new Double(-1))?null:longitud);
            unPedido.setFechaGps(fechaGps.equals(new Long(-1))?null:fechaGps);
            unPedido.setAccuracyGps(accuracyGps.equals(new Double(-1))?null:accuracyGps);
            unPedido.setProviderGps(providerGps.equals("")?null:providerGps);
            unPedido.setDistanciaCliente(distanciaCliente.equals(new Integer(-1))?null:distanciaCliente);
            unPedido.setLatitudCliente(latitudCliente.equals(new Double(-1))?null:latitudCliente);
            unPedido.setLongitudCliente(longitudCliente.equals(new Double(-1))?null:longitudCliente);
            Integer listaPrecios = new Integer(in.readInt());
            unPedido.setListaPrecios(listaPrecios.equals(new Integer(-1))?null:listaPrecios);

            String modoPago = in.readUTF();
            String condicionPago = in.readUTF();
            String modoEntrega = in.readUTF();
            String condicionEntrega = in.readUTF();
            // isEmpty turns the empty string that serialize_V290 writes for null back into null.
            // For example, a null modoPago is written as an empty string and read back as null.
            unPedido.setModoPago(modoPago.isEmpty()?null:modoPago);
            unPedido.setCondicionPago(condicionPago.isEmpty()?null:condicionPago);
            unPedido.setModoEntrega(modoEntrega.isEmpty()?null:modoEntrega);
            unPedido.setCondicionEntrega(condicionEntrega.isEmpty()?null:condicionEntrega);

            return unPedido;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the serialize_V294 layout: everything deserialize_V290 reads, then cargoEntrega,
     * transporte and motivoNoCompra with empty strings as null, then nine filler strings. On any
     * IOException it prints the stack trace and returns null.
     */
    public static ObjectMovil deserialize_V294(DataInputStream in){
        try {
            PedidoMovil unPedido = new PedidoMovil();
            Integer primaryKeyServidor = new Integer(in.readInt());
            if (primaryKeyServidor.intValue() == 0) {
                unPedido.setPrimaryKeyServidor(null);
            } else {
                unPedido.setPrimaryKeyServidor(primaryKeyServidor);
            }

            Integer primaryKey = new Integer(in.readInt());
            if (primaryKey.intValue() == 0) {
                unPedido.setPrimaryKey(null);
            } else {
                unPedido.setPrimaryKey(primaryKey);
            }

            unPedido.setDomicilioClienteID(new Integer(in.readInt()));
            unPedido.setRecordIdCliente(in.readInt());
            unPedido.setPreventistaID(new Integer(in.readInt()));
            unPedido.setDomicilioDespacho(in.readUTF());
            unPedido.setTotalCobrado(new Double(in.readDouble()));
            unPedido.setRecibo(in.readUTF());
            unPedido.setDescuento(new Double(in.readDouble()));
            unPedido.setConObservaciones(in.readBoolean());
            unPedido.setIntentoEnvio(in.readBoolean());
            unPedido.setFechaPedido(new Long(in.readLong()));
            unPedido.setFechaAltaMovil(new Long(in.readLong()));
            unPedido.setObservaciones(in.readUTF());
            int tipoComprobanteID=in.readInt();
            unPedido.setTipoComprobanteID(tipoComprobanteID==-1?null:new Integer(tipoComprobanteID));
            int cantidadItems = in.readInt();
            for (int i = 0; i < cantidadItems; i++) {
                // Uses the same item form as deserialize_V290, since serialize_V294 reaches
                // serialize_V273 through serialize_V290.
                ItemPedidoMovil unItem = (ItemPedidoMovil) ItemPedidoMovil.deserialize_V273(in);
                unPedido.getItemsPedidosVector().addElement(unItem);
            }

            Double latitud=new Double(in.readDouble());
            Double longitud=new Double(in.readDouble());
            Long fechaGps=new Long(in.readLong());
            Double accuracyGps=new Double(in.readDouble());
            String providerGps=in.readUTF();
            Integer distanciaCliente=new Integer(in.readInt());
            Double latitudCliente=new Double(in.readDouble());
            Double longitudCliente=new Double(in.readDouble());
            unPedido.setLatitud(latitud.equals(new Double(-1))?null:latitud);
            unPedido.setLongitud(longitud.equals(new Double(-1))?null:longitud);
            unPedido.setFechaGps(fechaGps.equals(new Long(-1))?null:fechaGps);
            unPedido.setAccuracyGps(accuracyGps.equals(new Double(-1))?null:accuracyGps);
            unPedido.setProviderGps(providerGps.equals("")?null:providerGps);
            unPedido.setDistanciaCliente(distanciaCliente.equals(new Integer(-1))?null:distanciaCliente);
            unPedido.setLatitudCliente(latitudCliente.equals(new Double(-1))?null:latitudCliente);
            unPedido.setLongitudCliente(longitudCliente.equals(new Double(-1))?null:longitudCliente);
            Integer listaPrecios = new Integer(in.readInt());
            unPedido.setListaPrecios(listaPrecios.equals(new Integer(-1))?null:listaPrecios);

            String modoPago = in.readUTF();
            String condicionPago = in.readUTF();
            String modoEntrega = in.readUTF();
            String condicionEntrega = in.readUTF();
            unPedido.setModoPago(modoPago.isEmpty()?null:modoPago);
            unPedido.setCondicionPago(condicionPago.isEmpty()?null:condicionPago);
            unPedido.setModoEntrega(modoEntrega.isEmpty()?null:modoEntrega);
            unPedido.setCondicionEntrega(condicionEntrega.isEmpty()?null:condicionEntrega);

            String cargoEntrega = in.readUTF();
            String transporte = in.readUTF();
            String motivoNoCompra = in.readUTF();
            // An absent motivoNoCompra ends up null rather than empty, so isNoCompra returns false
            // for it.
            unPedido.setCargoEntrega(cargoEntrega.isEmpty()?null:cargoEntrega);
            unPedido.setTransporte(transporte.isEmpty()?null:transporte);
            unPedido.setMotivoNoCompra(motivoNoCompra.isEmpty()?null:motivoNoCompra);

            // espacio para ampliacion
            String blank = in.readUTF();
            // The values are discarded. All nine must still be read so the stream ends past the
            // whole record that serialize_V294 wrote.
            blank = in.readUTF();
            blank = in.readUTF();
            blank = in.readUTF();
            blank = in.readUTF();
            blank = in.readUTF();
            blank = in.readUTF();
            blank = in.readUTF();
            blank = in.readUTF();

            return unPedido;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scans the items in order and returns true at the first one whose getItemID has the same int
     * value. It returns false for a null or empty list. itemID must be non-null, since it is
     * unboxed for every comparison.
     */
    public boolean tieneItemPedido(Integer itemID) {
        if (itemsPedidos == null){
            return false;
        }else {
            Enumeration itemsMovil = getItemsPedidosEnumeration();
            while (itemsMovil.hasMoreElements()) {
                ItemPedidoMovil item = (ItemPedidoMovil) itemsMovil.nextElement();
                if (item.getItemID().intValue() == itemID.intValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addItemPedido(ItemPedidoMovil unItem) {
        // When the Vector is full, asks for five more slots. For example, size 10 and capacity 10
        // request capacity 15, though Vector may reserve more than that.
        if (this.itemsPedidos.capacity() == this.itemsPedidos.size()){
            this.itemsPedidos.ensureCapacity(this.itemsPedidos.size()+5);
        }
        this.itemsPedidos.addElement(unItem);
    }

    /**
     * Removes only the first element equal to unItem under its equals method, and does nothing if
     * there is none.
     */
    public void removeItemPedido(ItemPedidoMovil unItem) {
        this.itemsPedidos.removeElement(unItem);
    }

    /**
     * Replaces the Vector with a new empty one instead of clearing it, so a Vector obtained
     * earlier from getItemsPedidosVector keeps the old items.
     */
    public void removeAllItemsPedidos(){
        itemsPedidos = new Vector();
        ((Vector)this.itemsPedidos).ensureCapacity(5);

    }
    public boolean tieneItemsPedidos(){
        return this.itemsPedidos.size() == 0 ? false : true;
    }

    public int getCantidadItemsPedidos() {
        return itemsPedidos == null ? 0 : itemsPedidos.size();
    }

    /**
     * Reports only the order-level flag, not whether observaciones or any item actually has text.
     */
    public boolean tieneObservacion(){
        return this.con_observaciones;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    /**
     * An order counts as sent once it holds a server key, and the readers leave that key null when
     * the stream carries 0.
     */
    public boolean isEnviado() {
        return getPrimaryKeyServidor() == null ? false : true;
    }

    public boolean getIntentoEnvio() {
        return intento_envio;
    }

    public void setIntentoEnvio(boolean intento_envio) {
        this.intento_envio=intento_envio;
    }

    /**
     * Sums getPrecioTotal over every item, then subtracts descuento as a percentage of that sum.
     * For example, items of 100 and 50 with descuento 10 give 150 - 15 = 135. A null descuento
     * means no reduction, an empty order gives 0, and totalCobrado plays no part.
     */
    public Double getTotalPedido() {
        double pedido = 0;
        // This local shadows the descuento field, which is why the field is read as this.descuento
        // below.
        double descuento=0;
        for (int i=0; i<this.itemsPedidos.size();i++){
            pedido+=((ItemPedidoMovil)itemsPedidos.elementAt(i)).getPrecioTotal();
        }

        if(this.descuento!=null){
            descuento=(this.descuento * pedido) / 100;
        }

        return new Double(pedido - descuento);
    }

    public Double getTotalCobrado() {
        return totalCobrado;
    }

    public void setTotalCobrado(Double totalCobrado) {
        this.totalCobrado = totalCobrado;
    }

    public String getRecibo() {
        return recibo;
    }

    public void setRecibo(String recibo) {
        this.recibo = recibo;
    }

    public Double getLatitud() {
        return latitud;
    }

    public void setLatitud(Double latitud) {
        this.latitud = latitud;
    }

    public Double getLongitud() {
        return longitud;
    }

    public void setLongitud(Double longitud) {
        this.longitud = longitud;
    }

    public Long getFechaGps() {
        return fechaGps;
    }

    public void setFechaGps(Long fechaGps) {
        this.fechaGps = fechaGps;
    }

    public Double getAccuracyGps() {
        return accuracyGps;
    }

    public void setAccuracyGps(Double accuracyGps) {
        this.accuracyGps = accuracyGps;
    }

    public String getProviderGps() {
        return providerGps;
    }

    public void setProviderGps(String providerGps) {
        this.providerGps = providerGps;
    }

    public Integer getDistanciaCliente() {
        return distanciaCliente;
    }

    public void setDistanciaCliente(Integer distanciaCliente) {
        this.distanciaCliente = distanciaCliente;
    }

    public Double getLatitudCliente() {
        return latitudCliente;
    }

    public void setLatitudCliente(Double latitudCliente) {
        this.latitudCliente = latitudCliente;
    }

    public Double getLongitudCliente() {
        return longitudCliente;
    }

    public void setLongitudCliente(Double longitudCliente) {
        this.longitudCliente = longitudCliente;
    }

    public Integer getListaPrecios() {
        return listaPrecios;
    }

    public void setListaPrecios(Integer listaPrecios) {
        this.listaPrecios = listaPrecios;
    }

    public String getModoPago() {
        return modoPago;
    }

    public void setModoPago(String modoPago) {
        this.modoPago = modoPago;
    }

    public String getCondicionPago() {
        return condicionPago;
    }

    public void setCondicionPago(String condicionPago) {
        this.condicionPago = condicionPago;
    }

    public String getModoEntrega() {
        return modoEntrega;
    }

    public void setModoEntrega(String modoEntrega) {
        this.modoEntrega = modoEntrega;
    }

    public String getCondicionEntrega() {
        return condicionEntrega;
    }

    public void setCondicionEntrega(String condicionEntrega) {
        this.condicionEntrega = condicionEntrega;
    }

    public String getCargoEntrega() {
        return cargoEntrega;
    }

    public void setCargoEntrega(String cargoEntrega) {
        this.cargoEntrega = cargoEntrega;
    }

    public String getTransporte() {
        return transporte;
    }

    public void setTransporte(String transporte) {
        this.transporte = transporte;
    }

    public String getMotivoNoCompra() {
        return motivoNoCompra;
    }

    public void setMotivoNoCompra(String motivoNoCompra) {
        this.motivoNoCompra = motivoNoCompra;
    }

    /**
     * True only when motivoNoCompra has text, so both null and an empty string count as no reason.
     */
    public boolean isNoCompra() {
        return this.motivoNoCompra != null && !this.motivoNoCompra.isEmpty();
    }
}
