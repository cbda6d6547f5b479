package app.common.callbacks;

import app.common.models.TranslationHistoryItem;

/**
 * Callback for a tapped flag row; it receives a TranslationHistoryItem.
 */
public interface FlagItemClickListener {
      void onItemClicked(TranslationHistoryItem model);

}
