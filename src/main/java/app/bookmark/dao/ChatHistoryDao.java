/*
 * Declares the same insert, update, delete and lookup operations for ConversationDraft records,
 * each keyed by a long id.
 */
package app.bookmark.dao;

import app.common.models.ConversationDraft;

import java.util.List;

public interface ChatHistoryDao {

  void insertSingle(ConversationDraft model);

  void deleteSingle(ConversationDraft model);

  void updateSingle(ConversationDraft model);

  void deleteById(long id);

  List<ConversationDraft> getAll();

  ConversationDraft getById(long id);
}
