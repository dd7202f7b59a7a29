/*
 * Product search screen for building an order: items are found by code or by description,
 * optionally limited to a category and supplier. A single match opens the add-product screen or,
 * in catalog mode, a product details dialog; several matches fill the list. onCreate binds the
 * views once, and on every resume asignarXML rebuilds the category spinner, reattaches the
 * listeners and clears the search fields. State that must survive leaving and coming back is kept
 * on the application object: the selected spinner position, how many times the search button was
 * pressed, the last visited list position, and which input mode was in use. ModelFacade.CATALOGO
 * switches the screen between order mode and catalog mode.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorCatItems;
import com.pi.tareasmoviles.adaptadores.AdaptadorItems;
import com.pi.tareasmoviles.dialog.lay_ayuda_dialog;
import com.pi.tareasmoviles.dialog.lay_datos_producto;
import com.pi.tareasmoviles.dialog.lay_filtroItems_dialog;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ItemMovil;

public class lay_busqueda_producto extends AppCompatActivity {

    ModelFacade modelFacade;
    private Spinner spinner_categoria_producto;

    private EditText edit_buscar_producto_codigo, edit_buscar_producto_nombre;
    private ListView listado;
    private Button button_terminar_pedido, button_buscar_producto,button_123_abc;
    private TextView text_aclaracion_listado;
    private String busqueda = "";
    /**
     * Both start at -1 and are overwritten by every buscar call; buscar only lists a category's
     * items when categoria is above 0.
     */
    int proovedor = -1, categoria = -1;
    /**
     * True from onCreate until the first buscar, so the first search after creation does not reset
     * the stored last visited position.
     */
    private boolean vista_inicial = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        D.L("ON CREATE //////////////////////////////////////////////////////////////");
        setContentView(R.layout.lay_buscar_producto);
        vista_inicial = true;
        modelFacade = ((app_pm)this.getApplication()).getModelo();
        getSupportActionBar().setTitle("");
        levantarXML();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_items, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.favoritos) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            lay_ayuda_dialog dialogFragment = new lay_ayuda_dialog();
            Bundle bundle = new Bundle();
            // Tells the help dialog which screen opened it; the client search passes 1.
            bundle.putInt("origen",3);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(ft, "dialog");

        }
        else{
            // Any other menu item opens the filter dialog, seeded with the stored spinner position
            // and the current category and supplier.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            lay_filtroItems_dialog dialogFragment = new lay_filtroItems_dialog(this,
            ((app_pm)this.getApplication()).getCategoriaItemSeleccionada(),categoria,
                    proovedor, getString(R.string.text_todas_categorias));
            Bundle bundle = new Bundle();
            bundle.putInt("origen",3);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(ft, "dialog");
        }
        return true;
    }

    @Override
    protected void onResume() {
        try {

            // Runs on every resume, not only the first, so the adapter, listeners and cleared
            // fields are rebuilt each time the screen returns.
            asignarXML();
        }
        catch (ApplicationException ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    private void asignarXML() throws ApplicationException{

        AdaptadorCatItems adaptadorCategoriaItems = new AdaptadorCatItems(this, modelFacade.getCategoriasItems(getString(R.string.text_todas_categorias)));
        spinner_categoria_producto.setAdapter(adaptadorCategoriaItems);
        // Restores the position saved on the application object; the spinner reports the selection
        // to the listener attached below, which starts a search.
        spinner_categoria_producto.setSelection(((app_pm)this.getApplication()).getCategoriaItemSeleccionada());

        // The spinner is hidden when the facade returns no categories.
        if(adaptadorCategoriaItems.getCount() > 0) {
            spinner_categoria_producto.setVisibility(View.VISIBLE);
        }else{ spinner_categoria_producto.setVisibility(View.GONE); }

        text_aclaracion_listado.setText(getResources().getString(R.string.limite_resultados) + App.LIMITE);

        // Focusing either field empties the other, so buscar, which checks the code field first,
        // only sees the field being used.
        edit_buscar_producto_codigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){ edit_buscar_producto_nombre.setText(""); }
            }
        });
        edit_buscar_producto_nombre.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) { edit_buscar_producto_codigo.setText(""); }
            }
        });
        spinner_categoria_producto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The category list is fetched again and indexed by the clicked position, so its
                // order has to match the adapter's.
                int idCategoria = modelFacade.getCategoriasItems(getString(R.string.text_todas_categorias))[position].getCategoriaID();

                ((app_pm)lay_busqueda_producto.this.getApplication()).setCategoriaItemSeleccionada(position);
                buscar(idCategoria, proovedor);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        button_terminar_pedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen before opening the finished-order screen with CLEAR_TOP.
                finish();
                Intent intent = new Intent(lay_busqueda_producto.this, lay_pedido_terminado.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // The click count kept on the application object controls category browsing: buscar only
        // loads a category's items with no search text once the button has been pressed at least
        // once.
        button_buscar_producto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((app_pm)lay_busqueda_producto.this.getApplication()).setClicksBuscarItem(

                        ((app_pm)lay_busqueda_producto.this.getApplication()).getClicksBuscarItem() + 1);
                buscar(categoria, proovedor);
            }
        });

        button_123_abc.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View v)
            {
                // The label shows the mode the button switches to, so "ABC" means the code field
                // is numeric now; the chosen mode is saved so setupBusqueda restores it after a
                // resume.
                if(button_123_abc.getText().toString().equalsIgnoreCase("ABC"))
                {
                    button_123_abc.setText("123");
                    // The filters and the digit-only key listener are removed before the uppercase
                    // text input type is applied, so letters can be typed.
                    edit_buscar_producto_codigo.setFilters(new InputFilter[] {});
                    edit_buscar_producto_codigo.setKeyListener(null);
                    edit_buscar_producto_codigo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    edit_buscar_producto_codigo.requestFocusFromTouch();
                    ((app_pm)lay_busqueda_producto.this.getApplication()).setBusquedaProductosAlfanumerica(true);
                }
                else
                {
                    button_123_abc.setText("ABC");
                    // In numeric mode only the characters 0 to 9 are accepted in the code field.
                    edit_buscar_producto_codigo.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                    edit_buscar_producto_codigo.setInputType(InputType.TYPE_CLASS_NUMBER);
                    ((app_pm)lay_busqueda_producto.this.getApplication()).setBusquedaProductosAlfanumerica(false);
                }
            }
        });

        setupBusqueda();
    }

    /**
     * Resets the screen for a new search: both fields and the list are emptied, the code field's
     * input mode is set from the saved flag, and the keyboard may be shown.
     */
    private void setupBusqueda() {

        edit_buscar_producto_codigo.getText().clear();
        edit_buscar_producto_nombre.getText().clear();
        listado.setAdapter(null);
        busqueda = "";

        if(((app_pm)this.getApplication()).isBusquedaProductosAlfanumerica())
        {
            button_123_abc.setText("123");
            edit_buscar_producto_codigo.setFilters(new InputFilter[] {});
            edit_buscar_producto_codigo.setKeyListener(null);
            edit_buscar_producto_codigo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }
        else
        {
            button_123_abc.setText("ABC");
            edit_buscar_producto_codigo.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            edit_buscar_producto_codigo.setInputType(InputType.TYPE_CLASS_NUMBER);


        }


        mostrarTeclado();
    }

    /**
     * Search order is: code field, then description field, then browsing the category when
     * categoria is above 0. For example, code "12" with category 5 searches by code within
     * category 5 even if the description field has text.
     */
    public void buscar(int idCategoria, int idProovedor) {
        try {

            // Re-applies the stored spinner position so the spinner matches the category used by
            // this search.
            spinner_categoria_producto.setSelection(((app_pm) this.getApplication()).getCategoriaItemSeleccionada());

            // Si se eligió otra categoría, resetear la posición del último item visitado
            if(idCategoria != categoria && !vista_inicial) {
                ((app_pm)this.getApplication()).setPosUltimoItemVisitado(0);
            }
            // Cleared after the first search, so later category changes reset the last visited
            // position.
            vista_inicial = false;

            categoria = idCategoria;
            proovedor = idProovedor;

            // The list is cleared first, so a search that fails or returns nothing leaves it
            // empty.
            ItemMovil items[] = null;
            listado.setAdapter(null);
            busqueda = "";
            boolean buscarPorCategoria = false;

            // A code search resets the last visited position, stops it from being saved, and
            // records that the keyboard should open on the code field later.
            if (!edit_buscar_producto_codigo.getText().toString().equalsIgnoreCase("")) {
                busqueda = edit_buscar_producto_codigo.getText().toString().trim();
                items = modelFacade.getItemsPorCodigo(busqueda, categoria, proovedor);
                ((app_pm)this.getApplication()).setPosUltimoItemVisitado(0);
                ((app_pm)this.getApplication()).setGuardarPosUltimoItemVisitado(false);
                ((app_pm)this.getApplication()).setBusquedaProductosNombre(false);
            } else if (!edit_buscar_producto_nombre.getText().toString().equalsIgnoreCase("")) {
                // A description search also resets and stops saving the position, but records that
                // the keyboard should later open on the description field.
                busqueda = edit_buscar_producto_nombre.getText().toString().trim();
                items = modelFacade.getItemsPorDescripcion(busqueda, categoria, proovedor);
                ((app_pm)this.getApplication()).setGuardarPosUltimoItemVisitado(false);
                ((app_pm)this.getApplication()).setPosUltimoItemVisitado(0);
                ((app_pm)this.getApplication()).setBusquedaProductosNombre(true);
            } else if (categoria > 0) {

                ((app_pm)this.getApplication()).setGuardarPosUltimoItemVisitado(true);
                // Browsing a category saves the last visited position so the list can return to
                // it; the single-item branch below also uses this flag to list the item instead of
                // opening it.
                buscarPorCategoria = true;

                // The category is only loaded after at least one press of the search button; the
                // description query runs with busqueda still empty, so it returns the category's
                // items. Before any press the stored position is reset and nothing is listed.
                if(((app_pm)this.getApplication()).getClicksBuscarItem() > 0) {
                    items = modelFacade.getItemsPorDescripcion(busqueda, categoria, proovedor);
                    busqueda = "";
                }else{
                    ((app_pm)this.getApplication()).setPosUltimoItemVisitado(0);
                }
            }
            // - Se encontraron items.
            if (items != null) {
                // - Un solo item encontrado, ir directamente al lay_agregar_producto.
                if (items.length == 1) {

                    // No debe pasar al agregado de productos para catálogo.
                    if(ModelFacade.CATALOGO == false) {

                        // SOLO se busca cuando se ingresa una cadena en los campos de busqueda (no para navegar por categoria)
                        if(!buscarPorCategoria){

                            // A single match from typed text opens the add-product screen in edit
                            // mode for that item's primary key, naming this screen as the caller.
                            Intent intent = new Intent(this, lay_agregar_producto.class);
                            intent.putExtra("llamador", "lay_busqueda_producto");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("idProducto", items[0].getPrimaryKey());
                            intent.putExtra("edicionProducto", true);

                            // Si el item está contenido en el pedido, abrir el diálogo de item existente.
                            int idPedido = ((app_pm)this.getApplication()).getIdPedido();
                            // If the item is already in the current order, a confirmation dialog
                            // gets the prepared intent instead of the screen being started
                            // directly.
                            if (modelFacade.getItemPedido(items[0].getPrimaryKey(), modelFacade.getPedido(idPedido)) != null) {
                                App.ItemPedidoExistenteDialogFragment itemPedidoExistenteDialog = new App.ItemPedidoExistenteDialogFragment(this, intent);
                                Bundle args = new Bundle();
                                args.putInt("idItem", items[0].getPrimaryKey());
                                itemPedidoExistenteDialog.setArguments(args);
                                itemPedidoExistenteDialog.show(getSupportFragmentManager(), "MyDialog");
                            } else {
                                startActivity(intent);
                            }
                        }else{

                            // A category with exactly one item is shown as a one-row list rather
                            // than opening the item.
                            AdaptadorItems adaptadorItems = new AdaptadorItems(this, items);
                            listado.setAdapter(adaptadorItems);

                            ocultarTeclado();

                            // restaurar última posición visitada
                            listado.setSelectionFromTop(((app_pm)lay_busqueda_producto.this.getApplication()).getPosUltimoItemVisitado(), 20);
                        }
                    }else{

                        // In catalog mode a single match opens the product details dialog, which
                        // receives the item's primary key under "origen".
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        lay_datos_producto dialogFragment = new lay_datos_producto();
                        Bundle bundle = new Bundle();
                        bundle.putInt("origen", items[0].getPrimaryKey());
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(ft, "dialog");
                    }

                    ocultarTeclado();
                    // - Se muestra el listado.
                } else if (items.length > 0) {

                    // More than one match fills the list and scrolls back to the stored last
                    // visited position, 20 pixels from the top.
                    AdaptadorItems adaptadorItems = new AdaptadorItems(this, items);
                    listado.setAdapter(adaptadorItems);
                    ocultarTeclado();

                    // restaurar última posición visitada
                    listado.setSelectionFromTop(((app_pm)lay_busqueda_producto.this.getApplication()).getPosUltimoItemVisitado(), 20);

                }
            }
        } catch (ApplicationException ex) {
            // On a failed search both fields are cleared and a generic invalid-search message is
            // shown.
            Toast.makeText(getApplicationContext(), R.string.text_busqueda_invalida, Toast.LENGTH_SHORT).show();
            edit_buscar_producto_codigo.setText("");
            edit_buscar_producto_nombre.setText("");
            ex.printStackTrace();
        }
    }

    private void levantarXML(){

        D.L("LEVANTAR XML  //////////////////////////////////////////////////////////////");

        spinner_categoria_producto = (Spinner)findViewById(R.id.spinner_categoriaItem);
        edit_buscar_producto_nombre = (EditText)findViewById(R.id.edit_buscar_producto_nombre);
        listado = (ListView)findViewById(R.id.list_productos);
        button_terminar_pedido = (Button)findViewById(R.id.button_terminar_pedido);
        button_buscar_producto = (Button)findViewById(R.id.button_buscar_producto);
        button_123_abc = (Button)findViewById(R.id.button_123_abc);
        text_aclaracion_listado = (TextView)findViewById(R.id.text_aclaracion_listado);
        edit_buscar_producto_codigo = (EditText)findViewById(R.id.edit_buscar_producto_codigo);

        // Catalog mode has no order to finish, so the finish button is hidden and the
        // application's client is cleared.
        if(ModelFacade.CATALOGO){

            button_terminar_pedido.setVisibility(View.GONE);
            ((app_pm)this.getApplication()).setCliente(null);

        }
    }

    public void onBackPressed() {
        finish();
        // In order mode going back returns to the finished-order screen; in catalog mode the
        // screen only finishes.
        if(ModelFacade.CATALOGO ==false) {
            Intent intent = new Intent(this, lay_pedido_terminado.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * Enter hides the keyboard and trims the text typed in the code field, leaving the name field
     * as it is.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
            ocultarTeclado();
            String codigo = edit_buscar_producto_codigo.getText().toString().trim();
            edit_buscar_producto_codigo.setText(codigo);
            edit_buscar_producto_codigo.setSelection(codigo.length());
        }
        return super.onKeyUp(keyCode, event);
    }

    public void ocultarTeclado(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_buscar_producto_codigo.getWindowToken(), 0);
    }

    /**
     * No keyboard is shown while a category is being browsed; otherwise the keyboard opens on the
     * description field after a description search and on the code field otherwise. categoria here
     * still holds the value from the previous buscar call.
     */
    public void mostrarTeclado(){

        // Si se está mostrando los items de una categoria NO AUTOMOSTRAR TECLADO
        if( categoria > 0){

            return;

        }else{

            if(((app_pm)this.getApplication()).isBusquedaProductosNombre()){

                showSoftKeyboard(this, edit_buscar_producto_nombre);

            }else{

                showSoftKeyboard(this, edit_buscar_producto_codigo);
            }
        }
    }

    public static void showSoftKeyboard(final Context context, final EditText editText) {
        try {
            // Focus is requested at once, but the keyboard is asked for 200 ms later on the view's
            // queue; any exception is only printed.
            editText.requestFocus();
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                   InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                   imm.showSoftInput(editText,0);
                }
            }, 200);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
