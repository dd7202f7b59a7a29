/*
 * Holds one payment record (totals as text, a client and address, a server id, cheque and voucher
 * lists, optional GPS data) and turns it into a positional binary record and back. There are three
 * layouts, and each serialize variant must be paired with the deserialize variant of the same
 * name, because fields carry no tags and are read in write order. The base layout has no
 * observaciones. v305 adds observaciones after recibo. v306 also inserts eight GPS and
 * client-location fields before the two lists, and writes -1 or "" where a value is null.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PagoMovil extends ObjectMovil {
  private Long id;
  private Long fecha;
  private Long fechaAltaMovil;
  private Integer cobrador;
  /**
   * Totals are kept as text; the getters and serializers below turn an empty value into "0".
   */
  private String totalEfectivo;
  private String totalCheque;
  private String total;
  private Integer cliente;
  private Integer domicilioClienteID;
  /**
   * Null or 0 means the payment has no server id yet (see isPendienteEnvio); every serializer
   * writes null as 0, so a record read back carries 0 rather than null.
   */
  private Long id_servidor;
  private String recibo;
  private String observaciones;
  /**
   * Not part of any layout and not set by a constructor, so it starts false, including on every
   * deserialized record.
   */
  private boolean intento_envio;
  private ObjectsMovil cheque_list;
  private ObjectsMovil pagocomprobante_list;
  /**
   * The GPS and client-location fields travel only in the v306 layout; older layouts leave them
   * null.
   */
  private Double latitud;
  private Double longitud;
  private Long fechaGps;
  private Double accuracyGps;
  private String providerGps;
  private Integer distanciaCliente;
  private Double latitudCliente;
  private Double longitudCliente;

  /**
   * Builds a record without location data: the numeric GPS fields are null and providerGps is "".
   * Used by the base and v305 readers.
   */
  public PagoMovil(Long id, Long fecha, Long fechaAltaMovil, Integer cobrador, String totalEfectivo, String totalCheque, String total, Integer cliente, Long id_servidor, String recibo, String observaciones, Integer domicilioClienteID, ObjectsMovil cheque_list, ObjectsMovil pagocomprobante_list) {
    this.id = id;
    this.fecha = fecha;
    this.fechaAltaMovil = fechaAltaMovil;
    this.cobrador = cobrador;
    this.totalEfectivo = totalEfectivo;
    this.totalCheque = totalCheque;
    this.total = total;
    this.cliente = cliente;
    this.domicilioClienteID = domicilioClienteID;
    this.id_servidor = id_servidor;
    this.recibo = recibo;
    this.observaciones = observaciones;
    this.cheque_list = cheque_list;
    this.pagocomprobante_list = pagocomprobante_list;
    this.latitud = null;
    this.longitud = null;
    this.fechaGps = null;
    this.accuracyGps = null;
    this.providerGps = "";
    this.distanciaCliente = null;
    this.latitudCliente = null;
    this.longitudCliente = null;
  }

  /**
   * Full constructor, used by deserialize_v306 and by the no-argument constructor.
   */
  public PagoMovil(Long id, Long fecha, Long fechaAltaMovil, Integer cobrador, String totalEfectivo, String totalCheque, String total, Integer cliente, Long id_servidor, String recibo, String observaciones, Integer domicilioClienteID, Double latitud, Double longitud, Long fechaGps, Double accuracyGps, String providerGps, Integer distanciaCliente, Double latitudCliente, Double longitudCliente, ObjectsMovil cheque_list, ObjectsMovil pagocomprobante_list) {
    this.id = id;
    this.fecha = fecha;
    this.fechaAltaMovil = fechaAltaMovil;
    this.cobrador = cobrador;
    this.totalEfectivo = totalEfectivo;
    this.totalCheque = totalCheque;
    this.total = total;
    this.cliente = cliente;
    this.domicilioClienteID = domicilioClienteID;
    this.id_servidor = id_servidor;
    this.recibo = recibo;
    this.observaciones = observaciones;
    this.observaciones = observaciones;
    this.latitud = latitud;
    this.longitud = longitud;
    this.fechaGps = fechaGps;
    this.accuracyGps = accuracyGps;
    this.providerGps = providerGps;
    this.distanciaCliente = distanciaCliente;
    this.latitudCliente = latitudCliente;
    this.longitudCliente = longitudCliente;
    this.cheque_list = cheque_list;
    this.pagocomprobante_list = pagocomprobante_list;
  }

  /**
   * Starts every field that the serializers unbox or call methods on as zero, "" or an empty list,
   * so a new instance can be written. Only the GPS numbers stay null, and v306 writes those as -1.
   */
  public PagoMovil() {
    this(new Long(0), new Long(0), new Long(0), new Integer(0), new String(""), new String(""), new String(""), new Integer(0), new Long(0), new String(""), new String(""), new Integer(0), null, null, null, null, new String(""), null, null, null, new ObjectsMovil(), new ObjectsMovil());
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getFecha() {
    return fecha;
  }

  public void setFecha(Long fecha) {
    this.fecha = fecha;
  }

  public Long getFechaAltaMovil() {
    return fechaAltaMovil;
  }

  public void setFechaAltaMovil(Long fechaAltaMovil) {
    this.fechaAltaMovil = fechaAltaMovil;
  }

  public Integer getCobrador() {
    return cobrador;
  }

  public void setCobrador(Integer cobrador) {
    this.cobrador = cobrador;
  }

  /**
   * Never returns null: null and "" both give "0", and any other text, e.g. "150.25", is returned
   * unchanged.
   */
  public String getTotalEfectivo() {
    if (totalEfectivo == null)
      return "0";
    if (totalEfectivo.equalsIgnoreCase(""))
      return "0";
    return totalEfectivo;
  }

  public void setTotalEfectivo(String totalEfectivo) {
    this.totalEfectivo = totalEfectivo;
  }

  /**
   * Same null and empty mapping to "0" as getTotalEfectivo.
   */
  public String getTotalCheque() {
    if (totalCheque == null)
      return "0";
    if (totalCheque.equalsIgnoreCase(""))
      return "0";
    return totalCheque;
  }

  public void setTotalCheque(String totalCheque) {
    this.totalCheque = totalCheque;
  }

  /**
   * Same null and empty mapping to "0" as getTotalEfectivo.
   */
  public String getTotal() {
    if (total == null)
      return "0";
    if (total.equalsIgnoreCase(""))
      return "0";
    return total;
  }

  public void setTotal(String total) {
    this.total = total;
  }

  public Integer getCliente() {
    return cliente;
  }

  public void setCliente(Integer cliente) {
    this.cliente = cliente;
  }

  /**
   * Base layout: three longs, cobrador, three totals, cliente, server id, recibo,
   * domicilioClienteID, then both lists. Unboxing a null Long or Integer throws
   * NullPointerException, and so does writeUTF of null, so every field written here except
   * id_servidor must be non-null.
   */
  public void serialize(DataOutputStream dos) throws IOException {
    dos.writeLong(id);
    dos.writeLong(fecha);
    dos.writeLong(fechaAltaMovil);
    dos.writeInt(cobrador);
    // Only the empty string is replaced by "0"; unlike getTotalEfectivo, this line calls a method
    // on the field, so the field itself must be non-null.
    dos.writeUTF(totalEfectivo.equalsIgnoreCase("") ? "0" : totalEfectivo);
    dos.writeUTF(totalCheque.equalsIgnoreCase("") ? "0" : totalCheque);
    dos.writeUTF(total.equalsIgnoreCase("") ? "0" : total);
    dos.writeInt(cliente);
    // A null server id goes out as 0, which deserialize reads back as Long 0.
    dos.writeLong(getIdServidor() == null ? 0L : getIdServidor());
    dos.writeUTF(recibo);
    dos.writeInt(domicilioClienteID);
    // The lists come last, after all scalars, matching the read order in deserialize; 100 and 102
    // are passed through to ObjectsMovil.serialize as given.
    cheque_list.serialize(dos, 100);
    pagocomprobante_list.serialize(dos, 102);
  }

  // *** Nueva versión (Recibo Observaciones)
  public void serialize_v305(DataOutputStream dos) throws IOException {
    dos.writeLong(id);
    dos.writeLong(fecha);
    dos.writeLong(fechaAltaMovil);
    dos.writeInt(cobrador);
    dos.writeUTF(totalEfectivo.equalsIgnoreCase("") ? "0" : totalEfectivo);
    dos.writeUTF(totalCheque.equalsIgnoreCase("") ? "0" : totalCheque);
    dos.writeUTF(total.equalsIgnoreCase("") ? "0" : total);
    dos.writeInt(cliente);
    dos.writeLong(getIdServidor() == null ? 0L : getIdServidor());
    dos.writeUTF(recibo);
    dos.writeUTF(observaciones);
    dos.writeInt(domicilioClienteID);
    cheque_list.serialize(dos, 100);
    pagocomprobante_list.serialize(dos, 102);
  }

  // *** Nueva versión (GPS y domicilio de cliente)
  public void serialize_v306(DataOutputStream dos) throws IOException {
    dos.writeLong(id);
    dos.writeLong(fecha);
    dos.writeLong(fechaAltaMovil);
    dos.writeInt(cobrador);
    dos.writeUTF(totalEfectivo.equalsIgnoreCase("") ? "0" : totalEfectivo);
    dos.writeUTF(totalCheque.equalsIgnoreCase("") ? "0" : totalCheque);
    dos.writeUTF(total.equalsIgnoreCase("") ? "0" : total);
    dos.writeInt(cliente);
    dos.writeLong(getIdServidor() == null ? 0L : getIdServidor());
    dos.writeUTF(recibo);
    dos.writeUTF(observaciones);
    dos.writeInt(domicilioClienteID);
    // Null markers: a missing latitud is written as -1.0, and deserialize_v306 maps -1.0 back to
    // null. The other numeric fields below use -1 of their own type.
    dos.writeDouble(getLatitud() == null ? -1D : getLatitud());
    dos.writeDouble(getLongitud() == null ? -1D : getLongitud());
    dos.writeLong(getFechaGps() == null ? -1L : getFechaGps());
    dos.writeDouble(getAccuracyGps() == null ? -1D : getAccuracyGps());
    // Both null and "" go out as "", and deserialize_v306 reads "" back as null.
    dos.writeUTF(providerGps == null ? "" : providerGps);
    dos.writeInt(distanciaCliente == null ? -1 : distanciaCliente);
    dos.writeDouble(getLatitudCliente() == null ? -1D : getLatitudCliente());
    dos.writeDouble(getLongitudCliente() == null ? -1D : getLongitudCliente());
    cheque_list.serialize(dos, 100);
    pagocomprobante_list.serialize(dos, 102);
  }

  /**
   * Reads the base layout in the exact order serialize writes it. Any exception, including a
   * premature end of stream, yields null, so callers must check the result; the stream is then
   * left part-way through the record.
   */
  public static ObjectMovil deserialize(DataInputStream dis) {
    try {
      Long id = new Long(dis.readLong());
      Long fecha = new Long(dis.readLong());
      Long fechaAltaMovil = new Long(dis.readLong());
      Integer cobrador = new Integer(dis.readInt());
      String totalEfectivo = dis.readUTF();
      String totalCheque = dis.readUTF();
      String total = dis.readUTF();
      Integer cliente = new Integer(dis.readInt());
      Long id_servidor = new Long(dis.readLong());
      String recibo = dis.readUTF();
      Integer domicilioClienteID = new Integer(dis.readInt());
      ObjectsMovil cheque_list = (ObjectsMovil) ObjectsMovil.deserialize(dis);
      ObjectsMovil pagocomprobante_list = (ObjectsMovil) ObjectsMovil.deserialize(dis);
      // This layout has no observaciones, so it is stored as null; the GPS fields come out null
      // and providerGps "" through the 14-argument constructor.
      return new PagoMovil(id, fecha, fechaAltaMovil, cobrador, totalEfectivo, totalCheque, total, cliente, id_servidor, recibo, null, domicilioClienteID, cheque_list, pagocomprobante_list);
    } catch (Exception e) {
      return null;
    }
  }

  // *** Nueva versión (Recibo Observaciones)
  public static ObjectMovil deserialize_v305(DataInputStream dis) {
    try {
      Long id = new Long(dis.readLong());
      Long fecha = new Long(dis.readLong());
      Long fechaAltaMovil = new Long(dis.readLong());
      Integer cobrador = new Integer(dis.readInt());
      String totalEfectivo = dis.readUTF();
      String totalCheque = dis.readUTF();
      String total = dis.readUTF();
      Integer cliente = new Integer(dis.readInt());
      Long id_servidor = new Long(dis.readLong());
      String recibo = dis.readUTF();
      String observaciones = dis.readUTF();
      Integer domicilioClienteID = new Integer(dis.readInt());
      ObjectsMovil cheque_list = (ObjectsMovil) ObjectsMovil.deserialize(dis);
      ObjectsMovil pagocomprobante_list = (ObjectsMovil) ObjectsMovil.deserialize(dis);
      return new PagoMovil(id, fecha, fechaAltaMovil, cobrador, totalEfectivo, totalCheque, total, cliente, id_servidor, recibo, observaciones, domicilioClienteID, cheque_list, pagocomprobante_list);
    } catch (Exception e) {
      return null;
    }
  }

  // *** Nueva versión (GPS y domicilio de cliente)
  public static ObjectMovil deserialize_v306(DataInputStream dis) {
    try {
      Long id = new Long(dis.readLong());
      Long fecha = new Long(dis.readLong());
      Long fechaAltaMovil = new Long(dis.readLong());
      Integer cobrador = new Integer(dis.readInt());
      String totalEfectivo = dis.readUTF();
      String totalCheque = dis.readUTF();
      String total = dis.readUTF();
      Integer cliente = new Integer(dis.readInt());
      Long id_servidor = new Long(dis.readLong());
      String recibo = dis.readUTF();
      String observaciones = dis.readUTF();
      Integer domicilioClienteID = new Integer(dis.readInt());
      Double latitud = new Double(dis.readDouble());
      Double longitud = new Double(dis.readDouble());
      Long fechaGps = new Long(dis.readLong());
      Double accuracyGps = new Double(dis.readDouble());
      String providerGps = dis.readUTF();
      Integer distanciaCliente = new Integer(dis.readInt());
      Double latitudCliente = new Double(dis.readDouble());
      Double longitudCliente = new Double(dis.readDouble());
      // Each -1 marker becomes null again, e.g. distanciaCliente read as -1 gives null, while 350
      // stays 350. A genuine value of exactly -1, such as a latitude of -1.0, also comes back as
      // null.
      latitud = (Double) (latitud.equals(new Double(-1D)) ? null : latitud);
      longitud = (Double) (longitud.equals(new Double(-1D)) ? null : longitud);
      fechaGps = (Long) (fechaGps.equals(new Long(-1L)) ? null : fechaGps);
      accuracyGps = (Double) (accuracyGps.equals(new Double(-1D)) ? null : accuracyGps);
      // An empty provider string becomes null here, whereas the constructor without GPS stores "".
      providerGps = (String) (providerGps.equals(new String("")) ? null : providerGps);
      distanciaCliente = (Integer) (distanciaCliente.equals(new Integer(-1)) ? null : distanciaCliente);
      latitudCliente = (Double) (latitudCliente.equals(new Double(-1D)) ? null : latitudCliente);
      longitudCliente = (Double) (longitudCliente.equals(new Double(-1D)) ? null : longitudCliente);
      // The lists are read only after all scalar fields, mirroring serialize_v306.
      ObjectsMovil cheque_list = (ObjectsMovil) ObjectsMovil.deserialize(dis);
      ObjectsMovil pagocomprobante_list = (ObjectsMovil) ObjectsMovil.deserialize(dis);
      return new PagoMovil(id, fecha, fechaAltaMovil, cobrador, totalEfectivo, totalCheque, total, cliente, id_servidor, recibo, observaciones, domicilioClienteID, latitud, longitud, fechaGps, accuracyGps, providerGps, distanciaCliente, latitudCliente, longitudCliente, cheque_list, pagocomprobante_list);
    } catch (Exception e) {
      return null;
    }
  }

  public Long getIdServidor() {
    return id_servidor;
  }

  public void setIdServidor(Long id_servidor) {
    this.id_servidor = id_servidor;
  }

  public ObjectsMovil getChequeList() {
    return cheque_list;
  }

  public void setChequeList(ObjectsMovil cheque_list) {
    this.cheque_list = cheque_list;
  }

  public ObjectsMovil getPagocomprobanteList() {
    return pagocomprobante_list;
  }

  public void setPagocomprobanteList(ObjectsMovil pagocomprobante_list) {
    this.pagocomprobante_list = pagocomprobante_list;
  }

  /**
   * True for null or 0. Because serializers write null as 0, a record that had no server id still
   * counts as pending after a round trip.
   */
  public boolean isPendienteEnvio() {
    return (getIdServidor() == null || getIdServidor().equals(new Long(0)));
  }

  /**
   * Tests only for null, so a record whose id_servidor is 0 returns true here as well as from
   * isPendienteEnvio.
   */
  public boolean isEnviado() {
    return (getIdServidor() != null);
  }

  public String getRecibo() {
    return recibo;
  }

  public void setRecibo(String recibo) {
    this.recibo = recibo;
  }

  public boolean getIntentoEnvio() {
    return intento_envio;
  }

  public void setIntentoEnvio(boolean intento_envio) {
    this.intento_envio = intento_envio;
  }

  public Integer getDomicilioClienteID() {
    return domicilioClienteID;
  }

  public void setDomicilioClienteID(Integer domicilioClienteID) {
    this.domicilioClienteID = domicilioClienteID;
  }

  public String getObservaciones() {
    return observaciones;
  }

  public void setObservaciones(String observaciones) {
    this.observaciones = observaciones;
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
}
