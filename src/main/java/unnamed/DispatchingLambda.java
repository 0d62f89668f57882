/*
 * Runs one of several small callbacks, chosen by caseId, against a single untyped payload:
 * building the security question list, passing the payload through, resetting a captcha, opening
 * the ticket screenshot picker, creating a ticket list adapter, or reading the app version name.
 * invoke casts payload to the type its case expects, so each construction site must pair caseId
 * with the matching object. Any Throwable from a case is rethrown unchanged through sneakyThrow,
 * so checked exceptions escape without being declared.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.at.welnonix.mine.ui.settings.SecurityQuestionActivity;
import com.at.welnonix.mine.ui.settings.VersionUpdateActivity;
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity;
import com.at.welnonix.mine.ui.ticket.TicketListActivity;
import com.at.arknetprod2.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

// Shared lambda body; the case id selects which callback runs.
public final class DispatchingLambda implements Function0 {
  /**
   * Fixed at construction and selects the switch branch in invoke; any value other than 1, 2, 4, 6
   * or 7 goes to the version-name branch and casts payload to VersionUpdateActivity.
   */
  public final int caseId;
  public final Object payload;

  public DispatchingLambda(int caseId, Object payload) {
    this.caseId = caseId;
    this.payload = payload;
  }

  @Override
  public final Object invoke() {
    try {
      int caseId = this.caseId;
      Object result = null;
      Object payload = this.payload;
      switch (caseId) {
        case 1: {
          // Holds five slots, one per security question string resource, which are returned in
          // order as a Kotlin list.
          String[] questions = new String[5];
          Context context = (SecurityQuestionActivity) payload;
          int flags = SecurityQuestionActivity.FLAG_NONE;
          questions[0] = context.getString(R.string.mine_security_question_1);
          questions[1] = context.getString(R.string.mine_security_question_2);
          questions[2] = context.getString(R.string.mine_security_question_3);
          questions[3] = context.getString(R.string.mine_security_question_4);
          questions[4] = context.getString(R.string.mine_security_question_5);
          return CollectionsKt.listOf(questions);
        }
        case 2:
          return payload;
        case 4: {
          CaptchaDialog worker = (CaptchaDialog) payload;
          // Skips the reset while a verification is in progress, so the captcha being checked is
          // not replaced under it.
          if (!worker.verifying) worker.resetCaptcha();
          return Unit.INSTANCE;
        }
        case 6: {
          TicketCreateActivity activity = (TicketCreateActivity) payload;
          SettingsAdapter adapter = activity.screenshotAdapter;
          // screenshotAdapter is a lateinit property, so reading it unset throws
          // UninitializedPropertyAccessException and the throw null below is never reached.
          if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenshotAdapter");
            throw null;
          }
          // Nine screenshots is the cap, and the sheet opens only while fewer are attached. For
          // example, 7 attached leaves 2 and opens it, while 9 leaves 0 and shows the maximum
          // toast instead.
          if (9 - CollectionsKt.toList((ArrayList) adapter.data).size() > 0) {
            BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.MineBottomSheet);
            View view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_ticket_image_picker, null, false);
            int id = R.id.btnAlbum;
            // Each required button is looked up in the inflated sheet, and a missing one raises a
            // null-pointer error that names the resource id.
            View albumTv = (TextView) ViewBindings.findChildViewById(view, R.id.btnAlbum);
            if (albumTv == null) {
              Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
              return result;
            }
            id = R.id.btnCamera;
            View cameraTv = (TextView) ViewBindings.findChildViewById(view, R.id.btnCamera);
            if (cameraTv == null) {
              Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
              return result;
            }
            id = R.id.btnCancel;
            View cancelTv = (TextView) ViewBindings.findChildViewById(view, R.id.btnCancel);
            if (cancelTv == null) {
              Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
              return result;
            }
            LinearLayout root = (LinearLayout) view;
            // Camera and album share ClickListener with the dialog and activity and are told apart
            // by the mode argument 0 or 1; cancel only dismisses the sheet.
            cameraTv.setOnClickListener(new ClickListener(dialog, activity, 0));
            albumTv.setOnClickListener(new ClickListener(dialog, activity, 1));
            cancelTv.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(root);
            dialog.show();
          } else {
            ContinuationUtils.showToast(activity.getString(R.string.mine_ticket_screenshot_max));
          }
          result = Unit.INSTANCE;
          return result;
        }
        case 7: {
          TicketListActivity stateFlow = (TicketListActivity) payload;
          int flags = TicketListActivity.FLAG_NONE;
          return new TicketAdapter(new ResultHandler(18, stateFlow));
        }
        default: {
          Context context = (VersionUpdateActivity) payload;
          int flags = VersionUpdateActivity.FLAG_NONE;
          try {
            // Reads the installed package's versionName, and a null name or any lookup exception
            // yields the empty string.
            String str = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (str != null) {
              return str;
            }
          } catch (Exception e0) {}
          return "";
        }
      }
    } catch (Throwable t) {
      // sneakyThrow never returns normally; the throw only gives this path a result under Java's
      // flow rules.
      throw sneakyThrow(t);
    }
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
