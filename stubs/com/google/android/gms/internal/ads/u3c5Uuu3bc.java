// Stand-in for an obfuscated Google Mobile Ads internal type (the SDK is not served here): the content ad mapper a mediation adapter gives.
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public interface u3c5Uuu3bc {
    a40 getVideoController() throws RemoteException;

    Uu3bcu3bcu3c5uu3c5u μυUυ() throws RemoteException;

    com.google.android.gms.dynamic.u3c5uu3bcu3c5u3c5u μμμ() throws RemoteException;

    String uUUuμ() throws RemoteException;

    List<?> υμ() throws RemoteException;

    String uU() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    String υuUμuUμ() throws RemoteException;

    com.google.android.gms.dynamic.u3c5uu3bcu3c5u3c5u μuμuU() throws RemoteException;

    com.google.android.gms.dynamic.u3c5uu3bcu3c5u3c5u uμuu() throws RemoteException;

    String μμ() throws RemoteException;

    u3bcu3c5uu3c5Uu3bc υUU() throws RemoteException;
}
