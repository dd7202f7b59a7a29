/*
 * Lists billing actions filtered by a client id and a product id, with -1 used when none is
 * chosen. Each autocomplete field rebuilds its suggestion adapter from a model query on every text
 * change, and resets its id to -1. Picking a suggestion reads the id from the row's tag and
 * reloads the list through setList; the clear icons empty a field and reload. When the "idCliente"
 * extra is above -1, that client is fixed: its search row is hidden and menu_cliente tells the
 * actions adapter about that mode.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorAcciones;
import com.pi.tareasmoviles.adaptadores.AutoCompleteClientesAdapter;
import com.pi.tareasmoviles.adaptadores.AutoCompleteProductosAdapter;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vo.AccionFacturacionMovil;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;

import java.util.ArrayList;
import java.util.List;

public class lay_buscar_acciones extends AppCompatActivity {

  ModelFacade modelFacade;
  ListView list_acciones;
  AutoCompleteTextView editText_cliente;
  AutoCompleteTextView editText_producto;
  LinearLayout ll_cliente;
  ImageView iv_clear_cliente;
  ImageView iv_clear_producto;
  ClienteMovil[] clientes;
  ItemMovil[] items;
  /**
   * Set only when the screen opens for a fixed client, and passed to every AdaptadorAcciones.
   */
  boolean menu_cliente = false;
  int clienteID = -1;
  int productoID = -1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lay_buscar_acciones);

    this.getSupportActionBar().setTitle("");

    modelFacade = ((app_pm) getApplication()).getModelo();

    levantarXML();
    // Listeners are attached before the extra is read. The hidden client field then keeps its
    // listeners but cannot be typed into.
    asignarAccionesCliente();
    asignarAccionesProducto();
    setEvents();

    // getExtras() must not be null here. A missing key yields 0, which also passes the > -1 check
    // below.
    clienteID = getIntent().getExtras().getInt("idCliente");

    if ( clienteID > -1) {

      menu_cliente = true;
      ll_cliente.setVisibility(View.GONE);
      editText_cliente.setVisibility(View.GONE);
    }

    // First load, using the fixed client (or -1) and no product.
    setList(clienteID, productoID);
    hideKeyboard();
  }

  void hideKeyboard() {
    // Only possible when some view has focus
    View view = this.getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager)
          this.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  void levantarXML() {
    list_acciones = (ListView) findViewById(R.id.list_acciones);
    editText_cliente = (AutoCompleteTextView) findViewById(R.id.editText_cliente);
    editText_producto = (AutoCompleteTextView) findViewById(R.id.editText_producto);
    ll_cliente = (LinearLayout) findViewById(R.id.ll_cliente);
    iv_clear_cliente = (ImageView) findViewById(R.id.iv_clear_cliente);
    iv_clear_producto = (ImageView) findViewById(R.id.iv_clear_producto);
  }

  void asignarAccionesCliente() {

    // Suggestions appear after a single typed character.
    editText_cliente.setThreshold(1);

    editText_cliente.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Any edit drops the chosen client until a suggestion is picked again.
        clienteID = -1;
        // A new adapter is built on each keystroke from a fresh query with the whole current text.
        AutoCompleteClientesAdapter clientesAdapter = new AutoCompleteClientesAdapter(lay_buscar_acciones.this, R.layout.lay_buscar_acciones, R.id.text_header_clientes, recuperarClientes());
        editText_cliente.setAdapter(clientesAdapter);
      }

      @Override
      public void afterTextChanged(Editable arg0) {
      }

      @Override
      public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
      }
    });

    editText_cliente.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // Requires the suggestion row's tag to be an Integer id; the list is then reloaded with
        // both current filters.
        clienteID = (Integer) arg1.getTag();
        setList(clienteID, productoID);
        hideKeyboard();
      }
    });
  }

  void asignarAccionesProducto() {

    editText_producto.setThreshold(1);

    editText_producto.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Same reset-and-requery logic as the client field, applied to products.
        productoID = -1;
        AutoCompleteProductosAdapter productosAdapter = new AutoCompleteProductosAdapter(lay_buscar_acciones.this, R.layout.lay_buscar_acciones, R.id.text_header_clientes, recuperarProductos());
        editText_producto.setAdapter(productosAdapter);
      }

      @Override
      public void afterTextChanged(Editable arg0) {
      }

      @Override
      public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
      }
    });

    editText_producto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // Takes the product id from the picked row's tag and keeps the current client filter.
        productoID = (Integer) arg1.getTag();
        setList(clienteID, productoID);
        hideKeyboard();
      }
    });
  }

  private List<ClienteMovil> recuperarClientes() {

    List<ClienteMovil> retorno = new ArrayList<ClienteMovil>();

    ClienteMovil aux;

    try {

      // The query result is also kept in the clientes field. On an ApplicationException the method
      // returns an empty list, which leaves no suggestions.
      clientes = modelFacade.getClientesAllCriterios(editText_cliente.getText().toString(), -1);

      for (ClienteMovil cliente : clientes) {
        aux = cliente;
        retorno.add(aux);
      }

    } catch (ApplicationException e) {
      e.printStackTrace();
    }

    return retorno;
  }

  private List<ItemMovil> recuperarProductos() {

    List<ItemMovil> retorno = new ArrayList<ItemMovil>();
    ItemMovil aux;

    try {

      // The result is stored in items. A failure gives an empty suggestion list.
      items = modelFacade.getItemsPorDescripcionAndCodigo(editText_producto.getText().toString(),-1, -1);

      for (ItemMovil item : items) {
        aux = item;
        retorno.add(aux);
      }

    } catch (ApplicationException e) {
      e.printStackTrace();
    }

    return retorno;
  }

  /**
   * Each call runs a new model query and replaces the list adapter.
   */
  void setList(int clienteID, int productoID) {
    AccionFacturacionMovil[] accionesCliente = modelFacade.getAccionesFacturacion(clienteID, productoID);
    AdaptadorAcciones adapterAcciones = new AdaptadorAcciones(this, accionesCliente, menu_cliente);
    list_acciones.setAdapter(adapterAcciones);
  }

  void setEvents() {
    iv_clear_cliente.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        // Clearing the text also fires the text watcher, which resets the id and rebuilds the
        // suggestions. The explicit reset and reload then refresh the list with the other filter
        // kept.
        editText_cliente.getText().clear();
        clienteID = -1;
        setList(clienteID, productoID);
      }
    });

    iv_clear_producto.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        editText_producto.getText().clear();
        productoID = -1;
        setList(clienteID, productoID);
      }
    });
  }
}
