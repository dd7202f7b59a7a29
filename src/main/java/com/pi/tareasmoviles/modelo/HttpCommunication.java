/*
 * Implements the client side of a binary request/response protocol with the server, carried over
 * HTTP or HTTPS POST. Each public operation opens its own connection and writes a message-code
 * int, then fields in a fixed order through DataOutputStream. It closes the request body, requires
 * HTTP 200, and then reads a response code and deserialized value objects from the body. Results
 * update local storage through the proxy's model or the activity's ModelFacade, and progress text
 * is reported between steps. The endpoint URL and the choice of HTTPS are computed once, at
 * construction, from the stored system settings.
 */
package com.pi.tareasmoviles.modelo;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.util.Real;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ItemsMovil;
import com.pi.tareasmoviles.vo.LocalizacionPagoMovil;
import com.pi.tareasmoviles.vo.LocalizacionPedidoMovil;
import com.pi.tareasmoviles.vo.MapaRutasMovil;
import com.pi.tareasmoviles.vo.MensajesProtocoloMovil;
import com.pi.tareasmoviles.vo.ObjectsMovil;
import com.pi.tareasmoviles.vo.OperadorMovil;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.PedidoMovil;
import com.pi.tareasmoviles.vo.PedidosMovil;
import com.pi.tareasmoviles.vo.SistemaMovil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Clase que se encarga de la comunicacion del movil con el servidor usando una conexion HTTP/HTTPS.
 */
public class HttpCommunication extends TypeCommunication {

    /**
     * getServiceURLPrimaria builds the full endpoint once, in the constructor, and every request
     * in this class posts to it. Later changes to the stored system settings therefore do not
     * reach an existing instance.
     */
    private String serviceURL;
    /**
     * Supplies the localized progress and error strings, the ModelFacade returned by getModelo,
     * and the version code used when serializing an operator.
     */
    app_pm activity;
    /**
     * Selects the HttpsURLConnection branch in getURLConnection. Only getServiceURLPrimaria
     * assigns it, so it keeps its false default when the URL cannot be built.
     */
    private boolean esHttps = false;

    public HttpCommunication(RemoteModelProxy proxy, ILocalModel localModel,app_pm activity) {
        super(proxy, localModel);

        this.activity = activity;

        // The URL is computed after the super call has received localModel, because
        // getServiceURLPrimaria reads this.localModel and sets esHttps as a side effect.
        this.serviceURL = this.getServiceURLPrimaria();

        System.out.println(this.serviceURL);
    }

    /**
     * Calcula la URL del servidor primario con el que debe conectarse.
     * @return String
     */
    private String getServiceURLPrimaria() {
        try {

            SistemaMovil s = this.localModel.getSistema();

            if(s.getServerPrimario().startsWith("https://")){

                this.esHttps = true;

                return s.getServerPrimario().trim()+":"+
                        s.getServerPort().trim()+
                        s.getServicePath().trim()+
                        (s.getDefaultServerGPRSTail()==null?"":s.getDefaultServerGPRSTail().trim());

            }else if(s.getServerPrimario().startsWith("http://")){

                this.esHttps = false;

                // This branch produces the same shape as the HTTPS one; only esHttps differs.
                return s.getServerPrimario().trim()+":"+
                        s.getServerPort().trim()+
                        s.getServicePath().trim()+
                        (s.getDefaultServerGPRSTail()==null?"":s.getDefaultServerGPRSTail().trim());

            }else{

                this.esHttps = false;

                return "http://"+s.getServerPrimario().trim()+":"+
                        s.getServerPort().trim()+
                        s.getServicePath().trim()+
                        (s.getDefaultServerGPRSTail()==null?"":s.getDefaultServerGPRSTail().trim());
            }

        }catch(ApplicationException e){
            e.printStackTrace();
            // When the settings cannot be read, the URL is empty and esHttps stays false. new
            // URL("") then throws MalformedURLException, an IOException, once a request is
            // attempted, and the callers report it as a connection error.
            return "";
        }
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1. All bytes are collected before
     * they are decoded once as UTF-8, so multi-byte characters split across chunks still decode
     * correctly. The stream is left open for the caller.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException{
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }
        return result.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * Prepares one POST exchange with input and output enabled, caching off and a 15000 ms connect
     * timeout. The HTTPS branch connects before returning, while the HTTP branch returns an
     * unconnected object that getOutputStream later connects.
     */
    private URLConnection getURLConnection() throws IOException{

        D.L(this.serviceURL);

        if(this.esHttps){

            D.L("** ES HTTPS *****************************");

            HttpsURLConnection connection =
                    (HttpsURLConnection) new URL(this.serviceURL).openConnection();

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Only the connect phase is bounded to 15 seconds. No read timeout is set, so reading
            // the response waits for as long as the server keeps the connection open.
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");

            // Connection is set twice. setRequestProperty replaces the earlier value, so the
            // header actually sent is "Connection: Close", which fits the
            // one-message-per-connection use in every operation.
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Language", "en-US");
            // Accept is octet-stream because the response body is read as the binary
            // DataInputStream format, not as text.
            connection.setRequestProperty("Accept", "application/octet-stream");
            connection.setRequestProperty("Connection", "Close");
            connection.setRequestProperty("Pragma", "no-cache");

            // The platform's default hostname verifier and default SSL socket factory are
            // installed explicitly, so host and certificate checks follow the defaults of the
            // runtime.
            connection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

            SSLSocketFactory factory = (SSLSocketFactory)SSLSocketFactory.getDefault();

            connection.setSSLSocketFactory(factory);

            // Connecting here means a TLS handshake or network failure on HTTPS surfaces as an
            // IOException from getURLConnection itself. On HTTP the same failure appears later,
            // inside openConnectionOutputStream.
            connection.connect();

            return connection;

        }else{

            D.L("** NO ES HTTPS *****************************");

            HttpURLConnection connection =
                    (HttpURLConnection) new URL(this.serviceURL).openConnection();

            // The HTTP branch applies the same settings and headers as the HTTPS one, apart from
            // the explicit TLS setup and the early connect.
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Language", "en-US");
            connection.setRequestProperty("Accept", "application/octet-stream");
            connection.setRequestProperty("Connection", "Close");
            connection.setRequestProperty("Pragma", "no-cache");

            // Returned unconnected; the getOutputStream call in openConnectionOutputStream
            // establishes the connection.
            return connection;
        }
    }

    /**
     * Any failure to obtain the request body stream, including an unknown host, a refused
     * connection or the 15-second connect timeout, becomes ApplicationException code 2 with a
     * fixed message. The original exception is only printed.
     */
    private DataOutputStream openConnectionOutputStream(URLConnection connection) throws ApplicationException{
        try {
            return new DataOutputStream(connection.getOutputStream());
        }catch(Exception ex) {
            ex.printStackTrace();
            throw new ApplicationException(2,"No se puede conectar con el servidor");
        }
    }

    /**
     * Gets the HTTP status through getResponseCode, which sends the request and waits for the
     * server's status line. The body stream is opened only for 200, and respCode stays 0 if
     * getResponseCode throws before returning.
     */
    private DataInputStream openConnectionInputStream(URLConnection connection) throws ApplicationException{
        int retry = 0;
        int respCode  = 0;

        try {

            if(connection instanceof HttpsURLConnection) {

                // The loop body runs exactly once, because retry starts at 0 and the bound is 1. A
                // non-200 status leads to the three-second sleep and then to the throw below.
                for (; retry < 1; retry++) {
                    respCode = ((HttpsURLConnection) connection).getResponseCode();
                    if (respCode == HttpURLConnection.HTTP_OK)
                        return new DataInputStream(connection.getInputStream());

                    try {
                        // The pause comes after a non-200 answer and before the exception, so a
                        // rejected request takes at least three seconds to report. An interrupt
                        // only cuts the pause short.
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException ex) {
                    }
                }
            }else{

                // Same steps as the HTTPS branch; the instanceof test only chooses the cast used
                // for getResponseCode.
                for (; retry < 1; retry++) {
                    respCode = ((HttpURLConnection) connection).getResponseCode();
                    if (respCode == HttpURLConnection.HTTP_OK)
                        return new DataInputStream(connection.getInputStream());

                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException ex) {
                    }
                }
            }

            // The handler below catches this exception too, so callers receive the "No se puede
            // conectar" text, always with code 2 and the last status. For example, a server
            // answering 500 yields a message ending in "Código 500".
            throw new ApplicationException(2, "Falló la comunicación con el servidor :: Código " + respCode);
        }catch(Exception ex) {
            ex.printStackTrace();
            throw new ApplicationException(2, "No se puede conectar con el servidor :: Código " + respCode);
        }

    }

