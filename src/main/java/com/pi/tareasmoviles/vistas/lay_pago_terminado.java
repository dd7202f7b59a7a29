/*
 * Shows and edits one collection payment for the client stored in the application object, and
 * creates and stores a new payment with a pending Operacion when no payment id is set. onCreate
 * binds the views, sets up the buttons from the payment state that getEstadoPago reports, fills
 * the fields, wires the listeners and then recomputes the totals from the stored cheques and
 * applied vouchers. The payment id held by the application object links this screen to the cheque
 * and voucher screens, so most actions first save the on-screen values with guardarPago before
 * they start another screen. Sending goes through ModelFacade.enviarPago, which calls back
 * onFinish, and the result dialogs are posted through a Handler. The OPERACIONES flags choose
 * which screen each exit path opens.
 */
package com.pi.tareasmoviles.vistas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.dialog.PagoEnviadoDialogFragment;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.networktask.EnviarPago;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.util.Real;
import com.pi.tareasmoviles.vo.ChequeMovil;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ComprobanteMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PagoComprobanteMovil;
import com.pi.tareasmoviles.vo.PagoMovil;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * Implements EnviarPagoListener so that the send started in enviar reports its outcome to onFinish
 * on this same instance.
 */
public class lay_pago_terminado extends AppCompatActivity implements EnviarPago.EnviarPagoListener {
	
