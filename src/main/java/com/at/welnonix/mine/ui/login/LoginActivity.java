/*
 * Login screen: it inflates and checks its layout, moves old login settings from platform
 * SharedPreferences into the store from PrefsHolder.prefs(), and refills the identifier and, when
 * remember password is on, the decrypted saved password. initData wires the remember toggle, the
 * register fragment result and six click targets, which share LoginClickListener and are told
 * apart by an index from 0 to 5. setupViews launches two LoginStateCollector coroutines in the
 * lifecycle scope. startLoginJob will not launch a new login while the one held in loginJob is
 * still active. onDestroy dismisses and drops any captcha dialog.
 */
package com.at.welnonix.mine.ui.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.at.welnonix.mine.widget.ClickThroughShapeButton;
import com.at.welnonix.mine.widget.InputEditText;
import com.at.arknetprod2.R;

import java.util.Map;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import unnamed.BaseActivity2;
import unnamed.CaptchaDialog;
import unnamed.EdgeToEdgeHelper;
import unnamed.DualArgSuspendBlock;
import unnamed.LoginBinding;
import unnamed.LoginClickListener;
import unnamed.LoginStateCollector;
import unnamed.LoginViewModel;
import unnamed.MmkvPreferences;
import unnamed.Preconditions;
import unnamed.PrefsHolder;
import unnamed.ItemClickListener;
import unnamed.SharedResultListener;
import unnamed.TextHelpers;

