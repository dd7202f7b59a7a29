/*
 * Lists RecursoItemMovil entries in renglon_recurso rows, each showing the resource description
 * and an icon chosen from its numeric type. getView inflates a row only when none is recycled and
 * keeps the text, icon and layout views in a ViewHolder in the row's tag. Position is used as the
 * item id.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vo.RecursoItemMovil;

public class AdaptadorRecursos extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference; getCount and getItem index it directly, so an out-of-range position
	 * throws.
	 */
	private RecursoItemMovil[] recursos;

	public AdaptadorRecursos(Context context, RecursoItemMovil[] list) {
		super();
		this.context = context;
		this.recursos = list;
	}

	@Override
	public int getCount() {
		return recursos.length;
	}

	@Override
	public RecursoItemMovil getItem(int index) {
		return recursos[index];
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

		RecursoItemMovil itemMovil = getItem(position);

		ViewHolder holder;
		// A recycled row brings its holder in the tag, so only new rows pay for inflation and
		// lookups.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.renglon_recurso, parent, false);

			holder = new ViewHolder();
			
			holder.text_renglon_tablas = (TextView) vi.findViewById(R.id.text_renglon_tablas);
			holder.imageView_recurso = (ImageView)  vi.findViewById(R.id.imageView_recurso);
			holder.ll_renglon_recursos = (LinearLayout) vi.findViewById(R.id.ll_renglon_recurso);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		holder.text_renglon_tablas.setText(itemMovil.getDescripcion());
		
		int tipoRecurso=itemMovil.getTipoRecurso();
		
		// Types 1, 2 and 3 pick the image, pdf and video icons; any other value sets no icon, so
		// the view keeps whatever it held, the layout default on a fresh row or the previous
		// item's icon on a recycled one.
		switch (tipoRecurso) {
		case 1: // imagen
			holder.imageView_recurso.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_image));
			break;
		case 2: // pdf
			holder.imageView_recurso.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
			break;
		case 3: // video
			holder.imageView_recurso.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_video));
			break;
		}
		
		

		return vi;
	}

	static class ViewHolder {
		LinearLayout ll_renglon_recursos;
		TextView text_renglon_tablas;
		ImageView imageView_recurso;
	}

}
