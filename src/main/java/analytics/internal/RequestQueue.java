package analytics.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import kr.co.raltalin.eventanalytics.model.EventModel;

import requests.Request;
import requests.SimpleRequest;
import util.CollectionUtils;

/**
 * Only mode 1 sets up a weak set and a pending list. In any other mode, cancelRequest and
 * resumeRequests fail with ClassCastException.
 */
public final class RequestQueue {

    public Object requests;

    public boolean isPaused;

    public final Object pendingRequests;

    public final int mode;

    public RequestQueue(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                // The weak-keyed set keeps no strong reference, so a request held nowhere else can
                // drop out of it. Requests in pendingRequests are held strongly.
                this.requests = Collections.newSetFromMap(new WeakHashMap());
                this.pendingRequests = new ArrayList();
                break;
            default:
                this.requests = "";
                this.pendingRequests = new EventModel(null, 1, null);
                break;
        }
    }

    public boolean cancelRequest(Request request) {
        boolean z = true;
        // A null request counts as cancelled.
        if (request == null) {
            return true;
        }
        boolean removed = ((Set) this.requests).remove(request);
        if (!((ArrayList) this.pendingRequests).remove(request) && !removed) {
            z = false;
        }
        // Clears the request only when it was tracked in either collection.
        if (z) {
            ((SimpleRequest) request).clear();
        }
        return z;
    }

    public void resumeRequests() {
        Iterator it = CollectionUtils.snapshot((Set) this.requests).iterator();
        while (it.hasNext()) {
            SimpleRequest request = (SimpleRequest) it.next();
            if (!request.isComplete()) {
                boolean cleared;
                synchronized (request.lock) {
                    cleared = request.status == 6;
                }
                // Requests with status 6 are left untouched. Others are cleared, then restarted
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
