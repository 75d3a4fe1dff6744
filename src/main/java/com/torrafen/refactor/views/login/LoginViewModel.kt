/*
 * Runs the login screen's network calls and gives each outcome its own LiveData of Resource. Each
 * public method posts Loading, then starts a coroutine on Dispatchers.IO in viewModelScope and
 * calls a FormRepository or QuizRepository method. It then posts Success with the response body,
 * or Error with text from the error body or from the caught exception. Screens observe the
 * read-only LiveData fields, and only this class writes the mutable backing fields. The calls
 * share no state, so each stream can be watched on its own.
 */
package com.torrafen.refactor.views.login

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.BooleanResultResponse
import com.torrafen.refactor.models.apiResponse.LoginFormBody
import com.torrafen.refactor.models.apiResponse.LoginQuizBody
import com.torrafen.refactor.models.apiResponse.LoginResponse
import com.torrafen.refactor.models.apiResponse.QuizAppData
import com.torrafen.refactor.models.apiResponse.SignUpFormResponse
import com.torrafen.refactor.models.apiResponse.TorraFen
import com.torrafen.refactor.models.apiResponse.User
import com.torrafen.refactor.models.apiResponse.Validation
import com.torrafen.refactor.models.apiResponse.ValidationResponse
import com.torrafen.refactor.repository.FormRepository
import com.torrafen.refactor.repository.QuizRepository
import com.torrafen.refactor.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.CancellationException

