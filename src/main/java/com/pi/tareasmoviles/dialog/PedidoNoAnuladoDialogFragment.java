/*
 * Shows an alert after cancelling an order fails. The alert has the error text, a button that
 * closes it, and a button that retries the cancellation through the facade's anularPedidoCliente.
 * The client, order and listener come from the constructor on first showing. After re-creation
 * they come from the application's current client, the order looked up by the application's order
 * id, and the host activity. Only the error text is kept across re-creation.
 */
package com.pi.tareasmoviles.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.networktask.AnularPedidoTask;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;

public class PedidoNoAnuladoDialogFragment extends DialogFragment {


    String error = "";
    /**
     * Kept here because the retry passes the client explicitly; on re-creation it becomes the
     * application's getCliente value.
     */
    ClienteMovil cliente;
    PedidoMovil pedido;
    AnularPedidoTask.AnularPedidoListener inter;

    public PedidoNoAnuladoDialogFragment() {
    }

    public PedidoNoAnuladoDialogFragment(String error, ClienteMovil cliente, PedidoMovil pedido, AnularPedidoTask.AnularPedidoListener inter) {
        this.error = error;
        this.cliente = cliente;
        this.pedido = pedido;
        this.inter = inter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Re-created: the message is kept, and the client, order and listener are the
            // screen's own, reloaded as lay_pedido_terminado reloads them.
            error = savedInstanceState.getString("error");
            inter = (AnularPedidoTask.AnularPedidoListener) getActivity();
            cliente = ((app_pm) getActivity().getApplication()).getCliente();
            try {
                // If the order lookup throws, only the stack trace is printed and pedido keeps its
                // previous value for the retry.
                pedido = ((app_pm) getActivity().getApplication()).getModelo().getPedido(((app_pm) getActivity().getApplication()).getIdPedido());
            } catch (ApplicationException e) {
                e.printStackTrace();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.alert_title_pedido_no_anulado)
                .setMessage(error)

                .setNeutralButton(R.string.alert_button_volver_pedido, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismiss();
                    }
                })

                .setNegativeButton(R.string.alert_button_reenviar_anulacion, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            ((app_pm) getActivity().getApplication()).getModelo().anularPedidoCliente(getActivity(), cliente, pedido, inter);

                        } catch (ApplicationException e) {
                            // A failure to start the retry has its message passed to App.T.
                            App.T(getActivity(), e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
        ;
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the text is saved; everything else is rebuilt from the activity and application.
        outState.putString("error", error);
    }

}
