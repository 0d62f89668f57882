/*
 * Plays a back-gesture shrink on a view and animates it back to full size. updateBackProgress
 * scales the view down toward its bottom edge as gesture progress grows. It also counter-scales
 * each direct child so the children's vertical scale follows the horizontal one.
 * createScaleAnimator returns the set that restores scale 1 on the view and on each child's Y
 * scale. The maximum shrink distances come from dimension resources read once in the constructor.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import com.at.arknetprod2.R;

public final class BottomContainerBackAnimator extends ViewBackAnimator {
  public final float maxScaleXDistance;
  public final float maxScaleYDistance;

  public BottomContainerBackAnimator(View rootView) {
    super(rootView);
    Resources resources = rootView.getResources();
    this.maxScaleXDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
    this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
  }

  /**
   * Only each child's Y scale is reset, because updateBackProgress changes only the children's
   * scaleY and pivotY.
   */
  public final AnimatorSet createScaleAnimator() {
    AnimatorSet animatorSet = new AnimatorSet();
    View view = this.view;
    Property<View, Float> property = View.SCALE_X;
    animatorSet.playTogether(ObjectAnimator.ofFloat(view, property, 1.0F), ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0F));
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup viewGroup = (android.view.ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View childAt = viewGroup.getChildAt(i);
        android.animation.ObjectAnimator animator =
            android.animation.ObjectAnimator.ofFloat(childAt, (android.util.Property<View, Float>) android.view.View.SCALE_Y, 1f);
        animatorSet.playTogether(animator);
      }
    }
    animatorSet.setInterpolator(new CurveInterpolator(1));
    return animatorSet;
  }

  public final void updateBackProgress(float backProgress) {
    float input = this.interpolator.getInterpolation(backProgress);
    View view = this.view;
    float width = view.getWidth();
    float height = view.getHeight();
    // A view that has not been laid out has zero size, and the divisions below would give infinity
    // or NaN.
    if (width <= 0.0f || height <= 0.0f) {
      return;
    }
    // The shrink is a fixed distance in pixels, turned into a scale fraction. For example, with 48
    // px and a width of 480, full input gives 0.1, so scaleX ends at 0.9.
    float max = this.maxScaleXDistance / width;
    float max2 = this.maxScaleYDistance / height;
    float scaleXFactor = AnimationMath.lerp(0.0f, max, input);
    float scaleYFactor = AnimationMath.lerp(0.0f, max2, input);
    float scaleX = 1.0f - scaleXFactor;
    float scaleY = 1.0f - scaleYFactor;
    if (Float.isNaN(scaleX) || Float.isNaN(scaleY)) return;

    view.setScaleX(scaleX);
    float f = height;
    // Pivoting at the full height keeps the bottom edge fixed while the view shrinks upward.
    view.setPivotY(f);
    view.setScaleY(scaleY);

    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View childAt = viewGroup.getChildAt(i);
        // undo the parent's vertical squash so children keep their proportions
        childAt.setPivotY(-childAt.getTop());
        float f2 = 1.0f;
        if (scaleY != 0.0f) {
          // The child's net vertical scale is scaleY times f2, which equals scaleX. At scaleX 0.9
          // and scaleY 0.95, f2 is about 0.947. The zero check avoids dividing by zero.
          f2 = scaleX / scaleY;
        }
        childAt.setScaleY(f2);
      }
    }
  }
}
