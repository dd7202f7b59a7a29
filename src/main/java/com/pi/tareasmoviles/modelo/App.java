/*
 * Static helpers shared by the app's screens: the help list, e-mail checks, date text from epoch
 * milliseconds, modal alerts and toasts, location-provider checks, distance between coordinates,
 * character stripping and rounding. activarGps, isVendorMovistar and getVendor reach the
 * ModelFacade through the Activity's Application, cast to app_pm. Of the three nested
 * DialogFragments, two write their arguments to the Bundle and restore them after the framework
 * recreates the fragment through its empty constructor.
 */
package com.pi.tareasmoviles.modelo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.objetos.Ayuda;
import com.pi.tareasmoviles.vistas.lay_busqueda_producto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class App {

    public static boolean BUSQUEDA_MAIN;
    public static int LIMITE = 500;


    // retorna una lista con la informacion de ayuda en linea
    public static ArrayList<Ayuda> getAyuda(Activity activity) {
        ArrayList<Ayuda> lista = new ArrayList<Ayuda>();
        Ayuda ayuda = new Ayuda();
        ayuda.setIdAyuda(1);
        ayuda.setDescripcion(activity.getString(R.string.text_busqueda_clientes));
        lista.add(ayuda);
        ayuda = new Ayuda();
        ayuda.setIdAyuda(2);
        ayuda.setDescripcion(activity.getString(R.string.text_operaciones));
        lista.add(ayuda);
        ayuda = new Ayuda();
        ayuda.setIdAyuda(3);
        ayuda.setDescripcion(activity.getString(R.string.text_busqueda_items));
        lista.add(ayuda);
        return lista;
    }


    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    public static String obtenerFecha(long milis) {
        Date fecha = new Date(milis);
        // Uses the default time zone and locale; "yy" keeps only two year digits.
        SimpleDateFormat formatoDeFecha = new SimpleDateFormat("dd/MM/yy");
        return formatoDeFecha.format(fecha);
    }

    public static String obtenerFechaHora(long milis) {
        Date fecha = new Date(milis);
        SimpleDateFormat formatoDeFecha = new SimpleDateFormat("dd/MM/yy HH:mm");
        return formatoDeFecha.format(fecha);
    }

    public static void mostrarDialogConexion(final Activity activity, String errorMessage) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        alertDialog.setTitle(activity.getResources().getString(R.string.app_name));
        alertDialog.setMessage(errorMessage);
        // Not cancelable, so only the OK button, which just dismisses, closes it.
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        alertDialog.show();
    }

    public static void mostrarDialog(Context context, int errorCode) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(context.getResources().getString(R.string.app_name));
        // The code sits between two string resources: code 4 gives the first text, then "4", then
        // the second text.
        alertDialog.setMessage(context.getString(R.string.text_error_op_pp) + errorCode + context.getString(R.string.text_error_op_pps));
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        alertDialog.show();
    }

    public static void T(Context context, String msg) {
        // Blank text is skipped, so "" and "   " show nothing.
        if (!msg.equals("") && msg.trim().length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isGPSProviderEnabled(Activity a) {
        // Substring test on the settings' provider list; isLocationProviderEnabled checks network
        // only when this returns false.
        String gpsAllowed = Settings.Secure.getString(a.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return gpsAllowed.contains("gps");
    }

    public static boolean isNetworkProviderEnabled(Activity a) {
        String gpsAllowed = Settings.Secure.getString(a.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return gpsAllowed.contains("network");
    }

    public static boolean isLocationProviderEnabled(Activity a) {
        return isGPSProviderEnabled(a) || isNetworkProviderEnabled(a);
    }

    /**
     * requerido chooses the wording and whether declining ends the host activity or only closes
     * the prompt.
     */
    public static class ActivarGPSDialogFragment extends DialogFragment {
        private Activity activity;
        private boolean requerido = false;

        /**
         * The framework recreates the fragment through this constructor, leaving the fields unset
         * until onCreateDialog fills them.
         */
        public ActivarGPSDialogFragment() {
        }

        public ActivarGPSDialogFragment(Activity activity, boolean requerido) {
            this.activity = activity;
            this.requerido = requerido;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Non-null only after recreation: the activity field is gone, so it comes from
            // getActivity(), and requerido from the key written in onSaveInstanceState.
            if (savedInstanceState != null) {
                activity = getActivity();
                requerido = savedInstanceState.getBoolean("requerido");
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

            alertDialog.setTitle(activity.getResources().getString(R.string.app_name));
            alertDialog.setMessage(getString(requerido ? R.string.activar_gps_title_requerido : R.string.activar_gps_title_opcional));
            alertDialog.setCancelable(false);

            alertDialog.setPositiveButton(getString(R.string.button_activar),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            // Opens the system location settings with request code 0.
                            startActivityForResult(intent, 0);
                        }
                    });

            alertDialog.setNegativeButton(getString(requerido ? R.string.button_salir : R.string.button_continuar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Declining when location is required closes the host activity; otherwise only
                    // this dialog closes.
                    if (requerido)
                        activity.finish();
                    else
                        ActivarGPSDialogFragment.this.dismiss();
                }
            });

            return alertDialog.create();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // The activity is not saved; it is re-obtained from getActivity() on recreation.
            outState.putBoolean("requerido", requerido);
        }
    }

    public static void activarGps(FragmentManager fm, Activity a) {
        // The Application must be an app_pm, or the cast throws ClassCastException.
        ModelFacade modelo = ((app_pm) a.getApplication()).getModelo();
        try {
            // Prompts only when system settings exist, allow location and no provider is on;
            // getGpsRequerido picks the variant. An ApplicationException is printed and no prompt
            // is shown.
            if (modelo.getSistema() != null && modelo.getSistema().getPermisoLocalizacion() && !isLocationProviderEnabled(a)) {
                ActivarGPSDialogFragment alert = new ActivarGPSDialogFragment(a, modelo.getPreventista().getGpsRequerido());
                alert.show(fm, "MyDialog");
            }
        } catch (ApplicationException e) {e.printStackTrace();}
    }

    public static boolean isVendorMovistar(Activity a)
    {
        ModelFacade modelo = ((app_pm) a.getApplication()).getModelo();
        try
        {
            // ApplicationException extends Throwable, so it needs its own catch; a null system or
            // vendor throws NullPointerException, caught as Exception, and the method returns
            // false.
            return (modelo.getSistema().getVendor().equalsIgnoreCase("MOVISTAR"));
        } catch (Exception e){
        } catch (ApplicationException e) {
        }
        return false;
    }

    public static CharSequence getVendor(Activity a)
    {
        ModelFacade modelo = ((app_pm) a.getApplication()).getModelo();
        try {
            return modelo.getSistema().getVendor();
        } catch (Exception e) {
        } catch (ApplicationException e) {
        }
        // Returned when reading the vendor throws, for instance when getSistema() returns null.
        return "Pedidos M\u00f3viles";
    }

    public static double distance(double lat1, double lon1, double lat2, double lon2) {
    	// Spherical law of cosines for the central angle in radians; rounding can push the cosine
    	// just past 1 for equal points, making acos return NaN, which is replaced by 0.
    	double dist = !Double.isNaN(Math.acos(Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(lon1 - lon2)))) ? Math.acos(Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(lon1 - lon2))):0d;
        // Degrees times 60 nautical miles, times 1.1515 to statute miles, times 1.609344 to
        // kilometres. One degree of latitude gives 60 × 1.1515 × 1.609344 ≈ 111.19, returned as
        // 111.
        dist = rad2deg(dist);
        dist = 60 * 1.1515 * 1.609344 * dist;
        android.util.Log.d("distancia", "distance: " + dist);

        return App.round(dist,0);
    }

    public static class ExitDialogFragment extends DialogFragment {
        private Activity context;

        public ExitDialogFragment() {
        }

        public ExitDialogFragment(Activity context) {
            this.context = context;
        }

        /**
         * The positive button (no_scan) only closes; the negative one (si_scan) finishes the
         * activity and ends the process with System.exit(0).
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.alert_exit_title)).setPositiveButton(getString(R.string.no_scan), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            }).setNegativeButton(getString(R.string.si_scan), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    getActivity().finish();
                    System.exit(0);
                }
            });
            return builder.create();

        }
    }



    public static class ItemPedidoExistenteDialogFragment extends DialogFragment {
        private lay_busqueda_producto context;
        private Intent intento;

        public ItemPedidoExistenteDialogFragment() {
        }

        public ItemPedidoExistenteDialogFragment(lay_busqueda_producto context,Intent intento) {
            this.context = context;
            this.intento = intento;
        }

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // After recreation the host is recast to lay_busqueda_producto and the Parcelable
            // Intent is read back from the Bundle.
            if (savedInstanceState != null) {
                context = (lay_busqueda_producto) getActivity();
                intento = savedInstanceState.getParcelable("intento");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(R.string.alert_agregar_item).setPositiveButton(R.string.alert_eliminar_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            }).setNegativeButton(R.string.alert_eliminar_si, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	// Starts the stored intent; the alert_eliminar_no button only closes.
                	context.startActivity(intento);
                }
            });
            return builder.create();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putParcelable("intento", intento);
        }
    }

    /**
     * Removes, not escapes, every single quote, double quote and percent sign; none is a regex
     * metacharacter, so replaceAll matches them literally. null gives "", and "it's 50%" becomes
     * "its 50".
     */
    public static String sqlEscapeString(String value) {
        String escaper;

        if (value == null)
            return "";

        escaper = "'";
        value = value.replaceAll(escaper, "");

        escaper = "\"";
        value = value.replaceAll(escaper, "");

        escaper = "%";
        value = value.replaceAll(escaper, "");

        return value;
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }




    /**
     * new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below itself,
     * rounds to 2.67 at two places, while 2.5 at zero places gives 3.0. Negative places throw; NaN
     * or infinity makes the constructor throw NumberFormatException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }


}
