/*
 * Holds the Spanish user-interface texts as public static final String constants: window titles,
 * status and error notices, yes/no confirmation questions, progress titles and session messages.
 * They hold no logic or state. Because each one is a compile-time constant, other classes get its
 * text copied in when they compile, so changing a text requires recompiling the classes that use
 * it.
 */
package com.pi.tareasmoviles.modelo;

public class UIMensajes {

	public static final String MENSAJE_TITULO_SISTEMA = "Sistema de Pedidos";
	
	/**
	 * Ends in a colon and a space, so it reads as a prefix for text that follows it.
	 */
	public static final String MENSAJE_BIENVENIDO = "Bienvenido: ";
	public static final String MENSAJE_TITULO_ERROR = "Error";
	public static final String MENSAJE_TITULO_MENU_PROCESOS = "Procesos";
	public static final String MENSAJE_TITULO_MENU_MANTENIMIENTO = "Mantenimiento";
	public static final String MENSAJE_TITULO_MENU_SISTEMA = "Sistema";
	public static final String MENSAJE_SISTEMA_OK = "Datos del Sistema Almacenados";
	public static final String MENSAJE_PEDIDOALMACENADO = "Datos OK !!!";
	public static final String MENSAJE_PEDIDOSENVIADOS = "Pedidos Enviados";
	/**
	 * Error notices such as this one explain why an operation was refused and are shown as plain
	 * messages.
	 */
	public static final String MENSAJE_PEDIDOS_PENDIENTES = "No es posible realizar la operación. Existen Pedidos Pendientes";
	public static final String MENSAJE_PEDIDOS_INEXISTENTES = "No Hay Pedidos Almacenados";
	public static final String MENSAJE_PEDIDOSELIMINADOS = "Pedidos Eliminados";
	/**
	 * The embedded newline puts the server rejection on its own line; MENSAJE_PEDIDO_NO_ANULADO
	 * below keeps both sentences on one line.
	 */
	public static final String MENSAJE_PEDIDO_NO_ENVIADO = "Pedido NO ENVIADO. " +
												"\nLa solicitud fue rechazada por el servidor";
	public static final String MENSAJE_PEDIDO_NO_ANULADO = "Pedido NO ANULADO. " +
												"La solicitud fue rechazada por el servidor";
	public static final String MENSAJE_PEDIDO_ANULADO = "Pedido Anulado";
	public static final String MENSAJE_ELIMINARITEMS_OK = "Productos Eliminados";
	public static final String MENSAJE_ELIMINARMAPA_OK = "Clientes Eliminados";
	public static final String MENSAJE_NOESPOSIBLE_ENVIARPEDIDO = "No es Posible Enviar sin productos";
	public static final String MENSAJE_NOESPOSIBLE_ACTIVAR_TERMINAL = "No es posible activar la terminal";
	public static final String MENSAJE_ERROR_ANULARPEDIDO_NOENVIADO =
											"No es Posible Anular un Pedido NO Enviado";
	public static final String MENSAJE_PEDIDO_SIN_ITEMS = "Pedido Sin Productos !!!";
	public static final String MENSAJE_ITEMPEDIDO_AGREGADO = "Producto Agregado !!!";
	public static final String MENSAJE_ITEMPEDIDO_ELIMINADO = "Producto Quitado !!!";
	/**
	 * The two sentences are joined with a newline, telling the user both the rule and that the
	 * product was not added.
	 */
	public static final String MENSAJE_LIMITE_ITEMS_PEDIDOS_ALCANZADO =
											"No se permite agregar mas productos al pedido." +
											"\nEl producto no fue agregado al pedido";
	public static final String MENSAJE_SIN_CARGO_NO_PERMITIDO = "No se permite la venta de productos sin cargo";
	public static final String MENSAJE_ERROR_DESCARGARZONA = "No es Posible Descargar la Zona";
	public static final String MENSAJE_DEBE_DESCARGARITEMS = "Debe Descargar Productos";
	public static final String MENSAJE_DEBE_CREARPEDIDO = "Debe Crear el Pedido";
	
	/**
	 * The pair of short confirmations for a finished receive or send.
	 */
	public static final String MENSAJE_RECEPCION_OK = "Recepción OK !!!";
	public static final String MENSAJE_ENVIO_OK = "Envío OK !!!";
	
	public static final String MENSAJE_PIN_INCORRECTO = "El PIN o DNI es Incorrecto";
	public static final String MENSAJE_ITEM_BLOQUEADO = "Producto Bloqueado para su Venta";
	public static final String MENSAJE_ITEM_NO_ENCONTRADO = "Producto No Encontrado";
	public static final String MENSAJE_CLIENTE_NO_ENCONTRADO = "No se han encontrado cliente";
	public static final String MENSAJE_CODIGOZONA_INCORRECTO =  "El código de Zona es Incorrecto";
	public static final String MENSAJE_ZONA_NO_ENCONTRADA = "No se han encontrado zonas";
	public static final String MENSAJE_LIMITE_CREDITO_ALCANZADO =
					"Se alcanzá el límite de crédito para el cliente.";
	
