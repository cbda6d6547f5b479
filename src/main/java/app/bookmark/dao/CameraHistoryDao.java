/*
 * Declares the operations on CameraHistoryModel rows: insert, update, delete by object or by id,
 * and lookup by id or all.
 */
package app.bookmark.dao;

import app.common.models.CameraHistoryModel;

import java.util.List;

public interface CameraHistoryDao {

    void deleteById(long id);

    void deleteSingle(CameraHistoryModel model);

    List<CameraHistoryModel> getAll();

    CameraHistoryModel getById(long id);

    void insertSingle(CameraHistoryModel model);

    void updateSingle(CameraHistoryModel model);

}
