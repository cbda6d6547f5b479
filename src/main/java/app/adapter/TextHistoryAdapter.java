/*
 * Lists text translation history in a RecyclerView, with the same spacer and ad slots as the other
 * lists. Each content row shows its texts and a bookmark toggle chosen from the entry's saved
 * flag. Pressing the toggle changes the icon and label in place, flips the flag, and either
 * deletes the bookmark row with the same id or inserts a copy through saveNewlyAddedModel. It then
 * saves the history row, without redrawing the list. Deleting through the dialog removes the
 * history row and reloads every row from the history DAO.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalretia.text.voice.camera.speach.translator.translation.R;
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase;

import app.billing.AdUtils;
import app.bookmark.dao.TextHistoryDao;
import app.bookmark.dao.TextBookmarkDao;
import app.common.callbacks.AdItemClickListener;
import app.common.callbacks.DeleteConfirmListener;
import app.common.dialog.DeleteConfirmDialog;
import app.common.models.TextHistoryModel;
import app.common.models.TextBookmarkModel;

import java.util.ArrayList;

public class TextHistoryAdapter extends RecyclerView.Adapter<TextHistoryAdapter.TextHistoryViewHolder> {

    /**
     * This context is cast to Activity for native ads and is also used to create the dialog, so it
     * must be an Activity.
     */
    private Context mContext;
    /**
     * Deletion empties the list passed in and then replaces this field with the DAO's fresh list,
     * so the caller's reference no longer follows the adapter's data.
     */
    private ArrayList<TextHistoryModel> listHistory;
    private TextHistoryDao textHistoryDao;
    /**
     * This is written only from here: bookmark rows are inserted and deleted by the history
     * entry's id.
     */
    private TextBookmarkDao textBookmarkDao;
    private AdItemClickListener callback;

    private int MONITIZATION_TYPE = 0;
    private int CONTENT_TYPE = 1;
    private int AD_EMPTY_TYPE = 2;

    public TextHistoryAdapter(Context mContext, ArrayList<TextHistoryModel> listHistory, AdItemClickListener callback) {
        this.mContext = mContext;
        this.listHistory = listHistory;
        this.callback = callback;
        this.textHistoryDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getTextHistoryDao();
        this.textBookmarkDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getTextBookmarkDao();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class TextHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOriginText;
        public TextView tvDestinationText;
        public ConstraintLayout bookmarkBtn;
        public ImageView ivBookmark;
        public TextView tvBookmark;
        public ConstraintLayout deleteBtn;
        public ImageView ivDelete;
        public TextView tvDelete;

        public TextHistoryViewHolder(View v) {
            super(v);
            tvOriginText = v.findViewById(R.id.tvOriginText);
            tvDestinationText = v.findViewById(R.id.tvDestinationText);
            bookmarkBtn = v.findViewById(R.id.bookmarkBtn);
            ivBookmark = v.findViewById(R.id.ivBookmark);
            tvBookmark = v.findViewById(R.id.tvBookmark);
            deleteBtn = v.findViewById(R.id.deleteBtn);
            ivDelete = v.findViewById(R.id.ivDelete);
            tvDelete = v.findViewById(R.id.tvDelete);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public TextHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == AD_EMPTY_TYPE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            // create a new view
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_text_history, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            // create a new view
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            // The casts need an Activity context and a FrameLayout root for the ad container.
            AdUtils.loadNativeAd((Activity) mContext, (FrameLayout) v);
        }
        return new TextHistoryViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return AD_EMPTY_TYPE;
        }
        // Position 0 is the spacer, and every multiple of 5 after it is an ad; getItemCount and
        // the index formula in onBindViewHolder assume this layout.
        if (position % 5 == 0)
            return MONITIZATION_TYPE;
        else
            return CONTENT_TYPE;
    }

    @Override
    public int getItemCount() {
        int c = listHistory.size();
        // There is one ad per four entries, plus the spacer. For 10 entries that is 10/4+1 = 3,
        // making 13 positions with ads at 5 and 10. For 4 entries it is 4/4+1 = 2, giving 6
        // positions with a trailing ad at 5.
        int monetizationCount = Math.round(c / 4 + 1);
        c += monetizationCount;
        return c;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final TextHistoryViewHolder myViewHolder, int position) {
        if (position == 0) return;
        if (position % 5 == 0) return;
        // This subtracts the spacer and earlier ads. Position 12 gives 12-(2+1) = 9, so it shows
        // the tenth entry.
        int index = position - Math.round((position / 5 + 1));
        final TextHistoryModel model = listHistory.get(index);

        // Both branches set the icon and the label, so a recycled holder never keeps the previous
        // entry's bookmark state.
        if (model.isSaved()) {
            myViewHolder.ivBookmark.setImageResource(R.drawable.ic_bookmarked_icon);
            myViewHolder.tvBookmark.setText("UnBookmark");
        } else {
            myViewHolder.ivBookmark.setImageResource(R.drawable.ic_unbookmarked_icon);
            myViewHolder.tvBookmark.setText("Bookmark");
        }
        myViewHolder.tvOriginText.setText(model.getOriginText());
        myViewHolder.tvDestinationText.setText(model.getDestinationText());

        myViewHolder.bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model captured at bind time is read and changed here, so repeated presses
                // toggle correctly without a rebind.
                if (model.isSaved()) {
                    myViewHolder.ivBookmark.setImageResource(R.drawable.ic_unbookmarked_icon);
                    myViewHolder.tvBookmark.setText("Bookmark");
                    model.setSaved(false);
                    // The bookmark row shares the history entry's id, so deleting by that id
                    // removes the copy made by saveNewlyAddedModel.
                    textBookmarkDao.deleteById(model.getId());
                    // This persists the cleared flag so the next bind and TextBookmarkAdapter both
                    // see the entry as unsaved.
                    textHistoryDao.updateSingle(model);
                } else {
                    myViewHolder.ivBookmark.setImageResource(R.drawable.ic_bookmarked_icon);
                    myViewHolder.tvBookmark.setText("UnBookmark");
                    model.setSaved(true);
                    // The bookmark copy is inserted before the history row is updated; both use
                    // the same id.
                    saveNewlyAddedModel(model);
                    textHistoryDao.updateSingle(model);
                }
            }
        });

        myViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DeleteConfirmDialog dialog = new DeleteConfirmDialog(mContext, new DeleteConfirmListener() {
                        @Override
                        public void deleteThisItem() {
                            // Only the history row is deleted here; a bookmark row with the same
                            // id is left as it is by this code.
                            textHistoryDao.deleteSingle(model);
                            listHistory.clear();
                            // Reloading every row lets notifyDataSetChanged recompute positions
                            // and ad slots after the removal.
                            listHistory = (ArrayList<TextHistoryModel>) textHistoryDao.getAll();
                            notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onItemClicked(model);
            }
        });
    }

    /**
     * This builds a bookmark from a history entry, copying the id so both tables can find each
     * other's row. It copies the texts and, for both source and target, the flag name, code, image
     * and TTS code. It then inserts the bookmark through the DAO. Only the fields set here are
     * carried over to the bookmark.
     */
    private void saveNewlyAddedModel(TextHistoryModel model) {
        TextBookmarkModel textBookmark = new TextBookmarkModel();
        textBookmark.setId(model.getId());
        textBookmark.setOriginText(model.getOriginText());
        textBookmark.setOriginFlagName(model.getOriginFlagName());
        textBookmark.setOriginFlagCode(model.getOriginFlagCode());
        textBookmark.setOriginFlagImage(model.getOriginFlagImage());
        textBookmark.setOriginTtsCode(model.getOriginTtsCode());
        textBookmark.setDestinationText(model.getDestinationText());
        textBookmark.setDestinationFlagImage(model.getDestinationFlagImage());
        textBookmark.setDestinationFlagCode(model.getDestinationFlagCode());
        textBookmark.setDestinationFlagName(model.getDestinationFlagName());
        textBookmark.setDestinationTtsCode(model.getDestinationTtsCode());
        textBookmarkDao.insertSingle(textBookmark);
    }

}
