package com.galvelor.resource;

/**
 * A simple queue of integers with enqueue and dequeue methods.
 *
 */
public final class IntQueue {
	private QueueEnds list = new QueueEnds();

	/**
	 * Determine whether the queue is empty.
	 */

	public final boolean isEmpty() {
		return list.isEmpty();
	}

	/**
	 * Puts an element into the tail of the queue.
	 * 
	 * @param a
	 *            an object to insert in the queue. добавить в конец очереди
	 */
	public final void enqueue(int a) {
		Integer k= a;
		QueueNode n = new QueueNode(k);
		if (list.isEmpty()) {
			list.head = n;
		} else {
			list.tail.next = n;
		}
		list.tail = n;
	}

	/**
	 * Returns the boxed Integer. On an empty queue, temp is null and temp.value throws
	 * NullPointerException.
	 */
	public final Object dequeue() {
		QueueNode temp = list.head;
		if (list.head != null) {
			if (list.head.next == null) {
				// Keeps tail null whenever head becomes null, which enqueue relies on.
				list.tail = null;
			}
			list.head = list.head.next;
		}
		return temp.value;
	}
}
