/*
 * Gives the draft dashboard access to database drafts through DraftRepositoryKotlin, with inserts
 * and deletes launched in viewModelScope and reads returned as LiveData.
 * getAllTorraFenDraftedForms works on preferences instead, turning a stored list of keys into JSON
 * form objects.
 */
package com.torrafen.views.fragments

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.Draft
import com.torrafen.repository.DraftRepositoryKotlin
import com.torrafen.utils.Helper
import com.torrafen.utils.PreferenceStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DraftDashboardFragmentKotlinViewModel(application: Application) : AndroidViewModel(application) {

    private val draftRepositoryKotlin = DraftRepositoryKotlin(
        TorraFenDatabase.getDatabase(application).draftDAO
    )

    /**
     * Returns the launched Job so the caller can wait on or cancel it; viewModelScope cancels it
     * when the ViewModel is cleared.
     */
    fun insertDraft(draft: Draft): Job {
        return viewModelScope.launch {
            Dispatchers.IO
            draftRepositoryKotlin.insertDraft(draft)
        }
    }

    fun deleteDraftByIds(id: String): Job {
        return viewModelScope.launch {
            Dispatchers.IO
            draftRepositoryKotlin.deleteDraftByIds(id)
        }
    }

    /**
     * A getter, not a stored value: each read asks the repository again.
     */
    val drafts: LiveData<List<Draft>>
        get() = draftRepositoryKotlin.getAllDrafts()


    // Reads the drafts kept in preferences, then clears those entries
    fun getAllTorraFenDraftedForms(context: Context?): List<JSONObject> {
        val torraFenDraftedFormsList = mutableListOf<JSONObject>()

        var torraFenFormsArrays: JSONArray
        try {
            // The key list defaults to "[]", so with nothing stored the loop does not run and an
            // empty list is returned.
            torraFenFormsArrays = JSONArray(
                PreferenceStorage.getPreferenceString(
                    context,
                    "SURVEY_HEART_DRAFT_ARRAY_KEYS",
                    JSONArray().toString()
                )
            )
            for (i in 0 until torraFenFormsArrays.length()) {
                val formJsonString = PreferenceStorage.getPreferenceString(context, torraFenFormsArrays.getString(i), "")
                // Example: keys ["a","b"], where a holds a valid object string and b holds "",
                // yield one JSONObject.
                if (Helper.isJSONObjectValid(formJsonString) && formJsonString.isNotEmpty()) {
                    try {
                        torraFenDraftedFormsList.add(JSONObject(formJsonString))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // Each key is blanked whether or not its value parsed, but only with a non-null
                // context.
                if (context != null) {
                    PreferenceStorage.setPreferenceString(context, torraFenFormsArrays.getString(i), "")
                }
            }
            if (context != null) {
                PreferenceStorage.setPreferenceString(
                    context, "SURVEY_HEART_DRAFT_ARRAY_KEYS",
                    JSONArray().toString()
                )
            }
        } catch (e: JSONException) {
            // A JSONException outside the inner parse ends the loop early; forms gathered so far
            // are returned and the key list is not reset.
            e.printStackTrace()
        }
        return torraFenDraftedFormsList
    }

}
