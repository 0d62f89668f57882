package unnamed;

import android.Manifest;
import android.app.Activity;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.at.skysdk.db.helper.StaticsAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared state holder: a reference counted playback {@link HandlerThread}, a batch result counter
 * or a pending permission request, depending on which members are used.
 */
public final class PlaybackThreadHolder implements RequestCallback {

  /**
   * In acquire and release this is the reference count. In finishBatch it is the number of chunks
   * expected, and in onPermissionsDenied it is the request code passed back.
   */
  public int count;
  public Object holder;
  public Object state;
  public Object slot;

  @Override
  public void onPermissionsGranted(ArrayList list, boolean bl) {
    // Background location is asked for only after the first grant reports true and the fragment is
    // still attached.
    if (bl && ((PermissionFragment)this.holder).isAdded()) {
      Activity activity = (Activity) this.state;
      PermissionFragment.request(activity,
          PermissionUtils.asList(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}),
          new ConfigHolder(), new IndexedCallback(4, this));
    }
  }

  @Override
  public void onPermissionsDenied(ArrayList list, boolean bl) {
    ArrayList d = (ArrayList) this.slot;
    PermissionFragment permissionManager = (PermissionFragment)this.holder;
    if (!permissionManager.isAdded()) {
      return;
    }
    // Every requested permission is reported back as -1, under request code count.
    int[] results = new int[d.size()];
    Arrays.fill(results, -1);
    permissionManager.onRequestPermissionsResult(this.count, (String[])d.toArray(new String[0]), results);
  }

  /** Records one finished chunk; once all chunks reported, deletes the notes or rolls them back. */
  public void finishBatch(boolean z) {
    // slot counts every chunk that reported and holder counts the successful ones. The notes are
    // settled once the reported count reaches count.
    int i = this.count;
    AtomicInteger atomicInteger = (AtomicInteger) this.holder;
    List list = (List) this.state;
    if (z) {
      atomicInteger.incrementAndGet();
    }
    if (((AtomicInteger) this.slot).incrementAndGet() >= i) {
      // Deletion needs every chunk to succeed. Even one failure rolls back the whole list.
      if (atomicInteger.get() >= i) {
        LinkedHashMap d = AptabaseTracker.headerSuppliers;
        CloseUtils.log("dl3", "BatchState all chunks success, delete noteIds=" + list);
        StaticsAgent.deleteData(list);
      } else {
        LinkedHashMap d = AptabaseTracker.headerSuppliers;
        CloseUtils.log("dl3", "BatchState some chunks failed, rollBack noteIds=" + list);
        StaticsAgent.rollBack(list);
      }
    }
  }
  /** Returns the playback looper, starting its thread on first use, and increments the reference count. */
  public Looper acquire() {
    // state is the lock, so it must be set before acquire or release is called.
    synchronized (state) {
      if (slot == null) {
        // With no looper there must be no thread and no outstanding references.
        Preconditions2.checkState(count == 0 && holder == null);
        HandlerThread thread = new HandlerThread("ExoPlayer:Playback", Process.THREAD_PRIORITY_AUDIO);
        holder = thread;
        thread.start();
        // getLooper blocks until the new thread has prepared its looper.
        slot = ((HandlerThread) holder).getLooper();
      }
      count++;
      return (Looper) slot;
    }
  }

  /**
   * Decrements the reference count, releasing the holder if it's no longer needed.
   */
  public void release() {
    synchronized (state) {
      Preconditions2.checkState(count > 0);
      count--;
      // The last release quits the thread. The next acquire starts a fresh one.
      if (count == 0 && holder != null) {
        ((HandlerThread) holder).quit();
        holder = null;
        slot = null;
      }
    }
  }
}
