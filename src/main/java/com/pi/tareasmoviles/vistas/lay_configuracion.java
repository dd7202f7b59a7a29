/*
 * Settings screen: it binds eight buttons from its layout, greys out the ones that need a started
 * workday, and wires each button either to another screen or to an action on the ModelFacade
 * shared through the app_pm application object. Several actions first check getJornadaIniciada().
 * Reset and full update also require that no pending or observed orders remain, and they show a
 * dialog instead when a check fails. The connectivity check runs as an inner AsyncTask that sends
 * an HTTP GET to the configured primary server and reports online or offline in a dialog.
 */
package com.pi.tareasmoviles.vistas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;

import java.net.HttpURLConnection;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class lay_configuracion extends AppCompatActivity {
	
	private Button button_actualizar_todo;
	private Button button_ayuda;
	private Button button_acerca_de;
	private Button button_reset_terminal;
	private Button button_estado_terminal;
	private Button button_parametros;
	private Button button_enviar_operacion_pendientes;
	private Button button_verificar_conectividad;
	/**
	 * Model shared through the app_pm application object, assigned in onCreate before any other
	 * method reads it.
	 */
	ModelFacade modelFacade;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_configuracion);
        // Must be fetched before levantarXML, which reads it to grey buttons, and before
        // asignarEventos, whose listeners use it when clicked.
        modelFacade = ((app_pm)getApplication()).getModelo();
        levantarXML();
        asignarEventos();
    }
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * Attaches one click listener per button; levantarXML must already have run so that every
	 * button field is set.
	 */
	private void asignarEventos() {
		button_parametros.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent = new Intent(lay_configuracion.this, lay_parametros.class);
				(lay_configuracion.this).startActivity(intent);
			}
		});
		
		button_estado_terminal.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				try {
					// The status screen opens only while the workday is started; otherwise a
					// dialog shows the "workday not started" text.
					if(modelFacade.getPreventista().getJornadaIniciada()) {
						Intent intent = new Intent(lay_configuracion.this, lay_informacion_sistema.class);
						(lay_configuracion.this).startActivity(intent);
					} else {
						App.mostrarDialogConexion(lay_configuracion.this, getString(R.string.text_jornada_no_iniciada));
					}
				} catch (ApplicationException e) {
					App.T(getApplicationContext(), e.getMessage());
					e.printStackTrace();
				}
			}
		});
		
		button_reset_terminal.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				try {
					// Reset is offered only with nothing left to send: a count of 0 opens the PIN
					// prompt, while a count such as 3 is passed to App.mostrarDialog instead.
					int totalPedidosPendientesYObservados = modelFacade.getTotalPedidosPendientesYObservados();
					if(totalPedidosPendientesYObservados == 0) {
						mostrarPopUp();
					} else {
						App.mostrarDialog(lay_configuracion.this, totalPedidosPendientesYObservados);
					}
				} catch (ApplicationException e) {
					e.printStackTrace();
				}
			}
		});	
		
		button_enviar_operacion_pendientes.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				try {
					if(modelFacade.getPreventista().getJornadaIniciada()) {
						// The model does the sending; true, this activity and -1 are passed to it
						// unchanged.
						modelFacade.enviarOperacionesPendientes(true, lay_configuracion.this, -1);
					} else {
						App.mostrarDialogConexion(lay_configuracion.this, getString(R.string.text_jornada_no_iniciada));
					}
				} catch (ApplicationException e) {
					App.T(lay_configuracion.this, e.getMessage());
					e.printStackTrace();
				}
			}
		});
		
		button_actualizar_todo.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				try {					
					// Full update needs a started workday and then zero pending or observed
					// orders; actualizarTodo runs only when both hold.
					if(modelFacade.getPreventista().getJornadaIniciada()) {						
						int totalPedidosPendientesYObservados = modelFacade.getTotalPedidosPendientesYObservados();
						if(totalPedidosPendientesYObservados == 0) {
							actualizarTodo();
						} else {
							App.mostrarDialog(lay_configuracion.this, totalPedidosPendientesYObservados);
						}
					} else {
						App.mostrarDialogConexion(lay_configuracion.this, getString(R.string.text_jornada_no_iniciada));
					}
				} catch (ApplicationException e) {
					App.T(getApplicationContext(), e.getMessage());
					e.printStackTrace();
				}
			}
		});

		button_ayuda.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(lay_configuracion.this,lay_listadoTablas.class);
				// Intent extras are looked up by their exact key, so this spelling must match
				// wherever the value is read.
				intent.putExtra("acccion", 0);
				(lay_configuracion.this).startActivity(intent);
				
			}
		});
		
		button_acerca_de.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent = new Intent(lay_configuracion.this, lay_acerca.class);
				(lay_configuracion.this).startActivity(intent);
			}
		});
		
		button_verificar_conectividad.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// A new task is built on every click because an AsyncTask instance can be executed
				// only once.
				new VerificarConectividadTask(lay_configuracion.this).execute();	
				}
		});
	}
	
	/**
	 * Asks for a PIN and compares the typed text exactly with the preventista's PIN. On a match
	 * the model closes the workday through cerrarJornada with true; otherwise a short "invalid
	 * PIN" toast appears. Cancel only closes the dialog.
	 */
	protected void mostrarPopUp() {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			 
			alert.setTitle(R.string.text_reset_terminal);
			alert.setMessage(R.string.text_desea_eliminar);
	 
			final EditText input = new EditText(this);
			input.setHint(R.string.text_ingrese_pin);
			alert.setView(input);
	 
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	 
			public void onClick(DialogInterface dialog, int whichButton) {	
				String pin = input.getText().toString();
				try {
				if(pin.equals(modelFacade.getPreventista().getPin())) {	
					modelFacade.cerrarJornada(lay_configuracion.this, true);
				} else { Toast.makeText(getApplicationContext(), R.string.text_pin_invalido, Toast.LENGTH_SHORT).show(); }
				} catch (ApplicationException e) {
					e.printStackTrace();
				}
				}			
			});			 
			alert.setNegativeButton(R.string.text_cancelar,
			  new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {}
			  });
	 
			alert.show();	
	}
	
	/**
	 * Binds the button fields, then greys three buttons (send pending, terminal status, update
	 * all) when no workday is started. Those buttons stay clickable, and their listeners show the
	 * warning dialog. An ApplicationException only shows a toast and leaves the layout colours.
	 */
	private void levantarXML() {
		button_enviar_operacion_pendientes = (Button)findViewById(R.id.button_enviar_operacion_pendientes);
		button_parametros = (Button)findViewById(R.id.button_parametros);
		button_estado_terminal = (Button)findViewById(R.id.button_estado_terminal);
		button_reset_terminal = (Button)findViewById(R.id.button_reset_terminal);
		button_ayuda = (Button)findViewById(R.id.button_ayuda);
		button_actualizar_todo = (Button)findViewById(R.id.button_actualizar_todo);
		button_acerca_de = (Button)findViewById(R.id.button_acerca_de);
		button_verificar_conectividad = (Button)findViewById(R.id.button_verificar_conectividad);
		
		try {
			if(!modelFacade.getPreventista().getJornadaIniciada()) {
				button_enviar_operacion_pendientes.setBackgroundColor(getResources().getColor(R.color.gris));
				button_estado_terminal.setBackgroundColor(getResources().getColor(R.color.gris));
				button_actualizar_todo.setBackgroundColor(getResources().getColor(R.color.gris));
			}
		} catch (ApplicationException e) {
			App.T(getApplicationContext(), e.getMessage());
		}
	}
	
	/**
	 * If the salesperson uses a daily route map, the day names from R.array.dias are shown as a
	 * single-choice list. The chosen position is passed to descargarMapaDeRutas, for example 0 for
	 * the first entry. Otherwise the map is downloaded straight away with day 0.
	 */
	protected void actualizarTodo(){
        try {
			if(modelFacade.getPreventista().getMapaRutasDiario()) {
				String[] listaDias = getResources().getStringArray(R.array.dias);
		        AlertDialog.Builder builder = new AlertDialog.Builder(lay_configuracion.this);
		        builder.setTitle(getResources().getString(R.string.text_seleccione_dia));        
		        builder.setSingleChoiceItems(listaDias, -1, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface arg0, int arg1) {
		            	try {
		            		// The list is dismissed before the download starts, so the download's
		            		// own dialogs are not shown under it.
		            		arg0.dismiss();
							modelFacade.descargarMapaDeRutas(modelFacade.getPreventista().getPrimaryKey(), arg1, lay_configuracion.this);							
						} catch (InterruptedException e) {
						} catch (ExecutionException e) {
						} catch (ApplicationException e) {
							Toast.makeText(lay_configuracion.this, e.getMessage(), Toast.LENGTH_SHORT).show();
						}
		            }
		        }); 
		        AlertDialog dialog = builder.create();
		        dialog.show();
		    } else {
		    	try {
					modelFacade.descargarMapaDeRutas(modelFacade.getPreventista().getPrimaryKey(), 0, lay_configuracion.this);
				} catch (InterruptedException e) {
				} catch (ExecutionException e) {
				} catch (ApplicationException e) {
					Toast.makeText(lay_configuracion.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
		     }
        } catch (ApplicationException e) {
        	Toast.makeText(lay_configuracion.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
    }
	
/**
 * An inner non-static class, so it can use the activity's getString, getSystemService and
 * modelFacade. contexto hosts the progress dialog and the result dialog.
 */
class VerificarConectividadTask extends AsyncTask<Void, Void, Boolean> implements Observer {
	private ProgressDialog progressDialog;
	private Activity contexto;

	public VerificarConectividadTask(Activity contexto) {
		this.contexto=contexto;
	}
	
	@Override
	protected void onPreExecute() {
		 // Runs on the UI thread before the request; onPostExecute dismisses this dialog.
		 progressDialog = new ProgressDialog(contexto);
		 progressDialog.setMessage(getString(R.string.text_verificando_conectividad));
		 progressDialog.show();
		 super.onPreExecute();
	}
	
	@Override
	protected Boolean doInBackground(Void... args) {
		try {	
			String url = "http://" + modelFacade.getSistema().getServerPrimario() + ":" + modelFacade.getSistema().getServerPort();
			D.L("Verificando conectividad " + url);
			HttpClient httpclient = new DefaultHttpClient();
			org.apache.http.params.HttpParams httpParameters = new BasicHttpParams();
			// Connect and read timeouts are both 7000 ms, so a server that does not answer ends in
			// an exception and a false result instead of an endless wait.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 7000);
			HttpConnectionParams.setSoTimeout(httpParameters, 7000);
			HttpGet httpGet = new HttpGet(url);
			httpGet.setParams(httpParameters);
			int status;
			try {
				HttpResponse response = httpclient.execute(httpGet);
				status = response.getStatusLine().getStatusCode();
			} finally {
				// Runs whether execute returned or threw, so the client's connections are released
				// in both cases.
				httpclient.getConnectionManager().shutdown();
			}
			D.L("Verificando conectividad " + status);
			// Only status 200 counts as online. Any other status, such as 404 or 500, and any
			// exception give false.
			if(status == HttpURLConnection.HTTP_OK) {
				return true;
			} 
			return false;
		} catch (ApplicationException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	protected void onPostExecute(Boolean args) {
		progressDialog.dismiss();
		String mensajeOnline = "";
		String conexion = "";
		// When online, the active network's type name is appended. When offline that part stays
		// empty, so the dialog shows the state label followed by "online" or "offline".
		if(args) {
			conexion = "online";
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			mensajeOnline = getString(R.string.text_user_conectado) + networkInfo.getTypeName();
		} else {
			conexion = "offline";
		}
		String mensaje = getString(R.string.text_estado_conexion) + " " + conexion  + "\n" + mensajeOnline;
		App.mostrarDialogConexion(contexto, mensaje);
	}
	
	@Override
	public void update(Observable observable, Object data) {
		
	}
}
}
