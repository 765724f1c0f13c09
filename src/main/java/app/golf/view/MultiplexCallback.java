/*
 * One class stands in for many single-method callback interfaces from the activity-result API,
 * Media3, Guava, Firebase and the local persistence code, so each lambda-like use is just a
 * receiver plus an integer variant. Each callback method either switches on the variant or ignores
 * it, then casts the receiver and argument and forwards to a static helper or to the receiver.
 * Callers must pair the receiver's type with a variant that the method they trigger expects, or a
 * cast fails at call time. The execute method runs SQLite transactions over the event and
 * dropped-event tables, and send performs a gzip-compressed JSON POST upload and maps the outcome
 * to an HttpResult.
 */
package app.golf.view;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingSeiMessageQueue;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.ts.SeiReader;

import backend.HttpResult;
import backend.UploadBackend;

import callbacks.CancelHandle;

import com.veltavo.talvozo.ui.base.BaseWebFragment;
import com.veltavo.talvozo.ui.main.splash.SplashFragment;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;

import components.ActivityComponentBuilderImpl;

import cues.CueCollector;

import encoding.ValueTransformer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import metrics.DropReason;
import metrics.MetricsReport;

import model.MetricsBuilder;

import persistence.MetricsStore;
import persistence.TaskQueue;
import persistence.TaskScheduler;

import priority.Priorities;

import requests.BatchRequest;
import requests.ServerResponse;

import retry.RetryFunction;

import runtime.RetryTask;

import scheduling.PendingWorkScheduler;
import scheduling.UploadCoordinator;

import sync.CriticalSection;

public final class MultiplexCallback implements ActivityResultCallback, ListenerSet.IterationFinishedEvent, AsyncFunction, ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, BinarySearchSeeker.SeekTimestampConverter, Consumer, ReorderingSeiMessageQueue.SeiConsumer, RetryFunction, Deferred.DeferredHandler, Continuation, ValueTransformer, CriticalSection {
    // Selects which of the forwarded calls below this instance performs.
    public final int variant;
    /**
     * Holds the object each callback acts on. Its real type depends on the variant and the method
     * called, for example a BaseWebFragment for onActivityResult with variant 0 or a MetricsStore
     * for execute with variant 24.
     */
    public final Object receiver;

    /**
     * Takes the receiver first and the variant second. The class has no setters, so an instance
     * stays bound to one pairing for its lifetime.
     */
    public MultiplexCallback(Object obj, int variant) {
        this.variant = variant;
        this.receiver = obj;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Only variant 0 is a file-chooser result carrying an ActivityResult. Every other variant
        // treats the result as a permission grant and unboxes it as a Boolean for the
        // SplashFragment helper.
        switch (this.variant) {
            case 0:
                BaseWebFragment.handleFileChooserResult((BaseWebFragment) this.receiver, (ActivityResult) obj);
                return;
            default:
                SplashFragment.onPermissionResult((SplashFragment) this.receiver, ((Boolean) obj).booleanValue());
                return;
        }
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        // Only variant 12 routes the cue batch through the SubtitleExtractor helper. Any other
        // variant, for example 13, appends it straight to a CueCollector receiver.
        switch (this.variant) {
            case 12:
                SubtitleExtractor.a((SubtitleExtractor) this.receiver, (CuesWithTiming) obj);
                return;
            default:
                ((CueCollector) this.receiver).add((CuesWithTiming) obj);
                return;
        }
    }

