/*
 * Opens the client record dialog through the "zoom" menu item from three screens: the client menu,
 * the new order header and the collections menu. It checks that the dialog shows C1001's data.
 * abrirFicha clicks the item, drains the main looper so the dialog fragment is added, and returns
 * the view of the fragment tagged "dialog".
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_menu_cliente;
import com.pi.tareasmoviles.vistas.lay_menu_cobranza;
import com.pi.tareasmoviles.vistas.lay_nuevo_pedido;

import org.junit.Test;

/** The client's record dialog (lay_datos_cliente) from the client menu, the order header and the collections menu. */
public class ClienteDatosTest extends ClientesBase {

	@Test
	public void fichaDelClienteDesdeSusMenus() {
		lay_menu_cliente menu = abrirMenuCliente("C1001");
		View ficha = abrirFicha(menu);
		assertEquals("Almacen Don Jose", texto(ficha, R.id.text_nombre));
		assertEquals("C1001", texto(ficha, R.id.text_codigoGestion));
		assertEquals("20-12345678-3", texto(ficha, R.id.text_cuit));
		assertEquals("San Martin 450", texto(ficha, R.id.text_domicilio));
		assertEquals("Centro", texto(ficha, R.id.text_zonaID));
		assertEquals("Almacen", texto(ficha, R.id.text_categoriaID));
		assertEquals("Factura A", texto(ficha, R.id.text_comprobanteID));
		assertEquals("1", texto(ficha, R.id.text_lista_precios));
		assertEquals("Cuenta corriente", texto(ficha, R.id.text_modo_pago));
		assertEquals("30 dias", texto(ficha, R.id.text_condicion_pago));
		assertEquals("Reparto", texto(ficha, R.id.text_modo_entrega));
		assertEquals("24 horas", texto(ficha, R.id.text_condicion_entrega));
		assertEquals("Sin cargo", texto(ficha, R.id.text_cargo_entrega));
		assertEquals("Transporte Rapido", texto(ficha, R.id.text_transporte));
		// Amounts appear in a double's one-decimal form after "$ ", for example 20000 as "$
		// 20000.0".
		assertEquals("$ 20000.0", texto(ficha, R.id.text_credito));
		assertEquals("$ 1500.0", texto(ficha, R.id.text_saldo));
		assertEquals("0.0%", texto(ficha, R.id.text_descuento));
		ficha.findViewById(R.id.button_cerrar).performClick();
		// Running the main looper lets the dismissal complete before the fragment lookup.
		shadowOf(Looper.getMainLooper()).idle();
		// A null lookup means closing the dialog removed its fragment.
		assertEquals(null, menu.getSupportFragmentManager().findFragmentByTag("dialog"));

		tocar(menu, R.id.button_preventa);
		// esperarPantalla returns the order header that "preventa" started, and the record is
		// opened from that screen's own menu.
		assertEquals("Almacen Don Jose", texto(abrirFicha(esperarPantalla(lay_nuevo_pedido.class)), R.id.text_nombre));
		// The button is tapped on the client menu screen again, not on the order header.
		tocar(menu, R.id.button_cobranza);
		assertEquals("Almacen Don Jose", texto(abrirFicha(esperarPantalla(lay_menu_cobranza.class)), R.id.text_nombre));
	}

	/** The menu's "zoom" item; returns the dialog's view. */
	private static View abrirFicha(AppCompatActivity pantalla) {
		shadowOf(pantalla).clickMenuItem(R.id.zoom);
		shadowOf(Looper.getMainLooper()).idle();
		// If no fragment carries the "dialog" tag, the lookup returns null and the getView call
		// throws, failing the test.
		return ((DialogFragment) pantalla.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
	}
}
