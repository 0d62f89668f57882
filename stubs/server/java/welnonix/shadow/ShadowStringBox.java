// Stand-in for the Go side of welnonix.libbox.StringBox (one string of the Go VPN core, gomobile
// binding): a Robolectric shadow that keeps the value.
package welnonix.shadow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import welnonix.libbox.StringBox;

@Implements(StringBox.class)
public class ShadowStringBox {
    private String value = "";

    @Implementation protected static int __New() { return ShadowMobile.newRefnum(); }

    @Implementation protected String getValue() { return value; }
    @Implementation protected void setValue(String v) { value = v; }
}
