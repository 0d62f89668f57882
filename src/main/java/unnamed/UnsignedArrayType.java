/*
 * Lists the four Kotlin unsigned array classes and keeps the short class name of each.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;

public enum UnsignedArrayType {
  UBYTEARRAY(ClassId.Companion.fromString("kotlin/UByteArray", false)),
  USHORTARRAY(ClassId.Companion.fromString("kotlin/UShortArray", false)),
  UINTARRAY(ClassId.Companion.fromString("kotlin/UIntArray", false)),
  ULONGARRAY(ClassId.Companion.fromString("kotlin/ULongArray", false));

  public final Name typeName;

  UnsignedArrayType(ClassId classId) {
    // fromString("kotlin/UIntArray", false) yields a ClassId in package kotlin, so typeName is
    // UIntArray.
    this.typeName = classId.getShortClassName();
  }
}
