/*
 * Checks at run time that the app carries its expected signing certificate, and ends its own
 * process otherwise. verifyIntegrity takes a string from getTrustedSignature. That string is empty
 * when the package manager's mPM object is a reflection proxy or when isInstrumented flags the
 * application class; otherwise it holds the first certificate's characters. A 31-character slice
 * of it is compared with a fixed string, either in full or by a random-length prefix, depending on
 * the clock's parity. A mismatch or any exception ends in terminateProcess.
 */
package process

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random
import kotlin.system.exitProcess

object ProcessGuard {

    /**
     * Seeded once from the clock; its only use is to pick how many leading bytes the prefix path
     * compares.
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
            // toCharsString gives the certificate bytes as hex characters; an unknown package name
            // leaves the empty string.
            rawSignature = packageInfo.signatures!![0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) { }

        return rawSignature
    }

    private fun isInstrumented(context: Context) : Boolean {
        val appContext = context.applicationContext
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

    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            val signature = getTrustedSignature(context)
            // An empty or short string makes substring throw, and the catch below then terminates;
            // 1369 minus 1338 is 31, the length of the expected string.
            val signatureBytes = signature.substring(1338, 1369).toByteArray()
            val expectedSignatureBytes = "656ff6767329b76f2161293004cd7b0".toByteArray()

            if (System.currentTimeMillis() % 2 == 0L ){
                // compares only a random-length prefix of the signature slice
                var result = 134217728
                // With 31 bytes the bound is drawn from 0 to 14 and the range includes it, so 1 to
                // 15 leading bytes are compared; on a match result keeps its start value, which
                // the xor below turns into 0, while a mismatch leaves 16.
                for (i in 0..seed.nextInt(0, signatureBytes.size/2)) {
                    if (signatureBytes[i] != expectedSignatureBytes[i]) {
                        result = 16
                        break
                    }
                }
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
