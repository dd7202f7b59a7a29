/*
 * Adds no behaviour to Spinner; each of the three constructors hands its arguments unchanged to
 * the matching Spinner constructor.
 */
package com.pi.tareasmoviles.objetos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner of the application's layouts (proveedores, categorias, bancos, recursos).
 */
public class MySpinner extends Spinner {

	public MySpinner(Context context) {
		super(context);
	}

	/**
	 * Layout inflation uses this one.
	 */
	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
