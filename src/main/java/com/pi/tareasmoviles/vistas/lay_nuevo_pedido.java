/*
 * Activity that shows and saves the header of an order (PedidoMovil) for the client whose id
 * arrives in the intent, either as a new order, a copy of an earlier one, or an existing one being
 * edited. onCreate loads the client and clones an older order when ModelFacade.COPIAR_PEDIDO is
 * set. levantarXML then binds the views and decides whether the order is read-only, and asignarXML
 * fills the spinners, defaults and listeners. The application object (app_pm) holds the current
 * order id that other screens share: -1 means a new order, and any other value loads that order.
 * Saving validates the form, stores the order and a pending Operacion, writes the id back to
 * app_pm and opens lay_pedido_terminado.
 */
package com.pi.tareasmoviles.vistas;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorCargoEntrega;
import com.pi.tareasmoviles.adaptadores.AdaptadorCondicionEntrega;
import com.pi.tareasmoviles.adaptadores.AdaptadorCondicionPago;
import com.pi.tareasmoviles.adaptadores.AdaptadorTabla;
import com.pi.tareasmoviles.adaptadores.AdaptadorModoEntrega;
import com.pi.tareasmoviles.adaptadores.AdaptadorModoPago;
import com.pi.tareasmoviles.adaptadores.AdaptadorMotivoNoCompra;
import com.pi.tareasmoviles.adaptadores.AdaptadorTipoComprobante;
import com.pi.tareasmoviles.adaptadores.AdaptadorTransporte;
import com.pi.tareasmoviles.dialog.lay_datos_cliente;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ListaPrecio;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ModoPagoMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class lay_nuevo_pedido extends AppCompatActivity{
	
	/**
	 * Request code that onRequestPermissionsResult matches against, so results for other requests
	 * are ignored.
	 */
	private static final int REQUEST_LOCATION = 1;
	/**
	 * Both location permissions are requested together, but verifyLocationPermissions decides
	 * whether to ask by checking only the coarse one.
	 */
	private static String[] PERMISSIONS_LOCATION = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };
	
	/**
	 * Taken from the app_pm application in onCreate. Every lookup, id generation and store on this
	 * screen goes through it.
	 */
	ModelFacade modelFacade;
	
	/**
	 * Shared format for the dates shown, compared and parsed on this screen. Parsing the unpadded
	 * text from onDateSet still works because single-digit day and month are accepted.
	 */
	private SimpleDateFormat formatoDeFecha = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Starting date of the form: the stored order date when editing, or now shifted by timezone
	 * and distribution days for a new order. It only feeds the text shown in
	 * edit_fecha_entrega_np.
	 */
	private Date fechaHoy;
	/**
	 * Date that is validated and saved as the order date. It starts equal to fechaHoy and is
	 * replaced only when the user picks a date in the dialog.
	 */
	protected Date fechaElegida;
	
	/**
	 * Id passed to showDialog and switched on in onCreateDialog to build the date picker.
	 */
	protected static final int DATE_DIALOG_ID = 1;
	
	private ClienteMovil cliente;
	/**
	 * Order being shown. levantarXML and asignarXML may replace it with the stored order, and
	 * saving a new order replaces it with a fresh instance.
	 */
	private PedidoMovil pedido;
	
	private TextView text_nombre_cliente_nuevo_pedido, 
	                 text_direccion_cliente_nuevo_pedido, 
	                 text_saldo_deudo_np, 
	                 text_limite_credito_np,
	                 text_categoria_cliente_nuevo_pedido,
	                 text_obs_cliente_nuevo_pedido,
	                 text_estado_pedido_nuevop,
	                 edit_fecha_entrega_np;
	
	private EditText edit_domicilio_entrega_np;
	private EditText edit_descuento_nuevo_pedido, 
	                 edit_numero_recibo_np, 
	                 edit_total_cobrado_np;
	
	private Spinner spinner_comprobante, 
	                 spinner_modo_pago, 
	                 spinner_condicion_pago,
	                 spinner_modo_entrega, 
	                 spinner_condicion_entrega, 
	                 spinner_cargo_entrega,
	                 spinner_transporte,
	                 spinner_listaprecios,
	                 spinner_motivo_no_compra;

	private Button button_siguiente_nuevo_pedido, button_volver;
	
	private LinearLayout ll_modo_pago,
                        ll_condicion_pago,
                        ll_modo_entrega,
                        ll_condicion_entrega,
                        ll_cargo_entrega,
                        ll_transporte,
                        ll_motivo_no_compra,
                        ll_saldos,
						ll_fecha_entrega,
						ll_domicilio_entrega,
						ll_lista_precios,
						ll_observaciones,
						ll_descuento,
						ll_tipo_comprobante,
						ll_cobranza,
						ll_fecha;
	
	private EditText edit_observaciones_nuevo_pedido;
	private TextView label_observaciones_nuevo_pedido;

	/**
	 * Messages from the last validation. It is cleared at the start of each run, and since every
	 * failing check returns at once it holds at most one message.
	 */
	protected ArrayList<String> errores = new ArrayList<String>(); 
	
	/**
	 * Formats amounts with at most two decimals and no trailing zeros, for example 1234.5 gives
	 * "1234.5", 1234.567 gives "1234.57" and 0 gives "0".
	 */
	private DecimalFormat df = new DecimalFormat("####.##");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		D.L("************ ONCREATE PEDIDO ***********");
		
		setContentView(R.layout.lay_nuevo_pedido);
		// Must run before anything touches modelFacade, including the copy branch below.
		this.modelFacade = ((app_pm)this.getApplication()).getModelo();
		this.getSupportActionBar().setTitle("");

		// Placeholder order. levantarXML either marks it as new with key -1 or swaps it for the
		// stored order.
		pedido = new PedidoMovil();

		try {
			// Bundle.getInt returns 0 when "id" is missing, which then goes to getCliente like any
			// other id.
			int idCliente = getIntent().getExtras().getInt("id");
			cliente = modelFacade.getCliente(idCliente);
			if (cliente != null)
			{

				// The static flag is reset right away so the copy happens once, and a recreated
				// activity does not copy the order again.
				if (ModelFacade.COPIAR_PEDIDO){
					ModelFacade.COPIAR_PEDIDO = false;
					int idPedidoCopiar = getIntent().getExtras().getInt("idPedido");
					D.L("pedido recibido para copiar: "+idPedidoCopiar);
					PedidoMovil pedidoOld = modelFacade.getPedido(idPedidoCopiar);
					// The copy gets a fresh local id. Storing it in app_pm, together with the
					// reset item-browsing state, makes levantarXML and asignarXML load this copy
					// as an existing order.
					int idNuevoPedido = modelFacade.generarProximoIDOperacion();

					((app_pm)getApplication()).setIdPedido(idNuevoPedido);
					((app_pm)getApplication()).setPosUltimoItemVisitado(0);
					((app_pm)getApplication()).setGuardarPosUltimoItemVisitado(false);
					((app_pm)getApplication()).setCategoriaItemSeleccionada(0);
					((app_pm)getApplication()).setClicksBuscarItem(0);

					pedido.setListaPrecios(pedidoOld.getListaPrecios());
					pedido.setPrimaryKey(idNuevoPedido);
					// A null server key together with intentoEnvio false makes levantarXML treat
					// the copy as not yet sent, so the form stays editable.
					pedido.setPrimaryKeyServidor(null);
					pedido.setIntentoEnvio(false);
					// Unlike the save path, which uses getDomicilioClienteID, the copy takes the
					// client's primary key as its domicilio client id.
					pedido.setDomicilioClienteID(cliente.getPrimaryKey());
					pedido.setDescuento(pedidoOld.getDescuento());
					pedido.setDomicilioDespacho(pedidoOld.getDomicilioDespacho());
					// Only the header fields listed here come from the old order. The date becomes
					// now, and observations and collection data are not copied.
					pedido.setFechaPedido(new Date().getTime());
					pedido.setTipoComprobanteID(pedidoOld.getTipoComprobanteID());
					pedido.setModoPago(pedidoOld.getModoPago());
					pedido.setCondicionPago(pedidoOld.getCondicionPago());
					pedido.setModoEntrega(pedidoOld.getModoEntrega());
					pedido.setCondicionEntrega(pedidoOld.getCondicionEntrega());
					pedido.setCargoEntrega(pedidoOld.getCargoEntrega());
					pedido.setTransporte(pedidoOld.getTransporte());
					pedido.setMotivoNoCompra(pedidoOld.getMotivoNoCompra());
					modelFacade.storePedido(pedido);
					// Items are copied under the new id after the header is stored.
					modelFacade.copiarItems(pedidoOld.getItemsPedidos(), idNuevoPedido, true);
				}

				// levantarXML binds the view fields that asignarXML writes to, so the order of
				// these two calls matters.
				levantarXML();
				asignarXML();

				// Runs last. Its result arrives in onRequestPermissionsResult, which may close the
				// screen.
				verifyLocationPermissions();
			}
			else 
				Toast.makeText(this, getString(R.string.mensaje_error_nuevo_pedido), Toast.LENGTH_SHORT).show();
			
		} 
		catch (ApplicationException e1) 
		{
			// Any model failure during setup leaves the screen as it is and shows only the
			// exception message.
			Toast.makeText(getApplicationContext(),e1.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			// GPS activation is offered only when the system-wide location permission flag is on.
			// A failure reading the system settings is only logged.
			if (modelFacade.getSistema().getPermisoLocalizacion()) {
				App.activarGps(getSupportFragmentManager(), this);
			}
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		D.L("************ ON BACK PEDIDO ***********");
		// Finishes explicitly before delegating, so the activity closes even though the default
		// back handling runs as well.
		finish();
		super.onBackPressed();
	}

	public void verifyLocationPermissions () {
		int permission = ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// Asks for both location permissions only when coarse location is not yet granted.
		// Otherwise nothing happens.
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_LOCATION) {
			return;
		}
		// A grant of the first requested permission keeps the screen open. A denial closes it only
		// when GPS is required.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			if (modelFacade.getPreventista().getGpsRequerido()) {
				Toast.makeText(this, R.string.text_error_ubicacion_cliente, Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (ApplicationException e) {
			// If the preventista cannot be read, the screen is closed as though GPS were required.
			Toast.makeText(this, R.string.text_error_ubicacion_cliente, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_nuevo_pedido, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the zoom item does something: it opens the client data dialog with the client's
		// primary key under "origen". The method returns true for any item.
		if (item.getItemId() == R.id.zoom) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			lay_datos_cliente datos = new lay_datos_cliente();
			
			Bundle bundle = new Bundle();
			bundle.putInt("origen", cliente.getPrimaryKey());
			datos.setArguments(bundle);
			datos.show(ft,"dialog");			
		}
		return true;
	}

	private void localizar(Integer idPedido)
	{
		try {
			// Location tracking for the new order starts only when both the system permission flag
			// is on and a location provider is enabled. Otherwise it is skipped without notice.
			if (modelFacade.getSistema().getPermisoLocalizacion() && App.isLocationProviderEnabled(this)) {
				modelFacade.getLocationTask(this).startAllUpdate(cliente, idPedido, null);
			}
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Fills the form from the client and the order and wires the listeners. It expects levantarXML
	 * to have bound every field and set pedido first.
	 */
	private void asignarXML() throws ApplicationException
	{
		D.L("************ ASIGNAR XML ***********");
		
		text_nombre_cliente_nuevo_pedido.setText(this.cliente.getNombre());
		text_direccion_cliente_nuevo_pedido.setVisibility(View.GONE);

		if (this.cliente == null)
		{
			Toast.makeText(getApplicationContext(), R.string.text_error_datos_cliente, Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, lay_mapa_rutas.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intent);
			finish();
			return;
		}
		
		// Categoria del cliente
		String categoria_cliente = modelFacade.getCategoriaCliente(cliente.getCategoriaClienteID());
		// An empty category string hides the row instead of showing a blank label.
		if (!categoria_cliente.isEmpty())
		{
			text_categoria_cliente_nuevo_pedido.setText(categoria_cliente);
			text_categoria_cliente_nuevo_pedido.setVisibility(View.VISIBLE);
		}
		else
			text_categoria_cliente_nuevo_pedido.setVisibility(View.GONE);

		if (this.cliente.getObservaciones() != null && this.cliente.getObservaciones().length() > 0)
		{
			text_obs_cliente_nuevo_pedido.setText(this.cliente.getObservaciones());
		}

		// Balance and credit are shown with df, so a balance of 1500.5 reads "$ 1500.5".
		text_saldo_deudo_np.setText("$ "+df.format(this.cliente.getSaldo()));
		text_limite_credito_np.setText("$ "+df.format(this.cliente.getCredito()));
		
		AdaptadorTipoComprobante adap_tc = new AdaptadorTipoComprobante(getApplicationContext(),
				                                                        modelFacade.getTipoComprobantes(null));
		spinner_comprobante.setAdapter(adap_tc);

		// Spinner position maps to list number as position + 1. Selection below subtracts 1 and
		// saving adds it back, so list 1 sits at position 0.
		AdaptadorTabla adap_lp = new AdaptadorTabla(getApplicationContext(), ListaPrecio.getListaPreciosDemo());
		spinner_listaprecios.setAdapter(adap_lp);
		// pedido here is the order loaded in levantarXML. Once it has items, or when the
		// preventista may not change lists, the price list is fixed.
		if(!modelFacade.getPreventista().getPuedeCambiarLista() || pedido.getCantidadItemsPedidos() > 0)
			spinner_listaprecios.setEnabled(false);
		
		AdaptadorModoPago adap_mp = new AdaptadorModoPago(getApplicationContext(), 
				                                          modelFacade.getModosPago());
		spinner_modo_pago.setAdapter(adap_mp);
		// A spinner with exactly one option hides its row, since there is nothing to choose. The
		// same rule is repeated for each option spinner below.
		if (adap_mp.getCount() == 1)
			ll_modo_pago.setVisibility(View.GONE);
		else
			ll_modo_pago.setVisibility(View.VISIBLE);
		
		AdaptadorCondicionPago adap_cp = new AdaptadorCondicionPago(getApplicationContext(),
				                                                    modelFacade.getCondicionesPago());
		spinner_condicion_pago.setAdapter(adap_cp);
		if (adap_cp.getCount() == 1)
			ll_condicion_pago.setVisibility(View.GONE);
		else
			ll_condicion_pago.setVisibility(View.VISIBLE);
		
		if (!modelFacade.getPreventista().getPuedeCambiarCondicionesPago())
		{
			spinner_modo_pago.setEnabled(false);
			spinner_condicion_pago.setEnabled(false);
		}
		
		AdaptadorModoEntrega adap_me = new AdaptadorModoEntrega(getApplicationContext(), 
				                                                modelFacade.getModosEntrega());
		spinner_modo_entrega.setAdapter(adap_me);
		if (adap_me.getCount() == 1)
			ll_modo_entrega.setVisibility(View.GONE);
		else
			ll_modo_entrega.setVisibility(View.VISIBLE);
		
		AdaptadorCondicionEntrega adap_ce = new AdaptadorCondicionEntrega(getApplicationContext(),
				                                                          modelFacade.getCondicionesEntrega());
		spinner_condicion_entrega.setAdapter(adap_ce);
		if (adap_ce.getCount() == 1)
			ll_condicion_entrega.setVisibility(View.GONE);
		else
			ll_condicion_entrega.setVisibility(View.VISIBLE);
		
		AdaptadorCargoEntrega adap_ca = new AdaptadorCargoEntrega(getApplicationContext(),
				                                                  modelFacade.getCargosEntrega());
		spinner_cargo_entrega.setAdapter(adap_ca);
		if (adap_ca.getCount() == 1)
			ll_cargo_entrega.setVisibility(View.GONE);
		else
			ll_cargo_entrega.setVisibility(View.VISIBLE);

		AdaptadorTransporte adap_t = new AdaptadorTransporte(getApplicationContext(), modelFacade.getTransportes());
		spinner_transporte.setAdapter(adap_t);
		if (adap_t.getCount() == 1)
			ll_transporte.setVisibility(View.GONE);
		else
			ll_transporte.setVisibility(View.VISIBLE);

		AdaptadorMotivoNoCompra adap_nc = new AdaptadorMotivoNoCompra(getApplicationContext(), modelFacade.getMotivosNoCompra());
		spinner_motivo_no_compra.setAdapter(adap_nc);
		if (adap_nc.getCount() == 1)
			ll_motivo_no_compra.setVisibility(View.GONE);
		else
			ll_motivo_no_compra.setVisibility(View.VISIBLE);

		
		if (!modelFacade.getPreventista().getPuedeCambiarCondicionesEntrega())
		{
			spinner_modo_entrega.setEnabled(false);
			spinner_condicion_entrega.setEnabled(false);
			spinner_cargo_entrega.setEnabled(false);
			spinner_transporte.setEnabled(false);
		}
			
		// ********************************************************
		// SETEAR EL PEDIDO SI ES NUEVO O CARGAR EXISTENTE
		// ********************************************************
		if (((app_pm) this.getApplication()).getIdPedido() > -1) // Editando pedido
		{
			pedido = modelFacade.getPedido(((app_pm) this.getApplication()).getIdPedido());
			// Editing keeps the stored order date as both the shown and the chosen date, so saving
			// without picking a date keeps it unchanged.
			this.fechaHoy = new Date(pedido.getFechaPedido());
			this.fechaElegida = this.fechaHoy;

			edit_domicilio_entrega_np.setText(pedido.getDomicilioDespacho());
			
			// The model turns each stored id into a spinner position. These positions must follow
			// the same order as the arrays the adapters were built from.
			spinner_comprobante.setSelection(modelFacade.getPosicionTipoComprobante(pedido.getTipoComprobanteID()));
			spinner_modo_pago.setSelection(modelFacade.getPosicionModoPago(pedido.getModoPago()));
			spinner_condicion_pago.setSelection(modelFacade.getPosicionCondicionPago(pedido.getCondicionPago()));
			spinner_modo_entrega.setSelection(modelFacade.getPosicionModoEntrega(pedido.getModoEntrega()));
			spinner_condicion_entrega.setSelection(modelFacade.getPosicionCondicionEntrega(pedido.getCondicionEntrega()));
			spinner_cargo_entrega.setSelection(modelFacade.getPosicionCargoEntrega(pedido.getCargoEntrega()));
			spinner_transporte.setSelection(modelFacade.getPosicionTransporte(pedido.getTransporte()));
			spinner_motivo_no_compra.setSelection(modelFacade.getPosicionMotivoNoCompra(pedido.getMotivoNoCompra()));

			edit_descuento_nuevo_pedido.setText(""+pedido.getDescuento());
			
			edit_observaciones_nuevo_pedido.setText(pedido.getObservaciones());
			
			edit_total_cobrado_np.setText(""+df.format(pedido.getTotalCobrado()));
			edit_numero_recibo_np.setText("");
			
			// Stored list numbers start at 1 and spinner positions at 0.
			spinner_listaprecios.setSelection(pedido.getListaPrecios()-1);			
				
			// The receipt number is shown only when the stored value is not the literal text
			// "null".
			if (!pedido.getRecibo().equals("null"))
			{
				edit_numero_recibo_np.setText(pedido.getRecibo());
			}
		}
		else {
			// Nuevo Pedido 
			
			// -  Set de la FECHA por defecto el día actual mas los días de Distribución del preventista     
			//    Sumarle las horas del timeZone al día actual
			
			int dias_distribucion = 1;
			int horas_diferencia_timezone = 0;
			String timeZone = null;
			
			// Obtengo los DIAS de DISTRIBUCION del Preventista
			try {
				dias_distribucion   = this.modelFacade.getPreventista().getDiasDistribucion();
				timeZone            = this.modelFacade.getSistema().getTimeZone();
				
				// Only strings longer than four characters are parsed. substring(3) drops the
				// first three characters, so "GMT-03" gives "-03" and parses to -3.
				if (timeZone != null && timeZone.length() > 4)
				{
					// "GMT-03" ...
					horas_diferencia_timezone = Integer.parseInt(timeZone.substring(3, timeZone.length()));
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			
			// Calculo la fecha por defecto
			Calendar fechaLocal = Calendar.getInstance();
			// The shift is applied to the current instant, so with -3 hours and 1 day, the default
			// becomes now minus three hours plus one day.
			fechaLocal.setTimeZone(TimeZone.getTimeZone("GMT"));
			
			fechaLocal.add(Calendar.HOUR_OF_DAY,horas_diferencia_timezone); 
			fechaLocal.add(Calendar.DATE, dias_distribucion);

			fechaHoy = new Date();
			fechaHoy.setTime(fechaLocal.getTimeInMillis());
			fechaElegida = fechaHoy;
			
			edit_domicilio_entrega_np.setText(this.cliente.getDomicilio());
			
			// A new order starts from the client's own defaults for every option spinner.
			spinner_comprobante.setSelection(modelFacade.getPosicionTipoComprobanteCliente(cliente));			
			spinner_modo_pago.setSelection(modelFacade.getPosicionModoPagoCliente(cliente));
			spinner_condicion_pago.setSelection(modelFacade.getPosicionCondicionPagoCliente(cliente));
			spinner_modo_entrega.setSelection(modelFacade.getPosicionModoEntregaCliente(cliente));
			spinner_condicion_entrega.setSelection(modelFacade.getPosicionCondicionEntregaCliente(cliente));
			spinner_cargo_entrega.setSelection(modelFacade.getPosicionCargoEntregaCliente(cliente));
			spinner_transporte.setSelection(modelFacade.getPosicionTransporteCliente(cliente));
			// Position 0 of the reason spinner is treated as no reason by the selection listener,
			// so a new order starts as a purchase.
			spinner_motivo_no_compra.setSelection(0);
			
			D.L("fecha :"+fechaHoy.getTime());
			
			edit_descuento_nuevo_pedido.setText(""+cliente.getDescuento());
			edit_total_cobrado_np.setText("");
			edit_numero_recibo_np.setText("");
			
			D.L("lista de precios cliente: "+cliente.getListaPrecios());
			// The client's list number is converted to a zero-based position in the same way as in
			// the edit branch.
			spinner_listaprecios.setSelection(cliente.getListaPrecios()-1);
		}
		
		// El domicilio de entrega solo es editable si esta vacio
		
		if (this.edit_domicilio_entrega_np.getText().toString().isEmpty())
		{
			this.edit_domicilio_entrega_np.setEnabled(true);
			this.edit_domicilio_entrega_np.setFocusableInTouchMode(true);
		}
		else
		{
			this.edit_domicilio_entrega_np.setEnabled(false);
			this.edit_domicilio_entrega_np.setFocusableInTouchMode(false);
		}
		
		// Collection fields are made visible only with this permission. Without it they keep the
		// visibility set in the layout.
		if (modelFacade.getPreventista().getPermCobranzaPedido()) {
			ll_saldos.setVisibility(View.VISIBLE);
			edit_numero_recibo_np.setVisibility(View.VISIBLE);
			edit_total_cobrado_np.setVisibility(View.VISIBLE);
		}
		
		// Integer.valueOf drops leading zeros, so a day 05 and month 03 are shown as "5-3", in the
		// same shape that onDateSet writes.
		String fecha[] = formatoDeFecha.format(fechaHoy).split("-"); 
		
		edit_fecha_entrega_np.setText(Integer.valueOf(fecha[0])+"-"+
				                         Integer.valueOf(fecha[1])+"-"+
				                         Integer.valueOf(fecha[2]));		
		
		// si tiene items asignados se oculta la motivo de No Compra
		if (pedido.getCantidadItemsPedidos() > 0)
			ll_motivo_no_compra.setVisibility(View.GONE);
		else
			ll_motivo_no_compra.setVisibility(View.VISIBLE);
		
		// Choosing any reason other than position 0 hides the delivery, price and payment rows
		// through setupNoCompra. Going back to position 0 shows them again.
		spinner_motivo_no_compra.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// When setupNoCompra runs with false it makes all its rows visible, including
				// option rows hidden above for having only one choice.
				if (spinner_motivo_no_compra.getSelectedItemPosition() == 0)
					setupNoCompra(false);
				else
					setupNoCompra(true);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		//**************************
		// BOTON SIGUIENTE NUEVO PEDIDO
		//**************************
		button_siguiente_nuevo_pedido.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validates first, then builds and stores the order, stores the operation, and
				// navigates. Any model exception stops the sequence and shows its message.
				try {
					//--------------------------
					// Validar campos requeridos
					//--------------------------
					
					// Chequear errores de cargas
					if (errores())
					{
						String errores = parseMensajeError();
						Toast.makeText(getApplicationContext(), "Errores :" + errores,Toast.LENGTH_LONG).show();
						return;
					}

					// Starts as true so that, when the preventista cannot be read, GPS is treated
					// as required.
					boolean gpsRequerido = true;

					try {
						gpsRequerido = modelFacade.getPreventista().getGpsRequerido();
					} catch(ApplicationException ignored) {}

					// Saving is blocked only when GPS is required, the system permission flag is
					// on, and no location provider is enabled.
					if (gpsRequerido && modelFacade.getSistema().getPermisoLocalizacion()
							&& !App.isLocationProviderEnabled(lay_nuevo_pedido.this)) {
						Toast.makeText(getApplicationContext(), R.string.text_error_servicio_loc, Toast.LENGTH_LONG).show();
						return;
					}

					boolean pedidoNuevo;

					// An id in app_pm means the order being edited keeps its key. Otherwise a
					// fresh PedidoMovil replaces the placeholder and gets the next operation id.
					if (((app_pm) lay_nuevo_pedido.this.getApplication()).getIdPedido() > -1){
						pedido.setPrimaryKey(((app_pm) lay_nuevo_pedido.this.getApplication()).getIdPedido());
						pedidoNuevo = false;
					}
					else{
						pedido = new PedidoMovil();
						int idNuevoPedido = modelFacade.generarProximoIDOperacion();
						pedido.setPrimaryKey(idNuevoPedido);

						pedido.setPrimaryKeyServidor(null);
						pedidoNuevo = true;
					}
					
					// Datos de cobranza opcional
					if(edit_numero_recibo_np.getText().toString().trim().length() > 0 )
					{
						pedido.setRecibo(edit_numero_recibo_np.getText().toString());
						String total = edit_total_cobrado_np.getText().toString();
						// Commas become dots so "12,5" parses as 12.5.
						pedido.setTotalCobrado(Double.parseDouble(total.replace(',', '.')));
					}
					else
					{
						pedido.setRecibo(null);
						pedido.setTotalCobrado(null);
					}
					// Descuento
					pedido.setDescuento(Double.valueOf(edit_descuento_nuevo_pedido.getText().toString()));

					pedido.setDomicilioClienteID(cliente.getDomicilioClienteID());
					pedido.setDomicilioDespacho(edit_domicilio_entrega_np.getText().toString());
					// Saves fechaElegida's timestamp, which is midnight of the picked day when the
					// dialog was used.
					pedido.setFechaPedido(convertDateToLong());

					long fecha_sistema = new Date().getTime();
					pedido.setFechaAltaMovil(fecha_sistema);

					pedido.setIntentoEnvio(false);

					pedido.setObservaciones(edit_observaciones_nuevo_pedido.getText().toString());
					// Observations text is saved, but the flag is always reset to false here.
					pedido.setConObservaciones(false);
					
					// Preventista
					pedido.setPreventistaID(modelFacade.getPreventista().getPrimaryKey());
					
					// Lista de Precios
					pedido.setListaPrecios(spinner_listaprecios.getSelectedItemPosition()+1);
					D.L("lista de precios pedido: "+pedido.getListaPrecios()+"1");
					
					// Tipo Comprobante
					if (spinner_comprobante.getCount() > 0) 
						pedido.setTipoComprobanteID(modelFacade.getTipoComprobantes(null)[spinner_comprobante.getSelectedItemPosition()].getTipoComprobanteID());
					else
						pedido.setTipoComprobanteID(null);
					
					// Modo Pago
					if (spinner_modo_pago.getCount() > 0)
					{
						int idx_spinner = spinner_modo_pago.getSelectedItemPosition();
						ModoPagoMovil[] modos_pagos = modelFacade.getModosPago();
						pedido.setModoPago(modos_pagos[idx_spinner].getId());
					}
					else
						pedido.setModoPago(null);
					
					// Condicion de Pago
					if (spinner_condicion_pago.getCount() > 0)
						pedido.setCondicionPago(modelFacade.getCondicionesPago()[spinner_condicion_pago.getSelectedItemPosition()].getId());
					else
						pedido.setCondicionPago(null);
					
					// Modo Entrega (solo si hay alguno)
					if (spinner_modo_entrega.getCount() > 0)
						pedido.setModoEntrega(modelFacade.getModosEntrega()[spinner_modo_entrega.getSelectedItemPosition()].getId());
					else
						pedido.setModoEntrega(null);
					
					// Condicion Entrega (solo si hay alguna)
					if (spinner_condicion_entrega.getCount() > 0)
						pedido.setCondicionEntrega(modelFacade.getCondicionesEntrega()[spinner_condicion_entrega.getSelectedItemPosition()].getId());
					else
						pedido.setCondicionEntrega(null);
					
					// Cargo Entrega (solo si hay alguno)
					if (spinner_cargo_entrega.getCount() > 0)
						pedido.setCargoEntrega(modelFacade.getCargosEntrega()[spinner_cargo_entrega.getSelectedItemPosition()].getId());
					else
						pedido.setCargoEntrega(null);

					// Transporte (solo si hay alguno)
					if (spinner_transporte.getCount() > 0)
						pedido.setTransporte(modelFacade.getTransportes()[spinner_transporte.getSelectedItemPosition()].getId());
					else
						pedido.setTransporte(null);

					// Motivo No Compra (solo si hay alguno)
					if (spinner_motivo_no_compra.getCount() > 0)
						pedido.setMotivoNoCompra(modelFacade.getMotivosNoCompra()[spinner_motivo_no_compra.getSelectedItemPosition()].getId());
					else
						pedido.setMotivoNoCompra(null);

					// Storing happens before app_pm is updated, so the id written there always
					// belongs to a stored order.
					modelFacade.storePedido(pedido);

					((app_pm) lay_nuevo_pedido.this.getApplication()).setIdPedido(pedido.getPrimaryKey());

					// Tracking starts only the first time an order is saved. Later edits skip it.
					if(pedidoNuevo){
						localizar(pedido.getPrimaryKey());
					}

					// Each save also records a pending PEDIDO operation for this order and client
					// address id, including saves of an order being edited.
					Operacion operacion = new Operacion();
					operacion.setDescripcionOperacion("descripcion");
					operacion.setFechaOperacion(System.currentTimeMillis());
					operacion.setIdCliente(cliente.getDomicilioClienteID());
					operacion.setPrimaryKeyID(pedido.getPrimaryKey());
					operacion.setTipoOperacion(Operacion.PEDIDO);
					operacion.setEstadoOperacion(Operacion.ESTADO_PENDIENTE);
					modelFacade.storeOperacion(operacion);

					D.L("ClienteID en pedido - nuevoPedido: "+pedido.getDomicilioClienteID());

					Intent intent = new Intent(lay_nuevo_pedido.this, lay_pedido_terminado.class);
					startActivity(intent);
				} 
				catch (ApplicationException e) 
				{
					// The exception message is shown and the user stays on the form.
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			private Long convertDateToLong()
			{
				// Unboxed to long by the caller. It reflects the dialog choice or the default
				// date.
				Long fecha_long = fechaElegida.getTime();
				return fecha_long;
			}
			
		    // Errores en los datos ingresados
			private boolean errores()
			{
				// Checks run in a fixed order and the first failure returns, so the user sees one
				// problem at a time.
				errores.clear();
				
				// Validar datos requeridos
				if (edit_domicilio_entrega_np.getText().toString().trim().length() == 0)
				{
					errores.add(getString(R.string.text_error_domicilio));
					return true;
				}

				// Validar fecha
				if (edit_fecha_entrega_np.getText().toString().trim().length() == 0)
				{
					errores.add(getString(R.string.text_error_fecha));
					return true;
				}
				
				// Descuento
				if (edit_descuento_nuevo_pedido.isEnabled())
				{
					// An empty discount is filled with "0.00" so that parsing and the later save
					// both see a number.
					if(edit_descuento_nuevo_pedido.getText().length() == 0){
						edit_descuento_nuevo_pedido.setText("0.00");
					}

					float descuento;
					try {
						descuento = Float.parseFloat(edit_descuento_nuevo_pedido.getText().toString());
					} catch (NumberFormatException nfe) {
						errores.add(getString(R.string.text_error_descuento));
						return true;
					}
					// The discount is a percentage and must be between 0 and 100, both ends
					// included.
					if (descuento < 0 || descuento > 100)
					{
						errores.add(getString(R.string.text_error_descuento));
						return true;
					}
				}
				
				Date d = new Date();
				String fecha1 = formatoDeFecha.format(d);
				// Dates are compared as day strings, so any chosen time on today's date passes,
				// while an earlier day fails because now is after it.
				String fecha2 = formatoDeFecha.format(fechaElegida);

				if(!fecha1.equals(fecha2)) { // no chequear si las fechas son iguales
					if (d.after(fechaElegida)) {
						errores.add(getString(R.string.text_error_fecha));
						return true;
					}
				}

				// Chequear Cobranza
				
				if (edit_numero_recibo_np.getText().toString().length() > 0 || edit_total_cobrado_np.getText().toString().length() > 0)
				{
					// With a receipt but no total, the total is set to "0" rather than reported as
					// an error.
					if (edit_total_cobrado_np.getText().toString().length() == 0)
						edit_total_cobrado_np.setText("0");
					else
					{
						double total_cobrado = 0;
						try
						{
							total_cobrado = Double.parseDouble(edit_total_cobrado_np.getText().toString().replace(',', '.'));
							// Zero is accepted. Only negative totals are rejected.
							if (total_cobrado < 0)
							{
								errores.add(getString(R.string.text_error_total_cobrado_cero));
								return true;
							}
						}
						catch(NumberFormatException nfe)
						{
							errores.add(getString(R.string.text_error_numero));
							return true;
						}
					}
				}
				
				// A total without a receipt gets a receipt of twelve zeros, so the save path
				// treats it as collected.
				if (edit_total_cobrado_np.getText().toString().length() > 0 && edit_numero_recibo_np.getText().toString().length() == 0)
					edit_numero_recibo_np.setText("000000000000");
				
				return false;
			}
			
			// Parsea un mensaje de Error con todos los items
			private String parseMensajeError()
			{
				// errores holds at most one entry, so this normally yields a single line ending
				// with a newline.
				String str = "";
				for (int i = 0; i < errores.size(); i++)
					str += errores.get(i) + "\n";
				return str;
			}
		});
		
		ll_fecha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the deprecated managed-dialog API that calls onCreateDialog with this id.
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		button_volver.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(lay_nuevo_pedido.this,lay_pedido_terminado.class);
				startActivity(i);
			}
		});
	}
 	
	// Cuando se presiona una fecha.
	private DatePickerDialog.OnDateSetListener datePickerListener 
	= new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			int year = selectedYear;
			int month = selectedMonth;
			int day = selectedDay;
           
			// Months from the picker are zero-based, hence the +1. The text is built without
			// padding, for example day 7 of month index 2 gives "7-3-" plus the year.
			String fecha = day + "-" + (month + 1) + "-" + year;
			
			edit_fecha_entrega_np.setText(fecha);
			try {
				// The parsed date is midnight of the picked day in the default timezone. If
				// parsing fails, the field shows the new text but fechaElegida keeps its previous
				// value.
				fechaElegida = formatoDeFecha.parse(fecha);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds "day/month/year hour:minute:second" with no zero padding and a 12-hour clock, so
	 * 15:05:09 on a given day ends in "3:5:9".
	 */
	public static String getDate(Calendar c)
	{
		String fecha = "";
		fecha += c.get(Calendar.DAY_OF_MONTH) + "/";
		fecha += (c.get(Calendar.MONTH) + 1) + "/";
		fecha += c.get(Calendar.YEAR) + " ";

		fecha += (c.get(Calendar.HOUR)) + ":";
		fecha += c.get(Calendar.MINUTE) + ":";
		fecha += c.get(Calendar.SECOND);
	
		return fecha;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) 
		{
		case DATE_DIALOG_ID:
			int dias_distribucion = 1;
			try {
				// If the preventista cannot be read, the picker opens one day ahead.
				dias_distribucion = this.modelFacade.getPreventista().getDiasDistribucion();
			} catch (ApplicationException e) { }
			Date fecha = new Date();
			// Starts the picker at now plus the distribution days in milliseconds, so 2 days adds
			// 172800000 ms.
			fecha.setTime(fecha.getTime() + (dias_distribucion*24*60*60*1000));
			String fecha_inicio[] = formatoDeFecha.format(fecha).split("-");

			// Splitting the dd-MM-yyyy text gives day, month and year at indexes 0, 1 and 2. The
			// month is lowered by one because DatePickerDialog months are zero-based.
			return new DatePickerDialog(this, datePickerListener,
					Integer.valueOf(fecha_inicio[2]),
					Integer.valueOf(fecha_inicio[1])-1,
					Integer.valueOf(fecha_inicio[0]));
		}
		// Any other id gets no dialog.
		return null;
	}
	
	/**
	 * Binds every view this screen uses and settles which order is shown and whether it can be
	 * edited. It must run before asignarXML.
	 */
	private void levantarXML() throws ApplicationException
	{
		text_nombre_cliente_nuevo_pedido = (TextView) findViewById(R.id.text_nombre_cliente_nuevo);
		text_direccion_cliente_nuevo_pedido = (TextView) findViewById(R.id.text_direccion_cliente_nuevo);
		text_categoria_cliente_nuevo_pedido = (TextView) findViewById(R.id.text_categoria_cliente_nuevo);
		text_obs_cliente_nuevo_pedido = (TextView) findViewById(R.id.text_obs_cliente_nuevo);
		text_estado_pedido_nuevop = (TextView) findViewById(R.id.text_estado_pedido_nuevop);
				
		// Saldo y Limite de Credito
		ll_saldos = (LinearLayout) findViewById(R.id.ll_saldos);
		text_limite_credito_np = (TextView) findViewById(R.id.text_limite_credito_np);
		text_saldo_deudo_np = (TextView) findViewById(R.id.text_saldo_deudo_np);
		edit_numero_recibo_np = (EditText) findViewById(R.id.edit_numero_recibo_np);
		edit_total_cobrado_np = (EditText) findViewById(R.id.edit_total_cobrado_np);
		
		// Fecha y domicilio de entrega
		edit_fecha_entrega_np = (TextView) findViewById(R.id.text_fecha_entrega_np);
		edit_domicilio_entrega_np = (EditText) findViewById(R.id.text_domicilio_entrega_np);
		
		edit_observaciones_nuevo_pedido = (EditText) findViewById(R.id.edit_observaciones_nuevo_pedido);
		label_observaciones_nuevo_pedido = (TextView) findViewById(R.id.label_observaciones_nuevo_pedido);
		
		edit_descuento_nuevo_pedido = (EditText) findViewById(R.id.edit_descuento_nuevo_pedido);
		// The discount field follows the preventista's permission. setupEdits applies the same
		// rule again.
		edit_descuento_nuevo_pedido.setEnabled(modelFacade.getPreventista().getPuedeHacerDescuentos());

		//Spinners
		spinner_comprobante = (Spinner) findViewById(R.id.spinner_tipocomprobante);

		ll_modo_pago = (LinearLayout) findViewById(R.id.ll_modo_pago);
		ll_condicion_pago = (LinearLayout) findViewById(R.id.ll_condicion_pago);
		ll_modo_entrega = (LinearLayout) findViewById(R.id.ll_modo_entrega);
		ll_condicion_entrega = (LinearLayout) findViewById(R.id.ll_condicion_entrega);
		ll_cargo_entrega = (LinearLayout) findViewById(R.id.ll_cargo_entrega);
		ll_transporte = (LinearLayout) findViewById(R.id.ll_transporte);
		ll_motivo_no_compra = (LinearLayout) findViewById(R.id.ll_motivo_no_compra);
		ll_domicilio_entrega = (LinearLayout) findViewById(R.id.ll_domicilio_entrega);
		ll_fecha_entrega = (LinearLayout) findViewById(R.id.ll_fecha_entrega);
		ll_lista_precios = (LinearLayout) findViewById(R.id.ll_lista_precios);
		ll_tipo_comprobante = (LinearLayout) findViewById(R.id.ll_tipo_comprobante);
		ll_descuento = (LinearLayout) findViewById(R.id.ll_descuento);
		ll_cobranza = (LinearLayout) findViewById(R.id.ll_cobranza);
		ll_observaciones = (LinearLayout) findViewById(R.id.ll_observaciones);
		
		spinner_modo_pago = (Spinner) findViewById(R.id.spinner_modo_pago);
		spinner_condicion_pago = (Spinner) findViewById(R.id.spinner_condicion_pago);
		spinner_modo_entrega = (Spinner) findViewById(R.id.spinner_modo_entrega);
		spinner_condicion_entrega = (Spinner) findViewById(R.id.spinner_condicion_entrega);
		spinner_cargo_entrega = (Spinner) findViewById(R.id.spinner_cargo_entrega);
		spinner_transporte = (Spinner) findViewById(R.id.spinner_transporte);
		spinner_motivo_no_compra = (Spinner) findViewById(R.id.spinner_motivo_no_compra);
		spinner_listaprecios = (Spinner) findViewById(R.id.spinner_listaprecios);


		//Button
		button_siguiente_nuevo_pedido = (Button) findViewById(R.id.button_siguiente_nuevo_pedido);
		button_volver = (Button) findViewById(R.id.button_volver);
		
		// Fecha, al hacer click sobre linearlayout
		ll_fecha = (LinearLayout) findViewById(R.id.ll_fecha);

		// SETEAR EL PEDIDO O CARGARLO PARA EDITAR
		if (((app_pm) this.getApplication()).getIdPedido() == -1)
		{
			pedido.setPrimaryKey(-1);
			pedido.setPrimaryKeyServidor(null);
			pedido.setIntentoEnvio(false);
		}
		else
			pedido = modelFacade.getPedido(((app_pm) this.getApplication()).getIdPedido());
		
		// Indicar que el pedido ya fue enviado
		if (pedido.isEnviado())						
		{
			text_estado_pedido_nuevop.setText(getString(R.string.text_pedido_enviado_ok)+pedido.getPrimaryKeyServidor());
			text_estado_pedido_nuevop.setVisibility(View.VISIBLE);
			setupEdits(false);
		}			
		else if (pedido.getIntentoEnvio())
		{
			text_estado_pedido_nuevop.setText(R.string.text_pedido_pendiente);
			text_estado_pedido_nuevop.setVisibility(View.VISIBLE);
			setupEdits(false);
		}
		else // pedido nuevo pendiente de envio actualmente
		{	
			setupEdits(true);							
			text_estado_pedido_nuevop.setText(R.string.text_pendiente_envio);
			text_estado_pedido_nuevop.setVisibility(View.GONE);
		}
	}
	
	// Set de los campos modificables o no dependiendo de si el pedido ya fue enviado o no.
	// los campos estan habilitados por defecto, para los ya enviados se mandara FALSE 
	private void setupEdits(boolean estado)
	{
		// Enables or locks the editable fields and swaps the buttons, so a read-only order offers
		// only the back button.
		edit_fecha_entrega_np.setEnabled(estado);
		edit_fecha_entrega_np.setFocusableInTouchMode(estado);
		
		edit_observaciones_nuevo_pedido.setEnabled(estado);
		edit_observaciones_nuevo_pedido.setFocusableInTouchMode(estado);
		
		// Si las observaciones tienen tamaño maximo cero, se ocultan
		try {
			// The observations limit comes from the system settings. A limit of zero or less hides
			// the field and its label.
			SistemaMovil sistema = modelFacade.getSistema();
			edit_observaciones_nuevo_pedido.setFilters(new InputFilter[] {new InputFilter.LengthFilter(sistema.getSizeObsPedido())});
			if (sistema.getSizeObsPedido() <= 0) {
				edit_observaciones_nuevo_pedido.setVisibility(View.GONE);
				label_observaciones_nuevo_pedido.setVisibility(View.GONE);
			} else {
				edit_observaciones_nuevo_pedido.setVisibility(View.VISIBLE);
				label_observaciones_nuevo_pedido.setVisibility(View.VISIBLE);
			}
		} catch (ApplicationException e) {
			e.printStackTrace();
		}

		try {
			// The discount field follows the preventista's permission whatever estado is, so it
			// can remain editable on a sent order.
			edit_descuento_nuevo_pedido.setEnabled(modelFacade.getPreventista().getPuedeHacerDescuentos());
			edit_descuento_nuevo_pedido.setFocusableInTouchMode(modelFacade.getPreventista().getPuedeHacerDescuentos());
		} catch ( ApplicationException e) { }
		
		// Each spinner gets enabled, focus and clickable set together so that a locked spinner
		// cannot open its list.
		spinner_comprobante.setEnabled(estado);
		spinner_comprobante.setFocusableInTouchMode(estado);
		spinner_comprobante.setClickable(estado);

		spinner_modo_pago.setEnabled(estado);
		spinner_modo_pago.setFocusableInTouchMode(estado);
		spinner_modo_pago.setClickable(estado);

		spinner_condicion_pago.setEnabled(estado);
		spinner_condicion_pago.setFocusableInTouchMode(estado);
		spinner_condicion_pago.setClickable(estado);

		spinner_modo_entrega.setEnabled(estado);
		spinner_modo_entrega.setFocusableInTouchMode(estado);
		spinner_modo_entrega.setClickable(estado);

		spinner_condicion_entrega.setEnabled(estado);
		spinner_condicion_entrega.setFocusableInTouchMode(estado);
		spinner_condicion_entrega.setClickable(estado);

		spinner_cargo_entrega.setEnabled(estado);
		spinner_cargo_entrega.setFocusableInTouchMode(estado);
		spinner_cargo_entrega.setClickable(estado);
		
		spinner_transporte.setEnabled(estado);
		spinner_transporte.setFocusableInTouchMode(estado);
		spinner_transporte.setClickable(estado);

		spinner_motivo_no_compra.setEnabled(estado);
		spinner_motivo_no_compra.setFocusableInTouchMode(estado);
		spinner_motivo_no_compra.setClickable(estado);
		
		edit_numero_recibo_np.setEnabled(estado);
		edit_numero_recibo_np.setFocusableInTouchMode(estado);
		edit_total_cobrado_np.setEnabled(estado);
		edit_total_cobrado_np.setFocusableInTouchMode(estado);

		// Read-only orders hide Siguiente and show Volver, which opens lay_pedido_terminado
		// without saving.
		if(!estado)
		{
			button_siguiente_nuevo_pedido.setVisibility(View.GONE);
			button_volver.setVisibility(View.VISIBLE);
		}
		else{
			button_siguiente_nuevo_pedido.setVisibility(View.VISIBLE);
			button_volver.setVisibility(View.GONE);
		}
	}

	private void setupNoCompra(boolean estado)
	{
		// true, meaning a no-purchase reason was chosen, hides every order detail row. false shows
		// them all, including rows that asignarXML hid because they had a single option.
		int visibilidad = estado ? View.GONE : View.VISIBLE;

		ll_domicilio_entrega.setVisibility(visibilidad);
		ll_fecha_entrega.setVisibility(visibilidad);
		ll_lista_precios.setVisibility(visibilidad);
		ll_tipo_comprobante.setVisibility(visibilidad);
		ll_descuento.setVisibility(visibilidad);
		ll_modo_pago.setVisibility(visibilidad);
		ll_condicion_pago.setVisibility(visibilidad);
		ll_modo_entrega.setVisibility(visibilidad);
		ll_condicion_entrega.setVisibility(visibilidad);
		ll_cargo_entrega.setVisibility(visibilidad);
		ll_transporte.setVisibility(visibilidad);
	}
}
