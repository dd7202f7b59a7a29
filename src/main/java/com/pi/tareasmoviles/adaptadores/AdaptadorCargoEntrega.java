/*
 * Shows delivery-charge entries as one-line rows, each reading as id, a dash, then the
 * description. It uses the same table-row layout and tag-held ViewHolder recycling as the other
 * simple adapters. Positions serve as item ids.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vo.CargoEntregaMovil;

public class AdaptadorCargoEntrega extends BaseAdapter {
	private Context context;
	private CargoEntregaMovil[] list;

	public AdaptadorCargoEntrega(Context c, CargoEntregaMovil[] list) {
		this.context = c;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public CargoEntregaMovil getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {
		TextView text_renglon_tablas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CargoEntregaMovil item = getItem(position);
		ViewHolder holder;
		// Inflates only when nothing is recycled; otherwise the cached holder is reused.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.renglon_tablas, parent, false);
			holder = new ViewHolder();
			holder.text_renglon_tablas = (TextView) convertView.findViewById(R.id.text_renglon_tablas);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Example: id 5 with description "Flete" shows "5 - Flete". A null description appears as
		// the text "null".
		holder.text_renglon_tablas.setText((item.getId()+" - "+item.getDescripcion()));
		return convertView;
	}
}
