/*
 * Drives a client's payment screens under Robolectric and checks both the figures they show and
 * the payment the model saves. Each test starts a payment from DON_JOSE's collection menu. It then
 * moves between lay_pago_terminado, lay_agregar_cheque, lay_cheques_pago and lay_pago_comprobantes
 * by touching buttons and waiting for each new screen, so screen references are taken again after
 * every move. The saved result is read back through pagoActual and modelo(), which ties what the
 * screens show to the stored PagoMovil and its cheque and applied-document lists.
 */
package com.pi.tareasmoviles.trabajos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.vistas.lay_agregar_cheque;
import com.pi.tareasmoviles.vistas.lay_cheques_pago;
import com.pi.tareasmoviles.vistas.lay_pago_comprobantes;
import com.pi.tareasmoviles.vistas.lay_pago_terminado;
import com.pi.tareasmoviles.vo.ChequeMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PagoComprobanteMovil;
import com.pi.tareasmoviles.vo.PagoMovil;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Record a payment: cash, cheques (checked, listed, deleted) and its application to owed documents. */
public class CobroPagoTest extends CobroBase {

	@Test
	public void pagoEnEfectivoYChequeAplicadoAComprobantes() throws Throwable {
		lay_pago_terminado pago = nuevoPago(cobranza(DON_JOSE));
		assertEquals(app.getString(R.string.text_nuevo_pago), texto(pago, R.id.text_estado_pago));
		// The payment's operation is found by the id the app holds for the current payment; its
		// type and state are both expected to be 1.
		Operacion operacion = modelo().getOperacion(app.getIdPago());
		assertEquals(1, operacion.getTipoOperacion());
		assertEquals(1, operacion.getEstadoOperacion());

		escribir(pago, R.id.edit_numero_recibo, "R-100");
		escribir(pago, R.id.text_total_efectivo, "100");
		// With no cheque yet, the total collected equals the cash, shown with two decimals.
		assertEquals("100.00", texto(pago, R.id.text_total_cobrado));

		// A cheque for a later day, the date taken from its picker.
		tocar(pago, R.id.button_agregar_cheque);
		lay_agregar_cheque formulario = esperarPantalla(lay_agregar_cheque.class);
		escribir(formulario, R.id.edit_total_cheque, "50");
		escribir(formulario, R.id.edit_numero_cheque, "777");
		((Spinner) formulario.findViewById(R.id.spinner_bancos)).setSelection(1);
		tocar(formulario, R.id.row_para_dia);
		// The date row opens a picker, reached as the latest dialog Robolectric recorded.
		DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 0 is January; the label shows the day and month
		// without padding.
		fecha.updateDate(2031, 0, 15);
		pulsar(fecha, DialogInterface.BUTTON_POSITIVE);
		assertEquals("15-1-2031", texto(formulario, R.id.text_para_dia));
		tocar(formulario, R.id.button_agregar_cheque);
		assertEquals(app.getString(R.string.text_cheque_agregado), ShadowToast.getTextOfLatestToast());

		// Adding the cheque returns to the payment screen, so a fresh reference replaces the one
		// from before.
		pago = esperarPantalla(lay_pago_terminado.class);
		assertEquals("100.00", texto(pago, R.id.text_total_efectivo));
		assertEquals("50.00", texto(pago, R.id.text_total_cheque));
		assertEquals("150.00", texto(pago, R.id.text_total_cobrado));
		// Nothing is applied to documents yet, so all 150 collected (100 cash plus 50 cheque) is
		// still unapplied.
		assertEquals("150.00", texto(pago, R.id.text_total_sin_aplicar));

		// 1200 applied in the list's order: invoice 501 (owes 1000) in full, 200 to 502.
		tocar(pago, R.id.button_comprobantes_adeudados);
		lay_pago_comprobantes comprobantes = esperarPantalla(lay_pago_comprobantes.class);
		escribir(comprobantes, R.id.text_total_aplicado, "1200");
		tocar(comprobantes, R.id.button_aplicar);
		// After the apply button, the list total equals the 1200 typed.
		assertEquals("1200.00", texto(comprobantes, R.id.text_total));
		tocar(comprobantes, R.id.button_grabar);

		// Cash becomes what the cheques leave to cover, and is no longer editable.
		pago = esperarPantalla(lay_pago_terminado.class);
		// 1200 applied less the 50 cheque leaves 1150 to be paid in cash.
		assertEquals("1150.00", texto(pago, R.id.text_total_efectivo));
		assertEquals("1200.00", texto(pago, R.id.text_total_cobrado));
		assertEquals("1200.00", texto(pago, R.id.text_total_aplicado));
		assertEquals("0.00", texto(pago, R.id.text_total_sin_aplicar));
		assertFalse(pago.findViewById(R.id.text_total_efectivo).isEnabled());

		PagoMovil guardado = pagoActual();
		assertEquals("R-100", guardado.getRecibo());
		// The stored total is the applied 1200, not the 150 first collected.
		assertEquals(1200.0, Double.parseDouble(guardado.getTotal()), 0.001);
		assertEquals(50.0, Double.parseDouble(guardado.getTotalCheque()), 0.001);
		assertEquals(1001, guardado.getCliente().intValue());
		ChequeMovil ch = (ChequeMovil) guardado.getChequeList().getObjects()[0];
		assertEquals("777", ch.getNumeroCheque());
		assertEquals("007", ch.getBanco()); // banks sorted by name, after the "select" entry
		// The cheque date is stored as epoch milliseconds for midnight of that day, parsed here in
		// the default time zone.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").parse("15-01-2031").getTime(), ch.getFechaEfectivo().longValue());
		Object[] imputados = guardado.getPagocomprobanteList().getObjects();
		// Two entries follow from the split: 1000 clears invoice 501 and the other 200 goes to
		// 502.
		assertEquals(2, imputados.length);
		assertEquals(501, ((PagoComprobanteMovil) imputados[0]).getComprobante().intValue());
		assertEquals(1000.0, Double.parseDouble(((PagoComprobanteMovil) imputados[0]).getImporte()), 0.001);
		assertEquals(200.0, Double.parseDouble(((PagoComprobanteMovil) imputados[1]).getImporte()), 0.001);
	}

