/*
 * Lists form templates from a JSON array string passed under the DATA argument and opens the form
 * builder with the one tapped. Each tap sends that template object as a string to
 * FormBuilderActivity and logs an event named after its welcome screen title. When the builder
 * answers with REFRESH_SCREEN_CODE, the host activity passes that result on and finishes.
 */
package com.torrafen.views.fragments;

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

public class TorraFenTemplateFragment extends Fragment {
    
    public TorraFenTemplateFragment() {
        // Required empty public constructor
    }
    
    /**
     * Neither parameter is used, and the arguments are an empty Bundle. The caller must still put
     * DATA into those arguments before the view is created.
     */
    public static TorraFenTemplateFragment newInstance(String param1, String param2) {
        TorraFenTemplateFragment fragment = new TorraFenTemplateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_survey_heart_templates, container, false);
        // Without arguments the recycler is not set up and the layout is returned as inflated.
        if (getArguments()!=null) {
    
            RecyclerView templatesRecyclerView = view.findViewById(R.id.recycler_view_templates);
            templatesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            templatesRecyclerView.setVisibility(View.VISIBLE);
            
            final String templateString = getArguments().getString("DATA");
            
            try {
                // A DATA string that is not a JSON array throws here; the exception is printed and
                // the list is left with no adapter.
                final JSONArray templatesArray = new JSONArray(templateString);
            
                templatesRecyclerView.setAdapter(new TorraFenTemplateListAdapter(getContext(), templatesArray, new IRecyclerViewListener() {
                    @Override
                    public void onItemClickListener(int position, View view) {
                        try {
                            // The click position indexes directly into the same array the adapter
                            // was built from, so the rows must keep the array's order.
                            JSONObject templateJSONObject = templatesArray.getJSONObject(position);
    
                            Intent intent = new Intent(getActivity(), FormBuilderActivity.class);
                            intent.putExtra("INTENT_TEMPLATE_FORM", true);
                            intent.putExtra("FORM_TYPE", "GENERAL");
                            intent.putExtra("INTENT_FORM_DATA", templateJSONObject.toString());
                            // Started for a result so that the builder's outcome comes back to
                            // onActivityResult below.
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_FORM_EVENTS);
                            
                            // The event name is "SH_template_" plus the welcome screen title, so a
                            // title of "Event Registration" gives "SH_template_Event
                            // Registration". If welcome_screen or title is missing, the
                            // JSONException is caught after the builder has already started, so
                            // only the event is lost.
                            Helper.sendFirebaseEvent(getActivity(), "SH_template_" + templateJSONObject.getJSONObject("welcome_screen").getString("title"));
                            
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        // Any REFRESH_SCREEN_CODE result, whatever the request code, is passed on to the host's
        // caller, and the host finishes, closing the template screen along with the builder.
        if (resultCode == AppConstants.REFRESH_SCREEN_CODE) {
            getActivity().setResult(resultCode, intentData);
            getActivity().finish();
        }
    }
}
