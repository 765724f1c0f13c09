package com.veltavo.talvozo.interface_;

/**
 * A listener interface for handling user interactions with the Picture-in-Picture (PiP) controller.
 * Implement this interface to respond to user actions on the PiP controller UI; every callback has an empty
 * default body, so implementers (and their super calls) reach the defaults below.
 */
public interface IPipControllerListener {
    default void onMiniPlayerControllerClick(int viewId) {
    }

    default void onTogglePipController() {
    }

    default void onMiniPlayerScaled() {
    }

    default void onShowPipController() {
    }

    default void onHidePipController() {
    }

    /**
     * DefaultImpls returns false here, so an implementer that delegates to it never disallows
     * touch.
     */
    default boolean isDisallowTouch() {
        return false;
    }

    /**
     * Default bodies that implementers may delegate to.
     */
    final class DefaultImpls {
        /**
         * Every default callback is a no-op. Implementers delegate by passing themselves as the
         * listener.
         */
        public static void onMiniPlayerControllerClick(IPipControllerListener listener, int viewId) {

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
