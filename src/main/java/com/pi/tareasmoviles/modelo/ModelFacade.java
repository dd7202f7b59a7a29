/*
 * ModelFacade sits between the app's screens and its data: reads and writes go straight to a
 * LocalModel database, and network work is handed to task objects that are started with execute()
 * and report back through listeners or on their own. The constructor must run before anything
 * else, because it sets the static localModel, loads or seeds the cached SistemaMovil, and only
 * then builds the RemoteModelProxy that every task receives. Since localModel, sistema and
 * remoteModelProxy are static, all instances share them. Beyond delegation, the class prices order
 * lines, totals the day's sales, finds spinner positions, formats stock text and spreads a payment
 * over open invoices.
 */
package com.pi.tareasmoviles.modelo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.networktask.ActualizarSaldosTask;
import com.pi.tareasmoviles.networktask.AnularPagoTask;
import com.pi.tareasmoviles.networktask.AnularPedidoTask;
import com.pi.tareasmoviles.networktask.DescargarPedidosHistoricosTask;
import com.pi.tareasmoviles.networktask.EnviarLocalizacionPago;
import com.pi.tareasmoviles.networktask.EnviarLocalizacionPedido;
import com.pi.tareasmoviles.networktask.EnviarPago;
import com.pi.tareasmoviles.networktask.EnviarPedido;
import com.pi.tareasmoviles.networktask.EnvioOperacionesPendientes;
import com.pi.tareasmoviles.networktask.FinJornadaTask;
import com.pi.tareasmoviles.networktask.InicioJornadaTask;
import com.pi.tareasmoviles.networktask.ItemOnlineTask;
import com.pi.tareasmoviles.networktask.LoginTask;
import com.pi.tareasmoviles.networktask.MapaRutasTask;
import com.pi.tareasmoviles.networktask.ValidarVersion;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.objetos.ProductoRanking;
import com.pi.tareasmoviles.services.LocationTimeTask;
import com.pi.tareasmoviles.util.Real;
import com.pi.tareasmoviles.vistas.lay_login;
import com.pi.tareasmoviles.vo.AccionFacturacionMovil;
import com.pi.tareasmoviles.vo.BancoMovil;
import com.pi.tareasmoviles.vo.CargoEntregaMovil;
import com.pi.tareasmoviles.vo.CategoriaClienteMovil;
import com.pi.tareasmoviles.vo.CategoriaItemMovil;
import com.pi.tareasmoviles.vo.ChequeMovil;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ComprobanteMovil;
import com.pi.tareasmoviles.vo.CondicionEntregaMovil;
import com.pi.tareasmoviles.vo.CondicionPagoMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.LineaItemMovil;
import com.pi.tareasmoviles.vo.LocalizacionPagoMovil;
import com.pi.tareasmoviles.vo.LocalizacionPedidoMovil;
import com.pi.tareasmoviles.vo.MapaRutasMovil;
import com.pi.tareasmoviles.vo.MarcaItemMovil;
import com.pi.tareasmoviles.vo.ModoEntregaMovil;
import com.pi.tareasmoviles.vo.ModoPagoMovil;
import com.pi.tareasmoviles.vo.MotivoNoCompraMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PagoComprobanteMovil;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.ProveedorItemMovil;
import com.pi.tareasmoviles.vo.RecursoItemMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;
import com.pi.tareasmoviles.vo.TipoComprobanteMovil;
import com.pi.tareasmoviles.vo.TransporteMovil;
import com.pi.tareasmoviles.vo.ZonaMovil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class ModelFacade {

	/**
	 * File name given to LocalModel in the constructor. DATABASEPATH below is built from it once,
	 * when the class loads.
	 */
	private static String DATABASE_NAME = "pedidosmoviles.db";
	public static String DATABASEPATH = "data/data/com.pi.tareasmoviles/databases/"+DATABASE_NAME;

	/**
	 * Static and shared by every instance. Each constructor call replaces it, and almost every
	 * method here delegates to it, so the constructor has to have run first.
	 */
	public static LocalModel localModel;

	private static LocationTimeTask locationTask=null;

	/**
	 * Built by the constructor after localModel exists, and passed to every network task the
	 * facade starts.
	 */
	private static RemoteModelProxy remoteModelProxy;
	/**
	 * Cached configuration. getSistema returns it whenever it is non-null, storeSistema replaces
	 * it, and deleteAll sets it back to null.
	 */
	public static SistemaMovil sistema;

	public static boolean COPIAR_PEDIDO = false;
	public static boolean AGREGAR_PEDIDOS = false;
	public static boolean CATALOGO = false;
	public static boolean MENU_CLIENTE = false;
	public static boolean OPERACIONES = false;
	public static boolean OPERACIONES_MAIN = false;
	public static boolean PRODUCTOS_PEDIDOS = false;
	public static int OPERACIONES_ESTADO = -1;
	public static boolean AGREGAR_PAGOS= false;

	/**
	 * Order matters here. localModel is created first because getSistema falls back to it. If no
	 * SistemaMovil is cached or stored, a blank one with the default server, port and path is
	 * created and persisted. The proxy is built last, over the new localModel. Because getSistema
	 * prefers the static cache, a sistema left by an earlier instance is reused without reading
	 * the new database.
	 */
	public ModelFacade(app_pm application, int version) throws ApplicationException{

		localModel = new LocalModel(application, DATABASE_NAME, null, version);
		sistema = this.getSistema();
		if(sistema==null){
			// The nine empty strings leave every text field blank. The setters that follow fill in
			// only the connection defaults, and storeSistema both persists the result and caches
			// it in the static field.
			sistema = new SistemaMovil("", "", "", "", "", "", "", "", "");
			sistema.setServerPrimario(SistemaMovil.DEFAULT_SERVER_PRIMARIO);
			sistema.setServerSecundario(SistemaMovil.DEFAULT_SERVER_SECUNDARIO);
			sistema.setServicePath(SistemaMovil.DEFAULT_SERVICE_PATH);
			sistema.setServerPort(SistemaMovil.DEFAULT_SERVER_PORT);
			this.storeSistema(sistema);
		}

		remoteModelProxy = new RemoteModelProxy(localModel, application);

	}

	public boolean preguntarMinimoVenta(int tipo_comprobante_id,String clienteID){
		return localModel.preguntarMinimoVenta(tipo_comprobante_id,clienteID);
	}

	public void storeVentaDiaria(int tipo_comprobante_id, String clienteID, Double importe){
		localModel.storeVenta(tipo_comprobante_id, importe, clienteID);
	}

	public void deleteVentasHoy(String clienteID){
		localModel.deleteVentasHoy(clienteID);
	}

	/**
	 * When imei is null, the IMEI stored in the cached sistema is used. The version code comes
	 * from app_pm, so the activity's application has to be an app_pm. The method returns once the
	 * task has started; the outcome reaches the listener.
	 */
	public void validarVersion(Activity activity, ProgressDialog progress, String imei, ValidarVersion.ValidarVersionListener listener) throws PackageManager.NameNotFoundException {
		if(imei==null){
			imei = sistema.getImei();
		}
		String versionCode = ((app_pm)activity.getApplication()).getVersionApp(activity);
		new ValidarVersion(activity, progress, remoteModelProxy, imei, versionCode, listener).execute();
	}

	/**
	 * Slot 0 of categorias is kept, and slots 1 to length-1 are overwritten with categWS from
	 * index 0 onward. The same array is changed and returned. For example, categorias of length 4
	 * and categWS {a,b,c} give [categorias[0], a, b, c]. categWS needs at least length-1 entries.
	 */
	public CategoriaClienteMovil[] reasignacionCategorias( CategoriaClienteMovil[] categorias,  CategoriaClienteMovil[] categWS){
		int n=0;
		for (int i = 1; i < categorias.length; i++)
		{
			categorias[i]= categWS[n];
			n++;
		}
		return  categorias;
	}

	/**
	 * Any exception at all, such as no sistema being available, is reported as no permission
	 * (false) instead of being thrown.
	 */
	public boolean permiteCobranza() throws ApplicationException {
		try{
			return this.getSistema().getPermisoCobranza();
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * The record is persisted before the static cache is updated, so if the store throws, the
	 * cache keeps its old value. this.sistema here refers to the static field.
	 */
	public void storeSistema(SistemaMovil sistema) throws ApplicationException{
		this.localModel.storeSistema(sistema);
		this.sistema = sistema;
	}

	/**
	 * When the static cache is empty, the record is read from localModel on every call; the value
	 * read is not cached.
	 */
	public SistemaMovil getSistema() throws ApplicationException {
		if(ModelFacade.sistema!=null)
			return ModelFacade.sistema;
		return localModel.getSistema();
	}

	public String getUrlServerGprsPrimario() throws ApplicationException{
		try {
			SistemaMovil sistema = this.getSistema();
			String server = sistema.getServerPrimario();
			if(server.toLowerCase().equals(""))
				throw new ApplicationException("Direcci\u00f3n del Servidor no configurada");
			return "http://"+server+":"+sistema.getServerPort()+sistema.getServicePath();
		} catch (Exception e) {
			throw new ApplicationException("Direcci\u00f3n del Servidor no configurada");			
		}
	}

	/**
	 * Same construction as getUrlServerGprsPrimario, but with the secondary server. The port and
	 * service path are shared with the primary.
	 */
	public String getUrlServerGprsSecundario() throws ApplicationException{
		try {
			SistemaMovil sistema = this.getSistema();
			String server = sistema.getServerSecundario();
			if(server.toLowerCase().equals(""))
				throw new ApplicationException("Direcci\u00f3n del Servidor no configurada");
			return "http://"+server+":"+sistema.getServerPort()+sistema.getServicePath();

		} catch (Exception e) {
			throw new ApplicationException("Direcci\u00f3n del Servidor no configurada");			
		}
	}

	/**
	 * Uses criterion code 5 with the id as text and -1 as clasificacion. It returns the first
	 * match, or null when nothing matches.
	 */
	public ClienteMovil getCliente(int clienteId) throws ApplicationException{
		ClienteMovil[] clientes = localModel.getClientesCriterio(5, String.valueOf(clienteId), -1);
		if(clientes.length>0)
			return clientes[0];
		else return null;
	}

	/**
	 * Same lookup pattern as getCliente, but with criterion code 1 and the code as text.
	 */
	public ClienteMovil getClientePorCodigo(int codigo) throws ApplicationException{
		ClienteMovil[] clientes = localModel.getClientesCriterio(1, String.valueOf(codigo), -1);
		if(clientes.length>0)
			return clientes[0];
		else return null;
	}

	/**
	 * Keeps zonas[0] and fills positions 1 onward from nuevas in order, changing and returning the
	 * array passed in. nuevas must hold at least zonas.length-1 elements.
	 */
	public ZonaMovil[] reordenarZonas(ZonaMovil[] zonas, ZonaMovil[] nuevas){
		int n=0;
		for (int i = 1; i < zonas.length; i++)
		{
			zonas[i]= nuevas[n];
			n++;
		}
		return  zonas;
	}

	/**
	 * Criterion code 0 with the caller's filter and clasificacion. Unlike getCliente, the whole
	 * array is returned.
	 */
	public ClienteMovil[] getClientesAllCriterios(String filtro, int clasificacion) throws ApplicationException {
		return localModel.getClientesCriterio(0, filtro, clasificacion);		
	}

	/**
	 * Builds ten labels in fixed order, lists 1 to 10, from the item's ten price getters, so a
	 * label's index equals its list number minus one. An item id not found locally makes the first
	 * getter fail.
	 */
	public ArrayList<String> getPrecios(int id) throws ApplicationException {
		ItemMovil item =  getItem(id);
		ArrayList<String> listaPrecios = new ArrayList<String>();

		listaPrecios.add("Lista de Precios 1  $ "+item.getPrecio());
		listaPrecios.add("Lista de Precios 2  $ "+item.getPrecio_l2());
		listaPrecios.add("Lista de Precios 3  $ "+item.getPrecio_l3());
		listaPrecios.add("Lista de Precios 4  $ "+item.getPrecio_l4());
		listaPrecios.add("Lista de Precios 5  $ "+item.getPrecio_l5());
		listaPrecios.add("Lista de Precios 6  $ "+item.getPrecio_l6());
		listaPrecios.add("Lista de Precios 7  $ "+item.getPrecio_l7());
		listaPrecios.add("Lista de Precios 8  $ "+item.getPrecio_l8());
		listaPrecios.add("Lista de Precios 9  $ "+item.getPrecio_l9());
		listaPrecios.add("Lista de Precios 10  $ "+item.getPrecio_l10());

		return listaPrecios; 
	}
	/**
	 * Criterion code 2 applied to the name text, with clasificacion passed through.
	 */
	public ClienteMovil[] buscarClientesPorNombre(String nombre, int clasificacion) throws ApplicationException {
		return localModel.getClientesCriterio(2, nombre, clasificacion);
	}

	/**
	 * Criterion code 3 applied to the address text.
	 */
	public ClienteMovil[] buscarClientesPorDomicilio(String domicilio, int clasificacion) throws ApplicationException {
		return localModel.getClientesCriterio(3, domicilio, clasificacion);
	}

	/**
	 * Only starts the task and returns. The route map is fetched and handled inside MapaRutasTask.
	 */
	public void descargarMapaDeRutas(Integer idPreventista, Integer idZona, Activity activity) throws ApplicationException, InterruptedException, ExecutionException {

		new MapaRutasTask(activity, remoteModelProxy,  idPreventista, idZona).execute();

	}

	public boolean descargarZona(String urlServer, int idPreventista) throws ApplicationException {
		throw new ApplicationException("Metodo aun no implementado");
	}

	public MapaRutasMovil getMapaDeRutas(int idZona, int idPrevetista) throws ApplicationException {
		throw new ApplicationException("Metodo aun no implementado");
	}

	public MapaRutasMovil getMapaDeRutasPorZona(Integer idZona) throws ApplicationException 
	{
		throw new ApplicationException("Metodo aun no implementado");
	}


	public MapaRutasMovil getMapaDeRutasConPedidos() throws ApplicationException {
		throw new ApplicationException("Metodo aun no implementado");
	}

	public MapaRutasMovil getMapaDeRutasConPedidosPendientes() throws ApplicationException {
		throw new ApplicationException("Metodo aun no implementado");
	}

	public MapaRutasMovil getMapaDeRutasActualizado(MapaRutasMovil mapaDeRutas) throws ApplicationException {
		throw new ApplicationException("Metodo aun no implementado");
	}

	public ClienteMovil getUltimoClienteVisitado() throws ApplicationException {
		return localModel.getUltimoClienteVisitado();
	}

	/**
	 * A null client clears the stored last-visited client instead of storing null.
	 */
	public void setUltimoClienteVisitado(ClienteMovil cliente) throws ApplicationException {
		if(cliente==null)
			localModel.borrarUltimoClienteVisitado();
		else
			localModel.setUltimoClienteVisitado(cliente);
	}

	public void deleteAllClientes() throws ApplicationException{
		localModel.deleteAllClientes();
	}

	public ZonaMovil[] getZonas() throws ApplicationException {
		return localModel.getZonas();
	}

	public TipoComprobanteMovil[] getTipoComprobantes(String zona) throws ApplicationException {
		return localModel.getTiposComprobantes(zona);
	}

	public String[] getPuntosDeVenta(String zona) throws ApplicationException {
		return localModel.getPuntosDeVenta(zona);
	}

	public void storeCliente(ClienteMovil cliente) throws ApplicationException {
		localModel.storeCliente(cliente);		
	}

	public ItemMovil[] getItems(int inicio, int cantidad) throws ApplicationException {
		throw new ApplicationException("Metodo aun no implementado");
	}

	public void descargarItems(Activity activity) throws ApplicationException, InterruptedException, ExecutionException {
		throw new ApplicationException("Metodo aun no implementado");		
	}

	public ItemMovil descargarItem(String codigoBarra) throws ApplicationException {
		throw new ApplicationException("Metodo aun no implementado");
	}

	public ItemMovil descargarItem(Integer itemId) throws ApplicationException {
		throw new ApplicationException("Metodo aun no implementado");	
	}

	public void descargarActualizacionItems(Integer itemId, int cantidad) throws ApplicationException{	
		throw new ApplicationException("Metodo aun no implementado");		
	}

	public ItemMovil[] buscarItems(String criterio, int limit, int posicion) throws ApplicationException {
		throw new ApplicationException("Metodo aun no implementado");		
	}

	public ItemMovil[] buscarItemsPorDescripcion(String criterio) throws ApplicationException {
		throw new ApplicationException("Metodo aun no implementado");		
	}

	public void deleteAllItems() throws ApplicationException {
		localModel.deleteAllItems();		
	}

	public String getLineaItemStr(Integer lineaId) throws ApplicationException {
		return localModel.getLineaItemStr(lineaId);
	}

	public String getMarcaItemStr(Integer lineaId) throws ApplicationException{
		return localModel.getMarcaItemStr(lineaId);
	}
	public String getProveedorStr(Integer proveedorId) throws ApplicationException{
		return localModel.getProveedorStr(proveedorId);
	}
	public String getCategoriaItemStr(Integer categoriaId) throws ApplicationException
	{
		return localModel.getCategoriaItemStr(categoriaId);
	}

	public void storePedido(PedidoMovil pedido) throws ApplicationException{
		localModel.storePedido(pedido);
	}

	public void storePedidoHistorico(PedidoMovil pedido) throws ApplicationException{
		localModel.storePedidoHistorico(pedido);
	}
	
	public void storeItemPedido(ItemPedidoMovil item) throws ApplicationException{
		localModel.storeItem(item);		
	}

	/**
	 * The line is removed using the pair of item id and the order id currently held by app_pm, so
	 * the same item in other orders is left alone.
	 */
	public void deleteItemPedido(Activity activity, int itemId) throws ApplicationException{
		app_pm application = (app_pm)activity.getApplication();
		int pedidoId = application.getIdPedido();
		localModel.deleteItemPedido(itemId, pedidoId);
	}

	/**
	 * An order with no server key has never reached the server, so false is returned and nothing
	 * is sent. true only means the cancel task was started; its result goes to the listener.
	 */
	public boolean anularPedidoCliente(FragmentActivity activity, ClienteMovil cliente, PedidoMovil pedido, AnularPedidoTask.AnularPedidoListener listener  ) throws ApplicationException{
		if(pedido.getPrimaryKeyServidor()==null )
			return false;
		new AnularPedidoTask(activity, this.remoteModelProxy, cliente, pedido, listener).execute();
		return true;
	}

	public void deleteAllPedidos() throws ApplicationException {
		localModel.deleteAllPedidos();		
	}

	public ItemMovil getItem(Integer itemId) throws ApplicationException {
		return localModel.getItem(itemId);		
	}

	public void getItemOnline(Activity activity, Integer id, TextView lp2) throws ApplicationException {

		new ItemOnlineTask(activity, remoteModelProxy,  id, lp2 ).execute();
	}

	/**
	 * The attempt flag is saved before sending. The order is then re-read by primary key so the
	 * task works on the stored copy, including its lines. The method always returns true; success
	 * or failure is reported to the listener.
	 */
	public boolean enviarPedido(FragmentActivity activity, ClienteMovil cliente, PedidoMovil pedido, EnviarPedido.EnviarPedidoListener listener) throws ApplicationException{
		pedido.setIntentoEnvio(true);
		localModel.storePedido(pedido);
		pedido = this.getPedido(pedido.getPrimaryKey());
		new EnviarPedido(activity, this.remoteModelProxy, pedido, localModel, listener).execute();			
		return true;
	}

	/**
	 * Copies the order's GPS fields into a location record keyed by the order's server key and
	 * sends it without a listener. The method returns true as soon as the task has started.
	 */
	public boolean enviarLocalizacionPedido(PedidoMovil pedido) throws ApplicationException{
		LocalizacionPedidoMovil localizacionPedido = new LocalizacionPedidoMovil();

		localizacionPedido.setPedidoID(pedido.getPrimaryKeyServidor());
		localizacionPedido.setAccuracyGps(pedido.getAccuracyGps());
		localizacionPedido.setDistanciaCliente(pedido.getDistanciaCliente());
		localizacionPedido.setFechaGps(pedido.getFechaGps());
		localizacionPedido.setLatitud(pedido.getLatitud());
		localizacionPedido.setLatitudCliente(pedido.getLatitudCliente());
		localizacionPedido.setLongitud(pedido.getLongitud());
		localizacionPedido.setLongitudCliente(pedido.getLongitudCliente());
		localizacionPedido.setProviderGps(pedido.getProviderGps());


		new EnviarLocalizacionPedido(remoteModelProxy, localizacionPedido).execute();			
		return true;
	}

	/**
	 * Same copy as for orders, but keyed by the payment's server id.
	 */
	public boolean enviarLocalizacionPago(PagoMovil pago) throws ApplicationException{
		LocalizacionPagoMovil localizacionPago = new LocalizacionPagoMovil();

		localizacionPago.setPagoID(pago.getIdServidor());
		localizacionPago.setAccuracyGps(pago.getAccuracyGps());
		localizacionPago.setDistanciaCliente(pago.getDistanciaCliente());
		localizacionPago.setFechaGps(pago.getFechaGps());
		localizacionPago.setLatitud(pago.getLatitud());
		localizacionPago.setLatitudCliente(pago.getLatitudCliente());
		localizacionPago.setLongitud(pago.getLongitud());
		localizacionPago.setLongitudCliente(pago.getLongitudCliente());
		localizacionPago.setProviderGps(pago.getProviderGps());



		new EnviarLocalizacionPago(remoteModelProxy, localizacionPago).execute();			
		return true;
	}

	/**
	 * precioLista is the price of a full pack. Loose units are charged pro rata, and descuento is
	 * a percentage taken off the sum. Example: packs 2, sueltas 3, cantidadPack 6, price 120,
	 * descuento 10 gives 240 + 120/6*3 = 300, less 30, which is 270.
	 */
	public Double calculaItemPedidoPrecioTotal(int packs, Double unidadSueltas, Double cantidadPack, Double precioLista, Double descuento){

		Double importeTotal = 0.0;
		Double importePacks = 0.0;
		Double importeSueltas = 0.0;
		Double importeDescuento = 0.0;

		// Negative counts are clamped to zero so they never lower the total.
		if(packs<0){
			packs = 0;
		}
		importePacks = precioLista*packs;
		importeTotal += importePacks;

		// A pack size of 0 is treated as 1 to avoid dividing by zero; each loose unit then costs a
		// full list price.
		if(cantidadPack==0){
			cantidadPack=1.0;
		}
		if(unidadSueltas<0){
			unidadSueltas = 0.0;
		}
		if(unidadSueltas>0){
			importeSueltas = precioLista / cantidadPack * unidadSueltas;
			importeTotal += importeSueltas;
		}

		// A discount of zero or less is ignored, so negative values never raise the price.
		if(descuento>0){
			importeDescuento = (importeTotal*descuento)/100;
			importeTotal = importeTotal - importeDescuento;
		}
		return importeTotal;
	}

	/**
	 * Divides the total by the number of units only when that number is positive, so 270 over 15
	 * units gives 18. With zero units the total itself is returned.
	 */
	public Double calculaItemPedidoPrecioUnitario(Double importeTotal, Double cantidadUnidades){
		Double precioUnitario = 0.0;
		precioUnitario = importeTotal.doubleValue();
		if(cantidadUnidades.doubleValue()>0)
			precioUnitario = precioUnitario/cantidadUnidades.doubleValue();
		return precioUnitario;
	}

	public PedidoMovil[] getPedidosPendientes(int idPreventista) throws ApplicationException {
		return localModel.getPedidosPendientes(idPreventista);
	}

	public int getTotalPedidosPendientesYObservados() throws ApplicationException {
		return localModel.getTotalPedidosPendientesYObservados();
	}

	/**
	 * Always returns true right after starting LoginTask. The real login result is handled by the
	 * task.
	 */
	public boolean login(String usuario, String password, String imei, boolean firstLoggin, Activity activity) throws ApplicationException {

		new LoginTask(activity, remoteModelProxy, usuario, password, imei, firstLoggin).execute();

		return true;
	}

	/**
	 * Starts the history download for one client and preventista. Results are handed to the
	 * listener.
	 */
	public void descargaPedidosHistorico(Integer idCliente, int preventistaID, Activity activity, DescargarPedidosHistoricosTask.DescargarPedidosHistoricosListener listener) throws ApplicationException{
		new DescargarPedidosHistoricosTask(activity, remoteModelProxy, idCliente, preventistaID, listener).execute();
	}

	public OperadorMovil getPreventista() throws ApplicationException {
		return localModel.getPreventista();		
	}

	public int getCantidadRegistrosTabla(String tabla){
		return localModel.getCantidadRegistros(tabla);		
	}

	public int getCantidadPedidos(){
		return localModel.getCantidadPedidos();
	}

	public int getCantidadPedidosHistoricos(){
		return localModel.getCantidadPedidosHistoricos();
	}

	public int getCantidadAcciones(){
		return localModel.getCantidadAcciones();
	}

	public int getCantidadOperaciones(){
		return localModel.getCantidadOperaciones();
	}

	public int getCantidadOperacionesHistoricos(){
		return localModel.getCantidadOperacionesHistoricos();
	}

	public int generarProximoIDItemPedido(){
		return localModel.getProximoIDItemPedido();		
	}

	public void updateSistema(SistemaMovil sistemaNew) throws ApplicationException {
		localModel.updateSistema(sistemaNew);		
	}

	public ClienteMovil[] getClientePorZona(Integer zonaID, String dia) throws ApplicationException {
		return localModel.getClientesPorZona(zonaID, dia);
	}

	public MarcaItemMovil[] getMarcas() throws ApplicationException {
		return localModel.getMarcas();
	}

	public ProveedorItemMovil[] getProovedores() throws ApplicationException {
		return localModel.getProovedores();
	}
	
	public CategoriaClienteMovil[] getCategoriasClientes() throws ApplicationException {
		return localModel.getCategoriasClientes();
	}

	public LineaItemMovil[] getLineas() throws ApplicationException {
		return localModel.getLineas();
	}

	public Operacion[] getOperaciones(int inicio, int cantidad) throws ApplicationException{
		return localModel.getOperaciones(inicio, cantidad);		
	}

	/**
	 * Finds the index of the client's receipt type in the full type list,
	 * getTiposComprobantes(null). Objects.equals tolerates null ids. A miss returns 0, the same as
	 * a match on the first entry.
	 */
	public int getPosicionTipoComprobanteCliente(ClienteMovil cliente) throws ApplicationException{
		int posicion=0;
		for(TipoComprobanteMovil tipo : localModel.getTiposComprobantes(null)){
			if(Objects.equals(tipo.getTipoComprobanteID(), cliente.getComprobanteID()))
				return posicion;
			posicion++;
		}
		return 0;
	}

	/**
	 * Same scan as getPosicionTipoComprobanteCliente, but compared as int.
	 */
	public int getPosicionTipoComprobante(int comprobanteId) throws ApplicationException{
		int posicion=0;
		for(TipoComprobanteMovil tipo : localModel.getTiposComprobantes(null)){
			if(tipo.getTipoComprobanteID().intValue()==comprobanteId)
				return posicion;
			posicion++;
		}
		return 0;
	}

	/**
	 * Index of the supplier in getProovedores order, or 0 when not found.
	 */
	public int getPosicionProveedor(int proveedorId) throws ApplicationException{

		int posicion=0;
		for(ProveedorItemMovil proveedor: getProovedores()){

			if(proveedor.getProveedorID().intValue()==proveedorId)
				return posicion;
			posicion++;
		}
		return 0;

	}

	/**
	 * Looks at the category list returned for an empty brand filter and returns the matching
	 * index, or 0 when not found.
	 */
	public int getPosicionCategoria(int categoriaId) throws ApplicationException
	{

		int posicion=0;
		for(CategoriaItemMovil categoria: localModel.getCategoriaItemMovil(""))
		{

			if(categoria.getCategoriaID().intValue()==categoriaId) 
				return posicion;
			posicion++;
		}
		return 0;

	}
	public ItemMovil[] getItemsPorCodigo(String codigo, int limit, int posicion) throws ApplicationException{
		return localModel.getItemsPorCodigo(codigo, limit, posicion);
	}

	public ItemMovil[] getItemsPorDescripcion(String text, int limit, int posicion) throws ApplicationException{
		return localModel.getItemsPorDescripcion(text, limit, posicion);
	}

	public ItemMovil[] getItemsPorDescripcionAndCodigo(String criterio, int limit, int posicion) throws ApplicationException{
		return localModel.getItemsPorDescripcionAndCodigo(criterio, limit, posicion);
	}

	public PedidoMovil getPedido(int pedidoId) throws ApplicationException{
		return localModel.getPedido(pedidoId);
	}

	public PedidoMovil getPedidoPorPrimaryKeyServidor(int pedidoId) throws ApplicationException{
		return localModel.getPedidoPorPrimaryKeyServidor(pedidoId);
	}

	public boolean esPedidoHistorico(int pedidoId) throws ApplicationException{
		return localModel.esPedidoHistorico(pedidoId);
	}

	public boolean esOperacionHistorica(int operacionId) throws ApplicationException{
		return localModel.esOperacionHistorico(operacionId);		
	}

	/**
	 * The boolean parameter is named localModel and hides the static field, so this.localModel is
	 * needed to reach the model.
	 */
	public void deletePedido(int pedidoId, boolean localModel) throws ApplicationException{
		this.localModel.deletePedido(pedidoId, localModel);
	}

	/**
	 * Returns the first line of the order for this item. Any exception, for example a null line
	 * list, gives null just as a miss does.
	 */
	public ItemPedidoMovil getItemPedido(int itemId, PedidoMovil pedido){
		try {
			for(ItemPedidoMovil itemPedido : pedido.getItemsPedidos()){
				if(itemPedido.getItemID().intValue()==itemId)
					return itemPedido;
			}
		} catch (Exception e) { }
		return null;
	}

	/**
	 * Adds up packs and fractions across every line of the item. For example, 2 and 0 gives "2", 0
	 * and 1.5 gives "1.5", and 2 and 1.5 gives "2 / 1.5". With formatoFraccional the "packs /
	 * fraction" form is always used. Zero for both, or any exception, gives "".
	 */
	public String getPacksUnidadesPedidas(int itemId, PedidoMovil pedido, boolean formatoFraccional){

		try{
			int packs = 0;
			Double unidadesFraccionadas = new Double(0);
			for(ItemPedidoMovil itemPedido : pedido.getItemsPedidos()){
				if(itemPedido.getItemID().intValue()==itemId){
					packs=packs+itemPedido.getCantidad();
					unidadesFraccionadas=unidadesFraccionadas+itemPedido.getFraccion();
				}
			}
			if(packs==0 && unidadesFraccionadas==0)
				return "";
			else
				if(formatoFraccional)
					return packs+" / "+unidadesFraccionadas;
				else
					if(packs!=0 && unidadesFraccionadas==0)
						return packs+"";
					else if(packs==0 && unidadesFraccionadas!=0)
						return ""+unidadesFraccionadas;
					else
						return packs+" / "+unidadesFraccionadas;

		} catch (Exception e) { 
			return "";
		}
	}

	public ItemPedidoMovil getItemPedido(int itemId) throws ApplicationException{
		return localModel.getItemPedido(itemId);
	}

	public void storeOperacion(Operacion operacion){
		localModel.storeOperacion(operacion);		
	}

	public void storeOperacionHistorica(Operacion operacion){
		localModel.storeOperacionHistorica(operacion);		
	}

	/**
	 * With no current order id (-1) this returns 3. Otherwise it returns the state of the
	 * operation stored under that id.
	 */
	public int getEstadoPedido(Activity activity){
		app_pm application = (app_pm)activity.getApplication();
		int pedidoId = application.getIdPedido();
		if(pedidoId==-1)
			return 3;
		else
			return localModel.getOperacion(pedidoId).getEstadoOperacion();
	}

	/**
	 * Same rule as getEstadoPedido, but using the current payment id.
	 */
	public int getEstadoPago(Activity activity){
		app_pm application = (app_pm)activity.getApplication();
		int pagoId = application.getIdPago();
		if(pagoId==-1)
			return 3;
		else
			return localModel.getOperacion(pagoId).getEstadoOperacion();
	}
	/**
	 * Each line passed in is changed in place to point at nuevoPedidoId. With leerPrecios, the
	 * price is reread from the item's current price list and the total is recomputed with
	 * calculaItemPedidoPrecioTotal. An ApplicationException skips only that line, and its new
	 * order id is already set by then.
	 */
	public void copiarItems(ItemPedidoMovil[] itemsPedidos, int nuevoPedidoId, boolean leerPrecios){

		for (int i = 0; i < itemsPedidos.length; i++) {
			ItemPedidoMovil itemPedido = itemsPedidos[i];
			itemPedido.setPedidoID(nuevoPedidoId);
			ItemMovil item;
			try {
				item = this.getItem(itemPedido.getItemID());
				if(leerPrecios){
					Double precio = item.getPrecioPorLista(itemPedido.getListaPrecios());
					Double precioTotal = this.calculaItemPedidoPrecioTotal(itemPedido.getCantidad(), itemPedido.getFraccion(), item.getCantidadPack() , precio, itemPedido.getDescuento());
					itemPedido.setPrecio(precio);
					itemPedido.setPrecioTotal(precioTotal);
				}
				localModel.storeItem(itemPedido);
			} catch (ApplicationException e) {
			}
		}
	}

	public RecursoItemMovil[] getRecursos(int itemId) throws ApplicationException {
		return localModel.getRecursos( itemId);
	}

	public ArrayList<PedidoMovil> getPedidosCliente(Integer clienteId, Long jornadaId){
		return localModel.getPedidosCliente(clienteId, jornadaId);
	}

	/**
	 * Wipes the local data, clears the static sistema cache and clears the modelo reference held
	 * by app_pm.
	 */
	public void deleteAll(Activity activity){
		localModel.deleteAll();
		sistema = null;
		((app_pm)activity.getApplication()).setModelo(null);
	}

	public void deleteAllCierreJornada(){
		localModel.deleteAllCierreJornada();
	}

	/**
	 * Passes the static sistema field as it is; getSistema is not called here.
	 */
	public void inicioJornada(Activity activity) throws ApplicationException{
		OperadorMovil preventista = this.getPreventista();
		SistemaMovil sistema = this.sistema;
		new InicioJornadaTask(activity, remoteModelProxy, preventista, sistema).execute();		
	}

	/**
	 * Adds getTotalPedido for the preventista's orders on the current working-day date, leaving
	 * out historical ones; each order costs one extra lookup. "####.##" prints at most two
	 * decimals with no grouping, so 100.5 + 20.257 gives "$ 120.76". The decimal separator follows
	 * the default locale.
	 */
	public String getTotalVendido() throws ApplicationException{
		Double total = Double.valueOf(0);
		ArrayList<PedidoMovil> pedidos = localModel.getPedidos(getPreventista().getFechaJornada());
		for (int i = 0; i < pedidos.size(); i++) {
			if(!localModel.esPedidoHistorico(pedidos.get(i).getPrimaryKey())){
				total += pedidos.get(i).getTotalPedido();
			}
		}
		DecimalFormat format = new DecimalFormat("####.##");
		return "$ "+format.format(total);
	}

	/**
	 * Keeps only actions whose client code, when set, exists locally, whose item, when set, exists
	 * locally, and whose validity window contains the current time. If an ApplicationException
	 * occurs, its stack trace is printed and the array held at that moment is returned.
	 */
	public AccionFacturacionMovil[] getAccionesFacturacion(int inicio, int cantidad){
		AccionFacturacionMovil[] acciones = new AccionFacturacionMovil[0];
		ArrayList<AccionFacturacionMovil> accionesFacturacion = new ArrayList<AccionFacturacionMovil>();
		try {
			acciones = localModel.getAccionesFacturacion(inicio, cantidad);
			for (AccionFacturacionMovil accionFacturacionMovil : acciones) {
				boolean bonificar = true;
				if(accionFacturacionMovil.getCliente()!=null){
					ClienteMovil cliente = localModel.getClientePorCodigo(accionFacturacionMovil.getCliente());
					if(cliente==null)
						bonificar = false;
				}
				if(accionFacturacionMovil.getItem()!=null){
					ItemMovil item = localModel.getItem(accionFacturacionMovil.getItem());
					if(item==null)
						bonificar = false;
				}
				Date date = new Date();
				// Because a time equal to the start is not before it, an action becomes valid at
				// its start instant and stays valid through its end instant.
				if(accionFacturacionMovil.getFechaVigenciaDesde()!=null){
					if(date.before(new Date(accionFacturacionMovil.getFechaVigenciaDesde())))
						bonificar = false;
				}
				if(accionFacturacionMovil.getFechaVigenciaHasta()!=null){
					if(date.after(new Date(accionFacturacionMovil.getFechaVigenciaHasta())))
						bonificar = false;
				}
				if(bonificar)
					accionesFacturacion.add(accionFacturacionMovil);
			}
			// Copies the kept actions into an array of the exact size, keeping their original
			// order.
			acciones = new AccionFacturacionMovil[accionesFacturacion.size()];
			int index = 0;
			for (AccionFacturacionMovil accionFacturacionMovil : accionesFacturacion) {
				acciones[index]=accionFacturacionMovil;
				index++;
			}
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
		return acciones;
	}

	/**
	 * Same loop and format as getTotalVendido, but adds getTotalCobrado for each non-historical
	 * order.
	 */
	public String getTotalCobrado() throws ApplicationException{
		Double total = Double.valueOf(0);
		ArrayList<PedidoMovil> pedidos = localModel.getPedidos(getPreventista().getFechaJornada());
		for (int i = 0; i < pedidos.size(); i++) {
			if(!localModel.esPedidoHistorico(pedidos.get(i).getPrimaryKey())){
				total += pedidos.get(i).getTotalCobrado();
			}
		}
		DecimalFormat format = new DecimalFormat("####.##");
		return "$ "+format.format(total);
	}

	public Operacion getOperacion(Integer operacionId){
		return this.localModel.getOperacion(operacionId);
	}

	public CategoriaItemMovil[] getCategoriasItems(String marcaID){
		return this.localModel.getCategoriaItemMovil(marcaID);
	}

	public String getZona(Integer zonaId) throws ApplicationException{
		return this.localModel.getZona(zonaId);
	}

	public String getTipoComprobante(Integer zonaId) throws ApplicationException{
		return this.localModel.getTipoComprobante(zonaId);
	}
	
	public String getCategoriaCliente(Integer zonaId) throws ApplicationException{
		return this.localModel.getCategoriaCliente(zonaId);
	}

	/**
	 * Unlike inicioJornada, this reads the configuration through getSistema, so it can fall back
	 * to the database.
	 */
	public void cerrarJornada(Activity activity, boolean cerradoForzado) throws ApplicationException{
		OperadorMovil preventista = this.getPreventista();
		SistemaMovil sistema = this.getSistema();
		new FinJornadaTask(activity, remoteModelProxy, preventista, sistema, cerradoForzado).execute();		
	}
	
	/**
	 * Each call creates its own Volley queue and shows a progress dialog, then posts the demo
	 * survey as JSON. Both listeners dismiss the dialog and stop the queue. The method itself
	 * returns as soon as the request is queued.
	 */
	public void cerrarDemo(Activity activity,String nombre, String telefono, String email, String calificacion, String  lesirve, String contactarlo, String comentarios) throws ApplicationException{
		
		
	    final RequestQueue queue = Volley.newRequestQueue(activity);
		
		final Activity contexto = activity;
		
		final ProgressDialog progreso = new ProgressDialog(contexto);
		progreso.setMessage(contexto.getResources().getString(R.string.text_enviando_datos));
		progreso.show();
		
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
				"http://server1.encuestas.example:8080/ws/pm/encuesta/demooplay/", getJSONObjetEnviar(calificacion,lesirve,contactarlo,comentarios,nombre,telefono,email), 
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progreso.dismiss();
						queue.stop();
						try {
							
							D.L(response.toString());
							
							// If "success" is missing, a JSONException is thrown. It is printed by
							// the catch below, and the dialog has already been dismissed.
							boolean success = response.getBoolean("success");
							if(success){
								// On success, the preferences and all local data are wiped and the
								// login screen is started in a new, cleared task.
								HelperPrefs preferences = new HelperPrefs(activity);
								preferences.clearAll();
								app_pm application =(app_pm)contexto.getApplication();
								application.getModelo().deleteAll(contexto);
								Intent i = new Intent(contexto,lay_login.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								// This flag is written after clearAll, so it survives the wipe and
								// is present when the login screen opens.
								preferences.setBoolean("validar",true);
								contexto.startActivity(i);
							}else{
								// When success is false, the server's "mensaje" text is shown as a
								// toast and no data is touched.
								String mensaje = response.getString("mensaje");
								Toast.makeText(contexto, mensaje, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or HTTP failures show the generic connection toast. No data is
						// changed.
						progreso.dismiss();
						queue.stop();
						error.printStackTrace();
						Toast.makeText(contexto, R.string.text_problema_conexion, Toast.LENGTH_SHORT).show();
					}
				}){
		};

		 queue.add(jsonObjRequest);
		
	}


	
	/**
	 * JSON keys for the survey body. The "le sirve" key contains a space, and the server receives
	 * it exactly as written.
	 */
	private static String param_encuesta="encuesta";
    private static String param_calificacion="calificacion";
    private static String param_le_sirve="le sirve";
    private static String param_contactarlo="contactarlo";
    private static String param_comentarios="comentarios";
    private static String param_nombre="nombre";
    private static String param_telefono="telefono";
    private static String param_email="email";
	
	
	/**
	 * The four answers form an inner object that is put under "encuesta" as a string, so it is
	 * JSON inside JSON, alongside nombre, telefono and email at the top level. With org.json,
	 * putting a null value leaves that key out. Errors are printed, and whatever was built so far
	 * is returned.
	 */
	JSONObject getJSONObjetEnviar(String calificacion,String lesirve, String contactarlo,String comentarios,String nombre,String telefono,String email){
		JSONObject json = new JSONObject();
		
		try {
			JSONObject encuesta = new JSONObject();
			encuesta.put(param_calificacion, calificacion);
			encuesta.put(param_le_sirve, lesirve);
			encuesta.put(param_contactarlo, contactarlo);
			encuesta.put(param_comentarios, comentarios);
			
			json.put(param_encuesta, encuesta.toString());
			json.put(param_nombre,nombre);
			json.put(param_telefono,telefono);
			json.put(param_email,email);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		D.L(json.toString());
		return json;
	}
	
	/**
	 * Returns the array index whose primary key equals rutaNueva's. A null rutaNueva and a client
	 * not in the array both return 0.
	 */
	public int getPosicionCliente(ClienteMovil[] clientes, ClienteMovil rutaNueva) {
		if(rutaNueva==null)
			return 0;
		int posicion=0;
		for(int i = 0; i < clientes.length; i++){
			ClienteMovil ruta_i = clientes[i];
			int clienteId = rutaNueva.getPrimaryKey();
			if(ruta_i.getPrimaryKey()==clienteId){
				return posicion;
			}
			else posicion++;
		}
		return 0;
	}

	/**
	 * Same search over a list, except that a null client returns -1. A client not found still
	 * returns 0.
	 */
	public int getPosicionCliente(ArrayList<ClienteMovil> clientes, ClienteMovil cliente) {
		if(cliente==null)
			return -1;
		int posicion=0;
		for(int i = 0; i < clientes.size(); i++){
			ClienteMovil clienteMovil = clientes.get(i);
			int clienteId = cliente.getPrimaryKey();
			if(clienteMovil.getPrimaryKey()==clienteId){
				return posicion;
			}
			else posicion++;
		}
		return 0;
	}

	public void storePreventista(OperadorMovil preventistaMovil) {
		localModel.storeOperador(preventistaMovil);
	}

	/**
	 * Creates a new LocationTimeTask on every call, bound to the given activity.
	 */
	public LocationTimeTask getLocationTask(Activity a){
		return new LocationTimeTask(a);
	}

	/**
	 * Stores the device location together with the client's coordinates and distance, keyed by the
	 * local order id.
	 */
	public void storeLocalizacionPedido(Integer pedidoId, Location location, Double latitudCliente, Double longitudCliente, Integer distanciaCliente) {
		localModel.storeLocationPedido(pedidoId, location, latitudCliente, longitudCliente, distanciaCliente);
	}

	public void storeLocalizacionPago(Long pagoId, Location location, Double latitudCliente, Double longitudCliente, Integer distanciaCliente) {
		localModel.storeLocationPago(pagoId, location, latitudCliente, longitudCliente, distanciaCliente);	
	}

	public ComprobanteMovil getComprobante(Integer id) throws ApplicationException{
		return localModel.getComprobante(id);
	}

	public ComprobanteMovil[] getComprobantesCliente(Integer clientePrimaryKey, String desdeAnularPago, String hastaAnularPago) throws ApplicationException {
		return localModel.getComprobantesPorCliente(clientePrimaryKey, desdeAnularPago, hastaAnularPago);
	}

	/**
	 * The delegate is optional. When it is null, the task runs without one and shows messages only
	 * if mostrarMensajes is set.
	 */
	public void actualizarSaldos(Activity activity, ActualizarSaldosTask.TaskDelegate taskDelegate, ClienteMovil cliente, boolean mostrarMensajes) throws ApplicationException {

		ActualizarSaldosTask actualizarSaldos = new ActualizarSaldosTask(activity, remoteModelProxy, cliente, mostrarMensajes);
		if(taskDelegate!=null)
			actualizarSaldos.setDelegate(taskDelegate);
		actualizarSaldos.execute();
	}

	public PagoMovil getPago(long pagoId) throws ApplicationException{
		return localModel.getPago(pagoId);
	}
	/** Borra un pago del modelo local. */
	public void deletePago(int id) throws ApplicationException {
		localModel.deletePago(id);
	}

	/**
	 * Devuelve un Vector de PagoComprobanteMovil que representan los comprobantes que cubren la suma
	 * total del parametro totalNoImputado
	 * @param clienteId 
	 * @param totalNoImputado 
	 * @return Vector<PagoComprobanteMovil>
	 */
	public Vector getPagosComprobantesPorTotal(Integer clienteId, Real  totalNoImputado) {

		// Spreads the unassigned amount over the client's invoices in the order LocalModel returns
		// them. Each invoice with positive debt gets the smaller of its debt and what is left.
		// Example: 150 over debts 100, 80, 30 gives 100 and 50, and the third gets nothing. The
		// result holds PagoComprobanteMovil entries.
		Vector pagoComprobantes = new Vector();

		ComprobanteMovil[] comprobantes = null;
		try {
			comprobantes = getComprobantesCliente(clienteId, null, null);
		} catch (ApplicationException e1) {}
		// A failed invoice lookup leaves comprobantes null, and a non-positive amount skips the
		// loop. Either case returns an empty Vector.
		if(comprobantes!=null && totalNoImputado.greaterThan(0)){
			Real total = new Real(0);
			Real totalPago = new Real(totalNoImputado);
			for (int i = 0; i < comprobantes.length; i++) {
				ComprobanteMovil comprobante = comprobantes[i];
				Real deudaComprobante = new Real(comprobante.getTotalDeudor());
				if(deudaComprobante.greaterThan(0)){
					Real totalComprobante;
					if(deudaComprobante.lessEqual(totalPago))
						totalComprobante = new Real(deudaComprobante);
					else
						totalComprobante = new Real(totalPago);
					// A zero allocation, once the amount is used up, creates no entry, so later
					// invoices are skipped.
					if(totalComprobante.greaterThan(0)){
						PagoComprobanteMovil pagoComprobante = new PagoComprobanteMovil();
						pagoComprobante.setComprobanteMovil(comprobante);
						pagoComprobante.setComprobante(comprobante.getId());
						// The amount is stored as the text form of the Real value.
						pagoComprobante.setImporte(totalComprobante.toString());
						pagoComprobantes.addElement(pagoComprobante);
						// totalPago.sub is called with each allocation so that the next invoice is
						// capped by what is left.
						totalPago.sub(totalComprobante);
					}
				}
			}
		}
		return pagoComprobantes;
	}

	public int generarProximoIDOperacion() {
		return localModel.getProximoIDOperacion();
	}

	public void storePago(PagoMovil pagoMovil) throws ApplicationException {
		this.localModel.storePago(pagoMovil);		
	}

	/**
	 * Gathers pending orders, observed orders and pending payments for the preventista, and sends
	 * them all in one EnvioOperacionesPendientes task.
	 */
	public void enviarOperacionesPendientes(Boolean todas, Activity activity, int preventistaId) throws ApplicationException {	
		PedidoMovil[] pedidos_pendientes = localModel.getPedidosPendientes(preventistaId);
		PedidoMovil[] pedidos_observadas_pendientes = localModel.getPedidosObservados(preventistaId);
		PagoMovil[] pagos_pendientes = localModel.getPagosPendientes(preventistaId);
		D.L("enviarOperacionesPendientes pedidos "+pedidos_pendientes.length +" pedidos_observados_pendientes "+pedidos_observadas_pendientes.length+" pagos: "+pagos_pendientes.length);
		if(pedidos_pendientes.length+pagos_pendientes.length + pedidos_observadas_pendientes.length> 0){
			new EnvioOperacionesPendientes(todas, activity, remoteModelProxy, pedidos_pendientes, pagos_pendientes, pedidos_observadas_pendientes).execute();			
		}else{
			// When all three lists are empty, an ApplicationException carrying the localized "no
			// pending operations" text is thrown, so callers can show it.
			throw new ApplicationException(activity.getResources().getString(R.string.text_no_existen_op_pend));
		}

	}

	/**
	 * Mirrors enviarPedido: the attempt flag is stored, the payment is re-read by id, and the task
	 * is started. It always returns true, and the outcome goes to the listener.
	 */
	public boolean enviarPago(FragmentActivity activity, ClienteMovil clienteMovil, PagoMovil pagoMovil, EnviarPago.EnviarPagoListener enviarPagoListener) throws ApplicationException {

		pagoMovil.setIntentoEnvio(true);
		localModel.storePago(pagoMovil);
		pagoMovil = this.getPago(pagoMovil.getId());
		new EnviarPago(activity, this.remoteModelProxy, pagoMovil, localModel, enviarPagoListener).execute();			
		return true;
	}

	/**
	 * A server id equal to 0 means the payment has no server copy, so false is returned and
	 * nothing is sent. Otherwise the cancel task is started and true is returned.
	 */
	public boolean anularPagoCliente(FragmentActivity activity, ClienteMovil cliente, PagoMovil pago  ) throws ApplicationException{

		if(new Long(0).equals(pago.getIdServidor()))
			return false;
		new AnularPagoTask(activity, this.remoteModelProxy, cliente, pago).execute();
		return true;
	}

	public ChequeMovil getCheque(int chequeId) throws ApplicationException{
		return localModel.getCheque(chequeId);
	}

	public Integer generarProximoIDCheque() {
		return localModel.getProximoIDCheque();
	}

	public void storeCheque(ChequeMovil chequeMovil) throws ApplicationException {
		this.localModel.storeCheque(chequeMovil);
	}

	public BancoMovil[] getBancos() throws ApplicationException {
		return localModel.getBancos();
	}

	public void deleteChequePago(int chequePrimaryKey, Long pagoKey) {
		this.localModel.deleteCheque(chequePrimaryKey, pagoKey);
	}

	public void storePagosComprobantes(PagoMovil pago,ArrayList<PagoComprobanteMovil> items) {
		this.localModel.storePagosComprobantes(pago, items);
	}	

	/**
	 * When the stock permission is on, the quantity is split into whole packs and leftover units.
	 * Example: stock 27, pack 12, unit "kg". A fractional-sale item shows "(x12 kg): 2 / 3 kg",
	 * while a non-fractional one shows "(x12 kg): 2" and drops the 3. Without the permission, only
	 * the localized available or unavailable text is returned. Any exception gives "".
	 */
	public String getStockFormatPacksUn(Activity context,ItemMovil item) {
		try {
			SistemaMovil sistema = getSistema();
			if(sistema.getPermisoMostrarStock()){
				String stock = "0";
				// Stock of zero or less stays "0". A pack size of 1 or less prints the raw
				// quantity.
				if(item.getCantidad()>0){
					if(item.getCantidadPack()>1){

						String vUni;
						if(item.getUnidadMedida()!=null && !item.getUnidadMedida().isEmpty()){
							vUni = item.getUnidadMedida();
						}
						else{
							vUni = "";
						}

						// Whole packs are found by truncating stock divided by pack size. The
						// remainder is what is left after those packs and is rounded when printed,
						// so 27/12 gives 2 packs and 3 units.
						Integer packs = (new Double(item.getCantidad() / item.getCantidadPack())).intValue();
						Double uni = new Double(item.getCantidad() - (packs * item.getCantidadPack()));
						// For fractional sale, a zero pack count or a zero remainder drops its
						// part along with the " / " separator, so stock 5 with pack 12 shows only
						// "5 kg". "UN" is used when the item has no unit.
						stock = (item.getVentaFraccionada()?( 
								(packs==0? "" : "(x"+item.getCantidadPack()+ (vUni.isEmpty()?"":(" "+vUni))+  "): "+packs)+
								(uni==0? "" : ((packs==0? "" : " / ")+ Math.round( uni ) +(vUni.isEmpty()?" UN":(" "+vUni)))))  :
									(  "(x"+item.getCantidadPack()+ (vUni.isEmpty()?"":(" "+vUni))+ "): "+(packs==0?"":packs)  ));			  
					}
					else
						stock = item.getCantidad() + "";
				}



				// Removes ".0" or ".00" only when followed by a space, so a pack size printed as
				// "12.0 kg" becomes "12 kg". Endings such as ".0)" are left as they are.
				return stock.replaceAll("\\.0 ", " ").replaceAll("\\.00 ", " ");
			}
			if(item.getCantidad().doubleValue()>0){
				return context.getResources().getString(R.string.text_stock_disponible);
			}
			else{
				return context.getResources().getString(R.string.text_stock_no_disponible);
			}
		} catch (Exception | ApplicationException e) {
			return "";
		}
	}

	/**
	 * Applies the same pack and remainder split as getStockFormatPacksUn to the ordered quantity
	 * uni, but uses the localized text_cantidad_x prefix and no ".0" cleanup. With a pack size of
	 * 1 or less it returns text_unidades followed by uni. Any exception gives "".
	 */
	public String getCantidadPedidaFormatPacksUn(Activity context, ItemMovil item, double uni) {
		try {


			String stock = "";

			if(item.getCantidadPack()>1){

				String vUni;
				if(item.getUnidadMedida()!=null && !item.getUnidadMedida().isEmpty()){
					vUni = item.getUnidadMedida();
				}
				else{
					vUni = "";
				}

				Integer packs = (new Double(uni / item.getCantidadPack())).intValue();
				Double uni1 = new Double(uni - (packs * item.getCantidadPack()));
				stock = (item.getVentaFraccionada()?( 
						(packs==0? "" : context.getString(R.string.text_cantidad_x)+item.getCantidadPack()+ (vUni.isEmpty()?"":(" "+vUni))+  "): "+packs)+
						(uni1==0? "" : ((packs==0? "" : " / ")+ Math.round( uni1 ) +(vUni.isEmpty()?" UN":(" "+vUni)))))  :
							(  context.getString(R.string.text_cantidad_x)+item.getCantidadPack()+ (vUni.isEmpty()?"":(" "+vUni))+ "): "+(packs==0?"":packs)  ));			  
			}
			else
				stock = context.getString(R.string.text_unidades) +uni;

			return stock;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Compares the stored IMEI with the demo_imei resource, ignoring case. An ApplicationException
	 * while reading the configuration counts as not demo.
	 */
	public boolean esDemo(Activity context){
		try{
			if(this.getSistema()!=null && this.getSistema().getImei().equalsIgnoreCase(context.getApplicationContext().getString(R.string.demo_imei)))
				return true;
			return false;
		}catch(ApplicationException e){
			return false;
		}
	}
	public ModoPagoMovil[] getModosPago() throws ApplicationException{
		return localModel.getModosPago();
	}

	public CondicionPagoMovil[] getCondicionesPago() throws ApplicationException{
		return localModel.getCondicionesPago();
	}

	public ModoEntregaMovil[] getModosEntrega() throws ApplicationException{
		return localModel.getModosEntrega();
	}

	public CondicionEntregaMovil[] getCondicionesEntrega() throws ApplicationException{
		return localModel.getCondicionesEntrega();
	}

	public CargoEntregaMovil[] getCargosEntrega() throws ApplicationException{
		return localModel.getCargosEntrega();
	}

	public TransporteMovil[] getTransportes() throws ApplicationException{
		return localModel.getTransportes();
	}
	
	public MotivoNoCompraMovil[] getMotivosNoCompra() throws ApplicationException{
		return localModel.getMotivosNoCompra();
	}

	/**
	 * Returns the index in getModosPago whose id equals the client's mode, ignoring case. A null
	 * or empty client value, or no match, returns 0, the same as the first entry. The five
	 * getPosicion...Cliente methods below use the same rule on their own lists.
	 */
	public int getPosicionModoPagoCliente(ClienteMovil cliente) throws ApplicationException{
		int posicion=0;
		if(cliente.getModoPago()!=null && !cliente.getModoPago().isEmpty()){
			for(ModoPagoMovil modoPago : localModel.getModosPago()){
				if(modoPago.getId().equalsIgnoreCase(cliente.getModoPago()))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}

	public int getPosicionCondicionPagoCliente(ClienteMovil cliente) throws ApplicationException{
		int posicion=0;
		if(cliente.getCondicionPago()!=null && !cliente.getCondicionPago().isEmpty()){
			for(CondicionPagoMovil condicionPago : localModel.getCondicionesPago()){
				if(condicionPago.getId().equalsIgnoreCase(cliente.getCondicionPago()))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}

	public int getPosicionModoEntregaCliente(ClienteMovil cliente) throws ApplicationException{
		int posicion=0;
		if(cliente.getModoEntrega()!=null && !cliente.getModoEntrega().isEmpty()){
			for(ModoEntregaMovil modoEntrega : localModel.getModosEntrega()){
				if(modoEntrega.getId().equalsIgnoreCase(cliente.getModoEntrega()))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}

	public int getPosicionCondicionEntregaCliente(ClienteMovil cliente) throws ApplicationException{
		int posicion=0;
		if(cliente.getCondicionEntrega()!=null && !cliente.getCondicionEntrega().isEmpty()){
			for(CondicionEntregaMovil condicionEntrega : localModel.getCondicionesEntrega()){
				if(condicionEntrega.getId().equalsIgnoreCase(cliente.getCondicionEntrega()))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}

	public int getPosicionCargoEntregaCliente(ClienteMovil cliente) throws ApplicationException{
		int posicion=0;
		if(cliente.getCargoEntrega()!=null && !cliente.getCargoEntrega().isEmpty()){
			for(CargoEntregaMovil cargoEntrega : localModel.getCargosEntrega()){
				if(cargoEntrega.getId().equalsIgnoreCase(cliente.getCargoEntrega()))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}

	public int getPosicionTransporteCliente(ClienteMovil cliente) throws ApplicationException{
		int posicion=0;
		if(cliente.getTransporte()!=null && !cliente.getTransporte().isEmpty()){
			for(TransporteMovil transporte : localModel.getTransportes()){
				if(transporte.getId().equalsIgnoreCase(cliente.getTransporte()))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}
	
	/**
	 * Same case-insensitive search as the client variants, but driven by an id string. This method
	 * and the six that follow return 0 for null, empty or unmatched ids.
	 */
	public int getPosicionModoPago(String modoPagoId) throws ApplicationException{
		int posicion=0;
		if(modoPagoId!=null && !modoPagoId.isEmpty()){
			for(ModoPagoMovil modoPago : localModel.getModosPago()){
				if(modoPago.getId().equalsIgnoreCase(modoPagoId))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}

	public int getPosicionCondicionPago(String condicionPagoId) throws ApplicationException{
		int posicion=0;
		if(condicionPagoId!=null && !condicionPagoId.isEmpty()){
			for(CondicionPagoMovil condicionPago : localModel.getCondicionesPago()){
				if(condicionPago.getId().equalsIgnoreCase(condicionPagoId))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}

	public int getPosicionModoEntrega(String modoEntregaId) throws ApplicationException{
		int posicion=0;
		if(modoEntregaId!=null && !modoEntregaId.isEmpty()){
			for(ModoEntregaMovil modoEntrega : localModel.getModosEntrega()){
				if(modoEntrega.getId().equalsIgnoreCase(modoEntregaId))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}

	public int getPosicionCondicionEntrega(String condicionEntregaId) throws ApplicationException{
		int posicion=0;
		if(condicionEntregaId!=null && !condicionEntregaId.isEmpty()){
			for(CondicionEntregaMovil condicionEntrega : localModel.getCondicionesEntrega()){
				if(condicionEntrega.getId().equalsIgnoreCase(condicionEntregaId))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}

	public int getPosicionCargoEntrega(String cargoEntregaId) throws ApplicationException{
		int posicion=0;
		if(cargoEntregaId!=null && !cargoEntregaId.isEmpty()){
			for(CargoEntregaMovil cargoEntrega : localModel.getCargosEntrega()){
				if(cargoEntrega.getId().equalsIgnoreCase(cargoEntregaId))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}

	public int getPosicionTransporte(String transporteId) throws ApplicationException{
		int posicion=0;
		if(transporteId!=null && !transporteId.isEmpty()){
			for(TransporteMovil transporte : localModel.getTransportes()){
				if(transporte.getId().equalsIgnoreCase(transporteId))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}

	/**
	 * Searches the no-purchase reasons list with the same rule. 0 covers a null id, an empty id
	 * and an unmatched one.
	 */
	public int getPosicionMotivoNoCompra(String motivoNoCompraId) throws ApplicationException{
		int posicion=0;
		if(motivoNoCompraId!=null && !motivoNoCompraId.isEmpty()){
			for(MotivoNoCompraMovil motivoNoCompra : localModel.getMotivosNoCompra()){
				if(motivoNoCompra.getId().equalsIgnoreCase(motivoNoCompraId))
					return posicion;
				posicion++;
			}
		}
		return 0;
	}
	
	public String getModoPago(String modoPagoId) throws ApplicationException{
		return localModel.getModoPago(modoPagoId);
	}

	public String getCondicionPago(String condicionPagoId) throws ApplicationException{
		return localModel.getCondicionPago(condicionPagoId);
	}

	public String getModoEntrega(String modoEntregaId) throws ApplicationException{
		return localModel.getModoEntrega(modoEntregaId);
	}

	public String getCondicionEntrega(String condicionEntregaId) throws ApplicationException{
		return localModel.getCondicionEntrega(condicionEntregaId);
	}

	public String getCargoEntrega(String cargoEntregaId) throws ApplicationException{
		return localModel.getCargoEntrega(cargoEntregaId);
	}

	public String getTransporte(String transporteId) throws ApplicationException{
		return localModel.getTransporte(transporteId);
	}

	public String getMotivoNoCompra(String motivoNoCompraId) throws ApplicationException{
		return localModel.getMotivoNoCompra(motivoNoCompraId);
	}

	/**
	 * Returns LocalModel's sales ranking list without changing it.
	 */
	public ArrayList<ProductoRanking> getResumenVentas() {
		return this.localModel.getResumenVentas();	
	}
}
