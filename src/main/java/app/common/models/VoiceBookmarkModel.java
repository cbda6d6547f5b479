package app.common.models;

import android.os.Parcel;

/**
 * Holds a bookmarked voice translation (table VoiceBookmarkModel): the same
 * twelve fields and parcel layout as CameraHistoryModel, as its own type for its own table.
 */
public class VoiceBookmarkModel extends CameraHistoryModel {

    /**
     * All fields keep their defaults: null strings, and 0 for the ints and the id, and false for
     * isSaved.
     */
    public VoiceBookmarkModel() {
    }

    public VoiceBookmarkModel(String originText, int originFlagImage, String originFlagCode, String originFlagName, String originTtsCode, String destinationText, int destinationFlagImage, String destinationFlagCode, String destinationFlagName, String destinationTtsCode, boolean isSaved) {
        super(originText, originFlagImage, originFlagCode, originFlagName, originTtsCode, destinationText, destinationFlagImage, destinationFlagCode, destinationFlagName, destinationTtsCode, isSaved);
    }

    /**
     * No fields of its own, so the parent's reads cover the whole parcel.
     */
    public VoiceBookmarkModel(Parcel parcel) {
        super(parcel);
    }

    /**
     * Hides the inherited CREATOR, so unparcelling gives back a VoiceBookmarkModel rather than its
     * parent type.
     */
    public static final Creator<VoiceBookmarkModel> CREATOR = new Creator<VoiceBookmarkModel>() {
        @Override
        public VoiceBookmarkModel createFromParcel(Parcel in) {
            return new VoiceBookmarkModel(in);
        }

        @Override
        public VoiceBookmarkModel[] newArray(int size) {
            return new VoiceBookmarkModel[size];
        }
    };
}
