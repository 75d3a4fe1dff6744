/*
 * Lists the drafts that DraftRepository returns in a ListView through TorraFenFormDraftAdapter.
 * draftForms is the list whose positions the click handlers index into. onCreateView loads the
 * drafts, wires a tap to openDraft and a long press to showDeleteOption, and sets the empty
 * message. updateDraftList reloads the drafts after a delete or when called from outside, and
 * updateEmptyView shows the message only while draftForms is empty. openDraft passes the draft's
 * JSON, its key and a QUIZ or GENERAL type to FormBuilderActivity.
 */
package com.torrafen.views.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.torrafen.R;
import com.torrafen.controllers.util.Helper;
import com.torrafen.databinding.LayoutTorraFenFormsDraftBinding;
import com.torrafen.models.AccountColorModel;
import com.torrafen.repos.DraftRepository;
import com.torrafen.repos.UserRepository;
import com.torrafen.views.activities.FormBuilderActivity;
import com.torrafen.views.adapters.TorraFenFormDraftAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * The drafts tab of the older home screen (LaunchActivity): the forms and quizzes saved on this
 * device (repos.DraftRepository). A tap reopens the draft in FormBuilderActivity; a long press
 * offers to delete it.
 */
public class DraftDashboardFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so methods that can run later check it for
     * null before use.
     */
    private LayoutTorraFenFormsDraftBinding binding;
    private TorraFenFormDraftAdapter draftAdapter;
    /**
     * The same list the adapter shows after each reload. Click positions index into it, so it is
     * replaced together with draftAdapter.updateDraftList.
     */
    private List<JSONObject> draftForms;
    private final DraftRepository draftRepository = new DraftRepository();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LayoutTorraFenFormsDraftBinding.inflate(inflater, container, false);
        draftForms = draftRepository.getAllTorraFenDraftedForms(requireContext());
        draftAdapter = new TorraFenFormDraftAdapter(requireActivity(), draftForms);
        binding.listViewFormsDraft.setAdapter(draftAdapter);
        // The tapped row's position is used directly as an index into draftForms.
        binding.listViewFormsDraft.setOnItemClickListener((parent, view, position, id) -> openDraft(position));
        binding.listViewFormsDraft.setOnItemLongClickListener((parent, view, position, id) -> {
            showDeleteOption(position);
            // Returning true consumes the long press, so the item click listener does not also
            // fire.
            return true;
        });
        binding.txtEmptyDraft.setText(R.string.no_drafts);
        updateEmptyView();
        updateAccountInfo();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Reads the drafts again (after the builder saved or deleted one).
     */
    public void updateDraftList() {
        // This can be called before onCreateView has created the adapter, or when the fragment has
        // no context. In either case it does nothing.
        if (getContext() == null || draftAdapter == null) {
            return;
        }
        draftForms = draftRepository.getAllTorraFenDraftedForms(getContext());
        draftAdapter.updateDraftList(draftForms);
        updateEmptyView();
    }

    /**
     * Shows the signed-in account's first letter in its colour in the toolbar.
     */
    public void updateAccountInfo() {
        if (binding == null || getContext() == null) {
            return;
        }
        TextView textViewAccountInfo = binding.toolBar.imgAccountInfo;
        String accountEmail = UserRepository.getUserAccountEmail(getContext());
        // An empty stored email leaves the letter and its colour as they were.
        if (accountEmail.length() > 0) {
            String firstAccountEmailLetter = String.valueOf(accountEmail.charAt(0));
            textViewAccountInfo.setText(firstAccountEmailLetter);
            // Only a StateListDrawable background is recoloured. If its first child is a
            // GradientDrawable, that child is mutated and then set to the colour AccountColorModel
            // picks for the letter.
            if (textViewAccountInfo.getBackground() instanceof StateListDrawable) {
                DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState)
                        textViewAccountInfo.getBackground().getConstantState();
                Drawable[] children = dcs.getChildren();
                if (children.length > 0 && children[0] instanceof GradientDrawable) {
                    GradientDrawable boundingBox = (GradientDrawable) children[0];
                    boundingBox.mutate();
                    boundingBox.setColor(new AccountColorModel().getAccountColor(firstAccountEmailLetter));
                }
            }
        }
    }

    private void updateEmptyView() {
        if (binding == null) {
            return;
        }
        binding.txtEmptyDraft.setVisibility(draftForms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openDraft(int position) {
        JSONObject draft = draftForms.get(position);
        Helper.sendFirebaseEvent(getContext(), "SH_used_offline_open");
        Intent intent = new Intent(getContext(), FormBuilderActivity.class);
        intent.putExtra("INTENT_FORM_DATA", draft.toString());
        intent.putExtra("INTENT_DRAFT_FORM", true);
        intent.putExtra("DRAFT_KEY", draft.optString("key"));
        // A draft without is_quiz opens as GENERAL. For example, {"is_quiz":true} opens as QUIZ.
        intent.putExtra("FORM_TYPE", draft.optBoolean("is_quiz", false) ? "QUIZ" : "GENERAL");
        startActivity(intent);
    }

    private void showDeleteOption(int position) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_draft_alert)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // Deletes by the draft's key, then rereads from the repository instead of
                    // removing the row locally. The reread also refreshes the empty message.
                    draftRepository.deleteDraftForms(requireContext(), draftForms.get(position).optString("key"));
                    Helper.sendFirebaseEvent(getContext(), "SH_used_offline_delete");
                    updateDraftList();
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
