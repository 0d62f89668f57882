package unnamed;

/**
 * Holds one renderer option value. Writes are refused once the owning options are locked.
 */
public final class OptionProperty {

    public final RendererOptions options;
    public Object value;

    public OptionProperty(Object value, RendererOptions options) {
        this.options = options;
        this.value = value;
    }

    public final void setValue(PropertyRef property, Object value) {
        property.getClass();
        RendererOptions options = this.options;
        if (!options.locked) {
            this.value = value;
            return;
        }
        // When locked, the value is left unchanged and illegalState is called.
        CoroutineErrors.illegalState("Cannot modify readonly DescriptorRendererOptions");
    }

    @Override
    public final String toString() {
        return "ObservableProperty(value=" + value + ")";
    }
}
