/*
 * Immutable set of media metadata built from a MediaDetailsBuilder. buildUpon copies the fields
 * back into a new builder so that a changed copy can be made. The constructor copies the builder's
 * fields, but fills in a missing browsableFlag, playableFlag or mediaTypeValue from whichever of
 * them are set. equals compares text by content through TextUtils.equals, artwork by array content
 * and the rest with Objects.equals, and hashCode hashes the artwork by content to match.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Objects;

public final class MediaDetails {
   public static final MediaDetails EMPTY;
   public final CharSequence albumArtist;
   public final CharSequence albumTitle;
   /**
    * The builder's array reference is stored as is, so later writes to that array show through
    * here and change equals and hashCode.
    */
   public final byte[] artworkData;
   public final CharSequence artist;
   /**
    * Null only when the builder left both browsableFlag and playableFlag null.
    */
   public final Boolean browsableFlag;
   public final ValueList rating;
   public final Integer compilation;
   public final Integer composer;
   public final Integer conductor;
   public final CharSequence description;
   public final CharSequence displayTitle;
   public final Integer discNumber;
   public final CharSequence extras;
   public final Integer folderType;
   public final CharSequence genre;
   public final CharSequence mediaType;
   /**
    * When only playableFlag was given, is not -1 and no type was set, this holds a type derived
    * from it.
    */
   public final Integer mediaTypeValue;
   /**
    * -1 whenever browsableFlag is false. When browsableFlag is true and the builder gave null or
    * -1, this holds a value from 0 to 6 derived from mediaTypeValue.
    */
   public final Integer playableFlag;
   public final Integer recordingYear;
   public final Integer releaseYear;
   public final Integer station;
   public final CharSequence subtitle;
   public final CharSequence title;
   public final Integer totalTrackCount;
   public final Integer trackNumber;
   public final Integer writer;
   public final Integer year;

   static {
      // EMPTY is built from a new builder whose only explicitly set field is rating, which is set
      // to the shared empty value list.
      MediaDetailsBuilder builder = new MediaDetailsBuilder();
      ValueListFactory factory = ValueList.factory;
      builder.rating = EmptyValueList.INSTANCE;
      EMPTY = new MediaDetails(builder);
      CommonUtils.fieldKeys(0, 1, 2, 3, 4);
      CommonUtils.fieldKeys(5, 6, 8, 9, 10);
      CommonUtils.fieldKeys(11, 12, 13, 14, 15);
      CommonUtils.fieldKeys(16, 17, 18, 19, 20);
      CommonUtils.fieldKeys(21, 22, 23, 24, 25);
      CommonUtils.fieldKeys(26, 27, 28, 29, 30);
      CommonUtils.fieldKeys(31, 32, 33, 34, 1000);
   }

   /**
    * Only playableFlag, browsableFlag and mediaTypeValue can end up different from the builder's
    * values, through the derivation below. Every other field is copied straight across.
    */
   public MediaDetails(MediaDetailsBuilder builder) {
      Boolean browsable = builder.browsableFlag;
      Integer playable = builder.playableFlag;
      Integer typeValue = builder.mediaTypeValue;
      int mapped = 1;
      int derived = 0;
      // When only one of the two flags is set, derive the other one from it
      if (browsable != null) {
         // A false browsable flag forces playableFlag to -1, whatever the builder gave.
         if (!browsable) {
            playable = -1;
         } else if (playable == null || playable.intValue() == -1) {
            // Types 1-19 and 31-35 map to 1, types 21-25 map to 2-6, and any other type (20, 26-30
            // or out of range) maps to 0. For example, type 23 gives playable 4, and a null type
            // gives 0.
            if (typeValue != null) {
               switch (typeValue) {
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                  case 9:
                  case 10:
                  case 11:
                  case 12:
                  case 13:
                  case 14:
                  case 15:
                  case 16:
                  case 17:
                  case 18:
                  case 19:
                  case 31:
                  case 32:
                  case 33:
                  case 34:
                  case 35:
                     break;
                  case 21:
                     mapped = 2;
                     break;
                  case 22:
                     mapped = 3;
                     break;
                  case 23:
                     mapped = 4;
                     break;
                  case 24:
                     mapped = 5;
                     break;
                  case 25:
                     mapped = 6;
                     break;
                  default:
                     mapped = 0;
                     break;
               }

               derived = mapped;
            }

            playable = derived;
         }
      } else if (playable != null) {
         if (playable.intValue() == -1) {
            mapped = 0;
         }

         browsable = mapped != 0;
         // For a browsable item with no type given, the type is derived: 1 gives 0, 2-6 give
         // 21-25, and any other value, 0 included, gives 20. For example, playable 3 gives type
         // 22.
         if (mapped != 0 && typeValue == null) {
            switch (playable) {
               case 1:
                  break;
               case 2:
                  derived = 21;
                  break;
               case 3:
                  derived = 22;
                  break;
               case 4:
                  derived = 23;
                  break;
               case 5:
                  derived = 24;
                  break;
               case 6:
                  derived = 25;
                  break;
               default:
                  derived = 20;
                  break;
            }

            typeValue = derived;
         }
      }

      this.title = builder.title;
      this.artist = builder.artist;
      this.albumTitle = builder.albumTitle;
      this.albumArtist = builder.albumArtist;
      this.displayTitle = builder.displayTitle;
      this.artworkData = builder.artworkData;
      this.trackNumber = builder.trackNumber;
      this.totalTrackCount = builder.totalTrackCount;
      this.folderType = builder.folderType;
      this.playableFlag = playable;
      this.browsableFlag = browsable;
      this.recordingYear = builder.recordingYear;
      this.releaseYear = builder.releaseYear;
      this.writer = builder.writer;
      this.composer = builder.composer;
      this.conductor = builder.conductor;
      this.discNumber = builder.discNumber;
      this.subtitle = builder.subtitle;
      this.description = builder.description;
      this.genre = builder.genre;
      this.compilation = builder.compilation;
      this.station = builder.station;
      // year takes the builder's recordingYear, so the two fields always hold the same value.
      this.year = builder.recordingYear;
      this.extras = builder.extras;
      this.mediaType = builder.mediaType;
      this.mediaTypeValue = typeValue;
      this.rating = builder.rating;
   }

   /**
    * Copies every field except year into a new builder. Passing it back to the constructor yields
    * an equal object, because the stored flags no longer trigger any derivation.
    */
   public final MediaDetailsBuilder buildUpon() {
      MediaDetailsBuilder builder = new MediaDetailsBuilder();
      builder.title = this.title;
      builder.artist = this.artist;
      builder.albumTitle = this.albumTitle;
      builder.albumArtist = this.albumArtist;
      builder.displayTitle = this.displayTitle;
      builder.artworkData = this.artworkData;
      builder.trackNumber = this.trackNumber;
      builder.totalTrackCount = this.totalTrackCount;
      builder.folderType = this.folderType;
      builder.playableFlag = this.playableFlag;
      builder.browsableFlag = this.browsableFlag;
      builder.recordingYear = this.recordingYear;
      builder.releaseYear = this.releaseYear;
      builder.writer = this.writer;
      builder.composer = this.composer;
      builder.conductor = this.conductor;
      builder.discNumber = this.discNumber;
      builder.subtitle = this.subtitle;
      builder.description = this.description;
      builder.genre = this.genre;
      builder.compilation = this.compilation;
      builder.station = this.station;
      builder.extras = this.extras;
      builder.mediaType = this.mediaType;
      builder.mediaTypeValue = this.mediaTypeValue;
      builder.rating = this.rating;
      return builder;
   }

   @Override
   public final boolean equals(Object other) {
      // The same reference is equal at once; otherwise the other object must be non-null and of
      // class MediaDetails.
      if (this != other) {
         if (other != null && MediaDetails.class == other.getClass()) {
            MediaDetails that = (MediaDetails) other;
            // Text fields compare by characters, so a String and another CharSequence holding the
            // same text are equal. Artwork compares by bytes, and year is left out because it
            // mirrors recordingYear.
            if (TextUtils.equals(this.title, that.title) && TextUtils.equals(this.artist, that.artist)
                  && TextUtils.equals(this.albumTitle, that.albumTitle)
                  && TextUtils.equals(this.albumArtist, that.albumArtist) && TextUtils.equals(null, null)
                  && TextUtils.equals(null, null) && TextUtils.equals(this.displayTitle, that.displayTitle)
                  && Arrays.equals(this.artworkData, that.artworkData)
                  && Objects.equals(this.trackNumber, that.trackNumber)
                  && Objects.equals(this.totalTrackCount, that.totalTrackCount)
                  && Objects.equals(this.folderType, that.folderType)
                  && Objects.equals(this.playableFlag, that.playableFlag)
                  && Objects.equals(this.browsableFlag, that.browsableFlag)
                  && Objects.equals(this.recordingYear, that.recordingYear)
                  && Objects.equals(this.releaseYear, that.releaseYear) && Objects.equals(this.writer, that.writer)
                  && Objects.equals(this.composer, that.composer) && Objects.equals(this.conductor, that.conductor)
                  && Objects.equals(this.discNumber, that.discNumber) && TextUtils.equals(this.subtitle, that.subtitle)
                  && TextUtils.equals(this.description, that.description) && TextUtils.equals(this.genre, that.genre)
                  && Objects.equals(this.compilation, that.compilation) && Objects.equals(this.station, that.station)
                  && TextUtils.equals(this.extras, that.extras) && TextUtils.equals(null, null)
                  && TextUtils.equals(this.mediaType, that.mediaType)
                  && Objects.equals(this.mediaTypeValue, that.mediaTypeValue)
                  && Objects.equals(this.rating, that.rating)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Artwork is hashed by array content, matching Arrays.equals in equals. The null slots and
      // the constant true add the same amount to every hash.
      Integer artworkHash = Arrays.hashCode(this.artworkData);
      Boolean constant = true;
      return Objects.hash(this.title, this.artist, this.albumTitle, this.albumArtist, null, null, this.displayTitle,
            null, null, null, artworkHash, this.trackNumber, null, this.totalTrackCount, this.folderType,
            this.playableFlag, this.browsableFlag, null, this.recordingYear, this.releaseYear, this.writer,
            this.composer, this.conductor, this.discNumber, this.subtitle, this.description, this.genre,
            this.compilation, this.station, this.extras, null, this.mediaType, this.mediaTypeValue, constant,
            this.rating);
   }
}
