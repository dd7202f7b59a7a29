/*
 * Shows the items of one order, chosen by the id held in app_pm, together with its date, discount
 * and total. onCreate binds the views, then refrescarLista loads the order and fills the list and
 * amounts, then asignarXML sets the title and date. That order matters because asignarXML reads
 * the pedido field that refrescarLista sets. Going back reopens lay_pedido_terminado.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorItemsPedido;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class lay_items_pedido extends AppCompatActivity
{
	private TextView text_titulo_listado_generico;
	private ListView list_listado_generico;
	
	private TextView text_fecha_pedido;
	private TextView text_descuento_pedido;
	private TextView text_total_pedido;

	
	/**
	 * The date is formatted year first, then split and printed in reverse as day-month-year with
	 * leading zeros dropped, so parts 05 and 03 become 5 and 3.
	 */
	SimpleDateFormat formatoDeFecha = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Prints up to two decimals and no trailing zeros: 12.50 shows as 12.5 and 10.0 as 10.
     */
    DecimalFormat df = new DecimalFormat("####.##");
    boolean editable=false;
    private ItemPedidoMovil[] items;
    private PedidoMovil pedido;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_items_pedidos);
		try {
			levantarXML();
			refrescarLista();
			asignarXML();
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onBackPressed() {
		finish();
		Intent i = new Intent(lay_items_pedido.this, lay_pedido_terminado.class);
		// CLEAR_TOP makes an existing lay_pedido_terminado in the stack come to the front, with
		// the activities above it removed.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		super.onBackPressed();
	}

	private void levantarXML() {
		text_titulo_listado_generico = (TextView)findViewById(R.id.text_titulo_listado_items);
		list_listado_generico =(ListView)findViewById(R.id.list_listado_items);
		text_fecha_pedido =(TextView)findViewById(R.id.text_fecha_pedido);
		text_descuento_pedido =(TextView)findViewById(R.id.text_descuento_pedido);
		text_total_pedido =(TextView)findViewById(R.id.text_total_pedido);
		
	}
    private void asignarXML() {
    	text_titulo_listado_generico.setText(getString(R.string.text_items_pedido));
        // pedido is null when refrescarLista found no order, and in that case the date is left
        // blank.
        if(pedido!=null){
        	Date date = new Date(pedido.getFechaPedido());
    		String[] dma =formatoDeFecha.format(date).split("-");
    		text_fecha_pedido.setText(Integer.valueOf(dma[2])+"-"+Integer.valueOf(dma[1])+"-"+Integer.valueOf(dma[0]));
        }
	}
	
	public void refrescarLista() throws ApplicationException
	{
		this.pedido = ((app_pm)getApplication()).getModelo().getPedido(((app_pm)getApplication()).getIdPedido());
		if(pedido!=null){
			items = pedido.getItemsPedidos();
			// Items can be edited only while the order has not been sent and no send has been
			// attempted.
			if (pedido.isEnviado()) {
				editable = false;
			} else {
				editable = pedido.getIntentoEnvio() ? false : true;
			}
			AdaptadorItemsPedido adapatador = new AdaptadorItemsPedido(lay_items_pedido.this,items, editable);
			list_listado_generico.setAdapter(adapatador);
			// The discount is trimmed and shown with a percent sign, e.g. 5.0 becomes "5 %".
			text_descuento_pedido.setText(df.format(pedido.getDescuento()).trim()+" %");
			text_total_pedido.setText("$ "+df.format(pedido.getTotalPedido()));
		}else{
			// A missing order only shows a toast; the list keeps no adapter and the fields stay
			// empty.
			Toast.makeText(this, getString(R.string.mensaje_error_items_pedido), Toast.LENGTH_SHORT).show();
		}
	}
}
