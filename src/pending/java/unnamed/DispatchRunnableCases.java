/*
 * Runs one of many unrelated deferred jobs picked by an integer code, such as timeouts, animation
 * frames, view resets, playback ticks and a task-runner loop. Each caller pairs a code with the
 * object that the chosen branch casts target to, then posts the runnable. run() switches once and
 * returns. Some branches reschedule this same instance: the scroll ramp through postOnAnimation,
 * the playback clock through postDelayed and the task loop through an executor on failure. One
 * object can therefore run many times with the same code and target. Codes with no case fall
 * through the switch and do nothing.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.at.welnonix.main.ui.splash.SplashActivity;
import com.at.welnonix.mine.ui.settings.DeleteAccountVerifyActivity;
import com.at.welnonix.nav.binder.NavBannerBinder$BannerHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.luck.picture.lib.magical.MagicalView;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

// The tasks of the merged DispatchRunnable that wait; its built tasks (5, 15, 16, 23, 25, 28 and the
// default toast) are in src/main/java/unnamed/DispatchRunnable.java. They join it when what they name exists:
// - 0 (AdMediaBinder's video watchdog): AdMediaBinder (pending), AnalyticsLogger (no file);
// - 1: ManagedDialog (no file);
// - 2: ContinuationUtils.handleString (no member);
// - 3 (the list's auto-scroll): ScrollAnimator, AnimatedView, ScrollState (no file), ViewTags.viewMap, Log2;
// - 4 (the bottom sheet's settle step): BottomSheetHolder, SwipeDismissState (no file); BottomSheetBehavior's
//   viewDragHelper and state are not public;
// - 6 (the delete screen's code request): DeleteAccountVerifyActivity.DEFAULT_VALUE, RegexUtils.showLoading
//   (no member), DialogAction, CoroutineUtils (no file) (the built screen posts DeleteCodeSendTask; the
//   built SendCodeAction it uses takes (activity, email, purpose, callback), not DialogAction's (2, activity));
// - 7: DialogFragmentRef; 8: ToggleDrawable; 9: AnimatedView; 10: FadeAnimator (no file);
// - 11: BaseFragment.animationInfo and ensureAnimationInfo (no member; Fragment's own are not public);
// - 12: FragmentManagerCompat (no file; FragmentManager.execPendingActions is not public);
// - 13: CollectionView (pending), Row, RowSession (no file), StreamExtractor (pending), BufferAllocator's
//   extractor and input;
// - 14 and 20 (the picture preview): MagicalView and PhotoView (no library), PagerHolder, ImageViewHolder,
//   PreviewAdapter, ImageHolder, PreviewMedia, ScreenSize, SizeTable, DebugNode (no file);
// - 17: AppItemViewHolder (pending); 18: NavBannerBinder$BannerHolder (the built BannerHolder has no
//   advanceBanner); 19: ConnectivityViewHolder; 21: ThreadCallback; 22: ViewModelHolder, TimeFormatter
//   (no file);
// - 24: SearchView$SearchAutoComplete (AppCompat's SearchAutoComplete keeps its pending-request flag private);
// - 26: StaggeredGridLayoutManager.checkForGaps is not public;
// - 27 (OkHttp's task runner loop): AsyncDispatcher, BaseTask, TaskListener (no file), CommonUtils.formatNanos.
public final class DispatchRunnableCases implements Runnable {
    /**
     * Chooses the branch in run(). target must have that branch's type or the cast throws
     * ClassCastException.
     */
    public final int taskId;
    public final Object target;

    public DispatchRunnableCases(int i, Object obj) {
        taskId = i;
        target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = taskId;
        switch (i) {
            case 0:
                AdMediaBinder adMediaBinder = (AdMediaBinder) target;
                // Clears the stored timeout handle first, so it is cleared even when the branch
                // returns early just below.
                adMediaBinder.timeoutTask = null;
                // Nothing is done if completion was already reported or the binder is no longer in
                // video mode.
                if (adMediaBinder.completionNotified || !adMediaBinder.isVideo) {
                    return;
                }
                Log.e("AdMediaBinder", "video watchdog timeout after 15000ms, force idle url=$pendingUrl");
                // Forces the idle state in order. It leaves video mode, releases the player, hides
                // the image view (8 is GONE), resets the image and reports completion. Only after
                // that does it call the no-media callback, if one is set.
                adMediaBinder.isVideo = false;
                adMediaBinder.releasePlayer();
                adMediaBinder.imageView.setVisibility(8);
                AdMediaBinder.resetImage(adMediaBinder);
                adMediaBinder.notifyComplete();
                AnalyticsLogger analyticsLogger = adMediaBinder.onNoMedia;
                if (analyticsLogger != null) {
                    analyticsLogger.invoke();
                    return;
                }
                return;
            case 1:
                ManagedDialog managedDialog = (ManagedDialog) target;
                ManagedDialog.dispatch(managedDialog);
                // The posted flag is reset only after dispatch has returned, so it stays set for
                // the whole dispatch.
                managedDialog.isPosted = false;
                return;
            case 2:
                ContinuationUtils.handleString((String) target);
                return;
            case 3:
                ScrollAnimator rotateAnimation = (ScrollAnimator) target;
                AnimatedView animatedView = rotateAnimation.targetView;
                ScrollState scrollState = rotateAnimation.scroller;
                // Each frame does work only while animating is set. Once it is cleared, the
                // runnable stops reposting itself and the ramp ends.
                if (rotateAnimation.animating) {
                    // A requested reset restarts the ramp clock. Start time and delta time become
                    // now, a stop time of -1 means no stop is scheduled, and stopValue becomes
                    // 0.5.
                    if (rotateAnimation.needsReset) {
                        rotateAnimation.needsReset = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.startTime = currentAnimationTimeMillis;
                        scrollState.stopTime = -1L;
                        scrollState.deltaTime = currentAnimationTimeMillis;
                        scrollState.stopValue = 0.5f;
                    }
                    // The ramp continues while no stop is scheduled (stopTime at most 0) or the
                    // ramp-down time after the stop has not yet passed, as long as the animator
                    // still wants to animate. Otherwise animating is cleared below.
                    if ((scrollState.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollState.stopTime + scrollState.effectiveRampDown) && rotateAnimation.shouldAnimate()) {
                        if (rotateAnimation.needsCancel) {
                            rotateAnimation.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Sends one ACTION_CANCEL event (action 3) at the origin and recycles
                            // it, so any touch gesture in progress on the view is cancelled before
                            // scrolling starts.
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            animatedView.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // A zero deltaTime means no start time has been recorded. The branch then
                        // reports a failure and does not repost, so the ramp stops.
                        if (scrollState.deltaTime != 0) {
                            long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                            // getValueAt gives the ramp value for now. elapsed counts only the
                            // time since the previous frame, because deltaTime then advances to
                            // now, so each frame scrolls just its own slice of time.
                            float value = scrollState.getValueAt(currentAnimationTimeMillis2);
                            long elapsed = currentAnimationTimeMillis2 - scrollState.deltaTime;
                            scrollState.deltaTime = currentAnimationTimeMillis2;
                            // Ease curve peaking at the middle of the ramp.
                            float scale = ((-4.0f) * value * value) + (value * 4.0f);
                            // Example: a value of 0.5 gives a scale of -1 + 2 = 1, so 16 ms at a
                            // targetVelocityY of 2 scrolls 32 pixels. Values of 0 and 1 both give
                            // a scale of 0, so no scrolling happens at either end of the ramp.
                            int deltaY = (int) (((float) elapsed) * scale * scrollState.targetVelocityY);
                            rotateAnimation.listView.scrollListBy(deltaY);
                            WeakHashMap weakHashMap = ViewTags.viewMap;
                            // Reposts this same instance for the next animation frame, so one
                            // runnable drives the whole scroll until one of the checks above stops
                            // it.
                            animatedView.postOnAnimation(this);
                            return;
                        }
                        Log2.fail("Cannot compute scroll delta before calling start()");
                        return;
                    }
                    // Ending the ramp clears animating, so any later run of this instance returns
                    // at once.
                    rotateAnimation.animating = false;
                    return;
                }
                return;
            case 4:
                BottomSheetHolder bottomSheetHolder = (BottomSheetHolder) target;
                // Cleared before any early return, so the holder stops counting a settle step as
                // posted as soon as this one runs.
                bottomSheetHolder.settlingPosted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) bottomSheetHolder.behavior;
                SwipeDismissState swipeDismissState = bottomSheetBehavior.viewDragHelper;
                // While the drag helper keeps settling, another step is scheduled toward the same
                // target state. When settling has stopped and the behavior is still in
                // STATE_SETTLING (2), the state is set to the target directly. In any other state
                // nothing changes.
                if (swipeDismissState != null && swipeDismissState.continueSettling()) {
                    bottomSheetHolder.continueSettlingToState(bottomSheetHolder.targetState);
                    return;
                } else if (bottomSheetBehavior.state == 2) {
                    bottomSheetBehavior.setStateInternal(bottomSheetHolder.targetState);
                    return;
                } else {
                    return;
                }
            case 6:
                DeleteAccountVerifyActivity deleteAccountVerifyActivity = (DeleteAccountVerifyActivity) target;
                int defaultValue = DeleteAccountVerifyActivity.DEFAULT_VALUE;
                // Any earlier loading dialog is dismissed before the new one replaces the stored
                // reference, so the activity keeps at most one.
                Dialog dialog = deleteAccountVerifyActivity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The new loading dialog is tied to the activity's lifecycle scope and to a
                // DialogAction built with 2 and the activity. It is stored so that the next run
                // can dismiss it.
                deleteAccountVerifyActivity.loadingDialog = RegexUtils.showLoading(deleteAccountVerifyActivity, CoroutineUtils.getLifecycleScope(deleteAccountVerifyActivity), new DialogAction(2, deleteAccountVerifyActivity));
                return;
            case 7:
                DialogFragmentRef dialogFragmentRef = (DialogFragmentRef) target;
                // Calls the stored listener with the stored dialog, so the listener must be
                // non-null when this runs.
                dialogFragmentRef.onDismissListener.onDismiss(dialogFragmentRef.dialog);
                return;
            case 8:
                ToggleDrawable toggleDrawable = (ToggleDrawable) target;
                // Applies the state with true, then invalidates so the drawable is redrawn with
                // that state.
                toggleDrawable.applyState(true);
                toggleDrawable.invalidateSelf();
                return;
            case 9:
                AnimatedView animatedView2 = (AnimatedView) target;
                // Clears the stored hover runnable before refreshing the drawable state, which
                // marks this post as consumed.
                animatedView2.resolveHoverRunnable = null;
                animatedView2.drawableStateChanged();
                return;
            case 10:
                FadeAnimator fadeAnimator = (FadeAnimator) target;
                ValueAnimator valueAnimator = fadeAnimator.animator;
                int animationState = fadeAnimator.animationState;
                // Only states 1 and 2 start a fade-out. State 1 cancels the running animator
                // first, state 2 starts from wherever the animator stands, and any other state
                // leaves it untouched.
                if (animationState != 1) {
                    if (animationState != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                // State 3 is recorded before starting. The fade then runs from the current
                // animated value down to 0 over 500 ms, for example from 0.8 to 0.
                fadeAnimator.animationState = 3;
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            case 11:
                BaseFragment baseFragment = (BaseFragment) target;
                // ensureAnimationInfo is only called when animation info already exists. Its
                // result is used only for the getClass call, which throws if that result is null.
                if (baseFragment.animationInfo != null) {
                    baseFragment.ensureAnimationInfo().getClass();
                    return;
                }
                return;
            case 12:
                ((FragmentManagerCompat) target).execPendingActions(true);
                return;
            case 13:
                CollectionView collectionView = (CollectionView) target;
                // Every row is reset. Any open session is released through the row's event
                // dispatcher and then dropped along with the current format, so no row keeps a
                // session afterwards.
                Row[] rowArr = collectionView.rows;
                int length = rowArr.length;
                int index = 0;
                while (index < length) {
                    Row row = rowArr[index];
                    row.reset(true);
                    RowSession session = row.session;
                    if (session != null) {
                        session.release(row.eventDispatcher);
                        row.session = null;
                        row.currentFormat = null;
                    }
                    index++;
                }
                // After the rows are done, the shared extractor is released and cleared once. The
                // input reference is dropped even when no extractor was set.
                BufferAllocator bufferAllocator = collectionView.extractorHolder;
                StreamExtractor streamExtractor = (StreamExtractor) bufferAllocator.extractor;
                if (streamExtractor != null) {
                    streamExtractor.release();
                    bufferAllocator.extractor = null;
                }
                bufferAllocator.input = null;
                return;
            case 14:
                MagicalView magicalView = (MagicalView) target;
                DebugNode debugNode = magicalView.C;
                View view = magicalView.A;
                // Starts a 250 ms transition on the parent that combines bounds, transform and
                // image-transform changes, so the size and position changes made below animate
                // instead of jumping.
                TransitionManager.beginDelayedTransition((ViewGroup) view.getParent(), new TransitionSet().setDuration(250L).addTransition(new ChangeBounds()).addTransition(new ChangeTransform()).addTransition(new ChangeImageTransform()));
                ImageViewHolder imageViewHolder = ((PagerHolder) magicalView.H).previewHolder;
                boolean hasHeader = imageViewHolder.hasHeader;
                int position = imageViewHolder.currentPosition;
                // With a header, the lookup index is shifted by one (position 3 looks up entry 4);
                // without a header it is the position itself.
                ScreenSize screenSize = SizeTable.lookup(hasHeader ? position + 1 : position);
                if (screenSize != null) {
                    PreviewAdapter previewAdapter = imageViewHolder.adapter;
                    // The photo view is resized to the looked-up size and cropped to fill only
                    // when both the size and the holder for the pager's current item exist.
                    ImageHolder imageHolder = previewAdapter.getHolder(imageViewHolder.viewPager.getCurrentItem());
                    if (imageHolder != null) {
                        PhotoView photoView = imageHolder.photoView;
                        photoView.getLayoutParams().width = screenSize.width;
                        photoView.getLayoutParams().height = screenSize.height;
                        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
                // The view's translation is cleared whether or not a size was found.
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
                // The wrapped frame receives the stored width, height, top margin and left margin.
                // setLayoutParams is called after each margin so each change is applied to the
                // frame.
                debugNode.setWidth(magicalView.p);
                debugNode.setHeight(magicalView.o);
                ((ViewGroup.MarginLayoutParams) debugNode.params).topMargin = magicalView.n;
                ((FrameLayout) debugNode.wrappedView).setLayoutParams((ViewGroup.MarginLayoutParams) debugNode.params);
                ((ViewGroup.MarginLayoutParams) debugNode.params).leftMargin = magicalView.m;
                ((FrameLayout) debugNode.wrappedView).setLayoutParams((ViewGroup.MarginLayoutParams) debugNode.params);
                magicalView.b(true);
                return;
            case 17:
                ((LinearLayout) ((AppItemViewHolder) target).binding.container).animate().scaleX(1.0f).scaleY(1.0f).setDuration(140L).start();
                return;
            case 18:
                ((NavBannerBinder$BannerHolder) target).advanceBanner();
                return;
            case 19:
                ConnectivityViewHolder connectivityViewHolder = (ConnectivityViewHolder) target;
                ((FrameLayout) connectivityViewHolder.binding.rootView).setAlpha(1.0f);
                ((FrameLayout) connectivityViewHolder.binding.rootView).setEnabled(true);
                connectivityViewHolder.isBusy = false;
                return;
            case 20:
                ImageViewHolder imageViewHolder2 = (ImageViewHolder) target;
                PreviewAdapter previewAdapter2 = imageViewHolder2.adapter;
                int position2 = imageViewHolder2.currentPosition;
                // Looks up the holder for the stored position. Nothing happens if there is none.
                ImageHolder imageHolder2 = previewAdapter2.getHolder(position2);
                if (imageHolder2 != null) {
                    PhotoView photoView2 = imageHolder2.photoView;
                    boolean inRange = false;
                    if (position2 <= ((List) previewAdapter2.items).size()) {
                        inRange = true;
                    }
                    PreviewMedia media = inRange ? (PreviewMedia) ((List) previewAdapter2.items).get(position2) : null;
                    // Media with both width and height at 0 is fitted inside the view. Any other
                    // size gets CENTER_CROP.
                    if (media.width == 0 && media.height == 0) {
                        photoView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        return;
                    } else {
                        photoView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return;
                    }
                }
                return;
            case 21:
                ThreadCallback threadCallback = (ThreadCallback) target;
                threadCallback.getClass();
                // Logs the current thread at error level, then calls onCancel on whichever thread
                // this runnable was posted to.
                Log.e("ThreadUtils", "onCancel: " + Thread.currentThread());
                threadCallback.onCancel();
                return;
            case 22:
                ViewModelHolder viewModelHolder = (ViewModelHolder) target;
                // Each tick reads the player position in milliseconds. The repost delay is 1000
                // minus that position's remainder, so a position of 2300 reposts after 700 ms,
                // landing on 3000.
                long currentPosition = viewModelHolder.mediaPlayer.getCurrentPosition();
                String timeText = TimeFormatter.formatDuration(currentPosition);
                // Text and progress are updated only when the formatted time differs from what is
                // already shown.
                if (!TextUtils.equals(timeText, viewModelHolder.timeView.getText())) {
                    viewModelHolder.timeView.setText(timeText);
                    // Within the final second, the bar is set to the full duration so that it ends
                    // filled. With a duration of 60000 and a position of 59500 it is set to 60000.
                    if (viewModelHolder.mediaPlayer.getDuration() - currentPosition > 1000) {
                        viewModelHolder.progressBar.setProgress((int) currentPosition);
                    } else {
                        viewModelHolder.progressBar.setProgress(viewModelHolder.mediaPlayer.getDuration());
                    }
                }
                // Re-run on the next whole second of playback.
                viewModelHolder.handler.postDelayed(this, 1000 - (currentPosition % 1000));
                return;
            case 24:
                SearchView$SearchAutoComplete searchView$SearchAutoComplete = (SearchView$SearchAutoComplete) target;
                // The keyboard is requested only when a show request is waiting, and the flag is
                // cleared after the call so that the request is made once.
                if (searchView$SearchAutoComplete.mHasPendingShowSoftInputRequest) {
                    ((InputMethodManager) searchView$SearchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchView$SearchAutoComplete, 0);
                    searchView$SearchAutoComplete.mHasPendingShowSoftInputRequest = false;
                    return;
                }
                return;
            case 26:
                ((StaggeredGridLayoutManager) target).checkForGaps();
                return;
            case 27:
                // Keeps taking tasks from the dispatcher until awaitTaskToRun returns null, then
                // returns and gives this thread back.
                while (true) {
                    AsyncDispatcher dispatcher = (AsyncDispatcher) target;
                    BaseTask task;
                    // The dispatcher's monitor is held only while the next task is picked, not
                    // while that task runs.
                    synchronized (dispatcher) {
                        task = dispatcher.awaitTaskToRun();
                    }
                    if (task == null) {
                        return;
                    }
                    // getClass throws at once if the task has no listener, before any timing or
                    // logging starts.
                    TaskListener taskListener = task.listener;
                    taskListener.getClass();
                    AsyncDispatcher asyncDispatcher = (AsyncDispatcher) target;
                    boolean isLoggable = AsyncDispatcher.logger.isLoggable(Level.FINE);
                    long nanoTime = -1;
                    // Timing and the start, finish and failure logs happen only when FINE logging
                    // is enabled. Otherwise nanoTime stays -1 and is not read.
                    if (isLoggable) {
                        nanoTime = System.nanoTime();
                        CommonUtils.log(task, taskListener, "starting");
                    }
                    try {
                        AsyncDispatcher.runTask(asyncDispatcher, task);
                    } catch (Throwable th2) {
                        // Hand the loop to a fresh thread before rethrowing.
                        try {
                            ((ThreadPoolExecutor) asyncDispatcher.backend.executor).execute(this);
                            throw th2;
                        } finally {
                            // The failure log is written in finally, so it appears even though the
                            // exception is rethrown and leaves this loop.
                            if (isLoggable) {
                                CommonUtils.log(task, taskListener, "failed a run in ".concat(CommonUtils.formatNanos(System.nanoTime() - nanoTime)));
                            }
                        }
                    }
                    // The finish log is reached only when runTask returns normally. A throwing
                    // task leaves the loop through the catch instead.
                    if (isLoggable) {
                        CommonUtils.log(task, taskListener, "finished run in ".concat(CommonUtils.formatNanos(System.nanoTime() - nanoTime)));
                    }
                }
        }
    }
}
