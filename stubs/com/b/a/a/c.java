package com.b.a.a;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for the app store's billing service binding. No app store is installed here: whatever
 * binder it is given (null too), the service it returns answers every request "billing
 * unavailable" (RESPONSE_CODE 3, no REQUEST_ID) and never reports a purchase.
 */
public final class c {
	public static b a(final IBinder binder) {
		return new b() {
			public Bundle a(Bundle request) {
				Bundle response = new Bundle();
				response.putInt("RESPONSE_CODE", 3);
				response.putLong("REQUEST_ID", -1L);
				return response;
			}

			public IBinder asBinder() {
				return binder;
			}
		};
	}
}
