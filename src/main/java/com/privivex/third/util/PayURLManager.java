/*
 * Resolves a payment service key to a URL for the current environment by delegating to the staging
 * or production table. Call initURLMgr first to pick staging; otherwise PRD is used.
 */
package com.privivex.third.util;

public class PayURLManager {
    private static PayURLManager payUrlManager = new PayURLManager();
    private static final int STG = 0;
    private static final int PRD = 1;
    /**
     * Static, so one setting applies to the whole process.
     */
    private static int mEnvironment = PRD;

    private PayURLManager() {

    }

    public static void initURLMgr(String environment) {
        // The match ignores case; any other value, such as "dev", leaves the current environment
        // unchanged.
        if ("stg".equalsIgnoreCase(environment)) {
            mEnvironment = STG;
        } else if ("prd".equalsIgnoreCase(environment)) {
            mEnvironment = PRD;
        }
    }

    private String filterUrl(String urlKey) {
        // This empty default is returned only if mEnvironment holds a value outside STG and PRD,
        // which initURLMgr never sets.
        String url = "";
        switch (mEnvironment) {
            case STG:
                url = PayTestURLManager.getURL(urlKey);
                break;
            case PRD:
                url = PayPRDURLManager.getURL(urlKey);
                break;
        }
        return url;
    }

    public static String getURL(String key) {
        return payUrlManager.filterUrl(key);
    }
}
