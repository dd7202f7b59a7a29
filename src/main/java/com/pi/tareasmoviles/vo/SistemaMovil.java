/*
 * Holds one device's configuration record and converts it to and from bytes with DataOutputStream
 * and DataInputStream. The record covers the company, device id, GPS sampling settings, feature
 * permission flags, server endpoint, font choice, install links and ordering limits. There are
 * four writer/reader pairs: serialize/deserialize, serialize_v3/deserialize_v3,
 * serialize_v290/deserialize_v290 and serialize_v294/deserialize_v294. Each pair writes the
 * previous pair's fields in the same order and then appends more. The bytes written here carry no
 * version marker or field tags, so a record must be read by the reader that matches its writer.
 * Each reader builds the object through the constructor of matching arity, which fills any field
 * its format lacks with a fixed default.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Clase correspondiente al tabla Sistema de base de datos.
 */

public class SistemaMovil extends ObjectMovil{

	/**
	 * Fixed at 10. No setter assigns it and no writer or reader carries it, so getLimiteConsulta
	 * returns 10 for every instance, including deserialized ones.
	 */
	private int limiteConsulta = 10;
	/**
	 * Written and read as the first UTF string of every format. Like every String field here, it
	 * must be non-null when a writer runs, because DataOutputStream.writeUTF throws
	 * NullPointerException on null.
	 */
	private String nombre_empresa;
	/**
	 * Second UTF string in every format. The defaults constructor sets it to an empty string.
	 */
	private String imei;
	/**
	 * Boxed, like the other six GPS and delta settings. Every writer calls intValue on each of the
	 * seven, so all must be non-null before serializing.
	 */
	private Integer gps_timeout_lectura; // tiempo limite para capturar la posicion actual
	private Integer gps_criteria; // si desea una posicion rapida o precisa
	private Integer gps_precision;
	private Integer gps_max_age; // tiempo max de caducidad del valor leido
	private Integer gps_delta_muestreo; // cada cuanto medir
	private Integer gps_delta_envio;// cada cuanto enviar la posicion
	/**
	 * Last of the seven ints written right after the six leading strings, 28 bytes in total for
	 * the seven.
	 */
	private Integer delta_envio_datos;
	private String nombre_aplicacion;
	private String vendor;
	/**
	 * Passed in by every constructor and written as the fifth UTF string, between vendor and
	 * version.
	 */
	private String timeZone;
	private String version;
	/**
	 * First of seven permission flags, written as one byte each in declaration order from cobranza
	 * to wifi. The defaults constructor sets all seven to FALSE.
	 */
	private Boolean permiso_cobranza;
	private Boolean permiso_preventa;
	private Boolean permiso_novedades;
	private Boolean permiso_tareas;
	private Boolean permiso_catalogo;
	private Boolean permiso_localizacion; // acceso GPS
	private Boolean permiso_wifi;
	/**
	 * The four server connection strings are written consecutively right after the seven
	 * permission bytes, in the order primario, secundario, port, path.
	 */
	private String server_primario;
	private String server_secundario;
	/**
	 * The port is kept as text rather than a number, so it travels through writeUTF like the host
	 * names. For example, DEFAULT_SERVER_PORT is the string "8080".
	 */
	private String server_port;
	private String service_path;
	/**
	 * Written as a single boolean byte right after service_path. It is FALSE in the defaults
	 * constructor.
	 */
	private Boolean usaIntegerPrimaryKeyCliente;
	/**
	 * Written as a raw int after usaIntegerPrimaryKeyCliente. The defaults constructor starts it
	 * at -1, while the other constructors take it from the caller.
	 */
	private int recordId_ultimo_cliente_visitado;
	/**
	 * The three font ints are primitives, so they need no null guard. A value of 0 in each equals
	 * FACE_SYSTEM, STYLE_PLAIN and SIZE_MEDIUM.
	 */
	private int font_face;
	private int font_style;
	private int font_size;	
	/**
	 * The install links are written as the last four strings of the legacy format in the order
	 * J2me, Android, Mobile, BB. That differs from the declaration order here, so the wire order
	 * comes from the writers, not from this list.
	 */
	private String urlInstalaJ2me;
	private String urlInstalaBB;
	private String urlInstalaAndroid;
	private String urlInstalaMobile;
	/**
	 * First field added by the v3 format, written as an 8-byte double. Constructors that don't
	 * take it set 0.
	 */
	private Double limite_minimo_compra;
	/**
	 * Added by v3 as a 4-byte int. It defaults to 0 when a constructor doesn't take it.
	 */
	private Integer dias_historico_pedidos;
	/**
	 * Added by v3 as one boolean byte. It defaults to FALSE when not supplied.
	 */
	private Boolean permiso_descarga_acciones;
	/**
	 * Last v3 field, a UTF string. It defaults to an empty string, so a record that passes through
	 * a pre-v3 format loses its value.
	 */
	private String token_empresa;
	/**
	 * The only field added by v290, one boolean byte. Unlike most permission flags, it defaults to
	 * TRUE wherever a constructor does not take it.
	 */
	private Boolean permiso_venta_sin_cargo;
	/**
	 * Added by v294 and carried as the text "1" or "0" instead of a boolean byte. It defaults to
	 * TRUE.
	 */
	private Boolean permiso_mostrar_stock;
	/**
	 * Both size fields are added by v294 as decimal text. A null value is written as "0", and
	 * empty text reads back as 0.
	 */
	private Integer size_obs_pedido;
	private Integer size_obs_item_pedido;
	
	
	/*
	 * Lista de las diferentes caras de fuente 
	 */
	
	/**
	 * Estilos para el esquema de caractere system
	 */
	public static int FACE_SYSTEM = 0;
	
	/**
	 * Estilos para el esquema de caractere monospace
	 */
	public static int FACE_MONOSPACE = 32;
	
	/**
	 * Estilos para el esquema de caractere proportional
	 */
	public static int FACE_PROPORTIONAL = 64;
	
	/**
	 * Estilos para el tipo de caractere plain
	 */
	public static int STYLE_PLAIN = 0;
	
	/**
	 * Estilos para el tipo de caractere bold
	 */
	public static int STYLE_BOLD = 1;
	
	/**
	 * Estilos para el tipo de caractere italic
	 */
	public static int STYLE_ITALIC = 2;
	
	/**
	 * Estilos para el peso de caractere underline
	 */
	public static int STYLE_UNDERLINED= 4;
	
	
	/**
	 * Estilos para el tamano de caractere medium
	 */	
	public static int SIZE_MEDIUM = 0;
	
	/**
	 * Estilos para el tamano de caractere small
	 */
	public static int SIZE_SMALL = 8;
	
	/**
	 * Estilos para el tamano de caractere large
	 */
	public static int SIZE_LARGE = 16;

			
	/**
	 * These defaults are public and static but not final, so they are shared by all instances, and
	 * any reassignment is seen by every later reader of the value.
	 */
	public static String DEFAULT_SERVER_GPRS_TAIL = "";
	public static String DEFAULT_SERVER_PRIMARIO = "app-server.example";
	public static String DEFAULT_SERVER_SECUNDARIO = "app-server.example";
	
