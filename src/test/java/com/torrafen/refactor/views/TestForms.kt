/*
 * Helpers that build forms for the signed-in user. Each form is created through the app's form API
 * and its server copy is stored in Realm with the dashboard's Realm provider. `create` puts all
 * the given questions on one page, saves the server's returned form, and returns it. `onServer`
 * and `allOnServer` read forms back through the same client, so tests can check changes on the
 * server.
 */
package com.torrafen.refactor.views

import android.content.Context
import com.elrorix.forms.TestAccounts
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.apiResponse.UpdateForm
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.PagesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import io.realm.kotlin.UpdatePolicy
import kotlinx.coroutines.runBlocking

/** Forms of the signed-in user, made on the servers' stand-in through the app's client and kept in Realm as the dashboard keeps them. */
object TestForms {
    /**
     * Each label in `options` becomes one choice, in the given order; with no labels the question
     * has no choices.
     */
    fun question(type: String, title: String, vararg options: String) = Questions().apply {
        this.type = type
        this.title = title
        options.forEach { label -> choices.add(ChoicesItem().apply { this.label = label }) }
    }

    fun create(app: Context, title: String, vararg questions: Questions): Form {
        val form = Form().apply {
            welcomeScreen = WelcomeScreen().apply { this.title = title }
            // All questions go on a single page, in argument order.
            pages.add(PagesItem().apply { questions.forEach { this.questions.add(it) } })
        }
        // The server's returned copy is used instead of the local `form`, so ids the server
        // assigns are the ones stored and returned; `!!` throws if the call fails or the reply has
        // no form data.
        val saved = runBlocking { TestAccounts.formApi(app).createForm(UpdateForm(form)).body()!!.formData!! }
        store(saved)
        return saved
    }

    fun store(form: Form) {
        val realm = DataBaseDomainModule.provideRealm()
        // UpdatePolicy.ALL replaces an existing object with the same primary key, so storing the
        // same form twice overwrites it instead of failing.
        realm.writeBlocking { copyToRealm(form, UpdatePolicy.ALL) }
        // Each call opens its own Realm and closes it after the write.
        realm.close()
    }

    /**
     * Fetches one form by id; a failed call throws through `!!`.
     */
    fun onServer(app: Context, id: String): Form = runBlocking { TestAccounts.formApi(app).getSpecificForm(id).body()!! }

    /**
     * Returns the `result` list of every form the signed-in user can see on the server.
     */
    fun allOnServer(app: Context): List<Form> = runBlocking { TestAccounts.formApi(app).getAllForms().body()!!.result }
}
