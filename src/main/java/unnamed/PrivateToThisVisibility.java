/*
 * Provides the one shared PRIVATE_TO_THIS visibility, whose internal display name prints as
 * private followed by an inline comment marking it private to this.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public final class PrivateToThisVisibility extends Visibility {
    public static final PrivateToThisVisibility PRIVATE_TO_THIS = new PrivateToThisVisibility("private_to_this", false);

    @Override // Visibility
    public final String getInternalDisplayName() {
        return "private/*private to this*/";
    }

    public PrivateToThisVisibility(String str, boolean z) {
        super(str, z);
    }
}
