/*
 * Contract for the device-side data store behind the model: store methods save records, get
 * methods read them back as typed arrays, and delete methods clear them. Bulk stores take
 * ObjectMovil[] rather than typed arrays, leaving the element types to the implementation. Every
 * method declares the checked ApplicationException except six: actualizarSaldosCliente,
 * getBoolean, getVersion, setVersion, getValorBoolean and getCantidadRegistros, which callers may
 * invoke without a try block.
 */
package com.pi.tareasmoviles.modelo;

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
import com.pi.tareasmoviles.vo.LineaItemMovil;
import com.pi.tareasmoviles.vo.MarcaItemMovil;
import com.pi.tareasmoviles.vo.ModoEntregaMovil;
import com.pi.tareasmoviles.vo.ModoPagoMovil;
import com.pi.tareasmoviles.vo.MotivoNoCompraMovil;
import com.pi.tareasmoviles.vo.ObjectMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.ProveedorItemMovil;
import com.pi.tareasmoviles.vo.RecursoItemMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;
import com.pi.tareasmoviles.vo.TipoComprobanteMovil;
import com.pi.tareasmoviles.vo.TransporteMovil;
import com.pi.tareasmoviles.vo.ZonaMovil;

public interface ILocalModel
{

    /**
     * Operador and Sistema each have a single-object store and getter pair, unlike the array-based
     * catalogs.
     */
    void storeOperador(OperadorMovil operadorMovil) throws ApplicationException;

    void storeSistema(SistemaMovil sistemaMovil) throws ApplicationException;

    OperadorMovil getOperador() throws ApplicationException;

    SistemaMovil getSistema() throws ApplicationException;

    /**
     * Takes the client and its documents as a generic array and declares no checked exception, so
     * failures cannot reach callers as ApplicationException.
     */
    void actualizarSaldosCliente(ClienteMovil cliente, ObjectMovil[] documentos);

    CategoriaClienteMovil[] getCategoriasClientes() throws ApplicationException;

    /**
     * The zone id is a boxed Integer, so null compiles here; what null means is up to the
     * implementation.
     */
    ClienteMovil[] getClientesPorZona(Integer idZona, String orden) throws ApplicationException;

    /**
     * Adds an alphabetic text and an int field selector to the zone filter.
     */
    ClienteMovil[] getClientesCriterio(Integer idZona, String alfabetico, int campo) throws ApplicationException;

    void storeCategoriasCliente(ObjectMovil[] categoriaClienteMovils) throws ApplicationException;

    void storeTiposComprobante(ObjectMovil[] tipoComprobanteMovils) throws ApplicationException;

    void storeZonas(ObjectMovil[] zonaMovils) throws ApplicationException;

    void deleteAllClientes() throws ApplicationException;

    /**
     * storeClientes, storeTareas and storeItem share a noBorrarPedidos flag, while storeItems
     * takes borrar and storeComprobantes and storeComprobanteMovil take estado; each flag is
     * interpreted by the implementation.
     */
    void storeClientes(ObjectMovil[] clienteMovils, boolean noBorrarPedidos) throws ApplicationException;

    void deleteAllZonas() throws ApplicationException;

    void storeTareas(ObjectMovil[] tareaMovils, boolean noBorrarPedidos) throws ApplicationException;

    ClienteMovil getClientePorRecordId(int idCliente) throws ApplicationException;

    void storeCliente(ClienteMovil nuevoCliente) throws ApplicationException;

    /**
     * storePedido is overloaded: this form takes only the order, the one further down also takes
     * its ClienteMovil, and Java picks by argument count.
     */
    void storePedido(PedidoMovil pedidoMovilOrig) throws ApplicationException;

     BancoMovil[] getBancos() throws ApplicationException;

    void deletePedidosEnviados() throws ApplicationException;

    void deletePedidosPendientes() throws ApplicationException;

    void deleteAllPedidos() throws ApplicationException;

    void deleteAllCategorias() throws ApplicationException;

    void storePedido(ClienteMovil cliente, PedidoMovil pedidoMovil) throws ApplicationException;

    void storeCheque(ChequeMovil chequeMovil) throws ApplicationException;

    RecursoItemMovil[] getRecursos(int idCliente) throws ApplicationException;

    void deleteAllItems() throws ApplicationException;

    /**
     * getBoolean reads a value by String key and getValorBoolean turns a boolean into a String;
     * neither declares exceptions.
     */
    boolean getBoolean(String clave);

    PedidoMovil getPedido(int idItem) throws ApplicationException;

    void storeOperacion(Operacion operacion) throws ApplicationException;

