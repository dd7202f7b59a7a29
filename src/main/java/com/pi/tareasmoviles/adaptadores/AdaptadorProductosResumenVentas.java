/*
 * Feeds a list of sales-summary rows, one per ProductoRanking, each showing the product
 * description from the app's ModelFacade, the product key, a formatted quantity and a money total.
 * getView inflates renglon_resumen_ventas only when it gets no recycled row, and keeps the
 * looked-up views in a ViewHolder stored as the row's tag so later calls skip findViewById. The
 * Application passed in must be an app_pm, because getView casts it to reach the model.
 */
package com.pi.tareasmoviles.adaptadores;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.objetos.ProductoRanking;
import com.pi.tareasmoviles.vo.ItemMovil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdaptadorProductosResumenVentas extends BaseAdapter {
	private Activity context;
	/**
	 * Held by reference: getCount and getItem read this list directly, so a change to it shows
	 * only after notifyDataSetChanged.
	 */
	private ArrayList<ProductoRanking> items;
	Application application;
	
	/**
	 * With this pattern 12345.678 prints as 12345.68 and 3.0 as 3, and there is no digit grouping;
	 * the decimal separator follows the default locale.
	 */
	DecimalFormat df = new DecimalFormat("####.##"); //Maximo 2 decimales y redondea

	public AdaptadorProductosResumenVentas(Activity context,
			ArrayList<ProductoRanking> items,Application application) {
		super();
		this.context = context;
		this.items = items;
		this.application = application;
		// A null list fails here, before the adapter is used.
		D.L("AdaptadorProductosResumenVentas - Cantidad: "+items.size());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ProductoRanking getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		ProductoRanking item = getItem(position);

		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so only a fresh row is
		// inflated and searched.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.renglon_resumen_ventas, parent, false);

			holder = new ViewHolder();
			
			holder.text_header = (TextView) vi.findViewById(R.id.text_header);
			holder.text_line_1 = (TextView) vi.findViewById(R.id.text_line_1);
			holder.text_line_2 = (TextView) vi.findViewById(R.id.text_line_2);
			holder.text_line_3 = (TextView) vi.findViewById(R.id.text_line_3);
			
			holder.ll_resumen_ventas = (LinearLayout) vi.findViewById(R.id.ll_busqueda_productos);
			
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		
		// Throws ClassCastException if the Application given to the constructor is not an app_pm.
		ModelFacade modelo = ((app_pm) application).getModelo();
		
		try {
			ItemMovil itemMovil=modelo.getItem(item.getIdItemPrimaryKey());
			// When the model has no item for the key, the header falls back to the key followed by
			// the not-found text, e.g. key 57 gives "57" plus that string.
			if(itemMovil!=null){
				holder.text_header.setText(itemMovil.getDescripcion());
			}else{
				holder.text_header.setText(""+item.getIdItemPrimaryKey() +context.getString(R.string.text_producto_no_encontrado)); 
			}

			// Receives the looked-up item even when it is null, together with the ranked unit
			// count.
			String cantidadFormateada=modelo.getCantidadPedidaFormatPacksUn(context, itemMovil, item.getUnidades());
			
			holder.text_line_1.setText(""+item.getIdItemPrimaryKey());
			holder.text_line_2.setText(cantidadFormateada);
			// A total of 12345.678 shows as the total label followed by " $ 12345.68".
			holder.text_line_3.setText(context.getString(R.string.text_total)+" $ " + df.format(item.getTotal()));
			
			
		} catch (ApplicationException e) {
			// On ApplicationException the trace is printed and the row is still returned, keeping
			// only the texts set before the failure.
			e.printStackTrace();
		}

		

		return vi;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		LinearLayout ll_resumen_ventas;

		TextView text_header, text_line_1, text_line_2, text_line_3;
	}
}
