/*
 * The plan cards of SubscriptionPlans: the free plan and the paid plans of the chosen billing
 * period (monthly ids, or ids ending in ".yearly"), in the order of the plan file. A paid card
 * shows Play's price when Play knows the plan, else the price from the plan file. The plan the
 * user holds is marked as current. A tap reports the plan id.
 */
package com.torrafen.refactor.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import com.torrafen.databinding.PlanCardFreeBinding
import com.torrafen.databinding.PlanCardPremiumBinding
import com.torrafen.refactor.models.utilsModels.PlanDetails
import com.torrafen.refactor.models.utilsModels.SubscriptionPlan
import com.torrafen.refactor.views.interfaces.IndividualAnalyzeInterface

class SubscriptionAdapter(
    private val activity: Activity,
    private val subscriptionPlan: SubscriptionPlan,
    private val individualAnalyzeInterface: IndividualAnalyzeInterface,
    private var currentSku: String,
    private val productDetailsList: List<ProductDetails>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var period = "MONTHLY"
    private var plans: List<PlanDetails> = filterPlans()

    class FreeViewHolder(val binding: PlanCardFreeBinding) : RecyclerView.ViewHolder(binding.root)
    class PremiumViewHolder(val binding: PlanCardPremiumBinding) : RecyclerView.ViewHolder(binding.root)

    /** A null id (no purchase known yet) keeps the current mark where it is. */
    fun setPurchasedSubscription(subscriptionId: String?) {
        if (subscriptionId != null) {
            currentSku = subscriptionId
            notifyDataSetChanged()
        }
    }

    /** "MONTHLY" or "YEARLY". */
    fun updateData(period: String) {
        this.period = period
        plans = filterPlans()
        notifyDataSetChanged()
    }

    private fun filterPlans(): List<PlanDetails> =
        subscriptionPlan.plans.values.filter {
            isFree(it) || it.planId.contains("yearly", ignoreCase = true) == period.equals("YEARLY", true)
        }

    private fun isFree(plan: PlanDetails) = plan.planId.equals("com.torrafen.free", true)

    override fun getItemCount(): Int = plans.size

    override fun getItemViewType(position: Int): Int = if (isFree(plans[position])) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) FreeViewHolder(PlanCardFreeBinding.inflate(inflater, parent, false))
        else PremiumViewHolder(PlanCardPremiumBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val plan = plans[position]
        val isCurrent = plan.planId.equals(currentSku, ignoreCase = true)
        val isYearly = plan.planId.contains("yearly", ignoreCase = true)
        val price = productDetailsList?.firstOrNull { it.productId.equals(plan.planId, true) }
            ?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
            ?: plan.price
        when (holder) {
            is FreeViewHolder -> with(holder.binding) {
                planName.text = plan.planeName
                planPrice.text = plan.price
                currentPlanContainer.visibility = if (isCurrent) View.VISIBLE else View.GONE
                billedAnnuallyLayout.visibility = View.GONE
                root.setOnClickListener { individualAnalyzeInterface.onItemClicked(plan.planId) }
            }
            is PremiumViewHolder -> with(holder.binding) {
                planName.text = plan.planeName
                planPrice.text = price
                currentPlanContainer.visibility = if (isCurrent) View.VISIBLE else View.GONE
                billedAnnuallyLayout.visibility = if (isYearly) View.VISIBLE else View.GONE
                root.setOnClickListener { individualAnalyzeInterface.onItemClicked(plan.planId) }
            }
        }
    }
}
