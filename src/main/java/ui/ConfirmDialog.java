/*
 * Inflates its layout once in the constructor and keeps the title, message and button views, so
 * the chained setters only change their text. A type of 1 picks the error icon, and any other
 * value picks the success icon.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.freebarcodegenerator.R;

/**
 * A notice with an icon for its kind (1 error, 2 success), a title, an optional message and one
 * confirm button. Without a callback the button closes it.
 */
public class ConfirmDialog extends Dialog {
    private final TextView titleView, messageView;
    private final Button confirmButton;
    private MessageDialogCallback callback;

    public interface MessageDialogCallback {
        void onConfirm(ConfirmDialog dialog);
    }

    public ConfirmDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((ImageView) findViewById(R.id.confirm_icon)).setImageResource(type == 1 ? R.drawable.ic_dialog_error : R.drawable.ic_dialog_success);
        titleView = findViewById(R.id.confirm_title);
        messageView = findViewById(R.id.confirm_message);
        confirmButton = findViewById(R.id.confirm_button);
        // The callback receives the dialog and must close it itself; the button dismisses on its
        // own only when no callback is set.
        confirmButton.setOnClickListener(v -> {
            if (callback != null) callback.onConfirm(this);
            else closeDialog();
        });
    }

    public ConfirmDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        messageView.setText(message);
        // Setting a message also makes its view visible; without setMessage, the message keeps the
        // visibility the layout gives it.
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setPositiveText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public ConfirmDialog setCallback(MessageDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public void closeDialog() {
        dismiss();
    }
}
