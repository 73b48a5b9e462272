/*
 * Guards the app by comparing part of its first signing certificate with a fixed string and ending
 * the process when they differ. getTrustedSignature returns an empty string if the package
 * manager's mPM object is a reflection proxy or if isInstrumented flags the application class;
 * otherwise it returns the certificate's characters. verifyIntegrity slices that string. Any
 * exception, including the one an empty string causes, also ends the process. enforce only calls
 * verifyIntegrity.
 */
package security

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random
import kotlin.system.exitProcess

object SecurityGuard {

    /**
     * Clock-seeded once; it decides how many leading bytes the even-timestamp path compares.
     */
    private val seed = Random(System.currentTimeMillis())

    private fun readSignature(context: Context) : String {
        val packageInfo : PackageInfo
        var rawSignature = ""
        try {
            packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            rawSignature = packageInfo.signatures!![0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) { }

        return rawSignature
    }

    private fun isInstrumented(context: Context) : Boolean {
        val appContext = context.applicationContext
        // An application class whose simple name is not BrowserApp counts as instrumented;
        // otherwise each superclass up to android.app.Application is checked for "Killer" in its
        // name.
        if (appContext.javaClass.simpleName != "BrowserApp") return true
        var clazz = appContext.javaClass.superclass
        while (clazz != null && clazz.name != "android.app.Application") {
            val name = clazz.name
            if (name.contains("Killer")) {
                return true
            }
            clazz = clazz.superclass
        }
        return false
    }

    private fun isProxiedPackageManager(context: Context) : Boolean {
        try {
            val clz = context.packageManager.javaClass
            val field = clz.getDeclaredField("mPM")
            field.isAccessible = true
            if (Proxy.isProxyClass(field.get(context.packageManager).javaClass)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /** The same check under the name the settings screen calls. */
    @JvmStatic
    fun enforce(context: Context) = verifyIntegrity(context)

    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            val signature = getTrustedSignature(context)
            // 544 minus 513 is 31 characters, which matches the length of the expected string.
            val signatureBytes = signature.substring(513, 544).toByteArray()
            val expectedSignatureBytes = "a61626973686b6b696e673113301106".toByteArray()

            if (System.currentTimeMillis() % 2 == 0L ){
                // compares only a random-length prefix of the signature slice
                var result = 134217728
                // For 31 bytes the bound is 0 to 14 and the range includes it, so 1 to 15 bytes
                // are checked.
                for (i in 0..seed.nextInt(0, signatureBytes.size/2)) {
                    if (signatureBytes[i] != expectedSignatureBytes[i]) {
                        result = 16
                        break
                    }
                }
                // A full prefix match leaves result at its start value, so this xor gives 0; a
                // mismatch leaves 16 and terminates.
                result = result xor 134217728
                if (result != 0) terminateProcess()
            } else if (!Arrays.equals(expectedSignatureBytes, signatureBytes)) {
                terminateProcess()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            terminateProcess()
        }
    }

    private fun getTrustedSignature(context: Context) : String {
        var trustedSignature = ""
        try {
            // The proxy check runs first, so isInstrumented is reached only when the package
            // manager is not proxied.
            trustedSignature = if (isProxiedPackageManager(context)) {
                ""
            } else if (isInstrumented(context)) {
                ""
            } else {
                readSignature(context)
            }
        } catch (e: java.lang.Exception) {
        }
        return trustedSignature
    }

    private fun terminateProcess() {
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
