package app.common.models;

import android.os.Parcel;

/**
 * Holds a translated text kept in text history (table TextHistoryModel): the same
 * twelve fields and parcel layout as CameraHistoryModel, as its own type for its own table.
 */
public class TextHistoryModel extends CameraHistoryModel {

    /**
     * All fields keep their defaults: null strings, and 0 for the ints and the id, and false for
     * isSaved.
     */
    public TextHistoryModel() {
    }

    public TextHistoryModel(String originText, int originFlagImage, String originFlagCode, String originFlagName, String originTtsCode, String destinationText, int destinationFlagImage, String destinationFlagCode, String destinationFlagName, String destinationTtsCode, boolean isSaved) {
        super(originText, originFlagImage, originFlagCode, originFlagName, originTtsCode, destinationText, destinationFlagImage, destinationFlagCode, destinationFlagName, destinationTtsCode, isSaved);
    }

    /**
     * This type adds no fields, so nothing is read after the parent's layout.
     */
    public TextHistoryModel(Parcel parcel) {
        super(parcel);
    }

    /**
     * Hides the inherited CREATOR, so unparcelling gives back a TextHistoryModel rather than its
     * parent type.
     */
    public static final Creator<TextHistoryModel> CREATOR = new Creator<TextHistoryModel>() {
        @Override
        public TextHistoryModel createFromParcel(Parcel in) {
            return new TextHistoryModel(in);
        }

        @Override
        public TextHistoryModel[] newArray(int size) {
            return new TextHistoryModel[size];
        }
    };
}