	/**
	 * Port and path defaults are strings, in the same form as server_port and service_path, so
	 * they can be passed straight into the defaults constructor.
	 */
	public static String DEFAULT_SERVER_PORT = "8080";
	public static String DEFAULT_SERVICE_PATH = "/movil/access";  
	/**
	 * Kept as text, like the timeZone field it can be given to.
	 */
	public static String DEFAULT_ZONA_HORARIA = "GMT-03"; 
	// Definicion de las plataformas 
	public static String PLATAFORMA_MOVIL_J2ME = "J2ME";
	public static String PLATAFORMA_MOVIL_BLACKBERRY = "BB";
	public static String PLATAFORMA_MOVIL_ANDROID = "ANDROID";
	public static String PLATAFORMA_MOVIL_MOBILE = "MOBILE";

	
	/**
	 * Builds a fresh default record from only the connection and install settings. Every other
	 * String becomes empty, every Integer and the Double become 0, and the last visited client
	 * record id becomes -1. Every permission flag becomes FALSE except permiso_venta_sin_cargo and
	 * permiso_mostrar_stock, which become TRUE. Because every boxed field gets a value, all four
	 * writers can run on the result as long as the nine arguments are non-null.
	 */
	public SistemaMovil(String timeZone, String server_primario, String server_secundario, String server_port, String service_path, String urlInstalaJ2me, String urlInstalaAndroid, String urlInstalaMobile, String urlInstalaBB){
		this.timeZone = timeZone;
		this.server_primario = server_primario;
		this.server_secundario = server_secundario;
		this.server_port = server_port;
		this.service_path = service_path;
		this.urlInstalaJ2me = urlInstalaJ2me;
		this.urlInstalaBB = urlInstalaBB;
		this.urlInstalaAndroid = urlInstalaAndroid;
		this.urlInstalaMobile = urlInstalaMobile;
		// Only this constructor gives defaultServerGPRSTail a value. Instances built by the other
		// constructors, including every deserialized one, hold null until setDefaultServerGPRSTail
		// is called.
		this.defaultServerGPRSTail = "";
		this.nombre_empresa = "";
		this.imei = "";
		this.nombre_aplicacion = "";
		this.vendor = "";
		this.version ="";
		this.gps_timeout_lectura = new Integer(0);
		this.gps_criteria = new Integer(0);
		this.gps_precision = new Integer(0);
		this.gps_max_age = new Integer(0);
		this.gps_delta_muestreo = new Integer(0);
		this.gps_delta_envio = new Integer(0);
		this.delta_envio_datos = new Integer(0);
		this.permiso_cobranza = Boolean.FALSE;
		this.permiso_preventa = Boolean.FALSE;
		this.permiso_novedades = Boolean.FALSE;
		this.permiso_tareas = Boolean.FALSE;
		this.permiso_catalogo = Boolean.FALSE;
		this.permiso_localizacion = Boolean.FALSE;
		this.permiso_wifi = Boolean.FALSE;
		this.usaIntegerPrimaryKeyCliente = Boolean.FALSE;
		this.limite_minimo_compra = new Double(0);
		this.dias_historico_pedidos = new Integer(0);
		this.permiso_descarga_acciones = Boolean.FALSE;
		this.token_empresa = "";
		// These two default to TRUE, unlike the other permission flags. The longer constructors
		// that lack these parameters use the same TRUE default.
		this.permiso_venta_sin_cargo = Boolean.TRUE;
		this.permiso_mostrar_stock = Boolean.TRUE;
		this.size_obs_pedido = new Integer(0);
		this.size_obs_item_pedido = new Integer(0);
		
		
		this.recordId_ultimo_cliente_visitado = -1;	
		this.imei = new String("");	
		this.font_face = 0;    		
		this.font_style = 0;
		this.font_size = 0;
	}	

	
	/**
	 * Constructor for the legacy field set read by deserialize. It takes 33 values in wire order
	 * and defaults the eight fields added by later formats: 0, 0, FALSE and "" for the four v3
	 * fields, TRUE for the v290 and v294 flags, and 0 for both sizes. Arguments are stored without
	 * checks, so a null argument surfaces later as a NullPointerException inside a writer.
	 */
	public SistemaMovil(String nombre_empresa, 
						String imei,
						String nombre_aplicacion,
						String vendor,
						String timeZone,
						String version,
						Integer gps_timeout_lectura,
						Integer gps_criteria,
						Integer gps_precision,
						Integer gps_max_age,
						Integer gps_delta_muestreo,
						Integer gps_delta_envio,
						Integer delta_envio_datos,
						Boolean permiso_cobranza,
						Boolean permiso_preventa, 
						Boolean permiso_novedades,
						Boolean permiso_tareas,
						Boolean permiso_catalogo,
						Boolean permiso_localizacion,
						Boolean permiso_wifi,
						String server_primario, 
						String server_secundario,
						String server_port,
						String service_path,
						Boolean usaIntegerPrimaryKeyCliente,
						int recordId_ultimo_cliente_visitado,
						int font_face,
						int font_style,
						int font_size,
						String urlInstalaJ2me,
						String urlInstalaAndroid,
						String urlInstalaMobile,
						String urlInstalaBB)
	 
