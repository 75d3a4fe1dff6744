/*
 * The picture choices of a picture question, two per row. It serves both form choices
 * (ChoicesItem) and quiz choices (QuizChoices); quiz choices marked as the answer show the answer
 * icon. When locked (an import preview, or a quiz that has answers) pictures cannot be deleted.
 */
package com.torrafen.refactor.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.PictureChoiceItemBinding
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.QuizChoices
import com.torrafen.refactor.utils.RoundedCornersTransformation
import com.torrafen.refactor.views.interfaces.PictureQuestionInterface

/**
 * choices is untyped so one adapter can serve both ChoicesItem and QuizChoices lists; any other
 * element type binds as a placeholder with no answer icon. locked only hides the delete icon and
 * leaves row taps active.
 */
class PictureChoiceAdapter(
    private val choices: List<*>,
    private val pictureQuestionInterface: PictureQuestionInterface,
    private val locked: Boolean
) : RecyclerView.Adapter<PictureChoiceAdapter.ViewHolder>() {

    class ViewHolder(val binding: PictureChoiceItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(PictureChoiceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = choices.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val choice = choices[position]
        // Only these two types carry an image URL; both a null and an empty URL fall through to
        // the loading drawable.
        val imageUrl = when (choice) {
            is ChoicesItem -> choice.imageUrl
            is QuizChoices -> choice.imageUrl
            else -> null
        }
        val isAnswer = (choice as? QuizChoices)?.isAnswer == true
        if (!imageUrl.isNullOrEmpty()) {
            // fit() waits for the image view to be laid out and scales the download to its size
            // before centerCrop trims it, with the loading drawable shown meanwhile.
            Picasso.get().load(imageUrl)
                .transform(RoundedCornersTransformation(8))
                .placeholder(R.drawable.loading)
                .fit().centerCrop()
                .into(holder.binding.attachedImage)
        } else {
            holder.binding.attachedImage.setImageResource(R.drawable.loading)
        }
        holder.binding.answerChoiceOptionIcon.visibility = if (isAnswer) View.VISIBLE else View.GONE
        // Both visibilities are set on every bind because holders are recycled between answer and
        // non-answer rows.
        holder.binding.pictureQtOptionDelete.visibility = if (locked) View.GONE else View.VISIBLE
        holder.binding.pictureQtOptionDelete.setOnClickListener {
            // The position is read at tap time and NO_POSITION is ignored, so the interface only
            // receives indexes of items still bound.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) pictureQuestionInterface.onDeleteClicked(pos)
        }
        holder.binding.root.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) pictureQuestionInterface.onSelectClicked(pos)
        }
    }
}
