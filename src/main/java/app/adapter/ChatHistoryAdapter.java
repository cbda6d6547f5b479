/*
 * Lists conversation drafts from history in a RecyclerView, using the same slot layout as the
 * bookmark lists. Position 0 is an empty spacer, positions 5, 10, 15 and so on are native ads, and
 * the rest map to list entries. Each content row shows the draft's first exchange and hands the
 * draft to the click callback. Deletion goes through a confirmation dialog; after it, the DAO
 * deletes the row and every row is reloaded. This row never wires up a bookmark button.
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
import app.common.callbacks.DeleteConfirmListener;
import app.common.callbacks.ItemClickListener;
import app.common.dialog.DeleteConfirmDialog;
import app.common.models.ConversationDraft;
import app.bookmark.dao.ChatHistoryDao;

import java.util.ArrayList;

public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter.ChatHistoryViewHolder> {

    /**
     * This context is cast to Activity for native ads and passed to the dialog, so it must be an
     * Activity.
     */
    private Context mContext;
    /**
     * Deleting a row empties the list passed in and then points this field at the DAO's fresh
     * list, so the caller's reference goes stale after the first deletion.
     */
    private ArrayList<ConversationDraft> listHistory;
    private ChatHistoryDao chatHistoryDao;
    private ItemClickListener callback;

    private int MONITIZATION_TYPE = 0;
    private int CONTENT_TYPE = 1;
    private int AD_EMPTY_TYPE = 2;

    public ChatHistoryAdapter(Context mContext, ArrayList<ConversationDraft> listHistory, ItemClickListener callback) {
        this.mContext = mContext;
        this.listHistory = listHistory;
        this.chatHistoryDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getChatHistoryDao();
        this.callback = callback;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ChatHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOriginText;
        public TextView tvDestinationText;
        public ConstraintLayout bookmarkBtn;
        public ImageView ivBookmark;
        public TextView tvBookmark;
        public ConstraintLayout deleteBtn;
        public ImageView ivDelete;
        public TextView tvDelete;

        public ChatHistoryViewHolder(View v) {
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
    public ChatHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == AD_EMPTY_TYPE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            // create a new view
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_chat_history, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            // create a new view
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            // The casts require an Activity context and a FrameLayout root in the generic ad
            // container layout.
            AdUtils.loadNativeAd((Activity) mContext, (FrameLayout) v);
        }
        return new ChatHistoryViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return AD_EMPTY_TYPE;
        }
        // This rule must match getItemCount and the index formula in onBindViewHolder, or rows
        // will point at the wrong entries.
        if (position % 5 == 0)
            return MONITIZATION_TYPE;
        else
            return CONTENT_TYPE;
    }

    @Override
    public int getItemCount() {
        int c = listHistory.size();
        // There is one ad per four entries, plus the spacer. For 5 drafts that is 5/4+1 = 2,
        // making 7 positions with an ad at 5, and position 6 shows draft 4. An empty list gives a
        // single spacer position.
        int monetizationCount = Math.round(c / 4 + 1);
        c += monetizationCount;
        return c;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ChatHistoryViewHolder myViewHolder, int position) {
        if (position == 0) {
            return;
        }
        // Ad and spacer holders are bound with nothing, so their view fields are never read.
        if (position % 5 == 0)
            return;
        // This removes the non-content positions before this one. Position 4 gives 4-(0+1) = 3,
        // and position 9 gives 9-(1+1) = 7.
        int index = position - Math.round((position / 5 + 1));
        final ConversationDraft model = listHistory.get(index);

        // The draft's first exchange is shown, so an empty draft list would make get(0) throw.
        String originText = model.getList().get(0).getOriginText();
        String destinationText = model.getList().get(0).getDestinationText();
        myViewHolder.tvOriginText.setText(originText);
        myViewHolder.tvDestinationText.setText(destinationText);

        myViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The dialog only receives the listener; the deletion runs only when the
                    // dialog calls deleteThisItem.
                    DeleteConfirmDialog dialog = new DeleteConfirmDialog(mContext, new DeleteConfirmListener() {
                        @Override
                        public void deleteThisItem() {
                            chatHistoryDao.deleteSingle(model);
                            listHistory.clear();
                            listHistory = (ArrayList<ConversationDraft>) chatHistoryDao.getAll();
                            // Reloading every row lets notifyDataSetChanged rebuild all positions,
                            // including where the ads fall.
                            notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    // A failure while building or showing the dialog is printed and the click has
                    // no other effect.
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
}
