/*
 * Handles clicks on the log viewer screen, with the behaviour fixed by the action code given at
 * construction: 0 finishes the activity, 1 starts ProxyConfigViewerActivity, and any other value
 * builds and shows a non-cancelable log settings dialog. Every path first asks this listener's own
 * ClickGuard and does nothing when allowClick returns false. The dialog fills its fields from
 * PrefsHolder.prefs() and hands the dialog and its input views to LogConfigShowListener, which
 * runs once the dialog is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.welnonix.mine.ui.log.LogViewerActivity;
import com.at.welnonix.mine.ui.log.ProxyConfigViewerActivity;
import com.at.arknetprod2.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import kotlin.ranges.RangesKt;

public final class LogViewerClickListener implements View.OnClickListener {
	public final int action;
	public final LogViewerActivity activity;
	public final ClickGuard guard;

	public LogViewerClickListener(LogViewerActivity activity, int action) {
		this.action = action;
		this.activity = activity;
		// Every branch creates a fresh ClickGuard, so no two listeners share a guard.
		switch(action) {
			case 1:
				this.guard = new ClickGuard();
				break;
			case 2:
				this.guard = new ClickGuard();
				break;
			default:
				this.guard = new ClickGuard();
		}

	}

	@Override
	public final void onClick(View view) {
		int action = this.action;
		LogViewerActivity activity = this.activity;
		ClickGuard guard = this.guard;
		switch(action) {
			case 0:
				if (guard.allowClick()) {
					activity.finish();
				}
				break;
			case 1:
				if (guard.allowClick()) {
					activity.startActivity(new Intent(activity, ProxyConfigViewerActivity.class));
				}
				break;
			default:
				if (guard.allowClick()) {
					// The stored flag wins; AppLog.fileLogEnabled is used only when the key has
					// never been written.
					boolean enabled = PrefsHolder.prefs().getBoolean("app_log.enabled", AppLog.fileLogEnabled);
					// Retention defaults to 30 days and is clamped to 1..90, so a stored 0 shows
					// as 1 and 365 shows as 90.
					int retentionDays = RangesKt.coerceIn(PrefsHolder.prefs().getInt("app_log.retention_days", 30), 1, 90);
					// Paddings are written in dp and converted with the screen density; at density
					// 2.0, 20 dp becomes 40 px, and the int cast drops any fraction.
					float density = activity.getResources().getDisplayMetrics().density;
					LinearLayout layout = new LinearLayout(activity);
					layout.setOrientation(1);
					int sidePadding = (int)(20 * density);
					int smallPadding = (int)(4 * density);
					layout.setPadding(sidePadding, (int)(8 * density), sidePadding, smallPadding);
					TextView label = new TextView(activity);
					label.setText(activity.getString(R.string.mine_app_log_config_restart_hint));
					label.setTextSize(12.0F);
					label.setPadding(0, smallPadding, 0, smallPadding);
					layout.addView(label);
					SwitchCompat enableSwitch = new SwitchCompat(activity);
					enableSwitch.setText(activity.getString(R.string.mine_app_log_config_enable));
					enableSwitch.setChecked(enabled);
					layout.addView(enableSwitch);
					label = new TextView(activity);
					label.setText(activity.getString(R.string.mine_app_log_config_retention_desc));
					label.setTextSize(12.0F);
					int sectionPadding = (int)(density * 12);
					label.setPadding(0, sectionPadding, 0, smallPadding);
					layout.addView(label);
					EditText retentionInput = new EditText(activity);
					// 2 is InputType.TYPE_CLASS_NUMBER, so only plain digits can be typed.
					retentionInput.setInputType(2);
					retentionInput.setHint(activity.getString(R.string.mine_app_log_config_retention_hint));
					retentionInput.setText(String.valueOf(retentionDays));
					layout.addView(retentionInput);
					label = new TextView(activity);
					label.setText(activity.getString(R.string.mine_app_log_config_max_file_desc));
					label.setTextSize(12.0F);
					label.setPadding(0, sectionPadding, 0, smallPadding);
					layout.addView(label);
					EditText maxFileInput = new EditText(activity);
					// 8194 is TYPE_CLASS_NUMBER plus TYPE_NUMBER_FLAG_DECIMAL, so fractional
					// values such as 0.5 can be entered.
					maxFileInput.setInputType(8194);
					maxFileInput.setHint(activity.getString(R.string.mine_app_log_config_max_file_hint));
					// Defaults to 1048576 bytes and is clamped to 262144..16777216, so the field
					// shows 0.25 to 16.0 and the default shows as 1.0.
					long maxFileBytes = RangesKt.coerceIn(PrefsHolder.prefs().getLong("app_log.max_file_bytes", 1048576L), 262144L, 16777216L);
					// Shown in megabytes.
					maxFileInput.setText(String.valueOf(maxFileBytes / 1024.0 / 1024.0));
					layout.addView(maxFileInput);
					Button exportButton = new Button(activity);
					exportButton.setText(activity.getString(R.string.mine_app_log_export));
					exportButton.setOnClickListener(new ClickDispatcher(activity));
					layout.addView(exportButton);
					// The holder gets the dialog before the show listener is attached, so that
					// listener can reach the dialog it belongs to.
					ValueHolder2 dialogHolder = new ValueHolder2();
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.mine_app_log_config_title);
					AlertDialog.Builder withView = builder.setView(layout);
					// Back presses and outside touches do not dismiss the dialog.
					withView.setCancelable(false);
					// All three buttons get null listeners here. The dialog holder and the input
					// views go to LogConfigShowListener when the dialog is shown.
					AlertDialog.Builder withButtons = withView.setPositiveButton(R.string.mine_app_log_save, null).setNegativeButton(R.string.mine_app_log_close, null);
					withButtons.setNeutralButton(R.string.mine_app_log_view, null);
					Dialog dialog = withButtons.create();
					dialogHolder.value = dialog;
					dialog.setOnShowListener(new LogConfigShowListener(dialogHolder, retentionInput, activity, maxFileInput, enableSwitch));
					((AlertDialog)dialogHolder.value).show();
				}
		}

	}
}
