/*
 * Runs the login screen: an auto-paging intro carousel with dot indicators, an email flow and a
 * Google credential flow. The email flow first asks the server whether the address has an account,
 * then asks for a password to sign in, or for a new password twice to sign up. Click handlers wrap
 * the lowercased email in UserValidation, TorraFenValidation and Validation and pass it to
 * LoginViewModel. The observers in addObserver react to each LiveData's Loading, Success and Error
 * states by showing or dismissing the shared loading dialog and changing views. The current mode
 * is held only in view labels: the texts of textViewSignUPBlue, textViewSignUsingEmail and
 * signInNext decide which branch a click takes, so any relabelling must match the string
 * comparisons in the handlers. The install referrer is fetched in the background from onCreate and
 * is attached to later sign-in, sign-up and login calls once it has arrived.
 */
package com.torrafen.refactor.views.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.torrafen.R
import com.torrafen.databinding.ActivityLoginBinding
import com.torrafen.refactor.adapters.LoginViewPagerAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.TorraFenValidation
import com.torrafen.refactor.models.apiResponse.UserValidation
import com.torrafen.refactor.models.apiResponse.Validation
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.webviews.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
@AndroidEntryPoint(AppCompatActivity::class)
class LoginActivity : Hilt_LoginActivity() {

    /**
     * Scoped to this activity and kept across configuration changes, so the LiveData observers set
     * up in addObserver see responses to calls made before a rotation.
     */
    private val loginViewModel: LoginViewModel by viewModels()

    /**Loading Dialog implementation**/
    private val boxLoadingDialog: BoxLoadingDialog by lazy { BoxLoadingDialog(this) }

    /**
     * Assigned in onCreate before initUI and addObserver run, which both read views through it.
     */
    lateinit var binding: ActivityLoginBinding
    private lateinit var loginViewPagerAdapter: LoginViewPagerAdapter
    /**
     * Read and reset only by the back-button handler, which puts the signInNext label back to Next
     * when this flag is true.
     */
    private var showNext = false

    /**
     * Kept as a field so onDestroy can end the connection that getReferral opens.
     */
    private var referrerClient: InstallReferrerClient? = null
    /**
     * Stays null until the referrer service reports OK, so any sign-in, sign-up or login sent
     * before then carries null.
     */
    private var referrerUrl: String? = null

    /**
     * Order matters: the binding must exist before initUI and addObserver touch views, and the
     * referrer lookup starts first because its answer arrives asynchronously.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        getReferral()
        initUI()
        addObserver()
    }

    override fun onDestroy() {
        // Ends the referrer connection and clears the field, so the listener's later read through
        // referrerClient?. finds null and assigns nothing.
        referrerClient?.endConnection()
        referrerClient = null
        super.onDestroy()
    }

    /**
     * Wires every click handler and the mode toggles. The screen starts in sign-in mode:
     * textViewSignUPBlue reads Sign up, and signInNext is expected to read Next.
     */
    private fun initUI() {
        initLoginViewPagerAdapter()

        binding.imageViewGmailLogin.setOnClickListener {
            doGoogleLogin()
        }

        binding.textViewPrivacyPolicy.setOnClickListener {
            FirebaseUtils.logEvent(this@LoginActivity, "sh_login_privacy_policy")
            // WebViewActivity receives the page to load through the WEB_ACTIVITY_URL extra.
            val privacyPolicyIntent = Intent(this@LoginActivity, WebViewActivity::class.java)
            privacyPolicyIntent.putExtra(
                "WEB_ACTIVITY_URL",
                "${AppConstants.SURVEY_HEART_URL}/html/privacy-policy.html"
            )
            startActivity(privacyPolicyIntent)
        }

        binding.textViewTermsOfUse.setOnClickListener {
            FirebaseUtils.logEvent(this@LoginActivity, "sh_login_terms_of_use")
            val termsOfUseIntent = Intent(this@LoginActivity, WebViewActivity::class.java)
            termsOfUseIntent.putExtra(
                "WEB_ACTIVITY_URL",
                "${AppConstants.SURVEY_HEART_URL}/terms"
            )
            startActivity(termsOfUseIntent)
        }

        // Live password checklist. It is attached only when switching into sign-up mode and
        // removed when switching back. passwordValidation first makes the checklist visible, and
        // this watcher hides it again once all four rules pass.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val isSuccess = passwordValidation(s)
                if (isSuccess) binding.passwordValidations.visibility = View.GONE
                else binding.passwordValidations.visibility = View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {}

        }

