package com.parse;

/**
 * Lets tests reset Parse's static state between Robolectric applications.
 */
public class ParseTestAccess {

    /**
     * Called between tests, so the next Robolectric application can initialize Parse afresh.
     */
    public static void destroy() {
        Parse.destroy();
    }
}
