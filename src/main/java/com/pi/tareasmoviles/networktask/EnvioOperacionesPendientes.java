/*
 * Sends the pending orders, the pending payments and the orders with observations in three proxy
 * calls on a background thread. It then writes one Operacion per item to the local model and shows
 * a toast summarising sent and pending counts. Each item's state is taken from flags on that
 * item's own object (isEnviado, tieneObservacion, isPendienteEnvio). Unless config is true, it
 * finally opens the performed-operations list screen. The task registers as the proxy's progress
 * observer so setTitulo can update the dialog text from the worker thread.
 */
package com.pi.tareasmoviles.networktask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vistas.lay_listadoOperacionesRealizadas;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;

public class EnvioOperacionesPendientes extends AsyncTask<Void, Void, Boolean> implements ProgressObserver {

	private RemoteModelProxy remoteModelProxy;
	PedidoMovil[] pedidos; 
	PagoMovil[] pagos;
	PedidoMovil[] pedidos_obs;
	ProgressDialog pd;
	String error="";
	/**
	 * When true, the navigation to the operations list at the end of onPostExecute is skipped.
	 */
	private boolean config;
	Activity context;
	
	
	public EnvioOperacionesPendientes(boolean config, Activity context, RemoteModelProxy remoteModelProxy, PedidoMovil[] pedidos, PagoMovil[] pagos, PedidoMovil[] pedidos_obs) {
		this.remoteModelProxy = remoteModelProxy;
		this.pedidos = pedidos;
		this.pagos = pagos;
		this.context   = context;
		this.config = config;
		this.pedidos_obs = pedidos_obs;
		this.remoteModelProxy.setProgressObserver(this);
		
	}

	
	@Override
	protected void onPreExecute() {
		pd = new  ProgressDialog(context);
		pd.setMessage(context.getString(R.string.mensaje_procesando));		
		pd.show();
		pd.setCancelable(false);
		
		D.L("*** INICIO EnvioOperacionesPendientes ***");
		
		pd.setOnCancelListener(new DialogInterface.OnCancelListener(){
	   		   public void onCancel(DialogInterface dialog){
	   		      cancel(true);
	   		   }
	   	});
		pd.setProgress(0);
		
		super.onPreExecute();
	}
	

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean respuestaPedidos = false;
		boolean respuestaPagos = false;
		boolean respuestaPedidosObs = false;
		String version = "";
		
		try {
			version = ((app_pm)context.getApplication()).getVersionApp(context);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		try {
			// The three sends run in this order. An ApplicationException from any of them skips
			// the sends after it, which leaves their flags false and the combined result false.
			// For example, if enviarPagos throws, the observation orders are not sent in this run.
			respuestaPedidos = remoteModelProxy.enviarPedidos(pedidos,version);	
			respuestaPagos = remoteModelProxy.enviarPagos(pagos);
			respuestaPedidosObs = remoteModelProxy.enviarPedidos(pedidos_obs, version);
		} catch (ApplicationException e) {
			error = e.getMessage();
		}
		// True only when all three sends reported success.
		return respuestaPedidos && respuestaPagos && respuestaPedidosObs;
	}
	