        // The sign-up link under the no-account message is underlined across its whole length so
        // it reads as a link.
        var signUp = getString(R.string.Sign_up)
        val spannableString = SpannableString(signUp)
        val underLine = UnderlineSpan()
        spannableString.setSpan(underLine, 0, spannableString.length, 0)
        binding.noAccountFoundSignUp.text = spannableString

        // Forwards to the mode toggle so both sign-up entry points go through the same code.
        binding.noAccountFoundSignUp.setOnClickListener {
            binding.textViewSignUPBlue.performClick()
        }

        // A label of Sign up means the screen is in sign-in mode. A click switches to sign-up mode
        // and relabels this view Sign in, so the next click takes the else-if branch back to
        // sign-in.
        binding.textViewSignUPBlue.setOnClickListener {
            if (binding.textViewSignUPBlue.text.toString().equals(
                    getString(R.string.Sign_up),
                    ignoreCase = true
                )
            ) {
                binding.imageViewGmailLogin.setImageResource(R.drawable.ic_google_sign_up_button)
                binding.policyContainer.visibility = View.VISIBLE
                binding.emailContainer.visibility = View.GONE
                binding.passwordValidations.visibility = View.GONE
                binding.textViewSignUsingEmail.visibility = View.VISIBLE
                binding.textViewSignUsingEmail.text = getString(R.string.sign_up_using_email)
                binding.textViewSignUPBlue.text =
                    getString(R.string.sign_in).lowercase().replaceFirstChar { it.titlecase() }
                binding.textViewSignUp.text = getString(R.string.already_account)
                // The email field is made focusable again because the validation observer sets
                // isFocusable to false after an account check.
                binding.emailId.isFocusableInTouchMode = true
                binding.emailId.isFocusable = true
                binding.googleUser.visibility = View.GONE
                binding.imageViewError.visibility = View.GONE
                binding.password.addTextChangedListener(textWatcher)
            } else if (binding.textViewSignUPBlue.text.toString().equals(getString(R.string.sign_in), ignoreCase = true)) {
                binding.imageViewGmailLogin.setImageResource(R.drawable.ic_google_sign_in_button)
                binding.password.removeTextChangedListener(textWatcher)

                // Read before the fields are cleared below, so the address can be put back.
                val existingEmail = binding.emailId.text.toString()

                binding.emailId.text?.clear()
                binding.password.text?.clear()

                // The email is restored only when coming from the account-exists link, or when
                // signInNext still holds the sign-up submit label (compared ignoring case). This
                // lets an address typed during sign-up carry over into sign-in.
                if (binding.accountExistSignIn.visibility == View.VISIBLE ||
                    binding.signInNext.text.toString()
                        .equals(getString(R.string.Sign_up), true)
                )
                    binding.emailId.setText(existingEmail)

                binding.accountExistSignIn.visibility = View.GONE
                binding.passwordValidations.visibility = View.GONE
                binding.invalidEmail.visibility = View.GONE
                binding.invalidPassword.visibility = View.GONE
                binding.fillAll.visibility = View.GONE
                binding.noAccountFoundSignUp.visibility = View.GONE
                binding.noAccountFound.visibility = View.GONE

                binding.textViewSignUPBlue.text = getString(R.string.Sign_up)
                binding.textViewSignUp.text = getString(R.string.dont_have_account)

                binding.policyContainer.visibility = View.GONE
                binding.textViewSignUsingEmail.text = getString(R.string.sign_in_using_email)
                // The label was just set to sign in using email, so this click runs that handler's
                // first branch: it hides the carousel, shows the email container and hides the
                // label itself.
                binding.textViewSignUsingEmail.performClick()
                binding.passwordContainer.visibility = View.GONE
                binding.retypePasswordContainer.visibility = View.GONE
                binding.imageViewError.visibility = View.GONE
                // Putting the submit label back to Next makes the next cardView click run the
                // account check again before any password is asked for.
                binding.signInNext.text = getString(R.string.next)
            }
        }

