package com.pi.tareasmoviles.objetos;

import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;

import java.util.ArrayList;

/**
 * One line of an order together with the order it belongs to.
 */
public class ProductoFiltro {

	/**
	 * Lines of the orders listed by lay_listadoOperacionesRealizadas, read by the product filter
	 * and ranking screens. Starts empty.
	 */
	public static ArrayList<ProductoFiltro> productoFiltros = new ArrayList<ProductoFiltro>();

	private PedidoMovil pedidoMovil;
	private ItemPedidoMovil itemPedidoMovil;

	public ProductoFiltro(PedidoMovil pedidoMovil, ItemPedidoMovil itemPedidoMovil) {
		this.pedidoMovil = pedidoMovil;
		this.itemPedidoMovil = itemPedidoMovil;
	}

	public PedidoMovil getPedidoMovil() {
		return pedidoMovil;
	}

	public ItemPedidoMovil getItemPedidoMovil() {
		return itemPedidoMovil;
	}
}
