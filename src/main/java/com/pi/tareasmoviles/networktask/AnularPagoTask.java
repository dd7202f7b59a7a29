/*
 * Cancels a payment on the server in the background while a progress dialog is shown. On success
 * it marks the matching local Operacion as pending again, starts a balance refresh for the current
 * client and shows a non-cancelable confirmation. Its OK button goes to the operations list or the
 * route map, clearing the activities above it. On failure it shows a dialog fragment with the
 * error and a button that retries through ModelFacade.
 */
package com.pi.tareasmoviles.networktask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vistas.lay_listadoOperacionesRealizadas;
import com.pi.tareasmoviles.vistas.lay_mapa_rutas;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PagoMovil;

public class AnularPagoTask extends AsyncTask<Void, Void, Boolean> implements ProgressObserver {
    ProgressDialog pd;
    String error = "";
    private RemoteModelProxy remoteModelProxy;
    /**
     * pago, context and cliente are static, so every new task overwrites them. The retry button in
     * PagoNoAnuladoDialogFragment reads pago and cliente when clicked, so it uses the values of
     * the most recently constructed task, and it runs on the dialog's current activity.
     */
    static PagoMovil pago;
    private static FragmentActivity context;
    static ClienteMovil cliente;
    /**
     * Taken from app_pm when the task is built and used only in onPostExecute to update local
     * records.
     */
    ModelFacade modelFacade;

    public AnularPagoTask(FragmentActivity context, RemoteModelProxy remoteModelProxy, ClienteMovil cliente, PagoMovil pago) {
        this.remoteModelProxy = remoteModelProxy;
        this.cliente = cliente;
        this.pago = pago;
        this.context = context;
        // Registering as observer lets the proxy's setTitulo calls change the dialog message
        // during the request.
        remoteModelProxy.setProgressObserver(this);
        modelFacade = ((app_pm)context.getApplication()).getModelo();
    }

    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(this.context);
        pd.setMessage(this.context.getResources().getString(R.string.mensaje_procesando));
        pd.show();
        pd.setCancelable(false);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AnularPagoTask.this.cancel(true);
            }
        });

        pd.setProgress(0);
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... unused) {
        boolean anulado;
        try {
            // The proxy's boolean decides which branch onPostExecute takes; an exception counts as
            // not cancelled and keeps its message for the failure dialog.
            anulado = remoteModelProxy.anularPago(pago);
        } catch (ApplicationException e) {
            anulado = false;
            error = e.getMessage();
        }
        return anulado;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        App.T(this.context, this.context.getResources().getString(R.string.text_tarea_cancelada));
        pd.setMessage(this.context.getResources().getString(R.string.text_tarea_cancelada));
        dismissProgressDialog();
    }

    @Override
    protected void onPostExecute(Boolean anulado) {
        dismissProgressDialog();
            if (anulado) {
                // The payment's id, narrowed to int, is the key of the local Operacion that is
                // reset.
                Operacion operacion = modelFacade.getOperacion(pago.getId().intValue());
                // Setting the operation back to ESTADO_PENDIENTE and storing it keeps the local
                // list in line with the server after the cancellation.
                operacion.setEstadoOperacion(Operacion.ESTADO_PENDIENTE);
                modelFacade.storeOperacion(operacion);

                try {
                    // Uses the client held by app_pm, not the one passed to this task, when
                    // starting the refresh.
                    ClienteMovil cliente = ((app_pm)context.getApplication()).getCliente();
                    modelFacade.actualizarSaldos(context, null, cliente, true);
                } catch (ApplicationException e) {
                }

                String mensaje = context.getString(R.string.toast_pago_anulado);
                mostrarDialogPagoAnulado(this.context, mensaje);
            } else {
                DialogFragment newFragment = new PagoNoAnuladoDialogFragment(error);
                FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
                ft.add(newFragment, "MyDialog");
                // commitAllowingStateLoss lets the dialog be added even if the activity has
                // already saved its state, where a plain commit would throw.
                ft.commitAllowingStateLoss();
        }
    }

    /**
     * The empty constructor lets the fragment manager recreate the dialog. error is carried across
     * that recreation through onSaveInstanceState and read back in onCreateDialog.
     */
    public static class PagoNoAnuladoDialogFragment extends DialogFragment {
        String error = "";

        public PagoNoAnuladoDialogFragment() {
        }

        public PagoNoAnuladoDialogFragment(String error) {
            this.error = error;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (savedInstanceState != null) {
                // After recreation the empty constructor leaves error as "", so the saved value
                // from the bundle is used instead.
                error = savedInstanceState.getString("error");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.alert_title_pago_no_anulado)
                    .setMessage("Error: "+error)
                    .setNeutralButton(R.string.alert_button_volver_pago, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            PagoNoAnuladoDialogFragment.this.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.alert_button_reenviar_pago, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                ((app_pm)getActivity().getApplication()).getModelo().anularPagoCliente(getActivity(), cliente, pago);
                            } catch (ApplicationException e) {
                                    // The toast uses the static context of the last task, not the
                                    // dialog's activity.
                                    App.T(AnularPagoTask.context, e.getMessage());
                                e.printStackTrace();
                           }
                        }
                    });
            return builder.create();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("error", error);
        }
    }

    public static void mostrarDialogPagoAnulado(final Context context, final String mensaje) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_pago_anulado);
        builder.setMessage(mensaje);
        builder.setCancelable(false);
        builder.setPositiveButton(("OK"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i;

                // OPERACIONES_MAIN and OPERACIONES both lead to the operations list; the route map
                // is opened only when both flags are false.
                if(ModelFacade.OPERACIONES_MAIN)
                    i = new Intent(context, lay_listadoOperacionesRealizadas.class);
                else if(ModelFacade.OPERACIONES)
                    i = new Intent(context, lay_listadoOperacionesRealizadas.class);
                else
                    i = new Intent(context, lay_mapa_rutas.class);

                // With CLEAR_TOP, if the target activity is already in the back stack, the
                // activities above it are finished instead of a second copy being stacked.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });
        builder.show();
    }

    private void dismissProgressDialog() {
        try {
            // Skips dismissal while the activity is finishing and swallows anything dismiss
            // throws, so a closed screen cannot crash the task.
            if (!context.isFinishing())
                if (pd != null)
                    if (pd.isShowing())
                        pd.dismiss();
        } catch (Exception e) {
        }
    }

    public boolean isStopped() {
        return false;
    }

    @Override
    public void setTitulo(final String titulo) {
        // Posted to the UI thread because the proxy reports titles from the worker thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.setMessage(titulo);
            }
        });
    }

    @Override
    public boolean isStoppable() {
        return false;
    }

    @Override
    public void setStoppable(boolean value) {

    }

    @Override
    public void updateProgress() {

    }

    @Override
    public void setNote(String timePerStep) {
    }
}
