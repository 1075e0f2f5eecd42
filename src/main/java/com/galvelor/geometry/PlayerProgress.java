/*
 * Cloneable record of a level number and two flags, started and done. start() and finish() set the
 * flags to 1, and no method shown resets them.
 */
package com.galvelor.geometry;

public final class PlayerProgress implements Cloneable{
	private int started;
	private int level;
	private int done;

	@Override
	public final PlayerProgress clone(){
		PlayerProgress p = null;
		try {
			p = (PlayerProgress) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return p;
	}

	public final void setLevel(int level){
		this.level = level;
	}

	public final int getStarted(){
		return started;
	}

	public final void start(){
		started = 1;
	}

	public final int getLevel(){
		return level;
	}

	public final void finish(){
		done = 1;
	}

}
