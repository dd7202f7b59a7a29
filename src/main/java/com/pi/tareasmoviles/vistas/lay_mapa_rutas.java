/*
 * Shows a zone picker and a searchable list of the clients in the chosen zone. Each resume first
 * binds the views, then attaches the search-text watcher, then fills the spinner and its selection
 * listener. Both the watcher and the listener query ModelFacade.getClientePorZona with a zone id
 * from the shared incompletas array. Both rebuild the list adapter and scroll to the last visited
 * client. The selected spinner index is kept in app_pm, so the same zone comes back after a
 * resume, and the zone id goes to the client map screen.
 */
package com.pi.tareasmoviles.vistas;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorClientes;
import com.pi.tareasmoviles.adaptadores.AdaptadorRutas;
import com.pi.tareasmoviles.dialog.lay_ayuda_dialog;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ZonaMovil;

public class lay_mapa_rutas extends AppCompatActivity {

    // Variables de XML
    private Spinner spinner_rutas;
    /**
     * Rebuilt with a new AdaptadorClientes on every search or zone change, never updated in place.
     */
    private ListView list_clientes;
    private EditText edit_buscar;

    // Arreglos
    private ZonaMovil[] incompletas;

    // Objetos
    ModelFacade modelFacade;

    // Variables auxiliares
    private String busqueda = "";
    /**
     * Id of the zone chosen last; stays -1 until a spinner item is selected, and is what the map
     * menu item sends as "idZona".
     */
    private Integer zonaID = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.lay_mapa_rutas);
        modelFacade = ((app_pm) getApplication()).getModelo();
        getSupportActionBar().setTitle("");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Order matters: the views must be bound before asignarDatos and asignarXML use them, and
        // incompletas is only read later, when text changes.
        levantarXML();
        asignarDatos();
        asignarXML();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mapa_rutas, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.favoritos) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            lay_ayuda_dialog dialog = new lay_ayuda_dialog();
            Bundle args = new Bundle();
            // The help dialog gets "origen" 1 for this screen.
            args.putInt("origen", 1);
            dialog.setArguments(args);
            dialog.show(ft, "dialog");
        }

        // Opens the client map for the current zonaID, or -1 if no zone has been selected yet.
        if (item.getItemId() == R.id.mapa) {
            Intent intent = new Intent(this, lay_mapa_clientes.class);
            intent.putExtra("idZona", zonaID);
            startActivity(intent);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        // CLEAR_TOP brings back an existing lay_gestion_clientes instance and drops the activities
        // above it.
        Intent intent = new Intent(this, lay_gestion_clientes.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }

    private void asignarDatos() {
        try {
            edit_buscar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        ClienteMovil[] clientes;
                        // Only the raw length is checked, so text made only of spaces takes this
                        // branch and trims down to "". For example, "  ana " becomes busqueda
                        // "ana".
                        if (edit_buscar.getText().toString().length() > 0) {
                            busqueda = edit_buscar.getText().toString().trim();
                            // The zone comes from the spinner's current position, not from zonaID,
                            // so the search always matches the zone on screen.
                            clientes = modelFacade.getClientePorZona(incompletas[spinner_rutas.getSelectedItemPosition()].getZonaID(), busqueda);
                        } else {
                            busqueda = "";
                            clientes = modelFacade.getClientePorZona(incompletas[spinner_rutas.getSelectedItemPosition()].getZonaID(), "");
                        }
                        AdaptadorClientes adaptadorClientes = new AdaptadorClientes(lay_mapa_rutas.this, clientes, false);
                        list_clientes.setAdapter(adaptadorClientes);
                        int pos = modelFacade.getPosicionCliente(clientes, modelFacade.getUltimoClienteVisitado());
                        // Puts the last visited client's row 20 pixels below the top of the list.
                        list_clientes.setSelectionFromTop(pos, 20);

                    } catch (ApplicationException applicationException) {
                        Toast.makeText(getApplicationContext(), R.string.text_busqueda_invalida, Toast.LENGTH_SHORT).show();
                        // Clearing the field fires onTextChanged again with empty text, which
                        // reloads the zone's full client list.
                        edit_buscar.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void asignarXML() {
        try {

            // Built first so the spinner always has at least this entry, even if the model or its
            // zone list is missing.
            ZonaMovil zonaMovil = new ZonaMovil(-1, getString(R.string.text_todas_zonas));

            if (modelFacade == null) {
                incompletas = new ZonaMovil[1];
                incompletas[0] = zonaMovil;
            } else if (modelFacade.getZonas() == null) {
                incompletas = new ZonaMovil[1];
                incompletas[0] = zonaMovil;
            } else {
                incompletas = new ZonaMovil[modelFacade.getZonas().length + 1];
                incompletas[0] = zonaMovil;
                // The array passed in already has its first slot set, sized one larger than the
                // zone list to make room for it.
                incompletas = modelFacade.reordenarZonas(incompletas, modelFacade.getZonas());
            }
            AdaptadorRutas adaptadorRutas = new AdaptadorRutas(getApplicationContext(), incompletas);
            spinner_rutas.setAdapter(adaptadorRutas);
            // Restores the index saved by onItemSelected. The spinner then reports that position,
            // which reloads the list.
            spinner_rutas.setSelection(((app_pm) getApplication()).getZonaSeleccionada());
        } catch (ApplicationException applicationException) {
            applicationException.printStackTrace();
            // On failure incompletas falls back to the single "all zones" entry, but the spinner
            // keeps whatever adapter it had.
            ZonaMovil zonaMovil = new ZonaMovil(-1, getString(R.string.text_todas_zonas));
            incompletas = new ZonaMovil[1];
            incompletas[0] = zonaMovil;
        }

        spinner_rutas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    if (modelFacade != null) {
                        // i is the spinner position, which matches the incompletas index because
                        // the adapter was built from that array.
                        zonaID = incompletas[i].getZonaID();
                        ((app_pm) getApplication()).setZonaSeleccionada(i);
                        ClienteMovil[] clientes = modelFacade.getClientePorZona(zonaID, "");
                        // With no clients the list adapter is not replaced here. The cleared
                        // search text is what triggers a reload through the text watcher.
                        if (clientes.length == 0) {
                            Toast.makeText(getApplicationContext(), R.string.text_busqueda_sin_resultados, Toast.LENGTH_SHORT).show();
                            edit_buscar.setText("");
                        } else {
                            AdaptadorClientes adaptadorClientes = new AdaptadorClientes(lay_mapa_rutas.this, clientes, false);
                            list_clientes.setAdapter(adaptadorClientes);
                            int pos = modelFacade.getPosicionCliente(clientes, modelFacade.getUltimoClienteVisitado());
                            list_clientes.setSelectionFromTop(pos, 20);
                        }
                    }
                } catch (Exception | ApplicationException e) {
                    Toast.makeText(getApplicationContext(), R.string.text_busqueda_sin_resultados, Toast.LENGTH_SHORT).show();
                    edit_buscar.setText("");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void levantarXML() {
        list_clientes = findViewById(R.id.list_clientes_mapa);
        spinner_rutas = findViewById(R.id.spinner_rutas);
        edit_buscar   = findViewById(R.id.edit_busqueda_mapa);
        busqueda = "";
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When the key code is 66, the field is reset to the trimmed search and the caret goes to
        // the end. For example, "ana " becomes "ana" with the caret at 3.
        if (event.getKeyCode() == 66) {
            ocultarTeclado();
            // Like any setText on this field, this fires the text watcher and reruns the search.
            edit_buscar.setText(busqueda);
            edit_buscar.setSelection(busqueda.length());
        }
        return super.onKeyUp(keyCode, event);
    }

    // Ocultar el teclado.
    public void ocultarTeclado() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_buscar.getWindowToken(), 0);
    }

}
