/*
 * Single-method callback that passes a ConversationSession to the implementer.
 */
package app.common.callbacks;

import app.common.models.ConversationSession;

public interface TextItemClickListener {
      void onItemClicked(ConversationSession model);

}
