/*
 * Holds a selected index, -1 until one is assigned, and an anchor exposed only through a getter.
 */
package com.galvelor.core;

public class SelectionBase {
	protected int selection = -1;
	protected int anchor;

	public final int getSelection(){
		return selection;
	}

	public final int getAnchor(){
		return anchor;
	}

	public final void setSelection(int selection){
		this.selection = selection;
	}
}
