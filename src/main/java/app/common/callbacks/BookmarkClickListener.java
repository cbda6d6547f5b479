package app.common.callbacks;

import app.common.models.CameraBookmarkModel;

/**
 * Callback for a tapped bookmark row; it receives the row's CameraBookmarkModel.
 */
public interface BookmarkClickListener {
      void onItemClicked(CameraBookmarkModel model);

}
