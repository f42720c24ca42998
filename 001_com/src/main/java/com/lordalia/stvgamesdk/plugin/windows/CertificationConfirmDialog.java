/*
 * Shows a confirmation screen for a real name and ID-card number that are set through setRealName
 * and setUserIdCard before the dialog is shown, because the values are copied into the views only
 * when it appears. On show, the birth date held in characters 6 to 13 of the ID number is
 * classified by compareDate, and the result label reads adult, minor or unknown. The OK button
 * calls the callback's ok. The cancel button, the top bar's back action and the back key call
 * cancel, and each of these then dismisses the dialog. The constructor registers the dialog with
 * DialogManager and as an observer of user-info changes.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DialogManager;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CertificationConfirmDialog extends BaseDialog implements InfoChange {
    private static final String TAG = CertificationDialog.class.getSimpleName();

    private Button btn_ok,btn_cancel;
    private TextView tv_name,tv_id_card,tv_check_result;


    private String userRealName,userIdCard;


    /**
     * Callback type shared with CertificationDialog; it may be null, in which case every button
     * only dismisses the dialog.
     */
    private CertificationDialog.CertificationDialogCallback callback;

    public CertificationConfirmDialog(@NonNull Context context, CertificationDialog.CertificationDialogCallback callback) {
        super(context);
        this.callback = callback;
        DialogManager.getInstance().addDialog(this);
        UserInfoChangeObservable.getInstance().registerObserver(this);
    }

    @Override
    public int getLayout() {
        // Portrait orientation picks the portrait layout; any other value, including an undefined
        // orientation, gets the other layout.
        if(DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT)
            return R.layout.layout_certification_confirm_dialog_portrait;
        else
            return R.layout.layout_certification_confirm_dialog;
    }

    @Override
    public void initView(View view) {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_id_card = (TextView) view.findViewById(R.id.tv_id_card);
        tv_check_result = (TextView) view.findViewById(R.id.tv_check_result);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        // The top bar's action is treated exactly like the cancel button.
        topBarLayout.setTitleAndAction("确认实名认证信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CertificationConfirmDialog.this.callback != null){
                    CertificationConfirmDialog.this.callback.cancel();
                }
                dismiss();
            }
        });




        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CertificationConfirmDialog.this.callback != null){
                    CertificationConfirmDialog.this.callback.ok();
                }
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CertificationConfirmDialog.this.callback != null){
                    CertificationConfirmDialog.this.callback.cancel();
                }
                dismiss();
            }
        });

        // Filling the views at show time picks up whatever values were last passed to the two
        // setters.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null) {
                    TextUtils.isEmpty(ucUserInfo.getNickName());
                }

                tv_name.setText(userRealName);
                tv_id_card.setText(userIdCard);

                checkUserIdCard(userIdCard);

            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        // Fully transparent ARGB value, so only the layout's own backgrounds are visible.
        return Color.parseColor("#00000000");
    }

    public void setRealName(String userRealName){
        this.userRealName = userRealName;
    }

    public void setUserIdCard(String userIdCard){
        this.userIdCard = userIdCard;
    }

    public void checkUserIdCard(String IdCard){
        // Null or empty input returns early and leaves the result label as it was; any other input
        // needs at least 14 characters, or substring throws.
        if (StringUtils.isEmpty(IdCard))return;
        // birth date (yyyyMMdd) sits at positions 6..13 of the id card number
        String date = IdCard.substring(6,14);
        // compareDate returns 0 for adult and 1 for minor; any other value, which here is only 2,
        // is shown as unknown.
        int result = compareDate(date);
        if (result == 0){
            tv_check_result.setText("成年人");
        }else if (result ==1){
            tv_check_result.setText("未成年人");
        }else {
            tv_check_result.setText("未知身份");
        }
    }

    /**
     * Returns 1 for a minor: the current year is 0 to 17 years past the birth year, or 18 before
     * the 18th birthday. Returns 2 when the birth year is in the future or the text fails to
     * parse. Returns 0 otherwise, an adult from the 18th birthday on.
     */
    public int compareDate(String idDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            Date IdDate = sdf.parse(idDate);
            Date date = new Date();
            // Date.getYear counts from 1900, so the difference is a plain year count. For a birth
            // 18 years ago whose birthday falls tomorrow, the year difference is 18, the month
            // difference is 0 and the day difference is -1, so the result is 1. On the birthday
            // itself the day difference is 0 and the code falls through to return 0.
            if (date.getYear() - IdDate.getYear() < 18 && date.getYear() - IdDate.getYear() >= 0 ){
               return 1;
            }else if (date.getYear() - IdDate.getYear() == 18){
                if (date.getMonth() - IdDate.getMonth() < 0){
                   return 1;
                }else if (date.getMonth() - IdDate.getMonth() == 0){
                    if (date.getDate() - IdDate.getDate() < 0){
                        return 1;
                    }
                }
            }else if (date.getYear() - IdDate.getYear() < 0){
                return 2;
            }
            return 0;
        }catch (ParseException e){
            LOG.CC("日期转换错误");
            return 2;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_BACK){
            if (callback != null){
                callback.cancel();
            }
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onChanged(UCUserInfo ucUserInfo) {
        if (ucUserInfo != null) {
            TextUtils.isEmpty(ucUserInfo.getNickName());
        }
    }
}
