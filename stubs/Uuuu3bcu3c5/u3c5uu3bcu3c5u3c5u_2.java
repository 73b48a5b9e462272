// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// the view ids a native ad layout marks its parts with (body, price, domain, advertiser, icon,
// title, attribution, call to action, store), one distinct id each.
package Uuuu3bcu3c5;

import android.view.View;

public final class u3c5uu3bcu3c5u3c5u_2 {
    public static int υuμυυu = View.generateViewId();
    public static int uUuuυμu = View.generateViewId();
    public static int uμuu = View.generateViewId();
    public static int υuUμuUμ = View.generateViewId();
    public static int μυUυ = View.generateViewId();
    public static int υUUμμ = View.generateViewId();
    public static int uUUuμ = View.generateViewId();
    public static int uυUμUυυ = View.generateViewId();
    public static int uuυUμu = View.generateViewId();

    private u3c5uu3bcu3c5u3c5u_2() {
    }
}
