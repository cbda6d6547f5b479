package app.bookmark.dao;

import app.common.models.TranslationRecord;

import java.util.List;

public interface CameraBookmarkDao {

    void deleteById(long id);

    void deleteSingle(TranslationRecord t);

    List<TranslationRecord> getAll();

    TranslationRecord getById(long id);

    void insertSingle(TranslationRecord t);

    void updateSingle(TranslationRecord t);

}
