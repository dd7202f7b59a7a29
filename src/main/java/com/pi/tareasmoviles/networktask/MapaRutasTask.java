/*
 * Downloads the route map for one operator and day through the remote proxy. On success it cleans
 * up local orders and starts a ConfirmarActualizacion task. Progress text from the proxy reaches
 * the dialog through setTitulo, because the constructor registers this task as the observer. The
 * dialog is created only when the activity is still alive, so later uses of pd check it for null.
 */
package com.pi.tareasmoviles.networktask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class MapaRutasTask extends AsyncTask<Void, Void, Boolean>   implements ProgressObserver {



    ProgressDialog pd;
    private Activity context;
    private RemoteModelProxy remoteModelProxy;
    String error="";
    /**
     * operadorID and dia are passed as given to descargarMapaRutas; the follow-up task takes its
     * operator id from the application model instead.
     */
    private int operadorID, dia;
    public MapaRutasTask(Activity context, RemoteModelProxy remoteModelProxy, int id, int dia){
        this.remoteModelProxy = remoteModelProxy;
        this.operadorID=id;
        this.dia=dia;
        this.context = context;
        remoteModelProxy.setProgressObserver(this);

    }

    @Override
    protected void onPreExecute() {
        D.L("***INICIO descargarMapaDeRutas ***");
        if (!context.isFinishing()) {
            pd = new ProgressDialog(context);
            pd.setMessage(context.getString(R.string.mensaje_procesando));
            pd.show();
            pd.setCancelable(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    MapaRutasTask.this.cancel(true);
                }
            });
            pd.setProgress(0);
        }
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String versionCode="";
        try {
            versionCode = ((app_pm)(context.getApplication())).getVersionApp(context);
        } catch (PackageManager.NameNotFoundException e) {
        }


        try {
            // Returns the proxy's own result; an ApplicationException becomes false, and its
            // message is kept in error.
            return remoteModelProxy.descargarMapaRutas(operadorID, dia,  versionCode);
        } catch (ApplicationException e) {
            error = e.getMessage();
            return false;
        }

    }

    @Override
    protected void onPostExecute(final Boolean ret) {

        dismissProgressDialog();

        D.L("***FIN descargarMapaDeRutas ***");
        if (!ret)
            App.T(context,error);
        else {
            try {
                // The cleanup runs before the confirmation task starts, and if it throws, the
                // confirmation is never started.
                ModelFacade.localModel.deletePedidosSinRelacion();
                ModelFacade modelo = ((app_pm)(context.getApplication())).getModelo();

                // This local operadorID hides the field: the confirmation uses the preventista
                // primary key from the application's model, not the id given to the constructor.
                int operadorID = modelo.getPreventista().getPrimaryKey();
                new ConfirmarActualizacion(context, remoteModelProxy, operadorID).execute();
            } catch (ApplicationException e) {
                // Failures in cleanup or chaining are printed and shown to the user, and
                // the confirmation task may not start.
                e.printStackTrace();
                App.T(context, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                App.T(context, e.toString());
            }
        }
    }

    @Override
    public void setTitulo(final String titulo) {
        D.L("++++ MENSAJE DEL REMOTE MODEL ++++++++++++++");
        D.L(titulo);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pd is null when onPreExecute found the activity finishing, so the message is set
                // only on a live dialog that is showing.
                if (pd!=null && pd.isShowing())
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
        if (pd!=null && pd.isShowing())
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

    /**
     * Skips dismissing while the activity is finishing and ignores any failure, the same guard
     * LoginTask uses.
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


}
