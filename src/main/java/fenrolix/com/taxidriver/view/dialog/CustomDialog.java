/*
 * Builds a confirmation dialog from an inflated large-dialog layout. Callers set text and
 * listeners on ConfirmDialog through chained setters, then call create(), which reads those fields
 * once and wires them into a new CustomDialog with the large style, so settings made after
 * create() do not reach a dialog already built. Each button is shown only when its text is set.
 * The body shows either a message or a custom view, and the message takes precedence when both are
 * set.
 */
package fenrolix.com.taxidriver.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenrolix.com.taxidriver.R;

public class CustomDialog extends Dialog {

    /**
     * Holds the dialog settings until create() runs; every setter returns this same builder so
     * calls can be chained, and the context is used both for resource lookups and for the dialog
     * itself.
     */
    public static class ConfirmDialog {
        private Context context;
        private String positiveText;
        private String negativeText;
        private String message;
        private String title;
        private View contentView;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public ConfirmDialog(Context context) {
            this.context = context;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.LargeDialog);
            // Inflated with a null parent, so the root's XML layout params are not applied; the
            // next line supplies full width and content height instead.
            final View layout = inflater.inflate(R.layout.dialog_large, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A null text hides the button entirely, while a text with a null listener shows the
            // button without attaching any click handler here.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The dialog is dismissed before the callback runs, so the listener
                            // sees it already closed; -1 is the value of
                            // DialogInterface.BUTTON_POSITIVE.
                            dialog.dismiss();
                            positiveListener.onClick(dialog, -1);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            // -2 is the value of DialogInterface.BUTTON_NEGATIVE, letting one
                            // listener tell the two buttons apart by the which argument.
                            negativeListener.onClick(dialog, -2);
                        }

                    });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // When both a message and a content view are set, only the message is used; with just
            // a content view, the content container is emptied first so the custom view replaces
            // its default children and fills it.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.linear_dialog_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.linear_dialog_content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

        public ConfirmDialog setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public ConfirmDialog setMessage(int messageId) {
            // The resource is resolved immediately through the builder's context, so the text is
            // fixed at call time rather than at create().
            this.message = (String) context.getText(messageId);
            return this;
        }

        public ConfirmDialog setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialog setNegativeButton(int textId, android.content.DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(textId);
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialog setNegativeButton(String text, android.content.DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialog setPositiveButton(int textId, android.content.DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(textId);
            this.positiveListener = listener;
            return this;
        }

        public ConfirmDialog setPositiveButton(String text, android.content.DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public ConfirmDialog setTitle(int titleId) {
            this.title = (String) context.getText(titleId);
            return this;
        }

        public ConfirmDialog setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * create() uses this constructor with the large dialog style.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

}
