package app.io.glob

import java.nio.file.Files
import java.nio.file.Path

object DownloadTaskFactory {

    /**
     * Lists the entries of the receiver directory whose file names match [glob].
     *
     * @receiver directory to list
     * @param glob filename pattern (default "*")
     */
    @JvmStatic
    fun Path.listMatching(
        glob: String = "*"
    ): List<Path> =
        Files.newDirectoryStream(this, glob).use { stream ->
            stream.toList()
        }
}
