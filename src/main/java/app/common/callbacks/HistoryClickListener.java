package app.common.callbacks;

import app.common.models.CameraHistoryModel;

/**
 * Callback for a tapped history row; it receives the row's CameraHistoryModel.
 */
public interface HistoryClickListener {
      void onItemClicked(CameraHistoryModel model);

}
