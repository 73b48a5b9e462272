/*
 * Shows an app update prompt in a DrawerActionHandler sheet at most twice, counting displays in
 * MMKV under the key update49. showUpdatePrompt checks the counter, shows the sheet and increments
 * the counter. Once the sheet's view is ready, bindUpdateView fills a Lottie animation, a title
 * and a subtitle styled by highlightBoldText, wires the buttons and starts a looping pulse
 * animation. The update button passes the Play Core AppUpdateInfo to UpgradeLauncher.startUpgrade
 * together with whether a flexible update is allowed. Both buttons dismiss the sheet.
 */
package app.popup

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.resids.BoolIds
import app.resids.IdIds
import app.resids.MenuIds
import app.resids.StringIds
import app.resids.StyleIds
import app.update.UpdateInfoHelper
import app.update.UpgradeLauncher
import com.google.android.play.core.appupdate.AppUpdateInfo as UpdateInfo
import com.airbnb.lottie.LottieAnimationView
import com.tencent.mmkv.MMKV
import kotlin.random.Random
import ui.drawer.DrawerActionHandler

class AppUpdatePrompt {

    /**
     * Scales the view from 1.0 up to 1.1 and back within one second, repeating forever because
     * repeatCount -1 means infinite; any failure is printed and ignored.
     */
    private fun startPulseAnimation(view: View) {
        try {
            val animatorSet = AnimatorSet()
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.09f, 1.1f, 1.09f, 1.05f, 1.0f)
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.09f, 1.1f, 1.09f, 1.05f, 1.0f)
            scaleX.repeatCount = -1
            scaleY.repeatCount = -1
            animatorSet.setDuration(1000)
            animatorSet.play(scaleX).with(scaleY)
            animatorSet.start()
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
    }

    // strips the <b> tags and styles the text that was between them
    private fun highlightBoldText(context: FragmentActivity, sequence: CharSequence): CharSequence {
        val input = sequence.toString()
        return try {
            // endIdx subtracts the opening tag length because removing <b> shifts the closing tag
            // three places left. Example: "a<b>xy</b>" gives start 1, close at 6, end 3, and the
            // stripped "axy" is styled over "xy". Only the first tag pair is styled, though every
            // tag is removed. With no tags, start is -1, setSpan throws and the original text
            // comes back unstyled.
            val startIdx = input.indexOf("<b>")
            val endIdx = input.indexOf("</b>") - "<b>".length
            val spannable = SpannableString(input.replace("<b>", "").replace("</b>", ""))
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, BoolIds.colorHighlight)), startIdx, endIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(RelativeSizeSpan(1.125f), startIdx, endIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(StyleSpan(Typeface.BOLD), startIdx, endIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannable
        } catch (ignored: Throwable) {
            sequence
        }
    }

    /**
     * The title percentage is a random integer from 951 to 998 divided by 10, so it falls between
     * 95.1 and 99.8; for example, 973 becomes "97.3%". It is wrapped in <b> tags so
     * highlightBoldText colors, enlarges and bolds it. The title and animation views are optional
     * through the safe casts, while the three views below are required.
     */
    private fun bindUpdateView(
        activity: FragmentActivity,
        checker: UpgradeLauncher,
        info: UpdateInfo,
        sheet: DrawerActionHandler,
        view: View
    ) {
        (view.findViewById<View>(IdIds.lottieView) as LottieAnimationView?)
            ?.setAnimation(StringIds.updateAnimation)
        (view.findViewById<View>(IdIds.titleText) as AppCompatTextView?)
            ?.text = highlightBoldText(activity, activity.getString(StyleIds.updateMessage, "<b>" + (951..998).random(Random.Default) / 10.0f + "%</b>") + " \uD83D\uDC4D")
        (view.findViewById<View>(IdIds.subtitleText) as AppCompatTextView?)
            ?.text = highlightBoldText(activity, activity.getString(StyleIds.updateSubtitle) + "\uD83D\uDC47")

        // A missing button or pulse view throws here, because findViewById returning null meets
        // !!.
        view.findViewById<View>(IdIds.updateButton)!!.setOnClickListener { v ->
            onUpdateClick(checker, activity, info, sheet, v)
        }
        view.findViewById<View>(IdIds.dismissButton)!!.setOnClickListener { v ->
            dismissUpdateDialog(sheet, v)
        }
        val pulseView = view.findViewById<View>(IdIds.pulseView)!!
        startPulseAnimation(pulseView)
    }

    private fun dismissUpdateDialog(sheet: DrawerActionHandler, view: View) {
        sheet.dismiss()
    }

    private fun onUpdateClick(
        checker: UpgradeLauncher,
        activity: FragmentActivity,
        info: UpdateInfo,
        sheet: DrawerActionHandler,
        view: View
    ) {
        // isFlexibleAllowed picks the update mode passed to startUpgrade; the sheet closes right
        // after the upgrade is started.
        checker.startUpgrade(activity, UpdateInfoHelper.isFlexibleAllowed(info), info)
        sheet.dismiss()
    }

    fun showUpdatePrompt(activity: FragmentActivity, checker: UpgradeLauncher, appUpdateInfo: UpdateInfo) {
        var shownCount = 0
        try {
            // Counts 0 and 1 let the prompt through and 2 stops it; if reading fails, shownCount
            // stays 0 and the prompt is shown.
            shownCount = MMKV.defaultMMKV().decodeInt("update49", 0)
            if (shownCount >= 2) {
                return
            }
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }

        val sheet = DrawerActionHandler.newInstance(activity.supportFragmentManager)
        sheet.setLayoutRes(MenuIds.updateTheme)
        sheet.setDimAmount(0.4f)
        // Binding waits until the sheet has inflated its layout, so the view lookups run against
        // the sheet's own view.
        sheet.setOnViewReady { view ->
            bindUpdateView(activity, checker, appUpdateInfo, sheet, view)
        }
        try {
            // The counter is increased and saved only after show() returns without throwing, so a
            // failed show does not use up one of the two allowed displays.
            sheet.show()
            val defaultMMKV = MMKV.defaultMMKV()
            shownCount++
            defaultMMKV.encode("update49", shownCount)
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
    }
}
