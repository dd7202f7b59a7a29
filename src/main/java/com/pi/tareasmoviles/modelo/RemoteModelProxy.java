/*
 * Forwards each remote operation of the mobile app (sending orders and payments, downloading items
 * and routes, login, version check, session start and end, locations) to a TypeCommunication built
 * by TypeCommunicationFactory. Each public call builds a new transport from the current medium
 * code, the local model and the app_pm activity. It then returns that transport's result or lets
 * its ApplicationException propagate. Between calls only the medium code, the model and activity
 * references, and the static progress observer persist.
 */
package com.pi.tareasmoviles.modelo;

import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemsMovil;
import com.pi.tareasmoviles.vo.LocalizacionPagoMovil;
import com.pi.tareasmoviles.vo.LocalizacionPedidoMovil;
import com.pi.tareasmoviles.vo.MapaRutasMovil;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.PedidosMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

public class RemoteModelProxy {

    private String urlConnection;             // URL completa para todo tipo de comunicación
    /**
     * Read again on every call, so a value set through setMedioComunicacion applies from the next
     * operation on. Any value other than MEDIO_COMUNICACION_GPRS makes the factory throw.
     */
    private int medio_comunicacion;
    /**
     * The only medium code the factory's switch accepts; it yields an HttpCommunication.
     */
    public static final int MEDIO_COMUNICACION_GPRS = 1;
    /**
     * Handed to each transport and also exposed by getModel, which
     * TypeCommunication.sumarPedidoAlSaldo reaches through its proxy reference to store the
     * updated client.
     */
    private ILocalModel localModel;
    /**
     * Passed as the context argument to every transport the factory creates.
     */
    app_pm activity;

    /**
     * Defaults the medium to GPRS, so remote calls work without first calling
     * setMedioComunicacion.
     */
    public RemoteModelProxy(ILocalModel model, app_pm activity) throws ApplicationException {

        this.localModel = model;
        this.activity = activity;
        this.medio_comunicacion = MEDIO_COMUNICACION_GPRS;
    }

    /**
     * No check is done here: an unsupported code only fails later, as an ApplicationException from
     * the factory on the next remote call.
     */
    public void setMedioComunicacion(int medio_comunicacion) {
        this.medio_comunicacion = medio_comunicacion;
    }

    public ILocalModel getModel() {
        return localModel;
    }
    public String getUrlConnection() {
        return urlConnection;
    }


    /**
     * The observer is kept in a static field, so it applies to every transport created afterwards,
     * from this or any other proxy, until it is replaced.
     */
    public void setProgressObserver(ProgressObserver observer) {

        HttpCommunication.setProgressObserver(observer);
    }


    // Pre: Ninguna
    // Post: Empaqueta todos los pedidos contenidos en el array y los envía al servidor central
    // Devuelve "true" si todos los pedidos fueron almacenados
    public boolean enviarPedidos(PedidoMovil pedidos[],String ipServidor)throws ApplicationException{

        // A fresh transport is created per call and nothing is cached; with an unknown medium the
        // factory throws before anything is sent.
        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        // The boolean comes straight from the transport; this method adds no checks of its own.
        return communication.enviarPedidos(pedidos,ipServidor);
    }


    // Pre: Ninguna
    // Post: Empaqueta el pedido en cuestión y lo envía al servidor central
    public boolean enviarPedido(PedidoMovil pedido,String ipServidor)throws ApplicationException{

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        return communication.enviarPedido(pedido,ipServidor);
    }


