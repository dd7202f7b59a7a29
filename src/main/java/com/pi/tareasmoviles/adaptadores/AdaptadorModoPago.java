package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vo.ModoPagoMovil;

/**
 * Adaptador para una lista de todos los modos de pago
 */
public class AdaptadorModoPago extends BaseAdapter {

	private Context context;
	private ModoPagoMovil[] list;
	
	/**
	 * One text row per payment mode, in the renglon_tablas layout, in the order of the array. The
	 * array must not be null (getCount reads its length).
	 */
	public AdaptadorModoPago(Context context, ModoPagoMovil[] list){
		
		super();
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		
		return list.length;
	}

	@Override
	public ModoPagoMovil getItem(int position) {
		
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Elements must not be null; the description is read without a check.
		final ModoPagoMovil modo = getItem(position);
		
		View view = convertView;
		ViewHolder holder;
		
		if (view == null){
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.renglon_tablas, parent, false);
			holder = new ViewHolder();
			
			holder.text_renglon_tablas = (TextView) view.findViewById(R.id.text_renglon_tablas);
			
			view.setTag(holder);
			
		}
		else {
			holder = (ViewHolder) view.getTag();
		}
		
		holder.text_renglon_tablas.setText(modo.getDescripcion());
		
		return view;
	}
	
	static class ViewHolder {
		TextView text_renglon_tablas;
	}
}
