package com.pi.tareasmoviles.objetos;

import android.util.Log;

/**
 * Debug log of the application. Every line goes to logcat under one fixed tag; a null message is
 * written as "null" so that a call never fails.
 */
public class D {

	private static final String TAG = "TareasMoviles";

	/**
	 * Writes a debug line.
	 */
	public static void L(String mensaje) {
		Log.d(TAG, String.valueOf(mensaje));
	}

	/**
	 * Writes a debug line with a number.
	 */
	public static void L(int valor) {
		Log.d(TAG, String.valueOf(valor));
	}

	/**
	 * Writes an error line. It is called with Exception.getMessage(), which may be null.
	 */
	public static void LE(String mensaje) {
		Log.e(TAG, String.valueOf(mensaje));
	}
}
