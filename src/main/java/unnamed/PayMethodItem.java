package unnamed;

/** A pay method on the checkout screen: its name, a line of description and its one-glyph icon. */
public final class PayMethodItem {
    public final String name;
    public final String desc;
    public final String glyph;

    public PayMethodItem(String name, String desc, String glyph) {
        this.name = name;
        this.desc = desc;
        this.glyph = glyph;
    }
}
