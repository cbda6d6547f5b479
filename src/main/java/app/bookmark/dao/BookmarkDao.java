package app.bookmark.dao;

import app.common.models.TranslationBookmark;

import java.util.List;

public interface BookmarkDao {

    void deleteById(long id);

    void deleteSingle(TranslationBookmark t);

    List<TranslationBookmark> getAll();

    TranslationBookmark getById(long id);

    void insertSingle(TranslationBookmark t);

    void updateSingle(TranslationBookmark t);

}
