package unnamed;

import android.view.View;

import com.at.welnonix.member.promo.PromoAwardActivity;

import com.at.welnonix.nav.ui.NavBrowseActivity;

/**
 * Click listener of several screens, told apart by constructor, here until their ItemClickListener
 * cases compile (kinds 22, 23, 24, 15): the invite QR dialog's save button saves the share card;
 * the register sheet submits; in browse, a sidebar row selects its category and a tap on the
 * category page's error loads the catalog again.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final Object subject;
    public final Object owner;
    public final ClickGuard clickGuard = new ClickGuard();

    /** The QR dialog's "save image": the share card goes to the pictures as PNG. */
    public ClickActionListener(PromoAwardActivity activity, DialogPromoQrShareBinding binding) {
        this.subject = binding;
        this.owner = activity;
    }

    /** The register sheet's submit: the form goes to RegisterViewModel with the agreement box's state. */
    public ClickActionListener(MemberFormBinding binding, ServiceProvider sheet) {
        this.subject = binding;
        this.owner = sheet;
    }

    /** Browse's sidebar row: selects the row's category. */
    public ClickActionListener(CategoryViewHolder holder, SidebarCategoryAdapter adapter) {
        this.subject = holder;
        this.owner = adapter;
    }

    /** Browse's category page error: a retry. */
    public ClickActionListener(NavBrowseActivity activity, CategoryBinding binding) {
        this.subject = binding;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        if (owner instanceof ServiceProvider) {
            if (clickGuard.allowClick()) {
                ServiceProvider sheet = (ServiceProvider) owner;
                sheet.submitForm();
                sheet.getViewModel().sendAction(new RegisterSubmitClicked(((MemberFormBinding) subject).ivRegisterCheck.isSelected()));
            }
            return;
        }
        if (subject instanceof CategoryViewHolder) {
            ((SidebarCategoryAdapter) owner).listener.onCategoryClick(((CategoryViewHolder) subject).getBindingAdapterPosition());
            return;
        }
        if (subject instanceof CategoryBinding && clickGuard.allowClick()) {
            ((NavBrowseActivity) owner).getViewModel().refresh();
            return;
        }
        if (subject instanceof DialogPromoQrShareBinding && clickGuard.allowClick()) {
            PromoQrRenderer.saveCard((PromoAwardActivity) owner, (DialogPromoQrShareBinding) subject);
        }
    }
}
