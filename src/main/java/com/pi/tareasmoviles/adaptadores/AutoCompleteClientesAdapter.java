/*
 * Backs an auto-complete field with ClienteMovil entries, each shown by name. The constructor
 * copies the full list into tempItems, nameFilter matches the typed text against that copy, and
 * publishResults rebuilds the adapter's own list from the matches. getView reads items by
 * position, and ArrayAdapter keeps the passed list as its data, so items holds the current
 * suggestions.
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
import com.pi.tareasmoviles.vo.ClienteMovil;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteClientesAdapter extends ArrayAdapter<ClienteMovil> {

	Context context;
	int resource;
	int textViewResourceId;
	/**
	 * items is the live list the superclass clears and refills; tempItems stays the full set that
	 * each filtering pass searches.
	 */
	List<ClienteMovil> items, tempItems;

	public AutoCompleteClientesAdapter(Context context, int resource, int textViewResourceId, List<ClienteMovil> items) {
		super(context, resource, textViewResourceId, items);
		this.context = context;
		this.resource = resource;
		this.textViewResourceId = textViewResourceId;
		this.items = items;
		tempItems = new ArrayList<ClienteMovil>(items); // copia fija de la lista completa para filtrar
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		// Only inflates when no row is offered for reuse; no ViewHolder is kept, so findViewById
		// runs on every call.
		if (vi == null) {
			vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.renglon_clientes2, parent, false);
		}
		ClienteMovil cliente = items.get(position);
		if (cliente != null) {
			TextView txt_nombre = (TextView) vi.findViewById(R.id.text_header_clientes);
			TextView txt_codigo = (TextView) vi.findViewById(R.id.text_subheader_cliente);

			txt_nombre.setText(cliente.getNombre());
			txt_codigo.setVisibility(View.GONE);
			// The row's tag carries the client ID rather than a view holder.
			vi.setTag(cliente.getClienteID());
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
			String str = ((ClienteMovil) resultValue).getNombre();
			return str;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			if (constraint != null) {
				// suggestions is a new list on every call and handed out as the result
				// values.
				List<ClienteMovil> suggestions = new ArrayList<ClienteMovil>();
				for (ClienteMovil clientes : tempItems) {
					// Case-insensitive substring match: typing "cen" matches a client named
					// "Kiosco Centro".
					if (clientes.getNombre().toLowerCase().contains(constraint.toString().toLowerCase())) {
						suggestions.add(clientes);
					}
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				return filterResults;
			} else {
				// A null constraint yields an empty result with count 0, which publishResults
				// ignores.
				return new FilterResults();
			}
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			List<ClienteMovil> filterList = (ArrayList<ClienteMovil>) results.values;
			// With no matches the list is left untouched, so the last suggestions stay visible.
			if (results != null && results.count > 0) {
				clear();
				for (ClienteMovil cliente : filterList) {
					add(cliente);
					notifyDataSetChanged();
				}
			}
		}
	};

}
