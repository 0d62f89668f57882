/*
 * A Declaration that can report its type parameters as an ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public interface TypeParametersOwner extends Declaration {

   ArrayList getTypeParameters();
}
