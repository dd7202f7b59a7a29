/*
 * Client search screen: the text in the search box and the category picked in the spinner are sent
 * together to the model facade, and the matching clients replace the list's adapter. onCreate gets
 * the facade from the application object, binds the views in levantarXML, then asignarEvento fills
 * the category spinner and attaches the listeners. buscar reads the spinner's selected item, so it
 * depends on the spinner having been filled. Back navigation goes to client management or the
 * route map depending on the shared App.BUSQUEDA_MAIN flag, which it resets.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorCategoriasClientes;
import com.pi.tareasmoviles.adaptadores.AdaptadorClientes;
import com.pi.tareasmoviles.dialog.lay_ayuda_dialog;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vo.CategoriaClienteMovil;
import com.pi.tareasmoviles.vo.ClienteMovil;

public class lay_busqueda_cliente extends AppCompatActivity {

    ModelFacade modelFacade;
    private EditText edit_busqueda;
    private Spinner spinner_categorias;
    private ListView list_clientes;
    private CategoriaClienteMovil categorias[];
    /**
     * Counts spinner selection callbacks so the callback that comes with the spinner's initial
     * selection is skipped and only later picks run a search.
     */
    int check = 0;
    /**
     * Trimmed text of the last search; onKeyUp writes it back into the field when Enter is
     * pressed.
     */
    private String busqueda = "";
    protected ClienteMovil clientes[];


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_buscar_cliente);
        modelFacade = ((app_pm) this.getApplication()).getModelo();
        getSupportActionBar().setTitle("");
        levantarXML();
        asignarEvento();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ayuda, menu);
        return true;
    }

    /**
     * The activity finishes and then starts the target with CLEAR_TOP; the flag is cleared here,
     * so later back presses go to the route map unless something sets it again.
     */
    public void onBackPressed() {
        finish();
        Intent intent;
        if (App.BUSQUEDA_MAIN) {
            App.BUSQUEDA_MAIN = false;
            intent = new Intent(this, lay_gestion_clientes.class);
        } else {
            intent = new Intent(this, lay_mapa_rutas.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.favoritos) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            lay_ayuda_dialog dialogFragment = new lay_ayuda_dialog();
            Bundle bundle = new Bundle();
            // Tells the help dialog which screen opened it; the product search screen passes 3.
            bundle.putInt("origen",1);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(ft, "dialog");
        }
        return true;
    }

    private void asignarEvento(){

        edit_busqueda.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each text change runs a complete query with the current text and category.
                buscar();
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        });

        //************************ LISTADO DE CATEGORÍAS ***********************

        try {

            // +1 para que aparezca "SELECCIONE CATEGORIA"
            categorias = new CategoriaClienteMovil[(modelFacade.getCategoriasClientes().length)+1];
            // Slot 0 holds a placeholder with id -1, so with 4 categories the array has 5 entries
            // and the placeholder is listed first.
            categorias[0] = new CategoriaClienteMovil(-1,getString(R.string.text_seleccione_cat));
            // The array returned by the facade replaces the one built above and becomes the
            // spinner's data.
            categorias = modelFacade.reasignacionCategorias(categorias,modelFacade.getCategoriasClientes());
            AdaptadorCategoriasClientes adapter = new AdaptadorCategoriasClientes(getApplicationContext(),categorias);
            spinner_categorias.setAdapter(adapter);
        }
        catch (ApplicationException e) {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        spinner_categorias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                check++;
                if (check > 1) {
                     buscar();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void buscar(){
        try {
            busqueda = edit_busqueda.getText().toString().trim();
            // The placeholder's id of -1 is passed to the facade unchanged when no real category
            // is chosen.
            int idCategoria = ((CategoriaClienteMovil)(spinner_categorias.getSelectedItem())).getCategoriaID();
            clientes = modelFacade.getClientesAllCriterios(busqueda, idCategoria);
            AdaptadorClientes adaptador = new AdaptadorClientes(this, clientes, true);
            list_clientes.setAdapter(adaptador);
        }
        catch (ApplicationException e){
            // Clearing the field fires the text watcher again, so a new search with empty text
            // follows.
            Toast.makeText(getApplicationContext(), R.string.text_busqueda_invalida, Toast.LENGTH_SHORT).show();
            edit_busqueda.setText("");
        }
    }


    private void levantarXML(){
        edit_busqueda = (EditText)findViewById(R.id.edit_buscar_cliente);
        spinner_categorias = (Spinner)findViewById(R.id.spinner_categorias_clientes);
        list_clientes = (ListView)findViewById(R.id.list_cliente_buscar);
        busqueda = "";
    }

    /**
     * Enter hides the keyboard and puts the trimmed text back with the cursor at its end; because
     * this rewrites the field, the text watcher runs one more search.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
            ocultarTeclado();
            edit_busqueda.setText(busqueda);
            edit_busqueda.setSelection(busqueda.length());
        }
        return super.onKeyUp(keyCode, event);
    }

    public void ocultarTeclado(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_busqueda.getWindowToken(), 0);
    }
}
