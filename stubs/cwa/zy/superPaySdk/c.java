package cwa.zy.superPaySdk;

/**
 * Stand-in for the SMS pay SDK's order listener: it receives the result of an order.
 */
public interface c {
	void a(b result);
}
