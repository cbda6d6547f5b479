/*
 * Bookmarking a history row copies it into the bookmark table under the same id and sets its saved
 * flag; un-bookmarking deletes the bookmark by that id and clears the flag. The toggle updates the
 * row's icon and label in place and calls no notify method. Delete goes through a confirmation
 * dialog and then reloads the whole list from the database. Row taps pass the model to the
 * SpeechItemClickListener. Both DAOs come from the Room database instance, and the Context must
 * also be an Activity for ad loading.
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
import app.bookmark.dao.VoiceBookmarkDao;
import app.bookmark.dao.VoiceHistoryDao;
import app.common.callbacks.SpeechItemClickListener;
import app.common.dialog.DeleteConfirmDialog;
import app.common.callbacks.DeleteConfirmListener;
import app.common.models.VoiceBookmarkModel;
import app.common.models.VoiceHistoryModel;

import java.util.ArrayList;

/**
 * Lists translation history with the same slot layout as VoiceBookmarkAdapter: a blank row at 0, an ad
 * at every multiple of 5, and history rows elsewhere. Each row can be bookmarked, un-bookmarked or
 * deleted.
 */
public class VoiceHistoryAdapter extends RecyclerView.Adapter<VoiceHistoryAdapter.HistoryViewHolder> {

    private ArrayList<VoiceHistoryModel> listHistory;
    private Context mContext;
    private SpeechItemClickListener callback;
    private VoiceHistoryDao voiceHistoryDao;
    private VoiceBookmarkDao voiceBookmarkDao;


    /**
     * View types: 0 is an ad slot, 1 a history row, 2 the blank row at position 0.
     */
    private int MONITIZATION_TYPE = 0;
    private int CONTENT_TYPE = 1;
    private int AD_EMPTY_TYPE = 2;


    public VoiceHistoryAdapter(Context mContext, ArrayList<VoiceHistoryModel> listHistory, SpeechItemClickListener callback) {
        this.mContext = mContext;
        this.listHistory = listHistory;
        this.callback = callback;
        voiceHistoryDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getVoiceHistoryDao();
        voiceBookmarkDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getVoiceBookmarkDao();

    }

    /**
     * Copies every origin and destination field into a new bookmark and inserts it under the
     * history row's own id; that shared id is what deleteById below and VoiceBookmarkAdapter use
     * to find the pair. The saved flag is not copied; it stays on the history row.
     */
    private void saveNewlyAddedModel(VoiceHistoryModel model) {


        VoiceBookmarkModel newModel = new VoiceBookmarkModel();

        newModel.setId(model.getId());

        newModel.setOriginText(model.getOriginText());
        newModel.setOriginFlagName(model.getOriginFlagName());
        newModel.setOriginFlagCode(model.getOriginFlagCode());
        newModel.setOriginFlagImage(model.getOriginFlagImage());
        newModel.setOriginTtsCode(model.getOriginTtsCode());


        newModel.setDestinationText(model.getDestinationText());
        newModel.setDestinationFlagImage(model.getDestinationFlagImage());
        newModel.setDestinationFlagCode(model.getDestinationFlagCode());
        newModel.setDestinationFlagName(model.getDestinationFlagName());
        newModel.setDestinationTtsCode(model.getDestinationTtsCode());


        voiceBookmarkDao.insertSingle(newModel);


    }


    @Override
    public int getItemCount() {

        int itemCount = listHistory.size();
        int NATIVE_ADS_NUMBER = 1;
        int NATIVE_ADS_MODULO = 4;

        // History size, plus one ad per complete group of four, plus the blank row; with 9 rows
        // that is 9 + 2 + 1 = 12 slots, with ads at 5 and 10.
        return itemCount + Math.round(itemCount / NATIVE_ADS_MODULO + NATIVE_ADS_NUMBER);
    }

    @Override
    public int getItemViewType(int position) {

        // Checked before the modulo test because 0 % 5 is also 0.
        if (position == 0) {
            return AD_EMPTY_TYPE;
        }

        if (position % 5 == 0) {
            return MONITIZATION_TYPE;
        }

        return CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryViewHolder myViewHolder, final int position) {


        // Blank and ad slots have no model, so nothing below runs for them.
        if (position == 0)
            return;


        if (position % 5 == 0)
            return;


        final int MONITIZATION_MODULO = 5;
        final int CONTENT_NUMBER = 1;

        // map the adapter position to a list index, skipping the leading empty slot and the ad slots
        int pos = position - (Math.round(position / MONITIZATION_MODULO + CONTENT_NUMBER));

        // Worked example: position 12 maps to 12 - (2 + 1) = 9, the tenth history row; position 1
        // maps to index 0.
        final VoiceHistoryModel model = listHistory.get(pos);


        // Both branches set the icon and label because holders are recycled; a holder last bound
        // to a saved row would otherwise keep the bookmarked look.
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
            public void onClick(View v) {

                // The model here is the same object held in listHistory, so flipping its flag lets
                // later binds show the new state without a reload; the views are updated directly
                // since no notify call follows.
                if (model.isSaved()) {
                    myViewHolder.ivBookmark.setImageResource(R.drawable.ic_unbookmarked_icon);
                    myViewHolder.tvBookmark.setText("Bookmark");

                    //deactivate bookmark
                    model.setSaved(false);
                    // Removes the bookmark sharing this history id, then persists saved false on
                    // the history row.
                    voiceBookmarkDao.deleteById(model.getId());

                    voiceHistoryDao.updateSingle(model);

                } else {
                    myViewHolder.ivBookmark.setImageResource(R.drawable.ic_bookmarked_icon);
                    myViewHolder.tvBookmark.setText("UnBookmark");

                    //activate bookmark
                    model.setSaved(true);
                    // Inserts the bookmark first, then persists saved true on the history row.
                    saveNewlyAddedModel(model);

                    voiceHistoryDao.updateSingle(model);

                }


            }
        });


        myViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(mContext, new DeleteConfirmListener() {
                        @Override
                        public void deleteThisItem() {

                            // Deletes the history row, then refills from the database. As in
                            // VoiceBookmarkAdapter, clear() empties the list the caller passed in
                            // before the field takes the fresh list, and the cast requires getAll
                            // to return an ArrayList.
                            voiceHistoryDao.deleteSingle(model);


                            listHistory.clear();


                            listHistory = (ArrayList<VoiceHistoryModel>) voiceHistoryDao.getAll();
                            notifyDataSetChanged();

                        }
                    });

                    deleteConfirmDialog.show();
                } catch (Exception ex) {
                    // Failures while building or showing the dialog are printed and ignored.
                    ex.printStackTrace();
                }


            }
        });


        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the model captured when the row was bound.
                callback.onItemClicked(model);
            }
        });


    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View V = null;
        if (viewType == AD_EMPTY_TYPE) {
            V = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            V = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_voice_history, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            V = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            // Runs once per created ad holder, not on each bind; mContext must be an Activity and
            // the container's root a FrameLayout for these casts.
            AdUtils.loadNativeAd((Activity) mContext, (FrameLayout) V);
        }
        return new HistoryViewHolder(V);

    }


    /**
     * Views of a history row, looked up once per inflated row; the blank and ad holders run the
     * same lookups, but binding returns before touching them.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {


        public TextView tvOriginText;
        public TextView tvDestinationText;
        public ConstraintLayout bookmarkBtn;
        public ImageView ivBookmark;
        public TextView tvBookmark;
        public ConstraintLayout deleteBtn;
        public ImageView ivDelete;
        public TextView tvDelete;


        public HistoryViewHolder(@NonNull View itemView) {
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
