/*
 * Acts as the callback object given to Umeng in MainActivity.onCreate. Its one method prints a
 * fixed line to standard output.
 */
package com.galvelor.footBall;

final class UmengCallback  implements com.umeng.a.h {
	private MainActivity activity;
	UmengCallback(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void a() {
		System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00f7\ufffd\ufffd\ufffd\u0131\ufffd");
	}


}
