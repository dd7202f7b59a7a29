/*
 * Lets the user choose actions from a JSON array given as the "acciones" argument. Each entry
 * becomes a checkbox labelled by its "texto" and carrying its "id". Apply gathers the ids of the
 * checked boxes, hands them to the listener and closes, or shows a toast and stays open when none
 * is checked. Cancel notifies the listener and closes. onCreateView finds the views first, because
 * event wiring and checkbox creation both use the fields levantarXML sets.
 */
package com.pi.tareasmoviles.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.pi.tareasmoviles.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class lay_acciones_dialog extends DialogFragment {

    private LinearLayout ll_acciones;
    private Button button_aplicar;
    private Button button_no_aplicar;
    private String acciones;

    /**
     * Links each checkbox to its JSON entry so a checked box can be turned back into an action id.
     * Iteration follows HashMap order, not on-screen order, so the collected ids are not in
     * display order.
     */
    HashMap<CheckBox, JSONObject> mapa;
    JSONArray jsonArray;

    ArrayList<Integer> ids_seleccionados;
    AccionesDialogListener accionesDialogListener;
    /**
     * Starts true; while true, ticking any box unticks every other, so at most one action is
     * chosen.
     */
    boolean seleccionSimple=true;

    /**
     * The listener is held only in this field. An instance built with the no-argument constructor
     * has none, so both buttons then just close the dialog.
     */
    public lay_acciones_dialog(AccionesDialogListener accionesDialogListener) {
        this.accionesDialogListener = accionesDialogListener;
    }
    public lay_acciones_dialog() {
    }


    public interface AccionesDialogListener {
        public void onDialogPositiveClick(ArrayList<Integer> ids_seleccionados);
        public void onDialogNegativeClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.alert_acciones, container, false);
        getDialog().setTitle(getString(R.string.title_aplicar_acciones));

        acciones = getArguments().getString("acciones");
        mapa = new HashMap<>();
        ids_seleccionados = new ArrayList<>();

        try {
            // If the string does not parse, the array becomes empty: no boxes are shown and Apply
            // only ever shows the toast.
            jsonArray = new JSONArray(acciones);
        } catch (JSONException e) {
            jsonArray = new JSONArray();
            e.printStackTrace();
        }

        levantarXML(v);
        asignarEventos();
        crearAcciones();
        return v;
    }

    void crearAcciones(){
        try{
            // The try wraps the whole loop, so an entry without "texto" stops the loop there.
            // Boxes built before it stay, and later entries are skipped.
            for (int indice = 0; indice < jsonArray.length(); indice++) {
                JSONObject jsonObject = jsonArray.getJSONObject(indice);
                CheckBox checkBox = new CheckBox(getActivity());
                checkBox.setText(jsonObject.getString("texto"));
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Unticking every box also unticks the one just ticked, so it is ticked
                        // again right after. For example, with A ticked, ticking B leaves only B
                        // ticked.
                        if(b && seleccionSimple){
                            for (Map.Entry<CheckBox, JSONObject> entry : mapa.entrySet()) {
                                entry.getKey().setChecked(false);
                            }
                            compoundButton.setChecked(true);
                        }
                    }
                });
                mapa.put(checkBox,jsonObject);
                ll_acciones.addView(checkBox);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void asignarEventos() {
        button_aplicar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean btnchecked = false;
                // Cleared on every press, so presses that end in the toast do not pile up ids.
                ids_seleccionados.clear();
                for (Map.Entry<CheckBox, JSONObject> entry : mapa.entrySet()) {
                    if(entry.getKey().isChecked()){
                        btnchecked = true;
                        try {
                            // A checked entry without an int "id" still counts as checked but adds
                            // no id. With only such entries ticked, the listener can receive an
                            // empty list.
                            ids_seleccionados.add(entry.getValue().getInt("id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(btnchecked){
                    if (accionesDialogListener != null) {
                        accionesDialogListener.onDialogPositiveClick(ids_seleccionados);
                    }
                    // Closes only after the listener has run, so the listener sees the dialog
                    // still attached.
                    lay_acciones_dialog.this.dismiss();
                }else{
                    Toast.makeText(getActivity(), getString(R.string.mensaje_error_acciones), Toast.LENGTH_SHORT).show();
                }
            }
        });

        button_no_aplicar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accionesDialogListener != null) {
                    accionesDialogListener.onDialogNegativeClick();
                }
                lay_acciones_dialog.this.dismiss();
            }
        });
    }

    private void levantarXML(View v) {
        button_aplicar = (Button) v.findViewById(R.id.button_aplicar);
        button_no_aplicar = (Button) v.findViewById(R.id.button_no_aplicar);
        ll_acciones = (LinearLayout) v.findViewById(R.id.ll_acciones);
    }
}
