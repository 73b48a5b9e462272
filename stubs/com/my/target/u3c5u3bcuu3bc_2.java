// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// the session an ad request is sent in, built from the request's parameters.
package com.my.target;

import core.RequestParams;

public class u3c5u3bcuu3bc_2 {
    public final RequestParams params;
    public final long createdAt = System.currentTimeMillis();

    private u3c5u3bcuu3bc_2(RequestParams params) {
        this.params = params;
    }

    public static u3c5uu3bcu3c5u3c5u_2 υuμυυu(RequestParams params) {
        return new u3c5uu3bcu3c5u3c5u_2(params);
    }

    /** Builds sessions for one ad object's requests. */
    public static final class u3c5uu3bcu3c5u3c5u_2 {
        private final RequestParams params;

        u3c5uu3bcu3c5u3c5u_2(RequestParams params) {
            this.params = params;
        }

        public u3c5u3bcuu3bc_2 υuμυυu() {
            return new u3c5u3bcuu3bc_2(params);
        }
    }
}
