package com.galvelor.resource;

/**
 * This class defines a node of a queue.
 *
 */
public final class QueueNode {
	/*
	 * Reference to next node in the queue.
	 */
	public QueueNode next;

	/* Value of the node that is inserted into the queue. */
	public Object value;

	/** Constructs a queue node. */
	public QueueNode(Object value) {
		// next starts null, so a new node is always a tail.
		this.value = value;
	}

}
