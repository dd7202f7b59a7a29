/*
 * Shows a finished order for the client held by the application object and lets the user send,
 * resend, cancel on the server, delete, copy, edit or share it. onCreate loads the model, the
 * order and the client, then binds the views, fills them and wires the buttons. cambiarEstado
 * picks each action button's label from the order state, and the click handlers later branch on
 * that label text rather than on the state. Sends and server cancellations run elsewhere and
 * report back through onFinish and onFinishAnularPedido. A per-day, per-client preference flag,
 * set after a successful send, triggers a repeat-order warning on later sends.
 */
package com.pi.tareasmoviles.vistas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.dialog.PedidoEnviadoDialogFragment;
import com.pi.tareasmoviles.dialog.PedidoNoAnuladoDialogFragment;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.HelperPrefs;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.networktask.AnularPedidoTask;
import com.pi.tareasmoviles.networktask.EnviarPedido;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Besides being the screen, the activity is the listener passed to the send and cancel network
 * calls, so their results arrive in onFinish and onFinishAnularPedido.
 */
public class lay_pedido_terminado extends AppCompatActivity implements EnviarPedido.EnviarPedidoListener, AnularPedidoTask.AnularPedidoListener {

    private TextView text_nombre_cliente_pedido_terminado;
    private TextView text_direccion_cliente_pedido_terminado;
    private TextView text_categoria_cliente_pedido_terminado;
    private TextView text_obs_cliente_pedido_terminado;
    private TextView text_total_pedido_terminado;
    private TextView text_estado_pedido;
    private TextView text_motivo_no_compra;


    private LinearLayout ll_observaciones;
    private LinearLayout ll_motivo_no_compra;
    private LinearLayout ll_estado;
    private LinearLayout ll_total;

    private Button button_cabecera;
    private Button button_productos_pedidos;
    private Button button_agregar_productos;
    private Button button_enviar_pedido;
    private Button button_cancelar;
    private Button button_compartir;



    ClienteMovil clienteMovil;
    /**
     * Static, so the order loaded by the most recent onCreate is shared by every instance of this
     * screen and outlives it; asignarXML reads its own local copy instead.
     */
    private static PedidoMovil pedido;
    ModelFacade modelFacade;
    /**
     * Optional digits with no grouping and at most two decimals, so 1234.5 prints as "1234.5" and
     * 7.0 prints as "7"; the decimal mark follows the default locale.
     */
    DecimalFormat df = new DecimalFormat("####.##");

