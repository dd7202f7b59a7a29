/*
 * Callback a long task uses to show title, note and progress and check for stopping.
 */
package com.pi.tareasmoviles.modelo;

public interface ProgressObserver {

	public void setTitulo(String titulo);
	public void setNote(String note);	
	public void updateProgress();
	public boolean isStopped();
	public void setStoppable(boolean stoppable);
	public boolean isStoppable();
}