    /**
     * Releases one exchange in a fixed order: output stream, input stream, then the connection.
     * Each step swallows its own exception, so one failure does not skip the others, and null
     * arguments are skipped so callers can pass whatever was opened before an error.
     */
    private void closeConnection(URLConnection connection,DataOutputStream salida,DataInputStream entrada)   {

        if(salida!=null)
            try{salida.close();}catch(IOException ex){}

        if(entrada!=null)
            try{entrada.close();}catch(IOException ex){}

        if(connection!=null) {

            try {

                // disconnect runs only after both streams are closed. Any exception it throws is
                // ignored.
                if(connection instanceof HttpsURLConnection)
                    ((HttpsURLConnection)connection).disconnect();
                else if(connection instanceof HttpURLConnection)
                    ((HttpURLConnection)connection).disconnect();

            } catch (Exception ex) {}
        }
    }

    /**
     * Flushes and then closes the request body. Closing it ends the POST body, so it must run
     * before openConnectionInputStream asks for the status. Exceptions are ignored here, so a
     * write problem tends to appear later as a failed response.
     */
    protected void flushDataOutputStream(DataOutputStream salida){
        if(salida!=null)
            try{salida.flush();}catch(Exception ex){}
        if(salida!=null)
            try{salida.close();}catch(Exception ex){}
    }

