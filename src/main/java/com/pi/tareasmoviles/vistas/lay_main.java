/*
 * Runs the main menu while an operator's workday is open. It fills the company and operator labels
 * from ModelFacade, shows or hides buttons according to the system record's permissions and demo
 * mode, and routes each button to another screen. onStart sends the user back to lay_login
 * whenever the stored workday is not started, and then asks App to prompt for GPS. Closing the
 * workday goes through a static confirmation dialog that either closes it or passes the pending
 * order count to App. On debuggable builds with storage permission, the local database file is
 * copied to external storage.
 */
package com.pi.tareasmoviles.vistas;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class lay_main extends AppCompatActivity {
	private Button			button_cerrar_jornada;
	private Button			button_gestion_clientes;
	private Button			button_catalogo_digital;
	Button button_demo;
	private Button			button_acciones;
	private TextView		text_empresa_main;
	private TextView		text_operador_main;
	private ImageView	image_producto;
	/**
	 * Fetched once in onCreate before levantarXML, which reads it.
	 */
	ModelFacade modelFacade;
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Only WRITE_EXTERNAL_STORAGE is checked in verifyStoragePermissions, but both entries are
	 * requested together.
	 */
	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		modelFacade = ((app_pm)getApplication()).getModelo();
		((app_pm)getApplication()).setAppContext(getApplicationContext());
		setContentView(R.layout.lay_main);
		getSupportActionBar().setTitle("");
		levantarXML();
		asignarEventos();
		// Runs after the views are bound. When permission is already granted, the database copy
		// happens right here on the main thread.
		verifyStoragePermissions();
	}

	public void verifyStoragePermissions() {
		// Check if we have write permission
		int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		} else {
			/*** Mediante el uso de este comando puede copiar el archivo sqlite del emulador a la carpeta raiz del almacenamiento externo
			 * Para sacar la base de datos del celular hacer setup de la linea de adb.
			 * En la ubicación donde vive el proyecto ejecute el siguiente comando
			 * adb pull /storage/emulated/0/Pm.db
			 * eso va a sacar la base de datos y la va a poner en donde se ejecuto el comando.
			 */
			copyDatabaseToSdCard();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case REQUEST_EXTERNAL_STORAGE:
				// grantResults[0] is the result for READ_EXTERNAL_STORAGE, the first entry of
				// PERMISSIONS_STORAGE; only that result decides whether the copy runs.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					/*** Mediante el uso de este comando puede copiar el archivo sqlite del emulador a la carpeta raiz del almacenamiento externo
					 * Para sacar la base de datos del celular hacer setup de la linea de adb.
					 * En la ubicación donde vive el proyecto ejecute el siguiente comando
					 * adb pull /storage/emulated/0/Pm.db
					 * eso va a sacar la base de datos y la va a poner en donde se ejecuto el comando.
					 */
					copyDatabaseToSdCard();
				}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Checked on every start, so returning here after the workday closes leads to
			// lay_login. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing lay_login.
			// This branch does not return, so activarGps still runs after the redirect.
			if (!modelFacade.getPreventista().getJornadaIniciada()) {
				finish();
				Intent intent = new Intent(lay_main.this,lay_login.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			
			
		} catch (ApplicationException e) {
			e.printStackTrace();
			finish();
			return;
		} catch(Exception e) {
			finish();
			e.printStackTrace();
			return;
		}
		
		
		App.activarGps(getSupportFragmentManager(), lay_main.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_config, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.ic_prefs) {
			
				startActivity (new Intent(this, lay_configuracion.class));
			
		}
		// Returns true for every item, so no selection is passed on to the superclass.
		return true;
	}
	
	/**
	 * Copies only when the file at ModelFacade.DATABASEPATH exists and the app is debuggable. The
	 * target Pm.db at the external storage root is truncated and rewritten in 1024-byte chunks.
	 * Any I/O error is printed and otherwise ignored.
	 */
	public void copyDatabaseToSdCard() {
		try {
			File dbFileToCopy = new File (ModelFacade.DATABASEPATH);
			if (dbFileToCopy.exists () && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				File dbFileCoppied = new File (Environment.getExternalStorageDirectory().getAbsoluteFile()+"/Pm.db");
				dbFileCoppied.createNewFile ();
				InputStream myInput = new FileInputStream (dbFileToCopy);

				OutputStream myOutput = new FileOutputStream (dbFileCoppied);

				byte[] buffer = new byte[1024];
				int length;
				// Stops when read returns -1 at end of file.
				while ((length = myInput.read (buffer)) > 0) {
					myOutput.write (buffer, 0, length);
				}

				myOutput.flush ();
				myOutput.close ();
				myInput.close ();
			}
		} catch (Exception e) {
			e.printStackTrace ();
		}

	}
	
	@Override
	public void onBackPressed() {
		// finish followed by moveTaskToBack sends the whole task to the background instead of
		// returning to an earlier screen.
		finish();
		moveTaskToBack(true);
	}
	

	private void asignarEventos() {
		this.button_acciones.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent (lay_main.this, lay_buscar_acciones.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The menu always opens the actions search with idCliente set to -1.
				intent.putExtra("idCliente", -1);
				startActivity(intent);
			}
			
		});
		
		button_demo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity (new Intent(lay_main.this, lay_consulta.class));
			}

		});
		this.button_gestion_clientes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// ModelFacade.CATALOGO is a static flag set right before starting the next screen:
				// false here, true for the catalog button. Client management also finishes this
				// activity; the catalog does not, so Back returns here.
				ModelFacade.CATALOGO = false;
				startActivity (new Intent(lay_main.this, lay_gestion_clientes.class));
			}
			
		});
		
		this.button_cerrar_jornada.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mostrarDialog(lay_main.this);
			}

		});
		
		this.button_catalogo_digital.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ModelFacade.CATALOGO = true;
				startActivity (new Intent(lay_main.this, lay_busqueda_producto.class));
			}

		});

	}
	
	/**
	 * Static so any activity can show the same confirmation. On yes it asks the model for pending
	 * and observed orders: zero closes the workday through cerrarJornada(context, false), while
	 * any other count, for example 3, goes to App.mostrarDialog. An ApplicationException is only
	 * printed and the workday stays open.
	 */
	public static void mostrarDialog(final Activity context) {
		final ModelFacade modelFacade = ((app_pm)context.getApplication()).getModelo();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.text_desea_salir);
		
		// Not cancelable, so the user must answer yes or no.
		builder.setCancelable(false);
		
		builder.setPositiveButton(R.string.text_si,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					int cantidadPedidos = modelFacade.getTotalPedidosPendientesYObservados();
					
					if (cantidadPedidos == 0) {
						modelFacade.cerrarJornada(context, false);
					} else {
						App.mostrarDialog(context, cantidadPedidos);					
					}
				} catch (ApplicationException e) {
					e.printStackTrace();
				}
				
			}
		});
		builder.setNegativeButton(R.string.text_no,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	private void levantarXML() {
		this.button_cerrar_jornada = (Button) findViewById(R.id.button_cerrar_jornada);
		this.button_demo = (Button) findViewById(R.id.button_demo);
		this.button_gestion_clientes = (Button) findViewById(R.id.button_gestion_clientes);
		this.button_catalogo_digital = (Button) findViewById(R.id.button_catalogo_digital);
		this.button_acciones = (Button) findViewById(R.id.button_acciones);
		this.text_empresa_main =  (TextView) findViewById(R.id.text_empresa_main);
		this.text_operador_main = (TextView) findViewById(R.id.text_operador_main);
		this.image_producto = (ImageView) findViewById(R.id.image_producto);
		
		try {
			// getSistema is called again for each check. If a model call throws, the remaining
			// labels and the actions button keep their layout defaults.
			if (modelFacade.getSistema() != null) {
				this.text_empresa_main.setText(modelFacade.getSistema().getNombreEmpresa());
			}
			
			if (modelFacade.getPreventista() != null) {
				this.text_operador_main.setText(modelFacade.getPreventista().getNombre());
			}
			
			// A specific vendor name in the system record swaps in its own logo.
			if (modelFacade.getSistema() != null && modelFacade.getSistema().getVendor().trim().equalsIgnoreCase("MOVISTAR")) {
				image_producto.setImageDrawable(getResources().getDrawable(R.drawable.logo_movistar));
			}
			
			// The actions button is shown only when a system record exists and grants action
			// downloads.
			if (modelFacade.getSistema() != null && modelFacade.getSistema().getPermisoDescargaAcciones()) {
				button_acciones.setVisibility(View.VISIBLE);				
			} else {
				button_acciones.setVisibility(View.GONE);
			}
			
		} catch (ApplicationException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace ();
		}
		
		// This sits outside the try, so demo mode is applied even if the model calls above failed.
		// Demo mode swaps the close-workday button for the demo button.
		if (modelFacade.esDemo(this)) {
			button_demo.setVisibility(View.VISIBLE);
			button_cerrar_jornada.setVisibility(View.GONE);
		} else {
			button_demo.setVisibility(View.GONE);
			button_cerrar_jornada.setVisibility(View.VISIBLE);
		}



	}


	
	//////////////////////////////
	// Clases referentes Fragments
	///////////////////////////////////
	
	public static class ActivarGPSDialogFragment extends DialogFragment {
		/**
		 * requerido selects the message and the negative button. When true, the negative button
		 * finishes the owning lay_main; otherwise it only dismisses the dialog.
		 */
		private boolean requerido = false;
		private lay_main context;
		
		/**
		 * Leaves context null and requerido false; only the two-argument constructor sets them.
		 */
		public ActivarGPSDialogFragment () {
		}
		
		public ActivarGPSDialogFragment (lay_main context, boolean requerido) {
			this.context = context;
			this.requerido = requerido;
		}
		
		
		
		
	  // Build AlertDialog using AlertDialog.Builder
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	    	
	        AlertDialog.Builder builder =new AlertDialog.Builder(getActivity());
			
			builder.setTitle(R.string.app_name);
			builder.setMessage(getString(requerido ? R.string.activar_gps_title_requerido : R.string.activar_gps_title_opcional));
			// Not cancelable, so one of the two buttons must be chosen.
			builder.setCancelable(false);
			
			builder.setPositiveButton(getString(R.string.button_activar),new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens the system location settings screen in a new task through the
					// fragment's startActivityForResult with request code 0.
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivityForResult(intent,0); 
				}
			});
			
			builder.setNegativeButton(getString(requerido ? R.string.button_salir : R.string.button_volver),new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (requerido) {
						context.finish();
					} else {
						ActivarGPSDialogFragment.this.dismiss();
					}
				}
			});
			
	        // Create the AlertDialog using the Builder
	        return builder.create();
	    }
	}
}
