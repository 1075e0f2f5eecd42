/*
 * Steps through a byte array read as (value, hold) pairs, keeping each value for a number of
 * advance calls before moving to the next pair. The mode decides what happens after the last pair.
 * setData must run before advance, because advance reads data and the current delay.
 */
package com.galvelor.core;

public final class PlaybackSequence implements Cloneable{

	private byte mode;
	private int index;
	private byte delay;
	private int value;
	private byte[] data;

	private boolean finished;

	private void loadStep(){
		value = data[(index << 1)];
		// Pair i sits at data[2i] and data[2i+1]. The delay is stored as hold minus one, so with
		// hold 3 the value changes on the third advance call and with hold 1 on the first.
		delay = (byte) (data[(index << 1) + 1] - 1);
	}

	@Override
	public final PlaybackSequence clone(){
		PlaybackSequence p = null;
		try {
			p = (PlaybackSequence) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return p;
	}

	public final void setMode(byte mode){
		this.mode = mode;
	}

	public final void setValue(int v){
		value = v;
	}

	public final void setData(byte[] d){
		this.data = d;
		index = 0;
		loadStep();
	}

	public final int getIndex(){
		return index;
	}

	public final boolean isFinished(){
		return finished;
	}

	public final int getValue(){
		return value;
	}

	/**
	 * @return true only when mode 1 wraps around to the first step, otherwise false
	 */
	public final boolean advance(){
		boolean wraps = false;

		if(delay <= 0){
			index++;
			// After the last pair, modes 0 and 1 restart at pair 0, and only mode 1 reports the
			// wrap. Mode 2 stays on the last pair.
			if(index > (data.length >> 1) - 1){
				finished = true;
				switch(mode){
				case 0:
					index = 0;
					break;
				case 1:
					index = 0;
					wraps = true;
					break;
				case 2:
					index = (data.length >> 1) - 1;
					break;
				}
			}else{
				finished = false;
			}
			loadStep();
		}else{
			delay--;
		}

		return wraps;
	}
}