	private LinearLayout ll_observaciones;
	private EditText edit_numero_recibo;
	private EditText edit_observaciones;
	private TextView text_nombre_cliente;
	private TextView text_direccion_cliente;
	private TextView text_obs_cliente;
	private TextView text_total_sin_aplicar;
	private TextView text_total_aplicado;
	private TextView text_total_cheque;
	private TextView text_total_cobrado;
	private EditText text_total_efectivo;
	private Button button_agregar_cheque;
	private Button button_comprobantes_adeudados;
	private Button button_cheques_recibidos;
	private Button button_enviar_pago;
	private Button button_cancelar_pago;
	private Button button_compartir;
	/**
	 * Payment state from getEstadoPago: 0 sent, 1 pending, 3 new. onBackPressed also reads it to
	 * decide whether to save and warn or just leave.
	 */
	private int estado;	
	private TextView text_estado_pago;
	ClienteMovil clienteMovil;
	/**
	 * Stays null until asignarXML runs when no id was stored. asignarXML and actualizarTotales
	 * both reload it from the model by the application's payment id.
	 */
	private PagoMovil pago = null;
	DecimalFormat df=new DecimalFormat("##########.##");
	ModelFacade modelFacade;
	/**
	 * Created with the no-argument constructor while the activity is built, so it posts to the
	 * main thread; onFinish uses it to show dialogs from whatever thread the send callback runs
	 * on.
	 */
	private Handler handler = new Handler();
	/**
	 * Set just before the share intent starts; onResume then leaves the screen once the user
	 * returns from the share target.
	 */
	boolean compartio=false;
	/**
	 * Starts true and is set per state in levantarXML; actualizarTotales reads it to decide
	 * whether the cash field may be edited.
	 */
	boolean readonly=true;
	/**
	 * True only when onCreate found no stored payment id; onStart uses it once to start location
	 * tracking for the newly created payment.
	 */
	boolean es_alta=false;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_pago_terminado);
		modelFacade=((app_pm)getApplication()).getModelo();
		
		clienteMovil=((app_pm)getApplication()).getCliente();
		
		try {

			D.L("******** oncreate lay_pago_terminado *********");
			// An id of -1 or less means no payment is open, so asignarXML will create one.
			if(((app_pm)getApplication()).getIdPago()>-1){
				pago = modelFacade.getPago(((app_pm) getApplication()).getIdPago());
			} else {
				es_alta=true;
			}

			boolean servicio;
			try {
				servicio = modelFacade.getPreventista().getGpsRequerido();
			} catch (ApplicationException ex) {
				// If the salesperson record can't be read, GPS is treated as required, so the
				// location check below still runs.
				servicio = true;
			}
			// salir only starts the next screen and does not finish this one, so the setup below
			// is skipped after the toast.
			if (servicio && modelFacade.getSistema().getPermisoLocalizacion()) {
				if (!App.isLocationProviderEnabled(this)) {
					Toast.makeText(getApplicationContext(), R.string.text_error_servicio_loc, Toast.LENGTH_LONG).show();
					salir();
					return;
				}
			}

			// The order matters: levantarXML binds the views that asignarXML fills, and the cash
			// field's watcher is added only in asignarBotones, after asignarXML has set the
			// initial cash text, so that first setText doesn't trigger it.
			levantarXML();
			asignarXML();
			asignarBotones();
			actualizarTotales();

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (ApplicationException e) {
			Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}	
		
	
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// onStart follows onCreate, so for a new payment asignarXML has already created pago;
		// es_alta is cleared so later restarts don't start location again.
		if(es_alta) {
			if (pago != null) {
				es_alta = false;
				localizar(pago.getId());
			}
		}
	}
	
			
	private void asignarBotones() {
		button_compartir.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				compartirPago();
			}
		});
		
		button_agregar_cheque.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				// Saves the current fields first because the cheque screen works on the stored
				// payment; actualizarTotales later rebuilds the totals from that stored state.
				guardarPago();
				Intent intent = new Intent(lay_pago_terminado.this, lay_agregar_cheque.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.putExtra("edicionCheque", true);
				startActivity(intent);
			}
		});
		
		button_cheques_recibidos.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				guardarPago();
				Intent intent = new Intent(lay_pago_terminado.this, lay_cheques_pago.class);
				startActivity(intent);
				
			}
		});
		
		button_comprobantes_adeudados.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				guardarPago();
				Intent intent = new Intent(lay_pago_terminado.this, lay_pago_comprobantes.class);
				startActivity(intent);
				
				
			}
		});
		
		
		button_enviar_pago.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {

				try {
					modelFacade.setUltimoClienteVisitado(clienteMovil);
				}catch (ApplicationException e) {}

				// The action depends on the button label set in levantarXML: enviar and reenviar
				// both send, and any other label, such as anular in the sent state, cancels the
				// payment.
				if (button_enviar_pago.getText().toString().equals(getResources().getString(R.string.button_enviar))) {
					enviar();
				} else {
					if (button_enviar_pago.getText().toString().equals(getResources().getString(R.string.button_reenviar))) {
						enviar();						
					} else {
						anularPago();
					}												
				} 
				
			}
		});
		
			
		
		button_cancelar_pago.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
	
				// The label set for the current state decides the action: new payments offer
				// deleting, while sent payments only leave. Any other label does nothing here.
				if (button_cancelar_pago.getText().toString().equals(getResources().getString(R.string.button_cancelar))) { 
					mostrarDialogEliminarPago(lay_pago_terminado.this);
				} else {
					if (button_cancelar_pago.getText().toString().equals(getResources().getString(R.string.button_salir))) {

						try {
							modelFacade.setUltimoClienteVisitado(clienteMovil);
						}catch (ApplicationException e) {
							e.printStackTrace();
						}

						if (modelFacade.OPERACIONES) {
							Intent intent = new Intent(lay_pago_terminado.this, lay_listadoOperacionesRealizadas.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							lay_pago_terminado.this.finish();
						} else {
							Intent intent = new Intent(lay_pago_terminado.this, lay_menu_cobranza.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							lay_pago_terminado.this.finish();

						}
					}
				}
			}
		});

		// Recomputes totals live as cash is typed, but only while the applied total shown is zero;
		// once vouchers are applied the cash field is locked by actualizarTotales.
		text_total_efectivo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				Real aplicado;
				Real temp;
				try {
					aplicado = new Real(text_total_aplicado.getText().toString());
					// Example: cash typed as 150 with cheques at 50.5 shows 200.5 as both the
					// unapplied and the collected total. Text that Real can't parse, such as an
					// empty field, ends in the catch and leaves the totals unchanged.
					if (aplicado.equalTo(0)) {
						Real cheque = new Real(text_total_cheque.getText().toString());
						Real efectivo = new Real(text_total_efectivo.getText().toString());
						temp = new Real(0);
						// The result of add is not used, so the code relies on add accumulating
						// into temp.
						temp.add(efectivo);
						temp.add(cheque);
						text_total_sin_aplicar.setText(temp.toString());
						text_total_cobrado.setText(temp.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
				
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the share target sends the user to the exit screen instead of leaving
		// them on the payment again.
		if (compartio) {
			salir();
		}
	}
	
	private void asignarXML() throws ApplicationException {

		text_nombre_cliente.setText(this.clienteMovil.getNombre());
		text_direccion_cliente.setText(this.clienteMovil.getDomicilio());
		text_direccion_cliente.setVisibility(View.GONE);
		// When the observation text is null, neither branch runs, so the observations row keeps
		// its layout visibility.
		if (this.clienteMovil.getObservaciones()!= null) {
			if (this.clienteMovil.getObservaciones().length() > 0) {
				text_obs_cliente.setText(this.clienteMovil.getObservaciones());
			} else {
				ll_observaciones.setVisibility(View.GONE);
			}
		}
		
			
		if (pago != null) {
			D.L("********* PAGO EXISTENTE ");
			// Reloads the payment from the model by the application's id, so the fields show the
			// stored values and not the copy loaded in onCreate.
			pago = modelFacade.getPago(((app_pm) getApplication()).getIdPago());
			
			text_total_sin_aplicar.setText("0.00");
			text_total_aplicado.setText("0.00");
					
			// Each stored value falls back to 0.00 or to an empty string when it is null or empty,
			// so no view is left showing old text.
			if (pago.getTotalCheque() != null && !pago.getTotalCheque().equalsIgnoreCase("")) {
				text_total_cheque.setText(pago.getTotalCheque());
			} else {
				text_total_cheque.setText("0.00");
			}
			
			if (pago.getTotalEfectivo() != null && !pago.getTotalEfectivo().equalsIgnoreCase("")) {
				text_total_efectivo.setText(pago.getTotalEfectivo());
			} else {
				text_total_efectivo.setText("0.00");
			}
						
			if (pago.getTotal() != null && !pago.getTotal().equalsIgnoreCase("")) {
				text_total_cobrado.setText(pago.getTotal());
			} else {
				text_total_cobrado.setText("0.00");
			}
			
			if (pago.getRecibo() != null && !pago.getRecibo().equalsIgnoreCase("")) {
				edit_numero_recibo.setText(pago.getRecibo());
			} else {
				edit_numero_recibo.setText("");
			}
			
			if (pago.getObservaciones() != null && !pago.getObservaciones().equalsIgnoreCase("")) {
				edit_observaciones.setText(pago.getObservaciones());
			} else {
				edit_observaciones.setText("");
			}
			
			text_estado_pago.setVisibility(View.VISIBLE);

		} else {
			D.L("********* NUEVO PAGO ");
			// The new payment gets a fresh operation id and is stored at once, and its id is put
			// into the application object so the cheque and voucher screens and the reload in
			// actualizarTotales find it.
			pago=new PagoMovil();
			text_total_sin_aplicar.setText("0.00");
			text_total_aplicado.setText("0.00");
			text_total_cheque.setText("0.00");
			text_total_efectivo.setText("0.00");
			// Collected is left empty here; actualizarTotales fills it right after from the stored
			// payment.
			text_total_cobrado.setText("");
			edit_numero_recibo.setText("");
			edit_observaciones.setText("");
			text_estado_pago.setVisibility(View.GONE);
			edit_numero_recibo.requestFocusFromTouch();
			
			long idOperacion = modelFacade.generarProximoIDOperacion();
			pago.setId(idOperacion);
			pago.setIdServidor(null);
			pago.setRecibo("");
			pago.setTotal("");
			long tiempo = new Date().getTime();
			pago.setFechaAltaMovil(tiempo);
			pago.setIntentoEnvio(false);
			pago.setCliente(clienteMovil.getClienteID());
			pago.setDomicilioClienteID(clienteMovil.getDomicilioClienteID());
			pago.setCobrador(modelFacade.getPreventista().getPrimaryKey());
			pago.setFecha(null);
			pago.setTotalCheque("");
			pago.setTotalEfectivo("");

			this.modelFacade.storePago(pago);
			((app_pm)getApplication()).setIdPago(pago.getId().intValue());
			
			// Each new payment also gets a pending COBRANZA operation keyed by the payment id.
			// onFinish later marks that operation as done or pending after a send.
			Operacion operacion = new Operacion();
			operacion.setDescripcionOperacion("descripcion");
			operacion.setFechaOperacion(System.currentTimeMillis());
			// The operation uses the client's address id as its client id, not getClienteID.
			operacion.setIdCliente(clienteMovil.getDomicilioClienteID());				
			operacion.setPrimaryKeyID(pago.getId().intValue());
			operacion.setTipoOperacion(Operacion.COBRANZA);
			operacion.setEstadoOperacion(Operacion.ESTADO_PENDIENTE);
			this.modelFacade.storeOperacion(operacion);
		}
	}
	
	
	private void levantarXML() {
		text_nombre_cliente = (TextView) findViewById(R.id.text_nombre_cliente_nuevo);
		text_direccion_cliente = (TextView) findViewById(R.id.text_direccion_cliente_nuevo);
		text_obs_cliente = (TextView) findViewById(R.id.text_obs_cliente_nuevo);
		ll_observaciones = (LinearLayout) findViewById(R.id.ll_observaciones);
		
		text_total_sin_aplicar = (TextView) findViewById(R.id.text_total_sin_aplicar);
		text_total_aplicado = (TextView) findViewById(R.id.text_total_aplicado);
		text_total_cheque = (TextView) findViewById(R.id.text_total_cheque);
		text_total_efectivo = (EditText) findViewById(R.id.text_total_efectivo);
		text_estado_pago = (TextView) findViewById(R.id.text_estado_pago);
		text_total_cobrado = (TextView) findViewById(R.id.text_total_cobrado);
		edit_numero_recibo = (EditText) findViewById(R.id.edit_numero_recibo);
		edit_observaciones = (EditText) findViewById(R.id.edit_observaciones);
		button_agregar_cheque = (Button) findViewById(R.id.button_agregar_cheque);
		button_cheques_recibidos = (Button) findViewById(R.id.button_cheques_recibidos);
		button_comprobantes_adeudados = (Button) findViewById(R.id.button_comprobantes_adeudados);
		button_enviar_pago = (Button) findViewById(R.id.button_enviar_pago);
		button_cancelar_pago = (Button) findViewById(R.id.button_cancelar_pago);
		button_compartir = (Button) findViewById(R.id.button_compartir);
			
		
		
		// The state comes from the model, not from the local payment; in state 0 the status text
		// uses pago.getId(), so it depends on pago having been loaded in onCreate.
		estado = this.modelFacade.getEstadoPago(lay_pago_terminado.this);
		
		// A state other than 0, 1 or 3 matches no case, so the buttons keep their layout defaults
		// and readonly stays true.
		switch (estado) {
		case 0:  // Pago enviado
			text_estado_pago.setText(getString(R.string.text_pago_enviado_ok_cod)+pago.getId());
			
			button_agregar_cheque.setVisibility(View.GONE);
			button_cheques_recibidos.setEnabled(true);
			button_cheques_recibidos.setVisibility(View.VISIBLE);
			button_comprobantes_adeudados.setEnabled(false);
			button_comprobantes_adeudados.setVisibility(View.GONE);
			button_enviar_pago.setText(getString(R.string.button_anular));
			button_cancelar_pago.setText(getString(R.string.button_salir));
			button_enviar_pago.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_anular, 0, 0, 0);//left
			button_cancelar_pago.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_cancelar, 0, 0, 0);//left
			button_compartir.setVisibility(View.VISIBLE);
			edit_numero_recibo.setEnabled(false);
			edit_observaciones.setEnabled(false);
			text_total_efectivo.setEnabled(false);
			readonly=true;
			
			
			break;
			
		case 1:  // Pago pendiente de envio
			
			button_compartir.setVisibility(View.GONE);
			
			// A pending payment that was already sent once is locked and offers only a resend;
			// otherwise it stays fully editable.
			if (pago.getIntentoEnvio()) {
				text_estado_pago.setText(R.string.text_pendiente_envio_confirmar);
				button_agregar_cheque.setEnabled(false);
				button_cheques_recibidos.setEnabled(false);
				button_cheques_recibidos.setVisibility(View.VISIBLE);
				button_comprobantes_adeudados.setEnabled(false);
				button_comprobantes_adeudados.setVisibility(View.GONE);
				button_agregar_cheque.setVisibility(View.GONE);
				button_enviar_pago.setText(getString(R.string.button_reenviar));
				edit_numero_recibo.setEnabled(false);
				edit_observaciones.setEnabled(false);
				text_total_efectivo.setEnabled(false);
				readonly=true;
			} else { 
				text_estado_pago.setText(getString(R.string.text_pendiente_envio));
				button_agregar_cheque.setEnabled(true);
				button_cheques_recibidos.setEnabled(true);
				button_comprobantes_adeudados.setEnabled(true);
				button_comprobantes_adeudados.setVisibility(View.VISIBLE);
				button_agregar_cheque.setVisibility(View.VISIBLE);
				button_cheques_recibidos.setVisibility(View.VISIBLE);
				button_enviar_pago.setText(getString(R.string.button_enviar));
				edit_numero_recibo.setEnabled(true);
				edit_observaciones.setEnabled(true);
				text_total_efectivo.setEnabled(true);
				readonly=false;
			}
				
			
			button_enviar_pago.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_enviar, 0, 0, 0);//left
			button_cancelar_pago.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_cancelar, 0, 0, 0);//left

			
			break;
		
		// The new-payment state is the only one that relabels the cancel button as cancelar, which
		// routes it to the delete dialog.
		case 3:   // Pago nuevo
			
			text_estado_pago.setText(R.string.text_nuevo_pago);
			button_agregar_cheque.setEnabled(true);
			button_cheques_recibidos.setEnabled(true);
			button_cheques_recibidos.setVisibility(View.VISIBLE);
			button_comprobantes_adeudados.setEnabled(true);
			button_comprobantes_adeudados.setVisibility(View.VISIBLE);
			button_enviar_pago.setText(getString(R.string.button_enviar));
			button_enviar_pago.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_enviar, 0, 0, 0);//left
			button_cancelar_pago.setText(getString(R.string.button_cancelar));
			button_cancelar_pago.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_cancelar, 0, 0, 0);//left
			button_agregar_cheque.setVisibility(View.VISIBLE);
			button_compartir.setVisibility(View.GONE);
			edit_numero_recibo.setEnabled(true);
			edit_observaciones.setEnabled(true);
			text_total_efectivo.setEnabled(true);
			readonly=false;
			
			break;
		}
	}
	
	
	
	@Override
	public void onBackPressed() {
		// Unsent payments (pending or new) are saved and the stored payment id is cleared before
		// the warning dialog, so the next opening of this screen starts from a clean state.
		if (estado == 1 || estado == 3) {
			try {
				modelFacade.setUltimoClienteVisitado(clienteMovil);
			}catch (ApplicationException e) {
				e.printStackTrace();
			}
			guardarPago();
			((app_pm)getApplication()).setIdPago(-1);
			mostrarDialogPagoPendiente(lay_pago_terminado.this);			
		} else {
			if (ModelFacade.OPERACIONES) {
				Intent intent = new Intent(lay_pago_terminado.this, lay_listadoOperacionesRealizadas.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				lay_pago_terminado.this.finish();
			} else {
				Intent intent = new Intent(lay_pago_terminado.this, lay_mapa_rutas.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				lay_pago_terminado.this.finish();
			}
		}
	}

	
	
	
	/**
	 * The dialog can't be cancelled, so the only way out is OK, which leaves for the operations
	 * list or the collections menu depending on OPERACIONES.
	 */
	public void mostrarDialogPagoPendiente(final Activity context) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.text_pagos_no_enviados);
		alert.setMessage(R.string.text_pago_quedo_pendiente);
		alert.setCancelable(false);		
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (modelFacade.OPERACIONES) {
					Intent intent = new Intent(context, lay_listadoOperacionesRealizadas.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					dialog.dismiss();
					context.finish();
				} else {
					Intent intent = new Intent(context, lay_menu_cobranza.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					dialog.dismiss();
					context.finish();
				}			
			}
		});				
		alert.show();
	}
	
	public void mostrarDialogEliminarPago(final Activity context) 	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.text_eliminar_pago);
		alert.setMessage(R.string.alert_eliminar_pago);
		alert.setCancelable(false);
		
		alert.setPositiveButton(R.string.alert_eliminar_si, new DialogInterface.OnClickListener() {
		     
			
			@Override
		     public void onClick(DialogInterface dialog, int which) {
		    	 try {
							// Deletes the payment stored under the application's id, then clears
							// that id. If the delete fails, the error is only printed and the
							// screen is not left.
							modelFacade.deletePago(((app_pm)getApplication()).getIdPago());
							((app_pm)getApplication()).setIdPago(-1);
	    		
							if (modelFacade.OPERACIONES) {
								Intent intent = new Intent(context, lay_listadoOperacionesRealizadas.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
								dialog.dismiss();
								context.finish();
							} else {
								Intent intent = new Intent(context, lay_menu_cobranza.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
								dialog.dismiss();
								context.finish();
							}
				        
				        
		    	 } catch (ApplicationException e) {
						e.printStackTrace();
				}	
		     }
		});     
				    
		alert.setNegativeButton(R.string.alert_eliminar_no, new DialogInterface.OnClickListener() {
		        
			
			@Override
		     public void onClick(DialogInterface dialog, int which) {
		         
		    	// Choosing not to delete keeps the payment as it is on screen and then leaves.
		    	guardarPago();
		    	if (modelFacade.OPERACIONES) {
					Intent intent = new Intent(context, lay_listadoOperacionesRealizadas.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					dialog.dismiss();
					context.finish();
				} else {
					Intent intent = new Intent(context, lay_menu_cobranza.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					dialog.dismiss();
					context.finish();
				}
		     }
		});
				 
		alert.show();  
	}
		 
	
	
	private void enviar() {
		try {
			// Unlike guardarPago, the receipt number is trimmed here before the values are copied
			// into the payment.
			this.pago.setRecibo(edit_numero_recibo.getText().toString().trim());
			this.pago.setObservaciones(edit_observaciones.getText().toString().trim());
			this.pago.setTotal(text_total_cobrado.getText().toString());
			this.pago.setTotalCheque(text_total_cheque.getText().toString());		
			this.pago.setTotalEfectivo(text_total_efectivo.getText().toString());

			// The last argument is this activity as EnviarPagoListener, so the result arrives in
			// onFinish.
			modelFacade.enviarPago(this, clienteMovil, pago, this);
		} catch (ApplicationException e) {
	
		e.printStackTrace();
		}	
	}

	
		
	private void guardarPago() {
	    try {
	    	// Copies every editable and computed field into the payment before storing it, so the
	    	// screens opened next and the reload in actualizarTotales see the current values.
	    	this.pago.setRecibo(edit_numero_recibo.getText().toString());
	    	this.pago.setObservaciones(edit_observaciones.getText().toString().trim());
	    	this.pago.setTotal(text_total_cobrado.getText().toString());
	    	this.pago.setTotalCheque(text_total_cheque.getText().toString());
	    	this.pago.setTotalEfectivo(text_total_efectivo.getText().toString());

	    	modelFacade.storePago(pago);
			
		} catch ( ApplicationException e) {
		
			e.printStackTrace();
		}					
	}
	
	private void anularPago() {
		try {
			
			modelFacade.anularPagoCliente(this,clienteMovil,pago);
			
		} catch (ApplicationException e) {
		
			e.printStackTrace();
		
		}	
	}
	
	
	private void actualizarTotales() {
        Object[] array_comprobantes_seleccionados;
		try {
			D.L("**** actualizarTotales ****");
			// Reads the payment again from the model so cheques and vouchers added on other
			// screens are counted.
			pago = modelFacade.getPago(((app_pm)getApplication()).getIdPago());
			
			Real efectivo;
			Real totalCheques;
			Real totalCobrado;
			Real totalAplicado = new Real(0);
			Real sinAplicar;

			totalCobrado = new Real(0);
			// Cash is taken from the stored value rather than from the field, and then written
			// back to the field below.
			efectivo = new Real(pago.getTotalEfectivo());
			totalCheques = new Real(0);
			sinAplicar = new Real(0);

			
			array_comprobantes_seleccionados = pago.getPagocomprobanteList().getArrayObject();
			
            if (array_comprobantes_seleccionados != null) {
            	for (int index = 0; index < array_comprobantes_seleccionados.length; index++) {
            		PagoComprobanteMovil item = (PagoComprobanteMovil) array_comprobantes_seleccionados[index];
		    		totalAplicado.add(new Real(item.getImporte()));
            	}
            }
						
			Object[] array = pago.getChequeList().getArrayObject();
						
			if (array!=null){
				for (int i = 0; i < array.length; i++) {
					ChequeMovil item = (ChequeMovil) array[i];
					totalCheques.add(new Real(item.getImporte()));
				}
			}
		
			// Example: cash 100 and cheques of 50 and 25 give 175 collected; with 120 applied to
			// vouchers, 55 is left unapplied.
			totalCobrado.add(efectivo);
			totalCobrado.add(totalCheques);

			// sin aplicar = total cobrado - total aplicado
			sinAplicar = new Real(totalCobrado);
			sinAplicar.sub(totalAplicado);
			
			// Setting the cash text fires the watcher, which may overwrite the unapplied and
			// collected views from the old cheque text; the lines after it set the final values,
			// so this order must stay.
			text_total_efectivo.setText(efectivo.toString());
			text_total_sin_aplicar.setText(sinAplicar.toString());
		    text_total_cheque.setText(totalCheques.toString());
		    text_total_cobrado.setText(totalCobrado.toString());
		    text_total_aplicado.setText(totalAplicado.toString());
			
			// Cash can be edited only on an editable payment with nothing applied yet; the two
			// background colours mark locked and editable.
			if (readonly) {
				text_total_efectivo.setEnabled(false);
				text_total_efectivo.setBackgroundColor(getResources().getColor(R.color.bg_operacion_pago));
			} else {
				if (totalAplicado.equalTo(0)) {
					text_total_efectivo.setEnabled(true);
					text_total_efectivo.setBackgroundColor(getResources().getColor(R.color.texto_cuerpo_tabla_ver_registro));
				} else {
					text_total_efectivo.setEnabled(false);
					text_total_efectivo.setBackgroundColor(getResources().getColor(R.color.bg_operacion_pago));
				}
			}


		} catch (ApplicationException e) {
			e.printStackTrace();
		}	
	}
	
	
	public void compartirPago() {
		PagoMovil item;
		try {
			
			item = this.pago;
			
			String encabezado;
			// Builds a plain-text summary with the time, payment totals, client, each applied
			// voucher and each cheque, each block separated by asterisk lines.
			encabezado = App.obtenerFechaHora(new Date().getTime()) + "\n";
			encabezado = encabezado + getString(R.string.text_datos_pago)+"\n";
			encabezado = encabezado + "*************************************\n";
			encabezado = encabezado + getString(R.string.text_pago_tomado) +" "+modelFacade.getPreventista().getNombre()+"\n";
			encabezado = encabezado + getString(R.string.text_numero_recibo)+" "+item.getRecibo()+"\n";
			encabezado = encabezado + getString(R.string.text_total_pago)+" "+item.getTotal()+"\n";
			encabezado = encabezado + getString(R.string.text_total_pago_efectivo)+" "+item.getTotalEfectivo()+"\n";
			encabezado = encabezado + getString(R.string.text_total_pago_cheque)+" "+item.getTotalCheque()+"\n";			
			encabezado = encabezado + "*************************************\n";
			encabezado = encabezado + getString(R.string.text_datos_cliente)+"\n";
			encabezado = encabezado + "*************************************\n";
			encabezado = encabezado + getString(R.string.text_nombre_cliente)+" "+clienteMovil.getNombre() +"\n";
			encabezado = encabezado + getString(R.string.text_domicilio)+" "+clienteMovil.getDomicilio() +"\n";
			encabezado = encabezado + "*************************************\n";
			encabezado = encabezado + getString(R.string.text_comprobantes)	+"\n";	
			encabezado = encabezado + "*************************************\n";			
			ComprobanteMovil comprobante = null;
			if (item.getPagocomprobanteList() != null) {
		    	Object[] array = item.getPagocomprobanteList().getArrayObject();
                if (array != null) {
			    	for (int index = 0; index < array.length; index++) {
			    		PagoComprobanteMovil pagocomprobante = (PagoComprobanteMovil) array[index];
			    		comprobante = modelFacade.getComprobante(pagocomprobante.getComprobante());
			    		// The voucher number and due date appear only when the voucher is found
			    		// and the field isn't null, but the amount applied is always written.
			    		if (comprobante != null) {
			    			if (comprobante.getNroComprobante() != null) {
			    				encabezado = encabezado + getString(R.string.text_comprobante)+" "+comprobante.getNroComprobante()+"\n";
			    			}
			    			if (comprobante.getFechaVto() != null) {
				    			encabezado = encabezado + getString(R.string.text_fecha_vto) + " "+ comprobante.getFechaVto()+ "\n";
			    			}
			    		}
			    		encabezado = encabezado + getString(R.string.text_total_cobrado)+" "+pagocomprobante.getImporte() +"\n";			    							
						encabezado = encabezado + "\n";			    		
			    	}
			    }
			}   	
			encabezado = encabezado + "*************************************\n";
			encabezado = encabezado + getString(R.string.text_cheques)+"\n";	
			encabezado = encabezado + "*************************************\n";
			
			if (item.getChequeList() != null) {
                Object[] array = item.getChequeList().getArrayObject();
                if (array != null) {
			    	for (int index = 0; index < array.length; index++) {
			    		ChequeMovil cheque  = (ChequeMovil) array[index];
			    		encabezado = encabezado + getString(R.string.text_banco)+" "+cheque.getBanco() +"\n";
			    		encabezado = encabezado + getString(R.string.text_sucursal)+" "+cheque.getSucursal() +"\n";
			    		encabezado = encabezado + getString(R.string.text_numero_cheque)+" "+cheque.getNumeroCheque() +"\n";
			    		encabezado = encabezado + getString(R.string.text_fecha_cheque)+" "+cheque.getFechaEfectivo() +"\n";
			    		encabezado = encabezado + getString(R.string.text_importe_cheque)+" "+cheque.getImporte() +"\n";
			    		encabezado = encabezado + "\n";
			    	}
                }
			}
			// Set before the share starts so that onResume leaves the screen when the user comes
			// back.
			compartio=true;
			
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,encabezado);
			sharingIntent.putExtra(Intent.EXTRA_EMAIL,"");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Pago");
			
			sharingIntent.setType("text/plain");
			startActivity(sharingIntent);
	
		} catch (ApplicationException e) {

		e.printStackTrace();
		}	
	}
	

	@Override
	public void onFinish(boolean enviado, PagoMovil pedido, Operacion operacion) {
		// The operation is stored as done on success and as pending on failure. A failure while
		// updating balances is ignored and does not stop the success dialog.
		if (enviado){

			try {
				modelFacade.actualizarSaldos(this, null, clienteMovil, true);

			} catch (ApplicationException e) {
			}
			operacion.setEstadoOperacion(Operacion.ESTADO_REALIZADA);
			modelFacade.storeOperacion(operacion);
			lanzarDialogPagoEnviado(getString(R.string.toast_pago_enviado));

		} else {
			operacion.setEstadoOperacion(Operacion.ESTADO_PENDIENTE);
			modelFacade.storeOperacion(operacion);
			mostrarMensaje(getString(R.string.toast_pago_no_enviado),pedido);
		}
	}

	
	void lanzarDialogPagoEnviado(final String mensaje) {
		// The Runnable is posted to the main-thread handler so the dialog is built on the UI
		// thread.
		handler.post(new Runnable() {
			
			
			@Override
			public void run() {
				mostrarDialogPagoEnviado(lay_pago_terminado.this, mensaje);
			}
		});
	}
	
	
	public void mostrarDialogPagoEnviado(final Activity activity,final String mensaje) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle(getResources().getString((R.string.text_pedidos_enviados)));
		alert.setMessage(mensaje);
		alert.setCancelable(false);

		// Sharing does not leave here directly; onResume does that once the share target returns.
		alert.setNegativeButton(getResources().getString(R.string.button_compartir_pago), new DialogInterface.OnClickListener() {
				        
				@Override
		        public void onClick(DialogInterface dialog, int which) {
		         
					compartirPago();
		        }
		});

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
						     
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				
				// salir starts the next screen without finishing this one.
				salir();
			}
		});				
		alert.show();
	}

	void salir() {
		Intent intent;
		// With OPERACIONES_MAIN the current client is also cleared from the application object
		// before going to the operations list.
		if (ModelFacade.OPERACIONES_MAIN) {
			D.L("******* OPERACIONES_MAIN");
			((app_pm) getApplication()).setCliente(null);
			intent = new Intent(lay_pago_terminado.this, lay_listadoOperacionesRealizadas.class);
		} else {
			if (ModelFacade.OPERACIONES) {
				D.L("******* OPERACIONES");
				intent = new Intent(lay_pago_terminado.this, lay_listadoOperacionesRealizadas.class);
			} else {
				D.L("******* otro");
				intent = new Intent(lay_pago_terminado.this, lay_mapa_rutas.class);
			}
		}
		// CLEAR_TOP brings an existing instance of the target screen forward and removes the
		// screens above it in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	void mostrarMensaje(final String msg, final PagoMovil pedido) {
		this.handler.post(new Runnable() {

			@Override
			public void run() {

				PagoEnviadoDialogFragment dialog= new PagoEnviadoDialogFragment(msg, pedido,lay_pago_terminado.this);

				FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
				fragmentManager.add(dialog, "loading");
				// commitAllowingStateLoss lets the dialog be added even if the activity state has
				// already been saved when the send callback arrives.
				fragmentManager.commitAllowingStateLoss();
			}
		});
	}

	private void localizar(final Long id) {
		try {

			// The GPS prompt is shown whenever localization is allowed, and updates start only if
			// a location provider is already on at that moment; the payment id is passed to
			// startAllUpdate with the client.
			if (modelFacade.getSistema().getPermisoLocalizacion()) {
				App.activarGps(getSupportFragmentManager(), this);
				if (App.isLocationProviderEnabled(this)) {
					modelFacade.getLocationTask(this).startAllUpdate(this.clienteMovil, null, id);
				}
			}
		} catch (Exception | ApplicationException ex) {
			ex.printStackTrace();
		}
	}
}
