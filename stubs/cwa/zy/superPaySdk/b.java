package cwa.zy.superPaySdk;

/**
 * Stand-in for the SMS pay SDK's order result: billing id, paid or not, paid in part or not.
 */
public final class b {
	private final String billingId;
	private final boolean success;
	private final boolean payPart;

	b(String billingId, boolean success, boolean payPart) {
		this.billingId = billingId;
		this.success = success;
		this.payPart = payPart;
	}

	public String a() {
		return billingId;
	}

	public boolean b() {
		return success;
	}

	public boolean c() {
		return payPart;
	}
}
