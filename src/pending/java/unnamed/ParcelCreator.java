/*
 * Rebuilds many Parcelable types from one Creator class, choosing the class by the type number
 * fixed at construction. createFromParcel and newArray switch on the same numbers. Any number
 * outside 0 to 20 falls to the default branch, which builds RangeInfo. Parcel data carries no
 * field names, so each branch must read values in exactly the order and width they were written.
 * Swapping two reads silently shifts every later field. Several branches set defaults first and
 * then overwrite them from the parcel.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Selects the target class in both switches; values 0 to 20 map to named cases, anything else
     * to RangeInfo.
     */
    public final int type;

    public ParcelCreator(int i) {
        this.type = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intent intent = null;
        switch (this.type) {
            case 0:
                // The result code comes first, then an int flag: nonzero means an Intent follows,
                // zero leaves the data intent null. For example, a written 0 flag yields
                // ActivityResult(null, code).
                int readInt = parcel.readInt();
                if (parcel.readInt() != 0) {
                    intent = (Intent) Intent.CREATOR.createFromParcel(parcel);
                }
                // ActivityResult takes the intent first even though the code was read first.
                return new ActivityResult(intent, readInt);
            case 1:
                // The constructor reads its own part of the parcel first; the byte that follows is
                // the state, where any nonzero value means true.
                BooleanState booleanState = new BooleanState(parcel);
                booleanState.state = parcel.readByte() != 0;
                return booleanState;
            case 2:
                // Cases that only pass the parcel to a constructor leave the whole read order to
                // that class.
                return new ItemParcel(parcel);
            case 3:
                return new ListParcel(parcel);
            case 4:
                // Each field defaulted here is read again below, so the parcel values win.
                BadgeParams badgeParams = new BadgeParams(0);
                badgeParams.alpha = 255;
                badgeParams.number = -2;
                badgeParams.maxCharacterCount = -2;
                badgeParams.maxNumber = -2;
                badgeParams.visible = Boolean.TRUE;
                badgeParams.badgeResId = parcel.readInt();
                // Values that may be absent travel as serializable boxed objects, so a null
                // Integer or Boolean survives the round trip; fields read with readInt cannot be
                // null.
                badgeParams.backgroundColor = (Integer) parcel.readSerializable();
                badgeParams.textColor = (Integer) parcel.readSerializable();
                badgeParams.textAppearanceResId = (Integer) parcel.readSerializable();
                badgeParams.shapeAppearanceResId = (Integer) parcel.readSerializable();
                badgeParams.shapeAppearanceOverlayResId = (Integer) parcel.readSerializable();
                badgeParams.withTextShapeAppearanceResId = (Integer) parcel.readSerializable();
                badgeParams.withTextShapeAppearanceOverlayResId = (Integer) parcel.readSerializable();
                badgeParams.alpha = parcel.readInt();
                badgeParams.text = parcel.readString();
                badgeParams.number = parcel.readInt();
                badgeParams.maxCharacterCount = parcel.readInt();
                badgeParams.maxNumber = parcel.readInt();
                badgeParams.contentDescription = parcel.readString();
                badgeParams.contentDescriptionNumberless = parcel.readString();
                badgeParams.contentDescriptionQuantityStrings = parcel.readInt();
                badgeParams.gravity = (Integer) parcel.readSerializable();
                badgeParams.horizontalPadding = (Integer) parcel.readSerializable();
                badgeParams.verticalPadding = (Integer) parcel.readSerializable();
                badgeParams.horizontalOffsetWithoutText = (Integer) parcel.readSerializable();
                badgeParams.verticalOffsetWithoutText = (Integer) parcel.readSerializable();
                badgeParams.horizontalOffsetWithText = (Integer) parcel.readSerializable();
                badgeParams.verticalOffsetWithText = (Integer) parcel.readSerializable();
                badgeParams.largeFontVerticalOffsetAdjustment = (Integer) parcel.readSerializable();
                badgeParams.additionalHorizontalOffset = (Integer) parcel.readSerializable();
                badgeParams.additionalVerticalOffset = (Integer) parcel.readSerializable();
                badgeParams.visible = (Boolean) parcel.readSerializable();
                badgeParams.locale = (Locale) parcel.readSerializable();
                badgeParams.autoAdjustToBounds = (Boolean) parcel.readSerializable();
                badgeParams.fixedEdge = (Integer) parcel.readSerializable();
                return badgeParams;
            case 5:
                return new PairParcel(parcel);
            case 6:
                return new TripleParcel(parcel);
            case 7:
                NamedCount namedCount = new NamedCount();
                namedCount.name = parcel.readString();
                namedCount.count = parcel.readInt();
                return namedCount;
            case 8:
                ContainerParcel containerParcel = new ContainerParcel();
                // The starting values for primaryKey and the two lists are replaced by the reads
                // that follow.
                containerParcel.primaryKey = null;
                containerParcel.listKeys = new ArrayList<>();
                containerParcel.listParcels = new ArrayList<>();
                containerParcel.activeKeys = parcel.createStringArrayList();
                containerParcel.addedKeys = parcel.createStringArrayList();
                // Typed arrays and lists rely on the element creators, so ItemParcel, ListParcel
                // and NamedCount must each expose a CREATOR matching what was written.
                containerParcel.items = parcel.createTypedArray(ItemParcel.CREATOR);
                containerParcel.itemIndex = parcel.readInt();
                containerParcel.primaryKey = parcel.readString();
                containerParcel.listKeys = parcel.createStringArrayList();
                containerParcel.listParcels = parcel.createTypedArrayList(ListParcel.CREATOR);
                containerParcel.namedCounts = parcel.createTypedArrayList(NamedCount.CREATOR);
                return containerParcel;
            case 9:
                return new RecordParcel(parcel);
            case 10:
                // Both parcelables are read with their own class loaders, and either may come back
                // null if null was written; the two trailing ints are passed to SenderRequest in
                // read order.
                Parcelable readParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                IntentSender intentSender = (IntentSender) readParcelable;
                Intent intent2 = (Intent) parcel.readParcelable(Intent.class.getClassLoader());
                int readInt2 = parcel.readInt();
                int readInt5 = parcel.readInt();
                return new SenderRequest(intentSender, intent2, readInt2, readInt5);
            case 11:
                FlagPair flagPair = new FlagPair();
                flagPair.position = parcel.readInt();
                flagPair.offset = parcel.readInt();
                // Booleans stored as ints count as true only when the value is exactly 1; 2 or -1
                // read as false.
                flagPair.fromEnd = parcel.readInt() == 1;
                return flagPair;
            case 12:
                FileChooserEntry fileChooserEntry = new FileChooserEntry();
                // The -1 bucket default is overwritten later in this branch by the bucket id read
                // from the parcel.
                fileChooserEntry.bucketId = -1L;
                fileChooserEntry.id = parcel.readLong();
                fileChooserEntry.path = parcel.readString();
                fileChooserEntry.realPath = parcel.readString();
                fileChooserEntry.originalPath = parcel.readString();
                fileChooserEntry.compressPath = parcel.readString();
                fileChooserEntry.cutPath = parcel.readString();
                fileChooserEntry.watermarkPath = parcel.readString();
                fileChooserEntry.videoThumbnailPath = parcel.readString();
                fileChooserEntry.sandboxPath = parcel.readString();
                fileChooserEntry.duration = parcel.readLong();
                // Each boolean here occupies one byte, with nonzero meaning true.
                fileChooserEntry.checked = parcel.readByte() != 0;
                fileChooserEntry.cut = parcel.readByte() != 0;
                fileChooserEntry.position = parcel.readInt();
                fileChooserEntry.number = parcel.readInt();
                fileChooserEntry.mimeType = parcel.readString();
                fileChooserEntry.chooseModel = parcel.readInt();
                fileChooserEntry.cameraSource = parcel.readByte() != 0;
                fileChooserEntry.compressed = parcel.readByte() != 0;
                fileChooserEntry.width = parcel.readInt();
                fileChooserEntry.height = parcel.readInt();
                fileChooserEntry.cropImageWidth = parcel.readInt();
                fileChooserEntry.cropImageHeight = parcel.readInt();
                fileChooserEntry.cropOffsetX = parcel.readInt();
                fileChooserEntry.cropOffsetY = parcel.readInt();
                // cropAspectRatio is the only float in this layout; reading it as an int would
                // misalign every later field.
                fileChooserEntry.cropAspectRatio = parcel.readFloat();
                fileChooserEntry.size = parcel.readLong();
                fileChooserEntry.original = parcel.readByte() != 0;
                fileChooserEntry.fileName = parcel.readString();
                fileChooserEntry.parentFolderName = parcel.readString();
                fileChooserEntry.bucketId = parcel.readLong();
                fileChooserEntry.dateAddedTime = parcel.readLong();
                fileChooserEntry.customData = parcel.readString();
                fileChooserEntry.maxSelectEnabledMask = parcel.readByte() != 0;
                fileChooserEntry.galleryEnabledMask = parcel.readByte() != 0;
                fileChooserEntry.editorImage = parcel.readByte() != 0;
                return fileChooserEntry;
            case 13:
                GroupEntry groupEntry = new GroupEntry(0);
                // The defaults of bucket -1, empty entries and page 1 are all replaced below.
                // Entries are rebuilt through FileChooserEntry.CREATOR, so that branch's read
                // order also governs this one.
                groupEntry.bucketId = -1L;
                groupEntry.entries = new ArrayList<>();
                groupEntry.currentPage = 1;
                groupEntry.bucketId = parcel.readLong();
                groupEntry.folderName = parcel.readString();
                groupEntry.firstImagePath = parcel.readString();
                groupEntry.firstMimeType = parcel.readString();
                groupEntry.totalCount = parcel.readInt();
                groupEntry.selected = parcel.readByte() != 0;
                groupEntry.entries = parcel.createTypedArrayList(FileChooserEntry.CREATOR);
                groupEntry.currentPage = parcel.readInt();
                groupEntry.hasMore = parcel.readByte() != 0;
                return groupEntry;
            case 14:
                IconState iconState = new IconState(parcel);
                // readValue carries its own type tag, so a written null comes back as a null
                // Integer here.
                Object readValue = parcel.readValue(IconState.class.getClassLoader());
                iconState.value = (Integer) readValue;
                return iconState;
            case 15:
                // A string, then a count n, then n key and value string pairs: n = 2 reads four
                // more strings. The LinkedHashMap keeps the written order and a repeated key keeps
                // the later value. A negative count makes the map constructor throw
                // IllegalArgumentException.
                String readString = parcel.readString();
                int readInt3 = parcel.readInt();
                LinkedHashMap linkedHashMap = new LinkedHashMap(readInt3);
                for (int i = 0; i < readInt3; i++) {
                    String readString2 = parcel.readString();
                    String readString3 = parcel.readString();
                    linkedHashMap.put(readString2, readString3);
                }
                return new StringMapHolder(readString, linkedHashMap);
            case 16:
                return new MultiStateSavedState(parcel);
            case 17:
                // The constructor consumes the superclass part before the int state is read.
                ViewState viewState = new ViewState(parcel);
                viewState.state = parcel.readInt();
                return viewState;
            case 18:
                // Handled entirely by the androidx versioned parcelable wrapper.
                return new ParcelImpl(parcel);
            case 19:
                SizeInfo sizeInfo = new SizeInfo();
                sizeInfo.position = parcel.readInt();
                sizeInfo.gapDirection = parcel.readInt();
                // hasGapAfter uses the int-as-boolean rule: exactly 1 is true.
                sizeInfo.hasGapAfter = parcel.readInt() == 1;
                int readInt4 = parcel.readInt();
                // The array is created only for a positive length; 0 or less leaves gaps at
                // SizeInfo's own default. readIntArray reads its own stored length, which must
                // equal the size allocated here.
                if (readInt4 > 0) {
                    sizeInfo.gaps = new int[readInt4];
                    parcel.readIntArray(sizeInfo.gaps);
                }
                return sizeInfo;
            case 20:
                TrackInfo trackInfo = new TrackInfo();
                trackInfo.anchorPosition = parcel.readInt();
                trackInfo.visibleAnchorPosition = parcel.readInt();
                // The same length-then-array pattern is used twice, first for offsets and then for
                // lookup, and each array is allocated only when its size is positive.
                trackInfo.offsetsSize = parcel.readInt();
                int i2 = trackInfo.offsetsSize;
                if (i2 > 0) {
                    trackInfo.offsets = new int[i2];
                    parcel.readIntArray(trackInfo.offsets);
                }
                trackInfo.lookupSize = parcel.readInt();
                int i3 = trackInfo.lookupSize;
                if (i3 > 0) {
                    trackInfo.lookup = new int[i3];
                    parcel.readIntArray(trackInfo.lookup);
                }
                // Three int-coded flags follow in this order before the SizeInfo list.
                trackInfo.reverseLayout = parcel.readInt() == 1;
                trackInfo.anchorFromEnd = parcel.readInt() == 1;
                trackInfo.lastLayoutRtl = parcel.readInt() == 1;
                // The SizeInfo class loader lets readArrayList find the creator for its elements.
                trackInfo.sizeInfos = parcel.readArrayList(SizeInfo.class.getClassLoader());
                return trackInfo;
            default:
                // Reached for any type number not listed, including negatives: four ints in left,
                // top, right, bottom order.
                RangeInfo rangeInfo = new RangeInfo();
                rangeInfo.left = parcel.readInt();
                rangeInfo.top = parcel.readInt();
                rangeInfo.right = parcel.readInt();
                rangeInfo.bottom = parcel.readInt();
                return rangeInfo;
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Must map each number to the same class as createFromParcel so that arrays match the
        // objects put in them; the default again gives RangeInfo.
        switch (this.type) {
            case 0:
                return new ActivityResult[i];
            case 1:
                return new BooleanState[i];
            case 2:
                return new ItemParcel[i];
            case 3:
                return new ListParcel[i];
            case 4:
                return new BadgeParams[i];
            case 5:
                return new PairParcel[i];
            case 6:
                return new TripleParcel[i];
            case 7:
                return new NamedCount[i];
            case 8:
                return new ContainerParcel[i];
            case 9:
                return new RecordParcel[i];
            case 10:
                return new SenderRequest[i];
            case 11:
                return new FlagPair[i];
            case 12:
                return new FileChooserEntry[i];
            case 13:
                return new GroupEntry[i];
            case 14:
                return new IconState[i];
            case 15:
                return new StringMapHolder[i];
            case 16:
                return new MultiStateSavedState[i];
            case 17:
                return new ViewState[i];
            case 18:
                return new ParcelImpl[i];
            case 19:
                return new SizeInfo[i];
            case 20:
                return new TrackInfo[i];
            default:
                return new RangeInfo[i];
        }
    }
}
