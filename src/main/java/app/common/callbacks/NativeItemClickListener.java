package app.common.callbacks;

import app.common.models.VoiceBookmarkModel;

/**
 * Callback for a tapped native-list row; it receives a VoiceBookmarkModel.
 */
public interface NativeItemClickListener {
      void onItemClicked(VoiceBookmarkModel model);

}
