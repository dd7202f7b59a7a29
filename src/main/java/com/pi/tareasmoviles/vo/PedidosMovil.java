/*
 * Keeps an ordered list of PedidoMovil orders and writes or reads the whole list as a count
 * followed by each order. There are four layout variants (base, V273, V290, V294). Each writer
 * uses the PedidoMovil method of the same suffix, and each must be read by the deserialize variant
 * with that suffix. Readers reject a negative count and return null when an IOException occurs.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class PedidosMovil extends ObjectMovil {
	
	/**
	 * Raw Vector whose elements are PedidoMovil; the serializers cast each element back to
	 * PedidoMovil.
	 */
	Vector pedidosVector;
	
	public PedidosMovil() {
		super();
		pedidosVector = new Vector();
	}
	
	/**
	 * Returns a new array, empty rather than null when there are no orders; changing the array
	 * does not change the Vector.
	 */
	public PedidoMovil[] getPedidos() {
		PedidoMovil[] pedidos = new PedidoMovil[0];
		if (pedidosVector.size()>0) {
			pedidos = new PedidoMovil[pedidosVector.size()];
			pedidosVector.copyInto(pedidos);
		}
		
		return pedidos;
	}
	
	/**
	 * Appends to the existing orders instead of replacing them; calling it twice with the same
	 * array stores every order twice.
	 */
	public void setPedidos(PedidoMovil[] pedidos) {
		for (int i = 0; i < pedidos.length; i++) {
			pedidosVector.addElement(pedidos[i]);
		}
	}
	
	public void addPedido(PedidoMovil pedido) {
		pedidosVector.addElement(pedido);
	}
	
	public void serialize(DataOutputStream dos) throws IOException {
		// The leading count tells the reader how many orders follow.
		dos.writeInt(pedidosVector.size());
		Enumeration en = pedidosVector.elements();
		while (en.hasMoreElements()) {
			PedidoMovil pedidoMovil = (PedidoMovil) en.nextElement();
			pedidoMovil.serialize(dos);
		}
	}
  
  public void serialize_V273(DataOutputStream dos) throws IOException {
    dos.writeInt(pedidosVector.size());
    Enumeration en = pedidosVector.elements();
    while (en.hasMoreElements()) {
      PedidoMovil pedidoMovil = (PedidoMovil) en.nextElement();
      pedidoMovil.serialize_V273(dos);
    }
  }
  
  public void serialize_V290(DataOutputStream dos) throws IOException {
    dos.writeInt(pedidosVector.size());
    Enumeration en = pedidosVector.elements();
    while (en.hasMoreElements()) {
      PedidoMovil pedidoMovil = (PedidoMovil) en.nextElement();
      pedidoMovil.serialize_V290(dos);
    }
  }
  
  public void serialize_V294(DataOutputStream dos) throws IOException {
    dos.writeInt(pedidosVector.size());
    Enumeration en = pedidosVector.elements();
    while (en.hasMoreElements()) {
      PedidoMovil pedidoMovil = (PedidoMovil) en.nextElement();
      pedidoMovil.serialize_V294(dos);
    }
  }

	/**
	 * A negative count throws IOException, which each deserializer turns into a null result; e.g.
	 * -3 is rejected, while 0 yields an empty collection.
	 */
	private static int readCount(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		if (count < 0) {
			throw new IOException("Cantidad de pedidos invalida: " + count);
		}
		return count;
	}

	/**
	 * Only IOException is caught; whatever PedidoMovil.deserialize returns is added without a null
	 * check.
	 */
	public static ObjectMovil deserialize(DataInputStream dis) {
		try {
			PedidosMovil pedidosMovil = new PedidosMovil();

			int count = readCount(dis);

			for (int i = 0; i < count; i++) {
				pedidosMovil.addPedido((PedidoMovil) PedidoMovil.deserialize(dis));
			}

			return pedidosMovil;
		} catch (IOException e) {
			return null;
		}
	}
  
	public static ObjectMovil deserialize_V273(DataInputStream dis) {
		try {
			PedidosMovil pedidosMovil = new PedidosMovil();

			int count = readCount(dis);

			for (int i = 0; i < count; i++) {
				pedidosMovil.addPedido((PedidoMovil) PedidoMovil.deserialize_V273(dis));
			}

			return pedidosMovil;
		} catch (IOException e) {
			return null;
		}
	}
  
	public static ObjectMovil deserialize_V290(DataInputStream dis) {
		try {
			PedidosMovil pedidosMovil = new PedidosMovil();

			int count = readCount(dis);

			for (int i = 0; i < count; i++) {
				pedidosMovil.addPedido((PedidoMovil) PedidoMovil.deserialize_V290(dis));
			}

			return pedidosMovil;
		} catch (IOException e) {
			return null;
		}
	}
  
	public static ObjectMovil deserialize_V294(DataInputStream dis) {
		try {
			PedidosMovil pedidosMovil = new PedidosMovil();

			int count = readCount(dis);

			for (int i = 0; i < count; i++) {
				pedidosMovil.addPedido((PedidoMovil) PedidoMovil.deserialize_V294(dis));
			}

			return pedidosMovil;
		} catch (IOException e) {
			return null;
		}
	}
}
