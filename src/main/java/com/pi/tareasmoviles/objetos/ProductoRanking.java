package com.pi.tareasmoviles.objetos;

/**
 * Totals of one item over the listed orders: units sold and amount.
 */
public class ProductoRanking {

	private Integer idItemPrimaryKey;
	private Double unidades = 0.0;
	private Double total = 0.0;
	private double cantidadPack;

	public ProductoRanking() {
	}

	public Integer getIdItemPrimaryKey() {
		return idItemPrimaryKey;
	}

	public void setIdItemPrimaryKey(Integer idItemPrimaryKey) {
		this.idItemPrimaryKey = idItemPrimaryKey;
	}

	public Double getUnidades() {
		return unidades;
	}

	public void setUnidades(Double unidades) {
		this.unidades = unidades;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public void setCantidadPack(double cantidadPack) {
		this.cantidadPack = cantidadPack;
	}

	/**
	 * Adds the quantity of one more order line of the item.
	 */
	public void sumarCantidad(Integer cantidad) {
		unidades = unidades + cantidad;
	}

	/**
	 * Adds the total of one more order line of the item.
	 */
	public void sumarTotal(Double importe) {
		total = total + importe;
	}
}
