/*
 * Shows a product ranking, one row per ProductoRanking holding an item key, a unit count and a
 * total. Rows reuse the product-search row layout, with its third line hidden and no click
 * handler. getView resolves each description through the ModelFacade of the app_pm application
 * passed in, and falls back to the item key plus a not-found text when the item is missing.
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

public class AdaptadorProductosRanking extends BaseAdapter {

    DecimalFormat df = new DecimalFormat("####.##");

    private Activity context;
    private ArrayList<ProductoRanking> items;
    Application application;

    public AdaptadorProductosRanking(Activity context, ArrayList<ProductoRanking> items, Application application) {

        this.context = context;
        this.items = items;
        this.application = application;
        // The list must be non-null here, and every getCount call reads its size.
        D.L("AdaptadorProductosRanking - Cantidad: " + items.size());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ProductoRanking getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ProductoRanking item = getItem(position);

        View vista = convertView;
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Shares the product-search row layout, so the same view ids are looked up.
            vista = inflater.inflate(R.layout.renglon_productos_filtro, parent, false);

            holder = new ViewHolder();
            holder.text_header_busqueda_productos = (TextView) vista.findViewById(R.id.text_header_busqueda_productos);
            holder.text_subheader_busqueda_productos = (TextView) vista.findViewById(R.id.text_subheader_busqueda_productos);
            holder.text_subheader2_busqueda_productos = (TextView) vista.findViewById(R.id.text_subheader2_busqueda_productos);
            holder.text_subheader3_busqueda_productos = (TextView) vista.findViewById(R.id.text_subheader3_busqueda_productos);
            holder.ll_busqueda_productos = (LinearLayout) vista.findViewById(R.id.ll_busqueda_productos);
            vista.setTag(holder);
        } else {
            holder = (ViewHolder) vista.getTag();
        }

        final ModelFacade model = ((app_pm) application).getModelo();

        try {
            // Looks up the item by the ranking entry's key to get its description.
            ItemMovil itemMovil = model.getItem(item.getIdItemPrimaryKey());

            if (itemMovil != null) {
                holder.text_header_busqueda_productos.setText(itemMovil.getDescripcion());
            } else {
                // A missing item shows its key followed by the not-found text.
                holder.text_header_busqueda_productos.setText(item.getIdItemPrimaryKey() + context.getString(R.string.text_producto_no_encontrado));
            }

            // Units and total are concatenated as the ranking entry holds them, without the
            // formatter field.
            holder.text_subheader_busqueda_productos.setText(context.getString(R.string.text_unidades) + item.getUnidades());
            holder.text_subheader2_busqueda_productos.setText(context.getString(R.string.text_total) + item.getTotal());
            // The ranking has no date, so the third line is removed from the layout rather than
            // left blank.
            holder.text_subheader3_busqueda_productos.setVisibility(View.GONE);

        } catch (ApplicationException e) {
            // A lookup failure is only logged, and the row is returned with what was set before
            // it.
            e.printStackTrace();
        }

        return vista;
    }

    /**
     * Caches the row's child views in the row tag.
     */
    static class ViewHolder {
        TextView text_header_busqueda_productos;
        TextView text_subheader_busqueda_productos;
        TextView text_subheader2_busqueda_productos;
        TextView text_subheader3_busqueda_productos;
        LinearLayout ll_busqueda_productos;
    }

}
