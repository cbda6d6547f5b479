package app.bookmark.dao;

import app.common.models.TranslationHistoryItem;

import java.util.List;

/**
 * Data access for translation entries kept in the TextBookmarkModel table.
 */
public interface TextBookmarkDao {

    void insertSingle(TranslationHistoryItem textHistoryModel);

    void deleteSingle(TranslationHistoryItem textHistoryModel);

    void updateSingle(TranslationHistoryItem textHistoryModel);

    List<TranslationHistoryItem> getAll();

    /**
     * Returns null when no row has this id.
     */
    TranslationHistoryItem getById(long id);

    void deleteById(long id);
}
