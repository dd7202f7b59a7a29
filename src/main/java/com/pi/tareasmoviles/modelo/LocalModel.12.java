package com.pi.tareasmoviles.modelo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.tareasmoviles.objetos.D;
import com.pi.tareasmoviles.objetos.ProductoRanking;
import com.pi.tareasmoviles.util.Real;
import com.pi.tareasmoviles.vo.CargoEntregaMovil;
import com.pi.tareasmoviles.vo.CondicionEntregaMovil;
import com.pi.tareasmoviles.vo.CondicionPagoMovil;
import com.pi.tareasmoviles.vo.ItemMovil;
import com.pi.tareasmoviles.vo.ModoEntregaMovil;
import com.pi.tareasmoviles.vo.ModoPagoMovil;
import com.pi.tareasmoviles.vo.MotivoNoCompraMovil;
import com.pi.tareasmoviles.vo.ObjectMovil;
import com.pi.tareasmoviles.vo.PagoComprobanteMovil;
import com.pi.tareasmoviles.vo.PagoMovil;
import com.pi.tareasmoviles.vo.TransporteMovil;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * SQLite store for the catalogs that are synchronized in bulk (payment and delivery modes,
 * conditions, charges, transports, no-purchase reasons) and for the payment vouchers of a
 * PagoMovil. Each method opens the database itself and closes it before returning.
 */
public class LocalModel extends SQLiteOpenHelper implements ILocalModel{
	
	private SQLiteDatabase baseDatos;

	public static final String ItemMovil = "ItemMovil";
	public static final String PagoMovil = "PagoMovil";
	public static final String PagoComprobanteMovil = "PagoComprobanteMovil";

	/**
	 * Shared by every method and overwritten on each call, so it only holds the statement that was
	 * built most recently.
	 */
	String SQL = "";
	
	public void deleteAllBancos(){
		this.openDatabase();
		SQL = "DELETE FROM BancoMovil";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
	}


	/**
	 * Replaces all vouchers of the payment, then recomputes its totals. Example: totalCheque 100
	 * and vouchers of 90 and 60 (150) give totalEfectivo 50 and total 150. Vouchers adding up to
	 * 80 give totalEfectivo 0 and total 100, so total never drops below the cheque amount.
	 */
	public void storePagosComprobantes(PagoMovil pagoMovil, ArrayList<PagoComprobanteMovil> pagosComprobantes){
		PagoComprobanteMovil pago = null;
		Cursor rs = null;
		try{
			this.openDatabase();
			Real totalALocalizarEnCheque = new Real(0);
			Real totalEnEfectivo = new Real(0);
			Real cero = new Real(0);
			// Read before the loop, because the cheque maximum has to be split again over however
			// many vouchers there are.
			Real totalCheque = new Real(pagoMovil.getTotalCheque()); //Saco el Total Cheque del pago, porque si hay varios comprobantes voy a tener que reasignar este maximo.
			int id = 0;
			// The old vouchers are deleted before checking that the payment exists, so they are
			// removed even when the new list is null or the payment row is missing.
			SQL = "DELETE FROM PagoComprobanteMovil where pago = "+pagoMovil.getId();
			baseDatos.execSQL(SQL);

			SQL = "SELECT * FROM PagoMovil where primaryKey="+pagoMovil.getId();
			rs = baseDatos.rawQuery(SQL, null);
			// With a null list or an unknown payment nothing is inserted. The UPDATE below still
			// runs, and with no vouchers it sets totalEfectivo to 0 and total to totalCheque.
			if (rs.getCount()>0 && pagosComprobantes != null){
				// Ids are taken once as MAX(id)+1 and then increased by one per insert, so each
				// batch gets consecutive ids.
				id = getProximoIDPagoComprobante();

				for(Iterator<PagoComprobanteMovil> it = pagosComprobantes.iterator(); it.hasNext();){
					pago = it.next();
					SQL = "INSERT into PagoComprobanteMovil(id, importe, pago, comprobante) " + "values (" + id + "," + pago .getImporte()+ ", " + pagoMovil.getId() + ", " + pago .getComprobante() + ")";
					id= id + 1;
					totalALocalizarEnCheque.add(new Real(pago.getImporte()));
					D.L("storeCheque BD SQL:" + SQL);
					baseDatos.execSQL(SQL);
				}
			}

			// Only the part of the vouchers that the cheque does not cover is paid in cash.
			if (totalCheque.lessThan(totalALocalizarEnCheque)){ //Si no me alcanza con el cheque
				totalALocalizarEnCheque.sub(totalCheque); //El total del cheque, se lo reto a lo que lo quiero llevar, y me da lo que necesito llevar en efectivo.
			}
			else
				totalALocalizarEnCheque = cero; //Sino, no hace falta llevar nada en efectivo.
			// total = cash part + cheque, computed after the cash part has been settled.
			totalEnEfectivo.add(totalALocalizarEnCheque);
			totalEnEfectivo.add(totalCheque);
			SQL = "UPDATE PagoMovil SET totalCheque = " + totalCheque + ",total = " + totalEnEfectivo + ", totalEfectivo = " + totalALocalizarEnCheque +  " WHERE primaryKey = " + pagoMovil.getId();
			D.L("storeCheque BD SQL:" + SQL);
			baseDatos.execSQL(SQL);
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			this.closeDatabase();
			rs.close();
		}
	}
	
	
	/**
	 * Returns MAX(id)+1 from PagoComprobanteMovil. If the query throws, the exception is swallowed
	 * and 1 is returned.
	 */
	private int getProximoIDPagoComprobante(){
		int id = 1;
		this.openDatabase();
		Cursor rs = null;
		try{

			SQL = "SELECT MAX(id) FROM PagoComprobanteMovil";
			rs = baseDatos.rawQuery(SQL, null);

			// An aggregate query returns one row even on an empty table, so this check passes
			// whenever the query runs.
			if(rs.getCount()>0){
				rs.moveToFirst();
				id = rs.getInt(0) + 1;
			}
		}
		catch (Exception e) {
		}
		finally{
			this.closeDatabase();
			rs.close();
		}

		return id;
	}


