/*
 * Base of the account dialogs. BaseDialog's constructor calls initView, which binds the views and
 * wires OK and cancel. Subclass constructors then set texts and call addField. OK trims every
 * field's text in order, clears the tip and calls submit. A subclass sends its request with
 * changed() as callback. Success caches the new UCUserInfo, notifies UserInfoChangeObservable and
 * runs onDone; failure writes the error into tv_tip and keeps the form open.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * The account screens' small form: a title, a message, the fields asked for, a line for the
 * server's refusal, OK and cancel. OK hands the fields' texts to submit; changed() answers a
 * change the form sent.
 */
public abstract class AccountFormDialog extends BaseDialog {
    /**
     * These view fields have no initializers on purpose: initView sets them during the super
     * constructor, and an initializer would run afterwards and overwrite them with null.
     */
    protected TextView tv_title;
    protected TextView tv_message;
    protected TextView tv_tip;
    protected LinearLayout ll_fields;
    protected Button btn_ok;
    /**
     * This initializer runs after initView, which is harmless only because initView reads the list
     * inside the click handler, never directly.
     */
    private final List<EditText> fields = new ArrayList<>();

    public AccountFormDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_account_form_dialog;
    }

    @Override
    public void initView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        ll_fields = (LinearLayout) view.findViewById(R.id.ll_fields);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array has one entry per field added with addField(String, int), in the order
                // they were added. A dialog with no fields gets an empty array.
                String[] values = new String[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = fields.get(i).getText().toString().trim();
                }
                // The previous refusal is cleared before the new attempt, so a stale message never
                // stays beside a new request.
                tv_tip.setText("");
                submit(values);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This relies on ll_fields, so it may only be called once initView has run, for example from a
     * subclass constructor.
     */
    protected EditText addField(String hint, int inputType) {
        EditText field = addField(ll_fields, hint, inputType);
        fields.add(field);
        return field;
    }

    /**
     * An input line of the account screens, added to parent.
     */
    public static EditText addField(ViewGroup parent, String hint, int inputType) {
        // With attachToRoot false, inflate returns the EditText itself but still builds its layout
        // params for parent; the explicit addView then attaches it.
        EditText field = (EditText) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_account_form_field, parent, false);
        field.setHint(hint);
        field.setInputType(inputType);
        parent.addView(field);
        return field;
    }

    /**
     * OK: the fields' texts, trimmed, in the order they were added.
     */
    protected abstract void submit(String[] values);

    /**
     * The server took the change: by default the form closes.
     */
    protected void onDone() {
        ToastUtil.getInstance(mContext).makeText("设置成功");
        dismiss();
    }

    /**
     * Binds the shared callback to this dialog's tip line and to onDone, which subclasses may
     * override.
     */
    protected JsonCallback<UCUserInfo> changed() {
        return changed(mContext, tv_tip, new Runnable() {
            @Override
            public void run() {
                onDone();
            }
        });
    }

    /**
     * The answer of a change: the account's new details go to the cache and to the pages that
     * show them (UserInfoChangeObservable), then done runs; a refusal shows in tip.
     */
    public static JsonCallback<UCUserInfo> changed(final Context context, final TextView tip, final Runnable done) {
        return new JsonCallback<UCUserInfo>() {
            @Override
            public void onResponse(UCUserInfo info) {
                // The cache is written before observers are told, so an observer that reads the
                // cache sees the new details.
                UCUserInfo.saveCache(context, info);
                UserInfoChangeObservable.getInstance().notifyChanged(info);
                done.run();
            }

            @Override
            public void onError(Exception e) {
                // On failure the dialog stays open, so the user can correct the input and press OK
                // again.
                tip.setText(errorText(e));
            }
        };
    }

    /**
     * What the user is told of a failed request: the server's refusal, or that it can't be reached.
     */
    public static String errorText(Exception e) {
        // A ResultException carries the server's own message. Any other exception, such as a
        // timeout, gets the fixed network message.
        return e instanceof ResultException ? e.getMessage() : "网络异常，请稍后重试";
    }
}
