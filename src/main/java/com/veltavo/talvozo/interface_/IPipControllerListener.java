package com.veltavo.talvozo.interface_;

/**
 * A listener interface for handling user interactions with the Picture-in-Picture (PiP) controller.
 * Implement this interface to respond to user actions on the PiP controller UI.
 */
public interface IPipControllerListener {
    void onMiniPlayerControllerClick(int mode);

    void onTogglePipController();

    void onMiniPlayerScaled();

    void onShowPipController();

    void onHidePipController();

    /**
     * DefaultImpls returns false here, so an implementer that delegates to it never disallows
     * touch.
     */
    boolean isDisallowTouch();

    /**
     * Default bodies that implementers may delegate to.
     */
    final class DefaultImpls {
        /**
         * Every default callback is a no-op. Implementers delegate by passing themselves as the
         * listener.
         */
        public static void onMiniPlayerControllerClick(IPipControllerListener listener, int mode) {

        }

        public static void onTogglePipController(IPipControllerListener listener) {

        }

        public static void onMiniPlayerScaled(IPipControllerListener listener) {

        }


        public static void onShowPipController(IPipControllerListener listener) {

        }

        public static void onHidePipController(IPipControllerListener listener) {

        }

        public static boolean isDisallowTouch(IPipControllerListener listener) {
            return false;
        }
    }
}
