package startup;

/**
 * Called once the consent and SDK start-up are done.
 */
public interface ReadyListener {
    void onReady();
}
