/*
 * Stand-in for the app's back-end server (test use only): the real one can't be had. It speaks
 * the binary protocol of modelo/HttpCommunication (one POST per request, the body opening with a
 * code of vo/MensajesProtocoloMovil, the reply read byte for byte) through the app's own vo
 * serializers, and computes every answer from its state (Datos, seeded from datos.json).
 * It also answers 200 to any GET (connectivity check) and records the demo survey's JSON POST.
 *
 * Run: java servidor.ServidorStub puerto [datos.json] [puertoEncuesta]
 * Tests: ServidorStub.iniciar(puerto, datos[, puertoEncuesta]) ... detener().
 */
package servidor;

import static com.pi.tareasmoviles.vo.MensajesProtocoloMovil.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pi.tareasmoviles.vo.AccionFacturacionMovil;
import com.pi.tareasmoviles.vo.BancoMovil;
import com.pi.tareasmoviles.vo.CargoEntregaMovil;
import com.pi.tareasmoviles.vo.CategoriaClienteMovil;
import com.pi.tareasmoviles.vo.CategoriaItemMovil;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ComprobanteMovil;
import com.pi.tareasmoviles.vo.CondicionEntregaMovil;
import com.pi.tareasmoviles.vo.CondicionPagoMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.ItemsMovil;
import com.pi.tareasmoviles.vo.LocalizacionPagoMovil;
import com.pi.tareasmoviles.vo.LocalizacionPedidoMovil;
import com.pi.tareasmoviles.vo.MapaRutasMovil;
import com.pi.tareasmoviles.vo.ModoEntregaMovil;
import com.pi.tareasmoviles.vo.ModoPagoMovil;
import com.pi.tareasmoviles.vo.MotivoNoCompraMovil;
import com.pi.tareasmoviles.vo.ObjectMovil;
import com.pi.tareasmoviles.vo.ObjectsMovil;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PagoComprobanteMovil;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.PedidosMovil;
import com.pi.tareasmoviles.vo.ProveedorItemMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;
import com.pi.tareasmoviles.vo.TipoComprobanteMovil;
import com.pi.tareasmoviles.vo.TransporteMovil;
import com.pi.tareasmoviles.vo.ZonaMovil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class ServidorStub {

	public static final Path DATOS = Paths.get("stubs", "server", "datos.json");
	public static final String SERVIDOR = "127.0.0.1";
	public static final String RUTA_SERVICIO = "/movil/access";
	public static final String RUTA_ENCUESTA = "/ws/pm/encuesta/";
	private static final long HORA = 60L * 60 * 1000;

	private final Datos datos;
	private final HttpServer servidor;
	private HttpServer servidorEncuesta;

	private final Map<Integer, PedidoMovil> pedidos = new LinkedHashMap<Integer, PedidoMovil>();
	private final Set<Integer> pedidosAnulados = new HashSet<Integer>();
	private final Map<Long, PagoMovil> pagos = new LinkedHashMap<Long, PagoMovil>();
	private final Set<Long> pagosAnulados = new HashSet<Long>();
	private final List<LocalizacionPedidoMovil> localizacionesPedido = new ArrayList<LocalizacionPedidoMovil>();
	private final List<LocalizacionPagoMovil> localizacionesPago = new ArrayList<LocalizacionPagoMovil>();
	private final List<String> encuestas = new ArrayList<String>();
	private final List<Integer> solicitudes = new ArrayList<Integer>();
	private int ultimoPedido = 1000;
	private long ultimoPago = 5000;

	private ServidorStub(int puerto, Datos datos) throws IOException {
		this.datos = datos;
		this.servidor = crear(puerto);
		for (Datos.PedidoHistorico h : datos.pedidosHistoricos) {
			PedidoMovil p = pedidoHistorico(h);
			p.setPrimaryKeyServidor(++ultimoPedido);
			pedidos.put(ultimoPedido, p);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("Uso: java servidor.ServidorStub puerto [datos.json] [puertoEncuesta]");
			System.exit(2);
		}
		ServidorStub s = iniciar(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : DATOS,
				args.length > 2 ? Integer.parseInt(args[2]) : -1);
		System.out.println("Servidor de prueba en http://" + SERVIDOR + ":" + s.getPuerto() + RUTA_SERVICIO
				+ (s.servidorEncuesta != null ? " (encuesta en el puerto " + s.getPuertoEncuesta() + ")" : ""));
	}

	/** Starts the server on 127.0.0.1:puerto (0 = any free port) with the state read from archivoDatos (null = DATOS). */
	public static ServidorStub iniciar(int puerto, Path archivoDatos) throws IOException {
		return iniciar(puerto, archivoDatos, -1);
	}

	/** As above, also listening on puertoEncuesta (e.g. 8080, for the demo survey); -1 = not at all. */
	public static ServidorStub iniciar(int puerto, Path archivoDatos, int puertoEncuesta) throws IOException {
		ServidorStub s = new ServidorStub(puerto, Datos.leer(archivoDatos == null ? DATOS : archivoDatos));
		if (puertoEncuesta >= 0) {
			try {
				s.servidorEncuesta = s.crear(puertoEncuesta);
			} catch (IOException e) {
				s.servidor.stop(0);
				throw e;
			}
		}
		s.servidor.start();
		if (s.servidorEncuesta != null)
			s.servidorEncuesta.start();
		return s;
	}

	public void detener() {
		servidor.stop(0);
		if (servidorEncuesta != null)
			servidorEncuesta.stop(0);
	}

	private HttpServer crear(int puerto) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(SERVIDOR), puerto), 0);
		http.createContext("/", this::atender);
		return http;
	}

	// ------------------------------------------------------------------ state, for tests

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	public int getPuertoEncuesta() {
		return servidorEncuesta == null ? -1 : servidorEncuesta.getAddress().getPort();
	}

	/** The live state (operators' days, clients' balances and invoices, ...). */
	public synchronized Datos getDatos() {
		return datos;
	}

	public synchronized Datos.Cliente getCliente(int codigo) {
		return datos.getClientePorCodigo(codigo);
	}

	public synchronized Datos.Operador getOperador(int id) {
		return datos.getOperador(id);
	}

	/** Orders held, by server id (seeded historic ones included). */
	public synchronized Map<Integer, PedidoMovil> getPedidos() {
		return new LinkedHashMap<Integer, PedidoMovil>(pedidos);
	}

	public synchronized boolean isPedidoAnulado(int id) {
		return pedidosAnulados.contains(id);
	}

	/** Payments held, by server id. */
	public synchronized Map<Long, PagoMovil> getPagos() {
		return new LinkedHashMap<Long, PagoMovil>(pagos);
	}

	public synchronized boolean isPagoAnulado(long id) {
		return pagosAnulados.contains(id);
	}

	public synchronized List<LocalizacionPedidoMovil> getLocalizacionesPedido() {
		return new ArrayList<LocalizacionPedidoMovil>(localizacionesPedido);
	}

	public synchronized List<LocalizacionPagoMovil> getLocalizacionesPago() {
		return new ArrayList<LocalizacionPagoMovil>(localizacionesPago);
	}

	/** JSON bodies of the demo surveys received. */
	public synchronized List<String> getEncuestas() {
		return new ArrayList<String>(encuestas);
	}

	/** Message codes of the binary requests received, in order. */
	public synchronized List<Integer> getSolicitudes() {
		return new ArrayList<Integer>(solicitudes);
	}

	// ------------------------------------------------------------------ HTTP

	private void atender(HttpExchange intercambio) throws IOException {
		try {
			byte[] cuerpo = intercambio.getRequestBody().readAllBytes();
			String metodo = intercambio.getRequestMethod();
			byte[] respuesta;
			String tipo = "application/octet-stream";
			if ("POST".equalsIgnoreCase(metodo) && intercambio.getRequestURI().getPath().startsWith(RUTA_ENCUESTA)) {
				respuesta = encuesta(cuerpo);
				tipo = "application/json; charset=utf-8";
			} else if ("POST".equalsIgnoreCase(metodo)) {
				respuesta = responder(cuerpo);
			} else {
				respuesta = "OK".getBytes(StandardCharsets.UTF_8);
				tipo = "text/plain";
			}
			if (respuesta == null) {
				intercambio.sendResponseHeaders(500, -1);
				return;
			}
			intercambio.getResponseHeaders().set("Content-Type", tipo);
			if ("HEAD".equalsIgnoreCase(metodo)) {
				intercambio.sendResponseHeaders(200, -1);
				return;
			}
			intercambio.sendResponseHeaders(200, respuesta.length == 0 ? -1 : respuesta.length);
			try (OutputStream salida = intercambio.getResponseBody()) {
				salida.write(respuesta);
			}
		} finally {
			intercambio.close();
		}
	}

	private synchronized byte[] encuesta(byte[] cuerpo) {
		String texto = new String(cuerpo, StandardCharsets.UTF_8);
		JsonObject respuesta = new JsonObject();
		try {
			JsonObject json = JsonParser.parseString(texto).getAsJsonObject();
			if (!json.has("encuesta"))
				throw new IllegalStateException("sin encuesta");
			encuestas.add(texto);
			respuesta.addProperty("success", true);
		} catch (RuntimeException e) {
			respuesta.addProperty("success", false);
			respuesta.addProperty("mensaje", "Encuesta no valida");
		}
		return respuesta.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Reply body for a binary request, or null (status 500) for an unknown code or a request it can't serve. */
	private synchronized byte[] responder(byte[] cuerpo) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(cuerpo));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			int codigo = in.readInt();
			solicitudes.add(codigo);
			if (!despachar(codigo, in, out))
				return null;
			out.flush();
			return bytes.toByteArray();
		} catch (IllegalStateException e) {
			System.err.println("ServidorStub: " + e.getMessage());
			return null;
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	private boolean despachar(int codigo, DataInputStream in, DataOutputStream out) throws IOException {
		if (codigo == SOLICITUD_VALIDA_VERSION_V2)
			validarVersion(in, out);
		else if (codigo == LOGIN_PREVENTISTA_V294)
			login(in, out);
		else if (codigo == SOLICITUD_INICIA_JORNADA_V297)
			iniciarJornada(in, out);
		else if (codigo == SOLICITUD_MAPARUTAS_V294)
			mapaRutas(in, out);
		else if (codigo == SOLICITUD_ACTUALIZACION_ITEMS_OK)
			leerCabecera(in, false);
		else if (codigo == SOLICITUD_CIERRE_JORNADA_V294)
			cerrarJornada(in, out);
		else if (codigo == ENVIO_PEDIDO_V294)
			recibirPedido(in, out);
		else if (codigo == ANULAR_PEDIDO)
			anularPedido(in, out);
		else if (codigo == SOLICITUD_HISTORICO_PEDIDOS_V294)
			pedidosHistoricos(in, out);
		else if (codigo == SOLICITUD_ITEM_POR_ITEMID_V294 || codigo == SOLICITUD_ITEM_POR_CODIGO_V294)
			item(codigo, in, out);
		else if (codigo == SOLICITUD_ITEMS_V294 || codigo == SOLICITUD_ACTUALIZACION_ITEMS_V294) {
			leerCabecera(in, true);
			in.readInt();
			items().serialize(294, out);
		} else if (codigo == SOLICITUD_ZONA)
			zona(in, out);
		else if (codigo == SOLICITUD_ENVIAR_PAGO_V306)
			recibirPago(in, out);
		else if (codigo == SOLICITUD_ANULAR_PAGO)
			anularPago(in, out);
		else if (codigo == SOLICITUD_DESCARGAR_SALDOS_CLIENTE)
			saldos(in, out);
		else if (codigo == SOLICITUD_ENVIA_LOCALIZACION_PEDIDO) {
			leerCabecera(in, false);
			LocalizacionPedidoMovil l = (LocalizacionPedidoMovil) LocalizacionPedidoMovil.deserialize(in);
			if (l != null)
				localizacionesPedido.add(l);
		} else if (codigo == SOLICITUD_ENVIA_LOCALIZACION_PAGO) {
			leerCabecera(in, false);
			LocalizacionPagoMovil l = (LocalizacionPagoMovil) LocalizacionPagoMovil.deserialize(in);
			if (l != null)
				localizacionesPago.add(l);
		} else
			return false;
		return true;
	}

	/** Skips the common header: empresaID, IMEI and then the version (conVersion) or the operator key. */
	private static void leerCabecera(DataInputStream in, boolean conVersion) throws IOException {
		in.readInt();
		in.readUTF();
		if (conVersion)
			in.readUTF();
		else
			in.readInt();
	}

	// ------------------------------------------------------------------ requests

	/** 155: IMEI, platform, versionCode. */
	private void validarVersion(DataInputStream in, DataOutputStream out) throws IOException {
		String imei = in.readUTF();
		in.readUTF();
		int version = numero(in.readUTF());
		if (!terminalHabilitada(imei)) {
			out.writeInt(SOLICITUD_VALIDA_VERSION_FAIL);
			return;
		}
		if (version < datos.versiones.minima)
			out.writeInt(SOLICITUD_VALIDA_VERSION_ACT_REQUERIDA);
		else if (version < datos.versiones.actual)
			out.writeInt(SOLICITUD_VALIDA_VERSION_ACT_DISPONIBLE);
		else
			out.writeInt(SOLICITUD_VALIDA_VERSION_OK);
		sistema(imei).serialize(out);
	}

	/** 37: IMEI, versionCode, user, PIN. */
	private void login(DataInputStream in, DataOutputStream out) throws IOException {
		String imei = in.readUTF();
		in.readUTF();
		String usuario = in.readUTF();
		String clave = in.readUTF();
		Datos.Operador op = datos.getOperador(usuario.trim(), clave);
		if (!terminalHabilitada(imei)) {
			out.writeInt(LOGIN_PREVENTISTA_TERMINAL_INVALIDA);
		} else if (op == null) {
			out.writeInt(LOGIN_PREVENTISTA_FAIL);
		} else {
			out.writeInt(LOGIN_PREVENTISTA_OK);
			operador(op).serialize(294, out);
			sistema(imei).serialize(out);
		}
	}

	/** 114: empresaID, IMEI, versionCode, the operator (layout of that version), the settings. */
	private void iniciarJornada(DataInputStream in, DataOutputStream out) throws IOException {
		int empresa = in.readInt();
		String imei = in.readUTF();
		OperadorMovil enviado = leerOperador(numero(in.readUTF()), in);
		Datos.Operador op = enviado == null ? null : datos.getOperador(enviado.getPrimaryKey());
		if (!terminalHabilitada(imei)) {
			out.writeInt(LOGIN_PREVENTISTA_TERMINAL_INVALIDA);
			return;
		}
		if (op == null || empresa != datos.empresa.id) {
			out.writeInt(SOLICITUD_INICIA_JORNADA_FAIL);
			return;
		}
		op.jornadaIniciada = true;
		op.fechaJornada = inicioDelDia(0);
		out.writeInt(SOLICITUD_INICIA_JORNADA_OK);
		operador(op).serialize(294, out);
		sistema(imei).serialize_v294(out);

		bloque(out, ObjectsMovil.TIPO_OBJECT_ZONA, zonasDe(op), n -> new ZonaMovil(n.id, n.descripcion, 0));
		bloque(out, ObjectsMovil.TIPO_OBJECT_CATEGORIA_CLIENTE, datos.categoriasCliente,
				n -> new CategoriaClienteMovil(n.id, n.descripcion));
		bloque(out, ObjectsMovil.TIPO_OBJECT_CATEGORIA_ITEM, datos.categoriasItem,
				n -> new CategoriaItemMovil(n.id, n.descripcion));
		bloque(out, ObjectsMovil.TIPO_OBJECT_TIPO_COMPROBANTE, datos.tiposComprobante,
				n -> new TipoComprobanteMovil(n.id, n.descripcion, 0));
		bloque(out, ObjectsMovil.TIPO_OBJECT_PROVEEDOR_ITEM, datos.proveedores,
				n -> new ProveedorItemMovil(n.id, n.descripcion));
		bloque(out, ObjectsMovil.TIPO_OBJECT_BANCO, datos.bancos, c -> new BancoMovil(c.id, c.descripcion));
		bloque(out, ObjectsMovil.TIPO_OBJECT_ACCION_FACTURACION, datos.acciones, ServidorStub::accion);
		bloque(out, ObjectsMovil.TIPO_OBJECT_MODO_PAGO, datos.modosPago, c -> new ModoPagoMovil(c.id, c.descripcion));
		bloque(out, ObjectsMovil.TIPO_OBJECT_CONDICION_PAGO, datos.condicionesPago,
				c -> new CondicionPagoMovil(c.id, c.descripcion));
		bloque(out, ObjectsMovil.TIPO_OBJECT_MODO_ENTREGA, datos.modosEntrega,
				c -> new ModoEntregaMovil(c.id, c.descripcion));
		bloque(out, ObjectsMovil.TIPO_OBJECT_CONDICION_ENTREGA, datos.condicionesEntrega,
				c -> new CondicionEntregaMovil(c.id, c.descripcion));
		bloque(out, ObjectsMovil.TIPO_OBJECT_CARGO_ENTREGA, datos.cargosEntrega,
				c -> new CargoEntregaMovil(c.id, c.descripcion));
		bloque(out, ObjectsMovil.TIPO_OBJECT_TRANSPORTE, datos.transportes,
				c -> new TransporteMovil(c.id, c.descripcion, c.domicilio, c.zonas));
		bloque(out, ObjectsMovil.TIPO_OBJECT_MOTIVO_NO_COMPRA, datos.motivosNoCompra,
				c -> new MotivoNoCompraMovil(c.id, c.descripcion));
		// Nine further blocks the app reads and drops: sent empty.
		for (int i = 0; i < 9; i++)
			bloque(out, ObjectsMovil.TIPO_OBJECT_RESERVADO, new ArrayList<ObjectMovil>());
	}

	/** 38: empresaID, IMEI, versionCode, operator key, weekday index. No status code in the reply. */
	private void mapaRutas(DataInputStream in, DataOutputStream out) throws IOException {
		leerCabecera(in, true);
		Datos.Operador op = datos.getOperador(in.readInt());
		int dia = in.readInt();
		if (op == null)
			throw new IllegalStateException("Operador desconocido");
		List<Integer> zonas = new ArrayList<Integer>();
		List<ZonaMovil> zonasMovil = new ArrayList<ZonaMovil>();
		for (Datos.Numerada z : zonasDe(op)) {
			zonas.add(z.id);
			zonasMovil.add(new ZonaMovil(z.id, z.descripcion, 0));
		}
		List<Datos.Cliente> ruta = new ArrayList<Datos.Cliente>();
		for (Datos.Cliente c : datos.clientes)
			if (zonas.contains(c.zona) && (!op.mapaRutasDiario || c.dias.isEmpty() || c.dias.contains(dia)))
				ruta.add(c);
		mapa(ruta, zonasMovil).serialize(294, out);
		bloque(out, ObjectsMovil.TIPO_OBJECT_COMPROBANTE, facturasAbiertas(ruta));
		items().serialize(294, out);
	}

	/** 112: empresaID, IMEI, versionCode, the operator. */
	private void cerrarJornada(DataInputStream in, DataOutputStream out) throws IOException {
		in.readInt();
		in.readUTF();
		OperadorMovil enviado = leerOperador(numero(in.readUTF()), in);
		Datos.Operador op = enviado == null ? null : datos.getOperador(enviado.getPrimaryKey());
		if (op == null) {
			out.writeInt(SOLICITUD_INICIA_JORNADA_FAIL);
			return;
		}
		op.jornadaIniciada = false;
		out.writeInt(SOLICITUD_CIERRE_JORNADA_OK);
	}

	/** 35: empresaID, IMEI, operator key, versionCode, the order. */
	private void recibirPedido(DataInputStream in, DataOutputStream out) throws IOException {
		leerCabecera(in, false);
		in.readUTF();
		PedidoMovil p = (PedidoMovil) PedidoMovil.deserialize_V294(in);
		Datos.Cliente c = p == null ? null : datos.getClientePorDomicilio(p.getDomicilioClienteID());
		if (c == null) {
			out.writeInt(ENVIO_PEDIDO_FAIL);
			if (p != null)
				p.serialize_V294(out);
			return;
		}
		// A line asking for more units than the item's stock is observed: the order comes back
		// with an observation on each such line and is not taken.
		boolean observado = false;
		for (ItemPedidoMovil l : p.getItemsPedidos()) {
			Datos.Item i = datos.getItem(l.getItemID());
			if (i != null && l.getCantidad() * i.pack + l.getFraccion() > i.stock) {
				l.setObservacion("Stock insuficiente: disponibles " + Math.round(i.stock) + " unidades");
				observado = true;
			}
		}
		if (observado) {
			p.setConObservaciones(true);
			out.writeInt(ENVIO_PEDIDO_FAIL_OBSERVA);
			p.serialize_V294(out);
			return;
		}
		p.setPrimaryKeyServidor(++ultimoPedido);
		pedidos.put(ultimoPedido, p);
		// The same move the app makes: balance - collected + order total.
		c.saldo = sumar(sumar(c.saldo, -p.getTotalCobrado()), p.getTotalPedido());
		out.writeInt(ENVIO_PEDIDO_OK);
		out.writeInt(ultimoPedido);
	}

	/** 21: empresaID, IMEI, operator key, order's server id. */
	private void anularPedido(DataInputStream in, DataOutputStream out) throws IOException {
		leerCabecera(in, false);
		int id = in.readInt();
		PedidoMovil p = pedidos.get(id);
		if (p == null || pedidosAnulados.contains(id)) {
			out.writeInt(ANULAR_PEDIDO_FAIL);
			return;
		}
		pedidosAnulados.add(id);
		Datos.Cliente c = datos.getClientePorDomicilio(p.getDomicilioClienteID());
		if (c != null)
			c.saldo = sumar(sumar(c.saldo, p.getTotalCobrado()), -p.getTotalPedido());
		out.writeInt(ANULAR_PEDIDO_OK);
	}

	/** 36: empresaID, IMEI, versionCode, client code, days. No status code in the reply. */
	private void pedidosHistoricos(DataInputStream in, DataOutputStream out) throws IOException {
		leerCabecera(in, true);
		int codigo = in.readInt();
		long desde = inicioDelDia(in.readInt());
		PedidosMovil lista = new PedidosMovil();
		for (Map.Entry<Integer, PedidoMovil> e : pedidos.entrySet()) {
			PedidoMovil p = e.getValue();
			Datos.Cliente c = datos.getClientePorDomicilio(p.getDomicilioClienteID());
			if (c != null && c.id == codigo && !pedidosAnulados.contains(e.getKey())
					&& p.getFechaPedido() != null && p.getFechaPedido() >= desde)
				lista.addPedido(p);
		}
		lista.serialize_V294(out);
	}

	/** 42 (item key) / 41 (item code): empresaID, IMEI, versionCode, operator key, key or code. */
	private void item(int codigo, DataInputStream in, DataOutputStream out) throws IOException {
		leerCabecera(in, true);
		in.readInt();
		Datos.Item i = codigo == SOLICITUD_ITEM_POR_ITEMID_V294 ? datos.getItem(in.readInt()) : datos.getItem(in.readUTF());
		if (i == null) {
			out.writeInt(SOLICITUD_ITEM_FAIL);
			return;
		}
		out.writeInt(SOLICITUD_ITEM_OK);
		item(i).serialize(294, out);
	}

	/** 6: empresaID, IMEI, operator key, zone id as text. */
	private void zona(DataInputStream in, DataOutputStream out) throws IOException {
		leerCabecera(in, false);
		int id = numero(in.readUTF());
		List<Datos.Cliente> clientes = new ArrayList<Datos.Cliente>();
		for (Datos.Cliente c : datos.clientes)
			if (c.zona == id)
				clientes.add(c);
		Datos.Numerada zona = null;
		for (Datos.Numerada z : datos.zonas)
			if (z.id == id)
				zona = z;
		if (zona == null || clientes.isEmpty()) {
			out.writeInt(SOLICITUD_ZONA_NORESULTS);
			return;
		}
		List<ZonaMovil> zonas = new ArrayList<ZonaMovil>();
		zonas.add(new ZonaMovil(zona.id, zona.descripcion, 0));
		out.writeInt(SOLICITUD_ZONA_ACK);
		mapa(clientes, zonas).serialize(294, out);
	}

	/** 209: empresaID, IMEI, operator key, the payment (v306). */
	private void recibirPago(DataInputStream in, DataOutputStream out) throws IOException {
		leerCabecera(in, false);
		PagoMovil p = (PagoMovil) PagoMovil.deserialize_v306(in);
		Datos.Cliente c = p == null ? null : datos.getClientePorCodigo(p.getCliente());
		BigDecimal total = p == null ? null : importe(p.getTotal());
		boolean valido = c != null && total != null;
		for (PagoComprobanteMovil pc : imputaciones(p)) {
			Datos.Factura f = datos.getFactura(pc.getComprobante());
			if (f == null || c == null || !c.facturas.contains(f) || importe(pc.getImporte()) == null)
				valido = false;
		}
		if (!valido) {
			out.writeInt(SOLICITUD_ENVIAR_PAGO_FAIL);
			return;
		}
		p.setIdServidor(++ultimoPago);
		pagos.put(ultimoPago, p);
		c.saldo = sumar(c.saldo, -total.doubleValue());
		for (PagoComprobanteMovil pc : imputaciones(p)) {
			Datos.Factura f = datos.getFactura(pc.getComprobante());
			f.pagado = sumar(f.pagado, importe(pc.getImporte()).doubleValue());
		}
		out.writeInt(SOLICITUD_ENVIAR_PAGO_OK);
		out.writeLong(ultimoPago);
	}

	/** 203: empresaID, IMEI, operator key, payment's server id (long). */
	private void anularPago(DataInputStream in, DataOutputStream out) throws IOException {
		leerCabecera(in, false);
		long id = in.readLong();
		PagoMovil p = pagos.get(id);
		if (p == null || pagosAnulados.contains(id)) {
			out.writeInt(SOLICITUD_ANULAR_PAGO_FAIL);
			return;
		}
		pagosAnulados.add(id);
		Datos.Cliente c = datos.getClientePorCodigo(p.getCliente());
		c.saldo = sumar(c.saldo, importe(p.getTotal()).doubleValue());
		for (PagoComprobanteMovil pc : imputaciones(p)) {
			Datos.Factura f = datos.getFactura(pc.getComprobante());
			f.pagado = sumar(f.pagado, -importe(pc.getImporte()).doubleValue());
		}
		out.writeInt(SOLICITUD_ANULAR_PAGO_OK);
	}

	/** 206: empresaID, IMEI, the client (serializeAll). */
	private void saldos(DataInputStream in, DataOutputStream out) throws IOException {
		in.readInt();
		in.readUTF();
		ClienteMovil enviado = (ClienteMovil) ClienteMovil.deserialize(in);
		Datos.Cliente c = enviado == null ? null : datos.getClientePorDomicilio(enviado.getDomicilioClienteID());
		if (c == null)
			throw new IllegalStateException("Cliente desconocido");
		List<Datos.Cliente> uno = new ArrayList<Datos.Cliente>();
		uno.add(c);
		out.writeInt(SOLICITUD_DESCARGAR_SALDOS_CLIENTE_OK);
		cliente(c, enviado.getOrden() == null ? 0 : enviado.getOrden()).serialize(294, out);
		bloque(out, ObjectsMovil.TIPO_OBJECT_COMPROBANTE, facturasAbiertas(uno));
	}

	// ------------------------------------------------------------------ state to vo

	/** Own address, the IMEI the app sent and the company's settings; no apostrophes (the app builds SQL with them). */
	private SistemaMovil sistema(String imei) {
		Datos.Empresa e = datos.empresa;
		SistemaMovil s = new SistemaMovil(limpio(e.zonaHoraria), SERVIDOR, SERVIDOR, String.valueOf(getPuerto()),
				RUTA_SERVICIO, "", "", "", "");
		s.setNombreEmpresa(limpio(e.nombre));
		s.setImei(limpio(imei));
		s.setNombreAplicacion(limpio(e.aplicacion));
		s.setVendor(limpio(e.vendor));
		s.setVersion(String.valueOf(datos.versiones.actual));
		s.setPermisoCobranza(e.permisoCobranza);
		s.setPermisoPreventa(e.permisoPreventa);
		s.setPermisoLocalizacion(e.permisoLocalizacion);
		s.setLimiteMinimoCompra(e.limiteMinimoCompra);
		s.setDiasHistoricoPedidos(e.diasHistoricoPedidos);
		s.setPermisoDescargaAcciones(e.permisoDescargaAcciones);
		s.setTokenEmpresa(limpio(e.tokenEmpresa));
		s.setPermisoVentaSinCargo(e.permisoVentaSinCargo);
		s.setPermisoMostrarStock(e.permisoMostrarStock);
		s.setSizeObsPedido(numero(e.sizeObsPedido));
		s.setSizeObsItemPedido(numero(e.sizeObsItemPedido));
		return s;
	}

	private OperadorMovil operador(Datos.Operador o) {
		return new OperadorMovil(o.id, datos.empresa.id, o.usuario, o.clave, o.nombre, o.puedeCambiarPrecios,
				o.puedeHacerDescuentos, o.limiteItemsPedidos, o.fechaJornada != 0 ? o.fechaJornada : inicioDelDia(0),
				o.jornadaIniciada, o.permCobranzaPedido, o.bloqueaLimiteCredito, o.mapaRutasDiario, o.diasDistribucion,
				o.gpsRequerido, o.puedeCambiarLista, o.puedeCambiarCondicionesPago, o.puedeCambiarCondicionesEntrega);
	}

	private static OperadorMovil leerOperador(int version, DataInputStream in) {
		if (version >= 294)
			return (OperadorMovil) OperadorMovil.deserialize_V294(in);
		if (version >= 290)
			return (OperadorMovil) OperadorMovil.deserialize_V290(in);
		if (version >= 273)
			return (OperadorMovil) OperadorMovil.deserialize_V273(in);
		return (OperadorMovil) OperadorMovil.deserialize(in);
	}

	/** The operator's zones; none listed means all of them. */
	private List<Datos.Numerada> zonasDe(Datos.Operador op) {
		List<Datos.Numerada> zonas = new ArrayList<Datos.Numerada>();
		for (Datos.Numerada z : datos.zonas)
			if (op.zonas.isEmpty() || op.zonas.contains(z.id))
				zonas.add(z);
		return zonas;
	}

	private MapaRutasMovil mapa(List<Datos.Cliente> clientes, List<ZonaMovil> zonas) {
		ClienteMovil[] lista = new ClienteMovil[clientes.size()];
		for (int i = 0; i < lista.length; i++)
			lista[i] = cliente(clientes.get(i), i + 1);
		return new MapaRutasMovil(lista, zonas.toArray(new ZonaMovil[zonas.size()]));
	}

	private static ClienteMovil cliente(Datos.Cliente c, int orden) {
		return new ClienteMovil(c.domicilioId, c.id, c.codigoGestion, c.cuit, c.zona, c.formaPago, c.nombre,
				c.domicilio, c.localidad, c.telefono, c.telefonoCel, c.descuento, c.saldo, c.credito, c.listaPrecios,
				Boolean.TRUE, orden, c.categoria, c.observaciones, c.comprobante, c.latitud, c.longitud, null,
				c.modoPago, c.condicionPago, c.modoEntrega, c.condicionEntrega, c.cargoEntrega, c.transporte);
	}

	/** Open invoices (paid less than their total) as they stand now; amounts as plain numeric text. */
	private static List<ObjectMovil> facturasAbiertas(List<Datos.Cliente> clientes) {
		List<ObjectMovil> lista = new ArrayList<ObjectMovil>();
		for (Datos.Cliente c : clientes)
			for (Datos.Factura f : c.facturas) {
				double deuda = sumar(f.total, -f.pagado);
				if (deuda > 0)
					lista.add(new ComprobanteMovil(f.id, c.id, limpio(f.tipo), limpio(f.puntoVenta), limpio(f.numero),
							limpio(f.formaPago), limpio(f.fecha), limpio(f.vencimiento), texto(f.total),
							texto(f.pagado), texto(deuda), Boolean.FALSE));
			}
		return lista;
	}

	private ItemsMovil items() {
		ItemsMovil lista = new ItemsMovil();
		for (Datos.Item i : datos.items)
			lista.addItem(item(i));
		return lista;
	}

	private static ItemMovil item(Datos.Item i) {
		double[] p = new double[10];
		for (int n = 0; n < 10; n++)
			p[n] = n < i.precios.length ? i.precios[n] : i.precios[0];
		return new ItemMovil(i.id, i.codigo, i.descripcion, i.categoria, 0, 0, i.proveedor, i.stock, p[0], p[1], p[2],
				p[3], p[4], p[5], p[6], p[7], p[8], p[9], i.descuento, i.pack, i.fraccionada, i.bloqueado, 0, i.unidad);
	}

	private static AccionFacturacionMovil accion(Datos.Accion a) {
		Long desde = a.diasVigencia > 0 ? inicioDelDia(0) : null;
		Long hasta = a.diasVigencia > 0 ? inicioDelDia(-a.diasVigencia) : null;
		return new AccionFacturacionMovil(a.id, a.descripcion, a.cliente, a.item, a.orden, a.cantidadMaxima,
				a.cantidadMinima, a.cantidadBonificada, a.cantidadBonificadaCada, a.descuento, desde, hasta,
				a.cantidadMinimaEnPacks, a.cantidadMaximaEnPacks, a.cantidadBonificadaEnPacks,
				a.cantidadBonificadaCadaEnPacks);
	}

	/** Seeded order: list prices of the client, nothing collected, dated diasAtras days ago; each line with its own key (1, 2, ...). */
	private PedidoMovil pedidoHistorico(Datos.PedidoHistorico h) {
		Datos.Cliente c = datos.getClientePorDomicilio(h.domicilioId);
		long fecha = inicioDelDia(h.diasAtras) + 10 * HORA;
		PedidoMovil p = new PedidoMovil();
		p.setDomicilioClienteID(h.domicilioId);
		p.setRecordIdCliente(h.domicilioId);
		p.setPreventistaID(h.operador);
		p.setDomicilioDespacho(c.domicilio);
		p.setTotalCobrado(0.0);
		p.setRecibo("");
		p.setDescuento(0.0);
		p.setFechaPedido(fecha);
		p.setFechaAltaMovil(fecha);
		p.setTipoComprobanteID(c.comprobante);
		p.setListaPrecios(c.listaPrecios);
		for (Datos.Linea l : h.items) {
			Datos.Item i = datos.getItem(l.item);
			double precio = item(i).getPrecioPorLista(c.listaPrecios);
			p.addItemPedido(new ItemPedidoMovil(p.getCantidadItemsPedidos() + 1, i.id, null, l.cantidad, 0.0, precio,
					0.0, sumar(0, precio * l.cantidad), "", "", c.listaPrecios));
		}
		return p;
	}

	private static <T> void bloque(DataOutputStream out, int tipo, List<T> filas, Function<T, ObjectMovil> vo)
			throws IOException {
		List<ObjectMovil> objetos = new ArrayList<ObjectMovil>();
		for (T fila : filas)
			objetos.add(vo.apply(fila));
		bloque(out, tipo, objetos);
	}

	private static void bloque(DataOutputStream out, int tipo, List<? extends ObjectMovil> objetos) throws IOException {
		ObjectsMovil bloque = new ObjectsMovil();
		for (ObjectMovil o : objetos)
			bloque.addObject(o);
		bloque.serialize(out, tipo);
	}

	private static List<PagoComprobanteMovil> imputaciones(PagoMovil p) {
		List<PagoComprobanteMovil> lista = new ArrayList<PagoComprobanteMovil>();
		if (p != null && p.getPagocomprobanteList() != null)
			for (ObjectMovil o : p.getPagocomprobanteList().getObjects())
				lista.add((PagoComprobanteMovil) o);
		return lista;
	}

	// ------------------------------------------------------------------ small helpers

	private boolean terminalHabilitada(String imei) {
		return datos.terminales.contains(imei.trim());
	}

	private static int numero(String texto) {
		try {
			return Integer.parseInt(texto.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static BigDecimal importe(String texto) {
		try {
			return new BigDecimal(texto.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	private static double sumar(double a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	private static String texto(double importe) {
		return String.format(Locale.US, "%.2f", importe);
	}

	private static String limpio(String texto) {
		return texto == null ? "" : texto.replace("'", "");
	}

	/** Midnight, diasAtras days ago (negative: ahead), in epoch ms. */
	private static long inicioDelDia(int diasAtras) {
		return LocalDate.now().minusDays(diasAtras).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}
}
