package com.pi.tareasmoviles.modelo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.vo.CategoriaItemMovil;
import com.pi.tareasmoviles.vo.ClienteMovil;
import com.pi.tareasmoviles.vo.ComprobanteMovil;
import com.pi.tareasmoviles.vo.ObjectMovil;
import com.pi.tareasmoviles.vo.Operacion;
import com.pi.tareasmoviles.vo.PedidoMovil;
import java.util.ArrayList;
import java.util.List;

public class LocalModel extends SQLiteOpenHelper implements ILocalModel

{
	public static final String	CategoriaItemMovil		    = "CategoriaItemMovil";
	public static final String	PedidoMovil		    = "PedidoMovil";
	public static final String	ComprobanteMovil		    = "ComprobanteMovil";

	// Base de datos
	private SQLiteDatabase baseDatos;

	// Sql usado para todo
	String SQL = "";

	public String getCategoriaItemStr(Integer id)
	{
		if(id == null)
			return "";

		String str = "";

		openDatabase();

		SQL = "SELECT * FROM "+CategoriaItemMovil+" where categoriaID ="+id;
		D.L("SQL getCategoriaItem: " + SQL );

		Cursor cursor = baseDatos.rawQuery(SQL, null);

		int index = 0;
		CategoriaItemMovil[] clientes = new CategoriaItemMovil[cursor.getCount()];
		if(cursor.getCount() > 0)
		{

			while (cursor.moveToNext()) {
				CategoriaItemMovil cliente = new CategoriaItemMovil(cursor.getInt(0), cursor.getString(1));
				clientes[index++] = cliente;
			}

			str = clientes[0].getDescripcion();
		}

		closeDatabase();
		cursor.close();


		return str;
	}

	public Operacion[] getOperaciones(int estadoDada,int idCliente, int tipo) {
		this.openDatabase();
		int i = 0;
		List<String> where = new ArrayList<String>();

		SQL = "SELECT * FROM Operaciones";

		if(estadoDada > -1)
		{
			where.add(" estadoOperacion = "+estadoDada);
		}

		if(idCliente > -1)
		{
			where.add(" idCliente = "+idCliente);
		}

		if(tipo > -1)
		{
			where.add(" tipoOperacion = "+tipo);
		}

		if( where.size()>0)
		{
			SQL = SQL + " where 1=1 ";
			for (i=0;i<where.size(); i++ )
				SQL = SQL + " and "+where.get(i)+ " ";

		}

		D.L("getOperaciones BD:"+SQL);

		Cursor cursor = baseDatos.rawQuery(SQL, null);

		i = 0;
		Operacion[] resp = new Operacion[cursor.getCount()];
		while( cursor.moveToNext() )
		{
			Operacion objeto = new Operacion();

			objeto.setPrimaryKeyID(cursor.getInt(0));
			objeto.setTipoOperacion(cursor.getInt(1));
			objeto.setFechaOperacion(Long.parseLong(cursor.getString(2)));
			objeto.setDescripcionOperacion(cursor.getString(3));
			objeto.setEstadoOperacion(cursor.getInt(4));
			objeto.setIdCliente(cursor.getInt(5));

			resp[i++] = objeto;
			objeto.toString();
		}

		closeDatabase();
        cursor.close();

		return resp;
	}

	@Override
	public Operacion[] getOperaciones(int estadoDada ,int idCliente) throws ApplicationException {

		this.openDatabase();
		int i = 0;
		List<String> where = new ArrayList<String>();

		// -2 pide las operaciones del historico
		if(estadoDada == -2)
			where.add(" historico = 1 ");
		else
			where.add(" historico = 0 ");

		SQL = "SELECT * FROM Operaciones";

		if(estadoDada > -1)
		{
			where.add(" estadoOperacion = "+estadoDada);
		}

		if(idCliente > -1)
		{
			where.add(" idCliente = "+idCliente);
		}

		if( where.size()>0)
		{
			SQL = SQL + " where 1=1 ";
			for (i=0;i<where.size(); i++ )
				SQL = SQL + " and "+where.get(i)+ " ";

		}

		SQL = SQL + " order by fechaOperacion DESC, primaryKey";

		D.L(SQL);

		Cursor cursor = baseDatos.rawQuery(SQL, null);

		i = 0;
		Operacion[] resp = new Operacion[cursor.getCount()];
		while( cursor.moveToNext() )
		{
			Operacion objeto = new Operacion();

			objeto.setPrimaryKeyID(cursor.getInt(0));
			objeto.setTipoOperacion(cursor.getInt(1));
			objeto.setFechaOperacion(Long.parseLong(cursor.getString(2)));
			objeto.setDescripcionOperacion(cursor.getString(3));
			objeto.setEstadoOperacion(cursor.getInt(4));
			objeto.setIdCliente(cursor.getInt(5));

			resp[i++] = objeto;
			objeto.toString();
		}

		closeDatabase();
		cursor.close();

		return resp;
	}

