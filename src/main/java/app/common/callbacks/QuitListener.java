/*
 * No-argument callback, quitTheApp, with no arguments and no return value.
 */
package app.common.callbacks;

public interface QuitListener {
      void quitTheApp();
}
