/*
 * Shows a list of strings in renglon_tablas rows, one line per entry, recycling rows through a
 * ViewHolder kept as the row's tag. Position doubles as the item id.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pi.tareasmoviles.R;

import java.util.ArrayList;

public class AdaptadorTabla extends BaseAdapter {
	
	private Context context;
	/**
	 * Held by reference; getCount is its size and getItem reads it by position, so a change needs
	 * notifyDataSetChanged to show.
	 */
	private ArrayList<String> lineas;

	public AdaptadorTabla(Context context, ArrayList<String> list) {
		super();
		this.context = context;
		this.lineas = list;
	}

	@Override
	public int getCount() {
		return lineas.size();
	}

	@Override
	public String getItem(int index) {
		return lineas.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		String s = getItem(position);

		ViewHolder holder;
		// A new row is inflated only when none is offered for reuse; otherwise its holder comes
		// from the tag.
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

		// Set on every call so reused rows never show a stale line.
		holder.text_renglon_tablas.setText(s);
		return vi;
	}
	
	static class ViewHolder{
		TextView text_renglon_tablas;
	}

}
