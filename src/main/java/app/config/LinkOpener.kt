package app.config

import android.content.Context
import app.remote.JsonConfig

/**
 * What the remote config tells this build: the ad placement names by slot type (1 for banners,
 * 2 for native and full-screen ads) and whether the build is a restricted one, which offers the
 * extra links (shared app link, update package, request menu). A subclass names the app's package
 * suffix. Kotlin callers use the top-level functions below, Java callers the static ones.
 */
abstract class LinkOpener {

    abstract fun getPackageSuffix(context: Context): String

    companion object {
        @JvmStatic
        fun getUserInfoByType(context: Context, type: Int): String =
            JsonConfig.getString(context, "user_info_$type", "")

        @JvmStatic
        fun isRestrictedBuild(context: Context): Boolean =
            JsonConfig.getBoolean(context, "restricted_build", false)
    }
}

fun getUserInfoByType(context: Context, type: Int): String = LinkOpener.getUserInfoByType(context, type)

fun isRestrictedBuild(context: Context): Boolean = LinkOpener.isRestrictedBuild(context)
