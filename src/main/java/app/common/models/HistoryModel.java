package app.common.models;

import android.os.Parcel;

/**
 * Holds a voice translation kept in voice history (table VoiceHistoryModel): the same
 * twelve fields and parcel layout as TranslationBookmark, as its own type for its own table.
 */
public class HistoryModel extends TranslationBookmark {

    public HistoryModel() {
    }

    public HistoryModel(String originText, int originFlagImage, String originFlagCode, String originFlagName, String originTtsCode, String destinationText, int destinationFlagImage, String destinationFlagCode, String destinationFlagName, String destinationTtsCode, boolean isSaved) {
        super(originText, originFlagImage, originFlagCode, originFlagName, originTtsCode, destinationText, destinationFlagImage, destinationFlagCode, destinationFlagName, destinationTtsCode, isSaved);
    }

    public HistoryModel(Parcel parcel) {
        super(parcel);
    }

    public static final Creator<HistoryModel> CREATOR = new Creator<HistoryModel>() {
        @Override
        public HistoryModel createFromParcel(Parcel in) {
            return new HistoryModel(in);
        }

        @Override
        public HistoryModel[] newArray(int size) {
            return new HistoryModel[size];
        }
    };
}
