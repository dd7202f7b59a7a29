/*
 * Shows an array of TransporteMovil in renglon_tablas rows, one description per row. A ViewHolder
 * in the row's tag lets recycled rows skip findViewById, and the position serves as the item id.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vo.TransporteMovil;

public class AdaptadorTransporte extends BaseAdapter {
	
	private Context context;
	/**
	 * Kept by reference; getCount and getItem read it directly, so a null array fails on the first
	 * count.
	 */
	private TransporteMovil[] list;

	public AdaptadorTransporte(Context context, TransporteMovil[] list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public TransporteMovil getItem(int index) {
		return list[index];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		TransporteMovil transporte = getItem(position);

		ViewHolder holder;
		// Inflation happens only for a new row; reused rows take their holder from the tag.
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

		// Always overwritten, so recycled rows never keep the previous transport's text.
		holder.text_renglon_tablas.setText(transporte.getDescripcion());
		return vi;
	}
	
	static class ViewHolder{
		TextView text_renglon_tablas;
	}

}
