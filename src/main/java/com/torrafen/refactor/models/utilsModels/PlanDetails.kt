/*
 * One plan of premium_plans/plan_details_<language>.json: its Play product id, price text, name
 * and, for each feature, the text shown and whether the plan has it.
 */
package com.torrafen.refactor.models.utilsModels

data class PlanDetails(
    val planId: String = "",
    val price: String = "",
    val planeName: String = "",
    val storage: PlanFeature = PlanFeature(),
    val customThemeImages: PlanFeature = PlanFeature(),
    val fileUploadQuestionsImages: PlanFeature = PlanFeature(),
    val imagesAttachments: PlanFeature = PlanFeature(),
    val responseCount: PlanFeature = PlanFeature(),
    val responseAddOns: PlanFeature = PlanFeature(),
    val responseEdit: PlanFeature = PlanFeature(),
    val logicJump: PlanFeature = PlanFeature(),
    val customizableThankYouPages: PlanFeature = PlanFeature(),
    val removeBranding: PlanFeature = PlanFeature(),
    val removeAds: PlanFeature = PlanFeature(),
    val mailSupport: PlanFeature = PlanFeature(),
    val onCallSupport: PlanFeature = PlanFeature()
)

data class PlanFeature(
    val value: String = "",
    val allowed: Boolean = false
)
