package com.aldetor.app.security;

/**
 * Loading this class runs SecurityBootstrap.initialize() once per class loader, before any
 * instance exists.
 */
public class RoamingService {
    private String roamingToken = null;
    private int retryCount = -1;

    private String deviceId = null;
    private String sessionLabel = null;

    private byte[] cacheBytes = null;
    private byte[] extraBytes = null;

    private String  lastError = "";         // 마지막 오류메시지

    private int timeoutSeconds = 10;

    // Runs the one-time static setup when the class is loaded.
    static {
        SecurityBootstrap.initialize();
    }
}
