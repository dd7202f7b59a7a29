/*
 * Builds the list rows that describe billing actions: who and what each one applies to, its
 * discount or bonus quantity, its minimum and maximum purchase, and its validity dates. Each call
 * to getView reuses a recycled row through the ViewHolder stored as its tag. It looks up the
 * action's client and item through the application's model, then builds a few newline-joined
 * strings. Any text view whose string ends up empty is hidden. The menu_cliente flag leaves out
 * the client part, for lists that are already about one client.
 */
package com.pi.tareasmoviles.adaptadores;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vo.AccionFacturacionMovil;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;

public class AdaptadorAcciones extends BaseAdapter {
	private Activity context;
	private AccionFacturacionMovil[] acciones;
	/**
	 * When true, no client line is built, so the second text holds only the product part.
	 */
	private boolean menu_cliente;

	public AdaptadorAcciones(Activity c, AccionFacturacionMovil[] acciones, boolean menu_cliente) {
		this.context = c;
		this.acciones = acciones;
		this.menu_cliente = menu_cliente;
	}

	@Override
	public int getCount() {
		return acciones.length;
	}

	@Override
	public AccionFacturacionMovil getItem(int position) {
		return acciones[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the five text views, found once per inflated row and kept as the row's tag, so
	 * recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView text_titulo;
		TextView text_cliente_producto;
		TextView text_descripcion;
		TextView text_minima;
		TextView text_fecha;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AccionFacturacionMovil item = getItem(position);
		ViewHolder holder;
		// A new row is inflated only when the list offers no recycled view; otherwise the holder
		// is read back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.renglon_acciones, parent,
					false);
			holder = new ViewHolder();
			holder.text_titulo = (TextView) convertView.findViewById(R.id.text_titulo);
			holder.text_cliente_producto = (TextView) convertView.findViewById(R.id.text_cliente_producto);
			holder.text_descripcion = (TextView) convertView.findViewById(R.id.text_descripcion);
			holder.text_minima = (TextView) convertView.findViewById(R.id.text_minima);
			holder.text_fecha = (TextView) convertView.findViewById(R.id.text_fecha);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The application object must be an app_pm, or this cast fails for every row.
		ModelFacade modelo = ((app_pm) context.getApplication()).getModelo();

		ItemMovil producto = null;
		ClienteMovil cliente = null;
		// A lookup failure is only logged. The row then shows the action's client or item code
		// instead of its name or description.
		try {
			cliente = item.getCliente() != null ? modelo.getClientePorCodigo(item.getCliente()) : null;
			if (item.getItem() != null){
				producto = modelo.getItem(item.getItem());
			}
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
		
		// Example: with menu_cliente false, a client code 123 whose lookup failed and no item, the
		// text becomes "123", a newline, then the all-products string. A null client code gives
		// the all-clients string instead.
		String clienteProducto = "";
		if (!menu_cliente){
			if (cliente != null){
				clienteProducto += cliente.getNombre();
			}else if (item.getCliente() != null){
				clienteProducto += String.valueOf(item.getCliente());
			}else{
				clienteProducto += context.getString(R.string.text_todos_clientes);
			}
		}else{
			// With menu_cliente set, this stays empty, so the product part below is added without
			// a leading newline.
			clienteProducto += "";
		}
		
		if (producto != null){
			// The newline is added only when a client part precedes it, and the description is
			// trimmed of surrounding spaces.
			clienteProducto += (clienteProducto.length() > 0 ? "\n": "")+ producto.getDescripcion().trim();
		}else if (item.getItem() != null){
			clienteProducto += (clienteProducto.length() > 0 ? "\n": "")+ String.valueOf(item.getItem());
		}else{
			clienteProducto += (clienteProducto.length() > 0 ? "\n": "")+ context.getString(R.string.text_todos_productos);
		}

		String texto_descuento = "";

		// Example: a discount of 10 gives the discount label followed by "10%".
		if (item.getDescuento() != null){
			texto_descuento += context.getString(R.string.text_descuento2)+item.getDescuento()+"%";
		}

		// Example: 2 units bonus for every 10 packs reads as the bonus label, "2", the unit word,
		// the "each" word, "10" and the pack word. The per-pack or per-unit word is chosen
		// separately for each quantity.
		if (item.getCantidadBonificada() != null){
			texto_descuento += (texto_descuento.length() > 0 ? "\n": "")+context.getString(R.string.text_bonificacion)+item.getCantidadBonificada()+
					(item.getCantidadBonificadaEnPacks() ? (" "+context.getString(R.string.text_pack)) : (" "+context.getString(R.string.text_un)));
			if (item.getCantidadBonificadaCada() != null){
				texto_descuento += (" "+context.getString(R.string.text_cada)+" "+item.getCantidadBonificadaCada())+
						(item.getCantidadBonificadaCadaEnPacks() ? (" "+context.getString(R.string.text_pack)) : (" "+context.getString(R.string.text_un)));
			}
		}

		String cant = "";
		
		if (item.getCantidadMinima() != null) {
			cant += context.getString(R.string.text_compra_min)
					+ item.getCantidadMinima()
					+ (item.getCantidadMinimaEnPacks() ? (" " + context.getString(R.string.text_pack)) : (" " + context.getString(R.string.text_un)));
		}
		
		// Minimum and maximum share one text view, one per line; either may be absent.
		if (item.getCantidadMaxima() != null) {
			cant += (cant.length() > 0 ? "\n" : "") + context.getString(R.string.text_compra_max) + item.getCantidadMaxima()
					+ (item.getCantidadMaximaEnPacks() ? (" " + context.getString(R.string.text_pack)) : (" " + context.getString(R.string.text_un)));
		}
		
		String vigencia = "";
		if (item.getFechaVigenciaDesde() != null) {
			// Dates are turned into text by App.obtenerFecha. A "from" date and a "to" date each
			// get their own line.
			vigencia += context.getString(R.string.text_vigente_desde) + App.obtenerFecha(item.getFechaVigenciaDesde());
		}
		if (item.getFechaVigenciaHasta() != null) {
			vigencia += (vigencia.length() > 0 ? "\n" : "") + context.getString(R.string.text_vigente_hasta) + App.obtenerFecha(item.getFechaVigenciaHasta());
		}
		
		// Visibility is set in both branches because a recycled row may still show the previous
		// action's dates.
		if (vigencia.length()>0){
			holder.text_fecha.setVisibility(View.VISIBLE);
			holder.text_fecha.setText(vigencia);
		}else{
			holder.text_fecha.setVisibility(View.GONE);
		}
		
		String titulo = item.getDescripcion();

		holder.text_titulo.setText(titulo);
		
		if (clienteProducto.length()>0){
			holder.text_cliente_producto.setVisibility(View.VISIBLE);
			holder.text_cliente_producto.setText(clienteProducto);
		}else{
			holder.text_cliente_producto.setVisibility(View.GONE);
		}
		
		if (cant.length()>0){
			holder.text_minima.setVisibility(View.VISIBLE);
			holder.text_minima.setText(cant);
		}else{
			holder.text_minima.setVisibility(View.GONE);			
		}
		
		// The view is made visible first so that a row hidden for an earlier action shows again.
		// It is hidden below when there is no discount or bonus text.
		holder.text_descripcion.setVisibility(View.VISIBLE);
		if (texto_descuento.length() > 0){
			holder.text_descripcion.setText(texto_descuento);
		}else{
			holder.text_descripcion.setVisibility(View.GONE);			
		}
		return convertView;
	}
}
