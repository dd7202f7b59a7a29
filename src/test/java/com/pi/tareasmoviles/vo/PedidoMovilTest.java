/*
 * Checks that an order written with serialize_V294 and read back with deserialize_V294 keeps its
 * key, delivery address, payment mode and single line, returns unset fields as null, and reads
 * exactly its own bytes from a shared stream.
 */
package com.pi.tareasmoviles.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** The order's V294 wire layout, as the order send (code 35) writes it and the server's replies are read. */
public class PedidoMovilTest {

    @Test
    public void v294RoundTripKeepsOrderLinesAndStreamInStep() throws Exception {
        PedidoMovil pedido = new PedidoMovil();
        pedido.setPrimaryKey(7);
        pedido.setDomicilioClienteID(31);
        pedido.setPreventistaID(2);
        pedido.setDomicilioDespacho("San Martin 120");
        pedido.setTotalCobrado(150.5);
        pedido.setRecibo("R-1");
        pedido.setDescuento(5.0);
        pedido.setFechaPedido(1700000000000L);
        pedido.setFechaAltaMovil(1700000000500L);
        pedido.setModoPago("CONT");
        // The item ID 11, the line total 190.0 and the price list 2 given here are the values
        // checked after the read.
        pedido.addItemPedido(new ItemPedidoMovil(3, 11, 7, 2, 1.0, 100.0, 10.0, 190.0, "", "pack", 2));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        pedido.serialize_V294(out);
        // This marker is written after the order, so the final readInt returns 4242 only if
        // deserialize_V294 read exactly the bytes the order used.
        out.writeInt(4242);

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        PedidoMovil leido = (PedidoMovil) PedidoMovil.deserialize_V294(in);

        // The server key is never set above, so it must come back as null rather than a default
        // value.
        assertNull(leido.getPrimaryKeyServidor());
        assertEquals(Integer.valueOf(7), leido.getPrimaryKey());
        assertEquals("San Martin 120", leido.getDomicilioDespacho());
        assertEquals("CONT", leido.getModoPago());
        assertNull(leido.getCondicionPago());
        ItemPedidoMovil[] items = leido.getItemsPedidos();
        assertEquals(1, items.length);
        assertEquals(Integer.valueOf(11), items[0].getItemID());
        assertEquals(190.0, items[0].getPrecioTotal(), 0.0);
        assertEquals(Integer.valueOf(2), items[0].getListaPrecios());
        assertEquals(4242, in.readInt());
    }
}
