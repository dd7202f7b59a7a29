/*
 * Sends one payment location record through the remote proxy on a background thread as
 * fire-and-forget. No dialog is shown, the result is null, and an ApplicationException from the
 * send is caught and dropped, so the caller gets no signal of success or failure.
 */
package com.pi.tareasmoviles.networktask;

import android.os.AsyncTask;

import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.RemoteModelProxy;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.LocalizacionPagoMovil;

public class EnviarLocalizacionPago extends AsyncTask<Void, Void, Void> {


	private RemoteModelProxy remoteModelProxy;
	LocalizacionPagoMovil localizacionPago = null;
	
	public EnviarLocalizacionPago(RemoteModelProxy remoteModelProxy,
								LocalizacionPagoMovil localizacionPago) {

		this.remoteModelProxy = remoteModelProxy;
		this.localizacionPago = localizacionPago;
		
	}

	protected void onPreExecute() {
		
		D.L("*** INICIO Enviar Localizacio de Pago ***");
		super.onPreExecute();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		try {
			// Runs off the UI thread; nothing is retried and no state is kept after the call.
			remoteModelProxy.enviarLocalizacionPago(localizacionPago);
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
