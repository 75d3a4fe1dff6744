/*
 * Sends the quiz app's REST calls to AppConstants.QUIZ_BASE_URL asynchronously and hands the
 * parsed JSON responses to an IQuizAPIListener. Each public method picks a path, a verb code and a
 * body, and many of them first nest their payload under one wrapper key. connectServer turns the
 * body into a UTF-8 JSON entity and adapts the HTTP callbacks to the listener. requestServer then
 * issues the call with a fresh client that carries the stored bearer token. uploadUserData saves
 * any token the server returns, so later requests send it.
 */
package com.torrafen.quiz.apis;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torrafen.controllers.interfaces.IExportDownloadTaskListener;
import com.torrafen.controllers.interfaces.IQuizAPIListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.ExportQuizAnswerTask;
import com.torrafen.repos.UserRepository;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizAPIService {

    /**
     * Used to read and save the API token and passed to each HTTP client call; exportAnswer
     * ignores it and uses its own argument.
     */
    private Context context;
    /**
     * Every wrapped request body has the shape {"quizAppData": payload}; see setQuizDataWrapper.
     */
    private final static String QUIZ_DATA_WRAPPER = "quizAppData";
    private static final String QUIZ_PATH = "/quiz";

    public QuizAPIService(Context context) { this.context = context; }

    /**
     * Only builds the task from the given arguments; no request is sent by this method itself.
     */
    public ExportQuizAnswerTask exportAnswer(Context context, String exportFormat, String formId, IExportDownloadTaskListener exportTaskListener){
        return new ExportQuizAnswerTask(context,exportFormat,formId,exportTaskListener);
    }

    /* Quiz API */
    public void createQuiz(JSONObject quizObj, final IQuizAPIListener quizAPIListener){

        JSONObject quizWrapperObject = setQuizDataWrapper(quizObj);
        connectServer( AppConstants.QUIZ_BASE_URL + QUIZ_PATH, 1, quizWrapperObject, quizAPIListener);
    }

    public void getQuizById(String formId,final  IQuizAPIListener quizAPIListener){

        // Sends no body; with verb code 1 this is a POST to /quiz/{formId}.
        connectServer(AppConstants.QUIZ_BASE_URL + QUIZ_PATH +"/"+ formId, 1, null, quizAPIListener);
    }

    public void editQuiz(String formId, JSONObject quizObj, final IQuizAPIListener quizAPIListener){

        JSONObject quizWrapperObject = setQuizDataWrapper(quizObj);
        connectServer(AppConstants.QUIZ_BASE_URL + QUIZ_PATH +"/"+ formId, 2, quizWrapperObject, quizAPIListener);
    }

    public void getQuizResults(String formId, final IQuizAPIListener quizAPIListener){

        // The body here is {"form_id": formId}, sent without the wrapper key used by the quiz
        // payload methods.
        String urlRequest = AppConstants.QUIZ_BASE_URL + "/getanswers";

        try {
            JSONObject obj = new JSONObject();
            obj.put("form_id",formId);
            connectServer(urlRequest, 1, obj, quizAPIListener);
        } catch (JSONException e) {
            e.printStackTrace();
            // A null code tells the listener the failure happened before any request was made, not
            // from an HTTP status.
            quizAPIListener.onFailure(null);
        }
    }

    public void getQuizList(JSONObject quizObj,final  IQuizAPIListener quizAPIListener){

        JSONObject quizWrapperObject = setQuizDataWrapper(quizObj);
        connectServer(AppConstants.QUIZ_BASE_URL + "/v2/getquizzes", 1, quizWrapperObject, quizAPIListener);
    }

    public void changeQuizStatus(JSONObject quizStatusObj,final  IQuizAPIListener quizAPIListener){

        JSONObject quizWrapperObject = setQuizDataWrapper(quizStatusObj);
        connectServer(AppConstants.QUIZ_BASE_URL + QUIZ_PATH, 2, quizWrapperObject, quizAPIListener);
    }

    public  void deleteOneQuiz(JSONObject deleteQuizObject, final IQuizAPIListener quizAPIListener) {

        try {
            // The id is read from the same object that is then wrapped as the body; if formId is
            // missing, getString throws and the listener gets onFailure(null) with no request
            // sent.
            connectServer(AppConstants.QUIZ_BASE_URL + "/quiz/" + deleteQuizObject.getString("formId"), 3, setQuizDataWrapper(deleteQuizObject), quizAPIListener);
        } catch (JSONException e) {
            e.printStackTrace();
            quizAPIListener.onFailure(null);
        }

    }

    public  void deleteMultipleQuiz(JSONObject deleteQuizObject,final  IQuizAPIListener quizAPIListener){

        JSONObject quizWrapperObject = setQuizDataWrapper(deleteQuizObject);
        connectServer(AppConstants.QUIZ_BASE_URL + "/v2/quiz/deletemany", 3, quizWrapperObject, quizAPIListener);
    }

    public void uploadUserData(JSONObject userInfoObject, final IQuizAPIListener quizAPIListener){

        JSONObject quizWrapperObject = setQuizDataWrapper(userInfoObject);
        // Wraps the caller's listener so the returned token is stored before the caller sees the
        // response.
        connectServer(AppConstants.QUIZ_BASE_URL+"/appuser",1,quizWrapperObject,new IQuizAPIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // An empty or missing token keeps the stored one but still reports success.
                    if (response.optString("token").length() > 0){
                        // requestServer reads the token again for every request, so calls made
                        // after this point send the new one.
                        UserRepository.setQuizUserAPIToken(context,response.getString("token"));
                    }

                    quizAPIListener.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Integer errorCode) {
                System.out.println(errorCode);
                quizAPIListener.onFailure(errorCode);
            }
        });
    }

    /**
     * This method and the three below send apiRequestObject as it is, without the wrapper key.
     */
    public void deleteAnswer(JSONObject apiRequestObject, final IQuizAPIListener quizAPIListener){

        connectServer(AppConstants.QUIZ_BASE_URL + "/answer", 3, apiRequestObject, quizAPIListener);
    }

    public void setCustomMarks(JSONObject apiRequestObject, final IQuizAPIListener quizAPIListener){

        connectServer(AppConstants.QUIZ_BASE_URL + "/v1/marks", 1, apiRequestObject, quizAPIListener);
    }

    public void publishResults(JSONObject apiRequestObject, final IQuizAPIListener quizAPIListener){

        connectServer(AppConstants.QUIZ_BASE_URL + "/v1/publish", 1, apiRequestObject, quizAPIListener);
    }

    public void updateQuizSetting(JSONObject settingRequest, final  IQuizAPIListener quizAPIListener){

        connectServer(AppConstants.QUIZ_BASE_URL + "/v1/quiz/setting", 1, settingRequest, quizAPIListener);
    }

    /* General Helper Method */
    private void connectServer(String url, int method, JSONObject requestBodyAsObject,final IQuizAPIListener quizAPIListener){

        // Stays null when there is no body object, so the request goes out without an entity.
        StringEntity requestBody = null;

        if(requestBodyAsObject != null){ requestBody = new StringEntity(requestBodyAsObject.toString(), "UTF-8"); }

        requestServer(url, method, requestBody, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {

                    // The body must parse as a JSON object; a JSON array, an empty body or
                    // non-JSON text goes to the catch below. With a null listener the result is
                    // dropped.
                    if(quizAPIListener != null){ quizAPIListener.onSuccess(new JSONObject(new String(responseBody))); }


                } catch (JSONException e) {
                    e.printStackTrace();

                    // Reports failure with the HTTP status even though the server answered with a
                    // success code, because its body could not be parsed.
                    if(quizAPIListener != null){ quizAPIListener.onFailure(statusCode); }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(quizAPIListener != null){ quizAPIListener.onFailure(statusCode); }
            }
        });
    }

    private void requestServer(String url, int method,StringEntity requestBody ,AsyncHttpResponseHandler asyncHttpResponseHandler){

        // A new client per request means the authorization header is built fresh each time from
        // the currently stored token.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("authorization","Bearer "+ UserRepository.getQuizUserAPIToken(context)); //adding API Authentication Token in Header

        // A method value outside 0 to 3 matches no case, so no request is sent and neither
        // listener callback ever fires.
        switch (method){
            case 0: //GET Request With Body

                client.get(context, url, requestBody, "application/json", asyncHttpResponseHandler);
                break;
            case 1: //POST Request

                client.post(context, url, requestBody, "application/json", asyncHttpResponseHandler);
                break;
            case 2: //PUT Request

                client.put(context,url, requestBody, "application/json", asyncHttpResponseHandler);
                break;
            case 3: //DELETE Request

                client.delete(context, url, requestBody, "application/json", asyncHttpResponseHandler);
                break;
        }
    }

    private JSONObject setQuizDataWrapper(JSONObject requestObj){

        JSONObject wrapperObject = new JSONObject();

        try {
            // Example: {"title":"A"} becomes {"quizAppData":{"title":"A"}}.
            wrapperObject.put(QUIZ_DATA_WRAPPER,requestObj);

        } catch (JSONException e) {
            // On failure the empty wrapper is still returned and sent as the body.
            e.printStackTrace();
        }

        return wrapperObject;
    }

}
