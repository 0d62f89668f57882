/*
 * Keeps the varargs array of output streams as given, without copying it.
 */
package unnamed;

public final class StreamArrayHolder {

    public final CodedOutputStream[] rules;

    public StreamArrayHolder(CodedOutputStream... rules) {
        this.rules = rules;
    }
}
