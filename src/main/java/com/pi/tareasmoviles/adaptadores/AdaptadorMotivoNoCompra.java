package com.pi.tareasmoviles.adaptadores;

import android.content.Context;

import com.pi.tareasmoviles.vo.MotivoNoCompraMovil;

import java.util.ArrayList;

/**
 * Adaptador para una lista de todos los motivos de no compra: one renglon_tablas row per element, showing its
 * description, in the order of the array, so position i is element i.
 */
public class AdaptadorMotivoNoCompra extends AdaptadorTabla {

	public AdaptadorMotivoNoCompra(Context context, MotivoNoCompraMovil[] list) {
		super(context, descripciones(list));
	}

	private static ArrayList<String> descripciones(MotivoNoCompraMovil[] list) {
		ArrayList<String> descripciones = new ArrayList<String>();
		for (MotivoNoCompraMovil motivo : list)
			descripciones.add(motivo.getDescripcion());
		return descripciones;
	}
}
