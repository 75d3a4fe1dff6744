/*
 * Lets the user compose a form as a vertical list of question cards, then either sends it through
 * AppScriptExecutionTask to load, create or update a remote form, or keeps it as a draft in shared
 * preferences. Each question is a JSONObject in currentFormItems whose list position matches the
 * container child two places further down, and adding, deleting, swapping and rebuilding keep the
 * two in step. The task is started only from prepareServerCall, which checks Play Services, the
 * chosen account and connectivity before handing over a method name and parameter list. The
 * isSubmitForm flag chooses between the load call and the submit call. Results come back through
 * the listener callbacks, which rebuild the cards from the returned JSON, show the share dialog or
 * retry authorization.
 */
package com.elrorix.forms.views.activities

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.util.ExponentialBackOff
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutFormBuilderBinding
import com.elrorix.forms.interfaces.AppScriptCancelInterface
import com.elrorix.forms.interfaces.IAppScriptExecutionListener
import com.elrorix.forms.utils.AppConstants
import com.elrorix.forms.utils.AppScriptExecutionTask
import com.elrorix.forms.utils.AutoCompleteQuestionProvider
import com.elrorix.forms.utils.Helper
import com.elrorix.forms.utils.PreferenceStorage
import com.elrorix.forms.views.adapters.FormItemMenusAdapter
import com.elrorix.forms.views.customViews.FormsAppAutoCompleteEditTextView
import com.elrorix.forms.views.customViews.FormsAppEditTextView
import com.elrorix.forms.views.customViews.FormsAppTextView
import com.elrorix.forms.views.customViews.LinearLayoutReorder
import com.elrorix.forms.views.dialogs.BoxLoadingDialog
import com.elrorix.forms.views.dialogs.FormShareDialog
import com.elrorix.forms.views.dialogs.PictureCardStyleDialog
import com.torrafen.modules.PictureStyleModel
import com.torrafen.views.interfaces.IPictureCardClickListener
import java.io.IOException
import java.util.Collections
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own execution listener and cancel handler, so every remote result for this screen
 * lands in appScriptOnSuccess, appScriptOnFailure, appScriptAuthError or onCancel below.
 */
