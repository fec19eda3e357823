/*
 * Gesture states for a zoomable image: idle, dragging, pinch zoom, fling and animated zoom.
 */
package app.editor.listeners;

public enum TouchMode {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM;

    private TouchMode() {
    }
}
