/*
 * Runs a balance refresh for one client in the background through RemoteModelProxy. When the
 * server accepts, it reloads that client from the local model and stores it in app_pm as the
 * current client. With silencioso set, it shows no progress dialog, registers no progress observer
 * and shows no toasts, but it still reports to the TaskDelegate. The delegate hears twice: once
 * from the background thread when the data has been fetched, and again on the UI thread when the
 * task ends.
 */
package com.pi.tareasmoviles.networktask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ClienteMovil;

public class ActualizarSaldosTask extends AsyncTask<Void, Void, Boolean> implements ProgressObserver {

    private RemoteModelProxy remoteModelProxy;
    private TaskDelegate delegate;
    private Activity context;
    String error = "";
    ClienteMovil cliente = null;
    ProgressDialog pd;
    app_pm appPm;
    /**
     * When true, the task runs without any UI: no dialog, no progress messages and no error toast.
     */
    private boolean silencioso;

    public ActualizarSaldosTask(Activity context, RemoteModelProxy remoteModelProxy, ClienteMovil cliente, boolean silencioso) {
        this.remoteModelProxy = remoteModelProxy;
        this.context = context;
        this.cliente = cliente;
        this.silencioso = silencioso;
        // The observer is registered only in visible mode, so setTitulo messages from the proxy
        // are shown in this task's dialog.
        if(!silencioso)
            remoteModelProxy.setProgressObserver(this);
        appPm = (app_pm) context.getApplication();
    }


    public void setDelegate(TaskDelegate delegate) {
        this.delegate = delegate;

    }

    @Override
    protected void onPreExecute() {
        if(!silencioso){
            D.L("*** INICIO ActualizarSaldosTask ***");
            pd = new ProgressDialog(this.context);
            pd.setMessage(this.context.getResources().getString(R.string.mensaje_procesando));
            pd.show();
            // Because the dialog is not cancelable, the back button cannot dismiss it; the
            // listener below runs only if the dialog is cancelled from code.
            pd.setCancelable(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ActualizarSaldosTask.this.cancel(true);
                }
            });
            pd.setProgress(0);
        }

        super.onPreExecute();
    }


    @Override
    protected Boolean doInBackground(Void... unused) {
        // Replaced by the proxy's answer. It becomes false only when the server refuses or an
        // ApplicationException is thrown.
        Boolean aceptado = true;
        try {
            aceptado = remoteModelProxy.actualizarSaldosCliente(this.cliente);
            // The client is reloaded only after a successful refresh with a non-null client. With
            // a null client the proxy is still called, but app_pm keeps its current client.
            if(aceptado && this.cliente != null){
                // Reads the client back by primary key from the local model, so the client stored
                // in app_pm carries the balances the refresh just saved.
                ClienteMovil cliente = appPm.getModelo().getCliente(this.cliente.getPrimaryKey());
                this.appPm.setCliente(cliente);
                ((app_pm)this.context.getApplication()).setCliente(cliente);
            }
            // Runs on the background thread, before onPostExecute. It is skipped if the proxy
            // throws, so onTaskEndWithResult is then the only callback.
            if(delegate != null)
                delegate.onTaskFinishGettingData(aceptado);
        } catch (ApplicationException e) {
            aceptado = false;
            // The message is shown as a toast in onPostExecute when the task is not silent.
            error = e.getMessage();
        }
        return aceptado;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }


    @Override
    protected void onCancelled() {
        if(!silencioso){
            App.T(this.context, this.context.getResources().getString(R.string.text_tarea_cancelada));
            pd.setMessage(this.context.getResources().getString(R.string.text_tarea_cancelada));
            dismissProgressDialog();
        }
    }

    @Override
    protected void onPostExecute(Boolean aceptado) {
        D.L("*** FIN ActualizarSaldosTask ***");
        if(!silencioso){
            dismissProgressDialog();
            if (!aceptado) {
                App.T(this.context, error);
            }
        }

        // Runs on the UI thread in both modes and after the dialog is gone, so the delegate can
        // safely update views here.
        if (delegate != null)
            delegate.onTaskEndWithResult(aceptado);
    }

    private void dismissProgressDialog() {
        if(!silencioso) {
            try {
                // Dismissing a dialog whose activity is finishing can throw, so the checks are
                // made first and any exception is swallowed.
                if (!context.isFinishing())
                    if (pd != null)
                        if (pd.isShowing())
                            pd.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public boolean isStopped() {
        return false;
    }

    @Override
    public void setTitulo(final String titulo) {
        if(!silencioso) {
            D.L("++++ MENSAJE DEL REMOTE MODEL ++++++++++++++");
            D.L(titulo);
            // The proxy calls this from the worker thread, and the dialog can only be changed on
            // the UI thread, so the new message is posted there.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.setMessage(titulo);
                }
            });
        }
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

    /**
     * onTaskFinishGettingData is called from the background thread and onTaskEndWithResult from
     * the UI thread, so implementations must not touch views in the first one.
     */
    public static interface TaskDelegate {
        void onTaskEndWithResult(Boolean success);
        void onTaskFinishGettingData(Boolean success);
    }
}
