/*
 * Screen for adding one product to the current order, or editing an existing order line, and, in
 * catalog mode, for opening the product's attached resources. onCreate binds the views in
 * levantarXML, then asignarXML loads the item and order line through the model facade, fills the
 * fields and attaches the listeners. Every edit to quantity, units, discount or either price field
 * runs calcularTotalProducto. That method re-parses the form through calcularValores into the
 * shared fields cantidad, fraccion, descuento and precioPack, and the product and order totals are
 * redrawn from them. Saving goes from errores to comprobarAcciones, which may offer billing
 * actions in a dialog, and then to agregarItem, which checks the credit limit, stores the line and
 * applies any chosen actions. Resources that are not on the device yet are fetched by the
 * DownloadFile task, which shows its progress in a notification.
 */
package com.pi.tareasmoviles.vistas;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorTabla;
import com.pi.tareasmoviles.adaptadores.AdaptadorRecursos;
import com.pi.tareasmoviles.dialog.lay_acciones_dialog;
import com.pi.tareasmoviles.dialog.lay_datos_producto;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ListaPrecio;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.objetos.MySpinner;
import com.pi.tareasmoviles.vo.AccionFacturacionMovil;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.RecursoItemMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance handles one product (idProducto) and at most one existing order line
 * (idItemPedido). The numeric fields below are shared scratch state that the parse methods
 * overwrite and the total and save methods read.
 */
public class lay_agregar_producto extends AppCompatActivity {
	ModelFacade modelFacade;
	private ItemMovil item;
	private TextView text_total_agregar_producto, text_nombre_producto, text_total_producto, text_stock_producto;
	private TextView edit_detalle_agregar_producto;
	private EditText edit_cantidad_agregar_producto;
	private EditText edit_unidades_agregar_producto;
	private EditText edit_detalle;
	private EditText edit_descuento_agregar_producto;
	private EditText text_precio_agregar_producto2, text_precio_agregar_producto;
	private TextView text_precio_unitario_final, text_precio_pack_final, legend_precio_final, legend_precio2_final;
	private TextView legend_precio, legend_precio2;
	private Button button_agregar_producto, button_terminado, button_sync;
	private ImageView image_estado_item;
	private TableRow TableRow02, tableRow_02, row_ldp;
	private TableRow tableRow_detalle;
	private TableRow row_precio_pack_final, row_precio_unitario_final;
	private MySpinner spinner_recursos;
	private Spinner spinner_listaprecios;
	private TextView legend_agregar_producto_cantidad;
	private LinearLayout ll_precio2;
	private Integer idItemPedido;
	/**
	 * Counts calls from the resource spinner's listener. It starts at 1 and is incremented after
	 * every selection.
	 */
	int spinner = 1;
	/**
	 * Set again on each save in agregarItem and read only there.
	 */
	private boolean alcanzo_limite_credito;
	/**
	 * Total of the order line as it was stored. calcularTotalPedido and agregarItem subtract it
	 * from the order total so an edited line is not counted twice.
	 */
	private Double totalItemGuardado = 0.;
	/**
	 * Whole packs, or 0 for items whose pack size is 1; their whole amount goes in fraccion
	 * instead.
	 */
	protected int cantidad = 0;
	/**
	 * fraccion holds loose units, or the full amount when the pack size is 1. descuento is a
	 * percentage from 0 to 100. precioPack is the price of one whole pack and is kept in step with
	 * both price fields by their watchers.
	 */
	protected Double fraccion = 0.0, descuento = 0., precioPack = 0., precioUnidad = 0., precioTotal;
	private PedidoMovil pedido;
	private int idProducto;
	/**
	 * Prints at most two decimals and no thousands grouping. Several checks compare field text
	 * against this format, so changing the pattern changes when a typed price counts as unchanged.
	 */
	DecimalFormat df = new DecimalFormat("####.##");
	private ItemPedidoMovil itemPedido;
	/**
	 * True when the save was started from button_terminado. After saving, that makes the screen
	 * open the next step of the flow instead of only closing.
	 */
	boolean terminado = false;
	ClienteMovil cliente;
	/**
	 * 1-based positions of the actions the user ticked, numbered the way recuperarAcciones numbers
	 * them. It is set only by the positive button of the actions dialog.
	 */
	ArrayList<Integer> ids_acciones_seleccionados;

	/**
	 * Comes from the launching intent. When false, every input is disabled and the screen is
	 * read-only, except for the stock refresh button.
	 */
	private boolean edicionProducto;

