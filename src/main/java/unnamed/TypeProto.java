package unnamed;

/** A type entry of Kotlin class metadata (what a function, property or parameter returns or takes). */
public class TypeProto {
}
