package app.bookmark.dao;

import app.common.models.VoiceBookmarkModel;

import java.util.List;

/**
 * Data access contract for VoiceBookmarkModel rows, with the same operations as the other DAOs here.
 */
public interface VoiceBookmarkDao {

    void insertSingle(VoiceBookmarkModel model);

    void updateSingle(VoiceBookmarkModel model);

    /**
     * Unlike deleteSingle, this takes only the id, so no model object has to be built.
     */
    void deleteById(long id);

    void deleteSingle(VoiceBookmarkModel model);

    VoiceBookmarkModel getById(long id);

    List<VoiceBookmarkModel> getAll();
}