    /**
     * State code from getEstadoPedido, read in cambiarEstado; onBackPressed treats the value 1 as
     * a pending order that must not be left silently.
     */
    private int estado;
    /**
     * Created with the activity, so posted runnables run on the thread that built it; send results
     * are routed through it before any dialog is shown.
     */
    private Handler handler = new Handler();
    /**
     * Captured once in onCreate, so the "already sent today" key keeps the day the screen was
     * opened even if it stays open past midnight.
     */
    Date date;
    DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * Set just before the share chooser starts, so that returning to this screen in onResume
     * leaves it through salir.
     */
    boolean compartio = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before levantarXML looks up the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_pedido_terminado);

        try {
            date = new Date();
            D.L("******** oncreate lay_pedido_terminado *********");
            // The model and the order must be set before levantarXML, because it ends by calling
            // cambiarEstado, which reads both modelFacade and pedido.
            modelFacade = ((app_pm) getApplication()).getModelo();
            pedido = modelFacade.getPedido(((app_pm) getApplication()).getIdPedido());
            clienteMovil = ((app_pm) getApplication()).getCliente();
            levantarXML();
            asignarXML();
            asignarBotones();

        } catch (ApplicationException ex) {
            // Any failure during setup is only shown as a toast; the screen stays open with
            // whatever views were bound and filled up to that point.
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();

        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, but compartio is still false then, so exit
        // happens only after a share was started.
        if(compartio){
            salir();
        }

    }


    private void asignarBotones(){

        button_compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compartirPedido();
            }
        });

        // Opens the order header screen for the current client, keyed by its primary key.
        button_cabecera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(lay_pedido_terminado.this, lay_nuevo_pedido.class);
                intent.putExtra("id", clienteMovil.getPrimaryKey());
                startActivity(intent);
            }
        });

        button_productos_pedidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These static flags tell the next screens which mode they are in: here, viewing
                // the ordered products rather than adding new ones.
                ModelFacade.PRODUCTOS_PEDIDOS = true;
                ModelFacade.AGREGAR_PEDIDOS = false;
                Intent intent;
                intent = new Intent(lay_pedido_terminado.this, lay_items_pedido.class);
                startActivity(intent);
            }
        });

        button_agregar_productos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same two flags in the opposite setting, so the product search opens in
                // add-to-order mode.
                ModelFacade.PRODUCTOS_PEDIDOS = false;
                ModelFacade.AGREGAR_PEDIDOS = true;
                Intent intent;
                intent = new Intent(lay_pedido_terminado.this, lay_busqueda_producto.class);
                startActivity(intent);
            }

        });

        button_enviar_pedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The client is recorded as last visited before any branch, even when the send
                    // later stops at a warning dialog.
                    modelFacade.setUltimoClienteVisitado(clienteMovil);
                } catch (ApplicationException e) {
                    e.printStackTrace();
                }
                // The label set by cambiarEstado selects the action: "enviar" runs the full
                // checks, "reenviar" skips them, and any other label is treated as cancelling the
                // order on the server.
                if (button_enviar_pedido.getText().toString().equals(getResources().getString(R.string.button_enviar))) {

                    HelperPrefs c = new HelperPrefs(lay_pedido_terminado.this);

                    // Key is the formatted day of onCreate, a space and the client ID; it is true
                    // only after mostrarDialogPedidoEnviado has recorded a successful send to this
                    // client that day.
                    boolean enviado = c.getBooleanFalse(dateFormat.format(date)+" "+clienteMovil.getClienteID());

                    if (enviado){
                        // Already sent today: ask first; on yes the dialog calls enviar, so the
                        // minimum and no-purchase checks still apply.
                        mostrarDialogPedidoDia(false);
                    }else{
                        enviar();
                    }

                } else {
                    if (button_enviar_pedido.getText().toString().equals(getResources().getString(R.string.button_reenviar))) {

                        HelperPrefs c = new HelperPrefs(lay_pedido_terminado.this);

                        // Same per-day key as the first send, so a resend after an earlier success
                        // is also warned about.
                        boolean enviado = c.getBooleanFalse(dateFormat.format(date)+" "+clienteMovil.getClienteID());

                        if (enviado){
                          // The true flag makes the dialog call confirmar, which sends without the
                          // checks in enviar.
                          mostrarDialogPedidoDia(true);
                        }else{
                            confirmar();
                        }

                    } else {
                        try {
                            // Covers labels set by cambiarEstado for orders already on the server;
                            // the outcome comes back in onFinishAnularPedido.
                            modelFacade.anularPedidoCliente(lay_pedido_terminado.this,clienteMovil, pedido,lay_pedido_terminado.this);
                        } catch (ApplicationException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });

        button_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Label "cancelar" asks before deleting the local order, while "copiar" (orders
                // already on the server) starts a new order based on this one.
                if (button_cancelar.getText().toString().equals(getResources().getString(R.string.button_cancelar))) {
                    DialogFragment newFragment = new EliminarPedidoDialogFragment();
                    newFragment.show(getSupportFragmentManager(), "MyDialog");
                } else {
                    if (button_cancelar.getText().toString().equals(getResources().getString(R.string.button_copiar))) {
                        try {
                            modelFacade.setUltimoClienteVisitado(clienteMovil);
                        } catch (ApplicationException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(lay_pedido_terminado.this, lay_nuevo_pedido.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", clienteMovil.getPrimaryKey());
                        // Passes the current order ID along with the copy flag so the header
                        // screen can start from this order's data.
                        intent.putExtra("idPedido", ((app_pm) getApplication()).getIdPedido());
                        // Static flag read by the next screen; it stays set until some other code
                        // clears it.
                        ModelFacade.COPIAR_PEDIDO = true;
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Sends with no validation at all; reached only for the resend label, either directly or after
     * the repeat-order warning.
     */
    public void confirmar(){
        try {
            modelFacade.enviarPedido(this,clienteMovil, pedido,lay_pedido_terminado.this);
        } catch (ApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates before sending: an order that is not marked no-purchase must have at least one
     * item or the user is told a no-purchase reason is required. It then applies the minimum
     * purchase when the model reports one for this client today and the configured limit is above
     * zero. With a limit of 500 a total of 320 shows the minimum dialog and nothing is sent, while
     * a total of 600 is sent; a no-purchase order skips both checks.
     */
    public void enviar(){
        try {
            // Re-reads the model into a local that shadows the field; both come from the same
            // application getter.
            ModelFacade modelFacade = ((app_pm) getApplication()).getModelo();
            boolean minimo = false;

            // Queried on every call, even when the order turns out to be no-purchase and the
            // result is ignored.
            minimo = modelFacade.preguntarMinimoVenta(clienteMovil.getPrimaryKey(), app_pm.getFechaHoy());
            if (!pedido.isNoCompra() && pedido.getCantidadItemsPedidos() == 0) {
                mostrarDialogMotivoNoCompra();
            } else {
                if (!pedido.isNoCompra() && minimo && modelFacade.getSistema().getLimiteMinimoCompra() > 0) {
                    if (pedido.getTotalPedido() < modelFacade.getSistema().getLimiteMinimoCompra()) {
                        // The message is the localized prefix followed directly by the limit
                        // value, with no separator added here.
                        mostrarDialogMinimo(getString(R.string.text_primera_venta) + modelFacade.getSistema().getLimiteMinimoCompra());
                    } else {
                        modelFacade.enviarPedido(this, clienteMovil, pedido, this);
                    }
                } else {
                    modelFacade.enviarPedido(this, clienteMovil, pedido, this);
                }
            }
        } catch (ApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a plain-text summary of the order and hands it to the system share chooser; if an
     * ApplicationException occurs while building, nothing is shared and compartio stays false.
     */
    public void compartirPedido(){
        try {
            String pedidoCompartido = "";
            // Header block: time of sharing, seller name, delivery date and total rounded to two
            // decimals.
            pedidoCompartido += App.obtenerFechaHora(new Date().getTime()) + "\n";
            pedidoCompartido += getString(R.string.text_datos_pedido) + "\n";
            pedidoCompartido += "*************************************\n";
            pedidoCompartido += getString(R.string.text_pedido_tomado) + "\n";
            pedidoCompartido += modelFacade.getPreventista().getNombre() + "\n";
            pedidoCompartido += getString(R.string.text_fecha_entrega) + " " + App.obtenerFecha(pedido.getFechaPedido()) + "\n";
            pedidoCompartido += getString(R.string.text_total_pedido) + " $ " + App.round(pedido.getTotalPedido(), 2) + "\n";
            // The observations section is added only when the text is non-empty.
            if (pedido.getObservaciones().length() > 0) {
                pedidoCompartido += "------------------" + "\n";
                pedidoCompartido += getString(R.string.text_obs_pedido) + "\n";
                pedidoCompartido += pedido.getObservaciones() + "\n";
            }
            pedidoCompartido += "*************************************\n";
            pedidoCompartido += getString(R.string.text_datos_cliente) + "\n";
            pedidoCompartido += "*************************************\n";
            pedidoCompartido += getString(R.string.text_nombre_cliente) + "\n";
            pedidoCompartido += clienteMovil.getNombre() + "\n";
            pedidoCompartido += getString(R.string.text_direccion_despacho) + "\n";
            pedidoCompartido += pedido.getDomicilioDespacho() + "\n";
            pedidoCompartido += "*************************************\n";
            // A no-purchase order with a reason lists only the reason; if the lookup yields null
            // an empty reason is printed.
            if (pedido.isNoCompra() && pedido.getMotivoNoCompra() != null) {
                String motivoNoCompra = modelFacade.getMotivoNoCompra(pedido.getMotivoNoCompra());
                pedidoCompartido += getString(R.string.text_motivo_no_compra) + " " + ((motivoNoCompra == null) ? "" : motivoNoCompra) + "\n";
            } else {
                pedidoCompartido += getString(R.string.text_productos_pedidos) + "\n";
                pedidoCompartido += "*************************************\n";
                // Items whose catalog entry is missing or has no description are left out of the
                // text.
                for (ItemPedidoMovil item : pedido.getItemsPedidos()) {
                    ItemMovil itemMovil = modelFacade.getItem(item.getItemID());
                    if ((itemMovil != null) && (item != null) && (itemMovil.getDescripcion() != null)) {
                        Double precioUnitario = item.getPrecio();
                        Double cantidadUN = item.getFraccion();//UN
                        double descuento = item.getDescuento();
                        if (descuento > 0) {
                            // Discount is a percentage off the unit price, so a price of 200 with
                            // a discount of 15 becomes 200 - 30 = 170.
                            precioUnitario -= (precioUnitario * descuento) / 100;
                        }
                        // Total units are the loose fraction plus whole packs times pack size, so
                        // fraction 3, quantity 2 and pack 12 give 3 + 24 = 27 UN; with no pack
                        // size the fraction alone is shown.
                        if (itemMovil.getCantidadPack()>0){
                            cantidadUN += item.getCantidad().intValue() * itemMovil.getCantidadPack(); //Si tiene pack, las cantidades vienen reflejadas en packs.
                        }
                        pedidoCompartido += cantidadUN + " UN - " + itemMovil.getDescripcion() + "\n";
                        pedidoCompartido += getString(R.string.text_pu_adap) + App.round(precioUnitario, 2) + "\n";
                        if (item.getDetalle().length() > 0) {
                            pedidoCompartido += getString(R.string.text_detalle_pedido) + item.getDetalle() + "\n";
                        }
                        pedidoCompartido += "\n";
                    }
                }
            }
            pedidoCompartido += "*************************************\n";

            // Set before the chooser starts, so coming back from it makes onResume call salir even
            // if nothing was actually sent.
            compartio = true;

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, pedidoCompartido);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Pedido");
            // Plain text MIME type lets any app that accepts text offer to receive the summary.
            sendIntent.setType("text/plain");
            startActivity(sendIntent);



        } catch (ApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Modal notice that can only be closed with OK; the order is not sent.
     */
    public void mostrarDialogMinimo(String text){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Modal notice shown when an order has no items and is not marked no-purchase; closing it
     * leaves the order unsent.
     */
    public void mostrarDialogMotivoNoCompra(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.text_motivo_no_compra_obligatorio));
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Repeat-order warning; the flag chooses which send path runs on yes, and no just closes the
     * dialog without sending.
     */
    public void mostrarDialogPedidoDia(boolean confirmar){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(R.string.text_pedido_cliente);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.text_si, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if(!confirmar){
                    enviar();
                }else{
                    confirmar();
                }
            }
        });
        builder.setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }



    /**
     * Fills the client block and order total; the total is taken from a fresh lookup of the
     * current order ID, not from the static field.
     */
    private void asignarXML() throws ApplicationException {
        text_nombre_cliente_pedido_terminado.setText(clienteMovil.getNombre());
        text_direccion_cliente_pedido_terminado.setText(clienteMovil.getDomicilio());
        PedidoMovil pedido = modelFacade.getPedido(((app_pm) getApplication()).getIdPedido());
        text_total_pedido_terminado.setText("$ " + df.format(pedido.getTotalPedido()));
        String categoriaCliente = modelFacade.getCategoriaCliente(clienteMovil.getCategoriaClienteID());
        // An empty category hides its view entirely instead of leaving a blank line.
        if (!categoriaCliente.isEmpty()) {
            text_categoria_cliente_pedido_terminado.setText(categoriaCliente);
            text_categoria_cliente_pedido_terminado.setVisibility(View.VISIBLE);
        } else {
            text_categoria_cliente_pedido_terminado.setVisibility(View.GONE);
        }

        // A null observation leaves the layout as it is, while an empty one hides the whole
        // observations row.
        if (clienteMovil.getObservaciones() != null) {
            if (clienteMovil.getObservaciones().length() > 0) {
                text_obs_cliente_pedido_terminado.setText(clienteMovil.getObservaciones());
            } else {
                this.ll_observaciones.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sets visibility from the no-purchase flag alone; cambiarEstado runs it before its switch, so
     * the state cases can still hide the add-products button afterwards.
     */
    private void setupViewNoCompra() {
        if (pedido.isNoCompra()) {
            button_productos_pedidos.setVisibility(View.GONE);
            button_agregar_productos.setVisibility(View.GONE);
            try {
                text_motivo_no_compra.setText(modelFacade.getMotivoNoCompra(pedido.getMotivoNoCompra()));
                ll_motivo_no_compra.setVisibility(View.VISIBLE);
            } catch (ApplicationException ae) {
                text_motivo_no_compra.setText("");
                ll_motivo_no_compra.setVisibility(View.GONE);
            }
        } else {
            button_productos_pedidos.setVisibility(View.VISIBLE);
            button_agregar_productos.setVisibility(View.VISIBLE);
            ll_motivo_no_compra.setVisibility(View.GONE);
            text_motivo_no_compra.setText("");
        }

    }

    /**
     * Looks up every view by ID and then applies the state-dependent labels; callers must have set
     * modelFacade and pedido first.
     */
    private void levantarXML() {
        text_nombre_cliente_pedido_terminado = (TextView) findViewById(R.id.text_nombre_cliente_nuevo);
        text_direccion_cliente_pedido_terminado = (TextView) findViewById(R.id.text_direccion_cliente_nuevo);
        text_categoria_cliente_pedido_terminado = (TextView) findViewById(R.id.text_categoria_cliente_nuevo);
        text_obs_cliente_pedido_terminado = (TextView) findViewById(R.id.text_obs_cliente_nuevo);
        text_total_pedido_terminado = (TextView) findViewById(R.id.text_total_pedido_terminado);
        text_estado_pedido = (TextView) findViewById(R.id.text_estado_pedido);
        text_motivo_no_compra = (TextView) findViewById(R.id.text_motivo_no_compra);

        ll_observaciones = (LinearLayout) findViewById(R.id.ll_observaciones);
        ll_motivo_no_compra = (LinearLayout) findViewById(R.id.ll_motivo_no_compra);
        ll_estado = (LinearLayout) findViewById(R.id.ll_estado);
        ll_total = (LinearLayout) findViewById(R.id.ll_total);

        button_cabecera = (Button) findViewById(R.id.button_cabecera);
        button_productos_pedidos = (Button) findViewById(R.id.button_productos_pedidos);
        button_agregar_productos = (Button) findViewById(R.id.button_agregar_productos);
        button_enviar_pedido = (Button) findViewById(R.id.button_enviar_pedido);
        button_cancelar = (Button) findViewById(R.id.button_cancelar);
        button_compartir = (Button) findViewById(R.id.button_compartir);
        cambiarEstado();
    }

    /**
     * Translates the order state into the status text plus the labels, icons and visibility of the
     * action buttons; the click handlers depend on the exact label strings set here.
     */
    private void cambiarEstado() {
        estado = modelFacade.getEstadoPedido(this);
        setupViewNoCompra();
        switch (estado) {
            case 0: /*PEDIDO EN SERVIDOR*/
                // The server key is appended directly after the localized status text.
                text_estado_pedido.setText(getResources().getString(R.string.text_pedido_enviado_ok) + pedido.getPrimaryKeyServidor());
                button_agregar_productos.setVisibility(View.GONE);
                button_enviar_pedido.setText(getString(R.string.button_anular));
                try {
                    // Historic orders keep the status text but lose the cancel button, so they
                    // cannot be cancelled from here.
                    if (modelFacade.esPedidoHistorico(pedido.getPrimaryKey()))
                        button_enviar_pedido.setVisibility(View.GONE);
                } catch (ApplicationException e) {
                    e.printStackTrace();
                }
                button_cancelar.setText(getString(R.string.button_copiar));
                button_enviar_pedido.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_anular, 0, 0, 0);
                button_cancelar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_copiar, 0, 0, 0);
                break;
            case 1: /*PEDIDO PENDIENTE DE ENVIO*/
                button_compartir.setVisibility(View.GONE);
                // After a failed attempt, adding products is disabled and the main button becomes
                // a resend, which skips the checks in enviar.
                if (pedido.getIntentoEnvio()) {/*SI TIENE ALGUN INTENTO DE ENVIO*/
                    text_estado_pedido.setText(getResources().getString(R.string.text_pedido_pendiente));
                    button_agregar_productos.setEnabled(false);
                    button_enviar_pedido.setText(getString(R.string.button_reenviar));
                } else {
                    text_estado_pedido.setText(getResources().getString(R.string.text_pendiente_envio));
                    button_agregar_productos.setEnabled(true);
                    button_enviar_pedido.setText(getString(R.string.button_enviar));
                }
                button_enviar_pedido.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_enviar, 0, 0, 0);
                button_cancelar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_cancelar, 0, 0, 0);
                break;
            case 2: /*PEDIDOS CON OBSERVACIONES*/
                // The same observation state is split by whether the order reached the server:
                // sent orders behave like state 0, unsent ones like a new order.
                if (pedido.isEnviado()) {/*PEDIDO CON OBSERVACIONES Y EN SERVIDOR*/
                    text_estado_pedido.setText(getString(R.string.text_enviado_con_obs) + pedido.getPrimaryKeyServidor() + ")");
                    button_agregar_productos.setVisibility(View.GONE);
                    button_enviar_pedido.setText(getString(R.string.button_anular));
                    button_cancelar.setText(getString(R.string.button_copiar));
                    button_compartir.setVisibility(View.VISIBLE);
                } else {/*PEDIDO CON OBSERVACION PENDIENTE DE ENVIO*/
                    text_estado_pedido.setText(R.string.text_pendiente_con_obs);
                    button_agregar_productos.setEnabled(true);
                    button_enviar_pedido.setText(getString(R.string.button_enviar));
                    button_cancelar.setText(getString(R.string.button_cancelar));
                    button_compartir.setVisibility(View.GONE);
                }
                // Icons follow the same sent or not-sent split as the labels above.
                button_enviar_pedido.setCompoundDrawablesWithIntrinsicBounds(pedido.isEnviado() ? R.drawable.button_anular : R.drawable.button_enviar, 0, 0, 0);
                button_cancelar.setCompoundDrawablesWithIntrinsicBounds(pedido.isEnviado() ? R.drawable.button_copiar : R.drawable.button_cancelar, 0, 0, 0);
                break;
            case 3: /*PEDIDO NUEVO*/

                // A new order can be edited, sent or deleted, but not shared.
                text_estado_pedido.setText(R.string.text_nuevo);
                button_agregar_productos.setEnabled(true);
                button_enviar_pedido.setText(getString(R.string.button_enviar));
                button_enviar_pedido.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_enviar, 0, 0, 0);
                button_cancelar.setText(getString(R.string.button_cancelar));
                button_cancelar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_cancelar, 0, 0, 0);
                button_compartir.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Send result: 0 is a success, 1 means the order was not sent, and -1 is a connection problem;
     * any other value is ignored.
     */
    @Override
    public void onFinish(int param, PedidoMovil pedidosMovil, Operacion op) {
        if (param == 0) {
            // Marks the operation done and adds the order total to the client's daily sales before
            // the confirmation is shown.
            op.setEstadoOperacion(Operacion.ESTADO_REALIZADA);
            modelFacade.storeOperacion(op);
            modelFacade.storeVentaDiaria(clienteMovil.getPrimaryKey(), app_pm.getFechaHoy(), pedidosMovil.getTotalPedido());
            String msg = (pedidosMovil.getConObservaciones()) ? getString(R.string.toast_pedido_enviado_observaciones) : getString(R.string.toast_pedido_enviado);
            lanzarDialogPedidoEnviado(msg);

        } else if (param == 1) {
            String msg = "";
            // A rejected order is kept with the observation state when it has observations,
            // otherwise as plain pending, so it can be sent again later.
            if (pedidosMovil.tieneObservacion()) {
                op.setEstadoOperacion(Operacion.ESTADO_CON_OBSERVACION);
                msg = getString(R.string.toast_pedido_no_enviado_observaciones);
            } else {
                op.setEstadoOperacion(Operacion.ESTADO_PENDIENTE);
                msg = getString(R.string.toast_pedido_no_enviado);
            }
            modelFacade.storeOperacion(op);
            mostrarMensaje(msg, param, pedidosMovil);

        } else if (param == -1) {
            // No operation is stored here, so its previous state stays as it was.
            mostrarMensaje(getString(R.string.text_problema_conexion), param, pedidosMovil);
        }
    }

    /**
     * Posts to the handler and commits allowing state loss, so a result that arrives while the
     * activity is stopped does not throw when the fragment is added.
     */
    void mostrarMensaje(final String msg, final int respuesta, final PedidoMovil pedidosMovil) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PedidoEnviadoDialogFragment loadingDialog = new PedidoEnviadoDialogFragment(respuesta, msg, pedidosMovil, lay_pedido_terminado.this);
                FragmentManager ft = lay_pedido_terminado.this.getSupportFragmentManager();
                FragmentTransaction ftt = ft.beginTransaction();
                ftt.add(loadingDialog, "loading");
                ftt.commitAllowingStateLoss();
            }
        });
    }


    /**
     * Moves the success dialog onto the handler's thread, since the result callback may come from
     * elsewhere.
     */
    void lanzarDialogPedidoEnviado(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mostrarDialogPedidoEnviado(lay_pedido_terminado.this, msg);
            }
        });
    }

    /**
     * Writing the per-day flag here is what makes later sends to this client on the same day show
     * the repeat-order warning.
     */
    public void mostrarDialogPedidoEnviado(AppCompatActivity activity, String msg) {
        HelperPrefs c = new HelperPrefs(activity);
        c.setBoolean(dateFormat.format(date)+" "+clienteMovil.getClienteID(), true);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getResources().getString(R.string.text_pedidos_enviados));
        builder.setMessage(msg);
        builder.setCancelable(false);
        // The share button closes the dialog and starts sharing; compartio then makes onResume
        // exit once the user comes back.
        builder.setNegativeButton(getResources().getString(R.string.button_compartir_pedido), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                compartirPedido();
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                salir();
            }
        });
        builder.show();
    }

    /**
     * Goes to the operations list when either operations flag is set, otherwise to the route map;
     * only the OPERACIONES_MAIN path also clears the current client. CLEAR_TOP reuses an existing
     * target instance and removes the activities above it.
     */
    void salir(){
        Intent i;
        if (ModelFacade.OPERACIONES_MAIN) {
            ((app_pm) getApplication()).setCliente(null);
            i = new Intent(lay_pedido_terminado.this, lay_listadoOperacionesRealizadas.class);
        } else {
            if (ModelFacade.OPERACIONES) {
                i = new Intent(lay_pedido_terminado.this, lay_listadoOperacionesRealizadas.class);
            } else {
                i = new Intent(lay_pedido_terminado.this, lay_mapa_rutas.class);
            }
        }
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Cancellation result: on success the order goes back to a local pending state and the
     * client's balance is corrected; on failure a rejection dialog is shown.
     */
    @Override
    public void onFinishAnularPedido(boolean param, PedidoMovil pedidosMovil, ClienteMovil clienteMovil) {
        try {
            if (param) {
                Operacion operacion = modelFacade.getOperacion(pedidosMovil.getPrimaryKey());
                // The linked operation returns to pending so the order can be sent again.
                operacion.setEstadoOperacion(Operacion.ESTADO_PENDIENTE);
                modelFacade.storeOperacion(operacion);
                // Clearing the server key, observations and attempt flags makes the order look new
                // to cambiarEstado the next time it is opened.
                pedidosMovil.setPrimaryKeyServidor(null);
                pedidosMovil.setConObservaciones(false);
                pedidosMovil.setIntentoEnvio(false);
                modelFacade.storePedido(pedidosMovil);
                // Balance becomes saldo + cobrado - total, so 1000 with 200 collected on a 500
                // order gives 700.
                clienteMovil.setSaldo(clienteMovil.getSaldo() + pedidosMovil.getTotalCobrado() - pedidosMovil.getTotalPedido());
                modelFacade.storeCliente(clienteMovil);
                mostrarDialogPedidoAnulado(this, getString(R.string.toast_pedido_anulado));
            } else {
                DialogFragment noAnuladoDialogFragment = new PedidoNoAnuladoDialogFragment(getString(R.string.text_op_rechazada), clienteMovil, pedidosMovil, this);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(noAnuladoDialogFragment, "MyDialog");
                // Allows state loss for the same reason as mostrarMensaje, since the result may
                // arrive after the state was saved.
                ft.commitAllowingStateLoss();
            }
        } catch (ApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so it can be called with any context; OK uses the same routing as salir but does not
     * clear the current client.
     */
    public static void mostrarDialogPedidoAnulado(final Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_pedido_anulado);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent i;
                if (ModelFacade.OPERACIONES_MAIN) {
                    i = new Intent(context, lay_listadoOperacionesRealizadas.class);
                } else {
                    if (ModelFacade.OPERACIONES) {
                        i = new Intent(context, lay_listadoOperacionesRealizadas.class);
                    } else {
                        i = new Intent(context, lay_mapa_rutas.class);
                    }
                }
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });
        builder.show();
    }


    /**
     * Overrides back without calling the parent: a pending order (state 1) records the client and
     * warns first, while any other state jumps to the operations list or route map and closes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (estado == 1) {
            try {
                modelFacade.setUltimoClienteVisitado(clienteMovil);
            } catch (ApplicationException e) {
                e.printStackTrace();
            }
            mostrarDialogNoImplementado(this);
        } else {
            if (ModelFacade.OPERACIONES) {
                Intent intent = new Intent(lay_pedido_terminado.this, lay_listadoOperacionesRealizadas.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                lay_pedido_terminado.this.finish();
            } else {
                Intent intent = new Intent(lay_pedido_terminado.this, lay_mapa_rutas.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                lay_pedido_terminado.this.finish();
            }
        }
    }

    /**
     * Static helper whose only way out is OK, which sends the user to the operations list or the
     * route map and finishes the given activity.
     */
    public static void mostrarDialogNoImplementado(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_pedidos_no_enviados);
        builder.setMessage(R.string.text_pedido_pendiente_envio);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (ModelFacade.OPERACIONES) {
                    Intent intent = new Intent(context, lay_listadoOperacionesRealizadas.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    dialog.dismiss();
                    context.finish();
                } else {
                    Intent intent = new Intent(context, lay_mapa_rutas.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    dialog.dismiss();
                    context.finish();
                }
            }
        });
        builder.show();
    }


    /**
     * Public static nested class so the fragment system can recreate it without an outer instance;
     * it reads the model and order ID through the hosting activity's application.
     */
    public static class EliminarPedidoDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The positive button carries the "no" text and only closes the dialog, while deleting
            // happens on the negative "si" button.
            builder.setMessage(R.string.alert_eliminar_pedido)
                    .setPositiveButton(R.string.alert_eliminar_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .setNegativeButton(R.string.alert_eliminar_si, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Deletes the current order, resets the stored order ID to -1 so no
                            // order stays selected, then routes the same way as salir.
                            try {
                                ((app_pm) getActivity().getApplication()).getModelo().deletePedido(((app_pm) getActivity().getApplication()).getIdPedido(), true);
                                ((app_pm) getActivity().getApplication()).setIdPedido(-1);
                                Intent i;
                                if (ModelFacade.OPERACIONES_MAIN) {
                                    ((app_pm) getActivity().getApplication()).setCliente(null);
                                    i = new Intent(getActivity(), lay_listadoOperacionesRealizadas.class);
                                } else {
                                    if (ModelFacade.OPERACIONES) {
                                        i = new Intent(getActivity(), lay_listadoOperacionesRealizadas.class);
                                    } else {
                                        i = new Intent(getActivity(), lay_mapa_rutas.class);
                                    }
                                }
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);

                            } catch (ApplicationException e) {
                                // If the delete fails the stack trace is printed and the dialog
                                // closes without navigating.
                                e.printStackTrace();
                            }
                        }
                    });
            return builder.create();
        }
    }
}