    // Pre: Ninguna
    // Post: Descarga del catalogo de items
    public ItemsMovil descargarItems(String ipServidor) throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        return communication.descargarItems(ipServidor);
    }


    // Pre: Ninguna
    // Post: Descarga el item de código solicitado
    public ItemMovil descargarItem(String codigoItem,String ipServidor) throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        // Overload resolution sends a String code here and an Integer id to the next method; a
        // bare null first argument matches both and does not compile.
        return communication.descargarItem(codigoItem,ipServidor);
    }

    // Post: Descarga el item solicitado
    public ItemMovil descargarItem(Integer item, String ipServidor) throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        return communication.descargarItem(item, ipServidor);
    }


    // Pre: Ninguna
    // Post: Realiza la descarga de los items cuya fecha de actualización
    //		es posterior a la fecha indicada
    public ItemsMovil descargarActualizacionItems(Integer fechaUltimaActualizacion,String ipServidor)
            throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        return communication.descargarActualizacionItems(fechaUltimaActualizacion, ipServidor);
    }


    // Pre: Ninguna
    // Post: Descarga el mapa de rutas
    public boolean descargarMapaRutas(Integer zona, Integer dia, String ipServidor)
            throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        // Reports only success or failure; unlike descargarRutasZona, no map object is returned to
        // the caller.
        return communication.descargarMapaRutas(zona, dia, ipServidor);
    }


    // Pre: Ninguna
    // Post: Descarga las rutas de la zona
    public MapaRutasMovil descargarRutasZona(String ipServidor) throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        return communication.descargarRutasZona(ipServidor);
    }


    // Post: Logueo del Operador
    public OperadorMovil login(String dni,String pin,String imei, String ipServidor)
            throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        // Delegates to the transport's loginOperador; the operator object it returns is passed
        // back unchanged.
        return communication.loginOperador(dni,pin,imei,ipServidor);
    }

    // Pre: Ninguna
    // Post: Valida la versión de la aplicación que se intenta utilizar
    public boolean validaVersion(String versionApp,String versionApk,
                                 String ipServidor) throws ApplicationException{

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        return communication.validaVersion(versionApp,versionApk,ipServidor);
    }


    // Pre: Ninguna
    // Post: Anula el pedido solicitado
    public boolean anularPedido(Integer idAnular) throws ApplicationException {

        // Uses the factory overload without a medium code, so it always gets an HttpCommunication
        // and ignores setMedioComunicacion.
        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(this,localModel, activity);

        return communication.anularPedido(idAnular);
    }


    // Pre: Ninguna
    //Post: Envía al servidor la fecha de la última actualización
    public void confirmaActualizacionItems(Integer ultimaActualizacion)
            throws ApplicationException{

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        // Has no return value, so failure reaches the caller only as an ApplicationException.
        communication.confirmaActualizacionItems(ultimaActualizacion);
    }


    //Pre: Ninguna
    public boolean inicializaJornada(OperadorMovil operador,
                                     SistemaMovil sistema,
                                     String ipServidor) throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        return communication.inicializaJornada(operador, sistema, ipServidor);
    }

    public boolean cierreJornada(OperadorMovil operador,String ipServidor)
            throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        return communication.cierreJornada(operador, ipServidor);
    }

    //Pre: Ninguna
    public boolean actualizarSaldosCliente(ClienteMovil cliente) throws ApplicationException {

        // This method and the payment and location ones below give the transport no server
        // address, unlike the order and download calls above.
        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        return communication.actualizarSaldosCliente(cliente);
    }

    public boolean anularPago(PagoMovil pago) throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        return communication.anularPago(pago);
    }

    public boolean enviarPago(PagoMovil pago) throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        return communication.enviarPago(pago);
    }

    public boolean enviarPagos(PagoMovil pagos[]) throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        return communication.enviarPagos(pagos);
    }

    public PedidosMovil descargarHistoricoPedidos(Integer codigoCliente,Integer cantidad,String ipServidor)
            throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);

        // Delegates to the transport's descargarPedidosHistoricos, passing client code and
        // requested count in that order.
        return communication.descargarPedidosHistoricos(codigoCliente, cantidad, ipServidor);
    }

    public void enviarLocalizacionPedido(LocalizacionPedidoMovil localizacion)
            throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);
        // Void like confirmaActualizacionItems, so the caller learns of failure only through an
        // exception.
        communication.enviarLocalizacionPedido(localizacion);
    }

    public void enviarLocalizacionPago(LocalizacionPagoMovil localizacion)
            throws ApplicationException {

        TypeCommunication communication =
                TypeCommunicationFactory.createTypeCommunication(medio_comunicacion,this,localModel, activity);
        communication.enviarLocalizacionPago(localizacion);
    }
}