	@Test
	public void chequeSinNumeroImporteOBancoNoSeAgrega() throws Throwable {
		lay_pago_terminado pago = nuevoPago(cobranza(DON_JOSE));
		String faltan = app.getString(R.string.mensaje_error_agregar_cheque);

		// The first attempt leaves the cheque number empty; the later steps test a missing amount
		// and then a missing bank.
		lay_agregar_cheque formulario = cheque(pago, "50", 1, "");
		assertEquals(faltan, ShadowToast.getTextOfLatestToast());
		escribir(formulario, R.id.edit_numero_cheque, "1");
		escribir(formulario, R.id.edit_total_cheque, "");
		// The toast record is reset so that the next assertion can only pass on a newly shown
		// toast.
		ShadowToast.reset();
		tocar(formulario, R.id.button_agregar_cheque);
		assertEquals(faltan, ShadowToast.getTextOfLatestToast());
		escribir(formulario, R.id.edit_total_cheque, "50");
		((Spinner) formulario.findViewById(R.id.spinner_bancos)).setSelection(0);
		ShadowToast.reset();
		tocar(formulario, R.id.button_agregar_cheque);
		assertEquals(faltan, ShadowToast.getTextOfLatestToast());

		// Every intent started so far is drained, and none may point at the payment screen.
		for (android.content.Intent i = siguienteIntent(); i != null; i = siguienteIntent())
			assertFalse(String.valueOf(i.getComponent()).contains("lay_pago_terminado"));
		assertFalse(formulario.isFinishing());
		assertEquals(0, pagoActual().getChequeList().getObjects().length);
	}

