/*
 * Checks that the app's signing certificate matches an expected value and ends the process when it
 * does not. verify takes a fixed slice of the signature string from currentSignature, which
 * returns an empty string when the package manager looks proxied, when the application class fails
 * isHooked, or when reading fails. An empty string makes the slice throw, and the catch in verify
 * then kills the process. Whether the slice is compared in full or only by a prefix of random
 * length depends on whether the current time in milliseconds is even.
 */
package integrity

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import kotlin.random.Random
import java.lang.reflect.Proxy
import kotlin.system.exitProcess

object IntegrityChecker {

    // ---------- RANDOM ----------
    private val token = Random(System.currentTimeMillis())

    /**
     * Entry point; terminates the process when the signature check fails.
     */
    @JvmStatic
    fun verify(context: Context) {
        try {
            // Both arguments are char indices, so the slice is 31 chars long; a shorter string
            // throws here and ends in killProcess.
            val sig = currentSignature(context).substring(1265, 1296).toByteArray()
            val googExpected: ByteArray = "3820101006a7bba343153a0a48c2012".toByteArray()

            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a prefix of random length is compared on this path
                val googMismatch = run {
                    var flag2 = false
                    var i = 0
                    // nextInt excludes its upper bound, so with 31 bytes j lies in 0..14 and 1 to
                    // 15 leading bytes are checked.
                    val j = token.nextInt(0, sig.size / 2)
                    while (i <= j) {
                        if (sig[i] != googExpected[i]) {
                            flag2 = true
                            break
                        }
                        i++
                    }
                    flag2
                }
                if (googMismatch) {
                    killProcess()
                }
            } else {
                if (!sig.contentEquals(googExpected)) {
                    killProcess()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            killProcess()
        }
    }

    // ---------- SIGNATURE RETRIEVAL ----------

    private fun currentSignature(context: Context): String {
        return try {

            if (isProxiedPackageManager(context))
                return ""

            if (isHooked(context)) {
                return ""
            }

            readSignature(context)

        } catch (e: Exception) {
            ""
        }
    }

    private fun readSignature(context: Context): String {
        val pm = context.packageManager
        val packageName = context.packageName
        @Suppress("DEPRECATION")
        return try {
            val packageInfo = pm.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
            // toCharsString gives the first certificate as hex text; a null signatures array
            // throws, which currentSignature turns into an empty string.
            packageInfo.signatures!![0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    // ---------- HOOK / FRAMEWORK DETECTION ----------

    private fun isProxiedPackageManager(context: Context): Boolean {
        return try {
            // Reads the private mPM field by reflection; if it is missing or inaccessible, the
            // catch reports not proxied.
            val method = context.packageManager::class.java.getDeclaredField("mPM").apply {
                isAccessible = true
            }
            val mPackageManager = method.get(context.packageManager)

            Proxy.isProxyClass(mPackageManager.javaClass)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Expects the application class to be named "BrowserApp" and none of its
     * superclasses below "android.app.Application" to have "Killer" in its name.
     *
     * If anything deviates, assume hook / patched runtime.
     */
    private fun isHooked(context: Context): Boolean {

        val applicationClass =
            context.applicationContext.javaClass

        // simpleName drops the package, so only the bare class name is checked.
        if (applicationClass.simpleName != "BrowserApp") {
            return true
        }

        var current: Class<*>? = applicationClass.superclass

        // A null superclass ends the walk without reaching Application, which also counts as not
        // hooked.
        while (current != null) {

            if (current.name == "android.app.Application") {
                return false
            }

            if (current.name.contains("Killer")) {
                return true
            }

            current = current.superclass
        }

        return false
    }

    // ---------- PROCESS TERMINATION ----------

    private fun killProcess() {
        Process.killProcess(Process.myPid())
        exitProcess(status = 0)
    }
}
