/*
 * Shows a full-screen theme picker. Theme entries are loaded asynchronously from a
 * language-specific asset JSON file. Three fixed entries are placed ahead of them: a "my themes"
 * tile with an empty file, the classic theme and the dark theme. The grid scrolls to the theme
 * currently held in FormBuilderActivity.themeImage. Tapping a theme reports its file name to the
 * listener. Tapping position 0 opens a TorraFenFormImageSelectionDialog in theme mode. Its
 * selection is forwarded through the same listener, and this dialog is then closed.
 */
package com.torrafen.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torrafen.R;
import com.torrafen.controllers.interfaces.IAssetTextFileLoadListener;
import com.torrafen.controllers.interfaces.ImageSeletionListener;
import com.torrafen.controllers.util.AssetTextFileLoader;
import com.torrafen.controllers.util.Helper;
import com.torrafen.views.activities.FormBuilderActivity;
import com.torrafen.views.adapters.TorraFenThemeSelectionListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TorraFenThemeChooserDialog extends Dialog {

    /**
     * Static, so it holds the most recently created image dialog across all instances, until
     * that dialog is dismissed.
     */
    public static TorraFenFormImageSelectionDialog formImageSelectionDialog;
    private Activity activity;
    private String formTitle;
    private String startButtonText;
    private ImageSeletionListener themeSelectionListener;
    /**
     * The English asset is the fallback. onCreate swaps in the selected language's file when
     * Helper reports that language as supported.
     */
    private String offlineImageDataFileName = "images/sh_images_en.json";

    public TorraFenThemeChooserDialog(Activity context, String formTitle, String startButtonText, final ImageSeletionListener themeSelectionListener) {
        super(context, R.style.SHAppTheme);
        this.activity = context;
        this.formTitle = formTitle;
        this.startButtonText = startButtonText;
        this.themeSelectionListener = themeSelectionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inflate_survey_heart_theme);
        findViewById(R.id.btn_survey_heart_theme_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.txt_form_theme_title)).setText(getContext().getString(R.string.themes));
        // The spinner stays visible until the asset is parsed. If parsing throws, it is never
        // hidden.
        findViewById(R.id.progress_circular_image_selection_dialog).setVisibility(View.VISIBLE);
        String selectedLanguageCode = Helper.getSelectedLanguage(getContext());
        if (Helper.isDefaultLanguageSupported(selectedLanguageCode)) {
            // For example, the language code "fr" yields "images/sh_images_fr.json".
            this.offlineImageDataFileName = "images/sh_images_" + selectedLanguageCode + ".json";
        }
        displayImages();
    }

    private void handleFetchSuccess(JSONArray response) {
        try {
            final JSONArray themeList = prepareThemeList(response);
            GridView gridView = findViewById(R.id.gridview_survey_heart_image_selection);
            gridView.setAdapter(new TorraFenThemeSelectionListAdapter(activity, themeList, formTitle, startButtonText));
            // If no entry matches the current theme, the grid scrolls to position 0.
            gridView.smoothScrollToPosition(getPreviouslySelectedPosition(themeList));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Positions follow prepareThemeList: 1 is "classic_theme", 2 is "dark_theme",
                    // and 3 onward are the asset entries in file order. The listener receives this
                    // dialog, which is not dismissed here.
                    if (i != 0) {
                        try {
                            themeSelectionListener.onImageSelection(TorraFenThemeChooserDialog.this, themeList.getJSONObject(i).getString("file"));
                            Helper.sendFirebaseEvent(getContext(), "SH_theme_" + themeList.getJSONObject(i).getString("name"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Helper.sendFirebaseEvent(activity, "clicked_custom_image");
                        showImageSelectionDialog();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first index whose "file" equals the current theme image. Because entry 0 has an
     * empty file, an empty current theme also resolves to 0.
     */
    private int getPreviouslySelectedPosition(JSONArray themeList) throws JSONException {
        for (int i = 0; i < themeList.length(); i++) {
            final JSONObject jsonObject = themeList.getJSONObject(i);
            if (FormBuilderActivity.themeImage.equals(jsonObject.getString("file"))) {
                return i;
            }
        }
        return 0;
    }

    private void showImageSelectionDialog() {
        formImageSelectionDialog = new TorraFenFormImageSelectionDialog(activity, "THEME_CHOOSER_DIALOG", new ImageSeletionListener() {
            @Override
            public void onImageSelection(final Dialog dialog, String imageUrl) {
                // This dialog is passed on instead of the child dialog, and this dialog is
                // dismissed. The child then dismisses itself after this callback returns.
                themeSelectionListener.onImageSelection(TorraFenThemeChooserDialog.this, imageUrl);
                TorraFenThemeChooserDialog.this.dismiss();

            }
        });
        formImageSelectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check ensures that dismissing an older child does not clear the
                // reference to a newer one that replaced it in the static field.
                if (formImageSelectionDialog == dialog) {
                    formImageSelectionDialog = null;
                }
            }
        });
        formImageSelectionDialog.show();
    }

    /**
     * Order matters because grid positions index into this list. The custom tile must stay at 0
     * for the click handler's position-0 branch.
     */
    private JSONArray prepareThemeList(JSONArray jsonArray) throws JSONException {
        JSONArray themeList = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", activity.getString(R.string.my_themes));
        jsonObject.put("file", "");
        themeList.put(jsonObject);
        JSONObject classicTheme = new JSONObject();
        classicTheme.put("name", activity.getString(R.string.default_text));
        classicTheme.put("file", "classic_theme");
        themeList.put(classicTheme);
        JSONObject darkTheme = new JSONObject();
        darkTheme.put("name", activity.getString(R.string.dark_mode));
        darkTheme.put("file", "dark_theme");
        themeList.put(darkTheme);
        for (int i = 0; i < jsonArray.length(); i++) {
            themeList.put(jsonArray.getJSONObject(i));
        }
        return themeList;
    }

    private void displayImages() {
        new AssetTextFileLoader(activity, offlineImageDataFileName, new IAssetTextFileLoadListener() {
            @Override
            public void onLoad(String jsonString) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    handleFetchSuccess(jsonArray);
                    // The spinner is hidden only after the grid has been set up with the parsed
                    // list.
                    findViewById(R.id.progress_circular_image_selection_dialog).setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }
}
