/*
 * Packs many unrelated orderings into one Comparator, with kind picking the branch used by
 * compare. Kinds 0 to 27 each have a case, and any other value falls to the default, which
 * compares SizedItem sizes. The branches cover Kotlin declaration descriptors, files by
 * modification time, strings past a fixed prefix, views by elevation, list holder items,
 * reflection methods, app data objects and map entries.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.at.welnonix.nav.entity.CarouselDto;
import com.at.welnonix.nav.entity.CategoryDto;
import com.at.welnonix.speed.entity.NodeDto;

import java.io.File;
import kotlin.comparisons.ComparisonsKt;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

public final class KindComparator implements Comparator {
    /**
     * The shared instance uses kind 0, the declaration ordering.
     */
    public static final KindComparator defaultInstance = new KindComparator(0);
    public final int kind;

    public KindComparator(int i) {
        this.kind = i;
    }

    /**
     * Higher ranks sort first under kind 0: enum entries, then constructors, plain properties,
     * extension properties, plain functions, extension functions, classes, type aliases, and
     * everything else.
     */
    public static int rankOf(DeclarationDescriptor node) {
        if (DescriptorUtils.isEnumEntry(node)) {
            return 8;
        }
        if (node instanceof ConstructorDescriptor) {
            return 7;
        }
        if (node instanceof PropertyDescriptor) {
            return ((PropertyDescriptor) node).getExtensionReceiverParameter() == null ? 6 : 5;
        }
        if (node instanceof FunctionDescriptor) {
            return ((FunctionDescriptor) node).getExtensionReceiverParameter() == null ? 4 : 3;
        }
        if (node instanceof ClassDescriptor) {
            return 2;
        }
        if (node instanceof TypeAliasDescriptor) {
            return 1;
        }
        return 0;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                DeclarationDescriptor node = (DeclarationDescriptor) obj;
                DeclarationDescriptor node2 = (DeclarationDescriptor) obj2;
                Integer comparable2;
                // The result is second rank minus first, so a constructor (7) against a class (2)
                // gives -5 and the constructor sorts first.
                int rankOf = rankOf(node2) - rankOf(node);
                if (rankOf != 0) {
                    comparable2 = rankOf;
                } else if (DescriptorUtils.isEnumEntry(node) && DescriptorUtils.isEnumEntry(node2)) {
                    comparable2 = 0;
                } else {
                    // Equal ranks otherwise fall back to plain string order of the simple names.
                    int compareTo = node.getName().asString().compareTo(node2.getName().asString());
                    if (compareTo != 0) {
                        comparable2 = compareTo;
                    } else {
                        comparable2 = null;
                    }
                }
                if (comparable2 != null) {
                    return comparable2.intValue();
                }
                return 0;
            }
            case 1:
                // The second file is compared with the first, so newer files sort first.
                return Long.valueOf(((File) obj2).lastModified()).compareTo(((File) obj).lastModified());
            case 2: {
                String str = (String) obj;
                String str2 = (String) obj2;
                // For "ab01x" against "zz01y" the first 4 characters are skipped and 'x' < 'y'
                // gives -1.
                int min = Math.min(str.length(), str2.length());
                // Characters before index 4 are not compared
                for (int i = 4; i < min; i++) {
                    char c = str.charAt(i);
                    char c2 = str2.charAt(i);
                    if (c != c2) {
                        if (kotlin.jvm.internal.Intrinsics.compare(c, c2) >= 0) {
                            return 1;
                        }
                        return -1;
                    }
                }
                // When the compared parts match, the shorter string sorts first.
                int length = str.length();
                int length2 = str2.length();
                if (length == length2) {
                    return 0;
                }
                if (length >= length2) {
                    return 1;
                }
                return -1;
            }
            case 3:
                // Classes are ordered by their fully qualified name as a string.
                return ((Comparable) DescriptorUtilsKt.getFqNameSafe((ClassDescriptor) obj).asString()).compareTo(DescriptorUtilsKt.getFqNameSafe((ClassDescriptor) obj2).asString());
            case 4:
                return Long.valueOf(((File) obj2).lastModified()).compareTo(((File) obj).lastModified());
            case 5: {
                View view = (View) obj;
                View view2 = (View) obj2;
                WeakHashMap tagMap = ViewTags.tagMap;
                // Higher elevation sorts first, and equal values give 0.
                float z = view.getZ();
                float z2 = view2.getZ();
                if (z > z2) {
                    return -1;
                }
                if (!(z < z2)) {
                    return 0;
                }
                return 1;
            }
            case 6: {
                DiffSnake diffSnake = (DiffSnake) obj;
                DiffSnake diffSnake2 = (DiffSnake) obj2;
                // Snakes are in ascending order of param.
                return diffSnake.param - diffSnake2.param;
            }
            case 7:
                return Long.valueOf(((File) obj).lastModified()).compareTo(((File) obj2).lastModified());
            case 8: {
                ViewHolderItem viewHolderItem = (ViewHolderItem) obj;
                ViewHolderItem viewHolderItem2 = (ViewHolderItem) obj2;
                RecyclerView recyclerView = viewHolderItem.recyclerView;
                // Items that hold a RecyclerView sort before those that do not.
                if ((recyclerView == null ? 1 : 0) != (viewHolderItem2.recyclerView == null ? 1 : 0)) {
                    if (recyclerView == null) {
                        return 1;
                    }
                } else {
                    // Next, flagged items come first, then higher priority, then lower index.
                    boolean z4 = viewHolderItem.flagged;
                    if (z4 == viewHolderItem2.flagged) {
                        int i2 = viewHolderItem2.priority - viewHolderItem.priority;
                        if (i2 != 0) {
                            return i2;
                        }
                        int i3 = viewHolderItem.index - viewHolderItem2.index;
                        if (i3 != 0) {
                            return i3;
                        }
                        return 0;
                    }
                    if (!z4) {
                        return 1;
                    }
                }
                return -1;
            }
            case 9:
                // The Kotlin compareValues helper puts a null name before any non-null one.
                return ComparisonsKt.compareValues(((Method) obj).getName(), ((Method) obj2).getName());
            case 10:
                return ComparisonsKt.compareValues(((NamedWrapper) obj).getName(), ((NamedWrapper) obj2).getName());
            case 11: {
                // A null from the descriptor comparator counts as equal.
                Integer comparable = kotlin.reflect.jvm.internal.impl.resolve.MemberComparator.NameAndTypeMemberComparator.INSTANCE.compare((DeclarationDescriptor) obj, (DeclarationDescriptor) obj2);
                return comparable != null ? comparable.intValue() : 0;
            }
            case 12:
                return ((Comparable) DescriptorUtilsKt.getFqNameSafe((ClassDescriptor) obj).asString()).compareTo(DescriptorUtilsKt.getFqNameSafe((ClassDescriptor) obj2).asString());
            case 13:
                return ((Comparable) obj).compareTo((Comparable) obj2);
            case 14:
                return Long.valueOf(((LogFileEntry) obj).file.lastModified()).compareTo(((LogFileEntry) obj2).file.lastModified());
            case 15:
                // The second item is compared with the first, so enabled entries come first.
                return Boolean.valueOf(((ModeApp) obj2).enabled).compareTo(((ModeApp) obj).enabled);
            case 16:
                // Higher weight comes first, and kind 17 does the same for categories.
                return Integer.valueOf(((CarouselDto) obj2).getWeight()).compareTo(((CarouselDto) obj).getWeight());
            case 17:
                return Integer.valueOf(((CategoryDto) obj2).getWeight()).compareTo(((CategoryDto) obj).getWeight());
            case 18: {
                Integer num = ((NodeDto) obj).getNodeNo();
                // A missing node number counts as Integer.MAX_VALUE, so such nodes go last.
                Integer comparable2 = num != null ? num.intValue() : Integer.MAX_VALUE;
                Integer num2 = ((NodeDto) obj2).getNodeNo();
                return comparable2.compareTo(num2 != null ? num2.intValue() : Integer.MAX_VALUE);
            }
            case 19:
                // Lower usage ratio comes first.
                return Integer.valueOf(((NodeDto) obj).getUsageRatio()).compareTo(((NodeDto) obj2).getUsageRatio());
            case 20: {
                OrderedItem orderedItem = (OrderedItem) obj;
                OrderedItem orderedItem2 = (OrderedItem) obj2;
                return orderedItem.order - orderedItem2.order;
            }
            case 21:
                // Kind 21 puts older timestamps first, and kind 22 puts newer ones first.
                return Long.valueOf(((TimestampedItem) obj).timestamp).compareTo(((TimestampedItem) obj2).timestamp);
            case 22:
                return Long.valueOf(((TimestampedItem) obj2).timestamp).compareTo(((TimestampedItem) obj).timestamp);
            case 23:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 24:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 25:
                // Oldest file first, as with kind 7.
                return Long.valueOf(((File) obj).lastModified()).compareTo(((File) obj2).lastModified());
            case 26:
                return ComparisonsKt.compareValues(((KeyEntry) obj).key, ((KeyEntry) obj2).key);
            case 27:
                return ComparisonsKt.compareValues(((KeyRecord) obj).key, ((KeyRecord) obj2).key);
            default:
                // Any kind above 27 lands here.
                return Long.valueOf(((SizedItem) obj).size).compareTo(((SizedItem) obj2).size);
        }
    }
}
