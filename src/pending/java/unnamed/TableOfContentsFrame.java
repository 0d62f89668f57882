/*
 * Frame with the fixed id CTOC, holding an owner string, two flags named utf16 and trailing, an
 * entries array and nested NamedPayload frames.
 */
package unnamed;

import java.util.Arrays;

public final class TableOfContentsFrame extends NamedPayload {
  public final String owner;
  public final boolean utf16;
  public final boolean trailing;
  public final String[] entries;
  public final NamedPayload[] subFrames;

  public TableOfContentsFrame(String elementId, boolean hasChildren, boolean isOrdered, String[] children, NamedPayload[] subFrames) {
    super("CTOC");
    // Constructor parameters map to differently named fields: elementId to owner, hasChildren to
    // utf16, isOrdered to trailing, children to entries.
    this.owner = elementId;
    this.utf16 = hasChildren;
    this.trailing = isOrdered;
    this.entries = children;
    this.subFrames = subFrames;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (other != null && TableOfContentsFrame.class == other.getClass()) {
      TableOfContentsFrame that = (TableOfContentsFrame) other;
      // Arrays are compared element by element with Arrays.equals, and owner must not be null.
      return this.utf16 == that.utf16 && this.trailing == that.trailing && this.owner.equals(that.owner) && Arrays.equals(this.entries, that.entries) && Arrays.equals(this.subFrames, that.subFrames);
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    // Only the flags and owner are hashed, so frames differing only in entries or subFrames are
    // unequal yet share a hash.
    int result = 17;
    result = 31 * result + (this.utf16 ? 1 : 0);
    result = 31 * result + (this.trailing ? 1 : 0);
    result = 31 * result + this.owner.hashCode();
    return result;
  }
}