        // What this does depends on its label. Sign in using email only reveals the email field.
        // Sign up using email clears all inputs and errors and shows the password and retype
        // fields, with signInNext set for sign-up.
        binding.textViewSignUsingEmail.setOnClickListener { v ->
            hideViewPagerLayout()
            binding.emailTextContainer.visibility = View.VISIBLE

            if (binding.textViewSignUsingEmail.text.toString()
                    .equals(getString(R.string.sign_in_using_email), ignoreCase = true)
            ) {
                v.visibility = View.GONE
                binding.emailContainer.visibility = View.VISIBLE
            } else if (binding.textViewSignUsingEmail.text.toString()
                    .equals(getString(R.string.sign_up_using_email), ignoreCase = true)
            ) {
                v.visibility = View.GONE

                binding.emailId.text?.clear()
                binding.password.text?.clear()
                binding.retypePassword.text?.clear()

                binding.invalidEmail.visibility = View.GONE
                binding.invalidPassword.visibility = View.GONE
                binding.fillAll.visibility = View.GONE
                binding.noAccountFoundSignUp.visibility = View.GONE
                binding.noAccountFound.visibility = View.GONE
                binding.forgetPassword.visibility = View.GONE

                binding.emailContainer.visibility = View.VISIBLE
                binding.passwordContainer.visibility = View.VISIBLE
                binding.retypePasswordContainer.visibility = View.VISIBLE
                binding.passwordValidations.visibility = View.GONE
                // Uppercased for display. cardView compares the Sign up label ignoring case, so it
                // still routes to doSignUp.
                binding.signInNext.text = getString(R.string.Sign_up).uppercase()
            }
        }

        // Submit button, dispatched on signInNext's label. Next checks the email format, then asks
        // the server whether the account exists. Sign in requires a non-blank password, then calls
        // doSignIn. Sign up, in any case, runs doSignUp. For example, Next with "a@b" fails the
        // pattern, so isValidEmail shows the invalid-email error and the no-account hint is
        // hidden.
        binding.cardView.setOnClickListener {
            if (binding.signInNext.text == getString(R.string.next)) {
                if (isValidEmail(binding.emailId.text.toString())) {
                    validation()
                } else {
                    hideOrShowNoAccountFound(false)
                }
            } else {
                if (binding.signInNext.text == getString(R.string.sign_in)) {
                    // isNullOrBlank already covers the empty case; an all-space password shows the
                    // fill-all error instead of being sent.
                    if (binding.password.text.isNullOrEmpty() || binding.password.text.isNullOrBlank()) {
                        binding.invalidPassword.visibility = View.GONE
                        binding.fillAll.visibility = View.VISIBLE
                        binding.imageViewError.visibility = View.VISIBLE
                    } else {
                        doSignIn()
                    }
                } else {
                    if (binding.signInNext.text.toString()
                            .equals(
                                getString(R.string.Sign_up),
                                true
                            )
                    ) {
                        doSignUp()
                    }
                }
            }
        }

        // Resend needs only the lowercased email; the result is shown by resendEmailResponse's
        // observer.
        binding.resendText.setOnClickListener {
            val userValidation = UserValidation(
                binding.emailId.text.toString().lowercase(), "android.password.sash"
            )
            val torraFenValidation = TorraFenValidation(userValidation)
            val validation = Validation(torraFenValidation)
            loginViewModel.resendEmail(validation)
        }

        // Registers the back-arrow handler, which closes the mail-sent panel.
        backToSignUp()

