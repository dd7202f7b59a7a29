/*
 * Value object for a stock item sent to the mobile side: a code, a description, four grouping ids,
 * a quantity, a base price plus nine more price lists, a discount, a pack quantity, two flags, a
 * record id and a unit of measure. serialize writes the fields in a fixed binary order through
 * DataOutputStream, and its versioned overload appends the unit and ten reserved strings.
 * deserialize reads that extended layout back in the same order. The three matches_busqueda
 * methods parse a raw record and test a search pattern against it, and getPrecioPorLista picks one
 * of the ten prices by list number.
 */
package com.pi.tareasmoviles.vo;

import com.pi.tareasmoviles.modelo.ApplicationException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemMovil extends ObjectMovil{
	private String codigo;
	private Integer primaryKey;
	private Double cantidad;
	private Double cantidadPack;
	private boolean ventaFraccionada;
	private boolean bloqueado;
	private Double precio;
	private Double precio_l2;
	private Double precio_l3;
	private Double precio_l4;
	private Double precio_l5;
	private Double precio_l6;
	private Double precio_l7;
	private Double precio_l8;
	private Double precio_l9;
	private Double precio_l10;
	private Double descuento;
	private String descripcion; 
	private Integer categoriaID;  // id categoria
	private Integer lineaID;      // id linea
	private Integer marcaID;      // id marca
	private Integer proveedorID;  // id proveedor
	private String unidadMedida;
	
	/**
	 * Starts at -1. Only the constructor that takes recordId, or setRecordId, changes it, so items
	 * built with the other constructors keep -1.
	 */
	private int recordId=-1;

	/**
	 * Used by deserialize, and its parameters follow the serialized field order. Values are stored
	 * as given with no null defaults, so the id getters may still turn a stored null into 0 later.
	 */
	public ItemMovil(Integer primaryKey, String codigo, String descripcion, Integer categoriaID, Integer lineaID, 
			         Integer marcaID, Integer proveedorID , Double cantidad, Double precio,
					 Double precio_l2, Double precio_l3, Double precio_l4, Double precio_l5, Double  precio_l6,
					 Double precio_l7, Double precio_l8, Double precio_l9, Double precio_l10,
					 Double descuento, Double cantidadPack, boolean ventaFraccionada,
					 boolean bloqueado, int recordId, String unidadMedida){

		this.primaryKey			=  primaryKey;
	    this.codigo       		=  codigo;
		this.cantidad     		=  cantidad;
		this.cantidadPack 		=  cantidadPack; 
		this.ventaFraccionada 	=  ventaFraccionada;
		this.bloqueado          =  bloqueado;
		this.precio             =  precio;
		this.precio_l2          =  precio_l2;
		this.precio_l3          =  precio_l3;
		this.precio_l4          =  precio_l4;
		this.precio_l5          =  precio_l5;
		this.precio_l6          =  precio_l6;
		this.precio_l7          =  precio_l7;
		this.precio_l8          =  precio_l8;
		this.precio_l9          =  precio_l9;
		this.precio_l10         =  precio_l10;
		this.descuento          =  descuento;
		this.descripcion        =  descripcion;
		this.categoriaID		=  categoriaID;
		this.lineaID            =  lineaID;
		this.marcaID            =  marcaID;
		this.proveedorID        =  proveedorID;
		this.recordId           =  recordId;  
		setUnidadMedida(unidadMedida);
	}
	
	/**
	 * Same as the full constructor but without recordId, which therefore stays at its initial -1.
	 */
	public ItemMovil(Integer primaryKey, String codigo, String descripcion, Integer categoriaID, Integer lineaID, 
	         Integer marcaID, Integer proveedorID , Double cantidad, Double precio,
			 Double precio_l2, Double precio_l3, Double precio_l4, Double precio_l5, Double  precio_l6,
			 Double precio_l7, Double precio_l8, Double precio_l9, Double precio_l10,
			 Double descuento, Double cantidadPack, boolean ventaFraccionada,
			 boolean bloqueado, String unidadMedida){

			this.primaryKey			=  primaryKey;
            this.codigo       		=  codigo;
			this.cantidad     		=  cantidad;
			this.cantidadPack 		=  cantidadPack; 
			this.ventaFraccionada 	=  ventaFraccionada;
			this.bloqueado          =  bloqueado;
			this.precio             =  precio;
			this.precio_l2          =  precio_l2;
			this.precio_l3          =  precio_l3;
			this.precio_l4          =  precio_l4;
			this.precio_l5          =  precio_l5;
			this.precio_l6          =  precio_l6;
			this.precio_l7          =  precio_l7;
			this.precio_l8          =  precio_l8;
			this.precio_l9          =  precio_l9;
			this.precio_l10         =  precio_l10;
			this.descuento          =  descuento;
			this.descripcion        =  descripcion;
			this.categoriaID		=  categoriaID;
			this.lineaID            =  lineaID;
			this.marcaID            =  marcaID;
			this.proveedorID        =  proveedorID;
			setUnidadMedida(unidadMedida); 
	}	
	
	

	/**
	 * Every object field starts null and both flags start false. Such an item cannot be passed to
	 * serialize until the key, the description and all the Double fields are set, because unboxing
	 * a null or writing a null string throws NullPointerException.
	 */
	public ItemMovil(){
		this(null, null, null, null,	null, null, null, null, null,
			 null, null, null, 	null, null, null, null,
			 null, null, null, null,
			 false, false, null);
	}
	
	/**
	 * A null code reads as an empty string, and the setter also stores an empty string for null,
	 * so serialize never hands null to writeUTF for the code.
	 */
	public String getCodigo() { return (codigo == null) ? "" : codigo; }
    public void setCodigo(String codigo) {this.codigo = (codigo == null) ? "" : codigo; }
    
    public void setPrimaryKey(Integer primaryKey) {this.primaryKey = primaryKey;}
    
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	public void setVentaFraccionada(boolean flag){this.ventaFraccionada = flag;}
	public boolean getVentaFraccionada(){return this.ventaFraccionada;}

	public void setBloqueado(boolean flag){this.bloqueado = flag;}
	public boolean getBloqueado(){return this.bloqueado;}
	

	
	public Integer getPrimaryKey() { return primaryKey; }
	
	/**
	 * Each of the four id getters returns 0 for a null id, and each setter stores 0 for null, so
	 * serialize can unbox them without failing.
	 */
	public Integer getCategoriaID(){return (categoriaID == null) ? new Integer(0) : categoriaID;};
    public void setCategoriaID(Integer categoriaID){this.categoriaID = (categoriaID == null) ? new Integer(0) : categoriaID;};
    
    public Integer getLineaID(){return (lineaID == null) ? new Integer(0) : lineaID;};
    public void setLineaID(Integer lineaID){this.lineaID = (lineaID == null) ? new Integer(0) : lineaID;};
    
    public Integer getMarcaID(){return (marcaID == null) ? new Integer(0) : marcaID;};
    public void setMarcaID(Integer marcaID){this.marcaID = (marcaID == null) ? new Integer(0) : marcaID;};
    
    public Integer getProveedorID(){return (proveedorID == null) ? new Integer(0) : proveedorID;};
    public void setproveedorID(Integer proveedorID){this.proveedorID = (proveedorID == null) ? new Integer(0) : proveedorID;};
	
	
	public Double getCantidad() {return cantidad;}
	public void setCantidad(Double cantidad) {this.cantidad = cantidad;}
	public Double getPrecio() {return precio;}
	public void setPrecio(Double precio) {this.precio = precio;}
	public Double getPrecio_l2() {return precio_l2;}
	public void setPrecio_l2(Double precio_l2) {this.precio_l2 = precio_l2;}
	public Double getPrecio_l3() {return precio_l3;}
	public void setPrecio_l3(Double precio_l3) {this.precio_l3 = precio_l3;}
	public Double getPrecio_l4() {return precio_l4;}
	public void setPrecio_l4(Double precio_l4) {this.precio_l4 = precio_l4;}
	public Double getPrecio_l5() {return precio_l5;}
	public void setPrecio_l5(Double precio_l5) {this.precio_l5 = precio_l5;}
	public Double getPrecio_l6() {return precio_l6;}
	public void setPrecio_l6(Double precio_l6) {this.precio_l6 = precio_l6;}
	public Double getPrecio_l7() {return precio_l7;}
	public void setPrecio_l7(Double precio_l7) {this.precio_l7 = precio_l7;}
	public Double getPrecio_l8() {return precio_l8;}
	public void setPrecio_l8(Double precio_l8) {this.precio_l8 = precio_l8;}
	public Double getPrecio_l9() {return precio_l9;}
	public void setPrecio_l9(Double precio_l9) {this.precio_l9 = precio_l9;}
	public Double getPrecio_l10() {return precio_l10;}
	public void setPrecio_l10(Double precio_l10) {this.precio_l10 = precio_l10;}
	public Double getDescuento() {return descuento;}
	public void setDescuento(Double descuento) {this.descuento = descuento;}
	
	public Double getCantidadPack() { return cantidadPack; }
	public void   setCantidadPack(Double cantidadPack){this.cantidadPack = cantidadPack;}
    

	public int getRecordId() { return recordId; }
	public void setRecordId(int recordId) {this.recordId = recordId;}

	//---------------------------------------------------------------------------
	//Serializacion y DeSerializacion del Item usando DataInput y DataOutput
	//---------------------------------------------------------------------------
	@Override
	public void serialize(DataOutputStream out) throws IOException {
		// The base layout, in this exact order, is: int key, two UTF strings, four int ids, the
		// quantity, the ten prices, then the discount and the pack quantity as doubles, two
		// booleans and the int record id. deserialize reads the same order, so any change here
		// must be mirrored there. The key and every double are unboxed, so each must be non-null.
		out.writeInt(primaryKey); 
		out.writeUTF(getCodigo());
		// Unlike the code, the description has no empty-string fallback, and writeUTF fails on
		// null.
		out.writeUTF(getDescripcion());
		out.writeInt(getCategoriaID());
        out.writeInt(getLineaID());
        out.writeInt(getMarcaID());
		out.writeInt(getProveedorID());
		out.writeDouble(cantidad);
		out.writeDouble(precio);
		out.writeDouble(precio_l2);
		out.writeDouble(precio_l3);
		out.writeDouble(precio_l4);
		out.writeDouble(precio_l5);
		out.writeDouble(precio_l6);
		out.writeDouble(precio_l7);
		out.writeDouble(precio_l8);
		out.writeDouble(precio_l9);
		out.writeDouble(precio_l10);
		out.writeDouble(descuento);
        out.writeDouble(cantidadPack);
        out.writeBoolean(ventaFraccionada);
        out.writeBoolean(bloqueado);
		out.writeInt(recordId);
	}

	// Desde la version 294 se agrega la unidad de medida y diez campos de texto reservados
	@Override
	public void serialize(int version, DataOutputStream out) throws IOException {
		// getUnidadMedida has no null fallback, so the unit must be set before writing version 294
		// or later. Each empty placeholder is written by writeUTF as a two-byte zero length, so
		// the ten of them add 20 bytes after the unit.
		if (version >= 294) {
			serialize(out);
			out.writeUTF(getUnidadMedida());
			out.writeUTF("");
			out.writeUTF("");
			out.writeUTF("");
			out.writeUTF("");
			out.writeUTF("");
			out.writeUTF("");
			out.writeUTF("");
			out.writeUTF("");
			out.writeUTF("");
			out.writeUTF("");
		} else {
			// Versions below 294 get the base layout only. deserialize below always reads the unit
			// and ten trailing strings, so it matches only the version 294 form.
			serialize(out);
		};
	}
	
	//Des-Serializacion, se devuelve el objeto ItemMovil leido o null si falla
	public static ObjectMovil deserialize(DataInputStream in) {
		Integer primaryKey;
		String codigo;
		String descripcion;
		Integer categoriaID;
		Integer lineaID;
		Integer marcaID;
		Integer proveedorID;
		
		Double cantidad;
		Double precio;
		Double precio_l2;
		Double precio_l3;
		Double precio_l4;
		Double precio_l5;
		Double precio_l6;
		Double precio_l7;
		Double precio_l8;
		Double precio_l9;
		Double precio_l10;
		Double descuento;
		Double cantidadPack;
		boolean ventaFraccionada;
		boolean bloqueado;
		int recordId;
		String unidadMedida;
		// Fields are read in the order serialize writes them, followed by the version 294 tail.
		// Any failure, such as a stream that ends early, makes the method return null, and the
		// stream is left part-way through the record.
		try {
		        primaryKey = new Integer(in.readInt());
				codigo = in.readUTF();
				descripcion = in.readUTF();
				categoriaID = new Integer(in.readInt());
				lineaID     = new Integer(in.readInt());
				marcaID     = new Integer(in.readInt());
				proveedorID = new Integer(in.readInt());
				cantidad = new Double(in.readDouble()); 
				precio = new Double(in.readDouble());
				precio_l2 = new Double(in.readDouble());
				precio_l3 = new Double(in.readDouble());
				precio_l4 = new Double(in.readDouble());
				precio_l5 = new Double(in.readDouble());
				precio_l6 = new Double(in.readDouble());
				precio_l7 = new Double(in.readDouble());
				precio_l8 = new Double(in.readDouble());
				precio_l9 = new Double(in.readDouble());
				precio_l10 = new Double(in.readDouble());
				descuento = new Double(in.readDouble());
				cantidadPack = new Double(in.readDouble());
				ventaFraccionada = in.readBoolean();
				bloqueado = in.readBoolean();
				recordId =  in.readInt();
				// The unit of measure is kept. The ten reserved strings after it are read only to
				// move the stream past them, so the next record in the same stream, as in
				// ItemsMovil, starts at the right byte.
				unidadMedida = in.readUTF();
				in.readUTF();
				in.readUTF();
				in.readUTF();
				in.readUTF();
				in.readUTF();
				in.readUTF();
				in.readUTF();
				in.readUTF();
				in.readUTF();
				in.readUTF();

				// Uses the constructor that takes recordId, so the stored record id survives the
				// round trip.
				return new ItemMovil(primaryKey,codigo, descripcion, categoriaID, lineaID, marcaID, proveedorID,
						             cantidad, precio, precio_l2, precio_l3, precio_l4, precio_l5, precio_l6, 
									 precio_l7, precio_l8, precio_l9, precio_l10, descuento, cantidadPack,
						             ventaFraccionada, bloqueado,  recordId, unidadMedida);
		} catch (Exception e) {
		 return null ; 
		}
	}	
	

	
	/**
	 * A null pattern matches any record without parsing it. Otherwise the bytes are parsed, and a
	 * record that fails to parse never matches. The test is a case-sensitive substring search, so
	 * an empty pattern matches every record that parses.
	 */
	public static boolean matches_busqueda_descripcion(byte[] data, String pattern) throws ApplicationException{
		   ByteArrayInputStream bais = new ByteArrayInputStream(data);
		   ItemMovil tmp = (ItemMovil)deserialize(new DataInputStream(bais));
		   return (pattern == null) || (tmp != null && tmp.getDescripcion().indexOf(pattern) >= 0);
		}
	
	/**
	 * Same rules as the description search, applied to the code. getCodigo turns a null code into
	 * an empty string.
	 */
	public static boolean matches_busqueda_codigo(byte[] data, String pattern) throws ApplicationException{
		   ByteArrayInputStream bais = new ByteArrayInputStream(data);
		   ItemMovil tmp = (ItemMovil)deserialize(new DataInputStream(bais));
		   return (pattern == null) || (tmp != null && tmp.getCodigo().indexOf(pattern) >= 0);
		}
    
	/**
	 * Matches if the pattern occurs in the description, the code or the decimal text of the
	 * primary key. For example, key 1205 matches the pattern "20".
	 */
	public static boolean matches_busqueda_avanzada(byte[] data, String pattern) throws ApplicationException{
		   ByteArrayInputStream bais = new ByteArrayInputStream(data);
		   ItemMovil tmp = (ItemMovil)deserialize(new DataInputStream(bais));
		   return (pattern == null) || (tmp != null && ((tmp.getDescripcion().indexOf(pattern) >= 0)
		   || (tmp.getCodigo().indexOf(pattern) >= 0) 
		   || (tmp.getPrimaryKey().toString().indexOf(pattern) >= 0)));
		}
	
	
	//Devuelve el precio asociado a una lista de precios (1 a 10);
	//cualquier otro valor devuelve el precio base.
	public Double getPrecioPorLista(Integer listaPrecio){
		
		// Checked first because switching on a null Integer would unbox it and throw
		// NullPointerException.
		if (listaPrecio == null) return precio;
		
		// List 1 and the default both give the base price. For example, 4 gives precio_l4 while 0
		// or 11 give precio. The price chosen for a list may itself be null.
		switch (listaPrecio) {
		  case 1: return precio;
		  case 2: return precio_l2;
		  case 3: return precio_l3;
		  case 4: return precio_l4;
		  case 5: return precio_l5;
		  case 6: return precio_l6;
		  case 7: return precio_l7;
		  case 8: return precio_l8;
		  case 9: return precio_l9;
		  case 10: return precio_l10;
		  default: return precio;
		}
	}

	public String getUnidadMedida() {
		return unidadMedida;
	}

	public void setUnidadMedida(String unidadMedida) {
		this.unidadMedida = unidadMedida;
	}
}
