/*
 * Builds upload requests that send user info to one of two API services, the form service or the
 * quiz service. Each Call is returned unexecuted, and the caller reads the GetTokenUser result it
 * yields.
 */
package com.torrafen.repository

import com.torrafen.modules.GetTokenUser
import com.torrafen.modules.UserInfoForm
import com.torrafen.modules.UserInfoQuiz
import com.torrafen.network.Network
import retrofit2.Call

class NewLaunchActivityRepository {
    fun uploadUserDataForm(userInfo: UserInfoForm): Call<GetTokenUser> {
        val callUserDataUpload: Call<GetTokenUser> = Network.apiService.uploadUserData(userInfo)
        return callUserDataUpload
    }
    fun uploadUserDataQuiz(userInfo: UserInfoQuiz): Call<GetTokenUser> {
        // Uses quizApiService rather than apiService, so quiz user data goes to a different
        // service than form user data.
        val callUserDataUpload: Call<GetTokenUser> = Network.quizApiService.uploadUserData(userInfo)
        return callUserDataUpload
    }
}