	{
		this.nombre_empresa = nombre_empresa;
		this.imei = imei;
		this.gps_timeout_lectura = gps_timeout_lectura;
		this.gps_criteria = gps_criteria;
		this.gps_precision = gps_precision;
		this.gps_max_age = gps_max_age;
		this.gps_delta_muestreo = gps_delta_muestreo;
		this.gps_delta_envio = gps_delta_envio;
		this.delta_envio_datos = delta_envio_datos;
		this.nombre_aplicacion = nombre_aplicacion;
		this.vendor = vendor;
		this.timeZone = timeZone;
		this.version = version;
		this.permiso_cobranza = permiso_cobranza;
		this.permiso_preventa = permiso_preventa;
		this.permiso_novedades = permiso_novedades;
		this.permiso_tareas = permiso_tareas;
		this.permiso_catalogo = permiso_catalogo;
		this.permiso_localizacion = permiso_localizacion;
		this.permiso_wifi = permiso_wifi;
		this.server_primario = server_primario;
		this.server_secundario = server_secundario;
		this.server_port = server_port;
		this.service_path = service_path;
		this.usaIntegerPrimaryKeyCliente = usaIntegerPrimaryKeyCliente;
		this.recordId_ultimo_cliente_visitado = recordId_ultimo_cliente_visitado;	
		this.font_face = font_face;    		
		this.font_style = font_style;
		this.font_size = font_size;
		this.urlInstalaJ2me = urlInstalaJ2me;
		// The parameter order for install links is J2me, Android, Mobile, BB, which is also the
		// order the writers emit them. Positional callers must keep that order even though BB is
		// assigned first here.
		this.urlInstalaBB = urlInstalaBB;
		this.urlInstalaAndroid = urlInstalaAndroid;
		this.urlInstalaMobile = urlInstalaMobile;
		// Defaults for every field the legacy format does not carry. A round trip through
		// serialize and deserialize therefore resets them; for example, a token_empresa of any
		// value comes back as an empty string.
		this.limite_minimo_compra = new Double(0);
		this.dias_historico_pedidos = new Integer(0);
		this.permiso_descarga_acciones = Boolean.FALSE;
		this.token_empresa = "";
		this.permiso_venta_sin_cargo = Boolean.TRUE;
		this.permiso_mostrar_stock = Boolean.TRUE;
		this.size_obs_pedido = new Integer(0);
		this.size_obs_item_pedido = new Integer(0);
		

	}
	
	
	/**
	 * Constructor matching the v3 field set, 37 values in wire order. The four v3 fields come from
	 * the arguments, and only the four fields added by v290 and v294 fall back to TRUE, TRUE, 0
	 * and 0.
	 */
	public SistemaMovil(String nombre_empresa, 
			String imei,
			String nombre_aplicacion,
			String vendor,
			String timeZone,
			String version,
			Integer gps_timeout_lectura,
			Integer gps_criteria,
			Integer gps_precision,
			Integer gps_max_age,
			Integer gps_delta_muestreo,
			Integer gps_delta_envio,
			Integer delta_envio_datos,
			Boolean permiso_cobranza,
			Boolean permiso_preventa, 
			Boolean permiso_novedades,
			Boolean permiso_tareas,
			Boolean permiso_catalogo,
			Boolean permiso_localizacion,
			Boolean permiso_wifi,
			String server_primario, 
			String server_secundario,
			String server_port,
			String service_path,
			Boolean usaIntegerPrimaryKeyCliente,
			int recordId_ultimo_cliente_visitado,
			int font_face,
			int font_style,
			int font_size,
			String urlInstalaJ2me,
			String urlInstalaAndroid,
			String urlInstalaMobile,
			String urlInstalaBB,
			Double limite_minimo_compra,
			Integer dias_historico_pedidos,
			Boolean permiso_descarga_acciones,
			String token_empresa)
	
{
	this.nombre_empresa = nombre_empresa;
	this.imei = imei;
	this.gps_timeout_lectura = gps_timeout_lectura;
	this.gps_criteria = gps_criteria;
	this.gps_precision = gps_precision;
	this.gps_max_age = gps_max_age;
	this.gps_delta_muestreo = gps_delta_muestreo;
	this.gps_delta_envio = gps_delta_envio;
	this.delta_envio_datos = delta_envio_datos;
	this.nombre_aplicacion = nombre_aplicacion;
	this.vendor = vendor;
	this.timeZone = timeZone;
	this.version = version;
	this.permiso_cobranza = permiso_cobranza;
	this.permiso_preventa = permiso_preventa;
	this.permiso_novedades = permiso_novedades;
	this.permiso_tareas = permiso_tareas;
	this.permiso_catalogo = permiso_catalogo;
	this.permiso_localizacion = permiso_localizacion;
	this.permiso_wifi = permiso_wifi;
	this.server_primario = server_primario;
	this.server_secundario = server_secundario;
	this.server_port = server_port;
	this.service_path = service_path;
	this.usaIntegerPrimaryKeyCliente = usaIntegerPrimaryKeyCliente;
	this.recordId_ultimo_cliente_visitado = recordId_ultimo_cliente_visitado;	
	this.font_face = font_face;    		
	this.font_style = font_style;
	this.font_size = font_size;
	this.urlInstalaJ2me = urlInstalaJ2me;
	this.urlInstalaBB = urlInstalaBB;
	this.urlInstalaAndroid = urlInstalaAndroid;
	this.urlInstalaMobile = urlInstalaMobile;
	this.limite_minimo_compra = limite_minimo_compra;
	this.dias_historico_pedidos = dias_historico_pedidos;
	this.permiso_descarga_acciones = permiso_descarga_acciones;
	this.token_empresa = token_empresa;
	// Fields beyond v3 get the same defaults the legacy constructor uses, so a v3 round trip drops
	// any non-default values in them.
	this.permiso_venta_sin_cargo = Boolean.TRUE;
	this.permiso_mostrar_stock = Boolean.TRUE;
	this.size_obs_pedido = new Integer(0);
	this.size_obs_item_pedido = new Integer(0);
}

	/**
	 * Full constructor taking all 41 serialized values, used by both deserialize_v290 and
	 * deserialize_v294. deserialize_v290 passes fixed defaults for the three v294 fields.
	 * defaultServerGPRSTail and limiteConsulta are not parameters, so they get no value from here.
	 */
	public SistemaMovil(String nombre_empresa, 
			String imei,
			String nombre_aplicacion,
			String vendor,
			String timeZone,
			String version,
			Integer gps_timeout_lectura,
			Integer gps_criteria,
			Integer gps_precision,
			Integer gps_max_age,
			Integer gps_delta_muestreo,
			Integer gps_delta_envio,
			Integer delta_envio_datos,
			Boolean permiso_cobranza,
			Boolean permiso_preventa, 
			Boolean permiso_novedades,
			Boolean permiso_tareas,
			Boolean permiso_catalogo,
			Boolean permiso_localizacion,
			Boolean permiso_wifi,
			String server_primario, 
			String server_secundario,
			String server_port,
			String service_path,
			Boolean usaIntegerPrimaryKeyCliente,
			int recordId_ultimo_cliente_visitado,
			int font_face,
			int font_style,
			int font_size,
			String urlInstalaJ2me,
			String urlInstalaAndroid,
			String urlInstalaMobile,
			String urlInstalaBB,
			Double limite_minimo_compra,
			Integer dias_historico_pedidos,
			Boolean permiso_descarga_acciones,
			String token_empresa,
			Boolean permiso_venta_sin_cargo,
			Boolean permiso_mostrar_stock,
			Integer size_obs_pedido,
			Integer size_obs_item_pedido)
	
{
	this.nombre_empresa = nombre_empresa;
	this.imei = imei;
	this.gps_timeout_lectura = gps_timeout_lectura;
	this.gps_criteria = gps_criteria;
	this.gps_precision = gps_precision;
	this.gps_max_age = gps_max_age;
	this.gps_delta_muestreo = gps_delta_muestreo;
	this.gps_delta_envio = gps_delta_envio;
	this.delta_envio_datos = delta_envio_datos;
	this.nombre_aplicacion = nombre_aplicacion;
	this.vendor = vendor;
	this.timeZone = timeZone;
	this.version = version;
	this.permiso_cobranza = permiso_cobranza;
	this.permiso_preventa = permiso_preventa;
	this.permiso_novedades = permiso_novedades;
	this.permiso_tareas = permiso_tareas;
	this.permiso_catalogo = permiso_catalogo;
	this.permiso_localizacion = permiso_localizacion;
	this.permiso_wifi = permiso_wifi;
	this.server_primario = server_primario;
	this.server_secundario = server_secundario;
	this.server_port = server_port;
	this.service_path = service_path;
	this.usaIntegerPrimaryKeyCliente = usaIntegerPrimaryKeyCliente;
	this.recordId_ultimo_cliente_visitado = recordId_ultimo_cliente_visitado;	
	this.font_face = font_face;    		
	this.font_style = font_style;
	this.font_size = font_size;
	this.urlInstalaJ2me = urlInstalaJ2me;
	this.urlInstalaBB = urlInstalaBB;
	this.urlInstalaAndroid = urlInstalaAndroid;
	this.urlInstalaMobile = urlInstalaMobile;
	this.limite_minimo_compra = limite_minimo_compra;
	this.dias_historico_pedidos = dias_historico_pedidos;
	this.permiso_descarga_acciones = permiso_descarga_acciones;
	this.token_empresa = token_empresa;
	this.permiso_venta_sin_cargo = permiso_venta_sin_cargo;
	this.permiso_mostrar_stock = permiso_mostrar_stock;
	this.size_obs_pedido = size_obs_pedido;
	this.size_obs_item_pedido = size_obs_item_pedido;
}

	
	