        // Reset only sends the email; resetPasswordResponse's observer shows the confirmation
        // panel.
        binding.forgetPassword.setOnClickListener {
            val userValidation = UserValidation(
                binding.emailId.text.toString().lowercase(), "android.password.sash"
            )
            val torraFenValidation = TorraFenValidation(userValidation)
            val validation = Validation(torraFenValidation)
            loginViewModel.resetPassword(validation)
        }
    }

    /**
     * Sends the lowercased email, the password exactly as typed, null in the fourth slot and the
     * referrer if it has arrived. signInResponse's observer handles the reply.
     */
    private fun doSignIn() {
        val userValidation = UserValidation(
            binding.emailId.text.toString().lowercase(),
            "android.password.sash",
            binding.password.text.toString(),
            null,
            referrerUrl
        )
        val torraFenValidation = TorraFenValidation(userValidation)
        val validation = Validation(torraFenValidation)
        loginViewModel.signInUser(validation)
    }

    /**
     * The no-account message and its sign-up link are always shown or hidden together.
     */
    private fun hideOrShowNoAccountFound(isShow: Boolean) {
        if (isShow) {
            binding.noAccountFound.visibility = View.VISIBLE
            binding.noAccountFoundSignUp.visibility = View.VISIBLE
        } else {
            binding.noAccountFound.visibility = View.GONE
            binding.noAccountFoundSignUp.visibility = View.GONE
        }
    }

    /**
     * Every observer is tied to this activity's lifecycle. Most pair Loading with showing the
     * dialog and Success or Error with dismissing it; loginQuizResponse touches no dialog.
     */
    private fun addObserver() {
        loginViewModel.loginQuizResponse.observe(this) {
            when (it) {
                is Resource.Loading -> {

                }
                is Resource.Success -> {
                    // Only stores the token; navigation is left to the form response below.
                    UserRepository.setQuizUserAPIToken(this, it.data?.token)
                }
                is Resource.Error -> {
                    val errorMessage = it.message ?: getString(R.string.server_error_alert)
                    ExtensionUtils.showShortToast(this@LoginActivity, errorMessage)
                }
            }
        }
        // A successful form login stores its token and opens the dashboard with CLEAR_TASK and
        // NEW_TASK, so this activity leaves the back stack and Back cannot return to it.
        loginViewModel.loginFormResponse.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    UserRepository.setFormUserAPIToken(this, it.data?.token)
                    val intent = Intent(this, DashboardActivity::class.java).apply {
                        addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    }
                    startActivity(intent)
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    val errorMessage = it.message ?: getString(R.string.server_error_alert)
                    ExtensionUtils.showShortToast(this@LoginActivity, errorMessage)
                }
            }
        }

        // The four checks below are separate ifs, not else-ifs, so a reply can trigger more than
        // one. result true shows the sent-confirmation panel. An existing unverified user gets the
        // already-sent panel plus resend. An existing user whose verification is true or null gets
        // the account-exists error and a sign-in link.
        loginViewModel.signUpFormResponse.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    if (it.data?.result == true) {
                        val openMailText =
                            getString(R.string.sent_confirmation, "<b>${binding.emailId.text}</b>")
                        binding.textViewMailSentTo.text =
                            HtmlCompat.fromHtml(openMailText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        binding.sentMailContainer.visibility = View.VISIBLE
                    }
                    if (it.data?.is_existing_user == true && it.data.is_email_verified == false
                    ) {
                        val openMailText =
                            getString(
                                R.string.already_sent_confirmation,
                                "<b>${binding.emailId.text}</b>"
                            )
                        binding.textViewMailSentTo.text =
                            HtmlCompat.fromHtml(openMailText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        binding.sentMailContainer.visibility = View.VISIBLE
                        binding.resendContainter.visibility = View.VISIBLE
                    }
                    if (it.data?.is_existing_user == true &&
                        it.data.is_email_verified == true
                    ) {
                        binding.invalidEmail.text = getString(R.string.account_already_exist)
                        binding.invalidEmail.visibility = View.VISIBLE
                        binding.imageViewError.visibility = View.VISIBLE
                        showAlreadyExistSignIn()
                    }
                    if (it.data?.is_existing_user == true && it.data.is_email_verified == null) {
                        binding.invalidEmail.text = getString(R.string.account_already_exist)
                        binding.invalidEmail.visibility = View.VISIBLE
                        binding.imageViewError.visibility = View.VISIBLE
                        showAlreadyExistSignIn()
                    }
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(
                        this@LoginActivity,
                        it.message.toString(), Toast.LENGTH_SHORT
                    ).show()
                }

            }
        }

        loginViewModel.resendEmailResponse.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    if (it.data?.result == true) {
                        Toast.makeText(
                            this@LoginActivity, getString(R.string.connected_successfully) +
                                    " " + binding.emailId.text.toString(), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(
                        this@LoginActivity,
                        it.message.toString(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Decides the next step after the Next check. For a non-existing user it shows the error
        // icon and the no-account hint. For an existing user whose account is flagged as a Google
        // user, or who has no password set, it hides the email form and shows the Google-user
        // message. Otherwise it moves on to password entry.
        loginViewModel.validationResponse.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    if (it.data?.is_existing_user == true) {
                        if (it.data.is_google_user == true) {
                            binding.emailContainer.visibility = View.GONE
                            binding.googleUser.visibility = View.VISIBLE
                        } else if (it.data.is_password_not_present == true) {
                            binding.emailContainer.visibility = View.GONE
                            binding.googleUser.visibility = View.VISIBLE
                        } else {
                            // A verified user is offered forgot-password. An unverified user also
                            // gets the full-screen already-sent panel with resend, yet still moves
                            // on to password entry below.
                            if (it.data.is_email_verified == true) {
                                binding.forgetPassword.visibility = View.VISIBLE
                            } else {
                                binding.forgetPassword.visibility = View.GONE
                                hideSystemUI()
                                val openMailText =
                                    getString(
                                        R.string.already_sent_confirmation,
                                        "<b>${binding.emailId.text}</b>"
                                    )
                                binding.textViewMailSentTo.text =
                                    HtmlCompat.fromHtml(
                                        openMailText,
                                        HtmlCompat.FROM_HTML_MODE_LEGACY
                                    )
                                binding.sentMailContainer.visibility = View.VISIBLE
                                binding.resendContainter.visibility = View.VISIBLE
                            }

                            // Locks the email so the password is checked against the address that
                            // was validated.
                            binding.emailId.isFocusable = false
                            binding.passwordContainer.visibility = View.VISIBLE
                            // Changing the label to Sign in routes the next cardView click to the
                            // password check and doSignIn.
                            binding.signInNext.text = getString(R.string.sign_in)
                        }
                        binding.imageViewError.visibility = View.GONE
                        hideOrShowNoAccountFound(false)
                    } else {
                        binding.imageViewError.visibility = View.VISIBLE
                        hideOrShowNoAccountFound(true)
                    }
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(
                        this@LoginActivity,
                        it.message.toString(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Success needs both an existing user and valid true. The email is saved first because
        // registerToServer reads it back from UserRepository. valid false shows the
        // invalid-password error; any other reply only hides the fill-all error.
        loginViewModel.signInResponse.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    binding.fillAll.visibility = View.GONE
                    if (it.data?.is_existing_user == true && it.data.is_valid == true) {
                        binding.imageViewError.visibility = View.GONE
                        binding.invalidPassword.visibility = View.GONE
                        UserRepository.setUserAccountEmail(
                            this,
                            binding.emailId.text.toString().lowercase()
                        )
                        registerToServer()
                    } else {
                        if (it.data?.is_valid == false) {
                            binding.imageViewError.visibility = View.VISIBLE
                            binding.invalidPassword.visibility = View.VISIBLE
                        }
                    }
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(
                        this@LoginActivity,
                        it.message.toString(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // On success the system bars are hidden and the mail-sent panel shows which address got
        // the reset link.
        loginViewModel.resetPasswordResponse.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    if (it.data?.result == true) {
                        hideSystemUI()
                        val openMailText =
                            getString(R.string.reset_password_link, "<b>${binding.emailId.text}</b>")
                        binding.textViewMailSentTo.text =
                            HtmlCompat.fromHtml(openMailText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        binding.sentMailContainer.visibility = View.VISIBLE
                    }
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(this@LoginActivity, it.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Builds an underlined, title-cased Sign in link. Its click saves the email, hides the link,
     * then runs the mode toggle, whose label reads Sign in during sign-up and so takes the sign-in
     * branch. That branch clears the fields; the email is set again afterwards so it survives
     * whichever restore condition applied.
     */
    private fun showAlreadyExistSignIn() {
        val signIn = getString(R.string.sign_in).lowercase().replaceFirstChar { char ->
            if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
        }
        val spannableString = SpannableString(signIn)
        val underLine = UnderlineSpan()
        val textPaint: TextPaint = TextPaint().apply {
            color = ContextCompat.getColor(this@LoginActivity, R.color.colorNearlyBlack)
        }
        underLine.updateDrawState(textPaint)
        spannableString.setSpan(underLine, 0, spannableString.length, 0)
        binding.accountExistSignIn.text = spannableString
        binding.accountExistSignIn.visibility = View.VISIBLE

        binding.accountExistSignIn.setOnClickListener {
            val email = binding.emailId.text.toString()
            binding.accountExistSignIn.visibility = View.GONE
            binding.textViewSignUPBlue.performClick()
            binding.emailId.setText(email)
        }
    }

    /**
     * The back arrow undoes the mail-sent state: it restores the system bars, hides the panel, the
     * resend row and the account-exists errors, and shows the email area again.
     */
    private fun backToSignUp() {
        binding.imageViewBack.setOnClickListener {
            if (showNext) {
                binding.signInNext.text = getString(R.string.next)
                showNext = false
            }
            showSystemUI()
            binding.sentMailContainer.visibility = View.GONE
            binding.emailTextContainer.visibility = View.VISIBLE
            binding.resendContainter.visibility = View.GONE
            binding.accountExistSignIn.visibility = View.GONE
            binding.invalidEmail.visibility = View.GONE
            binding.imageViewError.visibility = View.GONE
        }
    }

    /**
     * Draws behind the system bars and hides them; a swipe brings them back only for a moment.
     * showSystemUI, called from the back arrow, reverses both steps.
     */
    private fun hideSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat
            .BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun showSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * One indicator per carousel page. It is assigned only when the adapter has at least one page,
     * and the page callback that reads it is registered only in that case.
     */
    private lateinit var dots: Array<ImageView?>

    /**
     * Gives the dot at the selected position the dark drawable and every other dot the plain one,
     * so exactly one dot is highlighted.
     */
    private val loginViewPagerCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val selectedDotDrawable =
                ContextCompat.getDrawable(this@LoginActivity, R.drawable.circle_background_dark)
            val notSelectedDotDrawable =
                ContextCompat.getDrawable(this@LoginActivity, R.drawable.ic_dots_linear)
            for (i in 0 until dots.size)
                dots[i]?.setImageDrawable(if (i == position) selectedDotDrawable else notSelectedDotDrawable)
        }
    }

    /**
     * Attaches the adapter, then adds one 10dp square dot per page with 8dp left and right
     * margins. applyDimension multiplies by the screen density and toInt truncates: at density 2.0
     * a dot is 20px wide with 16px margins; at 1.5 that is 15px and 12px.
     */
    private fun initLoginViewPagerAdapter() {
        loginViewPagerAdapter = LoginViewPagerAdapter(this)
        binding.viewPager.adapter = loginViewPagerAdapter
        val dotsCount = loginViewPagerAdapter.itemCount
        // With no pages the method returns early, so no dots, no page callback and no auto-scroll
        // are set up.
        if (dotsCount <= 0) return
        dots = arrayOfNulls(dotsCount)
        for (i in 0 until dotsCount) {
            dots[i] = ImageView(this)
            dots[i]!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_dots_linear
                )
            )
            val layoutParams = LinearLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    resources.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    resources.displayMetrics
                ).toInt()
            )
            layoutParams.setMargins(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8.toFloat(),
                    resources.displayMetrics
                ).toInt(),
                0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    resources.displayMetrics
                ).toInt(),
                0
            )
            binding.dotIndicatorView.addView(dots[i], layoutParams)
        }
        binding.viewPager.registerOnPageChangeCallback(loginViewPagerCallback)

        autoScroll()
    }

    /**
     * Used once the email form opens; the carousel is hidden, but its auto-scroll keeps running.
     */
    private fun hideViewPagerLayout() {
        binding.viewPager.visibility = View.GONE
        binding.dotIndicatorView.visibility = View.GONE
    }

    /**
     * Moves to the next page every 3000 ms and wraps to the first: with 3 pages, page 2 goes to (2
     * + 1) % 3 = 0. The runnable reposts itself each time; the lifecycle observer removes it on
     * destroy so it stops touching the binding.
     */
    private fun autoScroll() {
        // auto scroll for every 3 sec
        val handler = Handler(Looper.getMainLooper())
        val runnable = object : Runnable {
            override fun run() {
                val itemCount = loginViewPagerAdapter.itemCount
                if (itemCount > 0) {
                    binding.viewPager.currentItem = (binding.viewPager.currentItem + 1) % itemCount
                }
                handler.postDelayed(this, 3000)
            }
        }
        handler.postDelayed(runnable, 3000)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                handler.removeCallbacks(runnable)
            }
        })
    }

    /**
     * Logs the event and requires a network connection first. It then asks the Credential Manager
     * for a sign-in-with-Google credential inside lifecycleScope, so the coroutine is cancelled
     * when the activity is destroyed.
     */
    private fun doGoogleLogin() {
        FirebaseUtils.logEvent(this@LoginActivity, "sh_login_with_google")

        if (!CommonUtils.isDeviceOnline(this)) {
            ExtensionUtils.showShortToast(this, getString(R.string.check_connection))
            return
        }

        val googleIdOption = GetSignInWithGoogleOption.Builder("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()

        // Create the Credential Manager request
        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        lifecycleScope.launch {
            try {
                val result = CredentialManager.create(this@LoginActivity)
                    .getCredential(this@LoginActivity, request)
                handleSignIn(result)
            } catch (e: Exception) {
                if (e is GetCredentialCancellationException) ExtensionUtils.showShortToast(
                    this@LoginActivity,
                    getString(R.string.cancel)
                )
                else
                    ExtensionUtils.showShortToast(
                        this@LoginActivity,
                        e.message ?: getString(R.string.server_error_alert)
                    )
            }
        }
    }

    /**
     * Does nothing unless an email has been stored and the device is online; otherwise no login
     * call is made and no navigation happens.
     */
    private fun registerToServer() {
        val email = UserRepository.getUserAccountEmail(this)
        val fcmToken = UserRepository.getFCMToken(this)
        if (email.isNotEmpty() && CommonUtils.isDeviceOnline(this)) {
            loginViewModel.loginUser(email, fcmToken, referrerUrl, this)
        }
    }

    /**
     * Checks four rules, updates each rule's icon and text colour, and returns true only when all
     * four pass. It always makes the checklist visible first. With a null password no rule is
     * checked, no icon changes, and it returns false. Example: "Abcdefg1!" has 9 characters, a
     * digit, a capital and a punctuation mark, so it returns true; "abc" fails all four.
     */
    fun passwordValidation(password: CharSequence?): Boolean {
        var isPasswordEightChar = false
        var isPasswordOneNumber = false
        var isPasswordOneCapital = false
        var isPasswordOneSpecialChar = false

        binding.passwordValidations.visibility = View.VISIBLE
        //Password validations
        if (password != null) {
            // The length is counted in UTF-16 chars of the CharSequence.
            if (password.length < 8) {
                binding.imageView8Char.setImageResource(R.drawable.ic_error)
                binding.textView8Char.setTextColor(Color.parseColor("#E10000"))
            } else {
                binding.imageView8Char.setImageResource(R.drawable.ic_correct_green)
                binding.textView8Char.setTextColor(Color.parseColor("#03A600"))
                isPasswordEightChar = true
            }
        }

        //At least one number(0-9)
        if (password != null) {
            if ("[0-9]".toRegex().containsMatchIn(password)) {
                binding.imageView1Number.setImageResource(R.drawable.ic_correct_green)
                binding.textView1Number.setTextColor(Color.parseColor("#03A600"))
                isPasswordOneNumber = true
            } else {
                binding.imageView1Number.setImageResource(R.drawable.ic_error)
                binding.textView1Number.setTextColor(Color.parseColor("#E10000"))
            }
        }

        //At least one capital letter(A-Z)
        if (password != null) {
            if ("[A-Z]".toRegex().containsMatchIn(password)) {
                binding.imageView1Capital.setImageResource(R.drawable.ic_correct_green)
                binding.textView1Capital.setTextColor(Color.parseColor("#03A600"))
                isPasswordOneCapital = true
            } else {
                binding.imageView1Capital.setImageResource(R.drawable.ic_error)
                binding.textView1Capital.setTextColor(Color.parseColor("#E10000"))
            }
        }

        //At least one special character
        if (password != null) {
            // The character class lists ASCII punctuation, with quote, dollar, backslash and both
            // brackets escaped. Letters, digits and spaces never satisfy this rule.
            if ("[!\"#\$%&'()*+,-./:;\\\\<=>?@\\[\\]^_`{|}~]".toRegex().containsMatchIn(password)
            ) {
                binding.imageView1Special.setImageResource(R.drawable.ic_correct_green)
                binding.textView1Special.setTextColor(Color.parseColor("#03A600"))
                isPasswordOneSpecialChar = true
            } else {
                binding.imageView1Special.setImageResource(R.drawable.ic_error)
                binding.textView1Special.setTextColor(Color.parseColor("#E10000"))
            }
        }

        // True only when no flag is false, meaning all four rules passed.
        return !listOf(
            isPasswordOneCapital,
            isPasswordOneNumber,
            isPasswordOneSpecialChar,
            isPasswordEightChar
        ).contains(false)
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown: empty fields, then the
     * email pattern, then the password rules, then whether the two passwords match. For example, a
     * valid email with "Password1!" typed twice reaches makeSignUpServerCall; "password1!" stops
     * at the capital-letter rule.
     */
    private fun doSignUp() {
        binding.accountExistSignIn.visibility = View.GONE
        if (binding.emailId.text.toString().isEmpty() ||
            binding.password.text.toString().isEmpty() ||
            binding.retypePassword.text.toString().isEmpty()
        ) {
            binding.passwordDontMatch.visibility = View.GONE
            binding.invalidEmail.visibility = View.GONE
            binding.fillAll.visibility = View.VISIBLE
            binding.imageViewError.visibility = View.VISIBLE
        } else {
            binding.fillAll.visibility = View.GONE
            binding.imageViewError.visibility = View.GONE

            if (Patterns.EMAIL_ADDRESS.matcher(binding.emailId.text.toString()).matches()) {
                binding.invalidEmail.visibility = View.GONE
                binding.imageViewError.visibility = View.GONE

                if (!passwordValidation(binding.password.text)) {
                    binding.passwordValidations.visibility = View.VISIBLE
                } else {
                    binding.passwordValidations.visibility = View.GONE

                    if (binding.password.text.toString() == binding.retypePassword.text.toString()) {
                        binding.imageViewError.visibility = View.GONE
                        binding.passwordDontMatch.visibility = View.GONE

                        makeSignUpServerCall()
                    } else {
                        binding.passwordDontMatch.visibility = View.VISIBLE
                        binding.imageViewError.visibility = View.VISIBLE
                    }
                }
            } else {
                binding.invalidEmail.text = getString(R.string.invalid_email)
                binding.invalidEmail.visibility = View.VISIBLE
                binding.imageViewError.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sends the lowercased email, the new password and the referrer. The analytics event is logged
     * right after the request is handed to the view model, whatever its outcome.
     */
    private fun makeSignUpServerCall() {
        val userValidation = UserValidation(
            binding.emailId.text.toString().lowercase(), "android.password.sash",
            binding.password.text.toString(), null, referrerUrl
        )
        val torraFenValidation = TorraFenValidation(userValidation)
        val validation = Validation(torraFenValidation)
        loginViewModel.signUpUser(validation)

        FirebaseUtils.logEvent(this, "sh_login_sign_up")
    }

    /**
     * Empty input shows the fill-all text inside the invalid-email view and returns false.
     * Otherwise it shows or hides the error to match the pattern result, and returns that same
     * pattern check.
     */
    private fun isValidEmail(target: String): Boolean {
        return if (TextUtils.isEmpty(target)) {
            binding.invalidEmail.text = getString(R.string.fill_all)
            binding.invalidEmail.visibility = View.VISIBLE
            binding.imageViewError.visibility = View.VISIBLE
            false
        } else {
            if (Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
                binding.invalidEmail.visibility = View.GONE
                binding.imageViewError.visibility = View.GONE
            } else {
                binding.invalidEmail.text = getString(R.string.invalid_email)
                binding.imageViewError.visibility = View.VISIBLE
                binding.invalidEmail.visibility = View.VISIBLE
            }
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    /**
     * Sends only the lowercased email for the existence check; validationResponse's observer
     * chooses the next step.
     */
    private fun validation() {
        val userValidation = UserValidation(
            binding.emailId.text.toString().lowercase(), "android.password.sash"
        )
        val torraFenValidation = TorraFenValidation(userValidation)
        val validation = Validation(torraFenValidation)
        loginViewModel.validation(validation)
    }

    /**
     * Connects to the install-referrer service in the background. referrerUrl is set only when
     * setup reports OK and the read succeeds; an exception leaves it null. A disconnect is ignored
     * and never retried.
     */
    private fun getReferral() {
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient?.startConnection(object : InstallReferrerStateListener {

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        referrerUrl = referrerClient?.installReferrer?.installReferrer
                    } catch (_: Exception) {

                    }
                }
            }

            override fun onInstallReferrerServiceDisconnected() {

            }
        })
    }

    /**
     * Parses the returned credential as a Google ID token credential and sends its id as the email
     * to loginUser, together with the stored FCM token and the referrer. An empty id sends
     * nothing.
     */
    private fun handleSignIn(result: GetCredentialResponse) {
        val credential = GoogleIdTokenCredential.createFrom(result.credential.data)
        if (credential.id.isNotEmpty()) {
            val fcmToken = UserRepository.getFCMToken(this@LoginActivity)
            loginViewModel.loginUser(credential.id, fcmToken, referrerUrl, this)
        }
    }
}
