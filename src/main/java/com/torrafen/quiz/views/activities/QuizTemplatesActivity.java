/*
 * Shows the bundled quiz templates grouped into one swipeable page per category, and offers a
 * button to start a blank quiz. onCreate picks a template asset file for the selected language and
 * loads it in the background. When the text arrives, the template question titles are saved once
 * for autocomplete, and the templates are grouped by category into a ViewPager. Each page's
 * fragment receives its category's templates as JSON text. A refresh result from the form builder
 * is passed back to this activity's caller, and the screen then closes.
 */
package com.torrafen.quiz.views.activities;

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

import com.torrafen.R;
import com.torrafen.controllers.interfaces.IAssetTextFileLoadListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.AssetTextFileLoader;
import com.torrafen.controllers.util.AutoCompleteQuestionProvider;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.quiz.views.fragments.QuizTemplateFragment;
import com.torrafen.views.activities.FormBuilderActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizTemplatesActivity extends AppCompatActivity {

    /**
     * The English file is the fallback; onCreate replaces it only when the selected language is
     * supported.
     */
    private String offlineTemplateDataFileName = "quiz-templates/quiz_templates_en.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_quiz_template_activity);

        String selectedLang = Helper.getSelectedLanguage(this);

        if(Helper.isDefaultLanguageSupported(selectedLang)) {
            // The language code is inserted into the name, so a code such as "fr" gives
            // quiz-templates/quiz_templates_fr.json.
            offlineTemplateDataFileName = "quiz-templates/quiz_templates_" + selectedLang + ".json";
        }

        // Must run after the file name has been chosen, because the loader is given the field's
        // value when it is constructed.
        displayOfflineTemplates();

        findViewById(R.id.button_blank_quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBlankQuiz();
            }
        });
    }

    /**
     * The loader runs through execute and hands the file text to onLoad. The progress indicator is
     * hidden even when parsing fails, which leaves the pager empty.
     */
    private void displayOfflineTemplates() {
        new AssetTextFileLoader(this, offlineTemplateDataFileName, new IAssetTextFileLoadListener() {
            @Override
            public void onLoad(String loadedData) {
                try {
                    JSONArray formTemplates = new JSONArray(loadedData);
                    saveAutoCompleteQuestions(formTemplates);
                    displayTemplates(formTemplates);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                findViewById(R.id.progress_circular_templates).setVisibility(View.GONE);
            }
        }).execute();
    }

    /**
     * Runs only while the preference flag is unset, so titles are collected and saved on the first
     * load and skipped on later ones. Only the first page of each template is read. A template
     * without pages or questions is skipped by the catch, and the remaining templates still count.
     */
    private void saveAutoCompleteQuestions(JSONArray formTemplates) {
        if(!PreferenceStorage.getPreferenceBoolean(this,
                "AUTOCOMPLETE_QUESTIONS_KEY_FLAG", false)) {
            ArrayList<String> autoCompleteQuestions = new ArrayList<>();

            for(int i=0; i<formTemplates.length(); i++) {
                try {
                    JSONArray questions = formTemplates.getJSONObject(i).getJSONArray("pages")
                            .getJSONObject(0).getJSONArray("questions");
                    for(int j=0; j<questions.length(); j++) {
                        autoCompleteQuestions.add(questions.getJSONObject(j).getString("title"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            new AutoCompleteQuestionProvider()
                    .saveAutoCompleteQuestions(this, autoCompleteQuestions);

            // The flag is set only after the save call returns, so a load that fails before this
            // point is retried next time.
            PreferenceStorage.setPreferenceBoolean(this,
                    "AUTOCOMPLETE_QUESTIONS_KEY_FLAG", true);
        }
    }

    private void displayTemplates(JSONArray formTemplates) throws JSONException {
        // categories and categoriesCount are parallel lists: index k holds a category name and the
        // number of templates that carry it.
        ArrayList<String> categories = new ArrayList<>();
        ArrayList<Integer> categoriesCount = new ArrayList<>();

        // A null array leaves categories empty, so the second loop never reads it and the pager
        // gets no pages.
        if (formTemplates != null) {
            for (int i = 0; i < formTemplates.length(); i++) {
                JSONObject formTemplate = formTemplates.getJSONObject(i);

                if (formTemplate.has("category")) {
                    // Categories are matched ignoring case and keep the spelling of the first
                    // template seen. For example, "Math", "math", "Science" gives categories
                    // [Math, Science] with counts [2, 1].
                    int index = -1;
                    for (int k = 0; k < categories.size(); k++) {
                        if (categories.get(k).equalsIgnoreCase(formTemplate.getString("category"))) {
                            index = k;
                            break;
                        }
                    }

                    if (index == -1) {
                        categories.add(formTemplate.getString("category"));
                        categoriesCount.add(1);
                    } else {
                        categoriesCount.set(index, categoriesCount.get(index) + 1);
                    }
                }
            }
        }

        // Templates without a category field fall into no list and appear on no page.
        ArrayList<String> categorizedDataList = new ArrayList<>();

        for (int i = 0; i < categories.size(); i++) {
            JSONArray categoryTemplates = new JSONArray();
            for (int j = 0; j < formTemplates.length(); j++) {
                JSONObject formTemplate = formTemplates.getJSONObject(j);
                if (formTemplate.has("category") &&
                        categories.get(i).equalsIgnoreCase(formTemplate.getString("category"))) {
                    categoryTemplates.put(formTemplate);
                }
            }

            // Each category's templates are stored as JSON text because they travel to the
            // fragment as a Bundle argument.
            categorizedDataList.add(categoryTemplates.toString());
        }

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(),
                categories, categorizedDataList, categoriesCount);

        ViewPager viewpager = findViewById(R.id.viewpager_template_category_container);
        viewpager.setAdapter(adapter);

        PagerTitleStrip pagerTitleStrip = findViewById(R.id.pagerTitleStrip_title_txt);
        pagerTitleStrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        pagerTitleStrip.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        private QuizTemplateFragment quizTemplateFragment;
        private ArrayList<String> categories;
        private ArrayList<String> categoryDataList;
        private final ArrayList<Integer> categoriesCount;

        private PagerAdapter(FragmentManager manager,
                             ArrayList<String> categories,
                             ArrayList<String> categorizedDataList,
                             ArrayList<Integer> categoriesCount) {
            super(manager);
            this.categories = categories;
            this.categoryDataList = categorizedDataList;
            this.categoriesCount = categoriesCount;
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment for the position yet. The
         * fragment is given its data through the POSITION and DATA arguments, which the framework
         * keeps across recreation.
         */
        @NonNull
        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putInt("POSITION", position);
            args.putString("DATA", categoryDataList.get(position));
            quizTemplateFragment = new QuizTemplateFragment();

            if (quizTemplateFragment != null) {
                quizTemplateFragment.setArguments(args);
            }

            return quizTemplateFragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the spelling kept in displayTemplates, so they match the first template
            // seen in each category.
            return categories.get(position);
        }
    }

    /**
     * Opens the form builder in quiz mode and waits for its result in onActivityResult.
     */
    private void openBlankQuiz() {
        Helper.sendFirebaseEvent(this, "sh_blank_quiz");
        Intent formBuilderIntent = new Intent(this, FormBuilderActivity.class);
        formBuilderIntent.putExtra("FORM_TYPE", "QUIZ");
        startActivityForResult(formBuilderIntent, AppConstants.REQUEST_CODE_FORM_EVENTS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked whatever the request code is. On a refresh, the data is
        // forwarded to this activity's caller and the template screen closes.
        if(resultCode == AppConstants.REFRESH_SCREEN_CODE) {
            setResult(AppConstants.REFRESH_SCREEN_CODE, data);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context applies the chosen language before any resources load, so the
        // screen's strings match the template file that onCreate picks.
        String selectedLanguage = Helper.getSelectedLanguage(newBase);
        super.attachBaseContext(Helper.setLocaleLanguage(newBase, selectedLanguage));

    }
}