	/**
	 * Legacy writer: six UTF strings, seven ints, seven boolean bytes, four UTF strings, one
	 * boolean, four ints and four UTF strings, in exactly the order deserialize reads them. With
	 * every string empty the record takes 80 bytes: 11 ints at 4 bytes, 8 booleans at 1 byte, and
	 * 14 strings at a 2-byte length prefix each. Fields added by later formats are not written.
	 */
	@Override
	public void serialize(DataOutputStream stream) throws IOException{
		stream.writeUTF(nombre_empresa);
		stream.writeUTF(imei);
		stream.writeUTF(nombre_aplicacion);
		stream.writeUTF(vendor);
		stream.writeUTF(timeZone);
		stream.writeUTF(version);
		stream.writeInt(gps_timeout_lectura.intValue());
		stream.writeInt(gps_criteria.intValue());
		stream.writeInt(gps_precision.intValue());
		stream.writeInt(gps_max_age.intValue());
		stream.writeInt(gps_delta_muestreo.intValue());
		stream.writeInt(gps_delta_envio.intValue());
		stream.writeInt(delta_envio_datos.intValue());
		stream.writeBoolean(permiso_cobranza.booleanValue());
		stream.writeBoolean(permiso_preventa.booleanValue());
		stream.writeBoolean(permiso_novedades.booleanValue());
		stream.writeBoolean(permiso_tareas.booleanValue());
		stream.writeBoolean(permiso_catalogo.booleanValue());
		stream.writeBoolean(permiso_localizacion.booleanValue());
		stream.writeBoolean(permiso_wifi.booleanValue());
		stream.writeUTF(server_primario);
		stream.writeUTF(server_secundario);
		stream.writeUTF(server_port);
		stream.writeUTF(service_path);
		stream.writeBoolean(usaIntegerPrimaryKeyCliente.booleanValue());
		// These ints go through getters that return the fields directly, so the bytes equal those
		// of writing the fields themselves.
		stream.writeInt(getRecordIdUltimoClienteVisitado());
		stream.writeInt(getFontFace());
		stream.writeInt(getFontStyle());
		stream.writeInt(getFontSize());
		stream.writeUTF(urlInstalaJ2me);
		stream.writeUTF(urlInstalaAndroid);
		stream.writeUTF(urlInstalaMobile);
		stream.writeUTF(getUrlInstalaBB());
	}
	
	/**
	 * v3 writer: the legacy sequence unchanged, followed by the four v3 fields, read back by
	 * deserialize_v3. With empty strings the record grows from 80 to 95 bytes: double 8, int 4,
	 * boolean 1, and 2 for the empty token.
	 */
	public void serialize_v3(DataOutputStream stream) throws IOException{
		stream.writeUTF(nombre_empresa);
		stream.writeUTF(imei);
		stream.writeUTF(nombre_aplicacion);
		stream.writeUTF(vendor);
		stream.writeUTF(timeZone);
		stream.writeUTF(version);
		stream.writeInt(gps_timeout_lectura.intValue());
		stream.writeInt(gps_criteria.intValue());
		stream.writeInt(gps_precision.intValue());
		stream.writeInt(gps_max_age.intValue());
		stream.writeInt(gps_delta_muestreo.intValue());
		stream.writeInt(gps_delta_envio.intValue());
		stream.writeInt(delta_envio_datos.intValue());
		stream.writeBoolean(permiso_cobranza.booleanValue());
		stream.writeBoolean(permiso_preventa.booleanValue());
		stream.writeBoolean(permiso_novedades.booleanValue());
		stream.writeBoolean(permiso_tareas.booleanValue());
		stream.writeBoolean(permiso_catalogo.booleanValue());
		stream.writeBoolean(permiso_localizacion.booleanValue());
		stream.writeBoolean(permiso_wifi.booleanValue());
		stream.writeUTF(server_primario);
		stream.writeUTF(server_secundario);
		stream.writeUTF(server_port);
		stream.writeUTF(service_path);
		stream.writeBoolean(usaIntegerPrimaryKeyCliente.booleanValue());
		stream.writeInt(getRecordIdUltimoClienteVisitado());
		stream.writeInt(getFontFace());
		stream.writeInt(getFontStyle());
		stream.writeInt(getFontSize());
		stream.writeUTF(urlInstalaJ2me);
		stream.writeUTF(urlInstalaAndroid);
		stream.writeUTF(urlInstalaMobile);
		stream.writeUTF(getUrlInstalaBB());
		// The four v3 fields must be non-null, because each is unboxed or passed to writeUTF.
		stream.writeDouble(limite_minimo_compra.doubleValue());
		stream.writeInt(dias_historico_pedidos.intValue());
		stream.writeBoolean(permiso_descarga_acciones.booleanValue());
		stream.writeUTF(token_empresa);
	}
	
	/**
	 * v290 writer: the v3 sequence plus one boolean byte for permiso_venta_sin_cargo, 96 bytes
	 * with empty strings. It repeats the shared prefix in place rather than calling serialize_v3,
	 * so a change to that prefix must be made in every writer and every reader.
	 */
	public void serialize_v290(DataOutputStream stream) throws IOException{
		stream.writeUTF(nombre_empresa);
		stream.writeUTF(imei);
		stream.writeUTF(nombre_aplicacion);
		stream.writeUTF(vendor);
		stream.writeUTF(timeZone);
		stream.writeUTF(version);
		stream.writeInt(gps_timeout_lectura.intValue());
		stream.writeInt(gps_criteria.intValue());
		stream.writeInt(gps_precision.intValue());
		stream.writeInt(gps_max_age.intValue());
		stream.writeInt(gps_delta_muestreo.intValue());
		stream.writeInt(gps_delta_envio.intValue());
		stream.writeInt(delta_envio_datos.intValue());
		stream.writeBoolean(permiso_cobranza.booleanValue());
		stream.writeBoolean(permiso_preventa.booleanValue());
		stream.writeBoolean(permiso_novedades.booleanValue());
		stream.writeBoolean(permiso_tareas.booleanValue());
		stream.writeBoolean(permiso_catalogo.booleanValue());
		stream.writeBoolean(permiso_localizacion.booleanValue());
		stream.writeBoolean(permiso_wifi.booleanValue());
		stream.writeUTF(server_primario);
		stream.writeUTF(server_secundario);
		stream.writeUTF(server_port);
		stream.writeUTF(service_path);
		stream.writeBoolean(usaIntegerPrimaryKeyCliente.booleanValue());
		stream.writeInt(getRecordIdUltimoClienteVisitado());
		stream.writeInt(getFontFace());
		stream.writeInt(getFontStyle());
		stream.writeInt(getFontSize());
		stream.writeUTF(urlInstalaJ2me);
		stream.writeUTF(urlInstalaAndroid);
		stream.writeUTF(urlInstalaMobile);
		stream.writeUTF(getUrlInstalaBB());
		stream.writeDouble(limite_minimo_compra.doubleValue());
		stream.writeInt(dias_historico_pedidos.intValue());
		stream.writeBoolean(permiso_descarga_acciones.booleanValue());
		stream.writeUTF(token_empresa);
		// The only v290 addition. deserialize_v290 reads it as the 38th value, right after
		// token_empresa.
		stream.writeBoolean(permiso_venta_sin_cargo.booleanValue());
	}
	
