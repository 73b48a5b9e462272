package app.paint;

public class LocalePaint extends android.graphics.Paint {
    public LocalePaint() {
        super();
    }

    public LocalePaint(final int flags) {
        super(flags);
    }

    public LocalePaint(final int flags, final android.graphics.PorterDuff.Mode mode) {
        super(flags);
        this.setXfermode(new android.graphics.PorterDuffXfermode(mode));
    }

    public LocalePaint(final android.graphics.PorterDuff.Mode mode) {
        super();
        this.setXfermode(new android.graphics.PorterDuffXfermode(mode));
    }

    // Text locales are deliberately ignored.
    @java.lang.Override
    public void setTextLocales(final android.os.LocaleList locales) { }
}
