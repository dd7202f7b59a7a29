/*
 * Binds an ItemMovil array to product rows for the lay_busqueda_producto screen. Each row shows
 * the description, an optional code, a price line, stock text from the model and a green or red
 * icon by blocked state. The price is the client's list price when the application holds a client,
 * and the default price otherwise. The model is asked how much of the item the current order
 * already holds, and a non-empty answer tints the row button and shows that amount. A tap either
 * opens a product detail dialog, in catalog mode, or leads to lay_agregar_producto for unblocked
 * items, first through a choice dialog when the item is already in the order.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.dialog.lay_datos_producto;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vistas.lay_agregar_producto;
import com.pi.tareasmoviles.vistas.lay_busqueda_producto;
import com.pi.tareasmoviles.vo.ItemMovil;

import java.text.DecimalFormat;

/**
 * Adaptador para mostrar los items en forma de lista
 */
public class AdaptadorItems extends BaseAdapter {

	/**
	 * Typed to lay_busqueda_producto because getView needs its application and its support
	 * fragment manager.
	 */
	private lay_busqueda_producto context;
	private ItemMovil[] items;

	/**
	 * Prints at most two decimals and drops trailing zeros, so 10.0 gives "10", 12.5 gives "12.5"
	 * and 3.456 gives "3.46".
	 */
	DecimalFormat df = new DecimalFormat("####.##");

