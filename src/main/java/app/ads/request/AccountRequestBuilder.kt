/*
 * Turns credential objects into ad request entries and appends them to a list the caller owns.
 * Every adding method first checks that the credentials are non-null and carry a non-empty id and
 * accountId; if they do not, the list is left unchanged and nothing is reported. A passing request
 * gets a RequestParamsBundle built from the id, with the account id stored under "account_id".
 * Each credential type is paired with its own adapter class name from InMobiInitializer. Some
 * methods only forward to another one with an empty additional-data string.
 */
package app.ads.request

import app.ads.InMobiInitializer
import app.ads.layout.AdLayoutParams
import ads.model.AdItem
import app.ads.model.RequestParamsBundle
import app.model.credentials.AccountCredentials
import app.model.credentials.DeviceCredentials
import app.model.credentials.SessionCredentials
import app.model.credentials.ProfileCredentials

/**
 * Builds account-based ad requests and adds them to a request list.
 */
object AccountRequestBuilder {

    /**
     * The adapter is InMobiInitializer.protoClassName, and additionalData becomes the AdItem's
     * second argument as given, empty by default.
     */
    @JvmStatic
    fun addSimpleAccountRequest(
        requestList: ArrayList<AdItem>,
        credentials: AccountCredentials?,
        additionalData: String = ""
    ) {
        if (credentials != null && !credentials.id.isNullOrEmpty()
            && !credentials.accountId.isNullOrEmpty()) {
            val adParams = RequestParamsBundle(credentials.id)
            adParams.bundle.putString("account_id", credentials.accountId)
            requestList.add(AdItem(InMobiInitializer.protoClassName, additionalData, adParams))
        }
    }

    @JvmStatic
    fun addAccountRequest(
        requestList: ArrayList<AdItem>,
        credentials: ProfileCredentials?,
        adParam: AdLayoutParams?
    ) {
        // Forwards with the default empty additionalData, so the entry is the same as calling
        // addAccountLayoutRequest without that argument.
        addAccountLayoutRequest(requestList, credentials, adParam)
    }

    @JvmStatic
    fun addAccountLayoutRequest(
        requestList: ArrayList<AdItem>,
        credentials: ProfileCredentials?,
        adParam: AdLayoutParams?,
        additionalData: String = ""
    ) {
        if (credentials != null && !credentials.id.isNullOrEmpty()
            && !credentials.accountId.isNullOrEmpty()) {
            val adParams = RequestParamsBundle(credentials.id)
            adParams.bundle.putString("account_id", credentials.accountId)
            if (adParam != null) {
                // A layoutId or rootLayoutId of zero counts as unset and its key is left out; for
                // example, layoutId 5 with rootLayoutId 0 yields a bundle with account_id and
                // layout_id 5 only.
                if (adParam.layoutId != 0) {
                    adParams.bundle.putInt("layout_id", adParam.layoutId)
                }
                if (adParam.rootLayoutId != 0) {
                    adParams.bundle.putInt("root_layout_id", adParam.rootLayoutId)
                }
                // reset() runs only after both ids are copied into the bundle, and only when a
                // request is added, so an adParam passed with failing credentials is not touched.
                adParam.reset()
            }
            requestList.add(AdItem(InMobiInitializer.sdkClassName, additionalData, adParams))
        }
    }

    @JvmStatic
    fun addAccountOnlyRequest(requestList: ArrayList<AdItem>, credentials: AccountCredentials?) {
        // Produces the same entry as addSimpleAccountRequest with an empty additionalData.
        addSimpleAccountRequest(requestList, credentials, "")
    }

    @JvmStatic
    fun addLayoutIdAccountRequest(
        requestList: ArrayList<AdItem>,
        credentials: ProfileCredentials?,
        adParam: AdLayoutParams?,
        additionalData: String
    ) {
        if (credentials != null && !credentials.id.isNullOrEmpty()
            && !credentials.accountId.isNullOrEmpty()) {
            val adParams = RequestParamsBundle(credentials.id)
            adParams.bundle.putString("account_id", credentials.accountId)
            if (adParam != null) {
                if (adParam.layoutId != 0) {
                    adParams.bundle.putInt("layout_id", adParam.layoutId)
                }
                // Only layout_id is read here, not rootLayoutId, and clearLayoutId() comes after
                // that read under the same conditions as reset() above.
                adParam.clearLayoutId()
            }
            requestList.add(AdItem(InMobiInitializer.wrapperClassName, additionalData, adParams))
        }
    }

    @JvmStatic
    fun addLayoutAccountOnlyRequest(requestList: ArrayList<AdItem>, credentials: SessionCredentials?) {
        addLayoutAccountRequest(requestList, credentials, "")
    }

    @JvmStatic
    fun addLayoutAccountRequest(
        requestList: ArrayList<AdItem>,
        credentials: SessionCredentials?,
        additionalData: String = ""
    ) {
        if (credentials != null && !credentials.id.isNullOrEmpty()
            && !credentials.accountId.isNullOrEmpty()) {
            val adParams = RequestParamsBundle(credentials.id)
            adParams.bundle.putString("account_id", credentials.accountId)
            requestList.add(AdItem(InMobiInitializer.serializerClassName, additionalData, adParams))
        }
    }

    /**
     * Uses the same check and bundle as the other methods, but on DeviceCredentials with
     * InMobiInitializer.listenerClassName as the adapter; additionalData has no default here.
     */
    @JvmStatic
    fun addAccountSourceRequest(
        requestList: ArrayList<AdItem>,
        deviceCredentials: DeviceCredentials?,
        additionalData: String
    ) {
        if (deviceCredentials != null && !deviceCredentials.id.isNullOrEmpty()
            && !deviceCredentials.accountId.isNullOrEmpty()) {
            val adParams = RequestParamsBundle(deviceCredentials.id)
            adParams.bundle.putString("account_id", deviceCredentials.accountId)
            requestList.add(AdItem(InMobiInitializer.listenerClassName, additionalData, adParams))
        }
    }
}