	/**
	 * v294 writer: delegates the whole v290 record to serialize_v290, then appends ten UTF
	 * strings: the stock flag, the two observation sizes and seven empty strings. deserialize_v294
	 * reads all ten back, so the number of trailing strings here must equal the number of
	 * discarded reads there.
	 */
	public void serialize_v294(DataOutputStream stream) throws IOException {
		serialize_v290(stream);
		// The conditional unboxes the Boolean, so a null permiso_mostrar_stock throws
		// NullPointerException. TRUE writes "1" and FALSE writes "0", three bytes either way.
		stream.writeUTF(permiso_mostrar_stock ? "1" : "0");
		// A null size is written as "0". A size of 250 becomes the text "250", 5 bytes with its
		// length prefix. With default values the three fields take 9 bytes and the seven empties
		// 14, so an all-empty v294 record is 96 + 23 = 119 bytes.
		stream.writeUTF(getSizeObsPedido() != null ? getSizeObsPedido().toString() : "0");
		stream.writeUTF(getSizeObsItemPedido() != null ? getSizeObsItemPedido().toString() : "0");
		// Seven empty strings at 2 bytes each. The reader consumes exactly seven UTF reads after
		// the two sizes.
		stream.writeUTF(""); 
		stream.writeUTF("");
		stream.writeUTF(""); 
		stream.writeUTF("");
		stream.writeUTF(""); 
		stream.writeUTF("");
		stream.writeUTF("");
	}
	
	/**
	 * Crea un objeto SistemaMovil y lo devuelve como objeto de tipo ObjectMovil.
	 */
	public static ObjectMovil deserialize(DataInputStream stream){
		
		// Any exception in the reads, such as EOFException when the record is shorter than this
		// format or UTFDataFormatException, is caught below. The catch prints the stack trace and
		// returns null, so callers must check for null. The stream is then left at whatever byte
		// reading stopped.
		try{
			// Read order mirrors serialize exactly. Each read consumes the bytes of one written
			// value, so a shift in either method misaligns every later field.
			String nombre_empresa = new String(stream.readUTF());
			String imei = new String(stream.readUTF());
			String nombre_aplicacion = new String(stream.readUTF());
			String vendor = new  String(stream.readUTF());
			String timeZone = new String(stream.readUTF());
			String version = new String(stream.readUTF());
			Integer gps_timeout_lectura = new Integer(stream.readInt());
			Integer gps_criteria = new Integer(stream.readInt());
			Integer gps_precision = new Integer(stream.readInt());
			Integer gps_max_age = new Integer(stream.readInt());
			Integer gps_delta_muestreo = new Integer(stream.readInt());
			Integer gps_delta_envio = new Integer(stream.readInt());
			Integer delta_envio_datos = new Integer(stream.readInt());
			Boolean permiso_cobranza = new Boolean(stream.readBoolean());
			Boolean permiso_preventa = new Boolean(stream.readBoolean());
			Boolean permiso_novedades = new Boolean(stream.readBoolean());
			Boolean permiso_tareas = new Boolean(stream.readBoolean());
			Boolean permiso_catalogo = new Boolean(stream.readBoolean());
			Boolean permiso_localizacion = new Boolean(stream.readBoolean());
			Boolean permiso_wifi = new Boolean(stream.readBoolean());
			String server_primario = new String(stream.readUTF());
			String server_secundario = new String(stream.readUTF());
			String server_port = new String(stream.readUTF());
			String service_path = new String(stream.readUTF());
			Boolean usaIntegerPrimaryKeyCliente = new Boolean(stream.readBoolean());
			int recordId_ultimo_cliente_visitado = stream.readInt();
			int font_face = stream.readInt();
			int font_style = stream.readInt();
			int font_size = stream.readInt();
			String urlInstalaJ2me  = new String(stream.readUTF());
			String urlInstalaAndroid  = new String(stream.readUTF());
			String urlInstalaMobile  = new String(stream.readUTF());
			String urlInstalaBB  = new String(stream.readUTF());
					
			// The result carries only the legacy fields. The eight later fields hold the defaults
			// of the 33-argument constructor.
			return ((ObjectMovil)new SistemaMovil(nombre_empresa, 
										imei, 
										nombre_aplicacion,
										vendor,
										timeZone,
										version,
										gps_timeout_lectura,
										gps_criteria,
										gps_precision,
										gps_max_age,
										gps_delta_muestreo,
										gps_delta_envio,
										delta_envio_datos,
										permiso_cobranza,
										permiso_preventa,
										permiso_novedades,
										permiso_tareas,
										permiso_catalogo,
										permiso_localizacion,
										permiso_wifi,
										server_primario,
										server_secundario,
										server_port,
										service_path,
										usaIntegerPrimaryKeyCliente,
										recordId_ultimo_cliente_visitado,
										font_face,
										font_style,
										font_size,
										urlInstalaJ2me,
										urlInstalaAndroid,
										urlInstalaMobile,
										urlInstalaBB));
			
		}catch(Exception e){e.printStackTrace(); return null;}
	}
	
	/**
	 * Crea un objeto SistemaMovil y lo devuelve como objeto de tipo ObjectMovil.
	 */
	public static ObjectMovil deserialize_v3(DataInputStream stream){
		
		// Reader for serialize_v3 output. If it is given a legacy record with nothing after it in
		// the stream, readDouble throws EOFException and the method returns null.
		try{
			String nombre_empresa = new String(stream.readUTF());
			String imei = new String(stream.readUTF());
			String nombre_aplicacion = new String(stream.readUTF());
			String vendor = new  String(stream.readUTF());
			String timeZone = new String(stream.readUTF());
			String version = new String(stream.readUTF());
			Integer gps_timeout_lectura = new Integer(stream.readInt());
			Integer gps_criteria = new Integer(stream.readInt());
			Integer gps_precision = new Integer(stream.readInt());
			Integer gps_max_age = new Integer(stream.readInt());
			Integer gps_delta_muestreo = new Integer(stream.readInt());
			Integer gps_delta_envio = new Integer(stream.readInt());
			Integer delta_envio_datos = new Integer(stream.readInt());
			Boolean permiso_cobranza = new Boolean(stream.readBoolean());
			Boolean permiso_preventa = new Boolean(stream.readBoolean());
			Boolean permiso_novedades = new Boolean(stream.readBoolean());
			Boolean permiso_tareas = new Boolean(stream.readBoolean());
			Boolean permiso_catalogo = new Boolean(stream.readBoolean());
			Boolean permiso_localizacion = new Boolean(stream.readBoolean());
			Boolean permiso_wifi = new Boolean(stream.readBoolean());
			String server_primario = new String(stream.readUTF());
			String server_secundario = new String(stream.readUTF());
			String server_port = new String(stream.readUTF());
			String service_path = new String(stream.readUTF());
			Boolean usaIntegerPrimaryKeyCliente = new Boolean(stream.readBoolean());
			int recordId_ultimo_cliente_visitado = stream.readInt();
			int font_face = stream.readInt();
			int font_style = stream.readInt();
			int font_size = stream.readInt();
			String urlInstalaJ2me  = new String(stream.readUTF());
			String urlInstalaAndroid  = new String(stream.readUTF());
			String urlInstalaMobile  = new String(stream.readUTF());
			String urlInstalaBB  = new String(stream.readUTF());
			// The four v3 values, read in the order serialize_v3 appends them: an 8-byte double, a
			// 4-byte int, one boolean byte, then a UTF string.
			Double limite_minimo_compra  = new Double(stream.readDouble());
			Integer dias_historico_pedidos  = new Integer(stream.readInt());
			Boolean permiso_descarga_acciones  = new Boolean(stream.readBoolean());
			String token_empresa  = new String(stream.readUTF());
			// Uses the 37-argument constructor, so permiso_venta_sin_cargo and
			// permiso_mostrar_stock come back TRUE and both sizes 0, whatever the writer held.
			return ((ObjectMovil)new SistemaMovil(nombre_empresa, 
										imei, 
										nombre_aplicacion,
										vendor,
										timeZone,
										version,
										gps_timeout_lectura,
										gps_criteria,
										gps_precision,
										gps_max_age,
										gps_delta_muestreo,
										gps_delta_envio,
										delta_envio_datos,
										permiso_cobranza,
										permiso_preventa,
										permiso_novedades,
										permiso_tareas,
										permiso_catalogo,
										permiso_localizacion,
										permiso_wifi,
										server_primario,
										server_secundario,
										server_port,
										service_path,
										usaIntegerPrimaryKeyCliente,
										recordId_ultimo_cliente_visitado,
										font_face,
										font_style,
										font_size,
										urlInstalaJ2me,
										urlInstalaAndroid,
										urlInstalaMobile,
										urlInstalaBB,
										limite_minimo_compra,
										dias_historico_pedidos,
										permiso_descarga_acciones,
										token_empresa));
			
		}catch(Exception e){e.printStackTrace(); return null;}
	}
	