	public AdaptadorItems(lay_busqueda_producto context, ItemMovil[] items){
		
		super();
		
		this.context = context;
		this.items = items;
		
		D.L("AdaptadorItems - Cantidad: " + items.length);
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public ItemMovil getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The model is fetched once per bind and used for the order lookup.
		final ModelFacade modelo = ((app_pm)context.getApplication()).getModelo();
		
		View view = convertView;
		final ViewHolder holder;
		final ItemMovil item = getItem(position);

		if(view == null){

			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view=inflater.inflate(R.layout.renglon_productos, parent, false);

			holder = new ViewHolder();

			holder.text_header_busqueda_productos=(TextView)view.findViewById(R.id.text_header_busqueda_productos);
			holder.text_subheader0_busqueda_productos=(TextView)view.findViewById(R.id.text_subheader0_busqueda_productos);
			holder.text_subheader1_busqueda_productos=(TextView)view.findViewById(R.id.text_subheader1_busqueda_productos);
			holder.text_subheader2_busqueda_productos=(TextView)view.findViewById(R.id.text_subheader2_busqueda_productos);
			holder.text_subheader3_busqueda_productos=(TextView)view.findViewById(R.id.text_subheader3_busqueda_productos);
			holder.ll_busqueda_productos=(LinearLayout)view.findViewById(R.id.ll_busqueda_productos);
			holder.image_producto=(ImageView)view.findViewById(R.id.image_producto);
			holder.buttonTipoItem = (Button) view.findViewById(R.id.buttonTipoItem);
			
			view.setTag(holder);
		}else{
			
			holder = (ViewHolder)view.getTag();
		}

		// The button is reset to the default color first so a recycled row does not keep the
		// in-order tint.
		holder.buttonTipoItem.setBackgroundColor(context.getResources().getColor(R.color.azul_us));

		try {
			// Looks the item up in the order whose id the application holds, and passes whether
			// the item sells fractionally. An empty result means the item is not in the order yet.
			String packsUnidadesyOPedidas = modelo.getPacksUnidadesPedidas(item.getPrimaryKey(),modelo.getPedido(((app_pm) context.getApplication()).getIdPedido()),item.getVentaFraccionada());

			//Si encontre el ItemPedido significa que ya se agrego al pedido
			if(!packsUnidadesyOPedidas.isEmpty()) {
				// Both branches use the same tint and differ only in the label: packs and units
				// for fractional items, plain quantity otherwise.
				if (item.getVentaFraccionada()) {
					holder.buttonTipoItem.setBackgroundColor(context.getResources().getColor(R.color.bg_operacion_pedido));
					holder.text_subheader3_busqueda_productos.setText(context.getString(R.string.text_packs_unidades_pedidas) + " " + packsUnidadesyOPedidas);
					holder.text_subheader3_busqueda_productos.setVisibility(View.VISIBLE);
				} else {
					holder.buttonTipoItem.setBackgroundColor(context.getResources().getColor(R.color.bg_operacion_pedido));
					holder.text_subheader3_busqueda_productos.setText(context.getString(R.string.text_cantidad_pedida) + " " + packsUnidadesyOPedidas);
					holder.text_subheader3_busqueda_productos.setVisibility(View.VISIBLE);
				}
			}else{
				holder.text_subheader3_busqueda_productos.setVisibility(View.GONE);
				holder.text_subheader3_busqueda_productos.setText("");
				}
		} catch (ApplicationException e) {
			holder.text_subheader2_busqueda_productos.setVisibility(View.GONE);
			holder.text_subheader2_busqueda_productos.setText("");
		}
		
		holder.text_header_busqueda_productos.setText(item.getDescripcion().trim());
		
		Double precio;
		// With a client chosen, the price comes from that client's price list.
		if(((app_pm)context.getApplication()).getCliente() != null) {
			precio = item.getPrecioPorLista(((app_pm) context.getApplication()).getCliente().getLista_precios());
		}
		else {
			precio = item.getPrecio(); //sin cliente uso el precio por defecto
		}
		
		//muestro código si tiene
		if (item.getCodigo() != null) {
			// The code line is shown only when the code is non-null and non-empty, and hidden
			// otherwise so recycled rows lose an old code.
			if (!item.getCodigo().isEmpty()) {
				holder.text_subheader0_busqueda_productos.setText(context.getString(R.string.text_codigo) + item.getCodigo());
				holder.text_subheader0_busqueda_productos.setVisibility(View.VISIBLE);
			}else{
				holder.text_subheader0_busqueda_productos.setVisibility(View.GONE);
			}
		}
		else holder.text_subheader0_busqueda_productos.setVisibility(View.GONE);
		
		// A pack of exactly one unit shows only the formatted unit price.
		if(item.getCantidadPack().doubleValue()==1.0){
			holder.text_subheader1_busqueda_productos.setText(context.getString(R.string.text_precio_unitario)
					+ df.format(precio));
		}
		else{
			if(item.getUnidadMedida() != null && !item.getUnidadMedida().isEmpty()) {
				// For packs with a unit of measure, the raw pack price is followed by the per-unit
				// price formatted with df. For example, a pack of 6 kg at 30 shows 30 for the pack
				// and "5" per kg.
				holder.text_subheader1_busqueda_productos.setText(context.getString(R.string.text_precio_x)
						+(item.getCantidadPack())
						+" " + item.getUnidadMedida()
						+ "): " + precio
						+ "   " + context.getString(R.string.text_x)
						+item.getUnidadMedida() + ") "
						+ df.format((precio.doubleValue() / (item.getCantidadPack().doubleValue()))));
			} else {
				// Without a unit of measure, the same split is shown with the unit-price label
				// instead.
				holder.text_subheader1_busqueda_productos.setText(context.getString(R.string.text_precio_x)
						+(item.getCantidadPack()) + "): "
						+ precio + "   "
						+ context.getString(R.string.text_precio_unitario)
						+ df.format((precio.doubleValue() / (item.getCantidadPack().doubleValue()))));
			}
		}
		
		// The stock text is built by the model from the item, using the screen as context.
		holder.text_subheader2_busqueda_productos.setText(context.getString(R.string.text_stock) + " " + ((app_pm) context.getApplication()).getModelo().getStockFormatPacksUn(context, item));
		
		// Unblocked items get the green circle and blocked ones the red circle.
		if(!item.getBloqueado())
			holder.image_producto.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_circulo_verde));
		else
			holder.image_producto.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_circulo_rojo));

		holder.ll_busqueda_productos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The static CATALOGO flag selects browse-only mode, where a tap opens product
				// details instead of adding to the order.
				if(ModelFacade.CATALOGO){
					
					((app_pm) context.getApplication()).setPosUltimoItemVisitado(position);

					//abro dialogo de descripcion de producto
					FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
					lay_datos_producto newFragment = new lay_datos_producto();
					Bundle bundle = new Bundle();
					// The detail dialog receives the item's primary key under "origen".
					bundle.putInt("origen", item.getPrimaryKey());
					newFragment.setArguments(bundle);
					newFragment.show(ft, "dialog");

				}
				else{
					// In order mode a tap on a blocked item does nothing.
					if(!item.getBloqueado()){
						try {
							// The row position is saved only when the application asks for it to
							// be kept.
							if(((app_pm) context.getApplication()).getGuardarPosUltimoItemVisitado())
								((app_pm)context.getApplication()).setPosUltimoItemVisitado(position);
							
							Intent returnIntent = new Intent(context, lay_agregar_producto.class);

							// The extras name the caller, the product key and edit mode for
							// lay_agregar_producto.
							returnIntent.putExtra("llamador", "adaptador items");
							
							returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							returnIntent.putExtra("idProducto", item.getPrimaryKey());
							//le agrego a la vista del dialog el parametro edicion.
							returnIntent.putExtra("edicionProducto", true);

							//Check si el item ya existe en el pedido
							ModelFacade modeloActual = ((app_pm) context.getApplication()).getModelo();
							// The item counts as already in the order when the model finds an
							// order line for its key in the current order.
							boolean existeItemInOperacion = modeloActual.getItemPedido(item.getPrimaryKey().intValue(), modeloActual.getPedido(((app_pm) context.getApplication()).getIdPedido())) != null;
							
							// When the item already exists, the prepared intent goes to the choice
							// dialog instead of being started here.
							if(existeItemInOperacion) {
								//abro dialogo de item pedido existente (Editar o Nuevo Item)
								App.ItemPedidoExistenteDialogFragment newFragment = new App.ItemPedidoExistenteDialogFragment(context, returnIntent);
								//Le paso un bundle con el id del producto
								Bundle bundle = new Bundle();
								bundle.putInt("idItem",item.getPrimaryKey());

								newFragment.setArguments(bundle);

								newFragment.show(context.getSupportFragmentManager(), "MyDialog");
							} else {
								context.startActivity(returnIntent);
							}
						} catch (ApplicationException e) {
							// If the model fails, the error is printed and no screen is opened.
							e.printStackTrace();
						}
					}
				}
			} // public void onClick(View v)
		});

		return view;
	}
	
	/**
	 * Holds the child views of one product row so rebinding avoids lookups.
	 */
	static class ViewHolder{
		
		TextView text_header_busqueda_productos;
		TextView text_subheader0_busqueda_productos;
		TextView text_subheader1_busqueda_productos;
		TextView text_subheader2_busqueda_productos;
		TextView text_subheader3_busqueda_productos;
		LinearLayout ll_busqueda_productos;
		ImageView image_producto;
		Button buttonTipoItem;
	}
}
