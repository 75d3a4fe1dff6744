/*
 * Turns one survey JSON object into a plain model with public fields. The constructor first sets a
 * default for every scalar and creates empty WelcomeScreen, ThankScreen and Setting objects, then
 * calls buildFormModel. buildFormModel overwrites only the fields whose keys it finds and writes
 * into those nested objects. All parsing goes through org.json. A JSONException is printed and
 * swallowed, so a partly parsed model is still returned to the caller. The inner classes carry
 * their own field defaults, and those defaults apply wherever the JSON leaves a value unset.
 */
package com.torrafen.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TorraFenFormModel {

    public String id;
    public String theme;
    public Setting setting;
    public WelcomeScreen welcomeScreen;
    public int responseCount;
    public long createdTime;
    public long editedTime;
    public boolean isValidForm;
    public ThankScreen thankScreen;
    /**
     * Has no constructor default, so it stays null when "blocked_words_found" is absent.
     */
    public List<String> blockedWordFound;
    public boolean isQuiz;
    /**
     * Keeps the Java default 0.0 when "web_app_version" is absent.
     */
    public double web_app_version;
    /**
     * Starts empty. buildFormModel sets it to the literal "android" whenever the key exists,
     * whatever the JSON value is.
     */
    public String creation_source;
    public String updation_source;

    /**
     * The defaults must come before buildFormModel, because any missing key or parse failure
     * leaves them in place. The nested objects are created first because parsing writes into them
     * rather than replacing them. A null argument throws NullPointerException out of the
     * constructor, since only JSONException is caught.
     */
    public TorraFenFormModel(JSONObject entireSurvey) {
        welcomeScreen = new WelcomeScreen();
        thankScreen = new ThankScreen();
        setting = new Setting();
        this.id = "";
        this.theme = "";
        this.responseCount = 0;
        this.createdTime = 0;
        this.editedTime = 0;
        this.isValidForm = true;
        this.isQuiz = false;
        this.creation_source = "";
        this.updation_source = "";

        buildFormModel(entireSurvey);
    }

    /**
     * Everything runs inside one try, so the first JSONException ends parsing at that point. Later
     * fields keep their defaults and the exception is only printed. Top-level scalars are guarded
     * by has(). "welcome_screen", "setting" and their title, description, button_text and first
     * five setting keys are read without a guard, so a missing one stops the rest.
     */
    private void buildFormModel(JSONObject entireSurvey) {
        try {
            if (entireSurvey.has("_id")) {
                id = entireSurvey.getString("_id");
            }
            if (entireSurvey.has("theme")) {
                theme = entireSurvey.getString("theme");
            }
            if (entireSurvey.has("response_count")) {
                responseCount = entireSurvey.getInt("response_count");
            }
            if (entireSurvey.has("date_created")) {
                createdTime = entireSurvey.getLong("date_created");
            }
            if (entireSurvey.has("date_edited")) {
                editedTime = entireSurvey.getLong("date_edited");
            }
            if (entireSurvey.has("is_valid")) {
                isValidForm = entireSurvey.getBoolean("is_valid");
            }
            if (entireSurvey.has("is_quiz")) {
                isQuiz = entireSurvey.getBoolean("is_quiz");
            }
            if (entireSurvey.has("blocked_words_found")) {
                // Present but unreadable entries yield a shorter list rather than an exception
                // here.
                blockedWordFound = getBlockedWords(entireSurvey.getJSONArray("blocked_words_found"));
            }
            if (entireSurvey.has("web_app_version")) {
                web_app_version = entireSurvey.getDouble("web_app_version");
            }
            if (entireSurvey.has("creation_source")) {
                // Only the key's presence is checked; its value is never read.
                creation_source = "android";
            }
            if (entireSurvey.has("updation_source")) {
                updation_source = "android";
            }

            //Build the welcome screen
            JSONObject welcomeScreenJsonObj = entireSurvey.getJSONObject("welcome_screen");
            welcomeScreen.title = welcomeScreenJsonObj.getString("title");
            welcomeScreen.description = welcomeScreenJsonObj.getString("description");
            welcomeScreen.buttonText = welcomeScreenJsonObj.getString("button_text");
            // Set to true on every parse; the JSON has no say in it.
            welcomeScreen.showButton = true;
            if (welcomeScreenJsonObj.has("show_screen")) {
                // Without "show_screen", the WelcomeScreen initializer value true remains.
                welcomeScreen.isShowWelcomeScreen = welcomeScreenJsonObj.getBoolean("show_screen");
            }

            //Build the settings model
            JSONObject settingsJsonObj = entireSurvey.getJSONObject("setting");
            setting.isActive = settingsJsonObj.getBoolean("is_active");
            setting.isEmailCollectionEnabled = settingsJsonObj.getBoolean("is_email");
            // isResponseLimited takes its value from the "allow_multiple_submit" key.
            setting.isResponseLimited = settingsJsonObj.getBoolean("allow_multiple_submit");
            setting.isShuffled = settingsJsonObj.getBoolean("is_shuffled");
            setting.isSummaryViewEnabled = settingsJsonObj.getBoolean("allow_summary_view");
            // When these optional keys are missing, the Setting initializers stay: true for
            // question numbers, false for logo, limit reached and correct answers.
            if (settingsJsonObj.has("show_question_number")) {
                setting.isQuestionNumberEnabled = settingsJsonObj.getBoolean("show_question_number");
            }
            if (settingsJsonObj.has("is_show_logo")) {
                setting.isShowLogo = settingsJsonObj.getBoolean("is_show_logo");
            }
            if (settingsJsonObj.has("is_response_limit_reached")) {
                setting.isResponseLimitReached = settingsJsonObj.getBoolean("is_response_limit_reached");
            }
            if (settingsJsonObj.has("is_show_correct_answer")) {
                setting.isShowCorrectAnswerEnabled = settingsJsonObj.getBoolean("is_show_correct_answer");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies strings in array order into a new list, which is never null. If getString fails at
     * some index, the items read before it are returned.
     */
    private List<String> getBlockedWords(JSONArray blockedWordsList) {
        List<String> words = new ArrayList<>();
        try {
            for (int i = 0; i < blockedWordsList.length(); i++) {
                words.add(blockedWordsList.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return words;
    }

    private List<Page> convertPagesToListArray(JSONArray jsonArray) {
        List<Page> pages = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Page page = new Page();
                JSONObject pageJson = jsonArray.getJSONObject(i);
                page.title = pageJson.getString("title");
                page.questions = convertQuestionsToListArray(pageJson.getJSONArray("questions"));
                pages.add(page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pages;
    }

    private List<Question> convertQuestionsToListArray(JSONArray jsonArray) {
        List<Question> questions = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject questionJson = jsonArray.getJSONObject(i);
                Question question = new Question();
                question.title = questionJson.getString("title");
                question.description = questionJson.getString("description");
                question.type = questionJson.getString("type");
                question.isRequired = questionJson.getBoolean("is_required");

                if (questionJson.has("choices")) {
                    question.choices = convertChoicesToListArray(questionJson.getJSONArray("choices"));
                }
                if (questionJson.has("is_others_allowed")) {
                    question.isOthersAllowed = questionJson.getBoolean("is_others_allowed");
                }

                questions.add(question);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questions;
    }

    private List<String> convertChoicesToListArray(JSONArray jsonArray) {
        List<String> choices = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject choicesJson = jsonArray.getJSONObject(i);
                choices.add(choicesJson.getString("label"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return choices;
    }

    /**
     * Text fields stay null until parsed. isShowWelcomeScreen stays true unless "show_screen" says
     * otherwise.
     */
    public class WelcomeScreen {
        public String title;
        public String description;
        public String buttonText;
        public boolean showButton;
        public boolean isShowWelcomeScreen = true;
    }

    /**
     * The first five flags default to false and are overwritten by the required keys. The last
     * four keep their initializers unless their keys exist.
     */
    public class Setting {
        public boolean isActive;
        public boolean isEmailCollectionEnabled;
        public boolean isResponseLimited;
        public boolean isShuffled;
        public boolean isSummaryViewEnabled;
        public boolean isQuestionNumberEnabled = true;
        public boolean isShowLogo = false;
        public boolean isResponseLimitReached = false;
        public boolean isShowCorrectAnswerEnabled = false;
    }

    /**
     * Starts with an empty title and an empty question list rather than nulls.
     */
    public class Page {
        public String title = "";
        public List<Question> questions = new ArrayList<>();
    }

    /**
     * choices stays null unless a "choices" array is parsed. isOthersAllowed defaults to true and
     * isRequired to false.
     */
    public class Question {
        public String title;
        public String description;
        public List<String> choices;
        public String type;
        public boolean isRandom = false;
        public boolean isRequired = false;
        public boolean isOthersAllowed = true;
    }

    public class ThankScreen {
        public String title;
        public String description;
    }

}
