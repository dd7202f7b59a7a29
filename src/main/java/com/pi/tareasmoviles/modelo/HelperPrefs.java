package com.pi.tareasmoviles.modelo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application's preferences. Every instance reads and writes the same private file, whatever
 * context it is built with. Writes are committed at once.
 */
public class HelperPrefs {

	private static final String NOMBRE_PREFERENCIAS = "preferencias_tareasmoviles";

	private SharedPreferences preferencias;

	public HelperPrefs(Context context) {
		preferencias = context.getSharedPreferences(NOMBRE_PREFERENCIAS, Context.MODE_PRIVATE);
	}

	/**
	 * -1 when the key was never stored.
	 */
	public int getInt(String clave) {
		return preferencias.getInt(clave, -1);
	}

	public void setInt(String clave, int valor) {
		preferencias.edit().putInt(clave, valor).commit();
	}

	/**
	 * true when the key was never stored.
	 */
	public boolean getBoolean(String clave) {
		return preferencias.getBoolean(clave, true);
	}

	/**
	 * false when the key was never stored.
	 */
	public boolean getBooleanFalse(String clave) {
		return preferencias.getBoolean(clave, false);
	}

	public void setBoolean(String clave, boolean valor) {
		preferencias.edit().putBoolean(clave, valor).commit();
	}

	/**
	 * "" when the key was never stored.
	 */
	public String getString(String clave) {
		return preferencias.getString(clave, "");
	}

	public void setString(String clave, String valor) {
		preferencias.edit().putString(clave, valor).commit();
	}

	/**
	 * Removes every stored key.
	 */
	public void clearAll() {
		preferencias.edit().clear().commit();
	}
}
