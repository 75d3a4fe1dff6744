/*
 * Backs BillingHistoryActivity: the user's payments from the form server (POST
 * /getbillinghistory), one page at a time.
 */
package com.torrafen.refactor.views.monetize.billingHistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.BillingHistoryBody
import com.torrafen.refactor.models.dbmodels.BillingHistoryItem
import com.torrafen.refactor.repository.SubscriptionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class BillingHistoryViewModel @Inject constructor(
    private val subscriptionRepository: SubscriptionRepository
) : ViewModel() {

    private val _billingHistory = MutableLiveData<Resource<List<BillingHistoryItem>>>()
    val billingHistory: LiveData<Resource<List<BillingHistoryItem>>> = _billingHistory

    /**
     * This holds every item read so far, in page order. Each post sends a copy made with toList,
     * so the adapter never holds this growing list.
     */
    private val loadedItems = ArrayList<BillingHistoryItem>()
    /**
     * The next page to ask for, starting at 0. It advances only after a successful read, so a
     * failed page is asked for again.
     */
    private var page = 0
    var isLastPage = false
        private set

    /** Reads the next page and posts everything read so far. */
    fun getBillingHistory() {
        // The Loading value is set synchronously just below, so a second call made before the
        // request ends sees it and returns. Because of this it is set through value rather than
        // postValue, which requires the call to come on the main thread.
        if (isLastPage || _billingHistory.value is Resource.Loading) return
        _billingHistory.value = Resource.Loading(loadedItems.toList())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = subscriptionRepository.getBillingHistory(BillingHistoryBody(page, PAGE_LIMIT))
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    loadedItems.addAll(body.result)
                    page++
                    isLastPage = body.result.size < PAGE_LIMIT || loadedItems.size >= body.count
                    _billingHistory.postValue(Resource.Success(loadedItems.toList()))
                } else {
                    // page and isLastPage are left as they were, and the Error value replaces
                    // Loading, so the next scroll retries the same page.
                    _billingHistory.postValue(Resource.Error(response.errorBody()?.string(), loadedItems.toList()))
                }
            } catch (e: Exception) {
                // An exception is handled like a failed response: the items read so far are kept
                // and Loading is cleared.
                _billingHistory.postValue(Resource.Error(e.message, loadedItems.toList()))
            }
        }
    }

    companion object {
        private const val PAGE_LIMIT = 20
    }
}
