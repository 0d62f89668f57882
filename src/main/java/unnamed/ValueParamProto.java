package unnamed;

/** A value parameter entry of Kotlin class metadata: flags bit 4 says type is set, bit 8 that typeId indexes the type table. */
public class ValueParamProto {
    public int flags;
    public TypeProto type;
    public int typeId;
}
