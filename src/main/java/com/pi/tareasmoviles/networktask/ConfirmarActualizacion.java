/*
 * Tells the server, through RemoteModelProxy, that the item update with the given id has been
 * applied, while a progress dialog is shown. Success is judged only by whether an error message
 * was recorded. If none was, the current activity is finished and lay_main is started with
 * CLEAR_TOP. Otherwise the message is shown as a toast and the user stays on the screen.
 */
package com.pi.tareasmoviles.networktask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vistas.lay_main;

public class ConfirmarActualizacion extends AsyncTask<Void, Void, Void> implements ProgressObserver {
    ProgressDialog pd;
    String error = "";

    private RemoteModelProxy remoteModelProxy;
    private Activity context;
    /**
     * Identifier of the item update, passed unchanged to confirmaActualizacionItems.
     */
    int id;

    public ConfirmarActualizacion(Activity context, RemoteModelProxy remoteModelProxy, int id) {
        this.remoteModelProxy = remoteModelProxy;
        this.context = context;
        this.id = id;
        remoteModelProxy.setProgressObserver(this);
    }

    @Override
    protected void onPreExecute() {
        D.L("*** INICIO ItemsTask ***");
        // No dialog is created for a finishing activity, so pd can stay null; the later methods
        // check for that before using it.
        if (!this.context.isFinishing()) {
            pd = new ProgressDialog(this.context);
            pd.setMessage(this.context.getString(R.string.mensaje_procesando));
            pd.show();
            pd.setCancelable(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ConfirmarActualizacion.this.cancel(true);
                }
            });

            pd.setProgress(0);
        }
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... unused) {
        try {
            // The call returns nothing the task uses; only a thrown ApplicationException marks
            // failure.
            remoteModelProxy.confirmaActualizacionItems(id);

        } catch (ApplicationException e) {
            // A recorded message makes onPostExecute show a toast and skip the navigation.
            error = e.getMessage();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        App.T(this.context, this.context.getString(R.string.text_tarea_cancelada));
        // pd is null when the activity was already finishing in onPreExecute, so it is checked
        // before the message is set.
        if (pd != null)
            if (pd.isShowing())
                pd.setMessage(this.context.getString(R.string.text_tarea_cancelada));
        dismissProgressDialog();
    }

    @Override
    protected void onPostExecute(Void unused) {
        dismissProgressDialog();
        // An empty error means the confirmation succeeded; any other text is shown and the current
        // screen is kept.
        if (error.length() > 0) {
            App.T(context, error);
        }else {
            // The current activity is finished first, and CLEAR_TOP then removes anything above an
            // existing lay_main in the back stack.
            this.context.finish();
            Intent i = new Intent(this.context, lay_main.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.context.startActivity(i);
        }
    }

    private void dismissProgressDialog() {
        try {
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
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same null and showing checks as in onCancelled, because the dialog may never
                // have been created or may already be closed.
                if (pd != null)
                    if (pd.isShowing())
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