	/**
	 * The parts are joined at compile time, so this and the other MENSAJE_ERROR texts are single
	 * constants like the rest.
	 */
	public static final String MENSAJE_ERROR_ENVIARPEDIDOS =
					"Error al Intentar " +
					"Enviar los Pedidos Pendientes";
	public static final String MENSAJE_ERROR_ELIMINARPEDIDOS = 
					"Error al Intentar " +
					"Eliminar los Pedidos";
	public static final String MENSAJE_ERROR_ANULARPEDIDO =
					"Error al Intentar " +
					"Anular el Pedido";
	public static final String MENSAJE_ERROR_NUEVOPEDIDO = 
					"Error al Intentar " +
					"Crear un Nuevo Pedido";
			
	
	/**
	 * MENSAJE_YESNO texts are upper-case questions that ask the user to confirm an action before
	 * it runs.
	 */
	public static final String MENSAJE_YESNO_ANULARPEDIDO = "ESTA SEGURO DE ENVIAR LA ANULACIÓN DEL PEDIDO ?";
	public static final String MENSAJE_YESNO_ENVIARPEDIDO = "ESTA SEGURO DE ENVIAR EL PEDIDO ?";
	public static final String MENSAJE_YESNO_ENVIARPEDIDOS = "ESTA SEGURO DE ENVIAR LOS PEDIDOS PENDIENTES ?";
	public static final String MENSAJE_YESNO_CANCELARPEDIDO = "ESTA SEGURO DE CANCELAR EL PEDIDO ?";
	public static final String MENSAJE_YESNO_BORRARPEDIDOS = "ESTA SEGURO DE ELIMINAR LOS PEDIDOS DEL CELULAR ?";
	public static final String MENSAJE_YESNO_DESCARGARITEMS = "ESTA SEGURO DE DESCARGAR LOS PRODUCTOS ?";
	public static final String MENSAJE_YESNO_DESCARGARACTUALIZACIONITEMS = "ESTA SEGURO DE " +
														"DESCARGAR LAS ACTUALIZACIONES DE LOS PRODUCTOS ?";
	/**
	 * This prompt and the two after it warn that stored data will be deleted before asking for
	 * confirmation.
	 */
	public static final String MENSAJE_YESNO_ELIMINARITEMS = "TODOS LOS PRODUCTOS ALMACENADOS" +
											" EN EL CELULAR SERAN ELIMINADOS.\nESTA SEGURO DE " +
											"REALIZAR LA OPERACION ?";
	public static final String MENSAJE_YESNO_ELIMINARMAPA = "TODOS LOS PEDIDOS ALMACENADOS EN" +
											" EL CELULAR SERAN ELIMINADOS. ESTA SEGURO DE " +
											"ELIMINAR LOS CLIENTES DEL CELULAR ?";
	public static final String MENSAJE_YESNO_DESCARGARMAPA = "TODOS LOS PEDIDOS ALMACENADOS EN EL " +
											"CELULAR SERAN ELIMINADOS.\nESTA SEGURO DE DESCARGAR " +
											"LOS CLIENTES ?";
	public static final String MENSAJE_YESNO_DESCARGARZONA = "ESTA SEGURO DE DESCARGAR LA ZONA ?";
	public static final String MENSAJE_SELECCIONE_DIA = "Descargar las rutas del dia de la semana " +
														"seleccionado.";
	public static final String MENSAJE_YESNO_EXIT = "ESTA SEGURO DE SALIR DEL SISTEMA ?";
	public static final String MENSAJE_YESNO_ITEM_PEDIDO_EXISTENTE =
												"EL PRODUCTO YA SE ENCUENTRA EN EL PEDIDO. DESEA CONTINUAR ?";
    /**
     * The double newline leaves a blank line between the warning and the question.
     */
    public static final String MENSAJE_YESNO_RESETTERMINAL =
                                                "TODOS LOS DATOS DE LA APLICACIÓN SE BORRARÁN Y EL SISTEMA SERÁ CERRADO.\n\n " +
                                                "ESTÁ SEGURO DE REALIZAR LA OPERACIÓN?";
	public static final String MENSAJE_YESNO_NUEVOPEDIDO = "ESTA SEGURO DE CREAR UN NUEVO PEDIDO ?";
	public static final String MENSAJE_YESNO_NUEVOPEDIDO_COPIA_ITEMS = "DESEA CREAR UN NUEVO PEDIDO IGUAL AL PEDIDO ACTUAL ?";
	public static final String MENSAJE_YESNO_INICIA_JORNADA = "SE INICIALIZARÁ LA SESIÓN. DESEA CONTINUAR ?";
	public static final String MENSAJE_YESNO_CIERRA_JORNADA = "SE CERRARÁ LA SESIÓN. DESEA CONTINUAR ?";
	public static final String MENSAJE_YESNO_DESCARGARMAPA_INICIO_JORNADA = "DESEA DESCARGAR LOS CLIENTES EN ESTE MOMENTO ?";
	public static final String MENSAJE_YESNO_OBTENER_IPSERVIDOR =
											"ESTA SEGURO DE OBTENER LA DIRECCIÓN IP DEL SERVIDOR ?";
	
