/*
 * Downloads a client's order history for the last given number of days through the remote proxy on
 * a background thread, while a progress dialog covers the screen. The constructor registers the
 * task as the proxy's progress observer, so setTitulo calls made from the worker thread are posted
 * to the UI thread to change the dialog text. doInBackground stores any ApplicationException
 * message in error, and onPostExecute reads that field to choose between a toast and handing the
 * result to the listener.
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
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.PedidosMovil;

public class DescargarPedidosHistoricosTask extends AsyncTask<Void, Void, PedidosMovil> implements ProgressObserver {

	ProgressDialog pd;
	/**
	 * An empty string tells onPostExecute the download succeeded; doInBackground writes the
	 * exception message here from the worker thread.
	 */
	String error="";
	private RemoteModelProxy remoteModelProxy;
	DescargarPedidosHistoricosListener descargarPedidosHistoricosListener;
	int clienteID,dias;
	private Activity context;
	
	public interface DescargarPedidosHistoricosListener{
		public void onFinish(PedidosMovil pedidosMovil);
	}


	public DescargarPedidosHistoricosTask(Activity context, RemoteModelProxy remoteModelProxy, int clienteID, int dias, 
			DescargarPedidosHistoricosListener descargarPedidosHistoricosListener) {
		this.remoteModelProxy = remoteModelProxy;
		this.clienteID = clienteID;
		this.dias = dias;
		this.context = context;
		// Registering in the constructor, before execute, lets the proxy call setTitulo on this
		// task while doInBackground runs.
		this.remoteModelProxy.setProgressObserver(this);
		this.descargarPedidosHistoricosListener = descargarPedidosHistoricosListener;
	}


	protected void onPreExecute(){
		
		pd = new  ProgressDialog(context);
		pd.setMessage(context.getString(R.string.text_procesando_pe_his));		
		pd.show();
		pd.setCancelable(false);
		D.L("*** INICIO DescargarPedidosHistoricosTask ***");
		
		pd.setOnCancelListener(new DialogInterface.OnCancelListener(){
	   		   public void onCancel(DialogInterface dialog){
	   		      // cancel(true) interrupts the worker and makes AsyncTask run onCancelled instead
	   		      // of onPostExecute.
	   		      cancel(true);
	   		      
	   		   }
	   	});
		pd.setProgress(0);
		
		super.onPreExecute();
	}

	@Override
	protected PedidosMovil doInBackground(Void... params) {
		PedidosMovil pedidosMovil = null;
		String version = "";
		try {
			// If the package lookup fails, the version stays an empty string and is still sent
			// with the request.
			version = ((app_pm)context.getApplication()).getVersionApp(context);
		} catch (PackageManager.NameNotFoundException e1) {
			
		}
		try {
			D.L("DescargarPedidosHistoricosTask: " + clienteID + " " + dias);
			pedidosMovil = remoteModelProxy.descargarHistoricoPedidos(clienteID,dias,version);
			
		} catch (ApplicationException e) {
			e.printStackTrace();
			error = e.getMessage();
		}
		return pedidosMovil;
	}
	
	protected void onPostExecute( final PedidosMovil pedidosMovil) {

		D.L("*** FIN DescargarPedidosHistoricosTask ***");
		dismissProgressDialog();
		
		// There are three outcomes: an error message is toasted, a null or zero-length result
		// shows the no-orders toast, and only a non-empty array reaches the listener. For example,
		// a response with 3 pedidos calls onFinish, but one with 0 does not.
		if(error.equals("")){
			
			if(pedidosMovil!= null){
				D.L("pedidosMovil " + pedidosMovil.getPedidos().length);
				if(pedidosMovil.getPedidos().length==0){
					App.T(context, context.getString(R.string.text_no_pedidos));
				}else{
					
					descargarPedidosHistoricosListener.onFinish(pedidosMovil);
				}
			}else{
				App.T(context, context.getString(R.string.text_no_pedidos));
			}
		}else{
			App.T(context, error);
		}
	}


	@Override
	public void setNote(String note) {
		
	}


	@Override
	public void setStoppable(boolean stoppable) {
		
	}


	@Override
	public boolean isStoppable() {
		// Always false, as is isStopped, whatever the task's cancel state is.
		return false;
	}


	@Override
	public void setTitulo(final String titulo) {
		D.L("++++ MENSAJE DEL REMOTE MODEL ++++++++++++++");
		D.L(titulo);
		
		// The proxy calls this from the background thread, so the dialog change is posted to the
		// UI thread. pd was created in onPreExecute before the work began.
		context.runOnUiThread(new Runnable(){
			public void run(){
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

	@SuppressWarnings("deprecation")
	protected void onCancelled(){
		 // Runs on the UI thread in place of onPostExecute, so the listener is not notified after
		 // a cancel.
		 App.T(context,context.getString(R.string.text_tarea_cancelada));
		 pd.setMessage(context.getString(R.string.text_tarea_cancelada));
		 dismissProgressDialog();
	}
	
	private void dismissProgressDialog(){
   	 	 try {
   	 		 // The dialog is dismissed only while the activity is not finishing and the dialog is
   	 		 // showing. Any exception from dismiss is swallowed so the callback does not crash on
   	 		 // a window that is going away.
   	 		 if(!context.isFinishing() && pd!=null && pd.isShowing())
   	 			 pd.dismiss();
   	 	 } catch (java.lang.Exception e) { }
	} 


	@Override
	public boolean isStopped() {
		return false;
	}

}
