/*
 * Geocodes one client's street address on a background thread. On success it writes the
 * coordinates into the client and persists it through the model facade. When the client has no
 * locality, the last known device location is reverse-geocoded first to supply one. The boolean
 * outcome and the same client object go back to the caller through ObtenerDireccionesTaskListener
 * on the UI thread.
 */
package com.pi.tareasmoviles.networktask;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.modelo.App;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.HelperPrefs;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.ProgressObserver;
import com.pi.tareasmoviles.vo.ClienteMovil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ObtenerDireccionesTask  extends AsyncTask<Void, Void, Boolean>  implements ProgressObserver {

    ProgressDialog pd;
    String error="";
    /**
     * The activity passed to this instance.
     */
    private AppCompatActivity context;
    /**
     * Receives the result in onPostExecute; it is not called when the task is cancelled.
     */
    ObtenerDireccionesTaskListener inter;
    ClienteMovil cliente;
    ModelFacade modelFacade;
    HelperPrefs helperPrefs;
    /**
     * Used only for reverse geocoding when the client has no locality.
     */
    Location location;
    public ObtenerDireccionesTask(Location lastknownlocation, AppCompatActivity context, ClienteMovil cliente,  ModelFacade modelFacade, ObtenerDireccionesTaskListener listener) {
        this.cliente = cliente;
        this.context = context;
        inter = listener;
        this.modelFacade =modelFacade;
        helperPrefs = new HelperPrefs(context);
        this.location = lastknownlocation;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean ok = false;

            // Addresses containing the placeholder "DOMICILIO CLIENTE" are not geocoded; they are
            // logged and the task reports false.
            if (!cliente.getDomicilio().contains("DOMICILIO CLIENTE")) {
                String direccion = cliente.getDomicilio();
                String localidad;
                // With a locality, the query is the address, then " , ", then the locality:
                // domicilio "Calle 1 100" and localidad "Centro" give "Calle 1 100 , Centro".
                if (cliente.getLocalidad().length() > 0){
                    localidad = cliente.getLocalidad();
                    ok =  geolocalizar(direccion + " , " + localidad);
                }else {
                    // Por las dudas la reverse geolocalizo
                    try {
                        // Asks for one result near the device position; any failure here,
                        // including a null location, is caught below and leaves ok false.
                        Geocoder gcd = new Geocoder(context, Locale.getDefault());
                        List<Address> addresses = gcd.getFromLocation(location.getLatitude(),
                                location.getLongitude(), 1);

                        if (addresses.size() > 0) {

                            localidad = addresses.get(0).getLocality();

                            // A null locality falls back to the bare address, and the separator
                            // here is ", " without the leading space.
                            ok = geolocalizar(localidad != null ? direccion + ", " + localidad : direccion);
                        }
                    } catch (Exception e) {
                        Log.i("direcciones", cliente.getClienteID() + " " + cliente.getDomicilio());
                        e.printStackTrace();
                    }
                }

              }else
                Log.e("direcciones", cliente.getClienteID() + " " + cliente.getDomicilio());
            return ok;
    }

    /**
     * Forward-geocodes the query, asking for up to 20 matches but using only the first. The
     * coordinates are set on the client before storeCliente, so if storing throws, the in-memory
     * client already holds them while the method returns false. An IOException from the geocoder
     * also yields false.
     */
    boolean geolocalizar(final String direccion){

        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> chengeocoding = geocoder.getFromLocationName(direccion, 20);
            Log.d("direcciones",  cliente.getClienteID() + "-" + cliente.getNombre() + " " + direccion);

            // Null or empty means no match, and the client is left untouched.
            if (chengeocoding == null || chengeocoding.isEmpty())
                return false;

            Address a = chengeocoding.get(0);
            LatLng latlng = new LatLng(a.getLatitude(), a.getLongitude());

            cliente.setLatitud(latlng.latitude);
            cliente.setLongitud(latlng.longitude);

            modelFacade.storeCliente(cliente);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ApplicationException e) {
            e.printStackTrace();
        }


        return false;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        super.onPostExecute(ok);
        // The client is passed on both outcomes; with true it already carries the new coordinates.
        inter.onFinish(ok, cliente);
    }

    @Override
    public void setTitulo(final String titulo) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.setMessage(titulo);
            }
        });
    }

    @Override
    public void updateProgress() {

    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        App.T(context, context.getResources().getString(R.string.text_tarea_cancelada));
        if (pd != null)
            pd.setMessage(context.getResources().getString(R.string.text_tarea_cancelada));
        dismissProgressDialog();
    }

    @Override
    public boolean isStoppable() {
        return false;
    }

    @Override
    public void setStoppable(boolean newState) {

    }

    @Override
    public void setNote(String note) {

    }

    @Override
    public boolean isStopped() {
        return false;
    }

    private void dismissProgressDialog() {
        try {
            // Solo en caso de que la actividad exista...
            if (!context.isFinishing()) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Recibe el resultado de la geolocalizacion del cliente
    public interface ObtenerDireccionesTaskListener {
        public void onFinish(boolean ok, ClienteMovil clienteMovil);

    }
}