    @Override // androidx.media3.container.ReorderingSeiMessageQueue.SeiConsumer
    public final void consume(long presentationTimeUs, ParsableByteArray parsableByteArray) {
        SeiReader.a((SeiReader) this.receiver, presentationTimeUs, parsableByteArray);
    }

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int groupIndex, TrackGroup trackGroup, int[] formatSupports) {
        return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.receiver, groupIndex, trackGroup, formatSupports);
    }

    @Override // com.google.common.util.concurrent.AsyncFunction
    public final ListenableFuture apply(Object obj) {
        return SimpleBasePlayer.r((ListenableFuture) this.receiver, obj);
    }

    @Override // androidx.media3.exoplayer.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.receiver, definition);
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        // Variant 16 forwards the resolved provider to the native-component proxy. Any other
        // variant passes it to the remote-config helper, with the receiver cast as a
        // CrashlyticsRemoteConfigListener.
        switch (this.variant) {
            case 16:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.receiver, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.receiver, provider);
                return;
        }
    }

    @Override // androidx.media3.extractor.BinarySearchSeeker.SeekTimestampConverter
    public final long timeUsToTargetTime(long timeUs) {
        return ((FlacStreamMetadata) this.receiver).getSampleNumber(timeUs);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Called once for each registered PreloadManagerListener. Variant 7 reports a MediaSource
        // event, and any other variant reports a PreloadException.
        switch (this.variant) {
            case 7:
                BasePreloadManager.e((MediaSource) this.receiver, (PreloadManagerListener) obj);
                return;
            default:
                BasePreloadManager.d((PreloadException) this.receiver, (PreloadManagerListener) obj);
                return;
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public final void invoke(Object obj, FlagSet flagSet) {
        SimpleBasePlayer.s((SimpleBasePlayer) this.receiver, (Player.Listener) obj, flagSet);
    }

    @Override // encoding.ValueTransformer
    public final Object transform(Object obj) {
        // Variant 15 resolves a reflective Type through the receiver. Any other variant turns a
        // SessionEvent into the logger's transport form.
        switch (this.variant) {
            case 15:
                return ((com.google.common.reflect.f_2) this.receiver).a((Type) obj);
            default:
                return EventGDTLogger.a((EventGDTLogger) this.receiver, (SessionEvent) obj);
        }
    }

    @Override // sync.CriticalSection
    public final Object execute() {
        // Each case runs its database work inside one transaction. Variants 23, 24 and 25 each
        // handle one maintenance step, and any other variant re-schedules pending uploads.
        switch (this.variant) {
            case 23:
                TaskScheduler taskScheduler = (TaskScheduler) ((UploadCoordinator) this.receiver).store;
                SQLiteDatabase database = taskScheduler.getDatabase();
                // The delete and the timestamp update commit together. If either throws,
                // setTransactionSuccessful is skipped and endTransaction rolls both back.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // Records the clock time at which the dropped counts were cleared, so later
                    // metrics start from this point.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + taskScheduler.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            case 24:
                MetricsStore metricsStore = (MetricsStore) this.receiver;
                TaskScheduler taskScheduler2 = (TaskScheduler) metricsStore;
                int defaultCount = MetricsReport.DEFAULT_COUNT;
                MetricsBuilder metricsBuilder = new MetricsBuilder();
                metricsBuilder.window = null;
                metricsBuilder.entries = new ArrayList();
                metricsBuilder.totals = null;
                metricsBuilder.namespace = "";
                HashMap map = new HashMap();
                SQLiteDatabase database2 = taskScheduler2.getDatabase();
                database2.beginTransaction();
                try {
                    // Reads every dropped-event row (log source, reason, count) through
                    // withCursor. The CancelHandle gets the shared map and builder, and whatever
                    // the cursor callback yields is returned as the MetricsReport.
                    MetricsReport metricsReport = (MetricsReport) TaskScheduler.withCursor(database2.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new CancelHandle((Object) taskScheduler2, (Object) map, 9, (Object) metricsBuilder));
                    database2.setTransactionSuccessful();
                    return metricsReport;
                } finally {
                    database2.endTransaction();
                }
            case 25:
                TaskScheduler taskScheduler3 = (TaskScheduler) ((TaskQueue) this.receiver);
                // Events older than the retention window are expired. For example, with a clock of
                // 1,000,000 ms and retentionMs of 600,000, the cutoff is 400,000, so only rows
                // with timestamp_ms below 400,000 qualify.
                long cutoffMs = taskScheduler3.clock.getTime() - taskScheduler3.config.retentionMs;
                SQLiteDatabase database3 = taskScheduler3.getDatabase();
                database3.beginTransaction();
                try {
                    String[] selectionArgs = {String.valueOf(cutoffMs)};
                    // Counts the expiring rows per transport before deleting them, so each
                    // transport's drop total is recorded as MESSAGE_TOO_OLD. Because the count and
                    // the delete share one transaction, both see the same rows.
                    Cursor cursor = database3.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs);
                    try {
                        while (cursor.moveToNext()) {
                            taskScheduler3.recordDropped(cursor.getInt(0), DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                        }
                    } finally {
                        cursor.close();
                    }
                    // Uses the same cutoff argument as the count query and returns the number of
                    // deleted rows, which is 0 when nothing has expired.
                    int deleted = database3.delete("events", "timestamp_ms < ?", selectionArgs);
                    database3.setTransactionSuccessful();
                    return Integer.valueOf(deleted);
                } finally {
                    database3.endTransaction();
                }
            default:
                PendingWorkScheduler pendingWorkScheduler = (PendingWorkScheduler) this.receiver;
                SQLiteDatabase database4 = ((TaskScheduler) pendingWorkScheduler.store).getDatabase();
                database4.beginTransaction();
                ArrayList arrayList;
                try {
                    // Selects each transport context that still has at least one event. DISTINCT
                    // keeps a context with many events from producing duplicate retry tasks.
                    Cursor cursor2 = database4.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        arrayList = new ArrayList();
                        while (cursor2.moveToNext()) {
                            ActivityComponentBuilderImpl builder = RetryTask.builder();
                            builder.setName(cursor2.getString(1));
                            builder.detail = Priorities.fromValue(cursor2.getInt(2));
                            String string = cursor2.getString(3);
                            // The extras column is stored as Base64. A null column stays null, and
                            // otherwise it is decoded to raw bytes for the task payload.
                            builder.payload = string == null ? null : Base64.decode(string, 0);
                            arrayList.add(builder.build());
                        }
                    } finally {
                        cursor2.close();
                    }
                    database4.setTransactionSuccessful();
                } finally {
                    database4.endTransaction();
                }
                // Scheduling happens only after the read transaction has ended, so the scheduler
                // never runs while this transaction is open. Each task is scheduled with the same
                // fixed arguments.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    RetryTask retryTask = (RetryTask) it.next();
                    pendingWorkScheduler.scheduler.schedule(retryTask, 1, false);
                }
                return null;
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Variant 18 goes to the session reporting coordinator and variant 19 to a
        // CountDownLatch-based helper. Variant 20 runs a Runnable, and any other variant chains a
        // SuccessContinuation.
        switch (this.variant) {
            case 18:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.receiver, task);
            case 19:
                return Utils.a((CountDownLatch) this.receiver, task);
            case 20:
                return CrashlyticsWorker.d((Runnable) this.receiver, task);
            default:
                return CrashlyticsWorker.e((SuccessContinuation) this.receiver, task);
        }
    }

    /**
     * Sends one batch and reports the status code, a redirect target or the server's next-request
     * delay. Failures while writing the body become status 500 or 400 results, but an IOException
     * while reading the status or response propagates to the caller.
     */
    public final HttpResult send(ActivityComponentBuilderImpl request) throws IOException {
        UploadBackend uploadBackend = (UploadBackend) this.receiver;
        boolean loggable = Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 4);
        URL url = (URL) request.target;
        if (loggable) {
            String.format("Making request to: %s", url);
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend configuration.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(uploadBackend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here. A 301, 302 or 307 response is returned with its
        // Location URL so the caller can retry against that address.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String str = (String) request.detail;
        // The API key header is sent only when the request carries a non-null key in its detail
        // field.
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        // Closing the resources ends the gzip stream, which writes its trailer and closes the
        // connection's output stream before the response is read.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             OutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            uploadBackend.encoder.encode((BatchRequest) request.payload, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
        } catch (ConnectException | UnknownHostException e) {
            android.support.v4.media.session.b_2.t("CctTransportBackend");
            return new HttpResult(500, null, 0L);
        } catch (EncodingException | IOException e) {
            android.support.v4.media.session.b_2.t("CctTransportBackend");
            return new HttpResult(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", Integer.valueOf(responseCode));
        }
        android.support.v4.media.session.b_2.g("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        android.support.v4.media.session.b_2.g("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // A malformed Location value makes the URL constructor throw, and that exception
        // propagates out of send.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String headerField = httpURLConnection.getHeaderField("Location");
            return new HttpResult(responseCode, new URL(headerField), 0L);
        }
        // A non-redirect, non-200 status is returned with no URL and no delay, and the body is not
        // read.
        if (responseCode != 200) {
            return new HttpResult(responseCode, null, 0L);
        }
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            // Only the parsed next-request delay is kept from the server response.
            long nextRequestDelayMs = ServerResponse.parse(new BufferedReader(new InputStreamReader(responseStream))).nextRequestDelayMs;
            return new HttpResult(responseCode, null, nextRequestDelayMs);
        }
    }
}
