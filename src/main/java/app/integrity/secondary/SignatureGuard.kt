/*
 * Ends the process unless the app's signing certificate text holds an expected 31-character slice.
 * verifySignature takes that text from getCheckedSignature, which returns an empty string when the
 * package manager's inner object is a reflective proxy or the application class hierarchy is
 * unexpected, then compares the slice with a constant; a mismatch or any exception calls killApp.
 */
package app.integrity.secondary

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
     * Yields the first signature as hex characters, or an empty string if the package lookup
     * fails.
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
        // An application class with any other simple name fails the check before the walk begins.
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
            // When the private mPM field does not exist, the exception is caught and false is
            // returned.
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
            // The window covers indices 811 to 841, so text shorter than 842 characters, the empty
            // string included, throws and reaches killApp.
            val a =
                getCheckedSignature(context).substring(811, "b6f73e37ea5347b52886b8aa508bf76".length + 811)
            val x = a.toByteArray()
            val y = "b6f73e37ea5347b52886b8aa508bf76".toByteArray()
            // The parity of the current time chooses the partial check or a full Arrays.equals
            // comparison.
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
        // Reached only if killProcess returns.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
