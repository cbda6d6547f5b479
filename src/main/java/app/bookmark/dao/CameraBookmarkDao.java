/*
 * Declares the bookmark storage operations: insert, update, lookup by id, listing all rows, and
 * deletion by model or by id.
 */
package app.bookmark.dao;

import app.common.models.CameraBookmarkModel;

import java.util.List;

public interface CameraBookmarkDao {

    void deleteById(long id);

    void deleteSingle(CameraBookmarkModel model);

    List<CameraBookmarkModel> getAll();

    CameraBookmarkModel getById(long id);

    void insertSingle(CameraBookmarkModel model);

    void updateSingle(CameraBookmarkModel model);

}
