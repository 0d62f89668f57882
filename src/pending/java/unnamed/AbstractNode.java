/*
 * Base node carrying optional id, whitespace, style and class-name attributes, all null until set.
 */
package unnamed;

import java.util.ArrayList;

public abstract class AbstractNode extends ChildNode {
    public String id = null;
    public Boolean spacePreserve = null;
    public StyleSet baseStyle = null;
    public StyleSet style = null;
    public ArrayList classNames = null;

    /**
     * Prints the node as its shape name.
     */
    @Override // java.lang.Object
    public final String toString() {
        return getShapeName();
    }

    public AbstractNode() {
    }
}
