/*
 * Lists help topics by their description. Tapping a row opens a lay_ayuda_dialog whose arguments
 * carry the topic's id. The activity is kept for its fragment manager, and the plain context is
 * used to inflate rows. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.dialog.lay_ayuda_dialog;
import com.pi.tareasmoviles.objetos.Ayuda;

import java.util.ArrayList;

public class AdaptadorAyuda extends BaseAdapter {
	/**
	 * Needed to begin the fragment transaction that shows the help dialog.
	 */
	private AppCompatActivity ac;
	private Context context;
	private ArrayList<Ayuda> listado_ayuda;

	public AdaptadorAyuda(AppCompatActivity ac, Context c, ArrayList<Ayuda> listado_ayuda) {
		this.context = c;
		this.listado_ayuda = listado_ayuda;
		this.ac = ac;
	}

	@Override
	public int getCount() {
		return listado_ayuda.size();
	}

	@Override
	public Ayuda getItem(int position) {
		return listado_ayuda.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView text_renglon_tablas;
		LinearLayout ll_renglon_tablas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Ayuda item = getItem(position);
		ViewHolder holder;
		// Inflates only when there is no recycled row; otherwise it reuses the holder from the
		// tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.renglon_tablas, parent, false);
			holder = new ViewHolder();
			holder.text_renglon_tablas = (TextView) convertView.findViewById(R.id.text_renglon_tablas);
			holder.ll_renglon_tablas = (LinearLayout) convertView.findViewById(R.id.ll_renglon_tablas);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text_renglon_tablas.setText(item.getDescripcion());

		// The listener is replaced on every bind, so a recycled row opens the topic it now shows
		// and not the one it showed before.
		holder.ll_renglon_tablas.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View vista) {
				FragmentTransaction ft = ac.getSupportFragmentManager().beginTransaction();
				lay_ayuda_dialog dialog = new lay_ayuda_dialog();
				Bundle args = new Bundle();
				// The dialog reads the topic id under the key "origen".
				args.putInt("origen", item.getIdAyuda());
				dialog.setArguments(args);
				dialog.show(ft, "dialog");
			}
		});
		return convertView;
	}
}
