/*
 * Submits one payment through the remote proxy behind a modal progress dialog. Afterwards it
 * builds a COBRANZA-type Operacion and reloads the payment from the local model, then calls the
 * listener on the UI thread. The task registers itself as the proxy's progress observer so that
 * server status text can replace the dialog message. The listener receives the boolean from the
 * send unchanged, which is also false when an ApplicationException was caught.
 */
package com.pi.tareasmoviles.networktask;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.LocalModel;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PagoMovil;

public class EnviarPago extends AsyncTask<Void, Void, Boolean> implements ProgressObserver {

	ProgressDialog pd;
	PagoMovil pago;
	String error="";
	/**
	 * The activity this task was constructed with; each EnviarPago keeps its own.
	 */
	private FragmentActivity context;
	private RemoteModelProxy remoteModelProxy;
	EnviarPagoListener inter;
	
	public interface EnviarPagoListener{
		public void onFinish(boolean estado, PagoMovil pago, Operacion operacion);
	}
	
	public EnviarPago(FragmentActivity context, RemoteModelProxy remoteModelProxy, PagoMovil pago, LocalModel model, EnviarPagoListener inter) {
		this.remoteModelProxy = remoteModelProxy;
		this.pago = pago;
		this.inter = inter;
		this.context = context;
		this.remoteModelProxy.setProgressObserver(this);
		
	}
	
	protected void onPreExecute(){
		
		pd = new  ProgressDialog(context);
		pd.setMessage(context.getResources().getString(R.string.mensaje_procesando));		
		pd.show();
		pd.setCancelable(false);
		
		pd.setOnCancelListener(new DialogInterface.OnCancelListener(){
	   		   public void onCancel(DialogInterface dialog){
	   		      cancel(true);
	   		      
	   		   }
	   	});
		pd.setProgress(0);
		super.onPreExecute();
	}
	
	@Override
	protected Boolean doInBackground(Void... param) {
		boolean respuesta = false;
		
		try {
			// Runs on the worker thread. If the proxy throws, respuesta stays false and the
			// exception message goes to error.
			respuesta = remoteModelProxy.enviarPago(pago);
		} catch (ApplicationException e) {
			e.printStackTrace();
			error = e.getMessage();
		}
		
		return respuesta;
	}

	protected void onPostExecute(Boolean respuesta) {

		Operacion operacion = new Operacion();
		operacion.setDescripcionOperacion("");
		operacion.setFechaOperacion(System.currentTimeMillis());
		// The client ID comes from the application's current client rather than from the payment,
		// unlike EnviarPedido, which reads it from the order.
		operacion.setIdCliente(((app_pm) context.getApplication()).getCliente().getDomicilioClienteID());
		operacion.setPrimaryKeyID(pago.getId().intValue());
		// 1: operación de pago
		operacion.setTipoOperacion(Operacion.COBRANZA);
	
		
		ModelFacade modelo = ((app_pm) context.getApplication()).getModelo();
		try {
			// The payment is re-read by its ID so the listener receives the locally stored copy
			// rather than the object passed in. If the lookup throws, the original object is kept.
			pago = modelo.getPago(pago.getId());
		} catch (ApplicationException e) {
		}
		
		dismissProgressDialog();
		
		// Called whether or not the send succeeded; the listener branches on respuesta.
		inter.onFinish(respuesta, pago, operacion);
	}
	@Override
	public void setNote(String note) {

	}


	@Override
	public void setStoppable(boolean stoppable) {
		
	}


	@Override
	public boolean isStoppable() {
		return false;
	}


	@Override
	public void setTitulo(final String titulo) {
		
		// The proxy reports from the worker thread, so the dialog update is posted to the UI
		// thread.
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
		 App.T(context,context.getResources().getString(R.string.text_tarea_cancelada));
		 // The cancel text is set before the guarded dismiss, so if dismissal is skipped the
		 // dialog still shows the cancelled message.
		 pd.setMessage(context.getResources().getString(R.string.text_tarea_cancelada));
		 dismissProgressDialog();
		 
	}
	private void dismissProgressDialog(){
   	 	 try {
   	 		 if(!context.isFinishing() && pd!=null && pd.isShowing())
   	 			 pd.dismiss();
   	 	 } catch (java.lang.Exception e) { }
	} 


	@Override
	public boolean isStopped() {
		return false;
	}
}
