/*
 * Drives a question card editor screen: it wires the logic jump entry, the required switch, option
 * removal and the question's media or link attachment to one Questions object held in
 * questionObject. Clicks on the logic container check the question's position, the subscription
 * and the option count before starting LogicJumpActivity, and its result only refreshes the logic
 * UI. Attachment images go through UCrop into the mGetContent launcher, while link previews arrive
 * as a JSON body in ogSuccess, which fills the attachment and then redraws it. questionObject and
 * layoutView are lateinit, so both must be assigned before any of these methods run.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.net.toUri
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.torrafen.R
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.utilsModels.FormDataHolder
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.builder.formBuilder.LogicJumpActivity
import com.torrafen.refactor.views.customViews.LinearLayoutReorder
import com.torrafen.refactor.views.customViews.TorraFenEditTextView
import com.torrafen.refactor.views.customViews.TorraFenTextView
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import io.realm.kotlin.ext.realmListOf
import java.io.File
import okhttp3.ResponseBody

/**
 * Also implements DeleteImageInterface, so callers can treat it as a handler for image deletion.
 */
@AndroidEntryPoint
class FormQuestionCard : AppCompatActivity(), DeleteImageInterface {

    /**
     * The question being edited; every method here reads and writes it directly, so edits apply to
     * this object rather than to a copy.
     */
    private lateinit var questionObject: Questions

    private lateinit var layoutView: View
    private var optionContainer: LinearLayoutReorder? = null
    private var attachmentImage: ImageView? = null
    private var attachmentLink: TorraFenEditTextView? = null
    private var attachmentErrorText: TorraFenTextView? = null

