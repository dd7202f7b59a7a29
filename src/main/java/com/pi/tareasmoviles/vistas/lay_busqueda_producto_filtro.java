/*
 * Lets the user search the shared static list ProductoFiltro.productoFiltros either by exact item
 * code or by a piece of the item description, and shows the matches in a ListView through
 * AdaptadorProductosFiltro. onCreate binds the views once through levantarXML. Each onResume
 * re-installs the listeners and resets the form through setupBusqueda, so coming back to the
 * screen always clears earlier results. The two text fields work as alternatives: focusing one
 * empties the other, and buscar checks the code field first. With both fields empty the whole list
 * is shown unfiltered.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Context;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorProductosFiltro;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.objetos.ProductoFiltro;
import com.pi.tareasmoviles.vo.ItemMovil;

import java.util.ArrayList;

public class lay_busqueda_producto_filtro extends AppCompatActivity {

	ModelFacade modelFacade;
	private ListView listado;
	private EditText edit_buscar_producto_codigo;
	private EditText edit_buscar_producto_nombre;
	private Button button_buscar_producto;
	/**
	 * Last search term, lowercased and trimmed; it is emptied at the start of every search and by
	 * setupBusqueda.
	 */
	private String busqueda="";
	private TextView text_aclaracion_listado;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_buscar_producto_filtro);
		// The model is used to resolve each filter entry's item ID into its code and description.
		modelFacade = ((app_pm) getApplication()).getModelo();
		getSupportActionBar().setTitle("");
		levantarXML();
	}
	
	
	
	@Override
	protected void onResume() {
		try {
			D.L("On resume");
			asignarXML();
		} catch (ApplicationException ae) {
			Toast.makeText(getApplicationContext(), ae.getMessage(), Toast.LENGTH_SHORT).show();
		}
		super.onResume();
	}

	private void asignarXML() throws ApplicationException {
		// App.LIMITE is appended directly after the resource text, with no separator added here.
		text_aclaracion_listado.setText(getResources().getString(R.string.limite_resultados)+ App.LIMITE);

		// This listener and the next keep a single criterion filled: entering either field erases
		// the other, so buscar never has to choose between two typed values.
		this.edit_buscar_producto_codigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edit_buscar_producto_nombre.setText("");
				}								
			}
		});
		
		this.edit_buscar_producto_nombre.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edit_buscar_producto_codigo.setText("");
				}
				
			}
		});
				
		this.button_buscar_producto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buscar();
			}
		});
		
		// Runs on every resume, so the fields and the list start empty each time the activity
		// returns to the foreground.
		setupBusqueda();
	}
	
	private void setupBusqueda(){
		edit_buscar_producto_codigo.getText().clear();
		edit_buscar_producto_nombre.getText().clear();
		// A null adapter empties the ListView.
		listado.setAdapter(null);
		busqueda = "";
	}

	/**
	 * Builds matches in one of three ways. A code search keeps entries whose item code equals the
	 * trimmed input, ignoring case, so "0123" does not match "123". A name search keeps entries
	 * whose lowercased description contains the input, so "lech" matches "Leche entera". With both
	 * fields empty, the full list is shown.
	 */
	public void buscar() {
		try {
			// The list is cleared first, so a search with no matches leaves it empty; the adapter
			// below is only set when something matched.
			listado.setAdapter(null);
			ArrayList<ProductoFiltro> itemlist = new ArrayList<ProductoFiltro>();			
			
			busqueda = "";
			if (!edit_buscar_producto_codigo.getText().toString().equalsIgnoreCase("")) {
				busqueda = edit_buscar_producto_codigo.getText().toString().toLowerCase().trim();
				for (ProductoFiltro productoFiltro : ProductoFiltro.productoFiltros) {		
					// Each entry is resolved through the model by item ID; entries with no item,
					// or an item with no code, are skipped.
					ItemMovil item= modelFacade.getItem(productoFiltro.getItemPedidoMovil().getItemID());
					if ( item != null && item.getCodigo() != null && item.getCodigo().toLowerCase().equalsIgnoreCase(busqueda)) {
						itemlist.add(productoFiltro);
					}
				}
		
			} else if (!edit_buscar_producto_nombre.getText().toString().equalsIgnoreCase("")) {
				// Input made only of spaces passes the emptiness check above but trims to "", and
				// contains("") is true, so every item with a description matches.
				busqueda = edit_buscar_producto_nombre.getText().toString().toLowerCase().trim();
				for (ProductoFiltro productoFiltro : ProductoFiltro.productoFiltros) {
					ItemMovil item= modelFacade.getItem(productoFiltro.getItemPedidoMovil().getItemID());
					if (item != null && item.getDescripcion().toLowerCase().contains(busqueda)) {
						itemlist.add(productoFiltro);
					}
				}			
			} else {
				// itemlist stays empty in this branch, so the block below does not replace the
				// full list set here.
				this.setListado();
			}
			
			// The keyboard is hidden only when something matched; with no match it stays open so
			// the user can retype.
			if (itemlist.size() > 0) {
				AdaptadorProductosFiltro adaptador = new AdaptadorProductosFiltro(this, itemlist,getApplication());
				this.listado.setAdapter(adaptador);
				ocultarTeclado();	
			}
		}catch(ApplicationException ae) {
			// A model failure during the lookup empties both fields and shows the invalid-search
			// message instead of partial results.
			Toast.makeText(getApplicationContext(), R.string.text_busqueda_invalida, Toast.LENGTH_SHORT).show();
			this.edit_buscar_producto_codigo.setText("");
			this.edit_buscar_producto_nombre.setText("");
			ae.printStackTrace();
		}
		
	}

	public void setListado() {
		
		try {
			// Binds the whole shared list; any exception is reported the same way as a failed
			// search.
			AdaptadorProductosFiltro adaptador = new AdaptadorProductosFiltro(this, ProductoFiltro.productoFiltros,getApplication());
			this.listado.setAdapter(adaptador);
		} catch (Exception e) {

			Toast.makeText(getApplicationContext(),R.string.text_busqueda_invalida, Toast.LENGTH_SHORT).show();
			this.edit_buscar_producto_codigo.setText("");
			this.edit_buscar_producto_nombre.setText("");
			e.printStackTrace();
		}
	}

	private void levantarXML() {
		this.edit_buscar_producto_codigo = (EditText) findViewById(R.id.edit_buscar_producto_codigo);
		// The code field accepts only the digits 0 to 9 as typed input.
		edit_buscar_producto_codigo.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		this.edit_buscar_producto_nombre = (EditText) findViewById(R.id.edit_buscar_producto_nombre);
		this.listado = (ListView) findViewById(R.id.list_productos);
		this.button_buscar_producto = (Button) findViewById(R.id.button_buscar_producto);
		this.text_aclaracion_listado = (TextView) findViewById(R.id.text_aclaracion_listado);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Enter hides the keyboard and trims the text typed in the code field, with the cursor at
		// its end, leaving the name field as it is.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			ocultarTeclado();
			String codigo = edit_buscar_producto_codigo.getText().toString().trim();
			edit_buscar_producto_codigo.setText(codigo);
			edit_buscar_producto_codigo.setSelection(codigo.length());
		}
		return super.onKeyUp(keyCode, event);
	}

	public void ocultarTeclado() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both fields live in the same activity window, so the code field's token closes the
		// keyboard whichever field has focus.
		imm.hideSoftInputFromWindow(edit_buscar_producto_codigo.getWindowToken(), 0);
	}

}
