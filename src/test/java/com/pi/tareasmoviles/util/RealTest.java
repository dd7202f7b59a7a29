package com.pi.tareasmoviles.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Real as the payment screens and the balance update use it: sums kept in place, copies that do
 * not move with the original, comparisons with zero and between amounts, and text that is no
 * number refused.
 */
public class RealTest {

    @Test
    public void saldoSeActualizaEnElMismoValorYSeImprimeConDosDecimales() {
        // As WSCommunication updates a client's balance: saldo - cobrado + compra.
        Real saldo = new Real("1500.5");
        saldo.sub(new Real("200.25"));
        saldo.add(new Real("1.0E3"));

        assertEquals("2300.25", saldo.toString());
        assertEquals(2300.25, Double.parseDouble(saldo.toString()), 0.0);
    }

    @Test
    public void toStringRedondeaLaMitadHaciaArriba() {
        assertEquals("2.35", new Real("2.345").toString());
        assertEquals("0.00", new Real(0).toString());
    }

    @Test
    public void laCopiaNoCambiaConElOriginal() {
        // As ModelFacade.getPagosComprobantesPorTotal: the copy is reduced, the paid total stays.
        Real totalNoImputado = new Real("100.00");
        Real totalPago = new Real(totalNoImputado);

        totalPago.sub(new Real("40.00"));

        assertEquals("60.00", totalPago.toString());
        assertEquals("100.00", totalNoImputado.toString());
    }

    @Test
    public void comparaConCeroYEntreImportes() {
        assertFalse(new Real("0.00").greaterThan(0));
        assertTrue(new Real("0.01").greaterThan(0));
        assertTrue(new Real("0.000").equalTo(0));
        assertFalse(new Real("-0.01").equalTo(0));

        Real deuda = new Real("50.0");
        assertTrue(deuda.lessEqual(new Real("50.00")));
        assertFalse(deuda.lessThan(new Real("50.00")));
        assertTrue(deuda.lessThan(new Real("50.01")));
        assertFalse(new Real("50.01").lessEqual(deuda));
    }

    @Test
    public void textoQueNoEsNumeroLanzaUnaExcepcionNoComprobada() {
        assertThrows(NumberFormatException.class, () -> new Real(""));
        assertThrows(NumberFormatException.class, () -> new Real("12,50"));
        assertThrows(NumberFormatException.class, () -> new Real("abc"));
        // Utils.formatDecimal relies on that refusal to fall back to zero.
        assertEquals("0.00", Utils.formatDecimal(""));
        assertEquals("7.50", Utils.formatDecimal("7.5"));
    }
}
