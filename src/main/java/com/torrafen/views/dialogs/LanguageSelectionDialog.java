/*
 * Shows the language list in a RecyclerView. A tap stores the chosen language code, saves it
 * through Helper and applies it as the locale. Behaviour depends on the theme passed in. With
 * languageDialogTheme, the window is sized to 85% of the screen height, the header and confirm
 * button are hidden, and each tap reports the chosen LanguageModel and dismisses the dialog. With
 * any other theme, taps only store the choice. The confirm button then dismisses the dialog and
 * reports null instead of a model.
 */
package com.torrafen.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrafen.R;
import com.torrafen.controllers.interfaces.IRecyclerViewListener;
import com.torrafen.controllers.interfaces.LanguageSelectionListener;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.models.LanguageModel;
import com.torrafen.views.adapters.LanguageListAdapter;

import java.util.ArrayList;

public class LanguageSelectionDialog extends Dialog {
    
    /**
     * Kept so onCreate and initializeUI can compare against R.style.languageDialogTheme to pick
     * the layout and click behaviour.
     */
    private int themeStyle;
    private final LanguageSelectionListener languageSelectionListener;
    private LanguageListAdapter languageListAdapter;

    public LanguageSelectionDialog(Context context, int themeStyle,final LanguageSelectionListener languageSelectionListener) {
        super(context, themeStyle);
        this.themeStyle = themeStyle;
        this.languageSelectionListener = languageSelectionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inflate_survey_heart_language_dialog);
        if(themeStyle == R.style.languageDialogTheme){
            // Copying the current window attributes first means only the height changes. Other
            // settings such as width and gravity stay as the theme set them.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(getWindow().getAttributes());
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // For example, a 2000 px tall screen gives a 1700 px dialog.
            int dialogWindowHeight = (int) (displayMetrics.heightPixels * 0.85f);
            layoutParams.height = dialogWindowHeight;
            getWindow().setAttributes(layoutParams);
        }
        // Must run after setContentView, because initializeUI looks up views from that layout.
        initializeUI();
    }

    private void initializeUI() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view_languages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ArrayList<LanguageModel> languageList = Helper.getLanguageList();
        // The anonymous listener reads the languageListAdapter field, which is assigned by the
        // time any row can be clicked. The null check only guards that field.
        languageListAdapter =  new LanguageListAdapter(getContext(),languageList,new IRecyclerViewListener() {
            @Override
            public void onItemClickListener(int position, View view) {
                // The position is used directly as an index into the same list that was handed to
                // the adapter.
                final LanguageModel languageModel = languageList.get(position);
                Helper.sendFirebaseEvent(getContext(), languageModel.languageTitle);
                String selectedLanguage = languageModel.languageCode;
                if(languageListAdapter != null){
                    languageListAdapter.updateLanguageSelection(selectedLanguage);
                }
                // The code is written to preferences, saved through Helper and applied as the
                // locale before the listener is told. A listener reading the stored value
                // therefore sees the new code.
                PreferenceStorage.setPreferenceString(getContext(),"SELECTED_LANGUAGE_CODE",selectedLanguage);
                Helper.saveSelectedLanguage(getContext(),selectedLanguage);
                Helper.setLocaleLanguage(getContext(),selectedLanguage);
                //with the language dialog theme, report the selection to the listener right away
                if(themeStyle == R.style.languageDialogTheme){
                    languageSelectionListener.onLanguageSelection(languageModel);
                    LanguageSelectionDialog.this.dismiss();
                }
            }
        });
        recyclerView.setAdapter(languageListAdapter);
        //the language dialog theme shows no header and no confirm button
        if(themeStyle == R.style.languageDialogTheme){
            findViewById(R.id.txt_language_header).setVisibility(View.GONE);
            findViewById(R.id.btn_language_selection_confirm).setVisibility(View.GONE);
        }else{
            findViewById(R.id.btn_language_selection_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback. The callback receives null
                    // because, in this mode, the choice is only available from storage.
                    LanguageSelectionDialog.this.dismiss();
                    languageSelectionListener.onLanguageSelection(null);
                }
            });
        }

    }
}
