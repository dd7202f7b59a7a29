/*
 * Shows a help popup whose title and visible section depend on the int "origen" argument. Values
 * 1, 2 and 3 each set their own title, and any other value leaves the title unset. levantarXML
 * then shows the section whose view id is named "ll_" plus origen, and the close button dismisses
 * the popup. origen must be read before levantarXML, since the id name is built from it.
 */
package com.pi.tareasmoviles.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.pi.tareasmoviles.R;

public class lay_ayuda_dialog extends DialogFragment {

    private Button button_cerrar_ayuda;

    private LinearLayout ll;
    private int origen;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popup_ayuda, container, false);

        origen = getArguments().getInt("origen");


        // For example, origen 2 sets the operations title here, and levantarXML then shows the
        // section with id ll_2.
        switch (origen) {
            case 1:
                getDialog().setTitle(getString(R.string.title_ayuda_clientes));
                break;
            case 2:
                getDialog().setTitle(getString(R.string.title_ayuda_operaciones));
                break;
            case 3:
                getDialog().setTitle(getString(R.string.title_ayuda_items));
                break;
            default:
                break;
        }

        levantarXML(v);

        asignarEventos();

        return v;
    }



    private void asignarEventos() {

        button_cerrar_ayuda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lay_ayuda_dialog.this.dismiss();
            }
        });
    }


    private void levantarXML(View v) {
        button_cerrar_ayuda = (Button) v.findViewById(R.id.button_cerrar_ayuda);

        // Look up the help section "ll_<origen>" by name and show it
        Resources res = getResources();
        // The id is resolved by name at run time from this package's resources; origen 3, for
        // example, resolves the id named ll_3.
        final int ID = res.getIdentifier("ll_" + origen, "id", getActivity().getPackageName());

        ll = (LinearLayout) v.findViewById(ID);
        ll.setVisibility(View.VISIBLE);

    }
}
