/*
 * Holds an ordered list of ItemMovil objects and writes or reads them as one block: an int count
 * followed by each item in turn. serialize passes the version through to every item. deserialize
 * reads each item with ItemMovil.deserialize and returns null for the whole list if the count is
 * negative or any item fails.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ItemsMovil extends ObjectMovil{
	
	 /**
	  * Filled only through addItem and setItems, both typed as ItemMovil, which keeps the casts in
	  * serialize valid.
	  */
	 Vector itemsVector;
     
     public ItemsMovil(){
    	itemsVector = new Vector();
     };
     
     public ItemMovil[] getItems(){
    	 
    	 // Returns a fresh array on each call, empty rather than null when there are no items.
    	 ItemMovil[] items = new ItemMovil[0];
    	
    	 if (itemsVector.size() > 0) {
    	  items = new ItemMovil[itemsVector.size()];	 
    	  itemsVector.copyInto(items);
    	 }
    	 return items;
     }

     /**
      * Appends to the items already held rather than replacing them.
      */
     public void setItems(ItemMovil[] items){
    	 
    	 for (int i = 0; i < items.length; i++){
    		 itemsVector.addElement(items[i]);
    	 }
     }	
     
     public void addItem(ItemMovil itemx){
    	 itemsVector.addElement(itemx);
     }
     
    @Override
    public void serialize(int version, DataOutputStream out) throws IOException {
 		out.writeInt(itemsVector.size());
 		ItemMovil it;
 		for (Enumeration e = itemsVector.elements(); e.hasMoreElements();){
 			it =(ItemMovil) e.nextElement();
 			it.serialize(version, out);
 		}
 	}
 
 	public static ObjectMovil deserialize(DataInputStream in) {
 		try {
 			int size;
 			ItemsMovil its = new ItemsMovil();
 			size = in.readInt();
 			if (size < 0) {
 				return null;
 			}
 			ItemMovil item;
 			for (int i = 0; i < size; i++) {
              item = (ItemMovil) ItemMovil.deserialize(in);
              if (item == null) {
            	  return null;
              }
              its.addItem(item);
 	        }
 			return its;
 		} catch (IOException e) {
 			return null;
 		}
 	}
 	
	   	

}