/**
 * Both repositories come in through the injected constructor, and every method below writes only
 * to its own pair of backing field and exposed LiveData.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val formRepository: FormRepository,
    private val quizRepository: QuizRepository,
) : ViewModel() {

    private val _loginFormResponse: MutableLiveData<Resource<LoginResponse>> = MutableLiveData()
    /**
     * This exposes the same object as the backing field through the read-only LiveData type, so
     * observers see every postValue made on the mutable field; the other fields follow the same
     * pairing.
     */
    val loginFormResponse = _loginFormResponse as LiveData<Resource<LoginResponse>>


    /**
     * Unlike the form login stream, nothing posts Loading here, so observers see only the final
     * Success or Error.
     */
    private val _loginQuizResponse: MutableLiveData<Resource<LoginResponse>> = MutableLiveData()
    val loginQuizResponse = _loginQuizResponse as LiveData<Resource<LoginResponse>>


    private val _signUpFormResponse: MutableLiveData<Resource<SignUpFormResponse>> = MutableLiveData()
    val signUpFormResponse = _signUpFormResponse as LiveData<Resource<SignUpFormResponse>>

    private val _resendEmailResponse: MutableLiveData<Resource<BooleanResultResponse>> = MutableLiveData()
    val resendEmailResponse = _resendEmailResponse as LiveData<Resource<BooleanResultResponse>>

    private val _validationResponse: MutableLiveData<Resource<ValidationResponse>> = MutableLiveData()
    val validationResponse = _validationResponse as LiveData<Resource<ValidationResponse>>

    private val _signInResponse: MutableLiveData<Resource<ValidationResponse>> = MutableLiveData()
    val signInResponse = _signInResponse as LiveData<Resource<ValidationResponse>>

    private val _resetPasswordResponse: MutableLiveData<Resource<BooleanResultResponse>> = MutableLiveData()
    val resetPasswordResponse = _resetPasswordResponse as LiveData<Resource<BooleanResultResponse>>

    /**
     * The userId is sent as the user's id inside both request bodies, and after a successful form
     * login it is also stored through UserRepository as the account email. The referrerUrl goes
     * only into the form body.
     */
    fun loginUser(userId: String, fcmId: String, referrerUrl: String?, context: Context) {
        val loginFormBody = LoginFormBody()
        loginFormBody.torraFen = TorraFen(User(fcmId, userId, "android.google.sash", referrerUrl))

        val loginQuizBody= LoginQuizBody()
        loginQuizBody.quizAppData = QuizAppData(User(fcmId, userId, "android.google.sash"))

        viewModelScope.launch(Dispatchers.IO) {

            // postValue hands the value to the main thread. If several posts land before it runs,
            // observers may receive only the last one.
            _loginFormResponse.postValue(Resource.Loading())

            try {
                supervisorScope {
                // Form and quiz logins run in parallel
                val formLogin = async {
                    formRepository.loginUser(loginFormBody)
                }
                val quizLogin = async {
                    quizRepository.loginUser(loginQuizBody)
                }

                // Both results are awaited before anything is posted. A slow quiz call therefore
                // also delays the form result, and an exception from either await skips all the
                // posting below.
                val formResponse = formLogin.await()
                val quizResponse = quizLogin.await()

                // The quiz result is posted before the form result. A successful response with a
                // null body posts nothing, so that stream keeps its previous value.
                if (quizResponse.isSuccessful) {
                    if (quizResponse.body() != null) {
                        _loginQuizResponse.postValue(Resource.Success(quizResponse.body()!!))
                    }
                } else {
                    // If errorBody() is null, the safe call yields null and toString() produces
                    // the text "null".
                    _loginQuizResponse.postValue(Resource.Error(quizResponse.errorBody()?.string().toString()))
                }

                if (formResponse.isSuccessful) {
                    if (formResponse.body() != null) {
                        _loginFormResponse.postValue(Resource.Success(formResponse.body()!!))
                        // The email is stored only after a successful form login with a body. A
                        // quiz failure alone does not prevent it.
                        UserRepository.setUserAccountEmail(context, userId)
                    }
                } else {
                    _loginFormResponse.postValue(Resource.Error(formResponse.errorBody()?.string().toString()))
                }
                }

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // One exception marks both logins as failed, even if only one request threw. If
                // the exception has no message, both streams get the text "null".
                _loginQuizResponse.postValue(Resource.Error(e.message.toString()))
                _loginFormResponse.postValue(Resource.Error(e.message.toString()))
            }
        }


    }

    /**
     * The repository call here sits inside the try, along with the response checks.
     */
    fun resendEmail(validation: Validation) {
        _resendEmailResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.resendMail(validation)
                // Both a non-2xx status and a 2xx response with a null body take the Error branch.
                // In the null-body case the error body is usually absent, which yields "null".
                if (response.isSuccessful && response.body() != null) {
                    _resendEmailResponse.postValue(Resource.Success(response.body()!!))
                } else {
                    _resendEmailResponse.postValue(Resource.Error(response.errorBody()?.string().toString()))
                }

            } catch (e: Exception) {
                _resendEmailResponse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }

    /**
     * Follows the same Loading, call, then Success or Error sequence as resendEmail, writing to
     * resetPasswordResponse.
     */
    fun resetPassword(validation: Validation) {
        _resetPasswordResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.resetPassword(validation)
                if (response.isSuccessful && response.body() != null) {
                    _resetPasswordResponse.postValue(Resource.Success(response.body()!!))
                } else {
                    _resetPasswordResponse.postValue(Resource.Error(response.errorBody()?.string().toString()))
                }
            } catch (e: Exception) {
                _resetPasswordResponse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }

    /**
     * Same sequence as resetPassword, but it posts the ValidationResponse body to signInResponse
     * instead of a boolean result.
     */
    fun signInUser(validation: Validation) {
        _signInResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.signInUser(validation)
                if (response.isSuccessful && response.body() != null) {
                    _signInResponse.postValue(Resource.Success(response.body()!!))
                } else {
                    _signInResponse.postValue(Resource.Error(response.errorBody()?.string().toString()))
                }
            } catch (e: Exception) {
                _signInResponse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }

    /**
     * Here the repository call is inside the try, so an exception thrown by the call itself
     * becomes an Error on signUpFormResponse.
     */
    fun signUpUser(validation: Validation) {
        _signUpFormResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.signUpUser(validation)

                if (response.isSuccessful && response.body() != null) {
                    _signUpFormResponse.postValue(Resource.Success(response.body()!!))
                } else {
                    _signUpFormResponse.postValue(Resource.Error(response.errorBody()?.string().toString()))
                }
            } catch (e: Exception) {
                _signUpFormResponse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }

    /**
     * This shares the ValidationResponse type with signInUser but posts to its own stream, so
     * observers of signInResponse never see validation results.
     */
    fun validation(validation: Validation) {
        _validationResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.validation(validation)
                if (response.isSuccessful && response.body() != null) {
                    _validationResponse.postValue(Resource.Success(response.body()!!))
                } else {
                    _validationResponse.postValue(Resource.Error(response.errorBody()?.string().toString()))
                }
            } catch (e: Exception) {
                _validationResponse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }

}
