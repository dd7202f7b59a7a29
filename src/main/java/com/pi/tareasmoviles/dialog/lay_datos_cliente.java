/*
 * Shows the stored data of one client, fetched from the model facade by passing the int "origen"
 * argument to getCliente. Codes held on the client, such as zone, receipt type, category, payment
 * and delivery settings, and carrier, are turned into text by the facade. Amounts get a "$ "
 * prefix, and the discount gets a "%" suffix. If no client is obtained, the fields keep their
 * layout contents and only the close button is wired. levantarXML must run before asignarEventos,
 * which fills the views it finds.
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
import com.pi.tareasmoviles.vo.ClienteMovil;

public class lay_datos_cliente extends DialogFragment {

    /**
     * Taken from the app_pm application in onCreateView, before any lookup uses it.
     */
    ModelFacade modelFacade;

    private TextView text_lista_precios, text_modo_pago, text_condicion_pago, text_modo_entrega, text_condicion_entrega, text_cargo_entrega, text_transporte, text_observaciones, text_saldosActualizados, text_comprobanteID;
    private TextView text_categoriaID, text_zonaID, text_credito, text_saldo, text_descuento, text_telefonoCel, text_telefono, text_localidad, text_domicilio, text_formaPago, text_cuit, text_codigoGestion, text_nombre;
    private Button button_cerrar;
    private int origen;

    private ClienteMovil cliente;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.alert_datos_cliente, container, false);

        modelFacade = ((app_pm) getActivity().getApplication()).getModelo();

        origen = getArguments().getInt("origen");

        // A failed lookup only prints the stack trace and leaves cliente null, which selects the
        // close-only branch below.
        try { cliente = modelFacade.getCliente(origen);  }
        catch (ApplicationException e) { e.printStackTrace(); }

        getDialog().setTitle(R.string.text_datos_cliente);

        levantarXML(v);

        // Both branches end up with a close listener on button_cerrar; asignarEventos sets it
        // after filling the fields.
        if (cliente != null)
            asignarEventos();
        else
            button_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lay_datos_cliente.this.dismiss();
                }
            });

        return v;
    }



    private void asignarEventos() {

        // Shows yes or no text depending on whether the client's balances are marked as updated.
        String state=getString(R.string.text_si);
    	if(!cliente.getSaldosActualizados())
            state=getString(R.string.text_no);

        String zona = "";
        String comprobante = "";
        String categoria = "";

        // A failed lookup leaves it and the following ones empty
        try {
            zona = modelFacade.getZona(cliente.getZonaID());
            comprobante = modelFacade.getTipoComprobante(cliente.getComprobanteID());
            categoria = modelFacade.getCategoriaCliente(cliente.getCategoriaClienteID());
        } catch (ApplicationException e1) { }


        // These three always get set: to the looked-up names, or to the empty text left by a
        // failed lookup.
        text_comprobanteID.setText(comprobante);
        text_categoriaID.setText(categoria);
        text_zonaID.setText(zona);

        String modo_pago = "";
        String condicion_pago = "";
        String modo_entrega = "";
        String condicion_entrega = "";
        String cargo_entrega = "";
        String transporte = "";

        // This group is independent of the first. For example, if getCondicionEntrega throws,
        // modo_pago and condicion_pago are shown, and the last four are left empty.
        try {
            modo_pago = modelFacade.getModoPago(cliente.getModoPago());
            condicion_pago = modelFacade.getCondicionPago(cliente.getCondicionPago());
            modo_entrega = modelFacade.getModoEntrega(cliente.getModoEntrega());
            condicion_entrega = modelFacade.getCondicionEntrega(cliente.getCondicionEntrega());
            cargo_entrega = modelFacade.getCargoEntrega(cliente.getCargoEntrega());
            transporte = modelFacade.getTransporte(cliente.getTransporte());
        } catch (ApplicationException e) { }

        text_modo_pago.setText(modo_pago);
        text_condicion_pago.setText(condicion_pago);
        text_modo_entrega.setText(modo_entrega);
        text_condicion_entrega.setText(condicion_entrega);
        text_cargo_entrega.setText(cargo_entrega);
        text_transporte.setText(transporte);
        // From here on, values come straight from the client with no facade lookup.
        text_observaciones.setText(cliente.getObservaciones());
        text_saldosActualizados.setText(state);
        // The empty-string prefix turns the value into text; an int passed directly to setText
        // would be read as a string resource id.
        text_lista_precios.setText("" + cliente.getListaPrecios());

        // The amount is printed as string concatenation renders it, with no rounding or grouping
        // applied here.
        text_credito.setText("$ " + cliente.getCredito());
        text_saldo.setText("$ " + cliente.getSaldo());

        // For example, a discount of 10 shows as "10%".
        text_descuento.setText(cliente.getDescuento() + "%");

        text_telefonoCel.setText(cliente.getTelefonoCel());
        text_telefono.setText(cliente.getTelefono());
        text_localidad.setText(cliente.getLocalidad());
        text_domicilio.setText(cliente.getDomicilio());
        text_formaPago.setText(cliente.getFormaPago());

        text_cuit.setText(cliente.getCuit());
        text_codigoGestion.setText(cliente.getCodigoGestion());
        text_nombre.setText(cliente.getNombre());

        button_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lay_datos_cliente.this.dismiss();
            }
        });
    }


    /**
     * Binds every view field, including button_cerrar, which both branches of onCreateView use.
     */
    private void levantarXML(View v) {

        text_comprobanteID = (TextView) v.findViewById(R.id.text_comprobanteID);
        text_observaciones = (TextView) v.findViewById(R.id.text_observaciones);
        text_categoriaID = (TextView) v.findViewById(R.id.text_categoriaID);
        text_saldosActualizados = (TextView) v.findViewById(R.id.text_saldosActualizados);
        text_lista_precios = (TextView) v.findViewById(R.id.text_lista_precios);

        text_modo_pago = (TextView) v.findViewById(R.id.text_modo_pago);
        text_condicion_pago = (TextView) v.findViewById(R.id.text_condicion_pago);
        text_modo_entrega = (TextView) v.findViewById(R.id.text_modo_entrega);
        text_condicion_entrega = (TextView) v.findViewById(R.id.text_condicion_entrega);
        text_cargo_entrega = (TextView) v.findViewById(R.id.text_cargo_entrega);
        text_transporte = (TextView) v.findViewById(R.id.text_transporte);
        text_credito = (TextView) v.findViewById(R.id.text_credito);
        text_saldo = (TextView) v.findViewById(R.id.text_saldo);
        text_descuento = (TextView) v.findViewById(R.id.text_descuento);

        text_telefonoCel = (TextView) v.findViewById(R.id.text_telefonoCel);
        text_telefono = (TextView) v.findViewById(R.id.text_telefono);
        text_localidad = (TextView) v.findViewById(R.id.text_localidad);
        text_domicilio = (TextView) v.findViewById(R.id.text_domicilio);
        text_formaPago = (TextView) v.findViewById(R.id.text_formaPago);

        text_zonaID = (TextView) v.findViewById(R.id.text_zonaID);
        text_cuit = (TextView) v.findViewById(R.id.text_cuit);
        text_codigoGestion = (TextView) v.findViewById(R.id.text_codigoGestion);
        text_nombre = (TextView) v.findViewById(R.id.text_nombre);

        button_cerrar = (Button) v.findViewById(R.id.button_cerrar);
    }

}
