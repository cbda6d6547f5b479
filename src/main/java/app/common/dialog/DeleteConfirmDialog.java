/*
 * A dialog without a title bar, fully set up in its constructor from layout_delete_dialog. The
 * caller only constructs it, shows it and supplies the listener.
 */
package app.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.jalretia.text.voice.camera.speach.translator.translation.R;

import app.common.ViewIds;
import app.common.callbacks.DeleteConfirmListener;

/**
 * Asks before an item is deleted: yes runs the listener's deleteThisItem, no only closes.
 */
public class DeleteConfirmDialog extends Dialog {

    public DeleteConfirmDialog(Context context, DeleteConfirmListener listener) {
        super(context);
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_delete_dialog);
        findViewById(ViewIds.yesBtn).setOnClickListener(v -> {
            // The deletion runs first and the dialog closes afterwards.
            listener.deleteThisItem();
            dismiss();
        });
        findViewById(ViewIds.noBtn).setOnClickListener(v -> dismiss());
    }
}
