package com.pi.tareasmoviles.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal amount of money. add and sub change this instance; the copy constructor gives an
 * independent one. toString prints two decimals with a dot ("1234.50"), readable by
 * Double.parseDouble and usable as an SQL literal.
 */
public class Real {

	private BigDecimal valor;

	/**
	 * Parses a decimal such as "12.5" or "1.0E7". Text that is no number, "" included, throws
	 * NumberFormatException (null throws NullPointerException).
	 */
	public Real(String valor) {
		this.valor = new BigDecimal(valor.trim());
	}

	public Real(int valor) {
		this.valor = BigDecimal.valueOf(valor);
	}

	public Real(Real otro) {
		this.valor = otro.valor;
	}

	public void add(Real otro) {
		valor = valor.add(otro.valor);
	}

	public void sub(Real otro) {
		valor = valor.subtract(otro.valor);
	}

	public boolean greaterThan(int otro) {
		return valor.compareTo(BigDecimal.valueOf(otro)) > 0;
	}

	public boolean equalTo(int otro) {
		return valor.compareTo(BigDecimal.valueOf(otro)) == 0;
	}

	public boolean lessEqual(Real otro) {
		return valor.compareTo(otro.valor) <= 0;
	}

	public boolean lessThan(Real otro) {
		return valor.compareTo(otro.valor) < 0;
	}

	@Override
	public String toString() {
		return valor.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
