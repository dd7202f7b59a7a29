/*
 * onCreate reads the zone extra, finds the two views, then asignarXML loads the zone's clients
 * into the clientes array, which the inner adapter and the row-click handler both index by
 * position. For each client without coordinates it puts the primary key in buscando and starts one
 * ObtenerDireccionesTask with this activity as listener. Each onFinish drops that key and redraws
 * the list, so the row leaves the searching text.
 */
package com.pi.tareasmoviles.vistas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

import java.util.HashSet;
import java.util.Set;

/**
 * Ubicacion de los clientes de una zona (extra "idZona", -1 = todas). Los clientes sin
 * coordenadas se geolocalizan por su domicilio (ObtenerDireccionesTask, que guarda las
 * coordenadas). Tocar un cliente abre su punto en la aplicacion de mapas del dispositivo.
 */
public class lay_mapa_clientes extends AppCompatActivity implements ObtenerDireccionesTask.ObtenerDireccionesTaskListener {

    // Variables de XML
    private TextView text_mapa_clientes_zona;
    private ListView list_mapa_clientes;

    // Objetos
    ModelFacade modelFacade;
    /**
     * Starts as an empty array so getCount and the click handler have an array to read even if
     * loading throws.
     */
    private ClienteMovil[] clientes = new ClienteMovil[0];
    private AdaptadorMapaClientes adaptador;

    // Clientes (primaryKey) que se estan geolocalizando
    private Set<Integer> buscando = new HashSet<Integer>();

    /**
     * -1, also the default when the extra is missing, shows the all-zones label; any value above
     * -1 is looked up as a zone name.
     */
    private int idZona;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_mapa_clientes);
        modelFacade = ((app_pm) getApplication()).getModelo();
        getSupportActionBar().setTitle("");
        idZona = getIntent().getIntExtra("idZona", -1);
        D.L("Mapa clientes zona: " + idZona);
        // levantarXML must run first: asignarXML writes to the views it finds.
        levantarXML();
        asignarXML();
    }

    private void levantarXML() {
        text_mapa_clientes_zona = findViewById(R.id.text_mapa_clientes_zona);
        list_mapa_clientes = findViewById(R.id.list_mapa_clientes);
    }

    private void asignarXML() {
        try {
            if (idZona > -1) {
                text_mapa_clientes_zona.setText(modelFacade.getZona(idZona));
            } else {
                text_mapa_clientes_zona.setText(R.string.mapa_clientes_todas_zonas);
            }
            // If getZona throws, this call is skipped and clientes stays the empty array, which
            // then brings up the no-clients toast.
            clientes = modelFacade.getClientePorZona(idZona, "");
        } catch (ApplicationException e) {
            e.printStackTrace();
        }
        // A null result is replaced by an empty array so the adapter's getCount returns 0 instead
        // of failing.
        if (clientes == null || clientes.length == 0) {
            clientes = new ClienteMovil[0];
            Toast.makeText(getApplicationContext(), R.string.mapa_clientes_sin_clientes, Toast.LENGTH_SHORT).show();
        }

        adaptador = new AdaptadorMapaClientes();
        list_mapa_clientes.setAdapter(adaptador);
        list_mapa_clientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row position, and the adapter shows clientes[position] at that
                // position, so this opens the tapped client.
                lay_ubicacion_cliente.verEnMapa(lay_mapa_clientes.this, clientes[i]);
            }
        });

        // Los clientes sin coordenadas se buscan por su domicilio; cada resultado llega a onFinish.
        for (ClienteMovil cliente : clientes) {
            if (!cliente.isGeoReferenciado()) {
                // The key goes in before the task starts so getView can show the searching text
                // for this client until onFinish removes it.
                buscando.add(cliente.getPrimaryKey());
                // One task per client without coordinates, all started at once; its result comes
                // back through onFinish.
                new ObtenerDireccionesTask(lay_ubicacion_cliente.getUltimaUbicacion(this), this, cliente, modelFacade, this).execute();
            }
        }
    }

    @Override
    public void onFinish(boolean ok, ClienteMovil clienteMovil) {
        D.L("Mapa clientes " + clienteMovil.getPrimaryKey() + " geolocalizado: " + ok);
        // Removed whether ok is true or false; getView then shows coordinates if the client is
        // georeferenced, otherwise the no-location text.
        buscando.remove(clienteMovil.getPrimaryKey());
        adaptador.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /** Un renglon por cliente: nombre, domicilio y coordenadas (o por que no las tiene). */
    private class AdaptadorMapaClientes extends BaseAdapter {

        @Override
        public int getCount() {
            return clientes.length;
        }

        @Override
        public ClienteMovil getItem(int position) {
            return clientes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vista = convertView;
            if (vista == null)
                vista = LayoutInflater.from(lay_mapa_clientes.this).inflate(R.layout.renglon_mapa_cliente, parent, false);

            ClienteMovil cliente = getItem(position);
            ((TextView) vista.findViewById(R.id.text_mapa_cliente_nombre)).setText(cliente.getNombre());
            ((TextView) vista.findViewById(R.id.text_mapa_cliente_direccion)).setText(lay_ubicacion_cliente.getDireccion(cliente));
            TextView coordenadas = vista.findViewById(R.id.text_mapa_cliente_coordenadas);
            // Stored coordinates win over a pending search: a client still in buscando but already
            // georeferenced shows its coordinates; only one neither georeferenced nor searched
            // gets the no-location text.
            if (cliente.isGeoReferenciado())
                coordenadas.setText(lay_ubicacion_cliente.getCoordenadas(cliente));
            else if (buscando.contains(cliente.getPrimaryKey()))
                coordenadas.setText(R.string.mapa_buscando_ubicacion);
            else
                coordenadas.setText(R.string.mapa_sin_ubicacion);
            return vista;
        }
    }
}
