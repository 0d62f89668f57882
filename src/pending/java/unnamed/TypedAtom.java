/*
 * Immutable atom holding a string; getType always returns the fixed ATOM_TYPE.
 */
package unnamed;

public final class TypedAtom implements AtomBox {
    public final String data;

    public static final int ATOM_TYPE = 1852994675;

    public TypedAtom(String data) {
        this.data = data;
    }

    @Override
    public final int getType() {
        return ATOM_TYPE;
    }

}
