package unnamed;

public enum UnsignedArrayType {
  UBYTEARRAY(QualifiedClassId.parse("kotlin/UByteArray", false)),
  USHORTARRAY(QualifiedClassId.parse("kotlin/UShortArray", false)),
  UINTARRAY(QualifiedClassId.parse("kotlin/UIntArray", false)),
  ULONGARRAY(QualifiedClassId.parse("kotlin/ULongArray", false));

  /**
   * Only the short name is kept; the full class id is not stored after construction.
   */
  public final ShortName typeName;

  UnsignedArrayType(QualifiedClassId classId) {
    this.typeName = classId.shortName();
  }
}
