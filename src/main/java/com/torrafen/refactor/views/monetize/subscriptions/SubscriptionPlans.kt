/*
 * Shows the subscription plan list screen. On creation it lays the screen out edge to edge, builds
 * the list adapter from a localized plan JSON asset, and wires monthly and yearly toggles that
 * switch the adapter's billing period. It then observes the purchased subscription so the adapter
 * tracks it. A deep link whose path contains "pricing" instead clears the task and reopens the
 * dashboard. Tapping a plan logs an event and opens that plan's detail screen.
 */
package com.torrafen.refactor.views.monetize.subscriptions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.databinding.ActivityPremiumFeaturesBinding
import com.torrafen.refactor.adapters.SubscriptionAdapter
import com.torrafen.refactor.models.utilsModels.SubscriptionPlan
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.interfaces.IndividualAnalyzeInterface
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class SubscriptionPlans : Hilt_SubscriptionPlans(), IndividualAnalyzeInterface {
    lateinit var binding: ActivityPremiumFeaturesBinding

    /**
     * Stays null when the plan asset is blank; every use goes through ?., so the toggles and the
     * observer then do nothing.
     */
    private var adapter: SubscriptionAdapter? = null

    private val subscriptionViewModel: SubscriptionViewModel by viewModels()

    private fun addObserver() {
        // Registered after initView, so the adapter built there receives each later id.
        subscriptionViewModel.purchasedSubscription.observe(this) { subscriptionId ->
            adapter?.setPurchasedSubscription(subscriptionId)
        }
    }

    private fun handleDeepLink() {
        val uri: Uri? = intent.data
        // Null when there is no data URI or path, so only an explicit true redirects; a path like
        // "/Pricing" matches because case is ignored.
        val isPricing = uri?.path?.contains("pricing", ignoreCase = true)
        if (isPricing == true) {
            // Closes this activity and those below it in the task before the dashboard starts.
            finishAffinity()
            val mainIntent = Intent(this, DashboardActivity::class.java)
            mainIntent.putExtra("OPEN_PREMIUM_SCREEN", true)
            startActivity(mainIntent)
        }
    }

    private fun initView() {
        // If getAppLanguage returns "en", this reads premium_plans/plan_details_en.json.
        val file = "plan_details_${CommonUtils.getAppLanguage()}.json"
        val assetsHelper = CommonUtils.getJsonDataFromAsset(this, "premium_plans/$file")
        // The plan list is only set up when the localized plan file has content
        if (!assetsHelper.isNullOrBlank()) {
            val gson = Gson()
            val subscriptionPlan = gson.fromJson(assetsHelper, SubscriptionPlan::class.java)

            // The LiveData may not hold a value yet, so the free plan id is used as the starting
            // selection.
            val loggedInSubscription =
                subscriptionViewModel.purchasedSubscription.value ?: "com.torrafen.free"
            adapter = SubscriptionAdapter(
                this,
                subscriptionPlan,
                this,
                loggedInSubscription,
                subscriptionViewModel.getAvailableSubscriptionList()
            )

            binding.recyclerViewPlans.layoutManager = LinearLayoutManager(this)
            binding.recyclerViewPlans.adapter = adapter
        }

        // Each toggle restyles both buttons so exactly one appears selected; only the yearly one
        // shows the save text.
        binding.btnMonthly.setOnClickListener {
            binding.btnMonthly.background =
                AppCompatResources.getDrawable(this, R.drawable.rounded_background_primary)
            binding.btnYearly.background = null

            binding.btnMonthly.setTextColor(getColor(R.color.white))
            binding.btnYearly.setTextColor(getColor(R.color.colorNearlyBlack))

            binding.save20Text.visibility = View.GONE
            adapter?.updateData("MONTHLY")
        }

        binding.btnYearly.setOnClickListener {
            binding.btnYearly.background =
                AppCompatResources.getDrawable(this, R.drawable.rounded_background_primary)
            binding.btnMonthly.background = null

            binding.btnYearly.setTextColor(getColor(R.color.white))
            binding.btnMonthly.setTextColor(getColor(R.color.colorNearlyBlack))

            binding.save20Text.visibility = View.VISIBLE

            adapter?.updateData("YEARLY")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws under the system bars, so the two inset listeners below pad the toolbar
        // top and the root bottom by the bar sizes.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityPremiumFeaturesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.toolBarContainer) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, insets.top, 0, 0)
            // The insets are returned unconsumed so they still reach child views such as the
            // toolbar container.
            windowInsets
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, 0, 0, insets.bottom)
            windowInsets
        }

        binding.premiumPlanBackButton.setOnClickListener { finish() }
        initView()
        addObserver()
        // Runs after setup, so even a redirected launch fully builds this screen before finishing
        // it.
        handleDeepLink()
    }

    override fun onItemClicked(id: String) {
        // The same plan id forms the event name and the "name" extra read by the detail screen.
        FirebaseUtils.logEvent(this, "clicked_view_plan_$id")
        val intent = Intent(this, SubscriptionPlanDetails::class.java)
        intent.putExtra("name", id)
        startActivity(intent)
    }
}
