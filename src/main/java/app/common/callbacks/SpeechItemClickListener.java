package app.common.callbacks;

import app.common.models.VoiceHistoryModel;

/**
 * Callback for a tapped speech row; it receives its VoiceHistoryModel.
 */
public interface SpeechItemClickListener {

      void onItemClicked(VoiceHistoryModel model);
}
