/*
 * Single-method callback that passes a ConversationDraft to the implementer.
 */
package app.common.callbacks;

import app.common.models.ConversationDraft;

public interface ItemClickListener {
      void onItemClicked(ConversationDraft model);
}
