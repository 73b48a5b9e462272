// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// sends a native banner request and answers through its callback on the main thread: with the
// section it was given, or with the stand-in's own native banner (marked "Ad").
package com.my.target;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import common.AdParams;
import core.AdSection;
import core.LoadErrors;
import core.NativeBannerData;
import model.ApiError;

public final class u3c5u3c5u3bcu3c5_2 {
    private u3c5u3c5u3bcu3c5_2() {
    }

    /** What one ad object keeps between its requests: the last answer. */
    public static final class u3c5UUu3bcu3bc_2 {
        public AdSection lastSection;
    }

    public interface Callback {
        void onResult(AdSection response, ApiError error);
    }

    public static final class Request {
        private final u3c5UUu3bcu3bc_2 holder;
        private final AdSection given;
        private final boolean useGiven;
        private Callback callback;

        Request(u3c5UUu3bcu3bc_2 holder, AdSection given, boolean useGiven) {
            this.holder = holder;
            this.given = given;
            this.useGiven = useGiven;
        }

        public Request μυUυ(Callback callback) {
            this.callback = callback;
            return this;
        }

        public void uUUuμ(u3c5u3bcuu3bc_2 session, Context context) {
            new Handler(Looper.getMainLooper()).post(() -> {
                AdSection section = useGiven ? given : new AdSection(new NativeBannerData("Ad", "", ""), null);
                holder.lastSection = section;
                if (callback != null) {
                    callback.onResult(section, section == null ? LoadErrors.EMPTY_RESPONSE : null);
                }
            });
        }
    }

    public static Request μuuUμu(u3c5UUu3bcu3bc_2 holder, AdSection section, AdParams params,
                                 u3c5u3bcuu3bc_2.u3c5uu3bcu3c5u3c5u_2 builder) {
        return new Request(holder, section, true);
    }

    public static Request υu(u3c5UUu3bcu3bc_2 holder, AdParams params, u3c5u3bcuu3bc_2.u3c5uu3bcu3c5u3c5u_2 builder) {
        return new Request(holder, null, false);
    }
}
