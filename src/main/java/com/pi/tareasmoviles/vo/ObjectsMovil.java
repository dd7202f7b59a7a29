/*
 * Holds a list of ObjectMovil values of one kind and writes or reads them as one block on a data
 * stream. Callers fill the list with the add methods or setObjects, then call serialize with the
 * type code of the elements. The stream then gets that code, the element count and each element's
 * own serialized form, in list order. The static deserialize reads the same layout back and uses
 * the type code to pick the class that reads each entry. It returns a new container, or null if
 * any step fails.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ObjectsMovil extends ObjectMovil{
	/**
	 * tipo de objeto ObjectMovil que no ha sido aun definido por su clase
	 */
	public static final int TIPO_OBJECT_RESERVADO = 0;

	/**
	 * Type codes written as the first int of a serialized block. deserialize switches on them to
	 * choose the element reader; TIPO_OBJECT_RESERVADO, or any code without a case, falls to the
	 * default branch.
	 */
	public static final int TIPO_OBJECT_CATEGORIA_CLIENTE = 1;

	public static final int TIPO_OBJECT_TIPO_COMPROBANTE = 2;

	public static final int TIPO_OBJECT_LINEA_ITEM = 3;
	
	public static final int TIPO_OBJECT_MARCA_ITEM = 4;

	public static final int TIPO_OBJECT_PROVEEDOR_ITEM = 5;

	public static final int TIPO_OBJECT_ZONA = 6;
	
	public static final int TIPO_OBJECT_CATEGORIA_ITEM = 7;

	public static final int TIPO_OBJECT_RECURSO_ITEM = 8;
	
	public static final int TIPO_OBJECT_CLIENTE = 9;
	
	public static final int TIPO_OBJECT_ITEM = 10;

	public static final int TIPO_OBJECT_MODO_PAGO = 13;

	public static final int TIPO_OBJECT_CONDICION_PAGO = 14;
	
	public static final int TIPO_OBJECT_MODO_ENTREGA = 15;

	public static final int TIPO_OBJECT_CONDICION_ENTREGA = 16;
	
	public static final int TIPO_OBJECT_CARGO_ENTREGA = 17;

	public static final int TIPO_OBJECT_TRANSPORTE = 18;

	public static final int TIPO_OBJECT_MOTIVO_NO_COMPRA = 19;
	
	public static final int TIPO_OBJECT_CHEQUE = 100;
	
	public static final int TIPO_OBJECT_COMPROBANTE = 101;
	
	public static final int TIPO_OBJECT_PAGO_COMPROBANTE = 102;
	
	public static final int TIPO_OBJECT_BANCO = 104;
	public static final int TIPO_OBJECT_ACCION_FACTURACION = 105;

	/**
	 * Backing list shared by every getter and add method. setObjects may replace it with a
	 * caller's Vector, which is then stored by reference.
	 */
	private Vector objectsVector = new Vector();
	
	

	/**
	 * Copies the elements into a new array in list order, so changing the array does not change
	 * the list. An empty list gives a zero-length array, never null. Every element must be an
	 * ObjectMovil: copyInto stores into an ObjectMovil[], so an element of another class added
	 * through addObject(Object) throws ArrayStoreException.
	 */
	public ObjectMovil[] getObjects() {
		ObjectMovil[] result = new ObjectMovil[0];
		
		if(objectsVector.size() > 0){
			result = new ObjectMovil[objectsVector.size()];
			objectsVector.copyInto(result);
		}
		
		return result; 
	}

	/**
	 * Returns the live list, not a copy, so elements added or removed through it change what
	 * serialize writes.
	 */
	public Vector getVectorObjects(){
		return objectsVector; 
	}	
	
	/**
	 * Same copy as getObjects but into Object[], so elements of any class are accepted.
	 */
	public Object[] getArrayObject(){
		Object[] result = new Object[0];
		
		if(objectsVector.size() > 0){
			result = new Object[objectsVector.size()];
			objectsVector.copyInto(result);
		}
		
		return result; 
	}
	
	/**
	 * A null array is ignored, but null entries inside it are added as they are. ensureCapacity
	 * grows the list once for the whole batch; for 3 elements added to a list of 5 it reserves
	 * room for 8.
	 */
	public void addObjects(ObjectMovil[] objects) {
		if(objects != null){
			objectsVector.ensureCapacity(objectsVector.size()+objects.length);
			for (int i = 0; i < objects.length; i++)
				objectsVector.addElement((objects[i]));
		}
	}

	public void addObjects(Object[] objects) {
		if(objects != null){
			objectsVector.ensureCapacity(objectsVector.size()+objects.length);
			for (int i = 0; i < objects.length; i++)
				objectsVector.addElement(objects[i]);
		}
	}
	
	/**
	 * A null argument is ignored, so neither single-element overload ever adds a null entry.
	 */
	public void addObject(Object object) {
		if(object != null){
			objectsVector.ensureCapacity(objectsVector.size()+1);
			objectsVector.addElement(object);
		}
	}

	public void addObject(ObjectMovil object) {
		if(object != null){
			objectsVector.ensureCapacity(objectsVector.size()+1);
			objectsVector.addElement(object);
		}
	}

	/**
	 * tipoObjeto is not stored in the container, so the caller must pass the code that matches the
	 * element class, or deserialize hands the bytes to the wrong reader. Example: two zone
	 * elements passed with TIPO_OBJECT_ZONA write int 6, then int 2, then each element's bytes.
	 */
	public void serialize(DataOutputStream out, int tipoObjeto) throws IOException {
		out.writeInt(tipoObjeto);

		// setObjects turns null into an empty vector, so this branch is only a guard. Writing a
		// zero count keeps the stream readable, and deserialize turns it into an empty container.
		if(objectsVector == null){
			// cargo un cero ...
			out.writeInt(0);
		}else{
			out.writeInt(objectsVector.size());
			Enumeration enumarator = objectsVector.elements();
			
			while (enumarator.hasMoreElements()) {
				// Each element is cast to ObjectMovil here. An element of another class, added via
				// addObject(Object), makes this throw ClassCastException before its bytes are
				// written.
				ObjectMovil object = (ObjectMovil) enumarator.nextElement();
				object.serialize(out);
			}
		}
	}

	public static ObjectMovil deserialize(DataInputStream in) {
		try{
			ObjectsMovil objects = new ObjectsMovil();
			
			// The type code and count are read in the order serialize wrote them. A count of zero
			// or less skips the loop, leaves arrayObjects null and yields an empty container.
			int tipoObjeto = in.readInt(); 
			int size = in.readInt();
			ObjectMovil[] arrayObjects = null;
			
			if(size > 0){
				Vector leidos = new Vector();
				ObjectMovil object;
				
				for (int i = 0; i < size; i++){
					
					// The switch runs once per element because each element class reads its own
					// bytes; with code 6 and count 2, ZonaMovil.deserialize is called twice.
					switch (tipoObjeto) {
						case TIPO_OBJECT_CATEGORIA_CLIENTE:{
							try{
								object = CategoriaClienteMovil.deserialize(in);
								// If any element reader returns null or throws, the whole block is
								// abandoned and null is returned, and the elements already read
								// are dropped.
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_CATEGORIA_ITEM:{
							try{
								object = CategoriaItemMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_ITEM:{
							try{
								object = ItemMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_CLIENTE:{
							try{
								object = ClienteMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_CONDICION_ENTREGA:{
							try{
								object = CondicionEntregaMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_CONDICION_PAGO:{
							try{
								object = CondicionPagoMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_MODO_PAGO:{
							try{
								object = ModoPagoMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
						
						case TIPO_OBJECT_CHEQUE:{
							try{
								object = ChequeMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_COMPROBANTE:{
							try{
								object = ComprobanteMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_LINEA_ITEM:{
							try{
								object = LineaItemMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_MARCA_ITEM:{
							try{
								object = MarcaItemMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_MOTIVO_NO_COMPRA:{
							try{
								object = MotivoNoCompraMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_CARGO_ENTREGA:{
							try{
								object = CargoEntregaMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_MODO_ENTREGA:{
							try{
								object = ModoEntregaMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_PROVEEDOR_ITEM:{
							try{
								object = ProveedorItemMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_RECURSO_ITEM:{
							try{
								object = RecursoItemMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_TIPO_COMPROBANTE:{
							try{
								object = TipoComprobanteMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_TRANSPORTE:{
							try{
								object = TransporteMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
	
						case TIPO_OBJECT_ZONA:{
							try{
								object = ZonaMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
						
						case TIPO_OBJECT_PAGO_COMPROBANTE:{
							try{
								object = PagoComprobanteMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
						
						case TIPO_OBJECT_BANCO:{
							try{
								object = BancoMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
						
						case TIPO_OBJECT_ACCION_FACTURACION:{
							try{
								object = AccionFacturacionMovil.deserialize(in);
								if(object == null) return null;
	
							}catch(Exception ex){
								return null; 
							}
							break;
						}
						
							
						default:
							// A code without a case reads no bytes and adds a null entry, so the
							// result holds as many nulls as the count.
							object = null;
					}
					
					leidos.addElement(object);
				}
				arrayObjects = new ObjectMovil[leidos.size()];
				leidos.copyInto(arrayObjects);
			}
			// addObjects keeps the null entries from the default branch, so they reach the
			// container's list.
			objects.addObjects(arrayObjects);
			
			return objects;
		}catch(IOException ioe){
			// Only failures while reading the type code or the count reach this catch. The stack
			// trace is printed and the method returns null, as it does for element failures.
			ioe.printStackTrace();
		}
		return null;
	}

    /**
     * Stores the given Vector by reference, so later changes the caller makes show in this
     * container. A null argument becomes a new empty list, so the other methods never see a null
     * field.
     */
    public void setObjects(Vector objectsVector) {
        this.objectsVector = objectsVector != null ? objectsVector : new Vector();
    }

}
