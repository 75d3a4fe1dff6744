/*
 * Exposes the quiz list held by QuizRepository as LiveData and forwards updates to that
 * repository.
 */
package com.torrafen.quiz.views.viewModels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.torrafen.quiz.repos.QuizRepository;

import org.json.JSONArray;

public class QuizDashboardViewModel extends AndroidViewModel {
    private QuizRepository quizRepository;
    private MutableLiveData<JSONArray> quizList;

    public QuizDashboardViewModel(@NonNull Application application) {
        super(application);
        quizRepository = new QuizRepository(application.getBaseContext());
        quizList = new MutableLiveData<>();
        // The empty LiveData made just above is replaced by the repository's instance, which is
        // what getQuizList returns.
        quizList = quizRepository.getQuizList(application.getBaseContext());
    }

    public MutableLiveData<JSONArray> getQuizList() {
        return quizList;
    }

    public void refreshQuizList(){
        // Replaces the field, so getQuizList returns the new instance from here on.
        quizList = quizRepository.getQuizList(getApplication().getBaseContext());
    }

    public void setQuizList(JSONArray list){
        // A null list is ignored rather than stored.
        if (list != null) {
            quizRepository.setQuizList(getApplication().getBaseContext(), list);
        }
    }
}
