package app.common.callbacks;

import app.common.models.TextBookmarkModel;

/**
 * Callback for a tapped flag row; it receives a TextBookmarkModel.
 */
public interface FlagItemClickListener {
      void onItemClicked(TextBookmarkModel model);

}