	public PedidoMovil[] getPedidosPendientes(int idCliente) {
		// estado 1: pendiente
		Operacion[] operaciones = getOperaciones(1,idCliente,0);

		PedidoMovil[] pedidos = new PedidoMovil[operaciones.length];

		int i = 0;
		for(Operacion op : operaciones)
			pedidos[i++] = getPedido(op.getPrimaryKeyID());

		return pedidos;
	}

	public PedidoMovil[] getPedidosObservados(int idCliente) {
		// estado 2: observado
		Operacion[] operaciones = getOperaciones(2,idCliente,0);

		PedidoMovil[] pedidos = new PedidoMovil[operaciones.length];

		int i = 0;
		for(Operacion op : operaciones)
			pedidos[i++] = getPedido(op.getPrimaryKeyID());

		return pedidos;
	}

	public int getTotalPedidosPendientesYObservados() {
		int pendientes = getOperaciones(1, -1, 0).length;
		int observados = getOperaciones(2, -1, 0).length;

		return (pendientes + observados);
	}

	public ClienteMovil getUltimoClienteVisitado() throws ApplicationException {

		this.openDatabase();
		int primaryKey = -1;

		SQL = "SELECT * FROM ClienteVisitado";

		Cursor query = baseDatos.rawQuery("SELECT * FROM ClienteVisitado", null);

		if (query.moveToFirst())
			primaryKey = query.getInt(0);

		query.close();
		this.closeDatabase();

		if(primaryKey > -1)
			return getClientePorRecordId(primaryKey);

		return null;
	}

	public void setUltimoClienteVisitado(ClienteMovil cliente) {
		this.openDatabase();

		SQL = "DELETE FROM ClienteVisitado";

		this.baseDatos.execSQL("DELETE FROM ClienteVisitado");

		if(cliente != null)
		{
			SQL = "INSERT into ClienteVisitado(primaryKey) values ("+cliente.getPrimaryKey()+");";
			this.baseDatos.execSQL(SQL);
		}

		this.closeDatabase();
	}

	public void borrarUltimoClienteVisitado() {
		this.openDatabase();

		SQL = "DELETE FROM ClienteVisitado";

		this.baseDatos.execSQL("DELETE FROM ClienteVisitado");

		this.closeDatabase();
	}

	@Override
	public ClienteMovil getClientePorCodigo(Integer clienteID) throws ApplicationException {
  		ClienteMovil[] clientesCriterio = getClientesCriterio(1,String.valueOf(clienteID),-1);

		if(clientesCriterio != null && clientesCriterio.length > 0)
			return clientesCriterio[0];

		return null;
	}

	@Override
	public void deletePedidosEnviados() throws ApplicationException {
		throw new ApplicationException("Metodo no implementado");
	}

	@Override
	public void deletePedidosPendientes() throws ApplicationException {
		throw new ApplicationException("Metodo no implementado");
	}

	@Override
	public void destroy(boolean s) throws ApplicationException {
		throw new ApplicationException("Metodo aun no implementado");
	}

	@Override
	public void storeComprobanteMovil(ComprobanteMovil comprobanteMovil, boolean deleteAntes) throws ApplicationException {
		
		deleteComprobante(comprobanteMovil.getId());
		
		openDatabase();

		SQL = "INSERT into "+ComprobanteMovil+" (id , clienteID, tipoComprobante, puntoVenta, nroComprobante, formaPago, fecha, fechaVto, total, totalPagado, totalDeudor, pagada) values ("
        	+comprobanteMovil.getId()+","
        	+comprobanteMovil.getCliente()+",'"
        	+comprobanteMovil.getTipoComprobante()+"','"
        	+comprobanteMovil.getPuntoVenta()+"','"
        	+comprobanteMovil.getNroComprobante()+"','"
        	+comprobanteMovil.getFormaPago()+"','"
        	+comprobanteMovil.getFecha()+"','"
        	+comprobanteMovil.getFechaVto()+"',"
        	+comprobanteMovil.getTotal()+","
        	+comprobanteMovil.getTotalPagado()+","
        	+comprobanteMovil.getTotalDeudor()+","
        	+getValorBoolean(comprobanteMovil.getPagada())+
        ")";

		this.baseDatos.execSQL(SQL);
		
		closeDatabase();
		
	}	

