/*
 * Lists, counts, uploads and deletes the user's stored assets through FormRepository, and exposes
 * each request's state as a Resource on its own LiveData. Each public method first publishes
 * Loading, then runs the repository call on Dispatchers.IO inside viewModelScope. It then posts
 * Success with the response body, or Error with the error body's text or the exception
 * message (falling back to "ERROR"). Paging state lives in this view model and is shared by
 * getAssets and deleteAsset.
 */
package com.torrafen.refactor.views.builder

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.UploadUserAssetBody
import com.torrafen.refactor.models.apiResponse.UploadUserAssetResponse
import com.torrafen.refactor.models.apiResponse.UserAssetsBody
import com.torrafen.refactor.models.apiResponse.UserAssetsResponse
import com.torrafen.refactor.repository.FormRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

@HiltViewModel
class UserAssetsViewModel @Inject constructor(private val formRepository: FormRepository) :
    ViewModel() {

    private val _getAssetsLiveData = MutableLiveData<Resource<UserAssetsResponse>>()
    val getAssetsLiveData: LiveData<Resource<UserAssetsResponse>> = _getAssetsLiveData

    private val _uploadAssetLiveData = MutableLiveData<Resource<UploadUserAssetResponse>>()
    val uploadAssetLiveData: LiveData<Resource<UploadUserAssetResponse>> = _uploadAssetLiveData

    /**
     * The Triple holds the delete response body plus the position and fileUrl given to
     * deleteAsset, so an observer knows which list item to drop.
     */
    private val _deleteAssetLiveData = MutableLiveData<Resource<Triple<ResponseBody, Int, String>>>()
    val deleteAssetLiveData: LiveData<Resource<Triple<ResponseBody, Int, String>>> = _deleteAssetLiveData

    private val _themeCountLiveData = MutableLiveData<Resource<Int>>()
    val themeCountLiveData: LiveData<Resource<Int>> = _themeCountLiveData

    private val _imageCountLiveData = MutableLiveData<Resource<Int>>()
    val imageCountLiveData: LiveData<Resource<Int>> = _imageCountLiveData

    /**
     * Page size sent with every getAssets request.
     */
    private var limit = 50
    /**
     * Sent as the page of the next getAssets request and incremented only after a successful
     * fetch. The first call sends 0 and the next sends 1.
     */
    var currentPage = 0
    /**
     * Replaced by the server's assetsCount on each successful page fetch and lowered by one on
     * each successful delete, so it stays current without refetching.
     */
    var totalUserAssetsCount: Int = 0

    /**
     * removeObservers must run on the main thread. Because postValue delivers later on that
     * thread, the reset values reach only observers added afterwards or held by other owners, not
     * this owner.
     */
    fun clearAssets(lifecycleOwner: LifecycleOwner) {
        _getAssetsLiveData.postValue(Resource.Success(UserAssetsResponse(emptyList(), 0)))
        _deleteAssetLiveData.postValue(Resource.Success(null))

        getAssetsLiveData.removeObservers(lifecycleOwner)
        deleteAssetLiveData.removeObservers(lifecycleOwner)
    }

    fun deleteAsset(assetId: String, position: Int, fileUrl: String) {
        _deleteAssetLiveData.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.deleteAsset(assetId)
                if (response.isSuccessful && response.body() != null) {
                    // Decremented on the IO thread, only after the server confirms the delete with
                    // a body.
                    synchronized(this@UserAssetsViewModel) { totalUserAssetsCount -= 1 }
                    _deleteAssetLiveData.postValue(Resource.Success(Triple(response.body()!!, position, fileUrl)))
                } else {
                    // If there is no error body, the safe call yields null and toString gives the
                    // text "null".
                    _deleteAssetLiveData.postValue(Resource.Error(
                        response.errorBody()?.string().toString()
                    ))
                }
            } catch (e: Exception) {
                _deleteAssetLiveData.postValue(Resource.Error(
                    e.message ?: "ERROR"
                ))
            }
        }
    }

    fun getAssets(fileType: String) {
        // setValue, unlike postValue, must be called on the main thread, and Loading is delivered
        // at once.
        _getAssetsLiveData.value = Resource.Loading()

        // The body captures currentPage now, so two quick calls before the first succeeds both
        // request the same page.
        val body = UserAssetsBody(fileType, limit, currentPage)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.getAssets(body)
                if (response.isSuccessful && response.body() != null) {
                    totalUserAssetsCount = response.body()!!.assetsCount
                    _getAssetsLiveData.postValue(Resource.Success(response.body()!!))
                    // Advanced only on success, so a failed or thrown request leaves the page
                    // unchanged and the next call asks for it again.
                    currentPage++
                } else {
                    _getAssetsLiveData.postValue(Resource.Error(
                        response.errorBody()?.string().toString()
                    ))
                }
            } catch (e: Exception) {
                _getAssetsLiveData.postValue(Resource.Error(
                    e.message ?: "ERROR"
                ))
            }
        }
    }

    fun getImageCount() {
        _imageCountLiveData.value = Resource.Loading()
        // Only assetsCount is read from the response, so one item from page 0 is enough to get the
        // total.
        val body = UserAssetsBody(fileType = "image_attachment", 1, 0)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.getAssets(body)
                if (response.isSuccessful && response.body() != null) {
                    _imageCountLiveData.postValue(Resource.Success(response.body()!!.assetsCount))
                } else {
                    _imageCountLiveData.postValue(Resource.Error(
                        response.errorBody()?.source().toString()
                    ))
                }
            } catch (e: Exception) {
                _imageCountLiveData.postValue(
                    Resource.Error(
                        e.message ?: "ERROR"
                ))
            }
        }
    }

    fun getThemeCount() {
        _themeCountLiveData.value = Resource.Loading()
        // Same single-item request as getImageCount, but for the theme_image type, and it writes
        // to its own LiveData.
        val body = UserAssetsBody(fileType = "theme_image", 1, 0)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.getAssets(body)
                if (response.isSuccessful && response.body() != null) {
                    _themeCountLiveData.postValue(Resource.Success(response.body()!!.assetsCount))
                } else {
                    _themeCountLiveData.postValue(Resource.Error(
                        response.errorBody()?.source().toString()
                    ))
                }
            } catch (e: Exception) {
                _themeCountLiveData.postValue(
                    Resource.Error(
                        e.message ?: "ERROR"
                ))
            }
        }
    }

    /**
     * A successful upload changes neither currentPage nor totalUserAssetsCount.
     */
    fun uploadAsset(uploadUserAssetBody: UploadUserAssetBody) {
        _uploadAssetLiveData.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.uploadAsset(uploadUserAssetBody)
                if (response.isSuccessful && response.body() != null) {
                    _uploadAssetLiveData.postValue(Resource.Success(response.body()!!))
                } else {
                    _uploadAssetLiveData.postValue(Resource.Error(
                        response.errorBody()?.string().toString()
                    ))
                }
            } catch (e: Exception) {
                _uploadAssetLiveData.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }
}
