/*
 * Stand-in for the app's back-end server (test use only): the state of the replacement server in
 * ServidorStub. It is seeded from a small JSON file (stubs/server/datos.json, read with Gson, one
 * field per key) and then changed by the requests the server takes: days opened and closed,
 * balances moved by orders and payments, invoices paid.
 */
package servidor;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Datos {

	public Empresa empresa;
	public Versiones versiones;
	public List<String> terminales = new ArrayList<String>();
	public List<Operador> operadores = new ArrayList<Operador>();
	public List<Numerada> zonas = new ArrayList<Numerada>();
	public List<Numerada> categoriasCliente = new ArrayList<Numerada>();
	public List<Numerada> categoriasItem = new ArrayList<Numerada>();
	public List<Numerada> tiposComprobante = new ArrayList<Numerada>();
	public List<Numerada> proveedores = new ArrayList<Numerada>();
	public List<Codificada> bancos = new ArrayList<Codificada>();
	public List<Accion> acciones = new ArrayList<Accion>();
	public List<Codificada> modosPago = new ArrayList<Codificada>();
	public List<Codificada> condicionesPago = new ArrayList<Codificada>();
	public List<Codificada> modosEntrega = new ArrayList<Codificada>();
	public List<Codificada> condicionesEntrega = new ArrayList<Codificada>();
	public List<Codificada> cargosEntrega = new ArrayList<Codificada>();
	public List<Codificada> transportes = new ArrayList<Codificada>();
	public List<Codificada> motivosNoCompra = new ArrayList<Codificada>();
	public List<Cliente> clientes = new ArrayList<Cliente>();
	public List<Item> items = new ArrayList<Item>();
	public List<PedidoHistorico> pedidosHistoricos = new ArrayList<PedidoHistorico>();

	/** Company settings, sent in every SistemaMovil. */
	public static class Empresa {
		public int id;
		public String nombre = "";
		public String aplicacion = "";
		public String vendor = "";
		public String zonaHoraria = "GMT-03";
		public boolean permisoCobranza;
		public boolean permisoPreventa;
		public boolean permisoLocalizacion;
		public boolean permisoDescargaAcciones;
		public boolean permisoVentaSinCargo;
		public boolean permisoMostrarStock;
		public double limiteMinimoCompra;
		public int diasHistoricoPedidos;
		public String sizeObsPedido = "0";
		public String sizeObsItemPedido = "0";
		public String tokenEmpresa = "";
	}

	/** App versions (versionCode) allowed: below minima an update is required, below actual one is offered. */
	public static class Versiones {
		public int actual;
		public int minima;
	}

	public static class Operador {
		public int id;
		public String usuario;
		public String clave;
		public String nombre;
		public List<Integer> zonas = new ArrayList<Integer>();
		public boolean mapaRutasDiario;
		public boolean puedeCambiarPrecios;
		public boolean puedeHacerDescuentos;
		public int limiteItemsPedidos;
		public boolean permCobranzaPedido;
		public boolean bloqueaLimiteCredito;
		public int diasDistribucion;
		public boolean gpsRequerido;
		public boolean puedeCambiarLista;
		public boolean puedeCambiarCondicionesPago;
		public boolean puedeCambiarCondicionesEntrega;
		/** State: whether the operator's working day is open, and when it started. */
		public boolean jornadaIniciada;
		public long fechaJornada;
	}

	/** Row of a table with a numeric key (zones, categories, document types, suppliers). */
	public static class Numerada {
		public int id;
		public String descripcion;
	}

	/** Row of a table with a text key (banks, payment and delivery tables, carriers, reasons). */
	public static class Codificada {
		public String id;
		public String descripcion;
		/** Carriers only. */
		public String domicilio = "";
		public String zonas = "";
	}

	/** Commercial action (promotion); diasVigencia 0 means no validity dates. */
	public static class Accion {
		public int id;
		public String descripcion;
		public Integer cliente;
		public Integer item;
		public int orden;
		public int cantidadMaxima;
		public int cantidadMinima;
		public int cantidadBonificada;
		public int cantidadBonificadaCada;
		public double descuento;
		public int diasVigencia;
		public boolean cantidadMinimaEnPacks;
		public boolean cantidadMaximaEnPacks;
		public boolean cantidadBonificadaEnPacks;
		public boolean cantidadBonificadaCadaEnPacks;
	}

	/**
	 * Client address: domicilioId is the key the app keeps, id the client code. dias lists the
	 * weekday indexes (0 Monday) it is visited on; empty means every day.
	 */
	public static class Cliente {
		public int domicilioId;
		public int id;
		public String nombre = "";
		public String domicilio = "";
		public String localidad = "";
		public String telefono = "";
		public String telefonoCel = "";
		public String cuit = "";
		public String codigoGestion = "";
		public String formaPago = "";
		public String observaciones = "";
		public int listaPrecios = 1;
		public int zona;
		public double descuento;
		public double saldo;
		public double credito;
		public Integer categoria;
		public Integer comprobante;
		public Double latitud;
		public Double longitud;
		public List<Integer> dias = new ArrayList<Integer>();
		public String modoPago = "";
		public String condicionPago = "";
		public String modoEntrega = "";
		public String condicionEntrega = "";
		public String cargoEntrega = "";
		public String transporte = "";
		public List<Factura> facturas = new ArrayList<Factura>();
	}

	/** Invoice of a client; open while pagado is below total. */
	public static class Factura {
		public int id;
		public String tipo = "";
		public String puntoVenta = "";
		public String numero = "";
		public String formaPago = "";
		public String fecha = "";
		public String vencimiento = "";
		public double total;
		public double pagado;
	}

	/** Item with its ten list prices (per pack) and stock. */
	public static class Item {
		public int id;
		public String codigo;
		public String descripcion;
		public int categoria;
		public int proveedor;
		public double stock;
		public double[] precios = new double[10];
		public double descuento;
		public double pack = 1;
		public boolean fraccionada;
		public boolean bloqueado;
		public String unidad = "";
	}

	/** Order the server already holds when it starts, diasAtras days old. */
	public static class PedidoHistorico {
		public int domicilioId;
		public int operador;
		public int diasAtras;
		public List<Linea> items = new ArrayList<Linea>();
	}

	public static class Linea {
		public int item;
		public int cantidad;
	}

	public static Datos leer(Path archivo) throws IOException {
		try (Reader lector = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
			return new Gson().fromJson(lector, Datos.class);
		}
	}

	public Operador getOperador(int id) {
		for (Operador o : operadores)
			if (o.id == id)
				return o;
		return null;
	}

	public Operador getOperador(String usuario, String clave) {
		for (Operador o : operadores)
			if (o.usuario.equals(usuario) && o.clave.equals(clave))
				return o;
		return null;
	}

	public Cliente getClientePorDomicilio(int domicilioId) {
		for (Cliente c : clientes)
			if (c.domicilioId == domicilioId)
				return c;
		return null;
	}

	public Cliente getClientePorCodigo(int id) {
		for (Cliente c : clientes)
			if (c.id == id)
				return c;
		return null;
	}

	public Item getItem(int id) {
		for (Item i : items)
			if (i.id == id)
				return i;
		return null;
	}

	public Item getItem(String codigo) {
		for (Item i : items)
			if (i.codigo.equalsIgnoreCase(codigo.trim()))
				return i;
		return null;
	}

	public Factura getFactura(int id) {
		for (Cliente c : clientes)
			for (Factura f : c.facturas)
				if (f.id == id)
					return f;
		return null;
	}
}
