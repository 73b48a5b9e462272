/*
 * Parses a preferences DataStore stream into a PreferenceMap.
 */
package app.preferences

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto.PreferenceMap

internal class PreferencesSerializer {

    companion object {
        fun readFrom(input: InputStream): PreferenceMap =
            try {
                PreferenceMap.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                // Protobuf parse errors are rethrown as CorruptionException, the exception
                // DataStore uses to signal a corrupt file.
                throw CorruptionException("Unable to parse preferences proto.", exception)
            }
    }
}
