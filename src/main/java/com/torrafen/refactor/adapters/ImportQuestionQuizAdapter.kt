/*
 * Lists quizzes in a RecyclerView in reverse order, so the last quiz in the list is shown first.
 * Each row shows the welcome-screen title, a theme thumbnail chosen by `setTheme` and, when
 * present, the edit date from `setDate`. Taps go to the supplied listener with the adapter
 * position, which differs from the list index because of the reversal. `updateList` swaps the list
 * and redraws every row.
 */
package com.torrafen.refactor.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutTorraFenFormSingleListViewAdapterBinding
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin

class ImportQuestionQuizAdapter(var quizList: List<Quiz>?, val recyclerViewListener: IRecyclerViewListenerKotlin) : RecyclerView.Adapter<ImportQuestionQuizAdapter.ViewHolder>() {

    class ViewHolder(val binding: LayoutTorraFenFormSingleListViewAdapterBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Fills the subtitle only when `dateEdited` is non-empty, parsing it as epoch milliseconds;
     * otherwise the subtitle is cleared.
     */
    private fun setDate(holder: ViewHolder, quizObject: Quiz) {
        if (quizObject.dateEdited.isNotEmpty()) {
            val strModified = holder.binding.root.context.getString(R.string.modified) + ": "
            val editedDate = CommonUtils.convertMillisToDateTime(
                holder.binding.root.context,
                quizObject.dateEdited.toLong(),
                false
            )
            holder.binding.txtGridSubTitle.text = strModified + editedDate
        } else {
            holder.binding.txtGridSubTitle.text = ""
        }
    }

    /**
     * Picks the row image from `theme`. A value starting with "http" is loaded as a full URL, and
     * the error fallback is the classic drawable. The two named built-in themes map to local
     * drawables. Any other value is treated as a file name under the 512x342 thumbnail path.
     */
    private fun setTheme(holder: ViewHolder, quizObject: Quiz) {
        Picasso.get().cancelRequest(holder.binding.imgGridImage)
        if (quizObject.theme.isNotEmpty()) {
            val theme = quizObject.theme
            if (theme.startsWith("http")) {
                Picasso.get()
                    .load(theme)
                    .fit().centerCrop()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.classic)
                    .into(holder.binding.imgGridImage)
            } else {
                if (theme == "dark_theme")
                    holder.binding.imgGridImage.setImageResource(R.drawable.dark_mode_icon)
                else if (theme == "classic_theme")
                    holder.binding.imgGridImage.setImageResource(R.drawable.classic)
                else Picasso.get().load(AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/$theme").fit()
                    .centerCrop().into(holder.binding.imgGridImage)
            }
        }
    }


    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound.
        return quizList?.size ?: 0
    }

    fun updateList(quizzes: List<Quiz>) {
        quizList = quizzes
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Reverses the index: with 5 quizzes, position 0 binds index 4 and position 4 binds index
        // 0.
        val quizObject = quizList?.get(quizList?.size!! - 1 - position)
        if (quizObject != null) {
            holder.binding.txtGridTitle.text = quizObject.welcomeScreen?.title
            setTheme(holder, quizObject)
            setDate(holder, quizObject)

            holder.binding.root.setOnClickListener {
                // Passes the adapter position, not the reversed list index, so the listener must
                // apply the same reversal to find the quiz.
                recyclerViewListener.onItemClickListener(position, holder.itemView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listingBinding = LayoutTorraFenFormSingleListViewAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(listingBinding)
    }

    override fun getItemId(position: Int): Long {
        // Uses the position itself as the item id.
        return position.toLong()
    }
}
