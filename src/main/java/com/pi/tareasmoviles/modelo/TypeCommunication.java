package com.pi.tareasmoviles.modelo;

import com.pi.tareasmoviles.util.Real;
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

/**
 * Base class for each transport. Subclasses receive the proxy and the local model. Progress
 * reporting and cancellation go through one static observer shared by all instances.
 */
public abstract class TypeCommunication {

    /**
     * Static, so there is one observer for the whole process. Two operations running at the same
     * time would update, and be cancelled by, the same observer.
     */
    protected static ProgressObserver progressObserver;
    protected RemoteModelProxy proxy;
    protected ILocalModel localModel;

    public TypeCommunication(RemoteModelProxy proxy, ILocalModel localModel) {
        this.proxy = proxy;
        this.localModel = localModel;
    }

    public static void setProgressObserver(ProgressObserver observer) {
        progressObserver = observer;
    }

    // Actualiza el progreso; lanza excepción si la operación fue cancelada
    protected static void updateProgress(String mensaje) throws ApplicationException {

        // With no observer set this does nothing, and the operation cannot be cancelled. The stop
        // check comes before the title update, so a cancelled operation throws
        // ApplicationException code 1 with MENSAJE_PROGRESS_STOP without touching the title or the
        // progress. Cancellation is noticed only when this method is called.
        if (progressObserver != null) {
            if (progressObserver.isStopped()) {

                throw new ApplicationException(1,UIMensajes.MENSAJE_PROGRESS_STOP);
            }
            progressObserver.setTitulo(mensaje);
            progressObserver.updateProgress();
        }
    }

    /**
     * Adds a sent order to its client's balance and stores the client: new balance = balance −
     * collected + order total, so balance 100.00, collected 30.00 and order 50.00 give 120.00.
     * The amounts pass through their Double.toString text into Real, so the arithmetic runs on
     * Real and not on double; the result is parsed back to a double for storage.
     */
    protected void sumarPedidoAlSaldo(ClienteMovil cp, PedidoMovil p) throws ApplicationException {
        Real dblSaldo    = new Real(Double.toString(cp.getSaldo().doubleValue()));
        Real dblCobrado  = new Real(Double.toString(p.getTotalCobrado().doubleValue()));
        Real dblPedido   = new Real(Double.toString(p.getTotalPedido().doubleValue()));

        // sumo el pedido, resto lo cobrado
        dblSaldo.sub(dblCobrado);
        dblSaldo.add(dblPedido);
        cp.setSaldo(new Double(Double.parseDouble(dblSaldo.toString())));

        this.proxy.getModel().storeCliente(cp);
    }

    // Pre: Ninguna
    // Post: Empaqueta todos los pedidos contenidos en el array y los envía al servidor central
    //		 Devuelve "true" si todos los pedidos fueron almacenados
    public abstract boolean enviarPedidos(PedidoMovil pedidos[],String ipServidor)throws ApplicationException;


    // Pre: Ninguna
    // Post: Empaqueta el pedido en cuestión y lo envía al servidor central
    public abstract boolean enviarPedido(PedidoMovil pedido,String ipServidor)throws ApplicationException;


    //Post: Descarga del catalogo de items
    public abstract ItemsMovil descargarItems(String ipServidor) throws ApplicationException;


    //Post: Descarga el item de código solicitado
    public abstract ItemMovil descargarItem(String codigoItem,String ipServidor) throws ApplicationException;

    //Post: Descarga el item solicitado
    public abstract ItemMovil descargarItem(Integer idItem, String ipServidor) throws ApplicationException;


    //Post: Realiza la descarga de los items cuya fecha de actualización
    //		es posterior a la fecha indicada
    public abstract ItemsMovil descargarActualizacionItems(Integer fechaUltimaActualizacion,String ipServidor)
            throws ApplicationException;


    //Post: Descarga el mapa de rutas
    public abstract boolean descargarMapaRutas(Integer zona, Integer dia, String ipServidor)
            throws ApplicationException;


    //Post: Descarga las rutas de la zona
    public abstract MapaRutasMovil descargarRutasZona(String ipServidor) throws ApplicationException;


    //Post: Logueo del Operador
    public abstract OperadorMovil loginOperador(String dni,String pin,String imei,
                                                String ipServidor)
            throws ApplicationException;

    // Pre: Ninguna
    // Post: Valida la versión de la aplicación que se intenta utilizar
    public abstract boolean validaVersion(String versionApp,String versionApk, String ipServidor)
            throws ApplicationException;

    //Envía al servidor el identificador del Pedido a Anular
    public abstract boolean anularPedido(Integer idAnular) throws ApplicationException;


    //Envía al servidor la fecha de la última actualización
    public abstract void confirmaActualizacionItems(Integer ultimaActualizacion) throws ApplicationException;


    //Envía al servidor el Operador para inicializar la jornada
    public abstract boolean inicializaJornada(OperadorMovil operador, SistemaMovil sistema,String ipServidor)
            throws ApplicationException;

    //Envía al servidor el Operador para cerrar la jornada
    public abstract boolean cierreJornada(OperadorMovil operador,String ipServidor)
            throws ApplicationException;

    public abstract boolean actualizarSaldosCliente(ClienteMovil cliente)
            throws ApplicationException;

    public abstract boolean anularPago(PagoMovil pago)
            throws ApplicationException;

    public abstract boolean enviarPago(PagoMovil pago)
            throws ApplicationException;

    public abstract boolean enviarPagos(PagoMovil pagos[])
            throws ApplicationException;

    public abstract PedidosMovil descargarPedidosHistoricos(Integer codigoCliente,Integer cantidad,String ipServidor)
            throws ApplicationException;

    /**
     * Void methods report failure only by throwing ApplicationException.
     */
    public abstract void enviarLocalizacionPedido(LocalizacionPedidoMovil localizacion)
            throws ApplicationException;

    public abstract void enviarLocalizacionPago(LocalizacionPagoMovil localizacion)
            throws ApplicationException;
}
