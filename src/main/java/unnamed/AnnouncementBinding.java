package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of marketing_dialog_announcement. */
public final class AnnouncementBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView btnConfirm;
    public final ImageView ivImage;
    public final ScrollView scrollView;
    public final TextView tvContent;
    public final TextView tvTitle;

    public AnnouncementBinding(ConstraintLayout rootView, TextView btnConfirm, ImageView ivImage, ScrollView scrollView, TextView tvContent, TextView tvTitle) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.ivImage = ivImage;
        this.scrollView = scrollView;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
