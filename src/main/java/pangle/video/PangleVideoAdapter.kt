/*
 * Pangle video adapter, tagged by its fixed SDK name plus the formatted codeId.
 */
package pangle.video

import adapter.VideoAdapterBase

class PangleVideoAdapter : VideoAdapterBase() {
    companion object

    private val sdkName: String = "PangleVideo"

    override fun getSourceTag(): String {
        // With the default empty codeId, the tag is "PangleVideo@" plus formatCodeId's result for
        // "".
        return sdkName + "@" + formatCodeId(codeId)
    }

    private var placementId: String = ""
    private var codeId: String = ""

}
