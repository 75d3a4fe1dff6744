/*
 * Renders a form's editable list of questions and section headers in a RecyclerView. It is backed
 * by the RealmList questionsItemList, which it changes in place when items are duplicated, deleted
 * and restored, or reordered by dragging. onCreateViewHolder picks a section or question layout
 * from getItemViewType, and onBindViewHolder sends each item to setSectionUIElements or
 * setQuestionElements. Those fill in text, hints, attachment previews and validation messages, and
 * wire taps back to recyclerViewListener. sectionCountList caches the indices of SECTION items and
 * is recomputed after every list change before notifying, because question numbers subtract the
 * sections that come earlier. insertedItemIndex marks a just-added or reopened item whose card is
 * clicked automatically once it is bound, and a main-thread coroutine scope for video thumbnails
 * lasts until the adapter is detached.
 */
package com.torrafen.refactor.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenFormItemPreviewBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSectionPreviewBinding
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.views.interfaces.IRecyclerQuestionListenerKotlin
import com.torrafen.refactor.views.interfaces.RecyclerItemTouchListener
import io.realm.kotlin.types.RealmList
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import org.json.JSONException

/**
 * Implements RecyclerItemTouchListener, whose onItemMove reorders questionsItemList directly.
 * responseCount decides whether deleting a saved question asks for confirmation first. actualSkuId
 * decides which premium prompt appears when a file-upload duplicate is refused.
 */
