/*
 * Starts the operator's working day on the server in the background and, on success, downloads the
 * route map for a day. doInBackground calls inicializaJornada with the operator, the mobile system
 * and the app version, keeping any ApplicationException message in error. onPostExecute passes
 * that message to App.T, shows a wrong-user message when the server returns false, or calls
 * actualizarTodo, which either asks the user for a day or downloads day 0 directly. The task
 * registers as the proxy's progress observer so the dialog text follows the proxy's titles.
 */
package com.pi.tareasmoviles.networktask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

import java.util.concurrent.ExecutionException;

public class InicioJornadaTask extends AsyncTask<Void, Void, Boolean> implements ProgressObserver {
    String error = "";
    private RemoteModelProxy remoteModelProxy;
    OperadorMovil operador;
    SistemaMovil sistemaMovil;
    private Activity context;
    ProgressDialog pd;

    public InicioJornadaTask(Activity context, RemoteModelProxy remoteModelProxy, OperadorMovil operador, SistemaMovil sistemaMovil) {
        super();
        this.remoteModelProxy = remoteModelProxy;
        this.operador=operador;
        this.sistemaMovil=sistemaMovil;
        this.context=context;

        remoteModelProxy.setProgressObserver(this);
    }


    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(context);
        pd.setMessage(context.getResources().getString(R.string.mensaje_procesando));
        pd.show();
        pd.setCancelable(false);
        D.L("*** INICIO InicioJornadaTask ***");

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                InicioJornadaTask.this.cancel(true);
            }
        });

        pd.setProgress(0);

        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Stays empty if the package cannot be resolved, and the day is then started with an empty
        // version.
        String version="";
        try {
            version = ((app_pm) context.getApplication()).getVersionApp(context);
        } catch (PackageManager.NameNotFoundException e) {
        }

        try {
            boolean bExito = remoteModelProxy.inicializaJornada(operador, sistemaMovil, version);
            return bExito;
        } catch (ApplicationException e) {
            error = e.getMessage();
            return false;
        }
    }
    @Override
    protected void onPostExecute(Boolean result) {
        D.L("*** FIN InicioJornadaTask ***");
        dismissProgressDialog();
        // Only a true result with no stored error goes on to the route-map download.
        if (error.equals("")) {
            if (result) {
                // Logs the flag from the operator given at construction, the one sent to
                // inicializaJornada.
                D.L("InicioJornadaTask: operador: " + operador.getJornadaIniciada());
                actualizarTodo();
            } else {
                App.T(context, context.getString(R.string.text_usuario_incorrecto_dos));
            }
        } else {
            App.T(context, error);
        }
    }

    /**
     * Reads the stored operator; if its daily route-map option is on, a single-choice list from
     * R.array.dias asks for the day, otherwise day 0 is downloaded at once. Application,
     * interrupted and execution exceptions are caught inside, so whenever it completes it returns
     * true.
     */
    protected boolean actualizarTodo(){
        try{
            final ModelFacade modelFacade = ((app_pm) context.getApplication()).getModelo();

            if (modelFacade.getPreventista().getMapaRutasDiario()) {
                final CharSequence[] collopciones =
                        context.getResources().getStringArray(R.array.dias);

                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(R.string.text_seleccione_dia);

                // The -1 leaves no day checked; picking the third entry gives i = 2, the day index
                // passed to descargarMapaDeRutas.
                alert.setSingleChoiceItems(collopciones, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Runs on the first selection; the dialog is dismissed here.
                            dialogInterface.dismiss();
                            modelFacade.descargarMapaDeRutas(modelFacade.getPreventista().getPrimaryKey(), i, context);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (ApplicationException e) {
                            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
            } else {
                try {
                    // Without the daily option the download always uses day index 0.
                    modelFacade.descargarMapaDeRutas(modelFacade.getPreventista().getPrimaryKey(), 0, context);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (ApplicationException e) {
                    Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

        } catch (ApplicationException e) {
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return true;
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
        App.T(context, context.getResources().getString(R.string.text_tarea_cancelada));
        pd.setMessage(context.getResources().getString(R.string.text_tarea_cancelada));
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        // Guards against a finishing activity or a missing or hidden dialog; any exception from
        // dismiss is swallowed.
        try {
            if (!context.isFinishing() && pd != null && pd.isShowing()) pd.dismiss();
        } catch (Exception e) {
        }
    }
}
