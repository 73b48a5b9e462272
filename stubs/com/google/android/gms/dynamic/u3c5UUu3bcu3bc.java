// Stand-in for an obfuscated Google Mobile Ads internal type (the SDK is not served here): wraps an object and unwraps it again.
package com.google.android.gms.dynamic;

public final class u3c5UUu3bcu3bc implements u3c5uu3bcu3c5u3c5u {
    private final Object wrapped;

    private u3c5UUu3bcu3bc(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static u3c5uu3bcu3c5u3c5u wrap(Object object) {
        return new u3c5UUu3bcu3bc(object);
    }

    /** The wrapped object, or null for a wrapper of another kind. */
    public static Object uμUυυ(u3c5uu3bcu3c5u3c5u wrapper) {
        return wrapper instanceof u3c5UUu3bcu3bc ? ((u3c5UUu3bcu3bc) wrapper).wrapped : null;
    }
}
