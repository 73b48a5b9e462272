/*
 * Checks at run time that the signing certificate of the running package matches an expected
 * value, and ends the process when it does not. verifyIntegrity is the entry point. It calls
 * getSafeSignature, which first rules out a package manager whose inner object is a dynamic proxy,
 * and an application class that is not BrowserApp or has a superclass named with Killer. Only
 * after those checks does it read the first signature as hex text. Any failed check leaves the
 * signature empty, so the slice in verifyIntegrity throws and its catch calls killProcess.
 */
package updateguard

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object UpdateGuard {

    private val seed = Random(System.currentTimeMillis())

    private fun readSignature(context: Context): String {
        // Gives the empty string, never null, when the package is not found or reports no
        // signature.
        return try {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            ).signatures?.firstOrNull()?.toCharsString().orEmpty()
        } catch (_: PackageManager.NameNotFoundException) {
            ""
        }
    }

    private fun isHookedApp(context: Context): Boolean {
        val appContext = context.applicationContext
        if (appContext.javaClass.simpleName != "BrowserApp") {
            return true
        }
        var superClass: Class<*>? = appContext.javaClass.superclass
        while (superClass != null && superClass.name != "android.app.Application") {
            val name = superClass.name
            if (name.contains("Killer")) {
                return true
            }
            superClass = superClass.superclass
        }

        return false
    }

    private fun isProxiedPackageManager(context: Context): Boolean {
        try {
            run {
                // The mPM field is read by reflection; if the field is missing, the exception is
                // only logged and the check answers false.
                val mPM = context.packageManager.javaClass.getDeclaredField("mPM")
                mPM.isAccessible = true
                val pm = mPM[context.packageManager]
                if (Proxy.isProxyClass(pm.javaClass)) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // Compares a slice of the signing certificate against the expected value;
    // on even timestamps only a random-length prefix of the slice is checked.
    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            val safeSignature = getSafeSignature(context)
            // This needs a signature at least 925 characters long; a shorter or empty one throws
            // here, and the catch below kills the process.
            val actual = safeSignature.substring(894, 925).toByteArray()
            val expected = "9931453875d0264ddc97dc13c0d42e1".toByteArray()
            if (System.currentTimeMillis() % 2 != 0L) {
                if (!expected.contentEquals(actual)){
                    killProcess()
                }
            } else {
                // actual holds 31 bytes, so end falls in 0..14 and the loop compares the first
                // end+1 bytes, from 1 up to 15.
                val end = seed.nextInt(0, actual.size / 2)
                val expectedRef = expected
                val actualRef = actual
                var j = 0
                while (true) {
                    if ((j <= end) and (j <= end)) {
                        if (actualRef[j] != expectedRef[j]) {
                            killProcess()
                        }
                        j++
                    } else {
                        break
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            killProcess()
        }
    }

    private fun getSafeSignature(context: Context): String {
        var signature = ""
        try {
            if (!isProxiedPackageManager(context)) {
                signature = if (!isHookedApp(context)) {
                    readSignature(context)
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
        }
        return signature
    }

    private fun killProcess(): Nothing {
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

}