	@Test
	public void chequesListadosYEliminados() throws Throwable {
		lay_pago_terminado pago = nuevoPago(cobranza(DON_JOSE));
		// Cheques of 80 and 50 are added, so the cheque total is 130.
		pago = conCheque(pago, "80", "1");
		pago = conCheque(pago, "50", "2");
		assertEquals("130.00", texto(pago, R.id.text_total_cheque));

		tocar(pago, R.id.button_cheques_recibidos);
		lay_cheques_pago cheques = esperarPantalla(lay_cheques_pago.class);
		ListView lista = cheques.findViewById(R.id.list_listado_cheques);
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("$ 130.00", texto(cheques, R.id.text_total_cheques));

		// Row 0 is built straight from the adapter so its delete icon can be clicked.
		View fila = lista.getAdapter().getView(0, null, lista);
		assertEquals(View.VISIBLE, fila.findViewById(R.id.image_eliminar_item).getVisibility());
		tocar(fila, R.id.image_eliminar_item);
		// The dialog is matched by its message; its negative button confirms the deletion.
		pulsar(esperarDialogoConMensaje(R.string.alert_eliminar_cheque), DialogInterface.BUTTON_NEGATIVE); // "Sí"

		// The 80 cheque in row 0 is gone, leaving the 50 one in both the list and its total.
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("$ 50.00", texto(cheques, R.id.text_total_cheques));
		assertEquals(50.0, Double.parseDouble(pagoActual().getTotalCheque()), 0.001);
		// With no cash entered, the payment total falls to the one remaining cheque.
		assertEquals(50.0, Double.parseDouble(pagoActual().getTotal()), 0.001);
	}

	@Test
	public void aplicarPorCasillaPagaTodaLaDeudaDelComprobante() throws Throwable {
		lay_pago_terminado pago = nuevoPago(cobranza(DON_JOSE));
		pago = conCheque(pago, "100", "1");

		tocar(pago, R.id.button_comprobantes_adeudados);
		lay_pago_comprobantes comprobantes = esperarPantalla(lay_pago_comprobantes.class);
		ListView lista = comprobantes.findViewById(R.id.list_listado);
		// Row 1 is invoice 502.
		View segundo = lista.getAdapter().getView(1, null, lista);
		CheckBox casilla = segundo.findViewById(R.id.checkBox_sele_pago_comprobante);
		// Ticking the box applies the document's whole remaining debt.
		casilla.performClick();
		assertEquals("500.00", texto(comprobantes, R.id.text_total)); // invoice 502: 800 less 300 paid
		casilla.performClick();
		assertEquals("0.00", texto(comprobantes, R.id.text_total));
		// The box is ticked again so that 502 is applied when saving.
		casilla.performClick();
		tocar(comprobantes, R.id.button_grabar);

		// Cash covers what the 100 cheque leaves of the 500 applied.
		pago = esperarPantalla(lay_pago_terminado.class);
		// 500 applied less the 100 cheque gives 400 in cash.
		assertEquals("400.00", texto(pago, R.id.text_total_efectivo));
		assertEquals("500.00", texto(pago, R.id.text_total_cobrado));
		assertEquals("0.00", texto(pago, R.id.text_total_sin_aplicar));
		Object[] imputados = pagoActual().getPagocomprobanteList().getObjects();
		assertEquals(1, imputados.length);
		assertEquals(502, ((PagoComprobanteMovil) imputados[0]).getComprobante().intValue());
	}

	/** The untitled confirmation dialog last shown, once it shows that message. */
	private Dialog esperarDialogoConMensaje(int texto) {
		// Only a dialog that is showing and carries the requested message ends the wait, so an
		// older dialog still on record is never returned.
		esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& app.getString(texto).equals(mensaje(ShadowDialog.getLatestDialog())));
		return ShadowDialog.getLatestDialog();
	}
}
