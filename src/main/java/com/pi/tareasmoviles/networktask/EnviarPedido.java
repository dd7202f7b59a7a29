/*
 * Submits one order, together with the app version, through the remote proxy behind a modal
 * progress dialog and reports a three-way integer result to the listener. doInBackground maps the
 * outcome to 0 for accepted, 1 for rejected or an ApplicationException, and -1 for any other
 * exception. onPostExecute then builds a PEDIDO Operacion from the order, reloads the order from
 * the local model by primary key, and passes all three to the listener. Because the task is the
 * proxy's progress observer, setTitulo calls from the worker thread update the dialog through the
 * UI thread.
 */
package com.pi.tareasmoviles.networktask;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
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
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;

public class EnviarPedido extends AsyncTask<Void, Void, Integer> implements ProgressObserver {
	
	ProgressDialog pd;
	/**
	 * Written on the worker thread and also returned. onPostExecute uses its Integer parameter of
	 * the same name, which shadows this field.
	 */
	int respuesta;
	PedidoMovil pedido;
	/**
	 * Activity this task was constructed with; each EnviarPedido instance keeps its own.
	 */
	private FragmentActivity context;
	private RemoteModelProxy remoteModelProxy;
	EnviarPedidoListener inter;
	
	public interface EnviarPedidoListener{
		public void onFinish(int respuesta, PedidoMovil pedido, Operacion operacion);
	}
	

	public EnviarPedido(FragmentActivity context, RemoteModelProxy remoteModelProxy, PedidoMovil pedido, LocalModel model, EnviarPedidoListener inter) {
		this.inter = inter;
		this.remoteModelProxy = remoteModelProxy;
		this.pedido = pedido;
		this.context = context;
		this.remoteModelProxy.setProgressObserver(this);
	}

	protected void onPreExecute(){
		
		pd = new  ProgressDialog(context);
		pd.setMessage(context.getResources().getString(R.string.text_tarea_cancelada));		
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
	protected Integer doInBackground(Void... params) {
		String v = "";
		try {
			// The version stays an empty string when the package lookup fails.
			v = ((app_pm)context.getApplication()).getVersionApp(context);
		} catch (PackageManager.NameNotFoundException e1) {
		}
		try {
			
			// A true result from the proxy gives 0 and false gives 1. For example, a server
			// rejecting the order yields 1, the same code as an ApplicationException.
			if(remoteModelProxy.enviarPedido(pedido, v)){
				respuesta = 0; 
			}else{
				respuesta = 1;
			}
			
		} catch (ApplicationException e) {
			e.printStackTrace();
			D.LE(e.getMessage());
			respuesta = 1;
		} catch (Exception e1) {
			e1.printStackTrace();
			respuesta = -1; 
		}
		return respuesta;
	}
	
	

	@Override
	protected void onPostExecute(Integer respuesta) {
		
		Operacion operacion = new Operacion();
		 operacion.setDescripcionOperacion("descripcion");
		 operacion.setFechaOperacion(System.currentTimeMillis());
		 // Client and key are read from the order as sent, before the reload below replaces
		 // pedido.
		 operacion.setIdCliente(pedido.getDomicilioClienteID());
		 operacion.setPrimaryKeyID(pedido.getPrimaryKey());
		 // 0: operación de pedido
		 operacion.setTipoOperacion(Operacion.PEDIDO); 
		 
		 
		ModelFacade modelo = ((app_pm) context.getApplication()).getModelo();
		try {
				// The field is replaced with the stored copy of the order. If the lookup throws,
				// the order that was sent is passed on instead.
				pedido = modelo.getPedido(pedido.getPrimaryKey());
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
		dismissProgressDialog();

		// Invoked for every result code, including -1.
		inter.onFinish(respuesta, pedido, operacion);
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
		 pd.setMessage(context.getResources().getString(R.string.text_tarea_cancelada));
		 dismissProgressDialog();
		 
	}
	private void dismissProgressDialog(){
	 	 try {
	 		 if(!context.isFinishing() && pd!=null && pd.isShowing())
	 			 pd.dismiss();
	 	 } catch (java.lang.Exception e) { 
	 		 e.printStackTrace();
	 	 }
	}

	@Override
	public boolean isStopped() {
		return false;
	}
}
