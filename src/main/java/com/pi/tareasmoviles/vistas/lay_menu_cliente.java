/*
 * Shows one client's summary and the actions on it, for the client id passed in the "id" extra. On
 * create it binds the views and appends per-state operation counts to the four operation buttons.
 * It then loads the client into app_pm, fills its texts, and shows the preventa, cobranza and
 * actions buttons only when ModelFacade.getSistema grants the matching permission. Each button
 * opens another screen. Before doing so it sets static mode flags on ModelFacade and, for new
 * orders or payments, resets the navigation state kept in app_pm. The client id from the intent is
 * shared by the count queries, the client lookup and the launched screens.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.dialog.lay_ayuda_dialog;
import com.pi.tareasmoviles.dialog.lay_datos_cliente;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ClienteMovil;

public class lay_menu_cliente extends AppCompatActivity {
    // XML
    private Button button_preventa, button_cobranza, button_operaciones_pendientes,
            button_operaciones_observadas, button_operaciones_realizadas, button_operaciones_descargadas,
            button_acciones;
    private TextView text_nombre_cliente_menu, text_direccion_cliente_menu,
            text_categoria_cliente_menu, text_obs_cliente_menu;
    private LinearLayout ll_observaciones;

    // Objetos
    ModelFacade modelFacade;
    /**
     * Null if the client lookup failed. The cobranza and actions listeners check for that before
     * using it.
     */
    ClienteMovil clienteMovil;

    /**
     * Read from the intent once in onCreate. Bundle.getInt gives 0 when the "id" extra is absent.
     */
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.lay_menu_clientes);
        modelFacade = ((app_pm) getApplication()).getModelo();
        getSupportActionBar().setTitle("");
        // Static flag on ModelFacade, set each time this screen is created.
        ModelFacade.MENU_CLIENTE = true;
        id = getIntent().getExtras().getInt("id");
        D.L("Cliente id: " + id);
        try {
            // All views are bound before the first count query, so a failed query still leaves
            // asignarXML with usable views, only with some labels lacking their count.
            levantarXML();
        } catch (ApplicationException ae) {
            ae.printStackTrace();
        }
        asignarXML();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cliente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.favoritos) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            lay_ayuda_dialog dialog = new lay_ayuda_dialog();
            Bundle args = new Bundle();
            args.putInt("origen", 2);
            dialog.setArguments(args);
            dialog.show(ft, "dialog");
        }
        if (item.getItemId() == R.id.zoom) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            lay_datos_cliente dialog = new lay_datos_cliente();
            Bundle args = new Bundle();
            // Unlike the help dialog, the client data dialog receives the client id under the
            // "origen" key.
            args.putInt("origen", id);
            dialog.setArguments(args);
            dialog.show(ft, "dialog");
        }

        if (item.getItemId() == R.id.mapa) {
            Intent intent = new Intent(this, lay_ubicacion_cliente.class);
            // The location screen gets the same client id this screen was opened with.
            intent.putExtra("id", id);
            startActivity(intent);
        }
        return true;
    }

    private void levantarXML() throws ApplicationException {
        text_nombre_cliente_menu = findViewById(R.id.text_nombre_cliente_nuevo);
        text_direccion_cliente_menu = findViewById(R.id.text_direccion_cliente_nuevo);
        text_categoria_cliente_menu = findViewById(R.id.text_categoria_cliente_nuevo);
        text_obs_cliente_menu = findViewById(R.id.text_obs_cliente_nuevo);

        button_preventa = findViewById(R.id.button_preventa);
        button_cobranza = findViewById(R.id.button_cobranza);
        button_acciones = findViewById(R.id.button_acciones);
        button_operaciones_pendientes = findViewById(R.id.button_operaciones_pendientes);
        button_operaciones_observadas = findViewById(R.id.button_operaciones_observadas);
        button_operaciones_realizadas = findViewById(R.id.button_operaciones_realizadas);
        button_operaciones_descargadas = findViewById(R.id.button_operaciones_descargadas);
        ll_observaciones = findViewById(R.id.ll_observaciones);
        String text_1 = button_operaciones_realizadas.getText().toString();
        // Appends the count to the label taken from the layout, for example "Realizadas" with 3
        // operations becomes "Realizadas: 3". The label is read fresh on each create, so the
        // suffix is never doubled. The state codes are 0 realizadas, 2 observadas, 1 pendientes,
        // -2 descargadas.
        button_operaciones_realizadas.setText(text_1 + ": " + modelFacade.getOperaciones(0, id).length);
        String text_2 = button_operaciones_observadas.getText().toString();
        button_operaciones_observadas.setText(text_2 + ": " + modelFacade.getOperaciones(2, id).length);
        String text_3 = button_operaciones_pendientes.getText().toString();
        button_operaciones_pendientes.setText(text_3 + ": " + modelFacade.getOperaciones(1, id).length);
        String text_4 = button_operaciones_descargadas.getText().toString();
        button_operaciones_descargadas.setText(text_4 + ": " + modelFacade.getOperaciones(-2, id).length);
    }


    private void asignarXML() {
        try {
            ((app_pm) getApplication()).setCliente(modelFacade.getCliente(id));
            // Read back from app_pm after storing, so this screen and later screens see the same
            // client object.
            clienteMovil = ((app_pm) getApplication()).getCliente();
            if (clienteMovil == null) {
                Toast.makeText(getApplicationContext(), R.string.text_error_datos_cliente, Toast.LENGTH_LONG).show();
                // Without client data, the screen returns to the route map with CLEAR_TOP and
                // finishes. The early return means no button listeners are attached in this case.
                Intent intent = new Intent(this, lay_mapa_rutas.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;

            } else {
                text_nombre_cliente_menu.setText(clienteMovil.getNombre());
                text_direccion_cliente_menu.setText(clienteMovil.getDomicilio());
                String categoria = modelFacade.getCategoriaCliente(clienteMovil.getCategoriaClienteID());
                // An empty category hides only its text view; empty observations hide the whole
                // ll_observaciones block.
                if (!categoria.isEmpty()) {
                    text_categoria_cliente_menu.setText(categoria);
                    text_categoria_cliente_menu.setVisibility(View.VISIBLE);
                } else {
                    text_categoria_cliente_menu.setVisibility(View.GONE);
                }

                if (clienteMovil.getObservaciones().length() > 0) {
                    text_obs_cliente_menu.setText(clienteMovil.getObservaciones());
                } else {
                    ll_observaciones.setVisibility(View.GONE);
                }

                if (modelFacade.getSistema().getPermisoPreventa()) {
                    button_preventa.setVisibility(View.VISIBLE);
                } else {
                    button_preventa.setVisibility(View.GONE);
                }

                if (modelFacade.getSistema().getPermisoCobranza()) {
                    button_cobranza.setVisibility(View.VISIBLE);
                } else {
                    button_cobranza.setVisibility(View.GONE);
                }

                if (modelFacade.getSistema().getPermisoDescargaAcciones()) {
                    button_acciones.setVisibility(View.VISIBLE);
                } else {
                    button_acciones.setVisibility(View.GONE);
                }
            }
        } catch (ApplicationException applicationException) {
            // After a lookup failure the listeners below are still attached, with clienteMovil
            // possibly null.
            Toast.makeText(getApplicationContext(), applicationException.getMessage(), Toast.LENGTH_SHORT).show();


        }

        button_preventa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(lay_menu_cliente.this, lay_nuevo_pedido.class);
                // Exactly one of AGREGAR_PEDIDOS and AGREGAR_PAGOS is set true per entry point.
                // This one is for a new order; the cobranza button mirrors it for payments. The
                // other operation flags are cleared.
                ModelFacade.OPERACIONES_MAIN = false;
                ModelFacade.OPERACIONES = false;
                ModelFacade.PRODUCTOS_PEDIDOS = false;
                ModelFacade.AGREGAR_PAGOS = false;
                ModelFacade.AGREGAR_PEDIDOS = true;
                ((app_pm) getApplication()).setIdPago(-1);
                ((app_pm) getApplication()).setIdPedido(-1);
                ((app_pm) getApplication()).setPosUltimoItemVisitado(0);
                ((app_pm) getApplication()).setGuardarPosUltimoItemVisitado(false);
                ((app_pm) getApplication()).setCategoriaItemSeleccionada(0);
                ((app_pm) getApplication()).setClicksBuscarItem(0);
                // The order screen gets the client id; app_pm has just been reset, with -1 pedido
                // and pago ids and zeroed list positions.
                intent.putExtra("id", id);
                startActivity(intent);

            }
        });

        button_cobranza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clienteMovil == null) {
                    Toast.makeText(getApplicationContext(), R.string.text_error_datos_cliente, Toast.LENGTH_LONG).show();
                    return;
                }
                // Same reset as preventa, but with AGREGAR_PAGOS true and the cobranza menu as the
                // target.
                Intent intent = new Intent(lay_menu_cliente.this, lay_menu_cobranza.class);
                ModelFacade.OPERACIONES_MAIN = false;
                ModelFacade.OPERACIONES = false;
                ModelFacade.PRODUCTOS_PEDIDOS = false;
                ModelFacade.AGREGAR_PEDIDOS = false;
                ModelFacade.AGREGAR_PAGOS = true;
                ((app_pm) getApplication()).setIdPago(-1);
                ((app_pm) getApplication()).setIdPedido(-1);
                ((app_pm) getApplication()).setPosUltimoItemVisitado(0);
                ((app_pm) getApplication()).setGuardarPosUltimoItemVisitado(false);
                ((app_pm) getApplication()).setCategoriaItemSeleccionada(0);
                ((app_pm) getApplication()).setClicksBuscarItem(0);
                intent.putExtra("id", id);
                startActivity(intent);

            }
        });

        button_operaciones_pendientes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(lay_menu_cliente.this, lay_listadoOperacionesRealizadas.class);
                // All four operation buttons open the same listing. Only OPERACIONES_ESTADO
                // differs, using the same state code as that button's count query: 1 here, 2
                // observadas, 0 realizadas, -2 descargadas.
                ModelFacade.OPERACIONES = true;
                ModelFacade.OPERACIONES_ESTADO = 1;
                startActivity(intent);
            }
        });

        button_operaciones_observadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(lay_menu_cliente.this, lay_listadoOperacionesRealizadas.class);
                ModelFacade.OPERACIONES = true;
                ModelFacade.OPERACIONES_ESTADO = 2;
                startActivity(intent);
            }
        });

        button_operaciones_realizadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(lay_menu_cliente.this, lay_listadoOperacionesRealizadas.class);
                ModelFacade.OPERACIONES = true;
                ModelFacade.OPERACIONES_ESTADO = 0;
                startActivity(intent);
            }
        });

        button_operaciones_descargadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(lay_menu_cliente.this, lay_listadoOperacionesRealizadas.class);
                ModelFacade.OPERACIONES = true;
                ModelFacade.OPERACIONES_ESTADO = -2;
                startActivity(intent);
            }
        });

        button_acciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(lay_menu_cliente.this, lay_buscar_acciones.class);
                // Uses the id of the loaded client, which stays null if loading it failed.
                if (clienteMovil == null) {
                    Toast.makeText(getApplicationContext(), R.string.text_error_datos_cliente, Toast.LENGTH_LONG).show();
                    return;
                }
                intent.putExtra("idCliente", clienteMovil.getClienteID());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish is called before the default back handling; no screen is started here, unlike the
        // route map's back handling.
        finish();
        super.onBackPressed();
    }
}
