package unnamed;

import android.view.View;

/**
 * The register sheet's clicks: kind 0 closes it (back to log in), kind 1 sends the e-mail code
 * (the form first, then the request), kind 2 ticks or clears the agreement box.
 */
public final class RegisterClickListener implements View.OnClickListener {
    public final ServiceProvider sheet;
    public final int kind;
    public final ClickGuard clickGuard = new ClickGuard();

    public RegisterClickListener(ServiceProvider sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.sheet.dismiss();
                return;
            case 1:
                if (this.clickGuard.allowClick()) {
                    this.sheet.submitForm();
                    this.sheet.getViewModel().sendAction(RegisterSendCodeClicked.INSTANCE);
                }
                return;
            default:
                view.setSelected(!view.isSelected());
                return;
        }
    }
}
