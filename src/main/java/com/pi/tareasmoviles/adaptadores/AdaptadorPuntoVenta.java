/*
 * Lists an array of strings in renglon_tablas rows, one string per row, reusing recycled rows
 * through a ViewHolder stored in the row's tag. The position is returned both as item and as item
 * id.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pi.tareasmoviles.R;

public class AdaptadorPuntoVenta extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference; getCount reports its length, so a null array fails on the first count.
	 */
	private String[] puntosDeVenta;

	public AdaptadorPuntoVenta(Context context, String[] list) {
		super();
		this.context = context;
		this.puntosDeVenta = list;
	}

	@Override
	public int getCount() {
		return puntosDeVenta.length;
	}

	@Override
	public String getItem(int index) {
		return puntosDeVenta[index];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi = convertView;

		String desc = getItem(position);

		ViewHolder holder;
		// Rows are inflated only when the list gives no view to recycle.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.renglon_tablas, parent, false);

			holder = new ViewHolder();
			
			holder.text_renglon_tablas = (TextView) vi.findViewById(R.id.text_renglon_tablas);
			vi.setTag(holder);
		}else{
			holder = (ViewHolder) vi.getTag();
		}
		
		// The text is set on every call, so recycled rows always show the current string.
		holder.text_renglon_tablas.setText(desc);

		return vi;
	}
	
	static class ViewHolder {
		TextView text_renglon_tablas;
	}

}