	/**
	 * Reader for serialize_v290 output, with the same null-on-exception behaviour as the other
	 * readers.
	 */
	public static ObjectMovil deserialize_v290(DataInputStream stream){
		
		try{
			String nombre_empresa = new String(stream.readUTF());
			String imei = new String(stream.readUTF());
			String nombre_aplicacion = new String(stream.readUTF());
			String vendor = new  String(stream.readUTF());
			String timeZone = new String(stream.readUTF());
			String version = new String(stream.readUTF());
			Integer gps_timeout_lectura = new Integer(stream.readInt());
			Integer gps_criteria = new Integer(stream.readInt());
			Integer gps_precision = new Integer(stream.readInt());
			Integer gps_max_age = new Integer(stream.readInt());
			Integer gps_delta_muestreo = new Integer(stream.readInt());
			Integer gps_delta_envio = new Integer(stream.readInt());
			Integer delta_envio_datos = new Integer(stream.readInt());
			Boolean permiso_cobranza = new Boolean(stream.readBoolean());
			Boolean permiso_preventa = new Boolean(stream.readBoolean());
			Boolean permiso_novedades = new Boolean(stream.readBoolean());
			Boolean permiso_tareas = new Boolean(stream.readBoolean());
			Boolean permiso_catalogo = new Boolean(stream.readBoolean());
			Boolean permiso_localizacion = new Boolean(stream.readBoolean());
			Boolean permiso_wifi = new Boolean(stream.readBoolean());
			String server_primario = new String(stream.readUTF());
			String server_secundario = new String(stream.readUTF());
			String server_port = new String(stream.readUTF());
			String service_path = new String(stream.readUTF());
			Boolean usaIntegerPrimaryKeyCliente = new Boolean(stream.readBoolean());
			int recordId_ultimo_cliente_visitado = stream.readInt();
			int font_face = stream.readInt();
			int font_style = stream.readInt();
			int font_size = stream.readInt();
			String urlInstalaJ2me  = new String(stream.readUTF());
			String urlInstalaAndroid  = new String(stream.readUTF());
			String urlInstalaMobile  = new String(stream.readUTF());
			String urlInstalaBB  = new String(stream.readUTF());
			Double limite_minimo_compra  = new Double(stream.readDouble());
			Integer dias_historico_pedidos  = new Integer(stream.readInt());
			Boolean permiso_descarga_acciones  = new Boolean(stream.readBoolean());
			String token_empresa  = new String(stream.readUTF());
			// The single byte serialize_v290 adds after token_empresa.
			Boolean permiso_venta_sin_cargo  = new Boolean(stream.readBoolean());
			// These three values are not in the v290 bytes. They get the same defaults the shorter
			// constructors use and are passed on to the full constructor.
			Boolean permiso_mostrar_stock = Boolean.TRUE;
			Integer size_obs_pedido = new Integer(0);
			Integer size_obs_item_pedido = new Integer(0);
			
			return ((ObjectMovil)new SistemaMovil(nombre_empresa, 
										imei, 
										nombre_aplicacion,
										vendor,
										timeZone,
										version,
										gps_timeout_lectura,
										gps_criteria,
										gps_precision,
										gps_max_age,
										gps_delta_muestreo,
										gps_delta_envio,
										delta_envio_datos,
										permiso_cobranza,
										permiso_preventa,
										permiso_novedades,
										permiso_tareas,
										permiso_catalogo,
										permiso_localizacion,
										permiso_wifi,
										server_primario,
										server_secundario,
										server_port,
										service_path,
										usaIntegerPrimaryKeyCliente,
										recordId_ultimo_cliente_visitado,
										font_face,
										font_style,
										font_size,
										urlInstalaJ2me,
										urlInstalaAndroid,
										urlInstalaMobile,
										urlInstalaBB,
										limite_minimo_compra,
										dias_historico_pedidos,
										permiso_descarga_acciones,
										token_empresa,
										permiso_venta_sin_cargo,
										permiso_mostrar_stock,
										size_obs_pedido,
										size_obs_item_pedido));
			
		}catch(Exception e){e.printStackTrace(); return null;}
	}

