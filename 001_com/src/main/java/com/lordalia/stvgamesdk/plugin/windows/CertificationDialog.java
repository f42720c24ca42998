/*
 * Asks for a real name and an id card number, then checks the number's shape. It opens
 * CertificationConfirmDialog and sends Api.certify only once that dialog's ok fires. The server's
 * answer goes through AccountFormDialog.changed(). Success reaches onDone, which marks the dialog
 * certified, tells the callback ok and closes it. Any other dismissal reports cancel through the
 * dismiss listener.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;

import com.lordalia.stvgamesdk.plugin.net.Api;

/**
 * The real-name certification: the user's real name and id card number, confirmed with
 * CertificationConfirmDialog (adult or minor), then sent to the server. The callback hears ok once
 * the server certified the account, cancel when the dialog closes before that.
 */
public class CertificationDialog extends AccountFormDialog {
    private final CertificationDialogCallback callback;
    /**
     * Set before the dialog dismisses itself, so the dismiss listener can tell a success from a
     * plain close.
     */
    private boolean certified;

    /**
     * How the certification ends.
     */
    public interface CertificationDialogCallback {
        void ok();

        void cancel();
    }

    public CertificationDialog(Context context, CertificationDialogCallback callback) {
        super(context);
        this.callback = callback;
        tv_title.setText("实名认证");
        addField("真实姓名", InputType.TYPE_CLASS_TEXT);
        // The order matters: submit reads the name from values[0] and the id card number from
        // values[1].
        addField("身份证号", InputType.TYPE_CLASS_TEXT);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!certified) {
                    CertificationDialog.this.callback.cancel();
                }
            }
        });
    }

    public void setUserName(String userName) {
        tv_message.setText("账号：" + userName);
    }

    @Override
    protected void submit(final String[] values) {
        // The pattern is 18 characters: 17 digits, then a digit, X or x. A number of 17 digits
        // followed by X passes; 17 characters fail.
        if (!values[1].matches("\\d{17}[\\dXx]")) {
            tv_tip.setText("请输入18位身份证号");
            return;
        }
        CertificationConfirmDialog confirm = new CertificationConfirmDialog(mContext, new CertificationDialogCallback() {
            @Override
            public void ok() {
                // The request starts only after the user confirms; changed() ties its answer to
                // this dialog, not to the confirm dialog.
                Api.certify(values[0], values[1], changed());
            }

            // Backing out of the confirmation leaves this form open with its values, and sends
            // nothing.
            @Override
            public void cancel() {
            }
        });
        confirm.setRealName(values[0]);
        confirm.setUserIdCard(values[1]);
        confirm.show();
    }

    @Override
    protected void onDone() {
        // certified must be set before super.onDone dismisses, or the dismiss listener would also
        // report cancel after ok.
        certified = true;
        callback.ok();
        super.onDone();
    }
}
