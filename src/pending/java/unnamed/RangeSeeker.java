/*
 * Finds a byte position for a target time by narrowing a floor and ceiling window within a stream.
 * startSeek builds a SeekState from the fixed bounds in SeekBounds, and searchPosition must be
 * called only after that. Each call either reads nearby data through the TimestampSearcher, or
 * asks the caller to reposition through a SeekTarget and return. The window shrinks until it is
 * within tolerance or the searcher reports a hit.
 */
package unnamed;

public final class RangeSeeker {
  public final TimestampSearcher source;
  public final int tolerance;
  public final SeekBounds index;
  public SeekState pendingSeek;

  public RangeSeeker(TimeConverter sniffer, TimestampSearcher source, long position, long floorPosition, long floorTimeUs, long ceilingPosition, long ceilingTimeUs, int tolerance) {
    this.source = source;
    this.tolerance = tolerance;

    this.index = new SeekBounds(
        sniffer,
        position,
        floorPosition,
        floorTimeUs,
        ceilingPosition,
        ceilingTimeUs);
  }

  /**
   * Masking with 0xFF stops a negative byte from sign-extending. The bytes 01 02 03 04 give
   * 0x01020304.
   */
  public static int readIntBigEndian(int offset, byte[] data) {
    int byteA = (0xFF & data[offset]) << 24;
    int byteB = (0xFF & data[offset + 1]) << 16;
    int byteC = (0xFF & data[offset + 2]) << 8;
    int byteD = 0xFF & data[offset + 3];
    return byteA | byteB | byteC | byteD;
  }

  /**
   * Returns 0 when the input is already at the target position. Otherwise it stores the target and
   * returns 1 so the caller seeks.
   */
  public static int seekTo(ExtractorStream readerInput, long targetPosition, SeekTarget seekPositionHolder) {
    if (targetPosition == readerInput.getPosition()) {
      return 0;
    }
    seekPositionHolder.position = targetPosition;
    return 1;
  }

  public final int searchPosition(ExtractorStream readerInput, SeekTarget seekPositionHolder) {
    long nextPosition;
    while (true) {
      // getClass() makes a missing startSeek fail here with NullPointerException.
      SeekState pendingSeek = this.pendingSeek;
      pendingSeek.getClass();
      long floorPosition = pendingSeek.floorPosition;
      long ceilingPosition = pendingSeek.ceilingPosition;
      nextPosition = pendingSeek.nextSearchPosition;
      if (ceilingPosition - floorPosition <= this.tolerance) {
        this.pendingSeek = null;
        this.source.onSeekFinished();
        return seekTo(readerInput, floorPosition, seekPositionHolder);
      }
      long gap = nextPosition - readerInput.getPosition();
      // Backward moves, and forward moves over 262144 bytes, are handed to the caller as a seek.
      // Shorter forward gaps are skipped in place.
      if (gap < 0 || gap > 262144) {
        return seekTo(readerInput, nextPosition, seekPositionHolder);
      }
      readerInput.skipFully((int) gap);
      readerInput.resetPeekPosition();
      SearchResult result = this.source.search(readerInput, pendingSeek.targetTime);
      int rc = result.type;
      long timestamp = result.timestamp;
      long position = result.position;
      // Result -3 ends the search at the current estimate, -2 raises the floor, -1 lowers the
      // ceiling, and 0 is an exact hit.
      if (rc == -3) {
          break;
      }
      if (rc != -2) {
        if (rc != -1) {
          if (rc != 0) {
            Errors.fail("Invalid case");
            return 0;
          }
          long skipAmount = position - readerInput.getPosition();
          // Skipping to the hit position when it is close lets seekTo return 0 instead of asking
          // for a seek.
          if (skipAmount >= 0 && skipAmount <= 262144) {
            readerInput.skipFully((int) skipAmount);
          }
          this.pendingSeek = null;
          this.source.onSeekFinished();
          return seekTo(readerInput, position, seekPositionHolder);
        }
        // target lies before this timestamp: lower the ceiling
        pendingSeek.ceilingTime = timestamp;
        pendingSeek.ceilingPosition = position;
        pendingSeek.nextSearchPosition = SeekState.estimatePosition(pendingSeek.targetTime, pendingSeek.floorTime, pendingSeek.ceilingTime, pendingSeek.floorPosition, pendingSeek.ceilingPosition, pendingSeek.approxBytesPerFrame);
      } else {
        // target lies after this timestamp: raise the floor
        pendingSeek.floorTime = timestamp;
        pendingSeek.floorPosition = position;
        pendingSeek.nextSearchPosition = SeekState.estimatePosition(pendingSeek.targetTime, pendingSeek.floorTime, pendingSeek.ceilingTime, pendingSeek.floorPosition, pendingSeek.ceilingPosition, pendingSeek.approxBytesPerFrame);
      }
    }
    this.pendingSeek = null;
    this.source.onSeekFinished();
    return seekTo(readerInput, nextPosition, seekPositionHolder);
  }

  /**
   * Repeating the same time keeps the search in progress rather than restarting from the full
   * bounds.
   */
  public final void startSeek(long timeUs) {
    SeekState seek;
    if ((seek = this.pendingSeek) != null && seek.seekTimeUs == timeUs) {
      return;
    }
    SeekBounds index = this.index;
    this.pendingSeek = new SeekState(timeUs, index.converter.toTargetTime(timeUs), index.floorTime, index.ceilingTime, index.floorPosition, index.ceilingPosition);
  }
}
