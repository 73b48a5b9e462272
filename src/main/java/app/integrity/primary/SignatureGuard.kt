/*
 * Ends the process unless the app's signing certificate text holds an expected 31-character slice.
 * verifySignature gets that text from getCheckedSignature, which yields an empty string when the
 * package manager looks proxied or the application class hierarchy is unexpected, then compares
 * the slice with a constant; a mismatch or any exception calls killApp.
 */
package app.integrity.primary

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import kotlin.random.Random
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.system.exitProcess

object SignatureGuard {

    private val seed = Random(System.currentTimeMillis())

    /**
     * Returns the first signature as hex characters, or an empty string when the package is not
     * found.
     */
    private fun getSignature(context: Context): String {
        return try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            packageInfo.signatures[0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    private fun hasKillerSuperclass(context: Context): Boolean {
        val application = context.applicationContext
        val superClassName = "android.app.Application"
        // Any other application class name counts as a failed check before the walk starts.
        if (application.javaClass.simpleName != "BrowserApp") return true

        // Walks the application's superclasses up to android.app.Application.
        var superClass: Class<*>? = application.javaClass.superclass
        while (superClass != null && superClass.name != superClassName) {
            if (superClass.name.contains("Killer", false)) return true
            superClass = superClass.superclass
        }
        return false
    }

    private fun isProxiedPackageManager(context: Context): Boolean {
        try {
            // If the private mPM field is absent, the caught exception yields false.
            val mPM = context.packageManager::class.java.getDeclaredField("mPM")
            mPM.isAccessible = true
            if (Proxy.isProxyClass(mPM[context.packageManager]::class.java)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            // The window is indices 807 to 837, so text shorter than 838 characters, including the
            // empty string, throws and ends in killApp.
            val a =
                getCheckedSignature(context).substring(807, "15e0b6f73e37ea5347b52886b8aa508".length + 807)
            val x = a.toByteArray()
            val y = "15e0b6f73e37ea5347b52886b8aa508".toByteArray()
            // Time parity picks between the partial check and a full Arrays.equals comparison.
            val checkStart = System.currentTimeMillis() % 2 == 0L

            if (checkStart) {
                // Compares only a prefix of random length.
                val checkMax = seed.nextInt(0, (x.size / 2))
                for (idx in 0..checkMax) {
                    if (x[idx] != y[idx]) {
                        killApp()
                        break
                    }
                }
            } else {
                if(!Arrays.equals(y, x)) {
                    killApp()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            killApp()
        }
    }

    private fun getCheckedSignature(context: Context): String {
        return try {
            if (isProxiedPackageManager(context)) {
                ""
            } else if (hasKillerSuperclass(context)) {
                ""
            } else {
                getSignature(context)
            }
        } catch (e: Exception) {
            ""
        }
    }

    private fun killApp() {
        // exitProcess runs only if killProcess returns.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
