/*
 * Runnable that carries a kind code with a target and an argument; run picks one small action by
 * kind and casts both to the types that action expects. The actions include running a task and
 * then moving a serial executor on, swapping a playback surface, forwarding playback metrics,
 * classifying the active network, applying a queued playlist update to player state, tracking the
 * routed audio device, and relaying decoder counters and callbacks to a player. A wrong object for
 * a kind fails with ClassCastException when run executes, not when the runnable is built.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Surface;
import android.widget.ImageView;

import androidx.media3.ui.PlayerView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// The kinds of the merged DispatchRunnable2 that wait; its built kinds (23, 24, 25) are in
// src/main/java/unnamed/DispatchRunnable2.java. Nearly all are media3 internals under other names
// (ExoPlayer's listener, analytics, playlist and audio-routing classes). They join it when what they
// name exists:
// - 0 and 27 (a serial executor's step): SerialExecutor (no file);
// - 1: PendingTask, Stopwatch, TaskQueue (no file); 2: ConditionVariable2 (pending), ScopeUtilsKt (no file);
// - 3, 4, 28 and the default: PlayerEventRelay, PlayerComponentListener, SyncToken, AnalyticsRelay,
//   SimpleEvent, PeriodId, DecoderCounters, FeatureFlags, Callback2, CallbackEvent, PlatformUtil (no file),
//   DebugNode.report (no member);
// - 5 and 6 (audio routing): TrackerCallback's handler, routingListener and owner (no member),
//   RoutingListener, AudioOutput, ListUpdateCallback, CollectableFlow, AudioAttributesHolder, AudioSupport,
//   SupportTable (no file);
// - 7: StateHolder, StateTransform, StateTask, Scheduler; 8: ListenerHost, Delivery, DeliveryTask;
//   9: RendererHost, Callback2 (no file);
// - 10 and 11 (the player's playlist update and prepare): FeatureFlags, PlaybackInfoUpdate, PlaybackInfo,
//   Timeline, PlaylistTimeline, SourceHolder, Period, PeriodId, PlaybackPreparer (no file);
// - 12 to 18: MetricsReporter, EventSink, LoadInfo, ConnectivityMonitor, ConnectivityReceiver (no file);
// - 19: ConnectivityReceiver, ConnectivityMonitor, DisplayInfoListener (no file);
// - 20 (ImageAvailableHandler's bitmap): PlayerView.a (media3's PlayerView has no such member);
// - 21: ContentView, ContentItem (no file); 22: AppLister.setTypeface (no member);
// - 26: SurfaceTextureHost, PlayerComponentListener (no file).
public final class DispatchRunnable2Cases implements Runnable {
   /**
    * Any kind without its own case falls to the default branch, which treats target as a
    * PlayerEventRelay.
    */
   public final int kind;
   public final Object target;
   public final Object argument;

   /**
    * Locking the token and releasing it at once makes this wait until no other thread holds its
    * monitor. It then sends analytics event 1013 for the reading period.
    */
   private void notifyStateChanged(){
      PlayerEventRelay target = (PlayerEventRelay) this.target;
      synchronized ((SyncToken) this.argument) { }

      PlayerComponentListener holder = target.componentListener;
      String info = PlatformUtil.DEVICE_DESCRIPTION;
      AnalyticsRelay analytics = holder.player.analytics;
      analytics.sendEvent(analytics.eventTimeFor((PeriodId) analytics.periodTracker.readingPeriodId), 1013, new SimpleEvent(1));
   }

   public void run() {
      switch (this.kind) {
         // The finally block moves the executor on even when the task throws; the exception still
         // leaves run.
         case 0: {
            SerialExecutor target = (SerialExecutor) this.target;
            Runnable argument = (Runnable) this.argument;
            try {
               argument.run();
            } finally {
               target.scheduleNext();
            }
         }
         break;
         // Same as kind 4, but the counters go to secondaryStats instead of primaryStats.
         case 28: {
            PlayerEventRelay target = (PlayerEventRelay) this.target;
            DecoderCounters counters = (DecoderCounters)this.argument;
            PlayerComponentListener holder = target.componentListener;
            String info = PlatformUtil.DEVICE_DESCRIPTION;
            DebugNode.report(holder.player.secondaryStats, counters);
         }
         break;
         // Same steps as kind 0; the two-argument constructor builds this kind.
         case 27: {
            Runnable argument = (Runnable)this.argument;
            SerialExecutor target = (SerialExecutor)this.target;
            try {
               argument.run();
            } finally {
               target.scheduleNext();
            }
         }
         break;
         // The new surface is stored and handed to every listener before the old texture and
         // surface are released. Iterating a CopyOnWriteArrayList walks a snapshot, so listeners
         // added meanwhile do not disturb the loop.
         case 26: {
            SurfaceTextureHost target = (SurfaceTextureHost)this.target;
            SurfaceTexture surfaceTexture = (SurfaceTexture)this.argument;
            SurfaceTexture oldTexture = target.surfaceTexture;
            Surface oldSurface = target.surface;
            Surface surface = new Surface(surfaceTexture);
            target.surfaceTexture = surfaceTexture;
            target.surface = surface;
            for (PlayerComponentListener listener : (CopyOnWriteArrayList<PlayerComponentListener>) target.listeners) {
               listener.player.setSurface(surface);
            }

            if (oldTexture != null) {
               oldTexture.release();
            }
            if (oldSurface != null) {
               oldSurface.release();
            }
         }
         break;
         case 22: {
           ((AppLister) this.target).setTypeface((Typeface) this.argument);
         }
         break;
         case 21: {
            ((ContentView)this.target).show((ContentItem)this.argument);
         }
         break;
         case 20: {
            PlayerView.a((PlayerView)this.target, (Bitmap) this.argument);
         }
         break;
         // Reports a network type to the monitor. It stays 0 when there is no connectivity
         // service, or when reading the active network is denied.
         case 19: {
            ConnectivityReceiver target = (ConnectivityReceiver)this.target;
            Context context = (Context)this.argument;
            ConnectivityMonitor listener = (ConnectivityMonitor)target.monitor;
            int type = 0;
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
            if (manager != null) {
               NetworkInfo info = null;
               boolean denied = false;
               try {
                  info = manager.getActiveNetworkInfo();
               } catch (SecurityException e) {
                  denied = true;
               }

               // Without permission to read the network state the type stays unknown.
               if (!denied) {
                  // No active network, or one that is not connected, gives 1.
                  if (info == null || !info.isConnected()) {
                     type = 1;
                  } else {
                     // Types 0, 4 and 5 are refined by subtype, and types 1, 6 and 9 map directly.
                     // Any other type gives 8, and any unlisted subtype gives 6.
                     switch (info.getType()) {
                        case 0:
                        case 4:
                        case 5:
                           switch (info.getSubtype()) {
                              case 1:
                              case 2:
                                 type = 3;
                                 break;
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
                              case 14:
                              case 15:
                              case 17:
                                 type = 4;
                                 break;
                              case 13:
                                 type = 5;
                                 break;
                              case 18:
                                 type = 2;
                                 break;
                              case 20:
                                 // Below API 29 subtype 20 sets nothing, so type stays 0.
                                 if (Build.VERSION.SDK_INT >= 29) {
                                    type = 9;
                                 }
                                 break;
                              default:
                                 type = 6;
                                 break;
                           }
                           break;
                        case 1:
                           type = 2;
                           break;
                        case 6:
                           type = 5;
                           break;
                        case 9:
                           type = 7;
                           break;
                        default:
                           type = 8;
                           break;
                     }
                  }
               }
            }

            // On API 31 and later a type of 5 is probed by registering a telephony callback on the
            // monitor's executor and unregistering it at once. Only a RuntimeException from that
            // probe reports 5 here; on success this branch calls updateNetworkType not at all.
            if (Build.VERSION.SDK_INT >= 31 && type == 5) {
               try {
                  TelephonyManager telephony = (TelephonyManager)context.getSystemService("phone");
                  DisplayInfoListener callback = new DisplayInfoListener(listener);
                  telephony.registerTelephonyCallback(listener.executor, callback);
                  telephony.unregisterTelephonyCallback(callback);
               } catch (RuntimeException e) {
                  listener.updateNetworkType(5);
               }
            } else {
               listener.updateNetworkType(type);
            }
         }
         break;
         // Listens for connectivity-change broadcasts through a kind-3 ConnectivityReceiver
         // wrapping the monitor.
         case 18: {
            ConnectivityMonitor monitor = ((ConnectivityMonitor)this.target);
            Context context = (Context)this.argument;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(new ConnectivityReceiver(3, monitor), filter);
         }
         break;
         case 17: {
            EventSink target = (EventSink)this.target;
            LoadInfo loadInfo = (LoadInfo) this.argument;
            target.accept(loadInfo);
         }
         break;
         // Kinds 16 to 12 each pass one platform metrics object unchanged to the matching report
         // method of target.session.
         case 16: {
            MetricsReporter target7 = (MetricsReporter)this.target;
            PlaybackStateEvent playbackStateEvent = (PlaybackStateEvent)this.argument;
            target7.session.reportPlaybackStateEvent(playbackStateEvent);
         }
         break;
         case 15: {
            MetricsReporter target6 = (MetricsReporter)this.target;
            PlaybackMetrics playbackMetrics = (PlaybackMetrics)this.argument;
            target6.session.reportPlaybackMetrics(playbackMetrics);
         }
         break;
         case 14: {
            MetricsReporter target5 = (MetricsReporter)this.target;
            PlaybackErrorEvent errorEvent = (PlaybackErrorEvent)this.argument;
            target5.session.reportPlaybackErrorEvent(errorEvent);
         }
         break;
         case 13: {
            MetricsReporter target4 = (MetricsReporter)this.target;
            NetworkEvent networkEvent = (NetworkEvent)this.argument;
            target4.session.reportNetworkEvent(networkEvent);
         }
         break;
         case 12: {
            MetricsReporter target3 = (MetricsReporter)this.target;
            TrackChangeEvent changeEvent = (TrackChangeEvent)this.argument;
            target3.session.reportTrackChangeEvent(changeEvent);
         }
         break;
         // Resolves the node's position at the target's current window index and offset 0, and
         // stores it as the pending position.
         case 11: {
            PlaybackPreparer target2 = (PlaybackPreparer)this.target;
            DebugNode node = (DebugNode) this.argument;
            target2.pendingPosition.set(target2.resolve(node, target2.windowIndex, 0));
         }
         break;
         // Updates are applied only when the outstanding acknowledgement count reaches 0, and a
         // discontinuity is latched until then. Example: 3 pending, an update acking 2 leaves 1
         // and applies nothing; the next update acking 1 reaches 0 and is applied with the latched
         // reason.
         case 10: {
            FeatureFlags target1 = (FeatureFlags)this.target;
            PlaybackInfoUpdate param = (PlaybackInfoUpdate) this.argument;
            int j = target1.pendingOperationAcks -= param.operationAcks;
            if (param.hasDiscontinuity) {
               target1.pendingDiscontinuityReason = param.discontinuityReason;
               target1.pendingDiscontinuity = true;
            }

            if (j == 0) {
               Timeline timeline = ((PlaybackInfo)param.playbackInfo).timeline;
               // A timeline that turns from non-empty to empty resets the masking window to -1 and
               // its position to 0.
               if (!target1.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                  target1.maskingWindowIndex = -1;
                  target1.maskingPositionMs = 0L;
               }

               // A non-empty timeline must be a PlaylistTimeline holding exactly one child per
               // source holder, or checkState fails; each holder takes its child by index.
               if (!timeline.isEmpty()) {
                  List<Timeline> timelines = Arrays.asList(((PlaylistTimeline)timeline).timelines);
                  Preconditions2.checkState(timelines.size() == target1.sourceHolders.size());

                  for(int i = 0; i < timelines.size(); ++i) {
                     ((SourceHolder) target1.sourceHolders.get(i)).timeline = timelines.get(i);
                  }
               }

               // Without a pending discontinuity, changed is false, windowIndex is -1 and position
               // keeps this initial value, one above Long.MIN_VALUE.
               boolean changed = true;
               long position = -9223372036854775807L;
               int windowIndex = -1;
               if (target1.pendingDiscontinuity) {
                  PlaybackInfo info = (PlaybackInfo) param.playbackInfo;
                  boolean bothEmpty = info.timeline.isEmpty() && target1.playbackInfo.timeline.isEmpty();
                  boolean samePeriod = info.periodId.equals(target1.playbackInfo.periodId);
                  boolean samePosition = info.positionUs == target1.playbackInfo.discontinuityPositionUs;
                  // No change when both timelines are empty, or when the period is the same and
                  // the new position equals the old discontinuity position.
                  if (bothEmpty || samePeriod && samePosition) {
                     changed = false;
                  }

                  if (changed) {
                     windowIndex = target1.currentWindowIndex();
                     // For a non-ad period, getPeriodByUid fills the reused target1.period, and
                     // its offset in the window is added. Example: positionUs 2,000,000 plus
                     // positionInWindowUs 500,000 gives 2,500,000. Ads and empty timelines keep
                     // the raw positionUs.
                     if (!timeline.isEmpty() && !info.periodId.isAd()) {
                        PeriodId periodId = info.periodId;
                        long periodPosition = info.positionUs;
                        Object uid = periodId.uid;
                        Period period = target1.period;
                        timeline.getPeriodByUid(uid, period);
                        position = periodPosition + period.positionInWindowUs;
                     } else {
                        position = info.positionUs;
                     }
                  }
               } else {
                  windowIndex = -1;
                  changed = false;
               }

               // The pending flag is cleared before the update so a later update starts with no
               // latched discontinuity; the stored reason is still passed.
               target1.pendingDiscontinuity = false;
               target1.updatePlaybackInfo((PlaybackInfo) param.playbackInfo, 1 , changed, target1.pendingDiscontinuityReason, position, windowIndex, false);
            }
         }
         break;
         // The node's owner is cast to RendererHost, and its size listener receives the callback.
         case 9: {
            DebugNode node = (DebugNode) this.target;
            Callback2 callback = (Callback2) this.argument;
            RendererHost target = (RendererHost) node.owner;
            target.sizeListener.onChanged(callback);
         }
         break;
         // The delivery and its host are wrapped in one DeliveryTask for the host's dispatcher.
         case 8: {
            ListenerHost host = (ListenerHost)this.target;
            Delivery delivery = (Delivery) this.argument;
            host.dispatcher.dispatch(new DeliveryTask(delivery, host));
         }
         break;
         // The transformed value is stored on the holder first. The task is posted only while the
         // scheduler's looper thread is alive, so a dead thread skips the post but the holder
         // keeps the new value.
         case 7: {
            StateHolder holder = (StateHolder)this.target;
            Object value = holder.value = ((StateTransform)this.argument).apply(holder.value);
            StateTask task = new StateTask(holder, value, 1);
            Scheduler scheduler = (Scheduler) holder.scheduler;
            if (scheduler.handler.getLooper().getThread().isAlive()) {
               scheduler.post(task);
            }
         }
         break;
         // Acts only when a routing listener is set, a tracker exists and the device differs from
         // the one last recorded. It records the device, then updates the tracker from the sticky
         // HDMI audio plug intent (registerReceiver with a null receiver returns it), the
         // attributes, the device and the current device list.
         case 6: {
            TrackerCallback audioDeviceCallback1 = (TrackerCallback)this.target;
            AudioDeviceInfo audioDeviceInfo2 = (AudioDeviceInfo)this.argument;
            if ((RoutingListener) audioDeviceCallback1.routingListener != null) {
               CollectableFlow tracker = ((AudioOutput)((ListUpdateCallback) audioDeviceCallback1.owner).output).deviceTracker;
               if (tracker != null && !audioDeviceInfo2.equals((AudioDeviceInfo) tracker.routedDevice)) {
                  tracker.routedDevice = audioDeviceInfo2;
                  Context context = (Context) tracker.context;
                  AudioAttributesHolder attributes = (AudioAttributesHolder) tracker.attributes;
                  List devices = tracker.currentDevices();
                  SupportTable defaults = AudioSupport.DEFAULT;
                  tracker.update(AudioSupport.fromIntent(context, context.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG")),
                     attributes, audioDeviceInfo2, devices));
               }
            }
         }
         break;
         // Reads the routed device on the calling thread and, if there is one, posts a kind-6
         // runnable carrying it to the callback's handler.
         case 5: {
            TrackerCallback audioDeviceCallback = (TrackerCallback) this.target;
            AudioRouting audioRouting = (AudioRouting)this.argument;
            AudioDeviceInfo audioDeviceInfo = audioRouting.getRoutedDevice();
            if (audioDeviceInfo != null) {
               ((Handler)audioDeviceCallback.handler)
                  .post(new DispatchRunnable2(6, audioDeviceCallback, audioDeviceInfo));
            }
         }
         break;
         // Adds the decoder counters to the player's primaryStats.
         case 4: {
            PlayerEventRelay target = (PlayerEventRelay) this.target;
            DecoderCounters counters = (DecoderCounters)this.argument;
            PlayerComponentListener holder = target.componentListener;
            String info = PlatformUtil.DEVICE_DESCRIPTION;
            DebugNode.report(holder.player.primaryStats, counters);
         }
         break;
         case 3: {
            notifyStateChanged();
            break;
         }
         // The audio service is stored in the shared field before the condition variable opens, so
         // threads released by open find the field already set.
         case 2: {
            Context target = (Context) this.target;
            ConditionVariable2 conditionVariable2 = (ConditionVariable2) this.argument;
            ScopeUtilsKt.audioManager = (AudioManager) target.getSystemService("audio");
            conditionVariable2.open();
         }
         break;
         // After the stopwatch stops, draining the queue and running the argument both happen
         // under the queue's lock, so other holders of that lock cannot run between them.
         case 1: {
            PendingTask target = (PendingTask) this.target;
            DispatchRunnable2 argument = (DispatchRunnable2)this.argument;
            ((Stopwatch) target.stopwatch).stop();
            TaskQueue owner = (TaskQueue) target.queue;
            synchronized(owner.lock)  {
               owner.drain();
               argument.run();
            }
         }
         break;
         // Stores the callback on the player before sending listener event 25 that carries it, so
         // listeners reading currentCallback see the new one.
         default: {
            PlayerEventRelay target = (PlayerEventRelay) this.target;
            Callback2 argument = (Callback2)this.argument;
            PlayerComponentListener holder = target.componentListener;
            String info = PlatformUtil.DEVICE_DESCRIPTION;
            FeatureFlags flags = holder.player;
            flags.currentCallback = argument;
            flags.listeners.sendEvent(25, new CallbackEvent(argument));
         }
   }
   }

   /**
    * Builds the kind-27 form: run the task, then schedule the executor's next step.
    */
   public DispatchRunnable2Cases(Runnable task, SerialExecutor executor) {
      this.kind = 27;
      this.argument = task;
      this.target = executor;
   }

   public DispatchRunnable2Cases(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   /**
    * The router and postcard are not kept.
    */
   public DispatchRunnable2Cases(ArkRouter router, Object target, Intent intent, RoutePostcard postcard, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = intent;
   }
}
