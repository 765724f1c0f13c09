/*
 * Runs one deferred step on target, with kind choosing both what target is and what the step does.
 * Several branches keep themselves going: kind 1 drains a work queue and resubmits itself to the
 * queue's executor on failure, kind 2 reposts itself on each animation frame while the scroller
 * runs, kind 11 loops until interrupted, and kind 15 asks its scheduler to post again while
 * settling continues. The other branches do one step and return. The instance keeps no state
 * beyond target and kind, so the same object can be posted repeatedly. The fallback branch reads
 * Room's modification log through readInvalidatedIds.
 */
package ui.task

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.work.Logger
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.sidesheet.SettleScheduler
import appbar.MenuDelegate
import appmenu.MenuBuilder
import autoscroll.AutoScroller
import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.common.util.concurrent.FutureListener
import dragging.Dispatcher
import imagecache.FragmentComponentBuilderImpl
import refs.CleanupReference
import roomdb.InvalidationTracker
import sqlitedb.SimpleSQLiteQuery
import taskqueue.WorkQueue
import tracing.TraceLog
import widget.FeedbackView
import workconstraints.WorkConstraintsTracker
import workmanager.WorkManagerImpl
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

/**
 * The library roles that R8 merged into TaskRunnable (TextInputLayout end icon, a work queue, RecyclerView
 * auto-scroll, ComponentActivity, LiveData, WorkManager ConstraintTrackingWorker, Glide RequestManager, app-bar
 * menu, SearchView, Toolbar, bottom/side sheet settling, Room InvalidationTracker), moved here from
 * TaskRunnable.kt; they reach library internals, so this file stays out of the build with the other library copies.
 * Dispatches on kind: 0 to 2 and 5 to 15 each have a branch, and any other value is treated as an
 * InvalidationTracker. target must be the type cast in the matching branch, or a
 * ClassCastException is thrown.
 */
