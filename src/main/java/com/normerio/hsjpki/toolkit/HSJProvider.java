/*
 * Registers a provider via ProviderUtil once; both install methods share the static flag, so
 * whichever runs first registers and later calls do nothing.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.common.util.ProviderUtil;

import java.net.URL;

public final class HSJProvider {

    private static boolean installed = false;

    public static void installProvider(String name) {
        if (!installed) {
            ProviderUtil.registerProvider(name);
            installed = true;
        }
    }

    public static void installProviderMem(URL url, String name) {
        // Printed on every call, even once installed, and url must be non-null.
        System.out.println("getCodeBase()=["+url.getHost()+"]");
        if (!installed) {
            ProviderUtil.registerProviderFromCodeBase(name);
            installed = true;
        }
    }
}
