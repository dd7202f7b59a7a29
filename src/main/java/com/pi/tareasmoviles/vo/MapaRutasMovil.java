/*
 * Holds the customers and zones of a route map and moves them over Data streams as two
 * count-prefixed lists: the customer count and the customers, then the zone count and the zones.
 * serialize(mode, ...) passes the mode on to each customer, while serializeAll calls each
 * customer's serializeAll; zones are written the same way in both. deserialize rebuilds both
 * arrays and returns null if any count, customer or zone cannot be read.
 */
package com.pi.tareasmoviles.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Valueobject del mapa de rutas
 */

public class MapaRutasMovil extends ObjectMovil {
	/**
	 * Order matters here: the first and last entries are what getPrimerCliente and
	 * getUltimoCliente return.
	 */
	ClienteMovil clientes[];

	ZonaMovil zonas[];

	public MapaRutasMovil(ClienteMovil[] clientes, ZonaMovil[] zonas) {
		this.clientes = clientes;
		this.zonas = zonas;
	}

	public MapaRutasMovil() {
		this(null, null);
	}

	public ClienteMovil[] getClientes() {
		return clientes;
	}

	public void setClientes(ClienteMovil[] clientes) {
		this.clientes = clientes;
	}

	public ZonaMovil[] getZonas() {
		return zonas;
	}

	public void setZonas(ZonaMovil[] zonas) {
		this.zonas = zonas;
	}

	/**
	 * Null and empty arrays both give null; with three customers the result is clientes[2].
	 */
	public ClienteMovil getUltimoCliente() {
		if (clientes == null)
			return null;
		else if (clientes.length == 0)
			return null;
		else
			return clientes[clientes.length - 1];
	}

	public ClienteMovil getPrimerCliente() {
		if (clientes == null)
			return null;
		else if (clientes.length == 0)
			return null;
		else
			return clientes[0];
	}

	/**
	 * Both arrays must be set before this call, since the no-argument constructor leaves them null
	 * and their lengths are read here.
	 */
	public void serialize(int mode, DataOutputStream output) throws IOException {
		output.writeInt(clientes.length);
		for (int i = 0; i < this.clientes.length; i++) {
			clientes[i].serialize(mode, output);
		}
		output.writeInt(this.zonas.length);
		for (int i = 0; i < this.zonas.length; i++) {
			zonas[i].serialize(output);
		}
	}

	/**
	 * Serializa todos los clientes con serializeAll y luego las zonas.
	 */
	public void serializeAll(DataOutputStream output) throws IOException {
		output.writeInt(this.clientes.length);
		for (int i = 0; i < this.clientes.length; i++) {

			clientes[i].serializeAll(output);

		}
		output.writeInt(this.zonas.length);
		for (int i = 0; i < this.zonas.length; i++) {
			zonas[i].serialize(output);
		}
	}

	public static ObjectMovil deserialize(DataInputStream input) {
		MapaRutasMovil v = new MapaRutasMovil();
		try {
			// Counts are checked before the loops, so a negative length fails the whole read
			// instead of silently giving an empty section.
			int largo = leerLargo(input);
			List<ClienteMovil> listaClientes = new ArrayList<ClienteMovil>();
			for (int i = 0; i < largo; i++) {
				ClienteMovil c = (ClienteMovil) ClienteMovil.deserialize(input);
				if (c == null)
					throw new IOException("Cliente invalido en la posicion " + i);
				listaClientes.add(c);
			}
			ClienteMovil cliente[] = listaClientes.toArray(new ClienteMovil[listaClientes.size()]);

			largo = leerLargo(input);
			List<ZonaMovil> listaZonas = new ArrayList<ZonaMovil>();
			for (int i = 0; i < largo; i++) {
				ZonaMovil z = (ZonaMovil) ZonaMovil.deserialize(input);
				if (z == null)
					throw new IOException("Zona invalida en la posicion " + i);
				listaZonas.add(z);
			}
			ZonaMovil zonas[] = listaZonas.toArray(new ZonaMovil[listaZonas.size()]);

			v.setClientes(cliente);
			v.setZonas(zonas);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return v;
	}

	/**
	 * Reads one 4-byte count; zero is accepted and produces an empty array.
	 */
	private static int leerLargo(DataInputStream input) throws IOException {
		int largo = input.readInt();
		if (largo < 0)
			throw new IOException("Largo invalido: " + largo);
		return largo;
	}

}
