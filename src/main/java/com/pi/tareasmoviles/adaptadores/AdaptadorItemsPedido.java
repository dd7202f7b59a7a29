/*
 * Binds each order line to a renglon_items_pedido row, looking up the line's product through the
 * application's ModelFacade to show its code, description and quantity. When the product is not
 * found, the row shows the raw item id and quantities instead. The same editable flag controls
 * both the row tap, which opens lay_agregar_producto with the line's ids, and the delete icon,
 * which opens EliminarItemPedidoDialogFragment. That dialog deletes through the model and then
 * asks the host lay_items_pedido to refresh its list, which supplies a new array to display.
 */
package com.pi.tareasmoviles.adaptadores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vistas.lay_agregar_producto;
import com.pi.tareasmoviles.vistas.lay_items_pedido;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;

import java.text.DecimalFormat;

/**
 * Lists the lines of an order. When editable is set, tapping a row opens the line in
 * lay_agregar_producto, and each row shows a delete icon that asks for confirmation before
 * removing the line through the model.
 */
public class AdaptadorItemsPedido extends BaseAdapter {
	/**
	 * The host screen serves as the Context for inflating rows and reading strings, and also
	 * supplies the application model, starts activities and provides the fragment manager.
	 */
	private lay_items_pedido context;
	private ItemPedidoMovil[] items;
	boolean editable;
	/**
	 * Prints at most two decimals and no trailing zeros, with the default locale's separator: 12.5
	 * gives "12.5" and 3.0 gives "3".
	 */
	DecimalFormat df = new DecimalFormat("####.##");

	public AdaptadorItemsPedido(lay_items_pedido c, ItemPedidoMovil[] items, boolean editable) {
		this.context = c;
		this.items = items;
		this.editable = editable;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public ItemPedidoMovil getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it is not stable when a new array replaces this one.
		return position;
	}

