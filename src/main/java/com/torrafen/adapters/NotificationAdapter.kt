/*
 * Lists NotificationsTable rows in a RecyclerView, each with a serial number, title, description,
 * formatted time and a delete button. Rows not yet notified fade their background from very light
 * grey to white over two seconds. Row taps and delete taps go to NotificationInterface with the
 * bound position. updateData swaps in a new list and redraws all rows.
 */
package com.torrafen.adapters

import android.annotation.SuppressLint
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateNotificationsBinding
import com.torrafen.modules.NotificationsTable
import com.torrafen.utils.Helper
import com.torrafen.views.interfaces.NotificationInterface

class NotificationAdapter(
    val context: Context,
    private var notificationList: ArrayList<NotificationsTable>,
    private val notificationInterface: NotificationInterface
): RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    class ViewHolder(
        val binding: LayoutInflateNotificationsBinding
    ): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutInflateNotificationsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = notificationList[position]
        // Serials count down from the list size: with 5 items, position 0 shows "5" and position 4
        // shows "1".
        holder.binding.txtSerial.text = (notificationList.size - position).toString()
        holder.binding.txtTitle.text = notification.title
        holder.binding.txtDesc.text = notification.description
        // The date is turned into millis and formatted through Helper; a null date sets null text,
        // so the time shows empty.
        holder.binding.txtTime.text = notification.date?.let {
            Helper.convertMillisToDateTime(context,
                it.toLong(), true)
        }
        // Both null and false count as not notified and start the fade; rows already notified get
        // no background change here.
        if(notification.isNotified != true){
            val colorFrom: Int = context.getColor(R.color.colorVeryLightGrey)
            val colorTo: Int = context.getColor(R.color.white)
            val colorAnimation: ValueAnimator =
                ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
            colorAnimation.duration = 2000 // milliseconds
            // Each animation frame applies the interpolated ARGB value as the row background.
            colorAnimation.addUpdateListener { animator ->
                holder.binding.root.setBackgroundColor(animator.animatedValue as Int)
            }
            colorAnimation.start()
        }
        holder.binding.root.setOnClickListener {
            notificationInterface.clickToIndividual(position)
        }
        holder.binding.imageViewDelete.setOnClickListener {
            // Delete also passes the row view, while a row tap passes only the position.
            notificationInterface.clickedDelete(position, holder.itemView)
        }

        // Sets the row visible on every bind.
        holder.itemView.isVisible = true
    }

    override fun getItemCount(): Int = notificationList.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(notificationList: ArrayList<NotificationsTable>){
        this.notificationList = notificationList
        notifyDataSetChanged()
    }


}
