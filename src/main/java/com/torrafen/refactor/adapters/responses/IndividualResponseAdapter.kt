/*
 * Shows one form response as a scrolling list: each non-section question from the form's first
 * page becomes a row with its numbered title, description, attachment and answer. An optional
 * first and last row carry the welcome title and a footer string. When those rows are on, every
 * position shifts by one, so getItemCount, getItemViewType and onBindViewHolder all read the same
 * flag. onBindViewHolder asks FormUtils for the answer text, then setResponseText picks how to
 * show it by question type: a tappable file name, a loaded image, or selectable text with links.
 * Video thumbnails load on a main-thread coroutine scope that the adapter cancels when it is
 * detached.
 */
package com.torrafen.refactor.adapters.responses

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenFormItemResponsesBinding
import com.torrafen.databinding.LayoutTorraFenInflateTextViewBinding
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.RoundedCornersTransformation
import com.torrafen.refactor.utils.SeeMoreTexView
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * Single response view adapter
 */
class IndividualResponseAdapter(private val context: Context?, private var response: Response?, private val form: Form, private val iRecyclerViewListenerKotlin: IRecyclerViewListenerKotlin) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When true, two extra rows wrap the questions. Only addHeaderAndFooterView changes it, and
     * that call also rebinds every row.
     */
    private var headerAndFooterView: Boolean = false
    /**
     * View type ids that getItemViewType returns and onCreateViewHolder switches on, so the two
     * values must stay distinct.
     */
    private val HEADER_FOOTER_VIEW = 1
    private var RESPONSE_VIEW = 0
    /**
     * Only questions from the first page are used, and "SECTION" items are dropped so numbering
     * counts real questions only. If pages is null or empty, or its questions are null, the
     * exception is caught and the list is empty.
     */
    private var questions: List<Questions> = try {
        form.pages!![0].questions!!.filterNot { it.type.equals("SECTION") }
    } catch (e: Exception) {
        emptyList()
    }
    /**
     * SupervisorJob keeps one failed thumbnail load from cancelling the others, and
     * Dispatchers.Main lets results touch views.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Add Header and footer to the view
     */
    fun addHeaderAndFooterView(add: Boolean) {
        this.headerAndFooterView = add
        // A full refresh is needed because the item count and every position shift when the extra
        // rows are toggled.
        notifyDataSetChanged()
    }
    /**
     * No of items present in the recycler view
     */
    override fun getItemCount(): Int {
        // Worked example: 5 questions with the extra rows on gives 7 items, with the header at 0,
        // questions at 1 to 5 and the footer at 6.
        return if (headerAndFooterView)
            ExtensionUtils.getNonNull(questions.size) + 2
        else
            ExtensionUtils.getNonNull(questions.size)
    }

    /**
     * Return item view based on position
     */
    override fun getItemViewType(position: Int): Int {
        // Only the first and last positions are header or footer. With no questions the count is
        // 2, so positions 0 and 1 are the header and the footer.
        return if (headerAndFooterView)
            (if (position == 0 || position == (itemCount - 1)) {
                HEADER_FOOTER_VIEW
            } else {
                RESPONSE_VIEW
            })
        else {
            RESPONSE_VIEW
        }

    }

    /**
     * Returns the list rows are built from, which may be a list passed to setQuestions rather than
     * the one taken from the form.
     */
    fun getQuestions(): List<Questions> {
        return questions
    }


    /**
     * Set up the view holder respectively
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == RESPONSE_VIEW) {
            // This undoes the header offset. With the extra rows on, position 3 maps to question
            // index 2 and is titled "3.".
            val questionPosition = if (headerAndFooterView) {
                position - 1
            } else {
                position
            }

            val question = questions[questionPosition]
            val indexedTitle = "${questionPosition + 1}. ${question.title}"
            var viewHolder = holder as IndividualResponseViewHolder
            viewHolder.binding.txtInflateItemTitle.text = indexedTitle
            // The response may still be null here if setResponse has not been called. FormUtils
            // turns the question and the response into the string that setResponseText shows.
            setResponseText(question, FormUtils.getResponseText(question, response,
                    viewHolder.binding.root.context
            ), viewHolder)
            setQuestionDescription(viewHolder, question.description)
            // Views are recycled across questions, so each helper sets every visibility itself
            // rather than relying on the layout's defaults.
            setAttachment(question, viewHolder)
        } else {
            if (itemViewType == HEADER_FOOTER_VIEW) {
                // The header and footer share one view type, so the position alone decides which
                // text they get.
                if (position == 0) {
                    // header view
                    val headerView = holder as HeaderFooterViewHolder
                    // If there is no welcome screen, the text is set to null and the row shows
                    // nothing.
                    headerView.binding.root.text = form.welcomeScreen?.title
                } else {
                    //footer view
                    val footerView = holder as HeaderFooterViewHolder
                    footerView.binding.root.text = context?.getString(R.string.powered_by_torrafen_com)
                }
            }
        }

    }

    /**
     * Set attachment to the view
     */
    private fun setAttachment(question: Questions?, holder: IndividualResponseViewHolder) {
        // Each handled branch sets the visibility of the image view, the web container and the
        // video icon, so a recycled row takes on the layout of the current attachment type.
        if (question?.attachment != null) {
            val attachment = question.attachment!!
            when (attachment.fileType) {
                "IMAGE" -> {
                    holder.binding.linearLayoutAttachmentWebContainer.visibility = View.GONE
                    holder.binding.imgFormItemAttachmentLink.visibility = View.VISIBLE
                    holder.binding.attachmentVideoIcon.visibility = View.GONE
                    // Picasso is called only for a non-empty image URL, with a loading drawable
                    // shown until the image arrives.
                    if (attachment.imageUrl != null && attachment.imageUrl!!.isNotEmpty()) {
                        Picasso.get().load(attachment.imageUrl).placeholder(R.drawable.loading)
                                .fit().centerInside().into(holder.binding.imgFormItemAttachmentLink)
                    }
                }
                "VIDEO", "WEBSITE" -> {
                    holder.binding.imgFormItemAttachmentLink.visibility = View.GONE
                    holder.binding.linearLayoutAttachmentWebContainer.visibility = View.VISIBLE
                    holder.binding.attachmentVideoIcon.visibility = View.GONE
                    // A tap opens the attachment URL with ACTION_VIEW. Any exception from starting
                    // the activity is caught and printed, and nothing happens if the URL or the
                    // context is null.
                    holder.binding.linearLayoutAttachmentWebContainer.setOnClickListener {
                        if (attachment.url != null)
                            try {
                                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(attachment.url)));

                            } catch (e: Exception) {
                                e.printStackTrace();
                            }
                    }
                    if (attachment.imageUrl != null && attachment.imageUrl!!.isNotEmpty()) {
                        Picasso.get()
                                .load(attachment.imageUrl)
                                .placeholder(R.drawable.ic_insert_link)
                                .fit().centerInside()
                                .into(holder.binding.imgFormItemAttachmentWebLinkPreview)
                    }
                    // A null title hides the view here. A blank title is hidden by
                    // showTextDataViewOnlyAvailable.
                    if (attachment.title != null) {
                        holder.binding.txtAttachmentWebTitle.visibility = View.VISIBLE
                        showTextDataViewOnlyAvailable(holder.binding.txtAttachmentWebTitle, attachment.title)
                    } else
                        holder.binding.txtAttachmentWebTitle.visibility = View.GONE
                    if (attachment.description != null) {
                        holder.binding.txtAttachmentWebDescription.visibility = View.VISIBLE
                        showTextDataViewOnlyAvailable(holder.binding.txtAttachmentWebDescription, attachment.description)
                    } else
                        holder.binding.txtAttachmentWebDescription.visibility = View.GONE
                    // The link line uses the same helper, so a null or blank URL hides it.
                    showTextDataViewOnlyAvailable(holder.binding.txtAttachmentWebLink, attachment.url)
                }
                "VIDEO_UPLOAD" -> {
                    holder.binding.linearLayoutAttachmentWebContainer.visibility = View.GONE
                    holder.binding.imgFormItemAttachmentLink.visibility = View.VISIBLE
                    holder.binding.attachmentVideoIcon.visibility = View.VISIBLE
                    if (attachment.url != null && attachment.url!!.isNotEmpty())
                        if (context != null) {
                            // The thumbnail loads in the adapter's scope, so detaching the adapter
                            // stops loads that are still pending.
                            CommonUtils.loadVideoThumbnail(scope, attachment.url!!, holder.binding.imgFormItemAttachmentLink)
                        }
                }
            }
        } else {
            holder.binding.imgFormItemAttachmentLink.visibility = View.GONE
            holder.binding.linearLayoutAttachmentWebContainer.visibility = View.GONE
            holder.binding.attachmentVideoIcon.visibility = View.GONE
        }
    }

    /**
     * Shows the text only when it is not blank, otherwise hides the view
     */
    private fun showTextDataViewOnlyAvailable(textView: TextView?, data: String?) {
        // Trimming is used only for the test; the untrimmed text is what gets shown. For example,
        // "  a " is shown as "  a ", while "   " hides the view.
        val availableData = data?.trim()
        if (availableData != null && availableData.isNotEmpty()) {
            textView?.visibility = View.VISIBLE
            textView?.text = data
        } else
            textView?.visibility = View.GONE
    }


    private fun setQuestionDescription(holder: IndividualResponseViewHolder, description: String?) {
        holder.binding.apply {
            // Only null or empty descriptions are hidden; a description of spaces alone is still
            // shown.
            if (description == null || description.isEmpty()) {
                responseQuestionDescriptionForms.visibility = View.GONE
            } else {
                responseQuestionDescriptionForms.text = description

                responseQuestionDescriptionForms.visibility = View.VISIBLE
                // The end ellipsis is set before the view is handed to SeeMoreTexView, along with
                // the count 3.
                responseQuestionDescriptionForms.ellipsize = TextUtils.TruncateAt.END
                SeeMoreTexView(holder.binding.root.context,
                        responseQuestionDescriptionForms, 3)
            }
        }

    }

    /**
     * There are three presentations, chosen by case-insensitive type: file uploads, picture or
     * signature answers, and everything else. Each branch resets the click, colour and paint state
     * that another branch may have left on a recycled row.
     */
    private fun setResponseText(question: Questions?, responseText: String?, holder: IndividualResponseViewHolder) {
        if (question?.type.equals("FILE_UPLOAD", true)) {
            // Keeps only the text after the last slash, so "a/b/report.pdf" becomes "report.pdf".
            // With no slash, lastIndexOf gives -1 and the whole string is kept.
            val extractFileName = responseText?.let { it.substring(it.lastIndexOf('/') + 1) }
            holder.binding.txtInflateItemResponse.apply {
                setTextIsSelectable(false)
                visibility = View.VISIBLE
                holder.binding.imageView.visibility = View.GONE
                text = extractFileName
                // The underline is added on top of the existing flags rather than replacing them.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    // The click is reported with the row's current adapter position, and the
                    // listener decides what to do with it.
                    iRecyclerViewListenerKotlin.onItemClickListener(holder.absoluteAdapterPosition, it)
                }
                this@IndividualResponseAdapter.context?.getColor(R.color.colorPrimaryDark)?.let {
                    setTextColor(it)
                }

            }
            // This runs after the styling above so it can undo it. A name containing "is removed",
            // or equal to the no-answer string (ignoring case), gets plain paint, the normal
            // colour and no click.
            if (extractFileName?.contains("is removed") == true || extractFileName.equals(context?.getString(R.string.no_answer), true)) {
                holder.binding.txtInflateItemResponse.paintFlags = Paint.ANTI_ALIAS_FLAG
                holder.binding.txtInflateItemResponse.setTextColor(holder.binding.root.context.getColor(R.color.colorNearlyBlack))
                holder.binding.txtInflateItemResponse.setOnClickListener(null)
            }
        } else if (question?.type.equals("PICTURE_QUESTION", true)
                || question?.type.equals("SIGNATURE_QUESTION", true)) {
            holder.binding.txtInflateItemResponse.setTextIsSelectable(false)
            holder.binding.txtInflateItemResponse.setOnClickListener(null)

            // An answer equal to the no-answer string is shown as text; anything else is treated
            // as an image location for Picasso.
            if (responseText.equals(context?.getString(R.string.no_answer), true)) {
                holder.binding.imageView.visibility = View.GONE
                holder.binding.txtInflateItemResponse.visibility = View.VISIBLE
                holder.binding.txtInflateItemResponse.text = responseText
            } else {
                // Bounds are adjusted for pictures only; signatures keep the view's own bounds.
                holder.binding.imageView.adjustViewBounds = question?.type.equals("PICTURE_QUESTION", true)
                holder.binding.imageView.visibility = View.VISIBLE
                Picasso.get()
                        .load(responseText).transform(RoundedCornersTransformation(8))
                        .placeholder(R.drawable.loading).fit().centerInside()
                        .into(holder.binding.imageView)
                holder.binding.txtInflateItemResponse.visibility = View.GONE

            }
            // This clears any underline left by a file-upload row that used this holder before.
            holder.binding.txtInflateItemResponse.paintFlags = Paint.ANTI_ALIAS_FLAG
            holder.binding.txtInflateItemResponse.setTextColor(holder.binding.root.context.getColor(R.color.colorNearlyBlack))
        } else {
            holder.binding.txtInflateItemResponse.apply {
                // Plain answers are selectable, and LinkMovementMethod makes links that
                // CommonUtils builds from the text respond to taps.
                setTextIsSelectable(true)
                setOnClickListener(null)
                val hyperLinkText = CommonUtils.createHyperLinkFromText(responseText)
                holder.binding.txtInflateItemResponse.movementMethod = LinkMovementMethod.getInstance()
                visibility = View.VISIBLE
                holder.binding.imageView.visibility = View.GONE
                paintFlags = Paint.ANTI_ALIAS_FLAG
                setTextColor(holder.binding.root.context.getColor(R.color.colorNearlyBlack))
                text = hyperLinkText
            }
        }
    }

    class IndividualResponseViewHolder(val binding: LayoutInflateTorraFenFormItemResponsesBinding) : RecyclerView.ViewHolder(binding.root)
    class HeaderFooterViewHolder(val binding: LayoutTorraFenInflateTextViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The viewType comes from getItemViewType; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: ViewBinding
        when (viewType) {
            HEADER_FOOTER_VIEW -> {
                view = LayoutTorraFenInflateTextViewBinding.inflate(LayoutInflater.from(parent.context),
                        parent, false)
                return HeaderFooterViewHolder(view)
            }
            RESPONSE_VIEW -> {
                view = LayoutInflateTorraFenFormItemResponsesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return IndividualResponseViewHolder(view)
            }
            else -> {
                throw IllegalArgumentException("Unknown view type")
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancelling the scope's jobs stops thumbnail loads started by setAttachment once the list
        // no longer shows this adapter.
        scope.coroutineContext.cancelChildren()
    }

    fun setQuestions(questions: List<Questions>) {
        // Observers are not notified here, so rows change only on the next rebind or notify call.
        this.questions = questions
    }

    fun setResponse(responseData: Response) {
        // Every row is rebound because each answer depends on the new response; the question list
        // stays the same.
        response = responseData
        notifyDataSetChanged()
    }


}
