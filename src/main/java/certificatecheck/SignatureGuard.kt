/*
 * Checks at runtime that the app's signing certificate contains an expected fragment, and ends the
 * process if it does not. checkIntegrity is the entry point and gets the certificate from
 * getSafeSignature. That method returns an empty string when the package manager's internal field
 * is a dynamic proxy or the application class looks replaced; otherwise it returns the first
 * signature. An empty string makes the later substring throw, and the catch then kills the
 * process. A Random seeded once from the clock is shared by all calls and picks how much of the
 * fragment is compared.
 */
package certificatecheck

import android.content.Context
import android.content.pm.PackageManager
import kotlin.random.Random
import java.lang.reflect.Proxy
import kotlin.system.exitProcess

object SignatureGuard {

    /**
     * Seeded once, when the object initialises; its only use is choosing the prefix length in
     * checkIntegrity.
     */
    private val key = Random(System.currentTimeMillis())

    private fun getSignature(context: Context): String {
        return try {
            // Only the first signature is read, in its character-string form; a package-not-found
            // error yields an empty string instead.
            return context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
                .signatures[0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
    }

    // Flags an unexpected application class or a superclass named like a hooking tool
    private fun hasKillerHook(context: Context): Boolean {
        val applicationContext = context.applicationContext
        if (applicationContext.javaClass.simpleName != "BrowserApp") {
            return true
        }
        var current: Class<*>? = applicationContext.javaClass.superclass
        // The walk starts at the immediate superclass and stops at android.app.Application, so
        // classes above it are never inspected.
        while (current != null && current.name != "android.app.Application") {
            if (current.name.contains("Killer")) {
                return true
            }
            current = current.superclass
        }
        return false
    }

    private fun isPackageManagerProxied(context: Context): Boolean {
        try {
            val pmClass = context.packageManager::class.java
            // The field is read reflectively; any failure, such as the field not existing, is
            // printed and reported as not proxied.
            val pmField = pmClass.getDeclaredField("mPM")
            pmField.isAccessible = true
            if (Proxy.isProxyClass(pmField.get(context.packageManager).javaClass)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @JvmStatic
    fun checkIntegrity(context: Context) {
        try {
            // Takes the 31 characters at indices 567 to 597, the same length as the expected
            // literal; an empty or shorter string throws here and the catch kills the process.
            val currentSignatureString =
                getSafeSignature(context).substring(567, 598)
            val actualBytes = currentSignatureString.toByteArray()
            val expectedBytes =
                "b6b696e6730820122300d06092a8648".toByteArray()

            // On even timestamps only a prefix of random length is compared
            if (System.currentTimeMillis() % 2 == 0L) {
                // With 31 bytes, perBlockLength is 15, k falls in 0..14, and the inclusive loop
                // compares bytes 0 through k.
                val perBlockLength = actualBytes.size / 2
                val k = key.nextInt(0, perBlockLength)
                var result = 134217728

                for (i in 0..k) {
                    if (actualBytes[i] != expectedBytes[i]) {
                        result = 16
                        break
                    }
                }

                // 134217728 equals 0x8000000, so the xor is zero only when no mismatch set result
                // to 16.
                if ((result xor 0x8000000) != 0) {
                    killProcess()
                }
            } else {
                // Otherwise the whole signature fragment is compared
                if (!expectedBytes.contentEquals(actualBytes)) {
                    killProcess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            killProcess()
        }
    }

    private fun getSafeSignature(context: Context): String {
        return try {
            if (isPackageManagerProxied(context)) {
                return ""
            }

            if (hasKillerHook(context)) {
                return ""
            }

            getSignature(context)
        } catch (ignored: Exception) {
            ""
        }
    }

    private fun killProcess() {
        // The process kills its own pid, and exitProcess follows in case that has not already
        // ended it.
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }
}
