/*
 * Backs an auto-complete field with ItemMovil products, each shown by description. The constructor
 * copies the full list into tempItems; nameFilter searches that copy and publishResults clears the
 * adapter's list and adds the matches back. getView reads items by position, which is the list
 * ArrayAdapter keeps as its data, so it sees the filtered suggestions.
 */
package com.pi.tareasmoviles.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vo.ItemMovil;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteProductosAdapter extends ArrayAdapter<ItemMovil> {

	Context context;
	int resource;
	int textViewResourceId;
	/**
	 * items is the live list that clear and add modify; tempItems is the full set searched on
	 * every filtering pass.
	 */
	List<ItemMovil> items, tempItems;

	public AutoCompleteProductosAdapter(Context context, int resource,
			int textViewResourceId, List<ItemMovil> items) {
		super(context, resource, textViewResourceId, items);
		this.context = context;
		this.resource = resource;
		this.textViewResourceId = textViewResourceId;
		this.items = items;
		tempItems = new ArrayList<ItemMovil>(items); // copia fija de la lista completa para filtrar
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		// Inflates only when no view is offered for reuse; the two TextViews are looked up again
		// on each call.
		if (vi == null) {
			vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.renglon_clientes2, parent, false);
		}
		ItemMovil itemMovil = items.get(position);
		if (itemMovil != null) {
			TextView txt_descripcion = (TextView) vi.findViewById(R.id.text_header_clientes);
			TextView txt_codigo_barras = (TextView) vi.findViewById(R.id.text_subheader_cliente);

			txt_descripcion.setText(itemMovil.getDescripcion());
			txt_codigo_barras.setVisibility(View.GONE);
			// The row's tag holds the product's primary key instead of a holder.
			vi.setTag(itemMovil.getPrimaryKey());
		}
		return vi;
	}

	@Override
	public Filter getFilter() {
		return nameFilter;
	}

	Filter nameFilter = new Filter() {
		@Override
		public CharSequence convertResultToString(Object resultValue) {
			String str = ((ItemMovil) resultValue).getDescripcion();
			return str;
		}
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			if (constraint != null) {
				// Each call builds its own list and hands it out as the result values.
				List<ItemMovil> suggestions = new ArrayList<ItemMovil>();
				for (ItemMovil itemMovil : tempItems) {
					// Case-insensitive substring match: "leche" matches a product described as
					// "Leche Entera".
					if (itemMovil.getDescripcion().toLowerCase().contains(constraint.toString().toLowerCase())) {
						suggestions.add(itemMovil);
					}
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				return filterResults;
			} else {
				// A null constraint returns an empty result with count 0, which publishResults
				// skips.
				return new FilterResults();
			}
		}
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			List<ItemMovil> filterList = (ArrayList<ItemMovil>) results.values;
			// When nothing matches, the list is not cleared, so the previous suggestions remain.
			if (results != null && results.count > 0) {
				clear();
				for (ItemMovil itemMovil : filterList) {
					add(itemMovil);
					notifyDataSetChanged();
				}
			}
		}
	};

}
