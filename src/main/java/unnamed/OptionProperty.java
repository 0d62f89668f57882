/*
 * Holds one renderer option value that can be changed only while its owning options object is
 * unlocked. Once it is locked, setValue passes the readonly message to
 * CoroutineErrors.illegalState instead of storing the value, and toString shows the current value.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl;
import kotlin.reflect.KProperty;

public final class OptionProperty {

    public final DescriptorRendererOptionsImpl options;
    public Object value;

    public OptionProperty(Object value, DescriptorRendererOptionsImpl options) {
        this.options = options;
        this.value = value;
    }

    public final void setValue(KProperty property, Object value) {
        property.getClass();
        DescriptorRendererOptionsImpl options = this.options;
        if (!options.isLocked()) {
            this.value = value;
            return;
        }
        CoroutineErrors.illegalState("Cannot modify readonly DescriptorRendererOptions");
    }

    @Override
    public final String toString() {
        return "ObservableProperty(value=" + value + ")";
    }
}
