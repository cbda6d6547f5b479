/*
 * Callback that reports a clicked position to the implementer as an int.
 */
package app.common.callbacks;

public interface MainItemSelectListener {
      void onMainItemClicked(int clickedPosition);

}
