/*
 * Shows an array of TipoComprobanteMovil in renglon_tablas rows, displaying each entry's
 * description. Rows are recycled through a ViewHolder stored in the row's tag, and the position is
 * used as the item id.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vo.TipoComprobanteMovil;

public class AdaptadorTipoComprobante extends BaseAdapter {
	
	private Context context;
	/**
	 * Kept by reference; getItem indexes it directly, so an out-of-range position throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private TipoComprobanteMovil[] tiposComprobante;

	public AdaptadorTipoComprobante(Context context, TipoComprobanteMovil[] list) {
		super();
		this.context = context;
		this.tiposComprobante = list;
	}

	@Override
	public int getCount() {
		return tiposComprobante.length;
	}

	@Override
	public TipoComprobanteMovil getItem(int index) {
		return tiposComprobante[index];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		TipoComprobanteMovil tipoComprobanteMovil= getItem(position);

		ViewHolder holder;
		// Only fresh rows are inflated and searched; recycled rows reuse the holder found in their
		// tag.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.renglon_tablas, parent, false);

			holder = new ViewHolder();
			
			holder.text_renglon_tablas = (TextView) vi.findViewById(R.id.text_renglon_tablas);
		
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// Written on every call so a reused row shows the current entry's description, not the
		// previous one.
		holder.text_renglon_tablas.setText(tipoComprobanteMovil.getDescripcion());
		return vi;
	}
	
	static class ViewHolder{
		TextView text_renglon_tablas;
	}

}
