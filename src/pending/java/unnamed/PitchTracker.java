/*
 * Float implementation of a pitch buffer whose interleaved input, output and search arrays hold
 * channelCount floats per frame, while the config holds the frame counts and positions the caller
 * tracks. Samples come in from and go out to byte buffers. In between they are interpolated,
 * crossfaded, downsampled and searched for the period with the lowest mean absolute difference.
 * That period is then accepted or rejected by comparing the last best, last worst and saved
 * scores.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

public final class PitchTracker implements PitchBuffer {
   public final PitchConfig config;
   public final float[] averages;
   public float[] outputSamples;
   public float[] searchSamples;
   public float[] inputSamples;
   public double correlationScore;
   public double energyRatio;
   public double previousScore;

   public PitchTracker(PitchConfig config) {
      this.config = config;
      this.averages = new float[config.maxRequiredFrames];
      int frames = config.maxRequiredFrames;
      int channels = config.channelCount;
      this.inputSamples = new float[frames * channels];
      this.outputSamples = new float[frames * channels];
      this.searchSamples = new float[frames * channels];
   }

   @Override
   public void readInput(ByteBuffer buffer, int byteCount) {
      // The float view has its own position, starting at the byte buffer's current one, so the
      // byte buffer is advanced by hand afterwards. byteCount / 4 floats are appended after
      // inputFrameCount frames, and get throws IndexOutOfBoundsException if the array is too
      // small.
      FloatBuffer floats = buffer.asFloatBuffer();
      floats.get(this.inputSamples, this.config.inputFrameCount * this.config.channelCount, byteCount / 4);
      ((Buffer)buffer).position(buffer.position() + byteCount);
   }

   @Override
   public void writeOutput(ByteBuffer buffer, int frameCount) {
      FloatBuffer floats = buffer.asFloatBuffer();
      floats.put(this.outputSamples, 0, frameCount * this.config.channelCount);
      ((Buffer)buffer).position(frameCount * 4 * this.config.channelCount + buffer.position());
   }

   @Override
   public void interpolateFrame(int position, long targetRate, long sourceRate) {
      for(int channel = 0; channel < this.config.channelCount; ++channel) {
         float current = this.searchSamples[channel + position * this.config.channelCount];
         float next = this.searchSamples[channel + (position + 1) * this.config.channelCount];
         // width always works out to sourceRate, and weight is (sourcePosition + 1) * sourceRate
         // minus targetPosition * targetRate. Example: positions 2 and 2, sourceRate 4, targetRate
         // 5 give weight 2 and width 4, so the output frame is half current and half next.
         long factor = this.config.sourcePosition + 1L;
         long weight = factor * sourceRate - this.config.targetPosition * targetRate;
         long width = sourceRate * factor - this.config.sourcePosition * sourceRate;
         this.outputSamples[channel + this.config.outputFrameCount * this.config.channelCount] = ((width - weight) * next + weight * current) / width;
      }

   }

   /**
    * Crossfades frameCount frames per channel: the rampDown frame starts at full weight and the
    * rampUp frame gains 1 / frameCount per frame. Example: frameCount 4, frame 1 gives (up * 1 +
    * down * 3) / 4.
    */
   @Override
   public void blendZone(int frameCount, int channels, int outputOffset, int rampDownOffset, int rampUpOffset) {
      float[] output = this.outputSamples;
      float[] input = this.inputSamples;

      for(int channel = 0; channel < channels; ++channel) {
         int outIndex = outputOffset * channels + channel;
         int upIndex = rampUpOffset * channels + channel;
         int downIndex = rampDownOffset * channels + channel;

         for(int frame = 0; frame < frameCount; ++frame) {
            output[outIndex] = (input[upIndex] * frame + input[downIndex] * (frameCount - frame)) / frameCount;
            outIndex += channels;
            downIndex += channels;
            upIndex += channels;
         }
      }

   }

   /**
    * Unlike the other methods, start counts floats, not frames; frameCount * channelCount floats
    * from there are zeroed.
    */
   @Override
   public void clearSegment(int start, int frameCount) {
      for(int index = 0; index < frameCount * this.config.channelCount; ++index) {
         this.inputSamples[start + index] = 0.0F;
      }

   }

   /**
    * Each of maxRequiredFrames / factor averages is the mean of factor frames across all channels.
    * Example: factor 4 and 2 channels give span 8, so averages[0] is the mean of the 8 floats from
    * position * 2.
    */
   @Override
   public void averageRange(int position, int factor) {
      int count = this.config.maxRequiredFrames / factor;
      int span = factor * this.config.channelCount;

      for(int frame = 0; frame < count; ++frame) {
         double sum = 0.0D;

         for(int offset = 0; offset < span; ++offset) {
            int index = frame * span + position * this.config.channelCount + offset;
            sum += (double)this.inputSamples[index];
         }

         this.averages[frame] = (float)(sum / (double)span);
      }

   }

   @Override
   public int findPeriod(int position, int minPeriod, int maxPeriod) {
      return this.findBestPeriod(this.inputSamples, position, minPeriod, maxPeriod);
   }

   @Override
   public int findPeriodFromAverages(int minPeriod, int maxPeriod) {
      return this.findBestPeriod(this.averages, 0, minPeriod, maxPeriod);
   }

   /**
    * Sums the absolute differences between samples one period apart over period floats, and
    * compares bestPeriod * diff with period * minDiff to weigh diff / period against minDiff /
    * bestPeriod without dividing. Starting at bestPeriod 0 makes the first period always win, and
    * maxDiff 0 lets any nonzero sum take the worst slot. If minPeriod exceeds maxPeriod, 0 is
    * returned.
    */
   public int findBestPeriod(float[] samples, int position, int minPeriod, int maxPeriod) {
      int start = position * this.config.channelCount;
      double maxDiff = 0.0D;
      int bestPeriod = 0;
      int worstPeriod = 255;
      double minDiff = 1.0D;

      for(int period = minPeriod; period <= maxPeriod; ++period) {
         double diff = 0.0D;

         for(int offset = 0; offset < period; ++offset) {
            double delta = (double)Math.abs(samples[start + offset] - samples[start + period + offset]);
            diff += delta;
         }

         if ((double)bestPeriod * diff < (double)period * minDiff) {
            bestPeriod = period;
            minDiff = diff;
         }

         if ((double)worstPeriod * diff > (double)period * maxDiff) {
            worstPeriod = period;
            maxDiff = diff;
         }
      }

      this.correlationScore = minDiff / (double)bestPeriod;
      this.energyRatio = maxDiff / (double)worstPeriod;
      return bestPeriod;
   }

   @Override
   public void saveScore() {
      this.previousScore = this.correlationScore;
   }

   @Override
   public boolean isPeriodValid() {
      boolean valid;
      // Valid only when a score exists, config.period is nonzero, the worst mean is at most three
      // times the best, and twice the score exceeds three times the saved one. Example: a saved 1
      // rejects 1 (2 <= 3) and accepts 2 (4 > 3).
      if (this.correlationScore != 0.0D && this.config.period != 0 && !(this.energyRatio > this.correlationScore * 3.0D) && !(this.correlationScore * 2.0D <= this.previousScore * 3.0D)) {
         valid = true;
      } else {
         valid = false;
      }

      return valid;
   }

   @Override
   public void flush() {
      this.previousScore = 0.0D;
      this.correlationScore = 0.0D;
      this.energyRatio = 0.0D;
   }

   @Override
   public void ensureInputCapacity(int frameCount) {
      this.inputSamples = ensure(this.inputSamples, this.config.inputFrameCount, frameCount);
   }

   @Override
   public void ensureOutputCapacity(int frameCount) {
      this.outputSamples = ensure(this.outputSamples, this.config.outputFrameCount, frameCount);
   }

   @Override
   public void ensureSearchCapacity(int frameCount) {
      this.searchSamples = ensure(this.searchSamples, this.config.pitchFrameCount, frameCount);
   }

   /**
    * Capacity counts frames. When usedFrames + extraFrames no longer fits, the array grows to
    * capacity * 3 / 2 + extraFrames frames, keeping its contents and padding with zeros. Example:
    * 200 floats on 2 channels, 90 used, 20 more: 110 > 100, so 170 frames, which is 340 floats.
    */
   public float[] ensure(float[] samples, int usedFrames, int extraFrames) {
      int length = samples.length;
      int channels = this.config.channelCount;
      int capacity = length / channels;
      if (usedFrames + extraFrames > capacity) {
         int newCapacity = capacity * 3 / 2 + extraFrames;
         return Arrays.copyOf(samples, newCapacity * channels);
      } else {
         return samples;
      }
   }

   @Override
   public int bytesPerSample() {
      return 4;
   }

   @Override
   public Object getInputSamples() {
      return this.inputSamples;
   }

   @Override
   public Object getOutputSamples() {
      return this.outputSamples;
   }

   @Override
   public Object getSearchSamples() {
      return this.searchSamples;
   }
}
