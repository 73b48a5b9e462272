package app.preferences

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import core.BaseApplication

internal class PreferencesSerializer {

    companion object {
        /**
         * Malformed bytes are rethrown wrapped with the parse error as cause; other exceptions
         * propagate unchanged.
         */
        fun readFrom(input: InputStream): Preferences =
            try {
                Preferences.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                throw BaseApplication("Unable to parse preferences proto.", exception)
            }
    }
}
