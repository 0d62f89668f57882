/*
 * Implements further run branches keyed by a task id, and a string description for task 0. The
 * branches swap a placeholder for a route button taken from a completed future, restore swipe and
 * menu state, help with activity recreation, switch a dialog to skippable, apply list diff
 * results, forward typefaces and network callbacks, drain a worker's task queue, scroll lists to
 * their end, and show toasts. Every branch reads its inputs from primaryArg and secondaryArg and
 * casts them to the types it needs. Only case 14 writes primaryArg back.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import com.at.welnonix.mine.ui.ticket.TicketDetailActivity;
import com.at.arknetprod2.R;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import retrofit2.Response;

// The cases of the merged MultiTaskRunnable2 that wait; its built cases (6, 7, 13, 16, 17, 18, 19,
// 24 and the default) are in src/main/java/unnamed/MultiTaskRunnable2.java. Each joins it when what
// it names exists:
// - case 0: Media3 SettingsFragment's route-button swap: waits for BufferAllocator.fail/container/placeholder/fragment, Guava's AbstractFuture state (AbstractFutureState, CancelledFutureState, FailureState), PrefsHolder.unwrap (Futures.getDone), SettingsFragment, R.id.exo_media_route_button_placeholder.
// - case 1: AppCompat's menu/swipe state holder: waits for SwipeState, SwipeHolder, MenuBuilder (no file).
// - case 2: AppCompat ActivityRecreator: waits for ActivityCallbacks (no file).
// - case 3: AppCompat ActivityRecreator: waits for ActivityCallbacks (no file).
// - case 4: AppCompat ActivityRecreator: waits for ActivityRecreatorReflection (no file).
// - case 5: MarketingAdDialog's skip switch: waits for MarketingAdDialog.shellBinding/state (no member) and its private handler/skippable/quitShown/durationSeconds/remainingSeconds/updateSkipButton (the built dialog, in Kotlin, runs its own skip countdown); its caller, SwitchTask's case 0, waits in SwitchTaskCases.
// - case 8: RecyclerView's AsyncListDiffer result dispatch: waits for DiffTask, DiffResultHolder, DiffResult, DiffCallback, BatchingUpdateCallback, PostponedUpdate, Diagonal (no file).
// - case 9: A typeface callback: waits for LengthUnit (no file; DispatchHandler.target is built).
// - case 10: Retrofit callback on the callback executor: waits for CallbackHandler (no file), CallHolder.call/handler, ApiResponseCall.delegate (internal Kotlin class); ApiResponseCall.kt does this itself.
// - case 11: Retrofit failure callback: waits for CallbackHandler (no file), CallHolder.call/handler.
// - case 12: waits for ResultDispatcher, ResultItem (no file).
// - case 14: kotlinx-coroutines ExecutorCoroutineDispatcher worker loop: waits for ExecutorWorker, DispatcherEmpty (no file), CoroutineDispatcher3.
// - case 15: the log list's scroll to the end: waits for AdapterHolder (no file); LocalLogFragment.adapter is a Kotlin property and the list binding is LogListBinding, not RealtimeLogBinding.
// - case 20: PictureSelector: waits for PictureFragment (no file).
// - case 21: PictureSelector: waits for ImageViewHolder (no file).
// - case 22: PictureSelector ThreadUtils: waits for ThreadCallback (no file).
// - case 23: PictureSelector ThreadUtils: waits for ThreadCallback (no file).
// - case 25: waits for ResultDispatcher, ResultValue (no file).
// - case 26: Material SwipeDismissBehavior settle loop: reads the library's obfuscated field a (SwipeDismissState, no file); the constructor that builds task 26 stays in MultiTaskRunnable2.
// - case 27: the ticket detail's scroll to the last message: waits for TicketHolder, AdapterBase (no file), TicketDetailActivity.STATE_IDLE and recyclerAdapter (a private Kotlin lazy); TicketDetailActivity.kt scrolls itself.
// - case 28: PictureSelector's ToastUtils: waits for ConcurrentCache.getInstance, ToastMessage (no file).
// - toString case 0 (task 0's description): Guava's MoreObjects.ToStringHelper under other names
//   (AppPermissionDelegate(String) and its tail: the built AppPermissionDelegate is the mode screen's
//   permission helper; DebugNode: no file); it goes with run's case 0.
final class MultiTaskRunnable2Cases {
    final void run(int task) {
        int indexOfChild;
        Throwable failure = null;
        int iterations = 0;
        switch (task) {
            case 0:
                BufferAllocator bufferAllocator = (BufferAllocator) this.secondaryArg;
                Future<?> future = (Future) this.primaryArg;
                // For a future of both state types whose stored value is a FailureState, the cause
                // goes straight to fail. Otherwise the value is read through unwrap below.
                if ((future instanceof AbstractFutureState) && (future instanceof CancelledFutureState)) {
                    Object state = ((AbstractFutureState) future).value;
                    if (state instanceof FailureState) {
                        failure = ((FailureState) state).cause;
                    }
                    if (failure != null) {
                        bufferAllocator.fail(failure);
                        return;
                    }
                }
                Object routeButton;
                // An ExecutionException is reported as its cause. Any other throwable is reported
                // as is.
                try {
                    routeButton = PrefsHolder.unwrap(future);
                } catch (ExecutionException executionException) {
                    bufferAllocator.fail(executionException.getCause());
                    return;
                } catch (Throwable throwable) {
                    bufferAllocator.fail(throwable);
                    return;
                }
                View view = (View) routeButton;
                ViewGroup container = (ViewGroup) bufferAllocator.container;
                View placeholder = (View) bufferAllocator.placeholder;
                // The button takes the placeholder's layout params, id and child index, which is
                // read before removal, so it lands exactly where the placeholder was. Without
                // layout params, nothing is swapped and only a warning is logged.
                ViewGroup.LayoutParams layoutParams = placeholder.getLayoutParams();
                if (layoutParams != null) {
                    view.setId(R.id.exo_media_route_button_placeholder);
                    view.setLayoutParams(layoutParams);
                    indexOfChild = container.indexOfChild(placeholder);
                    container.removeView(placeholder);
                    container.addView(view, indexOfChild);
                    // 0 is View.VISIBLE.
                    view.setVisibility(0);
                    ((SettingsFragment) bufferAllocator.fragment).routeButtonHolder.attach(view, true);
                    return;
                }
                CoroutineErrors.warn("The media route button placeholder missing layout params.");
                return;
            case 1:
                SwipeState swipeState = (SwipeState) this.primaryArg;
                SwipeHolder swipeHolder = (SwipeHolder) this.secondaryArg;
                MenuBuilder menuBuilder = swipeHolder.menu;
                // The menu listener is notified first, when both the menu and its listener exist.
                if (!(menuBuilder == null || menuBuilder.listener == null)) {
                    menuBuilder.listener.onMenuStateChanged(menuBuilder);
                }
                View view2 = (View) swipeHolder.view;
                // State is updated only while the view is attached to a window. An active state is
                // stored as is. An inactive state with a callback is dispatched with zeros and
                // then stored. An inactive state without a callback is dropped.
                if (!(view2 == null || view2.getWindowToken() == null)) {
                    if (!swipeState.isActive()) {
                        if (swipeState.callback != null) {
                            swipeState.dispatch(0, 0, false, false);
                            swipeHolder.state = swipeState;
                        }
                    } else {
                        swipeHolder.state = swipeState;
                    }
                }
                // pending is cleared on every path, whether or not the view was attached.
                swipeHolder.pending = null;
                return;
            case 2:
                ((ActivityCallbacks) this.primaryArg).activity = this.secondaryArg;
                return;
            case 3:
                ((Application) this.primaryArg).unregisterActivityLifecycleCallbacks((ActivityCallbacks) this.secondaryArg);
                return;
            case 4:
                Object activity = this.secondaryArg;
                Object activityThread = this.primaryArg;
                try {
                    // Uses the three-argument stop method when it was found, and otherwise the
                    // two-argument one.
                    Method method = ActivityRecreatorReflection.performStopMethod;
                    if (method != null) {
                        method.invoke(activityThread, new Object[]{activity, Boolean.FALSE, "AppCompat recreation"});
                    } else {
                        ActivityRecreatorReflection.performStopMethodLegacy.invoke(activityThread, new Object[]{activity, Boolean.FALSE});
                    }
                    return;
                } catch (RuntimeException runtimeException) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Subclasses and other messages are swallowed, and any other
                    // throwable is logged.
                    if (runtimeException.getClass() == RuntimeException.class && runtimeException.getMessage() != null && runtimeException.getMessage().startsWith("Unable to stop")) {
                        throw runtimeException;
                    }
                    return;
                } catch (Throwable throwable) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable);
                    return;
                }
            case 5:
                MarketingAdDialog marketingAdDialog = (MarketingAdDialog) this.secondaryArg;
                Handler handler = marketingAdDialog.handler;
                ShellBinding shellBinding = (ShellBinding) marketingAdDialog.shellBinding;
                // The skippable flag makes this happen once, and nothing happens before the
                // binding exists.
                if (shellBinding != null && !marketingAdDialog.skippable) {
                    marketingAdDialog.skippable = true;
                    shellBinding.root.setBackgroundColor(0);
                    marketingAdDialog.updateSkipButton(shellBinding);
                    // Removing every pending callback cancels earlier posts. A single one-second
                    // StateRunnable is then queued, but only when state is at least 7, the quit
                    // prompt is not shown, and both duration values are positive.
                    handler.removeCallbacksAndMessages((Object) null);
                    if (marketingAdDialog.state >= 7 && !marketingAdDialog.quitShown && marketingAdDialog.durationSeconds > 0 && marketingAdDialog.remainingSeconds > 0) {
                        handler.postDelayed(new StateRunnable(marketingAdDialog, 0), 1000);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                DiffTask diffTask = (DiffTask) this.secondaryArg;
                DiffResultHolder diffResultHolder = diffTask.holder;
                // Results from an older generation are dropped, so only the most recently
                // submitted list is applied.
                if (diffResultHolder.generation == diffTask.generation) {
                    List list = diffTask.newList;
                    DiffResult diffResult = (DiffResult) this.primaryArg;
                    Runnable runnable = diffTask.callback;
                    List list2 = diffResultHolder.readonlyOldList;
                    // The new list becomes the old list, exposed as an unmodifiable view, before
                    // any update callback fires. The previous read-only list is kept and passed to
                    // dispatch at the end.
                    diffResultHolder.oldList = list;
                    diffResultHolder.readonlyOldList = Collections.unmodifiableList(list);
                    DiffCallback updateCallback = diffResultHolder.updateCallback;
                    int[] oldStatuses = diffResult.oldItemStatuses;
                    ArrayList diagonals = diffResult.diagonals;
                    int currentListSize = diffResult.oldListSize;
                    DiffCallback payloadCallback = diffResult.callback;
                    BatchingUpdateCallback batchingCallback = new BatchingUpdateCallback(updateCallback);
                    ArrayDeque<PostponedUpdate> postponedUpdates = new ArrayDeque<>();
                    int posY = diffResult.newListSize;
                    // Because the walk starts at the end, indices below posX are not yet shifted
                    // by emitted updates. currentListSize tracks the list length as removals and
                    // insertions are applied.
                    int diagonalIndex = diagonals.size() - 1;
                    int posX = currentListSize;
                    // Walk the diagonals backwards, emitting removals, insertions, moves and changes.
                    while (diagonalIndex >= 0) {
                        Diagonal diagonal = (Diagonal) diagonals.get(diagonalIndex);
                        int startX = diagonal.x;
                        int size = diagonal.size;
                        int endX = startX + size;
                        int startY = diagonal.y;
                        int endY = startY + size;
                        // These are old items after this diagonal. Status bits 0xc mark a moved
                        // item, whose new index is status >> 4. Unmatched items are reported as
                        // removals.
                        while (posX > endX) {
                            posX--;
                            int status = oldStatuses[posX];
                            if ((status & 0xc) != 0) {
                                int newPos = status >> 4;
                                // When the other end of the move was already seen, the move is
                                // emitted using its recorded distance from the end; with size 10
                                // and currentPos 3, the target is 10-3-1 = 6. Otherwise this item
                                // is postponed.
                                PostponedUpdate postponedUpdate = DiffResult.getPostponedUpdate(postponedUpdates, newPos, false);
                                if (postponedUpdate != null) {
                                    int updatedPos = currentListSize - postponedUpdate.currentPos - 1;
                                    batchingCallback.onMoved(posX, updatedPos);
                                    if ((status & 4) != 0) {
                                        batchingCallback.onChanged(updatedPos, 1, payloadCallback.getChangePayload(posX, newPos));
                                    }
                                } else {
                                    // The position is stored as a distance from the end, size -
                                    // posX - 1, because later updates only touch lower indices and
                                    // leave that distance unchanged.
                                    postponedUpdates.add(new PostponedUpdate(posX, currentListSize - posX - 1, true));
                                }
                            } else {
                                batchingCallback.onRemoved(posX, 1);
                                currentListSize--;
                            }
                        }
                        // These are new items after this diagonal. Moved items pair with a
                        // postponed old item or are postponed themselves. The rest are inserted at
                        // posX, and each insertion grows the list by one.
                        while (posY > endY) {
                            posY--;
                            int status = diffResult.newItemStatuses[posY];
                            if ((status & 0xc) != 0) {
                                int oldPos = status >> 4;
                                PostponedUpdate postponedUpdate = DiffResult.getPostponedUpdate(postponedUpdates, oldPos, true);
                                if (postponedUpdate == null) {
                                    postponedUpdates.add(new PostponedUpdate(posY, currentListSize - posX, false));
                                } else {
                                    batchingCallback.onMoved(currentListSize - postponedUpdate.currentPos - 1, posX);
                                    if ((status & 4) != 0) {
                                        batchingCallback.onChanged(posX, 1, payloadCallback.getChangePayload(oldPos, posY));
                                    }
                                }
                            } else {
                                batchingCallback.onInserted(posX, 1);
                                currentListSize++;
                            }
                        }
                        int x = startX;
                        int y = startY;
                        // Items on the diagonal stay at the same index. Those whose low four bits
                        // equal 2 get an onChanged with their payload.
                        for (int k = 0; k < size; k++) {
                            if ((oldStatuses[x] & 0xf) == 2) {
                                batchingCallback.onChanged(x, 1, payloadCallback.getChangePayload(x, y));
                            }
                            x++;
                            y++;
                        }
                        diagonalIndex--;
                        // Continuing from this diagonal's start makes the next gap the range
                        // before it.
                        posX = startX;
                        posY = startY;
                    }
                    // Flushes the last batched update before dispatch passes on the previous list
                    // and the completion runnable.
                    batchingCallback.dispatchLastEvent();
                    diffResultHolder.dispatch(list2, runnable);
                    return;
                }
                return;
            case 9:
                DispatchHandler dispatchHandler = (DispatchHandler) this.primaryArg;
                Typeface typeface = (Typeface) this.secondaryArg;
                LengthUnit lengthUnit = (LengthUnit) dispatchHandler.target;
                // The typeface is applied only while a target is still set.
                if (lengthUnit != null) {
                    lengthUnit.applyTypeface(typeface);
                    return;
                }
                return;
            case 10:
                CallHolder callHolder = (CallHolder) this.secondaryArg;
                ApiResponseCall apiResponseCall = (ApiResponseCall) callHolder.call;
                // A canceled delegate call is reported as a failure with IOException("Canceled"),
                // even though a response arrived.
                boolean isCanceled = apiResponseCall.delegate.isCanceled();
                CallbackHandler callbackHandler = (CallbackHandler) callHolder.handler;
                if (isCanceled) {
                    callbackHandler.handleFailure(apiResponseCall, new IOException("Canceled"));
                    return;
                } else {
                    callbackHandler.handleResponse(apiResponseCall, (Response) this.primaryArg);
                    return;
                }
            case 11:
                CallHolder callHolder2 = (CallHolder) this.secondaryArg;
                ((CallbackHandler) callHolder2.handler).handleFailure((ApiResponseCall) callHolder2.call, (Throwable) this.primaryArg);
                return;
            case 12:
                ((ResultDispatcher) this.primaryArg).dispatch((ResultItem) this.secondaryArg);
                return;
            case 14:
                ExecutorWorker executorWorker = (ExecutorWorker) this.secondaryArg;
                CoroutineDispatcher3 coroutineDispatcher3 = executorWorker.dispatcher;
                // Runs the current task and logs any exception so the loop goes on. It then polls
                // the next task, and an empty queue ends the worker.
                while (true) {
                    try {
                        ((Runnable) this.primaryArg).run();
                    } catch (Throwable throwable) {
                        Preconditions2.logUncaught(DispatcherEmpty.instance, throwable);
                    }
                    Runnable pollTask = executorWorker.pollTask();
                    if (pollTask == null) {
                        return;
                    }
                    this.primaryArg = pollTask;
                    iterations++;
                    // Tracing the counter shows that after 16 tasks have run, the worker
                    // re-dispatches itself when the dispatcher asks for it, instead of holding the
                    // thread. primaryArg already holds the next task, so that task runs first on
                    // resume.
                    if (iterations >= 16 && coroutineDispatcher3.isDispatchNeeded(executorWorker)) {
                        coroutineDispatcher3.dispatch(executorWorker, this);
                        return;
                    }
                }
            case 15:
                AdapterHolder adapterHolder = ((LocalLogFragment) this.primaryArg).adapter;
                // Scrolls only when the list is not empty; with 5 items it jumps to position 4.
                if (adapterHolder.getItemCount() > 0) {
                    ((RecyclerView) ((RealtimeLogBinding) this.secondaryArg).recyclerView).scrollToPosition(adapterHolder.getItemCount() - 1);
                    return;
                }
                return;
            case 20:
                ((PictureFragment) this.secondaryArg).showResults((ArrayList) this.primaryArg);
                return;
            case 21:
                ((ImageViewHolder) this.secondaryArg).magicalView.k(((int[]) this.primaryArg)[0], ((int[]) this.primaryArg)[1]);
                return;
            case 22:
                ThreadCallback threadCallback = (ThreadCallback) this.secondaryArg;
                // The finish callback follows success, and the failure branch below also ends with
                // it.
                threadCallback.onSuccess(this.primaryArg);
                threadCallback.onFinish();
                return;
            case 23:
                ThreadCallback threadCallback2 = (ThreadCallback) this.secondaryArg;
                // Failures are logged rather than forwarded, and then onFinish runs.
                Log.e("ThreadUtils", "onFail: ", (Throwable) this.primaryArg);
                threadCallback2.onFinish();
                return;
            case 25:
                ((ResultDispatcher) this.secondaryArg).dispatch((ResultValue) this.primaryArg);
                return;
            case 26:
                SwipeDismissState swipeDismissState = ((SwipeDismissBehavior) this.secondaryArg).a;
                // Reposts itself on the view's next animation frame while the state read from the
                // behavior is non-null and active. The chain stops as soon as either condition
                // fails.
                if (swipeDismissState != null && swipeDismissState.isActive()) {
                    ((View) this.primaryArg).postOnAnimation(this);
                    return;
                }
                return;
            case 27:
                TicketDetailActivity ticketDetailActivity = (TicketDetailActivity) this.primaryArg;
                int idleState = TicketDetailActivity.STATE_IDLE;
                // The last index is the item count minus one. An empty adapter gives -1, and no
                // scroll happens.
                int lastPosition = ((AdapterBase) ticketDetailActivity.recyclerAdapter.getValue()).getItemCount() - 1;
                if (lastPosition >= 0) {
                    ((TicketHolder) this.secondaryArg).recyclerView.smoothScrollToPosition(lastPosition);
                    return;
                }
                return;
            case 28:
                Context context = (Context) this.primaryArg;
                String text = (String) this.secondaryArg;
                ConcurrentCache.getInstance();
                Context applicationContext = context.getApplicationContext();
                // Shown with the application context and 0, which is Toast.LENGTH_SHORT. The text
                // is then stored in ToastMessage.lastText.
                Toast.makeText(applicationContext, text, 0).show();
                ToastMessage.lastText = text;
                return;
        }
    }

    final String describe() {
        switch (this.taskId) {
            case 0:
                // For task 0, builds a description from the simple class name and one node holding
                // the allocator. The node is appended by linking it after the current tail and
                // then moving the tail to it.
                AppPermissionDelegate appPermissionDelegate = new AppPermissionDelegate(MultiTaskRunnable2.class.getSimpleName());
                BufferAllocator allocator = (BufferAllocator) this.secondaryArg;
                DebugNode debugNode = new DebugNode(25, false);
                ((DebugNode) appPermissionDelegate.tail).next = debugNode;
                appPermissionDelegate.tail = debugNode;
                debugNode.value = allocator;
                return appPermissionDelegate.toString();
        }
    }
}
