/*
 * Collects a support request from the user and sends it as a multipart form through
 * SubscriptionViewModel, then returns the created ticket number to the caller. onCreate reads the
 * "type" extra into supportCategory, which decides whether the screen shows the phone-number
 * fields and whether a phone part is sent. initUI wires up the category spinner, the attachment
 * picker and the submit button. Submit checks the required fields, and then createTicketBody
 * builds the parts from the form, the app and OS versions, and the optional attachment copy held
 * in filePath. addObserver follows the response: a blocking loading dialog while it is pending, a
 * toast on error, and on success the activity finishes with RESULT_OK, the ticket id and the
 * category.
 */
package com.torrafen.refactor.views.monetize.support

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.torrafen.R
import com.torrafen.databinding.ActivityTorraFenSupportBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.CreateZohoTicketBody
import com.torrafen.refactor.models.apiResponse.ZohoResponse
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.DialCodePickerDialog
import com.torrafen.refactor.views.interfaces.DialCodeSelected
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import kotlin.math.roundToInt

@AndroidEntryPoint(AppCompatActivity::class)
class SupportActivity : Hilt_SupportActivity() {

    /**
     * createTicketAPI uses it to start the request, and addObserver watches its zohoTicketResponse
     * LiveData for the outcome.
     */
    private val subscriptionViewModel:SubscriptionViewModel by viewModels()
    private lateinit var binding: ActivityTorraFenSupportBinding
    /**
     * Set from the launching intent's "type" extra, or "" when that extra is absent. Three places
     * compare it with "Phone" ignoring case, so "phone" also selects the phone flow.
     */
    private var supportCategory  : String = ""
    /**
     * Lazy, so the dialog is only built when the first Loading state arrives.
     */
    private val boxLoadingDialog by lazy { BoxLoadingDialog(this@SupportActivity) }
    private lateinit var dialCodePickerDialog : DialCodePickerDialog
    /**
     * Path of the local copy of the picked attachment. While it is null, no file part is added to
     * the request. pickedFile sets it and the close icon clears it.
     */
    private var filePath: String? =null


