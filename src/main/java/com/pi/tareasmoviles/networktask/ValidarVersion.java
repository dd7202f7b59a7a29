/*
 * Asks the remote proxy whether this app version is allowed for the given IMEI, then either shows
 * an update dialog or reports to a ValidarVersionListener. The caller supplies the ProgressDialog:
 * onPreExecute only configures and shows it, and onPostExecute dismisses it before any other
 * dialog appears. Unlike the other tasks, the constructor does not register this task as the
 * proxy's observer. doInBackground keeps the ApplicationException code in error, and onPostExecute
 * picks the outcome from the boolean result and that code.
 */
package com.pi.tareasmoviles.networktask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ErrorMessageCodes;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.SistemaMovil;

public class ValidarVersion  extends AsyncTask<Void, Void, Boolean> implements ProgressObserver {

    ValidarVersionListener validarVersionListener;
    ProgressDialog pd;
    String version, imei;
    private Activity context;
/**
 * Stays 0 unless doInBackground catches an ApplicationException, so a plain false from the proxy
 * leaves it at 0.
 */
int error=0;
    private RemoteModelProxy remoteModelProxy;

    @Override
    protected void onPreExecute() {
        D.L("*** INICIO ValidarVersionTask ***");
        // The dialog is shown only if the activity is still alive; it is the caller's instance, so
        // its message is overwritten here.
        super.onPreExecute(); if (!context.isFinishing()) {
            pd.setMessage(context.getString(R.string.mensaje_procesando));
            pd.show();
            pd.setCancelable(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ValidarVersion.this.cancel(true);
                }
            });
            pd.setProgress(0);
        }
    }

    /**
     * pd must be a dialog the caller created for this activity; the task never creates one.
     */
    public ValidarVersion(Activity context, ProgressDialog pd, RemoteModelProxy remoteModelProxy, String imei, String version, ValidarVersionListener inter) {
        this.remoteModelProxy = remoteModelProxy;
        this.context = context;
        this.imei = imei; this.version = version;
        this.pd = pd;
        validarVersionListener = inter;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            D.L("Validando: i: " + imei + " v: " + version);
            // Sends the version string given by the caller, not one read from the package.
            return remoteModelProxy.validaVersion(imei, SistemaMovil.PLATAFORMA_MOVIL_ANDROID, version);
        } catch (ApplicationException e) {
            e.printStackTrace();
            error = e.getCode();
            D.L("Validando: " + error);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        dismissProgressDialog();
        D.L("*** FIN ValidarVersionTask *** " +aBoolean);
        // A false result with the available-update code shows the optional dialog, and with the
        // required-update code the mandatory one. A false result with any other code, including 0,
        // calls onFinish(true), while a true result calls onFinish(false).
        if (!aBoolean) {

            // 150: actualizacion recomendada, 151: actualizacion requerida
            if (error==ErrorMessageCodes.VALIDA_VERSION_ACTUALIZACION_DISPONIBLE)
            mostrarDialogUdpate(context);
            else {
                if (error==ErrorMessageCodes.VALIDA_VERSION_ACTUALIZACION_REQUERIDA)
                    mostrarDialogUdpateRequerido(context);
                else validarVersionListener.onFinish(true);
            }

        } else {

            validarVersionListener.onFinish(false);
        }

    }

    /**
     * Offers retry or exit; retry reports onFinish(true), the same value onPostExecute sends for
     * an unrecognised error code.
     */
    public void mostrarDialogReintento(final Activity context) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(context.getResources().getString(R.string.app_name));
        alertBuilder.setMessage(R.string.terminal_no_habilitada);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(R.string.text_reintentar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                validarVersionListener.onFinish(true);

            }
        });
        alertBuilder.setNegativeButton(R.string.text_salir, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Finishes the activity and then ends the whole process with System.exit(0), so no
                // further callback runs.
                context.finish();
                System.exit(0);
            }
        });
        // Showing an AlertDialog on a finishing activity can fail with a bad window token, hence
        // the check.
        if (!context.isFinishing())
            alertBuilder.show();
    }
    /**
     * Mandatory update: the only choices are opening the store page or exiting, and the dialog
     * cannot be dismissed with back.
     */
    public void mostrarDialogUdpateRequerido(final Activity context) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(R.string.app_name);
        alertBuilder.setMessage(R.string.text_actualizacion);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(R.string.text_actualizar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                try {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.pi.tareasmoviles"));
                    context.startActivity(viewIntent);
                    // The process ends right after the store page is launched; if startActivity
                    // throws, the message is toasted and the app keeps running with the dialog
                    // already closed.
                    System.exit(0);
                } catch (Exception e) {
                    App.T(context, e.getMessage());
                }
            }
        });
        alertBuilder.setNegativeButton(R.string.text_salir, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                context.finish();
                System.exit(0);
            }
        });
        alertBuilder.show();
    }
    /**
     * Optional update: it has the same update button as the mandatory dialog, plus a continue
     * choice instead of exit.
     */
    public void mostrarDialogUdpate(final Activity context) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(R.string.app_name);
        alertBuilder.setMessage(R.string.text_actualizacion);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(R.string.text_actualizar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                try {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.pi.tareasmoviles"));
                    context.startActivity(viewIntent);
                    System.exit(0);
                } catch (Exception e) {
                    App.T(context, e.getMessage());
                }
            }
        });
        alertBuilder.setNegativeButton(R.string.text_continuar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Continuing reports false, the value onPostExecute sends when the server accepts
                // the version, so the listener sees the same result as a passed check.
                validarVersionListener.onFinish(false);
            }
        });
        alertBuilder.show();


    }

    @Override
    public void setTitulo(final String titulo) {
        D.L("++++ MENSAJE DEL REMOTE MODEL ++++++++++++++");
        D.L(titulo);
        // Message changes from the proxy arrive on a worker thread and are posted to the UI thread
        // before they touch the dialog.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.setMessage(titulo);
            }
        });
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

    @Override
    public boolean isStoppable() {
        return false;
    }

    @Override
    public void setStoppable(boolean newState) {

    }

    @Override
    public void setNote(String note) {

    }

    @Override
    public boolean isStopped() {
        return false;
    }

    private void dismissProgressDialog() {
        try {
            // Solo en caso de que la actividad exista...
            if (!context.isFinishing()) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the outcome of the check; the meaning of the flag follows the mapping in
     * onPostExecute rather than the server's boolean.
     */
    public interface ValidarVersionListener {
        public  void onFinish (boolean ok);
    }
}