	//Constantes de Progress
	public static final String MENSAJE_PROGRESS_WAIT = "Aguarde Por Favor ...";
	/**
	 * Progress titles end in "..." because they are shown while the operation is still running.
	 */
	public static final String MENSAJE_PROGRESS_ENVIARPEDIDO = "Enviando Pedido ...";
	public static final String MENSAJE_PROGRESS_ENVIARPEDIDOS = "Enviando Pedidos ...";
	public static final String MENSAJE_PROGRESS_ELIMINANDO_PEDIDOS = "Eliminando Pedidos ...";
	public static final String MENSAJE_PROGRESS_DESCARGARMAPA = "Recibiendo Clientes ...";
	public static final String MENSAJE_PROGRESS_DESCARGARITEMS = "Recibiendo Productos ...";
	public static final String MENSAJE_PROGRESS_DESCARGARZONA = "Recibiendo Zona ...";
	public static final String MENSAJE_PROGRESS_DESCARGARIPSERVIDOR = "Recibiendo IP del Servidor ...";
	public static final String MENSAJE_PROGRESS_DESCARGARACTUALIZACION = "Actualizando Productos ...";
	public static final String MENSAJE_PROGRESS_DESCARGARITEM = "Recibiendo Producto ...";
	public static final String MENSAJE_PROGRESS_BUSCARCLIENTE = "Buscando Clientes ...";
	public static final String MENSAJE_PROGRESS_BUSCARZONAS = "Buscando Zonas ...";
	public static final String MENSAJE_PROGRESS_BUSCARITEM = "Buscando Producto ...";
	public static final String MENSAJE_PROGRESS_ANULARPEDIDO = "Anulando Pedido ...";
	public static final String MENSAJE_PROGRESS_LOGIN = "Validando PIN ...";
	public static final String MENSAJE_PROGRESS_INICIA_JORNADA = "Inicializando Sesión ...";
	public static final String MENSAJE_PROGRESS_CIERRA_JORNADA = "Finalizando Sesión ...";
	public static final String MENSAJE_PROGRESS_INICIANDO_SISTEMA = "Iniciando Sistema ...";
	
	
	/**
	 * TypeCommunication.updateProgress throws an ApplicationException with code 1 and this text
	 * when the progress observer reports it was stopped, so this is the message a cancelled
	 * operation fails with.
	 */
	public static final String MENSAJE_PROGRESS_STOP = "Operación Cancelada";
	public static final String MENSAJE_PROGRESS_PROCESANDO = "Procesando ...";
	
	/**
	 * Paired with the next constant: one says an update is available, the other says an update is
	 * required.
	 */
	public static final String MENSAJE_NUEVA_VERSION_DISPONIBLE = "Hay una actualización del sistema DISPONIBLE.";
	public static final String MENSAJE_NUEVA_VERSION_REQUERIDA = "Hay una actualización del sistema REQUERIDA.";

	/**
	 * Has no MENSAJE_ prefix, like DEBE_INICIAR_JORNADA below, so a search by that prefix misses
	 * both.
	 */
	public static final String BAJA_MEMORIA_RMS =
							"Hay poco espacio de almacenamiento disponible !!! Por favor libere memoria";
	
	/**
	 * Shown before the application closes, telling the user to enter again.
	 */
	public static final String MENSAJE_SISTEMASERACERRADO = "El Sistema Será Cerrado !!! " +
															"Vuelva a Ingresar Por Favor.";
	
	/**
	 * Session closing, opening and failure notices for the session start and end operations.
	 */
	public static final String MENSAJE_CIERREJORNADA_OK = "Cierre de Sesión OK !!!";
	public static final String MENSAJE_INICIOJORNADA_OK = "Inicio de Sesión OK !!!";
	public static final String MENSAJE_NO_ES_POSIBLE_CERRAR_JORNADA = "No es posible finalizar la Sesión.";
	public static final String DEBE_INICIAR_JORNADA = "Se debe iniciar la Sesión";
}
