/*
 * Binds a list of Notifications into rows and hands row actions back through
 * NotificationInterface. updateData replaces the list wholesale and redraws everything. Each bind
 * sets the text fields, starts a background fade for rows whose notified flag is not true, and
 * wires the row and delete taps to report the holder's current adapter position.
 */
package com.torrafen.refactor.adapters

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
import com.torrafen.refactor.models.dbmodels.Notifications
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.views.interfaces.NotificationInterface

/**
 * The notification rows (the Realm twin of the older com.torrafen.adapters.NotificationAdapter):
 * a count-down serial, title, description and time; unread rows fade from light grey to white.
 * A row tap opens the item, the delete icon deletes it.
 */
class NotificationAdapter(
    val context: Context,
    private var notificationList: List<Notifications>,
    private val notificationInterface: NotificationInterface
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    class ViewHolder(val binding: LayoutInflateNotificationsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutInflateNotificationsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = notificationList[position]
        // The serial counts down from the list size, so with 5 items position 0 shows 5 and
        // position 4 shows 1.
        holder.binding.txtSerial.text = (notificationList.size - position).toString()
        holder.binding.txtTitle.text = notification.title
        holder.binding.txtDesc.text = notification.description
        // date holds milliseconds as a string; when it is null or not a number, the time text is
        // set to null and shows blank.
        holder.binding.txtTime.text = notification.date?.toLongOrNull()?.let {
            CommonUtils.convertMillisToDateTime(context, it, true)
        }
        // A null notified flag counts as unread; the fade runs once per bind, lasts 2 seconds and
        // ends on white.
        if (notification.notified != true) {
            val colorAnimation = ValueAnimator.ofObject(
                ArgbEvaluator(), context.getColor(R.color.colorVeryLightGrey), context.getColor(R.color.white)
            )
            colorAnimation.duration = 2000
            colorAnimation.addUpdateListener { animator ->
                holder.binding.root.setBackgroundColor(animator.animatedValue as Int)
            }
            colorAnimation.start()
        }
        // Positions are read when tapped, not captured at bind, so taps still report the right row
        // after items shift.
        holder.binding.root.setOnClickListener {
            notificationInterface.clickToIndividual(holder.bindingAdapterPosition)
        }
        holder.binding.imageViewDelete.setOnClickListener {
            notificationInterface.clickedDelete(holder.bindingAdapterPosition, holder.itemView)
        }
        holder.itemView.isVisible = true
    }

    override fun getItemCount(): Int = notificationList.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(notificationList: List<Notifications>) {
        this.notificationList = notificationList
        notifyDataSetChanged()
    }
}
