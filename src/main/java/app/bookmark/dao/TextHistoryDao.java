/*
 * Declares single-row writes, by-id lookup and delete, and a full listing of stored
 * TextHistoryModel records.
 */
package app.bookmark.dao;

import app.common.models.TextHistoryModel;

import java.util.List;

public interface TextHistoryDao {

    void insertSingle(TextHistoryModel model);

    void deleteSingle(TextHistoryModel model);

    void updateSingle(TextHistoryModel model);

    List<TextHistoryModel> getAll();

    TextHistoryModel getById(long id);

    void deleteById(long id);
}
