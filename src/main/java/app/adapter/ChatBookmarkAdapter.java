/*
 * Lists saved conversation sessions in a RecyclerView, with ad slots mixed in. Position 0 is an
 * empty spacer and positions 5, 10, 15 and so on hold native ads; every other position maps back
 * to an entry in the list. getItemViewType, getItemCount and onBindViewHolder must all follow that
 * same rule, so changing one means changing all three. Each content row shows its session's first
 * exchange and passes the session to the click callback. It can remove the bookmark either at once
 * or after a confirmation dialog, and both paths delete through the DAO, reload every row and
 * redraw.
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

import app.bookmark.dao.ChatBookmarkDao;
import app.billing.AdUtils;
import app.common.callbacks.DeleteConfirmListener;
import app.common.callbacks.TextItemClickListener;
import app.common.dialog.DeleteConfirmDialog;
import app.common.models.ConversationSession;

import java.util.ArrayList;

public class ChatBookmarkAdapter extends RecyclerView.Adapter<ChatBookmarkAdapter.ChatBookmarkViewHolder> {

    /**
     * When a native ad slot is inflated, this context is cast to Activity, so the adapter must be
     * built with an Activity context.
     */
    private Context mContext;
    /**
     * This starts as the caller's list. A removal empties that list and then points the field at
     * the list the DAO returns, so the caller's reference no longer follows the adapter's data.
     */
    private ArrayList<ConversationSession> listBookmarks;
    private ChatBookmarkDao chatBookmarkDao;
    private TextItemClickListener callback;

    private int MONITIZATION_TYPE = 0;
    private int CONTENT_TYPE = 1;
    private int AD_EMPTY_TYPE = 2;

    public ChatBookmarkAdapter(Context mContext, ArrayList<ConversationSession> listBookmarks, TextItemClickListener callback) {
        this.mContext = mContext;
        this.listBookmarks = listBookmarks;
        this.callback = callback;
        this.chatBookmarkDao = TranslatorRoomDatabase.getRoomDbInstance(mContext).getChatBookmarkDao();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ChatBookmarkViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOriginText;
        public TextView tvDestinationText;
        public ConstraintLayout bookmarkBtn;
        public ImageView ivBookmark;
        public TextView tvBookmark;
        public ConstraintLayout deleteBtn;
        public ImageView ivDelete;
        public TextView tvDelete;


        public ChatBookmarkViewHolder(View v) {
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
    public ChatBookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == AD_EMPTY_TYPE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            // create a new view
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_chat_bookmark, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            // create a new view
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            // This needs mContext to be an Activity and the inflated root to be a FrameLayout;
            // otherwise the casts throw when the first ad slot is created.
            AdUtils.loadNativeAd((Activity) mContext, (FrameLayout) v);
        }
        return new ChatBookmarkViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return AD_EMPTY_TYPE;
        }
        // Position 0 is the spacer, so each run of four positions between ads holds content: 1–4,
        // 6–9, 11–14.
        if (position % 5 == 0)
            return MONITIZATION_TYPE;
        else
            return CONTENT_TYPE;
    }

    @Override
    public int getItemCount() {
        int c = listBookmarks.size();
        // Integer division gives one ad per four entries, plus the spacer. For 8 entries that is
        // 8/4+1 = 3, making 11 positions with ads at 5 and 10. For 3 entries it is 3/4+1 = 1, so
        // only the spacer is added. An empty list still yields one position.
        int monetizationCount = Math.round(c / 4 + 1);
        c += monetizationCount;
        return c;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ChatBookmarkViewHolder myViewHolder, int position) {
        if (position == 0) {
            return;
        }
        if (position % 5 == 0)
            return;
        // This subtracts the spacer and the ads at or before this position. Position 7 gives
        // 7-(1+1) = 5, and position 11 gives 11-(2+1) = 8.
        int index = position - Math.round((position / 5 + 1));
        final ConversationSession model = listBookmarks.get(index);

        // Only the session's first exchange is shown, so each session's list must be non-empty or
        // get(0) throws.
        String originText = model.getList().get(0).getOriginText();
        String destinationText = model.getList().get(0).getDestinationText();
        myViewHolder.tvOriginText.setText(originText);
        myViewHolder.tvDestinationText.setText(destinationText);

        myViewHolder.bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This removes the bookmark immediately, with no confirmation; any exception
                    // is printed and swallowed.
                    chatBookmarkDao.deleteSingle(model);
                    listBookmarks.clear();
                    // Every row is reloaded rather than one entry removed, so notifyDataSetChanged
                    // recomputes the content and ad positions from scratch.
                    listBookmarks = (ArrayList<ConversationSession>) chatBookmarkDao.getAll();
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        myViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This runs the same deletion as the bookmark button, but only when the dialog
                    // calls deleteThisItem.
                    DeleteConfirmDialog dialog = new DeleteConfirmDialog(mContext, new DeleteConfirmListener() {
                        @Override
                        public void deleteThisItem() {
                            chatBookmarkDao.deleteSingle(model);
                            listBookmarks.clear();
                            listBookmarks = (ArrayList<ConversationSession>) chatBookmarkDao.getAll();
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
}