class FormQuestionsListAdapter(
    val activity: Activity,
    var responseCount: Int?,
    val recyclerViewListener: IRecyclerQuestionListenerKotlin,
    var questionsItemList: RealmList<Questions>,
    private val coordinatorLayout: CoordinatorLayout
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    RecyclerItemTouchListener {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder;
     * onCreateViewHolder throws IllegalArgumentException for any other value.
     */
    companion object {
        private const val VIEW_TYPE_SECTION = 1
        private const val VIEW_TYPE_QUESTION = 2
    }

    /**
     * Root view of the card most recently bound with an attachment. It is reassigned just before
     * each handleAttachment call and carries no per-item state between binds.
     */
    private lateinit var layout: View
    /**
     * Elapsed-realtime timestamp, in milliseconds, written at the end of each duplicate-button
     * click.
     */
    private var mLastClickTime: Long = 0
    /**
     * Set in onAttachedToRecyclerView and null until then. The scroll calls use safe calls, so
     * they do nothing before attachment.
     */
    private var mRecyclerView: RecyclerView? = null
    /**
     * When true, every question card shows the drag handle and hides its controls and attachment.
     * A card's drag-drop button sets it, and the drop (onItemMoved) sets it back to false.
     */
    private var isDragDropEnabled: Boolean = false
    /**
     * Cached ascending indices of SECTION items, taken from sectionIndexList. getSectionCount
     * reads it while binding, so it is refreshed before each notify call that rebinds.
     */
    private var sectionCountList = ArrayList<Int>()
    /**
     * -1 means no item is pending. Otherwise it holds the position whose card gets a delayed
     * automatic click when bound; handleItemClickEvent then resets it to -1.
     */
    private var insertedItemIndex = -1
    /**
     * When non-null, the owner-not-premium dialog replaces the premium bottom sheet if file-upload
     * duplication is refused.
     */
    var actualSkuId: String? = null

    /**
     * Resolved once, at construction, from the activity's resources, and used as hints for empty
     * section fields.
     */
    private val HINT_SECTION_TITLE = activity.getString(R.string.section_title)
    private val HINT_SECTION_DESCRIPTION = activity.getString(R.string.section_description)

    /**
     * SupervisorJob keeps one failed thumbnail load from cancelling the others. The running loads
     * are cancelled in onDetachedFromRecyclerView; the scope stays usable for a later attach.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Deep-copies the question at position by converting it to JSON and back with Gson, so the
     * copy shares no objects with the original. It then strips ids and logic links and inserts the
     * copy directly below. Example: duplicating position 3 inserts at 4, marks 4 as
     * insertedItemIndex so its card opens automatically when bound, and scrolls to 4 after 200 ms.
     */
    private fun duplicateFormItem(position: Int) {
        try {
            val gson = CommonUtils.gsonForConversion
            val questionObject: Questions = gson.fromJson(
                gson.toJson(questionsItemList[position]),
                Questions::class.java
            )
            // These are cleared whether or not logic is enabled, because removeLogics only clears
            // them when isLogicEnabled is true.
            questionObject.targetQuestionId = null
            questionObject.logicQuestionId = null
            questionObject.logicQuestionId = null
            // File-upload questions are limited. FormUtils.canAddFUP checks the whole list to
            // decide whether another may be added; if not, a premium prompt is shown and nothing
            // is inserted.
            if (questionObject.type != null && questionObject.type.equals(
                    "FILE_UPLOAD",
                    ignoreCase = true
                )
            ) {
                val canAddFUP = FormUtils.canAddFUP(ExtensionUtils.toArrayList(questionsItemList))
                if (canAddFUP) {
                    val newObj = removeQuestionIds(questionObject)
                    removeLogics(newObj)
                    questionsItemList.add(position + 1, newObj)
                    // Recomputed before notifying so that the rebind numbers questions against the
                    // list that now includes the copy.
                    sectionCountList = this.sectionIndexList
                    insertedItemIndex = position + 1
                    notifyItemInserted(position + 1)
                    // Rebinds from the source position to the end, because every later question's
                    // displayed number shifts by one. Their click listeners also captured the old
                    // positions.
                    notifyItemRangeChanged(position, questionsItemList.size)
                    // Posting with a delay lets the insertion be processed before the list scrolls
                    // to it.
                    Handler(Looper.getMainLooper()).postDelayed({ mRecyclerView?.smoothScrollToPosition(position + 1) }, 200)
                } else {
                    if (actualSkuId != null) {
                        CommonUtils.showOwnerNotPremiumDialog(activity)
                    } else {
                        CommonUtils.premiumBottomSheetDialog(activity)
                    }
                }
            } else {
                val newObj = removeQuestionIds(questionObject)
                removeLogics(newObj)
                questionsItemList.add(position + 1, newObj)
                sectionCountList = this.sectionIndexList
                insertedItemIndex = position + 1
                notifyItemInserted(position + 1)
                notifyItemRangeChanged(position, questionsItemList.size)
                Handler(Looper.getMainLooper()).postDelayed({ mRecyclerView?.smoothScrollToPosition(position + 1) }, 200)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Counts the cached section indices that are strictly less than position, which are the
     * sections before it. Example: with sections at 0 and 4, position 6 gives 2, so
     * setQuestionElements shows number 6 + 1 - 2 = 5. An empty cache gives 0.
     */
    private fun getSectionCount(position: Int): Int {
        var sectionCount = 0
        val sectionListSize = sectionCountList.size
        for (i in 0 until sectionListSize) {
            if (position > sectionCountList[i]) {
                sectionCount++
            }
        }
        return sectionCount
    }

    /**
     * Shows one preview per attachment fileType. IMAGE loads imageUrl into the image view. VIDEO
     * and WEBSITE show the link card with thumbnail, title, description and url. VIDEO_UPLOAD
     * loads a thumbnail from the video url into the image view and shows the video icon. With no
     * attachment, all three containers are hidden.
     */
    private fun handleAttachment(layout: View, questionObject: Questions) {
        val mImgAttachmentLink = layout.findViewById<ImageView>(R.id.img_form_item_attachment_link)
        val linearLayoutWebContainer: LinearLayout = layout.findViewById(R.id.linear_layout_attachment_web_container)
        val imgAttachmentWebLinkPreview =
            layout.findViewById<ImageView>(R.id.img_form_item_attachment_web_link_preview)
        val txtAttachmentWebTitle = layout.findViewById<TextView>(R.id.txt_attachment_web_title)
        val txtAttachmentWebDescription =
            layout.findViewById<TextView>(R.id.txt_attachment_web_description)
        val videoIconImgView = layout.findViewById<ImageView>(R.id.attachment_video_icon)
        if (questionObject.attachment != null) {
            when (questionObject.attachment!!.fileType) {
                "IMAGE" -> {
                    mImgAttachmentLink.visibility = View.VISIBLE
                    linearLayoutWebContainer.visibility = View.GONE
                    videoIconImgView.visibility = View.GONE
                    val path = questionObject.attachment!!.imageUrl
                    if (path != null && path.isNotEmpty()) {
                        Picasso.get().load(path).placeholder(R.drawable.loading).fit().centerCrop()
                            .into(mImgAttachmentLink)
                    }
                }
                "VIDEO", "WEBSITE" -> {
                    mImgAttachmentLink.visibility = View.GONE
                    linearLayoutWebContainer.visibility = View.VISIBLE
                    videoIconImgView.visibility = View.GONE
                    val imagePath = questionObject.attachment!!.imageUrl
                    if (imagePath != null && imagePath.isNotEmpty()) {
                        // The link icon serves both as the loading placeholder and as the fallback
                        // when there is no preview image.
                        Picasso.get().load(imagePath).placeholder(R.drawable.ic_insert_link).fit()
                            .centerCrop().into(imgAttachmentWebLinkPreview)
                    } else {
                        imgAttachmentWebLinkPreview.setImageResource(R.drawable.ic_insert_link)
                    }
                    if (questionObject.attachment!!.title != null) {
                        txtAttachmentWebTitle.visibility = View.VISIBLE
                        // showTextDataViewOnlyAvailable hides the view again if the text is blank,
                        // so the VISIBLE set just above only lasts for non-blank text.
                        showTextDataViewOnlyAvailable(
                            txtAttachmentWebTitle,
                            questionObject.attachment!!.title
                        )
                    } else {
                        txtAttachmentWebTitle.visibility = View.GONE
                    }
                    if (questionObject.attachment!!.description != null) {
                        txtAttachmentWebDescription.visibility = View.VISIBLE
                        showTextDataViewOnlyAvailable(
                            txtAttachmentWebDescription,
                            questionObject.attachment!!.description
                        )
                    } else {
                        txtAttachmentWebDescription.visibility = View.GONE
                    }
                    // The link line appears only when the url is non-blank.
                    showTextDataViewOnlyAvailable(
                        layout.findViewById<TextView>(R.id.txt_attachment_web_link),
                        questionObject.attachment!!.url
                    )
                }
                "VIDEO_UPLOAD" -> {
                    mImgAttachmentLink.visibility = View.VISIBLE
                    linearLayoutWebContainer.visibility = View.GONE
                    videoIconImgView.visibility = View.VISIBLE
                    val videoUrl = questionObject.attachment!!.url
                    if (videoUrl != null && videoUrl.isNotEmpty()) {
                        // The thumbnail load runs in the adapter's scope, so it stops once the
                        // adapter is detached.
                        CommonUtils.loadVideoThumbnail(scope = scope, url = videoUrl, videoHolder = mImgAttachmentLink)
                    }
                }
            }
        } else {
            linearLayoutWebContainer.visibility = View.GONE
            mImgAttachmentLink.visibility = View.GONE
            videoIconImgView.visibility = View.GONE
        }
    }

    /**
     * Wires the card container's click to recyclerViewListener, passing the id of the view that
     * tells what was tapped. While an inserted item is pending (insertedItemIndex above -1), the
     * id sent is the title field's instead of the container's. If this holder's position is the
     * pending index, a click is performed 100 ms later and the marker is cleared.
     */
    private fun handleItemClickEvent(
        holder: RecyclerView.ViewHolder,
        position: Int,
        questionType: String
    ) {
        // Falls back to itemView for holder types this adapter does not create.
        val mCardViewQuestionContainer: View =
            if (holder is SectionViewHolder) holder.binding.cardViewQuestionContainer else if (holder is QuestionViewHolder) holder.binding.cardViewQuestionContainer else holder.itemView
        mCardViewQuestionContainer.setOnClickListener { view: View ->
            if (insertedItemIndex > -1) {
                // SECTION is only passed from setSectionUIElements with a SectionViewHolder.
                // Question holders are only bound for items whose type is not SECTION, so both
                // casts match the holder.
                if (questionType == "SECTION") {
                    recyclerViewListener.onItemClickListener(
                        position,
                        holder.itemView,
                        (holder as SectionViewHolder).binding.txtFormItemSectionTitle.id
                    )
                } else {
                    recyclerViewListener.onItemClickListener(
                        position,
                        holder.itemView,
                        (holder as QuestionViewHolder).binding.edtFormItemQuestionTitle.id
                    )
                }
            } else {
                recyclerViewListener.onItemClickListener(position, holder.itemView, view.id)
            }
        }
        if (insertedItemIndex == position) {
            // The click runs after a delay. Because the marker is cleared inside the callback,
            // only the first bind after an insertion triggers it.
            Handler(Looper.getMainLooper()).postDelayed({
                mCardViewQuestionContainer.performClick()
                insertedItemIndex = -1
            }, 100)
        }
    }

    /**
     * Recomputes the section indices and rebinds every item. This renumbers the questions and lays
     * out every card again according to isDragDropEnabled.
     */
    private fun refreshQuestionItemsToNormalView() {
        sectionCountList = sectionIndexList
        notifyItemRangeChanged(0, questionsItemList.size)
    }

    /**
     * Acts only when logic is enabled. It then turns logic off and clears the question's own links
     * and every choice's targetQuestionId, so the copy keeps no logic references.
     */
    private fun removeLogics(currentFormItem: Questions) {
        if (currentFormItem.isLogicEnabled == true) {
            currentFormItem.isLogicEnabled = false
            currentFormItem.targetQuestionId = null
            currentFormItem.logicQuestionId = null

            val choicesItemList = currentFormItem.choices
            for (choicesItem in choicesItemList) {
                choicesItem.targetQuestionId = null
            }
        }
    }

    /**
     * Nulls the question id and, for the choice types listed, each choice id, so the item is
     * treated like an unsaved one; the delete button skips confirmation for a null id. Mutates and
     * returns the same instance, and other types keep their choice ids.
     */
    private fun removeQuestionIds(currentFormItem: Questions): Questions {
        currentFormItem.id = null
        if (currentFormItem.type == "MULTIPLE_CHOICE" || currentFormItem.type == "DROPDOWN_CHOICE" || currentFormItem.type == "CHECKBOX_CHOICE" || currentFormItem.type == "STAR_RATING_SCALE" || currentFormItem.type == "PICTURE_QUESTION") {
            val choicesItemList = currentFormItem.choices
            val currentChoices = choicesItemList.size
            for (j in 0 until currentChoices) {
                if (choicesItemList[j].id != null) {
                    choicesItemList[j].id = null
                }
            }
            currentFormItem.choices = choicesItemList
        }
        return currentFormItem
    }

    /**
     * Before a question is removed, clears every choice whose targetQuestionId equals the removed
     * question's logicQuestionId, compared case-insensitively. The scan runs only if at least one
     * question has logic enabled. If logicQuestionId is null, only choices whose target is already
     * null match, so nothing changes.
     */
    private fun removeTargetQuestionIds(itemToRemovePosition: Int) {

        val logicQuestionId = questionsItemList[itemToRemovePosition].logicQuestionId

        val hasLogicTypes = questionsItemList.find { it.isLogicEnabled == true }

        hasLogicTypes?.let {

            val choiceTypeList = ArrayList<Questions>()
            for (questions in questionsItemList) {
                if (questions.choices.isNotEmpty()) {
                    choiceTypeList.add(questions)
                }
            }

            for (questions in choiceTypeList) {

                val choices = questions.choices

                val filterList =
                    choices.filter { choicesItem -> choicesItem.targetQuestionId.equals(logicQuestionId , ignoreCase = true) }

                for (choicesItem in filterList) {
                    choicesItem.targetQuestionId = null
                }
            }
        }
    }

    /**
     * Binds a question card: the numbered title with its validation error, the type icon and hint,
     * the attachment or drag-mode layout, and a type-specific options button with its own error.
     * It also binds the required switch and the delete, duplicate and drag buttons. Every listener
     * captures the position at bind time, which is why list changes are followed by range rebinds.
     */
    private fun setQuestionElements(
        holder: QuestionViewHolder,
        questionObject: Questions,
        position: Int
    ) {
        val title = questionObject.title
        // Numbering skips sections. Example: position 2 with a section at 0 shows 2 + 1 - 1 = 2.
        holder.binding.edtFormItemQuestionTitle.setText(
            (position + 1 - getSectionCount(position)).toString() + ". " + title
        )
        // A null title passes this check; only a non-null blank title shows the required error
        // here.
        if (title != null && title.trim { it <= ' ' }.isEmpty()) {
            holder.binding.txtFormItemQuestionError.visibility = View.VISIBLE
            holder.binding.txtFormItemQuestionError.setText(R.string.title_required)
        } else {
            holder.binding.txtFormItemQuestionError.visibility = View.GONE
        }
        holder.binding.edtFormItemQuestionTitle.setOnClickListener { view: View ->
            recyclerViewListener.onItemClickListener(
                position,
                holder.itemView,
                view.id
            )
        }
        val type = questionObject.type
        val imgFormItemIcon = holder.binding.imgFormItemIcon
        imgFormItemIcon.setImageResource(CommonUtils.getQuestionIcon(type))
        holder.binding.edtFormItemHint.hint = CommonUtils.getQuestionString(activity, type)
        // In drag mode the handle replaces the control row and the separator, and no attachment is
        // loaded.
        if (isDragDropEnabled) {
            holder.binding.btnDragFormItem.visibility = View.VISIBLE
            holder.binding.linearLayoutQuestionControlContainer.visibility = View.GONE
            holder.binding.separatorFormItem.visibility = View.GONE
            holder.binding.imgFormItemAttachmentLink.visibility = View.GONE
        } else {
            holder.binding.btnDragFormItem.visibility = View.GONE
            holder.binding.linearLayoutQuestionControlContainer.visibility = View.VISIBLE
            holder.binding.separatorFormItem.visibility = View.VISIBLE
            holder.binding.imgFormItemAttachmentLink.visibility = View.VISIBLE
            layout = holder.binding.root
            handleAttachment(layout, questionObject)
        }
        // The options button and the error depend on the type. The title error set above may be
        // replaced here.
        when (type) {
            "SLIDER" -> {
                holder.binding.btnFormItemShowOption.text = activity.getString(R.string.show_slider)
                holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                val isSliderValid = FormUtils.validateSliderQT(questionObject)
                if (isSliderValid) {
                    holder.binding.txtFormItemQuestionError.visibility = View.VISIBLE
                    holder.binding.txtFormItemQuestionError.text = activity
                        .getString(R.string.stepes_values_error)
                } else {
                    val textTitle = questionObject.title
                    if (textTitle.isNullOrEmpty()) {
                        holder.binding.txtFormItemQuestionError.visibility = View.VISIBLE
                    } else {
                        holder.binding.txtFormItemQuestionError.visibility = View.GONE
                    }
                }
            }
            "PICTURE_QUESTION", "STAR_RATING_SCALE", "SMILEY", "RANKING_CHOICE", "MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "CHECKBOX_CHOICE" -> if (questionObject.choices.isNotEmpty()) {
                val size = questionObject.choices.size
                holder.binding.btnFormItemShowOption.setOnClickListener { view: View? ->
                    recyclerViewListener.onItemClickListener(
                        position,
                        holder.itemView,
                        view!!.id
                    )
                }
                holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                val mText = (if (type == "PICTURE_QUESTION") activity.getString(
                    R.string.show_pictures
                ) else activity.getString(R.string.show_options)) + " (" + size + ")"
                holder.binding.btnFormItemShowOption.text = mText
            } else {
                holder.binding.btnFormItemShowOption.setOnClickListener { view: View? ->
                    recyclerViewListener.onItemClickListener(
                        position,
                        holder.itemView,
                        view!!.id
                    )
                }
                holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                holder.binding.btnFormItemShowOption.text = if (type == "PICTURE_QUESTION")
                    activity.getString(R.string.add_pictures) else
                    activity.getString(R.string.add_option)
                holder.binding.txtFormItemQuestionError.visibility = View.VISIBLE
                holder.binding.txtFormItemQuestionError.text = if (type == "PICTURE_QUESTION")
                    activity.getString(R.string.pictures_required) else
                    activity.getString(R.string.options_required)
            }
            "LINEAR_SCALE" -> {
                holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                // Linear scales always show the button with the choice count, even when there are
                // none.
                val scaleStringText = activity.getString(R.string.show_scale) + " (" + questionObject.choices.size.toString() + ")"
                holder.binding.btnFormItemShowOption.text = scaleStringText
            }
            "MULTIPLE_CHOICE_GRID", "CHECKBOX_GRID" -> if (questionObject.rows.isNotEmpty() && questionObject.columns.isNotEmpty()) {
                holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                holder.binding.btnFormItemShowOption.text = activity.getString(R.string.show_rows_columns) + " (" + questionObject.rows.size.toString() + "X" + questionObject.columns.size + ")"
            } else {
                if (questionObject.columns.isEmpty() && questionObject.rows.isEmpty()) {
                    holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                    holder.binding.btnFormItemShowOption.text =
                        activity.getString(R.string.add_rows_columns)
                } else {
                    if (questionObject.columns.isEmpty()) {
                        holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                        holder.binding.btnFormItemShowOption.text =
                            activity.getString(R.string.add_column)
                    } else if (questionObject.rows.isEmpty()) {
                        holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                        holder.binding.btnFormItemShowOption.text =
                            activity.getString(R.string.add_row)
                    } else {
                        holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                        holder.binding.btnFormItemShowOption.text =
                            activity.getString(R.string.add_rows_columns)
                    }
                }
                // The rows-and-columns error is set only when no other error is already showing,
                // so a title error takes priority.
                if (holder.binding.txtFormItemQuestionError.visibility == View.GONE) {
                    holder.binding.txtFormItemQuestionError.visibility = View.VISIBLE
                    holder.binding.txtFormItemQuestionError.setText(R.string.rows_and_columns_required)
                }
            }
            "AGREEMENT" -> {
                // An agreement needs non-empty terms text. Without it, this error replaces any
                // title error.
                val currentTncText = questionObject.termsAndConditions
                if (currentTncText == null || currentTncText.isEmpty()) {
                    holder.binding.txtFormItemQuestionError.visibility = View.VISIBLE
                    holder.binding.txtFormItemQuestionError.setText(R.string.terms_and_conditions_required)
                } else {
                    holder.binding.txtFormItemQuestionError.visibility = View.GONE
                }
            }
            else -> {
                // Types not listed here hide the options button.
                holder.binding.btnFormItemShowOption.visibility = View.GONE
                holder.binding.linearLayoutFormItemAnswerContainer.visibility = View.GONE
            }
        }
        // The answer container is hidden for every type, not only for the else branch.
        holder.binding.linearLayoutFormItemAnswerContainer.visibility = View.GONE
        holder.binding.switchFormItem.isChecked = questionObject.isRequired == true
        // Returning true for ACTION_MOVE consumes move events, so the switch cannot be dragged.
        // Down and up events still reach it, so a tap toggles it.
        holder.binding.switchFormItem.setOnTouchListener { _: View?, event: MotionEvent ->
            val action = event.actionMasked
            return@setOnTouchListener action == MotionEvent.ACTION_MOVE
        }
        holder.binding.switchFormItem.setOnClickListener {
            // The listener gets the switch id 100 ms after the click, by which time the switch has
            // already toggled.
            Handler(Looper.getMainLooper()).postDelayed({
                recyclerViewListener.onItemClickListener(
                    position,
                    holder.itemView,
                    holder.binding.switchFormItem.id
                )
            }, 100)
        }
        // Turning on drag mode rebinds every card, so all of them switch to the handle layout at
        // once.
        holder.binding.btnDragDropFormItem.setOnClickListener {
            if (!isDragDropEnabled) {
                isDragDropEnabled = true
                notifyItemRangeChanged(0, questionsItemList.size)
            }
        }
        holder.binding.btnDeleteFormItem.setOnClickListener {
            // Ignores a captured position that is no longer inside the list.
            if (position < questionsItemList.size) {
                // When the form has responses, deleting a saved question (non-empty id) asks for
                // confirmation first. Unsaved questions, and questions in forms without responses,
                // are removed at once. Either way, an undo snackbar follows.
                if (ExtensionUtils.getNonNull(responseCount) > 0) {
                    val id = questionsItemList[position].id
                    if (id == null || id.isEmpty()) {
                        removeQuestionCard(position)
                    } else FormUtils.showItemDeleteAlert(activity) { removeQuestionCard(position) }
                } else {
                    removeQuestionCard(position)
                }
            }
        }
        holder.binding.btnDuplicateFormItem.setOnClickListener {
            // mis-clicking prevention, using threshold of 2000 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime >= 2000) {
                val hasLogicTypes = questionsItemList.find { it.isLogicEnabled == true }
                if (hasLogicTypes != null) {
                    duplicateFormItem(position)
                } else {
                    duplicateFormItem(position)
                }
            }
            mLastClickTime = SystemClock.elapsedRealtime()
        }
        // handleItemClickEvent only behaves differently for SECTION, which never reaches this
        // method.
        handleItemClickEvent(holder, position, type.orEmpty())
        // Returning false leaves long presses on the control row unconsumed.
        holder.binding.linearLayoutQuestionControlContainer.setOnLongClickListener { false }
    }

    /**
     * Binds a section header: the title, with a hint and a required error when it is blank, the
     * description, and the attachment preview. Sections ignore drag mode and are not numbered.
     */
    private fun setSectionUIElements(
        holder: SectionViewHolder,
        formItemObject: Questions,
        position: Int
    ) {
        val binding = holder.binding
        try {
            binding.txtFormItemSectionTitle.setText(formItemObject.title)
            val titleSection = formItemObject.title
            if (titleSection == null || titleSection.trim { it <= ' ' }.isEmpty()) {
                binding.txtFormItemSectionTitle.setHint(HINT_SECTION_TITLE)
                binding.txtFormItemSectionError.visibility = View.VISIBLE
                binding.txtFormItemSectionError.text = activity.getString(R.string.title_required)
            } else {
                binding.txtFormItemSectionError.visibility = View.GONE
            }
            binding.txtFormItemSectionDescription.setText(formItemObject.description)
            // The description hint is set only for an empty, non-null description; a null
            // description gets no hint here.
            if (formItemObject.description != null && formItemObject.description!!.isEmpty()) {
                binding.txtFormItemSectionDescription.setHint(HINT_SECTION_DESCRIPTION)
            }
            layout = holder.binding.root
            handleAttachment(layout, formItemObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        handleItemClickEvent(holder, position, "SECTION")
    }

    /**
     * Offers a 5-second undo after a removal. dataMap holds one position-to-question entry. Undo
     * re-inserts that question at its old position, marks it to open automatically, and scrolls to
     * it. Any dismissal clears the map.
     */
    @SuppressLint("WrongConstant")
    private fun showCustomSnackBarForDelete(dataMap: HashMap<Int, Questions>) {
        val mUndoSnackBar = Snackbar.make(
            coordinatorLayout,
            "1 " + activity.getString(R.string.question_deleted), 5000
        )
            .setAction(activity.getString(R.string.undo)){

                // The map was filled with a single entry in removeQuestionCard before the item was
                // removed.
                val entry = dataMap.entries.toTypedArray()[0]
                val key = entry.key
                val value = entry.value
                questionsItemList.add(key, value)
                // Section indices must be recomputed before notifying so the rebound items are
                // numbered correctly.
                sectionCountList = sectionIndexList
                insertedItemIndex = entry.key
                notifyItemInserted(entry.key)
                notifyItemRangeChanged(entry.key, questionsItemList.size)
                // Cleared so the same question cannot be restored twice from this map.
                dataMap.clear()
                mRecyclerView?.scrollToPosition(entry.key)

            }
        val callback = object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                dataMap.clear()
            }
        }
        mUndoSnackBar.addCallback(callback)
        mUndoSnackBar.setDuration(5000).show()
    }

    /**
     * Hides the view when the text is null, empty or whitespace only; otherwise shows the text. A
     * null view is ignored.
     */
    private fun showTextDataViewOnlyAvailable(view: TextView?, textData: String?) {
        if (textData == null || textData.trim { it <= ' ' }.isEmpty()) {
            view?.visibility = View.GONE
        } else {
            view?.visibility = View.VISIBLE
            view?.text = textData
        }
    }

    override fun getItemCount(): Int {
        return questionsItemList.size
    }

    /**
     * Only the type SECTION maps to the section layout. Every other type, including null, gets a
     * question card.
     */
    override fun getItemViewType(position: Int): Int {
        try {
            return if (questionsItemList[position].type == "SECTION") {
                VIEW_TYPE_SECTION
            } else {
                VIEW_TYPE_QUESTION
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return VIEW_TYPE_QUESTION
    }

    /**
     * Builds a fresh ascending list of SECTION positions on each read. Example: [question,
     * section, question, section] gives [1, 3]. Callers cache the result in sectionCountList.
     */
    val sectionIndexList: ArrayList<Int>
        get() {
            val sectionIndexList = ArrayList<Int>()
            try{

                val questionItemSize = questionsItemList.size
                for (i in 0 until questionItemSize) {
                    if (questionsItemList[i].type == "SECTION") {
                        sectionIndexList.add(i)
                    }
                }

            }catch (e: JSONException) {
                e.printStackTrace()
            }
            return sectionIndexList
        }

    /**
     * Expects the caller to have already added an item at position to the shared list. It marks
     * that item to open automatically, refreshes the section indices, announces the insert, and
     * then rebinds everything so numbering and captured positions are current.
     */
    fun insertQuestionCard(position: Int) {
        insertedItemIndex = position
        sectionCountList = this.sectionIndexList
        notifyItemInserted(position)
        refreshQuestionItemsToNormalView()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }


    /**
     * Chooses the binding by holder class rather than view type; a holder of neither class is left
     * unchanged.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val formItemObject = questionsItemList[position]
        if (holder is SectionViewHolder) {

            setSectionUIElements(holder, formItemObject, position)

        } else if (holder is QuestionViewHolder) {

            setQuestionElements(holder, formItemObject, position)

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SECTION -> {
                val binding =
                    LayoutInflateTorraFenFormItemSectionPreviewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                SectionViewHolder(binding)
            }
            VIEW_TYPE_QUESTION -> {
                val binding =
                    LayoutInflateTorraFenFormItemPreviewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                QuestionViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Cancels the running thumbnail loads. If the adapter is attached again, it loads video
     * thumbnails again.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scope.coroutineContext.cancelChildren()
    }

    override fun onItemDismiss(position: Int) {}
    /**
     * Moves the item through adjacent swaps, so every item in between shifts one place, which
     * matches notifyItemMoved. Example: moving from 1 to 3 swaps (1,2) and then (2,3), so the item
     * ends at 3 and the old items at 2 and 3 move up. Numbering is only rebound when onItemMoved
     * calls refreshQuestionItemsToNormalView.
     */
    override fun onItemMove(
        viewHolder: RecyclerView.ViewHolder,
        fromPosition: Int,
        toPosition: Int
    ): Boolean {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(questionsItemList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(questionsItemList, i, i - 1)
            }
        }
        sectionCountList = this.sectionIndexList
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Rebinds all items so the numbering and the captured positions match the reordered list.
     */
    override fun onItemMoved(position: Int) {
        isDragDropEnabled = false
        refreshQuestionItemsToNormalView()
    }

    override fun onItemDragging(
        isCurrentlyActive: Boolean,
        viewHolder: RecyclerView.ViewHolder
    ) {
    }

    override fun onItemDragStarted() {}
    /**
     * Marks position to open automatically and rebinds it, so handleItemClickEvent clicks its card
     * 100 ms later.
     */
    fun openCard(position: Int) {
        insertedItemIndex = position
        notifyItemChanged(position)
    }

    /**
     * Keeps the item for undo before removing it, clears choice targets that point at it, and
     * removes it. It then refreshes the section indices and rebinds the whole list, because
     * numbering and captured positions shift.
     */
    fun removeQuestionCard(position: Int) {
        try {
            val map = HashMap<Int, Questions>()
            map[position] = questionsItemList[position]
            showCustomSnackBarForDelete(map)
            removeTargetQuestionIds(position)
            questionsItemList.removeAt(position)
            sectionCountList = this.sectionIndexList
            notifyItemRemoved(position)
            notifyItemRangeChanged(0, questionsItemList.size)
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    /**
     * Replaces the backing list by reference and rebinds everything. The caller's list becomes the
     * one that later edits change.
     */
    fun updateList(questions: RealmList<Questions>) {
        questionsItemList = questions
        sectionCountList = this.sectionIndexList
        notifyDataSetChanged()
    }

    /**
     * Rebinds after the caller has edited the item at position; the full-range refresh also
     * updates the numbering of later items.
     */
    fun updateQuestionCard(position: Int) {
        sectionCountList = this.sectionIndexList
        notifyItemChanged(position)
        refreshQuestionItemsToNormalView()
    }

    /**
     * Holders expose their view binding, so bind code reaches views directly without findViewById.
     */
    class QuestionViewHolder(val binding: LayoutInflateTorraFenFormItemPreviewBinding) :
        RecyclerView.ViewHolder(binding.root)

    class SectionViewHolder(val binding: LayoutInflateTorraFenFormItemSectionPreviewBinding) :
        RecyclerView.ViewHolder(binding.root)


}
