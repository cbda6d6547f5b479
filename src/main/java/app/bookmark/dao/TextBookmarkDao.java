/*
 * Declares single-row insert, update and delete, delete by id, and fetch by id or all, for
 * TextBookmarkModel rows.
 */
package app.bookmark.dao;

import app.common.models.TextBookmarkModel;

import java.util.List;

public interface TextBookmarkDao {

    void insertSingle(TextBookmarkModel model);

    void deleteSingle(TextBookmarkModel model);

    void updateSingle(TextBookmarkModel model);

    List<TextBookmarkModel> getAll();

    TextBookmarkModel getById(long id);

    void deleteById(long id);
}