	@Override
	protected void onPostExecute(Boolean response) {
		
		try
	   	 {
			D.L("*** FIN EnvioOperacionesPendientes ***");
			
			// One try block wraps the whole method, so an exception here or in any storeOperacion
			// call is toasted and stops the remaining records, the summary and the navigation.
			ModelFacade modelo = ((app_pm) context.getApplication()).getModelo();

			
			int enviados = 0,pendientes = 0,pendientes_con_obs = 0;
			// The dialog is closed first. An error message is toasted, but the per-item records
			// are still written afterwards.
			dismissProgressDialog();
			if (!"".equals(error)) {
				App.T(context, error);
			}
			
				// Tipo 0: pedido, 1: pago. Estado 0: enviado, 1: pendiente, 2: pendiente con observación
				for( PedidoMovil p:pedidos){
					// Each order yields one PEDIDO record. A sent order counts as realizada; an
					// unsent one becomes con observación if tieneObservacion is true, and
					// pendiente otherwise.
					Operacion operacion = new Operacion();
					
					operacion.setDescripcionOperacion("");
					operacion.setFechaOperacion(System.currentTimeMillis());
					operacion.setIdCliente(p.getDomicilioClienteID());
					operacion.setPrimaryKeyID(p.getPrimaryKey());
					operacion.setTipoOperacion(Operacion.PEDIDO);
					if(p.isEnviado()){
						operacion.setEstadoOperacion(Operacion.ESTADO_REALIZADA);
						enviados++;
					}else {
						if(p.tieneObservacion()){
							pendientes_con_obs++;
							operacion.setEstadoOperacion(Operacion.ESTADO_CON_OBSERVACION);
						}else{
							pendientes++;
							operacion.setEstadoOperacion(Operacion.ESTADO_PENDIENTE);
						}
					}	
										
					modelo.storeOperacion(operacion);
				}
				// Payments have no observation state: a payment not pending send is realizada,
				// otherwise pendiente. Both feed the same counters as the orders.
				for( PagoMovil p:pagos){
					Operacion operacion = new Operacion();
					
					operacion.setDescripcionOperacion("");
					operacion.setFechaOperacion(System.currentTimeMillis());
					operacion.setIdCliente(p.getDomicilioClienteID());
					operacion.setPrimaryKeyID(p.getId().intValue());
					operacion.setTipoOperacion(Operacion.COBRANZA);
					if(!p.isPendienteEnvio()){
						operacion.setEstadoOperacion(Operacion.ESTADO_REALIZADA);
						enviados++;
					}else {
						operacion.setEstadoOperacion(Operacion.ESTADO_PENDIENTE);
						pendientes++;
					}	
										
					modelo.storeOperacion(operacion);
				}
				
				// Orders with observations are classified exactly as in the first loop, so their
				// counts are added to the same three totals.
				for( PedidoMovil p:pedidos_obs){
					Operacion operacion = new Operacion();
					
					operacion.setDescripcionOperacion("");
					operacion.setFechaOperacion(System.currentTimeMillis());
					operacion.setIdCliente(p.getDomicilioClienteID());
					operacion.setPrimaryKeyID(p.getPrimaryKey());
					operacion.setTipoOperacion(Operacion.PEDIDO);
					if(p.isEnviado()){
						operacion.setEstadoOperacion(Operacion.ESTADO_REALIZADA);
						enviados++;
					}else {
						if(p.tieneObservacion()){
							pendientes_con_obs++;
							operacion.setEstadoOperacion(Operacion.ESTADO_CON_OBSERVACION);
						}else{
							pendientes++;
							operacion.setEstadoOperacion(Operacion.ESTADO_PENDIENTE);
						}
					}						
					modelo.storeOperacion(operacion);
				}
				// Each count is appended straight after its label, one per line. Example: 2 sent
				// orders, 1 pending payment and 1 unsent observation order whose tieneObservacion
				// is true give 2, 1 and 1.
				String dialog_result = context.getString(R.string.text_enviados_ok) + enviados + "\n" + 
									   context.getString(R.string.text_pendientes) + pendientes + "\n" + 
									   context.getString(R.string.text_pendientes_obs) + pendientes_con_obs;
				Toast toast1 =  Toast.makeText(context, dialog_result, Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
				
					// With MENU_CLIENTE set, the current client's domicilio ID is passed as the
					// "id" extra; otherwise the screen opens without it. FLAG_ACTIVITY_CLEAR_TOP
					// brings an existing instance of that screen to the front and finishes the
					// activities above it.
					if(!config){
						if(ModelFacade.MENU_CLIENTE){
							Intent intent = new Intent(context, lay_listadoOperacionesRealizadas.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("id", ((app_pm)context.getApplication()).getCliente().getDomicilioClienteID());
							context.startActivity(intent);
						}else{
							Intent intent = new Intent(context, lay_listadoOperacionesRealizadas.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent);
						}
					}
				

			} catch (Exception ex) {
				// Any failure in the bookkeeping above ends here and is reported as a toast with
				// the exception message.
				ex.printStackTrace();
				App.T(context, ex.getMessage());
			} 
	}
	

	@Override
	public boolean isStopped() {
		return false;
	}
	
	@Override
	public void updateProgress() {
		
	}

	@Override
	public void setTitulo(final String titulo) {
		
		D.L("++++ MENSAJE DEL REMOTE MODEL ++++++++++++++");
		D.L(titulo);
		
		// setTitulo arrives from the worker thread, so the change to pd is posted to the UI
		// thread.
		context.runOnUiThread(new Runnable(){
			public void run(){
				pd.setMessage(titulo);
			}
		});
		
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
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@SuppressWarnings("deprecation")
	protected void onCancelled(){
		 // After a cancel no Operacion records are written and no summary is shown, because
		 // onPostExecute does not run.
		 App.T(context,context.getString(R.string.text_tarea_cancelada));
		 pd.setMessage(context.getString(R.string.text_tarea_cancelada));
		 dismissProgressDialog();
	}
	
	private void dismissProgressDialog(){
	 	 try {
	 		 // Dismisses only while the activity is alive and the dialog is showing; exceptions
	 		 // from dismiss are swallowed.
	 		 if(!context.isFinishing() && pd!=null && pd.isShowing())
	 			 pd.dismiss();
	 	 } catch (java.lang.Exception e) { }
	} 

}
