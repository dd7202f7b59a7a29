/*
 * Fetches one item by primary key from the server in the background, stores it locally and shows
 * its formatted stock in the given TextView. doInBackground returns the downloaded ItemMovil, or
 * null with the ApplicationException message kept in error. onPostExecute treats null as failure
 * and passes error to App.T; otherwise it saves the item through the static local model and writes
 * the stock text. Titles the proxy reports reach the dialog through setTitulo.
 */
package com.pi.tareasmoviles.networktask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ItemMovil;

public class ItemOnlineTask extends AsyncTask<Void, Void, ItemMovil> implements ProgressObserver {
    String error = "";
    private RemoteModelProxy remoteModelProxy;
    private Activity context;
    private TextView text_stock_producto;
    /**
     * Primary key of the item requested from descargarItem.
     */
    int pk;
    ProgressDialog pd;

    public ItemOnlineTask(Activity context, RemoteModelProxy remoteModelProxy, int pk, TextView text_stock_producto) {
        super();
        this.remoteModelProxy = remoteModelProxy;
        this.context = context;
        this.pk = pk;
        remoteModelProxy.setProgressObserver(this);
        this.text_stock_producto = text_stock_producto;
    }

    @Override
    protected void onPreExecute() {
        D.L("*** INICIO ItemOnlineTask ***");

        pd = new ProgressDialog(context);
        pd.setMessage("Procesando...");
        pd.show();
        pd.setCancelable(false);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ItemOnlineTask.this.cancel(true);
            }
        });

        pd.setProgress(0);

        super.onPreExecute();
    }

    @Override
    protected ItemMovil doInBackground(Void... voids) {
        // Stays empty if the package cannot be resolved, and the item is then requested with an
        // empty version.
        String version = "";
        try {
            version = ((app_pm) context.getApplication()).getVersionApp(context);
        } catch (PackageManager.NameNotFoundException e) {
        }

        try {
            return remoteModelProxy.descargarItem(pk, version);
        } catch (ApplicationException e) {
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ItemMovil item) {
        D.L("*** FIN ItemOnlineTask ***");
        dismissProgressDialog();
        // A null from descargarItem without an exception arrives here with error still empty.
        if (item == null) {
            App.T(context, error);
        } else {
            try {
                D.L("*** INICIO storeItem ***");
                // Stored before the stock text is built, so a storage failure leaves the TextView
                // unchanged.
                ModelFacade.localModel.storeItem(item, true);
                ModelFacade modelFacade = ((app_pm) context.getApplication()).getModelo();
                // The formatted stock is read from the item just stored and turned into text by
                // the empty-string concatenation.
                text_stock_producto.setText(""+ modelFacade.getStockFormatPacksUn(context, item));
                D.L("*** FIN storeItem ***");
            } catch (ApplicationException e) {
                App.T(context, e.getMessage());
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
