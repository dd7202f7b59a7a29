/*
 * Shows the stored operations (orders and collections) for the state picked in a spinner, limited
 * to the selected client unless the main-menu flag is set, with order and collection totals above
 * the list. onCreate binds views and listeners through levantarXML, maps the starting state from
 * ModelFacade to a spinner position and calls buscar. buscar reloads the title, list and totals
 * for the current estado and cliente. For state -2 it also rebuilds the static
 * ProductoFiltro.productoFiltros list. A history button downloads past orders, stores the new ones
 * under fresh local keys, and calls buscar again.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorTabla;
import com.pi.tareasmoviles.adaptadores.AdaptadorOperacionesRealizadas;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.networktask.DescargarPedidosHistoricosTask;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.objetos.ProductoFiltro;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.PedidosMovil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class lay_listadoOperacionesRealizadas extends AppCompatActivity {
    private ListView listado;
    private TextView text_titulo;
    TextView text_titulo_total_pedido, text_titulo_total_cobrado;
    Button button_filtro_productos, button_ranking;
    private Button button_enviar_op;
    private Spinner spinner_operaciones;
    /**
     * estado holds the state code passed to getOperaciones (-1, 0, 1, 2 or -2, matching spinner
     * positions 0 to 4); cliente is -1 when no client filter applies, otherwise a domicilio client
     * ID.
     */
    private int estado, cliente;
    /**
     * Stays empty unless a client filter is set; the leading newline puts the client name on a
     * second title line.
     */
    private String nombreCliente = "";
    LinearLayout ll_historico_pedidos;
    Button button_historico_pedidos;
    TextView text_pedidos_historicos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_operaciones);
        levantarXML();

        estado = ModelFacade.OPERACIONES_ESTADO;
        cliente = -1;

        ClienteMovil cli = ((app_pm) getApplication()).getCliente();
        // The client filter is applied only when a client is selected and OPERACIONES_MAIN is
        // false; otherwise cliente stays -1.
        if (cli != null && !ModelFacade.OPERACIONES_MAIN) {
            cliente = cli.getDomicilioClienteID();
            nombreCliente = "\n" + cli.getNombre();
        }

        // This is the inverse of the spinner's onItemSelected mapping (-1→0, 0→1, 1→2, 2→3, -2→4).
        // The send button is shown only for state 1. An unknown state leaves the spinner and
        // button as they are.
        switch (estado) {
            case -1:
                spinner_operaciones.setSelection(0);
                button_enviar_op.setVisibility(View.GONE);
                break;
            case 0:
                spinner_operaciones.setSelection(1);
                button_enviar_op.setVisibility(View.GONE);
                break;
            case 1:
                spinner_operaciones.setSelection(2);
                button_enviar_op.setVisibility(View.VISIBLE);
                break;
            case 2:
                spinner_operaciones.setSelection(3);
                button_enviar_op.setVisibility(View.GONE);
                break;
            case -2:
                spinner_operaciones.setSelection(4);
                button_enviar_op.setVisibility(View.GONE);
                break;
        }

        buscar();
    }

    /**
     * Sets the title for the current state, appending the client name for every state except -1.
     * It then loads the operations, fills both totals and sets the adapter. The filter and ranking
     * buttons are shown only for state -2 with at least one operation.
     */
    private void buscar() {
        switch (estado) {
            case -1:
                text_titulo.setText(getString(R.string.button_operaciones_todas));
                break;
            case 0:
                text_titulo.setText(getString(R.string.button_operaciones_realizadas) + nombreCliente);
                break;
            case 1:
                text_titulo.setText(getString(R.string.button_operaciones_pendientes) + nombreCliente);
                break;
            case 2:
                text_titulo.setText(getString(R.string.button_operaciones_observadas) + nombreCliente);
                break;
            case -2:
                text_titulo.setText(getString(R.string.button_operaciones_descargadas) + nombreCliente);
                break;
        }
        try {
            ModelFacade modelo = ((app_pm) getApplication()).getModelo();
            Operacion[] ops = modelo.getOperaciones(estado, this.cliente);

            AdaptadorOperacionesRealizadas adapt = new AdaptadorOperacionesRealizadas(estado, this, ops);

            // The first label sums operations of type 0 and the second those of type 1. getTotal
            // adds an amount only when that type is also Operacion.PEDIDO or Operacion.COBRANZA.
            text_titulo_total_pedido.setText("$ " + getTotal(ops, 0));
            text_titulo_total_cobrado.setText("$ " + getTotal(ops, 1));

            listado.setAdapter(adapt);
            // Hidden first so that switching away from state -2 removes them; only the state -2
            // branch can show them again.
            button_filtro_productos.setVisibility(View.GONE);
            button_ranking.setVisibility(View.GONE);

            if (estado == -2) {
                // historico pedidos

                if (ops.length > 0) {
                    // Enable Ranking and Filtro Productos

                    ProductoFiltro.productoFiltros = new ArrayList<ProductoFiltro>();

                    // The static list is created anew on each call, so entries do not pile up.
                    // Each item of each order's getItemsPedidos adds one ProductoFiltro.
                    for (Operacion op : ops) {

                        PedidoMovil ped = modelo.getPedido(op.getPrimaryKeyID());
                        for (ItemPedidoMovil itemPedidoMovil : ped.getItemsPedidos()) {
                            ProductoFiltro.productoFiltros.add(new ProductoFiltro(ped, itemPedidoMovil));
                        }
                    }
                    button_filtro_productos.setVisibility(View.VISIBLE);
                    button_ranking.setVisibility(View.VISIBLE);
                } else {
                    button_filtro_productos.setVisibility(View.GONE);
                    button_ranking.setVisibility(View.GONE);

                }
            }

        } catch (ApplicationException e) {
            // On failure the title is already updated, but the list and totals keep their previous
            // contents.
            e.printStackTrace();
        }
    }

    /**
     * Adds order totals (getTotalPedido) or collection totals (getPago total parsed as float) for
     * operations of the given type. If an ApplicationException occurs mid-loop, the sum reached so
     * far is formatted and returned. The "####.##" pattern has no grouping, keeps at most two
     * decimals and drops trailing zeros, e.g. 1234.5 → "1234.5" and 10.0 → "10".
     */
    String getTotal(Operacion[] operaciones, int tipoABuscar) {

        DecimalFormat formatter = new DecimalFormat("####.##");

        float total = 0;
        Operacion op;
        try {

            for (int i = 0; i < operaciones.length; i++) {
                op = operaciones[i];
                if (op.getTipoOperacion() == tipoABuscar) {
                    ModelFacade modelo = ((app_pm) getApplication()).getModelo();
                    if (op.getTipoOperacion() == Operacion.PEDIDO) {
                        PedidoMovil ped = modelo.getPedido(op.getPrimaryKeyID());
                        total += ped.getTotalPedido();
                    } else if (op.getTipoOperacion() == Operacion.COBRANZA) {
                        total += Float.parseFloat(modelo.getPago(op.getPrimaryKeyID()).getTotal());
                    }
                }
            }
        } catch (ApplicationException e) {
            e.printStackTrace();
        }
        return formatter.format(total);
    }

    /**
     * Finishes this screen and goes to the client menu, with the client's domicilio ID as the "id"
     * extra, when MENU_CLIENTE is set; otherwise it goes to client management. Both intents use
     * FLAG_ACTIVITY_CLEAR_TOP. If no client is selected, only a toast is shown.
     */
    public void onBackPressed() {
        finish();
        if (ModelFacade.MENU_CLIENTE) {
            Intent int_list = new Intent(lay_listadoOperacionesRealizadas.this, lay_menu_cliente.class);
            int_list.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ClienteMovil cli = ((app_pm) getApplication()).getCliente();

            if (cli == null) {
                Toast.makeText(this,
                        getString(R.string.mensaje_error_nuevo_pedido),
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                int_list.putExtra("id", cli.getDomicilioClienteID());
                startActivity(int_list);
            }
        } else {
            Intent int_cli = new Intent(lay_listadoOperacionesRealizadas.this, lay_gestion_clientes.class);
            int_cli.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(int_cli);
        }
        super.onBackPressed();
    }

    /**
     * Must run after setContentView, since it looks up views in that layout, and before onCreate
     * uses the spinner and send button.
     */
    private void levantarXML() {
        text_titulo_total_pedido = (TextView) findViewById(R.id.text_titulo_total_pedido);
        text_titulo_total_cobrado = (TextView) findViewById(R.id.text_titulo_total_cobrado);
        listado = (ListView) findViewById(R.id.list_listado_generico);
        text_titulo = (TextView) findViewById(R.id.text_titulo_listado_generico);
        spinner_operaciones = (Spinner) findViewById(R.id.spinner_operaciones);
        button_enviar_op = (Button) findViewById(R.id.button_enviar_op);
        button_filtro_productos = (Button) findViewById(R.id.button_filtro_productos);
        button_ranking = (Button) findViewById(R.id.button_ranking);
        ll_historico_pedidos = (LinearLayout) findViewById(R.id.ll_historico_pedidos);
        button_historico_pedidos = (Button) findViewById(R.id.button_historico_pedidos);
        text_pedidos_historicos = (TextView) findViewById(R.id.text_pedidos_historicos);

        button_filtro_productos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_list = new Intent(lay_listadoOperacionesRealizadas.this, lay_busqueda_producto_filtro.class);
                startActivity(int_list);
            }
        });

        button_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_list = new Intent(lay_listadoOperacionesRealizadas.this, lay_busqueda_producto_ranking.class);
                startActivity(int_list);
            }
        });

        // Sends the pending operations for the current cliente value, which may be -1 when no
        // client filter applies. A failure's message is shown through App.T.
        button_enviar_op.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((app_pm) getApplication()).getModelo().enviarOperacionesPendientes(false, lay_listadoOperacionesRealizadas.this, cliente);
                } catch (ApplicationException e) {
                    App.T(getApplicationContext(), e.getMessage());
                    e.printStackTrace();
                }

            }
        });

        try {

            // The history panel starts hidden and is shown only when the system's history days are
            // positive and MENU_CLIENTE is set.
            ll_historico_pedidos.setVisibility(View.GONE);
            button_filtro_productos.setVisibility(View.GONE);

            int diasHistoricoPedidos = ((app_pm) getApplication()).getModelo().getSistema().getDiasHistoricoPedidos();
            if (diasHistoricoPedidos > 0 && ModelFacade.MENU_CLIENTE) {
                // Habilitar
                ll_historico_pedidos.setVisibility(View.VISIBLE);
                String texto = getString(R.string.texto_pedidos_historicos, diasHistoricoPedidos + "");

                text_pedidos_historicos.setText(texto);
                // Final copy so the click listener below can capture the day count.
                final int dias = diasHistoricoPedidos;

                button_historico_pedidos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The download uses getClienteID rather than the domicilio ID, and
                            // does nothing when no client is selected.
                            ClienteMovil cli = ((app_pm) getApplication()).getCliente();
                            if (cli != null) {
                                final ModelFacade modelo = ((app_pm) getApplication()).getModelo();
                                modelo.descargaPedidosHistorico(cli.getClienteID(), dias,
                                        lay_listadoOperacionesRealizadas.this,
                                        new DescargarPedidosHistoricosTask.DescargarPedidosHistoricosListener() {

                                            @Override
                                            public void onFinish(PedidosMovil pedidos) {

                                                // In the download callback, the static filter list
                                                // is replaced with the items of the orders newly
                                                // stored in this download only.
                                                ProductoFiltro.productoFiltros = new ArrayList<ProductoFiltro>();
                                                int cantidadItems = 0;
                                                for (int i = 0; i < pedidos.getPedidos().length; i++) {

                                                    try {
                                                        // The local key is drawn before the null and
                                                        // duplicate checks, so a slot uses up one ID even
                                                        // when its order is not stored.
                                                        int primaryKey = modelo.generarProximoIDOperacion();
                                                        PedidoMovil pedidoMovil = pedidos.getPedidos()[i];
                                                        if (pedidoMovil != null) {
                                                            pedidoMovil.setPrimaryKey(primaryKey);

                                                            D.L("descarga listado: " + pedidoMovil.getTotalPedido() +
                                                                    " getPrimaryKeyServidor " + pedidoMovil.getPrimaryKeyServidor()
                                                                    + " getPrimaryKey " + pedidoMovil.getPrimaryKey());

                                                            // Verificar que ya no exista un pedido con esa primary key de servidor
                                                            PedidoMovil verificar = modelo.getPedidoPorPrimaryKeyServidor(pedidoMovil.getPrimaryKeyServidor());

                                                            // Orders whose server key is already stored are
                                                            // skipped and not counted. For example, 5 downloaded
                                                            // with 2 already present stores 3, and the toast
                                                            // reports 3.
                                                            if (verificar == null) {
                                                                for (ItemPedidoMovil pItemPedidoMovil : pedidoMovil.getItemsPedidos()) {
                                                                    // Items are relinked to the new local key so that
                                                                    // they point at the order as stored locally.
                                                                    pItemPedidoMovil.setPedidoID(primaryKey);
                                                                    ProductoFiltro.productoFiltros.add(new ProductoFiltro(pedidoMovil, pItemPedidoMovil));
                                                                }

                                                                // The order is stored first. Then a PEDIDO operation
                                                                // in state REALIZADA is stored with the same primary
                                                                // key, timestamped now. buscar and getTotal later
                                                                // use that shared key to fetch the order through
                                                                // getPedido.
                                                                modelo.storePedidoHistorico(pedidoMovil);

                                                                // Guardar operacion
                                                                Operacion op = new Operacion();
                                                                op.setDescripcionOperacion("descripcion");
                                                                op.setFechaOperacion(System.currentTimeMillis());
                                                                op.setIdCliente(pedidoMovil.getDomicilioClienteID());

                                                                op.setPrimaryKeyID(primaryKey);

                                                                D.L("descarga listado operacion: " + op.getPrimaryKeyID());
                                                                op.setTipoOperacion(Operacion.PEDIDO);
                                                                op.setEstadoOperacion(Operacion.ESTADO_REALIZADA);
                                                                modelo.storeOperacionHistorica(op);

                                                                // Counts stored orders, not items.
                                                                cantidadItems++;

                                                                D.L("descarga agrego porque no esta " + pedidoMovil.getTotalPedido());
                                                            }

                                                        } else
                                                            D.LE("Pedido descargado en null " + i);
                                                    } catch (ApplicationException e) {
                                                        // A failure on one order is only logged, and the
                                                        // loop moves on to the next one.
                                                        e.printStackTrace();
                                                    }

                                                }

                                                if (cantidadItems > 0) {
                                                    button_filtro_productos.setVisibility(View.VISIBLE);
                                                }


                                                App.T(lay_listadoOperacionesRealizadas.this,
                                                        (getString(R.string.text_descargaron)
                                                                + cantidadItems
                                                                + getString(R.string.text_pedidos_operaciones)));
                                                // Reloads the list so that the stored historical
                                                // operations appear when state -2 is selected.
                                                buscar();
                                            }
                                        });


                            }
                        } catch (ApplicationException e) {
                            App.T(getApplicationContext(), e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });

            }

        } catch (ApplicationException e) {
            e.printStackTrace();
        }


        // The order of these entries must match the position-to-state mapping in onItemSelected
        // and the setSelection calls in onCreate.
        ArrayList<String> operaciones = new ArrayList<String>();
        operaciones.add(getString(R.string.text_todas_op));
        operaciones.add(getString(R.string.text_realizadas_op));
        operaciones.add(getString(R.string.text_pendientes_op));
        operaciones.add(getString(R.string.text_pendientesobs_op));
        operaciones.add(getString(R.string.text_historicas_op));

        AdaptadorTabla adapter = new AdaptadorTabla(getApplicationContext(), operaciones);
        spinner_operaciones.setAdapter(adapter);
        spinner_operaciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int posicion, long id) {
                // Each position sets estado and the send and history button visibility. Position 0
                // changes neither button, so they keep their previous state.
                switch (posicion) {
                    case 0:
                        estado = -1;
                        break;
                    case 1:
                        estado = 0;
                        button_enviar_op.setVisibility(View.GONE);
                        button_historico_pedidos.setVisibility(View.GONE);
                        break;
                    case 2:
                        estado = 1;
                        button_enviar_op.setVisibility(View.VISIBLE);
                        button_historico_pedidos.setVisibility(View.GONE);
                        break;
                    case 3:
                        estado = 2;
                        button_enviar_op.setVisibility(View.GONE);
                        button_historico_pedidos.setVisibility(View.GONE);
                        break;
                    case 4:
                        estado = -2;
                        button_enviar_op.setVisibility(View.GONE);
                        button_historico_pedidos.setVisibility(View.VISIBLE);
                        break;
                }
                buscar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


}
