package com.b.a.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the app store's billing service interface: one request method that takes the
 * request as a Bundle and answers with a Bundle.
 */
public interface b extends IInterface {
	Bundle a(Bundle request) throws RemoteException;
}
