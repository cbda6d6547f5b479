/*
 * Lists stored voice bookmarks in a RecyclerView, with a blank row at position 0, a native ad row
 * at every other multiple of 5, and bookmark rows in between. A bookmark can be removed through
 * its bookmark button or through a confirmation dialog. Both paths delete it through
 * VoiceBookmarkDao, clear the saved flag on the history row with the same id, and reload the whole
 * list from the database. Tapping a row passes its model to the NativeItemClickListener. Both DAOs
 * come from the Room database instance obtained with the Context, which must also be an Activity
 * for ad loading.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalretia.text.voice.camera.speach.translator.translation.R;
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase;

import app.billing.AdUtils;
import app.common.callbacks.NativeItemClickListener;
import app.common.dialog.DeleteConfirmDialog;
import app.common.callbacks.DeleteConfirmListener;
import app.common.models.VoiceBookmarkModel;
import app.common.models.VoiceHistoryModel;
import app.bookmark.dao.VoiceBookmarkDao;
import app.bookmark.dao.VoiceHistoryDao;

import java.util.ArrayList;

public class VoiceBookmarkAdapter extends RecyclerView.Adapter<VoiceBookmarkAdapter.BookmarkViewHolder> {

    private ArrayList<VoiceBookmarkModel> listBookmarks;
    private Context mContext;
    private NativeItemClickListener callback;
    private VoiceHistoryDao voiceHistoryDao;
    private VoiceBookmarkDao voiceBookmarkDao;


    /**
     * View types: 0 is an ad slot, 1 a bookmark row, 2 the blank leading slot.
     */
    private int MONITIZATION_TYPE = 0;
    private int CONTENT_TYPE = 1;
    private int AD_EMPTY_TYPE = 2;


    public VoiceBookmarkAdapter(Context mContext, ArrayList<VoiceBookmarkModel> listBookmarks, NativeItemClickListener callback) {
        this.mContext = mContext;
        this.listBookmarks = listBookmarks;
        this.callback = callback;
        voiceHistoryDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getVoiceHistoryDao();
        voiceBookmarkDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getVoiceBookmarkDao();
    }


    @Override
    public int getItemCount() {
        int itemCount = listBookmarks.size();
        int NATIVE_ADS_NUMBER = 1;
        int NATIVE_ADS_MODULO = 4;

        // One slot per bookmark, one ad slot per complete group of four, plus the blank row; the
        // division is integer, so Math.round has nothing to round. For example 0 bookmarks give 1
        // slot, 3 give 4, and 8 give 8 + 2 + 1 = 11 (0 blank, 1-4 and 6-9 bookmarks, 5 and 10
        // ads).
        return itemCount + Math.round(itemCount / NATIVE_ADS_MODULO + NATIVE_ADS_NUMBER);
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is tested first because 0 % 5 is also 0; without this check it would become
        // an ad slot.
        if (position == 0) {
            return AD_EMPTY_TYPE;
        }

        if (position % 5 == 0) {
            return MONITIZATION_TYPE;
        }

        return CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull final BookmarkViewHolder myViewHolder, final int position) {


        // Blank and ad slots carry no data, so binding stops before any list lookup or listener
        // setup.
        if (position == 0)
            return;


        if (position % 5 == 0)
            return;


        final int MONITIZATION_MODULO = 5;
        final int CONTENT_NUMBER = 1;

        // map the adapter position to a list index, skipping the leading empty slot and the ad slots
        int pos = position - (Math.round(position / MONITIZATION_MODULO + CONTENT_NUMBER));

        // Worked example: position 7 gives 7 - (7/5 + 1) = 7 - 2 = 5, the sixth bookmark; position
        // 4 gives 4 - 1 = 3.
        final VoiceBookmarkModel model = listBookmarks.get(pos);


        myViewHolder.tvOriginText.setText(model.getOriginText());
        myViewHolder.tvDestinationText.setText(model.getDestinationText());


        myViewHolder.bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Bookmark and history rows share an id, because VoiceHistoryAdapter copies
                    // the history id into the bookmark, and that is how the history row is found
                    // here; if no history row exists, only the bookmark is removed.
                    voiceBookmarkDao.deleteSingle(model);

                    VoiceHistoryModel hModel = voiceHistoryDao.getById(model.getId());
                    if (hModel != null) {
                        hModel.setSaved(false);
                        voiceHistoryDao.updateSingle(hModel);
                    }

                    // clear() empties the list object the adapter was constructed with, which the
                    // caller may still hold, before the field points at a fresh list from
                    // getAll(). The cast requires the DAO to return an ArrayList; otherwise the
                    // exception is caught below.
                    listBookmarks.clear();
                    listBookmarks = (ArrayList<VoiceBookmarkModel>) voiceBookmarkDao.getAll();
                    notifyDataSetChanged();

                } catch (Exception ex) {
                    // Any failure in the delete, lookup, update or reload is printed and
                    // swallowed, and no redraw happens.
                    ex.printStackTrace();
                }

            }
        });


        myViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // The delete only runs once the user confirms in the dialog. Like the
                    // bookmark button, it marks the history row unsaved.
                    DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(mContext, new DeleteConfirmListener() {
                        @Override
                        public void deleteThisItem() {

                            voiceBookmarkDao.deleteSingle(model);
                            VoiceHistoryModel hModel = voiceHistoryDao.getById(model.getId());
                            if (hModel != null) {
                                hModel.setSaved(false);
                                voiceHistoryDao.updateSingle(hModel);
                            }
                            listBookmarks.clear();
                            listBookmarks = (ArrayList<VoiceBookmarkModel>) voiceBookmarkDao.getAll();
                            notifyDataSetChanged();

                        }
                    });

                    deleteConfirmDialog.show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });


        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the model captured at bind time rather than looking it up again by
                // position.
                callback.onItemClicked(model);
            }
        });


    }

    @NonNull
    @Override
    public BookmarkViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View V = null;
        if (viewType == AD_EMPTY_TYPE) {
            V = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            V = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_voice_bookmark, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            V = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            // The ad loads once per created holder, not per bind, so a recycled ad holder keeps
            // its ad; the casts require mContext to be an Activity and the container layout's root
            // to be a FrameLayout.
            AdUtils.loadNativeAd((Activity) mContext, (FrameLayout) V);
        }
        return new BookmarkViewHolder(V);

    }

    /**
     * Views of a bookmark row; holders for the blank and ad slots also run these lookups, but
     * binding returns before using them.
     */
    public class BookmarkViewHolder extends RecyclerView.ViewHolder {

        public TextView tvOriginText;
        public TextView tvDestinationText;
        public ConstraintLayout bookmarkBtn;
        public ImageView ivBookmark;
        public TextView tvBookmark;
        public ConstraintLayout deleteBtn;
        public ImageView ivDelete;
        public TextView tvDelete;


        public BookmarkViewHolder(@NonNull View itemView) {
            super(itemView);

            tvOriginText = (TextView) itemView.findViewById(R.id.tvOriginText);
            tvDestinationText = (TextView) itemView.findViewById(R.id.tvDestinationText);
            bookmarkBtn = (ConstraintLayout) itemView.findViewById(R.id.bookmarkBtn);
            ivBookmark = (ImageView) itemView.findViewById(R.id.ivBookmark);
            tvBookmark = (TextView) itemView.findViewById(R.id.tvBookmark);
            deleteBtn = (ConstraintLayout) itemView.findViewById(R.id.deleteBtn);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);


        }
    }
}
