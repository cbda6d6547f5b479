package app.common.callbacks;

import app.common.models.TranslationBookmark;

/**
 * Callback for a tapped history row; it receives the row's TranslationBookmark.
 */
public interface HistoryClickListener {
      void onItemClicked(TranslationBookmark model);

}
