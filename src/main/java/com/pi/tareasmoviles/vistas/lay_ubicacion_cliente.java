/*
 * Shows one client's name, address and coordinates, loaded through the model facade from the "id"
 * int extra in onCreate, and closes the screen with a toast when no client comes back. Views are
 * looked up first and filled second, because the filling step writes to them. A client with
 * coordinates shows them at once. One without gets a disabled map button and a background lookup
 * seeded with the device's newest known location. That lookup's onFinish callback swaps the held
 * client and refreshes the coordinates line and the button. The static helpers format the text and
 * build the map intent from a client alone.
 */
package com.pi.tareasmoviles.vistas;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.networktask.ObtenerDireccionesTask;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.ClienteMovil;

/**
 * Ubicacion de un cliente, identificado por el extra "id". Un cliente sin coordenadas se
 * geolocaliza por su domicilio (ObtenerDireccionesTask, que guarda las coordenadas). El boton
 * abre el punto en la aplicacion de mapas del dispositivo.
 */
public class lay_ubicacion_cliente extends AppCompatActivity implements ObtenerDireccionesTask.ObtenerDireccionesTaskListener {

    // XML
    private TextView text_ubicacion_nombre, text_ubicacion_direccion, text_ubicacion_coordenadas;
    private Button button_ubicacion_ver_mapa;

    // Objetos
    ModelFacade modelFacade;
    ClienteMovil clienteMovil;

    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_ubicacion_cliente);
        modelFacade = ((app_pm) getApplication()).getModelo();
        getSupportActionBar().setTitle("");
        // getInt returns 0 when the extras hold no "id" key, so a caller that forgets it reaches
        // the not-found path only if no client has id 0.
        id = getIntent().getExtras().getInt("id");
        D.L("Ubicacion cliente id: " + id);
        // Must run before asignarXML; the fields it fills stay null until then, and asignarXML
        // writes to all four.
        levantarXML();
        asignarXML();
    }

    private void levantarXML() {
        text_ubicacion_nombre = findViewById(R.id.text_ubicacion_nombre);
        text_ubicacion_direccion = findViewById(R.id.text_ubicacion_direccion);
        text_ubicacion_coordenadas = findViewById(R.id.text_ubicacion_coordenadas);
        button_ubicacion_ver_mapa = findViewById(R.id.button_ubicacion_ver_mapa);
    }

    private void asignarXML() {
        try {
            // A failing lookup is only logged, so clienteMovil stays null and falls into the
            // not-found branch below.
            clienteMovil = modelFacade.getCliente(id);
        } catch (ApplicationException e) {
            e.printStackTrace();
        }
        if (clienteMovil == null) {
            Toast.makeText(getApplicationContext(), R.string.mapa_cliente_no_encontrado, Toast.LENGTH_LONG).show();
            finish();
            // finish() does not end this method, so the return keeps the steps below from
            // dereferencing a null client.
            return;
        }

        text_ubicacion_nombre.setText(clienteMovil.getNombre());
        text_ubicacion_direccion.setText(getDireccion(clienteMovil));

        button_ubicacion_ver_mapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer field is read at click time, so after onFinish replaces clienteMovil
                // the click uses the geolocated client.
                verEnMapa(lay_ubicacion_cliente.this, clienteMovil);
            }
        });

        if (clienteMovil.isGeoReferenciado()) {
            mostrarUbicacion();
        } else {
            // Sin coordenadas se busca por el domicilio; el resultado llega a onFinish.
            text_ubicacion_coordenadas.setText(R.string.mapa_buscando_ubicacion);
            button_ubicacion_ver_mapa.setEnabled(false);
            new ObtenerDireccionesTask(getUltimaUbicacion(this), this, clienteMovil, modelFacade, this).execute();
        }
    }

    private void mostrarUbicacion() {
        // The result is judged from the client itself, not from onFinish's ok flag, so a lookup
        // that ends without coordinates shows mapa_sin_ubicacion and leaves the button disabled.
        if (clienteMovil.isGeoReferenciado()) {
            text_ubicacion_coordenadas.setText(getCoordenadas(clienteMovil));
            button_ubicacion_ver_mapa.setEnabled(true);
        } else {
            text_ubicacion_coordenadas.setText(R.string.mapa_sin_ubicacion);
            button_ubicacion_ver_mapa.setEnabled(false);
        }
    }

    @Override
    public void onFinish(boolean ok, ClienteMovil cliente) {
        D.L("Ubicacion cliente " + cliente.getPrimaryKey() + " geolocalizado: " + ok);
        // Replaces the held client with the one the task hands back, so both mostrarUbicacion and
        // the button listener see its new coordinates.
        clienteMovil = cliente;
        mostrarUbicacion();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    static String getDireccion(ClienteMovil cliente) {
        // Domicilio "Calle 1" with localidad "Centro" gives "Calle 1, Centro". A null domicilio
        // with "Centro" gives ", Centro". A null or empty localidad adds nothing.
        String direccion = cliente.getDomicilio() == null ? "" : cliente.getDomicilio();
        if (cliente.getLocalidad() != null && cliente.getLocalidad().length() > 0)
            direccion += ", " + cliente.getLocalidad();
        return direccion;
    }

    static String getCoordenadas(ClienteMovil cliente) {
        return cliente.getLatitud() + ", " + cliente.getLongitud();
    }

    /**
     * Entrega el punto del cliente a la aplicacion de mapas (geo:lat,lon?q=lat,lon(nombre)).
     */
    static void verEnMapa(Activity activity, ClienteMovil cliente) {
        if (!cliente.isGeoReferenciado()) {
            Toast.makeText(activity, R.string.mapa_sin_ubicacion, Toast.LENGTH_SHORT).show();
            return;
        }
        // Joined without a space, unlike getCoordenadas, because it goes into the URI. Latitude
        // -34.6, longitude -58.4 and name "Kiosco Sol" give
        // geo:-34.6,-58.4?q=-34.6,-58.4(Kiosco%20Sol).
        String punto = cliente.getLatitud() + "," + cliente.getLongitud();
        Uri uri = Uri.parse("geo:" + punto + "?q=" + punto + "(" + Uri.encode(cliente.getNombre()) + ")");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the geo URI, the user gets a toast instead of an uncaught
            // exception.
            Toast.makeText(activity, R.string.mapa_sin_aplicacion, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ultima posicion conocida del dispositivo; la geolocalizacion la usa para la localidad de un
     * cliente que no la tiene. Puede ser null.
     */
    static Location getUltimaUbicacion(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location ultima = null;
        try {
            // Only enabled providers are asked, and the fix with the largest getTime wins: a gps
            // fix at 1000 and a network fix at 2000 return the network one.
            for (String proveedor : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(proveedor);
                if (location != null && (ultima == null || location.getTime() > ultima.getTime()))
                    ultima = location;
            }
        } catch (SecurityException e) {
            // Without location permission the call throws. The loop stops there and returns
            // whatever was found so far, possibly null.
            e.printStackTrace();
        }
        return ultima;
    }
}
