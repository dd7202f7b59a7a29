/*
 * Closes the operator's working day on the server in the background and, on success, clears the
 * day's local state, then either returns to the start screen or wipes all local data and sends the
 * user to login. doInBackground sends the operator with the app version and keeps any
 * ApplicationException message in error for onPostExecute. The reset flag given at construction
 * picks the final branch. The task registers as the proxy's progress observer so setTitulo can
 * retitle the dialog while cierreJornada runs.
 */
package com.pi.tareasmoviles.networktask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.HelperPrefs;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vistas.lay_inicio;
import com.pi.tareasmoviles.vistas.lay_login;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

public class FinJornadaTask extends AsyncTask<Void, Void, Boolean> implements ProgressObserver {
    String error = "";
    private RemoteModelProxy remoteModelProxy;
    OperadorMovil operador;
    SistemaMovil sistemaMovil;
    private Activity context;
    ProgressDialog pd;
    /**
     * False deletes only the stored day-close records and opens lay_inicio; true deletes all local
     * data and shows the reset confirmation.
     */
    private boolean reset;

    public FinJornadaTask(Activity context, RemoteModelProxy remoteModelProxy, OperadorMovil operador, SistemaMovil sistemaMovil, boolean reset) {
        super();
        this.remoteModelProxy = remoteModelProxy;
        this.operador=operador;
        this.sistemaMovil=sistemaMovil;
        this.context=context;

        remoteModelProxy.setProgressObserver(this);

        this.reset=reset;
    }


    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(context);
        pd.setMessage(context.getResources().getString(R.string.mensaje_procesando));
        pd.show();
        pd.setCancelable(false);
        D.L("*** INICIO FinJornadaTask ***");

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                FinJornadaTask.this.cancel(true);
            }
        });

        pd.setProgress(0);

        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Stays empty if the package cannot be resolved, and the day is then closed with an empty
        // version.
        String version="";
        try {
            version = ((app_pm) context.getApplication()).getVersionApp(context);
        } catch (PackageManager.NameNotFoundException e) {
        }

        try {
            boolean bExito = remoteModelProxy.cierreJornada(operador, version);
            return bExito;
        } catch (ApplicationException e) {
            error = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        D.L("*** FIN FinJornadaTask ***");
        ModelFacade modelFacade = ((app_pm) this.context.getApplication()).getModelo();
        dismissProgressDialog();

        // Three outcomes: an exception message is passed to App.T as is, a false result without an
        // exception gives text_usuario_incorrecto, and only a true result with no error changes
        // local data.
        if (error.equals("")) {
            if (result) {

                try {
                    // Reloads the stored operator rather than using the one passed in, marks its
                    // day as not started and saves it before the last visited client and today's
                    // sales are cleared.
                    OperadorMovil operador = modelFacade.getPreventista();
                    operador.setJornadaIniciada(false);
                    modelFacade.storePreventista(operador);
                    modelFacade.setUltimoClienteVisitado(null);
                    modelFacade.deleteVentasHoy(app_pm.getFechaHoy());

                    Toast.makeText(this.context, R.string.text_jornada_cerrada, Toast.LENGTH_SHORT).show();

                    // Without reset, the activity is finished and lay_inicio is started with
                    // CLEAR_TOP.
                    if(!reset) {
                        modelFacade.deleteAllCierreJornada();
                        context.finish();
                        Intent activityI = new Intent(context, lay_inicio.class);
                        activityI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(activityI);
                    }else{
                        modelFacade.deleteAll(context);
                        mostrarPopUpConfirmacion(context);

                    }

                } catch (ApplicationException e) {
                    App.T(context, e.getMessage());
                }
            } else {
                App.T(context, context.getString(R.string.text_usuario_incorrecto));
            }
        } else {
            App.T(context, error);
        }
    }
    /**
     * Shown after a reset wipe; Ok sets the validar preference to true, finishes the task's
     * context activity and opens lay_login with CLEAR_TOP. The builder stays cancelable, so
     * dismissing it another way skips those steps.
     */
    protected void mostrarPopUpConfirmacion(final Activity activity){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.text_reset_ter);

        builder.setMessage(R.string.text_datos_eliminados);

        // listener of button click
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                context.finish();
                Intent activity = new Intent(context, lay_login.class);
                activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HelperPrefs helperPrefs = new HelperPrefs(context);
                boolean validar = true;
                helperPrefs.setBoolean("validar", validar);
                context.startActivity(activity);

            }
        });

        builder.show();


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
            // Guards against a finishing activity or a missing or hidden dialog; any exception
            // from dismiss is swallowed.
            if (!context.isFinishing() && pd != null && pd.isShowing()) pd.dismiss();
        } catch (Exception e) {
        }
    }

}
