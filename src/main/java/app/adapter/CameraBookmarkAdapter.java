/*
 * Shows saved camera translations in a RecyclerView and mixes in an empty leading row and
 * native-ad rows. getItemCount, getItemViewType and onBindViewHolder share one position scheme.
 * Position 0 is the empty row, every multiple of 5 is an ad, and any other position p maps to list
 * index p - (p/5 + 1). Removing a bookmark deletes it through the DAO, clears the saved flag on
 * the history row with the same id, reloads the whole list from the database and redraws. Tapping
 * a row passes its model to the BookmarkClickListener.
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
import app.common.callbacks.BookmarkClickListener;
import app.common.callbacks.DeleteConfirmListener;
import app.common.dialog.DeleteConfirmDialog;
import app.common.models.CameraHistoryModel;
import app.common.models.CameraBookmarkModel;

import com.jalretia.text.voice.camera.speach.translator.translation.R;
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase;

import java.util.ArrayList;

public class CameraBookmarkAdapter  extends RecyclerView.Adapter<CameraBookmarkAdapter.BookmarkViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; the three
     * values must stay distinct or the wrong layout is inflated for a row.
     */
    private int MONITIZATION_TYPE = 0 ;
    private int CONTENT_TYPE = 1;
    private int AD_EMPTY_TYPE = 2;
    /**
     * The list passed to the constructor is cleared on the first removal and then replaced by a
     * fresh database read, so a caller still holding it sees it empty.
     */
    private ArrayList<CameraBookmarkModel> listBookmarks;
    private Context mContext ;
    private BookmarkClickListener callback ;
    private CameraBookmarkDao cameraBookmarkDao;
    private CameraHistoryDao cameraHistoryDao;

    public CameraBookmarkAdapter(Context mContext, ArrayList<CameraBookmarkModel> listBookmarks , BookmarkClickListener callback) {
        this.mContext = mContext;
        this.listBookmarks = listBookmarks;
        this.callback = callback ;
        cameraHistoryDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getCameraHistoryDao();
        cameraBookmarkDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getCameraBookmarkDao();
    }

    @Override
    public int getItemCount() {
        int itemCount = listBookmarks.size();
        // Adds one row for the empty slot at position 0 plus one ad per four items, using integer
        // division, so the round call already gets a whole number. For example, 8 items give 8/4 +
        // 1 = 3 extra rows, 11 in all, and 0 items give a single empty row.
        int adsCount = Math.round( (itemCount / 4) + 1);
        return adsCount + itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        // first item is empty because this is only for ads
        if(position == 0) {
            return AD_EMPTY_TYPE;
        }
        // Every fifth position after 0 is an ad: with 11 rows, positions 5 and 10.
        if(position % 5 == 0 ) {
            return MONITIZATION_TYPE ;
        }
        return CONTENT_TYPE ;
    }

    @Override
    public void onBindViewHolder(final BookmarkViewHolder myViewHolder, final int position) {

        // if position is == 0 then this is empty view
        if (position == 0) {
            return ;
        }
        // Ad rows have no model, so nothing is bound and no listeners are set.
        if(position % 5 == 0 ) {
            return ;
        }

        // Subtracts the empty row and every ad row before this position to get the list index. For
        // example, position 9 skips 9/5 + 1 = 2 rows and reads index 7, and position 4 skips 1 row
        // and reads index 3.
        int previousAdscount = Math.round(position / 5 + 1);
       final CameraBookmarkModel model = listBookmarks.get(position - previousAdscount);
        myViewHolder.tvOriginText.setText(model.getOriginText());
        myViewHolder.tvDestinationText.setText(model.getDestinationText());

        // behavior on bookmark clicks
        myViewHolder.bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // A bookmark keeps the id of the history row it was copied from, which is why
                    // getById(model.getId()) finds the partner row to mark as unsaved.
                    cameraBookmarkDao.deleteSingle(model);
                    CameraHistoryModel historyItem = cameraHistoryDao.getById(model.getId());
                    // getById returns no row once the history entry is deleted.
                    if (historyItem != null) {
                        historyItem.setSaved(false);
                        cameraHistoryDao.updateSingle(historyItem);
                    }

                    // clear the list and add new items
                    listBookmarks.clear();
                    // The cast needs getAll to return an ArrayList. Any exception in this handler,
                    // including a failed cast, is caught and only printed, so the list can be left
                    // cleared but not redrawn.
                    listBookmarks = (ArrayList<CameraBookmarkModel>) cameraBookmarkDao.getAll();
                    // A full refresh is needed because removing one item shifts every later
                    // content row relative to the ad positions.
                    notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // on delete item

        myViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The try covers only building and showing the dialog. deleteThisItem runs
                    // whenever the dialog calls it and has no catch of its own.
                    DeleteConfirmDialog dialog = new DeleteConfirmDialog(mContext, new DeleteConfirmListener() {
                        @Override
                        public void deleteThisItem() {
                            // Same removal steps as the bookmark button: delete the bookmark,
                            // clear the saved flag on the matching history row, reload the list
                            // and redraw.
                            cameraBookmarkDao.deleteSingle(model);
                            CameraHistoryModel historyItem = cameraHistoryDao.getById(model.getId());
                            if (historyItem != null) {
                                historyItem.setSaved(false);
                                cameraHistoryDao.updateSingle(historyItem);
                            }
                            listBookmarks.clear();
                            listBookmarks = (ArrayList<CameraBookmarkModel>) cameraBookmarkDao.getAll();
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
                // Each listener captures the model bound for this position at bind time.
                callback.onItemClicked(model);
            }
        });

    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = null;

        if (viewType == AD_EMPTY_TYPE) {
            myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_camera_bookmark, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            FrameLayout nativeContainer = (FrameLayout) myView ;
            // The ad is requested once per created holder, not on each bind, so a recycled ad
            // holder keeps the ad it loaded. The casts need mContext to be an Activity and the
            // layout root to be a FrameLayout.
            AdUtils.loadNativeAd((Activity) mContext, nativeContainer);
        }

        return new BookmarkViewHolder(myView);
    }

    /**
     * Holds views from whichever layout was inflated. findViewById returns null for any id a
     * layout lacks, and onBindViewHolder returns before it reads fields on the empty row or the ad
     * rows.
     */
    public class BookmarkViewHolder extends RecyclerView.ViewHolder {

        public TextView tvOriginText, tvDestinationText, tvBookmark, tvDelete;
        public ImageView ivBookmark, ivDelete ;
        public ConstraintLayout bookmarkBtn, deleteBtn ;

        public BookmarkViewHolder(View itemView) {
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
}
