/*
 * Lists camera translation history in a RecyclerView using the same row scheme as the bookmark
 * list. Position 0 is an empty row, every multiple of 5 is a native ad, and any other position p
 * maps to list index p - (p/5 + 1). The bookmark button toggles the model's saved flag. It mirrors
 * the change into the bookmark table by inserting a copy with the same id or deleting by that id,
 * and then stores the history row. Deleting goes through a confirmation dialog, removes the
 * history row and reloads the list. Tapping a row passes its model to the HistoryClickListener.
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

import app.billing.AdUtils;
import app.bookmark.dao.CameraHistoryDao;
import app.bookmark.dao.CameraBookmarkDao;
import app.common.callbacks.DeleteConfirmListener;
import app.common.callbacks.HistoryClickListener;
import app.common.dialog.DeleteConfirmDialog;
import app.common.models.CameraHistoryModel;
import app.common.models.CameraBookmarkModel;

import com.jalretia.text.voice.camera.speach.translator.translation.R;
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase;

import java.util.ArrayList;

public class CameraHistoryAdapter  extends RecyclerView.Adapter<CameraHistoryAdapter.HistoryViewHolder> {

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; they must stay distinct.
     */
    private int MONITIZATION_TYPE = 0 ;
    private int CONTENT_TYPE = 1;
    private int AD_EMPTY_TYPE = 2;
    /**
     * The bookmark toggle changes these elements in place. A deletion clears this list, including
     * the list the caller passed in, and swaps in a fresh database read.
     */
    private ArrayList<CameraHistoryModel> listHistory;
    private Context mContext ;
    private HistoryClickListener callback;
    private CameraBookmarkDao camBookmarkDao;
    private CameraHistoryDao camHistoryDao;

    public CameraHistoryAdapter(Context mContext, ArrayList<CameraHistoryModel> listHistory, HistoryClickListener callback) {
        this.mContext = mContext;
        this.listHistory = listHistory;
        this.callback = callback ;
        camHistoryDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getCameraHistoryDao();
        camBookmarkDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getCameraBookmarkDao();
    }

    @Override
    public int getItemCount() {
        int itemCount = listHistory.size();
        // For example, 5 items give 5/4 + 1 = 2 extra rows, 7 in all: the empty row at 0, an ad at
        // 5, and content at 1 to 4 and at 6.
        int adsCount = Math.round( (itemCount / 4) + 1);
        return adsCount + itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        // first item is empty because this is only for ads
        if(position == 0) {
            return AD_EMPTY_TYPE;
        }
        // Positions 5, 10, 15 and so on are ads; position 0 is handled above.
        if(position % 5 == 0 ) {
            return MONITIZATION_TYPE ;
        }
        return CONTENT_TYPE ;
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder myViewHolder, final int position) {

        // if position is == 0 then this is empty view
        if (position == 0) {
            return ;
        }
        if(position % 5 == 0 ) {
            return ;
        }

        // For example, position 6 skips 6/5 + 1 = 2 rows and reads index 4, the fifth item.
        int previousAdscount = Math.round(position / 5 + 1);
        final CameraHistoryModel model = listHistory.get(position - previousAdscount);


        // The icon and label are always set from the stored flag, so a recycled holder never shows
        // the saved state of a previous row.
        if(model.isSaved()) {
            myViewHolder.ivBookmark.setImageResource(R.drawable.ic_bookmarked_icon);
            myViewHolder.tvBookmark.setText("UnBookmark");
        } else {
            myViewHolder.ivBookmark.setImageResource(R.drawable.ic_unbookmarked_icon);
            myViewHolder.tvBookmark.setText("Bookmark");
        }

        myViewHolder.tvOriginText.setText(model.getOriginText());
        myViewHolder.tvDestinationText.setText(model.getDestinationText());

        // behavior on bookmark clicks
        myViewHolder.bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder and the model change together with no notify call. The model is the
                // same object held in listHistory, so a later rebind shows the same state.
                if(model.isSaved()) {
                    myViewHolder.ivBookmark.setImageResource(R.drawable.ic_unbookmarked_icon);
                    myViewHolder.tvBookmark.setText("Bookmark");
                    model.setSaved(false);
                    // deleteById finds the bookmark because saveNewlyAddedModel gave it this
                    // history row's id. This handler has no try, so a DAO failure is not caught
                    // here.
                    camBookmarkDao.deleteById(model.getId());
                    camHistoryDao.updateSingle(model);
                } else {
                    myViewHolder.ivBookmark.setImageResource(R.drawable.ic_bookmarked_icon);
                    myViewHolder.tvBookmark.setText("UnBookmark");
                    model.setSaved(true);
                    // Inserts the bookmark copy first, then stores the history row with saved set
                    // to true.
                    saveNewlyAddedModel(model);
                    camHistoryDao.updateSingle(model);
                }
            }
        });

        // on delete item

        myViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DeleteConfirmDialog dialog = new DeleteConfirmDialog(mContext, new DeleteConfirmListener() {
                        @Override
                        public void deleteThisItem() {
                            // Only the history row is deleted; the bookmark table is not touched,
                            // and the bookmark list allows for this with its null check on
                            // getById.
                            camHistoryDao.deleteSingle(model);
                            listHistory.clear();
                            // Same refresh as in the bookmark list. The cast needs getAll to
                            // return an ArrayList, and notifyDataSetChanged recomputes every
                            // position after the shift.
                            listHistory = (ArrayList<CameraHistoryModel>) camHistoryDao.getAll();
                            notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // on item click
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClicked(model);
            }
        });

    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = null;

        if (viewType == AD_EMPTY_TYPE) {
            myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_camera_history, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            FrameLayout nativeContainer = (FrameLayout) myView;
            // The ad loads once when the holder is created and stays with that holder across
            // recycling. The casts need mContext to be an Activity and the layout root to be a
            // FrameLayout.
            AdUtils.loadNativeAd((Activity) mContext, nativeContainer);
        }

        return new HistoryViewHolder(myView);
    }

    /**
     * Fields whose ids are missing from the inflated layout stay null. onBindViewHolder returns
     * early for the empty row and the ad rows, so only content holders have their fields read.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView tvOriginText, tvDestinationText, tvBookmark, tvDelete;
        public ImageView ivBookmark, ivDelete ;
        public ConstraintLayout bookmarkBtn, deleteBtn ;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            tvOriginText = (TextView) itemView.findViewById(R.id.tvOriginText);
            tvDestinationText = (TextView) itemView.findViewById(R.id.tvDestinationText);
            bookmarkBtn =  (ConstraintLayout) itemView.findViewById(R.id.bookmarkBtn);
            ivBookmark = (ImageView) itemView.findViewById(R.id.ivBookmark);
            tvBookmark = (TextView) itemView.findViewById(R.id.tvBookmark);
            deleteBtn =  (ConstraintLayout) itemView.findViewById(R.id.deleteBtn);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
        }
    }

    /**
     * Builds a bookmark row from a history row field by field and keeps the same id, so the two
     * tables can be matched by id. The saved flag is not copied. A field added to both models has
     * to be copied here too.
     */
    private void saveNewlyAddedModel(CameraHistoryModel historyItem) {

        CameraBookmarkModel bookmarkItem = new CameraBookmarkModel() ;

        bookmarkItem.setId(historyItem.getId());
        bookmarkItem.setOriginText(historyItem.getOriginText());
        bookmarkItem.setOriginFlagName(historyItem.getOriginFlagName());
        bookmarkItem.setOriginFlagCode(historyItem.getOriginFlagCode());
        bookmarkItem.setOriginFlagImage(historyItem.getOriginFlagImage());
        bookmarkItem.setOriginTtsCode(historyItem.getOriginTtsCode());
        bookmarkItem.setDestinationText(historyItem.getDestinationText());
        bookmarkItem.setDestinationFlagImage(historyItem.getDestinationFlagImage());
        bookmarkItem.setDestinationFlagCode(historyItem.getDestinationFlagCode());
        bookmarkItem.setDestinationFlagName(historyItem.getDestinationFlagName());
        bookmarkItem.setDestinationTtsCode(historyItem.getDestinationTtsCode());

        camBookmarkDao.insertSingle(bookmarkItem);
    }
}