	/**
	 * Slot 0 is always a "NO ASIGNADO" entry with an empty id. Table rows follow from index 1, so
	 * the array has count+1 entries and row n ends up at index n+1.
	 */
	@Override
	public ModoPagoMovil[] getModosPago() throws ApplicationException {
		ModoPagoMovil[] modosPagoMovil = null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM ModoPago order by descripcion";
		rs = baseDatos.rawQuery(SQL, null);
		modosPagoMovil = new ModoPagoMovil[rs.getCount()+1];

		modosPagoMovil[0] = new ModoPagoMovil("","NO ASIGNADO");

		int i = 1;
		while (rs.moveToNext()) {
			// Builds each entry from columns 0 and 1 of SELECT *, so the table columns have to
			// stay in the order id, descripcion.
			ModoPagoMovil modoPagoMovil = new ModoPagoMovil(rs.getString(0),rs.getString(1));
			modosPagoMovil[i] = modoPagoMovil;
			i = i + 1;
		}

		this.closeDatabase();
		rs.close();
		return modosPagoMovil;
	}	
	
	public void deleteModosPago(){
		this.openDatabase();
		SQL = "DELETE FROM ModoPago";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
	}
	
	
	
	
	@Override
	public void storeModosPago(ObjectMovil[] modosPagoMovil) throws ApplicationException{
		
		// deleteModosPago opens and closes the database on its own, so it is called before this
		// method opens it.
		deleteModosPago();
		ModoPagoMovil modoPagoMovil = null;
		this.openDatabase();
		for (int i=0; i<modosPagoMovil.length; i++){
			modoPagoMovil =(ModoPagoMovil) modosPagoMovil[i];
			SQL = "INSERT into ModoPago(id,descripcion)" +
					" values ( ?,?)";
			baseDatos.execSQL(SQL, new Object[]{modoPagoMovil.getId(), modoPagoMovil.getDescripcion()});
		}
		this.closeDatabase();
	}
	
