/*
 * The plans read from the asset premium_plans/plan_details_<language>.json, keyed by plan id.
 */
package com.torrafen.refactor.models.utilsModels

data class SubscriptionPlan(
    val plans: Map<String, PlanDetails> = emptyMap()
)
