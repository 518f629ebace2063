/*
 * Builds and shows a privacy-policy dialog from a layout. The back key goes to the listener's
 * onCancel and the accept button goes to onAccept. The footer text is rendered as HTML with
 * clickable links, and its placeholder link host is rewritten to the app's package name. The
 * caller receives both the shown dialog and its inflated view.
 */
package app.privacy;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ixtafen.common.R;

public class PrivacyPolicyDialog {
    /**
     * Uses the flag-taking Html.fromHtml overload from API 24 on and the one-argument form below
     * it, so the same HTML renders on every version.
     */
    public static CharSequence toSpanned(@NonNull String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(value, 0);
        } else {
            //noinspection deprecation
            return Html.fromHtml(value);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static Pair<AlertDialog, View> showPrivacyDialog(@NonNull Activity activity, @Nullable final PrivacyPolicyListener callback) {
        // A null callback is replaced by the base listener, whose methods do nothing, so later
        // calls never need a null check.
        PrivacyPolicyListener listener = callback;
        if (listener == null) {
            listener = new PrivacyPolicyListener();
        }
        final View contentView = activity.getLayoutInflater().inflate(R.layout.ewc_dialog_private_policy, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.EwcPrivateDialog)
                .setView(contentView)
                .create();
        final PrivacyPolicyListener l = listener;
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface unused, int keyCode, KeyEvent event) {
                // Returning true for the back key on both its down and up events consumes it, so
                // back never dismisses the dialog. onCancel runs once per press, on the down event
                // only, and other keys return false and keep their default handling.
                boolean handled = keyCode == KeyEvent.KEYCODE_BACK;
                if (handled && event.getAction() == KeyEvent.ACTION_DOWN) {
                    l.onCancel();
                }
                return handled;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.EwcDialogAnimation;
        contentView.findViewById(R.id.ewc_pp_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before onAccept runs, so the listener sees it already
                // closed.
                dialog.dismiss();
                l.onAccept();
            }
        });
        TextView footer = contentView.findViewById(R.id.ewc_pp_footer);
        footer.setMovementMethod(LinkMovementMethod.getInstance());
        footer.setText(toSpanned(activity.getResources().getString(R.string.ewc_pp_footer).replaceAll("ew://publisher.example", "ew://" + activity.getPackageName())));
        dialog.show();
        return Pair.create(dialog, contentView);
    }

    public static class PrivacyPolicyListener {
        public void onCancel() {
        }

        public void onAccept() {
        }
    }
}
