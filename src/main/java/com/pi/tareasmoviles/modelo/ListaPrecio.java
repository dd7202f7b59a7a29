package com.pi.tareasmoviles.modelo;

import java.util.ArrayList;

/**
 * Price lists an order or an order line can use. Items carry ten prices (lists 1 to 10); spinner
 * position p is list p+1.
 */
public class ListaPrecio {

	/**
	 * Labels of lists 1 to 10, in order, for a price-list spinner.
	 */
	public static ArrayList<String> getListaPreciosDemo() {
		ArrayList<String> listas = new ArrayList<String>();
		for (int i = 1; i <= 10; i++) {
			listas.add("Lista " + i);
		}
		return listas;
	}
}
