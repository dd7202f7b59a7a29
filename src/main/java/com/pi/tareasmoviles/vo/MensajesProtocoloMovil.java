package com.pi.tareasmoviles.vo;

/**
 * Message codes exchanged over the socket. Each value must match the peer's, so never change or
 * reuse a number.
 */
public class MensajesProtocoloMovil
{    
    

	
    /**
     * Error codes are negative. Requests and replies are positive.
     */
    public static int ERROR_RECEPCION_PEDIDO=-1;    //Genertico de recepcion del pedido
    public static int ERROR_RECEPCION_ITEMS=-2;	    //Genertico de recepcion del archivo de items
    public static int ERROR_LOGIN_PREVENTISTA=-3;    //Generico de fallo logueando preventista
    
    /**
     * A request is usually followed by its _OK and _FAIL replies on the next numbers.
     */
    public static int ENVIO_PEDIDO =1;
    public static int ENVIO_PEDIDO_OK=2;            //Se envia cuando se recepciona el
                                                    //Pedido por el webserver
    public static int ENVIO_PEDIDO_FAIL=3;         //Pedido que se rechaza en el webserver
    public static int ENVIO_PEDIDO_FAIL_OBSERVA=4; //Pedido que se rechaza en el webserver al moviles
    public static int SOLICITUD_MAPARUTAS=5;    //usada cuando se solicitan rutas
    public static int SOLICITUD_ZONA=6;          //usada cuando se solicita la recepcion de una zona completa
    public static int SOLICITUD_ITEMS=7;		//SOLICITA UPDATE ITEMS DE LA DB
    public static int SOLICITUD_ACTUALIZACION_ITEMS = 8; //SOLICITA LOS ITEMS DE LA BD 
	public static int SOLICITUD_ACTUALIZACION_ITEMS_OK = 9; //OK AL ACTUALIZAR LA BD
	public static int SOLICITUD_ITEM_POR_CODIGO = 10;
	public static int SOLICITUD_ITEM_POR_ITEMID = 11;
	public static int SOLICITUD_ITEM_OK = 12;
	public static int SOLICITUD_ITEM_FAIL = 13;
	public static int SOLICITUD_NOMBRE_SERVIDOR = 14;
	public static int LOGIN_PREVENTISTA = 15;
    public static int LOGIN_PREVENTISTA_OK = 16;
    public static int LOGIN_PREVENTISTA_FAIL = 17;
    public static int LOGIN_PREVENTISTA_TERMINAL_INVALIDA = 18;
    public static int LOGIN_PREVENTISTA_SERVICIO_INHABILITADO = 19;




    /**
     * No constant here uses 20.
     */
    public static int ANULAR_PEDIDO = 21;
    public static int ANULAR_PEDIDO_OK = 22;
    public static int ANULAR_PEDIDO_FAIL = 23;
    
    /**
     * This is the plural ENVIO_PEDIDOS, separate from ENVIO_PEDIDO (1).
     */
    public static int ENVIO_PEDIDOS = 24;               //Para muchos pedidos
    
    public static int ENVIO_PEDIDO_OK_ACTUALIZA=25;     //Se envia cuando se recepciona el
                                                        //Despues de un upload, sirve para ok y actualizaciones

    public static int SOLICITUD_ZONA_NORESULTS=26;
    public static int SOLICITUD_ZONA_ACK=27;

    /**
     * The _V294 codes are not numbered in name order: 37 to 41 come in the next lines and
     * ITEM_POR_ITEMID takes 42. Look codes up by name, not by position.
     */
    public static int SOLICITUD_ITEM_POR_ITEMID_V294 = 42;
    public static int LOGIN_PREVENTISTA_V294 = 37;
    
    
    public static int SOLICITUD_MAPARUTAS_V294 = 38;
    public static int SOLICITUD_ITEMS_V294 = 39;
    public static int SOLICITUD_ACTUALIZACION_ITEMS_V294 = 40;
    public static int SOLICITUD_ITEM_POR_CODIGO_V294 = 41;
                 
    
    /**
     * The variants from 28 to 36 are spread over several groups below. Any new code must avoid all
     * of them.
     */
    public static int SOLICITUD_MAPARUTAS_V2=29;        //usada cuando se solicitan rutas
    public static int SOLICITUD_HISTORICO_PEDIDOS=30;    //usada cuando se solicitan historico
    public static int SOLICITUD_HISTORICO_PEDIDOS_V273=32;    //usada cuando se solicitan historico
    public static int SOLICITUD_HISTORICO_PEDIDOS_V290=33;    //usada cuando se solicitan historico
    public static int SOLICITUD_HISTORICO_PEDIDOS_V294=36;    //usada cuando se solicitan historico    
    
