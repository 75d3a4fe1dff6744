/*
 * Holds collaborator and form data operations for the form settings screens and forwards each one
 * to a FormRepositoryKotlin built from the app database's form DAO. The collaborator network
 * methods hand the repository's Retrofit Call back to the caller, which decides how to run it.
 * Only updateCollab does work itself, launching in viewModelScope so it is cancelled when the
 * ViewModel is cleared.
 */
package com.torrafen.views.activities.formBuilder.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.AddCollaboratorBody
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.ChangeCollaboratorRole
import com.torrafen.modules.CollaboratorResult
import com.torrafen.modules.Collaborators
import com.torrafen.modules.FavouriteResult
import com.torrafen.modules.Form
import com.torrafen.repository.FormRepositoryKotlin
import kotlinx.coroutines.launch
import retrofit2.Call

class CollaborateViewModel(application: Application) : AndroidViewModel(application) {

  /**
   * Built once per ViewModel from the Application, not an Activity, so the repository can outlive
   * screen rotations.
   */
  private val formRepositoryKotlin : FormRepositoryKotlin = FormRepositoryKotlin(
      TorraFenDatabase.getDatabase(application).getFormDAO(), application
  )

  fun updateCollab(list: List<Collaborators?>?, formId: String) {
    viewModelScope.launch {
      // A null list skips the update entirely, and null entries are dropped before the repository
      // sees them; for example [a, null, b] is saved as [a, b].
      list?.let { formRepositoryKotlin.updateCollab(it.filterNotNull(), formId) }
    }
  }

  fun addCollaborator(
      addCollaboratorBody: AddCollaboratorBody,
      authHeader: String
  ): Call<FavouriteResult> {
    return formRepositoryKotlin.addCollaborator(addCollaboratorBody, authHeader)
  }
  fun getCollaborator(
      formId: String,
      authHeader: String
  ): Call<CollaboratorResult?>? {
    return formRepositoryKotlin.getCollaborator(formId, authHeader)
  }
  fun removeCollaborator(
      changeCollaboratorRole: ChangeCollaboratorRole,
      authHeader: String
  ): Call<BooleanResultResponse?> {
    return formRepositoryKotlin.removeCollaborator(changeCollaboratorRole, authHeader)
  }
  fun changeCollaboratorRole(
      changeCollaboratorRole: ChangeCollaboratorRole,
      authHeader: String
  ): Call<BooleanResultResponse?> {
    return formRepositoryKotlin.changeCollaboratorRole(changeCollaboratorRole, authHeader)
  }

  /**
   * The result may be null, so callers must check it before observing.
   */
  fun getFormData(formId: String): LiveData<Form>? {
    return formRepositoryKotlin.getFormData(formId)
  }
}
