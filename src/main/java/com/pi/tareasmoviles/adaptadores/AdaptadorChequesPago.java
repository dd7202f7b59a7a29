/*
 * Lists the checks attached to a payment on the lay_cheques_pago screen. Each row shows branch and
 * number, bank, amount, and the receipt and cash dates. When the adapter is editable, each row
 * shows a delete icon. The icon opens EliminarChequeDialogFragment with the check and payment ids.
 * Confirming removes the check through the model's deleteChequePago, then calls the screen's
 * refrescarLista so the list is rebuilt.
 */
package com.pi.tareasmoviles.adaptadores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.util.Utils;
import com.pi.tareasmoviles.vistas.lay_cheques_pago;
import com.pi.tareasmoviles.vo.ChequeMovil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdaptadorChequesPago extends BaseAdapter {
	private lay_cheques_pago context;
	/**
	 * Held as Object[] and cast on read, so every element must be a ChequeMovil or null.
	 */
	private Object[] cheques;
	/**
	 * Shared across getView calls and holds only the most recently bound check. The delete
	 * listener therefore reads cheques[position] instead of this field.
	 */
	private ChequeMovil cheque;
	private SimpleDateFormat formatoDeFecha = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Decides whether the delete icon is shown at all.
	 */
	boolean editable;

	public AdaptadorChequesPago(lay_cheques_pago c, Object[] cheques,boolean editable) {
		this.context = c;
		this.cheques = cheques;
		this.editable = editable;
	}

	@Override
	public int getCount() {
		return cheques.length;
	}

	@Override
	public ChequeMovil getItem(int position) {
		return (ChequeMovil)cheques[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView text_numero_cheque;
		TextView text_banco_cheque;
		TextView text_fecha_cheque;
		TextView text_para_dia;
		TextView text_importe_cheque;
		LinearLayout ll_cheques_pago;
		ImageView image_cancelar;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		cheque = getItem(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.renglon_cheques, parent, false);

			holder = new ViewHolder();
			holder.text_numero_cheque = (TextView) convertView.findViewById(R.id.text_numero_cheque);
			holder.text_banco_cheque = (TextView) convertView.findViewById(R.id.text_banco_cheque);
			holder.text_fecha_cheque = (TextView) convertView.findViewById(R.id.text_fecha_cheque);
			holder.text_para_dia = (TextView) convertView.findViewById(R.id.text_para_dia);
			holder.text_importe_cheque = (TextView) convertView.findViewById(R.id.text_importe_cheque);
			holder.ll_cheques_pago = (LinearLayout) convertView.findViewById(R.id.ll_cheques_pago);
			holder.image_cancelar = (ImageView) convertView.findViewById(R.id.image_eliminar_item);
			holder.ll_cheques_pago = (LinearLayout) convertView.findViewById(R.id.ll_cheques_pago);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is only printed, and the row keeps whatever text it had
		// before, possibly from a recycled row.
		try {
			if (cheque != null) {
				holder.text_numero_cheque.setText(cheque.getSucursal() + "-" + cheque.getNumeroCheque());
				holder.text_banco_cheque.setText(cheque.getBanco());
				holder.text_importe_cheque.setText("$ " + Utils.formatDecimal(cheque.getImporte()));
				Date fec_rec = new Date();
				// The receipt date is taken as epoch milliseconds.
				fec_rec.setTime(cheque.getFechaRecepcion());
				String[] fechas_recepcion = formatoDeFecha.format(fec_rec).split("-");
				// Each part goes through Integer.valueOf to drop leading zeros, so a day 05 and
				// month 03 print as "5-3-" followed by the year.
				holder.text_fecha_cheque.setText(Integer.valueOf(fechas_recepcion[0]) + "-" + Integer.valueOf(fechas_recepcion[1]) + "-"
						+ Integer.valueOf(fechas_recepcion[2]));
				Date fec_efe = new Date();
				fec_efe.setTime(cheque.getFechaEfectivo());
				String[] fechas_efectivo = formatoDeFecha.format(fec_efe).split("-");
				holder.text_para_dia.setText(Integer.valueOf(fechas_efectivo[0]) + "-" + Integer.valueOf(fechas_efectivo[1]) + "-"
						+ Integer.valueOf(fechas_efectivo[2]));
			} else {
				// A null element shows the "not available" text and a zero amount instead of
				// failing.
				holder.text_numero_cheque.setText(R.string.text_descripcion_no_disponible);
				holder.text_banco_cheque.setText("");
				holder.text_fecha_cheque.setText("");
				holder.text_para_dia.setText("");
				holder.text_importe_cheque.setText("$ 0.00");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.ll_cheques_pago.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// do nothing
			}
		});

		// Set both ways because a recycled row may come from an adapter state with the other
		// visibility.
		if (editable)
			holder.image_cancelar.setVisibility(View.VISIBLE);
		else
			holder.image_cancelar.setVisibility(View.GONE);
		
		// The final position is captured, and the listener is replaced on each bind so it always
		// targets the row's current check.
		holder.image_cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vista) {
				EliminarChequeDialogFragment edf = new EliminarChequeDialogFragment(context);
				Bundle args = new Bundle();
				// The dialog fragment needs both ids, because deletion is keyed by check and
				// payment together.
				args.putInt("idCheque", ((ChequeMovil) cheques[position]).getId());
				args.putLong("idPago", ((ChequeMovil) cheques[position]).getPago());
				edf.setArguments(args);
				edf.show(context.getSupportFragmentManager(), "MyDialog");
			}
		});

		return convertView;
	}

	/**
	 * Confirms deletion of a single check. The public no-argument constructor is what the
	 * framework uses when re-creating a fragment. The host screen is set through the other
	 * constructor, or taken from the hosting activity when the fragment is re-created.
	 */
	public static class EliminarChequeDialogFragment extends DialogFragment {

		/**
		 * Screen used for the application object and for the refresh after deletion; null when the
		 * framework re-creates the fragment.
		 */
		private lay_cheques_pago context;
		private int idCheque;
		private Long idPago;

		public EliminarChequeDialogFragment() {
		}

		public EliminarChequeDialogFragment(lay_cheques_pago context) {
			this.context = context;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Both ids must be in the arguments; without an arguments bundle these calls fail.
			idCheque = getArguments().getInt("idCheque");
			idPago = getArguments().getLong("idPago");
			// After re-creation the constructor field is empty, so the hosting activity is used,
			// and it must be a lay_cheques_pago.
			if (context == null)
				context = (lay_cheques_pago) getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The positive button carries the "no" label and does nothing, while the negative
			// button carries the "yes" label and deletes.
			builder.setMessage(R.string.alert_eliminar_cheque).setPositiveButton(R.string.alert_eliminar_no, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// do nothing
				}
			}).setNegativeButton(R.string.alert_eliminar_si, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// If deletion throws, the error is printed and refrescarLista is skipped,
						// so the list keeps showing the check.
						app_pm aplicacion = (app_pm) context.getApplication();
						aplicacion.getModelo().deleteChequePago(idCheque, idPago);
						context.refrescarLista();
					} catch (ApplicationException e) {
						e.printStackTrace();
					}
				}
			});
			// Create the AlertDialog object and return it
			return builder.create();
		}
	}
}