	/**
	 * Reader for serialize_v294 output: the v290 prefix as binary values, then ten UTF strings, of
	 * which the first three are parsed and the remaining seven skipped.
	 */
	public static ObjectMovil deserialize_v294(DataInputStream stream){
		try{
			String nombre_empresa = new String(stream.readUTF());
			String imei = new String(stream.readUTF());
			String nombre_aplicacion = new String(stream.readUTF());
			String vendor = new  String(stream.readUTF());
			String timeZone = new String(stream.readUTF());
			String version = new String(stream.readUTF());
			Integer gps_timeout_lectura = new Integer(stream.readInt());
			Integer gps_criteria = new Integer(stream.readInt());
			Integer gps_precision = new Integer(stream.readInt());
			Integer gps_max_age = new Integer(stream.readInt());
			Integer gps_delta_muestreo = new Integer(stream.readInt());
			Integer gps_delta_envio = new Integer(stream.readInt());
			Integer delta_envio_datos = new Integer(stream.readInt());
			
			Boolean permiso_cobranza = new Boolean(stream.readBoolean());
			Boolean permiso_preventa = new Boolean(stream.readBoolean());
			Boolean permiso_novedades = new Boolean(stream.readBoolean());
			Boolean permiso_tareas = new Boolean(stream.readBoolean());
			Boolean permiso_catalogo = new Boolean(stream.readBoolean());
			Boolean permiso_localizacion = new Boolean(stream.readBoolean());
			Boolean permiso_wifi = new Boolean(stream.readBoolean());
			
			String server_primario = new String(stream.readUTF());
			String server_secundario = new String(stream.readUTF());
			String server_port = new String(stream.readUTF());
			String service_path = new String(stream.readUTF());
			Boolean usaIntegerPrimaryKeyCliente = new Boolean(stream.readBoolean());
			int recordId_ultimo_cliente_visitado = stream.readInt();
			int font_face = stream.readInt();
			int font_style = stream.readInt();
			int font_size = stream.readInt();
			String urlInstalaJ2me  = new String(stream.readUTF());
			String urlInstalaAndroid  = new String(stream.readUTF());
			String urlInstalaMobile  = new String(stream.readUTF());
			String urlInstalaBB  = new String(stream.readUTF());
			Double limite_minimo_compra  = new Double(stream.readDouble());
			Integer dias_historico_pedidos  = new Integer(stream.readInt());
			Boolean permiso_descarga_acciones  = new Boolean(stream.readBoolean());
			String token_empresa  = new String(stream.readUTF());
			Boolean permiso_venta_sin_cargo  = new Boolean(stream.readBoolean());
			// Any text except "0" counts as TRUE: "1" gives TRUE, an empty string gives TRUE, and
			// only "0" gives FALSE.
			Boolean permiso_mostrar_stock = !(new String(stream.readUTF()).equalsIgnoreCase("0"));
			String strTemp = new String(stream.readUTF());
			// Empty text becomes 0; otherwise Integer.valueOf parses it as decimal, so "250" gives
			// 250. Text it cannot parse, such as " 250" with a leading space, throws
			// NumberFormatException, and the catch then returns null for the whole record.
			Integer size_obs_pedido = strTemp.isEmpty() ? new Integer(0) : Integer.valueOf(strTemp);
			// The item observation size follows the same rule, reusing strTemp.
			strTemp = new String(stream.readUTF());
			Integer size_obs_item_pedido = strTemp.isEmpty() ? new Integer(0) : Integer.valueOf(strTemp);
			// campos no utilizados, se leen y se descartan
			new String(stream.readUTF());
			new String(stream.readUTF());
			new String(stream.readUTF());
			new String(stream.readUTF());
			new String(stream.readUTF());
			new String(stream.readUTF());
			// Seventh and last discarded string. After it the whole v294 record is consumed and
			// the stream sits right after it.
			new String(stream.readUTF());
			
			// Built with the full constructor, so every one of the 41 values read above reaches
			// the object.
			return ((ObjectMovil)new SistemaMovil(nombre_empresa, 
										imei, 
										nombre_aplicacion,
										vendor,
										timeZone,
										version,
										gps_timeout_lectura,
										gps_criteria,
										gps_precision,
										gps_max_age,
										gps_delta_muestreo,
										gps_delta_envio,
										delta_envio_datos,
										permiso_cobranza,
										permiso_preventa,
										permiso_novedades,
										permiso_tareas,
										permiso_catalogo,
										permiso_localizacion,
										permiso_wifi,
										server_primario,
										server_secundario,
										server_port,
										service_path,
										usaIntegerPrimaryKeyCliente,
										recordId_ultimo_cliente_visitado,
										font_face,
										font_style,
										font_size,
										urlInstalaJ2me,
										urlInstalaAndroid,
										urlInstalaMobile,
										urlInstalaBB,
										limite_minimo_compra,
										dias_historico_pedidos,
										permiso_descarga_acciones,
										token_empresa,
										permiso_venta_sin_cargo,
										permiso_mostrar_stock,
										size_obs_pedido,
										size_obs_item_pedido));
			
		}catch(Exception e){e.printStackTrace(); return null;}
	}
	
	public String getNombreEmpresa() {
		return nombre_empresa;
	}
	/**
	 * Stored without checks. A null name makes every writer throw NullPointerException at its
	 * first writeUTF.
	 */
	public void setNombreEmpresa(String nombreEmpresa) {
		nombre_empresa = nombreEmpresa;
	}
	/**
	 * Stored as given. Every writer calls intValue on it, so null fails at serialization time.
	 */
	public void setDeltaEnvioDatos(Integer deltaEnvioDatos) {
		delta_envio_datos = deltaEnvioDatos;
	}
	public void setGpsCriteria(Integer gpsCriteria) {
		gps_criteria = gpsCriteria;
	}
	public void setGpsDeltaEnvio(Integer gpsDeltaEnvio) {
		gps_delta_envio = gpsDeltaEnvio;
	}
	public void setGpsDeltaMuestreo(Integer gpsDeltaMuestreo) {
		gps_delta_muestreo = gpsDeltaMuestreo;
	}
	public void setGpsMaxAge(Integer gpsMaxAge) {
		gps_max_age = gpsMaxAge;
	}
	public void setGpsPrecision(Integer gpsPrecision) {
		gps_precision = gpsPrecision;
	}
	public void setGpsTimeoutLectura(Integer gpsTimeoutLectura) {
		gps_timeout_lectura = gpsTimeoutLectura;
	}
	public void setPermisoCatalogo(Boolean permisoCatalogo) {
		permiso_catalogo = permisoCatalogo;
	}
	public void setPermisoCobranza(Boolean permisoCobranza) {
		permiso_cobranza = permisoCobranza;
	}
	public void setPermisoLocalizacion(Boolean permisoLocalizacion) {
		permiso_localizacion = permisoLocalizacion;
	}
	public void setPermisoNovedades(Boolean permisoNovedades) {
		permiso_novedades = permisoNovedades;
	}
	public void setPermisoPreventa(Boolean permisoPreventa) {
		permiso_preventa = permisoPreventa;
	}
	public void setPermisoTareas(Boolean permisoTareas) {
		permiso_tareas = permisoTareas;
	}
	public void setPermisoWifi(Boolean permisoWifi) {
		permiso_wifi = permisoWifi;
	}
	public void setServerPort(String serverPort) {
		server_port = serverPort;
	}
	public void setServerPrimario(String serverPrimario) {
		server_primario = serverPrimario;
	}
	public void setServerSecundario(String serverSecundario) {
		server_secundario = serverSecundario;
	}
	public void setServicePath(String servicePath) {
		service_path = servicePath;
	}
	/**
	 * Every writer unboxes this flag, so it must be non-null before any serialize call.
	 */
	public void setUsaIntegerPrimaryKeyCliente(Boolean usaIntegerPrimaryKeyCliente) {
		this.usaIntegerPrimaryKeyCliente = usaIntegerPrimaryKeyCliente;
	}
	public Integer getDeltaEnvioDatos() {
		return delta_envio_datos;
	}
	public Integer getGpsCriteria() {
		return gps_criteria;
	}
	public Integer getGpsDeltaEnvio() {
		return gps_delta_envio;
	}
	public Integer getGpsDeltaMuestreo() {
		return gps_delta_muestreo;
	}
	public Integer getGpsMaxAge() {
		return gps_max_age;
	}
	public Integer getGpsPrecision() {
		return gps_precision;
	}
	public Integer getGpsTimeoutLectura() {
		return gps_timeout_lectura;
	}
	public Boolean getPermisoCatalogo() {
		return permiso_catalogo;
	}
	public Boolean getPermisoCobranza() {
		return permiso_cobranza;
	}
	public Boolean getPermisoLocalizacion() {
		return permiso_localizacion;
	}
	public Boolean getPermisoNovedades() {
		return permiso_novedades;
	}
	public Boolean getPermisoPreventa() {
		return permiso_preventa;
	}
	public Boolean getPermisoTareas() {
		return permiso_tareas;
	}
	public Boolean getPermisoWifi() {
		return permiso_wifi;
	}
	public String getServerPort() {
		return server_port;
	}
	public String getServerPrimario() {
		return server_primario;
	}
	public String getServerSecundario() {
		return server_secundario;
	}
	public String getServicePath() {
		return service_path;
	}
	public Boolean getUsaIntegerPrimaryKeyCliente() {
		return usaIntegerPrimaryKeyCliente;
	}
	
