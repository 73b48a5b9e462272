// Stand-in for an obfuscated Google Mobile Ads internal type (the SDK is not served here): the video controller of a native ad, with the unified mapper it came from.
package com.google.android.gms.internal.ads;

public class u3c5uu3c5u3c5uu implements a40 {
    public final a40 controller;
    public final u3c5u3bcu3bcUUUu3bc mapper;

    public u3c5uu3c5u3c5uu(a40 controller, u3c5u3bcu3bcUUUu3bc mapper) {
        this.controller = controller;
        this.mapper = mapper;
    }
}
