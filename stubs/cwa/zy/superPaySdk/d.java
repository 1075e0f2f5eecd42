package cwa.zy.superPaySdk;

/**
 * Stand-in for the SMS pay SDK's order: the listener to answer, and the goods id that names the
 * order. Name, description, price and the last flag are taken but not used, since nothing is sent.
 */
public final class d {
	final c listener;
	final String goodsId;

	public d(c listener, String channel, String name, String description, String goodsId,
			int priceFen, boolean flag) {
		this.listener = listener;
		this.goodsId = goodsId;
	}
}
