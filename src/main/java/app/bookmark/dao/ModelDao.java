package app.bookmark.dao;

import app.common.models.TextHistoryModel;

import java.util.List;

/**
 * Data access contract for TextHistoryModel rows, with the same operations as the other DAOs here.
 */
public interface ModelDao {

    void insertSingle(TextHistoryModel chatBoxItem);

    void deleteSingle(TextHistoryModel chatBoxItem);

    void updateSingle(TextHistoryModel chatBoxItem);

    List<TextHistoryModel> getAll();

    /**
     * Callers must handle null when no row has this id.
     */
    TextHistoryModel getById(long id);

    void deleteById(long id);
}
