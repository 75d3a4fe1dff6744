/*
 * Renders a form builder's editable list of questions and section headers from one mutable list of
 * QuestionsItem, and picks one of two row layouts by each item's type. Questions are numbered by
 * their position minus the section rows before them, using sectionCountList, which is rebuilt from
 * the list after each insert, removal, duplicate, move or full replacement. Taps on rows and
 * controls go to IRecyclerQuestionListenerKotlin as a position, the row view and the tapped view's
 * id. Delete, duplicate and drag reordering change the list in place and then notify RecyclerView.
 * Drag mode starts from a row's move button and ends in onItemMoved, which rebinds every row.
 */
package com.torrafen.adapters

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItem
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.customViews.TorraFenBoldTextView
import com.torrafen.views.customViews.TorraFenTextView
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.torrafen.views.interfaces.IRecyclerQuestionListenerKotlin
import com.torrafen.views.interfaces.RecyclerItemTouchListener
import java.util.Collections
import org.json.JSONException

/**
 * The adapter works on the caller's list object itself (removeAt, add and swap), so anyone holding
 * the same list sees these edits; responseCount above zero makes deleting a saved question ask for
 * confirmation first.
 */
class TorraFenQuestionAdapterKotlin(val activity: Activity,
                                       val responseCount: Int,
                                       val recyclerViewListener: IRecyclerQuestionListenerKotlin,
                                       var questionsItemList: ArrayList<QuestionsItem>
) : RecyclerView.Adapter<TorraFenQuestionAdapterKotlin.ViewHolder>(), RecyclerItemTouchListener {

    /**
     * While true, every question row shows only its drag handle and hides its controls, separator
     * and image; the move button sets it and onItemMoved clears it.
     */
    private var isDragDropEnabled = false
    // Shared across binds, so rebinding a row does not reset the duplicate timer.
    private var mLastClickTime: Long = 0
    /**
     * Indices of SECTION items in ascending order, read by getSectionCount when numbering; it has
     * to be rebuilt before rows are rebound after any list change, or question numbers shift.
     */
    var sectionCountList = ArrayList<Int>()
    /**
     * -1 means no pending insert; otherwise the index of a row to open automatically once bound,
     * set by insertQuestionCard and duplicateFormItem and reset by handleItemClickEvent.
     */
    private var insertedItemIndex = -1
    /**
     * Both hints are resolved once from resources when the adapter is built.
     */
    private val HINT_SECTION_TITLE = activity.getString(R.string.section_title)
    private val HINT_SECTION_DESCRIPTION = activity.getString(R.string.section_description)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view type is itself a layout resource id from getItemViewType, so it is inflated
        // directly.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The holder uses the same id to decide which child views to look up.
        return ViewHolder(view, viewType)
    }

    /**
     * Section rows and question rows are bound by separate methods; a JSONException thrown while
     * binding is printed and the row is left as it is.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = questionsItemList[position]
        try {
            if (item.type == "SECTION") {
                setSectionUIElements(holder, item, position)
            } else {
                setQuestionElements(holder, item, position)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Rebuilds section indices, rebinds the changed row, then rebinds every row so later question
     * numbers also follow any type change.
     */
    fun updateQuestionCard(position: Int) {
        sectionCountList = getSectionIndexList()
        notifyItemChanged(position)
        refreshQuestionItemstoNormalView()
    }

    /**
     * Only the type string decides between the two layouts; any other type, and the exception
     * path, gets the question layout.
     */
    override fun getItemViewType(position: Int): Int {
        try {
            return if (questionsItemList[position].type == "SECTION") {
                R.layout.layout_inflate_survey_heart_form_item_section_preview
            } else {
                R.layout.layout_inflate_survey_heart_form_item_preview
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return R.layout.layout_inflate_survey_heart_form_item_preview
    }

    /**
     * Counts section indices strictly below position, so a section row is never counted for
     * itself. Example: sections at 0 and 3 and position 5 give 2, and the row is numbered 5 + 1 -
     * 2 = 4.
     */
    private fun getSectionCount(position: Int): Int {
        var sectionCount = 0
        for (i in 0 until sectionCountList.size) {
            if (position > sectionCountList[i]) {
                sectionCount++
            }
        }
        return sectionCount
    }


    /**
     * Takes the given list object as the adapter's own list, so later edits here change the
     * caller's list too.
     */
    fun updateAllData(myList: ArrayList<QuestionsItem>) {
        questionsItemList = myList
        sectionCountList = getSectionIndexList()
        notifyDataSetChanged()
    }

    /**
     * A title that is null or blank after trimming shows the title hint and the title_required
     * error; any other title hides the error.
     */
    private fun setSectionUIElements(holder: ViewHolder, formItemObject: QuestionsItem, position: Int) {
        try {
            holder.sectionTitle?.text = formItemObject.title
            val sectionTitle = formItemObject.title
            if (sectionTitle != null && sectionTitle.trim().isNotEmpty()) {
                holder.formItemErrorText?.visibility = View.GONE
            } else {
                holder.sectionTitle?.hint = HINT_SECTION_TITLE
                holder.formItemErrorText?.visibility = View.VISIBLE
                holder.formItemErrorText?.text = activity.getString(R.string.title_required)
            }
            holder.sectionDescription?.text = formItemObject.description
            val sectionDescription = formItemObject.description
            // The description hint is set only for an empty string; a null description skips this
            // branch.
            if (sectionDescription != null && sectionDescription.isEmpty()) {
                holder.sectionDescription?.hint = HINT_SECTION_DESCRIPTION
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Passing "SECTION" makes a pending-insert click report the section title's id rather than
        // the question title's.
        handleItemClickEvent(holder, position, "SECTION")
    }

    /**
     * Shows the view with the text only when the text is non-blank after trimming; otherwise the
     * view is hidden, and a null view is ignored.
     */
    private fun showTextDataViewOnlyAvailable(view: TextView?, textData: String?) {
        if (textData != null && textData.trim().isNotEmpty()) {
            view?.visibility = View.VISIBLE
            view?.text = textData
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * Only records the position and notifies; RecyclerView requires the item to be in
     * questionsItemList at that position already. The new row then opens on its own once bound.
     */
    fun insertQuestionCard(position: Int) {
        insertedItemIndex = position
        sectionCountList = getSectionIndexList()
        notifyItemInserted(position)
        refreshQuestionItemstoNormalView()
    }

    /**
     * Binds one question row: number and title, title and option errors, icon and type hint,
     * drag-mode or normal controls, attachment preview, options button, required switch and the
     * delete, move and duplicate handlers.
     */
    private fun setQuestionElements(holder: ViewHolder, questionObject: QuestionsItem, position: Int) {
        val questionTitleText = questionObject.title
        // Example: at position 2 with one section at 0, the text is "2. " followed by the title; a
        // null title shows as "null".
        holder.questionTitle?.text = (position + 1 - getSectionCount(position)).toString() + ". " + questionTitleText

        // Only a non-null title that trims to empty shows the error; a null title takes the else
        // branch and hides it.
        if (questionTitleText != null && questionTitleText.trim().isEmpty()) {
            holder.formItemErrorText?.visibility = View.VISIBLE
            holder.formItemErrorText?.setText(R.string.title_required)
        } else {
            holder.formItemErrorText?.visibility = View.GONE
        }
        // Each listener keeps the position from this bind, so positions stay right only because
        // list edits rebind the rows that follow.
        holder.questionTitle?.setOnClickListener { view -> recyclerViewListener.onItemClickListener(position, holder.itemView, view.id) }


        val questionType = questionObject.type

        holder.questionItemIcon?.setImageResource(Helper.getQuestionIcon(questionType))
        holder.questionType?.hint = Helper.getItemName(activity, questionType)
        // In drag mode the attachment views are only hidden and not reloaded, so a drop has to
        // rebind rows to bring them back.
        if (isDragDropEnabled) {
            holder.dragFormItemButton?.visibility = View.VISIBLE
            holder.questionControlContainer?.visibility = View.GONE
            holder.separatorFormItem?.visibility = View.GONE
            holder.questionImage?.visibility = View.GONE
        } else {
            holder.dragFormItemButton?.visibility = View.GONE
            holder.questionControlContainer?.visibility = View.VISIBLE
            holder.separatorFormItem?.visibility = View.VISIBLE
            holder.questionImage?.visibility = View.VISIBLE
            val attachment = questionObject.attachment

            if (attachment != null) {
                // Image Icon
                if (attachment.fileType == "IMAGE") {
                    holder.questionImage?.visibility = View.VISIBLE
                    holder.questionAttachmentWebContainer?.visibility = View.GONE
                    // Rows are recycled, so an older Picasso request on this ImageView is
                    // cancelled and its drawable cleared before the new image loads into it.
                    holder.questionImage?.let { Picasso.get().cancelRequest(it) }
                    holder.questionImage?.setImageDrawable(null)
                    val imageURL = attachment.imageUrl
                    // A null or empty image URL leaves the image view empty.
                    if (!imageURL.isNullOrEmpty()) {
                        Picasso.get().load(imageURL).placeholder(R.drawable.loading).fit().centerCrop().into(holder.questionImage)
                    }

                } else if (attachment.fileType == "VIDEO" || attachment.fileType == "WEBSITE") {
                    // Video and website attachments share the link card: a preview image, or the
                    // link icon when there is no image URL, plus a title, a description and the
                    // URL.
                    holder.questionImage?.visibility = View.GONE
                    holder.questionAttachmentWebContainer?.visibility = View.VISIBLE
                    // Web container UI
                    // Image
                    val linkImageURL = attachment.imageUrl

                    if (!linkImageURL.isNullOrEmpty()) {
                        Picasso.get().load(linkImageURL).placeholder(R.drawable.ic_insert_link).fit().centerCrop().into(holder.questionAttachmentLinkPreview)

                    } else {
                        holder.questionAttachmentLinkPreview?.setImageResource(R.drawable.ic_insert_link)
                    }

                    // A null title hides the view; a non-null but blank title is hidden too by
                    // showTextDataViewOnlyAvailable.
                    if (attachment.title != null) {
                        holder.attachmentWebTitle?.visibility = View.VISIBLE
                        showTextDataViewOnlyAvailable(holder.attachmentWebTitle, attachment.title)
                    } else {
                        holder.attachmentWebTitle?.visibility = View.GONE
                    }

                    if (attachment.description != null) {
                        holder.attachmentWebDescription?.visibility = View.VISIBLE
                        showTextDataViewOnlyAvailable(holder.attachmentWebDescription, attachment.description)
                    } else {
                        holder.attachmentWebDescription?.visibility = View.GONE
                    }

                    // The URL line appears only when the URL is non-blank.
                    showTextDataViewOnlyAvailable(holder.attachmentWebLink, attachment.url)
                }
            } else {
                // With no attachment, both the image and the link card are hidden.
                holder.questionAttachmentWebContainer?.visibility = View.GONE
                holder.questionImage?.visibility = View.GONE
            }
        }


        // Choice-based types show a button that either opens the options or asks for them;
        // options_required is shown only while the error text is hidden, so a title_required error
        // shown earlier stays on screen.
        when (questionType) {
            "STAR_RATING_SCALE", "MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "CHECKBOX_CHOICE" -> {
                val optionsObjectArray = questionObject.choices


                if (optionsObjectArray != null) {
                    // Clears the title error only for a title that is not blank after trimming.
                    if (questionTitleText != null && questionTitleText.trim().isNotEmpty()) {
                        holder.formItemErrorText?.visibility = View.GONE
                    }

                    // Example: three choices give the show_options text followed by " (3)".
                    val optionsLength = optionsObjectArray.size
                    holder.showOptionButton?.setOnClickListener { view ->
                        recyclerViewListener.onItemClickListener(
                                position,
                                holder.itemView,
                                view.id)
                    }
                    if (optionsLength > 0) {
                        holder.showOptionButton?.visibility = View.VISIBLE
                        holder.showOptionButton?.text = activity.getString(R.string.show_options) + " (" + optionsLength + ")"

                    } else {
                        // The visibility check keeps a title_required message from being replaced
                        // by options_required.
                        if (holder.formItemErrorText?.visibility == View.GONE) {
                            holder.formItemErrorText?.visibility = View.VISIBLE
                            holder.formItemErrorText?.setText(R.string.options_required)
                        }

                        holder.showOptionButton?.visibility = View.VISIBLE
                        holder.showOptionButton?.text = activity.getString(R.string.add_options)
                    }


                } else {
                    // Null choices are treated like an empty list: add_options label plus
                    // options_required when no other error is showing.
                    holder.showOptionButton?.visibility = View.VISIBLE
                    holder.showOptionButton?.text = activity.getString(R.string.add_options)
                    if (holder.formItemErrorText?.visibility == View.GONE) {
                        holder.formItemErrorText?.visibility = View.VISIBLE
                        holder.formItemErrorText?.text = activity.getString(R.string.options_required)
                    }
                }


            }
            else -> {
                // Other types have no options, so the options button and answer container are
                // hidden.
                holder.showOptionButton?.visibility = View.GONE
                holder.correctAnswerContainer?.visibility = View.GONE
            }
        }

        if (questionType == "LONG_TEXT" || questionType == "SHORT_TEXT") {
            val correctAnswer = questionObject.correct_answer
            if (correctAnswer != null) {
                val questionStr = correctAnswer
            }

        }

        // The answer container is hidden on every bind, whatever the question type.
        holder.correctAnswerContainer?.visibility = View.GONE
        // isRequired is compared with true, so null leaves the switch unchecked.
        holder.requiredSwitch?.isChecked = questionObject.isRequired == true


        // The switch only reports its own view id and does not write isRequired here; since the
        // listener is set through the safe call, requiredSwitch was non-null when it was attached.
        holder.requiredSwitch?.setOnClickListener {
            // Notify the listener after a short delay
            Handler(Looper.getMainLooper()).postDelayed({ recyclerViewListener.onItemClickListener(position, holder.itemView, holder.requiredSwitch!!.id) }, 200)
        }




        // Switches drag mode on and rebinds every row so all of them show their handle; taps while
        // drag mode is on do nothing.
        holder.moveQuestionButton?.setOnClickListener {
            if (!isDragDropEnabled) {
                isDragDropEnabled = true
                notifyItemRangeChanged(0, questionsItemList.size)
            }
        }

        // The bound check skips the delete when the position is no longer inside the list. A
        // non-empty id with responses collected needs confirmation; items without an id, or forms
        // with no responses, are removed at once.
        holder.deleteQuestionButton?.setOnClickListener {
            if (position < questionsItemList.size) {

                if (responseCount > 0) {
                    val questionId = questionsItemList[position].id
                    if (!questionId.isNullOrEmpty()) {
                        showItemDeleteAlert(position)
                    } else {
                        removeQuestionCard(position)
                    }

                } else {
                    removeQuestionCard(position)
                }
            }
        }

        // The 2000 ms window uses one timestamp for all rows, and each tap updates it, even an
        // ignored tap. Example: taps at 0, 1500 and 3000 ms duplicate only on the first tap,
        // because the last tap comes 1500 ms after the one before it.
        holder.duplicateQuestionButton?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - mLastClickTime >= 2000) {

                duplicateFormItem(position)
            }

            mLastClickTime = SystemClock.elapsedRealtime()
        }


        handleItemClickEvent(holder, position, questionType!!)

        // Logs an analytics event and stores a preference flag, then returns false, so the long
        // click is reported as not consumed.
        holder.questionParentContainer.setOnLongClickListener {
            Helper.sendFirebaseEvent(activity, "used_long_press_drag")
            PreferenceStorage.setPreferenceBoolean(activity, "LONG_PRESS_FEATURE_KEY", true)
            false
        }
    }

    /**
     * Sets the row tap handler for both sections and questions, and opens the row right after
     * binding when it is the pending inserted one.
     */
    private fun handleItemClickEvent(holder: ViewHolder, position: Int, questionType: String) {

        holder.questionParentContainer.setOnClickListener { view ->
            if (insertedItemIndex > -1) {
                if (questionType == "SECTION") {
                    recyclerViewListener.onItemClickListener(position, holder.itemView, holder.sectionTitle?.id!!)
                } else {
                    recyclerViewListener.onItemClickListener(position, holder.itemView, holder.questionTitle?.id!!)
                }

            } else {
                recyclerViewListener.onItemClickListener(position, holder.itemView, view.id)
            }


        }
        // Open the newly inserted item once it is bound
        if (insertedItemIndex == position) {
            // performClick runs the handler above while insertedItemIndex is still set, so the
            // title id is reported; only afterwards is the pending index reset to -1.
            Handler(Looper.getMainLooper()).postDelayed({
                holder.questionParentContainer.performClick()
                insertedItemIndex = -1
            }, 500)
        }
    }

    /**
     * The dialog message depends on the static NewFormBuilderActivity.isEditForm flag; removal
     * happens only on the positive button.
     */
    private fun showItemDeleteAlert(position: Int) {
        val model = PictureStyleModel()
        model.title = activity.getString(R.string.delete_question)
        if (NewFormBuilderActivity.isEditForm) {
            model.message = activity.getString(R.string.delete_response_collected_question_alert)
        } else {
            model.message = activity.getString(R.string.delete_question_alert)
        }
        model.positiveButtonText = activity.getString(R.string.yes)
        model.negativeButtonText = activity.getString(R.string.cancel)
        model.imageId = R.drawable.ic_delete_vector

        // The dialog is created first so the listener set on the same model object afterwards can
        // dismiss it.
        val pictureCardStyleDialog = PictureCardStyleDialog(activity, model)

        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                removeQuestionCard(position)
                pictureCardStyleDialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss()
            }
        }
        pictureCardStyleDialog.show()
    }

    /**
     * Removes the item, rebuilds section indices and rebinds all remaining rows so numbers and
     * stored positions match again; an out-of-range position is dropped without effect.
     */
    fun removeQuestionCard(position: Int) {
        try {
            questionsItemList.removeAt(position)
            sectionCountList = getSectionIndexList()
            notifyItemRemoved(position)
            notifyItemRangeChanged(0, questionsItemList.size)
        } catch (e: IndexOutOfBoundsException) {
        }

    }

    /**
     * Returns indices in ascending order, or an empty list when there are no sections.
     */
    fun getSectionIndexList(): ArrayList<Int> {
        val sectionIndexList = ArrayList<Int>()
        try {
            for (i in questionsItemList.indices) {
                if (questionsItemList[i].type == "SECTION") {
                    sectionIndexList.add(i)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return sectionIndexList
    }

    override fun getItemCount(): Int {
        return questionsItemList.size
    }

    /**
     * Inserts a copy right below the original, marks it as the pending insert so it opens on its
     * own, and rebinds from the original onward so later numbers shift by one.
     */
    private fun duplicateFormItem(position: Int) {
        try {
            var currentFormItem = questionsItemList[position].copy()

            // Type matching ignores case, and a null type counts as not a file upload.
            val isFUPQuestion = currentFormItem.type?.equals("FILE_UPLOAD", true) ?: false

            // File upload copies are added only when canAddFUP allows it for the current list;
            // otherwise fupAlert is shown and nothing is added.
            if (!isFUPQuestion || HelperKotlin().canAddFUP(questionsItemList)) {

                currentFormItem = removeQuestionIds(currentFormItem)
                questionsItemList.add(position + 1, currentFormItem)
                sectionCountList = getSectionIndexList()
                insertedItemIndex = position + 1
                notifyItemInserted(position + 1)
                notifyItemRangeChanged(position, questionsItemList.size)

            } else {
                HelperKotlin().fupAlert("GENERAL", activity)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Sets the question's id to null, and the ids of its choices for choice-based types, so the
     * copy has no id; with a null id, delete removes it without the confirmation dialog.
     */
    private fun removeQuestionIds(currentFormItem: QuestionsItem): QuestionsItem {
        currentFormItem.id = null
        //Remove Question Option ID
        if (currentFormItem.type == "MULTIPLE_CHOICE" || currentFormItem.type == "DROPDOWN_CHOICE" || currentFormItem.type == "CHECKBOX_CHOICE" || currentFormItem.type == "STAR_RATING_SCALE") {
            val options = currentFormItem.choices
            if (options != null) {
                for (j in options.indices) {
                    val optionItem = options[j]
                    if (optionItem?.id != null)
                        optionItem.id = null
                }
                currentFormItem.choices = options
            }

        }
        return currentFormItem
    }

    /**
     * Swipe dismissal and drag start have no effect in this adapter.
     */
    override fun onItemDismiss(position: Int) {}

    override fun onItemDragStarted() {}

    /**
     * Moves one item by swapping it with each neighbour on the way. Example: from 1 to 3 swaps
     * (1,2) then (2,3), so the item ends at 3 and the former items 2 and 3 move up to 1 and 2; the
     * numbers refresh only when onItemMoved rebinds.
     */
    override fun onItemMove(viewHolder: RecyclerView.ViewHolder, fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition < toPosition) {
            for (i in fromPosition..toPosition - 1) {
                Collections.swap(questionsItemList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(questionsItemList, i, i - 1)
            }
        }

        sectionCountList = getSectionIndexList()
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * On drop, drag mode ends and every row is rebound with its controls and new numbering.
     */
    override fun onItemMoved(position: Int) {
        isDragDropEnabled = false
        refreshQuestionItemstoNormalView()
    }

    /**
     * Rebuilds section indices, then rebinds every row.
     */
    private fun refreshQuestionItemstoNormalView() {
        sectionCountList = getSectionIndexList()
        notifyItemRangeChanged(0, questionsItemList.size)
    }

    override fun onItemDragging(isCurrentlyActive: Boolean, viewHolder: RecyclerView.ViewHolder) {

    }


    /**
     * Looks up child views by layout id: section rows fill only the section fields and the error
     * text, and question rows fill the question fields, so any field the layout lacks stays null
     * and binding reaches these views through safe calls.
     */
    class ViewHolder(rootLayout: View, viewType: Int) : RecyclerView.ViewHolder(rootLayout) {
        /**
         * Looked up in both layouts, so each layout needs a view with the
         * card_view_question_container id.
         */
        lateinit var questionParentContainer: View
        // Section
        var sectionTitle: TorraFenTextView? = null
        var sectionDescription: TorraFenTextView? = null
        var formItemErrorText: TorraFenTextView? = null


        // Question
        var questionParent: LinearLayout? = null
        var questionTitle: TorraFenTextView? = null
        var questionType: TorraFenTextView? = null
        var deleteQuestionButton: ImageView? = null
        var moveQuestionButton: ImageView? = null
        var duplicateQuestionButton: ImageView? = null
        var requiredSwitch: SwitchCompat? = null
        var otherAnswerSwitch: SwitchCompat? = null
        var showOptionButton: TorraFenBoldTextView? = null
        var questionControlContainer: LinearLayout? = null


        //Reorder parent container
        var dragFormItemButton: ImageView? = null

        var questionItemIcon: ImageView? = null
        var questionImage: ImageView? = null // image
        var questionAttachmentLinkPreview: ImageView? = null // image link preview
        var separatorFormItem: View? = null
        var questionAttachmentWebContainer: LinearLayout? = null // Web Container --> Layout hide and show
        var attachmentWebTitle: TorraFenTextView? = null
        var attachmentWebDescription: TorraFenTextView? = null
        var attachmentWebLink: TorraFenTextView? = null

        // Only for quiz
        var correctAnswerContainer: LinearLayout? = null
        var correctAnswerText: TorraFenTextView? = null
        var customMarkText: TorraFenTextView? = null

        init {

            questionParentContainer = rootLayout.findViewById(R.id.card_view_question_container)

            if (viewType == R.layout.layout_inflate_survey_heart_form_item_section_preview) {
                sectionTitle = rootLayout.findViewById(R.id.txt_form_item_section_title)
                sectionDescription = rootLayout.findViewById(R.id.txt_form_item_section_description)
                formItemErrorText = rootLayout.findViewById(R.id.txt_form_item_section_error)
            } else {

                // Common Questions
                questionParent = rootLayout.findViewById(R.id.linear_layout_question_parent)
                questionTitle = rootLayout.findViewById(R.id.edt_form_item_question_title)
                formItemErrorText = rootLayout.findViewById(R.id.txt_form_item_question_error)
                questionType = rootLayout.findViewById(R.id.edt_form_item_hint)
                deleteQuestionButton = rootLayout.findViewById(R.id.btn_delete_form_item)
                moveQuestionButton = rootLayout.findViewById(R.id.btn_drag_drop_form_item)
                duplicateQuestionButton = rootLayout.findViewById(R.id.btn_duplicate_form_item)
                requiredSwitch = rootLayout.findViewById(R.id.switch_form_item)
                // Exclusive CheckBox View
                if (viewType == R.layout.layout_inflate_survey_heart_form_item_options) {
                    otherAnswerSwitch = rootLayout.findViewById(R.id.switch_form_add_other_option)
                }
                showOptionButton = rootLayout.findViewById(R.id.btn_form_item_show_option)
                questionControlContainer = rootLayout.findViewById(R.id.linear_layout_question_control_container)


                // Reorder Question
                dragFormItemButton = rootLayout.findViewById(R.id.btn_drag_form_item)

                // Question Item Icon
                questionItemIcon = rootLayout.findViewById(R.id.img_form_item_icon)
                questionImage = rootLayout.findViewById(R.id.img_form_item_attachment_link)
                questionAttachmentLinkPreview = rootLayout.findViewById(R.id.img_form_item_attachment_web_link_preview)

                separatorFormItem = rootLayout.findViewById(R.id.separator_form_item)

                // Web Container Views
                questionAttachmentWebContainer = rootLayout.findViewById(R.id.linear_layout_attachment_web_container)
                attachmentWebTitle = rootLayout.findViewById(R.id.txt_attachment_web_title)
                attachmentWebDescription = rootLayout.findViewById(R.id.txt_attachment_web_description)
                attachmentWebLink = rootLayout.findViewById(R.id.txt_attachment_web_link)

                // Form Quiz Answer Container
                correctAnswerContainer = rootLayout.findViewById(R.id.linear_layout_form_item_answer_container)
                correctAnswerText = rootLayout.findViewById(R.id.txt_quiz_correct_answer_selected)
                customMarkText = rootLayout.findViewById(R.id.txt_quiz_custom_mark_preview)
            }
        }
    }


}
