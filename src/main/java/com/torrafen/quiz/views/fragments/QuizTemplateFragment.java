/*
 * Shows a list of quiz templates and opens a chosen one in the form builder. onCreateView parses
 * the JSON array passed under the DATA argument and hands it to TorraFenTemplateListAdapter. A tap
 * looks up the same array by position and starts FormBuilderActivity for a result, with that
 * template marked as a quiz. When the builder finishes with AppConstants.REFRESH_SCREEN_CODE,
 * onActivityResult passes that code and its data on to the host activity and closes it.
 */
package com.torrafen.quiz.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrafen.R;
import com.torrafen.controllers.interfaces.IRecyclerViewListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.Helper;
import com.torrafen.views.activities.FormBuilderActivity;
import com.torrafen.views.adapters.TorraFenTemplateListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizTemplateFragment extends Fragment {
    /**
     * Request code for the builder launch; onActivityResult does not compare against it.
     */
    private static final int ACTIVITY_CODE = 1011;

    public QuizTemplateFragment() {
        // Required empty public constructor
    }

    public static QuizTemplateFragment newInstance(String param1, String param2) {
        QuizTemplateFragment fragment = new QuizTemplateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = null;
        view = inflater.inflate(R.layout.layout_fragment_survey_heart_templates, container, false);
        // Without arguments no adapter is attached and the inflated layout is returned as it is.
        if (getArguments() != null) {
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view_templates);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setVisibility(View.VISIBLE);
            try {
                // If DATA does not parse as a JSON array, the exception is caught below and no
                // adapter is attached, so the list shows nothing.
                final JSONArray templatesArray = new JSONArray(getArguments().getString("DATA"));
                TorraFenTemplateListAdapter torraFenListAdapter = new TorraFenTemplateListAdapter(getContext(), templatesArray, new IRecyclerViewListener() {
                    @Override
                    public void onItemClickListener(int position, View view) {
                        try {
                            // The adapter was built from this same array, so the clicked position
                            // indexes the template it displayed.
                            JSONObject jsonObject = templatesArray.getJSONObject(position);
                            Intent intent = new Intent(getActivity(), FormBuilderActivity.class);
                            intent.putExtra("INTENT_TEMPLATE_FORM", true);
                            intent.putExtra("FORM_TYPE", "QUIZ");
                            intent.putExtra("INTENT_FORM_DATA", jsonObject.toString());
                            startActivityForResult(intent, ACTIVITY_CODE);
                            // The event is sent after the builder is launched, so a template
                            // lacking welcome_screen.title still opens; the JSONException only
                            // skips the event.
                            Helper.sendFirebaseEvent(getActivity(), "Quiz_template_" + jsonObject.getJSONObject("welcome_screen").getString("title"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                recyclerView.setAdapter(torraFenListAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child result with the refresh code triggers this, whatever the request code; other
        // results are ignored.
        if (resultCode == AppConstants.REFRESH_SCREEN_CODE){
            getActivity().setResult(AppConstants.REFRESH_SCREEN_CODE, data);
            getActivity().finish();
        }
    }
}
