/*
 * Tree filter that matches a node when it is the only child of its parent, or the only child with
 * a given node name. It counts the siblings that pass the name test, including the node itself
 * when it is listed, and matches when the count is exactly 1.
 */
package unnamed;

import java.util.List;

public final class OnlyChildMatcher implements NodeFilter {
   public final String typeName;
   public final boolean ofType;

   public OnlyChildMatcher(String typeName, boolean ofType) {
      this.ofType = ofType;
      this.typeName = typeName;
   }

   @Override
   public final boolean matches(TreeNode node) {
      boolean ofType = this.ofType;
      String typeName = this.typeName;
      // Without an explicit type, "only-of-type" compares against the node's own name
      if (ofType && typeName == null) {
         typeName = node.getNodeName();
      }

      NodeChildren siblings = node.parent;
      int count;
      if (siblings != null) {
         count = 0;
         for (ChildNode child : (List<ChildNode>) siblings.getChildren()) {
            TreeNode sibling = (TreeNode) child;
            // With ofType false but a typeName given, counting still filters by that name.
            // Example: for children p, span, p with ofType and no name, the span counts 1 and
            // matches, while each p counts 2 and does not.
            if (typeName != null && !sibling.getNodeName().equals(typeName)) {
               continue;
            }

            count++;
         }
      } else {
         // A node without a parent is its own only child
         count = 1;
      }

      return count == 1;
   }

   @Override
   public final String toString() {
      if (ofType) {
         return CommonUtils.concat("only-of-type <", typeName, ">");
      }

      return "only-child";
   }
}
