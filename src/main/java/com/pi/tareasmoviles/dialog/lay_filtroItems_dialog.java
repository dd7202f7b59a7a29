/*
 * Filter dialog for the product search screen, with an optional provider filter and an optional
 * category filter, each a spinner switched on by its own checkbox. Its state (category spinner
 * position, category ID, provider ID and a hint text) comes in through the constructor.
 * onSaveInstanceState stores it, and onCreateView reads it back when the fragment is recreated.
 * The search button dismisses the dialog and turns the spinner positions into IDs, using -1 for an
 * unchecked or invalid filter. It resets the application's last-visited-item position to 0 with
 * its save flag set, records the category position in the application, and calls buscar on the
 * host screen.
 */
package com.pi.tareasmoviles.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorCatItems;
import com.pi.tareasmoviles.adaptadores.AdaptadorProovedor;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.objetos.MySpinner;
import com.pi.tareasmoviles.vistas.lay_busqueda_producto;
import com.pi.tareasmoviles.vo.CategoriaItemMovil;

public class lay_filtroItems_dialog extends DialogFragment {
	
	/**
	 * Receives the search call. It is set by the constructor, or from getActivity after
	 * recreation, so the hosting activity must be a lay_busqueda_producto.
	 */
	private lay_busqueda_producto lay_busqueda_producto;
	private Button button_cerrar_ayuda;
	private MySpinner spinner_proovedor;
	private MySpinner spinner_linea;
	private CheckBox check_proovedor;
	private CheckBox check_linea;
	ModelFacade modelFacade;
	/**
	 * Spinner position of the category, kept apart from categoria because spinner indexes are not
	 * IDs. Both categoria and proovedor use -1 to mean "no filter".
	 */
	int pos_categoria;
	int categoria;
	int proovedor;
	String text_hint_categoria_item="";
	
	/**
	 * Android recreates fragments through the public no-argument constructor, and in that case the
	 * fields are filled from savedInstanceState instead.
	 */
	public lay_filtroItems_dialog() {
	}

	public lay_filtroItems_dialog(lay_busqueda_producto lay_busqueda_producto, int pos_categoria, int categoria,
			int proovedor,String text_hint_categoria_item) {
		super();
		this.lay_busqueda_producto = lay_busqueda_producto;
		this.pos_categoria = pos_categoria;
		this.categoria = categoria;
		this.proovedor= proovedor;
		this.text_hint_categoria_item= text_hint_categoria_item;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {
		
		// The values are read back from the same keys written in onSaveInstanceState.
		if (savedInstanceState != null) {
			lay_busqueda_producto = (lay_busqueda_producto) getActivity();
			pos_categoria = savedInstanceState.getInt("pos_categoria");
			categoria = savedInstanceState.getInt("categoria");
			proovedor = savedInstanceState.getInt("proovedor");
			text_hint_categoria_item = savedInstanceState.getString("text_hint_categoria_item");
		}
		View view = inflater.inflate(R.layout.alert_busqueda_producto, container, false);
		modelFacade = ((app_pm)this.getActivity().getApplication()).getModelo();
		
		getDialog().setTitle(R.string.text_filtro_items);
		
		levantarXML(view);
		
		asignarEventos(view);
		
		return view;
	}

	private void asignarEventos(View view){
		
		
		try {
			AdaptadorProovedor adaptadorProovedor = new AdaptadorProovedor(view.getContext(),modelFacade.getProovedores());
			// The category list depends on the hint text, so the same hint must be used again when
			// the selection is resolved on search.
			AdaptadorCatItems adaptadorCatItems = new AdaptadorCatItems(view.getContext(),modelFacade.getCategoriasItems(text_hint_categoria_item));
			spinner_proovedor.setAdapter(adaptadorProovedor);
			spinner_linea.setAdapter(adaptadorCatItems);
			
			// A provider ID above -1 is turned into a spinner index by the facade. The category
			// instead reuses the stored pos_categoria directly.
			if(proovedor>-1){
				spinner_proovedor.setEnabled(true);
				check_proovedor.setChecked(true);
				spinner_proovedor.setSelection(modelFacade.getPosicionProveedor(proovedor));
			}else{
				spinner_proovedor.setEnabled(false);
				check_proovedor.setChecked(false);
			}

			if(categoria>-1){
				spinner_linea.setEnabled(true);
				check_linea.setChecked(true);
				spinner_linea.setSelection(pos_categoria);
			}else{
				spinner_linea.setEnabled(false);
				check_linea.setChecked(false);
			}
			
			// The checkboxes only toggle whether the spinner is enabled, so the previous selection
			// survives unchecking and checking again.
			check_linea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					spinner_linea.setEnabled(isChecked);			
				}
			});
			
