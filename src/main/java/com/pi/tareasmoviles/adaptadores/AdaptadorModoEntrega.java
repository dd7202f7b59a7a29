package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vo.ModoEntregaMovil;

/**
 * Adaptador para una lista de todos los modos de entrega
 */
public class AdaptadorModoEntrega extends BaseAdapter {

	private Context context;
	private ModoEntregaMovil[] list;
	
	/**
	 * One text row per delivery mode, in the renglon_tablas layout, in the order of the array. The
	 * array must not be null (getCount reads its length).
	 */
	public AdaptadorModoEntrega(Context context, ModoEntregaMovil[] list){
		
		super();
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		
		return list.length;
	}

	@Override
	public ModoEntregaMovil getItem(int position) {
		
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Elements must not be null; the description is read without a check.
		final ModoEntregaMovil modo = getItem(position);
		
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
