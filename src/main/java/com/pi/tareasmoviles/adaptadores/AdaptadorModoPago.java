package com.pi.tareasmoviles.adaptadores;

import android.content.Context;

import com.pi.tareasmoviles.vo.ModoPagoMovil;

import java.util.ArrayList;

/**
 * Adaptador para una lista de todos los modos de pago: one renglon_tablas row per element, showing its
 * description, in the order of the array, so position i is element i.
 */
public class AdaptadorModoPago extends AdaptadorTabla {

	public AdaptadorModoPago(Context context, ModoPagoMovil[] list) {
		super(context, descripciones(list));
	}

	private static ArrayList<String> descripciones(ModoPagoMovil[] list) {
		ArrayList<String> descripciones = new ArrayList<String>();
		for (ModoPagoMovil modo : list)
			descripciones.add(modo.getDescripcion());
		return descripciones;
	}
}
