/*
 * Shows an array of banks as one-line rows holding each bank's description. Rows are inflated from
 * the shared table-row layout only when none is recycled; the text view is cached in a ViewHolder
 * set as the row's tag. Positions double as item ids.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vo.BancoMovil;

public class AdaptadorBanco extends BaseAdapter {
	private Context context;
	private BancoMovil [] bancos;
	
	public AdaptadorBanco(Context c, BancoMovil [] bancos) {
		this.context = c;
		this.bancos = bancos;
	}

	@Override
	public int getCount() {
		// The array is read directly, so it must be non-null before the list asks for its count.
		return bancos.length;
	}

	@Override
	public BancoMovil getItem(int position) {
		return bancos[position];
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
		final BancoMovil item = getItem(position);
		ViewHolder holder;
		// A recycled row keeps its holder in the tag, so only new rows pay for inflation and
		// lookup.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.renglon_tablas, parent, false);
			holder = new ViewHolder();
			holder.text_renglon_tablas = (TextView) convertView.findViewById(R.id.text_renglon_tablas);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_renglon_tablas.setText(item.getDescripcion());
		return convertView;
	}
}