class FormBuilderActivity : AppCompatActivity(), IAppScriptExecutionListener,
    AppScriptCancelInterface {

    /**
     * Returns the account picked in showDialogToChooseAccount; its callback stores the name and
     * restarts the submit path.
     */
    private var selectAccountResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Shows the consent screen carried by a UserRecoverableAuthIOException; on RESULT_OK the same
     * server call is tried again.
     */
    private var authActLauncher: ActivityResultLauncher<Intent>? = null

    private var myApplication: FormsApplication? = null
    /**
     * Rebuilt on every pass through prepareServerCall that gets past the offline check, so it
     * always carries the current credential; onDestroy and the auth-error path stop it.
     */
    private var executionTask: AppScriptExecutionTask? = null
    private lateinit var binding: LayoutFormBuilderBinding
    private var autoCompleteAdapter: ArrayAdapter<String>? = null
    private var formLoadingProgress: BoxLoadingDialog? = null
    private var googleAccountCredential: GoogleAccountCredential? = null
    private var inflater: LayoutInflater? = null
    /**
     * Empty until the first draft save of a form that was not opened from a draft; after that,
     * later saves overwrite the same preference entry instead of creating a new one.
     */
    private var currentDraftKey = ""
    /**
     * Parallel to the container's children from index 2 on: entry i describes child i + 2.
     * getFormData and the error highlighting depend on this, so every change to one side must also
     * be made to the other.
     */
    private var currentFormItems = ArrayList<JSONObject>()
    /**
     * Ids of questions removed in this session; sent as the last parameter only when an existing
     * form is updated.
     */
    private var deletedItemList = JSONArray()
    private var formURL: String? = null
    /**
     * Entries of the add-question menu; the tapped position becomes the new question's itemType,
     * so the array order fixes the type numbers used in getItemView and setUIElements.
     */
    private var formItems: Array<String>? = null
    private var publishedURL: String? = null
    private var isFormPublished = false
    private var isEditForm = false
    private var isDuplicateForm = false
    private var isCollectEmail = false
    /**
     * Starts true, so a new form accepts one response per user until the settings dialog or the
     * loaded form settings say otherwise.
     */
    private var isLimitOneResponse = true
    private var isResponseEditable = false
    private var isSummaryPublished = false
    /**
     * Lower scale values by spinner position; since the value equals its index, position 0 is 0
     * and position 1 is 1.
     */
    private val scaleLowerBound = intArrayOf(0, 1)
    /**
     * Upper scale values by spinner position, counting up from 3, so position p stands for p + 3;
     * getFormData relies on that offset when it writes the end value.
     */
    private val scaleUpperBound = intArrayOf(3, 4, 5, 6, 7, 8, 9, 10)
    private var isQuestionReorderPermitted = true
    private var isOfflineSaveEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any helper below touches binding.*, so inflation comes
        // first.
        binding = LayoutFormBuilderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        currentFormItems = ArrayList()
        deletedItemList = JSONArray()
        myApplication = application as FormsApplication
        // Edit mode makes initializeUIElements fetch the form from the server instead of building
        // it from a template or draft extra.
        isEditForm = intent.getBooleanExtra(AppConstants.INTENT_IS_EDIT_FORM, false)
        isDuplicateForm = intent.getBooleanExtra(AppConstants.INTENT_DUPLICATE_FORM, false)
        formItems = resources.getStringArray(R.array.form_items)
        // Credential and launchers are set up before the UI because edit mode calls
        // prepareServerCall from initializeUIElements, which can use the credential and launch the
        // account picker straight away.
        initializeGoogleCredentials()
        initActivityLaunchers()
        initializeUIElements()
        Helper.initializeFireBaseRemoteConfig()
        // Runs last so the add button it points at is already laid out in the content view.
        featureDiscovery()
    }

    private fun initActivityLaunchers() {
        // Needs RESULT_OK, non-null data and extras together; a cancelled picker or a reply
        // without extras leaves the saved account untouched and starts nothing.
        selectAccountResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null &&
                result.data?.extras != null) {
                val accountName = result.data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                if (accountName != null) {
                    //User has selected the account - now save the account name to preferences
                    val settings = getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, MODE_PRIVATE)
                    val editor = settings.edit()
                    // Saved under ACCOUNT_KEY so connectWithChosenAccount finds it next time and
                    // skips the picker.
                    editor.putString(AppConstants.ACCOUNT_KEY, accountName)
                    editor.apply()
                    googleAccountCredential?.selectedAccountName = accountName
                    // Re-enters prepareServerCall; because selectedAccountName is now set, the
                    // account branch is passed and the call proceeds to the connectivity check.
                    submitFormTask()
                }
            }
        }

        authActLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // After the user grants access the pending call is repeated from the start with
                // the same isSubmitForm mode.
                prepareServerCall()
            } else {
                // Declining consent closes the builder, since no server call can succeed without
                // it.
                finish()
            }
        }
    }

    fun onClickEditBrowser(view: View) {
        Helper.sendFirebaseEvent(this, "used_browser_edit")
        val intent = Intent(Intent.ACTION_VIEW)
        // formURL comes from the FORM_URL extra, or from editURL after a successful submit.
        intent.data = Uri.parse(formURL)
        startActivity(intent)
    }

    fun onClickSettingForm(view: View) {
        alertUserForFormSetting()
    }

    private fun featureDiscovery() {
        // The flag is written right after showing, so the tap-target hint appears once per install
        // whether or not the user taps it.
        if (!PreferenceStorage.getPreferenceBoolean(this, "ADD_ITEM_FEATURE_KEY", false)) {
            TapTargetView.showFor(this,
                    TapTarget.forView(findViewById<View>(R.id.btn_builder_addFormItem),
                            "+ " + getString(R.string.add_question),
                            getString(R.string.tap_to_add_question))
                            .outerCircleColor(R.color.colorPrimary)
                            .descriptionTextColor(android.R.color.white)
                            .transparentTarget(true)
                            .targetRadius(58),
                    object : TapTargetView.Listener() {
                        override fun onTargetClick(view: TapTargetView) {
                            super.onTargetClick(view)
                            // Tapping the highlighted target opens the same question-type menu as
                            // the real button.
                            addFormItem()
                        }
                    })
            PreferenceStorage.setPreferenceBoolean(this, "ADD_ITEM_FEATURE_KEY", true)
        }
    }

    private fun initializeGoogleCredentials() {
        // Builds an OAuth2 credential for AppConstants.SCOPES with no account selected;
        // selectedAccountName stays null until connectWithChosenAccount or the picker callback
        // sets it, which is what prepareServerCall checks.
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(
                applicationContext, AppConstants.SCOPES.toList())
                .setBackOff(ExponentialBackOff())
    }

    private fun initializeUIElements() {
        inflater = layoutInflater
        formLoadingProgress = BoxLoadingDialog(this)
        // Not cancellable, so the user cannot dismiss the loader while a server call is running;
        // stopFormLoadingAnimation is the way it closes.
        formLoadingProgress!!.setCancelable(false)
        formLoadingProgress?.setCanceledOnTouchOutside(false)
        binding.linearLayoutFormItemContainer.setContainerScrollView(findViewById<View>(R.id.scrollView_form_builder) as ScrollView)
        binding.linearLayoutFormItemContainer.setOnViewSwapListener(object : LinearLayoutReorder.OnViewSwapListener {
            // Keeps currentFormItems in the order of the dragged cards. Example: swapping
            // container children 3 and 5 swaps list entries 1 and 3.
            override fun onSwap(firstView: View?, firstPosition: Int, secondView: View?, secondPosition: Int) {
                // the first two children of the container are the title and description views
                Collections.swap(currentFormItems, firstPosition - 2, secondPosition - 2)
            }
        })
        formURL = intent.getStringExtra("FORM_URL")
        val formTitle = intent.getStringExtra("FORM_TITLE")
        if (!formTitle.isNullOrEmpty()) {
            binding.edtFormComposeTitle.setText(formTitle)
        }
        val formFileTitle = intent.getStringExtra("FILE_TITLE")
        if (!formFileTitle.isNullOrEmpty()) {
            binding.txtFormFileTitle.text = formFileTitle
            // A duplicate gets the title suffix and an empty file title, so
            // displayFormCreationSuccess falls back to the compose title when it reports the file
            // name.
            if (isDuplicateForm) {
                binding.edtFormComposeTitle.append(" - " + getString(R.string.copy))
                binding.txtFormFileTitle.text = ""
            }
        }
        val formDescription = intent.getStringExtra("FORM_DESCRIPTION")
        if (!formDescription.isNullOrEmpty()) {
            binding.edtFormComposeDescription.setText(formDescription)
        }
        val autocompleteProvider = AutoCompleteQuestionProvider()
        autoCompleteAdapter = ArrayAdapter(this, R.layout.layout_inflate_search_text,
                autocompleteProvider.getAutoCompleteQuestions(this))
        if (isEditForm) {
            // Edit mode always allows drag reordering, so loaded cards are added with addDragView.
            isQuestionReorderPermitted = true
            // The first server call in edit mode loads the existing form instead of submitting;
            // appScriptOnSuccess switches the flag back to true after the load.
            isSubmitForm = false
            prepareServerCall()
            // Called after prepareServerCall because prepareExecutionElements shows the loader
            // with an updating message; these lines replace that message with building or
            // duplicating.
            startFormLoadingAnimation(getString(R.string.building_form))
            if (isDuplicateForm) {
                startFormLoadingAnimation(getString(R.string.duplicating_form))
            }
            // Offline, prepareServerCall has already closed the dialog, so it is closed again here.
            if (myApplication?.isDeviceOnline == false) stopFormLoadingAnimation()
        } else {
            // Outside edit mode a template wins over a draft; with neither extra the builder
            // starts with only the title and description cards.
            val isTemplate = intent.getBooleanExtra("IS_TEMPLATE", false)
            if (isTemplate) {
                val templateContent = intent.getStringExtra("TEMPLATE")
                if (templateContent != null) {
                    buildForm(templateContent)
                }
            } else {
                val isDraft = intent.getBooleanExtra("IS_DRAFT", false)
                if (isDraft) {
                    val draftContent = intent.getStringExtra("DRAFT")
                    if (draftContent != null) {
                        buildForm(draftContent)
                    }
                }
            }
        }
        // Browser and share buttons only make sense for a form that already exists remotely, so a
        // duplicate, which has no remote copy yet, keeps them hidden.
        if (!formURL.isNullOrEmpty() && !isDuplicateForm) {
            findViewById<View>(R.id.btn_form_browser).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_form_share).visibility = View.VISIBLE
        }
        binding.btnBuilderAddFormItem.setOnClickListener { addFormItem() }
        binding.btnFormBuilderSubmit.setOnClickListener { onClickFormBuilder() }
        // The back arrow goes through onBackPressed, so it gets the same draft prompt as the
        // system back key.
        binding.buttonFormBuilderBack.setOnClickListener { onBackPressed() }
    }

    private fun onClickFormBuilder() {
        val view = this.currentFocus
        if (view != null) {
            // Hides the keyboard from whichever view has focus before the settings dialog appears.
            val inputManager = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
        alertUserForFormSetting()
    }

    private fun alertUserForFormSetting() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        // inflater is set in initializeUIElements, so this dialog can only open after onCreate has
        // run.
        val dialogView = inflater!!.inflate(R.layout.layout_inflate_form_submit_options, null)
        alertDialogBuilder.setView(dialogView)
        val alertDialog = alertDialogBuilder.create()
        // Setting the initial values of all checkboxes.
        (dialogView.findViewById<View>(R.id.checkbox_collect_email) as CheckBox).isChecked = isCollectEmail
        (dialogView.findViewById<View>(R.id.checkbox_limit_response) as CheckBox).isChecked = !isLimitOneResponse
        (dialogView.findViewById<View>(R.id.checkbox_edit_responses) as CheckBox).isChecked = isResponseEditable
        (dialogView.findViewById<View>(R.id.checkbox_view_summary) as CheckBox).isChecked = isSummaryPublished
        // Set on check listener for all checkboxes
        (dialogView.findViewById<View>(R.id.checkbox_collect_email) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            isCollectEmail = isChecked
            // Each listener writes straight to the activity field, so the choices stick even if
            // the dialog is cancelled, and are used on the next submit.
            Helper.sendFirebaseEvent(this@FormBuilderActivity, "FORM_SETTING_EMAIL_$isChecked")
        }
        (dialogView.findViewById<View>(R.id.checkbox_limit_response) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            isLimitOneResponse = !isChecked
            // Inverted again on the way back: checking the box sets isLimitOneResponse to false.
            Helper.sendFirebaseEvent(this@FormBuilderActivity, "FORM_SETTING_LIMIT_$isChecked")
        }
        (dialogView.findViewById<View>(R.id.checkbox_edit_responses) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            isResponseEditable = isChecked
            Helper.sendFirebaseEvent(this@FormBuilderActivity, "FORM_SETTING_EDIT_RESPONSE_$isChecked")
        }
        (dialogView.findViewById<View>(R.id.checkbox_view_summary) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            isSummaryPublished = isChecked
            Helper.sendFirebaseEvent(this@FormBuilderActivity, "FORM_SETTING_VIEW_SUMMARY_$isChecked")

        }
        var dialogButton = dialogView.findViewById<View>(R.id.btn_form_options_submit)
        dialogButton.setOnClickListener {
            alertDialog.dismiss()
            // Submit dismisses the dialog first, then starts the remote submit path.
            submitFormTask()
        }
        dialogButton = dialogView.findViewById(R.id.btn_form_options_cancel)
        dialogButton.setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }

    private fun submitFormTask() {
        // Marks that a real submit is under way before prepareServerCall runs.
        isOfflineSaveEnabled = false
        prepareServerCall()
    }

    private fun removeBuilderViews() {
        val builderLinearLayoutContainer = binding.linearLayoutFormItemContainer
        if (builderLinearLayoutContainer.childCount > 2) {
            // Keeps the first two children, the title and description views, and removes every
            // question card after them.
            builderLinearLayoutContainer.removeViews(2, builderLinearLayoutContainer.childCount - 2)
        }
    }

    private fun addFormItem() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        val dialogView = inflater?.inflate(R.layout.layout_inflate_form_items, null)
        alertDialogBuilder.setView(dialogView)
        val alertDialog = alertDialogBuilder.create()
        val listView = dialogView?.findViewById<ListView>(R.id.listView_inflate_form_items)
        listView?.dividerHeight = 0
        // formItems is null only before onCreate fills it; the adapter then stays null and the
        // list is empty.
        val adapter = formItems?.let { FormItemMenusAdapter(it) }
        listView?.adapter = adapter
        listView?.setOnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
            Helper.sendFirebaseEvent(this, "QUESTION_TYPE_$position")
            // The menu position is used directly as the item type number.
            addNewFormItem(position)
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    private fun addNewFormItem(itemType: Int) {
        // Builds the same shape a loaded question has, so setUIElements and getFormData can read
        // every key without has() checks.
        val formItem = JSONObject()
        try {
            formItem.put("itemType", itemType)
            formItem.put("itemTitle", "")
            formItem.put("itemDescription", "")
            // Option lists are stored as JSON text because setUIElements parses them with
            // JSONArray(getString(...)).
            formItem.put("itemOption1", "[]")
            formItem.put("itemOption2", "[]")
            // Passing "" as the item id below means a delete of an unsaved question records no
            // server id.
            formItem.put("itemId", 0)
            // getFormData replaces -1 with the question's position once the question passes
            // validation.
            formItem.put("itemIndex", -1) // marking it as a new item.
            formItem.put("isRequired", false)
            // Added to the list before the card joins the container, so both grow together and the
            // i to i + 2 pairing holds.
            currentFormItems.add(formItem)
            val questionLayout = getItemView(itemType)
            val inflatedQuestionLayout = layoutInflater.inflate(questionLayout, null)
            setUIElements(inflatedQuestionLayout, formItem, "")
            if (isQuestionReorderPermitted) {
                // A card added with addDragView can be dragged, and removal must then use
                // removeDragView; showItemDeleteAlert follows the same flag.
                binding.linearLayoutFormItemContainer.addDragView(inflatedQuestionLayout, inflatedQuestionLayout)
            } else {
                binding.linearLayoutFormItemContainer.addView(inflatedQuestionLayout)
            }
        } catch (ignored: JSONException) {
            ignored.printStackTrace()
        }
    }

    private fun setUIElements(layoutView: View, jsonObjectItem: JSONObject, itemId: String) {
        // Every question layout has a title field and a required switch; the other lookups below
        // are only made for the types that use them.
        val questionTitleView = layoutView.findViewById<View>(R.id.edt_form_item_question_title) as FormsAppAutoCompleteEditTextView
        val isRequiredSwitch = layoutView.findViewById<View>(R.id.switch_form_item) as Switch
        // Looked up on first use: each item layout holds only the views its item type uses.
        val placeHolderTextView by lazy { layoutView.findViewById<View>(R.id.edt_form_item_hint) as FormsAppTextView }
        // Used for option rows of types 2, 3, 4 and 6; looked up on first use like the other lazy
        // views.
        val placeHolderViewContainer by lazy { layoutView.findViewById<View>(R.id.container_mutiple_choice_option) as LinearLayout }
        val optionContainerCol by lazy { layoutView.findViewById<View>(R.id.container_mutiple_choice_option_coloumn) as LinearLayout }
        // Stays -1 when the JSON has no itemType, which sends the card to the read-only branch
        // below.
        var itemType = -1 // default item type
        if (jsonObjectItem.has("itemType")) {
            itemType = jsonObjectItem.getInt("itemType") // actual form item type
        }
        questionTitleView.requestFocus()
        // set auto complete elements to edit text
        questionTitleView.setAdapter(autoCompleteAdapter)
        questionTitleView.setOnItemClickListener { _, _, _, _ -> Helper.sendFirebaseEvent(this@FormBuilderActivity, "USED_AUTOCOM_QUESTION") }
        // getString and getBoolean throw JSONException if the keys are missing; callers catch it,
        // so a malformed item stops the whole build.
        questionTitleView.setText(jsonObjectItem.getString("itemTitle"))
        isRequiredSwitch.isChecked = jsonObjectItem.getBoolean("isRequired")
        // Types 0 and 9 reach the empty else branch and only get a title, required switch and
        // delete button.
        when (itemType) {
            -1 -> {
                // Type -1 cards stand for item kinds the builder cannot edit, so the title is
                // locked and the placeholder names the kind carried in itemDescription.
                questionTitleView.isEnabled = false // disable question title
                if (jsonObjectItem.has("itemDescription")) {
                    when (jsonObjectItem.getString("itemDescription")) {
                        "FILE_UPLOAD" -> placeHolderTextView.text = "FILE UPLOAD"
                        "CHECKBOX_GRID" -> placeHolderTextView.text = "CHECKBOX GRID"
                        "IMAGE" -> placeHolderTextView.text = "IMAGE"
                        "VIDEO" -> placeHolderTextView.text = "VIDEO"
                    }
                }
            }
            // Plain answer types only differ by the hint text on the placeholder.
            1, 7, 8 -> {
                when (itemType) {
                    1 -> placeHolderTextView.setHint(R.string.long_answer)
                    7 -> placeHolderTextView.setHint(R.string.date)
                    8 -> placeHolderTextView.setHint(R.string.time)
                }
            }
            2, 3, 4, 6 -> {
                // The radio icon is the default, used for types 2 and 6; types 4 and 3 override it
                // below.
                var finalOptionIcon = R.mipmap.ic_action_radio_button_checked
                // Option texts are stored as JSON text under itemOption1, for example
                // "[\"Red\",\"Blue\"]", which yields two option rows.
                val options = JSONArray(jsonObjectItem.getString("itemOption1"))

                // Radio buttons & checkboxes has other selection option
                if (itemType == 2 || itemType == 3) {
                    // Only types 2 and 3 have the Other switch; it is shown and, if the saved item
                    // has isOtherSelected, set to that value.
                    layoutView.findViewById<View>(R.id.layout_other_switch_holder).visibility = View.VISIBLE
                    if (jsonObjectItem.has("isOtherSelected")) {
                        (layoutView.findViewById<View>(R.id.switch_form_add_other_option) as Switch).isChecked = jsonObjectItem.getBoolean("isOtherSelected")
                    }
                }

                when (itemType) {
                    4 -> {
                        placeHolderTextView.setHint(R.string.drop_down)
                        // Setting drop down icon for option rows.
                        finalOptionIcon = R.mipmap.ic_action_arrow_drop_down_circle
                    }
                    3 -> {
                        placeHolderTextView.setHint(R.string.check_box)
                        // setting check box icon for option rows.
                        finalOptionIcon = R.mipmap.ic_action_check_box
                    }
                }

                // Add radio buttons, checkboxes, dropdown, multiple choice itemMenus.
                if (options.length() > 0) {
                    // Builds one editable row per saved option, in saved order, so getFormData
                    // reads them back in the same order.
                    var i = 0
                    val j = options.length()
                    while (i < j) {
                        // Inflated against binding.root with attachToRoot false so layout params
                        // resolve, then added to the option container by hand.
                        @SuppressLint("inflateParams") val inflatedOption = inflater!!.inflate(R.layout.layout_inflate_form_sub_item_options,
                                binding.root, false)
                        val optionValue = inflatedOption.findViewById<View>(R.id.edt_form_item_multiple_choice_option) as FormsAppEditTextView
                        val optionIcon = inflatedOption.findViewById<View>(R.id.img_form_item_multiple_choice_option_icon) as ImageView
                        val optionDelete = inflatedOption.findViewById<View>(R.id.img_form_item_multiple_choice_option_delete) as ImageView?
                        try {
                            // A non-string entry is coerced to text by getString; a failure only
                            // leaves this row empty.
                            optionValue.setText(options.getString(i))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        optionIcon.setImageResource(finalOptionIcon)
                        placeHolderViewContainer.addView(inflatedOption) // add option row
                        optionDelete!!.setOnClickListener {
                            // Rows of a form loaded for editing ask before removal; rows of a new
                            // form are removed at once.
                            if (isEditForm) {
                                val alertDialogBuilder = AlertDialog.Builder(this@FormBuilderActivity, R.style.dialogTheme)
                                alertDialogBuilder.setTitle(getString(R.string.delete))
                                alertDialogBuilder.setMessage(R.string.delete_option_alert)
                                alertDialogBuilder.setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                                    placeHolderViewContainer.removeView(inflatedOption)
                                    dialog.dismiss()
                                }
                                alertDialogBuilder.setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
                                alertDialogBuilder.show()
                            } else {
                                placeHolderViewContainer.removeView(inflatedOption)
                            }
                        }
                        // The option row is only removed from the container; getFormData later
                        // reads whatever rows remain.
                        i++
                    }
                }
                // Add click listeners
                layoutView.findViewById<TextView>(R.id.btn_form_item_add_option).setOnClickListener { createNewOption(placeHolderViewContainer, finalOptionIcon) }

                // Grid questions also have a column list, kept in itemOption2 and shown in a
                // separate container.
                if (itemType == 6) { // Multiple choice - coloumn itemMenus.
                    // Read with getString like itemOption1, so a grid item must store its columns
                    // as JSON text too.
                    val columns = JSONArray(jsonObjectItem.getString("itemOption2"))
                    if (columns.length() > 0) {
                        var i = 0
                        val j = columns.length()
                        while (i < j) {
                            // Column rows get no icon, unlike option rows, and deleting them
                            // follows the same confirm rule as options.
                            @SuppressLint("InflateParams") val inflatedOption = inflater!!.inflate(R.layout.layout_inflate_form_sub_item_options, binding.root, false)
                            val optionValue = inflatedOption.findViewById<View>(R.id.edt_form_item_multiple_choice_option) as FormsAppEditTextView
                            val optionDelete = inflatedOption.findViewById<View>(R.id.img_form_item_multiple_choice_option_delete) as ImageView?
                            optionValue.setText(columns.getString(i))
                            optionContainerCol.addView(inflatedOption) // add column row
                            optionDelete!!.setOnClickListener {
                                if (isEditForm) {
                                    val alertDialogBuilder = AlertDialog.Builder(this@FormBuilderActivity, R.style.dialogTheme)
                                    alertDialogBuilder.setTitle(getString(R.string.delete))
                                    alertDialogBuilder.setMessage(getString(R.string.delete_option_alert))
                                    alertDialogBuilder.setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                                        optionContainerCol.removeView(inflatedOption)
                                        dialog.dismiss()
                                    }
                                    alertDialogBuilder.setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
                                    alertDialogBuilder.show()
                                } else {
                                    optionContainerCol.removeView(inflatedOption)
                                }
                            }
                            i++
                        }
                    }
                    // Add click Listeners
                    layoutView.findViewById<TextView>(R.id.btn_form_item_add_option_coloumn).setOnClickListener {
                        // A new column row deletes without confirmation and, unlike
                        // createNewOption, gets no focus or enter-key handler.
                        @SuppressLint("InflateParams") val inflatedOption = inflater!!.inflate(R.layout.layout_inflate_form_sub_item_options, binding.root, false)
                        val optionDelete = inflatedOption.findViewById<View>(R.id.img_form_item_multiple_choice_option_delete) as ImageView?
                        optionContainerCol.addView(inflatedOption) // add option row
                        optionDelete!!.setOnClickListener { optionContainerCol.removeView(inflatedOption) }
                    }
                }
            }
            // A scale item stores [start, end] in itemOption1; an empty array leaves both spinners
            // at their layout defaults.
            5 -> {
                val scaleArray = JSONArray(jsonObjectItem.getString("itemOption1"))
                if (scaleArray.length() > 0) {
                    // Example: a saved start of 1 selects position 1; any start other than 0 or 1
                    // also ends up at position 1.
                    val sPosition = getIndexOfArray(scaleLowerBound, scaleArray.getInt(0))
                    // Example: a saved end of 5 selects position 2; an end outside 3 to 10 falls
                    // back to position 1, which means 4.
                    val ePosition = getIndexOfArray(scaleUpperBound, scaleArray.getInt(1))

                    (layoutView.findViewById<View>(R.id.spinner_start_scale) as Spinner).setSelection(sPosition)
                    (layoutView.findViewById<View>(R.id.spinner_end_scale) as Spinner).setSelection(ePosition)
                }
            }
            else -> {}
        }
        // Every card gets a delete button bound to its own JSON object and id, so deletion needs
        // no index lookup.
        layoutView.findViewById<View>(R.id.btn_delete_form_item).setOnClickListener { showItemDeleteAlert(layoutView, jsonObjectItem, itemId) }
    }

    private fun showItemDeleteAlert(itemLayout: View, jsonObjectItem: JSONObject, itemId: String) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(R.string.delete)
        alertDialogBuilder.setIcon(R.drawable.ic_delete_primary_vector)
        // Edit mode warns that answers already collected for the question are affected; a new form
        // uses the plain message.
        if (isEditForm) {
            alertDialogBuilder.setMessage(R.string.delete_response_collected_question_alert)
        } else {
            alertDialogBuilder.setMessage(R.string.delete_question_alert)
        }
        // The confirming Yes label sits on the negative button and No on the positive one, so this
        // handler is the one that removes the card.
        alertDialogBuilder.setNegativeButton(getString(R.string.yes)) { _, _ ->
            if (isQuestionReorderPermitted) {
                // Removed the same way it was added, following isQuestionReorderPermitted.
                binding.linearLayoutFormItemContainer.removeDragView(itemLayout)
            } else {
                binding.linearLayoutFormItemContainer.removeView(itemLayout)
            }
            // Removes by identity, so list and container lose the same entry and the i to i + 2
            // pairing holds.
            currentFormItems.remove(jsonObjectItem)
            // Recorded for updateFormEdited2, which receives the list of ids as its last
            // parameter.
            deletedItemList.put(itemId)
        }
        alertDialogBuilder.setPositiveButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
        alertDialogBuilder.show()
    }

    /**
     * Linear search for a value's position; returns the first match or 1 when the value is absent.
     * Example: 7 in scaleUpperBound gives 4.
     */
    private fun getIndexOfArray(array: IntArray, value: Int): Int {
        for (i in array.indices) {
            if (array[i] == value) {
                return i
            }
        }
        return 1
    }

    /**
     * Replaces every question card and the list with the items in a JSON array; used for
     * templates, drafts, the loaded form and the server's copy after submit.
     */
    private fun buildForm(response: String) {
        try {
            // The array is parsed before anything is removed, so text that is not a JSON array
            // leaves the current cards untouched.
            val formItems = JSONArray(response)
            // remove old items from container.
            removeBuilderViews()
            currentFormItems = ArrayList()
            var i = 0
            val j = formItems.length()
            while (i < j) {
                val jsonObjectItem = formItems.getJSONObject(i)
                // Entries lacking itemType or itemIndex are skipped entirely, neither shown nor
                // added, which keeps the list and the container aligned.
                if (jsonObjectItem.has("itemType") && jsonObjectItem.has("itemIndex")) {
                    val itemType = jsonObjectItem.getInt("itemType")
                    val questionLayout: Int = getItemView(itemType)
                    val inflatedQuestionLayout = layoutInflater.inflate(questionLayout, null)
                    // getString coerces a numeric id to text, so both numeric and string ids work.
                    val itemId = jsonObjectItem.getString("itemId")
                    setUIElements(inflatedQuestionLayout, jsonObjectItem, itemId)
                    if (isQuestionReorderPermitted) {
                        binding.linearLayoutFormItemContainer.addDragView(inflatedQuestionLayout, inflatedQuestionLayout)
                    } else {
                        binding.linearLayoutFormItemContainer.addView(inflatedQuestionLayout)
                    }
                    // The item is appended only after its card is in the container, so a
                    // JSONException inside setUIElements leaves out both.
                    currentFormItems.add(jsonObjectItem)
                }
                i++
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates with attachToRoot false so the row gets layout params from binding.root without
     * being attached there.
     */
    @SuppressLint("InflateParams")
    private fun createNewOption(optionContainer: LinearLayout, finalOptionIcon: Int) { // method handling creation of new option row.
        val inflatedOption = inflater?.inflate(R.layout.layout_inflate_form_sub_item_options, binding.root, false)
        val optionValue = inflatedOption?.findViewById<View>(R.id.edt_form_item_multiple_choice_option) as FormsAppEditTextView?
        val optionIcon = inflatedOption?.findViewById<View>(R.id.img_form_item_multiple_choice_option_icon) as ImageView?
        val optionDelete = inflatedOption?.findViewById<View>(R.id.img_form_item_multiple_choice_option_delete) as ImageView?
        optionIcon?.setImageResource(finalOptionIcon)
        optionContainer.addView(inflatedOption)
        // Moves the cursor into the new row so the user can type the option right away.
        optionValue?.requestFocus()
        optionValue?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // Pressing the Go action appends another empty row after this one, so options can
                // be entered one after another from the keyboard.
                createNewOption(optionContainer, finalOptionIcon)
                return@setOnEditorActionListener true
            }
            false
        }
        // New rows are removed without confirmation even in edit mode.
        optionDelete?.setOnClickListener { optionContainer.removeView(inflatedOption) }
    }


    /*===================== Creating the form ==========================*/
    private fun isGooglePlayServicesAvailable(): Boolean {
        val connectionStatusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // Any status other than SUCCESS, including updating or disabled, counts as unavailable.
        return connectionStatusCode == ConnectionResult.SUCCESS
    }

    private fun showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode: Int) {
        // Play Services returns null when it has no dialog for the code, hence the safe call.
        val availabilityDialog = GoogleApiAvailability.getInstance().getErrorDialog(
                this@FormBuilderActivity, connectionStatusCode, AppConstants.REQUEST_GOOGLE_PLAY_SERVICES)
        availabilityDialog?.show()
    }

    private fun getGooglePlayServices() {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this)
        // Only errors the user can resolve, such as missing or outdated services, get a dialog;
        // others leave the user with no message.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode)
        }
    }

    private fun stopFormLoadingAnimation() {
        // Posted to the UI thread so the execution callbacks and onDestroy can close the loader
        // whatever thread they run on.
        runOnUiThread {
            if (formLoadingProgress?.isShowing == true) {
                formLoadingProgress?.dismiss()
            }
        }
    }

    private fun connectWithChosenAccount() {
        // The credential can be null only if nothing has initialised it; rebuilding it here keeps
        // the account assignment below from being lost.
        if (googleAccountCredential == null) {
            initializeGoogleCredentials()
        }
        val settings = getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, Context.MODE_PRIVATE)
        val accountName = settings.getString(AppConstants.ACCOUNT_KEY, null)
        // A stored non-empty name is reused, so the picker appears only once per install unless
        // the preference is cleared.
        if (accountName != null && accountName.isNotEmpty()) {
            //If the Google account is already picked , then don't pick it again
            googleAccountCredential?.selectedAccount = Account(accountName, "com.google")
            // Calls prepareServerCall again; with the account now set it moves on to the
            // connectivity check.
            prepareServerCall()
        } else {
            // With no saved account the picker opens and the flow resumes in the
            // selectAccountResultLauncher callback.
            showDialogToChooseAccount()
        }
    }

    /**
     * Select Google Account to use it with this application
     */
    private fun showDialogToChooseAccount() {

        // From Android O the system AccountManager chooser, limited to Google accounts, is used;
        // older versions use the credential's own chooser intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            selectAccountResultLauncher?.launch(
                AccountManager.newChooseAccountIntent(null,
                    null, arrayOf("com.google"), null, null, null, null))
        } else {
            googleAccountCredential?.newChooseAccountIntent()?.let { selectAccountResultLauncher?.launch(it) }
        }
    }

    /**
     * Checks in order: Play Services, then a selected account, then connectivity, and only then
     * runs the task. Each failing check starts its own recovery, and most of them call back into
     * this method.
     */
    private fun prepareServerCall() {
        if (!isGooglePlayServicesAvailable()) {
            getGooglePlayServices()
        } else if (googleAccountCredential?.selectedAccountName == null) {
            connectWithChosenAccount()
        } else {
            // Offline, the loader is closed and a no-connection card is shown; the call is not
            // queued, so the user must trigger it again.
            if (myApplication?.isDeviceOnline == false) {
                stopFormLoadingAnimation()
                val pictureStyleModel = PictureStyleModel()
                pictureStyleModel.title = getString(R.string.no_connection)
                pictureStyleModel.message = getString(R.string.check_connection)
                pictureStyleModel.positiveButtonText = getString(R.string.ok)
                pictureStyleModel.imageId = R.drawable.ic_offline_vector
                val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureStyleModel)
                pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
                    override fun triggerPositiveButtonAction() {
                        pictureCardStyleDialog.dismiss()
                    }
                    override fun triggerNegativeButtonAction() {
                    }
                }
                pictureCardStyleDialog.show()
            } else {
                // Google Play Services are available
                executionTask = googleAccountCredential?.let {
                    // The activity is passed as context, listener and cancel handler.
                    AppScriptExecutionTask(this,
                            it, this, this)
                }
                // Also sets the method name and parameters on the new task and starts the loader.
                val isReady = prepareExecutionElements()
                if (isSubmitForm) {
                    // A submit that fails validation never reaches the server; the loader started
                    // in prepareExecutionElements is closed here.
                    if (isReady) {
                        executionTask?.doMyTask()
                    } else {
                        stopFormLoadingAnimation()
                    }
                } else {
                    // The load call does not validate anything, so it always runs.
                    executionTask?.doMyTask()
                }
            }
        }
    }

    private fun startFormLoadingAnimation(loadingMessage: String) {
        runOnUiThread {
            formLoadingProgress?.setLoadingMessage(loadingMessage)
            formLoadingProgress?.show()
        }
    }

    /**
     * A member property, so it is already true when onCreate runs; initializeUIElements sets it
     * false in edit mode before the first call.
     */
    private var isSubmitForm = true
    /**
     * Prepares the remote call for the current mode and returns whether a submit may go ahead; in
     * load mode the result is always false and is ignored by prepareServerCall.
     */
    private fun prepareExecutionElements(): Boolean {
        var isReadyToSubmit = false
        val parameters = ArrayList<Any>()
        val method: String
        try {
            if (isEditForm) {
                Helper.sendFirebaseEvent(this, "*Forms_Edited")
                // The loader is shown for both modes; in edit mode initializeUIElements then swaps
                // in its own message.
                startFormLoadingAnimation(getString(R.string.updating_form))
            } else {
                Helper.sendFirebaseEvent(this, "*Forms_created")
                startFormLoadingAnimation(getString(R.string.creating_form))
            }
            if (!isSubmitForm) {
                // Load mode sends only the edit URL; with a null formURL the parameter list is
                // empty.
                formURL?.let { parameters.add(it) }
                method = "editFormsUpdated3"
            } else {
                // Validates every card and copies its values into currentFormItems, showing alerts
                // for any problems.
                isReadyToSubmit = getFormData(true) // get form details from a user.
                method = if (isReadyToSubmit) {
                    var title = binding.edtFormComposeTitle.text.toString()
                    if (title.isEmpty()) {
                        // An empty title is replaced for the request, though getFormData has
                        // already rejected an empty title by this point.
                        title = getString(R.string.untitled_form) // add default title if the title is empty
                    }
                    var description = binding.edtFormComposeDescription.text.toString()
                    var isDescAdded = false
                    if (description.isEmpty()) { // mark the user has not given the description.
                        isDescAdded = true
                    }
                    if (isDescAdded) { // add default description if not provided
                        // Sends a default description when none is typed.
                        description = getString(R.string.description)
                    }
                    // Formulating the parameters.
                    parameters.add(title)
                    // Parameter order is fixed by position: title, description, questions JSON,
                    // collect email, limit one response, edit URL or "", edit flag, editable
                    // responses, public summary, then the deleted ids for updates. Example: a new
                    // form sends nine values.
                    parameters.add(description)
                    // Serialises the JSONObjects in list order, which is the card order after any
                    // drag swaps.
                    val questionArray = JSONArray(currentFormItems)
                    parameters.add(questionArray.toString())
                    parameters.add(isCollectEmail)
                    parameters.add(isLimitOneResponse)
                    if (formURL != null) {
                        // A new form has no edit URL, so an empty string holds its place and keeps
                        // later parameters at their positions.
                        parameters.add(formURL!!)
                    } else {
                        parameters.add("")
                    }
                    parameters.add(isEditForm)
                    parameters.add(isResponseEditable)
                    parameters.add(isSummaryPublished)
                    // Editing appends the deleted question ids as a tenth parameter and calls the
                    // update method; a new form or a duplicate uses the create method.
                    if (isEditForm) {
                        // editing also sends the ids of the deleted questions
                        "updateFormEdited2"
                        .also { parameters.add(deletedItemList.toString()) }
                    } else {
                        "createFormUpdated2"
                    }
                } else {
                    ""
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // On a parse failure the task keeps whatever method and parameters it had before.
            return isReadyToSubmit
        }
        try {
            // A failed validation still sets an empty method name and empty parameters;
            // prepareServerCall does not run the task in that case.
            executionTask?.setMethodName(method)
            executionTask?.setParameter(parameters)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return isReadyToSubmit
    }
    /*===================== Creating the form (ended) ==========================*/

    override fun onBackPressed() {
        // The checks go from most to least specific: success screen, published form, unsaved
        // questions, then normal back.
        if (findViewById<View>(R.id.container_success_screen).visibility == View.VISIBLE) {
            // While the success screen is visible, back only shows the share button and leaves the
            // activity open.
            onClickSuccessScreenExit(null)
        } else if (isFormPublished) {
            isOfflineSaveEnabled = false
            // A published form has nothing to save, so back leaves without the draft prompt.
            finish()
        } else if (currentFormItems.size > 0) {
            // Unsaved questions trigger the save-to-draft prompt instead of leaving.
            exitAlert(null)
        } else {
            isOfflineSaveEnabled = false
            super.onBackPressed()
        }
    }

    private fun onClickSuccessScreenExit(view: View?) {
        binding.btnFormShare.visibility = View.VISIBLE
    }

    /**
     * Collects the cards into JSON and writes them to shared preferences under a draft key; it
     * does nothing when there are no questions.
     */
    private fun saveFormToDraft() {
        try {
            if (currentFormItems.size > 0) {
                // Called with false, so blank titles become the default question title, every item
                // gets its position as itemIndex and no alerts are shown.
                getFormData(false)
                var title = binding.edtFormComposeTitle.text.toString()
                if (title.isEmpty()) {
                    title = getString(R.string.untitled_form)
                }
                var description = binding.edtFormComposeDescription.text.toString()
                if (description.isEmpty() or title.isEmpty()) {
                    description = ""
                }
                val draftObject = JSONObject()
                draftObject.put("title", title)
                draftObject.put("description", description)
                // ArrayList.toString joins each object's JSON text with ", " inside brackets,
                // which parses back as a JSON array.
                draftObject.put("formData", currentFormItems.toString())
                draftObject.put("itemIndex", -1)
                draftObject.put("time", System.currentTimeMillis())
                // A form opened from a draft overwrites that draft's entry under its existing key.
                if (intent.getBooleanExtra("IS_DRAFT", false)) {
                    draftObject.put("key", intent.getStringExtra("DRAFT_KEY"))
                    intent.getStringExtra("DRAFT_KEY")?.let { saveToDraft(draftObject.toString(), it) }
                } else {
                    if (currentDraftKey.isNotEmpty()) {
                        draftObject.put("key", currentDraftKey)
                        saveToDraft(draftObject.toString(), currentDraftKey)
                    } else {
                        // A new key is the draft prefix followed by the current time in
                        // milliseconds, and it is also added to the key list so the draft can be
                        // found again.
                        val currentKey = AppConstants.DRAFT_PREFERENCE_KEY + System.currentTimeMillis()
                        draftObject.put("key", currentKey)
                        saveToDraft(draftObject.toString(), currentKey)
                        addKeyToDraft(currentKey)
                        // Kept so a second save of the same form overwrites this entry instead of
                        // adding another draft.
                        currentDraftKey = currentKey
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun addKeyToDraft(preferenceKey: String) {
        val settings = getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, Context.MODE_PRIVATE)
        val editor = settings.edit()
        try {
            // Reads the stored JSON list of draft keys, or an empty list, appends the new key and
            // writes it back. Example: ["a"] becomes ["a","b"].
            val draftArray = JSONArray(settings.getString(AppConstants.DRAFT_ARRAY_KEYS, "[]"))
            draftArray.put(preferenceKey)
            editor.putString(AppConstants.DRAFT_ARRAY_KEYS, draftArray.toString())
            editor.apply()
        } catch (ignored: JSONException) {
            ignored.printStackTrace()
        }
    }

    private fun saveToDraft(form: String, preferenceKey: String) {
        val settings = getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, Context.MODE_PRIVATE)
        val editor = settings.edit()
        // One preference entry per draft, holding its whole JSON text.
        editor.putString(preferenceKey, form)
        editor.apply()
    }

    private fun exitAlert(view: View?) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setIcon(R.drawable.ic_offline_forms_dark)
        alertDialogBuilder.setTitle(R.string.draft)
        alertDialogBuilder.setMessage(R.string.save_to_draft_alert)
        // Yes saves, shows a confirmation card and finishes after one second with result 999;
        // cancelling the card finishes at once.
        alertDialogBuilder.setPositiveButton(R.string.yes) { saveAlertDialog, _ ->
            saveFormToDraft()
            val pictureStyleModel = PictureStyleModel()
            val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureStyleModel)
            pictureStyleModel.imageId = R.drawable.ic_success_vector
            pictureStyleModel.title = getString(R.string.form_saved)
            pictureStyleModel.message = getString(R.string.use_form_offline)
            pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
                override fun triggerPositiveButtonAction() {
                }
                override fun triggerNegativeButtonAction() {
                }
            }
            pictureCardStyleDialog.setOnCancelListener { finish() }
            pictureCardStyleDialog.show()
            // The one-second delay gives the user time to see the saved card before the activity
            // closes.
            Handler(Looper.getMainLooper()).postDelayed({
                isOfflineSaveEnabled = false
                saveAlertDialog.dismiss()
                pictureCardStyleDialog.dismiss()
                // Result 999 is the same code displayFormCreationSuccess uses.
                setResult(999)
                finish()
            }, 1000)
        }
        // No drops the unsaved questions and closes the builder.
        alertDialogBuilder.setNegativeButton(R.string.no) { _, _ ->
            isOfflineSaveEnabled = false
            finish()
        }
        // Cancel keeps the user in the builder with nothing saved.
        alertDialogBuilder.setNeutralButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        alertDialogBuilder.show()
    }

    /**
     * Get the form details like name , description , form items and validate the form
     *
     * @param userCall is the form submission or form drafting/saving
     * -  true means user is submitting the form.
     * -  false means form is saving the draft.
     */
    private fun getFormData(userCall: Boolean): Boolean {
        // Reads every card back into its JSON object. On submit (userCall true) it validates and
        // shows alerts; on draft save it fills defaults instead. Returns false only on submit,
        // when there are no questions, the form title is empty or some question is incomplete.
        var isFormValid = true
        // Holds positions of incomplete questions, each at most once; the contains checks stop one
        // question that fails several checks from being counted twice.
        val errorArray = ArrayList<Int>()
        if (currentFormItems.size > 0) {

            var i = 0
            val j = currentFormItems.size
            while (i < j) {
                var isQuestionTitle = true
                val details = currentFormItems[i]
                // Card i sits at container index i + 2 because the title and description views
                // come first.
                val questionView = binding.linearLayoutFormItemContainer.getChildAt(i + 2)
                // Resets every card to the normal background so highlights from an earlier failed
                // submit are cleared.
                questionView.setBackgroundResource(R.drawable.shadow_grid)
                val questionTitle = questionView.findViewById<View>(R.id.edt_form_item_question_title) as FormsAppAutoCompleteEditTextView
                val isRequired = questionView.findViewById<View>(R.id.switch_form_item) as Switch
                // A blank title is stored as the default question text; on submit it is also
                // recorded as an error.
                var questionTitleText = getString(R.string.untitled_question)
                if (questionTitle.text.toString().isNotEmpty()) {
                    questionTitleText = questionTitle.text.toString()
                } else if (userCall) {
                    if (!errorArray.contains(i)) {
                        errorArray.add(i)
                    }
                    isQuestionTitle = false
                }

                details.put("itemTitle", questionTitleText)
                details.put("isRequired", isRequired.isChecked)
                // The description is always cleared, since the item layouts only use it as a
                // placeholder hint.
                details.put("itemDescription", "") // moved to placeholder

                val itemType = details.getInt("itemType")
                if (itemType == 2
                        || itemType == 3
                        || itemType == 6
                        || itemType == 4
                        || itemType == 5) {

                    val options = JSONArray()
                    // Stored as [start, end] values. Example: start position 1 and end position 2
                    // store [1, 5], because the end is ePosition + 1 + 2.
                    if (itemType == 5) {
                        val sSpinner = questionView.findViewById<View>(R.id.spinner_start_scale) as Spinner?
                        val eSpinner = questionView.findViewById<View>(R.id.spinner_end_scale) as Spinner?
                        if (sSpinner != null && sSpinner.count > 0) {
                            val sPosition = sSpinner.selectedItemPosition
                            // The start position is stored as is, since scaleLowerBound values
                            // equal their indices.
                            options.put(sPosition)
                        }
                        if (eSpinner != null && eSpinner.count > 0) {
                            val ePosition = eSpinner.selectedItemPosition
                            // Adds 3 to the position so the stored number equals scaleUpperBound
                            // at that index.
                            options.put(ePosition + scaleLowerBound[1] + 2)
                        }
                        details.put("itemOption1", options)
                    } else {
                        // Types 2, 3, 4 and 6 read their option rows; a grid's rows live in the
                        // same container.
                        val optionContainer = questionView.findViewById<View>(R.id.container_mutiple_choice_option) as LinearLayout?
                        if (optionContainer != null && optionContainer.childCount > 0) {
                            var k = 0
                            val l = optionContainer.childCount
                            while (k < l) {
                                val optionView = optionContainer.getChildAt(k) as LinearLayout
                                val optionValue = optionView.findViewById<View>(R.id.edt_form_item_multiple_choice_option) as FormsAppEditTextView?
                                var optionText: String = if (itemType == 6) {
                                    // Blank rows get a numbered default, "Row k+1" for grids and
                                    // "Option k+1" otherwise, so no empty option is ever sent.
                                    getString(R.string.row) + " " + (k + 1)
                                } else {
                                    getString(R.string.option) + " " + (k + 1)
                                }
                                if (optionValue != null && optionValue.text.toString().isNotEmpty()) {
                                    optionText = optionValue.text.toString()
                                }
                                options.put(optionText)
                                k++
                            }
                            details.put("itemOption1", options)
                            // The Other switch exists only in layouts of types 2 and 3.
                            if (itemType == 2 || itemType == 3) {
                                val switchOther = questionView.findViewById<View>(R.id.switch_form_add_other_option) as Switch
                                details.put("isOtherSelected", switchOther.isChecked)
                            }
                        } else if (userCall) {
                            // A question of these types with no option rows is incomplete on
                            // submit; a draft keeps its previous itemOption1.
                            if (!errorArray.contains(i)) {
                                errorArray.add(i)
                            }
                            isQuestionTitle = false
                        }
                        // Grid columns go through the same rules into itemOption2, with "Column
                        // k+1" as the default.
                        if (itemType == 6) {
                            val columns = JSONArray()
                            val optionContainerCol = questionView.findViewById<View>(R.id.container_mutiple_choice_option_coloumn) as LinearLayout?
                            if (optionContainerCol != null && optionContainerCol.childCount > 0) {
                                var k = 0
                                val l = optionContainerCol.childCount
                                while (k < l) {
                                    val colView = optionContainerCol.getChildAt(k) as LinearLayout
                                    val optionValue = colView.findViewById<View>(R.id.edt_form_item_multiple_choice_option) as FormsAppEditTextView?
                                    var optionText = getString(R.string.column) + " " + (k + 1)
                                    if (optionValue != null && optionValue.text.toString().isNotEmpty()) {
                                        optionText = optionValue.text.toString()
                                    }
                                    columns.put(optionText)
                                    k++
                                }
                                details.put("itemOption2", columns)
                            } else if (userCall) {
                                if (!errorArray.contains(i)) {
                                    errorArray.add(i)
                                }
                                isQuestionTitle = false
                            }
                        }
                    }
                }
                // On submit an incomplete question keeps its previous itemIndex, and may stay at
                // -1 if new; drafts always get their position.
                if (userCall) {
                    if (isQuestionTitle) {
                        details.put("itemIndex", i)
                        currentFormItems[i] = details
                    }
                } else {
                    details.put("itemIndex", i)
                    currentFormItems[i] = details
                }
                i++
            }
            if (userCall) { //only during form submission.
                // An empty form title blocks submit first, before per-question errors are
                // reported.
                if (binding.edtFormComposeTitle.length().toLong() == 0L) {
                    isFormValid = false
                    showSimpleAlert(getString(R.string.title_is_required), getString(R.string.name_form_text), getString(R.string.ok))
                } else if (errorArray.size > 0) {
                    isFormValid = false
                    stopFormLoadingAnimation()
                    i = 0
                    val j = errorArray.size
                    while (i < j) {
                        // Highlights the incomplete cards. Example: errors at list positions 0 and
                        // 2 highlight container children 2 and 4 and give the header "2 - " plus
                        // the incomplete-questions text.
                        val childAt = binding.linearLayoutFormItemContainer.getChildAt(errorArray[i] + 2)
                        childAt.setBackgroundResource(R.drawable.shadow_light)
                        i++
                    }
                    val errorHeader = errorArray.size.toString() + " - " + getString(R.string.incomplete_questions)
                    showIncompleteQuestionAlert(errorHeader, getString(R.string.finish_incomplete_question), getString(R.string.ok))
                }
            }
        } else {
            if (userCall) {
                // Submitting with no questions shows an alert and fails; a draft save with no
                // questions simply returns true.
                showSimpleAlert(getString(R.string.add_question), getString(R.string.add_question_alert), getString(R.string.ok))
                isFormValid = false
            }
        }
        return isFormValid
    }

    private fun showIncompleteQuestionAlert(title: String, message: String, yesTitle: String) {
        val alertDialogBuilder = AlertDialog.Builder(this, R.style.dialogTheme)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setIcon(R.drawable.ic_warning_white_vector)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setPositiveButton(yesTitle) { dialog, _ -> dialog.dismiss() }
        alertDialogBuilder.show()
    }

    private fun showSimpleAlert(title: String, message: String, yesTitle: String) {
        val alertDialogBuilder = AlertDialog.Builder(this, R.style.dialogTheme)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setPositiveButton(yesTitle) { dialog, _ -> dialog.dismiss() }
        alertDialogBuilder.show()
    }

    /**
     * Copies the loaded form's settings into the flags the settings dialog and submit use; a null
     * object leaves the current values.
     */
    private fun saveFormSettings(formSetting: JSONObject?) {
        if (formSetting != null) {
            isCollectEmail = formSetting.getBoolean("isEmailNeeded")
            isLimitOneResponse = formSetting.getBoolean("isLimited")
            isResponseEditable = formSetting.getBoolean("isAllowEdit")
            isSummaryPublished = formSetting.getBoolean("isAllowSummary")
        }
    }

    /**
     * Collects the question titles of a loaded form as autocomplete entries; an entry without
     * itemTitle is skipped.
     */
    private fun saveAutoCompleteQuestions(questionArray: JSONArray) {
        val completions = ArrayList<String>()
        var i = 0
        val j = questionArray.length()
        while (i < j) {
            try {
                val details = questionArray.getJSONObject(i)
                completions.add(details.getString("itemTitle"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            i++
        }
        val autocompleteProvider = AutoCompleteQuestionProvider()
        autocompleteProvider.saveAutoCompleteQuestions(this, completions)
    }

    /**
     * The method will be called on success of AppScript execution which will submit the form
     *
     * @param response contains json string which was returned by the script.
     */

    override fun appScriptOnSuccess(response: String?) {
        // The response is handled in one of two modes: a load returns settings and formItems, a
        // submit returns the URLs, the form id and formData.
        stopFormLoadingAnimation() // stop animation
        if (response != null && response.isNotEmpty()) {
            try {
                // Load mode applies only while editing; once the form is built isSubmitForm
                // becomes true, so every later success is handled as a submit.
                if (isEditForm && !isSubmitForm) { // Form loaded for editing - {settings , formItems}
                    val result = JSONObject(response)
                    saveFormSettings(result.getJSONObject("settings"))
                    isSubmitForm = true
                    runOnUiThread {
                        try {
                            buildForm(result.getString("formItems"))
                            if (isDuplicateForm) {
                                // A duplicate is treated as a new form from now on, so its submit
                                // creates a copy instead of updating the source.
                                isEditForm = false
                            }
                            saveAutoCompleteQuestions(JSONArray(result.getString("formItems")))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                } else if (isSubmitForm) { // when form submission is completed - {publishURL , editURL , formId , formData {formItems}}
                    // After a submit the form is published, so back closes at once and any draft
                    // it came from is deleted.
                    isOfflineSaveEnabled = false
                    isFormPublished = true

                    val isDraft = intent.getBooleanExtra("IS_DRAFT", false)
                    if (isDraft) {
                        Helper().deleteDraftForms(this, intent.getStringExtra("DRAFT_KEY"))
                    }
                    try {
                        val result = JSONObject(response)
                        publishedURL = result.getString("publishURL")
                        // editURL becomes formURL so a later submit from the same screen updates
                        // this form.
                        formURL = result.getString("editURL")
                        val formData = result.getJSONObject("formData")
                        runOnUiThread {
                            try {
                                // Rebuilds the cards from the server's copy so each question has
                                // the id and index the server assigned.
                                buildForm(formData.getJSONArray("formItems").toString())
                                // The true argument closes the builder once the share dialog is
                                // dismissed.
                                displayFormCreationSuccess(publishedURL, true,
                                        result.getString("formId"))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // Any later submit in this session is sent as an update with its deleted
                        // ids.
                        isEditForm = true
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } catch (error: JSONException) {
                error.printStackTrace()
            }
        }
    }

    fun onClickShareForm(view: View) {
        Helper.sendFirebaseEvent(this, "used_share_builder")
        // Before a submit in this session, the view URL passed in by the caller is shared; the
        // dialog's dismissal does not close the builder.
        if (publishedURL == null) {
            displayFormCreationSuccess(intent.getStringExtra("FORM_VIEW_URL"), false, "")
        } else {
            displayFormCreationSuccess(publishedURL, false, "")
        }
    }

    /**
     * Shows the share dialog with the public link and sets result 999 with the form's current
     * title, description, id and edit flag, for the activity that started this one.
     */
    private fun displayFormCreationSuccess(formSubmissionURL: String?, isJumpToLaunchScreen: Boolean, formId: String) {
        Helper.sendFirebaseEvent(this, "form_creation_success")
        val formShareDialog = FormShareDialog(this)
        formShareDialog.setFormTitle(getString(R.string.form_created_successfully))
        formShareDialog.setFormLink(formSubmissionURL)
        formShareDialog.show()

        // Send the form details back to the calling activity.
        val fileTitleView = findViewById<View>(R.id.txt_form_file_title) as TextView
        val fileTitle = fileTitleView.text.toString() // the actual file title

        val resultIntent = Intent()
        // The existing file title and response count are kept only for a non-duplicate form that
        // had a file title; otherwise the compose title is used as the file title.
        if (fileTitle.isNotEmpty() && !isDuplicateForm) {
            resultIntent.putExtra("FILE_TITLE", fileTitle)
            resultIntent.putExtra("FORM_RESPONSE_COUNT", intent.getIntExtra("FORM_RESPONSE_COUNT", 0))
        } else {
            resultIntent.putExtra("FILE_TITLE", binding.edtFormComposeTitle.text.toString())
        }
        resultIntent.putExtra("FORM_TITLE", binding.edtFormComposeTitle.text.toString())
        resultIntent.putExtra("FORM_DESCRIPTION", binding.edtFormComposeDescription.text.toString())
        resultIntent.putExtra("FORM_ID", formId)
        resultIntent.putExtra(AppConstants.INTENT_IS_EDIT_FORM, isEditForm)
        setResult(999, resultIntent)
        // Only the post-submit share closes the builder when the dialog goes away.
        formShareDialog.setOnDismissListener {
            if (isJumpToLaunchScreen) {
                finish()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        stopFormLoadingAnimation()
        // Stops any running task when the activity goes away.
        executionTask?.stopTask()
    }

    /**
     * The method will be called on failure in the AppScript execution in case of an exception.
     */
    override fun appScriptOnFailure(exception: Exception?) {
        // A recoverable auth error opens the consent screen, whose result is handled by
        // authActLauncher; a Play Services error shows its dialog; any other exception only closes
        // the loader.
        stopFormLoadingAnimation()
        if (exception != null) {
            if (exception is UserRecoverableAuthIOException) {
                authActLauncher?.launch(exception.intent)
            }
            else if (exception is GooglePlayServicesAvailabilityIOException) {
                showGooglePlayServicesAvailabilityErrorDialog(exception.connectionStatusCode)
            }
        }
    }

    /**
     * The method will be called on failure in the AppScript execution due to authorization errors.
     */
    private var authRetryCount = 0
    /**
     * Allows three retries per activity instance, each with a new token and a new credential; a
     * fourth auth error stops the task and shows an alert. Example: counts 0, 1 and 2 retry, and
     * at 3 the alert appears.
     */
    override fun appScriptAuthError() {
        stopFormLoadingAnimation()
        // invalidate old token and retry the execution.
        if (authRetryCount < 3) {
            authRetryCount += 1
            try {
                // getToken can throw IOException or GoogleAuthException; then the retry is
                // skipped, though the count has already gone up.
                googleAccountCredential?.googleAccountManager?.invalidateAuthToken(googleAccountCredential?.token)
                // The new credential has no selected account, so prepareServerCall goes through
                // connectWithChosenAccount and applies the saved account again.
                initializeGoogleCredentials()
                prepareServerCall()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: GoogleAuthException) {
                e.printStackTrace()
            }
        } else {
            executionTask?.stopTask()
            runOnUiThread { showSimpleAlert(getString(R.string.authorization_problem),
                    getString(R.string.cannot_connect_server), getString(R.string.ok)) }
        }
    }

    override fun onCancel(exception: Exception?) {
    }

    /**
     * Maps a type number to its card layout; each layout holds only the views its type uses, which
     * is why setUIElements looks them up lazily. Example: 3 uses the options layout, and -1 or any
     * unlisted number uses the dummy layout.
     */
    private fun getItemView(itemType: Int): Int {
        return when (itemType) {
            0,
            1,
            7,
            8 -> R.layout.layout_inflate_form_item_general

            2,
            3,
            4 -> R.layout.layout_inflate_form_item_options

            5 -> R.layout.layout_inflate_form_item_scale

            6 -> R.layout.layout_inflate_form_item_grid

            9 -> R.layout.layout_inflate_form_item_page_break

            else -> R.layout.layout_inflate_form_item_general_dummy
        }
    }
}
