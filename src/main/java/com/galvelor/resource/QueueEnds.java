package com.galvelor.resource;

/**
 * 记录队列中头尾的node
 *
 */
public final class QueueEnds {
	/*
	 * Reference to first element in the queue.
	 */
	QueueNode head;

	/*
	 * Reference to last element in the queue.
	 */
	QueueNode tail;

	/**
	 * Determine whether the queue is empty.
	 * 
	 * @return a <code>boolean</code> indicating whether the queue is empty.
	 */
	public final boolean isEmpty() {
		// Emptiness is decided by head alone, so tail must be null whenever head is.
		return head == null;
	}
}
