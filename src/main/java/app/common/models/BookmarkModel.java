package app.common.models;

import android.os.Parcel;

/**
 * Holds a bookmarked voice translation (table VoiceBookmarkModel): the same
 * twelve fields and parcel layout as TranslationBookmark, as its own type for its own table.
 */
public class BookmarkModel extends TranslationBookmark {

    public BookmarkModel() {
    }

    public BookmarkModel(String originText, int originFlagImage, String originFlagCode, String originFlagName, String originTtsCode, String destinationText, int destinationFlagImage, String destinationFlagCode, String destinationFlagName, String destinationTtsCode, boolean isSaved) {
        super(originText, originFlagImage, originFlagCode, originFlagName, originTtsCode, destinationText, destinationFlagImage, destinationFlagCode, destinationFlagName, destinationTtsCode, isSaved);
    }

    public BookmarkModel(Parcel parcel) {
        super(parcel);
    }

    public static final Creator<BookmarkModel> CREATOR = new Creator<BookmarkModel>() {
        @Override
        public BookmarkModel createFromParcel(Parcel in) {
            return new BookmarkModel(in);
        }

        @Override
        public BookmarkModel[] newArray(int size) {
            return new BookmarkModel[size];
        }
    };
}
