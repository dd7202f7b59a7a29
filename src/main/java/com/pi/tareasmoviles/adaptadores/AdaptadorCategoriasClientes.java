/*
 * Shows client categories by description in the shared table-row layout. One text view is cached
 * per row in a ViewHolder set as the row's tag, so recycled rows skip inflation. Each position is
 * its item id. The constructor passes the array size to D.L.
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
import com.pi.tareasmoviles.vo.CategoriaClienteMovil;

public class AdaptadorCategoriasClientes extends BaseAdapter {
	private Context context;
	private CategoriaClienteMovil [] categorias;

	public AdaptadorCategoriasClientes(Context c, CategoriaClienteMovil [] categorias) {
		this.context = c;
		this.categorias = categorias;
		// Reading categorias.length here means a null array fails at construction.
		D.L("AdaptadorCategoriasClientes - Cantidad: "+categorias.length);
	}

	@Override
	public int getCount() {
		return categorias.length;
	}

	@Override
	public CategoriaClienteMovil getItem(int position) {
		return categorias[position];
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
		final CategoriaClienteMovil item = getItem(position);
		ViewHolder holder;
		// Inflates only when the list supplies no recycled row; otherwise the cached holder is
		// reused.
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