	/**
	 * Cached on the row's tag, so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView text_descripcion_item_pedido;
		TextView text_cantidad_item_pedido;
		TextView text_precio_item_pedido;
		TextView text_total_item_pedido;
		TextView text_observacion_item_pedido;
		LinearLayout ll_items_pedido;
		ImageView image_eliminar;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ItemPedidoMovil itemPedido = getItem(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing false lets the parent supply layout params without attaching the row, which
			// the list does itself.
			convertView = inflater.inflate(R.layout.renglon_items_pedido, parent, false);

			holder = new ViewHolder();
			holder.text_descripcion_item_pedido = (TextView) convertView.findViewById(R.id.text_descripcion_item_pedido);
			holder.text_cantidad_item_pedido = (TextView) convertView.findViewById(R.id.text_cantidad_item_pedido);
			holder.text_precio_item_pedido = (TextView) convertView.findViewById(R.id.text_precio_item_pedido);
			holder.text_total_item_pedido = (TextView) convertView.findViewById(R.id.text_total_item_pedido);
			holder.text_observacion_item_pedido = (TextView) convertView.findViewById(R.id.text_observacion_item_pedido);
			holder.ll_items_pedido = (LinearLayout) convertView.findViewById(R.id.ll_items_pedido);
			holder.image_eliminar = (ImageView) convertView.findViewById(R.id.image_eliminar_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception here is only logged; the row keeps whatever fields were already set.
		try {
			ModelFacade modelFacade = ((app_pm) context.getApplication()).getModelo();
			ItemMovil item = modelFacade.getItem(itemPedido.getItemID());
			if (item != null) {
				holder.text_descripcion_item_pedido.setText(item.getCodigo() + " - " + item.getDescripcion());
				// cantidad counts whole packs and fraccion loose units.
				double unidades = itemPedido.getCantidad() * item.getCantidadPack() + itemPedido.getFraccion();
				// Example: cantidad 2 with a pack of 12 and fraccion 3 gives 2*12+3 = 27 units,
				// which the model formats as packs and units.
				holder.text_cantidad_item_pedido.setText(modelFacade.getCantidadPedidaFormatPacksUn(context, item, unidades));
			} else {
				// Without the product there is no pack size, so cantidad and fraccion are shown
				// side by side, unconverted.
				holder.text_descripcion_item_pedido.setText(context.getString(R.string.items_pedido_no_encontrado, itemPedido.getItemID()));
				holder.text_cantidad_item_pedido.setText(context.getString(R.string.items_pedido_cantidad,
						itemPedido.getCantidad() + " / " + df.format(itemPedido.getFraccion())));
			}
			String precio = context.getString(R.string.items_pedido_precio, df.format(itemPedido.getPrecio()));
			// A null or zero discount adds nothing to the price text.
			if (itemPedido.getDescuento() != null && itemPedido.getDescuento() != 0)
				precio += "  " + context.getString(R.string.items_pedido_descuento, df.format(itemPedido.getDescuento()));
			holder.text_precio_item_pedido.setText(precio);
			holder.text_total_item_pedido.setText(context.getString(R.string.items_pedido_total, df.format(itemPedido.getPrecioTotal())));
			if (itemPedido.tieneObservacion()) {
				holder.text_observacion_item_pedido.setText(context.getString(R.string.items_pedido_observacion, itemPedido.getObservacion()));
				holder.text_observacion_item_pedido.setVisibility(View.VISIBLE);
			} else {
				// Rows are recycled, so a row that showed an observation before must be hidden
				// again here.
				holder.text_observacion_item_pedido.setVisibility(View.GONE);
			}
		} catch (Exception | ApplicationException e) {
			e.printStackTrace();
		}

		// The listener is replaced on every bind so it captures this position's line rather than
		// the one a recycled row held before.
		holder.ll_items_pedido.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!editable)
					return;
				// The extras lay_agregar_producto reads to edit an existing line.
				Intent intent = new Intent(context, lay_agregar_producto.class);
				intent.putExtra("idProducto", itemPedido.getItemID().intValue());
				intent.putExtra("idItemPedido", itemPedido.getPrimaryKey().intValue());
				intent.putExtra("edicionProducto", true);
				context.startActivity(intent);
			}
		});

		// Set on every bind because a recycled row keeps the visibility of its previous line.
		if (editable)
			holder.image_eliminar.setVisibility(View.VISIBLE);
		else
			holder.image_eliminar.setVisibility(View.GONE);

		// Also set when not editable, but a GONE icon receives no clicks.
		holder.image_eliminar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vista) {
				EliminarItemPedidoDialogFragment edf = new EliminarItemPedidoDialogFragment(context);
				Bundle args = new Bundle();
				// Sent through the arguments, which the framework restores, so the id survives the
				// fragment being re-created.
				args.putInt("idItemPedido", itemPedido.getPrimaryKey());
				edf.setArguments(args);
				edf.show(context.getSupportFragmentManager(), "MyDialog");
			}
		});

		return convertView;
	}

	/**
	 * Confirms deletion of a single order line. The public no-argument constructor is what the
	 * framework uses when re-creating a fragment. The host screen is set through the other
	 * constructor, or taken from the hosting activity when the fragment is re-created.
	 */
	public static class EliminarItemPedidoDialogFragment extends DialogFragment {

		/**
		 * Null when the framework re-creates the fragment through the no-argument constructor,
		 * until onCreateDialog fills it in.
		 */
		private lay_items_pedido context;
		private int idItemPedido;

		public EliminarItemPedidoDialogFragment() {
		}

		public EliminarItemPedidoDialogFragment(lay_items_pedido context) {
			this.context = context;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The cast fails unless the hosting activity is a lay_items_pedido.
			if (context == null)
				context = (lay_items_pedido) getActivity();
			// The id is read from the arguments rather than kept in the constructor, so it is
			// available after re-creation.
			idItemPedido = getArguments().getInt("idItemPedido");
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// As in the check list: the positive button carries the "no" label and does nothing,
			// the negative button carries the "yes" label and deletes.
			builder.setMessage(R.string.items_pedido_alert_eliminar).setPositiveButton(R.string.alert_eliminar_no, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// do nothing
				}
			}).setNegativeButton(R.string.alert_eliminar_si, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The list is refreshed only after a successful delete.
					try {
						app_pm aplicacion = (app_pm) context.getApplication();
						aplicacion.getModelo().deleteItemPedido(context, idItemPedido);
						context.refrescarLista();
					} catch (ApplicationException e) {
						e.printStackTrace();
					}
				}
			});
			return builder.create();
		}
	}
}
