/*
 * Holds app-wide state for the process: it builds the ModelFacade at startup with the installed
 * package's version code and keeps it for the rest of the app. The selected order id and the two
 * product-search flags are written to HelperPrefs so they outlast a restart. The payment id, the
 * selected client, the zone, the item category and the list position are kept only in memory. A
 * shared date formatter supplies today's date as yyyy-MM-dd.
 */
package com.pi.tareasmoviles.modelo;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.pi.tareasmoviles.vo.ClienteMovil;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class app_pm extends Application {

    private ModelFacade modelo;
    /**
     * -1 means no order has been set in this process, so getIdPedido falls back to the stored
     * preference.
     */
    private int idPedido = -1;
    /**
     * Kept only in memory: -1 until setIdPago is called, and reset to -1 whenever the process
     * starts again.
     */
    private int idPago = -1;
    private ClienteMovil cliente;
    private int zonaSeleccionada = 0;
    private int categoriaItemSeleccionada = 0;

    public String getVersionApp(Context context) throws PackageManager.NameNotFoundException{
        // Returns the versionCode, not the version name, as a decimal string; for example,
        // versionCode 42 gives "42". It throws NameNotFoundException if the package cannot be
        // found.
        String versionName = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode);
        return versionName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // If the package lookup or the ModelFacade constructor throws, the exception is only
        // printed. modelo then stays null until getModelo() builds it again.
        try {
            try {
                // The string from getVersionApp is parsed back to an Integer and stored first, so
                // a later rebuild in getModelo uses the same version code as this first build.
                Integer version_code = Integer.valueOf(getVersionApp(getApplicationContext()));
                setVersion_code(version_code);
                this.setModelo(new ModelFacade(this, version_code));
            } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            }
        } catch (ApplicationException e) {
            e.printStackTrace();
        }
    }

    public ModelFacade getModelo() {
        // ModelFacade.deleteAll drops the model with the data it wiped; the next caller gets a new one.
        if (modelo == null) {
            try {
                // Uses the stored version_code, which stays at its default of 1 if the package
                // lookup in onCreate failed.
                modelo = new ModelFacade(this, version_code);
            } catch (ApplicationException e) {
                e.printStackTrace();
            }
        }
        return modelo;
    }

    public void setModelo(ModelFacade modelo) {
        this.modelo = modelo;
    }

    public int getIdPedido() {
        HelperPrefs hp = new HelperPrefs(getApplicationContext());
        // While the in-memory value is -1, the result comes from the "idPedido" preference written
        // by setIdPedido. A value saved before a restart is still returned after it.
        if (idPedido == -1)
            return hp.getInt("idPedido");
        return idPedido;
    }

    public void setIdPedido(int idPedido) {
        HelperPrefs hp = new HelperPrefs(getApplicationContext());
        // Writes to preferences before updating the field, so the value survives the process even
        // though getIdPedido prefers the field.
        hp.setInt("idPedido", idPedido);
        this.idPedido = idPedido;
    }

    public int getIdPago() {
        return idPago;
    }

    public void setIdPago(int idPago) {
        this.idPago = idPago;
    }

    public ClienteMovil getCliente() {
        return cliente;
    }

    public void setCliente(ClienteMovil cliente) {
        this.cliente = cliente;
    }

    public int getZonaSeleccionada() {
        return zonaSeleccionada;
    }

    public void setZonaSeleccionada(int zonaSeleccionada) {
        this.zonaSeleccionada = zonaSeleccionada;
    }

    /**
     * Starts at 1 and is replaced in onCreate once the package's version code has been read.
     */
    private Integer version_code = 1;

    public Integer getVersion_code() {
        return version_code;
    }

    public void setVersion_code(Integer version_code) {
        this.version_code = version_code;
    }


    /**
     * Nothing in this class sets it; it stays null until setAppContext is called.
     */
    private Context appContext = null;

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context applicationContext) {
        this.appContext = applicationContext;
    }

    public static String NEW_FORMAT = "yyyy-MM-dd";
    /**
     * A single static formatter built from NEW_FORMAT; every call to getFechaHoy shares it.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat(NEW_FORMAT);

    public static String getFechaHoy(){
           // Formats the current moment in the device's default time zone, so the day rolls over
           // at local midnight.
           return sdf.format(new Date());
    }

    public int getCategoriaItemSeleccionada() {
        return categoriaItemSeleccionada;
    }

    public void setCategoriaItemSeleccionada(int categoriaItemSeleccionada) {
        this.categoriaItemSeleccionada = categoriaItemSeleccionada;
    }


    /**
     * Position in a list that a screen can restore. It is used together with the flag below, which
     * only this class stores and returns.
     */
    private int posUltimoItemVisitado = 0;

    public int getPosUltimoItemVisitado() {
        return posUltimoItemVisitado;
    }
    private boolean guardar_posUltimoItemVisitado = false;

    public void setPosUltimoItemVisitado(int posUltimoItemVisitado) {
        this.posUltimoItemVisitado = posUltimoItemVisitado;
    }

    public boolean getGuardarPosUltimoItemVisitado() {
        return guardar_posUltimoItemVisitado;
    }


    public void setGuardarPosUltimoItemVisitado(boolean guardar_posUltimoItemVisitado) {
        this.guardar_posUltimoItemVisitado = guardar_posUltimoItemVisitado;
    }

    private int clicks_buscar_item = 0;
    public int getClicksBuscarItem() {
        return clicks_buscar_item;
    }

    public void setClicksBuscarItem(int clicks_buscar_item) {
        this.clicks_buscar_item = clicks_buscar_item;
    }

    private boolean busquedaProductosAlfanumerica = false;
    public boolean isBusquedaProductosAlfanumerica(){
        HelperPrefs hp = new HelperPrefs(getApplicationContext());
        // Reads the stored preference rather than the field, so the value set in an earlier
        // session is returned.
        return (hp.getBooleanFalse("busquedaProductosAlfanumerica"));
    }

    public void setBusquedaProductosAlfanumerica(boolean check){
        HelperPrefs hp = new HelperPrefs(getApplicationContext());
        // Stored under the same key that isBusquedaProductosAlfanumerica reads.
        hp.setBoolean("busquedaProductosAlfanumerica",check);
        this.busquedaProductosAlfanumerica = check;
    }
    private boolean busquedaProductosNombre = false;
    public boolean isBusquedaProductosNombre(){
        HelperPrefs hp = new HelperPrefs(getApplicationContext());
        // Like the alphanumeric flag, this comes from preferences under its own key, so the two
        // search modes are stored independently.
        return (hp.getBooleanFalse("busquedaProductosNombre"));
    }
    public void setBusquedaProductosNombre(boolean check){
        HelperPrefs hp = new HelperPrefs(getApplicationContext());
        hp.setBoolean("busquedaProductosNombre",check);
        this.busquedaProductosNombre = check;
    }
}
