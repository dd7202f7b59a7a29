/*
 * Lists the comprobantes that a payment may settle, one row per PagoComprobanteMovil, inside the
 * lay_pago_comprobantes screen. Each row shows the comprobante's number, type, due date and
 * totals, plus an amount field the user can't type into. Ticking the row's checkbox sets the
 * item's amount to the full outstanding balance, and unticking sets it to "0.00". Either way the
 * item's selected flag is updated and the screen is asked to refresh its total. getCount and
 * getItem read this class's own list field, which setData can replace.
 */
package com.pi.tareasmoviles.adaptadores;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vistas.lay_pago_comprobantes;
import com.pi.tareasmoviles.vo.PagoComprobanteMovil;

import java.util.ArrayList;

public class AdaptadorPagoComprobante extends ArrayAdapter<PagoComprobanteMovil> {

	private LayoutInflater inflater;
	private lay_pago_comprobantes context;
	boolean editable;
	private int resource;
	ArrayList<PagoComprobanteMovil> pagosComprobantes;

	/**
	 * The list goes both to ArrayAdapter and to the field, but the overridden getCount and getItem
	 * read only the field.
	 */
	public AdaptadorPagoComprobante(lay_pago_comprobantes context, int resource, ArrayList<PagoComprobanteMovil> pagosComprobantes, boolean editable) {
		super(context, resource, pagosComprobantes);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.pagosComprobantes = pagosComprobantes;
		this.editable = editable;
		this.resource = resource;
		this.notifyDataSetChanged();
	}

	/**
	 * Only swaps the fields; the caller must call notifyDataSetChanged for visible rows to redraw.
	 */
	public void setData(ArrayList<PagoComprobanteMovil> pagosComprobantes, boolean editable) {
		this.pagosComprobantes = pagosComprobantes;
		this.editable = editable;
	}

	@Override
	public int getCount() {
		return pagosComprobantes.size();
	}

	@Override
	public PagoComprobanteMovil getItem(int position) {
		return pagosComprobantes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(resource, parent, false);
			holder.text_header_comprobante = (TextView) convertView.findViewById(R.id.text_header_comprobante);
			holder.text_subheader_tipo_comprobante = (TextView) convertView.findViewById(R.id.text_subheader_tipo_comprobante);
			holder.text_subheader_fecha_vto = (TextView) convertView.findViewById(R.id.text_subheader_fecha_vto);
			holder.text_subheader_total_comprobante = (TextView) convertView.findViewById(R.id.text_subheader_total_comprobante);
			holder.text_subheader_total_impago = (TextView) convertView.findViewById(R.id.text_subheader_total_impago);

			holder.edit_pago_comprobante = (EditText) convertView.findViewById(R.id.edit_pago_comprobante);
			holder.checkBox_sele_pago_comprobante = (CheckBox) convertView.findViewById(R.id.checkBox_sele_pago_comprobante);

			holder.ll_comprobantes = (LinearLayout) convertView.findViewById(R.id.ll_comprobante);

			convertView.setTag(holder);

		} else {
			D.L("GetView 2");
			// A recycled row keeps its holder in the tag, so lookups are skipped; every field is
			// rewritten below for the new item.
			holder = (ViewHolder) convertView.getTag();

		}

		final PagoComprobanteMovil item = getItem(position);
		// The listener finds its item through this tag, so the tag is set before setChecked below.
		// setChecked can fire the listener that the recycled row still carries.
		holder.checkBox_sele_pago_comprobante.setTag(item);

		String puntoVenta = item.getComprobanteMovil().getPuntoVenta();
		String nroComprobante = item.getComprobanteMovil().getNroComprobante();

		// Joins the point of sale and the number with '-' only when both are present: "0001" and
		// "123" give "0001-123", and an empty point of sale gives just "123".
		String texto_header = (puntoVenta != null && !puntoVenta.isEmpty() ? puntoVenta + "-" : "") + (nroComprobante != null && !nroComprobante.isEmpty() ? nroComprobante : "");
		holder.text_header_comprobante.setText(texto_header);

		String texto_header_tipo_comprobante = item.getComprobanteMovil().getTipoComprobante();
		holder.text_subheader_tipo_comprobante.setText(texto_header_tipo_comprobante != null && !texto_header_tipo_comprobante.isEmpty() ? texto_header_tipo_comprobante : "");

		holder.text_subheader_fecha_vto.setText(item.getComprobanteMovil().getFechaVto());

		holder.text_subheader_total_comprobante.setText(item.getComprobanteMovil().getTotal());

		holder.text_subheader_total_impago.setText(item.getComprobanteMovil().getTotalDeudor());

		// Restored from the item on each bind, because a recycled EditText still holds the
		// previous row's amount.
		holder.edit_pago_comprobante.setText(item.getImporte());
		holder.checkBox_sele_pago_comprobante.setChecked(item.getSelect());

		// The amount can't be typed in; it changes only through the checkbox listener below.
		holder.edit_pago_comprobante.setEnabled(false);


		// The field's colour tracks the selected flag, matching the colours the listener sets when
		// the box is toggled.
		if (item.getSelect()) {
			holder.edit_pago_comprobante.setBackgroundColor(context.getResources().getColor(R.color.borde_tabla_ver_registro));
		} else {
			holder.edit_pago_comprobante.setBackgroundColor(context.getResources().getColor(R.color.texto_cuerpo_tabla_ver_registro));
		}

		final ViewHolder holder_final = holder;
		holder.checkBox_sele_pago_comprobante.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				CheckBox cb = (CheckBox) buttonView;
				PagoComprobanteMovil item = (PagoComprobanteMovil) cb.getTag();
				if (isChecked) {
					// Checking pays the whole outstanding balance shown in the row.
					holder_final.edit_pago_comprobante.setText(item.getComprobanteMovil().getTotalDeudor());
					holder_final.edit_pago_comprobante.setBackgroundColor(context.getResources().getColor(R.color.borde_tabla_ver_registro));
				} else {
					holder_final.edit_pago_comprobante.setText("0.00");
					holder_final.edit_pago_comprobante.setBackgroundColor(context.getResources().getColor(R.color.texto_cuerpo_tabla_ver_registro));
				}

				// The amount is read back from the field after it is set, so the item stores
				// exactly the displayed text. The activity is told to refresh its total only after
				// the flag is updated.
				item.setImporte(holder_final.edit_pago_comprobante.getText().toString());
				item.setSelect(cb.isChecked());
				context.refrescarTotal();
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views in the row tag.
	 */
	static class ViewHolder {
		TextView text_header_comprobante;
		TextView text_subheader_tipo_comprobante;
		TextView text_subheader_fecha_vto;
		TextView text_subheader_total_comprobante;
		TextView text_subheader_total_impago;
		EditText edit_pago_comprobante;
		LinearLayout ll_comprobantes;
		CheckBox checkBox_sele_pago_comprobante;
		PagoComprobanteMovil pagoComprobante;
	}

}
