/*
 * Shows a saved conversation in a RecyclerView with the same per-row logic as ChatAdapter, but
 * inflates the saved variants of the two row layouts. A message whose user id is 1 gets the first
 * layout and any other id gets the second. Each row shows origin text, translation and time. Its
 * speaker icon asks the TextSpeechListener to play the translation with its TTS code, or to stop
 * if the message is flagged as playing.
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

public class SavedChatAdapter extends RecyclerView.Adapter<SavedChatAdapter.SavedChatViewHolder> {


    /**
     * View types for rows with user id 1 and for every other id; onCreateViewHolder maps each to
     * its saved layout.
     */
    private static int USER_ONE_TYPE = 1;
    private static int USER_TWO_TYPE = 2;


    private Context context;
    private ArrayList<ConversationMessage> list;
    private TextSpeechListener callback;

    public SavedChatAdapter(Context mContext, ArrayList<ConversationMessage> list, TextSpeechListener callback) {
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

        // Exactly 1 selects the first user's layout; 0, 2 or any other id falls through to the
        // second.
        if (chatModel.getUserId() == 1) {
            return USER_ONE_TYPE;
        }

        return USER_TWO_TYPE;
    }

    /**
     * Swaps the list reference, not its contents, and redraws all rows since no finer change is
     * reported.
     */
    public void setList(ArrayList<ConversationMessage> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SavedChatViewHolder holder, int position) {

        // Captured by the click listener, which checks isPlaying at click time, so the flag's
        // current value on this object decides between play and stop.
        final ConversationMessage chatModel = list.get(position);

        holder.tvChatOne.setText(chatModel.getOriginText());
        holder.tvChatTwo.setText(chatModel.getDestinationText());
        holder.tvTime.setText(chatModel.getCurrentTime());

        holder.ivSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plays the destination text with the destination TTS code when not playing,
                // otherwise stops; the adapter itself never changes the playing flag.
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
    public SavedChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View V = null;


        // Values arrive from getItemViewType, so only these two constants reach here.
        if (viewType == USER_ONE_TYPE) {
            V = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_user_one_chat_saved, parent, false);
        } else if (viewType == USER_TWO_TYPE) {
            V = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_user_two_chat_saved, parent, false);
        }
        return new SavedChatViewHolder(V);
    }

    /**
     * Looks up the four row views once per inflated row; both saved layouts need these ids because
     * binding sets each view without null checks.
     */
    public class SavedChatViewHolder extends RecyclerView.ViewHolder {

        public TextView tvChatOne;
        public ImageView ivSpeak;
        public TextView tvChatTwo;
        public TextView tvTime;


        public SavedChatViewHolder(View itemView) {
            super(itemView);

            tvChatOne = (TextView) itemView.findViewById(R.id.tvChatOne);
            ivSpeak = (ImageView) itemView.findViewById(R.id.ivSpeak);
            tvChatTwo = (TextView) itemView.findViewById(R.id.tvChatTwo);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        }
    }
}
