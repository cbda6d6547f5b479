package app.bookmark.dao;

import app.common.models.HistoryModel;

import java.util.List;

/**
 * Repository contract for saving, updating, deleting and reading history rows; each operation
 * works on one row, matched by its id.
 */
public interface VoiceBookmarkRepository {
  /**
   * Save History Model
   *
   * @param voiceBookmarkModel : Data of a row
   */
  void insertSingle(final HistoryModel voiceBookmarkModel);

  /**
   * Update History Model
   *
   * @param voiceBookmarkModel : New Data of a row
   */
  void updateSingle(final HistoryModel voiceBookmarkModel);

  /**
   * Delete History Model
   *
   * @param voiceBookmarkModel : select Data of a row
   */
  void deleteSingle(final HistoryModel voiceBookmarkModel);

  /**
   * Deletes the row with this id; an unknown id leaves the table unchanged.
   */
  void deleteById(long id);

  /**
   * Get all History Models
   */
  List<HistoryModel> getAll();

  /**
   * Get a History Model by id
   */
  HistoryModel getById(long id);
}