	/**
	 * Bundle.getInt and getBoolean return 0 and false for absent keys, so a missing idItemPedido
	 * becomes 0 rather than null.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_agregar_producto);
		getSupportActionBar().setTitle("");
		idProducto = getIntent().getExtras().getInt("idProducto");
		idItemPedido = getIntent().getExtras().getInt("idItemPedido");
		edicionProducto = getIntent().getExtras().getBoolean("edicionProducto");
		// Both come from the shared Application object, so this screen always works on the order
		// and client chosen earlier in the app.
		modelFacade = ((app_pm)getApplication()).getModelo();
		cliente = ((app_pm)getApplication()).getCliente();
		
		D.L("Puedo editar: "+edicionProducto);
		
		// levantarXML must run before asignarXML because the second fills views the first looks
		// up. If either throws, the error is shown as a toast and the screen stays as far as it
		// was built.
		try {
			levantarXML();
			asignarXML();
		} catch (ApplicationException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_agregar_producto, menu);
		return true;
	}

	/**
	 * The zoom entry opens the product detail dialog, passing the product id under the key
	 * "origen". Every menu item is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemSeleccionadoID = item.getItemId();
		if (itemSeleccionadoID == R.id.zoom) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			lay_datos_producto zoom = new lay_datos_producto();

			Bundle bundle = new Bundle();
			bundle.putInt("origen", idProducto);
			zoom.setArguments(bundle);

			zoom.show(ft, "dialog");
		}

		return true;
	}

	/**
	 * Looks up all views, applies the edit state, then narrows it by the operator's permissions
	 * and the mode flags on ModelFacade.
	 */
	private void levantarXML() throws ApplicationException {
		text_total_agregar_producto = (TextView)findViewById(R.id.text_total_agregar_producto);

		text_nombre_producto = (TextView)findViewById(R.id.text_nombre_producto);
		text_total_producto = (TextView)findViewById(R.id.text_total_producto);
		text_stock_producto = (TextView)findViewById(R.id.text_stock_producto);

		edit_cantidad_agregar_producto = (EditText)findViewById(R.id.edit_cantidad_agregar_producto);
		edit_unidades_agregar_producto = (EditText)findViewById(R.id.edit_unidades_agregar_producto);
		edit_detalle_agregar_producto = (TextView)findViewById(R.id.edit_detalle_agregar_producto);

		edit_descuento_agregar_producto = (EditText)findViewById(R.id.edit_descuento_agregar_producto);
		edit_detalle = (EditText)findViewById(R.id.edit_detalle);
		tableRow_02 = (TableRow)findViewById(R.id.row_numero_cheque);
		TableRow02 = (TableRow)findViewById(R.id.TableRow02);
		row_ldp = (TableRow)findViewById(R.id.row_ldp);
		tableRow_detalle = (TableRow)findViewById(R.id.TableRow_detalle);

		ll_precio2 = (TableRow)findViewById(R.id.ll_precio2);
		legend_precio = (TextView)findViewById(R.id.legend_precio);
		legend_precio2 = (TextView)findViewById(R.id.legend_precio2);
		legend_agregar_producto_cantidad = (TextView)findViewById(R.id.legend_agregar_producto_cantidad);
		text_precio_agregar_producto2 = (EditText)findViewById(R.id.text_precio_agregar_producto2);
		text_precio_agregar_producto = (EditText)findViewById(R.id.text_precio_agregar_producto);
		text_precio_unitario_final = (TextView)findViewById(R.id.text_precio_unitario_final);
		text_precio_pack_final = (TextView)findViewById(R.id.text_precio_pack_final);
		row_precio_pack_final = (TableRow)findViewById(R.id.row_precio_pack_final);
		row_precio_unitario_final = (TableRow)findViewById(R.id.row_precio_final);
		legend_precio_final = (TextView)findViewById(R.id.legend_precio_final);
		legend_precio2_final = (TextView)findViewById(R.id.legend_precio2_final);

		button_agregar_producto = (Button)findViewById(R.id.button_agregar_producto);
		button_terminado = (Button)findViewById(R.id.button_terminado);
		button_sync = (Button)findViewById(R.id.button_sync);
		image_estado_item = (ImageView)findViewById(R.id.image_estado_item);
		spinner_recursos = (MySpinner)findViewById(R.id.spinner_recursos);
		spinner_listaprecios = (Spinner)findViewById(R.id.spinner_listaprecios);

		setupEstado();

		// Hidden from the start and shown nowhere in this class.
		spinner_recursos.setVisibility(View.GONE);
		boolean puedeCambiarPrecios = modelFacade.getPreventista().getPuedeCambiarPrecios();
		boolean puedeHacerDescuentos = modelFacade.getPreventista().getPuedeHacerDescuentos();
		
		// Runs after setupEstado, so each field needs both its permission and edicionProducto.
		enableEditText(edit_descuento_agregar_producto, puedeHacerDescuentos && edicionProducto);
		enableEditText(text_precio_agregar_producto, puedeCambiarPrecios && edicionProducto);
		enableEditText(text_precio_agregar_producto2, puedeCambiarPrecios && edicionProducto);

		// If both mode flags are set, the PRODUCTOS_PEDIDOS block runs second and wins: the add
		// button is hidden, the finish button reads "save" and the observation field is shown.
		if (ModelFacade.AGREGAR_PEDIDOS) {
			button_agregar_producto.setVisibility(View.VISIBLE);
			edit_detalle_agregar_producto.setVisibility(View.GONE);
		}
		if (ModelFacade.PRODUCTOS_PEDIDOS) {
			button_agregar_producto.setVisibility(View.GONE);
			button_terminado.setText(R.string.text_guardar);
			edit_detalle_agregar_producto.setVisibility(View.VISIBLE);
		}
		// Operators who may not switch price lists never see the list selector row.
		if(!modelFacade.getPreventista().getPuedeCambiarLista()) {
			row_ldp.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies the read-only or editable state taken from edicionProducto.
	 */
	private void setupEstado() throws ApplicationException {
		setupEdits(edicionProducto);
	}

	/**
	 * Enables or disables every input at once. button_sync is always enabled so stock can be
	 * refreshed even on a read-only line.
	 */
	private void setupEdits(boolean puedoEditar) {
		enableEditText(edit_cantidad_agregar_producto, puedoEditar);
		enableEditText(edit_unidades_agregar_producto, puedoEditar);
		enableEditText(edit_descuento_agregar_producto, puedoEditar);
		enableEditText(edit_detalle, puedoEditar);
		edit_detalle_agregar_producto.setEnabled(puedoEditar);
		button_agregar_producto.setEnabled(puedoEditar);
		button_sync.setEnabled(true);
		spinner_listaprecios.setEnabled(puedoEditar);
		
		if(puedoEditar) {
			// Focus goes to the quantity field only when it can actually be edited.
			edit_cantidad_agregar_producto.requestFocusFromTouch();
		}
		try {
			SistemaMovil sistema = modelFacade.getSistema();
			// The detail field is capped at the length the system settings allow. A size of zero
			// or less hides its whole row rather than leaving a field that accepts nothing.
			edit_detalle.setFilters(new InputFilter[] { new InputFilter.LengthFilter(sistema.getSizeObsItemPedido()) });
			if (sistema.getSizeObsItemPedido() <= 0) {
				tableRow_detalle.setVisibility(View.GONE);
			} else {
				tableRow_detalle.setVisibility(View.VISIBLE);
			}
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the product and the order line, then sets up one of two modes. In order mode it fills
	 * prices, legends and the line's saved values and attaches the watchers and buttons. In
	 * catalog mode it hides the edit area and wires the resource spinner.
	 */
	private void asignarXML() throws ApplicationException {
		item = modelFacade.getItem(idProducto);
		itemPedido = modelFacade.getItemPedido(idItemPedido);
		// The list selector is filled from the demo price lists, and a spinner position p stands
		// for list p + 1 everywhere in this class.
		AdaptadorTabla spinnerArrayAdapter = new AdaptadorTabla(getApplicationContext(), ListaPrecio.getListaPreciosDemo());
		spinner_listaprecios.setAdapter(spinnerArrayAdapter);

		// A blocked product shows a red dot and any other product a green one. asignarItemEditado
		// may later replace the dot with an asterisk.
		if (item.getBloqueado()) {
			image_estado_item.setImageDrawable(getResources().getDrawable(R.drawable.ic_circulo_rojo));
		} else {
			image_estado_item.setImageDrawable(getResources().getDrawable(R.drawable.ic_circulo_verde));
		}

		// Asks the model for the item's current data online, handing over the stock label so the
		// result can be written into it.
		button_sync.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					modelFacade.getItemOnline(lay_agregar_producto.this, item.getPrimaryKey(), text_stock_producto);
				} catch (ApplicationException e) {
					App.T(getApplicationContext(), e.getMessage());
				}
			}
		});

		if (!ModelFacade.CATALOGO) {
			int idPedido = ((app_pm)getApplication()).getIdPedido();
			pedido = ((app_pm)getApplication()).getModelo().getPedido(idPedido);

			// Without an order this screen has no context, so it closes.
			if (pedido == null) {
				((app_pm)getApplication()).getModelo().getSistema().getImei();
				finish();
			} else {
				text_total_agregar_producto.setText("$ " + df.format(pedido.getTotalPedido()));
				text_stock_producto.setText("" + modelFacade.getStockFormatPacksUn(this, item));
				text_nombre_producto.setText(item.getCodigo() + " - " + item.getDescripcion());
				text_total_producto.setText("$ 0.00");
				edit_descuento_agregar_producto.setText(item.getDescuento() + "");
				// Selects the order's own price list first. An existing line then overrides it
				// with the list it was saved with.
				spinner_listaprecios.setSelection(pedido.getListaPrecios() - 1);

				if (itemPedido != null) {
					spinner_listaprecios.setSelection(itemPedido.getListaPrecios() - 1);
					// An existing line keeps the price it was stored with, even if the list price
					// has changed since.
					precioPack = itemPedido.getPrecio();
					totalItemGuardado = itemPedido.getPrecioTotal();
				} else {
					// A new line starts from the list price of the selection made just above.
					precioPack = getPrecioItem();
				}

				// Items sold in packs show a pack price and a derived unit price. For example, a
				// pack of 12 at 120 shows 120 and 10.
				if (item.getCantidadPack() > 1) {
					if (item.getUnidadMedida() != null && !item.getUnidadMedida().isEmpty()) {
						legend_precio.setText(getString(R.string.text_precio_x) + item.getCantidadPack() + " " + item.getUnidadMedida() + "):");
						legend_precio2.setText(getString(R.string.text_precio_x) + " " + item.getUnidadMedida() + "):");

						legend_precio_final.setText(getString(R.string.text_precio_con_dto_x) + item.getCantidadPack() + " " + item.getUnidadMedida() + "):");
						legend_precio2_final.setText(getString(R.string.text_precio_con_dto_x) + " " + item.getUnidadMedida() + "):");
					} else {
						legend_precio.setText(getString(R.string.text_precio_x) + item.getCantidadPack() + "):");
						legend_precio2.setText(getString(R.string.text_precio_unitario));

						legend_precio_final.setText(getString(R.string.text_precio_con_dto_x) + item.getCantidadPack() + ") :");
						legend_precio2_final.setText(getString(R.string.text_precio_unitario_con_dto));
					}

					legend_agregar_producto_cantidad.setText(getString(R.string.text_cantidad_x) + item.getCantidadPack() + "):");

					text_precio_agregar_producto.setText(df.format(precioPack) + "");

					text_precio_agregar_producto2.setText(df.format((precioPack.doubleValue() / item.getCantidadPack().doubleValue())) + "");

					// Pack counts are whole numbers, so the pack quantity field accepts digits
					// only.
					edit_cantidad_agregar_producto.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
					ll_precio2.setVisibility(View.VISIBLE);

					// Loose units can be entered only for items sold by fraction.
					if (item.getVentaFraccionada()) {
						tableRow_02.setVisibility(View.VISIBLE);
					} else {
						tableRow_02.setVisibility(View.GONE);
					}
				} else {
					legend_precio.setText(R.string.text_precio);
					legend_precio2.setText(R.string.text_precio_unitario);

					legend_precio_final.setText(getString(R.string.text_precio_con_dto));
					legend_agregar_producto_cantidad.setText(R.string.text_cantidad);
					text_precio_agregar_producto.setText(df.format(precioPack) + "");
					text_precio_agregar_producto2.setText(df.format(precioPack) + "");

					ll_precio2.setVisibility(View.GONE);
					tableRow_02.setVisibility(View.GONE);
				}

				// The saved values are written before the watchers are attached. That way filling
				// the fields does not re-derive precioPack from the rounded text in the price
				// fields.
				asignarItemEditado();

				setupWatchers();

				// Clears a bare 0 when the field gains focus so the user can type over it. The
				// units field below does the same.
				edit_cantidad_agregar_producto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus && edit_cantidad_agregar_producto.getText().toString().equals("0")) {
							edit_cantidad_agregar_producto.setText("");
						}
					}
				});

				edit_unidades_agregar_producto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus && edit_unidades_agregar_producto.getText().toString().equals("0")) {
							edit_unidades_agregar_producto.setText("");
						}
					}
				});

				// "0.0" is how a zero discount prints, so it is cleared when the field gains
				// focus. Any other focus change repairs a lone "." to 0.00 and lowers values above
				// 100 to 100.00.
				edit_descuento_agregar_producto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						D.L("*" + edit_descuento_agregar_producto.getText().toString() + "*");
						if (hasFocus && edit_descuento_agregar_producto.getText().toString().equals("0.0")) {
							edit_descuento_agregar_producto.setText("");
						} else {
							if (edit_descuento_agregar_producto.getText().toString().equalsIgnoreCase(".")) {
								edit_descuento_agregar_producto.setText("0.00");
							}

							if (edit_descuento_agregar_producto.getText().toString().length() > 0) {
								if (Double.valueOf(Double.parseDouble(edit_descuento_agregar_producto.getText().toString())) > 100) {
									edit_descuento_agregar_producto.setText("100.00");
								}
							}
						}
					}
				});

				// On gaining focus, the pack price is rebuilt from the unit field. If the unit
				// text still equals the formatted precioPack divided by pack size, the exact
				// precioPack is kept. Example: pack 12, precioPack 100, unit shows "8.33", so the
				// field shows 100 rather than 99.96. Any other unit text is multiplied by the pack
				// size.
				text_precio_agregar_producto.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							Double preciopack = 0.;
							if (text_precio_agregar_producto2.getText().toString().length() > 0) {
								try {
									preciopack = Double.parseDouble(text_precio_agregar_producto2.getText().toString().replace(',', '.'));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							text_precio_agregar_producto.setText(df.format(text_precio_agregar_producto2.getText().toString().equals(df.format(precioPack / item.getCantidadPack())) ? precioPack : preciopack * item.getCantidadPack()) + "");
						}
					}
				});

				// On gaining focus, the unit price is rebuilt as the pack field divided by pack
				// size. Pack text that cannot be parsed counts as 0.
				text_precio_agregar_producto2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							Double preciounidad = 0.;
							if (text_precio_agregar_producto.getText().toString().length() > 0) {
								try {
									preciounidad = Double.parseDouble(text_precio_agregar_producto.getText().toString().replace(',', '.'));
								} catch (Exception e) {
								}
							}
							text_precio_agregar_producto2.setText(df.format(preciounidad / item.getCantidadPack()) + "");
						}
					}
				});

				// The add button saves and then simply leaves this screen. The finish button below
				// saves and also moves on to the next screen of the flow.
				button_agregar_producto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (!errores()) {
								terminado = false;
								comprobarAcciones();
							} else {
								Toast toast = Toast.makeText(lay_agregar_producto.this, getString(R.string.mensaje_error_agregar_producto), Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} catch (ApplicationException e) {
							Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
				// ApplicationException from validation is dropped here without any message.
				button_terminado.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (!errores()) {
								terminado = true;
								comprobarAcciones();
							} else {
								Toast toast = Toast.makeText(lay_agregar_producto.this, getString(R.string.mensaje_error_agregar_producto), Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} catch (ApplicationException e) {

						}
					}
				});
				spinner_listaprecios.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					private boolean inicial = true;

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// Lists are numbered from 1 and spinner positions from 0. The Spinner also
						// reports its initial selection once after layout; for an existing order
						// item that call keeps the stored price, otherwise it writes the list price
						// into both price fields.
						boolean primera = inicial;
						inicial = false;
						if (primera && itemPedido != null && position == itemPedido.getListaPrecios() - 1) {
							return;
						}
						// The chosen list's price replaces both price fields. That fires both
						// price watchers: the pack watcher sets precioPack to the list price, and
						// the unit watcher then sees matching unit text and leaves it as it is.
						Double precioDemo = item.getPrecioPorLista(spinner_listaprecios.getSelectedItemPosition() + 1);
						text_precio_agregar_producto.setText(df.format(precioDemo) + "");
						text_precio_agregar_producto2.setText(df.format(precioDemo / item.getCantidadPack()) + "");
						text_total_producto.setText("$ " + df.format(calcularTotalProducto()));
						text_total_agregar_producto.setText("$ " + df.format(calcularTotalPedido()));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			}
		} else {
			// Catalog mode: there is no order, so the header and the edit table are hidden and
			// only name, stock and resources are shown.
			AdaptadorRecursos spinnerArrayAdapter_recursos = new AdaptadorRecursos(getApplicationContext(), modelFacade.getRecursos(idProducto));
			spinner_recursos.setAdapter(spinnerArrayAdapter_recursos);

			((LinearLayout)findViewById(R.id.ll_cabecera_agregar_producto)).setVisibility(View.GONE);
			((TableLayout)findViewById(R.id.table_edits)).setVisibility(View.GONE);

			text_stock_producto.setText("" + modelFacade.getStockFormatPacksUn(this, item));
			text_nombre_producto.setText(item.getDescripcion());

			spinner_recursos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@SuppressWarnings("static-access")
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					D.L("recurso para abrir " + position);
					// spinner starts at 1 and only grows, so this branch runs on every selection,
					// including the one the Spinner reports after layout.
					if (spinner > 0) {
						try {
							D.L("Seleccione un recurso " + position);
							RecursoItemMovil[] recursos = modelFacade.getRecursos(idProducto);
							String extension = "";
							String tipoRecurso = "";

							// 1 = imagen, 2 = pdf
							switch (recursos[position].getTipoRecurso()) {
								case 1:
									extension = ".png";
									tipoRecurso = "image/*";
									break;
								case 2:
									extension = ".pdf";
									tipoRecurso = "application/pdf";
									break;
							}
							// Local copies are named after product key and resource id, for
							// example 7_3.pdf, under TareasMoviles-recursos on external storage.
							String archivo = "TareasMoviles-recursos/" + item.getPrimaryKey() + "_" + recursos[position].getRecursoID() + extension;
							String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + archivo;
							File checkImage = new File(path);
							// A file that is missing and not a link (type 3) is downloaded. It is
							// not opened on this selection; the user has to choose it again once
							// it is on the device.
							if (!checkImage.exists() && recursos[position].getTipoRecurso() != 3) {
								D.L("recurso para descargar " + position);

								File vDirectorio = new File(Environment.getExternalStorageDirectory() + "/TareasMoviles-recursos");
								// The folder is created on first use. If it cannot be created,
								// nothing is downloaded and no message is shown.
								if (vDirectorio.exists() || vDirectorio.mkdir()) {
									new DownloadFile(recursos[position].getRecursoID(), recursos[position].getRecurso(), recursos[position].getDescripcion(), archivo).execute(recursos[position].getRecurso());
								}
							} else {
								// 3 = enlace
								if (recursos[position].getTipoRecurso() == 3) {
									// Links are handed to whatever app handles ACTION_VIEW for
									// that URI.
									Uri uri_url = Uri.parse(recursos[position].getRecurso());
									Intent intent_link = new Intent(Intent.ACTION_VIEW, uri_url);
									startActivity(intent_link);
								} else {
									D.L("recurso para abrir " + position);

									// Files already on the device open in a viewer matched by MIME
									// type. If no app can open it, the user gets a toast.
									Uri uri = Uri.fromFile(checkImage);

									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(uri, tipoRecurso);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									try {
										startActivity(intent);
									} catch (Exception e) {
										Toast.makeText(lay_agregar_producto.this, getString(R.string.text_app_no_disponible_archivo), Toast.LENGTH_SHORT).show();
									}
								}
							}
						} catch (ApplicationException e) {
						}
					}
					spinner++;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					D.L("onNothingSelected: " + spinner);
				}
			});
		}
	}

	/**
	 * Attaches the watchers that redraw both totals on each edit. The discount watcher and the two
	 * price watchers also normalise text or update precioPack before redrawing.
	 */
	private void setupWatchers() {
		edit_descuento_agregar_producto.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				try {
					// Calling setText here runs this watcher again. The second pass sees "0.00" or
					// "100.00" and leaves the text alone, so the nesting stops after one level.
					if (edit_descuento_agregar_producto.getText().toString().equalsIgnoreCase(".")) {
						edit_descuento_agregar_producto.setText("0.00");
					}

					if (edit_descuento_agregar_producto.getText().toString().length() > 0) {
						if (Double.valueOf(Double.parseDouble(edit_descuento_agregar_producto.getText().toString())) > 100) {
							edit_descuento_agregar_producto.setText("100.00");
						}
					}
					text_total_producto.setText("$ " + df.format(calcularTotalProducto()));
					text_total_agregar_producto.setText("$ " + df.format(calcularTotalPedido()));
				} catch (Exception e) {
					D.LE(e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit_cantidad_agregar_producto.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// calcularTotalProducto catches parse errors itself and returns 0, so while
					// the quantity text is invalid the product total shows $ 0.
					text_total_producto.setText("$ " + df.format(calcularTotalProducto()));
					text_total_agregar_producto.setText("$ " + df.format(calcularTotalPedido()));
				} catch (Exception e) {

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit_unidades_agregar_producto.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					text_total_producto.setText("$ " + df.format(calcularTotalProducto()));
					text_total_agregar_producto.setText("$ " + df.format(calcularTotalPedido()));
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		text_precio_agregar_producto.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// An empty pack field falls back to unit price times pack size, or 0 if the
					// unit field is empty too. A comma is accepted as the decimal mark.
					if (text_precio_agregar_producto.getText().toString().length() == 0) {
						precioPack = 0.;
						if (text_precio_agregar_producto2.getText().toString().length() > 0) {
							precioUnidad = Double.parseDouble(text_precio_agregar_producto2.getText().toString().replace(',', '.'));
							precioPack = precioUnidad * item.getCantidadPack();
						}
					} else {
						precioPack = Double.parseDouble(text_precio_agregar_producto.getText().toString().replace(',', '.'));
					}
					text_total_producto.setText("$ " + df.format(calcularTotalProducto()));
					text_total_agregar_producto.setText("$ " + df.format(calcularTotalPedido()));
				} catch (Exception e) {

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		text_precio_agregar_producto2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Clearing the unit field leaves the pack field as the source of precioPack.
					if (text_precio_agregar_producto2.getText().toString().length() == 0) {
						precioUnidad = 0.;
						if (text_precio_agregar_producto.getText().toString().length() == 0) {
							precioPack = 0.;
						} else {
							precioPack = Double.parseDouble(text_precio_agregar_producto.getText().toString().replace(',', '.'));
						}
					} else {
						// A unit price takes precedence here, and precioPack becomes unit price
						// times pack size, unless the text is just the formatted unit price of the
						// current pack price. Both price watchers therefore end with precioPack as
						// the price of one pack.
						precioUnidad = Double.parseDouble(text_precio_agregar_producto2.getText().toString().replace(',', '.'));
						if (!text_precio_agregar_producto2.getText().toString().equals(df.format(precioPack / item.getCantidadPack()))) {
							precioPack = precioUnidad * item.getCantidadPack();
						}
					}
					text_total_producto.setText("$ " + df.format(calcularTotalProducto()));
					text_total_agregar_producto.setText("$ " + df.format(calcularTotalPedido()));
				} catch (Exception e) {

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Writes a stored order line back into the form. Items with pack size 1 keep their whole
	 * amount in fraccion, so that value goes into the main quantity field.
	 */
	private void asignarItemEditado() throws ApplicationException {
		if (itemPedido != null) {
			if (item.getCantidadPack() == 1) {
				edit_cantidad_agregar_producto.setText(itemPedido.getFraccion() + "");
			} else {
				// Items sold by fraction show loose units and packs separately. Other pack items
				// show packs only.
				if (item.getVentaFraccionada()) {
					edit_unidades_agregar_producto.setText(itemPedido.getFraccion() + "");
					edit_cantidad_agregar_producto.setText(itemPedido.getCantidad() + "");
				} else {
					edit_cantidad_agregar_producto.setText(itemPedido.getCantidad() + "");
				}
			}
			edit_detalle_agregar_producto.setText(itemPedido.getObservacion());
			edit_detalle.setText(itemPedido.getDetalle());
			edit_descuento_agregar_producto.setText(itemPedido.getDescuento() + "");

			// Computed here directly because the watchers are not attached yet.
			Double total = calcularTotalProducto();
			text_total_producto.setText("$ " + df.format(total));

			// A line with an observation gets an asterisk icon and a red-highlighted observation
			// row. Otherwise that row is hidden.
			if (itemPedido.getObservacion().length() > 0) {
				image_estado_item.setImageDrawable(getResources().getDrawable(R.drawable.ic_asterisk));
				TableRow02.setBackgroundColor(getResources().getColor(R.color.rojo));
			} else {
				TableRow02.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Decides whether billing actions are offered before saving. They are skipped entirely without
	 * the system permission, when the client and product have none, or when descuento is above
	 * zero. descuento holds the value parsed by the last calcularValores run, so a manual discount
	 * always wins over actions.
	 */
	private void comprobarAcciones() {
		try {
			if (((app_pm)getApplication()).getModelo().getSistema().getPermisoDescargaAcciones()) {
				D.L("Permite Acciones");
				
				AccionFacturacionMovil[] acciones = modelFacade.getAccionesFacturacion(cliente.getClienteID(), item.getPrimaryKey());
				if (acciones.length == 0) {
					D.L("No hay Acciones");
					agregarItem(false);
				} else {
					D.L("Hay Acciones " + acciones.length);
					if(descuento > 0) {
						D.L("Hay descuento agregado por el usuario, no se aplican acciones");
						agregarItem(false);
					} else {
						// Actions whose quantity range does not match the entered amount are
						// filtered out. If none are left, the line is saved without a dialog.
						JSONArray jsonAcciones = recuperarAcciones(acciones);
						if (jsonAcciones.length() == 0)
							agregarItem(false);
						 else {
							FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
							
							// OK stores the ticked ids and saves with actions. Cancel saves the
							// line without them. Both paths save.
							lay_acciones_dialog dAcciones = new lay_acciones_dialog(new lay_acciones_dialog.AccionesDialogListener() {
								@Override
								public void onDialogPositiveClick(ArrayList<Integer> ids_acciones_seleccionados) {
									lay_agregar_producto.this.ids_acciones_seleccionados = ids_acciones_seleccionados;
									agregarItem(true);
								}
								
								@Override
								public void onDialogNegativeClick() {
									agregarItem(false);
								}
							});
							Bundle bundle = new Bundle();
							bundle.putString("acciones", jsonAcciones.toString());
							dAcciones.setArguments(bundle);
							dAcciones.show(ft, "dialog");
						}
					}
				}
			} else {
				agregarItem(false);
			}
		} catch (ApplicationException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Builds the dialog entries for the actions that apply to the entered amount. Entries are
     * numbered from 1 in the same order and under the same conditions that aplicarAccion uses to
     * match the ids the user ticks.
     */
    private JSONArray recuperarAcciones(AccionFacturacionMovil[] acciones) {
		JSONArray jsonAcciones = new JSONArray();
		try {
			D.L("recuperarAcciones");
			// Everything is counted in units. For example, 3 packs of 12 plus 5 loose units gives
			// 41. The units text is parsed as a double, and the compound add then drops any
			// decimals.
			int totalUnidades = (Integer.parseInt(edit_cantidad_agregar_producto.getText().toString()) * item.getCantidadPack().intValue()); 
			
			if (edit_unidades_agregar_producto.getText().toString().length() > 0) {
				totalUnidades += Double.parseDouble(edit_unidades_agregar_producto.getText().toString());
			}
			int id = 1;
			for (int i = 0; i < acciones.length; i++) {
				AccionFacturacionMovil accion = acciones[i];
				// A null minimum means 0. A null maximum becomes 999999. Bounds given in packs are
				// multiplied by the pack size before the comparison.
				Double minimo = (accion.getCantidadMinima() == null ? 0 : accion.getCantidadMinimaEnPacks() ? (accion.getCantidadMinima() * item.getCantidadPack()) : (double)accion.getCantidadMinima());
				Double maximo = (accion.getCantidadMaxima() == null ? 999999 : accion.getCantidadMaximaEnPacks() ? (accion.getCantidadMaxima() * item.getCantidadPack()) : (double)accion.getCantidadMaxima());

				if (totalUnidades >= minimo && totalUnidades <= maximo) {
					if (accion.getDescuento() != null) {
						JSONObject objetoAccion = new JSONObject();
						objetoAccion.put("id", id);
						// Every matching discount action gets one entry.
						objetoAccion.put("texto", getString(R.string.text_aplica_descuento) + accion.getDescuento() + "%");
						jsonAcciones.put(objetoAccion); id++;
					}

					if (accion.getCantidadBonificada() != null) {
						Double cada = (accion.getCantidadBonificadaCadaEnPacks() ? (accion.getCantidadBonificadaCada() * item.getCantidadPack()) : (double)accion.getCantidadBonificadaCada());
						Double cantidad = (accion.getCantidadBonificadaEnPacks() ? (accion.getCantidadBonificada() * item.getCantidadPack()) : (double)accion.getCantidadBonificada());
						Integer bonificacion = 0;
						Integer bonificadoColocacion = 0;
						// A bonus is given once per full "cada" units and then split into whole
						// packs and loose units. Example: pack 12, 12 units free for every 24
						// bought, and 41 units entered: that is once, 12 units, shown as "1 / 0".
						Integer veces = totalUnidades / cada.intValue();
						bonificacion = cantidad.intValue() * veces;

						if (item.getCantidadPack() > 0) {
							bonificadoColocacion = bonificacion / item.getCantidadPack().intValue();
							bonificacion = (bonificacion - (bonificadoColocacion * item.getCantidadPack().intValue()));
						}
						
						// A bonus entry, and its id, exists only when at least one full "cada" has
						// been reached.
						if(totalUnidades >= cada) {
							JSONObject objetoAccion = new JSONObject();
							objetoAccion.put("id", id);
							objetoAccion.put("texto", getString(R.string.text_aplica_bonificacion_packs_unid) + bonificadoColocacion + " / " + bonificacion);
							jsonAcciones.put(objetoAccion); id++;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		D.L(jsonAcciones.toString());
		return jsonAcciones;
	}

    /**
     * Saves the form as an order line. It reuses the loaded line or creates one with a new key,
     * and builds the resulting message. The line is stored unless the credit limit is reached for
     * an operator who is blocked by it, or the price is zero without permission for free sales.
     */
    private void agregarItem(boolean aplicarAcciones) {
		try {
			int idPedido = ((app_pm)getApplication()).getIdPedido();

			ItemPedidoMovil itemPedido;
			if (this.itemPedido == null) {
				itemPedido = new ItemPedidoMovil();
				itemPedido.setPrimaryKey(modelFacade.generarProximoIDItemPedido());
			} else {
				itemPedido = this.itemPedido;
			}

			// cantidad and fraccion are the values errores just parsed, so this must run after
			// errores has passed.
			itemPedido.setCantidad(cantidad);
			itemPedido.setFraccion(fraccion);
			itemPedido.setDescuento(descuento);
			itemPedido.setDetalle(edit_detalle.getText().toString());
			itemPedido.setItemID(item.getPrimaryKey());
			itemPedido.setObservacion(edit_detalle_agregar_producto.getText().toString());
			itemPedido.setPedidoID(idPedido);
			itemPedido.setListaPrecios(spinner_listaprecios.getSelectedItemPosition() + 1);
			// Also re-reads the form, so cantidad, fraccion and descuento are refreshed again
			// before precioPack is stored.
			itemPedido.setPrecioTotal(calcularTotalProducto());
			itemPedido.setPrecio(precioPack);

			D.L("lista precios agregarItem() " + itemPedido.getListaPrecios());
			
			Double totalPedido = pedido.getTotalPedido() - totalItemGuardado;
			Double totalCobrado = pedido.getTotalCobrado();
			Double totalProducto = itemPedido.getPrecioTotal();

			OperadorMovil preventist = modelFacade.getPreventista();

			Double creditoCliente = cliente.getCredito();
			Double saldoCliente = cliente.getSaldo();

			// Available credit is credit plus amount collected minus current balance, so 1000 +
			// 200 − 700 = 500, and an order of 450 plus an item of 60 reaches it. Zero available
			// credit skips the check. The flag is worked out again on every save.
			Double montoDisponible = (creditoCliente + totalCobrado) - saldoCliente;

			alcanzo_limite_credito = false;
			if ((totalPedido + totalProducto) >= montoDisponible && montoDisponible != 0 && cliente.tieneLimiteCredito()) {
				alcanzo_limite_credito = true;
			}

			String mensaje = "";
			boolean volver = false;
			boolean mostrarDialog = true;

			// When the operator is blocked by the credit limit, nothing is stored. The dialog is
			// shown with volver false, so the user stays here and can change the line.
			if (alcanzo_limite_credito && preventist.getBloqueaLimiteCredito()) {
				mensaje = getString(R.string.text_op_no_permitidad) + "\n" + "Se alcanzá el límite de crédito para el cliente.";
			} else if (modelFacade.getSistema().getPermisoVentaSinCargo() || precioPack != 0.0) {
				modelFacade.storeItemPedido(itemPedido);

				mensaje = (this.itemPedido == null ? getString(R.string.text_producto_agregado) : getString(R.string.text_producto_actualizado));

				// Actions run only after the base line is stored, because aplicarAccion changes
				// and stores the same object again.
				if (aplicarAcciones) {
					aplicarAccion(itemPedido);
				}

				
				// An operator who is not blocked is warned after the line is already stored, and
				// the screen closes when OK is pressed.
				if (alcanzo_limite_credito) {
					mensaje = getString(R.string.text_supero_limite);
					volver = true;
					mostrarDialog = true;
				} else {
					volver = true;
					mostrarDialog = false;
				}
			} else {
				mensaje = getString(R.string.text_op_no_permitidad) + "\n" + "No se permite la venta de productos sin cargo";
			}
			D.L("1 /*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*//*");
			// The dialog path is used for both refusals and the over-limit warning. A plain
			// successful save only shows a toast and closes.
			if (mostrarDialog) {
				D.L("2 /*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*//*");
				mostrarDialogConexion(mensaje, volver);
			} else {
				Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT).show();
				finish();
				// CLEAR_TOP reuses an existing instance of the target screen already on the back
				// stack instead of stacking a new one.
				if (terminado) {
					if (ModelFacade.PRODUCTOS_PEDIDOS) {
						Intent iLayItemReparto = new Intent(this, lay_items_pedido.class);
						iLayItemReparto.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(iLayItemReparto);
					}
					if (ModelFacade.AGREGAR_PEDIDOS) {
						Intent iLayPedidoTerminado = new Intent(this, lay_pedido_terminado.class);
						iLayPedidoTerminado.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(iLayPedidoTerminado);
					}
				}
			}
		} catch (ApplicationException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Applies the actions ticked in the dialog to a line that is already stored. In this class it
     * runs only after the dialog's OK button has set ids_acciones_seleccionados. The id counter
     * must advance exactly as it does in recuperarAcciones, or ticks will land on the wrong
     * action.
     */
    public void aplicarAccion(ItemPedidoMovil _itemPedido) throws ApplicationException {		
		AccionFacturacionMovil[] acciones = modelFacade.getAccionesFacturacion(cliente.getClienteID(), item.getPrimaryKey());

		int id = 1;
		for (int i = 0; i < acciones.length; i++) {
			AccionFacturacionMovil accion = acciones[i];
			Double minimo = (accion.getCantidadMinima() == null ? 0 : accion.getCantidadMinimaEnPacks() ? (accion.getCantidadMinima() * item.getCantidadPack()) : (double)accion.getCantidadMinima());
			Double maximo = (accion.getCantidadMaxima() == null ? 999999 : accion.getCantidadMaximaEnPacks() ? (accion.getCantidadMaxima() * item.getCantidadPack()) : (double)accion.getCantidadMaxima());

			// The stored line is counted in units. For example, 2 packs of 12 plus 3 units gives
			// 27.
			int totalInt = (_itemPedido.getCantidad() * item.getCantidadPack().intValue()) + _itemPedido.getFraccion().intValue();
			Double total = (double)totalInt;
			
			if (total >= minimo && total <= maximo) {
				if (accion.getDescuento() != null) {
					// A ticked discount overwrites the line's discount, recomputes its total and
					// stores it under its current key.
					if (ids_acciones_seleccionados.contains(id)) {
						_itemPedido.setDescuento(accion.getDescuento());
						_itemPedido.setPrecioTotal(reCalcularTotalProducto(_itemPedido));
						modelFacade.storeItemPedido(_itemPedido);
					}
					id+=1;
				}

				if (accion.getCantidadBonificada() != null) {
					Double cada = (accion.getCantidadBonificadaCadaEnPacks() ? (accion.getCantidadBonificadaCada() * item.getCantidadPack()) : (double)accion.getCantidadBonificadaCada());
					boolean cados = accion.getCantidadBonificadaEnPacks();
					Integer cantidaT = accion.getCantidadBonificada();
					Double cantida = (cados ? (cantidaT * item.getCantidadPack()) : (double)cantidaT);
					if (total >= cada) {
						Integer bonificadoColocacion = 0;
						Integer bonificado = 0;
						Integer vecess = 0;
						vecess = totalInt / cada.intValue();
						bonificado = cantida.intValue() * vecess;

						if (item.getCantidadPack() > 0) {
							bonificadoColocacion = bonificado / item.getCantidadPack().intValue();
							bonificado = (bonificado - (bonificadoColocacion * item.getCantidadPack().intValue()));
						}

						// A ticked bonus turns this same object into a new record: new key, bonus
						// packs and units, and 100% discount so its total is 0. The line stored
						// earlier keeps its values in storage.
						if (ids_acciones_seleccionados.contains(id)) {
							_itemPedido.setPrimaryKey(modelFacade.generarProximoIDItemPedido());
							_itemPedido.setItemID(_itemPedido.getItemID());
							_itemPedido.setFraccion(new Double(bonificado));
							_itemPedido.setCantidad(bonificadoColocacion);
							_itemPedido.setDescuento(new Double(100.0));
							_itemPedido.setPrecioTotal(reCalcularTotalProducto(_itemPedido));
							modelFacade.storeItemPedido(_itemPedido);
						}
						id+=1;
					}
				}
			}
		}
	}

	/**
	 * Shows a message that can only be closed with OK. With volver true, OK then does the same
	 * toast, close and navigation as a plain successful save.
	 */
	public void mostrarDialogConexion(String mensaje, Boolean volver) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.app_name);
		builder.setMessage(mensaje);
		builder.setCancelable(false);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();

				if (volver) {
					String mensaje = "";

					// itemPedido here is the activity field, so the text says "updated" for a line
					// that was loaded and "added" for a new one.
					if (itemPedido == null) {
						mensaje = getResources().getString(R.string.text_producto_agregado);
					} else {
						mensaje = getResources().getString(R.string.text_producto_actualizado);
					}

					Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT).show();
					finish();
					if (terminado) {
						if (ModelFacade.PRODUCTOS_PEDIDOS) {
							Intent iLayItemReparto = new Intent(lay_agregar_producto.this, lay_items_pedido.class);
							iLayItemReparto.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(iLayItemReparto);
						}
						if (ModelFacade.AGREGAR_PEDIDOS) {
							Intent iLayPedidoTerminado = new Intent(lay_agregar_producto.this, lay_pedido_terminado.class);
							iLayPedidoTerminado.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(iLayPedidoTerminado);
						}
					}
				}
			}
		});

		builder.show();
	}

	/**
	 * Order total with this line's current value in place of its saved value. Example: an order of
	 * 500 that includes a saved line of 80, with the line now at 120, gives 540. On any failure it
	 * returns 0.
	 */
	private Double calcularTotalPedido() {
		Double ret = 0.0;
		try {
			Double cargar = calcularTotalProducto();

			Double totalAnteriorProducto = 0.;
			if (itemPedido != null) {
				totalAnteriorProducto = totalItemGuardado;
			}
			Double total = pedido.getTotalPedido();

			D.L("total pedido: " + total);

			ret = total - totalAnteriorProducto + cargar;
		} catch (Exception e) {
			D.LE(e.getMessage());
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Parses the form, works out the line total after discount, and also sets the texts and
	 * visibility of the two discounted-price rows. Any failure, including ApplicationException,
	 * gives 0.
	 */
	private Double calcularTotalProducto() {
		try {
			calcularValores();
			Double subTotal = 0.;
			Double cantidadVender;

			// The quantity is counted in units. Loose units are added only for items sold by
			// fraction; for other pack items they are ignored.
			if (item.getCantidadPack() == 1) {
				cantidadVender = fraccion;
			} else {
				cantidadVender = (item.getVentaFraccionada() ? ((item.getCantidadPack() * cantidad) + fraccion) : item.getCantidadPack() * cantidad);
			}

			Double precio;
			boolean puedeCambiarPrecios = modelFacade.getPreventista().getPuedeCambiarPrecios();
			Double precioUnitario = 0.;
			Double precioPackFinal = 0.;
			// Operators who may not change prices are always charged the selected list's price,
			// whatever the price fields show.
			if(!puedeCambiarPrecios) {
				precio = item.getPrecioPorLista(spinner_listaprecios.getSelectedItemPosition() + 1);
				
				// Example: price 120 for a pack of 12, with 2 packs and 3 units, gives 27 × 10 =
				// 270. A 10% discount then makes the total 243.
				subTotal = (cantidadVender * (precio / item.getCantidadPack()));
				precioUnitario = (precio / item.getCantidadPack());
			} else {
				subTotal = (cantidadVender * (precioPack / item.getCantidadPack()));
				precio = precioPack;
				precioUnitario = (precioPack / item.getCantidadPack());
			}
			
			text_precio_pack_final.setText("$ 0.00");
			text_precio_unitario_final.setText("$ 0.00");

			// The discounted-price rows appear only when a discount is set and the result is
			// positive. The unit row is also hidden for items with pack size 1.
			if (descuento > 0) {
				precioPackFinal = precio - (precio * descuento) / 100;
				precioUnitario = precioUnitario - (precioUnitario * descuento) / 100;
				if (precioPackFinal > 0) {
					row_precio_pack_final.setVisibility(View.VISIBLE);
					text_precio_pack_final.setText("$ " + df.format(precioPackFinal));
				} else {
					row_precio_pack_final.setVisibility(View.GONE);
				}
				
				if (precioUnitario > 0) {
					text_precio_unitario_final.setText("$ " + df.format(precioUnitario));
					if(item.getCantidadPack() > 1) {
						row_precio_unitario_final.setVisibility(View.VISIBLE);
					} else {
						row_precio_unitario_final.setVisibility(View.GONE);
					}
				} else {
					row_precio_unitario_final.setVisibility(View.GONE);
				}
			} else {
				row_precio_pack_final.setVisibility(View.GONE);
				row_precio_unitario_final.setVisibility(View.GONE);
			}

			Double descuentoAplicado = subTotal * descuento / 100;
			Double totalFinal = subTotal - descuentoAplicado;

			return totalFinal;
		} catch (ApplicationException e) {

		} catch (Exception e) {
			return 0.0;
		}
		return 0.0;
	}

	/**
	 * Recomputes a line's total for aplicarAccion. The discount comes from the given line, but the
	 * quantities are re-read from the form and the price is always precioPack. With a 100%
	 * discount the result is 0.
	 */
	private Double reCalcularTotalProducto(ItemPedidoMovil _itemPedido) {
		try {
			reCalcularValores(_itemPedido);
			Double subTotal = 0.;
			Double cantidadVender;

			if (item.getCantidadPack() == 1) {
				cantidadVender = fraccion;
			} else {
				cantidadVender = (item.getVentaFraccionada() ? (fraccion + (item.getCantidadPack() * cantidad)) : item.getCantidadPack() * cantidad);
			}
			
			subTotal = (cantidadVender * (precioPack / item.getCantidadPack()));
			Double descuentoAplicado = subTotal * descuento / 100;
			Double totalFinal = subTotal - descuentoAplicado;

			return totalFinal;
		} catch (ApplicationException e) {

		} catch (Exception e) {
			return 0.0;
		}
		return 0.0;
	}

	/**
	 * Checks the form before saving and leaves the parsed amounts in cantidad and fraccion.
	 * Returns true if anything is invalid or the amount is zero.
	 */
	private boolean errores() throws ApplicationException {
		boolean error = false;
		if (item.getCantidadPack() == 1) {
			// An empty field is set to "0" first. That fires the watchers, which redraw the
			// totals.
			if (edit_cantidad_agregar_producto.getText().toString().length() == 0) {
				edit_cantidad_agregar_producto.setText("0");
			}
			// With pack size 1 the amount may have decimals, for example "2.5" gives fraccion 2.5
			// and cantidad 0. The error flag is cleared only if the parse succeeds.
			error = true;
			try {
				fraccion = Double.parseDouble(edit_cantidad_agregar_producto.getText().toString());
				error = false;
			} catch (NumberFormatException e) {
			}
			cantidad = 0;
		} else {
			if (item.getVentaFraccionada()) {
				if (edit_cantidad_agregar_producto.getText().toString().length() == 0) {
					edit_cantidad_agregar_producto.setText("0");
				}
				if (edit_unidades_agregar_producto.getText().toString().length() == 0) {
					edit_unidades_agregar_producto.setText("0");
				}
				try {
					fraccion = Double.parseDouble(edit_unidades_agregar_producto.getText().toString());
					cantidad = Integer.parseInt(edit_cantidad_agregar_producto.getText().toString());
				} catch (NumberFormatException e) {
					error = true;
				}
			} else {
				if (edit_cantidad_agregar_producto.getText().toString().length() == 0) {
					edit_cantidad_agregar_producto.setText("0");
				}
				fraccion = 0.;
				try {
					cantidad = Integer.parseInt(edit_cantidad_agregar_producto.getText().toString());
				} catch (NumberFormatException e) {
					error = true;
				}
			}
			
			if(modelFacade.getPreventista().getPuedeHacerDescuentos()){
				if (edit_descuento_agregar_producto.getText().toString().equalsIgnoreCase(".")) {
					edit_descuento_agregar_producto.setText("0.00");
				}
				
				if (edit_descuento_agregar_producto.getText().length() == 0) {
					edit_descuento_agregar_producto.setText("0");
				}
				
				try {
					// This local float hides the descuento field. It is only used to check the 0
					// to 100 range and is not stored.
					float descuento = Float.parseFloat(edit_descuento_agregar_producto.getText().toString());
					if (descuento < 0 || descuento > 100) {
						error = true;
					}
				} catch (NumberFormatException e) {
					error = true;
				}	
			}
		}
		// A zero amount is rejected and both fields are emptied, so the user sees the fields
		// cleared instead of a saved zero line.
		if (cantidad == 0 && fraccion == 0.0) {
			edit_unidades_agregar_producto.setText("");
			edit_cantidad_agregar_producto.setText("");
			error = true;
		}
		return error;
	}

	/**
	 * Reads the discount and quantity fields into descuento, cantidad and fraccion. Empty fields
	 * count as 0 and a lone "." becomes 0.00. Other bad text throws NumberFormatException to the
	 * caller.
	 */
	private void calcularValores() throws NumberFormatException, ApplicationException {
		if (edit_descuento_agregar_producto.getText().toString().equalsIgnoreCase(".")) {
			edit_descuento_agregar_producto.setText("0.00");
		}
		
		if (edit_descuento_agregar_producto.getText().toString().length() > 0) {
			descuento = Double.parseDouble(edit_descuento_agregar_producto.getText().toString());
		} else {
			descuento = 0.0;
		}
		
		if (item.getCantidadPack() == 1) {
			if (edit_cantidad_agregar_producto.getText().toString().length() == 0) {
				fraccion = 0.;
				cantidad = 0;
			} else {
				fraccion = Double.parseDouble(edit_cantidad_agregar_producto.getText().toString());
				cantidad = 0;
			}
		} else {
			if (item.getVentaFraccionada()) {
				if (edit_cantidad_agregar_producto.getText().toString().length() == 0) {
					cantidad = 0;
				} else {
					cantidad = Integer.parseInt(edit_cantidad_agregar_producto.getText().toString());
				}
				if (edit_unidades_agregar_producto.getText().toString().length() == 0) {
					fraccion = 0.;
				} else {
					fraccion = Double.parseDouble(edit_unidades_agregar_producto.getText().toString());
				}
			} else {
				if (edit_cantidad_agregar_producto.getText().toString().length() == 0) {
					fraccion = 0.;
					cantidad = 0;
				} else {
					fraccion = 0.;
					cantidad = Integer.parseInt(edit_cantidad_agregar_producto.getText().toString());
				}
			}
		}
	}

	/**
	 * Same parsing as calcularValores, except that the discount is taken from the given line and
	 * the discount field is ignored. It still overwrites the shared descuento field.
	 */
	private void reCalcularValores(ItemPedidoMovil _itemPedido) throws NumberFormatException, ApplicationException {
		descuento = _itemPedido.getDescuento();
		if (item.getCantidadPack() == 1) {
			if (edit_cantidad_agregar_producto.getText().toString().length() == 0) {
				fraccion = 0.;
				cantidad = 0;
			} else {
				fraccion = Double.parseDouble(edit_cantidad_agregar_producto.getText().toString());
				cantidad = 0;
			}
		} else {
			if (item.getVentaFraccionada()) {
				if (edit_cantidad_agregar_producto.getText().toString().length() == 0) {
					cantidad = 0;
				} else {
					cantidad = Integer.parseInt(edit_cantidad_agregar_producto.getText().toString());
				}
				if (edit_unidades_agregar_producto.getText().toString().length() == 0) {
					fraccion = 0.;
				} else {
					fraccion = Double.parseDouble(edit_unidades_agregar_producto.getText().toString());
				}
			} else {
				if (edit_cantidad_agregar_producto.getText().toString().length() == 0) {
					fraccion = 0.;
					cantidad = 0;
				} else {
					fraccion = 0.;
					cantidad = Integer.parseInt(edit_cantidad_agregar_producto.getText().toString());
				}
			}
		}
	}

	/**
	 * The list price for the current spinner position. Spinner positions start at 0 and list
	 * numbers at 1. Returns 0 before the item is loaded.
	 */
	private Double getPrecioItem() {
		if (item == null) {
			return new Double(0.0);
		} else {
			return item.getPrecioPorLista(spinner_listaprecios.getSelectedItemPosition() + 1);
		}
	}

	/**
	 * Downloads one resource file to external storage and shows progress in a notification.
	 * HELLO_ID is the resource id, so each resource has its own notification slot.
	 */
	class DownloadFile extends AsyncTask<String, String, Long> {
		private NotificationManager notificationManager;
		private Notification notification;
		CharSequence contentText;
		CharSequence contentTitle;
		PendingIntent contentIntent;
		int HELLO_ID, icon;
		CharSequence tickerText;
		long when;
		File archivoPDF;
		String sdrUrl, titulo, nombreArchivo;

		public DownloadFile(int HELLO_ID, String sdrUrl, String titulo, String nombreArchivo) {
			this.HELLO_ID = HELLO_ID;
			this.sdrUrl = sdrUrl;
			this.titulo = titulo;
			this.nombreArchivo = nombreArchivo;
		}

		/**
		 * Posts the first "downloading" notification. The pending intent built here is used by the
		 * notifications that onProgressUpdate rebuilds.
		 */
		public void downloadNotification() {
			String ns = Context.NOTIFICATION_SERVICE;
			notificationManager = (NotificationManager)getSystemService(ns);
			icon = R.drawable.notificacion_bar_download_hdpi;
			tickerText = getString(R.string.text_descargando);
			when = System.currentTimeMillis();
			notification = new Notification(icon, tickerText, when);

			contentTitle = getString(R.string.text_descargando) + titulo;
			contentText = getString(R.string.text_cero_completado);

			final Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent = PendingIntent.getActivity(lay_agregar_producto.this, 0, notificationIntent, 0);

			notificationManager.notify(HELLO_ID, notification);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		}

		@Override
		protected void onPreExecute() {
			downloadNotification();

			super.onPreExecute();

		}

		/**
		 * Downloads from sdrUrl, not from the execute argument. One connection supplies the
		 * content length, then a second stream supplies the bytes. Returns the number of bytes
		 * written.
		 */
		@Override
		protected Long doInBackground(String... aurl) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			D.L("descargando..." + sdrUrl);
			try {
				URL url = new URL(sdrUrl);
				URLConnection conexion = url.openConnection();
				conexion.connect();

				int lenghtOfFile = conexion.getContentLength();

				// download the file
				input = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + nombreArchivo);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					output.write(data, 0, count);
					// The percent is bytes so far × 100 / content length. For example, 512 of 2048
					// bytes gives 25.
					publishProgress("" + (int)(total * 100 / lenghtOfFile));
				}

				output.flush();

				// closing streams
				output.close();
				input.close();

				return total;

			} catch (Exception e) {
				// Any failure, whether connecting, reading or writing, is reported as -1. The
				// streams are closed and a partly written file is removed.
				cerrar(input);
				cerrar(output);
				if (output != null) {
					new File(Environment.getExternalStorageDirectory() + "/" + nombreArchivo).delete();
				}
				return (long)-1;
			}
		}

		@Override
		public void onProgressUpdate(String... valores) {
			// Chunks arrive every 1 KB, so the notification is rebuilt only at multiples of 10%.
			if ((Integer.parseInt(valores[0])) % 10 == 0) {
				contentText = Integer.parseInt(valores[0]) + getString(R.string.text_porcentaje_completado);
				notification = new Notification.Builder(lay_agregar_producto.this).setSmallIcon(icon).setTicker(tickerText).setWhen(when).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).setAutoCancel(true).build();
				notificationManager.notify(HELLO_ID, notification);
			}
			super.onProgressUpdate(valores);
		}

		/**
		 * Re-posts the last notification. A result of -1 marks a failed download.
		 */
		@Override
		protected void onPostExecute(Long dato) {
			notificationManager.notify(HELLO_ID, notification);
			File checkImage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + nombreArchivo);

			D.L("Guardo archivo: " + dato);
			if (dato > 0) {
				checkImage.exists();
			}

			super.onPostExecute(dato);
		}

		/**
		 * Closes quietly so that a failing close cannot hide the original error.
		 */
		private void cerrar(Closeable c) {
			try {
				if (c != null) {
					c.close();
				}
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * Focusable, enabled state and cursor are switched together, so a disabled field can neither
	 * take focus nor show a cursor.
	 */
	private void enableEditText(EditText et, boolean enabled) {
		et.setFocusable(enabled);
		et.setEnabled(enabled);
		et.setCursorVisible(enabled);
	}
}
