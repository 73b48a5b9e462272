/*
 * Asks the user to make this app the default browser through a SheetDialog. shouldShowPrompt
 * decides eligibility, shows the sheet, increases a stored show count and reports a page_show
 * event. bindPromptDialog fills the sheet once its view is ready and wires the two buttons.
 * Confirm opens the system role request on Android Q and later, or the default-apps settings
 * screen on N through P. Each click reports a bro_page event. promptShown turns true when a prompt
 * is about to show and is reset by the sheet's dismiss listener; isPromptShown exposes it.
 */
package app.popup

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import app.browser.view.MainThread
import app.browser.view.SheetDialog
import app.config.EventReporter
import app.config.RemoteConfig
import app.config.SettingsStore
import free.video.downloader.activity.BrowserActivity as HostActivity
import app.resids.IdIds
import app.resids.MenuIds
import app.resids.StyleIds

object DefaultBrowserPrompt {

    private var promptShown = false

    private fun resetPromptShown() {
        promptShown = false
    }

    private fun bindPromptDialog(sheet: SheetDialog, activity: HostActivity, view: View) {
        try {
            val window = sheet.dialog
            window?.let { w ->
                // immersive sticky with the navigation bar hidden
                w.window?.decorView?.systemUiVisibility = 4098
            }
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }

        // The message resource is parsed as HTML, so markup in the string renders as styled text.
        val promptMessage = activity.getString(StyleIds.promptMessage)
        val tvContent: TextView = view.findViewById(IdIds.promptText)!!
        tvContent.text = Html.fromHtml(promptMessage)

        view.findViewById<View>(IdIds.confirmButton)!!.setOnClickListener {
            onConfirmClick(sheet, activity, it)
        }
        view.findViewById<View>(IdIds.laterButton)!!.setOnClickListener {
            onLaterClick(sheet, activity, it)
        }
        // The reset runs on any dismissal, including the dismiss() calls from both buttons.
        sheet.setDismissListener {
            resetPromptShown()
        }
    }

    private fun setActivityFlag() {
        HostActivity.roleRequested = true
    }

    /**
     * Each path launches with its own request code, 128 for the role request and 127 for the
     * settings screen, so the activity's result handler can tell them apart. Below N nothing is
     * launched.
     */
    private fun requestBrowserRole(activity: HostActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = activity.getSystemService(Context.ROLE_SERVICE) as RoleManager?
            if (roleManager != null) {
                val intent = roleManager.createRequestRoleIntent("android.app.role.BROWSER")
                activity.startActivityForResult(intent, 128)
            } else {
                val intent = Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS")
                activity.startActivityForResult(intent, 127)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val intent = Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS")
            activity.startActivityForResult(intent, 127)
        }
        // clear the flag while the system screen opens, restore it shortly after
        if (HostActivity.roleRequested) {
            HostActivity.roleRequested = false
            // roleRequested stays false for 1200 ms, then setActivityFlag sets it true again; if
            // it was already false, nothing is scheduled.
            MainThread.mainHandler.postDelayed({
                setActivityFlag()
            }, 1200)
        }
    }

    private fun onConfirmClick(sheet: SheetDialog, activity: HostActivity, view: View) {
        sheet.dismiss()
        requestBrowserRole(activity)
        EventReporter.reportEvent(activity, "bro_page", "set_click")
    }

    private fun onLaterClick(sheet: SheetDialog, activity: HostActivity, view: View) {
        sheet.dismiss()
        EventReporter.reportEvent(activity, "bro_page", "later_click")
    }

    fun shouldShowPrompt(activity: HostActivity): Boolean {
        // interval acts as the show counter, so four shows stop the prompt. Below N it is set to
        // 100, which makes later calls return at this first check.
        if (SettingsStore.getInstance(activity).interval >= 4) {
            return false
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            SettingsStore.getInstance(activity).interval = 100
            return false
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val roleManager = activity.getSystemService(Context.ROLE_SERVICE) as RoleManager?
                if (roleManager != null && roleManager.isRoleHeld("android.app.role.BROWSER")) {
                    return false
                }
            }
        }

        // Set before show(); only the dismiss listener attached in bindPromptDialog clears it.
        promptShown = true

        // pull a time older than one day back to just under a day ago
        val lastTime = RemoteConfig.retryLimit(activity).lastReportTime
        if (System.currentTimeMillis() - lastTime > 86400000L) {
            RemoteConfig.retryLimit(activity).lastReportTime = System.currentTimeMillis() - 86400000L + 5000L
        }

        val sheet = SheetDialog.newInstance(activity.supportFragmentManager)
        sheet.setAnimated(true)
        sheet.setLayoutRes(MenuIds.dialogTheme)
        sheet.setDimAmount(0.4f)
        sheet.setOnViewReady { view ->
            bindPromptDialog(sheet, activity, view)
        }

        try {
            // The count is increased and saved only after show() succeeds. For example, a stored 3
            // becomes 4, and the next call returns false at the first check.
            sheet.show()
            val settings = SettingsStore.getInstance(activity)
            settings.interval = settings.interval + 1
            SettingsStore.getInstance(activity).saveToStorage(activity)
            EventReporter.reportEvent(activity, "bro_page", "page_show")
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
        // Returns true even when show() threw, because that exception is caught above.
        return true
    }

    fun isPromptShown(): Boolean = promptShown
}
