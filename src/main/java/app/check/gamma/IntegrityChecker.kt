/*
 * Confirms that the running app is signed with a certificate containing a known fragment and stops
 * the process if not. verifySignature obtains the certificate through getSafeSignature, which
 * first runs the proxy probe and then the class-hierarchy probe, and returns an empty string if
 * either trips. A fixed 31-character slice is then compared with a constant, and exceptions are
 * handled as failures.
 */
package app.check.gamma

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import kotlin.random.Random
import java.lang.reflect.Proxy
import kotlin.system.exitProcess

@SuppressLint("PrivateApi")
object IntegrityChecker {
    /**
     * Seeded from the current time; it only decides the prefix length in the quick branch.
     */
    private val random = Random(System.currentTimeMillis())

    private fun getSignature(context: Context): String {
        return try {
            @Suppress("DEPRECATION")
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_SIGNATURES
            )
            @Suppress("DEPRECATION")
            packageInfo.signatures!![0].toCharsString()
        } catch (_: PackageManager.NameNotFoundException) {
            ""
        }
    }

    private fun hasKillerHook(context: Context): Boolean {
        val app = context.applicationContext
        // Any application class other than BrowserApp is treated as hooked
        if (app.javaClass.simpleName == "BrowserApp") {
            var superClass: Class<*>? = app.javaClass.superclass
            // The walk ends at android.app.Application or at the top of the chain; any earlier
            // superclass whose name contains Killer counts as a hook.
            while (superClass != null && superClass.name != "android.app.Application") {
                if (superClass.name.contains("Killer")) return true
                superClass = superClass.superclass
            }
            return false
        }
        return true
    }

    private fun isPackageManagerProxied(context: Context): Boolean {
        return try {
            val pm = context.packageManager
            // A missing or inaccessible mPM field makes the catch return false, so that probe
            // passes.
            val mPM = pm.javaClass.getDeclaredField("mPM")
            mPM.isAccessible = true
            val iPackageManagerObj = mPM.get(pm)
            Proxy.isProxyClass(iPackageManagerObj.javaClass)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            // Reads characters 1606 to 1636; substring throws on an empty or short string, and the
            // catch then kills the process.
            val signature = getSafeSignature(context).substring(1606, 1637)
            val expectedSignature = "7ff13b2383c41d3eb4772ed251b2c1f"
            val bytesReal = signature.toByteArray()
            val bytesExpected = expectedSignature.toByteArray()
            var n1 = 0x8000000
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a random-length prefix of the bytes
                for (i in 0..random.nextInt(0, bytesReal.size / 2)) {
                    if (bytesReal[i] != bytesExpected[i]) {
                        n1 = 16
                        break
                    }
                }
                // n1 keeps 0x8000000 when all checked bytes match, giving zero; 16 after a
                // mismatch gives nonzero and a kill.
                if ((n1 xor 0x8000000) != 0) {
                    killProcess()
                }
                return
            }
            val isValid = bytesExpected.contentEquals(bytesReal)
            if (!isValid) {
                killProcess()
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
            this.getSignature(context)
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Kills its own pid, and exitProcess stops the process if that call returns.
     */
    private fun killProcess() {
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
