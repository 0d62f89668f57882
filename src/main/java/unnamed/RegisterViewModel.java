/*
 * Drives a registration form. handleAction merges typed input into a MutableStateFlow of
 * RegisterUiState, or checks that state against flags from the IMineService found through
 * MineServiceLocator. It then launches coroutines in viewModelScope that carry field errors,
 * toasts, captcha requests or the registration itself. The send-code click checks the e-mail, then
 * either asks for a slider captcha or calls registerDirect. The submit click checks every field,
 * the agreement and the captcha flags before submitRegistration, which sets loading and refuses to
 * run while loading is already true.
 */
package unnamed;

import android.app.Application;

import com.at.welnonix.export.mine.IMineService;
import com.at.arknetprod2.R;

import androidx.lifecycle.ViewModelKt;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class RegisterViewModel extends BaseViewModel<RegisterAction, RegisterUiState> {
   public final kotlin.Lazy appLazy;
   public final Regex emailPattern;
   /**
    * Whole string of 3 to 32 letters, digits or underscores: "ab" fails and "ab_1" passes.
    */
   public final Regex usernamePattern;

   public RegisterViewModel(Application application) {
      super(application);
      this.appLazy = LazyKt.lazy(new SwitchTask(26, this));
      this.usernamePattern = new Regex("^[A-Za-z0-9_]{3,32}$");
      this.emailPattern = new Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
   }

   /**
    * Maps a failure to text: fixed literal messages for timeouts and other I/O errors, otherwise
    * the exception message, or the fallbackRes string when that message is null.
    * SocketTimeoutException is a subclass of IOException, so it must be tested first or timeouts
    * would get the general message.
    */
   public static final String access$getErrorMessage(
      RegisterViewModel viewModel, Exception error, int fallbackRes
   ) {
      if (error instanceof SocketTimeoutException) {
         return "网络连接超时，请稍后重试";
      }

      if (error instanceof IOException) {
         return "网络连接失败，请稍后重试";
      }

      String message = error.getMessage();
      if (message == null) {
         return viewModel.getAppContext().getString(fallbackRes);
      }

      return message;
   }

   public final void submitRegistration(String captchaTicket, String captchaNonce, Function1 captchaHandler) {
      StateFlow<RegisterUiState> stateReader = this.stateReader;
      // A submission already in progress makes this a no-op, so repeated taps start only one
      // request.
      if (stateReader.getValue().loading) {
         return;
      }

      MutableStateFlow<RegisterUiState> stateFlow = this.stateFlow;
      RegisterUiState current = stateFlow.getValue();
      // Only loading changes, to true.
      stateFlow.setValue(current.copy(true, current.email, current.username, current.password, current.confirmPassword, current.code, current.inviteCode, current.countdown));
      IMineService.Companion.getClass();
      boolean emailVerificationEnabled = MineServiceLocator.get().getRegistrationEmailVerificationEnabled();
      // Read after loading is set, so the snapshot passed on has loading true.
      RegisterUiState state = stateReader.getValue();
      // Trimmed and upper-cased, and an empty result becomes null; for example " ab12cd34ef "
      // becomes "AB12CD34EF".
      String inviteCode = StringsKt.trim((CharSequence) state.inviteCode).toString().toUpperCase(Locale.ROOT);
      String invite = inviteCode.length() == 0 ? null : inviteCode;
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterTask(state, emailVerificationEnabled, captchaTicket, captchaNonce, invite, this, captchaHandler, null));
   }

   public final void showErrorMessage(int messageRes) {
      String message = this.getAppContext().getString(messageRes);
      // Always targets the EMAIL field; the e-mail checks of the send-code click use this method.
      Map errors = Collections.singletonMap(RegisterField.EMAIL, message);
      ShowFieldError event = new ShowFieldError(Objects.requireNonNull(errors));
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, event, null, 2));
   }

   public final Application getAppContext() {
      return (Application)this.appLazy.getValue();
   }

   public final void registerDirect(String captchaTicket, String captchaNonce, Function1 captchaHandler) {
      String email = StringsKt.trim((CharSequence) this.stateReader.getValue().email).toString();
      // The send-code path calls this with null captcha values when the slider captcha is off.
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IndexedTask(this, email, captchaTicket, captchaNonce, captchaHandler, null, 8));
   }

   public final void showErrorToast(int messageRes) {
      // Shows a toast, for messages not tied to a field.
      RegisterToast toast = new RegisterToast(Objects.requireNonNull(this.getAppContext().getString(messageRes)));
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, toast, null, 2));
   }

   @Override
   public final RegisterUiState createInitialState() {
      // Starts not loading, with six empty strings and the count at 0.
      return new RegisterUiState(false, "", "", "", "", "", "", 0);
   }

   @Override
   public final void handleAction(RegisterAction action) {
      RegisterAction registerAction = action;
      MutableStateFlow<RegisterUiState> stateFlow = this.stateFlow;
      if (registerAction instanceof RegisterInputChanged) {
         RegisterUiState state = stateFlow.getValue();
         RegisterInputChanged input = (RegisterInputChanged)registerAction;
         String email = input.email == null ? state.email : input.email;
         String username = input.username == null ? state.username : input.username;
         String password = input.password == null ? state.password : input.password;
         // confirmPassword is never taken from the input; it is always kept from state.
         String confirmPassword = state.confirmPassword;
         String code = input.code == null ? state.code : input.code;
         String inviteCode = input.inviteCode == null ? state.inviteCode : input.inviteCode;
         // loading and the count are kept from state.
         stateFlow.setValue(state.copy(state.loading, email, username, password, confirmPassword, code, inviteCode, state.countdown));
         return;
      }

      // RegisterSendCodeClicked is compared by equals to its single instance.
      boolean sendCode = registerAction.equals(RegisterSendCodeClicked.INSTANCE);
      Regex emailPattern = this.emailPattern;
      StateFlow<RegisterUiState> stateReader = this.stateReader;
      if (sendCode) {
         RegisterUiState state = stateReader.getValue();
         // The click is ignored while a count is running, so no new code can be requested until it
         // is 0.
         if (state.countdown > 0) {
            return;
         }

         String email = StringsKt.trim((CharSequence) state.email).toString();
         if (StringsKt.isBlank(email)) {
            this.showErrorMessage(R.string.mine_register_error_email);
            return;
         }

         if (!emailPattern.matches(email)) {
            this.showErrorMessage(R.string.mine_register_error_email_format);
            return;
         }

         IMineService.Companion.getClass();
         // The flag picks the route: a captcha request first, or registerDirect at once.
         if (MineServiceLocator.get().getRegistrationSliderCaptchaEnabled()) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, RegisterCaptchaRequest.INSTANCE, null, 2));
            return;
         }

         this.registerDirect(null, null, null);
         return;
      }

      if (registerAction instanceof RegisterSubmitClicked) {
         boolean agreed = ((RegisterSubmitClicked)registerAction).agreed;
         IMineService.Companion.getClass();
         IMineService service = MineServiceLocator.get();
         // When registration is closed, a toast shows and no field checks run.
         if (!service.getRegistrationEnabled()) {
            this.showErrorToast(R.string.mine_register_closed);
            return;
         }

         boolean inviteRequired = service.getInviteRegistrationEnabled();
         boolean emailVerificationEnabled = service.getRegistrationEmailVerificationEnabled();
         RegisterUiState state = stateReader.getValue();
         String password = state.password;
         String username = StringsKt.trim((CharSequence) state.username).toString();
         String email = StringsKt.trim((CharSequence) state.email).toString();
         String code = StringsKt.trim((CharSequence) state.code).toString();
         String inviteCode = StringsKt.trim((CharSequence) state.inviteCode).toString().toUpperCase(Locale.ROOT);
         // All field checks run and add at most one message per field, in check order.
         Map errors = new LinkedHashMap<>();
         if (StringsKt.isBlank(username)) {
            errors.put(RegisterField.USERNAME, this.getAppContext().getString(R.string.mine_register_error_username));
         } else if (!this.usernamePattern.matches(username)) {
            errors.put(RegisterField.USERNAME, this.getAppContext().getString(R.string.mine_register_error_username_format));
         }

         if (StringsKt.isBlank(email)) {
            errors.put(RegisterField.EMAIL, this.getAppContext().getString(R.string.mine_register_error_email));
         } else if (!emailPattern.matches(email)) {
            errors.put(RegisterField.EMAIL, this.getAppContext().getString(R.string.mine_register_error_email_format));
         }

         // Only when e-mail verification is on: the trimmed code must be exactly 6 characters, so
         // "12345" fails.
         if (emailVerificationEnabled && (StringsKt.isBlank(code) || code.length() != 6)) {
            String codeError = this.getAppContext().getString(R.string.mine_register_error_code);
            errors.put(RegisterField.CODE, codeError);
         }

         // Scan position used by the invite-code loop below.
         int index = 0;
         if (StringsKt.isBlank(password)) {
            errors.put(RegisterField.PASSWORD, this.getAppContext().getString(R.string.mine_register_error_password));
         } else {
            int length = password.length();
            // Lengths 8 to 16 are allowed. kinds counts the upper case, lower case and digit
            // classes found, from 0 to 3. For example, "abcdefgh" gives 1 and fails, while
            // "Abcdefgh" gives 2 and passes.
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
                  errors.put(RegisterField.PASSWORD, this.getAppContext().getString(R.string.mine_register_error_password_format));
               }
            } else {
               errors.put(RegisterField.PASSWORD, this.getAppContext().getString(R.string.mine_register_error_password_format));
            }
         }

         RegisterField inviteField = RegisterField.INVITE;
         inviteCheck: {
            // A missing code is an error only when invites are required; otherwise an empty code
            // passes.
            if (inviteRequired && inviteCode.length() == 0) {
               errors.put(inviteField, this.getAppContext().getString(R.string.mine_register_need_invite_code));
            } else if (inviteCode.length() != 0) {
               // an invite code is 10 characters of A-Z and 0-9
               invalidCode: {
                  if (inviteCode.length() == 10) {
                     for (; index < inviteCode.length(); index++) {
                        char ch = inviteCode.charAt(index);
                        // '[' follows 'Z' and ':' follows '9', so the loop breaks out on any
                        // character outside A-Z and 0-9. The input was upper-cased, so
                        // "ab12cd34ef" passes, while "AB12-D34EF" breaks to the error.
                        if (('A' > ch || ch >= '[') && ('0' > ch || ch >= ':')) {
                           break invalidCode;
                        }
                     }

                     // All ten characters passed, so the error below is skipped.
                     break inviteCheck;
                  }
               }

               // Reached for a wrong length or a bad character.
               errors.put(inviteField, this.getAppContext().getString(R.string.mine_invite_code_invalid));
            }
         }

         if (!errors.isEmpty()) {
            ShowFieldError event = new ShowFieldError(errors);
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, event, null, 2));
            return;
         }

         // The agreement is checked only after all fields pass, so its toast never shows together
         // with field errors.
         if (!agreed) {
            this.showErrorToast(R.string.mine_register_error_agreement);
            return;
         }

         // A captcha is requested only when e-mail verification is off and the slider captcha is
         // on; every other combination submits directly.
         if (!emailVerificationEnabled && service.getRegistrationSliderCaptchaEnabled()) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, RegisterCaptchaRequest.INSTANCE, null, 2));
            return;
         }

         this.submitRegistration(null, null, null);
         return;
      }

      if (registerAction instanceof RegisterCountdownTick) {
         RegisterUiState state = stateFlow.getValue();
         // Only the count changes.
         stateFlow.setValue(state.copy(state.loading, state.email, state.username, state.password, state.confirmPassword, state.code, state.inviteCode, ((RegisterCountdownTick)registerAction).remaining));
         return;
      }

      // Any other RegisterAction type ends here.
      CoroutineErrors.unreachable();
   }
}
