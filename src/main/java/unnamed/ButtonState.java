/*
 * Immutable value object describing a button: an icon, a request returned as the session, a data
 * source, an optional cache key, a label and two flags. createSession hands back the stored
 * request. equals and hashCode cover all seven fields, so two states with equal contents behave as
 * one key in hashed collections.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class ButtonState extends SessionFactory {
    public final Drawable icon;
    public final coil.request.ImageRequest action;
    public final coil.decode.DataSource style;
    public final coil.memory.MemoryCache.Key tint;
    public final String label;
    public final boolean enabled;
    public final boolean visible;

    public ButtonState(final Drawable icon, final coil.request.ImageRequest action, final coil.decode.DataSource style, final coil.memory.MemoryCache.Key tint, final String label, final boolean enabled, final boolean visible) {
        this.icon = icon;
        this.action = action;
        this.style = style;
        this.tint = tint;
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
    }

    /**
     * No new request is built: every call returns the same instance that was passed to the
     * constructor.
     */
    @Override
    public final coil.request.ImageRequest createSession() {
        return this.action;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ButtonState)) {
            return false;
        }
        final ButtonState buttonState = (ButtonState)o;
        // style is compared by reference with ==, while the other object fields go through
        // CommonUtils.objectsEqual.
        return CommonUtils.objectsEqual(this.icon, buttonState.icon) && CommonUtils.objectsEqual(this.action, buttonState.action) && this.style == buttonState.style && CommonUtils.objectsEqual(this.tint, buttonState.tint) && CommonUtils.objectsEqual(this.label, buttonState.label) && this.enabled == buttonState.enabled && this.visible == buttonState.visible;
    }

    @Override
    public final int hashCode() {
        final int hashCode = this.icon.hashCode();
        // Fields are folded in the order icon, action, style, tint, label, enabled, visible,
        // multiplying by 31 each step. icon, action and style are dereferenced directly, so they
        // must be non-null. A null tint or label adds 0, and the flags add 1231 or 1237 as
        // Boolean.hashCode does.
        return ((((this.style.hashCode() + (this.action.hashCode() + hashCode * 31) * 31) * 31 + ((this.tint != null) ? this.tint.hashCode() : 0)) * 31 + ((this.label != null) ? this.label.hashCode() : 0)) * 31 + (this.enabled ? 1231 : 1237)) * 31 + (this.visible ? 1231 : 1237);
    }
}
