/*
 * Shows the product lines found by a search, one row per ProductoFiltro, each pairing a pedido
 * with one of its item lines. getView resolves the product description through the ModelFacade of
 * the app_pm application passed in. It shows units, line total and order date, and makes the row
 * open that pedido's detail screen. Before starting it, the click handler stores the pedido's
 * client and primary key on the application object.
 */
package com.pi.tareasmoviles.adaptadores;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.objetos.ProductoFiltro;
import com.pi.tareasmoviles.vistas.lay_pedido_terminado;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdaptadorProductosFiltro extends BaseAdapter {

    DecimalFormat df = new DecimalFormat("####.##");

    private Activity context;
    private ArrayList<ProductoFiltro> items;
    /**
     * Used as app_pm to reach the model during binding; the click handler reaches the application
     * through the activity instead.
     */
    Application application;

    public AdaptadorProductosFiltro(Activity context, ArrayList<ProductoFiltro> items, Application application) {

        this.context = context;
        this.items = items;
        this.application = application;
        // The list must be non-null here, and every getCount call reads its size.
        D.L("AdaptadorProductosFiltro - Cantidad: " + items.size());

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ProductoFiltro getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ProductoFiltro item = getItem(position);

        View vista = convertView;
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // Both are captured as final so the click handler below can still read them after getView
        // returns.
        final PedidoMovil pedidoMovil = item.getPedidoMovil();
        final ItemPedidoMovil itemPedidoMovil = item.getItemPedidoMovil();

        final ModelFacade modelFacade = ((app_pm) application).getModelo();
        try {


            // A product missing from the model shows its id followed by the not-found text,
            // instead of a description.
            final ItemMovil itemMovil = modelFacade.getItem(itemPedidoMovil.getItemID());
            if (itemMovil != null) {
                holder.text_header_busqueda_productos.setText(itemMovil.getDescripcion());
            } else {
                holder.text_header_busqueda_productos.setText(itemPedidoMovil.getItemID() + context.getString(R.string.text_producto_no_encontrado));
            }

            // Sin unidades enteras se muestra la fracción
            Double unidades = Double.valueOf(itemPedidoMovil.getCantidad().intValue());
            // The quantity is truncated: 2.7 shows "2.0", being printed as a Double, while 0.4
            // truncates to 0, so the fraction is shown instead.
            if (unidades.doubleValue() == 0) {
                unidades = itemPedidoMovil.getFraccion();
            }

            holder.text_subheader_busqueda_productos.setText(context.getString(R.string.text_unidades) + unidades);
            holder.text_subheader2_busqueda_productos.setText(context.getString(R.string.text_total) + itemPedidoMovil.getPrecioTotal());
            holder.text_subheader3_busqueda_productos.setText(context.getString(R.string.text_fecha_pedido) + App.obtenerFecha(pedidoMovil.getFechaPedido()));

            // Opens the pedido this line belongs to, keyed by the pedido's primary key.
            holder.ll_busqueda_productos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    try {
                        intent = new Intent(context, lay_pedido_terminado.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        ((app_pm) context.getApplication()).setCliente(modelFacade.getCliente(pedidoMovil.getDomicilioClienteID()));

                        ((app_pm) context.getApplication()).setIdPedido(pedidoMovil.getPrimaryKey());

                        context.startActivity(intent);
                    } catch (ApplicationException e) {
                        // A lookup failure at click time becomes a toast, and the detail screen is
                        // not opened.
                        e.printStackTrace();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (ApplicationException e) {
            // A lookup failure while binding is only logged, and the row is returned with what was
            // set before it.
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
