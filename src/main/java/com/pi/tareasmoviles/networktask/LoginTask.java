/*
 * Logs an operator in through the remote proxy on a background thread while a progress dialog
 * covers the calling activity. The constructor registers the task as the proxy's progress
 * observer, so status text the proxy sends during doInBackground reaches the dialog through
 * setTitulo. doInBackground reads the app version, checks it first when the IMEI was typed by
 * hand, and then calls login. onPostExecute either opens the start screen or shows a toast. The
 * error field carries an exception message from the worker thread to the UI thread and decides
 * which branch runs.
 */
package com.pi.tareasmoviles.networktask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vistas.lay_inicio;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

public class LoginTask   extends AsyncTask<Void, Void, OperadorMovil>   implements ProgressObserver {

    ProgressDialog pd;
    /**
     * dni holds the user name and pin the password as given to the constructor; both are sent
     * unchanged to login together with imei.
     */
    private String pin, dni,imei;
    private Activity context;
    String error="";
    /**
     * Dismisses the dialog only while the activity is not finishing and swallows any exception,
     * because dismissing a dialog whose window is already gone can throw.
     */
    private void dismissProgressDialog() {
        try {
            // Solo en caso de que la actividad exista...
            if (!context.isFinishing()) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
            }
        } catch (Exception e) {

        }
    }

    private RemoteModelProxy remoteModelProxy;
    private boolean imei_ingresado_manualmente=false;
    /**
     * Hooks the task into the proxy before execute so that progress messages emitted during login
     * are routed to this instance.
     */
    public LoginTask(Activity context, RemoteModelProxy remoteModelProxy, String usuario, String password, String IMEI, boolean imei_ingresado_manualmente) {
        this.remoteModelProxy = remoteModelProxy;
        this.imei_ingresado_manualmente = imei_ingresado_manualmente;
        dni = usuario;
        pin = password;
        imei = IMEI;
        this.context = context;
        remoteModelProxy.setProgressObserver(this);
    }

    @Override
    protected void onPreExecute() {

        pd = new ProgressDialog(context);
        pd.setMessage(context.getString(R.string.mensaje_procesando));
        pd.show();
        pd.setCancelable(false);
        D.L("*** INICIO login ***");
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LoginTask.this.cancel(true);
            }
        });
        pd.setProgress(0);
        super.onPreExecute();
    }

    @Override
    protected OperadorMovil doInBackground(Void... params) {
        String versionCode="";
        try {
            // If the package lookup fails, versionCode stays empty and is still sent to login.
            versionCode = ((app_pm)(context.getApplication())).getVersionApp(context);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (imei_ingresado_manualmente){
            // The version check runs only for a hand-entered IMEI; its result and any exception
            // are ignored, so login always follows.
            try {
                // Si es sync manual entonces mejor primero validar bien el imei
                remoteModelProxy.validaVersion(imei, SistemaMovil.PLATAFORMA_MOVIL_ANDROID, versionCode);
            } catch (ApplicationException e) {
            }
        }

        try {
            D.L("LoginTask: " + imei +" " + dni);

            OperadorMovil op =  remoteModelProxy.login(imei, dni, pin, versionCode);
            return op;
        } catch (ApplicationException e) {
            e.printStackTrace();
            // A non-empty error makes onPostExecute show this message instead of acting on the
            // null result.
            error = e.getMessage();
            return null;
        }

    }

    @Override
    protected void onPostExecute(final OperadorMovil ret) {
        D.L("*** FIN login ***");
        dismissProgressDialog();
            // There are three outcomes: no error with an operator goes to the start screen, no
            // error with null means the credentials were rejected, and any exception message is
            // shown as it is.
            if (error.equals("")) {
                if (ret != null) {

                    // Loads the sistema into the shared static ModelFacade field before the start
                    // screen is opened; the login activity is finished, and CLEAR_TOP drops
                    // activities above an existing start screen instance.
                    ModelFacade.sistema = ModelFacade.localModel.getSistema();
                    context.finish();
                    Intent intent = new Intent(context, lay_inicio.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                } else
                    App.T(context, context.getString(R.string.text_usuario_incorrecto_login));
            } else
                App.T(context, error);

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
    public void updateProgress() {

    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancel, so the dialog must be closed
     * here too.
     */
    @Override
    protected void onCancelled() {
        App.T(context, context.getResources().getString(R.string.text_tarea_cancelada));
        pd.setMessage(context.getResources().getString(R.string.text_tarea_cancelada));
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
}
