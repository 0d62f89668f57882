/*
 * Builds two chunk tags and a total duration from a StreamFormat, then answers seek requests from
 * an index of (frame index, byte offset) pairs. getSeekPoints turns a time into a frame index
 * using durationUs / frameDivisor and brackets it with entries from the index, which getSeekPoint
 * converts back into SeekPoints. Both methods require the first entryCount slots of timeIndices
 * and positions to describe the same entries. With no entries, getSeekPoints falls back to
 * startPosition.
 */
package unnamed;

import java.math.RoundingMode;
import java.util.Arrays;

/**
 * 按帧下标索引把时间映射到字节位置的查找器。
 * <p>
 * 每帧时长取总时长除以 {@code frameDivisor}，目标时间换算成帧下标后在索引中查找。
 */
public final class XingSeeker {
    // 以微秒为单位的总时长
    public final long durationUs;

    public int firstFrameOffset;

    // 由类型后缀和两位十进制数字组成的块标识
    public final int headerTag;

    // 总时长按此数均分为每帧时长，初始取自格式
    public int frameDivisor;

    public int frameCount;

    public int lastFrameIndex;

    // 已填充的索引条目数
    public int entryCount;

    public int lastPosition;

    // 类型为 2 时的另一块标识，否则为 -1
    public final int secondaryTag;

    // 索引为空时使用的字节位置
    public long startPosition;

    public final DataSource dataSource;

    // 索引：positions[] 存放每个条目对应的字节偏移
    public long[] positions;

    // 索引：timeIndices[] 存放每个条目对应的帧下标（帧计数，非时间）
    public int[] timeIndices;

    // 格式信息
    public final StreamFormat format;

    public XingSeeker(int version, StreamFormat xingFormat, DataSource dataSrc) {
        // The format's length field drives both the duration calculation and the initial
        // frameDivisor.
        int sampleRate = xingFormat.length;
        this.format = xingFormat;
        int audioVersion = xingFormat.getType();
        // 类型只能为 1 或 2
        Preconditions2.checkArgument(audioVersion == 1 || audioVersion == 2);
        // 两位十进制数字的 ASCII 码：十位在低字节，个位在次低字节
        int digitTag = ((version % 10 + '0') << 8) | (version / 10 + '0');
        // The base constant depends only on the type; e.g. version 12 gives digitTag ('2' << 8) |
        // '1' = 0x3231, and version must lie in 0–99 for both bytes to be digits.
        int mpegVersionTag = (audioVersion == 2 ? 1667497984 : 1651965952) | digitTag;
        this.headerTag = mpegVersionTag;

        // Multiplying by a long literal keeps the scaled value in long arithmetic.
        long totalDurationUs = xingFormat.scale * 1000000L;
        long frameCount = xingFormat.rate;
        // 换算总时长（向下取整）
        String description = CryptoConstants.DESCRIPTION;
        this.durationUs = CryptoConstants.scaleLargeTimestamp(sampleRate, totalDurationUs, frameCount, RoundingMode.DOWN);

        this.dataSource = dataSrc;
        // secondaryTag carries the same digitTag in its low 16 bits.
        this.secondaryTag = (audioVersion == 2) ? (digitTag | 0x62640000) : -1;
        // getSeekPoints returns this -1 unchanged while entryCount is 0.
        this.startPosition = -1;
        // Both arrays start with 512 slots and are used in parallel: slot i of each describes the
        // same entry.
        this.positions = new long[512];
        this.timeIndices = new int[512];
        this.frameDivisor = sampleRate;
    }

    /**
     * 根据索引下标构造一个 SeekPoint（时间 + 字节偏移）。
     */
    public final SeekPoint getSeekPoint(int index) {
        int t = this.timeIndices[index];
        // The per-frame duration is truncated before multiplying; e.g. durationUs 10,000,000 and
        // frameDivisor 400 give 25,000 µs, so stored frame 40 maps to 1,000,000 µs.
        long firstSeekUs = (long) t * (durationUs / (long) this.frameDivisor);
        long dataOffset = this.positions[index];
        return new SeekPoint(firstSeekUs, dataOffset);
    }

    /**
     * 将目标时间换算为帧下标，在索引中查找不大于它的条目，返回前后两个 SeekPoint。
     * 索引为空时两侧都是起始位置；没有后一个条目时两侧返回同一个 SeekPoint。
     */
    public final SeekPoints getSeekPoints(long timeUs) {
        if (entryCount == 0) {
            SeekPoint sp = new SeekPoint(0L, startPosition);
            SeekPoints result = new SeekPoints(sp, sp);
            return result;
        }

        // intervalUs must be nonzero (durationUs at least frameDivisor), or the next division
        // throws ArithmeticException.
        long intervalUs = (long) durationUs / (long) frameDivisor;
        // Continuing the example, timeUs 1,010,000 / 25,000 truncates to targetFrame 40.
        int targetFrame = (int) (timeUs / intervalUs);

        // Only the filled entryCount slots are searched; lowerFrame is an array index, not a frame
        // number.
        int lowerFrame = CryptoConstants.binarySearchFloor(Arrays.copyOf(this.timeIndices, entryCount), targetFrame, true, true);

        // E.g. entries at frames 0, 40 and 80 with target 50 give index 1 (frame 40) as the lower
        // point and index 2 (frame 80) as the upper point.
        if (this.timeIndices[lowerFrame] == targetFrame) {
            SeekPoint sp = getSeekPoint(lowerFrame);
            return new SeekPoints(sp, sp);
        } else {
            SeekPoint lower = getSeekPoint(lowerFrame);
            int upperFrame = lowerFrame + 1;
            if (upperFrame < entryCount) {
                SeekPoint upper = getSeekPoint(upperFrame);
                return new SeekPoints(lower, upper);
            }
            return new SeekPoints(lower, lower);
        }
    }
}
