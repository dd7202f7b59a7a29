/*
 * Shows an array of ProveedorItemMovil as simple_spinner_item rows that display only each
 * supplier's name. A ViewHolder kept in the row's tag lets recycled rows skip findViewById, and
 * the row position doubles as the item id.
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
import com.pi.tareasmoviles.vo.ProveedorItemMovil;

public class AdaptadorProovedor extends BaseAdapter {

	private Context context;
	private ProveedorItemMovil[] proovedores;

	public AdaptadorProovedor(Context context, ProveedorItemMovil[] prov) {
		super();
		this.context = context;
		this.proovedores = prov;

		// Logs the supplier count; a null array fails here.
		D.L("AdaptadorProovedor : " + prov.length);
	}

	@Override
	public int getCount() {
		return proovedores.length;
	}

	@Override
	public ProveedorItemMovil getItem(int position) {
		return proovedores[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		ProveedorItemMovil prov = getItem(position);

		ViewHolder holder;
		// Only a fresh row is inflated; a recycled one is reused with the holder already in its
		// tag.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.simple_spinner_item, parent, false);

			holder = new ViewHolder();
			holder.text_header_cliente = (TextView) vi
					.findViewById(R.id.text_header_cliente);

			vi.setTag(holder);
		}

		else
			holder = (ViewHolder) vi.getTag();

		// Each call overwrites the name, so a recycled row never keeps the previous supplier's
		// text.
		holder.text_header_cliente.setText(prov.getNombre());
		return vi;

	}

	static class ViewHolder {
		TextView text_header_cliente;
	}

}
