// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class
// to fit): one card of a multi-card ad, with the texts and link it shows.
package com.my.target;

public class u3bcUu3bcu3c5_2 {
    public final String title;
    public final String description;
    public final String ctaText;
    public final String url;

    public u3bcUu3bcu3c5_2(String title, String description, String ctaText, String url) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.url = url;
    }
}
