/*
 * Sends one order location record through the remote proxy on a background thread with no UI.
 * There is no progress dialog or listener, and onPostExecute and onCancelled do nothing, so an
 * ApplicationException from the send is absorbed and the caller learns nothing of the outcome.
 */
package com.pi.tareasmoviles.networktask;

import android.os.AsyncTask;

import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.LocalizacionPedidoMovil;

public class EnviarLocalizacionPedido extends AsyncTask<Void, Void, Void> {


	private RemoteModelProxy remoteModelProxy;
	LocalizacionPedidoMovil localizacionPedido = null;
	
	public EnviarLocalizacionPedido(RemoteModelProxy remoteModelProxy,
									LocalizacionPedidoMovil localizacionPedido) {

		this.remoteModelProxy = remoteModelProxy;
		this.localizacionPedido = localizacionPedido;
		
	}

	protected void onPreExecute() {
		
		D.L("*** INICIO Enviar Localizacio de Pedido ***");
		super.onPreExecute();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		try {
			// The record set by the constructor is passed through unchanged; the field starts as
			// null until then.
			remoteModelProxy.enviarLocalizacionPedido(localizacionPedido);
		} catch (ApplicationException e) {
			
		}
		return null;
	}
	


	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onCancelled() {}


	@Override
	protected void onPostExecute(Void result) {

	}	
}
