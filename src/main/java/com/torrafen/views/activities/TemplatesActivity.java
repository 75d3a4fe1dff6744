/*
 * Shows form templates grouped by category in a swipeable pager, each page a fragment given that
 * category's templates as JSON, plus a button that opens an empty general form. Template data is a
 * JSON array read from a language-specific asset file, or from a server endpoint whose failure
 * falls back to that same asset. Each load offers its first-page question titles for autocomplete
 * storage, which a preference flag limits to a single time. A REFRESH_SCREEN_CODE result from the
 * form builder is passed on to this screen's caller, and the activity's context is wrapped in the
 * user's chosen locale.
 */
package com.torrafen.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IAssetTextFileLoadListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.AssetTextFileLoader;
import com.torrafen.controllers.util.AutoCompleteQuestionProvider;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.views.fragments.TorraFenTemplateFragment;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplatesActivity extends AppCompatActivity {

    /**
     * Endpoint read by fetchTemplatesFromServer; the response body must be a JSON array shaped
     * like the asset file.
     */
    private final String serverTemplatesURL = AppConstants.SURVEY_HEART_URL + "/shtemplates";
    /**
     * Asset path used by displayOfflineTemplates; it stays the English file unless onCreate swaps
     * in a supported language, e.g. a supported "fr" gives "templates/sh_templates_fr.json".
     */
    private String offlineTemplateDataFileName = "templates/sh_templates_en.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_survey_heart_template_activity);

        // Sets the local language template name; falls back to English otherwise
        String selectedLanguage = Helper.getSelectedLanguage(TemplatesActivity.this);
        if (Helper.isDefaultLanguageSupported(selectedLanguage)) {
            offlineTemplateDataFileName = "templates/sh_templates_" + selectedLanguage + ".json";
        }

        // Must run after the language check above, because it reads offlineTemplateDataFileName.
        displayOfflineTemplates();

        findViewById(R.id.button_blank_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBlankForm();
            }
        });
    }

    private void displayOfflineTemplates() {
        // The asset is read asynchronously and onLoad receives its full text; autocomplete
        // questions are saved before the pager is built.
        AssetTextFileLoader assetTextFileLoader = new AssetTextFileLoader(this, offlineTemplateDataFileName, new IAssetTextFileLoadListener() {
            @Override
            public void onLoad(@NonNull String loadedString) {
                try {
                    JSONArray templateArray = new JSONArray(loadedString);
                    saveAutoCompleteQuestions(templateArray);
                    displayTemplates(templateArray);
                } catch (JSONException e) {
                    // A parse error skips both saving and display, but the progress bar below is
                    // still hidden.
                    e.printStackTrace();
                }

                // Hide progress bar
                findViewById(R.id.progress_circular_templates).setVisibility(View.GONE);
            }
        });
        // execute starts the load; nothing is displayed until onLoad runs.
        assetTextFileLoader.execute();
    }

    /**
     * Collects the title of every question on the first page of every template and hands the list
     * to AutoCompleteQuestionProvider, but only while the AUTOCOMPLETE_QUESTIONS_KEY_FLAG
     * preference is false; the flag is set afterwards, so later loads, online or offline, add
     * nothing.
     */
    private void saveAutoCompleteQuestions(JSONArray templateArray) {
        // Extracting the autocomplete questions
        if (!PreferenceStorage.getPreferenceBoolean(TemplatesActivity.this, "AUTOCOMPLETE_QUESTIONS_KEY_FLAG", false)) {
            ArrayList<String> extractedAutoCompleteQuestions = new ArrayList<>();
            for (int i = 0; i < templateArray.length(); i++) {
                try {
                    // A template lacking pages[0].questions is skipped; if a question lacks a
                    // title, titles already taken from that template stay and the rest of that
                    // template is skipped.
                    JSONArray questions = templateArray.getJSONObject(i).getJSONArray("pages").getJSONObject(0).getJSONArray("questions");
                    for (int j = 0; j < questions.length(); j++) {
                        String questionTitle = questions.getJSONObject(j).getString("title");
                        extractedAutoCompleteQuestions.add(questionTitle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            new AutoCompleteQuestionProvider().saveAutoCompleteQuestions(TemplatesActivity.this, extractedAutoCompleteQuestions);
            // The flag is set even when no title was found, so extraction is never retried.
            PreferenceStorage.setPreferenceBoolean(TemplatesActivity.this, "AUTOCOMPLETE_QUESTIONS_KEY_FLAG", true);
        }
    }

    private void fetchTemplatesFromServer() {
        AsyncHttpClient httpClient = new AsyncHttpClient();

        // On any failure the offline asset is shown instead, and its onLoad hides the progress
        // bar.
        httpClient.get(serverTemplatesURL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONArray templateArray = new JSONArray(new String(responseBody));
                    // Here the pager is built before questions are saved, the reverse of the
                    // offline path; a parse error skips both.
                    displayTemplates(templateArray);
                    saveAutoCompleteQuestions(templateArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Hide the progress bar
                findViewById(R.id.progress_circular_templates).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                displayOfflineTemplates();
            }
        });
    }

    /**
     * Builds one pager page per distinct category. Categories are matched case-insensitively and
     * the first spelling seen becomes the page title, e.g. templates with categories "Education",
     * "education" and "Event" give categories ["Education", "Event"] with counts [2, 1]. Templates
     * without a "category" key appear on no page.
     */
    private void displayTemplates(JSONArray templatesData) throws JSONException {
        // First fetch all unique groups
        ArrayList<String> categories = new ArrayList<>();
        ArrayList<Integer> categoriesCount = new ArrayList<>();
        if (templatesData != null) {
            for (int i = 0; i < templatesData.length(); i++) {
                JSONObject templateObject = templatesData.getJSONObject(i);
                if (templateObject.has("category")) {
                    int index = -1;
                    for (int k = 0; k < categories.size(); k++) {
                        if (categories.get(k).equalsIgnoreCase(templateObject.getString("category"))) {
                            index = k;
                            break;
                        }
                    }
                    if (index == -1) {
                        categories.add(templateObject.getString("category"));
                        categoriesCount.add(1);
                    } else {
                        categoriesCount.set(index, categoriesCount.get(index) + 1);
                    }
                }
            }
        }

        // Add categories data to another array list
        ArrayList<String> categoryDataList = new ArrayList<>();
        // Second pass: for each category, in first-seen order, gathers its matching templates into
        // a JSON array and stores it as a string at the same index, so categories, counts and data
        // line up by position.
        for (int i = 0; i < categories.size(); i++) {
            JSONArray categoryData = new JSONArray();
            for (int j = 0; j < templatesData.length(); j++) {
                JSONObject templateObject = templatesData.getJSONObject(j);
                if (templateObject.has("category") &&
                        categories.get(i).equalsIgnoreCase(templateObject.getString("category"))) {
                    categoryData.put(templateObject);
                }
            }
            categoryDataList.add(categoryData.toString());
        }

        // A new adapter is built each time templates are displayed, replacing any earlier one on
        // the pager.
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), categories, categoryDataList, categoriesCount);
        ViewPager viewPager = findViewById(R.id.viewpager_template_category_container);
        viewPager.setAdapter(pagerAdapter);

        PagerTitleStrip pagerTab = findViewById(R.id.pagerTitleStrip_title_txt);
        pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        pagerTab.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Logs the blank-form event, then opens the form builder with FORM_TYPE "GENERAL" for a result
     * handled in onActivityResult.
     */
    private void openBlankForm() {

        Helper.sendFirebaseEvent(TemplatesActivity.this, "sh_blank_form");

        Intent formIntent = new Intent(TemplatesActivity.this, FormBuilderActivity.class);
        formIntent.putExtra("FORM_TYPE", "GENERAL");
        startActivityForResult(formIntent, AppConstants.REQUEST_CODE_FORM_EVENTS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AppConstants.REFRESH_SCREEN_CODE) {
            // Result REFRESH_SCREEN_CODE is passed straight back to this screen's caller with the
            // same data, and this screen closes.
            setResult(AppConstants.REFRESH_SCREEN_CODE, data);
            finish();
        }
    }

    /**
     * Serves one TorraFenTemplateFragment per category; getCount and getPageTitle come from
     * categories, and getItem hands the fragment its position and that category's JSON array
     * string, so the lists must share the same order.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private TorraFenTemplateFragment templateFragment;
        private ArrayList<String> categories, categoryDataList;
        private final ArrayList<Integer> categoriesCount;

        private PagerAdapter(FragmentManager fm, ArrayList<String> categories, ArrayList<String> categoryDataList, ArrayList<Integer> categoriesCount) {
            super(fm);
            this.categories = categories;
            this.categoryDataList = categoryDataList;
            this.categoriesCount = categoriesCount;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("POSITION", position);
            bundle.putString("DATA", categoryDataList.get(position));

            // A new fragment is built on each call; FragmentPagerAdapter calls getItem only when
            // it holds no fragment for that position.
            templateFragment = new TorraFenTemplateFragment();
            if (templateFragment != null) {
                templateFragment.setArguments(bundle);
            }
            return templateFragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the user's selected language before the activity uses it, so
        // this screen's resources and strings load in that locale.
        super.attachBaseContext(Helper.setLocaleLanguage(newBase, Helper.getSelectedLanguage(newBase)));
    }
}