    /**
     * Version text is read and written as a plain String pair without checked exceptions.
     */
    String getVersion();

    void setVersion(String version);

    void storeComprobantes(ObjectMovil[] comprobanteMovils, boolean estado) throws ApplicationException;

    void deleteAllComprobantes() throws ApplicationException;

    ComprobanteMovil getComprobante(Integer idComprobante) throws ApplicationException;

    void storeComprobanteMovil(ComprobanteMovil comprobanteMovil, boolean estado) throws ApplicationException;

    PagoMovil[] getPagosPendientes(int idComprobante) throws ApplicationException;

    void storePago(PagoMovil pagoMovil) throws ApplicationException;

    String getValorBoolean(boolean b);

    void storeCategoriasItem(ObjectMovil[] categoriaItemMovils) throws ApplicationException;

    void deleteItemPedido(Integer idPedido, Integer codItem) throws ApplicationException;

    void storeAcciones(ObjectMovil[] accionMovils) throws ApplicationException;



    void storeBancos(ObjectMovil[] bancoMovils) throws ApplicationException;

    /**
     * Cheques are deleted by client id plus a boxed Long number, but read by a pago id through
     * getCheque.
     */
    void deleteCheque(Integer idCliente, Long nro) throws ApplicationException;



    void storeProveedores(ObjectMovil[] proveedorItemMovils) throws ApplicationException;

    void deleteComprobantes() throws ApplicationException;

    void storeModosEntrega(ObjectMovil[] modoEntregaMovils) throws ApplicationException;

    void storeCondicionesEntrega(ObjectMovil[] condicionEntregaMovils) throws ApplicationException;

    void storeCargosEntrega(ObjectMovil[] cargoEntregaMovils) throws ApplicationException;

    void storeModosPago(ObjectMovil[] modosPago) throws ApplicationException;

    void storeCondicionesPago(ObjectMovil[] condicionPagoMovils) throws ApplicationException;

    void storeTransportes(ObjectMovil[] transporteMovils) throws ApplicationException;

    ClienteMovil getClientePorCodigo(Integer codigo) throws ApplicationException;

    void storeItems(ObjectMovil[] itemMovils, boolean borrar) throws ApplicationException;

    LineaItemMovil[] getLineas() throws ApplicationException;

    MarcaItemMovil[] getMarcas() throws ApplicationException;

    ProveedorItemMovil[] getProovedores() throws ApplicationException;

    void destroy(boolean deleteAll) throws ApplicationException;

    void deletePedido(int idPedido, boolean borrarComprobantes) throws ApplicationException;

    void deleteCliente(ClienteMovil idCliente) throws ApplicationException;

    void storeItem(ItemMovil itemMovil, boolean noBorrarPedidos) throws ApplicationException;

    /**
     * Items are fetched by a rubro string, a sort field and int line and brand ids;
     * getCategoriaItemMovil filters by the same kind of rubro string.
     */
    ItemMovil[] getItems(String rubro, int sort_field, int idLinea, int idMarca) throws ApplicationException;

    ItemMovil getItem(Integer codigoItem) throws ApplicationException;

    CategoriaItemMovil[] getCategoriaItemMovil(String rubro) throws ApplicationException;

    ChequeMovil getCheque(int idPago) throws ApplicationException;

    void storeMotivosNoCompra(ObjectMovil[] motivoNoCompraMovils) throws ApplicationException;

    MotivoNoCompraMovil[] getMotivosNoCompra() throws ApplicationException;

    ModoPagoMovil[] getModosPago() throws ApplicationException;

    CondicionPagoMovil[] getCondicionesPago() throws ApplicationException;

    /**
     * Unlike the other client-keyed methods, this takes the client id as a String.
     */
    TipoComprobanteMovil[] getTiposComprobantes(String idCliente) throws ApplicationException;

    TransporteMovil[] getTransportes() throws ApplicationException;

    ModoEntregaMovil[] getModosEntrega() throws ApplicationException;

    CondicionEntregaMovil[] getCondicionesEntrega() throws ApplicationException;

    CargoEntregaMovil[] getCargosEntrega() throws ApplicationException;

    ZonaMovil[] getZonas() throws ApplicationException;

    Operacion getOperacion(int idCliente) throws ApplicationException;

    /**
     * Returns an int count for a table named by a String and declares no checked exception.
     */
    int getCantidadRegistros(String Tabla);

    /**
     * Returns operations for a window given by a start position and a limit, the only paged getter
     * declared here.
     */
    Operacion[] getOperaciones(int inicio, int limit) throws ApplicationException;

}