public final class LoginActivity
extends BaseActivity2
{
    public static final int STABLE = 0;
    public Job dataJob;
    /**
     * Last login coroutine launched; startLoginJob reads it to decide whether a new one may start.
     */
    public Job loginJob;
    /**
     * Captcha dialog, if any; onDestroy dismisses it and sets this field back to null.
     */
    public CaptchaDialog dialog;

    /**
     * Launches the login coroutine in the activity's lifecycle scope with DualArgSuspendBlock,
     * which receives the activity and analyticsLogger; being in that scope, the job is cancelled
     * when the activity is destroyed.
     */
    public static final void startLoginJob(final LoginActivity activity, final Function0 analyticsLogger) {
        final Job job = activity.loginJob;
        // a login that is still running is not started a second time
        if (job != null && job.isActive()) {
            return;
        }
        // The new job replaces the old reference, which at this point is null or no longer active.
        activity.loginJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DualArgSuspendBlock(activity, analyticsLogger, null, 16));
    }

    /**
     * Clears the error look of the form: both inputs lose their selected state and both error
     * labels are set to View.GONE (8), so they take no space.
     */
    public static final void resetErrorViews(final LoginActivity loginActivity) {
        final LoginBinding binding = (LoginBinding) loginActivity.binding;
        binding.identifierInput.setSelected(false);
        binding.passwordInput.setSelected(false);
        binding.identifierError.setVisibility(8);
        binding.passwordError.setVisibility(8);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        final CaptchaDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The field is cleared even when it was already null, so no dialog stays referenced after
        // the activity ends.
        this.dialog = null;
    }

    @Override
    public final ViewBinding inflateBinding() {
        final View view = this.getLayoutInflater().inflate(R.layout.activity_login, null, false);
        int missingId = R.id.btnApple;
        final ImageButton appleButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btnApple);
        if (appleButton != null) {
            missingId = R.id.btnFacebook;
            final ImageButton facebookButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btnFacebook);
            if (facebookButton != null) {
                missingId = R.id.btnGoogle;
                final ImageButton googleButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btnGoogle);
                if (googleButton != null) {
                    missingId = R.id.btnLogin;
                    final ClickThroughShapeButton loginButton = (ClickThroughShapeButton) ViewBindings.findChildViewById(view, R.id.btnLogin);
                    if (loginButton != null) {
                        missingId = R.id.etIdentifier;
                        final InputEditText identifierInput = (InputEditText) ViewBindings.findChildViewById(view, R.id.etIdentifier);
                        if (identifierInput != null) {
                            missingId = R.id.etPassword;
                            final InputEditText passwordInput = (InputEditText) ViewBindings.findChildViewById(view, R.id.etPassword);
                            if (passwordInput != null) {
                                missingId = R.id.progressBar;
                                final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
                                if (progressBar != null) {
                                    missingId = R.id.tvErrorIdentifier;
                                    final TextView identifierError = (TextView) ViewBindings.findChildViewById(view, R.id.tvErrorIdentifier);
                                    if (identifierError != null) {
                                        missingId = R.id.tvErrorPassword;
                                        final TextView passwordError = (TextView) ViewBindings.findChildViewById(view, R.id.tvErrorPassword);
                                        if (passwordError != null) {
                                            missingId = R.id.tvForgotLabel;
                                            // tvForgotLabel must exist but is only checked, not
                                            // passed into LoginBinding.
                                            if ((TextView) ViewBindings.findChildViewById(view, R.id.tvForgotLabel) != null) {
                                                missingId = R.id.tvForgotPassword;
                                                final TextView forgotPasswordText = (TextView) ViewBindings.findChildViewById(view, R.id.tvForgotPassword);
                                                if (forgotPasswordText != null) {
                                                    missingId = R.id.tvRegister;
                                                    final TextView registerText = (TextView) ViewBindings.findChildViewById(view, R.id.tvRegister);
                                                    if (registerText != null) {
                                                        missingId = R.id.tv_remember_password;
                                                        final TextView rememberCheck = (TextView) ViewBindings.findChildViewById(view, R.id.tv_remember_password);
                                                        if (rememberCheck != null) {
                                                            missingId = R.id.tvWelcome;
                                                            final TextView welcomeText = (TextView) ViewBindings.findChildViewById(view, R.id.tvWelcome);
                                                            if (welcomeText != null) {
                                                                // The root view is cast to FrameLayout, so the
                                                                // layout's root must be one.
                                                                return new LoginBinding((FrameLayout) view, appleButton, facebookButton,
                                                                        googleButton, loginButton, identifierInput, passwordInput, progressBar,
                                                                        identifierError, passwordError, forgotPasswordText, registerText,
                                                                        rememberCheck, welcomeText);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, a layout with btnApple and
        // btnFacebook but no btnGoogle stops at the third check and the message names the
        // btnGoogle resource.
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        // After the base window setup, EdgeToEdgeHelper is asked for a light status bar.
        EdgeToEdgeHelper.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(final Bundle bundle) {
        // one-time move of the old SharedPreferences login settings
        final MmkvPreferences prefs = PrefsHolder.prefs();
        // The migrated flag makes the move run once: it is set even when the old file was empty,
        // so later launches skip the old preferences entirely.
        if (!prefs.getBoolean("login_pref.migrated", false)) {
            // Mode 0 is Context.MODE_PRIVATE.
            final SharedPreferences sharedPreferences = this.getApplicationContext().getSharedPreferences("login_pref", 0);
            final Map<String, ?> all = sharedPreferences.getAll();
            if (!all.isEmpty()) {
                final MmkvPreferences prefs2 = PrefsHolder.prefs();
                // Old keys are copied under a "login_pref." prefix; a missing remember_password
                // becomes false.
                prefs2.putBoolean("login_pref.remember_password", sharedPreferences.getBoolean("remember_password", false));
                final String string = sharedPreferences.getString("saved_identifier", null);
                if (string != null) {
                    prefs2.putString("login_pref.saved_identifier", string);
                }
                final String string2 = sharedPreferences.getString("saved_password", null);
                if (string2 != null) {
                    // The old plain-text password is written only in encrypted form, under
                    // saved_password_enc; if encryptPassword returns null nothing is written for
                    // it.
                    final String encrypted = TextHelpers.encryptPassword(string2);
                    if (encrypted != null) {
                        prefs2.putString("login_pref.saved_password_enc", encrypted);
                    }
                }
            }
            prefs.putBoolean("login_pref.migrated", true);
            // The old file is emptied after the flag is set; apply() writes it out asynchronously.
            sharedPreferences.edit().clear().apply();
        }
        // Joined when LegalDocsStore (the legal documents) compiles:
        // LegalDocsStore.attach(this);

        final LoginBinding loginBinding = (LoginBinding) this.binding;
        // The app name is formatted into the mine_login_welcome string.
        loginBinding.welcomeText.setText(this.getString(R.string.mine_login_welcome, this.getString(R.string.app_name)));

        // Mutable boolean box holding the remember-password choice; the same box goes to the
        // ItemClickListener on the remember toggle, so the listener starts from the value read
        // here.
        final Ref.BooleanRef mainNavigator = new Ref.BooleanRef();
        // Both the box and the toggle's selected state start from the stored flag, false if it was
        // never set.
        final boolean rememberPassword = mainNavigator.element = PrefsHolder.prefs().getBoolean("login_pref.remember_password", false);
        ((LoginBinding) this.binding).rememberCheck.setSelected(rememberPassword);
        final MmkvPreferences prefs3 = PrefsHolder.prefs();
        // Saved credentials are filled in only when remembering is on; blank or missing values
        // leave the fields as inflated.
        if (prefs3.getBoolean("login_pref.remember_password", false)) {
            final String savedIdentifier = prefs3.getString("login_pref.saved_identifier", null);
            final String savedPasswordEnc = prefs3.getString("login_pref.saved_password_enc", null);
            if (savedIdentifier != null && !StringsKt.isBlank(savedIdentifier)) {
                ((LoginBinding) this.binding).identifierInput.setText(savedIdentifier);
            }
            if (savedPasswordEnc != null && !StringsKt.isBlank(savedPasswordEnc)) {
                String password = null;
                if (savedPasswordEnc.length() != 0) {
                    final MmkvPreferences prefs4 = PrefsHolder.prefs();
                    // The password key is stored under login_cred.aes_key, apart from the
                    // login_pref.* entries.
                    String key = prefs4.getString("login_cred.aes_key", null);
                    // a missing key is generated and stored
                    if (key == null || StringsKt.isBlank(key)) {
                        Object generated;
                        try {
                            // Key generation runs in try/catch, and any throwable is turned into a
                            // kotlin Result failure, so an error gives a null key instead of
                            // crashing the screen.
                            generated = TextHelpers.generateKey();
                        } catch (Throwable t) {
                            generated = ResultKt.createFailure(t);
                        }
                        // A failure maps to null; only a non-null key is saved back to prefs.
                        key = (String) (generated instanceof Result.Failure ? null : generated);
                        if (key != null) {
                            prefs4.putString("login_cred.aes_key", key);
                        }
                    }
                    // Without a key the password stays null and the password field is left empty.
                    if (key != null) {
                        Object decrypted;
                        try {
                            // A decryption error is caught the same way and leaves password null.
                            decrypted = TextHelpers.decrypt(savedPasswordEnc, key);
                        } catch (Throwable t) {
                            decrypted = ResultKt.createFailure(t);
                        }
                        password = (String) (decrypted instanceof Result.Failure ? null : decrypted);
                    }
                }
                // A blank decrypted password is not put into the field.
                if (password != null && !StringsKt.isBlank(password)) {
                    ((LoginBinding) this.binding).passwordInput.setText(password);
                }
            }
        }
        // Listens for the "register_result" fragment result, delivered while this activity is at
        // least started; SharedResultListener receives the binding and the activity.
        this.getSupportFragmentManager().setFragmentResultListener("register_result", this, new SharedResultListener(22, loginBinding, this));
        loginBinding.rememberCheck.setOnClickListener(new ItemClickListener(mainNavigator, this));
        // The index picks the action: 0 login, 1 forgot password, 2 register, 3 to 5 the Google,
        // Facebook and Apple buttons.
        loginBinding.loginButton.setOnClickListener(new LoginClickListener(this, 0));
        loginBinding.forgotPasswordText.setOnClickListener(new LoginClickListener(this, 1));
        loginBinding.registerText.setOnClickListener(new LoginClickListener(this, 2));
        loginBinding.googleButton.setOnClickListener(new LoginClickListener(this, 3));
        loginBinding.facebookButton.setOnClickListener(new LoginClickListener(this, 4));
        loginBinding.appleButton.setOnClickListener(new LoginClickListener(this, 5));
    }

    @Override
    public final void loadData() {
        // The job is kept in dataJob. Being in the lifecycle scope, it is cancelled when the
        // activity is destroyed.
        // Joined when IndexedSuspendBlock (legal documents) compiles:
        // this.dataJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IndexedSuspendBlock(2, 1, null));
    }

    @Override
    public final void setupViews() {
        // Two LoginStateCollector coroutines, indexes 0 and 1, run in the lifecycle scope and end
        // with the activity.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginStateCollector(this, null, 0));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginStateCollector(this, null, 1));
    }

    @Override
    public final Class viewModelClass() {
        // Tells the base activity which view model class this screen uses.
        return LoginViewModel.class;
    }
}