			check_proovedor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					spinner_proovedor.setEnabled(isChecked);			
				}
			});
			
		} catch (ApplicationException e) {
			// If loading the lists fails, the checkbox listeners are never attached, but the
			// search button below is still wired.
			Toast.makeText(view.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
		
		button_cerrar_ayuda.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so any exception in the lookups below leaves it
				// closed without calling buscar.
				dismiss();
				try {
					((app_pm)lay_busqueda_producto.getApplication()).setPosUltimoItemVisitado(0);
					((app_pm)lay_busqueda_producto.getApplication()).setGuardarPosUltimoItemVisitado(true);
					if(check_linea.isChecked()){
						// Fetches the category list again rather than reading it from the adapter.
						// Example: with 3 categories and position 2 selected, categoria becomes
						// element 2's ID and the application stores position 2. With an empty list
						// or an out-of-range position, it falls back to -1 and position 0.
						CategoriaItemMovil[] categoriaItemMoviles = modelFacade.getCategoriasItems(text_hint_categoria_item);
						if(categoriaItemMoviles.length>0 && spinner_linea.getSelectedItemPosition()<categoriaItemMoviles.length){
							categoria=categoriaItemMoviles[spinner_linea.getSelectedItemPosition()].getCategoriaID();
							((app_pm)lay_busqueda_producto.getApplication()).setCategoriaItemSeleccionada(spinner_linea.getSelectedItemPosition());
						}else{
							categoria=-1;
							((app_pm)lay_busqueda_producto.getApplication()).setCategoriaItemSeleccionada(0);
						}
							
					}else{
						categoria=-1;
						((app_pm)lay_busqueda_producto.getApplication()).setCategoriaItemSeleccionada(0);
					}
					
					if(check_proovedor.isChecked()){
						int pos_proovedor=spinner_proovedor.getSelectedItemPosition();
						// The position must be at least 0 and below the provider count, otherwise
						// the filter falls back to -1. The provider list is fetched from the
						// facade for each check and lookup.
						if(pos_proovedor>-1 && pos_proovedor<modelFacade.getProovedores().length)
							proovedor=modelFacade.getProovedores()[pos_proovedor].getProveedorID();
						else
							proovedor=-1;
					}
					else
						proovedor=-1;
					
					D.L("Cat: "+categoria+" Prov:"+proovedor);
					
					// Both arguments are IDs, with -1 meaning that filter is off.
					lay_busqueda_producto.buscar(categoria, proovedor);
				} catch (ApplicationException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// categoria and proovedor are updated by a search, while pos_categoria keeps the value it
		// had at construction or restore.
		outState.putInt("pos_categoria", pos_categoria);
		outState.putInt("categoria", categoria);
		outState.putInt("proovedor", proovedor);
		outState.putString("text_hint_categoria_item", text_hint_categoria_item);
	}

	private void levantarXML(View view) {
		// This id is bound to the field named button_cerrar_ayuda, and that button runs the
		// search.
		button_cerrar_ayuda=(Button)view.findViewById(R.id.button_buscar_producto);
		spinner_proovedor=(MySpinner)view.findViewById(R.id.spinner_proovedores);
		spinner_linea=(MySpinner)view.findViewById(R.id.spinner_categoriaItem);
		check_proovedor=(CheckBox)view.findViewById(R.id.check_proovedor);
		check_linea=(CheckBox)view.findViewById(R.id.check_categoriaItem);
	}
}
