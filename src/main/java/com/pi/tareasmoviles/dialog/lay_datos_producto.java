/*
 * Shows a read-only dialog with the details of one product. onCreateView reads the int argument
 * "origen" and asks the application's model facade for the matching item. It then looks up every
 * view by id in levantarXML, and asignarEventos fills those views from the item and from name
 * lookups done through the facade. That order matters, because asignarEventos writes to the fields
 * that levantarXML assigns. The only action offered is the close button, which dismisses the
 * dialog.
 */
package com.pi.tareasmoviles.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vo.ItemMovil;

public class lay_datos_producto extends DialogFragment {
	
	/**
	 * Taken from the application object on each onCreateView, so it is shared with the rest of the
	 * app rather than owned by this dialog.
	 */
	ModelFacade modelFacade;
	private ItemMovil item;
	private TextView text_descripcion;
	private TextView text_bloqueadoParaVenta;
	private TextView text_codigo;
	private TextView text_codigoGestion;
	private TextView text_categoria;
	private TextView text_lineaItem;
	private TextView text_marcaItem;
	private TextView text_proveedor;
	private TextView text_stockActual;
	private TextView text_cantidadPack;
	private TextView text_ventaFraccionada;
	private TextView text_precioLista1;
	private TextView text_precioLista2;
	private TextView text_precioLista3;
	private TextView text_precioLista4;
	private TextView text_precioLista5;
	private TextView text_precioLista6;
	private TextView text_precioLista7;
	private TextView text_precioLista8;
	private TextView text_precioLista9;
	private TextView text_precioLista10;
	private TextView text_descuento;
	private Button button_cerrar;
	/**
	 * Value sent in the fragment arguments and passed unchanged to getItem to pick the product
	 * shown.
	 */
	private int origen;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.alert_datos_producto, container, false);

		modelFacade = ((app_pm)this.getActivity().getApplication()).getModelo();
		
		// Bundle.getInt returns 0 when the "origen" key is absent, so the caller must put it in
		// the arguments before showing the dialog.
		origen = this.getArguments().getInt("origen");		
		
		try {
			// An ApplicationException here is only printed, and no message is shown to the user.
			item=modelFacade.getItem(origen);
		} catch (ApplicationException e) {
			e.printStackTrace();
		}

		getDialog().setTitle(R.string.text_datos_productos);
		
		// Must run before asignarEventos, which dereferences every view field set here.
		levantarXML(view);
		
		asignarEventos();
		
		return view;
	}

	/**
	 * Fills all the views from item and wires the close button, so item and the view fields must
	 * already be set.
	 */
	private void asignarEventos(){
		// Both flags start as the "no" string resource and switch to "yes" only when the item's
		// boolean is true.
		String textoBloqueado=this.getString(R.string.text_no);
		String ventaFraccionada=this.getString(R.string.text_no);
		// Names default to empty text. The four lookups below run in order, so if the marca lookup
		// throws, linea keeps its value while marca, proveedor and categoria stay empty.
		String categoria="";
		String linea="";
		String marca="";
		String proveedor="";
		
		if(item.getBloqueado())
			textoBloqueado=this.getString(R.string.text_si);
		
		if(item.getVentaFraccionada())
			ventaFraccionada=this.getString(R.string.text_si);
		
		try {
			linea=modelFacade.getLineaItemStr(item.getLineaID());
			marca=modelFacade.getMarcaItemStr(item.getMarcaID());
			proveedor=modelFacade.getProveedorStr(item.getProveedorID());
			categoria=modelFacade.getCategoriaItemStr(item.getCategoriaID());
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
		
		text_descripcion.setText(item.getDescripcion());
		text_bloqueadoParaVenta.setText(textoBloqueado);
		text_codigo.setText(item.getPrimaryKey().toString());
		text_codigoGestion.setText(item.getCodigo());
		text_categoria.setText(categoria);
		text_lineaItem.setText(linea);
		text_marcaItem.setText(marca);
		text_proveedor.setText(proveedor);
		// Stock text is built by the facade, which needs the activity as a context, instead of
		// being read from one item field.
		text_stockActual.setText(modelFacade.getStockFormatPacksUn(getActivity(), item));
		text_cantidadPack.setText(item.getCantidadPack().toString());
		text_ventaFraccionada.setText(ventaFraccionada);
		// No number formatting happens here, so each price shows as "$ " followed by the value's
		// default string conversion.
		text_precioLista1.setText("$ "+item.getPrecio());
		text_precioLista2.setText("$ "+item.getPrecio_l2());
		text_precioLista3.setText("$ "+item.getPrecio_l3());
		text_precioLista4.setText("$ "+item.getPrecio_l4());
		text_precioLista5.setText("$ "+item.getPrecio_l5());
		text_precioLista6.setText("$ "+item.getPrecio_l6());
		text_precioLista7.setText("$ "+item.getPrecio_l7());
		text_precioLista8.setText("$ "+item.getPrecio_l8());
		text_precioLista9.setText("$ "+item.getPrecio_l9());
		text_precioLista10.setText("$ "+item.getPrecio_l10());
		// Discount is shown as its string value with " %" appended.
		text_descuento.setText(item.getDescuento()+" %");
		
		
		// Closing only dismisses and writes nothing back to the model.
		button_cerrar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Every id must exist in alert_datos_producto, because findViewById returns null for an absent
	 * id and the later setText calls would then fail.
	 */
	private void levantarXML(View view) {
		text_descripcion=(TextView)view.findViewById(R.id.text_descripcion);
		text_bloqueadoParaVenta=(TextView)view.findViewById(R.id.text_bloqueadoParaVenta);
		text_codigo=(TextView)view.findViewById(R.id.text_codigo);
		text_codigoGestion=(TextView)view.findViewById(R.id.text_codigoGestion);
		text_categoria=(TextView)view.findViewById(R.id.text_categoria);
		text_lineaItem=(TextView)view.findViewById(R.id.text_lineaItem);
		text_marcaItem=(TextView)view.findViewById(R.id.text_marcaItem);
		text_proveedor=(TextView)view.findViewById(R.id.text_proveedor);
		text_stockActual=(TextView)view.findViewById(R.id.text_stockActual);
		text_cantidadPack=(TextView)view.findViewById(R.id.text_cantidadPack);
		text_ventaFraccionada=(TextView)view.findViewById(R.id.text_ventaFraccionada);
		text_precioLista1=(TextView)view.findViewById(R.id.text_precioLista1);
		text_precioLista2=(TextView)view.findViewById(R.id.text_precioLista2);
		text_precioLista3=(TextView)view.findViewById(R.id.text_precioLista3);
		text_precioLista4=(TextView)view.findViewById(R.id.text_precioLista4);
		text_precioLista5=(TextView)view.findViewById(R.id.text_precioLista5);
		text_precioLista6=(TextView)view.findViewById(R.id.text_precioLista6);
		text_precioLista7=(TextView)view.findViewById(R.id.text_precioLista7);
		text_precioLista8=(TextView)view.findViewById(R.id.text_precioLista8);
		text_precioLista9=(TextView)view.findViewById(R.id.text_precioLista9);
		text_precioLista10=(TextView)view.findViewById(R.id.text_precioLista10);
		text_descuento=(TextView)view.findViewById(R.id.text_descuento);
		button_cerrar=(Button)view.findViewById(R.id.button_cerrar);
	}
}
