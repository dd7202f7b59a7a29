/*
 * Activity for a generic list screen that fills it with help entries from App.getAyuda, titled
 * with the help label, when the launching intent's "acccion" extra is 0.
 */
package com.pi.tareasmoviles.vistas;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorAyuda;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;

import java.text.SimpleDateFormat;

public class lay_listadoTablas extends AppCompatActivity {
    private ListView listado;
    private TextView text_titulo;
    ModelFacade modelFacade;

    SimpleDateFormat formatoDeFecha = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.lay_listado);
        getSupportActionBar().setTitle("");
        modelFacade = ((app_pm) getApplication()).getModelo();
        levantarXML();

        // getExtras() must be non-null here, and the caller must use the exact key "acccion"; any
        // other value leaves the list empty.
        if (getIntent().getExtras().getInt("acccion") == 0) {
            try {
                text_titulo.setText(getString(R.string.button_ayuda));
                AdaptadorAyuda adapt = new AdaptadorAyuda(this, getApplicationContext(), App.getAyuda(this));
                listado.setAdapter(adapt);
            } catch (Exception e) {
                // Any exception while building the adapter is only printed, leaving the list
                // empty.
                e.printStackTrace();
            }
        }

    }

    private void levantarXML() {
        listado = (ListView) findViewById(R.id.list_listado_generico);
        text_titulo = (TextView) findViewById(R.id.text_titulo_listado_generico);
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
