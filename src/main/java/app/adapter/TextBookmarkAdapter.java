/*
 * Lists saved text translations in a RecyclerView, using the same slots as the other lists.
 * Position 0 is an empty spacer, positions 5, 10, 15 and so on are native ads, and the rest map to
 * bookmarks. A bookmark can be removed at once from the bookmark button or after a confirmation
 * dialog. Either way, the bookmark row is deleted and the history row with the same id is marked
 * unsaved. The list is then reloaded from the bookmark DAO and redrawn. The two tables are linked
 * only by that shared id, which TextHistoryAdapter copies when it creates a bookmark.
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
import app.common.callbacks.DeleteConfirmListener;
import app.common.callbacks.FlagItemClickListener;
import app.common.dialog.DeleteConfirmDialog;
import app.common.models.TextHistoryModel;
import app.common.models.TextBookmarkModel;

import java.util.ArrayList;

public class TextBookmarkAdapter extends RecyclerView.Adapter<TextBookmarkAdapter.TextBookmarkViewHolder> {

    /**
     * This context is cast to Activity when an ad slot is inflated and is used for the dialog, so
     * it must be an Activity.
     */
    private Context mContext;
    /**
     * Removal empties the list passed in and then points this field at the DAO's fresh list, so
     * the caller's reference stops tracking the adapter's data.
     */
    private ArrayList<TextBookmarkModel> listBookmarks;
    /**
     * This is used only to find the history row that shares a bookmark's id and to clear its saved
     * flag.
     */
    private TextHistoryDao textHistoryDao;
    private TextBookmarkDao textBookmarkDao;
    private FlagItemClickListener callback;

    private int MONITIZATION_TYPE = 0;
    private int CONTENT_TYPE = 1;
    private int AD_EMPTY_TYPE = 2;

    public TextBookmarkAdapter(Context mContext, ArrayList<TextBookmarkModel> listBookmarks, FlagItemClickListener callback) {
        this.mContext = mContext;
        this.listBookmarks = listBookmarks;
        this.callback = callback;
        this.textHistoryDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getTextHistoryDao();
        this.textBookmarkDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getTextBookmarkDao();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class TextBookmarkViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOriginText;
        public TextView tvDestinationText;
        public ConstraintLayout bookmarkBtn;
        public ImageView ivBookmark;
        public TextView tvBookmark;
        public ConstraintLayout deleteBtn;
        public ImageView ivDelete;
        public TextView tvDelete;


        public TextBookmarkViewHolder(View v) {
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
    public TextBookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == AD_EMPTY_TYPE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            // create a new view
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_text_bookmark, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            // create a new view
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            // This requires an Activity context and a FrameLayout root for the native ad layout.
            AdUtils.loadNativeAd((Activity) mContext, (FrameLayout) v);
        }
        return new TextBookmarkViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return AD_EMPTY_TYPE;
        }
        // Spacer and ad positions are never bound with data; everything else is content.
        if (position % 5 == 0)
            return MONITIZATION_TYPE;
        else
            return CONTENT_TYPE;
    }

    @Override
    public int getItemCount() {
        int c = listBookmarks.size();
        // There is one ad per four bookmarks, plus the spacer. For 12 bookmarks that is 12/4+1 =
        // 4, making 16 positions with ads at 5, 10 and 15. For 0 bookmarks only the spacer
        // remains.
        int monetizationCount = Math.round(c / 4 + 1);
        c += monetizationCount;
        return c;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final TextBookmarkViewHolder myViewHolder, int position) {
        // Returning early leaves spacer and ad holders untouched, since their layouts carry no
        // text to fill.
        if (position == 0) {
            return;
        }
        if (position % 5 == 0)
            return;
        // This maps a position back to a list index by removing the spacer and earlier ads.
        // Position 3 gives 3-(0+1) = 2, and position 14 gives 14-(2+1) = 11.
        int index = position - Math.round((position / 5 + 1));
        final TextBookmarkModel model = listBookmarks.get(index);
        myViewHolder.tvOriginText.setText(model.getOriginText());
        myViewHolder.tvDestinationText.setText(model.getDestinationText());

        myViewHolder.bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This removes the bookmark without asking for confirmation, unlike the delete
                    // button below.
                    textBookmarkDao.deleteSingle(model);
                    // The history row may already be deleted; the list is refreshed either way.
                    TextHistoryModel updatedModel = textHistoryDao.getById(model.getId());
                    if (updatedModel != null) {
                        // This clears the saved flag so TextHistoryAdapter will show the entry as
                        // not bookmarked the next time it binds that entry.
                        updatedModel.setSaved(false);
                        textHistoryDao.updateSingle(updatedModel);
                    }
                    listBookmarks.clear();
                    // A full reload keeps positions, indexes and ad slots consistent after
                    // notifyDataSetChanged.
                    listBookmarks = (ArrayList<TextBookmarkModel>) textBookmarkDao.getAll();
                    notifyDataSetChanged();
                } catch (Exception e) {
                    // Any DAO or cast failure is printed and swallowed, so the row may stay on
                    // screen.
                    e.printStackTrace();
                }
            }
        });

        myViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This runs the same removal sequence as the bookmark button, but only when
                    // the dialog calls deleteThisItem.
                    DeleteConfirmDialog dialog = new DeleteConfirmDialog(mContext, new DeleteConfirmListener() {
                        @Override
                        public void deleteThisItem() {
                            // The history row, if it is still there, is marked unsaved too.
                            textBookmarkDao.deleteSingle(model);
                            TextHistoryModel updatedModel = textHistoryDao.getById(model.getId());
                            if (updatedModel != null) {
                                updatedModel.setSaved(false);
                                textHistoryDao.updateSingle(updatedModel);
                            }
                            listBookmarks.clear();
                            listBookmarks = (ArrayList<TextBookmarkModel>) textBookmarkDao.getAll();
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
                // This passes the bound bookmark model to the callback supplied at construction.
                callback.onItemClicked(model);
            }
        });
    }
}
