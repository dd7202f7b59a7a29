/*
 * Talks to the sales server for the app over HTTP or HTTPS POST. Each binary operation opens a
 * fresh connection to a single URL built at construction from the stored system settings. It
 * writes a request with DataOutputStream (an int message code, usually the company id and the
 * device IMEI, then fields for that operation), closes the output to send it, waits for HTTP 200
 * and reads the binary answer with DataInputStream. Only login differs: it posts form fields
 * through Volley to a fixed path on the same host, parses a JSON answer with Gson, and blocks on a
 * latch until a callback fires. Results are stored through proxy.getModel() or
 * activity.getModelo(), and every exchange ends in closeConnection from a finally block.
 */
package com.pi.tareasmoviles.modelo;

import android.net.Uri;
import android.text.Html;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.util.Real;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemsMovil;
import com.pi.tareasmoviles.vo.LocalizacionPagoMovil;
import com.pi.tareasmoviles.vo.LocalizacionPedidoMovil;
import com.pi.tareasmoviles.vo.MapaRutasMovil;
import com.pi.tareasmoviles.vo.MensajesProtocoloMovil;
import com.pi.tareasmoviles.vo.ObjectsMovil;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.PedidosMovil;
import com.pi.tareasmoviles.vo.ResponseMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps one resolved service URL and one lazily built Volley queue per instance. Every method here
 * does blocking network I/O, which Android rejects on the main thread, so calls must come from a
 * background thread. The fields written and read in each method must match the server's layout
 * exactly, because the streams carry no field names.
 */
public class WSCommunication extends TypeCommunication {

	/**
	 * Set only by getServiceURLPrimaria. getURLConnection reads it to choose between
	 * HttpsURLConnection and HttpURLConnection, so it is meaningful only once the constructor has
	 * resolved serviceURL.
	 */
	private boolean es_https = false;
	/**
	 * Resolved once in the constructor, so later changes to the stored server settings do not
	 * reach this instance. When the settings cannot be read it stays empty, and opening new
	 * URL("") then throws inside each binary request.
	 */
	private String serviceURL = "";
	/**
	 * Supplies resource strings, the model, the version code used when serializing the operator,
	 * and the Context for the Volley queue.
	 */
	app_pm activity = null;
	private RequestQueue requestQueue = null;

	/**
	 * The URL is resolved only after super has run, so that this.localModel, which
	 * getServiceURLPrimaria reads, is already set.
	 */
	public WSCommunication(RemoteModelProxy proxy, ILocalModel localModel, app_pm act) {
		super(proxy, localModel);
		activity = act;
		serviceURL = this.getServiceURLPrimaria();
		System.out.println(serviceURL);
	}

