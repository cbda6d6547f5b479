/*
 * No-argument callback, onPermissionsAllowClicked, with no arguments and no return value.
 */
package app.common.callbacks;

public interface PermissionsListener {
      void onPermissionsAllowClicked();
}
