/*
 * Binds the views of the activity_login layout to typed, non-null fields, so callers reach them
 * without repeated lookups. Callers either use an inflate overload, which hands the inflated root
 * to bind, or pass an already inflated root straight to bind. bind looks up every required child
 * by its R.id in a fixed order and builds the binding only when all of them are present. The first
 * absent view stops the lookup with an exception that names its resource. The binding holds
 * nothing but the view references it was built with, each assigned once and final.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

/**
 * Holds one final reference per bound view. Instances come only from bind, because the constructor
 * is private, so every field is non-null whenever an instance exists.
 */
public final class ActivityLoginBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout. It is kept private and exposed only
     * through getRoot, and it is distinct from rootContainer, which is a descendant found by ID.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below is bound from the R.id of nearly the same name, with underscores
     * dropped and the next letter capitalised, for example account_exist_sign_in to
     * accountExistSignIn. The declared field type is the type bind assigns to, so the layout must
     * declare a compatible view class for each ID.
     */
    @NonNull
    public final TorraFenTextView accountExistSignIn;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * Typed as LinearLayout, so whatever the layout declares under R.id.dotIndicatorView must be a
     * LinearLayout or a subclass of it.
     */
    @NonNull
    public final LinearLayout dotIndicatorView;

    @NonNull
    public final ConstraintLayout emailContainer;

    /**
     * emailId, password and retypePassword are the TextInputEditText fields. The binding keeps
     * only the view references, so their current text must be read from the views themselves.
     */
    @NonNull
    public final TextInputEditText emailId;

    /**
     * The three TextInputLayout fields are found by their own IDs, separately from the edit texts.
     * bind does not check whether each one encloses a particular edit text.
     */
    @NonNull
    public final TextInputLayout emailTextContainer;

    @NonNull
    public final TorraFenTextView fillAll;

    @NonNull
    public final TorraFenTextView forgetPassword;

    @NonNull
    public final TorraFenTextView googleUser;

    /**
     * The imageView_1… resource IDs keep an underscore that the field names drop, so searching the
     * layout for the field name alone will not find the ID.
     */
    @NonNull
    public final ImageView imageView1Capital;

    @NonNull
    public final ImageView imageView1Number;

    @NonNull
    public final ImageView imageView1Special;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView8Char;

    @NonNull
    public final ImageView imageViewBack;

    @NonNull
    public final ImageView imageViewError;

    @NonNull
    public final ImageView imageViewGmailLogin;

    @NonNull
    public final TorraFenTextView invalidEmail;

    @NonNull
    public final TorraFenTextView invalidPassword;

    @NonNull
    public final TorraFenTextView noAccountFound;

    @NonNull
    public final TorraFenTextView noAccountFoundSignUp;

    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextInputLayout passwordContainer;

    @NonNull
    public final TorraFenTextView passwordDontMatch;

    @NonNull
    public final ConstraintLayout passwordValidations;

    @NonNull
    public final ConstraintLayout policyContainer;

    /**
     * Bound from R.id.resendContainter. The field keeps the resource's spelling, so renaming
     * either one means renaming both.
     */
    @NonNull
    public final CardView resendContainter;

    @NonNull
    public final TorraFenTextView resendText;

    @NonNull
    public final TextInputEditText retypePassword;

    @NonNull
    public final TextInputLayout retypePasswordContainer;

    /**
     * A descendant ConstraintLayout looked up by R.id.root_container. It is separate from the
     * private rootView that getRoot returns and may be a different object.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final ConstraintLayout sentMailContainer;

    @NonNull
    public final TorraFenTextView signInNext;

    /**
     * Bound from R.id.torraFenTextView4. The digit is part of the ID as declared in the layout.
     */
    @NonNull
    public final TorraFenTextView torraFenTextView4;

    @NonNull
    public final TorraFenTextView torraFenTextView8;

    @NonNull
    public final TorraFenTextView textView;

    @NonNull
    public final TorraFenTextView textView1Capital;

    @NonNull
    public final TorraFenTextView textView1Number;

    @NonNull
    public final TorraFenTextView textView1Special;

    @NonNull
    public final TorraFenTextView textView8Char;

    @NonNull
    public final TorraFenTextView textViewMailSentTo;

    @NonNull
    public final TorraFenTextView textViewPrivacyPolicy;

    @NonNull
    public final TorraFenTextView textViewSignUPBlue;

    @NonNull
    public final TorraFenTextView textViewSignUp;

    @NonNull
    public final TorraFenTextView textViewSignUsingEmail;

    @NonNull
    public final TorraFenTextView textViewTermsOfUse;

    /**
     * view and view2 are typed only as View, so bind accepts any view class under R.id.view and
     * R.id.view2 without a narrowing check.
     */
    @NonNull
    public final View view;

    @NonNull
    public final View view2;

    /**
     * Last in the lookup order, so it is reported as missing only after every other required ID
     * has been found.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Called only from bind, after every lookup has succeeded. Parameters follow field order, so
     * adding a view means changing the field list, this signature, the assignments and the call in
     * bind at the same position. Many neighbouring parameters share a type, so a swapped argument
     * would still compile and bind the wrong view.
     */
    private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull TorraFenTextView accountExistSignIn, @NonNull CardView cardView,
            @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout dotIndicatorView,
            @NonNull ConstraintLayout emailContainer, @NonNull TextInputEditText emailId,
            @NonNull TextInputLayout emailTextContainer, @NonNull TorraFenTextView fillAll,
            @NonNull TorraFenTextView forgetPassword, @NonNull TorraFenTextView googleUser,
            @NonNull ImageView imageView1Capital, @NonNull ImageView imageView1Number,
            @NonNull ImageView imageView1Special, @NonNull ImageView imageView3,
            @NonNull ImageView imageView4, @NonNull ImageView imageView5,
            @NonNull ImageView imageView8Char, @NonNull ImageView imageViewBack,
            @NonNull ImageView imageViewError, @NonNull ImageView imageViewGmailLogin,
            @NonNull TorraFenTextView invalidEmail, @NonNull TorraFenTextView invalidPassword,
            @NonNull TorraFenTextView noAccountFound,
            @NonNull TorraFenTextView noAccountFoundSignUp, @NonNull TextInputEditText password,
            @NonNull TextInputLayout passwordContainer,
            @NonNull TorraFenTextView passwordDontMatch,
            @NonNull ConstraintLayout passwordValidations,
            @NonNull ConstraintLayout policyContainer, @NonNull CardView resendContainter,
            @NonNull TorraFenTextView resendText, @NonNull TextInputEditText retypePassword,
            @NonNull TextInputLayout retypePasswordContainer,
            @NonNull ConstraintLayout rootContainer, @NonNull ConstraintLayout sentMailContainer,
            @NonNull TorraFenTextView signInNext,
            @NonNull TorraFenTextView torraFenTextView4,
            @NonNull TorraFenTextView torraFenTextView8, @NonNull TorraFenTextView textView,
            @NonNull TorraFenTextView textView1Capital,
            @NonNull TorraFenTextView textView1Number,
            @NonNull TorraFenTextView textView1Special,
            @NonNull TorraFenTextView textView8Char,
            @NonNull TorraFenTextView textViewMailSentTo,
            @NonNull TorraFenTextView textViewPrivacyPolicy,
            @NonNull TorraFenTextView textViewSignUPBlue,
            @NonNull TorraFenTextView textViewSignUp,
            @NonNull TorraFenTextView textViewSignUsingEmail,
            @NonNull TorraFenTextView textViewTermsOfUse, @NonNull View view, @NonNull View view2,
            @NonNull ViewPager2 viewPager) {
        // Plain one-to-one assignments with no checks. Non-nullness is guaranteed by bind before
        // this constructor runs, not by the constructor itself.
        this.rootView = rootView;
        this.accountExistSignIn = accountExistSignIn;
        this.cardView = cardView;
        this.constraintLayout = constraintLayout;
        this.dotIndicatorView = dotIndicatorView;
        this.emailContainer = emailContainer;
        this.emailId = emailId;
        this.emailTextContainer = emailTextContainer;
        this.fillAll = fillAll;
        this.forgetPassword = forgetPassword;
        this.googleUser = googleUser;
        this.imageView1Capital = imageView1Capital;
        this.imageView1Number = imageView1Number;
        this.imageView1Special = imageView1Special;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView8Char = imageView8Char;
        this.imageViewBack = imageViewBack;
        this.imageViewError = imageViewError;
        this.imageViewGmailLogin = imageViewGmailLogin;
        this.invalidEmail = invalidEmail;
        this.invalidPassword = invalidPassword;
        this.noAccountFound = noAccountFound;
        this.noAccountFoundSignUp = noAccountFoundSignUp;
        this.password = password;
        this.passwordContainer = passwordContainer;
        this.passwordDontMatch = passwordDontMatch;
        this.passwordValidations = passwordValidations;
        this.policyContainer = policyContainer;
        this.resendContainter = resendContainter;
        this.resendText = resendText;
        this.retypePassword = retypePassword;
        this.retypePasswordContainer = retypePasswordContainer;
        this.rootContainer = rootContainer;
        this.sentMailContainer = sentMailContainer;
        this.signInNext = signInNext;
        this.torraFenTextView4 = torraFenTextView4;
        this.torraFenTextView8 = torraFenTextView8;
        this.textView = textView;
        this.textView1Capital = textView1Capital;
        this.textView1Number = textView1Number;
        this.textView1Special = textView1Special;
        this.textView8Char = textView8Char;
        this.textViewMailSentTo = textViewMailSentTo;
        this.textViewPrivacyPolicy = textViewPrivacyPolicy;
        this.textViewSignUPBlue = textViewSignUPBlue;
        this.textViewSignUp = textViewSignUp;
        this.textViewSignUsingEmail = textViewSignUsingEmail;
        this.textViewTermsOfUse = textViewTermsOfUse;
        this.view = view;
        this.view2 = view2;
        this.viewPager = viewPager;
    }

    /**
     * Satisfies ViewBinding by returning the same view that was passed to bind. After inflate,
     * that is the freshly inflated layout root, attached to a parent only if the caller asked for
     * it.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container. The caller must
     * attach getRoot() somewhere itself.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the three-argument overload
        // never reaches parent.addView on this path.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent lets the inflater build layout params for the root even when the root is
     * not attached. Passing attachToParent as true requires a non-null parent, because
     * parent.addView is called without a check.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view by hand below keeps root equal to the layout's
        // own root. With attachToRoot true, LayoutInflater returns the parent instead, and bind
        // would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        // Attaches only after inflation has finished, using the layout params the inflater derived
        // from parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so if a required ID is missing the exception is thrown while
        // root is already in parent's hierarchy.
        return bind(root);
    }

    /**
     * Also works on a root inflated elsewhere, as long as it is a ConstraintLayout with every
     * required ID among its descendants. Returns a fully populated binding or throws; it never
     * returns null or a partial binding.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up. After a break it still names the view that was
        // not found, which is what the exception message reports.
        int id;
        // A labelled block that acts as a structured jump. Any failed lookup breaks out to the
        // error path below, while success returns from inside the block, so code after the block
        // runs only on failure. The label shares its name with the String declared after the
        // block, which Java allows because labels live in a separate namespace.
        missingId: {
            // Each step sets id before its lookup, so a failure needs no extra bookkeeping.
            // ViewBindings.findChildViewById searches the descendants of rootView and skips
            // rootView itself, so the root's own ID never satisfies a lookup.
            id = R.id.account_exist_sign_in;
            // The generic result is assigned to the declared type. A view of an incompatible class
            // under this ID therefore raises ClassCastException here, not the missing-view
            // exception.
            TorraFenTextView accountExistSignIn = ViewBindings.findChildViewById(rootView, id);
            // Example: if account_exist_sign_in is absent, id still holds
            // R.id.account_exist_sign_in, the block is left at once, and no later ID is checked.
            if (accountExistSignIn == null) {
                break missingId;
            }

            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.dotIndicatorView;
            LinearLayout dotIndicatorView = ViewBindings.findChildViewById(rootView, id);
            if (dotIndicatorView == null) {
                break missingId;
            }

            // IDs mix snake_case and camelCase, as with email_container here and
            // emailTextContainer just after it. Each lookup must quote the ID exactly as the
            // layout declares it.
            id = R.id.email_container;
            ConstraintLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailContainer == null) {
                break missingId;
            }

            id = R.id.email_id;
            TextInputEditText emailId = ViewBindings.findChildViewById(rootView, id);
            if (emailId == null) {
                break missingId;
            }

            id = R.id.emailTextContainer;
            TextInputLayout emailTextContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailTextContainer == null) {
                break missingId;
            }

            id = R.id.fill_all;
            TorraFenTextView fillAll = ViewBindings.findChildViewById(rootView, id);
            if (fillAll == null) {
                break missingId;
            }

            id = R.id.forget_password;
            TorraFenTextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
            if (forgetPassword == null) {
                break missingId;
            }

            id = R.id.googleUser;
            TorraFenTextView googleUser = ViewBindings.findChildViewById(rootView, id);
            if (googleUser == null) {
                break missingId;
            }

            // The resource name is imageView_1Capital while the field is imageView1Capital. The
            // mapping between them exists only in this method.
            id = R.id.imageView_1Capital;
            ImageView imageView1Capital = ViewBindings.findChildViewById(rootView, id);
            if (imageView1Capital == null) {
                break missingId;
            }

            id = R.id.imageView_1Number;
            ImageView imageView1Number = ViewBindings.findChildViewById(rootView, id);
            if (imageView1Number == null) {
                break missingId;
            }

            id = R.id.imageView_1Special;
            ImageView imageView1Special = ViewBindings.findChildViewById(rootView, id);
            if (imageView1Special == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.imageView5;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.imageView_8Char;
            ImageView imageView8Char = ViewBindings.findChildViewById(rootView, id);
            if (imageView8Char == null) {
                break missingId;
            }

            id = R.id.imageViewBack;
            ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
            if (imageViewBack == null) {
                break missingId;
            }

            id = R.id.imageView_error;
            ImageView imageViewError = ViewBindings.findChildViewById(rootView, id);
            if (imageViewError == null) {
                break missingId;
            }

            id = R.id.imageViewGmailLogin;
            ImageView imageViewGmailLogin = ViewBindings.findChildViewById(rootView, id);
            if (imageViewGmailLogin == null) {
                break missingId;
            }

            id = R.id.invalid_email;
            TorraFenTextView invalidEmail = ViewBindings.findChildViewById(rootView, id);
            if (invalidEmail == null) {
                break missingId;
            }

            id = R.id.invalid_password;
            TorraFenTextView invalidPassword = ViewBindings.findChildViewById(rootView, id);
            if (invalidPassword == null) {
                break missingId;
            }

            id = R.id.no_account_found;
            TorraFenTextView noAccountFound = ViewBindings.findChildViewById(rootView, id);
            if (noAccountFound == null) {
                break missingId;
            }

            id = R.id.no_account_found_sign_up;
            TorraFenTextView noAccountFoundSignUp = ViewBindings.findChildViewById(rootView, id);
            if (noAccountFoundSignUp == null) {
                break missingId;
            }

            id = R.id.password;
            TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.password_container;
            TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
            if (passwordContainer == null) {
                break missingId;
            }

            id = R.id.password_dont_match;
            TorraFenTextView passwordDontMatch = ViewBindings.findChildViewById(rootView, id);
            if (passwordDontMatch == null) {
                break missingId;
            }

            id = R.id.password_validations;
            ConstraintLayout passwordValidations = ViewBindings.findChildViewById(rootView, id);
            if (passwordValidations == null) {
                break missingId;
            }

            // Resource names are case-sensitive, so the capital C in policy_Container must match
            // the layout exactly.
            id = R.id.policy_Container;
            ConstraintLayout policyContainer = ViewBindings.findChildViewById(rootView, id);
            if (policyContainer == null) {
                break missingId;
            }

            id = R.id.resendContainter;
            CardView resendContainter = ViewBindings.findChildViewById(rootView, id);
            if (resendContainter == null) {
                break missingId;
            }

            id = R.id.resend_text;
            TorraFenTextView resendText = ViewBindings.findChildViewById(rootView, id);
            if (resendText == null) {
                break missingId;
            }

            id = R.id.retype_password;
            TextInputEditText retypePassword = ViewBindings.findChildViewById(rootView, id);
            if (retypePassword == null) {
                break missingId;
            }

            id = R.id.retype_password_container;
            TextInputLayout retypePasswordContainer = ViewBindings.findChildViewById(rootView, id);
            if (retypePasswordContainer == null) {
                break missingId;
            }

            id = R.id.root_container;
            ConstraintLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
            if (rootContainer == null) {
                break missingId;
            }

            id = R.id.sentMailContainer;
            ConstraintLayout sentMailContainer = ViewBindings.findChildViewById(rootView, id);
            if (sentMailContainer == null) {
                break missingId;
            }

            id = R.id.sign_in_next;
            TorraFenTextView signInNext = ViewBindings.findChildViewById(rootView, id);
            if (signInNext == null) {
                break missingId;
            }

            id = R.id.torraFenTextView4;
            TorraFenTextView torraFenTextView4 = ViewBindings.findChildViewById(rootView, id);
            if (torraFenTextView4 == null) {
                break missingId;
            }

            id = R.id.torraFenTextView8;
            TorraFenTextView torraFenTextView8 = ViewBindings.findChildViewById(rootView, id);
            if (torraFenTextView8 == null) {
                break missingId;
            }

            // If the layout repeats an ID such as textView, the first matching descendant found is
            // the one bound, and later duplicates are ignored.
            id = R.id.textView;
            TorraFenTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView_1Capital;
            TorraFenTextView textView1Capital = ViewBindings.findChildViewById(rootView, id);
            if (textView1Capital == null) {
                break missingId;
            }

            id = R.id.textView_1Number;
            TorraFenTextView textView1Number = ViewBindings.findChildViewById(rootView, id);
            if (textView1Number == null) {
                break missingId;
            }

            id = R.id.textView_1Special;
            TorraFenTextView textView1Special = ViewBindings.findChildViewById(rootView, id);
            if (textView1Special == null) {
                break missingId;
            }

            id = R.id.textView_8Char;
            TorraFenTextView textView8Char = ViewBindings.findChildViewById(rootView, id);
            if (textView8Char == null) {
                break missingId;
            }

            id = R.id.textView_mail_sent_to;
            TorraFenTextView textViewMailSentTo = ViewBindings.findChildViewById(rootView, id);
            if (textViewMailSentTo == null) {
                break missingId;
            }

            id = R.id.textView_privacyPolicy;
            TorraFenTextView textViewPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (textViewPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.textViewSignUPBlue;
            TorraFenTextView textViewSignUPBlue = ViewBindings.findChildViewById(rootView, id);
            if (textViewSignUPBlue == null) {
                break missingId;
            }

            id = R.id.textViewSignUp;
            TorraFenTextView textViewSignUp = ViewBindings.findChildViewById(rootView, id);
            if (textViewSignUp == null) {
                break missingId;
            }

            id = R.id.textViewSignUsingEmail;
            TorraFenTextView textViewSignUsingEmail = ViewBindings.findChildViewById(rootView, id);
            if (textViewSignUsingEmail == null) {
                break missingId;
            }

            id = R.id.textView_termsOfUse;
            TorraFenTextView textViewTermsOfUse = ViewBindings.findChildViewById(rootView, id);
            if (textViewTermsOfUse == null) {
                break missingId;
            }

            // Any view class satisfies this lookup, so it fails only when no descendant carries
            // R.id.view.
            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.view2;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            // The final lookup. If it passes, control reaches the return below and the block is
            // never exited by break.
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all 52 lookups have succeeded. rootView is cast to
            // ConstraintLayout here, after the searches, so a root of another class passes every
            // lookup and then fails with ClassCastException. Argument order must match the
            // constructor exactly.
            return new ActivityLoginBinding((ConstraintLayout) rootView, accountExistSignIn,
                    cardView, constraintLayout, dotIndicatorView, emailContainer, emailId,
                    emailTextContainer, fillAll, forgetPassword, googleUser, imageView1Capital,
                    imageView1Number, imageView1Special, imageView3, imageView4, imageView5,
                    imageView8Char, imageViewBack, imageViewError, imageViewGmailLogin, invalidEmail,
                    invalidPassword, noAccountFound, noAccountFoundSignUp, password,
                    passwordContainer, passwordDontMatch, passwordValidations, policyContainer,
                    resendContainter, resendText, retypePassword, retypePasswordContainer,
                    rootContainer, sentMailContainer, signInNext, torraFenTextView4,
                    torraFenTextView8, textView, textView1Capital, textView1Number,
                    textView1Special, textView8Char, textViewMailSentTo, textViewPrivacyPolicy,
                    textViewSignUPBlue, textViewSignUp, textViewSignUsingEmail, textViewTermsOfUse,
                    view, view2, viewPager);
        }
        // Reached only through a break, so id is the first missing view in lookup order.
        // getResourceName turns the integer into a readable name in package:id/entry form, such as
        // an entry ending in id/email_id, instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Fails at bind time, so no caller ever holds a binding with an absent view. A layout
        // variant that lacks any of these IDs can only be detected by catching this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
