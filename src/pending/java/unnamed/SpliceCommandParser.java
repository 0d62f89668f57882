/*
 * Decodes one splice information section from a metadata buffer into at most one entry. A
 * BitReader reads the header bits (pts adjustment, command length and type). A ByteCursor over the
 * same bytes is moved past that header and reads the command body, whose layout the command type
 * selects. The PtsAdjuster persists between calls and is rebuilt whenever the buffer's subsample
 * offset no longer matches its offset. It maps parsed splice times to playback times.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpliceCommandParser extends MathUtil {

    public final ByteCursor sectionData;
    public final BitReader bitReader;
    /**
     * Kept across decode calls and replaced when a buffer's subsample offset differs from its
     * offset.
     */
    public PtsAdjuster timestampAdjuster;

    public SpliceCommandParser() {
        sectionData = new ByteCursor();
        bitReader = new BitReader();
    }

    @Override
    public final MetadataEntries decode(MetadataBuffer inputBuffer, ByteBuffer buffer) {
        // The new adjuster is built from the buffer time and then fed time minus offset; for
        // example, time 5000000 with offset 1000000 feeds 4000000.
        if (timestampAdjuster == null || inputBuffer.subsampleOffsetUs != timestampAdjuster.getOffsetUs()) {
            timestampAdjuster = new PtsAdjuster(inputBuffer.timeUs);
            timestampAdjuster.adjustSample(inputBuffer.timeUs - inputBuffer.subsampleOffsetUs);
        }

        // The backing array up to limit is handed to both readers, which then read the same bytes
        // independently.
        byte[] sectionDataBytes = buffer.array();
        int sectionSize = buffer.limit();
        sectionData.reset(sectionSize, sectionDataBytes);
        bitReader.reset(sectionSize, sectionDataBytes);
        bitReader.skipBits(39); // Header fields preceding pts_adjustment.
        long ptsAdjustment = bitReader.readBits(1);
        // The 33-bit pts_adjustment arrives as its top bit followed by 32 low bits, and the mask
        // stops a negative int from sign-extending. Example: top bit 1 and low bits 0x10 give
        // 0x100000010, which is 4294967312.
        ptsAdjustment = (ptsAdjustment << 32) | (bitReader.readBits(32) & 0xFFFFFFFFL);
        bitReader.skipBits(20); // Fields between pts_adjustment and the command length.
        // The 12-bit command length is used only by the private command case.
        int spliceCommandLength = bitReader.readBits(12);
        int spliceCommandType = bitReader.readBits(8);

        SpliceCommand command;
        // The bit header covers 39 + 1 + 32 + 20 + 12 + 8 = 112 bits, which is 14 bytes, so the
        // byte cursor skips to the first byte of the command body.
        sectionData.skip(14);
        switch (spliceCommandType) {
            case 0x00: // splice_null().
                command = new EmptySpliceCommand();
                break;
            // Each event is walked field by field to move the cursor: first a 4-byte id, then a
            // flag byte whose 0x80 bit marks a cancelled event with no further fields, then the
            // optional parts that the 0x40 and 0x20 bits select.
            case 0x04: { // splice_schedule().
                int spliceCount = sectionData.readUByte();
                ArrayList events = new ArrayList<>(spliceCount);
                for (int i = 0; i < spliceCount; i++) {
                    sectionData.readUInt();
                    boolean eventCancelled = (sectionData.readUByte() & 0x80) != 0;
                    ArrayList components = new ArrayList<>();
                    if (!eventCancelled) {
                        int flags = sectionData.readUByte();
                        boolean programSplice = (flags & 0x40) != 0;
                        boolean hasDuration = (flags & 0x20) != 0;
                        // A program splice carries one 4-byte value. Otherwise a count byte is
                        // followed by that many components, each one byte plus 4 bytes.
                        if (programSplice) {
                            sectionData.readUInt();
                        }
                        if (!programSplice) {
                            int componentCount = sectionData.readUByte();
                            components = new ArrayList<>(componentCount);
                            for (int j = 0; j < componentCount; j++) {
                                sectionData.readUByte();
                                sectionData.readUInt();
                                components.add(new ScheduleComponent());
                            }
                        }
                        if (hasDuration) {
                            sectionData.readUByte();
                            sectionData.readUInt();
                        }
                        // Every event that is not cancelled ends with two bytes followed by two
                        // single bytes.
                        sectionData.readUShort();
                        sectionData.readUByte();
                        sectionData.readUByte();
                    }
                    ScheduleEvent event = new ScheduleEvent(22);
                    Collections.unmodifiableList(components);
                    events.add(event);
                }
                command = new EmptySpliceCommand();
                Collections.unmodifiableList(events);
                break;
            }
            case 0x05: { // splice_insert().
                PtsAdjuster adjuster = timestampAdjuster;
                sectionData.readUInt();
                // A cancelled insert reads no more fields and keeps the empty component list.
                boolean eventCancelled = (sectionData.readUByte() & 0x80) != 0;
                List components = Collections.EMPTY_LIST;
                long spliceTime;
                if (!eventCancelled) {
                    int flags = sectionData.readUByte();
                    boolean programSplice = (flags & 0x40) != 0;
                    boolean hasDuration = (flags & 0x20) != 0;
                    boolean immediate = (flags & 0x10) != 0;
                    // A time is parsed only for a program splice that is not immediate; in every
                    // other case the splice time is set to the same constant used for a cancelled
                    // event.
                    spliceTime = programSplice && !immediate
                            ? TimedSpliceCommand.parseSpliceTime(ptsAdjustment, sectionData)
                            : -9223372036854775807L;
                    if (!programSplice) {
                        int componentCount = sectionData.readUByte();
                        ArrayList componentList = new ArrayList<>(componentCount);
                        // Each component reads one byte and, unless the splice is immediate, its
                        // own splice time, so the cursor ends up past every component.
                        for (int j = 0; j < componentCount; j++) {
                            sectionData.readUByte();
                            adjuster.adjustPts(!immediate
                                    ? TimedSpliceCommand.parseSpliceTime(ptsAdjustment, sectionData)
                                    : -9223372036854775807L);
                            componentList.add(new InsertComponent(22));
                        }
                        components = componentList;
                    }
                    if (hasDuration) {
                        sectionData.readUByte();
                        sectionData.readUInt();
                    }
                    sectionData.readUShort();
                    sectionData.readUByte();
                    sectionData.readUByte();
                } else {
                    spliceTime = -9223372036854775807L;
                }
                // The adjuster maps the parsed splice time to a playback time, and the same
                // adjuster serves later sections.
                long playbackTime = adjuster.adjustPts(spliceTime);
                command = new TimedSpliceCommand(spliceTime, playbackTime, components);
                break;
            }
            case 0x06: { // time_signal().
                PtsAdjuster adjuster = timestampAdjuster;
                // time_signal carries only a splice time, which is parsed against the pts
                // adjustment and then mapped to a playback time.
                long spliceTime = TimedSpliceCommand.parseSpliceTime(ptsAdjustment, sectionData);
                long playbackTime = adjuster.adjustPts(spliceTime);
                command = new TimedSpliceCommand(2, spliceTime, playbackTime);
                break;
            }
            case 0xFF: { // private_command().
                long identifier = sectionData.readUInt();
                // The 4-byte identifier just read counts toward the command length; for example, a
                // length of 10 leaves 6 bytes to read past.
                int length = spliceCommandLength - 4;
                sectionData.readBytes(new byte[length], 0, length);
                command = new TimedSpliceCommand(0, identifier, ptsAdjustment);
                break;
            }
            default:
                // Any other command type produces no command.
                command = null;
                break;
        }
        // A null command gives an empty entry array rather than null, so every path returns a
        // MetadataEntries.
        return command == null
                ? new MetadataEntries(new MetadataEntry[0])
                : new MetadataEntries(new MetadataEntry[] {command});
    }

}
