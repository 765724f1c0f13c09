/*
 * Coalesces settle requests for a side or bottom sheet into one post on the sheet's view.
 * postSettle records the latest requested state in pendingState and, if no post is outstanding,
 * queues settleTask with postOnAnimation and sets posted. Each task receives this scheduler in its
 * constructor; postSettle itself never clears posted, so while it stays true further calls only
 * overwrite pendingState.
 */
package app.sidesheet;

import settle.AnalyticsSink;

import ui.task.TaskRunnableLibraryRoles;

import P.U_2;

import android.view.View;

import sheet.SheetBehaviorBase;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

/**
 * 以 kind 區分 SideSheet 與 BottomSheet，將 settle 任務排入下一個動畫影格執行。
 */
public final class SettleScheduler {

    /**
     * Built once per scheduler and reused for every post.
     */
    public final Runnable settleTask;
    public final SheetBehaviorBase behavior;
    /**
     * postSettle only sets this flag; it never resets it.
     */
    public boolean posted;
    /**
     * Latest requested state; calls with 3 and then 5 before the task runs leave 5.
     */
    public int pendingState;
    public final int kind; // 0=SideSheet, 1=BottomSheet

    public SettleScheduler(SideSheetBehavior sideSheetBehavior) {
        this.kind = 0;
        this.behavior = sideSheetBehavior;
        this.settleTask = new AnalyticsSink(this, 2);
    }

    public SettleScheduler(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = 1;
        this.behavior = bottomSheetBehavior;
        this.settleTask = new TaskRunnableLibraryRoles(this, 15);
    }

    public void postSettle(int state) {
        switch (this.kind) {
            case 0: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                Reference<View> reference = sideSheetBehavior.p;
                // With no reference or a cleared one, the request is dropped and pendingState
                // keeps its previous value.
                if (reference != null && reference.get() != null) {
                    this.pendingState = state;
                    if (!this.posted) {
                        View view = (View) sideSheetBehavior.p.get();
                        AnalyticsSink sideSheetRunnable = (AnalyticsSink) this.settleTask;
                        WeakHashMap weakHashMap = U_2.a;
                        // postOnAnimation runs the task on the view's next animation frame.
                        view.postOnAnimation(sideSheetRunnable);
                        this.posted = true;
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                Reference<View> reference2 = bottomSheetBehavior.U;
                // Mirrors the side-sheet branch, using the bottom sheet's reference field and its
                // own settle task.
                if (reference2 != null && reference2.get() != null) {
                    this.pendingState = state;
                    if (!this.posted) {
                        View view2 = (View) bottomSheetBehavior.U.get();
                        TaskRunnableLibraryRoles sideSheetRunnable2 = (TaskRunnableLibraryRoles) this.settleTask;
                        WeakHashMap weakHashMap2 = U_2.a;
                        view2.postOnAnimation(sideSheetRunnable2);
                        this.posted = true;
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
