/*
 * Counts how often logCounts runs, overall and per calendar day, week and month, and keeps the
 * counts in the ApplicationContextProvider store so they last between runs. logCounts adds one to
 * the total and works out when the current day, week and month end. It passes each end time to
 * incrementPeriodCounter, which adds one to that period's stored count or restarts it at 1 once
 * the stored period has ended. It then logs the tid taken from tidSupplier together with the four
 * counts.
 */
package analytics.internal;

import app.analytics.debug.AnalyticsLogger;
import outline.LogOutline;
import storage.ApplicationContextProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TidCounter {
    public SessionIdManager tidSupplier;
    public String tidLabel;
    public int tidIndex;
    public String tidName;
    public int totalCount;
    public int dailyCount;
    public int weeklyCount;
    public int monthlyCount;
    public ApplicationContextProvider store;
    public boolean active;
    public String keyPrefix;
    public String keySuffix;
    public String lastKey;
    public int lastCount;
    public int lastIndex;

    public final void logCounts() {
        ApplicationContextProvider store = this.store;
        String totalText = store.getString("ea-tc-key");
        // A missing total starts from 0, so the first call stores 1. Stored text that is not a
        // number makes parseInt throw NumberFormatException. The total is saved with -1 as its
        // expiration, and nothing in this class resets it.
        int total = (totalText != null ? Integer.parseInt(totalText) : 0) + 1;
        store.put(total, "ea-tc-key", -1L);
        this.totalCount = total;
        // daily counter expires at the end of today
        Calendar day = Calendar.getInstance();
        day.setTime(new Date());
        // Today at 23:59:59 in the default time zone. For example, a call at 10:15 on the 3rd
        // passes the 3rd at 23:59:59 as the next expiration.
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 59);
        this.dailyCount = incrementPeriodCounter(Calendar.DAY_OF_YEAR, "ea-tcd-v2-key", day.getTime().getTime());
        // weekly counter expires at the end of this week's Saturday
        Date date = new Date();
        // The Saturday falls in the current week, using the default locale's week fields.
        Calendar week = Calendar.getInstance();
        week.setTime(date);
        week.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        week.set(Calendar.HOUR_OF_DAY, 23);
        week.set(Calendar.MINUTE, 59);
        week.set(Calendar.SECOND, 59);
        this.weeklyCount = incrementPeriodCounter(Calendar.WEEK_OF_YEAR, "ea-tcw-v2-key", week.getTime().getTime());
        // monthly counter expires at the end of this month's last day
        Calendar month = Calendar.getInstance();
        month.setTime(new Date());
        // getActualMaximum gives the real length of the month, for example 29 for February in a
        // leap year or 30 for April. The expiration is therefore the month's last day at 23:59:59.
        month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        month.setTime(month.getTime());
        month.set(Calendar.HOUR_OF_DAY, 23);
        month.set(Calendar.MINUTE, 59);
        month.set(Calendar.SECOND, 59);
        this.monthlyCount = incrementPeriodCounter(Calendar.MONTH, "ea-tcm-v2-key", month.getTime().getTime());
        SessionIdManager tidHolder = this.tidSupplier;
        String tid;
        // With no supplier, or no cached id, the log shows an empty tid.
        if (tidHolder == null || (tid = tidHolder.cachedId.get()) == null) {
            tid = "";
        }
        AnalyticsLogger.logWithCallerIfNotNull(LogOutline.beginLine(LogOutline.beginLine(LogOutline.beginLine(LogOutline.beginLine("tid : ".concat(tid), "tid_count(total) : ", new Object[0])
                .append(this.totalCount).toString(), "tid_count(today) : ", new Object[0]).append(this.dailyCount).toString(),
                "tid_count(week)  : ", new Object[0]).append(this.weeklyCount).toString(), "tid_count(month) : ", new Object[0])
                .append(this.monthlyCount).toString());
    }

    /**
     * Returns the new count for key and stores it with nextExpiration, so each call moves the
     * expiration to the end of the current period. The previous expiration is read from the
     * preferences under key plus "-expiration", and a value of 0 or less, including the -1
     * default, counts as none. period selects the comparison: Calendar.DAY_OF_YEAR, WEEK_OF_YEAR
     * or MONTH.
     */
    public final int incrementPeriodCounter(int period, String key, Long nextExpiration) {
        AnalyticsLogger.logWithCaller(">> incrementDayCounterIfNeeded()");
        ApplicationContextProvider store = this.store;
        String countText = store.getString(key);
        Date expirationDate = null;
        int count;
        if (countText != null) {
            count = Integer.parseInt(countText);
        } else {
            count = 0;
        }
        String expirationKey = key.concat("-expiration");
        long expirationMillis = store.preferences.getLong(expirationKey, -1L);
        if (expirationMillis > 0L) {
            expirationDate = new Date(expirationMillis);
        }
        if (expirationDate != null) {
            Date now = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            long remaining = expirationDate.getTime() - calendar.getTimeInMillis();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            format.setTimeZone(TimeZone.getDefault());
            AnalyticsLogger.logWithCallerIfNotNull(LogOutline.beginLine("today: " + format.format(now), "expirationDate: ", new Object[0])
                    .append(format.format(expirationDate)).toString());
            long nextMillis = nextExpiration.longValue();
            AnalyticsLogger.logWithCallerIfNotNull("nextExpirationDate: " + format.format(new Date(nextMillis)));
            // The stored period is still running. The count grows by one only if the expiration
            // falls in the same period as now. Otherwise, for example when the expiration lies on
            // a later day than now, or when period is some other field, the count is stored again
            // unchanged.
            if (remaining > 0L) {
                if (period != Calendar.MONTH) {
                    if (period != Calendar.WEEK_OF_YEAR) {
                        if (period == Calendar.DAY_OF_YEAR) {
                            calendar.setTime(expirationDate);
                            int expirationYear = calendar.get(Calendar.YEAR);
                            int expirationMonth = calendar.get(Calendar.MONTH);
                            int expirationDay = calendar.get(Calendar.DAY_OF_MONTH);
                            calendar.setTime(now);
                            int currentYear = calendar.get(Calendar.YEAR);
                            int currentMonth = calendar.get(Calendar.MONTH);
                            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                            AnalyticsLogger.logWithCallerIfNotNull("expirationYear: " + expirationYear);
                            AnalyticsLogger.logWithCallerIfNotNull("expirationMonth: " + expirationMonth);
                            AnalyticsLogger.logWithCallerIfNotNull("expirationDay: " + expirationDay);
                            AnalyticsLogger.logWithCallerIfNotNull("currentYear: " + currentYear);
                            AnalyticsLogger.logWithCallerIfNotNull("currentMonth: " + currentMonth);
                            AnalyticsLogger.logWithCallerIfNotNull("currentDay: " + currentDay);
                            // Example: a stored count of 3 with an expiration of the 3rd at
                            // 23:59:59, and a call on the 3rd at 18:00, gives 4. A call on the 4th
                            // finds remaining at or below 0 and takes the expired branch, which
                            // gives 1.
                            if (expirationYear == currentYear && expirationMonth == currentMonth && expirationDay == currentDay) {
                                count++;
                            }
                        }
                    } else {
                        calendar.setTime(expirationDate);
                        int expirationWeek = calendar.get(Calendar.WEEK_OF_YEAR);
                        calendar.setTime(now);
                        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
                        AnalyticsLogger.logWithCallerIfNotNull("expirationWeekOfYear: " + expirationWeek);
                        AnalyticsLogger.logWithCallerIfNotNull("currentWeekOfYear: " + currentWeek);
                        calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                        // Only the week number is compared, not the year.
                        if (expirationWeek == currentWeek) {
                            count++;
                        }
                    }
                } else {
                    calendar.setTime(expirationDate);
                    int expirationYear = calendar.get(Calendar.YEAR);
                    int expirationMonth = calendar.get(Calendar.MONTH);
                    calendar.setTime(now);
                    int currentYear = calendar.get(Calendar.YEAR);
                    int currentMonth = calendar.get(Calendar.MONTH);
                    AnalyticsLogger.logWithCallerIfNotNull("expirationYear: " + expirationYear);
                    AnalyticsLogger.logWithCallerIfNotNull("expirationMonth: " + expirationMonth);
                    AnalyticsLogger.logWithCallerIfNotNull("currentYear: " + currentYear);
                    AnalyticsLogger.logWithCallerIfNotNull("currentMonth: " + currentMonth);
                    // Year and month must both match. For example, an expiration of 31 March and a
                    // call on 12 March add one.
                    if (expirationYear == currentYear && expirationMonth == currentMonth) {
                        count++;
                    }
                }
            } else {
                AnalyticsLogger.logWithCallerIfNotNull("expired");
                // An ended period starts over, and this call counts as its first.
                count = 1;
            }
        } else {
            AnalyticsLogger.logWithCallerIfNotNull("no expiration date");
            // A key seen for the first time, or one stored without a positive expiration, also
            // starts at 1.
            count = 1;
        }
        store.put(count, key, nextExpiration);
        return count;
    }
}
