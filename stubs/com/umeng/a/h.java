package com.umeng.a;

/**
 * Stand-in for the analytics library's callback interface. The stand-in g never calls it.
 */
public interface h {
	void a();
}
