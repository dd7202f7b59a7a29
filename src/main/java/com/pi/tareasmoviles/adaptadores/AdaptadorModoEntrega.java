package com.pi.tareasmoviles.adaptadores;

import android.content.Context;

import com.pi.tareasmoviles.vo.ModoEntregaMovil;

import java.util.ArrayList;

/**
 * Adaptador para una lista de todos los modos de entrega: one renglon_tablas row per element, showing its
 * description, in the order of the array, so position i is element i.
 */
public class AdaptadorModoEntrega extends AdaptadorTabla {

	public AdaptadorModoEntrega(Context context, ModoEntregaMovil[] list) {
		super(context, descripciones(list));
	}

	private static ArrayList<String> descripciones(ModoEntregaMovil[] list) {
		ArrayList<String> descripciones = new ArrayList<String>();
		for (ModoEntregaMovil modo : list)
			descripciones.add(modo.getDescripcion());
		return descripciones;
	}
}
