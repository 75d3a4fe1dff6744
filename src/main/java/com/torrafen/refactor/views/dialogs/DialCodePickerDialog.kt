/*
 * The country list is parsed once in onCreate into countries, which keeps every entry. The search
 * watcher hands the adapter either that list or a filtered copy. The adapter only shows whatever
 * list it was given last, and row taps reach the dialog's listener through the inner class.
 */
package com.torrafen.refactor.views.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.databinding.DialCodeItemBinding
import com.torrafen.databinding.DialCodePickerDialogBinding
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.views.interfaces.DialCodeSelected
import org.json.JSONArray
import org.json.JSONObject

/**
 * Picks a country dial code for the phone support ticket. The countries come from the bundled
 * dial_codes/countries.json (name, code, dial_code, emoji); the search field narrows the list by
 * name or dial code. A tap hands the country object to the listener, which closes the dialog.
 */
class DialCodePickerDialog(
    private val activity: Activity,
    private val dialCodeSelected: DialCodeSelected
) : Dialog(activity) {

    private lateinit var binding: DialCodePickerDialogBinding
    /**
     * Holds the full parsed list. Nothing removes entries from it, so an empty query shows every
     * country again.
     */
    private val countries = ArrayList<JSONObject>()
    /**
     * The adapter is created with the dialog and shows no rows until update is called in onCreate.
     */
    private val adapter = CountryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialCodePickerDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // If the asset read returns null, the list stays empty and no rows are shown. Text that is
        // not a JSON array makes JSONArray throw.
        CommonUtils.getJsonDataFromAsset(activity, "dial_codes/countries.json")?.let {
            val array = JSONArray(it)
            for (i in 0 until array.length()) countries.add(array.getJSONObject(i))
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
        adapter.update(countries)

        binding.imageViewClose.setOnClickListener { dismiss() }
        binding.searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The query is trimmed, so " +44" searches for "+44" and a query of only spaces
                // restores the full list.
                val query = s?.toString()?.trim().orEmpty()
                adapter.update(
                    if (query.isEmpty()) countries
                    else countries.filter {
                        // Names are matched ignoring case. Dial codes are matched as plain
                        // substrings, so "44" matches "+44" as well as any other code containing
                        // 44. optString gives an empty string for a missing key, which never
                        // contains a non-empty query.
                        it.optString("name").contains(query, ignoreCase = true) ||
                                it.optString("dial_code").contains(query)
                    }
                )
            }
        })
    }

    private inner class CountryAdapter : RecyclerView.Adapter<CountryAdapter.ViewHolder>() {
        private var items: List<JSONObject> = emptyList()

        inner class ViewHolder(val binding: DialCodeItemBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Replaces the list reference and redraws every row, with no diffing.
         */
        fun update(items: List<JSONObject>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(DialCodeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val country = items[position]
            holder.binding.countryFlag.text = country.optString("emoji")
            holder.binding.countryName.text = country.optString("name")
            holder.binding.countryCode.text = country.optString("dial_code")
            // The listener receives the same JSONObject that is held in countries.
            holder.binding.root.setOnClickListener { dialCodeSelected.onCodeSelected(country) }
        }
    }
}
