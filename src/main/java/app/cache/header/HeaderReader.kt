/*
 * Reads an HTTP-style header block from a buffered source, line by line, until the first empty
 * line. All the lines share a single running length limit.
 */
package app.cache.header

import okhttp3.Headers
import okhttp3.internal.addHeaderLenient
import okio.BufferedSource

internal class HeaderReader(private val source: BufferedSource) {
    private var limit: Long = HEADER_LIMIT

    fun readLine(): String {
        val line = source.readUtf8LineStrict(limit)
        // The limit is shared by all later lines, so a block whose lines are each short can still
        // exhaust it.
        limit -= line.length.toLong()
        return line
    }

    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            val line = readLine()
            // The empty line that ends the header block is consumed but not added to the result.
            if (line.isEmpty()) break
            addHeaderLenient(result, line)
        }
        return result.build()
    }

    companion object {
        // Upper bound on the bytes read for one header block
        private const val HEADER_LIMIT = 262144L
    }
}
