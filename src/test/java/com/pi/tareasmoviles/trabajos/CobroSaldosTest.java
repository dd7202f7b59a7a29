/*
 * Checks what a client's collection menu and owed-document list show, and how they change when
 * they are refreshed from the server stub. The filtrar helper picks a spinner option by its text,
 * or by a document type's description, and idles the main looper so the list has refiltered before
 * filas counts its rows. In the second test the stub's data for client 1001 is changed, and the
 * refresh buttons must carry that change into the local model and both screens.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_comprobantes;
import com.pi.tareasmoviles.vistas.lay_menu_cobranza;

import org.junit.Test;

import servidor.Datos;

/** A client's balance and owed documents (lay_menu_cobranza, lay_comprobantes), refreshed from the server. */
public class CobroSaldosTest extends CobroBase {

	@Test
	public void saldoYComprobantesAdeudadosConFiltros() throws Throwable {
		lay_menu_cobranza menu = cobranza(DON_JOSE);
		assertEquals("Almacen Don Jose", texto(menu, R.id.text_nombre_cliente_nuevo));
		// The menu shows the balance without decimals, while the document list shows two.
		assertEquals("$ 1500", texto(menu, R.id.text_saldo_deudo_np));

		tocar(menu, R.id.button_ver_saldos);
		lay_comprobantes comprobantes = esperarPantalla(lay_comprobantes.class);
		assertEquals(2, filas(comprobantes));
		assertEquals("$ 1500.00", texto(comprobantes, R.id.text_deuda_total));

		// Type filter (position 0 = all): "Factura B" leaves none of this client's invoices.
		filtrar(comprobantes, R.id.spinner_tipocomprobante, "Factura B");
		// Filtering also recomputes the debt total, here down to zero.
		assertEquals(0, filas(comprobantes));
		assertEquals("$ 0.00", texto(comprobantes, R.id.text_deuda_total));
		filtrar(comprobantes, R.id.spinner_tipocomprobante, "Factura A");
		assertEquals(2, filas(comprobantes));

		// Point-of-sale filter, combined with the type: the points of sale of every stored invoice are offered.
		filtrar(comprobantes, R.id.spinner_puntoventa, "0002");
		assertEquals(0, filas(comprobantes));
		filtrar(comprobantes, R.id.spinner_puntoventa, "0001");
		assertEquals(2, filas(comprobantes));
		assertEquals("$ 1500.00", texto(comprobantes, R.id.text_deuda_total));
	}

	@Test
	public void actualizarSaldosTraeElSaldoYLosComprobantesDelServidor() throws Throwable {
		lay_menu_cobranza menu = cobranza(DON_JOSE);
		tocar(menu, R.id.button_ver_saldos);
		lay_comprobantes comprobantes = esperarPantalla(lay_comprobantes.class);

		// The office records invoice 501 as paid.
		Datos.Cliente enServidor = servidor.getCliente(1001);
		// The first stored invoice of client 1001 is marked fully paid on the server.
		enServidor.facturas.get(0).pagado = 1000.0;
		enServidor.saldo = 500.0;

		tocar(comprobantes, R.id.button_actualiza_saldos);
		// The refresh finishes later, so the test polls until only one document remains.
		esperar(() -> filas(comprobantes) == 1);
		assertEquals("$ 500.00", texto(comprobantes, R.id.text_deuda_total));
		assertTrue(servidor.getSolicitudes().contains(206));
		// The local model keeps this client under code 101, and its stored balance must now be
		// 500.
		assertEquals(500.0, modelo().getCliente(101).getSaldo(), 0.001);

		tocar(menu, R.id.button_actualiza_saldos);
		esperar(() -> "$ 500".equals(texto(menu, R.id.text_saldo_deudo_np)));
	}

	private static int filas(lay_comprobantes pantalla) {
		return ((ListView) pantalla.findViewById(R.id.list_listado)).getAdapter().getCount();
	}

	private static void filtrar(lay_comprobantes pantalla, int spinner, String opcion) {
		Spinner filtro = pantalla.findViewById(spinner);
		// If several options match, the last one stays selected; if none match, the selection does
		// not change.
		for (int i = 0; i < filtro.getAdapter().getCount(); i++)
			if (opcion.equals(String.valueOf(filtro.getAdapter().getItem(i))) || opcion.equals(descripcion(filtro.getAdapter().getItem(i))))
				filtro.setSelection(i);
		// Idling the main looper runs the selection listener before the caller counts rows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String descripcion(Object fila) {
		// Only document types have a description; any other item gives null, which never equals an
		// option.
		return fila instanceof com.pi.tareasmoviles.vo.TipoComprobanteMovil ? ((com.pi.tareasmoviles.vo.TipoComprobanteMovil) fila).getDescripcion() : null;
	}
}
