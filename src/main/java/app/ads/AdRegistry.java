/*
 * Holds shared static state: a raw map and an ad unit id string.
 */
package app.ads;

import java.util.HashMap;

public abstract class AdRegistry {

    public static final HashMap cache = new HashMap();
    public static String adUnitId = "";
}
