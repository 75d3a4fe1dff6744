/*
 * Shows bundled form templates grouped by category in a swipeable pager, and lets the user start a
 * blank form instead. onCreate picks a language-specific asset name, then starts an asynchronous
 * load. When the JSON array arrives, question titles are first stored for autocomplete unless a
 * preference flag says this was done. The templates are then split into one JSON string per
 * category for the pager's fragments. A builder result with code 999 is handed on to this
 * activity's caller and the screen closes.
 */
package com.elrorix.forms.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.elrorix.forms.R;
import com.elrorix.forms.interfaces.IAssetTextFileLoadListener;
import com.elrorix.forms.utils.AssetTextFileLoader;
import com.elrorix.forms.utils.AutoCompleteQuestionProvider;
import com.elrorix.forms.utils.PreferenceStorage;
import com.elrorix.forms.views.fragments.TemplateFragment;
import com.torrafen.controllers.util.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormTemplatesActivity extends AppCompatActivity {
    /**
     * Default asset name, replaced in onCreate when Helper.isDefaultLanguageSupported accepts the
     * selected language; a language code such as de gives FAGF_templates_de.json.
     */
    private String offlineTemplateDataFileName = "FAGF_templates_en.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_template_activity);

        String lang = Helper.getSelectedLanguage(FormTemplatesActivity.this);
        if (Helper.isDefaultLanguageSupported(lang)) {
            offlineTemplateDataFileName = "FAGF_templates_" + lang + ".json";
        }

        // Must come after the file name is chosen, because the loader takes the name in its
        // constructor.
        displayOfflineTemplates();

        findViewById(R.id.button_blank_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBlankForm();
            }
        });

    }

    private void displayOfflineTemplates() {
        AssetTextFileLoader assetTextFileLoader = new AssetTextFileLoader(FormTemplatesActivity.this, offlineTemplateDataFileName, new IAssetTextFileLoadListener() {
            @Override
            public void onLoad(String s) {
                try {

                    // Runs after the background read; an empty string from a failed read makes
                    // this throw JSONException, which skips saving and display.
                    JSONArray jsonArray = new JSONArray(s);
                    saveAutoCompleteQuestions(jsonArray);

                    displayTemplates(jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Kept outside the try so the progress indicator is hidden whether or not parsing
                // succeeded.
                findViewById(R.id.progress_circular_templates).setVisibility(View.GONE);
            }
        });
        // Starts the background read; the result arrives in onLoad above.
        assetTextFileLoader.execute();
    }

    /**
     * Gathers every template's question titles in array order and saves them for autocomplete,
     * only while the stored flag is still false.
     */
    private void saveAutoCompleteQuestions(JSONArray jsonArray) {
        boolean isAutoCompleteQuestionsSaved = PreferenceStorage.getPreferenceBoolean(FormTemplatesActivity.this, "AUTOCOMPLETE_QUESTIONS_KEY_FLAG", false);
        if (!isAutoCompleteQuestionsSaved) {

            ArrayList<String> questionList = new ArrayList<>();
            // The catch is per template, so a template missing questions or a title loses its
            // remaining titles while earlier ones and later templates are kept.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONArray questions = jsonObject.getJSONArray("questions");
                    for (int j = 0; j < questions.length(); j++) {
                        JSONObject questionObject = questions.getJSONObject(j);
                        questionList.add(questionObject.getString("title"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            AutoCompleteQuestionProvider questionProvider = new AutoCompleteQuestionProvider();
            questionProvider.saveAutoCompleteQuestions(FormTemplatesActivity.this, questionList);

            // Set only after saving, so later loads skip this scan.
            PreferenceStorage.setPreferenceBoolean(FormTemplatesActivity.this, "AUTOCOMPLETE_QUESTIONS_KEY_FLAG", true);

        }
    }

    /**
     * Builds two parallel lists, category names in first-seen order and, at the same index, a JSON
     * array string of that category's templates; e.g. categories Work, work, Home give two pages,
     * Work holding two templates and Home one. A template without a category throws JSONException
     * to the caller.
     */
    private void displayTemplates(JSONArray jsonArray) throws JSONException {
        ArrayList<String> categories = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Categories are compared ignoring case, so the first spelling of each category is kept.
                if (!containsIgnoreCase(categories, jsonObject.getString("category"))) {
                    categories.add(jsonObject.getString("category"));
                }
            }
        }

        // If jsonArray is null, categories stays empty and this loop never reads it; otherwise the
        // whole array is rescanned once per category.
        ArrayList<String> templateDataList = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            JSONArray categoryData = new JSONArray();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);

                if (categories.get(i).equalsIgnoreCase(jsonObject.getString("category"))) {
                    categoryData.put(jsonObject);
                }
            }
            templateDataList.add(categoryData.toString());
        }

        // Page titles and page data are matched by index, so both lists must keep the same order
        // and length.
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), categories, templateDataList);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager_template_category_container);
        pager.setAdapter(pagerAdapter);

        PagerTitleStrip pagerTitleStrip = findViewById(R.id.pagerTitleStrip_title_txt);
        pagerTitleStrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        pagerTitleStrip.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Case-insensitive linear membership test used to de-duplicate category names.
     */
    private boolean containsIgnoreCase(ArrayList<String> list, String value) {
        for (String item : list) {
            if (item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Serves one TemplateFragment per category; page count and titles come from categories,
     * fragment data from categoryDataList at the same position.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> categories;
        private ArrayList<String> categoryDataList;
        /**
         * Overwritten on each getItem call, so it refers only to the most recently created
         * fragment.
         */
        private TemplateFragment templateFragment;


        /**
         * Constructor for template category pager adapter
         *
         * @param supportFragmentManager supportFragmentManager object
         * @param categories             Category names used as page titles
         * @param categoryDataList       Templates of each category as JSON strings
         */
        private PagerAdapter(FragmentManager supportFragmentManager, ArrayList<String> categories, ArrayList<String> categoryDataList) {
            super(supportFragmentManager);
            this.categories = categories;
            this.categoryDataList = categoryDataList;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
            // so the fragment gets everything it needs through these POSITION and DATA arguments.
            bundle.putInt("POSITION", position);
            bundle.putString("DATA", categoryDataList.get(position));

            templateFragment = new TemplateFragment();

            if (templateFragment != null)
                templateFragment.setArguments(bundle);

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

    /**
     * Logs an event, then opens the builder with a default title and description under request
     * code 1011, which onActivityResult checks.
     */
    private void openBlankForm() {
        com.elrorix.forms.utils.Helper.sendFirebaseEvent(FormTemplatesActivity.this, "BLANK_FORM_OPENED");
        Intent intent = new Intent(FormTemplatesActivity.this, FormBuilderActivity.class);
        intent.putExtra("FORM_TITLE", getString(R.string.untitled_form));
        intent.putExtra("FORM_DESCRIPTION", getString(R.string.description));
        startActivityForResult(intent, 1011);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a 999 result from the builder is forwarded with its data; any other result keeps
        // the template screen open.
        if (requestCode == 1011 && resultCode == 999) {
            setResult(999, data);
            finish();
        }
    }
}
