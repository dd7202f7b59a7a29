/*
 * Binds an array of Operacion entries to list rows, each row showing either a pedido or a pago
 * (cobranza) drawn from the ModelFacade held by the app_pm application. getView picks the branch
 * from the operation type and clears the recycled row with limpiarRenglon. It then looks up the
 * full record by the entry's key, fills the texts and a status icon, and attaches a click handler.
 * The handler stores the selected client and id on the application object and then opens the
 * matching detail screen. Rows are reused through a ViewHolder kept in each view's tag.
 */
package com.pi.tareasmoviles.adaptadores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vistas.lay_pago_terminado;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class AdaptadorOperacionesRealizadas extends BaseAdapter {

	int estado;
	private Activity context;
	private Operacion[] operaciones;
	/**
	 * Produces zero-padded parts. getView splits this output on '-' and parses each part as an
	 * integer, so the separator must stay '-' and every part must stay numeric.
	 */
	SimpleDateFormat formatoDeFecha = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * Prints at most two decimals and no trailing zeros: 1234.567 gives "1234.57" and 10.0 gives
	 * "10".
	 */
	DecimalFormat df = new DecimalFormat("####.##");

	public AdaptadorOperacionesRealizadas(int estado, Activity context, Operacion[] operaciones) {
		super();
		this.context = context;
		this.operaciones = operaciones;
		this.estado = estado;
	}

	@Override
	public int getCount() {
		// Read from the array on every call, so the array passed to the constructor must not be
		// null.
		return operaciones.length;
	}

	@Override
	public Operacion getItem(int position) {
		return operaciones[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Operacion item = getItem(position);

		View vista = convertView;
		ViewHolder holder;
		// Fetched from the application on every bind; the cast requires the running application
		// class to be app_pm.
		final ModelFacade modelFacade = ((app_pm) context.getApplication()).getModelo();

		// Only a fresh row is inflated and has its child views looked up. A recycled row brings
		// its cached holder in the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vista = inflater.inflate(R.layout.renglon_operaciones, parent, false);

			holder = new ViewHolder();
			holder.text_header_operaciones = (TextView) vista.findViewById(R.id.text_header_operaciones);
			holder.text_subheader_renglon_operaciones = (TextView) vista.findViewById(R.id.text_subheader_renglon_operaciones);
			holder.text_subsubheader_renglon_operaciones = (TextView) vista.findViewById(R.id.text_subsubheader_renglon_operaciones);
			holder.text_clientes_operaciones = (TextView) vista.findViewById(R.id.text_clientes_operaciones);
			holder.ll_renglon_operacion = (LinearLayout) vista.findViewById(R.id.ll_renglon_operaciones);
			holder.image_estado_operacion = (ImageView) vista.findViewById(R.id.image_estado_operacion);
			holder.buttonTipoOperacion = (Button) vista.findViewById(R.id.buttonTipoOperacion);
			vista.setTag(holder);
		} else {
			holder = (ViewHolder) vista.getTag();
		}

		// 0: pedido, 1: pago
		if (item.getTipoOperacion() == Operacion.PEDIDO) {
			try {

				holder.buttonTipoOperacion.setBackgroundColor(context.getResources().getColor(R.color.bg_operacion_pedido));

				// Runs before the lookup, so a recycled row shows none of the previous item's
				// texts or its click target, even when getPedido returns null or throws.
				limpiarRenglon(holder);
				final PedidoMovil pedido = modelFacade.getPedido(item.getPrimaryKeyID());
				if (pedido != null) {
					D.L("descarga adap total: " + pedido.getTotalPedido() + " getPrimaryKeyServidor " + pedido.getPrimaryKeyServidor());

					String[] fecha = formatoDeFecha.format(pedido.getFechaPedido()).split("-");

					// Integer.valueOf drops leading zeros, so a day part "05" and a month part
					// "03" print as "5" and "3".
					String fecha_menos_ceros = Integer.valueOf(fecha[0]) + "-" + Integer.valueOf(fecha[1]) + "-" + Integer.valueOf(fecha[2]);

					holder.text_header_operaciones.setText(context.getString(R.string.text_para_el_dia) + " " + fecha_menos_ceros);
					holder.text_subheader_renglon_operaciones.setText(context.getString(R.string.text_cantidad_productos) + " " + pedido.getCantidadItemsPedidos());
					holder.text_subsubheader_renglon_operaciones.setText(context.getString(R.string.text_total_pedido) + " $ " + df.format(pedido.getTotalPedido()));

					holder.text_clientes_operaciones.setText(modelFacade.getCliente(pedido.getDomicilioClienteID()).getNombre());

					// The status is read from the Operacion stored under the pedido's own primary
					// key, not from the list entry being drawn.
					Operacion operacion = modelFacade.getOperacion(pedido.getPrimaryKey());
					D.L("descarga adap operacion " + operacion.getPrimaryKeyID());

					// Each known state sets its icon; the historic check just below runs
					// afterwards and overrides it.
					switch (operacion.getEstadoOperacion()) {

					case Operacion.ESTADO_REALIZADA:
						holder.image_estado_operacion.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ok));
						break;
					case Operacion.ESTADO_CON_OBSERVACION:
						holder.image_estado_operacion.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_exclamation));
						break;
					case Operacion.ESTADO_PENDIENTE:
						holder.image_estado_operacion.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_asterisk));
						break;
					}

					// A historic operation gets a clock icon and hides the item count.
					// limpiarRenglon makes that line visible again when the view is reused for
					// another row.
					if (modelFacade.esOperacionHistorica(operacion.getPrimaryKeyID())){
						holder.image_estado_operacion.setImageDrawable(context.getResources().getDrawable(R.drawable.tiempo));
						holder.text_subheader_renglon_operaciones.setVisibility(View.GONE);
					}

					// The selection is handed over through the shared application object, not
					// intent extras. The client and pedido id are stored before startActivity
					// runs.
					holder.ll_renglon_operacion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = null;
							try {

								intent = new Intent(context, lay_pedido_terminado.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

								((app_pm) context.getApplication()).setCliente(modelFacade.getCliente(pedido.getDomicilioClienteID()));

								((app_pm) context.getApplication()).setIdPedido(item.getPrimaryKeyID());

								context.startActivity(intent);
							} catch (ApplicationException e) {
								// A lookup failure at click time is shown as a toast, and no
								// screen is opened.
								e.printStackTrace();
								Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
							}

						}
					});

				}

			} catch (ApplicationException e) {
				// A failure while binding is only logged, and the row keeps whatever was set
				// before it.
				e.printStackTrace();
			}
		} else if (item.getTipoOperacion() == Operacion.COBRANZA) {
			try {

				holder.buttonTipoOperacion.setBackgroundColor(context.getResources().getColor(R.color.bg_operacion_pago));
				limpiarRenglon(holder);

				// Pagos use different lookups: the client is found by the code stored on the pago,
				// and the Operacion by the pago's numeric id.
				final PagoMovil pago = modelFacade.getPago(item.getPrimaryKeyID());
				if (pago != null) {

					holder.text_header_operaciones.setText(context.getString(R.string.text_comprobanteID) + " " + pago.getRecibo());
					holder.text_subheader_renglon_operaciones.setText(context.getString(R.string.text_total_cheques) + " " + pago.getTotalCheque());
					// The pago totals are concatenated as they are, without the two-decimal
					// formatter used for pedidos.
					holder.text_subsubheader_renglon_operaciones.setText(context.getString(R.string.text_total_cobrado) + " $ " + pago.getTotal());
					holder.text_clientes_operaciones.setText(modelFacade.getClientePorCodigo(pago.getCliente()).getNombre());

					Operacion operacion = modelFacade.getOperacion(pago.getId().intValue());

					switch (operacion.getEstadoOperacion()) {

					case Operacion.ESTADO_REALIZADA:
						holder.image_estado_operacion.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ok));
						break;
					case Operacion.ESTADO_CON_OBSERVACION:
						holder.image_estado_operacion.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_exclamation));
						break;
					case Operacion.ESTADO_PENDIENTE:
						holder.image_estado_operacion.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_asterisk));
						break;
					}

					// Same hand-over as for pedidos: the client is found by code and the entry's
					// id is stored as the pago id before the pago detail screen starts.
					holder.ll_renglon_operacion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = null;
							try {

								intent = new Intent(context, lay_pago_terminado.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

								((app_pm) context.getApplication()).setCliente(modelFacade.getClientePorCodigo(pago.getCliente()));

								((app_pm) context.getApplication()).setIdPago(item.getPrimaryKeyID());

								context.startActivity(intent);
							} catch (ApplicationException e) {
								e.printStackTrace();
								Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
							}

						}
					});

				}

			} catch (ApplicationException e) {
				e.printStackTrace();
			}

		}

		return vista;
	}

	/**
	 * Resets only what the branches fill per record: texts, the subheader's visibility and the
	 * click handler. Each branch sets the type colour itself just before calling this.
	 */
	private void limpiarRenglon(ViewHolder holder) {
		holder.text_header_operaciones.setText("");
		holder.text_subheader_renglon_operaciones.setText("");
		holder.text_subheader_renglon_operaciones.setVisibility(View.VISIBLE);
		holder.text_subsubheader_renglon_operaciones.setText("");
		holder.text_clientes_operaciones.setText("");
		holder.ll_renglon_operacion.setOnClickListener(null);
	}

	/**
	 * Holds the row's child views in the row tag, so a recycled row skips the findViewById calls.
	 */
	static class ViewHolder {
		TextView text_header_operaciones;
		TextView text_subheader_renglon_operaciones;
		TextView text_subsubheader_renglon_operaciones;
		TextView text_clientes_operaciones;
		ImageView image_estado_operacion;
		LinearLayout ll_renglon_operacion;
		Button buttonTipoOperacion;
	}

}
