package app.common.models;

import android.os.Parcel;

/**
 * Holds a voice translation kept in voice history (table VoiceHistoryModel): the same
 * twelve fields and parcel layout as CameraHistoryModel, as its own type for its own table.
 */
public class VoiceHistoryModel extends CameraHistoryModel {

    /**
     * All fields keep their defaults: null strings, and 0 for the ints and the id, and false for
     * isSaved.
     */
    public VoiceHistoryModel() {
    }

    public VoiceHistoryModel(String originText, int originFlagImage, String originFlagCode, String originFlagName, String originTtsCode, String destinationText, int destinationFlagImage, String destinationFlagCode, String destinationFlagName, String destinationTtsCode, boolean isSaved) {
        super(originText, originFlagImage, originFlagCode, originFlagName, originTtsCode, destinationText, destinationFlagImage, destinationFlagCode, destinationFlagName, destinationTtsCode, isSaved);
    }

    /**
     * Adds no fields, so the parent's reads cover the whole parcel.
     */
    public VoiceHistoryModel(Parcel parcel) {
        super(parcel);
    }

    /**
     * Hides the inherited CREATOR, so unparcelling gives back a VoiceHistoryModel rather than its
     * parent type.
     */
    public static final Creator<VoiceHistoryModel> CREATOR = new Creator<VoiceHistoryModel>() {
        @Override
        public VoiceHistoryModel createFromParcel(Parcel in) {
            return new VoiceHistoryModel(in);
        }

        @Override
        public VoiceHistoryModel[] newArray(int size) {
            return new VoiceHistoryModel[size];
        }
    };
}
