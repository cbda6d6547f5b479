/*
 * Single-method callback that passes a TextHistoryModel to the implementer.
 */
package app.common.callbacks;

import app.common.models.TextHistoryModel;

public interface AdItemClickListener {
      void onItemClicked(TextHistoryModel model);

}
