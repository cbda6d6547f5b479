/*
 * No-argument callback, onPremiumVersionClicked, with no arguments and no return value.
 */
package app.common.callbacks;

public interface PremiumClickListener {
      void onPremiumVersionClicked();
}