    @Override
    public OperadorMovil loginOperador(String deviceSerie, String PIN, String dealerID, String merchantID) throws ApplicationException{
        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;


        try{

            // Progress is reported with the same text before and after each network step, so the
            // user sees activity during the login.
            updateProgress(this.activity.getString(R.string.text_validando_ingreso));

            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);

            updateProgress(this.activity.getString(R.string.text_validando_ingreso));

            // ECRIBE DATOS
            salida.writeInt(MensajesProtocoloMovil.LOGIN_PREVENTISTA_V294);
            // The four strings follow the message int in exactly this order, each written by
            // writeUTF with a two-byte length prefix, and the server reads them back the same way.
            salida.writeUTF(deviceSerie);
            salida.writeUTF(merchantID);
            salida.writeUTF(PIN);
            salida.writeUTF(dealerID);

            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getString(R.string.text_validando_ingreso));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);

            // The response begins with a four-byte int code that selects the branch below, and the
            // payload after it depends on that code.
            int respuesta=entrada.readInt();
            OperadorMovil op=null;
            D.L(respuesta);

            // VERIFICA LA RESPUESTA DEL SERVIDOR


            if(respuesta==MensajesProtocoloMovil.LOGIN_PREVENTISTA_OK){
                // On success the operator and then the system settings are read back to back from
                // the same stream. The operator goes to the proxy's model and the settings go to
                // the activity's model.
                op=(OperadorMovil)OperadorMovil.deserialize_V294(entrada);
                SistemaMovil s=(SistemaMovil)SistemaMovil.deserialize(entrada);
                this.proxy.getModel().storeOperador(op);
                this.activity.getModelo().storeSistema(s);


            }else if(respuesta==MensajesProtocoloMovil.LOGIN_PREVENTISTA_FAIL){


            }else if(respuesta==MensajesProtocoloMovil.LOGIN_PREVENTISTA_TERMINAL_INVALIDA){

                // Terminal and service rejections are raised with code 100. The catch below wraps
                // them, so the caller receives code 2 with "Falló la comunicación con el servidor:
                // " followed by this text.
                throw new ApplicationException(100,this.activity.getString(R.string.text_error_terminal));

            }else if(respuesta==MensajesProtocoloMovil.LOGIN_PREVENTISTA_SERVICIO_INHABILITADO){

                throw new ApplicationException(100,this.activity.getString(R.string.text_error_servicio));

            }else{

                throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_op_no_efectuaada));
            }

            // A FAIL answer also reaches this point with op still null. Rejected credentials
            // therefore return null instead of throwing.
            updateProgress(this.activity.getString(R.string.text_validando_ingreso));

            return op;

        }catch(Exception ex){
            ex.printStackTrace();
            // Every exception, including the ApplicationExceptions raised above, is rewrapped with
            // code 2 and the original message appended. Callers can tell the cases apart only by
            // the message text.
            throw new ApplicationException(2,"Falló la comunicación con el servidor: "+ ex.getMessage());

        }finally{
            // Runs on both success and failure and releases whatever was opened before the exit.
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public boolean validaVersion(String versionCode,String versionName,String serieTerminal) throws ApplicationException{
        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        // The model is fetched before the try, so an exception here reaches the caller unwrapped.
        ModelFacade modelo=this.activity.getModelo();

        try{

            updateProgress(this.activity.getString(R.string.text_validando_ingreso));

            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);

            updateProgress(this.activity.getString(R.string.text_validando_ingreso));

            // ECRIBE DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_VALIDA_VERSION_V2);
            // The version code, version name and terminal serial are sent as three writeUTF
            // strings after the message code.
            salida.writeUTF(versionCode);
            salida.writeUTF(versionName);
            salida.writeUTF(serieTerminal);

            this.flushDataOutputStream(salida);

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);
            updateProgress(this.activity.getString(R.string.text_validando_ingreso));

            int respuesta=entrada.readInt();

            boolean result;

            // VERIFICA LA RESPUESTA DEL SERVIDOR
            if(respuesta==MensajesProtocoloMovil.SOLICITUD_VALIDA_VERSION_OK){

                // An OK answer carries fresh system settings, which are stored before the method
                // returns true. A FAIL answer carries no payload and yields false.
                modelo.storeSistema((SistemaMovil)SistemaMovil.deserialize(entrada));
                result=true;

            }else if(respuesta==MensajesProtocoloMovil.SOLICITUD_VALIDA_VERSION_FAIL){

                result=false;

            }else if(respuesta==MensajesProtocoloMovil.SOLICITUD_VALIDA_VERSION_ACT_DISPONIBLE){

                // The "update available" and "update required" answers also deliver system
                // settings. These are stored first, so they are already saved when the caller
                // catches the specific error code.
                modelo.storeSistema((SistemaMovil)SistemaMovil.deserialize(entrada));
                throw new ApplicationException(ErrorMessageCodes.VALIDA_VERSION_ACTUALIZACION_DISPONIBLE,"Actualización Disponible.\nSe encuentra disponible una nueva actualización del software.");

            }else if(respuesta==MensajesProtocoloMovil.SOLICITUD_VALIDA_VERSION_ACT_REQUERIDA){

                modelo.storeSistema((SistemaMovil)SistemaMovil.deserialize(entrada));
                throw new ApplicationException(ErrorMessageCodes.VALIDA_VERSION_ACTUALIZACION_REQUERIDA,"Actualización Requerida.\nPara poder ingresar al sistema se debe actualizar el software.");

            }else{

                throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_op_no_efectuaada));

            }

            updateProgress(this.activity.getString(R.string.text_validando_ingreso));

            return result;

        }catch(ApplicationException ex){
            // This separate handler rethrows ApplicationException unchanged, which keeps the
            // VALIDA_VERSION_ACTUALIZACION_* codes intact. Only other exceptions become the
            // generic code 2 error below.
            ex.printStackTrace();
            throw ex;

        }catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException(2,"Falló la comunicación con el servidor: "+ ex.getMessage());

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public boolean enviarPedido(PedidoMovil p,String serieTerminal) throws ApplicationException{

        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;


        try{
            updateProgress(this.activity.getString(R.string.text_enviando_pedido));

            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_enviando_pedido));

            // ECRIBE DATOS
            salida.writeInt(MensajesProtocoloMovil.ENVIO_PEDIDO_V294);
            // The header for an order is company ID (int), IMEI (UTF), operator primary key (int)
            // and terminal serial (UTF), followed by the order in its V294 layout.
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeInt(this.localModel.getOperador().getPrimaryKey());
            salida.writeUTF(serieTerminal);

            // The order writes itself into the same stream right after the header, and the server
            // reads it with the matching V294 layout.
            p.serialize_V294(salida);

            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getString(R.string.text_enviando_pedido));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);

            // VERIFICA LA RESPUESTA DEL SERVIDOR
            int respuesta=entrada.readInt();

            if(respuesta==MensajesProtocoloMovil.ENVIO_PEDIDO_OK){
                // An OK answer carries the server-side key of the new order. The key is recorded,
                // the send-attempt flag is cleared and observations are removed before the order
                // is stored under its client.
                p.setPrimaryKeyServidor(new Integer(entrada.readInt()));
                p.setIntentoEnvio(false);

                // The client is found by the order's local record ID, and the same object is
                // passed to storePedido and then to sumarPedidoAlSaldo, which updates that
                // client's debt balance.
                ClienteMovil cp=this.proxy.getModel().getClientePorRecordId(p.getRecordIdCliente());

                p.eliminaObservaciones();

                this.proxy.getModel().storePedido(cp,p);

                // Actualizo el saldo deudor
                sumarPedidoAlSaldo(cp, p);

            }else if(respuesta==MensajesProtocoloMovil.ENVIO_PEDIDO_FAIL){
                // A FAIL answer is followed by a V294 order that is read from the stream. Only the
                // flags of the local order change, and nothing is stored.
                PedidoMovil devPedido = (PedidoMovil)PedidoMovil.deserialize_V294(entrada);
                p.setIntentoEnvio(false);
                p.setConObservaciones(false);

                throw new ApplicationException(100,"Pedido NO ENVIADO\nError interno en los datos del pedido");
            }else if (respuesta==MensajesProtocoloMovil.ENVIO_PEDIDO_FAIL_OBSERVA){
                // For FAIL_OBSERVA, the server's copy supplies the item list that replaces the
                // local items. The order is marked as having observations and stored, and then an
                // error tells the user to review them.
                PedidoMovil devPedido = (PedidoMovil)PedidoMovil.deserialize_V294(entrada);
                p.setIntentoEnvio(false);
                p.setConObservaciones(true);

                p.setItemsPedidos(devPedido.getItemsPedidosVector());

                ClienteMovil cp=this.proxy.getModel().getClientePorRecordId(p.getRecordIdCliente());
                this.proxy.getModel().storePedido(cp,p);

                throw new ApplicationException(100,"Pedido RECHAZADO.\nVerifique las OBSERVACIONES enviadas por el servidor");

            }else if(respuesta==MensajesProtocoloMovil.ENVIO_PEDIDO_OK_ACTUALIZA){ // Respuesta con modificación de items en el pedido

                // OK_ACTUALIZA carries both the server key and a modified order. The local items
                // are replaced with the server's before the order is stored and added to the
                // balance, so the balance reflects the adjusted items.
                p.setPrimaryKeyServidor(new Integer(entrada.readInt()));

                PedidoMovil devPedido = (PedidoMovil)PedidoMovil.deserialize_V294(entrada);

                p.setConObservaciones(true);
                p.setItemsPedidos(devPedido.getItemsPedidosVector());

                ClienteMovil cp=this.proxy.getModel().getClientePorRecordId(p.getRecordIdCliente());

                this.proxy.getModel().storePedido(cp,p);

                sumarPedidoAlSaldo(cp, p);

            }else{
                throw new ApplicationException(2,"Pedido NO ENVIADO\nError en la respuesta del servidor");
            }

            updateProgress(this.activity.getString(R.string.text_enviando_pedido));

            return true;

        }catch(Exception ex){

            ex.printStackTrace();
            // Because this handler takes Exception, the rejection messages thrown above also end
            // here, and the caller sees only the generic contact-server text with code 2. Local
            // changes made before the throw remain stored.
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }

    }

    @Override
    public boolean enviarPedidos(PedidoMovil pedidos[],String serieTerminal) throws ApplicationException{

        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{
            updateProgress(this.activity.getString(R.string.text_enviando_pedido));

            // Counts the orders accepted with OK or OK_ACTUALIZA; FAIL and FAIL_OBSERVA answers
            // are not counted.
            int exitos=0;

            for(int i=0;i<pedidos.length;i++){
                // Closes the previous iteration's exchange before opening a new one, since each
                // connection carries a single message. On the first pass all three arguments are
                // null and nothing happens.
                this.closeConnection(connection, salida, entrada);
                // CREA LA URLCONNECTION
                connection=this.getURLConnection();

                // ABRE EL OUTPUT STREAM
                salida=this.openConnectionOutputStream(connection);
                // The progress text shows a 1-based position between two resource strings; for
                // example, the second of five orders shows "2 : 5".
                updateProgress(this.activity.getString(R.string.text_enviando_pedido_sin)+String.valueOf(i+1)+" : "+String.valueOf(pedidos.length)+this.activity.getString(R.string.text_aguarde));

                // ECRIBE LOS DATOS
                salida.writeInt(MensajesProtocoloMovil.ENVIO_PEDIDO_V294);
                salida.writeInt(this.localModel.getOperador().getEmpresaID());
                salida.writeUTF(this.localModel.getSistema().getImei());
                salida.writeInt(this.localModel.getOperador().getPrimaryKey());
                salida.writeUTF(serieTerminal);
                pedidos[i].serialize_V294(salida);
                this.flushDataOutputStream(salida);

                // ABRE EL INPUT  STREAM
                entrada=openConnectionInputStream(connection);

                // VERIFICA LA RESPUESTA DEL SERVIDOR
                int respuesta=entrada.readInt();

                if(respuesta==MensajesProtocoloMovil.ENVIO_PEDIDO_OK){
                    Integer primaryKeyServidor = new Integer(entrada.readInt());
                    pedidos[i].setPrimaryKeyServidor(primaryKeyServidor);
                    // Matches the single-order path: observations are cleared and the order is
                    // stored under its client before the balance update.
                    pedidos[i].eliminaObservaciones();
                    ClienteMovil cp=this.proxy.getModel().getClientePorRecordId(pedidos[i].getRecordIdCliente());
                    this.proxy.getModel().storePedido(cp,pedidos[i]);

                    // Actualizo el saldo deudor
                    sumarPedidoAlSaldo(cp, pedidos[i]);
                    // Only after the store and the balance update have succeeded is the order
                    // counted.
                    exitos++;
                 }else if (respuesta==MensajesProtocoloMovil.ENVIO_PEDIDO_FAIL){
                 }else if (respuesta==MensajesProtocoloMovil.ENVIO_PEDIDO_FAIL_OBSERVA){
                    // A FAIL answer sends no further data, so only FAIL_OBSERVA and OK_ACTUALIZA
                    // read a returned order from the stream.
                    PedidoMovil devPedido = (PedidoMovil)PedidoMovil.deserialize_V294(entrada);

                    pedidos[i].setIntentoEnvio(false);
                    pedidos[i].setConObservaciones(true);

                    // The server's item list replaces the local one, and the order is stored with
                    // observations but does not count as a success.
                    pedidos[i].setItemsPedidos(devPedido.getItemsPedidosVector());

                    ClienteMovil cp=this.proxy.getModel().getClientePorRecordId(pedidos[i].getRecordIdCliente());
                    this.proxy.getModel().storePedido(cp,pedidos[i]);
                }else if(respuesta==MensajesProtocoloMovil.ENVIO_PEDIDO_OK_ACTUALIZA){ // Respuesta con modificación de items en el pedido
                    Integer primaryKeyServidor = new Integer(entrada.readInt());
                    pedidos[i].setPrimaryKeyServidor(primaryKeyServidor);

                    PedidoMovil devPedido = (PedidoMovil)PedidoMovil.deserialize_V294(entrada);

                    // In the batch path an adjusted acceptance is stored with the observations
                    // flag cleared and counts as a success.
                    pedidos[i].setConObservaciones(false);
                    pedidos[i].setItemsPedidos(devPedido.getItemsPedidosVector());

                    ClienteMovil cp=this.proxy.getModel().getClientePorRecordId(pedidos[i].getRecordIdCliente());
                    this.proxy.getModel().storePedido(cp,pedidos[i]);

                    sumarPedidoAlSaldo(cp, pedidos[i]);
                    exitos++;

                }else{
                    // An unexpected code aborts the batch. Orders handled earlier stay stored in
                    // their new state, and the remaining ones are not sent; the outer catch turns
                    // this into the generic error.
                    throw new ApplicationException(2,"Pedido No Enviado: Error en la respuesta del servidor");
                }
            }

            // For example, four orders with three accepted give 4-3=1, so the method returns
            // false. An empty array sends nothing and returns true.
            if(pedidos.length-exitos==0){
                return true;
            }else{
                return false;
            }

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public ItemsMovil descargarItems(String serieTerminal) throws ApplicationException{

        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{
            updateProgress(this.activity.getString(R.string.text_descargando_arts));

            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_descargando_arts));

            // ECRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_ITEMS_V294);
            // The field order differs from order submission: after the company ID come the IMEI
            // and the terminal serial, and the operator key comes last.
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeUTF(serieTerminal);
            salida.writeInt(this.localModel.getOperador().getPrimaryKey());
            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getString(R.string.text_descargando_arts));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);

            // LEE LA RESPUESTA DEL SERVIDOR

            ItemsMovil items = (ItemsMovil)ItemsMovil.deserialize(entrada);
            updateProgress(this.activity.getString(R.string.text_descargando_arts));
            // The body has no leading status int and is read directly as the full item list. The
            // list is returned without being stored; storage is left to the caller.
            return items;

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public ItemsMovil descargarActualizacionItems(Integer version,String serieTerminal) throws ApplicationException{

        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{
            updateProgress(this.activity.getString(R.string.text_descargando_arts));

            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_descargando_arts));

            // ECRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_ACTUALIZACION_ITEMS_V294);
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeUTF(serieTerminal);
            // version is unboxed for writeInt, so a null value throws NullPointerException, which
            // the catch reports as the generic error.
            salida.writeInt(version);
            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getString(R.string.text_descargando_arts));

            // ABRE EL INPUT  STREAM
            entrada = openConnectionInputStream(connection);

            // LEE LA RESPUESTA DEL SERVIDOR

            ItemsMovil items = (ItemsMovil)ItemsMovil.deserialize(entrada);
            updateProgress(this.activity.getString(R.string.text_descargando_arts));
            // As in the full download, the body is read without a status int and the result is
            // returned without being stored.
            return items;

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public void confirmaActualizacionItems(Integer version) throws ApplicationException {
        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{
            updateProgress(this.activity.getString(R.string.text_confirmando));

            // CREA LA URLCONNECTION
            connection = this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida = this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_confirmando));

            // ECRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_ACTUALIZACION_ITEMS_OK);
            // The confirmation sends only the company ID, the IMEI and the item version, with no
            // operator key or terminal serial.
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeInt(version);
            this.flushDataOutputStream(salida);
            // The response body is never read. Opening the input stream only enforces HTTP 200,
            // and any other status surfaces as the ApplicationException from
            // openConnectionInputStream.
            updateProgress(this.activity.getString(R.string.text_confirmando));

            // ABRE EL INPUT  STREAM
            entrada = openConnectionInputStream(connection);


        }catch(IOException ex){
            // Only IOException is caught, so ApplicationExceptions from the helpers and any
            // runtime exception reach the caller unchanged.
            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }

    }

    @Override
    public void enviarLocalizacionPedido(LocalizacionPedidoMovil loc) throws ApplicationException {
        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{
            updateProgress(this.activity.getString(R.string.text_confirmando));

            // CREA LA URLCONNECTION
            connection = this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida = this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_confirmando));

            // ECRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_ENVIA_LOCALIZACION_PEDIDO);
            // The location request sends the company ID, the IMEI and the operator key, followed
            // by the location object.
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeInt(this.localModel.getOperador().getPrimaryKey());
            loc.serialize(salida);
            this.flushDataOutputStream(salida);
            // Success here means only that the server replied with 200, because no body is read
            // for this exchange.
            updateProgress(this.activity.getString(R.string.text_confirmando));

            // ABRE EL INPUT  STREAM
            entrada = openConnectionInputStream(connection);


        }catch(IOException ex){
            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }

    }

    @Override
    public void enviarLocalizacionPago(LocalizacionPagoMovil loc) throws ApplicationException {
        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{
            updateProgress(this.activity.getString(R.string.text_confirmando));

            // CREA LA URLCONNECTION
            connection = this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida = this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_confirmando));

            // ECRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_ENVIA_LOCALIZACION_PAGO);
            // Same layout and outcome as enviarLocalizacionPedido, differing only in the message
            // code, and again no body is read.
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeInt(this.localModel.getOperador().getPrimaryKey());
            loc.serialize(salida);
            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getString(R.string.text_confirmando));

            // ABRE EL INPUT  STREAM
            entrada = openConnectionInputStream(connection);


        }catch(IOException ex){
            // As in the other fire-and-confirm requests, only IOException gets the generic message
            // here.
            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }

    }

    @Override
    public boolean descargarMapaRutas(Integer zona,Integer ruta,String serieTerminal) throws ApplicationException{

        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{
            updateProgress(this.activity.getString(R.string.text_descargando_clientes));

            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_descargando_clientes));

            // ECRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_MAPARUTAS_V294);
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeUTF(serieTerminal);
            // zona and ruta are unboxed, so a null argument fails with NullPointerException and
            // becomes the generic error.
            salida.writeInt(zona.intValue());
            salida.writeInt(ruta.intValue());
            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getString(R.string.text_descargando_clientes));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);

            // LEE LA RESPUESTA DEL SERVIDOR

            MapaRutasMovil mapa = (MapaRutasMovil)MapaRutasMovil.deserialize(entrada);
            // The body holds three sections in fixed order: the route map, then the receipts as
            // ObjectsMovil, then the items. Each section has to be read in turn to reach the next.
            updateProgress(this.activity.getString(R.string.text_actualizando_clientes));

            // All local clients and zones are deleted before anything is stored, so a null map
            // leaves both tables empty. The deletes also come before the receipts and items are
            // read, so a later read failure leaves them deleted.
            this.proxy.getModel().deleteAllClientes();
            this.proxy.getModel().deleteAllZonas();

            if(mapa!=null) {
                D.L("MAPA DE RUTAS: ");
                D.L(mapa.getClientes().length);
                // Zones are stored before clients.
                this.proxy.getModel().storeZonas(mapa.getZonas());
                this.proxy.getModel().storeClientes(mapa.getClientes(), false);
            }else{
                D.L("MAPA DE RUTAS EMPTY");
            }

            updateProgress(this.activity.getString(R.string.text_descargando_comprobantes));
            ObjectsMovil comprobantes = (ObjectsMovil)ObjectsMovil.deserialize(entrada);
            updateProgress(this.activity.getString(R.string.text_actualizando_comprobantes));
            // Receipts and items are stored only when their section is non-null; a null section
            // leaves the corresponding local data as it was.
            if(comprobantes!=null)
                this.proxy.getModel().storeComprobantes(comprobantes.getObjects(),true);

            updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
            ItemsMovil items = (ItemsMovil)ItemsMovil.deserialize(entrada);
            updateProgress(this.activity.getString(R.string.text_actualizando_arts));
            if(items!=null)
                this.proxy.getModel().storeItems(items.getItems(),true);

            updateProgress(this.activity.getString(R.string.text_fin_proceso));
            // Returns true whenever all three sections were read without error, even when some of
            // them were null.
            return true;

        }catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public MapaRutasMovil descargarRutasZona(String idZona) throws ApplicationException{
        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        MapaRutasMovil mapa = null;

        try{

            updateProgress(this.activity.getResources().getString(R.string.text_descargando_clientes));
            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getResources().getString(R.string.text_descargando_clientes));

            // ESCRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_ZONA);
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeInt(this.localModel.getOperador().getPrimaryKey());
            // The zone ID is sent as a UTF string after the operator key.
            salida.writeUTF(idZona);
            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getResources().getString(R.string.text_descargando_clientes));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);


            // VERIFICA LA RESPUESTA DEL SERVIDOR
            int respuesta=entrada.readInt();
            // ACK carries a route map. NORESULTS and any other code leave mapa null, so the caller
            // receives null without an exception in both cases.
            if(respuesta==MensajesProtocoloMovil.SOLICITUD_ZONA_ACK){
                mapa = (MapaRutasMovil)MapaRutasMovil.deserialize(entrada);
                updateProgress(this.activity.getResources().getString(R.string.text_descargando_clientes));
            }else if(respuesta==MensajesProtocoloMovil.SOLICITUD_ZONA_NORESULTS){
                updateProgress(this.activity.getString(R.string.text_sin_datos));

            }

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }

        // The return sits after the finally block, so a null mapa is an ordinary result.
        return mapa;
    }

    @Override
    public boolean anularPedido(Integer primaryKeyServidor)throws ApplicationException{

        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{
            updateProgress(this.activity.getResources().getString(R.string.text_anular_pedido));
            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getResources().getString(R.string.text_anular_pedido));

            // ESCRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.ANULAR_PEDIDO);
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeInt(this.localModel.getOperador().getPrimaryKey());
            // The order is identified only by its server-side key. Nothing local is modified here;
            // the caller acts on the boolean.
            salida.writeInt(primaryKeyServidor.intValue());
            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getResources().getString(R.string.text_anular_pedido));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);

            boolean result;

            // VERIFICA LA RESPUESTA DEL SERVIDOR
            int respuesta=entrada.readInt();
            // OK returns true and FAIL returns false. Any other code raises
            // text_pedido_no_anulado, which the outer catch replaces with the generic
            // contact-server message.
            if(respuesta==MensajesProtocoloMovil.ANULAR_PEDIDO_OK){
                result=true;
            }else if(respuesta==MensajesProtocoloMovil.ANULAR_PEDIDO_FAIL){
                result=false;
            }else{
                throw new ApplicationException(2,this.activity.getString(R.string.text_pedido_no_anulado));
            }
            updateProgress(this.activity.getResources().getString(R.string.text_anular_pedido));
            return result;

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public ItemMovil descargarItem(String codigo,String serieTerminal) throws ApplicationException{

        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{

            updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));

            // ESCRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_ITEM_POR_CODIGO_V294);
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeUTF(serieTerminal);
            salida.writeInt(this.localModel.getOperador().getPrimaryKey());
            // The item is looked up by its code string, sent after the operator key.
            salida.writeUTF(codigo);
            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);

            // VERIFICA LA RESPUESTA DEL SERVIDOR
            int respuesta=entrada.readInt();
            // OK is followed by one serialized item. FAIL means no match and returns null, so
            // callers must check for null.
            if(respuesta==MensajesProtocoloMovil.SOLICITUD_ITEM_OK){
                ItemMovil item = (ItemMovil)ItemMovil.deserialize(entrada);
                updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
                return item;
            }else if(respuesta==MensajesProtocoloMovil.SOLICITUD_ITEM_FAIL){
                return null;
            }else{
                // This exception is also caught below and reaches the caller as the generic
                // contact-server error.
                throw new ApplicationException(2,this.activity.getString(R.string.text_op_no_efectuaada));
            }

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public ItemMovil descargarItem(Integer primaryKey,String serieTerminal) throws ApplicationException{

        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{

            updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));

            // ESCRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_ITEM_POR_ITEMID_V294);
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeUTF(serieTerminal);
            salida.writeInt(this.localModel.getOperador().getPrimaryKey());
            // The same exchange as the lookup by code, keyed by the item's primary key written as
            // an int.
            salida.writeInt(primaryKey.intValue());
            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);

            // VERIFICA LA RESPUESTA DEL SERVIDOR
            int respuesta=entrada.readInt();
            if(respuesta==MensajesProtocoloMovil.SOLICITUD_ITEM_OK){
                ItemMovil item = (ItemMovil)ItemMovil.deserialize(entrada);
                updateProgress(this.activity.getResources().getString(R.string.text_descargando_arts));
                return item;
            }else if(respuesta==MensajesProtocoloMovil.SOLICITUD_ITEM_FAIL){
                // FAIL returns null, as in the lookup by code.
                return null;
            }else{
                throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_op_no_efectuaada));
            }

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public boolean inicializaJornada(OperadorMovil operador,SistemaMovil sistema,String serieTerminal) throws ApplicationException {
        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{

            updateProgress(this.activity.getString(R.string.text_iniciando_jornada));

            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_iniciando_jornada));

            // ESCRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_INICIA_JORNADA_V297);
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeUTF(serieTerminal);

            // The operator is serialized with the installed app's version code taken from the
            // activity, and the system settings follow in the v294 layout.
            operador.serialize(this.activity.getVersion_code().intValue(),salida);
            sistema.serialize_v294(salida);

            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getString(R.string.text_iniciando_jornada));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);


            OperadorMovil opMovil=null;
            SistemaMovil sisMovil=null;
            ObjectsMovil objectsMovil=null;

            // RESPUESTA
            int respuesta=entrada.readInt();

            if(respuesta==MensajesProtocoloMovil.SOLICITUD_INICIA_JORNADA_OK){

                // On OK the body holds the operator, the system settings and then a fixed sequence
                // of ObjectsMovil blocks. The read order below must match the server exactly, or
                // every later block is misread.
                opMovil = (OperadorMovil)OperadorMovil.deserialize_V294(entrada);
                sisMovil = (SistemaMovil)SistemaMovil.deserialize_v294(entrada);

                // CARGA LAS ZONAS
                objectsMovil = (ObjectsMovil)ObjectsMovil.deserialize(entrada);
                // Each catalog is stored as soon as it is read. If a block comes back null,
                // getObjects throws; catalogs stored before it remain, while the operator and
                // settings are not saved.
                this.proxy.getModel().storeZonas(objectsMovil.getObjects());

                // CARGA LAS CATEGORIAS DE CLIENTE
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeCategoriasCliente(objectsMovil.getObjects());

                // CARGA LAS CATEGORIAS DE ITEM
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeCategoriasItem(objectsMovil.getObjects());

                // CARGA LOS TIPOS DE COMPROBANTE
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeTiposComprobante(objectsMovil.getObjects());

                // CARGA PROVEEDORES
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeProveedores(objectsMovil.getObjects());

                // CARGA BANCOS
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeBancos(objectsMovil.getObjects());

                // CARGA ACCIONES DE VENTA
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeAcciones(objectsMovil.getObjects());

                // CARGA ModosPago
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeModosPago(objectsMovil.getObjects());

                // DESCARGA CondicionesPago
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeCondicionesPago(objectsMovil.getObjects());

                // DESCARGA ModosEntrega
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeModosEntrega(objectsMovil.getObjects());

                // DESCARGA CondicionesEntrega
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeCondicionesEntrega(objectsMovil.getObjects());

                // DESCARGA CargosEntrega
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeCargosEntrega(objectsMovil.getObjects());

                // DESCARGA Transportes
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeTransportes(objectsMovil.getObjects());

                // CARGA MOTIVOS NO COMPRA
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);
                this.proxy.getModel().storeMotivosNoCompra(objectsMovil.getObjects());


                // Bloques adicionales que se leen del flujo pero no se almacenan
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);

                // With the block read just above, nine blocks follow the fourteen stored catalogs.
                // A malformed one among them still aborts the method before the operator and
                // settings are saved.
                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);

                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);

                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);

                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);

                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);

                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);

                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);

                objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);

                // The settings go to the activity's model and the operator to the proxy's model,
                // the same split as in loginOperador.
                if(sisMovil!=null)
                    this.activity.getModelo().storeSistema(sisMovil);

                boolean result=false;
                // The result is true only when the operator deserialized as non-null. It is
                // flagged as having an open workday before it is stored.
                if(opMovil!=null){
                    opMovil.setJornadaIniciada(true);
                    this.proxy.getModel().storeOperador(opMovil);
                    result= true;
                }

                updateProgress(this.activity.getString(R.string.text_iniciando_jornada));
                return result;

            }else if(respuesta==MensajesProtocoloMovil.SOLICITUD_INICIA_JORNADA_FAIL){
                // This and the branches below throw ApplicationExceptions that the outer handler
                // replaces with the generic code 2 text.
                throw new ApplicationException("Operación No Efectuada: Operador No Habilitado para el uso del servicio");
            }else if(respuesta==MensajesProtocoloMovil.LOGIN_PREVENTISTA_TERMINAL_INVALIDA){
                // Terminal and service rejections reuse the login response codes.
                throw new ApplicationException(100,"Terminal No Habilitada.\nNo es posible el inicio de sesión.");
            }else if(respuesta==MensajesProtocoloMovil.LOGIN_PREVENTISTA_SERVICIO_INHABILITADO){
                throw new ApplicationException(100,"Servicio No Habilitado.\nNo es posible el inicio de sesión.");
            }else{
                throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_op_no_efectuaada));
            }

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public boolean cierreJornada(OperadorMovil operador,String serieTerminal) throws ApplicationException {
        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{

            updateProgress(this.activity.getString(R.string.text_cerrando_jornada));

            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_cerrando_jornada));

            // ESCRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_CIERRE_JORNADA_V294);
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeUTF(serieTerminal);

            // Only the operator is sent, serialized for the installed version code; unlike
            // inicializaJornada, no system settings follow.
            operador.serialize(this.activity.getVersion_code().intValue(),salida);

            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getString(R.string.text_cerrando_jornada));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);

            int respuesta=entrada.readInt();

            // Any code other than OK is rejected, and the catch replaces the message with the
            // generic one. The method therefore either returns true or throws.
            if(respuesta!=MensajesProtocoloMovil.SOLICITUD_CIERRE_JORNADA_OK){
                throw new ApplicationException("Operación No Efectuada: Operador No Habilitado para el uso del servicio");
            }


            updateProgress(this.activity.getString(R.string.text_cerrando_jornada));

            return true;

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public boolean actualizarSaldosCliente(ClienteMovil c) throws ApplicationException{

        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;
        boolean result=false;

        try{
            updateProgress(this.activity.getString(R.string.text_actualizando_saldos));

            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_actualizando_saldos));

            // ESCRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_DESCARGAR_SALDOS_CLIENTE);
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            // The full client record goes to the server through serializeAll, not just its key.
            c.serializeAll(salida);
            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getString(R.string.text_actualizando_saldos));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);

            // VERIFICA LA RESPUESTA DEL SERVIDOR
            int respuesta=entrada.readInt();
            if(respuesta==MensajesProtocoloMovil.SOLICITUD_DESCARGAR_SALDOS_CLIENTE_OK){
                updateProgress(this.activity.getString(R.string.text_actualizando_saldos));

                // On OK the server's copy of the client is stored first. The list of balance
                // objects read after it is then applied to that client through the model.
                ClienteMovil cliente=(ClienteMovil)ClienteMovil.deserialize(entrada);

                this.proxy.getModel().storeCliente(cliente);

                ObjectsMovil objectsMovil=(ObjectsMovil)ObjectsMovil.deserialize(entrada);

                this.proxy.getModel().actualizarSaldosCliente(cliente,objectsMovil.getObjects());

                result=true;
            }else{
                // Any other code throws, so the method never returns false; result is true on
                // every normal return.
                throw new ApplicationException(2,"SALDOS NO ACTUALIZADOS");
            }

            return result;

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public boolean anularPago(PagoMovil p) throws ApplicationException{

        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{
            updateProgress(this.activity.getString(R.string.text_enviando_pago));

            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_enviando_pago));

            // ECRIBE DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_ANULAR_PAGO);
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeInt(this.localModel.getOperador().getPrimaryKey());
            // The payment is identified by its server ID, written as an eight-byte long. A payment
            // whose server ID is null fails here with NullPointerException.
            salida.writeLong(p.getIdServidor().longValue());

            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getString(R.string.text_enviando_pago));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);

            // VERIFICA LA RESPUESTA DEL SERVIDOR
            int respuesta=entrada.readInt();

            boolean result=false;

            if(respuesta==MensajesProtocoloMovil.SOLICITUD_ANULAR_PAGO_OK){
                // On OK the server ID is cleared and the attempt flag reset, so the stored payment
                // no longer carries a server ID.
                p.setIdServidor(null);
                p.setIntentoEnvio(false);
                this.proxy.getModel().storePago(p);

                ClienteMovil cp = this.proxy.getModel().getClientePorCodigo(p.getCliente());

                // Actualizo el saldo deudor
                Real dblSaldo = new Real(Double.toString(cp.getSaldo().doubleValue()));
                // The client is found by the payment's client code. The balance is rebuilt through
                // Real from Double.toString of the stored value, the payment total is added back,
                // and the sum is converted to Double through its text form. This mirrors the
                // subtraction in enviarPago.
                Real dblPago  = new Real(p.getTotal());
                dblSaldo.add(dblPago);
                cp.setSaldo(new Double(Double.parseDouble(dblSaldo.toString())));

                this.proxy.getModel().storeCliente(cp);

                result=true;

            }else if(respuesta==MensajesProtocoloMovil.SOLICITUD_ANULAR_PAGO_FAIL){

            }else{
                // A FAIL answer leaves result false and changes nothing. An unexpected code throws
                // this message directly, since the catch below handles only IOException.
                throw new ApplicationException(2,"PAGO NO ANULADO: Error en la respuesta del servidor");
            }

            updateProgress(this.activity.getString(R.string.text_enviando_pago));

            return result;

        }catch(IOException ex){

            ex.printStackTrace();
            // Only IOException gets the generic message here. ApplicationExceptions, and runtime
            // exceptions such as a missing client, reach the caller as they are.
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }

    }

    @Override
    public boolean enviarPago(PagoMovil p) throws ApplicationException {
        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        boolean result=false;

        try{
            updateProgress(this.activity.getString(R.string.text_enviando_pago));

            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_enviando_pago));

            // ESCRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_ENVIAR_PAGO_V306);
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeInt(this.localModel.getOperador().getPrimaryKey());
            // The payment follows the header in its v306 layout, which must match the V306 message
            // code written above.
            p.serialize_v306(salida);
            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getString(R.string.text_enviando_pago));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);

            // VERIFICA LA RESPUESTA DEL SERVIDOR
            int respuesta=entrada.readInt();


            if(respuesta==MensajesProtocoloMovil.SOLICITUD_ENVIAR_PAGO_OK){
                // OK carries the server ID as a long, which is set on the payment before the
                // payment is saved.
                p.setIdServidor(new Long(entrada.readLong()));
                p.setIntentoEnvio(false);

                this.proxy.getModel().storePago(p);
                // result is set before the balance update. If the client lookup or the balance
                // arithmetic throws, the catch still reports the generic error, even though the
                // payment is already stored.
                result=true;

                ClienteMovil cp = this.proxy.getModel().getClientePorCodigo(p.getCliente());

                // Actualizo el saldo deudor
                Real dblSaldo = new Real(Double.toString(cp.getSaldo().doubleValue()));
                Real dblPago  = new Real(p.getTotal());
                // The payment total is subtracted from the client's debt balance, the reverse of
                // the addition in anularPago.
                dblSaldo.sub(dblPago);
                cp.setSaldo(new Double(Double.parseDouble(dblSaldo.toString())));

                this.proxy.getModel().storeCliente(cp);

            }else if(respuesta==MensajesProtocoloMovil.SOLICITUD_ENVIAR_PAGO_FAIL){

            }else{
                throw new ApplicationException(2,"Pago NO ENVIADO\nError en la respuesta del servidor");
            }

            updateProgress(this.activity.getString(R.string.text_enviando_pago));

            return result;

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public boolean enviarPagos(PagoMovil pagos[]) throws ApplicationException{

        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{
            updateProgress(this.activity.getString(R.string.text_enviando_pago));

            int exitos=0;


            for(int i=0;i<pagos.length;i++){

                // As with orders, each payment gets a fresh connection after the previous one is
                // released; on the first pass everything is null.
                this.closeConnection(connection, salida, entrada);
                // CREA LA URLCONNECTION
                connection=this.getURLConnection();

                // ABRE EL OUTPUT STREAM
                salida=this.openConnectionOutputStream(connection);
                // The progress text shows a 1-based position; for example, the third of ten
                // payments shows "3 : 10".
                updateProgress(this.activity.getString(R.string.text_envio_pago)+String.valueOf(i+1)+" : "+String.valueOf(pagos.length));

                // ESCRIBE LOS DATOS
                salida.writeInt(MensajesProtocoloMovil.SOLICITUD_ENVIAR_PAGO_V306);
                salida.writeInt(this.localModel.getOperador().getEmpresaID());
                salida.writeUTF(this.localModel.getSistema().getImei());
                salida.writeInt(this.localModel.getOperador().getPrimaryKey());
                pagos[i].serialize_v306(salida);
                this.flushDataOutputStream(salida);

                // ABRE EL INPUT  STREAM
                entrada=openConnectionInputStream(connection);

                // VERIFICA LA RESPUESTA DEL SERVIDOR
                int respuesta=entrada.readInt();


                // Each accepted payment gets its server ID, is stored and reduces its client's
                // balance before it counts as a success. A FAIL answer is skipped without changes.
                if(respuesta==MensajesProtocoloMovil.SOLICITUD_ENVIAR_PAGO_OK){
                    Long idServer=new Long(entrada.readLong());
                    pagos[i].setIdServidor(idServer);
                    pagos[i].setIntentoEnvio(false);

                    this.proxy.getModel().storePago(pagos[i]);

                    ClienteMovil cp = this.proxy.getModel().getClientePorCodigo(pagos[i].getCliente());

                    // Actualizo el saldo deudor
                    Real dblSaldo = new Real(Double.toString(cp.getSaldo().doubleValue()));
                    Real dblPago  = new Real(pagos[i].getTotal());
                    dblSaldo.sub(dblPago);
                    cp.setSaldo(new Double(Double.parseDouble(dblSaldo.toString())));

                    this.proxy.getModel().storeCliente(cp);
                    exitos++;

                }else if(respuesta==MensajesProtocoloMovil.SOLICITUD_ENVIAR_PAGO_FAIL){

                }else{
                    // An unexpected code aborts the remaining payments. Those handled earlier stay
                    // stored, along with their balance updates.
                    throw new ApplicationException(2,"Pago No Enviado: Error en la respuesta del servidor");
                }
            }


            // For example, two payments that are both accepted give 2-2=0 and true. If one gets
            // FAIL, the result is 1 and false. An empty array returns true without any request.
            if(pagos.length-exitos==0){
                return true;
            }else{
                return false;
            }

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }

    @Override
    public PedidosMovil descargarPedidosHistoricos(Integer zona,Integer ruta,String serieTerminal) throws ApplicationException {

        URLConnection connection=null;
        DataOutputStream salida=null;
        DataInputStream entrada=null;

        try{
            updateProgress(this.activity.getString(R.string.text_descargando_ped_his));

            // CREA LA URLCONNECTION
            connection=this.getURLConnection();

            // ABRE EL OUTPUT STREAM
            salida=this.openConnectionOutputStream(connection);
            updateProgress(this.activity.getString(R.string.text_descargando_ped_his));

            // ECRIBE LOS DATOS
            salida.writeInt(MensajesProtocoloMovil.SOLICITUD_HISTORICO_PEDIDOS_V294);
            salida.writeInt(this.localModel.getOperador().getEmpresaID());
            salida.writeUTF(this.localModel.getSistema().getImei());
            salida.writeUTF(serieTerminal);
            // zona and ruta are sent after the terminal serial, and a null value fails on
            // unboxing.
            salida.writeInt(zona.intValue());
            salida.writeInt(ruta.intValue());
            this.flushDataOutputStream(salida);
            updateProgress(this.activity.getString(R.string.text_descargando_ped_his));

            // ABRE EL INPUT  STREAM
            entrada=openConnectionInputStream(connection);

            // LEE LA RESPUESTA DEL SERVIDOR

            PedidosMovil pedidos=(PedidosMovil)PedidosMovil.deserialize_V294(entrada);
            updateProgress(this.activity.getString(R.string.text_descargando_ped_his));
            // The body has no status int and is read directly as a V294 list of orders. The list
            // is returned to the caller without being stored.
            return pedidos;

        }catch(Exception ex){

            ex.printStackTrace();
            throw new ApplicationException(2,this.activity.getResources().getString(R.string.text_error_contacto_servidor));

        }finally{
            this.closeConnection(connection, salida, entrada);
        }
    }


}
