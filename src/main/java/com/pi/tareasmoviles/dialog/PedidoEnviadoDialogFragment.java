/*
 * Shows an alert after an order fails to send. Its buttons depend on respuesta: -1 offers close
 * and resend. 1 offers close plus either opening lay_items_pedido, when the order has an
 * observation, or resending when it does not. Any other value shows the title and message with no
 * buttons. Resending calls the facade's enviarPedido with the stored listener. error and respuesta
 * are saved and restored under their own keys, while the order and listener are fetched again from
 * the host on re-creation.
 */
package com.pi.tareasmoviles.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.networktask.EnviarPedido;
import com.pi.tareasmoviles.vistas.lay_items_pedido;
import com.pi.tareasmoviles.vo.PedidoMovil;

public class PedidoEnviadoDialogFragment extends DialogFragment {

    String error = "";
    private PedidoMovil pedido;
    EnviarPedido.EnviarPedidoListener inter;
    /**
     * Picks the button set in onCreateDialog; only -1 and 1 add buttons, so for example 0 yields
     * an alert with title and message alone.
     */
    int respuesta;

    public PedidoEnviadoDialogFragment() {
    }

    /**
     * respuesta comes first here, ahead of the error text, unlike the field order above.
     */
    public PedidoEnviadoDialogFragment(int respuesta,String error, PedidoMovil pedido, EnviarPedido.EnviarPedidoListener inter) {
        this.error = error;
        this.pedido = pedido;
        this.inter = inter;
        this.respuesta = respuesta;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Re-created: the message and buttons are kept, and the order and listener are the
            // screen's own, reloaded as lay_pedido_terminado reloads them.
            error = savedInstanceState.getString("error");
            // Restoring respuesta lets the same branch below run again, so the re-created alert
            // shows the same buttons it had.
            respuesta = savedInstanceState.getInt("respuesta");
            inter = (EnviarPedido.EnviarPedidoListener) getActivity();
            try {
                pedido = ((app_pm) getActivity().getApplication()).getModelo().getPedido(((app_pm) getActivity().getApplication()).getIdPedido());
            } catch (ApplicationException e) {
                e.printStackTrace();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.alert_title_pedido_no_enviado)
                .setMessage("Error: " + error);
        // This branch gives the same two choices as the payment alert: close, or send the same
        // order again.
        if(respuesta==-1){
            builder.setNeutralButton(R.string.alert_button_volver_pedido, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dismiss();
                }
            });
            builder.setNegativeButton(R.string.alert_button_reenviar_pedido, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {

                        ((app_pm) getActivity().getApplication()).getModelo().enviarPedido(getActivity(), ((app_pm) getActivity().getApplication()).getCliente(), pedido, inter);

                    } catch (ApplicationException e) {
                        App.T(getActivity(), e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }else if(respuesta==1) {
            // The choice depends on the order itself, so a re-created alert decides it from the
            // order reloaded above.
            if(pedido.tieneObservacion()){
                builder.setNeutralButton(R.string.alert_button_volver_pedido, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismiss();
                    }
                });

                // Instead of resending, this button closes the alert and opens the
                // lay_items_pedido screen.
                builder.setNegativeButton(R.string.alert_button_pedido_no_enviado_con_obs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            startActivity(new Intent(getActivity(), lay_items_pedido.class));
                    }
                });
            }else{
                // Without an observation, respuesta 1 behaves exactly like -1: close, or resend
                // through enviarPedido.
                builder.setNeutralButton(R.string.alert_button_volver_pedido, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismiss();
                    }
                });

                builder.setNegativeButton(R.string.alert_button_reenviar_pedido, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            ((app_pm) getActivity().getApplication()).getModelo().enviarPedido(getActivity(), ((app_pm) getActivity().getApplication()).getCliente(), pedido, inter);

                        } catch (ApplicationException e) {
                            App.T(getActivity(), e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("error", error);
        // Saved alongside the error so the button choice survives re-creation.
        outState.putInt("respuesta", respuesta);
    }

}
