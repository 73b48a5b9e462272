/*
 * Checks at runtime that the app's signing certificate contains an expected fragment, and ends the
 * process otherwise. verifyIntegrity gets the signature from getGuardedSignature, which returns an
 * empty string when the package manager binder is a dynamic proxy or the application class fails
 * the repackaging test, and otherwise the character form of the first signature. A fixed
 * 31-character slice is compared with the expected value, either whole or by a random-length
 * prefix, and any mismatch or exception leads to killProcess.
 */
package app.guard

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import kotlin.random.Random
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.system.exitProcess

object SignatureGuard {

    /**
     * Seeded from the clock; it only sets how many leading bytes the prefix path compares.
     */
    private val random: Random = Random(System.currentTimeMillis());

    private fun getSignature(context: Context): String {
        try {
            val packageName = context.getPackageName()
            @SuppressLint("PackageManagerGetSignatures") val signatures =
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            return signatures!![0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
    }

    // True when the application class is not BrowserApp or extends a class whose name contains "Killer"
    private fun isRepackaged(context: Context): Boolean {
        val application = context.applicationContext
        if (application.javaClass.simpleName != "BrowserApp") {
            return true
        }
        var c = application.javaClass.superclass
        while (c != null && c.name != "android.app.Application") {
            val className = c.name
            if (className.contains("Killer")) {
                return true
            }
            c = c.superclass
        }
        return false
    }

    private fun isPackageManagerProxied(context: Context): Boolean {
        try {
            // Reads the private mPM field by reflection; a java.lang.reflect.Proxy there means
            // calls through the package manager can be intercepted, and any reflection failure is
            // treated as not proxied.
            val field = context.packageManager.javaClass.getDeclaredField("mPM")
            field.setAccessible(true)
            val packageManagerService = field.get(context.packageManager)
            return Proxy.isProxyClass(packageManagerService.javaClass)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            val signature = getGuardedSignature(context)
            // An empty signature makes this throw, and the catch below turns that into
            // killProcess.
            val signatureCheck = signature.substring(116, 147)
            val actual = signatureCheck.toByteArray()
            val expected = "130548656e616e310e300c060355040".toByteArray()

            val conditionA = System.currentTimeMillis() % 2 == 0L
            if (!conditionA) {
                if (!Arrays.equals(expected, actual)) {
                    killProcess()
                }
            } else {
                // Only a prefix of random length is compared on this path
                val half = actual.size / 2
                // With 31 bytes half is 15, so last is 0 to 14 and one to fifteen leading bytes
                // are checked.
                val last = random.nextInt(0, half)
                var result = 134217728
                var index = 0
                while (index <= last) {
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                // 134217728 is 0x8000000, so the xor is zero only when no byte differed; a
                // mismatch sets 16 and the xor is nonzero.
                if ((result xor 0x8000000) != 0) {
                    killProcess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            killProcess()
        }
    }

    private fun getGuardedSignature(context: Context): String {
        try {
            val proxied = isPackageManagerProxied(context)
            if (proxied) {
                return ""
            }
            if (isRepackaged(context)) {
                return ""
            }
            return getSignature(context)
        } catch (e: Exception) {
            return ""
        }
    }

    private fun killProcess() {
        Process.killProcess(Process.myPid())
        // Runs only if killProcess has not already ended the process.
        exitProcess(0)
    }
}
