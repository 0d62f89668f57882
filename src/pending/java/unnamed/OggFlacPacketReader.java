/*
 * Reads FLAC audio carried in Ogg packets. processHeaders builds the stream info and output format
 * from the first packet, adds the seek table from a packet whose type bits are 3, and at the first
 * packet starting with byte -1 attaches the seeker. getPacketDuration reports the sample count of
 * packets starting with byte -1. reset with headerData drops both saved objects, so the next
 * packet is again parsed as the first header.
 */
package unnamed;

import java.util.Arrays;

public final class OggFlacPacketReader extends OggStreamReader {
   public FlacStreamInfo vorbisSetup;
   public BufferNode pendingFrame;

   @Override
   public final long getPacketDuration(PacketData packet) {
      byte[] data = packet.data;
      // Packets starting with any other byte return -1. The high nibble of byte 2 selects the
      // block-size key; for example, 0x60 gives key 6. For keys 6 and 7 the code skips 4 bytes and
      // the coded number so that readBlockSize reads from after them. The position then goes back
      // to 0, so the packet can be read again from its start.
      if (data[0] == -1) {
         int blockSizeKey = (data[2] & 255) >> 4;
         if (blockSizeKey == 6 || blockSizeKey == 7) {
            packet.skipBytes(4);
            packet.readUtf8Long();
         }

         int samples = MathUtil.readBlockSize(blockSizeKey, packet);
         packet.setPosition(0);
         return samples;
      }

      return -1L;
   }

   @Override
   public final boolean processHeaders(PacketData packet, long position, ConnectivityBinding setup) {
      byte[] data = packet.data;
      FlacStreamInfo streamInfo = this.vorbisSetup;
      if (streamInfo == null) {
         // Stream info is parsed from offset 17 and the format from bytes 9 up to the limit. The
         // container type is set to Ogg.
         FormatBuilder builder = (this.vorbisSetup = new FlacStreamInfo(17, data))
               .toFormat(Arrays.copyOfRange(data, 9, packet.limit), null).buildUpon();
         builder.containerMimeType = MimeNormalizer.normalize("audio/ogg");
         setup.format = new AudioConfig(builder);
         return true;
      }

      byte packetType = data[0];
      // The top bit is ignored, so bytes 3 and -125 both select this branch. The new info copies
      // every value except the seek table, and both offsets stay -1 until a frame packet arrives.
      if ((packetType & 127) == 3) {
         DebugNode seekTable = HeaderParsers.readSeekTable(packet);
         FlacStreamInfo updated = new FlacStreamInfo(streamInfo.minBlockSize, streamInfo.maxBlockSize,
               streamInfo.minFrameSize, streamInfo.maxFrameSize, streamInfo.sampleRate, streamInfo.channels,
               streamInfo.bitsPerSample, streamInfo.totalSamples, seekTable, streamInfo.metadata);
         this.vorbisSetup = updated;
         BufferNode frame = new BufferNode();
         frame.streamInfo = updated;
         frame.seekTable = seekTable;
         frame.firstFrameOffset = -1L;
         frame.pendingSeekGranule = -1L;
         this.pendingFrame = frame;
         return true;
      }

      // The frame packet's stream position becomes firstFrameOffset, and the seeker is set only if
      // a seek-table packet came first. This is the only branch that returns false.
      if (packetType == -1) {
         BufferNode frame = this.pendingFrame;
         if (frame != null) {
            frame.firstFrameOffset = position;
            setup.seeker = frame;
         }

         ((AudioConfig) setup.format).getClass();
         return false;
      }

      return true;
   }

   @Override
   public final void reset(boolean headerData) {
      super.reset(headerData);
      if (headerData) {
         this.vorbisSetup = null;
         this.pendingFrame = null;
      }
   }
}
