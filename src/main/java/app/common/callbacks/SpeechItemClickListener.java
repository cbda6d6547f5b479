package app.common.callbacks;

import app.common.models.HistoryModel;

/**
 * Callback for a tapped speech row; it receives its HistoryModel.
 */
public interface SpeechItemClickListener {

      void onItemClicked(HistoryModel model);
}
