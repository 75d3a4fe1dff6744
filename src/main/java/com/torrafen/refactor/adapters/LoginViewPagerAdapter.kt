/*
 * Feeds the login screen's pager from three parallel resource arrays: each slide position takes
 * the same index from titles, descriptions and images. Holders are inflated with the activity's
 * inflater rather than the parent's context.
 */
package com.torrafen.refactor.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.OnBoardItemInflateBinding
import com.torrafen.refactor.views.login.LoginActivity

/**
 * The login screen's slides: the builder, live notifications and the web app, each a picture with
 * a title and a description.
 */
class LoginViewPagerAdapter(private val activity: LoginActivity) :
    RecyclerView.Adapter<LoginViewPagerAdapter.ViewHolder>() {

    /**
     * The three arrays are parallel, but the count comes from titles alone, so descriptions and
     * images must be at least as long or binding the last slides throws.
     */
    private val titles = intArrayOf(R.string.builder, R.string.notification, R.string.torrafen_home_url)
    private val descriptions =
        intArrayOf(R.string.form_builder_promo, R.string.notification_promo, R.string.webapp_promo_text)
    private val images =
        intArrayOf(R.drawable.ic_builder_onboard, R.drawable.onboard_live_notification, R.drawable.ic_webapp_onboard)

    class ViewHolder(val binding: OnBoardItemInflateBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(OnBoardItemInflateBinding.inflate(LayoutInflater.from(activity), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.torraFenTitle.text = activity.getString(titles[position])
        holder.binding.torraFenDescription.text = activity.getString(descriptions[position])
        holder.binding.imageView.setImageResource(images[position])
    }

    override fun getItemCount(): Int = titles.size
}
