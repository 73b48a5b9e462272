package app.media3;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that asks for access to a folder through the info sheet: after the system picker it
 * opens getTargetActivityClass().
 */
public abstract class FileLocator extends AppCompatActivity {
    public abstract Class<?> getTargetActivityClass();
}