	public String getImei() {
		return this.imei;
	}

	/**
	 * Stored without checks. An imei whose modified UTF-8 form exceeds 65535 bytes makes writeUTF
	 * throw UTFDataFormatException in every writer.
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getNombreAplicacion() {
		return this.nombre_aplicacion;
	}

	public void setNombreAplicacion(String nombreAplicacion) {
		this.nombre_aplicacion = nombreAplicacion;
	}

	public String getVendor() {
		return this.vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getTimeZone() {
		return this.timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}	

	public int getLimiteConsulta() {
		return limiteConsulta;
	}

	public int getFontFace() {
		return font_face;
	}
	
	/**
	 * Any int is stored and written as-is by every writer; it is not checked against the FACE
	 * constants.
	 */
	public void setFontFace(int font_face) {
		this.font_face = font_face;
	}

	public int getFontStyle() {
		return font_style;
	}
	
	public void setFontStyle(int font_style) {
		this.font_style = font_style;
	}
	
	public int getFontSize() {
		return font_size;
	}
	
	public void setFontSize(int font_size) {
		this.font_size = font_size;
	}
	
	/**
	 * Every format carries this value as an int right after usaIntegerPrimaryKeyCliente, so a
	 * change here survives a round trip through any writer/reader pair.
	 */
	public void setRecordIdUltimoClienteVisitado(int recordIdClienteVisitado) {
		this.recordId_ultimo_cliente_visitado = recordIdClienteVisitado;
	}
	
	public int getRecordIdUltimoClienteVisitado() {
		return this.recordId_ultimo_cliente_visitado;
	}

	/**
	 * Returns "" for an instance from the defaults constructor and null for any other until set.
	 * No writer includes it, so it never survives a round trip.
	 */
	public String getDefaultServerGPRSTail() {
		return defaultServerGPRSTail;
	}

	public void setDefaultServerGPRSTail(String defaultServerGPRSTail) {
		this.defaultServerGPRSTail = defaultServerGPRSTail;
	}

	/**
	 * Declared after its accessors. The position has no effect on initialization, and without an
	 * initializer it starts as null.
	 */
	private String defaultServerGPRSTail;

	/**
	 * @return the urlInstalaJ2me
	 */
	public String getUrlInstalaJ2me() {
		return urlInstalaJ2me;
	}

	/**
	 * @param urlInstalaJ2me the urlInstalaJ2me to set
	 */
	public void setUrlInstalaJ2me(String urlInstalaJ2me) {
		this.urlInstalaJ2me = urlInstalaJ2me;
	}

	/**
	 * @return the urlInstalaAndroid
	 */
	public String getUrlInstalaAndroid() {
		return urlInstalaAndroid;
	}

	/**
	 * @param urlInstalaAndroid the urlInstalaAndroid to set
	 */
	public void setUrlInstalaAndroid(String urlInstalaAndroid) {
		this.urlInstalaAndroid = urlInstalaAndroid;
	}

	/**
	 * @return the urlInstalaMobile
	 */
	public String getUrlInstalaMobile() {
		return urlInstalaMobile;
	}

	/**
	 * @param urlInstalaMobile the urlInstalaMobile to set
	 */
	public void setUrlInstalaMobile(String urlInstalaMobile) {
		this.urlInstalaMobile = urlInstalaMobile;
	}

	/**
	 * @return the urlInstalaBB
	 */
	public String getUrlInstalaBB() {
		return urlInstalaBB;
	}

	/**
	 * @param urlInstalaBB the urlInstalaBB to set
	 */
	public void setUrlInstalaBB(String urlInstalaBB) {
		// The writers emit this link last among the four install links, through getUrlInstalaBB.
		this.urlInstalaBB = urlInstalaBB;
	}

	/**
	 * @return the limite_minimo_compra
	 */
	public Double getLimiteMinimoCompra() {
		return limite_minimo_compra;
	}

	/**
	 * @param limite_minimo_compra the limite_minimo_compra to set
	 */
	public void setLimiteMinimoCompra(Double limite_minimo_compra) {
		// Only the v3 and later writers send this value; the legacy writer leaves it out, so
		// deserialize restores 0.
		this.limite_minimo_compra = limite_minimo_compra;
	}

	/**
	 * @return the dias_historico_pedidos
	 */
	public Integer getDiasHistoricoPedidos() {
		return dias_historico_pedidos;
	}

	/**
	 * @param dias_historico_pedidos the dias_historico_pedidos to set
	 */
	public void setDiasHistoricoPedidos(Integer dias_historico_pedidos) {
		this.dias_historico_pedidos = dias_historico_pedidos;
	}

	/**
	 * @return the permiso_descarga_acciones
	 */
	public Boolean getPermisoDescargaAcciones() {
		return permiso_descarga_acciones;
	}

	/**
	 * @param permiso_descarga_acciones the permiso_descarga_acciones to set
	 */
	public void setPermisoDescargaAcciones(Boolean permiso_descarga_acciones) {
		this.permiso_descarga_acciones = permiso_descarga_acciones;
	}

	/**
	 * @return the token_empresa
	 */
	public String getTokenEmpresa() {
		return token_empresa;
	}

	/**
	 * @param token_empresa the token_empresa to set
	 */
	public void setTokenEmpresa(String token_empresa) {
		// Written only by v3 and later formats. A legacy round trip returns an empty string
		// instead.
		this.token_empresa = token_empresa;
	}
	
	public Boolean getPermisoVentaSinCargo() {
		return permiso_venta_sin_cargo;
	}

	public void setPermisoVentaSinCargo(Boolean valor) {
		// serialize_v290 and serialize_v294 unbox this value, so null fails there. serialize and
		// serialize_v3 never read it.
		permiso_venta_sin_cargo = valor;
	}

	public Boolean getPermisoMostrarStock() {
		return permiso_mostrar_stock;
	}

	public void setPermisoMostrarStock(Boolean valor) {
		// Only serialize_v294 reads this flag, unboxing it in a conditional, so null fails there.
		permiso_mostrar_stock = valor;
	}
	
	public Integer getSizeObsItemPedido() {
		return size_obs_item_pedido;
	}

	public void setSizeObsItemPedido(Integer valor) {
		// serialize_v294 tolerates null here by writing "0" in its place, and deserialize_v294
		// then restores 0.
		size_obs_item_pedido = valor;
	}
	
	public Integer getSizeObsPedido() {
		return size_obs_pedido;
	}

	public void setSizeObsPedido(Integer valor) {
		// Same handling as the item size: null travels as "0" in v294, and the older writers
		// ignore this field.
		size_obs_pedido = valor;
	}
	
}
