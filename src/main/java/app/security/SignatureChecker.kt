/*
 * Checks at runtime that the app's signing certificate matches an expected value, and ends the
 * process if it does not. verify is the entry point. It gets the certificate text from
 * getSafeSignature, which returns an empty string if a proxied package manager or an unexpected
 * Application class is found. verify then compares a fixed slice of that text with a constant and
 * calls killApp on a mismatch or on any exception.
 */
package app.security

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process
import kotlin.random.Random
import java.lang.reflect.Proxy
import kotlin.system.exitProcess

/**
 * Контроллер проверки подписи приложения.
 */
object SignatureChecker {

    // Инициализируем генератор для рандомизации проверок
    private val timeSeed: Random = Random(System.currentTimeMillis())

    private fun getSignature(context: Context): String {
        return try {
            val info: PackageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // Only the first certificate is used, and verify slices its toCharsString text by
            // character index.
            info.signatures!![0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    private fun checkApplicationClass(context: Context): Boolean {
        val appContext = context.applicationContext
        val appSimpleName = appContext.javaClass.simpleName
        // Any application class with a different simple name counts as flagged, so
        // getSafeSignature returns an empty string.
        if (appSimpleName != "BrowserApp") return true
        
        // Обходим родительские классы до android.app.Application
        var clazz: Class<*>? = appContext.javaClass.superclass
        while (clazz != null) {
            val className = clazz.name
            if (className == "android.app.Application") break
            // The walk stops at android.app.Application or at the top of the hierarchy.
            if (className.contains("Killer")) return true
            clazz = clazz.superclass
        }
        return false
    }

    private fun isPackageManagerProxied(context: Context): Boolean {
        return try {
            val mPmField = context.packageManager.javaClass.getDeclaredField("mPM")
            mPmField.isAccessible = true
            // A missing or inaccessible field counts as not proxied.
            Proxy.isProxyClass(mPmField.get(context.packageManager).javaClass)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun verify(context: Context) {
        try {
            val currentSignature = getSafeSignature(context)
            // A short or empty signature makes substring throw, and the catch below then calls
            // killApp. The end index is exclusive, so the slice is 31 characters.
            val currentHashPart = currentSignature.substring(807, 838).toByteArray()
            val targetHash = "15e0b6f73e37ea5347b52886b8aa508".toByteArray()
            
            // При чётном времени сравнивается только случайный префикс первой половины,
            // иначе массивы сравниваются целиком.
            val isTimeEven = System.currentTimeMillis() % 2 == 0L

            var isOk = true

            if (isTimeEven) {
                // Ищем первый несовпавший байт
                val lastIndex = timeSeed.nextInt(0, currentHashPart.size / 2)
                // With a size of 31, lastIndex falls in 0..14, so 1 to 15 leading bytes are
                // compared.
                for (i in 0..lastIndex) {
                    if (currentHashPart[i] != targetHash[i]) {
                        isOk = false
                        break
                    }
                }
            } else {
                // Полное сравнение
                if (!targetHash.contentEquals(currentHashPart)) {
                    isOk = false
                }
            }

            if (!isOk) {
                killApp()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            killApp()
        }
    }

    private fun getSafeSignature(context: Context): String {
        return try {
            if (isPackageManagerProxied(context)) return ""
            if (checkApplicationClass(context)) return ""
            getSignature(context)
        } catch (e: Exception) {
            ""
        }
    }

    private fun killApp() {
        // exitProcess runs only if killProcess has not already ended the process.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
