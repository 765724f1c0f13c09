/*
 * Holds one of two unrelated layouts, chosen by mode in the constructor, and each method works
 * with only one of them. Mode 1 keeps a weak-keyed set of Glide requests plus a list of requests
 * that wait while the queue is paused; cancelRequest and resumeRequests cast the fields to those
 * types. Any other mode stores an empty string and a new EventModel, which getPending returns.
 */
package analytics.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import kr.co.raltalin.eventanalytics.model.EventModel;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

public final class RequestQueue {

    public Object requests;

    public boolean isPaused;

    public final Object pendingRequests;

    public final int mode;

    public RequestQueue() {
        this(0);
    }

    /** The session's event, made ready for its fields (default mode). */
    public EventModel getPending() {
        // Valid only outside mode 1; in mode 1 pendingRequests is an ArrayList and this cast
        // throws ClassCastException.
        return (EventModel) this.pendingRequests;
    }

    public RequestQueue(int mode) {
        this.mode = mode;
        // Any mode other than 1, including the 0 passed by the no-argument constructor, takes the
        // default layout.
        switch (mode) {
            case 1:
                this.requests = Collections.newSetFromMap(new WeakHashMap());
                this.pendingRequests = new ArrayList();
                break;
            default:
                this.requests = "";
                this.pendingRequests = new EventModel();
                break;
        }
    }

    /**
     * Mode 1 only. A null request counts as cancelled. Otherwise the request is removed from both
     * collections and cleared if either of them held it. False means neither held it, and the
     * request is left untouched.
     */
    public boolean cancelRequest(Request request) {
        boolean cancelled = true;
        if (request == null) {
            return true;
        }
        boolean removed = ((Set) this.requests).remove(request);
        if (!((ArrayList) this.pendingRequests).remove(request) && !removed) {
            cancelled = false;
        }
        if (cancelled) {
            request.clear();
        }
        return cancelled;
    }

    public void resumeRequests() {
        // Walks the snapshot that Glide's Util returns for the set, not the live set.
        Iterator it = Util.getSnapshot((Set) this.requests).iterator();
        while (it.hasNext()) {
            Request request = (Request) it.next();
            if (!request.isComplete()) {
                boolean cleared = request.isCleared();
                // Cleared requests are left untouched. Others are cleared, then restarted
                // now or queued in pendingRequests while the queue is paused.
                if (!cleared) {
                    request.clear();
                    if (!this.isPaused) {
                        request.begin();
                    } else {
                        ((ArrayList) this.pendingRequests).add(request);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 1:
                return super.toString() + "{numRequests=" + ((Set) this.requests).size() + ", isPaused=" + this.isPaused + "}";
            default:
                return super.toString();
        }
    }
}
