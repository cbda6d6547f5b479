package app.common.callbacks;

import app.common.models.BookmarkModel;

/**
 * Callback for a tapped native-list row; it receives a BookmarkModel.
 */
public interface NativeItemClickListener {
      void onItemClicked(BookmarkModel model);

}
