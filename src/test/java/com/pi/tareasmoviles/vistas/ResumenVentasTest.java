/*
 * Robolectric test of the sales summary screen. It stores a preventista, an item and one order
 * with two lines of that item, then opens the summary from the system information screen by
 * following the intent that the button starts. Both lines collapse into one row, which holds the
 * product name, the summed units and the summed total.
 */
package com.pi.tareasmoviles.vistas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemPedidoMovil;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * lay_informacion_sistema's button opens the sales summary, one row per product sold.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumenVentasTest {

    @Test
    public void abreDesdeInformacionSistemaConLasVentasPorProducto() throws Throwable {
        ModelFacade modelo = ((app_pm) RuntimeEnvironment.getApplication()).getModelo();
        modelo.storePreventista(new OperadorMovil(3, 1, "vendedor", "1234", "Vendedor", true, true, 50,
                System.currentTimeMillis(), true, false, false, false, 1, false, true, true, true));
        // Item 100 is named "Yerba 1kg" and its prices are all 25.0, so every line below is priced
        // at 25 each.
        ModelFacade.localModel.storeItem(new ItemMovil(100, "Y1", "Yerba 1kg", null, null, null, null,
                10.0, 25.0, 25.0, 25.0, 25.0, 25.0, 25.0, 25.0, 25.0, 25.0, 25.0, 0.0, 1.0,
                false, false, ""), false);
        PedidoMovil pedido = new PedidoMovil();
        pedido.setPrimaryKey(10);
        pedido.setDomicilioClienteID(5);
        pedido.setPreventistaID(3);
        pedido.setDomicilioDespacho("Calle 1");
        pedido.setFechaPedido(1700000000000L);
        pedido.setFechaAltaMovil(1700000000000L);
        pedido.setListaPrecios(1);
        // The two lines of item 100: 3 × 25 = 75 and 1 × 25 = 25.
        pedido.addItemPedido(new ItemPedidoMovil(1, 100, 10, 3, 0.0, 25.0, 0.0, 75.0, "", "Yerba", 1));
        pedido.addItemPedido(new ItemPedidoMovil(2, 100, 10, 1, 0.0, 25.0, 0.0, 25.0, "", "Yerba", 1));
        modelo.storePedido(pedido);

        lay_informacion_sistema info = Robolectric.buildActivity(lay_informacion_sistema.class).setup().get();
        info.findViewById(R.id.button_resumen_ventas).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        // The button must start lay_resumen_ventas, and the summary is built from that exact
        // intent.
        assertEquals(lay_resumen_ventas.class.getName(), intent.getComponent().getClassName());

        lay_resumen_ventas resumen = Robolectric.buildActivity(lay_resumen_ventas.class, intent).setup().get();
        ListView lista = resumen.findViewById(R.id.list_resumen_ventas);
        // One row, because both lines belong to the same item.
        assertEquals(1, lista.getAdapter().getCount());
        View renglon = lista.getAdapter().getView(0, null, lista);
        assertEquals("Yerba 1kg", ((TextView) renglon.findViewById(R.id.text_header)).getText().toString());
        // This expects "100" in the first line of the row.
        assertEquals("100", ((TextView) renglon.findViewById(R.id.text_line_1)).getText().toString());
        // The units are summed across both lines: 3 + 1 = 4.0.
        assertTrue(((TextView) renglon.findViewById(R.id.text_line_2)).getText().toString().endsWith("4.0"));
        // The totals are summed across both lines: 75 + 25 = 100, shown after a "$ " prefix.
        assertTrue(((TextView) renglon.findViewById(R.id.text_line_3)).getText().toString().endsWith("$ 100"));
    }
}
