/*
 * Shows an alert after a payment fails to send. The alert has the error text, a button that only
 * closes it, and a button that sends the same payment again through the model facade held by the
 * app_pm application. On first showing, the error, payment and listener come from the
 * three-argument constructor. After re-creation, only the error comes back from saved state, and
 * the payment and listener are fetched from the host activity and its application.
 * onSaveInstanceState and onCreateDialog share the "error" key.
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
import com.pi.tareasmoviles.networktask.EnviarPago;
import com.pi.tareasmoviles.vo.PagoMovil;

public class PagoEnviadoDialogFragment extends DialogFragment {


    /**
     * Defaults to empty, so the message reads just "Error: " when the no-argument constructor is
     * used and nothing has been restored.
     */
    String error = "";
    private PagoMovil pago;
    EnviarPago.EnviarPagoListener inter;

    public PagoEnviadoDialogFragment() {
    }

    /**
     * These values live only in fields. A re-created instance therefore gets them from saved state
     * and the host activity rather than from here.
     */
    public PagoEnviadoDialogFragment(String error, PagoMovil pago, EnviarPago.EnviarPagoListener inter) {
        this.error = error;
        this.pago = pago;
        this.inter = inter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Re-created: the message is kept, and the payment and listener are the screen's own,
            // reloaded as lay_pago_terminado reloads them.
            error = savedInstanceState.getString("error");
            inter = (EnviarPago.EnviarPagoListener) getActivity();
            try {
                // If the lookup throws, the stack trace is printed and pago keeps whatever value
                // it had, which is what a resend then passes on.
                pago = ((app_pm) getActivity().getApplication()).getModelo().getPago(((app_pm) getActivity().getApplication()).getIdPago());
            } catch (ApplicationException e) {
                e.printStackTrace();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.alert_title_pago_no_enviado)
               .setMessage("Error: " + error)

               .setNeutralButton(R.string.alert_button_volver_pago, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dismiss();
                   }
               })

               .setNegativeButton(R.string.alert_button_reenviar_pago, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       try {

                           ((app_pm) getActivity().getApplication()).getModelo().enviarPago(getActivity(), ((app_pm) getActivity().getApplication()).getCliente(), pago, inter);

                       } catch (ApplicationException e) {
                           App.T(getActivity(), e.getMessage());
                           e.printStackTrace();
                       }
                   }
               });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreateDialog.
        outState.putString("error", error);
    }

}
