package androidx.exifinterface;

public final class R {
}
