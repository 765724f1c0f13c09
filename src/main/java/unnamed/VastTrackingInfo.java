package unnamed;

/**
 * The VAST tracking of one ad that VideoActivity hands to its VideoFragment: the addresses to call on a click, at the
 * start, at each quartile (times in seconds), at the end and on a skip. Their answers go to impressionListener, which
 * stays null: nothing reads them.
 */
public class VastTrackingInfo {
    public String clickTracking;
    public String trackingStart;
    public String trackingFirstQuartile;
    public String trackingMidpoint;
    public String trackingThirdQuartile;
    public String trackingComplete;
    public String trackingSkip;
    public int firstQuartileTime;
    public int midpointTime;
    public int thirdQuartileTime;
    public HttpCallback impressionListener;
}
