package app.common.callbacks;

import app.common.models.TranslationRecord;

/**
 * Callback for a tapped bookmark row; it receives the row's TranslationRecord.
 */
public interface BookmarkClickListener {
      void onItemClicked(TranslationRecord model);

}
