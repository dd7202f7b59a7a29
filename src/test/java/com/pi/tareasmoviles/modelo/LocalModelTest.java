/*
 * Checks LocalModel against a test.db file that is deleted and reopened at version 306 before each
 * test, so no test sees another's rows. The tests cover the rows onCreate seeds per table and an
 * upgrade from a hand-built version 220 file. They also check that a second configuration store
 * replaces the first, and an order and its lines read back after line edits. The last test filters
 * the operations journal, where -1 stands for "any" in either argument. Small builders set every
 * field that the assertions later read back.
 */
package com.pi.tareasmoviles.modelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LocalModel on a fresh database: the schema that onCreate builds, and what the store methods
 * write read back through the model's own readers.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalModelTest {

    /**
     * A new instance is made for each test and closed after it.
     */
    private LocalModel modelo;

    @Before
    public void setUp() {
        // If a file already exists at version 306, onCreate never runs and the seed counts would
        // depend on leftover rows.
        RuntimeEnvironment.getApplication().deleteDatabase("test.db");
        // The upgrade test reopens with the same version number, so that both paths end at one
        // schema.
        modelo = new LocalModel(RuntimeEnvironment.getApplication(), "test.db", null, 306);
    }

    @After
    public void tearDown() {
        modelo.close();
    }

    @Test
    public void creaTodasLasTablasConLosTiposDeRecurso() {
        // Iterating the model's own table list means a table added there is checked here without
        // editing the test.
        for (String tabla : LocalModel.tablas) {
            // onCreate seeds the three resource types and one brand; every other table starts empty.
            int esperado = tabla.equals(LocalModel.TipoRecurso) ? 3
                    : tabla.equals(LocalModel.MarcaItemMovil) ? 1 : 0;
            // The table name is the failure message, so a wrong count names its table.
            assertEquals(tabla, esperado, modelo.getCantidadRegistros(tabla));
        }
    }

    @Test
    public void actualizaUnaBaseAnteriorA225HastaLaVersionActual() {
        // The helper holds the file open, so it is closed before the file is deleted and rebuilt
        // by hand.
        modelo.close();
        RuntimeEnvironment.getApplication().deleteDatabase("test.db");
        // A minimal old file: three one-column tables at user_version 220. Opening it through
        // LocalModel at 306 makes SQLiteOpenHelper run onUpgrade from 220.
        SQLiteDatabase vieja = RuntimeEnvironment.getApplication().openOrCreateDatabase("test.db", 0, null);
        vieja.execSQL("CREATE TABLE SistemaMovil(nombre_empresa TEXT)");
        vieja.execSQL("CREATE TABLE Operaciones(primaryKey INTEGER)");
        vieja.execSQL("CREATE TABLE PedidoMovil(primaryKey INTEGER)");
        vieja.setVersion(220);
        vieja.close();

        modelo = new LocalModel(RuntimeEnvironment.getApplication(), "test.db", null, 306);
        // rawQuery fails if either column is missing, so getting a cursor shows that the upgrade
        // added them.
        modelo.getWritableDatabase().rawQuery("SELECT latitud, historico FROM PedidoMovil", null).close(); // the 225 columns
        // VentasDiarias was not in the old file; counting it checks that the upgrade created it.
        assertEquals(0, modelo.getCantidadRegistros("VentasDiarias"));
    }

    @Test
    public void storeSistemaReemplazaLaConfiguracionYGetSistemaLaLee() {
        modelo.storeSistema(sistema("Vieja SA", 100));
        // The second call differs in name and sizeObsPedido (100, then 250), so one row holding
        // 250 shows a replace, not an append.
        modelo.storeSistema(sistema("Distribuidora SA", 250));

        SistemaMovil leido = modelo.getSistema();

        assertEquals(1, modelo.getCantidadRegistros(LocalModel.SistemaMovil));
        assertEquals("Distribuidora SA", leido.getNombreEmpresa());
        // Each assertion pairs a setter in sistema() with its getter, checking one column's write
        // and read mapping.
        assertEquals("123456", leido.getImei());
        assertEquals(Integer.valueOf(30), leido.getGpsTimeoutLectura());
        assertEquals(Integer.valueOf(60), leido.getDeltaEnvioDatos());
        assertEquals("GMT-03", leido.getTimeZone());
        assertTrue(leido.getPermisoCobranza());
        assertFalse(leido.getPermisoPreventa());
        // This value and the time zone and service path come from constructor arguments, not
        // setters.
        assertEquals("servidor.local", leido.getServerPrimario());
        assertEquals("/movil/access", leido.getServicePath());
        assertEquals("token-1", leido.getTokenEmpresa());
        assertEquals(1500.5, leido.getLimiteMinimoCompra(), 0.001);
        assertEquals(Integer.valueOf(7), leido.getDiasHistoricoPedidos());
        assertTrue(leido.getPermisoDescargaAcciones());
        assertFalse(leido.getPermisoMostrarStock());
        assertEquals(Integer.valueOf(250), leido.getSizeObsPedido());
        assertEquals(Integer.valueOf(120), leido.getSizeObsItemPedido());
    }

    @Test
    public void pedidoConSusLineasSeLeeConGetPedido() {
        PedidoMovil pedido = new PedidoMovil();
        pedido.setPrimaryKey(10);
        pedido.setDomicilioClienteID(5);
        pedido.setPreventistaID(3);
        pedido.setDomicilioDespacho("Calle 1");
        pedido.setTotalCobrado(0.0);
        pedido.setRecibo("R-1");
        pedido.setDescuento(2.5);
        pedido.setFechaPedido(1700000000000L);
        pedido.setFechaAltaMovil(1700000001000L);
        pedido.setConObservaciones(true);
        pedido.setObservaciones("Entregar por la tarde");
        pedido.setTipoComprobanteID(1);
        pedido.setListaPrecios(2);
        pedido.setModoPago("MP1");
        // Going by the assertions, the second argument reads back as getItemID, the fourth as
        // getCantidad, the eighth as getPrecioTotal, the ninth as getObservacion and the tenth as
        // getDetalle.
        pedido.addItemPedido(new ItemPedidoMovil(1, 100, 10, 4, 0.0, 25.0, 0.0, 100.0, "", "Yerba", 2));
        pedido.addItemPedido(new ItemPedidoMovil(2, 200, 10, 1, 0.0, 50.0, 0.0, 50.0, "", "Azucar", 2));
        modelo.storePedido(pedido);

        // storeItem replaces the line with the same key and adds a new one.
        modelo.storeItem(new ItemPedidoMovil(2, 200, 10, 3, 0.0, 50.0, 0.0, 150.0, "", "Azucar", 2));
        modelo.storeItem(new ItemPedidoMovil(3, 300, 10, 2, 0.0, 10.0, 0.0, 20.0, "sin sal", "Galletas", 2));

        // Read after the storeItem calls, so the lines come from the table, not from the in-memory
        // order object.
        PedidoMovil leido = modelo.getPedido(10);

        assertNotNull(leido);
        assertEquals(Integer.valueOf(5), leido.getDomicilioClienteID());
        // Stored through setPreventistaID, read back through getOperadorID: the same value 3.
        assertEquals(Integer.valueOf(3), leido.getOperadorID());
        assertEquals("Calle 1", leido.getDomicilioDespacho());
        assertEquals("R-1", leido.getRecibo());
        assertEquals(2.5, leido.getDescuento(), 0.001);
        assertEquals(Long.valueOf(1700000000000L), leido.getFechaPedido());
        assertTrue(leido.getConObservaciones());
        assertEquals("Entregar por la tarde", leido.getObservaciones());
        assertEquals(Integer.valueOf(2), leido.getListaPrecios());
        assertEquals("MP1", leido.getModoPago());
        ItemPedidoMovil[] items = leido.getItemsPedidos();
        assertEquals(3, items.length);
        assertEquals(Integer.valueOf(100), items[0].getItemID());
        assertEquals(Integer.valueOf(3), items[1].getCantidad());
        assertEquals(150.0, items[1].getPrecioTotal(), 0.001);
        assertEquals("Galletas", items[2].getDetalle());
        assertEquals("sin sal", items[2].getObservacion());
        // A key with no stored order yields null rather than an empty order.
        assertNull(modelo.getPedido(11));
    }

    @Test
    public void getOperacionesFiltraPorEstadoYCliente() throws ApplicationException {
        modelo.storeOperacion(operacion(10, Operacion.ESTADO_PENDIENTE, 5, 1000L));
        modelo.storeOperacion(operacion(11, Operacion.ESTADO_PENDIENTE, 5, 2000L));
        modelo.storeOperacion(operacion(12, Operacion.ESTADO_PENDIENTE, 6, 3000L));
        // Storing the same key again replaces the row: the order was sent.
        modelo.storeOperacion(operacion(11, Operacion.ESTADO_REALIZADA, 5, 2000L));

        // Pending for client 5 leaves only 10: 11 was re-stored as realizada and 12 belongs to
        // client 6.
        Operacion[] pendientes = modelo.getOperaciones(Operacion.ESTADO_PENDIENTE, 5);
        assertEquals(1, pendientes.length);
        assertEquals(10, pendientes[0].getPrimaryKeyID());
        assertEquals(1000L, pendientes[0].getFechaOperacion());
        assertEquals("Pedido 10", pendientes[0].getDescripcionOperacion());

        // State -1 drops the state filter. Client 5 has 10 and 11, and the assertion expects 11
        // first.
        Operacion[] delCliente = modelo.getOperaciones(-1, 5);
        assertEquals(2, delCliente.length);
        assertEquals(11, delCliente[0].getPrimaryKeyID());
        assertEquals(Operacion.ESTADO_REALIZADA, delCliente[0].getEstadoOperacion());
        // Client -1 drops the client filter: pending 10 and 12 remain.
        assertEquals(2, modelo.getOperaciones(Operacion.ESTADO_PENDIENTE, -1).length);
    }

    /**
     * The sizeObsPedido parameter lets two stores differ in a column besides the company name.
     */
    private SistemaMovil sistema(String empresa, int sizeObsPedido) {
        SistemaMovil s = new SistemaMovil("GMT-03", "servidor.local", "servidor2.local", "8080",
                "/movil/access", "", "", "", "");
        s.setNombreEmpresa(empresa);
        s.setImei("123456");
        s.setGpsTimeoutLectura(30);
        s.setDeltaEnvioDatos(60);
        s.setPermisoCobranza(true);
        s.setPermisoPreventa(false);
        s.setTokenEmpresa("token-1");
        s.setLimiteMinimoCompra(1500.5);
        s.setDiasHistoricoPedidos(7);
        s.setPermisoDescargaAcciones(true);
        s.setPermisoMostrarStock(false);
        s.setSizeObsPedido(sizeObsPedido);
        s.setSizeObsItemPedido(120);
        return s;
    }

    private Operacion operacion(int id, int estado, int cliente, long fecha) {
        Operacion o = new Operacion();
        o.setPrimaryKeyID(id);
        o.setTipoOperacion(Operacion.PEDIDO);
        o.setEstadoOperacion(estado);
        o.setIdCliente(cliente);
        o.setFechaOperacion(fecha);
        // The description carries the key, so "Pedido 10" ties a returned entry to the one stored.
        o.setDescripcionOperacion("Pedido " + id);
        return o;
    }
}