	@Override
	public void storeComprobantes(ObjectMovil[] comprobantes, boolean deleteAntes) {
		openDatabase();

		if(deleteAntes)
		{
			SQL = "DELETE FROM "+ComprobanteMovil;

			this.baseDatos.execSQL("DELETE FROM "+ComprobanteMovil);

		}
		
		for(int i =0;i<comprobantes.length;i++)
		{
			ComprobanteMovil comprobanteMovil = (ComprobanteMovil) comprobantes[i];

			SQL = "INSERT into "+ComprobanteMovil+" (id , clienteID, tipoComprobante, puntoVenta, nroComprobante, formaPago, fecha, fechaVto, total, totalPagado, totalDeudor, pagada) values ("
	        	+comprobanteMovil.getId()+","
	        	+comprobanteMovil.getCliente()+",'"
	        	+comprobanteMovil.getTipoComprobante()+"','"
	        	+comprobanteMovil.getPuntoVenta()+"','"
	        	+comprobanteMovil.getNroComprobante()+"','"
	        	+comprobanteMovil.getFormaPago()+"','"
	        	+comprobanteMovil.getFecha()+"','"
	        	+comprobanteMovil.getFechaVto()+"',"
	        	+comprobanteMovil.getTotal()+","
	        	+comprobanteMovil.getTotalPagado()+","
	        	+comprobanteMovil.getTotalDeudor()+","
	        	+getValorBoolean(comprobanteMovil.getPagada())+
        	")";


			this.baseDatos.execSQL(SQL);
			
		}
		
		closeDatabase();		
		
	}

	public void deleteComprobante(Integer id)
	{
		openDatabase();
		
		SQL = "DELETE FROM "+ComprobanteMovil+" where id = "+id;

		this.baseDatos.execSQL(SQL);	
		
		closeDatabase();		
		
	}
	
	@Override
	public void deleteAllComprobantes()
	{
		openDatabase();
		
		SQL = "DELETE FROM "+ComprobanteMovil;

		this.baseDatos.execSQL(SQL);	
		
		closeDatabase();		
		
	}
	