	/**
	 * Returns the description for the id. It returns "" for a null id (without querying) and for
	 * an id that has no row. If several rows match, the first one wins.
	 */
	public String getModoPago(String id){
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM ModoPago where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		ModoPagoMovil[] modosPagoMovil = new ModoPagoMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				ModoPagoMovil modoPagoMovil = new ModoPagoMovil(rs.getString(0),rs.getString(1));
				modosPagoMovil[i] = modoPagoMovil;
				i = i + 1;
			}			
			descripcion = modosPagoMovil[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	
	
	
	@Override
	public CondicionPagoMovil[] getCondicionesPago() throws ApplicationException{
		CondicionPagoMovil[] condicionesPagoMovil = null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM CondicionPago order by descripcion";
		rs = baseDatos.rawQuery(SQL, null);
		condicionesPagoMovil = new CondicionPagoMovil[rs.getCount()+1];

		condicionesPagoMovil[0] = new CondicionPagoMovil("","NO ASIGNADO");

		int i = 1;
		CondicionPagoMovil condicionPagoMovil;
		while (rs.moveToNext()) {
			condicionPagoMovil = new CondicionPagoMovil(rs.getString(0),rs.getString(1));
			condicionesPagoMovil[i] = condicionPagoMovil;
			i = i + 1;
		}

		this.closeDatabase();
		rs.close();
		return condicionesPagoMovil;
	}
	
	
	public void deleteCondicionesPago(){
		this.openDatabase();
		SQL = "DELETE FROM CondicionPago";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
	}
	
	
	@Override
	public void storeCondicionesPago(ObjectMovil[] condicionesPagoMovil) throws ApplicationException{
		
		deleteCondicionesPago();
		CondicionPagoMovil condicionPagoMovil = null;
		this.openDatabase();
		for (int i=0; i<condicionesPagoMovil.length; i++){
			condicionPagoMovil =(CondicionPagoMovil) condicionesPagoMovil[i];
			SQL = "INSERT into CondicionPago(id,descripcion)" +
					" values ( ?,?)";
			baseDatos.execSQL(SQL, new Object[]{condicionPagoMovil.getId(), condicionPagoMovil.getDescripcion()});
			
		}
		this.closeDatabase();
		
	}
	
	/**
	 * "" for a null or unknown id. Otherwise the description of the first matching row.
	 */
	public String getCondicionPago(String id){
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM CondicionPago where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		CondicionPagoMovil[] condicionesPagoMovil = new CondicionPagoMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				CondicionPagoMovil condicionPagoMovil = new CondicionPagoMovil(rs.getString(0),rs.getString(1));
				condicionesPagoMovil[i] = condicionPagoMovil;
				i = i + 1;
			}			
			descripcion = condicionesPagoMovil[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	
	@Override
	public ModoEntregaMovil[] getModosEntrega() throws ApplicationException{
		ModoEntregaMovil[] modosEntregaMovil= null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM ModoEntrega order by descripcion";
		rs = baseDatos.rawQuery(SQL, null);
		modosEntregaMovil= new ModoEntregaMovil[rs.getCount()+1];

		modosEntregaMovil[0] = new ModoEntregaMovil("","NO ASIGNADO");

		int i = 1;
		while (rs.moveToNext()) {
			ModoEntregaMovil modoEntregaMovil= new ModoEntregaMovil(rs.getString(0),rs.getString(1));
			modosEntregaMovil[i] = modoEntregaMovil;
			i = i + 1;
		}
		this.closeDatabase();
		rs.close();
		return modosEntregaMovil;
	}
	
	
	//MODO ENTREGA
	public void deleteModoEntrega(){
		this.openDatabase();
		SQL = "DELETE FROM ModoEntrega";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
		
	}
	
	@Override
	public void storeModosEntrega(ObjectMovil[] modosEntregaMovil) throws ApplicationException{
		
		deleteModoEntrega();
		ModoEntregaMovil modoEntregaMovil = null;
		this.openDatabase();
		for (int i=0; i<modosEntregaMovil.length; i++){
			modoEntregaMovil =(ModoEntregaMovil) modosEntregaMovil[i];
			SQL = "INSERT into ModoEntrega(id,descripcion)" +
					" values ( ?,?)";
			baseDatos.execSQL(SQL, new Object[]{modoEntregaMovil.getId(), modoEntregaMovil.getDescripcion()});
			
		}
		this.closeDatabase();
		
	}

	public String getModoEntrega(String id){
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM ModoEntrega where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		ModoEntregaMovil[] modosEntregaMovil = new ModoEntregaMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				ModoEntregaMovil modoEntregaMovil= new ModoEntregaMovil(rs.getString(0),rs.getString(1));
				modosEntregaMovil[i] = modoEntregaMovil;
				i = i + 1;
			}			
			descripcion = modosEntregaMovil[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	
	@Override
	public CondicionEntregaMovil[] getCondicionesEntrega() throws ApplicationException{
		CondicionEntregaMovil[] condicionesEntregaMovil = null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM CondicionEntrega order by descripcion";
		rs = baseDatos.rawQuery(SQL, null);
		condicionesEntregaMovil = new CondicionEntregaMovil[rs.getCount()+1];

		condicionesEntregaMovil[0] = new CondicionEntregaMovil("","NO ASIGNADO");

		int i = 1;
		while (rs.moveToNext()) {
			CondicionEntregaMovil condicionEntregaMovil = new CondicionEntregaMovil(rs.getString(0),rs.getString(1));
			condicionesEntregaMovil[i] = condicionEntregaMovil;
			i = i + 1;
		}
		this.closeDatabase();
		rs.close();
		return condicionesEntregaMovil;
	}	
	
	//CONDICIONEntrega
	public void deleteCondicionesEntrega(){
		this.openDatabase();
		SQL = "DELETE FROM CondicionEntrega";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
	}
	
	@Override
	public void storeCondicionesEntrega(ObjectMovil[] condicionesEntregaMovil) throws ApplicationException{
		
		deleteCondicionesEntrega();
		CondicionEntregaMovil condicionEntregaMovil = null;
		this.openDatabase();
		for (int i=0; i<condicionesEntregaMovil.length; i++){
			condicionEntregaMovil =(CondicionEntregaMovil) condicionesEntregaMovil[i];
			SQL = "INSERT into CondicionEntrega(id,descripcion)" +
					" values ( ?,?)";
			baseDatos.execSQL(SQL, new Object[]{condicionEntregaMovil.getId(), condicionEntregaMovil.getDescripcion()});
			
		}
		this.closeDatabase();
		
	}
	
	public String getCondicionEntrega(String id){
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM CondicionEntrega where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		CondicionEntregaMovil[] condicionesEntregaMovil = new CondicionEntregaMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				CondicionEntregaMovil condicionEntregaMovil = new CondicionEntregaMovil(rs.getString(0),rs.getString(1));
				condicionesEntregaMovil[i] = condicionEntregaMovil;
				i = i + 1;
			}			
			descripcion = condicionesEntregaMovil[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	
	
	@Override
	public CargoEntregaMovil[] getCargosEntrega() throws ApplicationException{
		CargoEntregaMovil[] cargosEntregaMovil = null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM CargoEntrega order by id";
		rs = baseDatos.rawQuery(SQL, null);
		cargosEntregaMovil = new CargoEntregaMovil[rs.getCount()+1];

		cargosEntregaMovil[0] = new CargoEntregaMovil("","NO ASIGNADO");

		int i = 1;
		while (rs.moveToNext()) {
			CargoEntregaMovil cargooEntregaMovil = new CargoEntregaMovil(rs.getString(0),rs.getString(1));
			cargosEntregaMovil[i] = cargooEntregaMovil;
			i = i + 1;
		}
		this.closeDatabase();
		rs.close();
		return cargosEntregaMovil;
	}	
	
	
	//CARGOEntrega
	public void deleteCargosEntrega(){
		this.openDatabase();
		SQL = "DELETE FROM CargoEntrega";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
		
	}
	
	@Override
	public void storeCargosEntrega(ObjectMovil[] cargosEntrega) throws ApplicationException{
		
		deleteCargosEntrega();
		CargoEntregaMovil cargoEntrega = null;
		this.openDatabase();
		for (int i=0; i<cargosEntrega.length; i++){
			cargoEntrega =(CargoEntregaMovil) cargosEntrega[i];
			SQL = "INSERT into CargoEntrega(id,descripcion)" +
					" values ( ?,?)";
			baseDatos.execSQL(SQL, new Object[]{cargoEntrega.getId(), cargoEntrega.getDescripcion()});
			
		}
		this.closeDatabase();
		
	}
	
	public String getCargoEntrega(String id){
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM CargoEntrega where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		CargoEntregaMovil[] cargosEntrega = new CargoEntregaMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				CargoEntregaMovil cargoEntrega = new CargoEntregaMovil(rs.getString(0),rs.getString(1));
				cargosEntrega[i] = cargoEntrega;
				i = i + 1;
			}			
			descripcion = cargosEntrega[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	@Override
	public TransporteMovil[] getTransportes() throws ApplicationException{
		TransporteMovil[] transporteMovil = null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM Transporte order by descripcion";
		rs = baseDatos.rawQuery(SQL, null);
		transporteMovil = new TransporteMovil[rs.getCount()+1];

		transporteMovil[0] = new TransporteMovil("","NO ASIGNADO","","");

		int i = 1;
		while (rs.moveToNext()) {
			// Columns are read by position: id, descripcion, domicilio, zonas, the same order used
			// in storeTransportes.
			TransporteMovil transporteMovill= new TransporteMovil(rs.getString(0),rs.getString(1),rs.getString(2),rs.getString(3));
			transporteMovil[i] = transporteMovill;
			i = i + 1;
		}
		this.closeDatabase();
		rs.close();
		return transporteMovil;
	}	
	
	public void deleteTransportes(){
		this.openDatabase();
		SQL = "DELETE FROM Transporte";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
		
	}
	
	@Override
	public void storeTransportes(ObjectMovil[] transportesMovil) throws ApplicationException{
		
		deleteTransportes();
		TransporteMovil transporteMovil = null;
		this.openDatabase();
		for (int i=0; i<transportesMovil.length; i++){
			transporteMovil =(TransporteMovil) transportesMovil[i];
			SQL = "INSERT into Transporte(\tid,descripcion,domicilio,zonas)" +
					" values ( ?,?,?,?)";
			
			baseDatos.execSQL(SQL, new Object[]{transporteMovil.getId(), transporteMovil.getDescripcion(),
					transporteMovil.getDomicilio(), transporteMovil.getZonas()});
		}
		this.closeDatabase();
		
	}

	/**
	 * Returns only the description, even though four columns are read.
	 */
	public String getTransporte(String id){
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM Transporte where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		TransporteMovil[] transportesMovil = new TransporteMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				TransporteMovil transporteMovill= new TransporteMovil(rs.getString(0),rs.getString(1),rs.getString(2),rs.getString(3));
				transportesMovil[i] = transporteMovill;
				i = i + 1;
			}			
			descripcion = transportesMovil[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	
	@Override
	public MotivoNoCompraMovil[] getMotivosNoCompra() throws ApplicationException{
		MotivoNoCompraMovil[] MotivoNoCompraMovil= null;
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM MotivoNoCompra order by descripcion";
		rs = baseDatos.rawQuery(SQL, null);
		MotivoNoCompraMovil= new MotivoNoCompraMovil[rs.getCount()+1];

		MotivoNoCompraMovil[0] = new MotivoNoCompraMovil("","NO ASIGNADO");

		int i = 1;
		while (rs.moveToNext()) {
			MotivoNoCompraMovil motivoNoCompra= new MotivoNoCompraMovil(rs.getString(0),rs.getString(1));
			MotivoNoCompraMovil[i] = motivoNoCompra;
			i = i + 1;
		}
		this.closeDatabase();
		rs.close();
		return MotivoNoCompraMovil;
	}
	public void deleteMotivosNoCompra(){
		this.openDatabase();
		SQL = "DELETE FROM MotivoNoCompra";
		baseDatos.execSQL(SQL);
		this.closeDatabase();
		
	}
	
	@Override
	public void storeMotivosNoCompra(ObjectMovil[] MotivoNoComprasMovil) throws ApplicationException{
		
		deleteMotivosNoCompra();
		MotivoNoCompraMovil MotivoNoCompraMovil = null;
		this.openDatabase();
		for (int i=0; i<MotivoNoComprasMovil.length; i++){
			MotivoNoCompraMovil =(MotivoNoCompraMovil) MotivoNoComprasMovil[i];
			SQL = "INSERT into MotivoNoCompra(\tid,descripcion)" +
					" values ( ?,?)";
			
			baseDatos.execSQL(SQL, new Object[]{MotivoNoCompraMovil.getId(), MotivoNoCompraMovil.getDescripcion()});
		}
		this.closeDatabase();
		
	}

	public String getMotivoNoCompra(String id){
		String descripcion = "";
		if (id == null)
			return "";
		this.openDatabase();
		Cursor rs = null;
		SQL = "SELECT * FROM MotivoNoCompra where id = ?";
		rs = baseDatos.rawQuery(SQL, new String[]{id});
		MotivoNoCompraMovil[] motivosNoCompraMovil = new MotivoNoCompraMovil[rs.getCount()];
		if (rs.getCount()>0){
			int i = 0;
			while (rs.moveToNext()) {
				MotivoNoCompraMovil MotivoNoCompraMovill= new MotivoNoCompraMovil(rs.getString(0),rs.getString(1));
				motivosNoCompraMovil[i] = MotivoNoCompraMovill;
				i = i + 1;
			}			
			descripcion = motivosNoCompraMovil[0].getDescripcion();
		}
			
		this.closeDatabase();
		rs.close();
		return descripcion;
	}
	
	
	/**
	 * Sales summary per item, counting only orders whose historico flag is 0, sorted by amount
	 * from highest to lowest.
	 */
	public ArrayList<ProductoRanking> getResumenVentas(){
		this.openDatabase();
		Cursor rs = null;
		
			// Units per line = cantidad * cantidadPack + fraccion. For example, 3 packs of 12 plus
			// 5 loose units gives 41. The sum of precioTotal is rounded to 2 decimals only after
			// summing.
			SQL = "SELECT ItemMovil.primaryKey, "+
					"SUM((ItemPedidoMovil.cantidad*cantidadPack)+fraccion) as cantidad_total, "+
					"sum(precioTotal) as total, "+
					"cantidadPack "+
					"FROM ItemPedidoMovil,PedidoMovil,ItemMovil WHERE ItemPedidoMovil.pedidoID = PedidoMovil.primaryKey "+
					"AND ItemPedidoMovil.itemID = ItemMovil.primaryKey "+
					"AND PedidoMovil.historico = 0 "+
					"GROUP BY ItemMovil.primaryKey "+
					"ORDER BY total DESC";
		
			rs = baseDatos.rawQuery(SQL, null);
			ProductoRanking pr = null;
			ArrayList<ProductoRanking> pedidosAConf = new ArrayList<ProductoRanking>();
			while (rs.moveToNext()) {
				pr = new ProductoRanking();
				pr.setIdItemPrimaryKey(rs.getInt(0));
				pr.setUnidades(rs.getDouble(1));
				pr.setTotal(App.round(rs.getDouble(2), 2));
				pr.setCantidadPack(rs.getDouble(3));
				pedidosAConf.add(pr);
			}
			this.closeDatabase();
			rs.close();
		return pedidosAConf;
	}

	/**
	 * Only 1 maps to true. Any other value, including 2 or -1, is false.
	 */
	public boolean getBoolean(int value){
		boolean valor = false;
		if (value == 1)
			valor = true;
		return valor;
	}

	
	@Override
	public String getValorBoolean(boolean valor){
		String value = "0";
		
		if (valor)			
			value = "1";
		
		return value;
	}

	@Override
	public String getVersion() {
		return "";
	}

	@Override
	public void setVersion(String version) {

	}

    @Override
    public void storeTareas(ObjectMovil[] as, boolean b) {

    }

    @Override
    public ItemMovil[] getItems(String textoFiltrado,int columnaFiltradoIndex,int posicionOrdenIndex, int columnaOrdenIndex) throws ApplicationException {
        return null;
    }
}
