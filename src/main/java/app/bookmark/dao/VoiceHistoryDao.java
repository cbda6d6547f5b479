package app.bookmark.dao;

import app.common.models.VoiceHistoryModel;

import java.util.List;

/**
 * Repository contract for saving, updating, deleting and reading history rows; each operation
 * works on one row, matched by its id.
 */
public interface VoiceHistoryDao {
  /**
   * Save History Model
   *
   * @param model : Data of a row
   */
  void insertSingle(final VoiceHistoryModel model);

  /**
   * Update History Model
   *
   * @param model : New Data of a row
   */
  void updateSingle(final VoiceHistoryModel model);

  /**
   * Delete History Model
   *
   * @param model : select Data of a row
   */
  void deleteSingle(final VoiceHistoryModel model);

  /**
   * Deletes the row with this id; an unknown id leaves the table unchanged.
   */
  void deleteById(long id);

  /**
   * Get all History Models
   */
  List<VoiceHistoryModel> getAll();

  /**
   * Get a History Model by id
   */
  VoiceHistoryModel getById(long id);
}
