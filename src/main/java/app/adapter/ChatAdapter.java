/*
 * Shows a conversation as a RecyclerView list, one row per ConversationMessage, picking one of two
 * row layouts by whether the message's user id is 1. Each row shows the origin text, its
 * translation and a time. Its speaker icon either hands the translation and its TTS code to the
 * TextSpeechListener, or asks it to stop when the message is flagged as playing. The adapter reads
 * the list it is given by reference, and setList swaps in another list and redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalretia.text.voice.camera.speach.translator.translation.R;

import app.common.callbacks.TextSpeechListener;
import app.common.models.ConversationMessage;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {


    /**
     * View type for messages whose user id is 1; every other id maps to USER_TWO_TYPE. The two
     * values choose the row layout in onCreateViewHolder.
     */
    private static int USER_ONE_TYPE = 1;
    private static int USER_TWO_TYPE = 2;


    private Context context;
    private ArrayList<ConversationMessage> list;
    private TextSpeechListener callback;

    public ChatAdapter(Context mContext, ArrayList<ConversationMessage> list, TextSpeechListener callback) {
        this.context = mContext;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {

        ConversationMessage chatModel = list.get(position);

        // Only an id of exactly 1 counts as the first user; 2, 0 or any other id gets the second
        // user's layout.
        if (chatModel.getUserId() == 1) {
            return USER_ONE_TYPE;
        }

        return USER_TWO_TYPE;
    }

    /**
     * Replaces the backing list reference rather than copying into it, then redraws every row
     * because no per-item change is reported.
     */
    public void setList(ArrayList<ConversationMessage> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {

        // Final so the click listener below can capture it; the listener reads isPlaying when
        // clicked, not when bound, so a flag changed later on this same object is seen.
        final ConversationMessage chatModel = list.get(position);

        holder.tvChatOne.setText(chatModel.getOriginText());
        holder.tvChatTwo.setText(chatModel.getDestinationText());
        holder.tvTime.setText(chatModel.getCurrentTime());


        holder.ivSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggle: a message not marked playing starts speech of its destination text with
                // the destination TTS code, and one marked playing stops speech instead. The
                // adapter never sets the playing flag itself.
                if (!chatModel.isPlaying()) {
                    callback.playThisText(chatModel.getDestinationText(), chatModel.getDestinationTtsCode());
                } else {
                    callback.stopThisText();
                }

            }
        });


    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View V = null;


        // viewType comes from getItemViewType, so it is one of the two constants above.
        if (viewType == USER_ONE_TYPE) {
            V = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_user_one_chat, parent, false);
        } else if (viewType == USER_TWO_TYPE) {
            V = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_user_two_chat, parent, false);
        }
        return new ChatViewHolder(V);
    }

    /**
     * Caches the four row views once per inflated row; both row layouts need all four ids, since
     * onBindViewHolder sets each one without a null check.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        public TextView tvChatOne;
        public ImageView ivSpeak;
        public TextView tvChatTwo;
        public TextView tvTime;


        public ChatViewHolder(View itemView) {
            super(itemView);

            tvChatOne = (TextView) itemView.findViewById(R.id.tvChatOne);
            ivSpeak = (ImageView) itemView.findViewById(R.id.ivSpeak);
            tvChatTwo = (TextView) itemView.findViewById(R.id.tvChatTwo);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        }
    }
}
