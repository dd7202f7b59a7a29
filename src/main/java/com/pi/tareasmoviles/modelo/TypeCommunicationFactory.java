/*
 * Builds the transport for remote calls: the first method maps a medium code to an
 * HttpCommunication and rejects any other code, while the second always builds one.
 */
package com.pi.tareasmoviles.modelo;

public class TypeCommunicationFactory {

    public static TypeCommunication createTypeCommunication(int medio_comunicacion,
                                                            RemoteModelProxy proxy, ILocalModel localModel, app_pm context) throws ApplicationException {

        switch (medio_comunicacion){
            case RemoteModelProxy.MEDIO_COMUNICACION_GPRS:
                return new HttpCommunication(proxy, localModel, context);
        }

        // Reached for any code other than 1, so an unknown medium fails here before a transport
        // exists.
        throw new ApplicationException("Error: Medio de comunicación no disponible");
    }

    public static TypeCommunication createTypeCommunication(RemoteModelProxy proxy,
                                                            ILocalModel localModel, app_pm context)throws ApplicationException {

        return new HttpCommunication(proxy, localModel, context);
    }
}
