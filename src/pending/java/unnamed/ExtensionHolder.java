/*
 * Holds a message's extension fields in an ExtensionFieldSet and implements protobuf-style
 * parsing, lookup, initialization checks and size computation over them. parseField resolves a
 * tag's field number against the lookup registry. It then decides whether the bytes form a
 * matching, packed or unknown field and stores the decoded value into fields. getExtension and
 * hasExtension read values back after checking that the extension belongs to this message type.
 * The builder constructor freezes the builder's set before taking it over.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ExtensionHolder extends AbstractMessage2 {
   public final ExtensionFieldSet fields;

   public ExtensionHolder(ExtensionBuilder builder) {
      builder.extensions.makeImmutable();
      builder.isMutable = false;
      this.fields = builder.extensions;
   }

   public ExtensionHolder() {
      this.fields = new ExtensionFieldSet();
   }

   public final boolean parseField(CodedReader input, CodedWriter output, ExtensionLookup lookup, int tag) {
      try {
         ExtensionInfo defaultInstance = getDefaultInstance();
         // The low three bits of a tag are the wire type and the rest the field number: tag 26 is
         // field 3 with wire type 2.
         int wireType = tag & 7;
         ExtensionSpec extension = (ExtensionSpec) lookup.extensionsByNumber.get(new ExtensionKey(tag >>> 3, defaultInstance));
         int unknown;
         int packed;
         if (extension != null) {
            ExtensionDescriptor descriptor = extension.descriptor;
            FieldKind fieldType = descriptor.fieldType;
            ExtensionFieldSet defaultSet = ExtensionFieldSet.DEFAULT_INSTANCE;
            // A wire type equal to the field's own means normal encoding. A length-delimited
            // payload (type 2) for a repeated packable field means packed values. Anything else is
            // handled like an unregistered field.
            if (wireType == fieldType.wireType) {
               unknown = 0;
               packed = 0;
            } else if (descriptor.isRepeated && fieldType.isPackable() && wireType == 2) {
               packed = 1;
               unknown = 0;
            } else {
               unknown = 1;
               packed = 0;
            }
         } else {
            unknown = 1;
            packed = 0;
         }

         if (unknown != 0) {
            // Unknown or mismatched fields go to skipField along with output, and its boolean is
            // returned as is.
            return input.skipField(tag, output);
         }

         MessageBuilder builder = null;
         ExtensionFieldSet fieldSet = this.fields;
         if (packed != 0) {
            // The packed payload is length-prefixed. pushLimit confines reads to those bytes and
            // returns the previous limit, which popLimit restores.
            int limit = input.pushLimit(input.readRawVarint32());
            ExtensionDescriptor descriptor = extension.descriptor;
            if (descriptor.fieldType == FieldKind.ENUM) {
               if (input.getBytesUntilLimit() > 0) {
                  input.readRawVarint32();
                  throw null;
               }
            } else {
               // Each primitive read before the limit is exhausted becomes one more repeated
               // element.
               while (input.getBytesUntilLimit() > 0) {
                  fieldSet.addRepeatedField(descriptor, ExtensionFieldSet.readPrimitiveField(input, descriptor.fieldType));
               }
            }

            input.popLimit(limit);
            return true;
         }

         ExtensionDescriptor descriptor = extension.descriptor;
         FieldKind fieldType = descriptor.fieldType;
         boolean repeated = descriptor.isRepeated;
         int ordinal = fieldType.javaType.ordinal();
         if (ordinal == 7) {
            input.readRawVarint32();
            throw null;
         }

         Object value;
         // Any Java-type ordinal other than 8 is decoded directly as a primitive, while ordinal 8
         // takes the nested-message path.
         if (ordinal != 8) {
            value = ExtensionFieldSet.readPrimitiveField(input, fieldType);
         } else {
            // For a singular field already present, merging starts from the builder the stored
            // value supplies. Otherwise a fresh builder comes from the extension's default
            // instance.
            if (!repeated) {
               ExtensionInfo existing = (ExtensionInfo) fieldSet.fieldMap.get(descriptor);
               if (existing != null) {
                  builder = existing.getDefaultValue();
               }
            }

            if (builder == null) {
               builder = extension.messageDefaultInstance.getType();
            }

            if (fieldType == FieldKind.GROUP) {
               int number = descriptor.number;
               int depth = input.recursionDepth;
               // Nesting is capped at 64 levels. The depth counter is raised around each nested
               // merge and lowered afterwards.
               if (depth >= 64) {
                  throw new InvalidMessageException("Protocol message had too many levels of nesting.  May be malicious.  Use CodedInputStream.setRecursionLimit() to increase the depth limit.");
               }

               input.recursionDepth = depth + 1;
               builder.mergeFrom(input, lookup);
               // A group has no length prefix and must end with an end-group tag of its own number
               // and wire type 4: field 5 expects tag 44.
               input.checkLastTagWas(number << 3 | 4);
               input.recursionDepth--;
            } else {
               int length = input.readRawVarint32();
               if (input.recursionDepth >= 64) {
                  throw new InvalidMessageException("Protocol message had too many levels of nesting.  May be malicious.  Use CodedInputStream.setRecursionLimit() to increase the depth limit.");
               }

               int limit = input.pushLimit(length);
               input.recursionDepth++;
               builder.mergeFrom(input, lookup);
               // A length-delimited message must end exactly at its limit, where the last tag read
               // is 0.
               input.checkLastTagWas(0);
               input.recursionDepth--;
               input.popLimit(limit);
            }

            value = builder.build();
         }

         // Repeated values are appended and singular ones replace any earlier value, both after
         // conversion to the stored form.
         if (repeated) {
            fieldSet.addRepeatedField(descriptor, extension.toFieldSetType(value));
            return true;
         }

         fieldSet.setField(descriptor, extension.toFieldSetType(value));
         return true;
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   public final boolean hasExtension(ExtensionSpec extension) {
      this.verifyContainingType(extension);
      ExtensionDescriptor descriptor = extension.descriptor;
      ExtensionFieldSet fieldSet = this.fields;
      // Only singular fields can be asked about. A repeated one calls fail and, if that returns,
      // yields false.
      if (!descriptor.isRepeated) {
         return fieldSet.fieldMap.get(descriptor) != null;
      }

      CoroutineErrors.fail("hasField() can only be called on non-repeated fields.");
      return false;
   }

   public final Object getExtension(ExtensionSpec extension) {
      this.verifyContainingType(extension);
      ExtensionDescriptor descriptor = extension.descriptor;
      Object value = this.fields.fieldMap.get(descriptor);
      Object result;
      // An absent field yields the extension's default. Repeated enum lists are converted element
      // by element into a new list, other repeated lists are returned as stored, and singular
      // values go through fromFieldSetType.
      if (value == null) {
         result = extension.defaultValue;
      } else if (descriptor.isRepeated) {
         if (descriptor.fieldType.javaType == JavaKind.ENUM) {
            ArrayList list = new ArrayList<>();

            for (Object item : (List) value) {
               list.add(extension.fromFieldSetType(item));
            }

            result = list;
         } else {
            result = value;
         }
      } else {
         result = extension.fromFieldSetType(value);
      }

      return result;
   }

   public final boolean isInitialized() {
      FieldMap map = this.fields.fieldMap;
      int index = 0;

      // Entries live in an indexed array part and an overflow part, and both are checked. The
      // first uninitialized entry gives false, and an empty set counts as initialized.
      while (index < map.entries.size()) {
         if (!ExtensionFieldSet.isEntryInitialized((Map.Entry) map.entries.get(index))) {
            return false;
         }

         ++index;
      }

      for (Map.Entry entry : (Iterable<Map.Entry>) map.overflowEntries()) {
         if (!ExtensionFieldSet.isEntryInitialized(entry)) {
            return false;
         }
      }

      return true;
   }

   public final void clear() {
      this.fields.makeImmutable();
   }

   public final int getSerializedSize() {
      FieldMap map = this.fields.fieldMap;
      int index = 0;

      int size;
      // Sizes are summed over both the array and overflow entries, and an empty set gives 0.
      for (size = 0; index < map.entries.size(); ++index) {
         Map.Entry entry = (Map.Entry) map.entries.get(index);
         size += ExtensionFieldSet.computeFieldSize((ExtensionDescriptor) entry.getKey(), entry.getValue());
      }

      for (Map.Entry entry : (Iterable<Map.Entry>) map.overflowEntries()) {
         size += ExtensionFieldSet.computeFieldSize((ExtensionDescriptor) entry.getKey(), entry.getValue());
      }

      return size;
   }

   public final void verifyContainingType(ExtensionSpec extension) {
      // The check is by identity: the extension's containing default must be the very object this
      // message returns from getDefaultInstance.
      if (extension.containingTypeDefault != getDefaultInstance()) {
         CoroutineErrors.fail("This extension is for a different message type.  Please make sure that you are not suppressing any generics type warnings.");
      }

   }

   // Rethrows checked exceptions from the reader without declaring them.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