	@Override
	public ComprobanteMovil getComprobante(Integer id) throws ApplicationException
	{
		
		this.openDatabase();
		
		SQL = "SELECT * FROM "+ComprobanteMovil+" where id = "+id;
		 
        Cursor cursor = this.baseDatos.rawQuery(SQL, null);
		
        ComprobanteMovil comprobanteMovil;
        
		if (cursor.moveToFirst())
        {
			comprobanteMovil = new ComprobanteMovil();
			
			String resFech;
			
			comprobanteMovil.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
			comprobanteMovil.setCliente(cursor.getInt(cursor.getColumnIndexOrThrow("clienteID")));
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("tipoComprobante")))
			{
				resFech = cursor.getString(cursor.getColumnIndexOrThrow("tipoComprobante"));
				comprobanteMovil.setTipoComprobante(resFech);
			}
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("puntoVenta")))
			{
				resFech = cursor.getString(cursor.getColumnIndexOrThrow("puntoVenta"));
				comprobanteMovil.setPuntoVenta(resFech);
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("nroComprobante")))
			{
				comprobanteMovil.setNroComprobante(cursor.getString(cursor.getColumnIndexOrThrow("nroComprobante")));
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("formaPago")))
			{
				comprobanteMovil.setFormaPago(cursor.getString(cursor.getColumnIndexOrThrow("formaPago")));
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("fecha")))
			{
				comprobanteMovil.setFecha(cursor.getString(cursor.getColumnIndexOrThrow("fecha")));
			}		
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("fechaVto")))
			{
				comprobanteMovil.setFechaVto(cursor.getString(cursor.getColumnIndexOrThrow("fechaVto")));
			}		
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("total")))
			{
				comprobanteMovil.setTotal(cursor.getString(cursor.getColumnIndexOrThrow("total")));
			}
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("totalPagado")))
			{
				comprobanteMovil.setTotalPagado(cursor.getString(cursor.getColumnIndexOrThrow("totalPagado")));
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("totalDeudor")))
			{
				comprobanteMovil.setTotalDeudor(cursor.getString(cursor.getColumnIndexOrThrow("totalDeudor")));
			}				
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("pagada")))
			{
				comprobanteMovil.setPagada(getBoolean(cursor.getString(cursor.getColumnIndexOrThrow("pagada"))));
			}
			
        }
		else
			comprobanteMovil = null;
		
		closeDatabase();
		
        cursor.close();		
		
		return comprobanteMovil;
	}

	public ComprobanteMovil[] getComprobantesPorCliente(Integer clienteId, String tipoComprobante, String puntoVenta)throws ApplicationException
	{
		
		this.openDatabase();
		
		SQL = "SELECT * FROM "+ComprobanteMovil;

		SQL = SQL +" where clienteId  = "+clienteId;

		List<String> args = new ArrayList<String>();

        SQL   = SQL + (tipoComprobante == null ? "" : " and tipoComprobante = ? ");
        if(tipoComprobante != null)
        	args.add(tipoComprobante);

        SQL   = SQL + (puntoVenta == null ? "" : " and puntoVenta = ? ");
        if(puntoVenta != null)
        	args.add(puntoVenta);

        SQL   = SQL + " order by fechaVto";
		
		Cursor cursor = this.baseDatos.rawQuery(SQL, args.toArray(new String[0]));
        int i = 0;
		
        ComprobanteMovil[] comprobantes = new ComprobanteMovil[cursor.getCount()];
        ComprobanteMovil comprobanteMovil;
		while (cursor.moveToNext()) 
        {
        	
			comprobanteMovil = new ComprobanteMovil();
			
			String resFech;
			
			comprobanteMovil.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
			comprobanteMovil.setCliente(cursor.getInt(cursor.getColumnIndexOrThrow("clienteID")));
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("tipoComprobante")))
			{
				resFech = cursor.getString(cursor.getColumnIndexOrThrow("tipoComprobante"));
				comprobanteMovil.setTipoComprobante(resFech);
			}
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("puntoVenta")))
			{
				resFech = cursor.getString(cursor.getColumnIndexOrThrow("puntoVenta"));
				comprobanteMovil.setPuntoVenta(resFech);
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("nroComprobante")))
			{
				comprobanteMovil.setNroComprobante(cursor.getString(cursor.getColumnIndexOrThrow("nroComprobante")));
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("formaPago")))
			{
				comprobanteMovil.setFormaPago(cursor.getString(cursor.getColumnIndexOrThrow("formaPago")));
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("fecha")))
			{
				comprobanteMovil.setFecha(cursor.getString(cursor.getColumnIndexOrThrow("fecha")));
			}		
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("fechaVto")))
			{
				comprobanteMovil.setFechaVto(cursor.getString(cursor.getColumnIndexOrThrow("fechaVto")));
			}		
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("total")))
			{
				comprobanteMovil.setTotal(cursor.getString(cursor.getColumnIndexOrThrow("total")));
			}
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("totalPagado")))
			{
				comprobanteMovil.setTotalPagado(cursor.getString(cursor.getColumnIndexOrThrow("totalPagado")));
			}	
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("totalDeudor")))
			{
				comprobanteMovil.setTotalDeudor(cursor.getString(cursor.getColumnIndexOrThrow("totalDeudor")));
			}				
			
			if(!cursor.isNull(cursor.getColumnIndexOrThrow("pagada")))
			{
				comprobanteMovil.setPagada(getBoolean(cursor.getString(cursor.getColumnIndexOrThrow("pagada"))));
			}
			
			comprobantes[i++] = comprobanteMovil;
			
		}
		
		closeDatabase();
        cursor.close();	
		
		return comprobantes;
		
	}
	
	@Override
	public void actualizarSaldosCliente(ClienteMovil clienteMovil, ObjectMovil[] comprobantes)
	{
		if(clienteMovil == null)
			return;
		
		storeCliente(clienteMovil);
		
		openDatabase();
		
		SQL = "DELETE FROM "+ComprobanteMovil+" where clienteID = "+clienteMovil.getClienteID();
		this.baseDatos.execSQL(SQL);
		
		for(int i =0;i<comprobantes.length;i++)
		{
			ComprobanteMovil comprobanteMovil = (ComprobanteMovil) comprobantes[i];
			
			SQL = "INSERT into "+ComprobanteMovil+" (id , clienteID, tipoComprobante, puntoVenta, nroComprobante, formaPago, fecha, fechaVto, total, totalPagado, totalDeudor, pagada) values ("
	        	+comprobanteMovil.getId()+","
	        	+comprobanteMovil.getCliente()+",'"
	        	+comprobanteMovil.getTipoComprobante()+"','"
	        	+comprobanteMovil.getPuntoVenta()+"','"
	        	+comprobanteMovil.getNroComprobante()+"','"
	        	+comprobanteMovil.getFormaPago()+"','"
	        	+comprobanteMovil.getFecha()+"','"
	        	+comprobanteMovil.getFechaVto()+"',"
	        	+comprobanteMovil.getTotal()+","
	        	+comprobanteMovil.getTotalPagado()+","
	        	+comprobanteMovil.getTotalDeudor()+","
	        	+getValorBoolean(comprobanteMovil.getPagada())+
        	")";


			this.baseDatos.execSQL(SQL);
			
		}
		
		closeDatabase();		
		
	}
}
