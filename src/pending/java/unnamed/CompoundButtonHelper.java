/*
 * Tints a compound button's button drawable or a checked text view's check mark, and loads the
 * button drawable and tint from XML attributes. The tint list and mode are stored with has-flags,
 * and the apply methods re-tint a mutated copy of the current drawable only when a flag is set.
 * The view must be a CompoundButton for applyButtonTint and loadFromAttributes, and a
 * TintableCheckedTextView for applyCheckMarkTint, or the cast fails.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class CompoundButtonHelper {

   public final TextView view;
   public ColorStateList buttonTint = null;
   public PorterDuff.Mode buttonTintMode = null;
   /**
    * These flags let a deliberately null tint list or mode still be applied, which is different
    * from one that was never set.
    */
   public boolean hasButtonTint = false;
   public boolean hasButtonTintMode = false;
   public boolean pendingUpdate;

   public CompoundButtonHelper(TextView view) {
      this.view = view;
   }

   public void applyButtonTint() {
      CompoundButton button = (CompoundButton)this.view;
      Drawable buttonDrawable = button.getButtonDrawable();
      if (buttonDrawable != null) {
         if (this.hasButtonTint || this.hasButtonTintMode) {
            // mutate keeps this tint from reaching other users of the same drawable state, and
            // setState reapplies the view's current state so a stateful tint list shows the right
            // color at once.
            Drawable drawable = buttonDrawable.mutate();
            if (this.hasButtonTint) {
               drawable.setTintList(this.buttonTint);
            }

            if (this.hasButtonTintMode) {
               drawable.setTintMode(this.buttonTintMode);
            }

            if (drawable.isStateful()) {
               drawable.setState(button.getDrawableState());
            }

            button.setButtonDrawable(drawable);
         }
      }
   }

   public void applyCheckMarkTint() {
      TintableCheckedTextView textView = (TintableCheckedTextView)this.view;
      Drawable checkMarkDrawable = textView.getCheckMarkDrawable();
      if (checkMarkDrawable != null) {
         if (this.hasButtonTint || this.hasButtonTintMode) {
            Drawable drawable = checkMarkDrawable.mutate();
            if (this.hasButtonTint) {
               drawable.setTintList(this.buttonTint);
            }

            if (this.hasButtonTintMode) {
               drawable.setTintMode(this.buttonTintMode);
            }

            if (drawable.isStateful()) {
               drawable.setState(textView.getDrawableState());
            }

            textView.setCheckMarkDrawable(drawable);
         }
      }
   }

   public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
      CompoundButton button = (CompoundButton)this.view;
      Context context = button.getContext();
      int[] styleable = Styleables.compoundButtonAttrs;
      // The raw typedArray is read for hasValue and resource ids, while colors go through the
      // wrapper, which the finally block recycles even if loading throws.
      AppPermissionDelegate tintArray = AppPermissionDelegate.obtain(context, attrs, styleable, defStyleAttr);
      TypedArray typedArray = (TypedArray) tintArray.typedArray;
      ViewTags.saveAttributes(button, button.getContext(), styleable, attrs, (TypedArray) tintArray.typedArray, defStyleAttr);

      try {
         // Falls back to attribute 0 when attribute 1 is missing or cannot be loaded.
         buttonDrawable: {
            // Index 1 is preferred, and index 0 is tried if index 1 is absent, zero or not found;
            // a NotFoundException from index 0 is not caught.
            if (typedArray.hasValue(1)) {
               int resourceId = typedArray.getResourceId(1, 0);
               if (resourceId != 0) {
                  try {
                     button.setButtonDrawable(CoroutineBuilders2.getDrawable(button.getContext(), resourceId));
                     break buttonDrawable;
                  } catch (Resources.NotFoundException ignored) {
                  }
               }
            }

            if (typedArray.hasValue(0)) {
               int resourceId = typedArray.getResourceId(0, 0);
               if (resourceId != 0) {
                  button.setButtonDrawable(CoroutineBuilders2.getDrawable(button.getContext(), resourceId));
               }
            }
         }

         if (typedArray.hasValue(2)) {
            button.setButtonTintList(tintArray.getColorStateList(2));
         }

         if (typedArray.hasValue(3)) {
            // -1 is the default when the value is missing, and null is passed as the fallback
            // mode.
            button.setButtonTintMode(DrawableUtils.parseTintMode(typedArray.getInt(3, -1), (PorterDuff.Mode)null));
         }

      } finally {
         tintArray.recycle();
      }
   }
}
