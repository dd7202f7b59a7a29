/*
 * Binds an array of ClienteMovil to list rows and reuses inflated rows through a ViewHolder kept
 * in each row's tag. Each row shows the client's code, name and address, and a tap stores the
 * client in the application object and opens lay_menu_cliente with the client's primary key.
 * Outside search mode, the row of the last visited client, as reported by the model, gets a
 * highlight color and every other row the default background. Two status icons are chosen by
 * counting the client's operations by state, also through the model.
 */
package com.pi.tareasmoviles.adaptadores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.Operacion;

/**
 * Adaptador para mostrar clientes en una lista
 */
public class AdaptadorClientes extends BaseAdapter {
	
	/**
	 * Held as an Activity, not a plain Context, because getView needs getApplication() and
	 * startActivity().
	 */
	private Activity context;
	private ClienteMovil[] clientes;
	/**
	 * When true, getView does not touch the row background at all.
	 */
	private boolean busqueda;
	
	/**
	 * Constructor
	 * @param context - Activity que va a usar el adaptador
	 * @param clientes - Lista de clientes que va a mostrar
	 * @param busqueda si se muestra la lista desde la búsqueda o no 
	 */
	public AdaptadorClientes(Activity context, ClienteMovil[] clientes, boolean busqueda) {
		
		super();
		
		this.context = context;
		this.clientes = clientes;
		this.busqueda = busqueda;
		
		D.L("AdaptadorClientes - Cantidad: " + clientes.length);
	}
	
	@Override
	public int getCount() {
		return clientes.length;
	}
	
	@Override
	public ClienteMovil getItem(int position) {
		return clientes[position];
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids only hold while the same array is shown.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		final ViewHolder holder;
		
		final ClienteMovil cliente = getItem(position);
		
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are looked up once.
		if (view == null) {
			
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with attach set to false gives the row the parent's layout params
			// without adding it to the parent here.
			view = inflater.inflate(R.layout.renglon_clientes2, parent, false);
			
			holder = new ViewHolder();
			holder.text_header_cliente = (TextView) view.findViewById(R.id.text_header_clientes);
			holder.text_header_cliente2 = (TextView) view.findViewById(R.id.text_header_clientes2);
			holder.text_subheader_cliente = (TextView) view.findViewById(R.id.text_subheader_cliente);
			holder.ll_renglon_cliente= (LinearLayout) view.findViewById(R.id.ll_renglon_cliente);
			holder.image_dos=(ImageView)view.findViewById(R.id.image_dos);
			holder.image_uno=(ImageView)view.findViewById(R.id.image_uno);

			// Keeping the holder in the tag lets recycled rows skip findViewById on later binds.
			view.setTag(holder);
			
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		holder.text_header_cliente.setText(cliente.getCodigoGestion());
		holder.text_header_cliente2.setText(cliente.getNombre());
		holder.text_subheader_cliente.setText(cliente.getDomicilio());
		// The listener is set on every bind so a recycled row opens the client now at this
		// position, not the one it showed before.
		holder.ll_renglon_cliente.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				//Le paso el id del cliente al layout de menu cliente
				Intent returnIntent = new Intent(context, lay_menu_cliente.class);
				returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				// The key travels as the "id" extra, and the whole client is also put in the
				// application object before the screen starts.
				returnIntent.putExtra("id",cliente.getPrimaryKey());
				((app_pm)context.getApplication()).setCliente(cliente);
				
				context.startActivity(returnIntent);
			}
		});

		if(!busqueda) {
			try {
				ClienteMovil ultimoCliente = ((app_pm)context.getApplication()).getModelo().getUltimoClienteVisitado();
				if(ultimoCliente!=null) {
					// Primary keys are compared with equals, so the match works on value and not
					// on object identity.
					if(cliente.getPrimaryKey().equals(ultimoCliente.getPrimaryKey())) { //marco el cliente seleccionado para contrastar
						holder.ll_renglon_cliente.setBackgroundColor(context.getResources().getColor(R.color.celeste_mv));
					} else {
						// Recycled rows may still carry the highlight, so every non-matching row
						// is set back to the default background.
						holder.ll_renglon_cliente.setBackgroundResource(R.drawable.backgroud);
					}
				}
				else {
					holder.ll_renglon_cliente.setBackgroundResource(R.drawable.backgroud);
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
				// If the model fails to give the last visited client, the row falls back to the
				// default background.
				holder.ll_renglon_cliente.setBackgroundResource(R.drawable.backgroud);
			}
		}//end if
		
		try{


			// The operations are asked for with -1 and the client's primary key.
			Operacion[] operaciones=((app_pm)context.getApplication()).getModelo().getOperaciones(-1,cliente.getPrimaryKey());
			D.L("Cantidad de operaciones de "+cliente.getPrimaryKey()+":"+operaciones.length);
			// Each counter goes by operation state: ESTADO_CON_OBSERVACION feeds
			// cantidadNoImprPdf, ESTADO_PENDIENTE feeds cantidadImprMail and ESTADO_REALIZADA
			// feeds cantidadImprPdf.
			int cantidadNoImprPdf=0;
			int cantidadImprPdf=0;
			int cantidadImprMail=0;

			for (Operacion operacion : operaciones){

				if(operacion.getEstadoOperacion()==Operacion.ESTADO_CON_OBSERVACION)
					cantidadNoImprPdf++;

				if(operacion.getEstadoOperacion()==Operacion.ESTADO_PENDIENTE)
					cantidadImprMail++;

				if(operacion.getEstadoOperacion()==Operacion.ESTADO_REALIZADA)
					cantidadImprPdf++;



			}
			// Both icons are hidden first so a recycled row never keeps icons from the client it
			// showed before.
			holder.image_dos.setVisibility(View.GONE);
			holder.image_uno.setVisibility(View.GONE);
			if (cantidadImprPdf>0) {
				holder.image_dos.setVisibility(View.VISIBLE);
				holder.image_dos.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ok));
			}
			if (cantidadImprMail>0) {
				holder.image_uno.setVisibility(View.VISIBLE);
				holder.image_uno.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_asterisk));
			}
			// This check runs after the ok check and draws into the same image_dos. With 2
			// realized operations and 1 with observation, image_dos ends up as the exclamation,
			// and 1 pending operation puts the asterisk in image_uno.
			if (cantidadNoImprPdf>0) {
				holder.image_dos.setVisibility(View.VISIBLE);
				holder.image_dos.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_exclamation));
			}
		}catch(ApplicationException e){
			e.printStackTrace();
		}


		return view;
	}
	
	/**
	 * Caches the child views of one inflated row.
	 */
	static class ViewHolder {
		
		TextView text_header_cliente;
		TextView text_header_cliente2;
		TextView text_subheader_cliente;
		LinearLayout ll_renglon_cliente;
		ImageView image_dos;
		ImageView image_uno;
	}
}
