/*
 * Stores one GPS fix, holding position, speed, heading, accuracy, dilution values, altitude and
 * the raw sentence text, and writes it to or reads it from a data stream as a fixed sequence of
 * typed fields. serialize and deserialize must keep exactly the same field order and types,
 * because the stream carries no field names. Several getters replace null, NaN or infinite values
 * with 0, and the matching isXxxValida methods tell a real zero from a replaced one. serialize
 * reads some fields through those getters and others directly, so only the first group is cleaned
 * before writing.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EventoGPSMovil extends ObjectMovil {
    private Long id;
    private Integer movilID;
    private Integer operadorID;
    private Double latitud;
    private Double longitud;
    private Integer confiabilidad;
    private Boolean enviable;
    /**
     * Holds whatever setVelocidad is given, or the converted value from setVelocidadMetrosSeg.
     */
    private Float velocidad;
    private Float direccion;
    private String nmea;
    private Long timestamp;
    private Float exactitudVertical ;
    private Float exactitudHorizontal ;
    private String status;
    private Float variacion_magnetica;
    private Integer calidad;
    private Float pdop;
    private Float hdop;
    private Float vdop;
    private Float altitud;

    /**
     * Every field starts non-null, so a freshly built event can be serialized without unboxing a
     * null; with both strings empty it serializes to 89 bytes.
     */
    public EventoGPSMovil()
    {
        this.id                     = new Long(0L);
        this.movilID                = new Integer(0);
        this.operadorID             = new Integer(0);
        this.latitud                = new Double(0.00);
        this.longitud               = new Double(0.00);
        this.confiabilidad          = new Integer(0);
        // Events are marked sendable by default.
        this.enviable               = new Boolean(true);
        this.velocidad              = new Float(0.0);
        this.direccion              = new Float(0.0);
        this.nmea                   = new String("");
        this.timestamp              = new Long(0L);
        this.exactitudVertical      = new Float(0.0);
        this.exactitudHorizontal    = new Float(0.0);
	this.status                 = new String("");
	this.variacion_magnetica    = new Float(0.0);
	this.calidad                = new Integer(0);
	this.pdop                   = new Float(0.0);
	this.hdop                   = new Float(0.0);
	this.vdop                   = new Float(0.0);
	this.altitud                = new Float(0.0);

    }

    /**
     * Stores each argument as given, with no null, NaN or range checks, so a null passed for any
     * numeric field makes a later serialize call throw.
     */
    public EventoGPSMovil(Long id, Integer movilID, Integer operadorID, Double latitud,
								   Double longitud, Integer confiabilidad, Boolean enviable,
                                                                   Float velocidad, Float direccion,
								   String nmea, Long timestamp,  Float exactitudVertical ,
								   Float exactitudHorizontal, String status, Float variacion_magnetica,
								   Integer calidad, Float pdop, Float hdop, Float vdop, Float altitud)
                                                                   throws NumberFormatException
    {
	this.id 		 = id;
	this.movilID 		 = movilID;
	this.operadorID 	 = operadorID;
	this.latitud 		 = latitud;
	this.longitud 		 = longitud;
	this.confiabilidad 	 = confiabilidad;
	this.enviable 		 = enviable;
        this.velocidad 		 = velocidad;
        this.direccion 		 = direccion;
        this.nmea 		 = nmea;
        this.timestamp 		 = timestamp;
        this.exactitudVertical 	 = exactitudVertical;
        this.exactitudHorizontal = exactitudHorizontal;
	this.status 		 = status;
	this.variacion_magnetica = variacion_magnetica;
	this.calidad 		 = calidad;
	this.pdop 		 = pdop;
	this.hdop 		 = hdop;
	this.vdop 		 = vdop;
	this.altitud 		 = altitud;
    }

    public Long getId(){
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getConfiabilidad() {
        return confiabilidad;
    }

    public void setConfiabilidad(Integer confiabilidad) {
        this.confiabilidad = confiabilidad;
    }

    /**
     * Writes the fields in the order deserialize reads them; for example, 8 bytes for id, then 4
     * each for movilID and operadorID, 8 each for latitude and longitude, and so on.
     */
    public void serialize(DataOutputStream stream) throws IOException
    {
        stream.writeLong(this.getId());
        stream.writeInt(this.getMovilID());
	stream.writeInt(this.getOperadorID());
        stream.writeDouble(this.getLatitud());
        stream.writeDouble(this.getLongitud());
        stream.writeInt(this.getConfiabilidad());
	stream.writeBoolean(this.getEnviable());
	// Speed, heading and both accuracies go through their getters, so a null, NaN or infinite
	// value is written as 0 rather than failing or leaking through.
	stream.writeFloat(this.getVelocidad());
        stream.writeFloat(this.getDireccion());
        // writeUTF cannot take null, so nmea must be non-null; setNMea enforces this but setNmea
        // does not.
        stream.writeUTF(this.getNMea());
        stream.writeLong(this.getTimestamp());
        stream.writeFloat(this.getExactitudVertical());
        stream.writeFloat(this.getExactitudHorizontal());
	// From here on, the values are written as stored: a null status or null number throws during
	// writing or unboxing, and NaN is written unchanged.
	stream.writeUTF(status);
        stream.writeFloat(variacion_magnetica);
        stream.writeInt(calidad);
        stream.writeFloat(pdop);
        stream.writeFloat(hdop);
        stream.writeFloat(vdop);
	stream.writeFloat(this.getAltitud());
    }

    /**
     * Any exception while reading, including a short stream, is printed and turns into a null
     * result, so a partial record never produces a half-filled event.
     */
    public static ObjectMovil deserialize(DataInputStream stream)
	throws IOException
    {
	try
	{
	    // Each read must match the type and position of the corresponding write in serialize;
	    // swapping two reads would shift every later field.
	    Long id = new Long(stream.readLong());
            Integer movilID = new Integer(stream.readInt());
	    Integer operadorID = new Integer(stream.readInt());
            Double latitud = new Double(stream.readDouble());
            Double longitud = new Double(stream.readDouble());
	    Integer confiabilidad  = new Integer(stream.readInt());
	    Boolean enviable = new Boolean(stream.readBoolean());
            Float velocidad = new Float(stream.readFloat());
	    Float direccion = new Float(stream.readFloat());
            String nmea = new String(stream.readUTF());
            Long timestamp = new Long(stream.readLong());
	    Float exactitudVertical = new Float(stream.readFloat());
	    Float exactitudHorizontal = new Float(stream.readFloat());
	    String status = new String(stream.readUTF());
	    Float variacionMagnetica = new Float(stream.readFloat());
	    Integer calidad = new Integer(stream.readInt());
	    Float pdop = new Float(stream.readFloat());
	    Float hdop = new Float(stream.readFloat());
	    Float vdop = new Float(stream.readFloat());
	    Float altitud = new Float(stream.readFloat());

            return new EventoGPSMovil(id, movilID, operadorID, latitud, longitud,
				    confiabilidad, enviable, velocidad, direccion, nmea,
				    timestamp, exactitudVertical, exactitudHorizontal,
				    status, variacionMagnetica, calidad, pdop, hdop, vdop, altitud);
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	    return null;
	}
    }

    public Boolean getEnviable()
    {
        return enviable;
    }

    public void setEnviable(Boolean _enviable)
    {
        this.enviable = _enviable;
    }

    /**
     * Returns a new Float and maps null, NaN and infinity to 0, so callers cannot tell a missing
     * speed from a stopped one without isVelocidadValida.
     */
    public Float getVelocidad()
    {
        if(velocidad==null)
            return new Float(0.0);
        if(velocidad.isNaN())
            return new Float(0.0);
        if(velocidad.isInfinite())
            return new Float(0.0);
        return new Float(velocidad);
    }

    /**
     * Checks the stored value itself, unlike getVelocidad, which hides bad values behind 0.
     */
    public boolean isVelocidadValida()
    {
	if(velocidad==null)
	    return false;
	if(velocidad.isNaN())
	    return false;
	if(velocidad.isInfinite())
	    return false;
	return true;
    }

    public void setVelocidad(Float _velocidad)
    {
        this.velocidad = _velocidad;
    }

    //Su entrada esta en metros por segundo
    public void setVelocidadMetrosSeg(Float _velocidad)
    {
        if(velocidad==null)
            this.velocidad=new Float(0.0);
        if(velocidad.isNaN())
            this.velocidad=new Float(0.0);
        if(velocidad.isInfinite())
            this.velocidad=new Float(0.0);
        // Multiplies metres per second by 3.6, so 10 m/s is stored as 36, the km/h figure; a null
        // argument throws when it is unboxed.
        this.velocidad =new Float( _velocidad*3.6);
    }

    /**
     * Same cleaning as getVelocidad, but a valid value is returned as the stored object rather
     * than a copy.
     */
    public Float getDireccion()
    {
        if(direccion==null)
            return new Float(0.0);
	if(direccion.isNaN())
            return new Float(0.0);
	if(direccion.isInfinite())
            return new Float(0.0);
        return direccion;
    }

    public void setDireccion(Float _direccion)
    {
        this.direccion = _direccion;
    }

    /**
     * Alias for getNmea; serialize writes nmea through this method.
     */
    public String getNMea()
    {
        return this.getNmea();
    }

    /**
     * Turns null into an empty string, so serialize's writeUTF always has a value to write.
     */
    public void setNMea(String _nmea)
    {
        if(_nmea == null)
            this.setNmea("");
        else this.setNmea(_nmea);
    }

    public Long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(Long _timestamp)
    {
        this.timestamp = _timestamp;
    }

    public Integer getOperadorID()
    {
        return operadorID;
    }

    public void setOperadorID(Integer _operadorID)
    {
        this.operadorID = _operadorID;
    }

    public Integer getMovilID()
    {
        return movilID;
    }

    public void setMovilID(Integer _movilID)
    {
	movilID = _movilID;
    }

    /**
     * Returns 0 for null, NaN or infinity; unlike speed and altitude, the class has no check that
     * tells a real 0 from a replaced one.
     */
    public Float getExactitudVertical()
    {
	if(exactitudVertical==null)
	    return new Float(0.0);
        if(exactitudVertical.isNaN())
            return new Float(0.0);
	if(exactitudVertical.isInfinite())
            return new Float(0.0);
	return exactitudVertical;
    }

    public void setExactitudVertical(Float exactitudVertical)
    {
        this.exactitudVertical = exactitudVertical;
    }

    /**
     * Cleans the value the same way as getExactitudVertical.
     */
    public Float getExactitudHorizontal()
    {
	if(exactitudHorizontal==null)
	    return new Float(0.0);
        if(exactitudHorizontal.isNaN())
            return new Float(0.0);
	if(exactitudHorizontal.isInfinite())
	    return new Float(0.0);
	return exactitudHorizontal;
    }

    public void setExactitudHorizontal(Float exactitudHorizontal)
    {
        this.exactitudHorizontal = exactitudHorizontal;
    }

    /**
     * Returns the raw field, so this may be null if setNmea was given null.
     */
    public String getNmea(){
        return nmea;
    }

    public void setNmea(String nmea){
        this.nmea = nmea;
    }

    /**
     * @return the status
     */
    public String getStatus() {
	return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
	this.status = status;
    }

    /**
     * This getter and the dilution and altitude getters below return the stored value unchanged,
     * so it may be null, NaN or infinite.
     */
    public Float getVariacionMagnetica() {
	return variacion_magnetica;
    }

    public void setVariacionMagnetica(Float variacion) {
	this.variacion_magnetica = variacion;
    }

    public Integer getCalidad() {
	return calidad;
    }

    public void setCalidad(Integer calidad) {
	this.calidad = calidad;
    }

    public Float getPdop() {
	return pdop;
    }

    public void setPdop(Float pdop) {
	this.pdop = pdop;
    }

    public Float getHdop() {
	return hdop;
    }

    public void setHdop(Float hdop) {
	this.hdop = hdop;
    }

    public Float getVdop() {
	return vdop;
    }

    public void setVdop(Float vdop) {
	this.vdop = vdop;
    }

    public Float getAltitud() {
	return altitud;
    }

    public void setAltitud(Float altitud) {
	this.altitud = altitud;
    }

    /**
     * getAltitud does not clean its value, so callers should check this before using the altitude;
     * a null, NaN or infinite altitude counts as not valid.
     */
    public boolean isAltitudValida(){
	if(altitud==null)
            return false;
	if(altitud.isNaN())
            return false;
	if(altitud.isInfinite())
            return false;
	return true;
    }

}
