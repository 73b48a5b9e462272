package androidx.datastore.preferences;

public final class R {
}
