/*
 * Maps a preferences name to its DataStore file with a fixed extension.
 */
package app.preferences

import android.content.Context
import java.io.File
import androidx.datastore.dataStoreFile

internal fun Context.preferencesFile(name: String): File =
    dataStoreFile("$name.preferences_pb")
