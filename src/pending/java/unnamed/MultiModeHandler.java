/*
 * Dispatches Android messages in one of three ways fixed by mode at construction. Mode 0 routes
 * dialog button clicks and dismissals, and mode 1 feeds a MediaCodec input queue held in target
 * and records the first failure. Any other mode uploads a statistics DataBlock carried in a
 * message; when it cannot send, it passes the note ids to StaticsAgent.rollBack or the payload to
 * the tracker's rollBackEvents. target is untyped shared state whose real type depends on mode.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.at.skysdk.bean.body.DataBlock;
import com.at.skysdk.bean.header.HeaderInfo;
import com.at.skysdk.constants.NetConfig;
import com.at.skysdk.constants.StaticsConfig;
import com.at.skysdk.db.helper.StaticsAgent;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

public final class MultiModeHandler extends Handler {
   /**
    * Typed by mode: a WeakReference to the dialog for mode 0, a CodecInputQueue for mode 1, a
    * StatReporter otherwise; the no-argument constructor leaves it null.
    */
   public Object target;
   public final int mode;

   /**
    * Handles mode 1 messages by what: 1 queues a plain input buffer, 2 a secure one with crypto
    * info, 3 opens the queue's condition, 4 applies a codec parameter Bundle, and any other code
    * is recorded as an IllegalStateException naming it.
    */
   private void handleCodecMessage( Message message) {
   CodecInputQueue queue = (CodecInputQueue)target;
   int what = message.what;
   InputMessage params = null;
   if (what != 1) {
      if (what != 2) {
         if (what != 3) {
            if (what != 4) {
               AtomicReference errors = queue.pendingError;
               // The loop stores the error only while no earlier error is pending: it stops once
               // the swap succeeds or another error is already there, so the first failure wins.
               RuntimeException error = new IllegalStateException(String.valueOf(what));
               while (!errors.compareAndSet((Object)null, error) && errors.get() == null);
            } else {
               Object obj = message.obj;
               Bundle parameters = (Bundle)obj;

               try {
                  queue.codec.setParameters(parameters);
               } catch (RuntimeException e) {
                  AtomicReference errors = queue.pendingError;
                  while (!errors.compareAndSet((Object)null, e) && errors.get() == null);
               }
            }
         } else {
            queue.condition.open();
         }
      } else {
         Object obj = message.obj;
         params = (InputMessage)obj;
         int index = params.index;
         MediaCodec.CryptoInfo cryptoInfo = params.cryptoInfo;
         long presentationTimeUs = params.presentationTimeUs;
         int flags = params.flags;

         try {
            if (Build.VERSION.SDK_INT >= 31) {
               // From API 31 the secure queue call runs unlocked; on older versions it is
               // serialised on the shared static CodecInputQueue.LOCK.
               queue.codec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
            } else {
               synchronized(CodecInputQueue.LOCK) {
                  queue.codec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
               }
            }

         } catch (RuntimeException e) {
            AtomicReference errors = queue.pendingError;
            while (!errors.compareAndSet((Object)null, e) && errors.get() == null);
         }
      }
   } else {
      Object obj = message.obj;
      params = (InputMessage)obj;
      int index = params.index;
      int size = params.size;
      long presentationTimeUs = params.presentationTimeUs;
      int flags = params.flags;

      try {
         queue.codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
      } catch (RuntimeException e) {
         AtomicReference errors = queue.pendingError;
         while (!errors.compareAndSet((Object)null, e) && errors.get() == null);
      }
   }

   // Parameter objects from messages 1 and 2 are recycled even when queueing failed, since the
   // exception is caught above.
   if (params != null) {
      CodecInputQueue.recycle(params);
   }

}

   public void handleMessage( Message message) {
      switch (this.mode){
         case 0:
            int what = message.what;
            Object obj = null;

            // Codes -1, -2 and -3 are the DialogInterface button ids and go to the listener in obj
            // along with the dialog held weakly in target; code 1 dismisses the dialog in obj, and
            // other codes are ignored.
            if (what != -3 && what != -2 && what != -1) {
               if (what == 1) {
                  obj = message.obj;
                  ((DialogInterface)obj).dismiss();
               }
               break;
            }

            obj = message.obj;
            DialogInterface.OnClickListener onClickListener = (DialogInterface.OnClickListener)obj;
            // If the dialog has been collected, the listener receives null as its dialog.
            onClickListener.onClick((DialogInterface)((WeakReference)this.target).get(), message.what);
            break;
         case 1:
            handleCodecMessage(message);
            break;
        default:
           ReportSettings settings = ReportUploader.settings;
           q64.m("pl3", "TcStatfacr >> report");
           // Messages without a DataBlock are dropped without a rollback.
           if (message.obj != null) {
              Object object = message.obj;
              if (object instanceof DataBlock) {
                 DataBlock dataBlock = (DataBlock) object;
                 // A block whose five lists are all empty has nothing to send, so its note ids are
                 // rolled back at once.
                 if (dataBlock.getAppActions().isEmpty() && dataBlock.getEvent().isEmpty() && dataBlock.getPage().isEmpty() && dataBlock.getExceptionInfos().isEmpty() && dataBlock.getRegisterInfos().isEmpty()) {
                    StaticsAgent.rollBack(dataBlock.getNoteIds());
                    break;
                 }
                    q64.m("pl3", "TcStatfacr >> report is Start");
                    StatReporter reporter = (StatReporter) this.target;
                    Context context = reporter.environment.context;
                    TrackerCallback tcUpLoadManager = null;
                    // Creates the shared TrackerCallback lazily under the class lock, so
                    // concurrent handlers get one instance.
                    synchronized (TrackerCallback.class) {
                       if (TrackerCallback.instance == null) {
                          TrackerCallback.instance = new TrackerCallback(context, 0);
                       }
                       tcUpLoadManager = TrackerCallback.instance;
                    }

                    tcUpLoadManager.getClass();
                    q64.E("ql3", "\u3010TcUpLoadManager.report()\u3011\u3010dataBlock=" + dataBlock + "\u3011");
                    ConnectivityManager connectivityManager = (ConnectivityManager) ((Context) tcUpLoadManager.context).getApplicationContext().getSystemService("connectivity");
                    // Without a connectivity service, or without an available active network, the
                    // block is rolled back instead of sent.
                    if (connectivityManager != null) {
                       NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                       if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                          ((AtomicReference) tcUpLoadManager.state).set((AptabaseTracker) tcUpLoadManager.tracker);
                          // Storing the tracker and then swapping it back in returns that same
                          // tracker unless another thread changes state between the two calls.
                          AptabaseTracker aptabaseTracker = (AptabaseTracker) ((AtomicReference) tcUpLoadManager.state).getAndSet((AptabaseTracker) tcUpLoadManager.tracker);
                          Object[] objArr = new Object[]{dataBlock};
                          Objects.requireNonNull(aptabaseTracker);
                          // With reporting switched off in StaticsConfig, the block is rolled back
                          // and no request is made.
                          if (!StaticsConfig.OPEN_REPORT) {
                             Object pending = objArr[0];
                             if (pending instanceof DataBlock) {
                                DataBlock pendingBlock = (DataBlock) pending;
                                StaticsAgent.rollBack(pendingBlock.getNoteIds());
                             }
                          }
                          else {
                             try {
                                HttpClient client;
                                pw2 request;
                                Object payload = objArr[0];
                                // Each failure path below passes the payload to rollBackEvents,
                                // including the final catch for any Throwable.
                                if (payload == null) {
                                   q64.m("dl3", "start skipped: empty payload");
                                   aptabaseTracker.rollBackEvents(null);
                                }
                                else if (NetConfig.USE_APTABASE_UPLOAD) {
                                   aptabaseTracker.sendEvents(objArr[0]);
                                }
                                else {
                                   HashMap hashMap = new HashMap();
                                   Context applicationContext = ((AptabaseTracker)aptabaseTracker).context;
                                   String headerInfo = null;
                                   HeaderInfo info = AppUtils.buildHeaderInfo(applicationContext);
                                   try {
                                      headerInfo = JSON.toJSONString(info);
                                   } catch (Exception e) {
                                      e.printStackTrace();
                                   }
                                   // Headers need the header info JSON; Data-Code and CMS-APP-ID
                                   // are added only when AppUtils holds those values.
                                   if (headerInfo != null && !headerInfo.isEmpty()) {
                                      q64.m("dl3", "head:" + headerInfo);
                                      // The header JSON is URL-encoded so it can travel in a
                                      // single header value.
                                      hashMap.put("Data-Head", URLEncoder.encode(headerInfo));
                                      String dataCode = AppUtils.dataCode;
                                      if (dataCode != null) {
                                         hashMap.put("Data-Code", dataCode);
                                      }
                                      String appId = AppUtils.appId;
                                      if (appId != null) {
                                         hashMap.put("CMS-APP-ID", appId);
                                      }
                                      Object body = objArr[0];

                                      q64.m("dl3", "body:" + body);
                                      q64.m("dl3", "\u3010TcNetEngine.start()\u3011\u3010headers count=" + hashMap.size() + "\u3011");
                                      client = HttpClientFactory.getClient();
                                      // The target URL is the report base URL followed directly by
                                      // the tracker's session id, with no separator added here.
                                      StringBuilder urlBuilder = new StringBuilder();
                                      urlBuilder.append(HttpClientFactory.reportBaseUrl);
                                      urlBuilder.append(aptabaseTracker.sessionId);
                                      String bodyJson = JSON.toJSONString(body);
                                      if (bodyJson == null) {
                                         q64.m("dl3", "start skipped: body json is null");
                                         aptabaseTracker.rollBackEvents(objArr[0]);
                                      }
                                      else {
                                         String url = urlBuilder.toString();
                                         q64.m("dl3", "\u3010TcNetEngine.start()\u3011\u3010URL=" + url + "\u3011");
                                         q64.m("dl3", "\u3010TcNetEngine.start()\u3011\u3010body=" + bodyJson + "\u3011");
                                         RequestBuilder builder = new RequestBuilder(6);
                                         builder.url(url);
                                         Pattern pattern = Constants.MEDIA_TYPE_PATTERN;
                                         // Sends the body JSON as a POST with a UTF-8 JSON media
                                         // type.
                                         builder.method("POST", tw2.c(CoroutineUtils.parseMediaType("application/json; charset=utf-8"), bodyJson));

                                         for (String name : (Set<String>) hashMap.keySet()) {
                                            String value = (String) hashMap.get(name);
                                            // Null header values are skipped rather than sent.
                                            if (value != null) {
                                               builder.header(name, value);
                                               q64.m("dl3", "\u3010TcNetEngine.start()\u3011\u3010header:" + name + "=" + value + "\u3011");
                                            }
                                         }
                                         request = builder.build();
                                         client.getClass();
                                         // The request is queued asynchronously; UploadCallback
                                         // receives the tracker and the payload wrapped with code
                                         // 1.
                                         new HttpCall(client, request).enqueue(new UploadCallback(aptabaseTracker, aptabaseTracker.wrapPayload(1, objArr[0])));
                                      }
                                   }
                                   else {
                                      q64.m("dl3", "start skipped: header json is null/empty");
                                      aptabaseTracker.rollBackEvents(objArr[0]);
                                   }
                                }

                             } catch (Throwable th) {
                                q64.m("dl3", "start failed: " + th.getMessage());
                                aptabaseTracker.rollBackEvents(objArr[0]);
                             }
                          }
                       }
                       else {
                          StaticsAgent.rollBack(dataBlock.getNoteIds());
                       }
                    }
                    else {
                       StaticsAgent.rollBack(dataBlock.getNoteIds());
                    }
                 }
           }
      }
   }

   /**
    * Uses the current thread's looper and mode 0, leaving target null.
    */
   public MultiModeHandler() {
      super();
      this.mode = 0;
   }

   /**
    * Binds the handler to the given looper; mode picks the branch in handleMessage and has to
    * match the type of target.
    */
   public MultiModeHandler(Object target, Looper looper, int mode) {
      super(looper);
      this.mode = mode;
      this.target = target;
   }
}
