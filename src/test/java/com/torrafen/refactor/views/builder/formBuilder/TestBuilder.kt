package com.torrafen.refactor.views.builder.formBuilder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.GridView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrafen.R
import com.torrafen.refactor.views.builder.formBuilder.questionCard.FormQuestionCard
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Drives the form builder as a user does: its add-question sheet, the card editor it opens, its bottom bar. */
object TestBuilder {
    fun open(vararg extras: Pair<String, Any>): FormBuilderContainer {
        val intent = Intent(ApplicationProvider.getApplicationContext(), FormBuilderContainer::class.java)
        extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        val controller = Robolectric.buildActivity(FormBuilderContainer::class.java, intent).setup()
        controllers[controller.get()] = controller
        shadowOf(controller.get().mainLooper).idle()
        return controller.get()
    }

    private val controllers = HashMap<FormBuilderContainer, org.robolectric.android.controller.ActivityController<FormBuilderContainer>>()

    /** Hands the builder an intent that reaches it again (CLEAR_TOP|SINGLE_TOP), as the import screens send. */
    fun deliver(builder: FormBuilderContainer, intent: Intent) {
        controllers[builder]!!.newIntent(intent)
        idle(builder)
    }

    fun idle(activity: Activity, millis: Long = 0) = shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(millis))

    /** Adds a question of the sheet's position; the builder then opens its card editor, which is returned. */
    fun addQuestion(builder: FormBuilderContainer, position: Int): FormQuestionCard {
        Thread.sleep(maxOf(0, lastCardOpened + 1000 - System.currentTimeMillis())) // the list takes card taps a second apart
        builder.findViewById<View>(R.id.add_question_btn).performClick()
        idle(builder)
        ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.listView_inflate_form_items_grid)
            .performItemClick(null, position, 0)
        idle(builder, 1000) // the new card scrolls into view and opens after 100 ms
        return openedCard(builder)
    }

    private var lastCardOpened = 0L
    private var cardRequest: org.robolectric.shadows.ShadowActivity.IntentForResult? = null

    fun openedCard(builder: FormBuilderContainer): FormQuestionCard {
        val request = shadowOf(builder).nextStartedActivityForResult
        lastCardOpened = System.currentTimeMillis()
        controllers[builder]!!.pause().stop() // the card covers the builder
        cardRequest = request
        return Robolectric.buildActivity(FormQuestionCard::class.java, request.intent).setup().get()
    }

    /** Leaves the card editor by back and hands its result to the builder. */
    fun closeCard(builder: FormBuilderContainer, card: FormQuestionCard) {
        card.onBackPressedDispatcher.onBackPressed()
        returnFrom(builder, card)
    }

    fun returnFrom(builder: FormBuilderContainer, card: FormQuestionCard) {
        val shadow = shadowOf(card)
        shadowOf(builder).receiveResult(cardRequest!!.intent, shadow.resultCode, shadow.resultIntent)
        controllers[builder]!!.restart().resume() // back on top: the result arrives as it starts
        idle(builder, 100)
    }

    fun tab(builder: FormBuilderContainer, id: Int) {
        builder.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = id
        idle(builder, 100) // lets the new tab lay out
    }
}
