/*
 * Lists ZonaMovil entries by name in renglon_tablas rows, reusing recycled rows through a
 * ViewHolder in the row's tag. getItem guards against an index past the end by reporting it to
 * Crashlytics and returning null, and getView shows an empty line for that null instead of
 * failing.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vo.ZonaMovil;

public class AdaptadorRutas extends BaseAdapter {

	private Context context;
	private ZonaMovil[] zonas;

	public AdaptadorRutas(Context context, ZonaMovil[] list) {
		super();
		this.context = context;
		this.zonas = list;
	}

	@Override
	public int getCount() {
		return zonas.length;
	}

	@Override
	public ZonaMovil getItem(int index) {
		// With three zones, index 3 is caught here and logged; a negative index is not checked and
		// still throws.
		if (index > zonas.length - 1) {
			Crashlytics.logException(new Exception("Adaptador rutas, se intento acceder a una pos invalida"));
			return null;
		}
		return zonas[index];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		ZonaMovil zona = getItem(position);

		ViewHolder holder;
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

		// Handles the null that getItem returns for an index past the end.
		if(zona!=null) {
			holder.text_renglon_tablas.setText(zona.getNombre());
		}else{
			// Clearing the text matters for a recycled row, which would otherwise keep the
			// previous zone's name.
			holder.text_renglon_tablas.setText("");
		}

		return vi;
	}

	static class ViewHolder {
		TextView text_renglon_tablas;
	}

	



}
