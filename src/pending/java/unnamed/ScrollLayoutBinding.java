package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.at.welnonix.export.marketing.AdBannerView;
import com.altemex.widget.DiversityImageView;
import com.altemex.widget.IosSwitchView;
import com.altemex.widget.shape.layout.ShapeFrameLayout;
import com.altemex.widget.shape.layout.ShapeLinearLayout;
import com.altemex.widget.shape.view.ShapeTextView;
import com.altemex.widget.shape.view.ShapeView;

/**
 * Holds the views of one layout whose root is a NestedScrollView. Every field is final and is set
 * only in the constructor. None is looked up or checked here, so a null passed in stays null.
 */
public final class ScrollLayoutBinding implements ViewBinding {
    public final NestedScrollView rootView;
    public final AdBannerView adBannerView1;
    public final AdBannerView adBannerView2;
    public final AdBannerView adBannerView3;
    public final FrameLayout frameLayout1;
    public final FrameLayout frameLayout2;
    public final FrameLayout frameLayout3;
    public final ShapeTextView shapeTextView;
    public final LinearLayout linearLayout1;
    public final ImageView imageView;
    public final LinearLayout linearLayout2;
    public final LinearLayout linearLayout3;
    public final ShapeLinearLayout shapeLinearLayout1;
    public final ShapeLinearLayout shapeLinearLayout2;
    public final DiversityImageView ecommerceImage;
    public final ShapeView shapeView;
    public final ShapeLinearLayout shapeLinearLayout3;
    public final ShapeFrameLayout shapeFrameLayout1;
    public final ShapeFrameLayout shapeFrameLayout2;
    public final ShapeFrameLayout shapeFrameLayout3;
    public final ConstraintLayout topContainer;
    public final TextView textView1;
    public final View viewDivider;
    public final IosSwitchView actionButton;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    public final TextView textView8;
    public final TextView textView9;
    public final TextView textView10;
    public final TextView textView11;
    public final TextView textView12;

    /**
     * Arguments are matched by position, not by name. Many share a type (twelve TextViews, three
     * AdBannerViews, three FrameLayouts, three ShapeLinearLayouts, three ShapeFrameLayouts), so
     * swapping two of them still compiles but binds the wrong view. The order here must follow the
     * field order exactly.
     */
    public ScrollLayoutBinding(NestedScrollView rootView, AdBannerView adBannerView1, AdBannerView adBannerView2, AdBannerView adBannerView3, FrameLayout frameLayout1, FrameLayout frameLayout2, FrameLayout frameLayout3, ShapeTextView shapeTextView, LinearLayout linearLayout1, ImageView imageView, LinearLayout linearLayout2, LinearLayout linearLayout3, ShapeLinearLayout shapeLinearLayout1, ShapeLinearLayout shapeLinearLayout2, DiversityImageView ecommerceImage, ShapeView shapeView, ShapeLinearLayout shapeLinearLayout3, ShapeFrameLayout shapeFrameLayout1, ShapeFrameLayout shapeFrameLayout2, ShapeFrameLayout shapeFrameLayout3, ConstraintLayout topContainer, TextView textView1, View viewDivider, IosSwitchView actionButton, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12) {
        this.rootView = rootView;
        this.adBannerView1 = adBannerView1;
        this.adBannerView2 = adBannerView2;
        this.adBannerView3 = adBannerView3;
        this.frameLayout1 = frameLayout1;
        this.frameLayout2 = frameLayout2;
        this.frameLayout3 = frameLayout3;
        this.shapeTextView = shapeTextView;
        this.linearLayout1 = linearLayout1;
        this.imageView = imageView;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.shapeLinearLayout1 = shapeLinearLayout1;
        this.shapeLinearLayout2 = shapeLinearLayout2;
        this.ecommerceImage = ecommerceImage;
        this.shapeView = shapeView;
        this.shapeLinearLayout3 = shapeLinearLayout3;
        this.shapeFrameLayout1 = shapeFrameLayout1;
        this.shapeFrameLayout2 = shapeFrameLayout2;
        this.shapeFrameLayout3 = shapeFrameLayout3;
        this.topContainer = topContainer;
        this.textView1 = textView1;
        this.viewDivider = viewDivider;
        this.actionButton = actionButton;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
