package unnamed;

/** A function entry of Kotlin class metadata: flags bit 8 says returnType is set, bit 16 that returnTypeId indexes the type table. */
public class FunctionProto {
    public int flags;
    public TypeProto returnType;
    public int returnTypeId;
}
