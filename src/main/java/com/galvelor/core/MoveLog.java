package com.galvelor.core;

import java.util.LinkedList;

/*
 * Bounded history of LinkedList records
 */
public final class MoveLog{
	private int width;
	private int height;
	private int limit;
	private int origin;
	private int cursor;
	private int pos;
	private LinkedList history;
	public MoveLog(int width, int height){
		this.width = width;
		this.height = height;
		this.origin = 0;
		initHistory();
	}
	public final int getWidth(){
		return width;
	}
	public final void addRecord(LinkedList record){
		/* Once the limit is reached,
		 * the two oldest records are dropped
		 */
		history.addLast(record);
		// limit stays 0 until capLimit sets it to 162, so the list grows without bound before
		// that. After it is set, reaching 162 trims the list to 160.
		if(history.size() == limit){
			history.removeFirst();
			history.removeFirst();
		}
	}
	public final void setPos(int pos){
		this.pos = pos;
	}
	public final int getHeight(){
		return height;
	}
	public final void setCursor(int cursor){
		this.cursor = cursor;
	}
	public final int getPos(){
		return pos;
	}
	public final LinkedList getRecord(int time){
		// A time past the end gives null, but a negative time throws.
		if(time > history.size() - 1){
			return null;
		}
		return (LinkedList) history.get(time);
	}
	public final int getCursor(){
		return cursor;
	}
	public final void capLimit(){
		limit = 162;
	}
	public final void initHistory(){
		// Clearing replaces the list instead of emptying it.
		history = new LinkedList();
	}
	public final int historySize(){
		return history.size();
	}
}
