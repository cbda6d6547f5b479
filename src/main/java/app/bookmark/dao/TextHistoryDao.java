package app.bookmark.dao;

import app.common.models.BookmarkModel;

import java.util.List;

/**
 * These signatures take BookmarkModel, while TextHistoryDaoImpl implements ModelDao with
 * TextHistoryModel.
 */
public interface TextHistoryDao {

    void insertSingle(BookmarkModel model);

    void updateSingle(BookmarkModel model);

    public abstract void deleteById(long id);

    void deleteSingle(BookmarkModel model);

    BookmarkModel getById(long id);

    List<BookmarkModel> getAll();
}
