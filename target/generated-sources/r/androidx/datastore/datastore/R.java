package androidx.datastore.datastore;

public final class R {
}