    /**
     * Runs changeLogicJumpUI whatever the result code is, so the card always redraws from the
     * current isLogicEnabled value after LogicJumpActivity closes.
     */
    private val logicJumpResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        changeLogicJumpUI()
    }

    /**
     * A value of -1 matches no view id, so requiredUI only toggles the switch when a real id was
     * recorded here.
     */
    private var questionCardClickedViewID = -1
    private var selectedQuestionIndex = -1

    /**
     * Shows the current logic state at once, then installs the click handler, which applies its
     * checks in order: the question's position, the subscription, and then the options for choice
     * types.
     */
    private fun logicJump() {
        changeLogicJumpUI()
        layoutView.findViewById<View>(R.id.logic_container)?.setOnClickListener {
            FirebaseUtils.logEvent(this, "form_clicked_logic_jump")
            // Blocks the last question: with 5 questions, index 4 equals size - 1 and only the
            // toast is shown.
            if (selectedQuestionIndex == FormDataHolder.getQuestionList().size - 1) {
                Toast.makeText(
                    this,
                    getString(R.string.cannot_add_logic),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if (!SubscriptionUtils.isLogicJumpAllowed()) {
                    CommonUtils.premiumBottomSheetDialog(this)
                } else {
                    val questionType = questionObject.type
                    // Only choice based question types need options before logic can be set
                    if (questionType == null || questionType !in listOf(
                            "STAR_RATING_SCALE",
                            "SMILEY",
                            "MULTIPLE_CHOICE",
                            "DROPDOWN_CHOICE",
                            "CHECKBOX_CHOICE"
                        )
                    ) {
                        val intent = Intent(this, LogicJumpActivity::class.java)
                        intent.putExtra(
                            "INTENT_SELECTED_QUESTION_INDEX",
                            selectedQuestionIndex
                        )
                        logicJumpResultLauncher.launch(intent)
                        return@setOnClickListener
                    }
                    // A null optionContainer makes this test false, because null == 0 is false, so
                    // the else branch still launches the screen.
                    if (optionContainer?.childCount == 0) {
                        Toast.makeText(
                            this,
                            R.string.add_option_enable_feature,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val intent = Intent(this, LogicJumpActivity::class.java)
                        intent.putExtra(
                            "INTENT_SELECTED_QUESTION_INDEX",
                            selectedQuestionIndex
                        )
                        logicJumpResultLauncher.launch(intent)
                    }
                }
            }
        }
    }

    /**
     * Only RESULT_OK and UCrop.RESULT_ERROR are handled; any other code, such as a cancelled crop,
     * changes nothing.
     */
    private val mGetContent: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // The preview file comes from the attachment id read as a URI path, not from the
                // crop output URI; a null id or path skips loading.
                val desiredFile = questionObject.attachment?.id?.toUri()?.path?.let { File(it) }
                desiredFile?.let {
                    Glide.with(this).load(it)
                        .into(layoutView.findViewById(R.id.img_form_item_attachment))
                }
            } else if (result.resultCode == UCrop.RESULT_ERROR) {
                Toast.makeText(
                    this,
                    getString(R.string.something_went_wrong),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    /**
     * Setting inJustDecodeBounds reads only the image size without decoding pixels, and the height
     * and width feed the crop options.
     */
    private fun launchUCrop(uri: Uri) {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(uri.path?.let { File(it).absolutePath }, options)
        val height = options.outHeight
        val width = options.outWidth

        // The output always goes to the same cache file name, so each crop overwrites the one
        // before it.
        val intent = UCrop.of(uri, Uri.fromFile(File(cacheDir, "photo.jpg")))
            .withOptions(CommonUtils.getCropOptions(height, width, this))
            .getIntent(this)

        mGetContent.launch(intent)
    }

    /**
     * Parses the link preview response; a null or unparseable body returns early, and nothing
     * happens when the question no longer has an attachment.
     */
    private fun ogSuccess(data: ResponseBody?) {
        val gson = getGson()
        val jsonObject =
            gson.fromJson(data?.string(), JsonObject::class.java) ?: return
        if (questionObject.attachment != null) {
            if (ExtensionUtils.getBooleanOrNull(jsonObject, "success") == true && jsonObject.get("data") != null) {
                val dataObject = jsonObject.getAsJsonObject("data")
                // The stored url is whatever the link field shows now, or an empty string when the
                // field or its text is null.
                questionObject.attachment?.url = attachmentLink?.text?.toString() ?: ""
                questionObject.attachment?.title =
                    ExtensionUtils.getStringOrNull(dataObject, "ogTitle")
                questionObject.attachment?.description =
                    ExtensionUtils.getStringOrNull(dataObject, "ogDescription")
                questionObject.attachment?.imageUrl =
                    ExtensionUtils.getStringOrNull(dataObject, "ogImage")
                layoutView.findViewById<View>(R.id.txt_attachment_error_text).visibility =
                    View.GONE
                // Only a response without ogVideo forces the type to WEBSITE; otherwise the
                // fileType already set is kept.
                if (ExtensionUtils.getStringOrNull(dataObject, "ogVideo") == null) {
                    questionObject.attachment?.fileType = "WEBSITE"
                }
            } else if (ExtensionUtils.getBooleanOrNull(jsonObject, "success") == false) {
                questionObject.attachment = null
                attachmentErrorText?.visibility = View.VISIBLE
                attachmentErrorText?.text = getString(R.string.invalid_link)
                layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                    View.GONE
            }
            prepareAttachmentViews()
            setAttachmentUIElements()
        }
    }

    /**
     * Shows or hides the attachment sub-views from fileType; a null attachment or type hides the
     * whole container.
     */
    private fun prepareAttachmentViews() {
        val type = questionObject.attachment?.fileType
        if (type != null) {
            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                View.VISIBLE
            // An unknown type leaves the container visible but the child views in whatever state
            // they had before.
            when (type) {
                "IMAGE" -> {
                    attachmentImage?.visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.GONE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.GONE
                    // Only the IMAGE branch hides the link field; the other branches leave it as
                    // it was.
                    attachmentLink?.visibility = View.GONE
                }
                "VIDEO" -> {
                    attachmentImage?.visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.VISIBLE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility =
                        View.GONE
                }
                "VIDEO_UPLOAD" -> {
                    attachmentImage?.visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.VISIBLE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.GONE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility =
                        View.GONE
                }
                "WEBSITE" -> {
                    attachmentImage?.visibility = View.GONE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.GONE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility =
                        View.VISIBLE
                }
            }
        } else {
            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                View.GONE
        }
    }

    /**
     * Returns true and shows the limit dialog when a RANKING_CHOICE question, matched without
     * regard to case, already has 20 or more choices, for example 20 gives true. A null type never
     * matches.
     */
    private fun rankingQTLimitReached(): Boolean {
        val selected =
            questionObject.type.equals("RANKING_CHOICE", ignoreCase = true) && questionObject.choices.size >= 20
        if (selected) {
            showOptionsLimitDialog()
        }
        return selected
    }

    /**
     * Copies the choices into a new list, removes the item at pos and assigns the whole list back,
     * so the question gets a new list object instead of being changed in place. pos must be a
     * valid index or removeAt throws.
     */
    private fun removeFromList(pos: Int) {
        val temp = realmListOf<ChoicesItem>()
        temp.addAll(questionObject.choices)
        temp.removeAt(pos)
        questionObject.choices = temp
        setUpDownButtonsUI()
    }

    /**
     * Turns logic off only after the last option row is gone, since a choice question with no
     * options cannot keep logic.
     */
    private fun removeLogicJump() {
        if (optionContainer?.childCount == 0) {
            questionObject.isLogicEnabled = false
            changeLogicJumpUI()
        }
    }

    /**
     * Removes the same index from the dots column and the text column so their rows stay lined up.
     */
    private fun removerFromView(pos: Int) {
        layoutView.findViewById<LinearLayout>(R.id.linear_dots)?.removeViewAt(pos)
        layoutView.findViewById<LinearLayout>(R.id.linear_text)?.removeViewAt(pos)
    }

    private fun requiredUI() {
        val required = layoutView.findViewById<SwitchCompat>(R.id.switch_form_item)
        // A click recorded on the switch flips isRequired, except that with logic on it is forced
        // to true. Any other click just shows the stored value.
        if (questionCardClickedViewID == R.id.switch_form_item) {
            if (questionObject.isLogicEnabled == true) {
                questionObject.isRequired = true
                required.isChecked = true
            } else {
                questionObject.isRequired = !questionObject.isRequired!!
                required.isChecked = questionObject.isRequired == true
            }

        } else {
            required.isChecked = questionObject.isRequired == true
        }
        required.setOnCheckedChangeListener { _, b ->
            // Questions with logic jump must stay required
            if (questionObject.isLogicEnabled == true) {
                if (!b) {
                    Toast.makeText(
                        this,
                        this.getString(R.string.required),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Checking the switch again calls this listener with b true, which does
                    // nothing in the logic branch, so there is no loop.
                    required.isChecked = true
                }
            } else {
                // Without logic, the switch writes straight through to the question.
                questionObject.isRequired = b
            }
        }
    }
}
