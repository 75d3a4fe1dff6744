package com.elrorix.forms.utils

/**
 * Constants of the FormsApp screens. The Apps Script root URL and the script id are variables, so
 * a start-up or a test can point the Apps Script calls at another server.
 */
@Suppress("PropertyName")
object AppConstants {

    // Google Apps Script Execution API
    /** OAuth scopes the script project needs: Google Forms, Drive and the account's e-mail. */
    @JvmField
    val SCOPES = arrayOf(
        "https://www.googleapis.com/auth/forms",
        "https://www.googleapis.com/auth/drive",
        "https://www.googleapis.com/auth/userinfo.email"
    )

    /** Root URL of the Apps Script API (Script.Builder.setRootUrl); must end with "/". */
    @JvmField
    var APP_SCRIPT_ROOT_URL = "https://script.googleapis.com/"

    /** The id of the script (deployment) whose functions are run. */
    @JvmField
    var currentAPIId = "YOUR_SCRIPT_ID"

    const val REQUEST_GOOGLE_PLAY_SERVICES = 1002

    // Preferences
    const val COMMON_PREFERENCE_KEY = "gforms"
    const val ACCOUNT_KEY = "ACCOUNT_KEY"
    const val FORM_OFFLINE_DATA = "formOfflineData"
    const val DRAFT_PREFERENCE_KEY = "drafts"
    const val DRAFT_ARRAY_KEYS = "DRAFT_KEYS"
    const val RESPONSE_COUNT_PREFERENCE_KEY = "_RESPONSE_COUNT"
    const val IS_NOTIFICATION_WORKER_IN_PROCESS = "IS_NOTIFICATION_WORKER_IN_PROCESS"
    const val IS_SYNCING_WITH_SERVER = "IS_SYNCING_WITH_SERVER"

    // Intent extras
    const val INTENT_IS_EDIT_FORM = "IS_EDIT_FORM"
    const val INTENT_DUPLICATE_FORM = "INTENT_DUPLICATE_FORM"
    const val INTENT_FORM_ID = "INTENT_FORM_ID"

    // WorkManager
    const val NOTIFICATION_WORKER_TAG = "NOTIFICATION_WORKER_TAG"

    // Sync adapter (res/xml/authenticator.xml and syncadapter.xml carry the same values)
    const val ACCOUNT = "FormsApp"
    const val ACCOUNT_TYPE = "com.elrorix.forms.account"
    const val AUTHORITY = "com.elrorix.forms.sync"
}
