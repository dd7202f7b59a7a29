/*
 * Shows an array of ComprobanteMovil in rows inflated from renglon_comprobante and reuses rows
 * through a ViewHolder in the view tag. Each row shows a header built from point of sale and
 * number, the type, the due date and two amounts prefixed with "$ ". A null entry gets a
 * placeholder row. setData swaps the array and the editable flag that the constructor also
 * receives.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vistas.lay_comprobantes;
import com.pi.tareasmoviles.vo.ComprobanteMovil;

public class AdaptadorComprobante extends BaseAdapter{

	private ComprobanteMovil[] comprobantes;
	/**
	 * Typed to lay_comprobantes, whose Context methods are used to inflate rows.
	 */
	private lay_comprobantes context;
	boolean editable;

	public AdaptadorComprobante(lay_comprobantes context, ComprobanteMovil[] comprobantes,boolean editable){

		super();
		this.context=context;
		this.comprobantes=comprobantes;
		this.editable=editable;

		D.L("AdaptadorComprobante - Cantidad: "+comprobantes.length+" Editable: "+editable);
	}

	/**
	 * Stores the given array reference itself, so later changes to that array are seen by the
	 * adapter.
	 */
	public void setData(ComprobanteMovil[] data,boolean editable){
		this.comprobantes=data;
		this.editable=editable;
	}

	@Override
	public int getCount() {
		return comprobantes.length;
	}

	@Override
	public ComprobanteMovil getItem(int position) {
		return comprobantes[position];
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids change whenever setData replaces the array.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		View view=convertView;
		final ViewHolder holder;



		// The row is inflated and its views are looked up only when no recycled view is passed in.
		if (view==null){

			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view=inflater.inflate(R.layout.renglon_comprobante, parent, false);

			holder=new ViewHolder();


			holder.text_header_comprobante=(TextView)view.findViewById(R.id.text_header_comprobante);
			holder.text_subheader_tipo_comprobante=(TextView)view.findViewById(R.id.text_subheader_tipo_comprobante);
			holder.text_subheader_fecha_vto=(TextView)view.findViewById(R.id.text_subheader_fecha_vto);
			holder.text_subheader_total_comprobante=(TextView)view.findViewById(R.id.text_subheader_total_comprobante);
			holder.text_subheader_total_impago=(TextView)view.findViewById(R.id.text_subheader_total_impago);
			holder.text_observaciones_comprobante=(TextView)view.findViewById(R.id.text_observaciones_comprobante);
			holder.ll_comprobantes=(LinearLayout)view.findViewById(R.id.ll_comprobante);

			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}

		ComprobanteMovil comprobante=getItem(position);

		try{
			if (comprobante != null) {

				// The point of sale and a dash are prepended only when the point of sale is
				// non-null and non-empty. For example, "0001" and "00001234" give "0001-00001234",
				// and an empty point of sale gives just "00001234".
				holder.text_header_comprobante.setText((comprobante.getPuntoVenta()!=null && !comprobante.getPuntoVenta().isEmpty() ? comprobante.getPuntoVenta() + "-" : "")+(comprobante.getNroComprobante()!=null && comprobante.getNroComprobante()!="" ? comprobante.getNroComprobante() : ""));
				holder.text_subheader_tipo_comprobante.setText((comprobante.getTipoComprobante()!=null && comprobante.getTipoComprobante()!="" ? comprobante.getTipoComprobante() : ""));
				holder.text_subheader_fecha_vto.setText(comprobante.getFechaVto());
				// Totals are appended to "$ " as the getters return them, with no number
				// formatting.
				holder.text_subheader_total_comprobante.setText("$ "+comprobante.getTotal());
				holder.text_subheader_total_impago.setText("$ "+comprobante.getTotalDeudor());
				holder.text_observaciones_comprobante.setText("");
			} else {
				holder.text_header_comprobante.setText(R.string.text_descripcion_no_disponible);
				holder.text_subheader_tipo_comprobante.setText("");
				holder.text_subheader_fecha_vto.setText("");
				holder.text_subheader_total_comprobante.setText("$ 0.00");
				holder.text_subheader_total_impago.setText("$ 0.00");
				holder.text_observaciones_comprobante.setText("");
			}
		}catch(Exception e){
			// Any exception while filling the row is printed, and the row keeps whatever texts
			// were already set.
			e.printStackTrace();
		}
		// The observations view is emptied above and then hidden on every bind.
		holder.text_observaciones_comprobante.setVisibility(View.GONE);
		holder.ll_comprobantes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		notifyDataSetChanged();

		return view;

	}

	/**
	 * Caches the child views of one comprobante row.
	 */
	static class ViewHolder{

		TextView text_header_comprobante;
		TextView text_subheader_tipo_comprobante;
		TextView text_subheader_fecha_vto;
		TextView text_subheader_total_comprobante;
		TextView text_subheader_total_impago;
		TextView text_observaciones_comprobante;
		LinearLayout ll_comprobantes;

	}

}
