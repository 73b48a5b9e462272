/*
 * Maps a stored language index to a display label and to a Locale that is applied to the app's
 * resources. setLanguage turns an index into a Locale through a fixed switch, writes it into the
 * resources' Configuration, then records the index through setMaxAttempts and saveConfig on the
 * RemoteConfig instance. getLanguageName reads an index back through getMaxAttempts and uses it as
 * a position in languageNames. Both methods treat -1 as the system default, and indexes 0 to 26
 * match the 27 entries each array holds and the 27 cases of the switch.
 */
package app.config;

import android.content.Context;
import android.content.res.Configuration;

import free.video.downloader.freevideodownloader.R;
import app.resids.StringDecryptor;

import java.util.Locale;

/**
 * Has only static members, so callers use it without creating an instance.
 */
public class LocaleTable {
    /**
     * Both arrays are filled once, when the class loads. Each element comes from its own
     * StringDecryptor.decodeString call, and the arrays are indexed by the same 0 to 26 values
     * that setLanguage switches on.
     */
    public static String[] languageCodes = {
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", "")
    };

    /**
     * getLanguageName indexes this array directly with the stored value, so its 27 entries limit
     * which stored indexes can be shown.
     */
    public static String[] languageNames = {
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", ""),
        StringDecryptor.decodeString("", "")
    };

    /**
     * Returns the label for the stored index, or falls back to a string resource when the index is
     * -1.
     */
    public static String getLanguageName(Context context) {
        int index = RemoteConfig.getInstance(context).getMaxAttempts();
        // Only -1 counts as unset. Any other value outside 0 to 26, such as -2 or 27, reaches the
        // array access and throws ArrayIndexOutOfBoundsException.
        if (index != -1) {
            return languageNames[index];
        }
        // No language chosen: show the system default label
        return context.getString(R.string.system_default_language);
    }

    /**
     * Builds the Locale for languageIndex, applies it to the context's resources and persists the
     * index. It returns the selected Locale even when applying or saving it fails.
     */
    public static Locale setLanguage(Context context, int languageIndex) {
        Locale locale;

        if (languageIndex == -1) {
            // System default: nothing is applied or stored
            return Locale.getDefault();
        } else {
            switch (languageIndex) {
                case 0: // English
                    locale = Locale.ENGLISH;
                    break;
                case 1: // German
                    locale = Locale.GERMANY;
                    break;
                // Cases without a matching Locale constant build one from a language string
                // returned by decodeString. The one-argument constructor leaves the country empty.
                case 2:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 3:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 4: // French
                    locale = Locale.FRENCH;
                    break;
                case 5:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 6: // Italian
                    locale = Locale.ITALY;
                    break;
                case 7:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 8: // Korean
                    locale = Locale.KOREA;
                    break;
                case 9:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 10:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 11:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 12:
                    // The two-argument constructor sets both language and country, the same shape
                    // as constants such as Locale.TAIWAN.
                    locale = new Locale(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                    break;
                case 13:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 14:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 15:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 16: // Simplified Chinese
                    locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case 17: // Traditional Chinese
                    locale = Locale.TAIWAN;
                    break;
                case 18:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 19:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 20:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 21:
                    locale = new Locale(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                    break;
                case 22:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 23:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 24:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 25:
                    locale = new Locale(StringDecryptor.decodeString("", ""));
                    break;
                case 26:
                    locale = new Locale(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                    break;
                // Any index other than -1 and 0 to 26 lands here. Unlike the early -1 return, it
                // still goes on to apply the default locale and pass that same index to
                // setMaxAttempts. For example, 30 applies Locale.getDefault() and records 30.
                default: // Default locale
                    locale = Locale.getDefault();
                    break;
            }
        }

        // Applying and persisting run in this order, so the index is recorded only after
        // updateConfiguration returns. If any step throws, the later steps are skipped, the stack
        // trace is printed and the method still returns the chosen locale.
        try {
            Configuration config = context.getResources().getConfiguration();
            // The Configuration from getResources is changed in place and then handed to
            // updateConfiguration, with null passed for the DisplayMetrics argument.
            config.locale = locale;
            context.getResources().updateConfiguration(config, null);
            // Both calls go through getInstance(context) again rather than a local reference.
            // saveConfig runs after setMaxAttempts, so what it saves includes the new index.
            RemoteConfig.getInstance(context).setMaxAttempts(languageIndex);
            RemoteConfig.getInstance(context).saveConfig(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locale;
    }

}