    private fun addObserver() {
        // The activity is the lifecycle owner, so updates are delivered only while it is started,
        // and the observer is removed on destroy.
        subscriptionViewModel.zohoTicketResponse.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    // Back presses and outside taps cannot close the dialog while the request is
                    // pending, so the form cannot be submitted again underneath it.
                    boxLoadingDialog.setCanceledOnTouchOutside(false)
                    boxLoadingDialog.setCancelable(false)
                    boxLoadingDialog.show()
                }

                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    val resultIntent = Intent()
                    // The safe calls give a null "_id" extra when the response or its ticketData
                    // is null, and the caller still receives RESULT_OK.
                    val ticketId = (it.data as ZohoResponse?)?.ticketData?.ticketNumber
                    resultIntent.putExtra("_id", ticketId)
                    resultIntent.putExtra("type", supportCategory)
                    setResult(RESULT_OK,resultIntent)
                    finish()
                }

                is Resource.Error -> {
                    // The activity stays open on error, so the form keeps its input and the user
                    // can press submit again.
                    Toast.makeText(
                        this,
                        it.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    boxLoadingDialog.dismiss()
                }
            }
        }
    }

    private fun createTicketAPI() {
        val createTicketBody = createTicketBody()
        subscriptionViewModel.createZohoDeskTicket(createTicketBody)
    }

    /**
     * Every value becomes a text/plain RequestBody. The spinner's selectedItem is read here, so
     * the adapter must already be set by initUI.
     */
    private fun createTicketBody(): CreateZohoTicketBody {
        val category = binding.categorySpinner.selectedItem.toString()
        val helpText = binding.edtHelpText.text.toString()

        // From API 33 the PackageInfoFlags overload is used. Older versions fall back to the
        // deprecated int-flags call, which has the same meaning.
        val versionName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(0)
            ).versionName
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, 0).versionName
        }

        val androidVersion = Build.VERSION.RELEASE ?: "-"

        // For example, plan title "Pro", category "Billing", Android "14" and version "5.2" give
        // "Pro Plan - Billing - Android(14) - v5.2".
        val subject = "${SubscriptionUtils.getPlanTitle()} Plan - $category - Android($androidVersion) - v$versionName"

        val subjectPart = subject.toRequestBody("text/plain".toMediaTypeOrNull())
        val descriptionPart = helpText.toRequestBody("text/plain".toMediaTypeOrNull())
        val categoryPart = category.toRequestBody("text/plain".toMediaTypeOrNull())
        val departmentPart = supportCategory.toRequestBody("text/plain".toMediaTypeOrNull())
        // contact is always sent as the string "false". attachment and phoneNumber are set below
        // only when their conditions hold.
        val contactPart = false.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        val createZohoTicketBody =
            CreateZohoTicketBody(
                subject = subjectPart,
                description = descriptionPart,
                category = categoryPart,
                department = departmentPart,
                contact = contactPart
            )
        filePath?.let {
            val file = File(it)
            // The extension comes from the name of the copied file, so "report.pdf" gives "pdf"
            // and then "application/pdf". When no MIME type is found, the file body has a null
            // media type.
            val extension = MimeTypeMap.getFileExtensionFromUrl(file.name)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            val requestFile = file.asRequestBody(mimeType?.toMediaTypeOrNull())
            val multiPart: MultipartBody.Part =
                MultipartBody.Part.createFormData("file", file.name, requestFile)
            createZohoTicketBody.partFile = multiPart
            createZohoTicketBody.attachment =
                true.toString().toRequestBody("text/plain".toMediaTypeOrNull())
        }
        // The dial code and the number are joined with no separator, so "+44" and "7000" become
        // "+447000".
        if (supportCategory.equals("Phone", true)) {
            val phoneNumber =
                ("${binding.countryCode.text}${binding.edtMobileText.text}").toRequestBody(
                    "text/plain".toMediaTypeOrNull()
                )
            createZohoTicketBody.phoneNumber = phoneNumber
        }

        return createZohoTicketBody
    }

    private fun dialCountryCodePickerDialog(){
        // The callback dismisses this same instance, which is assigned before any selection can
        // happen. getString throws a JSONException if the country object lacks "dial_code" or
        // "emoji".
        dialCodePickerDialog = DialCodePickerDialog(this, object : DialCodeSelected {
            override fun onCodeSelected(country: JSONObject) {
                binding.countryCode.text = country.getString("dial_code")
                binding.countryFlag.text = country.getString("emoji")
                dialCodePickerDialog.dismiss()
            }
        })
        binding.dialCodeContainer.setOnClickListener {
            dialCodePickerDialog.show()
            // The width is 90% of the screen and is applied after show() on every tap. For
            // example, 1080 px gives 972 px.
            val width = (resources.displayMetrics.widthPixels * 0.90).roundToInt()
            val height = LinearLayout.LayoutParams.WRAP_CONTENT
            dialCodePickerDialog.window?.setLayout(width, height)
        }
    }

    private fun initUI() {
        // The phone flow shows the mobile field and hides the subscription field. Other categories
        // keep the visibility set in the layout.
        if(supportCategory.equals("Phone",true)) {
            binding.toolbarTitleText.text =
                "${getString(R.string.app_name)} ${getString(R.string.call_support)}"
            binding.linearLayoutMobileContainer.visibility = View.VISIBLE
            binding.edtSubscriptionContainer.visibility = View.GONE
        }else{
            binding.toolbarTitleText.text =
                "${getString(R.string.app_name)} ${getString(R.string.mail_support)}"
        }

        // This must run before the dial-code container can be tapped, because its click listener
        // shows the lateinit dialog.
        dialCountryCodePickerDialog()

        supportCategorySpinner()
        binding.edtSubscriptionText.setText(SubscriptionUtils.getPlanTitle())
        binding.edtEmailText.setText(UserRepository.getUserAccountEmail(this))

        // The subscription and email fields are disabled, so they only display the prefilled plan
        // and account email.
        binding.edtSubscriptionContainer.isEnabled = false
        binding.edtEmailContainer.isEnabled = false

        binding.imgToolbarLongPressBack.setOnClickListener { finish() }


        binding.buttonAttachment.setOnClickListener {
            selectAttachment()
        }

        // Puts the attachment UI back to its empty state and clears filePath, so no file part is
        // sent.
        binding.closeAttachmentIcon.setOnClickListener {
            binding.textIdSizeError.visibility = View.GONE
            binding.closeAttachmentIcon.visibility = View.GONE
            binding.attachmentIcon.visibility = View.VISIBLE
            binding.attachmentText.text = getString(R.string.attachment)
            filePath = null
        }

        // In the phone flow the mobile number is checked first. Each failed check marks its field
        // and returns before any request is made.
        binding.submitButton.setOnClickListener {
            if(supportCategory.equals("Phone",true)) {
                if (binding.edtMobileText.text?.length == 0) {
                    binding.edtMobileContainer.error = getString(R.string.required_field)
                    return@setOnClickListener
                }
            }
            if (binding.edtHelpText.text?.length == 0) {
                binding.edtHelpContainer.error = getString(R.string.required_field)
                return@setOnClickListener
            }
            createTicketAPI()
        }
        // These watchers show or clear the required-field error as the user types, using the same
        // message the submit check sets.
        binding.edtHelpText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()){
                    binding.edtHelpContainer.error = getString(R.string.required_field)
                }else{
                    binding.edtHelpContainer.error = null
                }
            }
        })
        binding.edtMobileText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()){
                    binding.edtMobileContainer.error = getString(R.string.required_field)
                }else{
                    binding.edtMobileContainer.error = null
                }
            }
        })
    }
    /**
     * Registered in a property initializer, so registration happens at construction, before the
     * activity reaches STARTED, as the Activity Result API requires.
     */
    private val fileAttachmentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        pickedFile(result)
    }
    /**
     * Cancelled picks and null URIs are ignored. The name and size come from the first row of the
     * content query. A missing column gives a null name or a size of 0, and a size of 0 passes the
     * limit.
     */
    private fun pickedFile(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            data?.data?.let { uri ->
                contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val displayName =
                            cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                .takeIf { it >= 0 }
                                ?.let { cursor.getString(it) }

                        val fileSize = cursor.getColumnIndex(OpenableColumns.SIZE)
                            .takeIf { it >= 0 }
                            ?.let { cursor.getLong(it) } ?: 0L

                        // Integer division truncates toward zero. 21,000,000 bytes gives 20 and is
                        // accepted. Only files of 22,020,096 bytes (21 MiB) or more show the
                        // error.
                        val fileSizeInMB = fileSize / (1024 * 1024)

                        // Attachments larger than 20 MB are rejected
                        if (fileSizeInMB > 20L) {
                            binding.textIdSizeError.visibility = View.VISIBLE
                        } else {
                            binding.textIdSizeError.visibility = View.GONE
                            // The content URI is copied through CommonUtils.copyFile, and the
                            // returned path is stored because createTicketBody reopens the
                            // attachment with File(path).
                            filePath = uri.let { attachmentUri ->
                                CommonUtils.copyFile(
                                    this@SupportActivity,
                                    attachmentUri
                                )
                            }
                            binding.attachmentText.text = displayName.toString()
                            binding.closeAttachmentIcon.visibility = View.VISIBLE
                            binding.attachmentIcon.visibility = View.GONE
                        }

                    }
                }
            }
        }
    }


    /**
     * These strings are shown in the spinner and are also sent verbatim as the category and inside
     * the subject, so renaming one changes what is submitted.
     */
    private fun prepareCategoryList() : ArrayList<String> {
        val list = ArrayList<String>()
        list.add("Forms")
        list.add("Quiz")
        list.add("Form Responses")
        list.add("Quiz Answers")
        list.add("Payment")
        list.add("Billing")
        list.add("Account")
        list.add("Storage")
        list.add("Others")
        return list
    }

    private fun selectAttachment() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, AppConstants.mimeTypes)
        fileAttachmentLauncher.launch(intent)
    }

    private fun supportCategorySpinner() {
        val arrAdapter = ArrayAdapter(
            this,
            R.layout.layout_inflate_survey_heart_search_text,
            prepareCategoryList()
        )
        binding.categorySpinner.adapter = arrAdapter
    }
    /**
     * The order matters: binding is inflated and supportCategory is read before initUI, since
     * initUI uses both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityTorraFenSupportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With edge-to-edge enabled, the root view is padded by the system-bar insets so the
        // content is not drawn under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        window?.statusBarColor = getColor(R.color.colorPrimary)
        supportCategory = intent.getStringExtra("type") ?: ""
        initUI()
        addObserver()
    }
}
