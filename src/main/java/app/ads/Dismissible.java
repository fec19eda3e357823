/*
 * Declares one dismiss action; the ad callbacks call it, then clear DialogUtils.dismissible.
 */
package app.ads;

public interface Dismissible {
    void dismiss();
}
