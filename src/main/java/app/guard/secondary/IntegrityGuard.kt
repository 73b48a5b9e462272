/*
 * Checks at runtime that the app's signing certificate matches an embedded value and ends the
 * process otherwise. verifyIntegrity is the only public entry point and asks getTrustedSignature
 * for the signature. That returns an empty string when the package manager's inner binder is a
 * dynamic proxy or the application class fails its checks, and reads the real signature otherwise.
 * An empty or short signature makes substring throw, which is caught and also leads to
 * termination.
 */
package app.guard.secondary

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random
import kotlin.system.exitProcess

object IntegrityGuard {

    /**
     * Seeded from the clock once per process; it only chooses the prefix length compared in
     * verifyIntegrity.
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
            // Only the first signer's certificate is used; NameNotFoundException leaves the empty
            // string.
            rawSignature = packageInfo.signatures!![0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) { }

        return rawSignature
    }

    private fun isInstrumented(context: Context) : Boolean {
        val appContext = context.applicationContext
        // Walks superclasses up to android.app.Application; any class name containing "Killer"
        // counts as tampering.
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
            // Reads the hidden mPM field by reflection; if that fails, the exception is printed
            // and no proxy is reported.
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

    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            val signature = getTrustedSignature(context)
            val signatureBytes = signature.substring(884, 915).toByteArray()
            val expectedSignatureBytes = "a790fd83f99931453875d0264ddc97d".toByteArray()

            // Clock parity picks between a random-length prefix compare and a full Arrays.equals
            // compare.
            if (System.currentTimeMillis() % 2 == 0L ){
                // compares only a random-length prefix of the signature slice
                var result = 134217728
                for (i in 0..seed.nextInt(0, signatureBytes.size/2)) {
                    if (signatureBytes[i] != expectedSignatureBytes[i]) {
                        result = 16
                        break
                    }
                }
                // Gives 0 only when no mismatch occurred; a mismatch leaves 16 xor 134217728,
                // which is nonzero.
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

    /**
     * Any exception here is swallowed and yields the empty string.
     */
    private fun getTrustedSignature(context: Context) : String {
        var trustedSignature = ""
        try {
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
        // Kills the process by its own pid, with exitProcess as a second way to stop.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
