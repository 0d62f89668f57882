/*
 * Reacts only to ACTION_AUDIO_BECOMING_NOISY broadcasts by posting an IndexedAction with code 4
 * for this receiver to the scheduler, so the work runs there rather than inside onReceive; other
 * actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * 监听声音切断（拔耳机）广播接收者。
 */

public final class NoisyAudioReceiver extends BroadcastReceiver {

  public final ReceiverConfig config;
  public final NoisyAudioController service;

  public final Scheduler dispatcher;

  public NoisyAudioReceiver(NoisyAudioController service, Scheduler dispatcher, ReceiverConfig config) {
    this.service = service;
    this.dispatcher = dispatcher;
    this.config = config;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {

      dispatcher.post(new IndexedAction(4, this));

    }
  }
}
