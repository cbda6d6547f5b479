/*
 * Declares insert, update, delete and lookup operations for ConversationSession records, each
 * addressed by a long id.
 */
package app.bookmark.dao;

import app.common.models.ConversationSession;

import java.util.List;

public interface ChatBookmarkDao {

  void insertSingle(ConversationSession model);

  void deleteSingle(ConversationSession model);

  void updateSingle(ConversationSession model);

  void deleteById(long id);

  List<ConversationSession> getAll();

  ConversationSession getById(long id);
}
