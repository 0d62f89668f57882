/*
 * Stores sample bytes in a linked list of BufferNodes, each covering positions from startPosition
 * up to endPosition and backed by a chunk from the allocator. prepareWrite gives the write tail a
 * chunk when it needs one, and discardTo frees nodes from the read head and returns their chunks.
 * The static readers copy a range of bytes across node boundaries. readSampleData decodes a
 * sample's optional encryption header and optional size-prefixed split into a DecoderInput. As it
 * reads, it advances the PendingEvent's timeMillis as a byte position and reduces count as the
 * bytes left. Access to allocator state is synchronized on the allocator.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Build;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

public final class SampleDataQueue {
    public final BufferAllocator allocator;
    public final int allocationSize;
    public BufferNode lastReadHead;
    public BufferNode readHead;
    public long readPosition;
    public final ByteBufferReader scratch = new ByteBufferReader(32);
    public BufferNode writeTail;

    /**
     * Copies length bytes starting at an absolute position into byteBuffer. It first skips nodes
     * that end at or before that position, then copies from each node at most what remains in it.
     * It returns the node holding the next unread byte, so calls can be chained; for example, with
     * nodes 0–100 and 100–200, position 90 and length 20 copies 10 bytes from each node and
     * returns the second node.
     */
    public static BufferNode readInto(BufferNode bufferNode, long position, ByteBuffer byteBuffer, int length) {
        while (position >= bufferNode.endPosition) {
            bufferNode = (BufferNode) bufferNode.next;
        }
        int remaining = length;
        while (remaining > 0) {
            int min = Math.min(remaining, (int) (bufferNode.endPosition - position));
            BufferChunk bufferChunk = (BufferChunk) bufferNode.allocation;
            // The offset into the chunk is the distance from the node's start, plus chunk.offset,
            // which is where this node's bytes begin in data.
            byteBuffer.put(bufferChunk.data, ((int) (position - bufferNode.startPosition)) + bufferChunk.offset, min);
            remaining -= min;
            position += min;
            // The reader moves to the next node only when it lands exactly on the current node's
            // end, so the returned node is the one holding the next byte.
            if (position == bufferNode.endPosition) {
                bufferNode = (BufferNode) bufferNode.next;
            }
        }
        return bufferNode;
    }

    /**
     * Works like readInto but fills a byte array; it writes at index length - remaining, so target
     * fills from index 0.
     */
    public static BufferNode readIntoArray(BufferNode bufferNode, long position, byte[] target, int length) {
        while (position >= bufferNode.endPosition) {
            bufferNode = (BufferNode) bufferNode.next;
        }
        int remaining = length;
        while (remaining > 0) {
            int min = Math.min(remaining, (int) (bufferNode.endPosition - position));
            BufferChunk bufferChunk = (BufferChunk) bufferNode.allocation;
            System.arraycopy(bufferChunk.data, ((int) (position - bufferNode.startPosition)) + bufferChunk.offset, target, length - remaining, min);
            remaining -= min;
            position += min;
            if (position == bufferNode.endPosition) {
                bufferNode = (BufferNode) bufferNode.next;
            }
        }
        return bufferNode;
    }

    public static BufferNode readSampleData(BufferNode bufferNode, DecoderInput decoderInput, PendingEvent pendingEvent, ByteBufferReader byteBufferReader) {
        // When this flag is set, the sample starts with an encryption header. The header is read
        // from timeMillis, which is used here as a byte position.
        if (decoderInput.hasFlag(1073741824)) {
            long position = pendingEvent.timeMillis;
            int subsampleCount = 1;
            byteBufferReader.reset(1);
            BufferNode afterSignal = readIntoArray(bufferNode, position, byteBufferReader.data, 1);
            long ivPosition = position + 1;
            byte signalByte = byteBufferReader.data[0];
            // In the signal byte, the top bit says whether a subsample table follows and the low
            // seven bits give the IV size; for example, 0x88 means a table follows and the IV is 8
            // bytes.
            boolean hasSubsamples = (signalByte & Byte.MIN_VALUE) != 0;
            int ivSize = signalByte & Byte.MAX_VALUE;
            CryptoData cryptoData = decoderInput.cryptoData;
            // The IV array is reused and zeroed when present, or created with 16 bytes when
            // absent; a shorter IV leaves its trailing bytes zero.
            if (cryptoData.iv == null) {
                cryptoData.iv = new byte[16];
            } else {
                Arrays.fill(cryptoData.iv, (byte) 0);
            }
            bufferNode = readIntoArray(afterSignal, ivPosition, cryptoData.iv, ivSize);
            long offset = ivPosition + ivSize;
            if (hasSubsamples) {
                byteBufferReader.reset(2);
                bufferNode = readIntoArray(bufferNode, offset, byteBufferReader.data, 2);
                offset += 2;
                // The subsample count is read as an unsigned 16-bit value; without a table, it
                // stays 1.
                subsampleCount = byteBufferReader.readUnsignedShort();
            }
            int[] clearData = cryptoData.numBytesOfClearData;
            // Existing arrays are reused only when they are long enough, so they may be longer
            // than subsampleCount; numSubSamples records how many entries are valid.
            if (clearData == null || clearData.length < subsampleCount) {
                clearData = new int[subsampleCount];
            }
            int[] encryptedData = cryptoData.numBytesOfEncryptedData;
            if (encryptedData == null || encryptedData.length < subsampleCount) {
                encryptedData = new int[subsampleCount];
            }
            if (hasSubsamples) {
                // Each table entry is 6 bytes, an unsigned short of clear bytes followed by an int
                // of encrypted bytes, so 3 subsamples take 18 bytes.
                int subsampleDataSize = subsampleCount * 6;
                byteBufferReader.reset(subsampleDataSize);
                bufferNode = readIntoArray(bufferNode, offset, byteBufferReader.data, subsampleDataSize);
                offset += subsampleDataSize;
                byteBufferReader.setPosition(0);
                for (int index = 0; index < subsampleCount; index++) {
                    clearData[index] = byteBufferReader.readUnsignedShort();
                    encryptedData[index] = byteBufferReader.readInt();
                }
            } else {
                clearData[0] = 0;
                // Without a table, the one subsample has no clear bytes and all remaining bytes
                // encrypted; for example, count 1000 with a 9-byte header (1 signal byte and an
                // 8-byte IV) gives 991.
                encryptedData[0] = pendingEvent.count - ((int) (offset - pendingEvent.timeMillis));
            }
            CryptoSettings cryptoSettings = (CryptoSettings) pendingEvent.payload;
            String name = CryptoConstants.NAME;
            byte[] key = cryptoSettings.key;
            byte[] iv = cryptoData.iv;
            int mode = cryptoSettings.mode;
            int encryptedBlocks = cryptoSettings.encryptedBlocks;
            int skippedBlocks = cryptoSettings.skippedBlocks;
            cryptoData.numSubSamples = subsampleCount;
            cryptoData.numBytesOfClearData = clearData;
            cryptoData.numBytesOfEncryptedData = encryptedData;
            cryptoData.key = key;
            cryptoData.iv = iv;
            cryptoData.mode = mode;
            cryptoData.encryptedBlocks = encryptedBlocks;
            cryptoData.skippedBlocks = skippedBlocks;
            // The same values go into both the CryptoData fields and the platform
            // MediaCodec.CryptoInfo.
            MediaCodec.CryptoInfo cryptoInfo = cryptoData.frameworkInfo;
            cryptoInfo.numSubSamples = subsampleCount;
            cryptoInfo.numBytesOfClearData = clearData;
            cryptoInfo.numBytesOfEncryptedData = encryptedData;
            cryptoInfo.key = key;
            cryptoInfo.iv = iv;
            cryptoInfo.mode = mode;
            // The block pattern is applied only on API 24 and up, where
            // MediaCodec.CryptoInfo.Pattern and setPattern exist.
            if (Build.VERSION.SDK_INT >= 24) {
                CallHolder callHolder = cryptoData.patternHolder;
                ((MediaCodec.CryptoInfo.Pattern) callHolder.pattern).set(encryptedBlocks, skippedBlocks);
                ((MediaCodec.CryptoInfo) callHolder.cryptoInfo).setPattern((MediaCodec.CryptoInfo.Pattern) callHolder.pattern);
            }
            // Skips past the header: the position moves to offset, and count shrinks by the header
            // length.
            long start = pendingEvent.timeMillis;
            int consumed = (int) (offset - start);
            pendingEvent.timeMillis = start + consumed;
            pendingEvent.count -= consumed;
        }
        // With this flag set, a 4-byte int gives the main sample size; that many bytes go to data
        // and the rest go to supplementalData. For example, count 500 with size 400 leaves 496
        // bytes after the size field, copies 400 of them and leaves 96 as supplemental.
        if (decoderInput.hasFlag(268435456)) {
            byteBufferReader.reset(4);
            BufferNode afterSize = readIntoArray(bufferNode, pendingEvent.timeMillis, byteBufferReader.data, 4);
            int sampleSize = byteBufferReader.readInt();
            pendingEvent.timeMillis += 4;
            pendingEvent.count -= 4;
            decoderInput.ensureSpaceForWrite(sampleSize);
            bufferNode = readInto(afterSize, pendingEvent.timeMillis, decoderInput.data, sampleSize);
            pendingEvent.timeMillis += sampleSize;
            int supplementalSize = pendingEvent.count - sampleSize;
            pendingEvent.count = supplementalSize;
            // supplementalData is reallocated only when it is null or too small; otherwise it is
            // cleared and reused.
            if (decoderInput.supplementalData == null || decoderInput.supplementalData.capacity() < supplementalSize) {
                decoderInput.supplementalData = ByteBuffer.allocate(pendingEvent.count);
            } else {
                decoderInput.supplementalData.clear();
            }
            return readInto(bufferNode, pendingEvent.timeMillis, decoderInput.supplementalData, pendingEvent.count);
        }
        // Without the size prefix, all remaining count bytes go to data.
        decoderInput.ensureSpaceForWrite(pendingEvent.count);
        return readInto(bufferNode, pendingEvent.timeMillis, decoderInput.data, pendingEvent.count);
    }

    /** Returns every allocation that ends at or before the given position to the allocator. */
    public final void discardTo(long position) {
        // A position of -1 discards nothing. Otherwise each node that ends at or before the
        // position is freed, and the node containing the position is kept; for example, with nodes
        // 0–100 and 100–200, position 150 frees the first node.
        if (position != -1L) {
            BufferNode bufferNode;
            while (true) {
                bufferNode = this.readHead;
                if (position < bufferNode.endPosition) {
                    break;
                }
                BufferAllocator bufferAllocator = this.allocator;
                BufferChunk bufferChunk = (BufferChunk) bufferNode.allocation;
                // The chunk is released to the pool and removed from the allocator's records under
                // the allocator lock.
                synchronized (bufferAllocator) {
                    ((BufferPool) bufferAllocator.pool).allocator.release(bufferChunk);
                    bufferAllocator.removeAllocation(bufferChunk);
                }
                BufferNode head = this.readHead;
                // Clearing allocation and next unlinks the freed node, so it no longer refers to
                // the chunk or to the rest of the list.
                head.allocation = null;
                BufferNode next = (BufferNode) head.next;
                head.next = null;
                this.readHead = next;
            }
            // lastReadHead only moves forward, to the new read head when it lagged behind.
            if (this.lastReadHead.startPosition < bufferNode.startPosition) {
                this.lastReadHead = bufferNode;
            }
        }
    }

    /** Makes sure the write node has memory and returns how many of the requested bytes fit in it. */
    public final int prepareWrite(int length) {
        BufferNode bufferNode = this.writeTail;
        // A chunk is taken only when the tail has none. Under the allocator lock, the chunk is
        // recorded against the allocator's owner and that owner's pool listener, if any, is
        // notified.
        if (((BufferChunk) bufferNode.allocation) == null) {
            BufferAllocator bufferAllocator = this.allocator;
            BufferChunk chunk;
            synchronized (bufferAllocator) {
                chunk = ((BufferPool) bufferAllocator.pool).allocator.allocate();
                ((HashMap) bufferAllocator.owners).put(chunk, (AudioSessionHolder) bufferAllocator.owner);
                PoolListener poolListener = (PoolListener) ((BufferPool) bufferAllocator.pool).listeners.get((AudioSessionHolder) bufferAllocator.owner);
                if (poolListener != null) {
                    poolListener.onAllocation();
                }
            }
            // The next node starts where the tail ends and spans allocationSize bytes. It is
            // linked in while the tail itself stays the write tail.
            BufferNode nextNode = new BufferNode(this.writeTail.endPosition, this.allocationSize);
            bufferNode.allocation = chunk;
            bufferNode.next = nextNode;
        }
        // Returns length capped at the bytes between readPosition and the tail's end; for example,
        // a tail ending at 4096 with readPosition 4000 and length 200 gives 96.
        return Math.min(length, (int) (this.writeTail.endPosition - this.readPosition));
    }

    public SampleDataQueue(BufferAllocator bufferAllocator) {
        this.allocator = bufferAllocator;
        int allocationLength;
        synchronized (bufferAllocator) {
            // The allocation length is read under the allocator lock, and every node uses it as
            // its size.
            allocationLength = ((BufferPool) bufferAllocator.pool).allocator.allocationLength;
        }
        this.allocationSize = allocationLength;
        // At the start, a single node at position 0 serves as read head, last read head and write
        // tail.
        BufferNode bufferNode = new BufferNode(0L, this.allocationSize);
        this.readHead = bufferNode;
        this.lastReadHead = bufferNode;
        this.writeTail = bufferNode;
    }
}
