/*
 * Sends a batch of mobile payments to the server on a background thread while a progress dialog is
 * shown, then stores one local collection operation per payment and shows a summary. The
 * constructor registers the task as the proxy's progress observer, so titles the proxy reports
 * during enviarPagos update the dialog through setTitulo. doInBackground keeps any
 * ApplicationException message in error. onPostExecute runs on the UI thread, passes that message
 * to App.T, records each payment's operation, and opens the operations list unless config is set.
 */
package com.pi.tareasmoviles.networktask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vistas.lay_listadoOperacionesRealizadas;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PagoMovil;

public class EnvioPagosPendientes extends AsyncTask<Void, Void, Boolean> implements ProgressObserver {

    /**
     * Empty means no failure; doInBackground writes it and onPostExecute reads it afterwards, an
     * ordering AsyncTask guarantees.
     */
    String error = "";
    private RemoteModelProxy remoteModelProxy;
    Activity context;
    ProgressDialog pd;
    PagoMovil[] pagos;
    /**
     * When true, onPostExecute stops after the summary toast and does not open the operations
     * list.
     */
    private boolean config;

    public EnvioPagosPendientes(boolean config, Activity context, RemoteModelProxy remoteModelProxy, PagoMovil[] pagos) {
        super();

        this.remoteModelProxy = remoteModelProxy;
        this.pagos = pagos;
        this.context = context;
        this.config = config;

       remoteModelProxy.setProgressObserver(this);
    }


    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(context);
        pd.setMessage(context.getResources().getString(R.string.mensaje_procesando));
        pd.show();
        // Back presses and outside touches cannot dismiss the dialog, so the listener below only
        // fires if it is cancelled from code; it then cancels the task and onCancelled runs
        // instead of onPostExecute.
        pd.setCancelable(false);
        D.L("*** INICIO EnvioPagosPendientes ***");

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                EnvioPagosPendientes.this.cancel(true);
            }
        });

        pd.setProgress(0);

        super.onPreExecute();
    }



    @Override
    protected Boolean doInBackground(Void... args) {
        try {
            // onPostExecute does not branch on this result; it reads each payment's pending flag
            // instead.
            boolean bExito = remoteModelProxy.enviarPagos(pagos);
            return bExito;
        } catch (ApplicationException e) {
            error = e.getMessage();
            return false;
        }
    }


    @Override
    protected void onPostExecute(Boolean result) {
        try {
            ModelFacade modelFacade = ((app_pm) context.getApplication()).getModelo();
            ClienteMovil cliente = ((app_pm) context.getApplication()).getCliente();

            D.L("*** FIN EnvioPagosPendientes ***");

            dismissProgressDialog();
            // A non-empty message means enviarPagos threw; the operations below are still stored.
            if (!"".equals(error)) {
                App.T(context, error);
            }
            int pagosEnviados = 0;
            int pagosPendientes = 0;

            // Each payment yields one COBRANZA operation keyed by its id as an int and the current
            // client's domicile id, marked REALIZADA when no longer pending and PENDIENTE
            // otherwise.
            for (PagoMovil pagoMovil : this.pagos) {

                Operacion oNuevaOperacion = new Operacion();
                oNuevaOperacion.setDescripcionOperacion("");
                oNuevaOperacion.setFechaOperacion(System.currentTimeMillis());
                oNuevaOperacion.setIdCliente(cliente.getDomicilioClienteID());
                oNuevaOperacion.setPrimaryKeyID(pagoMovil.getId().intValue());
                oNuevaOperacion.setTipoOperacion(Operacion.COBRANZA);

                if(!pagoMovil.isPendienteEnvio()){
                    pagosEnviados++;
                    oNuevaOperacion.setEstadoOperacion(Operacion.ESTADO_REALIZADA);
                }else{
                    pagosPendientes++;
                    oNuevaOperacion.setEstadoOperacion(Operacion.ESTADO_PENDIENTE);
                }

                modelFacade.storeOperacion(oNuevaOperacion);
            }

            // With three payments of which one is still pending, this builds text_pagos_enviados,
            // 2, text_pagos, a newline, then text_pagos_pendientes, 1, text_pagos.
            String mensaje = context.getString(R.string.text_pagos_enviados) + pagosEnviados+context.getString(R.string.text_pagos)+"\n"+
                    context.getString(R.string.text_pagos_pendientes)+ pagosPendientes +context.getString(R.string.text_pagos);

            Toast toast = Toast.makeText(context, mensaje, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            if(!config){
                // Both branches open the list with CLEAR_TOP; only client-menu mode passes the
                // client's domicile id as the id extra.
                if (ModelFacade.MENU_CLIENTE) {
                    Intent activityI = new Intent(context, lay_listadoOperacionesRealizadas.class);
                    activityI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activityI.putExtra("id",cliente.getDomicilioClienteID());
                    context.startActivity(activityI);
                } else{
                    Intent activityI = new Intent(context, lay_listadoOperacionesRealizadas.class);
                    activityI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(activityI);
                }
            }
        } catch (Exception e) {
            App.T(context, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void setTitulo(final String titulo) {
        D.L("++++ MENSAJE DEL REMOTE MODEL ++++++++++++++");
        D.L(titulo);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.setMessage(titulo);
            }
        });
    }

    @Override
    public void setNote(String s) {

    }

    @Override
    public boolean isStoppable() {
        return false;
    }

    @Override
    public void setStoppable(boolean b) {

    }

    @Override
    public boolean isStopped() {
        return false;
    }

    @Override
    public void updateProgress() {

    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        App.T(context, context.getString(R.string.text_tarea_cancelada));
        pd.setMessage(context.getString(R.string.text_tarea_cancelada));
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        try {
            // Skips dismissal when the activity is finishing or the dialog is missing or hidden,
            // and swallows any exception from dismiss.
            if (!context.isFinishing() && pd != null && pd.isShowing()) pd.dismiss();
        } catch (Exception e) {
        }
    }
}
