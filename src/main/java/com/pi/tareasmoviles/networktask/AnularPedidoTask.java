/*
 * Cancels an order on the server by its server-side key while a progress dialog is shown, then
 * passes the result to an AnularPedidoListener. The listener gets both success and failure.
 * PedidoNoAnuladoDialogFragment, which carries the client, order and listener, is shown only if
 * closing the dialog or the listener call throws. The order, client and activity are static, so
 * each new task replaces the values shared with earlier ones.
 */
package com.pi.tareasmoviles.networktask;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.dialog.PedidoNoAnuladoDialogFragment;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;

public class AnularPedidoTask extends AsyncTask<Void, Void, Boolean> implements ProgressObserver {
    ProgressDialog pd;
    String error = "";
    private RemoteModelProxy remoteModelProxy;
    /**
     * Static, so every constructor call overwrites the order and client that any running task or
     * its dialog will use.
     */
    static PedidoMovil pedido;
    private static FragmentActivity context;
    static ClienteMovil cliente;
    AnularPedidoListener inter;

    public AnularPedidoTask(FragmentActivity context, RemoteModelProxy remoteModelProxy, ClienteMovil cliente, PedidoMovil pedido, AnularPedidoListener inter) {
        this.remoteModelProxy = remoteModelProxy;
        this.cliente = cliente;
        this.pedido = pedido;
        this.context = context;
        this.inter = inter;
        remoteModelProxy.setProgressObserver(this);
    }

    @Override
    protected void onPreExecute() {

        pd = new ProgressDialog(this.context);
        pd.setMessage(this.context.getResources().getString(R.string.mensaje_procesando));
        pd.show();
        pd.setCancelable(false);
        D.L("*** AnularPedidoTask ***");

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AnularPedidoTask.this.cancel(true);
            }
        });

        pd.setProgress(0);
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... unused) {
        boolean anulado;
        try {
            // The server-side primary key identifies the order, not the local one.
            anulado = remoteModelProxy.anularPedido(pedido.getPrimaryKeyServidor());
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
        try {
            dismissProgressDialog();
            // A failed cancellation is reported here as false; it is not routed to the fragment
            // below.
            inter.onFinishAnularPedido(anulado, pedido, cliente);
        } catch (Exception e) {
            // dismissProgressDialog swallows its own errors, so in practice this is reached when
            // the listener throws. That exception's message is shown together with the client,
            // order and listener.
            PedidoNoAnuladoDialogFragment newFragment = new PedidoNoAnuladoDialogFragment(e.getMessage(), cliente, pedido, inter);
            FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
            ft.add(newFragment, "MyDialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state.
            ft.commitAllowingStateLoss();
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
        // Proxy progress arrives on the worker thread, so the dialog text is changed on the UI
        // thread.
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

    public interface AnularPedidoListener {
        /**
         * finish carries the server's answer: true if the order was cancelled, false if the server
         * refused or an exception was thrown.
         */
        public void onFinishAnularPedido(boolean finish, PedidoMovil pedido, ClienteMovil cliente);
    }
}