    public static int ENVIO_PEDIDO_V273=31;
    public static int ENVIO_PEDIDO_V290=34;
    public static int ENVIO_PEDIDO_V294=35;
    
      
    public static int SOLICITUD_ZONA_V2=28;          //usada cuando se solicita la recepcion de una zona completa
    /**
     * 43 and 44 continue right after the _V294 block.
     */
    public static int SOLICITUD_ENVIA_LOCALIZACION_PEDIDO = 43; // Para enviar la localizacion asociada a un pedido
    public static int SOLICITUD_ENVIA_LOCALIZACION_PAGO = 44; // Para enviar la localizacion asociada a un pago
    
    /**
     * Version validation uses the range from 150 to 155.
     */
    public static int SOLICITUD_VALIDA_VERSION=150; //Para que el cliente pueda validar que tiene un user/pass correcto
    public static int SOLICITUD_VALIDA_VERSION_OK=151; //La validacion se efectuo con exito
    public static int SOLICITUD_VALIDA_VERSION_FAIL=152; //La validacion se efectuo sin exito
    
	public static int SOLICITUD_VALIDA_VERSION_ACT_DISPONIBLE = 153; //Se encontro la actualizacion disponible
	public static int SOLICITUD_VALIDA_VERSION_ACT_REQUERIDA = 154; //Se encontro la actualizacion requerida	
    public static int SOLICITUD_VALIDA_VERSION_V2=155; //Para agregar info a la respuesta
      
    /**
     * Jornada codes use the 100s. The inicia and cierre variants interleave (108 inicia, 109
     * cierre), so check the whole block before adding one.
     */
    public static int SOLICITUD_INICIA_JORNADA=100; //Para que el cliente indique que ha iniciado una jornada
    public static int SOLICITUD_INICIA_JORNADA_OK=101; //Para que el server indique que se inicio la jornada
    public static int SOLICITUD_INICIA_JORNADA_FAIL=102; //fallo la inicializacion de la jornada
    
    public static int SOLICITUD_CIERRE_JORNADA=103; //Para que el cliente indique que se desea cerrar la jornada
    public static int SOLICITUD_CIERRE_JORNADA_OK=104; //El server avisa para que se envie infocliente y se limpie la base de datos
    public static int SOLICITUD_CIERRE_JORNADA_V273=109;

    public static int SOLICITUD_INICIA_JORNADA_V2=105; 
    public static int SOLICITUD_INICIA_JORNADA_V3=106; 
    public static int SOLICITUD_INICIA_JORNADA_V4=107;
    
    public static int SOLICITUD_INICIA_JORNADA_V273=108;
    public static int SOLICITUD_INICIA_JORNADA_V290=110;
    public static int SOLICITUD_CIERRE_JORNADA_V290=111;
    public static int SOLICITUD_CIERRE_JORNADA_V294=112;
    public static int SOLICITUD_INICIA_JORNADA_V294=113;
    public static int SOLICITUD_INICIA_JORNADA_V297=114;
    
    
    
    /**
     * Pago codes use the 200s. The _V305 and _V306 variants take 208 and 209.
     */
    public static int SOLICITUD_ENVIAR_PAGO = 200;
    public static int SOLICITUD_ENVIAR_PAGO_OK = 201;
    public static int SOLICITUD_ENVIAR_PAGO_FAIL = 202;
    
    public static int SOLICITUD_ANULAR_PAGO = 203;
    public static int SOLICITUD_ANULAR_PAGO_OK = 204;
    public static int SOLICITUD_ANULAR_PAGO_FAIL = 205;
    
    public static int SOLICITUD_DESCARGAR_SALDOS_CLIENTE = 206;
    public static int SOLICITUD_DESCARGAR_SALDOS_CLIENTE_OK = 207;
    
    public static int SOLICITUD_ENVIAR_PAGO_V305 = 208;
    
    public static int SOLICITUD_ENVIAR_PAGO_V306 = 209;
    
}
