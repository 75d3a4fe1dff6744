/*
 * Lists saved form drafts, newest first, and lets the user reopen one in FormBuilderActivity with
 * a tap or delete it with a long press. refreshUI reloads drafts from Helper and rebuilds the
 * adapter; it runs on creation, when the builder returns, and after a delete. draftForms is the
 * same list the adapter shows, so a list position indexes both.
 */
package com.elrorix.forms.views.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutFormsDraftBinding
import com.elrorix.forms.utils.Helper
import com.elrorix.forms.views.adapters.FormDraftAdapter
import org.json.JSONException
import org.json.JSONObject

class FormsDraftActivity : AppCompatActivity(), AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private lateinit var binding: LayoutFormsDraftBinding
    /**
     * Drafts in display order; null or empty means the empty-state text is shown. Entries are read
     * for key, formData, title and description strings.
     */
    private var draftForms: List<JSONObject>? = null
    private var editDraftLauncher: ActivityResultLauncher<Intent>? = null
    private lateinit var myApplication: FormsApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutFormsDraftBinding.inflate(layoutInflater)
        setContentView(binding.root)
        myApplication = application as FormsApplication
        refreshUI()

        // Any result from the builder, whatever its code, triggers a reload so saved edits show
        // up.
        editDraftLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            refreshUI()
        }
    }

    private fun refreshUI() {
        draftForms = Helper().getAllDraftedForms(this)
        if (draftForms != null && draftForms?.isNotEmpty() == true) {
            // Newest drafts first
            draftForms = draftForms?.reversed()
            binding.listViewFormsDraft.adapter = draftForms?.let { FormDraftAdapter(this, it) }
            binding.listViewFormsDraft.onItemClickListener = this
            binding.listViewFormsDraft.onItemLongClickListener = this
        } else {
            // Clearing the adapter makes a deleted last draft disappear from the list.
            binding.listViewFormsDraft.adapter = null
            binding.txtEmptyDraft.visibility = View.VISIBLE
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            val intent = Intent(this, FormBuilderActivity::class.java)
            intent.putExtra("IS_DRAFT", true)
            // A draft missing any of these keys makes getString throw; the catch below then skips
            // launching the builder.
            intent.putExtra("DRAFT_KEY", draftForms?.get(position)?.getString("key"))
            intent.putExtra("DRAFT", draftForms?.get(position)?.getString("formData"))
            intent.putExtra("FORM_TITLE", draftForms?.get(position)?.getString("title"))
            intent.putExtra("FORM_DESCRIPTION", draftForms?.get(position)?.getString("description"))
            editDraftLauncher?.launch(intent)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun draftExit(view: View?) {
        onBackPressed()
    }

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        displayOptionToDelete(position)
        // Returning true consumes the long press so onItemClick does not also fire.
        return true
    }

    private fun displayOptionToDelete(position: Int) {
        val builder = AlertDialog.Builder(this, R.style.dialogTheme)
        builder.setTitle(getString(R.string.delete_form_alert))

        builder.setPositiveButton(getString(R.string.yes)) { dialog, _ ->
            try {
                // Deletes by key and reloads from storage so positions match the new list. The
                // dialog is dismissed even if the key lookup throws.
                Helper().deleteDraftForms(this, draftForms?.get(position)?.getString("key"))
                refreshUI()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            dialog.dismiss()
        }

        builder.setNegativeButton(getString(R.string.no)) { dialog, _ ->
            dialog.dismiss()
        }

        builder.show()
    }
}
