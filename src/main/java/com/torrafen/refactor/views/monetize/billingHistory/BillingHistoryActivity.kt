/*
 * The billing history screen of the More tab (shown only when the plan allows it): the current
 * plan and the list of payments, read page by page as the list scrolls. "See all plans" opens the
 * premium sheet.
 */
package com.torrafen.refactor.views.monetize.billingHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.ActivityBillingHistoryBinding
import com.torrafen.databinding.BillingHistoryInflateLoadingBinding
import com.torrafen.databinding.BillingHistoryItemsListBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.BillingHistoryItem
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import dagger.hilt.android.AndroidEntryPoint

/**
 * Extends the Hilt base named in the annotation, so Hilt can supply the repository that
 * BillingHistoryViewModel needs.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class BillingHistoryActivity : Hilt_BillingHistoryActivity() {

    private lateinit var binding: ActivityBillingHistoryBinding
    private val billingHistoryViewModel: BillingHistoryViewModel by viewModels()
    /**
     * The adapter is created with the activity and is filled only from the billingHistory
     * observer.
     */
    private val adapter = BillingHistoryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBillingHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.imgToolbarNavigation.setOnClickListener { finish() }
        binding.txtPlanName.text = SubscriptionUtils.getPlanTitle()
        binding.btnSeeAllPlan.setOnClickListener {
            FirebaseUtils.logEvent(this, "billing_history_clicked_see_all_plans")
            CommonUtils.premiumBottomSheetDialog(this)
        }

        val layoutManager = LinearLayoutManager(this)
        binding.billingHistoryRecyclerView.layoutManager = layoutManager
        binding.billingHistoryRecyclerView.adapter = adapter
        binding.billingHistoryRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls count. With 20 rows, itemCount is 20, so the next page is
                // asked for once position 18 becomes visible. The view model ignores the call
                // while a read is running or after the last page.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 2) {
                    billingHistoryViewModel.getBillingHistory()
                }
            }
        })

        billingHistoryViewModel.billingHistory.observe(this) {
            // The loading state is applied first. A Loading value still carries the pages read so
            // far, so the spinner row appears below the rows already shown.
            adapter.setLoading(it is Resource.Loading)
            // Error and Loading values also carry the items read so far, so a failed page keeps
            // the list on screen and only adds a toast.
            it.data?.let { items -> adapter.setItems(items) }
            if (it is Resource.Error) {
                Toast.makeText(this, it.message ?: getString(R.string.server_error_alert), Toast.LENGTH_SHORT).show()
            }
        }
        // This reads the first page. Every later page is asked for only from the scroll listener.
        billingHistoryViewModel.getBillingHistory()
    }

    /** One row per payment, and a loading row while a page is being read. */
    private inner class BillingHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<BillingHistoryItem> = emptyList()
        /**
         * When true, a spinner row is added after the last payment row.
         */
        private var isLoading = false

        fun setItems(items: List<BillingHistoryItem>) {
            this.items = items
            // The whole list is redrawn because each value replaces the full item list rather than
            // appending to it.
            notifyDataSetChanged()
        }

        fun setLoading(loading: Boolean) {
            // Only a real change triggers a notify, so repeated Loading or Success values don't
            // redraw the list.
            if (isLoading != loading) {
                isLoading = loading
                notifyDataSetChanged()
            }
        }

        /**
         * For example, 20 payments with a read running give 21 positions, and position 20 is the
         * spinner row.
         */
        override fun getItemCount(): Int = items.size + if (isLoading) 1 else 0

        /**
         * View type 0 is a payment row. View type 1 is the loading row, which is always at
         * position items.size.
         */
        override fun getItemViewType(position: Int): Int = if (position < items.size) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) {
                ItemViewHolder(BillingHistoryItemsListBinding.inflate(inflater, parent, false))
            } else {
                LoadingViewHolder(BillingHistoryInflateLoadingBinding.inflate(inflater, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The loading row has nothing to bind.
            if (holder !is ItemViewHolder) return
            val item = items[position]
            with(holder.binding) {
                txtPlanType.text = item.plan
                txtPrice.text = item.price
                txtIsPaid.text = item.status
                txtTransactionId.text = item.transactionId
                // A numeric dateTime is treated as milliseconds and formatted. Any other value is
                // shown exactly as received.
                txtDate.text = item.dateTime.toLongOrNull()?.let {
                    CommonUtils.convertMillisToDateTime(this@BillingHistoryActivity, it, false)
                } ?: item.dateTime
                // A payment carries no renewal date.
                txtPlanRenewOn.visibility = View.GONE
            }
        }
    }

    private class ItemViewHolder(val binding: BillingHistoryItemsListBinding) : RecyclerView.ViewHolder(binding.root)

    private class LoadingViewHolder(binding: BillingHistoryInflateLoadingBinding) : RecyclerView.ViewHolder(binding.root)
}