	private String getServiceURLPrimaria(){
		try {
			SistemaMovil sistema = this.localModel.getSistema();
			if (sistema.getServerPrimario().startsWith("https://")) {
				es_https = true;
				// The tail contributes nothing when it is null and is appended trimmed otherwise.
				return sistema.getServerPrimario().trim()+":"+sistema.getServerPort().trim()+sistema.getServicePath().trim()+(sistema.getDefaultServerGPRSTail()==null?"":sistema.getDefaultServerGPRSTail().trim());
			} else if (sistema.getServerPrimario().startsWith("http://")) {
				es_https = false;
				return sistema.getServerPrimario().trim()+":"+sistema.getServerPort().trim()+sistema.getServicePath().trim()+(sistema.getDefaultServerGPRSTail()==null?"":sistema.getDefaultServerGPRSTail().trim());
			} else {
				es_https = false;
				// With no scheme given, plain HTTP is assumed and the prefix is added.
				return "http://"+sistema.getServerPrimario().trim()+":"+sistema.getServerPort().trim()+sistema.getServicePath().trim()+(sistema.getDefaultServerGPRSTail()==null?"":sistema.getDefaultServerGPRSTail().trim());
			}
		}catch (ApplicationException e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Prepares a POST with a 15 second connect timeout and a form-encoded content type. The
	 * request body is written later through openConnectionOutputStream, and the caller owns the
	 * connection and must pass it to closeConnection.
	 */
	private URLConnection getURLConnection() throws IOException {
		D.L(serviceURL);
		if ( es_https ) { 
			D.L("** ES HTTPS *****************************");
			// The HTTPS branch installs a hostname verifier and a socket factory and then connects
			// at once. The HTTP branch leaves the actual connect to the first stream access.
			HttpsURLConnection connection = (HttpsURLConnection)new URL(serviceURL).openConnection();		
			connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
		    connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            // setRequestProperty replaces any earlier value for the same key, so the later "Close"
            // is the Connection header actually sent.
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Language", "en-US");
		    connection.setRequestProperty("Accept", "application/octet-stream");
            connection.setRequestProperty("Connection", "Close");
            connection.setRequestProperty("Pragma", "no-cache");
            
            // The verifier hands every decision to the platform's default hostname verifier, and
            // the socket factory is the default SSL factory.
            connection.setHostnameVerifier(new HostnameVerifier() {
				public boolean verify(String hostname, SSLSession session) {
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				}
			});
	
            SSLSocketFactory sslFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            connection.setSSLSocketFactory(sslFactory);
            // Request properties cannot be changed after connect, so every header and setting has
            // to be applied above this call.
            connection.connect();
			return connection;
		} else {
			D.L("** NO ES HTTPS *****************************");
			HttpURLConnection connection = (HttpURLConnection)new URL(serviceURL).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
		    connection.setConnectTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Language", "en-US");
			connection.setRequestProperty("Accept", "application/octet-stream");
			connection.setRequestProperty("Connection", "Close");
			connection.setRequestProperty("Pragma", "no-cache");
			return connection;
		}
	}
	
	/**
	 * getOutputStream connects the connection if it is not connected yet, so network failures
	 * appear here. They become error code 2 with a fixed message, and the cause is only printed.
	 */
	private DataOutputStream openConnectionOutputStream(URLConnection connection) throws ApplicationException {
		try{
			return new DataOutputStream(connection.getOutputStream());
		} catch (Exception ex){
			ex.printStackTrace();
			throw new ApplicationException(2,"No se puede conectar con el servidor");
		}
	}

	/**
	 * Reads the HTTP status and opens the response body only when the status is 200.
	 */
	private DataInputStream openConnectionInputStream(URLConnection connection) throws ApplicationException {
		int code = 0;
		try{
			if ( connection instanceof HttpsURLConnection ) {
				// The loop body runs once. A status other than 200 makes the thread sleep three
				// seconds and then leaves the loop to give up.
				for (int i=0;i<1;i++) {
					if ( (code = ((HttpsURLConnection)connection).getResponseCode()) == HttpURLConnection.HTTP_OK ) {
						return new DataInputStream(connection.getInputStream());
					}
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {}						
				}
			} else {
				// Same single attempt for plain HTTP.
				for (int i=0;i<1;i++) {
					if ( (code = ((HttpURLConnection)connection).getResponseCode()) == HttpURLConnection.HTTP_OK  ) {
						return new DataInputStream(connection.getInputStream());
					}
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {}
				}
			}
			// This exception is caught by the handler just below. Callers therefore always get the
			// "No se puede conectar" message with the last status, for example "Código 500". If
			// getResponseCode itself throws, the code shown stays 0.
			throw new ApplicationException(2,"Falló la comunicación con el servidor :: Código "+code);			
		} catch (Exception ex){
			ex.printStackTrace();
			throw new ApplicationException(2,"No se puede conectar con el servidor :: Código "+code);
		}
	}
	
	/**
	 * Closes the output stream, then the input stream, then the connection, and swallows every
	 * error. Any argument may be null, so finally blocks can call it even when nothing was opened.
	 */
	private void closeConnection(URLConnection uc, DataOutputStream dosos, DataInputStream diss ) {
		try {
			if ( dosos != null ) try { dosos.close();} catch (IOException ex) {}
			if ( diss  != null ) try { diss.close(); } catch (IOException ex) {}
			if ( uc !=null ) {
				try {
					if ( uc instanceof HttpsURLConnection ) {
						((HttpsURLConnection)uc).disconnect();
					} else if ( uc instanceof HttpURLConnection ) {
						((HttpURLConnection)uc).disconnect();
					}
				} catch (Exception ex) {}
			}
		} catch (Exception exws) {}		
	}
	
	/**
	 * Flushes and then closes the request stream, which marks the request body complete before the
	 * response is read. Errors are swallowed here, so a failed send only shows up later when the
	 * status is read.
	 */
	protected void flushDataOutputStream(DataOutputStream dos) {
		try {
			if (dos!=null) dos.flush();
		} catch (Exception ex){
		}
		try {
			if (dos!=null) dos.close();
		} catch (Exception ex){
		}
	}
	/**
	 * Re-decodes text whose UTF-8 bytes were taken as ISO-8859-1, then removes HTML markup and
	 * resolves entities. Example: "Ã©" has the Latin-1 bytes C3 A9, which decode as UTF-8 to "é".
	 * If the charset is rejected the result is the empty string, and a null argument throws.
	 */
	public String fixEncodingUnicode(String comprobante) {
		String comprobanteConverted = "";
		try {
			comprobanteConverted = new String(comprobante.getBytes("ISO-8859-1"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Html.fromHtml(comprobanteConverted).toString();
	}

	/**
	 * Sends IMEI, user, password and version as form fields. It returns the operator on
	 * LOGIN_PREVENTISTA_OK, returns null on LOGIN_PREVENTISTA_FAIL, and otherwise throws the
	 * ApplicationException recorded by either callback.
	 */
	@Override
	public OperadorMovil loginOperador(String imeiPDA, String nombreUsuario, String claveUsuario, String versionSistema)
			throws ApplicationException {
		// The queue needs a Context, taken from the activity, and is built only once for each
		// instance.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this.activity);
		}
		// Volley answers on the main thread, and this waits for the answer, so it is called from a
		// background task, as LoginTask calls it.
		final OperadorMovil[] logueado = new OperadorMovil[1];
		// The one-element arrays let the anonymous callbacks hand a result back to the waiting
		// thread. The latch makes await return only after a callback has counted down.
		final ApplicationException[] fallo = new ApplicationException[1];
		final CountDownLatch respondido = new CountDownLatch(1);
		requestQueue.add(
				// The configured server, over https when it is set so, as every other request here.
				new StringRequest(Request.Method.POST, Uri.parse(serviceURL).buildUpon().encodedPath("/ws/pm/movil/v1/usuarios/loginVendedor").build().toString(),new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						OperadorMovil operadorMovil = null;
						try {
							D.L(s);
							// Gson skips final, transient and static fields when it fills
							// ResponseMovil, OperadorMovil and SistemaMovil.
							Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
									Modifier.FINAL,
									Modifier.TRANSIENT,
									Modifier.STATIC
							).create();
							ResponseMovil responseMovil = gson.fromJson(s,ResponseMovil.class);
							// Only the codigo field of the envelope picks the branch. The payload
							// is then read again from the raw JSON text.
							if (responseMovil.getCodigo().intValue() == MensajesProtocoloMovil.LOGIN_PREVENTISTA_OK){
								// listData holds the operator at index 0 and the system settings
								// at index 1. A shorter array throws, and the general catch below
								// records it as a communication failure.
								JSONArray listData = (new JSONObject(s)).getJSONArray("listData");
								Type collectionType = new TypeToken<List<String>>(){}.getType();
								Type collectionOperadorMovil= new TypeToken<OperadorMovil>(){}.getType();
								 operadorMovil = gson.fromJson(listData.get(0).toString(),collectionOperadorMovil);
								Type collectionSistemaMovil= new TypeToken<SistemaMovil>(){}.getType();
								SistemaMovil sistemaMovil = gson.fromJson(listData.get(1).toString(),collectionSistemaMovil);
								// Both store calls return before the latch is released in finally,
								// so the model already holds the operator and settings when
								// loginOperador returns.
								proxy.getModel().storeOperador(operadorMovil);
								activity.getModelo().storeSistema(sistemaMovil);
								logueado[0] = operadorMovil;
							}else if (responseMovil.getCodigo().intValue() == MensajesProtocoloMovil.LOGIN_PREVENTISTA_FAIL){
								// login rechazado: sin acción
							}else if (responseMovil.getCodigo().intValue() == MensajesProtocoloMovil.LOGIN_PREVENTISTA_TERMINAL_INVALIDA){
								// These throws stay inside onResponse. The catch below records
								// them in fallo, and the waiting thread rethrows them.
								throw new ApplicationException(100,activity.getString(R.string.text_error_terminal));
							}else if (responseMovil.getCodigo().intValue() == MensajesProtocoloMovil.LOGIN_PREVENTISTA_SERVICIO_INHABILITADO){
								throw new ApplicationException(100,activity.getString(R.string.text_error_servicio));
							}else{
								throw new ApplicationException(2,activity.getResources().getString(R.string.text_op_no_efectuaada));
							}
						}catch (ApplicationException e){
							e.printStackTrace();
							fallo[0] = e;
						}catch (Exception e){
							e.printStackTrace();
							fallo[0] = new ApplicationException(2,"Falló la comunicación con el servidor: "+e.getMessage());
						}finally {
							// The countdown sits in finally so the waiting thread is released
							// whatever the outcome.
							respondido.countDown();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						D.L("OnErrorResponse: "+error.toString());
						fallo[0] = new ApplicationException(2,"No se puede conectar con el servidor");
						respondido.countDown();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String,String> headParams = new HashMap<String,String>();
				headParams.put("Content-Type","application/x-www-form-urlencoded");
				return headParams;
			}

			@Override
			protected Map<String, String> getParams()
			{
				// When getBody is not overridden, Volley encodes these pairs into the POST body.
				Map<String, String> params = new HashMap<String, String>();
				params.put("imei", imeiPDA);
				params.put("usuario", nombreUsuario);
				params.put("clave", claveUsuario);
				params.put("version", versionSistema);
				return params;
			}

			@Override
			public String getBodyContentType() {
				return "application/json";
			}
		}
		);
		try {
			// There is no timeout on this wait. It ends when Volley calls one of the listeners,
			// which its own request timeout eventually causes.
			respondido.await();
		} catch (InterruptedException e) {
			// An interrupt while waiting is reported as a connection failure, and the queued
			// request is not cancelled.
			throw new ApplicationException(2,"No se puede conectar con el servidor");
		}
		if (fallo[0] != null) {
			throw fallo[0];
		}
		// Null here means the server answered LOGIN_PREVENTISTA_FAIL.
		return logueado[0];
	}
	/**
	 * Asks the server whether this app version may proceed. OK stores the returned settings and
	 * returns true, and FAIL returns false. Both update codes store the settings and then throw
	 * with the ErrorMessageCodes value for an optional or a required update.
	 */
	@Override
	public boolean validaVersion(String imeiPDA, String versionSistema, String nombreUsuario)
			throws ApplicationException {
		
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		ModelFacade modelo = this.activity.getModelo();
		try {
			boolean correcto = false;
			updateProgress(this.activity.getString(R.string.text_validando_ingreso));
			uc = getURLConnection();

			dos = openConnectionOutputStream(uc);
			updateProgress(this.activity.getString(R.string.text_validando_ingreso));
			// Request layout: message code, IMEI, version, then user name. Unlike most requests
			// here, no company id is sent.
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_VALIDA_VERSION_V2);
			dos.writeUTF(imeiPDA);
			dos.writeUTF(versionSistema);
			dos.writeUTF(nombreUsuario);
			flushDataOutputStream(dos);
			updateProgress(this.activity.getString(R.string.text_validando_ingreso));
			diss = openConnectionInputStream(uc);
			// The response begins with a status int. A SistemaMovil follows only for OK and the
			// two update codes.
			int codigo = diss.readInt();
			if (codigo == MensajesProtocoloMovil.SOLICITUD_VALIDA_VERSION_OK) {
				correcto = true;
				// Read with the plain deserialize, whereas inicializaJornada reads its settings
				// with deserialize_v294.
				SistemaMovil sistema = (SistemaMovil) SistemaMovil.deserialize(diss);
				modelo.storeSistema(sistema);
			} else if (codigo == MensajesProtocoloMovil.SOLICITUD_VALIDA_VERSION_FAIL) {
				correcto = false;
			}else if (codigo == MensajesProtocoloMovil.SOLICITUD_VALIDA_VERSION_ACT_DISPONIBLE) {
				SistemaMovil sistema = (SistemaMovil) SistemaMovil.deserialize(diss);
				modelo.storeSistema(sistema);
				// The settings are stored before the throw, so they persist even though the call
				// fails.
				throw new ApplicationException(ErrorMessageCodes.VALIDA_VERSION_ACTUALIZACION_DISPONIBLE, "Actualización Disponible.\nSe encuentra disponible una nueva actualización del software.");
			}else if (codigo == MensajesProtocoloMovil.SOLICITUD_VALIDA_VERSION_ACT_REQUERIDA) {
				SistemaMovil sistema = (SistemaMovil) SistemaMovil.deserialize(diss);
				modelo.storeSistema(sistema);
				throw new ApplicationException(ErrorMessageCodes.VALIDA_VERSION_ACTUALIZACION_REQUERIDA, "Actualización Requerida.\nPara poder ingresar al sistema se debe actualizar el software.");
			}else {
				throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_op_no_efectuaada));
			}
			updateProgress(this.activity.getString(R.string.text_validando_ingreso));
			return correcto;	
		} catch (ApplicationException ex) {
			ex.printStackTrace();
			throw ex;		
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,"Falló la comunicación con el servidor: "+ex.getMessage());
		} finally {
			closeConnection(uc, dos, diss);
		}
	}
	
	/**
	 * Sends one order and applies the server's verdict to it. OK stores the server id, clears
	 * observations and saves. FAIL_OBSERVA saves the server's items with observations set.
	 * OK_ACTUALIZA saves the server id and items. The catch below handles every Exception, so the
	 * specific messages thrown for FAIL, FAIL_OBSERVA and unknown codes reach the caller as
	 * text_error_contacto_servidor. State changed before each throw remains.
	 */
	@Override
	public boolean enviarPedido(PedidoMovil pedido, String tareaPDA)
			throws ApplicationException {

		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_enviando_pedido));
			uc = getURLConnection();

			dos = openConnectionOutputStream(uc);
			updateProgress(this.activity.getString(R.string.text_enviando_pedido));
			// Header order: message code, company id, IMEI, operator key, task, then the order in
			// the V294 layout.
			dos.writeInt(MensajesProtocoloMovil.ENVIO_PEDIDO_V294);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());	
			
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);		
			
			//el usuario
			dos.writeInt(this.localModel.getOperador().getPrimaryKey());
			dos.writeUTF(tareaPDA);
			pedido.serialize_V294(dos);
			
			flushDataOutputStream(dos);
			updateProgress(this.activity.getString(R.string.text_enviando_pedido));
			diss = openConnectionInputStream(uc);
			int codigo = diss.readInt();
			if ( codigo == MensajesProtocoloMovil.ENVIO_PEDIDO_OK ) {
				// The server's id for the order is the int right after the status.
				Integer idPedido = new Integer(diss.readInt());
				pedido.setPrimaryKeyServidor(idPedido);
				pedido.setIntentoEnvio(false);
				ClienteMovil cliente = this.proxy.getModel().getClientePorRecordId(pedido.getRecordIdCliente());
				pedido.eliminaObservaciones();
				this.proxy.getModel().storePedido(cliente, pedido);
				
				//actualizamos el saldo del cliente
				sumarPedidoAlSaldo(cliente, pedido);
			} else if (codigo == MensajesProtocoloMovil.ENVIO_PEDIDO_FAIL) {
				// The returned order is read from the stream, but only flags on the local order
				// change and nothing is stored.
				PedidoMovil pedidoEnviado = (PedidoMovil) PedidoMovil.deserialize_V294(diss);
				pedido.setIntentoEnvio(false);
				pedido.setConObservaciones(false);
				if ( pedidoEnviado != null ) {
					throw new ApplicationException(100, "Pedido NO ENVIADO\nError interno en los datos del pedido");					
				} else {
					throw new ApplicationException(100, "Pedido NO ENVIADO\nError interno en los datos del pedido");
				}
			} else if (codigo == MensajesProtocoloMovil.ENVIO_PEDIDO_FAIL_OBSERVA) {
				PedidoMovil pedidoEnviado = (PedidoMovil) PedidoMovil.deserialize_V294(diss);
				pedido.setIntentoEnvio(false);
				pedido.setConObservaciones(true);
				// The local order takes the item list the server returned and is stored before the
				// throw, so the observations persist.
				pedido.setItemsPedidos(pedidoEnviado.getItemsPedidosVector());
				ClienteMovil cliente = this.proxy.getModel().getClientePorRecordId(pedido.getRecordIdCliente());
				this.proxy.getModel().storePedido(cliente, pedido);
				throw new ApplicationException(100, "Pedido RECHAZADO.\nVerifique las OBSERVACIONES enviadas por el servidor");
			} else if ( codigo == MensajesProtocoloMovil.ENVIO_PEDIDO_OK_ACTUALIZA ) {
				// OK_ACTUALIZA carries the new server id first, then the server's version of the
				// order.
				Integer idPedido = new Integer(diss.readInt());
				pedido.setPrimaryKeyServidor(idPedido);
				PedidoMovil pedidoEnviado = (PedidoMovil) PedidoMovil.deserialize_V294(diss);
				pedido.setConObservaciones(true);
				pedido.setItemsPedidos(pedidoEnviado.getItemsPedidosVector());
				ClienteMovil cliente = this.proxy.getModel().getClientePorRecordId(pedido.getRecordIdCliente());
				this.proxy.getModel().storePedido(cliente, pedido);
				
				//actualizamos el saldo del cliente
				sumarPedidoAlSaldo(cliente, pedido);
			} else {
				throw new ApplicationException(2, "Pedido NO ENVIADO\nError en la respuesta del servidor");
			}
			updateProgress(this.activity.getString(R.string.text_enviando_pedido));
			// True only for the two accepted codes, because every other path throws.
			return true;
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}	
	}

	/**
	 * Sends each order on its own connection, in array order. Returns true only when every order
	 * was accepted with OK or OK_ACTUALIZA. Example: three orders answered OK, FAIL, OK give
	 * enviados 2 and false. An empty array contacts nobody and returns true. An unrecognised
	 * status stops the batch, and orders already handled stay stored.
	 */
	@Override
	public boolean enviarPedidos(PedidoMovil[] pedidos, String tareaPDA)
			throws ApplicationException {
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_enviando_pedido));
			uc = null;
			dos = null;
			diss = null;
			
			int enviados = 0;
			for ( int i=0;i<pedidos.length;i++ ) {
				
				// Closes the previous order's connection before opening the next one. On the first
				// pass all three are null and nothing happens.
				closeConnection(uc, dos, diss);
				uc = getURLConnection();
				dos = openConnectionOutputStream(uc);
				updateProgress(this.activity.getString(R.string.text_enviando_pedido_sin)+String.valueOf(i+1)+" : "+String.valueOf(pedidos.length)+this.activity.getString(R.string.text_aguarde));
				dos.writeInt(MensajesProtocoloMovil.ENVIO_PEDIDO_V294);
				
				dos.writeInt(this.localModel.getOperador().getEmpresaID());
				
				String imeiPDA = this.localModel.getSistema().getImei();
				dos.writeUTF(imeiPDA);
				
				//el usuario
				dos.writeInt(this.localModel.getOperador().getPrimaryKey());
				dos.writeUTF(tareaPDA);
				pedidos[i].serialize_V294(dos);
				flushDataOutputStream(dos);
	
				diss = openConnectionInputStream(uc);
				
				int codigo = diss.readInt();
				if ( codigo == MensajesProtocoloMovil.ENVIO_PEDIDO_OK ) {
					Integer idPedido = new Integer(diss.readInt());
					pedidos[i].setPrimaryKeyServidor(idPedido);
					pedidos[i].eliminaObservaciones();
					
					ClienteMovil cliente = this.proxy.getModel().getClientePorRecordId(pedidos[i].getRecordIdCliente());
					this.proxy.getModel().storePedido(cliente, pedidos[i]);
					
					//actualizamos el saldo del cliente
					sumarPedidoAlSaldo(cliente, pedidos[i]);
					
					enviados++;				
				} else if (codigo == MensajesProtocoloMovil.ENVIO_PEDIDO_FAIL) {
					// pedido no enviado: se sigue con el siguiente
				} else if (codigo == MensajesProtocoloMovil.ENVIO_PEDIDO_FAIL_OBSERVA) {
					// FAIL_OBSERVA does not count as sent, yet the server's items are stored with
					// observations set.
					PedidoMovil pedidoEnviado = (PedidoMovil) PedidoMovil.deserialize_V294(diss);
					pedidos[i].setIntentoEnvio(false);
					pedidos[i].setConObservaciones(true);
					pedidos[i].setItemsPedidos(pedidoEnviado.getItemsPedidosVector());
					
					ClienteMovil cliente = this.proxy.getModel().getClientePorRecordId(pedidos[i].getRecordIdCliente());
					this.proxy.getModel().storePedido(cliente, pedidos[i]);
				} else if ( codigo == MensajesProtocoloMovil.ENVIO_PEDIDO_OK_ACTUALIZA ) {
					Integer idPedido = new Integer(diss.readInt());
					pedidos[i].setPrimaryKeyServidor(idPedido);
					PedidoMovil pedidoEnviado = (PedidoMovil) PedidoMovil.deserialize_V294(diss);
					// Here the observations flag is cleared and the server's items replace the
					// local ones.
					pedidos[i].setConObservaciones(false);
					pedidos[i].setItemsPedidos(pedidoEnviado.getItemsPedidosVector());
					ClienteMovil cliente = this.proxy.getModel().getClientePorRecordId(pedidos[i].getRecordIdCliente());
					this.proxy.getModel().storePedido(cliente, pedidos[i]);
					
					//actualizamos el saldo del cliente
					sumarPedidoAlSaldo(cliente, pedidos[i]);
					
					enviados++;				
				} else {
					throw new ApplicationException(2, "Pedido No Enviado: Error en la respuesta del servidor");
				}
			}
			// A difference of zero means every order counted as sent.
			return (enviados)-pedidos.length==0?true:false;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}	
	}	
	
	/**
	 * Downloads the full item catalogue for the task. The response body is a serialized ItemsMovil
	 * with no leading status int, and it is returned without being stored here.
	 */
	@Override
	public ItemsMovil descargarItems(String tareaPDA)
			throws ApplicationException {
		
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_descargando_arts));
			uc = getURLConnection();

			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getString(R.string.text_descargando_arts));
			// Field order: code, company id, IMEI, task, operator key.
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_ITEMS_V294);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);
			
			//tarea
			dos.writeUTF(tareaPDA);
			
			//el usuario
			dos.writeInt(this.localModel.getOperador().getPrimaryKey());

			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getString(R.string.text_descargando_arts));
			diss = openConnectionInputStream(uc);
			ItemsMovil vo = (ItemsMovil) ItemsMovil.deserialize(diss);
		
			updateProgress(this.activity.getString(R.string.text_descargando_arts));
			return vo;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}

	}
	
	/**
	 * Works like descargarItems, but sends the last import id where the operator key would go. A
	 * null idImportacionUltima throws on unboxing and reaches the caller as the generic contact
	 * error.
	 */
	@Override
	public ItemsMovil descargarActualizacionItems(Integer idImportacionUltima, String tareaPDA) throws ApplicationException {
		
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_descargando_arts));
			uc = getURLConnection();

			dos = openConnectionOutputStream(uc);
			updateProgress(this.activity.getString(R.string.text_descargando_arts));
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_ACTUALIZACION_ITEMS_V294);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);
			
			//tarea
			dos.writeUTF(tareaPDA);
			
			dos.writeInt(idImportacionUltima.intValue());
			
			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getString(R.string.text_descargando_arts));
			diss = openConnectionInputStream(uc);
			
			ItemsMovil vo = (ItemsMovil) ItemsMovil.deserialize(diss);
			
			updateProgress(this.activity.getString(R.string.text_descargando_arts));
			return vo;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}
	}	
	
	/**
	 * Acknowledges an import id. Success means only that the server answered HTTP 200, since the
	 * body is never read. Only IOException is rewrapped, so an ApplicationException from the
	 * stream helpers reaches the caller with its own message.
	 */
	@Override
	public void confirmaActualizacionItems(Integer idImportacionUltima) throws ApplicationException {
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_confirmando));
			uc = getURLConnection();

			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getString(R.string.text_confirmando));
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_ACTUALIZACION_ITEMS_OK);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);
			
			dos.writeInt(idImportacionUltima.intValue());
			
			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getString(R.string.text_confirmando));
			// Opened only to wait for the 200 status, after which closeConnection discards the
			// body.
			diss = openConnectionInputStream(uc);
			
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}		
	}

	/**
	 * Sends an order location along with the operator key. Like confirmaActualizacionItems, it
	 * ignores the response body and rewraps only IOException, so runtime exceptions pass through
	 * unchanged.
	 */
	@Override
	public void enviarLocalizacionPedido(LocalizacionPedidoMovil localizacion) throws ApplicationException {
		
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_confirmando));
			uc = getURLConnection();

			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getString(R.string.text_confirmando));
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_ENVIA_LOCALIZACION_PEDIDO);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);

			dos.writeInt(this.localModel.getOperador().getPrimaryKey());
			localizacion.serialize(dos);
			
			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getString(R.string.text_confirmando));
			diss = openConnectionInputStream(uc);
			
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}		
		
	}
	
	/**
	 * Same exchange as enviarLocalizacionPedido, using the payment message code and payload.
	 */
	@Override
	public void enviarLocalizacionPago(LocalizacionPagoMovil localizacion) throws ApplicationException {
		
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_confirmando));
			uc = getURLConnection();

			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getString(R.string.text_confirmando));
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_ENVIA_LOCALIZACION_PAGO);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);

			dos.writeInt(this.localModel.getOperador().getPrimaryKey());
			localizacion.serialize(dos);
			
			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getString(R.string.text_confirmando));
			diss = openConnectionInputStream(uc);
			
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}		
		
	}	

	/**
	 * Replaces the local route data in one exchange. The response carries a MapaRutasMovil, then
	 * an ObjectsMovil of comprobantes, then an ItemsMovil, each stored as soon as it is read.
	 * Returns true on success, and any failure is reported as the generic contact error.
	 */
	@Override
	public boolean descargarMapaRutas(Integer direccionZonaID, Integer direccionCategoriaClienteID, String tareaPDA) throws ApplicationException {
		
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {

			updateProgress(this.activity.getString(R.string.text_descargando_clientes));
			uc = getURLConnection();

			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getString(R.string.text_descargando_clientes));
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_MAPARUTAS_V294);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);
			
			//tarea
			dos.writeUTF(tareaPDA);
			
			// Both ids are unboxed, so a null argument throws before anything is sent.
			dos.writeInt(direccionZonaID);
			dos.writeInt(direccionCategoriaClienteID);

			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getString(R.string.text_descargando_clientes));
			diss = openConnectionInputStream(uc);
			MapaRutasMovil maparutas = (MapaRutasMovil) MapaRutasMovil.deserialize(diss);

			// MAPA DE RUTAS: ZONAS / CLIENTES
			updateProgress(this.activity.getString(R.string.text_actualizando_clientes));
			// Clients and zones are deleted before the null check, so a null map leaves both empty
			// rather than unchanged.
			this.proxy.getModel().deleteAllClientes();
			this.proxy.getModel().deleteAllZonas();
			if ( maparutas != null ) {
				D.L("MAPA DE RUTAS: ");
				D.L(maparutas.getClientes().length);
				this.proxy.getModel().storeZonas(maparutas.getZonas());
				this.proxy.getModel().storeClientes(maparutas.getClientes(), false);
			} else {
				D.L("MAPA DE RUTAS EMPTY");
			}
			// COMPROBANTES
			updateProgress(this.activity.getString(R.string.text_descargando_comprobantes));
			// Read from the same stream right after the map. The three blocks must be read in this
			// order, and a failure here leaves the new clients stored without comprobantes or
			// items.
			ObjectsMovil comprobantes = (ObjectsMovil) ObjectsMovil.deserialize(diss);
			
			updateProgress(this.activity.getString(R.string.text_actualizando_comprobantes));
			if ( comprobantes != null ) {
				this.proxy.getModel().storeComprobantes(comprobantes.getObjects(), true);
			}
			// ITEMS
			updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
			ItemsMovil articulos = (ItemsMovil) ItemsMovil.deserialize(diss);
			
			updateProgress(this.activity.getString(R.string.text_actualizando_arts));
			if ( articulos != null ) {
				this.proxy.getModel().storeItems(articulos.getItems(), true);
			}
			updateProgress(this.activity.getString(R.string.text_fin_proceso));
			return true;

		} catch(Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}		
		
	}

	/**
	 * Returns the zone route map without storing it. SOLICITUD_ZONA_ACK yields the deserialized
	 * map and SOLICITUD_ZONA_NORESULTS returns null. Any other status also ends in null, just
	 * without the no-data progress message.
	 */
	@Override
	public MapaRutasMovil descargarRutasZona(String tareaPDA) throws ApplicationException {
		
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		MapaRutasMovil maparutas = null;
		try {
			
			updateProgress(this.activity.getResources().getString(R.string.text_descargando_clientes));
			uc = getURLConnection();
			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getResources().getString(R.string.text_descargando_clientes));
			// Field order: code, company id, IMEI, operator key, then task.
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_ZONA);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);
			//el usuario
			dos.writeInt(this.localModel.getOperador().getPrimaryKey());
			//tarea
			dos.writeUTF(tareaPDA);
			
			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getResources().getString(R.string.text_descargando_clientes));
			diss = openConnectionInputStream(uc);
			
			int codigo = diss.readInt();
			if ( codigo == MensajesProtocoloMovil.SOLICITUD_ZONA_ACK ) {
				maparutas = (MapaRutasMovil) MapaRutasMovil.deserialize(diss);				
				updateProgress(this.activity.getResources().getString(R.string.text_descargando_clientes));
			} else if ( codigo == MensajesProtocoloMovil.SOLICITUD_ZONA_NORESULTS ) {
				updateProgress(this.activity.getString(R.string.text_sin_datos));
				// The finally block still closes the connection before this null is returned.
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}
		return maparutas;
	}
	
	/**
	 * Asks the server to cancel an order by its id. ANULAR_PEDIDO_OK returns true,
	 * ANULAR_PEDIDO_FAIL returns false, and anything else throws. Nothing in the local model is
	 * changed by this method.
	 */
	@Override
	public boolean anularPedido(Integer idPedidoMovil) throws ApplicationException {
		
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			
			updateProgress(this.activity.getResources().getString(R.string.text_anular_pedido));
			uc = getURLConnection();
			
			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getResources().getString(R.string.text_anular_pedido));
			dos.writeInt(MensajesProtocoloMovil.ANULAR_PEDIDO);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			//el imei
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);
			
			//el usuario
			dos.writeInt(this.localModel.getOperador().getPrimaryKey());

			//el id 
			dos.writeInt(idPedidoMovil);

			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getResources().getString(R.string.text_anular_pedido));
			diss = openConnectionInputStream(uc);
			
			int codigo = diss.readInt();
			boolean anulado;
			if ( codigo == MensajesProtocoloMovil.ANULAR_PEDIDO_OK ) {
				anulado = true;
			} else if ( codigo == MensajesProtocoloMovil.ANULAR_PEDIDO_FAIL ){
				anulado = false;
			} else {
				// The catch below replaces this message with the generic contact error.
				throw new ApplicationException(2,this.activity.getString(R.string.text_pedido_no_anulado));
			}
			updateProgress(this.activity.getResources().getString(R.string.text_anular_pedido));
			return anulado;
			
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}
	}

	
	/**
	 * Looks up one item by code for a given comprobante. SOLICITUD_ITEM_OK returns the item,
	 * SOLICITUD_ITEM_FAIL returns null, and any other status throws, reaching the caller as the
	 * generic contact error.
	 */
	@Override
	public ItemMovil descargarItem(String codigoComprobante, String codigo) throws ApplicationException {
		
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			
			updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
			uc = getURLConnection();
			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_ITEM_POR_CODIGO_V294);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);

			// Field order for this overload: code, company id, IMEI, item code, operator key,
			// comprobante code. The id overload sends the comprobante before the operator key and
			// the id last.
			dos.writeUTF(codigo);

			//el usuario
			dos.writeInt(this.localModel.getOperador().getPrimaryKey());

			dos.writeUTF(codigoComprobante);

			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
			diss = openConnectionInputStream(uc);
			
			int codRet = diss.readInt();
			if ( codRet == MensajesProtocoloMovil.SOLICITUD_ITEM_OK ) {
				ItemMovil item = (ItemMovil) ItemMovil.deserialize(diss);
				updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
				return item;
			} else if ( codRet == MensajesProtocoloMovil.SOLICITUD_ITEM_FAIL ){
				return null;
			} else {
				throw new ApplicationException(2,this.activity.getString(R.string.text_op_no_efectuaada));
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}
	}	
	
	/**
	 * Same exchange as the lookup by code, but keyed by item id; only the request layout and
	 * message code differ.
	 */
	@Override
	public ItemMovil descargarItem(Integer idItem, String codigoComprobante) throws ApplicationException {
		
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			
			updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
			uc = getURLConnection();
			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_ITEM_POR_ITEMID_V294);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);

			dos.writeUTF(codigoComprobante); 
			// el usuario
			dos.writeInt(this.localModel.getOperador().getPrimaryKey());

			// Unboxed, so a null idItem throws before the request is sent.
			dos.writeInt(idItem);

			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
			diss = openConnectionInputStream(uc);
			
			int codRet = diss.readInt();
			if ( codRet == MensajesProtocoloMovil.SOLICITUD_ITEM_OK ) {
				ItemMovil item = (ItemMovil) ItemMovil.deserialize(diss);
				updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
				return item;
			} else if ( codRet == MensajesProtocoloMovil.SOLICITUD_ITEM_FAIL ){
				return null;
			} else {
				throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_op_no_efectuaada));
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}		
	}
	
	/**
	 * Starts the working day by sending the operator, serialized with the app version code, and
	 * the system settings. On OK it receives a refreshed operator and settings plus 22
	 * ObjectsMovil blocks and stores the first 14. Returns true only when the returned operator is
	 * non-null, after marking its day as started. Every failure, including the messages for FAIL
	 * and for the disabled terminal or service, reaches the caller as the generic contact error.
	 */
	@Override
	public boolean inicializaJornada(OperadorMovil operador, SistemaMovil sistema, String tareaPDA) throws ApplicationException {
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			boolean correcto = false;
			updateProgress(this.activity.getString(R.string.text_iniciando_jornada));
			uc = getURLConnection();
			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getString(R.string.text_iniciando_jornada));
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_INICIA_JORNADA_V297);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			//el imei
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);
			
			//tarea
			dos.writeUTF(tareaPDA); 

			operador.serialize(this.activity.getVersion_code().intValue(),dos);
			
			sistema.serialize_v294(dos);

			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getString(R.string.text_iniciando_jornada));
			diss = openConnectionInputStream(uc);
			
			int codRet = diss.readInt();
			if ( codRet == MensajesProtocoloMovil.SOLICITUD_INICIA_JORNADA_OK ) {
				// The parameters are reassigned to the server's copies, and the caller's own
				// references are left untouched.
				operador = (OperadorMovil) OperadorMovil.deserialize_V294(diss);
				sistema = (SistemaMovil) SistemaMovil.deserialize_v294(diss);
				// The blocks arrive in a fixed sequence and must be read in exactly this order. A
				// null block makes getObjects throw, which stops the remaining stores while
				// earlier ones stay saved.
				ObjectsMovil zonas = (ObjectsMovil) ObjectsMovil.deserialize(diss);	
				this.proxy.getModel().storeZonas(zonas.getObjects());
				ObjectsMovil categoriasCliente = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeCategoriasCliente(categoriasCliente.getObjects());
				ObjectsMovil categoriasItem = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeCategoriasItem(categoriasItem.getObjects());
				ObjectsMovil tiposComprobante = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeTiposComprobante(tiposComprobante.getObjects());
				
				ObjectsMovil proveedores = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeProveedores(proveedores.getObjects());				
				ObjectsMovil bancos = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeBancos(bancos.getObjects());			
				ObjectsMovil acciones = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeAcciones(acciones.getObjects());				
				ObjectsMovil modosPago = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeModosPago(modosPago.getObjects());				
				ObjectsMovil condicionesPago = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeCondicionesPago(condicionesPago.getObjects());				
				ObjectsMovil modosEntrega = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeModosEntrega(modosEntrega.getObjects());				
				ObjectsMovil condicionesEntrega = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeCondicionesEntrega(condicionesEntrega.getObjects());				
				ObjectsMovil cargosEntrega = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeCargosEntrega(cargosEntrega.getObjects());				
				ObjectsMovil transportes = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeTransportes(transportes.getObjects());				
				ObjectsMovil motivosNoCompra = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().storeMotivosNoCompra(motivosNoCompra.getObjects());
				// bloques restantes: se leen del flujo pero no se almacenan
				ObjectsMovil comprobantes = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				ObjectsMovil material = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				ObjectsMovil articulos = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				ObjectsMovil listasPrecio = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				ObjectsMovil motivosMermaDev = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				ObjectsMovil motivosCompraVenta = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				ObjectsMovil operadores = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				ObjectsMovil grupos = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				
				// Settings and operator are stored only after every block has been read, so a
				// malformed block leaves the previous operator and settings in place.
				if ( sistema != null ) {
					this.activity.getModelo().storeSistema(sistema);
				}
				
				if ( operador != null ) {
					operador.setJornadaIniciada(true);
					this.proxy.getModel().storeOperador(operador);
					correcto = true;
				}
				updateProgress(this.activity.getString(R.string.text_iniciando_jornada));
				return correcto;
			} else if ( codRet == MensajesProtocoloMovil.SOLICITUD_INICIA_JORNADA_FAIL ){
				// Thrown without a numeric code, and like the branches below it is replaced by the
				// catch's generic message.
				throw new ApplicationException("Operación No Efectuada: Operador No Habilitado para el uso del servicio"); 
			} else if ( codRet == MensajesProtocoloMovil.LOGIN_PREVENTISTA_TERMINAL_INVALIDA ){
				throw new ApplicationException(100,"Terminal No Habilitada.\nNo es posible el inicio de sesión."); 
			} else if ( codRet == MensajesProtocoloMovil.LOGIN_PREVENTISTA_SERVICIO_INHABILITADO ){
				throw new ApplicationException(100,"Servicio No Habilitado.\nNo es posible el inicio de sesión."); 
			} else {
				throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_op_no_efectuaada));
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}		
	}
	
	/**
	 * Ends the working day by sending the operator. Any status other than
	 * SOLICITUD_CIERRE_JORNADA_OK, and any I/O failure, becomes the generic contact error, so the
	 * method either throws or returns true. No local state is changed.
	 */
	@Override
	public boolean cierreJornada(OperadorMovil operadorMovil, String tareaPDA) throws ApplicationException {
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_cerrando_jornada));
			uc = getURLConnection();
			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getString(R.string.text_cerrando_jornada));
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_CIERRE_JORNADA_V294);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			//el imei
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);
			
			//tarea
			dos.writeUTF(tareaPDA);
			
			operadorMovil.serialize(this.activity.getVersion_code().intValue(), dos);			

			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getString(R.string.text_cerrando_jornada));
			diss = openConnectionInputStream(uc);			
			
			int codRet = diss.readInt();
			if ( codRet != MensajesProtocoloMovil.SOLICITUD_CIERRE_JORNADA_OK ) {
				throw new ApplicationException("Operación No Efectuada: Operador No Habilitado para el uso del servicio"); 
			}
			updateProgress(this.activity.getString(R.string.text_cerrando_jornada));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}
		return true;
	}

	/**
	 * Refreshes one client's balances by sending the whole client. On OK it stores the client
	 * returned by the server, then passes that client and the returned payments to the model's
	 * actualizarSaldosCliente. The "SALDOS NO ACTUALIZADOS" message is replaced by the generic one
	 * in the catch.
	 */
	@Override
	public boolean actualizarSaldosCliente(ClienteMovil cliente) throws ApplicationException {
		DataInputStream diss = null;
		DataOutputStream dos = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_actualizando_saldos));
			uc = getURLConnection();
			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getString(R.string.text_actualizando_saldos));
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_DESCARGAR_SALDOS_CLIENTE);
			
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			//el imei de la PDA
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);
			
			cliente.serializeAll(dos);
			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getString(R.string.text_actualizando_saldos));
			diss = openConnectionInputStream(uc);
			int codRet = diss.readInt();
			if ( codRet == MensajesProtocoloMovil.SOLICITUD_DESCARGAR_SALDOS_CLIENTE_OK ) {
				updateProgress(this.activity.getString(R.string.text_actualizando_saldos));
				// The server's client is stored, not the argument, so the argument object keeps
				// its old values.
				ClienteMovil clienteActual = (ClienteMovil) ClienteMovil.deserialize(diss); 
				
				this.proxy.getModel().storeCliente(clienteActual);
				ObjectsMovil pagos = (ObjectsMovil) ObjectsMovil.deserialize(diss);
				this.proxy.getModel().actualizarSaldosCliente(clienteActual, pagos.getObjects());
			} else {
				throw new ApplicationException(2, "SALDOS NO ACTUALIZADOS");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}
		return true;
	}	
	
	/**
	 * Cancels a payment on the server by its server id, sent as a long. On OK the payment loses
	 * its server id and is stored, and the client's balance is adjusted. FAIL returns false and
	 * changes nothing. Only IOException is rewrapped, so an ApplicationException and runtime
	 * exceptions such as a null server id reach the caller unchanged.
	 */
	@Override
	public boolean anularPago(PagoMovil pagoMovil) throws ApplicationException {
		
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_enviando_pago));
			uc = getURLConnection();
			
			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getString(R.string.text_enviando_pago));
			
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_ANULAR_PAGO);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			//el imei
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);
			
			//el usuario
			dos.writeInt(this.localModel.getOperador().getPrimaryKey());
			
			//el id 
			dos.writeLong(pagoMovil.getIdServidor().longValue());

			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getString(R.string.text_enviando_pago));
			
			diss = openConnectionInputStream(uc);
			
			//VERIFICA LA RESPUESTA DEL SERVIDOR
			int codigo = diss.readInt();
			boolean anulado = false;
			if ( codigo== MensajesProtocoloMovil.SOLICITUD_ANULAR_PAGO_OK) {
				
				// After this, calling anularPago again on the same object throws when the null id
				// is unboxed.
				pagoMovil.setIdServidor(null);
				pagoMovil.setIntentoEnvio(false);
				
				this.proxy.getModel().storePago(pagoMovil);
				
				ClienteMovil cliente = this.proxy.getModel().getClientePorCodigo(pagoMovil.getCliente());
				
				// This reverses the adjustment made in enviarPago: here the total goes to add,
				// there to sub. The balance travels through Real as a decimal string and comes
				// back as a Double.
				Real saldoActual = new Real(Double.toString(cliente.getSaldo().doubleValue()));
				Real cobranza = new Real(pagoMovil.getTotal());
				saldoActual.add(cobranza);
				cliente.setSaldo(new Double(Double.parseDouble(saldoActual.toString())));
				
				this.proxy.getModel().storeCliente(cliente);
				
				anulado = true;
			} else if (codigo == MensajesProtocoloMovil.SOLICITUD_ANULAR_PAGO_FAIL) {
				anulado = false;
			} else {
				throw new ApplicationException(2,"PAGO NO ANULADO: Error en la respuesta del servidor");
			}
			updateProgress(this.activity.getString(R.string.text_enviando_pago));
			return anulado;
			
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}
		
	}	
	
	/**
	 * Sends one payment. On OK it reads the server id, a long following the status, stores the
	 * payment, then runs the client's balance through Real.sub with the total before storing the
	 * client. FAIL returns false. Any other status throws and reaches the caller as the generic
	 * contact error.
	 */
	@Override
	public boolean enviarPago(PagoMovil pago) throws ApplicationException {
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_enviando_pago));
			uc = getURLConnection();
			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getString(R.string.text_enviando_pago));
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_ENVIAR_PAGO);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());
			
			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);
			
			dos.writeInt(this.localModel.getOperador().getPrimaryKey());

			pago.serialize(dos);
			
			flushDataOutputStream(dos);

			updateProgress(this.activity.getString(R.string.text_enviando_pago));
			diss = openConnectionInputStream(uc);
			
			//VERIFICA LA RESPUESTA DEL SERVIDOR
			int codigo = diss.readInt();
			boolean enviado = false;
			if ( codigo== MensajesProtocoloMovil.SOLICITUD_ENVIAR_PAGO_OK) {
				
				// This id is what anularPago later sends to cancel the payment.
				Long idServidor = new Long(diss.readLong());
				pago.setIdServidor(idServidor);
				pago.setIntentoEnvio(false);
				
				this.proxy.getModel().storePago(pago);
				enviado = true;
				
				// If getClientePorCodigo returns null, the next line throws and the caller gets
				// the generic contact error, although the payment is already stored as sent.
				ClienteMovil cliente = this.proxy.getModel().getClientePorCodigo(pago.getCliente());
				
				Real saldoActual = new Real(Double.toString(cliente.getSaldo().doubleValue()));
				Real cobranza = new Real(pago.getTotal());
				saldoActual.sub(cobranza);
				cliente.setSaldo(new Double(Double.parseDouble(saldoActual.toString())));
				
				this.proxy.getModel().storeCliente(cliente);
			} else if (codigo != MensajesProtocoloMovil.SOLICITUD_ENVIAR_PAGO_FAIL) {
				throw new ApplicationException(2,"Pago NO ENVIADO\nError en la respuesta del servidor");
			}
			updateProgress(this.activity.getString(R.string.text_enviando_pago));
			return enviado;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}	
	}
	
	/**
	 * Sends each payment on its own connection and returns true only when all were accepted.
	 * Example: four payments with one FAIL return false, while the other three are stored and
	 * their totals debited. An empty array returns true without contacting the server, and an
	 * unknown status stops the loop.
	 */
	@Override
	
	public boolean enviarPagos(PagoMovil[] pagos) throws ApplicationException {
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_enviando_pago));
			uc = null;
			dos = null;
			diss = null;
			int enviados = 0;
			for ( int i=0;i<pagos.length;i++ ) {
				// Closes the previous payment's connection, and does nothing on the first pass.
				closeConnection(uc, dos, diss);
				uc = getURLConnection();
				dos = openConnectionOutputStream(uc);
				updateProgress(this.activity.getString(R.string.text_envio_pago)+String.valueOf(i+1)+" : "+String.valueOf(pagos.length));
				dos.writeInt(MensajesProtocoloMovil.SOLICITUD_ENVIAR_PAGO);
				dos.writeInt(this.localModel.getOperador().getEmpresaID());
				
				String imeiPDA = this.localModel.getSistema().getImei();
				dos.writeUTF(imeiPDA);
				dos.writeInt(this.localModel.getOperador().getPrimaryKey());
				pagos[i].serialize(dos);
				flushDataOutputStream(dos);
	
				diss = openConnectionInputStream(uc);
				int codigo = diss.readInt();
				if ( codigo== MensajesProtocoloMovil.SOLICITUD_ENVIAR_PAGO_OK) {
					enviados++;
					
					Long idServidor = new Long(diss.readLong());
					pagos[i].setIdServidor(idServidor);
					pagos[i].setIntentoEnvio(false);
					
					this.proxy.getModel().storePago(pagos[i]);
					
					ClienteMovil cliente = this.proxy.getModel().getClientePorCodigo(pagos[i].getCliente());
					
					Real saldoActual = new Real(Double.toString(cliente.getSaldo().doubleValue()));
					Real cobranza = new Real(pagos[i].getTotal());
					saldoActual.sub(cobranza);
					cliente.setSaldo(new Double(Double.parseDouble(saldoActual.toString())));
					
					this.proxy.getModel().storeCliente(cliente);
					
				} else if (codigo == MensajesProtocoloMovil.SOLICITUD_ENVIAR_PAGO_FAIL) {
					// pago no enviado: se sigue con el siguiente
				} else {
					throw new ApplicationException(2,"Pago No Enviado: Error en la respuesta del servidor");
				}
			}
			return (enviados)-pagos.length==0?true:false;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}	
		
	}

	/**
	 * Downloads historical orders for a range of months. The response is a PedidosMovil in the
	 * V294 layout with no status int, returned without being stored here.
	 */
	@Override
	public PedidosMovil descargarPedidosHistoricos(Integer inicioMes, Integer finMes, 
			String tareaPDA) throws ApplicationException {
		DataOutputStream dos = null;
		DataInputStream diss = null;
		URLConnection uc = null;
		try {
			updateProgress(this.activity.getString(R.string.text_descargando_ped_his));
			uc = getURLConnection();
			
			dos = openConnectionOutputStream(uc);

			updateProgress(this.activity.getString(R.string.text_descargando_ped_his));
			dos.writeInt(MensajesProtocoloMovil.SOLICITUD_HISTORICO_PEDIDOS_V294);
			dos.writeInt(this.localModel.getOperador().getEmpresaID());

			String imeiPDA = this.localModel.getSistema().getImei();
			dos.writeUTF(imeiPDA);
			
			//tarea
			dos.writeUTF(tareaPDA);
			
			//Mes de inicio y mes de fin
			dos.writeInt(inicioMes.intValue());
			// The bounds are written as ints, start then end, so a null Integer throws before
			// anything is sent.
			dos.writeInt(finMes.intValue());
			
			flushDataOutputStream(dos);
			
			updateProgress(this.activity.getString(R.string.text_descargando_ped_his));
			diss = openConnectionInputStream(uc);
			
			PedidosMovil pedidos = (PedidosMovil) PedidosMovil.deserialize_V294(diss);
			
			updateProgress(this.activity.getString(R.string.text_descargando_ped_his));
			return pedidos;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));
		} finally {
			closeConnection(uc, dos, diss);
		}
	}

}
