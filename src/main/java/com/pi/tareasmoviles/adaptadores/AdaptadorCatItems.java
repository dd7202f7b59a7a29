/*
 * Shows item categories by description in the spinner item layout, filling its text_header_cliente
 * view. Rows are recycled through a ViewHolder kept as the view's tag, and each position doubles
 * as the item id. The constructor passes the array size to D.L.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.CategoriaItemMovil;

public class AdaptadorCatItems extends BaseAdapter {
	private Context context;
	private CategoriaItemMovil [] lineas;

	public AdaptadorCatItems(Context c, CategoriaItemMovil [] lineas) {
		this.context = c;
		this.lineas = lineas;
		// lineas.length is read here, so a null array fails when the adapter is built, not when
		// the list first asks for its count.
		D.L("AdaptadorLinea : " + lineas.length);
	}

	@Override
	public int getCount() {
		return lineas.length;
	}

	@Override
	public CategoriaItemMovil getItem(int position) {
		return lineas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView text_header_cliente;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CategoriaItemMovil item = getItem(position);
		ViewHolder holder;
		// A row is inflated only when the list has none to recycle; otherwise it is bound through
		// the holder in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.simple_spinner_item, parent, false);
			holder = new ViewHolder();
			holder.text_header_cliente = (TextView) convertView.findViewById(R.id.text_header_cliente);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_header_cliente.setText(item.getDescripcion());
		return convertView;
	}
}
