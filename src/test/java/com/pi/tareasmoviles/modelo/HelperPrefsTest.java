package com.pi.tareasmoviles.modelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HelperPrefs as the app reads it: the defaults of keys never stored, and one file shared by every
 * instance whatever context builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperPrefsTest {

    @Test
    public void sinValidarGuardadoElLoginValidaLaVersion() {
        HelperPrefs hp = new HelperPrefs(RuntimeEnvironment.getApplication());

        // lay_login: version_validada = !getBoolean("validar"), so a first start validates.
        assertTrue(hp.getBoolean("validar"));
        assertFalse(hp.getBooleanFalse("busquedaProductosNombre"));
        assertEquals("", hp.getString("email"));

        // ValidarVersion's result stored by lay_login is what the next start reads.
        new HelperPrefs(RuntimeEnvironment.getApplication()).setBoolean("validar", false);
        assertFalse(hp.getBoolean("validar"));
    }

    @Test
    public void idPedidoSinGuardarEsMenosUnoYElGuardadoSobreviveEnLasPreferencias() {
        app_pm aplicacion = (app_pm) RuntimeEnvironment.getApplication();

        assertEquals(-1, aplicacion.getIdPedido());

        aplicacion.setIdPedido(12);

        assertEquals(12, new HelperPrefs(aplicacion.getApplicationContext()).getInt("idPedido"));
    }

    @Test
    public void unaActividadYLaAplicacionLeenElMismoArchivo() {
        Context aplicacion = RuntimeEnvironment.getApplication();
        Activity actividad = Robolectric.buildActivity(Activity.class).create().get();

        // As lay_demo writes what lay_consulta reads.
        new HelperPrefs(actividad).setString("email", "ventas@example.com");
        assertEquals("ventas@example.com", new HelperPrefs(aplicacion).getString("email"));

        // clearAll at the start of the day drops every key, idPedido included.
        new HelperPrefs(aplicacion).setInt("idPedido", 5);
        new HelperPrefs(actividad).clearAll();
        assertEquals("", new HelperPrefs(aplicacion).getString("email"));
        assertEquals(-1, new HelperPrefs(aplicacion).getInt("idPedido"));
    }
}
