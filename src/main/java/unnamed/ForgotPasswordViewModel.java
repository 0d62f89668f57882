/*
 * Drives a forgot-password form. UI actions arrive through handleAction, which either merges typed
 * input into a MutableStateFlow of ForgotPasswordUiState or checks that state. After a check it
 * launches coroutines in viewModelScope that carry field errors, a toast, a captcha request or the
 * reset itself. Sending the code takes two steps: the send click only checks the e-mail and asks
 * for a captcha, and sendCodeWithCaptcha later starts the request with the answer. handleResult
 * turns a request's outcome into field errors or a toast and then passes the result to the given
 * handler.
 */
package unnamed;

import android.app.Application;

import com.at.arknetprod2.R;

import androidx.lifecycle.ViewModelKt;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class ForgotPasswordViewModel extends BaseViewModel<FormEvent, ForgotPasswordUiState> {
   public final kotlin.Lazy appLazy;
   public final Regex emailPattern;

   public ForgotPasswordViewModel(Application application) {
      super(application);
      this.appLazy = LazyKt.lazy(new SwitchTask(14, this));
      this.emailPattern = new Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
   }

   /**
    * Casts whatever the lazy yields to Application; the lazy is resolved on the first call.
    */
   public final Application getAppContext() {
      return (Application)this.appLazy.getValue();
   }

   /**
    * The message is trimmed first, and result then picks the route. Dismiss with non-blank text
    * puts the text on a field chosen by errorCode, or in a toast when no field matches.
    * RetryCaptcha shows nothing. Any other result, or Dismiss with blank text, shows a toast with
    * the text, or with the fallbackRes string when the text is null or blank.
    */
   public final void handleResult(String message, int fallbackRes, Function1 handler, CaptchaResult result, Integer errorCode) {
      String text;
      if (message != null) {
         text = StringsKt.trim((CharSequence) message).toString();
      } else {
         text = null;
      }

      if (result == CaptchaResult.Dismiss && text != null && !StringsKt.isBlank(text)) {
         // the error code decides which input field shows the message
         Iterable fields;
         // Codes 1003 and 1004 pick CODE, 1006 and 1010 pick PASSWORD, and 1009 and 1012 pick
         // EMAIL. A null code or any other code gives an empty list, so for example 1005 ends as a
         // toast.
         if ((errorCode == null || errorCode.intValue() != 1003) && (errorCode == null || errorCode.intValue() != 1004)) {
            if ((errorCode == null || errorCode.intValue() != 1006) && (errorCode == null || errorCode.intValue() != 1010)) {
               if ((errorCode == null || errorCode.intValue() != 1009) && (errorCode == null || errorCode.intValue() != 1012)) {
                  fields = CollectionsKt.emptyList();
               } else {
                  fields = CollectionsKt.listOf(CredentialField.EMAIL);
               }
            } else {
               fields = CollectionsKt.listOf(CredentialField.PASSWORD);
            }
         } else {
            fields = CollectionsKt.listOf(CredentialField.CODE);
         }

         // The list holds at most one field, so its size is 0 or 1 and the floor of 16 sets the
         // capacity.
         int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(fields, 10));
         if (capacity < 16) {
            capacity = 16;
         }

         Map errors = new LinkedHashMap<>(capacity);
         for (Object item : fields) {
            CredentialField field = (CredentialField)item;
            errors.put(field, text);
         }

         // An empty map means no field matched, so the same text goes out as a toast instead.
         if (!errors.isEmpty()) {
            ForgotPasswordFieldErrors event = new ForgotPasswordFieldErrors(errors);
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, event, null, 2));
         } else {
            ForgotPasswordToast toast = new ForgotPasswordToast(text);
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, toast, null, 2));
         }
      } else if (result != CaptchaResult.RetryCaptcha) {
         // Example: Dismiss with "   " trims to blank, skips the first branch and lands here, so
         // the fallbackRes string is shown.
         if (text == null || StringsKt.isBlank(text)) {
            text = this.getAppContext().getString(fallbackRes);
         }

         ForgotPasswordToast toast = new ForgotPasswordToast(text);
         BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, toast, null, 2));
      }

      // This runs on every route, RetryCaptcha included, so the caller always receives the result.
      handler.invoke(result);
   }

   /** The sheet's send button: the e-mail as typed, then its checks and the puzzle. */
   public final void sendCode(String email) {
      // The click handler reads the e-mail from state, so the input is sent first; its null fields
      // leave the code and passwords as they are.
      this.sendAction(new SaveRequestInput(email, null, null, null));
      this.sendAction(ForgotSendCodeClicked.INSTANCE);
   }

   /** The puzzle's answer: the reset code goes to the e-mail (ApiActionCoroutine.sendResetPasswordCode). */
   public final void sendCodeWithCaptcha(String captchaId, String captchaAnswer, Function1 captchaHandler) {
      // The e-mail is read from state and trimmed, not passed in, so it is the value the
      // send-click checks saw, unless the input has changed since.
      String email = StringsKt.trim((CharSequence) this.stateReader.getValue().email).toString();
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ForgotCodeTask(this, email, captchaId, captchaAnswer, captchaHandler));
   }

   /** The sheet's done button: the form as typed, then its checks and the reset. */
   public final void resetPassword(SaveRequestInput input) {
      // The input is sent first so that the submit checks read these values.
      this.sendAction(input);
      this.sendAction(ForgotSubmitClicked.INSTANCE);
   }

   public final void showErrorMessage(int messageRes) {
      String message = this.getAppContext().getString(messageRes);
      // Always targets the EMAIL field; both e-mail checks of the send click use this method.
      Map errors = Collections.singletonMap(CredentialField.EMAIL, message);
      ForgotPasswordFieldErrors event = new ForgotPasswordFieldErrors(Objects.requireNonNull(errors));
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, event, null, 2));
   }

   @Override
   public final ForgotPasswordUiState createInitialState() {
      // Starts not loading, with e-mail, code, password and confirmation empty and the count at 0.
      return new ForgotPasswordUiState(false, "", "", "", "", 0);
   }

   @Override
   public final void handleAction(FormEvent action) {
      FormEvent forgotAction = action;
      MutableStateFlow<ForgotPasswordUiState> stateFlow = this.stateFlow;
      if (forgotAction instanceof SaveRequestInput) {
         ForgotPasswordUiState state = stateFlow.getValue();
         SaveRequestInput input = (SaveRequestInput)forgotAction;
         // identifier fills the e-mail field of the state.
         String email = input.identifier == null ? state.email : input.identifier;
         String code = input.code == null ? state.code : input.code;
         String password = input.newPassword == null ? state.password : input.newPassword;
         String confirmPassword = input.confirmNewPassword == null ? state.confirmPassword : input.confirmNewPassword;
         // A null input keeps the current value; loading and the count are kept from state.
         stateFlow.setValue(state.copy(state.loading, email, code, password, confirmPassword, state.countdown));
         return;
      }

      Regex emailPattern = this.emailPattern;
      StateFlow<ForgotPasswordUiState> stateReader = this.stateReader;
      if (forgotAction instanceof ForgotSendCodeClicked) {
         String email = StringsKt.trim((CharSequence) stateReader.getValue().email).toString();
         if (StringsKt.isBlank(email)) {
            this.showErrorMessage(R.string.mine_forgot_error_email);
            return;
         }

         if (!emailPattern.matches(email)) {
            this.showErrorMessage(R.string.mine_forgot_error_email_format);
            return;
         }

         // For a valid e-mail only a captcha request goes out here; the code itself is sent later
         // by sendCodeWithCaptcha.
         BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, ForgotCaptchaRequest.INSTANCE, null, 2));
         return;
      }

      if (forgotAction instanceof ForgotSubmitClicked) {
         ForgotPasswordUiState state = stateReader.getValue();
         String password = state.password;
         String email = StringsKt.trim((CharSequence) state.email).toString();
         // Every check runs and adds at most one message per field, so all problems show together;
         // LinkedHashMap keeps them in check order.
         Map errors = new LinkedHashMap<>();
         if (StringsKt.isBlank(email)) {
            errors.put(CredentialField.EMAIL, this.getAppContext().getString(R.string.mine_forgot_error_email));
         } else if (!emailPattern.matches(email)) {
            errors.put(CredentialField.EMAIL, this.getAppContext().getString(R.string.mine_forgot_error_email_format));
         }

         // Only blankness is checked for the code; its length is not.
         if (StringsKt.isBlank(state.code)) {
            String codeError = this.getAppContext().getString(R.string.mine_forgot_error_code);
            errors.put(CredentialField.CODE, codeError);
         }

         // The password is not trimmed, so spaces count toward its length and its kinds.
         if (StringsKt.isBlank(password)) {
            errors.put(CredentialField.PASSWORD, this.getAppContext().getString(R.string.mine_forgot_error_password));
         } else {
            int length = password.length();
            // Allowed lengths are 8 to 16 inclusive, so a 17-character password fails.
            if (8 <= length && length < 17) {
               // at least two of: upper case letter, lower case letter, digit
               int upperIndex = 0;
               int kinds;
               while (true) {
                  if (upperIndex >= password.length()) {
                     kinds = 0;
                     break;
                  }

                  if (Character.isUpperCase(password.charAt(upperIndex))) {
                     kinds = 1;
                     break;
                  }

                  upperIndex++;
               }

               // kinds ends as the number of classes found, from 0 to 3. For example, "abcdefgh"
               // gives 1 and fails, while "abcdefg1" gives 2 and passes. Symbols add nothing.
               for (int lowerIndex = 0; lowerIndex < password.length(); lowerIndex++) {
                  if (Character.isLowerCase(password.charAt(lowerIndex))) {
                     kinds++;
                     break;
                  }
               }

               for (int digitIndex = 0; digitIndex < password.length(); digitIndex++) {
                  if (Character.isDigit(password.charAt(digitIndex))) {
                     kinds++;
                     break;
                  }
               }

               if (kinds < 2) {
                  errors.put(CredentialField.PASSWORD, this.getAppContext().getString(R.string.mine_forgot_error_password_rule));
               }
            } else {
               errors.put(CredentialField.PASSWORD, this.getAppContext().getString(R.string.mine_forgot_error_password_rule));
            }
         }

         // This check runs even when other errors exist; a blank password with a blank
         // confirmation counts as a match.
         if (!password.equals(state.confirmPassword)) {
            String mismatch = this.getAppContext().getString(R.string.mine_forgot_error_mismatch);
            errors.put(CredentialField.CONFIRM_PASSWORD, mismatch);
         }

         if (!errors.isEmpty()) {
            ForgotPasswordFieldErrors event = new ForgotPasswordFieldErrors(errors);
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, event, null, 2));
            return;
         }

         // All checks passed, so the state snapshot itself goes to CoroutineDispatch, with 12 in
         // the place where events use 2.
         BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, state, null, 12));
         return;
      }

      if (forgotAction instanceof ForgotCountdownTick) {
         ForgotPasswordUiState state = stateFlow.getValue();
         // Only the count changes.
         stateFlow.setValue(state.copy(state.loading, state.email, state.code, state.password, state.confirmPassword, ((ForgotCountdownTick)forgotAction).remaining));
         return;
      }

      // Any other FormEvent type ends here.
      CoroutineErrors.unreachable();
   }
}