class TaskRunnableLibraryRoles(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Clicks the end icon, then jumps its drawables to their current state so the
                // pressed feedback does not animate after the programmatic click.
                val textInputLayout = target as TextInputLayout
                val icon = textInputLayout.endLayout.endIconView
                icon.performClick()
                icon.jumpDrawablesToCurrentState()
            }
            1 -> {
                val holder = target as WorkQueue
                while (true) {
                    // Only the poll is synchronized on the queue, and the task itself runs outside
                    // the lock; a null poll means the queue is empty and ends this run.
                    val task = synchronized(holder) { 
                        holder.pollTask() 
                    } ?: return
                    
                    // Every polled task must carry an item, or the !! throws NullPointerException.
                    val item = task.item!!
                    // Logging is decided once per task, so the start, failure and finish messages
                    // come as a set; startTime stays -1 when they are not written.
                    val isLoggable = WorkQueue.logger.isLoggable(Level.FINE)
                    var startTime: Long = -1
                    if (isLoggable) {
                        val factory = item.info.factory
                        startTime = System.nanoTime()
                        TraceLog.log(task, item, "starting")
                    }
                    try {
                        WorkQueue.runTask(holder, task)
                    } catch (e: Throwable) {
                        // Hand the remaining work to another thread before failing
                        try {
                            (holder.backend.executor as ThreadPoolExecutor).execute(this)
                            // Rethrowing ends this loop while the remaining tasks continue in the
                            // run just submitted, and the finally still logs the failure with its
                            // elapsed time. The backend's executor must be a ThreadPoolExecutor
                            // for the cast above to succeed.
                            throw e
                        } finally {
                            if (isLoggable) {
                                val factory = item.info.factory
                                val elapsed = TraceLog.format(System.nanoTime() - startTime)
                                TraceLog.log(task, item, "failed a run in $elapsed")
                            }
                        }
                    }
                    if (isLoggable) {
                        val factory = item.info.factory
                        val elapsed = TraceLog.format(System.nanoTime() - startTime)
                        TraceLog.log(task, item, "finished run in $elapsed")
                    }
                }
            }
            2 -> {
                val scroller = target as AutoScroller
                if (scroller.running) {
                    val recycler = scroller.recycler
                    val state = scroller.state
                    // The first frame after a start stamps the start and last times with the
                    // current animation clock and sets endTime to -1, meaning no stop has been
                    // requested yet.
                    if (scroller.firstFrame) {
                        scroller.firstFrame = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        state.startTime = now
                        state.endTime = -1L
                        state.lastTime = now
                        state.edgeFactor = 0.5f
                    }

                    // Scrolling ends once a stop time is set and duration more milliseconds have
                    // passed since it, or when hasNext reports nothing more to scroll; clearing
                    // running makes this the last frame, because the repost below is skipped.
                    if ((state.endTime > 0 && AnimationUtils.currentAnimationTimeMillis() > state.endTime + state.duration) || !scroller.hasNext()) {
                        scroller.running = false
                        return
                    }

                    // A pending cancel is delivered to the recycler as a synthetic ACTION_CANCEL
                    // at (0, 0), so a touch sequence in progress is ended before the list moves;
                    // the event is recycled right after.
                    if (scroller.cancelPending) {
                        scroller.cancelPending = false
                        val now = SystemClock.uptimeMillis()
                        val ev = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                        recycler.onTouchEvent(ev)
                        ev.recycle()
                    }

                    // A lastTime of 0 means no start has stamped the clock, so no delta can be
                    // taken.
                    if (state.lastTime == 0L) throw RuntimeException("Cannot compute scroll delta before calling start()")
                    val now = AnimationUtils.currentAnimationTimeMillis()
                    val t = state.interpolate(now)
                    val deltaTime = now - state.lastTime
                    state.lastTime = now
                    // -4t² + 4t equals 4t(1 − t), which is 0 at t = 0 and t = 1 and reaches 1 at t
                    // = 0.5. With a 16 ms frame, t = 0.5 and multiplier 10, the list scrolls 16 ×
                    // 1 × 10 = 160; toInt truncates fractions toward zero.
                    val accel = (deltaTime * (-4.0f * t * t + (4.0f * t)) * state.multiplier).toInt()
                    scroller.list.scrollListBy(accel)
                    // Reposting on the next animation frame repeats this branch until running is
                    // cleared.
                    recycler.postOnAnimation(this)
                }
            }
            5 -> {
                val dispatcher = target as Dispatcher
                dispatcher.setState(0)
            }
            6 -> {
                // The two known exceptions are swallowed only when their message matches exactly:
                // the state-loss IllegalStateException and the NullPointerException from a missing
                // fragment host. Any other message is rethrown.
                try {
                    val activity = target as ComponentActivity
                    ComponentActivity.`access$001`(activity)
                } catch (e: IllegalStateException) {
                    if (!TextUtils.equals(e.message, "Can not perform this action after onSaveInstanceState")) {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    if (!TextUtils.equals(e.message, "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e
                    }
                }
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val liveData = target as LiveData<Any?>
                val newValue: Any?
                synchronized(liveData.mDataLock) {
                    // The pending value is taken and the slot reset to NOT_SET under mDataLock, so
                    // a post that arrives afterwards finds the slot empty and schedules its own
                    // delivery; setValue then runs outside the lock.
                    newValue = liveData.mPendingData
                    liveData.mPendingData = LiveData.NOT_SET
                }
                liveData.setValue(newValue)
            }
            8 -> {
                val worker = target as ConstraintTrackingWorker
                val className = worker.inputData.getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                // Each early exit completes mFuture and returns. A missing delegate class name, a
                // delegate that cannot be created or a missing WorkSpec gives Failure, and unmet
                // constraints give Retry.
                if (TextUtils.isEmpty(className)) {
                    Logger.get().logWarning()
                    val failure = androidx.work.ListenableWorker.Result.Failure()
                    worker.mFuture.set(failure)
                    return
                }
                worker.mDelegate = worker.workerFactory.createWorkerWithDefaultFallback(worker.applicationContext, className!!, worker.mWorkerParameters)
                if (worker.mDelegate == null) {
                    Logger.get().logNote()
                    val failure = androidx.work.ListenableWorker.Result.Failure()
                    worker.mFuture.set(failure)
                    return
                }
                val spec = WorkManagerImpl.getInstance(worker.applicationContext).workDatabase.workSpecDao().getWorkSpec(worker.id.toString())
                if (spec == null) {
                    val failure = androidx.work.ListenableWorker.Result.Failure()
                    worker.mFuture.set(failure)
                    return
                }
                val trackers = WorkConstraintsTracker(worker.applicationContext, worker.taskExecutor, worker)
                // The tracker is given only this worker's spec, so areAllConstraintsMet checks
                // that single id.
                trackers.replace(Collections.singletonList(spec))
                if (!trackers.areAllConstraintsMet(worker.id.toString())) {
                    Logger.get().logNote()
                    val retry = androidx.work.ListenableWorker.Result.Retry()
                    worker.mFuture.set(retry)
                    return
                }
                Logger.get().logNote()
                try {
                    val futureResult = worker.mDelegate!!.startWork() 
                    futureResult.addListener(FutureListener(15, worker, futureResult, false), worker.backgroundExecutor)
                } catch (e: Throwable) {
                    Logger.get().logError(e)
                    // When startWork throws, the constraint flag is read under mLock: constraints
                    // that became unmet in the meantime give Retry, and otherwise the worker
                    // fails.
                    synchronized(worker.mLock) {
                        if (worker.mAreConstraintsUnmet) {
                            Logger.get().logNote()
                            val retry = androidx.work.ListenableWorker.Result.Retry()
                            worker.mFuture.set(retry)
                        } else {
                            val failure = androidx.work.ListenableWorker.Result.Failure()
                            worker.mFuture.set(failure)
                        }
                    }
                }
            }
            9 -> {
                val request = target as RequestManager
                // The RequestManager registers itself with its own lifecycle, so from then on it
                // receives that lifecycle's callbacks.
                request.lifecycle.addListener(request)
            }
            10 -> {
                val delegate = target as MenuDelegate
                val callback = delegate.callback
                val menu = delegate.panelMenu()
                // Item-change dispatch is paused only when the panel menu is a MenuBuilder, and it
                // is resumed in the finally, so changes made during the rebuild are not dispatched
                // one at a time.
                val builder = menu as? MenuBuilder
                builder?.stopDispatchingItemsChanged()
                try {
                    menu.clear()
                    @Suppress("DEPRECATION")
                    val firstSuccess = callback.onCreatePanelMenu(0, menu)
                    // The menu is kept only when both onCreatePanelMenu and onPreparePanel return
                    // true; if either returns false, the clear below leaves the panel empty.
                    if (firstSuccess) {
                        @Suppress("DEPRECATION")
                        val secondSuccess = callback.onPreparePanel(0, null, menu)
                        if (secondSuccess) return
                    }
                    menu.clear()
                } finally {
                    builder?.startDispatchingItemsChanged()
                }
            }
            11 -> {
                val hunter = target as FragmentComponentBuilderImpl
                // This blocks on the queue for each reference. An interrupt re-sets the thread's
                // flag and ends the loop.
                while (true) {
                    try {
                        // Every dequeued reference must be a CleanupReference, and its cleanup
                        // runs on this thread before the next wait.
                        val reference = (hunter.referenceQueue as ReferenceQueue<*>).remove() as CleanupReference<*>
                        hunter.cleanup(reference)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            12 -> {
                val feedbackView = target as FeedbackView
                feedbackView.pendingAction = null
                feedbackView.drawableStateChanged()
            }
            13 -> {
                val searchView = target as SearchView.SearchAutoComplete
                // The keyboard is shown only when a request is pending, and the flag is then
                // cleared, so a repeated post does nothing.
                if (searchView.mHasPendingShowSoftInputRequest) {
                    @Suppress("DEPRECATION")
                    val inputManager = searchView.context.getSystemService("input_method") as InputMethodManager
                    inputManager.showSoftInput(searchView, 0)
                    searchView.mHasPendingShowSoftInputRequest = false
                }
            }
            14 -> {
                val toolbar = target as Toolbar
                toolbar.showOverflowMenu()
            }
            15 -> {
                val dispatcher = target as SettleScheduler
                dispatcher.posted = false
                val behavior = dispatcher.behavior as BottomSheetBehavior<*>
                val viewDragHelper = behavior.viewDragHelper
                // While the drag helper is still moving, another settle frame is posted with the
                // same pending state. Once it stops, a sheet still in STATE_SETTLING is moved to
                // that state. The behavior must be a BottomSheetBehavior.
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    dispatcher.postSettle(dispatcher.pendingState)
                } else if (behavior.state == BottomSheetBehavior.STATE_SETTLING) {
                    behavior.setStateInternal(dispatcher.pendingState)
                }
            }
            else -> {
                val dispatcher = target as InvalidationTracker
                val db = dispatcher.database
                // The database's read lock is held while the modification log is checked and read,
                // and the finally releases it. An IllegalStateException or SQLiteException leaves
                // tableIds null, so no observer is notified.
                val lock = db.lock.readLock()
                var tableIds: Set<Int>? = null
                try {
                    lock.lock()
                    if (dispatcher.isInitialized) {
                        // compareAndSet lets only one run consume a requested refresh, and a run
                        // that finds the flag already false reads nothing. The read is skipped
                        // while the writable database is inside a transaction.
                        if (dispatcher.pendingRefresh.compareAndSet(true, false)) {
                            @Suppress("DEPRECATION")
                            val isInsideTransaction = (dispatcher.database.helper.writableDatabase.delegate as SQLiteDatabase).inTransaction()
                            if (!isInsideTransaction) {
                                val curDb = dispatcher.database
                                // In multi-instance mode the log is read inside its own
                                // transaction, which is marked successful after the read and ended
                                // in the finally.
                                if (curDb.multiInstance) {
                                    val writableDatabase = curDb.helper.writableDatabase
                                    writableDatabase.beginTransaction()
                                    try {
                                        tableIds = readInvalidatedIds()
                                        writableDatabase.setTransactionSuccessful()
                                    } finally {
                                        writableDatabase.endTransaction()
                                    }
                                } else {
                                    tableIds = readInvalidatedIds()
                                }
                            }
                        }
                    }
                } catch (e: IllegalStateException) {
                    // ignore
                } catch (e: SQLiteException) {
                    // ignore
                } finally {
                    lock.unlock()
                }

                // Observers are notified after the lock is released, under the observers map's
                // monitor; a null or empty set notifies no one.
                tableIds?.let { ids ->
                    if (ids.isNotEmpty()) {
                        synchronized(dispatcher.observers) {
                            val iterator = dispatcher.observers.iterator()
                            // Each registered observer is told which of its tables were invalidated.
                            while (iterator.hasNext()) {
                                ((iterator.next() as Map.Entry<*, *>).value as InvalidationTracker.ObserverWrapper).notifyByTableInvalidStatus(ids)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects column 0 of each modification-log row flagged invalidated = 1 into a set, which
     * drops repeats, so rows whose first column is 2, 5 and 5 give {2, 5}. Only a non-empty result
     * calls triggers.sync(). target must be an InvalidationTracker.
     */
    fun readInvalidatedIds(): HashSet<Int> {
        val holder = target as InvalidationTracker
        val result = HashSet<Int>()
        val query = SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 0)
        holder.database.query(query).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(cursor.getInt(0))
            }
        }
        if (result.isNotEmpty()) {
            holder.triggers.sync()
        }
        return result
    }
}
