/*
 * Builds the account ("mine") panel: it inflates fragment_mine, wires each UserMineItem row to
 * onItemClick and fills the rows from a UCUserInfo record. init() renders the cached UCUserInfo
 * and merges in real-name data from Api.getUsernameInfo. getServerInfo() then caches fresh server
 * data and broadcasts it through UserInfoChangeObservable, which calls onChanged, then
 * updateUserInfo, then initUserInfo while the panel is registered and showing. A clicked row
 * either opens a dialog or swaps in a child fragment through a YTSFragmentTransaction that hides
 * this one. The choice depends on flags (isBinded, isBindedEmal, isProtectSet, isAuthed,
 * isHasSetPwd) that initUserInfo sets, so clicks reflect the last rendered info. For D-pad
 * navigation, lastFocusView remembers the last focused row so focus can return to it, and a static
 * UserMineDialog that hosts the panel is opened and closed through the static helpers.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.home;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep2Dialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.bind.BindEmailFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.bind.BindPhoneFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.certification.CertificationFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.cloudvip.MineCloudVipFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailBindDialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.info.PersonalFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.qq.MineQQFragment;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.HasSecretQuestionFragment;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.NewRadioButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserMineItem;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.AccountBindHintDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.GiftCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterIconDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Registers itself as each row's item listener, so every row wired with
 * setOnItemClickListener(row, this) lands in onItemClick; as an InfoChange observer it receives
 * pushed user-info updates through onChanged.
 */
public class MineFragment extends BaseFragment implements UserMineItem.OnItemClickListener, InfoChange {
    private static final String TAG = "MineFragment";
    // 是否是显示状态
    private boolean isShowWindow = false;
    private PercentLinearLayout ll_left_mine;
    // 个人信息面板
    private PersonalFragment personalFragment;

    // 手机绑定fragment
    private BindPhoneFragment bindPhoneFragment;
    // 邮箱绑定fragment
    private BindEmailFragment bindEmailFragment;
    // 个人中心主面板
    private static UserMineDialog userMineDialog;

    // 实名认证
    private CertificationFragment certificationFragment;

    // 设置头像窗口
    private UserCenterIconDialog iconDialog;
    // 修改密码, 新设置密码
    private RetrievePasswordStep2Dialog passwordStepDialog;
    // 绑定手机
    private UserReBindDialog userReBindDialog;

    /**
     * Created lazily on the first VIP row click and reused afterwards, so its added state decides
     * show versus add.
     */
    private MineCloudVipFragment cloudVipFragment;

    // 设置和绑定密保Dialog
    private UserSecretQuestionDialog userSecretQuestionDialog;
    //是否设置过密保
    private boolean isProtectSet;
    /**
     * Created lazily the first time the secret-question row is clicked with questions already set,
     * then reused.
     */
    private HasSecretQuestionFragment questionFragment;
    // 领券中心
    private UserCouponMall userCouponMall;

    /**
     * Rows of the panel; clicks are told apart in onItemClick by view id. rl_version has no click
     * listener and serves as a focus fallback when logged out.
     */
    private UserMineItem rl_version;
    private UserMineItem rl_vip;
    private UserMineItem rl_pc;
    private UserMineItem rl_modify_pwd;
    private UserMineItem rl_bind_phone;
    private UserMineItem rl_bind_email;
    private UserMineItem rl_secret_question;
    private UserMineItem rl_wollet;
    private UserMineItem rl_coupon;
    private UserMineItem rl_authen;
    private UserMineItem rl_complete_info;
    private UserMineItem rl_receive_gift_pack;

    /**
     * Clicks on the nickname row reach onItemClick but are deliberately ignored; the row only
     * displays the nickname.
     */
    private UserMineItem rl_nickname;
    /**
     * Displays the cloud username; its right text is also handed to certificationFragment as the
     * user name.
     */
    private  UserMineItem rl_userid;
    // 启动设置
    private PercentLinearLayout ll_launch_setting;
    /**
     * rb_cloud and rb_native form the launch-mode pair that setLocalStartType flips. rb_open and
     * rb_close mirror the stored auto-login flag.
     */
    private NewRadioButton rb_cloud;
    private NewRadioButton rb_open;
    private NewRadioButton rb_close;
    private NewRadioButton rb_native;
    /**
     * Auto-login switch row; checkUnLoginItems hides it when logged out and for the channel that
     * ChannelUtils.isKukai() flags.
     */
    private PercentRelativeLayout rl_switch;

    // 用户是否绑定过手机号
    private boolean isBinded;
    /**
     * Opens the QQ fragment on click; it has no focus listener, so it is recorded as lastFocusView
     * only through the global focus listener.
     */
    private UserMineItem rl_add_qq;
    /**
     * Plain Button rather than a UserMineItem, so its click is handled directly instead of through
     * onItemClick.
     */
    private Button rl_exit_app;
    // 最近使用过的手机号
    private String lastPhoneNumber;

    // 实名认证相关信息
    private boolean isAuthed;
    /**
     * Filled from the Api.getUsernameInfo response in init() and later passed to
     * certificationFragment when the user is already authenticated.
     */
    private String realName;
    private String identity;

    /**
     * Root layout whose focus-search hook overrides D-pad moves for this panel.
     */
    private CustomRelativeLayout root_focus_view;
    // 最后获得焦点的View
    private View lastFocusView;

    /**
     * Auto-login radio group; its checked-change listener persists SWITCH_AOTU_LOGIN.
     */
    private RadioGroup rg_group;
    // 绑定引导Dialog
    private BindGuideDialog bindGuideDialog;
    private PercentLinearLayout layout_guide_bind;

    /**
     * Shown and hidden together with ll_launch_setting and account_setting_line_2 by
     * setLaunchSettingEnable.
     */
    private TextView tv_launch_tips;
    // 自启动开关
    private Button bt_auto_swith;

    // 屏幕宽度
    private int screenWidth;
    // 上次使用过的邮箱地址
    private String lastEmailAccount;
    // 邮箱绑定Dialog
    private EmailBindDialog emailBindDialog;

    //是否设置过密码
    private boolean isHasSetPwd;

    // 自启动状态保存的Key
    public static final String SWITCH_AOTU_LOGIN = "isAotuLogin";
    // 绑定Dialog 是否弹出过
    public static final String KEY_SHOW_GUIDE = "isBindShowGuide";
    /**
     * Divider and section containers whose visibility depends on login state and on whether launch
     * settings apply.
     */
    private View account_setting_line_1;
    private View account_setting_line_2;
    private PercentLinearLayout ll_person_layout;
    private PercentLinearLayout ll_bind_layout;
    /**
     * Both subscriptions are created in initView and released in onFinish, so onFinish relies on
     * the view having been created.
     */
    private Subscription vipRechargeSubscription;
    private Subscription loginCompleteSubscription;

    /**
     * Looks up and styles every row, installs click, focus and focus-search handlers, and
     * subscribes to the bus events. It runs once per inflated view, so the child fragments made
     * here are fresh instances each time the view is created.
     */
    private View initView(View rootView) {
        // The child fragments share the focus listener supplied to this fragment, so when they
        // hand focus back it goes to the same place this panel uses for FOCUS_LEFT.
        personalFragment = new PersonalFragment();
        bindPhoneFragment = new BindPhoneFragment();
        bindEmailFragment = new BindEmailFragment();
        personalFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        bindPhoneFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        bindEmailFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        certificationFragment = new CertificationFragment();
        // 设置适配, 获取屏幕宽度

        int[] screenSize = DisplayHelper.getRealScreenSize(mContext);
        // Real width in pixels taken from the first element of the size pair returned by
        // DisplayHelper.
        screenWidth = screenSize[0];

        root_focus_view = (CustomRelativeLayout) rootView.findViewById(R.id.root_focus_view);
        ll_left_mine = rootView.findViewById(R.id.ll_left_mine);
        account_setting_line_1 = rootView.findViewById(R.id.account_setting_line_1);
        account_setting_line_2 = rootView.findViewById(R.id.account_setting_line_2);
        ll_person_layout = (PercentLinearLayout) rootView.findViewById(R.id.ll_person_layout);
        ll_bind_layout = (PercentLinearLayout) rootView.findViewById(R.id.ll_bind_layout);



        // The VIP row gets its own selector, arrow and text colour; its right text is later filled
        // with either remaining VIP days or remaining play time.
        rl_vip = (UserMineItem) rootView.findViewById(R.id.rl_vip);
        rl_vip.setOnItemClickListener(rl_vip, this);
        rl_vip.setOnFocusChangeListener(onFocusChangeListener);
        rl_vip.setBackgroundResource(R.drawable.mine_item_cloud_vip_selector);
        rl_vip.setRightArrow(R.drawable.icon_cloud_vip_right_arrow);
        rl_vip.setTitleTextBold();
        rl_vip.setRightTextColor(mContext.getResources().getColor(R.color.personal_vip_textcolor));

        rl_version = (UserMineItem) rootView.findViewById(R.id.rl_version);
        // Shows the SDK version constant; the arrow is hidden because the row has no click action.
        rl_version.setRightText(PluginConstants.SDK_VERSION_NAME);
        rl_version.hideRightArrow();
        rl_version.setOnFocusChangeListener(onFocusChangeListener);
        rl_pc = (UserMineItem) rootView.findViewById(R.id.rl_pc);
        rl_pc.setOnItemClickListener(rl_pc, this);
        rl_pc.setOnFocusChangeListener(onFocusChangeListener);
        rl_nickname= (UserMineItem) rootView.findViewById(R.id.rl_nickname);
        rl_nickname.setOnItemClickListener(rl_nickname,this);
        rl_nickname.setOnFocusChangeListener(onFocusChangeListener);
        rl_userid = (UserMineItem) rootView.findViewById(R.id.rl_userid);

        rl_modify_pwd = (UserMineItem) rootView.findViewById(R.id.rl_modify_pwd);
        rl_modify_pwd.setOnItemClickListener(rl_modify_pwd, this);
        rl_modify_pwd.setOnFocusChangeListener(onFocusChangeListener);
        rl_add_qq = (UserMineItem) rootView.findViewById(R.id.rl_add_qq);
        rl_add_qq.setOnItemClickListener(rl_add_qq, this);

        // Exit goes straight to the launcher's exit flow with argument 0.
        rl_exit_app = rootView.findViewById(R.id.rl_exit_app);
        rl_exit_app.setOnFocusChangeListener(onFocusChangeListener);
        rl_exit_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.getInstance().showExit(0);
            }
        });

        rl_bind_phone = (UserMineItem) rootView.findViewById(R.id.rl_bind_phone);
        rl_bind_phone.setOnItemClickListener(rl_bind_phone, this);
        rl_bind_phone.setOnFocusChangeListener(onFocusChangeListener);
        rl_bind_email = (UserMineItem) rootView.findViewById(R.id.rl_bind_email);
        rl_bind_email.setOnItemClickListener(rl_bind_email, this);
        rl_bind_email.setOnFocusChangeListener(onFocusChangeListener);
        rl_secret_question = (UserMineItem) rootView.findViewById(R.id.rl_secret_question);
        rl_secret_question.setOnItemClickListener(rl_secret_question, this);
        rl_wollet = (UserMineItem) rootView.findViewById(R.id.rl_wollet);
        rl_wollet.setOnItemClickListener(rl_wollet, this);
        rl_coupon = (UserMineItem) rootView.findViewById(R.id.rl_coupon);
        rl_coupon.setOnItemClickListener(rl_coupon, this);
        rl_authen = (UserMineItem) rootView.findViewById(R.id.rl_authen);
        rl_authen.setOnItemClickListener(rl_authen, this);
        rl_authen.setOnFocusChangeListener(onFocusChangeListener);
        rl_complete_info = (UserMineItem) rootView.findViewById(R.id.rl_complete_info);
        rl_complete_info.setOnItemClickListener(rl_complete_info, this);
        rl_complete_info.setOnFocusChangeListener(onFocusChangeListener);
        rl_receive_gift_pack = (UserMineItem) rootView.findViewById(R.id.rl_receive_gift_pack);
        rl_receive_gift_pack.setOnItemClickListener(rl_receive_gift_pack, this);

        // 启动设置
        rl_switch = (PercentRelativeLayout) rootView.findViewById(R.id.rl_switch);
        rl_switch.setOnFocusChangeListener(onFocusChangeListener);
        ll_launch_setting = (PercentLinearLayout) rootView.findViewById(R.id.ll_launch_setting);
        ll_launch_setting.setOnFocusChangeListener(onFocusChangeListener);
        rb_cloud = (NewRadioButton) rootView.findViewById(R.id.rb_cloud);
        rb_native = (NewRadioButton) rootView.findViewById(R.id.rb_native);
        tv_launch_tips = rootView.findViewById(R.id.tv_launch_tips);

        rb_open = (NewRadioButton) rootView.findViewById(R.id.rb_open);
        rb_close = (NewRadioButton) rootView.findViewById(R.id.rb_close);

        rg_group = (RadioGroup) rootView.findViewById(R.id.rg_group);
        layout_guide_bind = (PercentLinearLayout) rootView.findViewById(R.id.layout_guide_bind);

        bt_auto_swith = rootView.findViewById(R.id.bt_auto_swith);
        // Hidden right after lookup. Its hidden state is one of the conditions init() checks
        // before moving focus to rl_complete_info.
        rl_receive_gift_pack.setVisibility(View.GONE);
        // Flips the stored auto-login flag, which defaults to true when absent. With no stored
        // value a click reads true, then shows switch_off, checks rb_close and saves false; the
        // next click reverses all three.
        rl_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUitl.getInstance(mContext).getBoolean(SWITCH_AOTU_LOGIN, true)) {
                    bt_auto_swith.setBackgroundResource(R.drawable.switch_off);
                    rb_close.setChecked(true);
                    PreferenceUitl.getInstance(mContext).saveBoolean(SWITCH_AOTU_LOGIN, false);
                } else {
                    bt_auto_swith.setBackgroundResource(R.drawable.switch_on);
                    rb_open.setChecked(true);
                    PreferenceUitl.getInstance(mContext).saveBoolean(SWITCH_AOTU_LOGIN, true);
                }

            }
        });

        // Any checked id other than rb_open, including a cleared group, saves false. Checking a
        // radio from the switch click or initUserInfo therefore writes the same value again if
        // that radio is in this group.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_open) {
                    PreferenceUitl.getInstance(mContext).saveBoolean(SWITCH_AOTU_LOGIN, true);
                } else {
                    PreferenceUitl.getInstance(mContext).saveBoolean(SWITCH_AOTU_LOGIN, false);
                }
            }
        });

        // Clicking the launch-setting row toggles between cloud and native start.
        ll_launch_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocalStartType();
            }
        });


        // 移动焦点回到原来的位置
        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            // Overrides D-pad focus search. A non-null return pins focus to that view; null means
            // this listener does not intervene for that move.
            @Override
            public View focusSearch(View focused, int direction) {
                // Left always leaves the panel through the shared next-focus listener, regardless
                // of login state.
                if (direction == View.FOCUS_LEFT) {  // 任何条件下的向左移动都走默认的移动焦点逻辑
                    return getOnNextFocusViewListener().nextFocusView();
                } else if (Launcher.getInstance().isLogin()) {  // 登陆状态下
                    // When logged in, up never moves focus, and down stays on the current row if
                    // it is a UserMineItem; right and other cases fall through to null.
                    if (direction == View.FOCUS_UP) {
                        return focused;
                    } else {
                        if (focused instanceof UserMineItem && direction == View.FOCUS_DOWN) { // 向下移动时焦点停留在当前项
                            return focused;
                        }
                    }
                } else { // 未登陆
                    // When logged out, up is blocked on the launch-setting row, and on the version
                    // row only when the launch-setting row is hidden, since the version row is
                    // then the topmost item.
                    if (direction == View.FOCUS_UP) {
                        if (focused == ll_launch_setting) {
                            return ll_launch_setting;
                        }
                        if (focused == rl_version) {
                            if (ll_launch_setting.getVisibility() == View.GONE) {
                                return rl_version;
                            }
                        }
                    }
                }
                return null;
            }
        });

        // Records the last focused row panel-wide, covering rows without their own focus listener.
        // Only UserMineItem rows, the switch row and the launch-setting row count, so focus on
        // other views does not change lastFocusView.
        root_focus_view.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus instanceof UserMineItem || newFocus == rl_switch || newFocus == ll_launch_setting) {
                    lastFocusView = newFocus;
                    LOG.i(TAG, "lastFocusView:" + lastFocusView);
                }
            }
        });


        // After a successful VIP recharge the VIP row is refreshed, but only in a stream app with
        // the float box open, the same condition init() uses.
        vipRechargeSubscription = RxBus.getDefault().toObservable(EventCloudVipRecharge.class).subscribe(new Action1<EventCloudVipRecharge>() {
            @Override
            public void call(EventCloudVipRecharge eventCloudVipRecharge) {
                if ("recharge_success_ok".equals(eventCloudVipRecharge.event)) {
                    if (CloudUtil.isStreamApp() && FloatBoxManager.getIns().isFloatBoxOpen()) {
                        getVipInfo();
                    }
                }

            }
        });
        // On login completion the panel re-renders and re-applies login-based visibility, since
        // rows hidden while logged out must appear.
        loginCompleteSubscription = RxBus.getDefault().toObservable(EventLoginComplete.class).subscribe(new Action1<EventLoginComplete>() {
            @Override
            public void call(EventLoginComplete eventLoginComplete) {
                if (eventLoginComplete.event.equals("login_complete")) {
                    LOG.i(TAG, "onShow:" + "EventLoginComplete");
                    init();
                    checkUnLoginItems();
                }
            }
        });
        // initView returns the same view it received, so the caller's return value is unaffected.
        return rootView;

    }

    /**
     * Shows account sections when logged in and hides them otherwise. In the logged-in branch
     * rl_vip is only made visible for stream apps and is never hidden, so an earlier visibility is
     * kept for other apps.
     */
    private void checkUnLoginItems() {
        if(Launcher.getInstance().isLogin()){
            account_setting_line_1.setVisibility(View.VISIBLE);
            ll_person_layout.setVisibility(View.VISIBLE);
            ll_bind_layout.setVisibility(View.VISIBLE);
            if(CloudUtil.isStreamApp()){
                rl_vip.setVisibility(View.VISIBLE);
            }

            if(ChannelUtils.isKukai()){
                rl_switch.setVisibility(View.GONE);
            }else{
                rl_switch.setVisibility(View.VISIBLE);
            }
        }else{
            rl_vip.setVisibility(View.GONE);
            rl_switch.setVisibility(View.GONE);
            account_setting_line_1.setVisibility(View.GONE);
            ll_person_layout.setVisibility(View.GONE);
            ll_bind_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates without attaching to the container, then wires the views; the data is not loaded
     * until onShow calls init().
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onShow() {
        super.onShow();
        LOG.i("MineFragment", "onShow:" + this);
        if (!UserInfoChangeObservable.getInstance().hasContains(this)) {
            UserInfoChangeObservable.getInstance().registerObserver(this);
        }
        isShowWindow = true;
        init();
        checkUnLoginItems();
    }

    @Override
    public void onHide() {
        super.onHide();
        isShowWindow = false;
        LOG.i("MineFragment", "onHide:" + this);
        if (UserInfoChangeObservable.getInstance().hasContains(this)) {
            UserInfoChangeObservable.getInstance().unregisterObserver(this);
        }
        if (bindGuideDialog != null && bindGuideDialog.isShowing()) {
            bindGuideDialog.dismiss();
        }
    }

    @Override
    public boolean requestTargetFocus() {
        if (lastFocusView != null) {
            lastFocusView.requestFocus();
        }

        return true;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        vipRechargeSubscription.unsubscribe();
        loginCompleteSubscription.unsubscribe();
    }

    // 用户是否绑定邮箱
    private boolean isBindedEmal;

    /**
     * Refreshes the whole panel. It may move focus, then renders cached user info and merges in
     * real-name data. It refreshes the VIP line, decides whether launch settings are shown, and
     * finally asks the server for fresh user info. onShow and the login-complete event call it.
     */
    public void init() {
        LOG.i(TAG, "...onShow()... : " + (!DensityUtil.isPhone(mContext)) + "   " + CloudUtil.isStreamApp());
        // Initial focus goes to rl_complete_info only on non-phone devices outside stream apps
        // while the gift row is hidden.
        if (!DensityUtil.isPhone(mContext) && !CloudUtil.isStreamApp() && rl_receive_gift_pack.getVisibility() != View.VISIBLE) {
            // 选中焦点
            requestViewFocus();
        }

        // 屏蔽钱包和代金卷
        rl_wollet.setVisibility(View.GONE);
        rl_coupon.setVisibility(View.GONE);

        // User id comes from locally stored init info, not from the network response.
        rl_userid.setRightText(InitInfo.getXyCloudUsername(mContext));
        // Cached info is read before the request. Both callbacks render it, but if no cache exists
        // neither callback renders anything.
        final UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        Api.getUsernameInfo(new JsonCallback<RealInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i("sjy", "get id card has exception = " + e.getMessage());
                if (ucUserInfo != null) {
                    initUserInfo(ucUserInfo);
                }
            }

            @Override
            public void onResponse(RealInfo t) {
                if (t != null) {
                    if (ucUserInfo != null) {
                        ucUserInfo.setIdentity(t.getIdcard());
                        ucUserInfo.setRealName(t.getName());
                        initUserInfo(ucUserInfo);
                        realName = t.getName();
                        identity = t.getIdcard();
                        // Waits 500 ms and then re-checks isShowWindow, so a panel hidden in the
                        // meantime does not open the bind guide. getView() must still be non-null
                        // when the response arrives.
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isShowWindow) {
                                    showGuideBind();
                                }
                            }
                        }, 500);
                    }
                }
            }
        });

        // The VIP line is only fetched in a stream app with the float box open; otherwise rl_vip
        // keeps its previous text.
        if (CloudUtil.isStreamApp() && FloatBoxManager.getIns().isFloatBoxOpen()) {
            getVipInfo();
        }

        // 显示启动设置
        // 非强制启动方式且为分包云游戏时才显示启动设置
        if (FpsCheckManager.getInstance().getForcedType() != 1 && !FpsCheckManager.getInstance().isCloudDefaultForced() && "sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudPropert())) {
            // A stored type of "cloud" selects rb_cloud and any other non-empty value selects
            // rb_native. An empty type leaves the radios as they were, and either way the section
            // is shown.
            if (!StringUtils.isEmpty(FpsCheckManager.getInstance().getLocalStartType())) {
                if (FpsCheckManager.getInstance().getLocalStartType().equals("cloud")) {
                    rb_cloud.setChecked(true);
                } else {
                    rb_native.setChecked(true);
                }
                setLaunchSettingEnable(true);
            } else {
                setLaunchSettingEnable(true);
            }
        } else {
            setLaunchSettingEnable(false);
        }

        // Runs last. Its response reaches initUserInfo again through the observable, overwriting
        // what the cached render showed.
        getServerInfo();

    }

    /**
     * The phone check repeats the one in init(), so other callers get the same guard.
     */
    private void requestViewFocus() {
        if(!DensityUtil.isPhone(mContext)){
            rl_complete_info.requestFocus();
        }
    }

    /**
     * The null check makes calls made before initView no-ops. The row, its tip and the second
     * divider are always shown or hidden together.
     */
    public void setLaunchSettingEnable(boolean isShow) {
        if (ll_launch_setting != null) {
            ll_launch_setting.setVisibility(isShow ? View.VISIBLE : View.GONE);
            tv_launch_tips.setVisibility(isShow ? View.VISIBLE : View.GONE);
            account_setting_line_2.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Flips the pair and persists the new mode. With rb_cloud checked, a call checks rb_native,
     * calls setRunType("nativeApp") and saves "nativeApp" under local_start_type; a second call
     * restores "cloud". Preferences here use Launcher.activity rather than mContext.
     */
    public void setLocalStartType() {
        if (rb_cloud.isChecked()) {
            rb_cloud.setChecked(false);
            rb_native.setChecked(true);
        } else {
            rb_cloud.setChecked(true);
            rb_native.setChecked(false);
        }
        if (rb_cloud.isChecked()) {
            FpsCheckManager.getInstance().setRunType("cloud");
            PreferenceUitl.getInstance(Launcher.activity).saveString("local_start_type", "cloud");
        } else {
            FpsCheckManager.getInstance().setRunType("nativeApp");
            PreferenceUitl.getInstance(Launcher.activity).saveString("local_start_type", "nativeApp");
        }

    }

    //请求网络获取用户vip时间信息
    private void getVipInfo() {
        // A userType of 1 shows remaining VIP days. Any other type, or a failed request, falls
        // back to remaining play time, while a null VipInfo on success leaves the row unchanged.
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                if (vipInfo != null) {
                    // 1 为vip用户
                    if (vipInfo.getUserType() == 1) {
                        initVipInfo(vipInfo);
                    } else {
                        availableTime();
                    }
                }
            }

            @Override
            public void onFailure() {
                availableTime();
            }
        });
    }

    //初始化用户vip信息
    private void initVipInfo(VipInfo vipInfo) {
        //用户vip信息显示
        if (rl_vip.getVisibility() == View.VISIBLE)
            rl_vip.setRightText("VIP剩余" + vipInfo.getRemainDays() + "天");
    }


    /**
     * Builds the play-time text from the two remaining values. For example 30 and 120 give
     * "本次剩余时长30分钟/今日剩余时长120分钟". The text is only written when rl_vip is visible.
     */
    public void setGameTime(AvailableTime availableTime) {
        StringBuilder sb = new StringBuilder();
        sb.append("本次剩余时长" + String.valueOf(availableTime.getSingleTimeRemain()) + "分钟");
        sb.append("/");
        sb.append("今日剩余时长" + String.valueOf(availableTime.getSingleDayRemain()) + "分钟");
        if (rl_vip.getVisibility() == View.VISIBLE)
            rl_vip.setRightText(sb.toString());
    }

    /**
     * Queries remaining play time for the current login. Nothing is requested unless both the
     * UserLogin and its InitInfo exist, and "2" is passed as a fixed argument.
     */
    private void availableTime() {
        String androidId = MainPresenter.getMqttAndroidId();
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (null != userLogin) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (null != initInfo)
                Api.getAvailableTime(androidId, String.valueOf(Launcher.mAppId), "2", Launcher.mChannel, initInfo.getUserName(), initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("gxl", e.getMessage());
                    }

                    @Override
                    public void onResponse(AvailableTime t) {
                        LOG.i("gxl", "" + t);
                        if (null != t) {
                            // A haveRemainDuration of 1 fills the VIP row and 0 is only logged;
                            // any other value is ignored.
                            switch (t.getHaveRemainDuration()) {
                                case 0:
                                    Log.d("gxl", "onResponse: 未查到用户的剩余时长");
                                    break;
                                case 1:
                                    setGameTime(t);
                                    break;
                            }
                        } else {
                            Log.d("gxl", "onResponse: 服务端数据跑丢了");
                        }

                    }
                });
        }
    }

    /**
     * Renders all account rows from one UCUserInfo and sets the flags that onItemClick and
     * showGuideBind read. Every call overwrites the previous state completely.
     */
    private void initUserInfo(UCUserInfo ucUserInfo) {
        String headPortrait = ucUserInfo.getHeadPortrait();
        String nickname = ucUserInfo.getNickName();


        rl_nickname.setRightText(""+nickname);
        String isSetPwd = ucUserInfo.getIsSetPwd();
        String phone = ucUserInfo.getPhone();
        String email = ucUserInfo.getEmail();

        // This local shadows the field and is copied into this.identity only when the user is
        // authenticated.
        String identity = ucUserInfo.getIdentity();

        // Only "N", in any case, means no password is set. null or any other value counts as set
        // and labels the row as modify.
        if ("N".equalsIgnoreCase(isSetPwd)) {
            isHasSetPwd = false;
            rl_modify_pwd.setLeftText("设置新密码");
        }else{
            isHasSetPwd = true;
            rl_modify_pwd.setLeftText("修改密码");
        }

        if (!TextUtils.isEmpty(phone)) {
            isBinded = true;
            lastPhoneNumber = phone;
            // Keeps the first three and everything from index 7 on, so "13812345678" becomes
            // "138****5678". It assumes the number has at least seven characters.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            rl_bind_phone.setRightText(phone);
            rl_bind_phone.setRightTextColor(mContext.getResources().getColor(R.color.white80));
        } else {
            isBinded = false;
            rl_bind_phone.setRightText("未绑定");
            rl_bind_phone.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }

        if (!TextUtils.isEmpty(email)) {
            isBindedEmal = true;
            lastEmailAccount = email;
            rl_bind_email.setRightText(maskEmail(email));
            rl_bind_email.setRightTextColor(mContext.getResources().getColor(R.color.white80));
        } else {
            isBindedEmal = false;
            rl_bind_email.setRightText("未绑定");
            rl_bind_email.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }

        // The secret-question state drives both the label and which screen
        // showSecretQuestionDialog opens.
        isProtectSet = ucUserInfo.isProtectSet();
        rl_secret_question.setRightText(isProtectSet ? "已设置" : "未完善");
        rl_secret_question.setRightTextColor(mContext.getResources().getColor(isProtectSet ? R.color.score_select_color : R.color.color_ff6d0c));
        rl_secret_question.setOnFocusChangeListener(onFocusChangeListener);

        // Both 1 and 2 count as authenticated; any other value shows 未认证 and routes the row click
        // to CertificationDialog.
        if (ucUserInfo.getIsReal() == 1 || ucUserInfo.getIsReal() == 2) {
            isAuthed = true;
            this.identity = identity;
            rl_authen.setRightText("已认证");
            rl_authen.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            isAuthed = false;
            rl_authen.setRightText("未认证");
            rl_authen.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }

        if (ucUserInfo.getIsCompletePersonInfo() == 1) {
            rl_complete_info.setRightText("已完善");
            rl_complete_info.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            rl_complete_info.setRightText("未完善");
            rl_complete_info.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }

        if (ucUserInfo.getIsReceiveGiftBag() == 1) {
            rl_receive_gift_pack.setRightText("已完成");
            rl_receive_gift_pack.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            rl_receive_gift_pack.setRightText("去完成");
            rl_receive_gift_pack.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }


        // Re-syncs the auto-login radios and switch image with the stored flag, which defaults to
        // on.
        if (PreferenceUitl.getInstance(mContext).getBoolean(SWITCH_AOTU_LOGIN, true)) {
            rb_open.setChecked(true);
            bt_auto_swith.setBackgroundResource(R.drawable.switch_on);
        } else {
            rb_close.setChecked(true);
            bt_auto_swith.setBackgroundResource(R.drawable.switch_off);
        }

    }

    /**
     * 邮箱脱敏
     */
    private String maskEmail(String email) {
        int index = email.indexOf("@");
        String username = email.substring(0, index);
        return username.substring(0, 1) + "..." + email.substring(username.length() - 1, username.length()) + email.substring(index, email.length());
    }

    /**
     * 显示个人中心Dialog
     */
    public static void showMineCenter(Context context) {
        // Reuses the static dialog unless its base context differs from the given one, in which
        // case a new dialog is bound to the new context. The cast assumes the dialog's context is
        // a ContextWrapper.
        if (userMineDialog == null || ((ContextWrapper) userMineDialog.getContext()).getBaseContext() != context) {
            userMineDialog = new UserMineDialog(context);
        }
        if (!userMineDialog.isShowing())
            userMineDialog.show();
        else {
            LOG.i(TAG, "UserMineDialog ... isShowing...");
        }

    }

    // 外部调用, 关闭个人中心
    public static void dismissMCImmediately() {
        // Does nothing when no dialog exists or it is already hidden.
        if (userMineDialog != null && userMineDialog.isShowing())
            userMineDialog.dismiss();
    }

    @Override
    public void onItemClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.rl_receive_gift_pack) {
            GiftCenterDialog giftCenterDialog = new GiftCenterDialog(Launcher.activity);
            giftCenterDialog.show();
        } else if (viewId == R.id.rl_vip) {
            showCloudVipMall();
        } else if (viewId == R.id.rl_pc) {
            showIcons();
        } else if (viewId == R.id.rl_nickname) {
            // 不处理
        } else if (viewId == R.id.rl_modify_pwd) {
            showRePWDDialog();
        } else if (viewId == R.id.rl_add_qq) {
            showAddQQDialog();
        } else if (viewId == R.id.rl_bind_phone) {
            //绑定手机号
            showReBindDialog();
        } else if (viewId == R.id.rl_bind_email) {
            // 绑定邮箱
            showEmailDialog();
        } else if (viewId == R.id.rl_secret_question) {
            // 绑定密保
            showSecretQuestionDialog();
        } else if (viewId == R.id.rl_coupon) {
            showCoupon();
        } else if (viewId == R.id.rl_wollet) {
            // 不处理
        } else if (viewId == R.id.rl_authen) {
            // isAuthed comes from the last initUserInfo run, so the choice follows the most
            // recently rendered info.
            if (isAuthed) {
                showCertificatedDialog();
            } else {
                showCertificationDialog();
            }
        } else if (viewId == R.id.rl_complete_info) {
            // Reuses personalFragment. It is added under the layout root the first time and shown
            // afterwards, and this fragment is hidden in the same transaction.
            YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
            if (personalFragment.isAdded()) {
                transaction.show(personalFragment, true);
            } else {
                transaction.add(getFragmentLayoutManager().getRoot(), personalFragment, true);
            }
            transaction.hide(this);
            transaction.commit();
        }
    }

    /**
     * Same show-or-add pattern as the other fragment swaps, with the VIP fragment created on first
     * use and given the shared focus listener.
     */
    private void showCloudVipMall() {
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        if (cloudVipFragment == null) {
            cloudVipFragment = new MineCloudVipFragment(mContext);
            cloudVipFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        }
        if (cloudVipFragment.isAdded()) {
            transaction.show(cloudVipFragment, true);
        } else {
            transaction.add(getFragmentLayoutManager().getRoot(), cloudVipFragment, true);
        }
        transaction.hide(this);
        transaction.commit();
    }

    /**
     * UC信息改变时, 回调接口
     *
     * @param ucUserInfo
     */
    public void updateUserInfo(UCUserInfo ucUserInfo) {
        // Pushes arriving while the panel is not showing are dropped. The next onShow re-renders
        // from cache and the server instead.
        if (!isShowing()) return;

        initUserInfo(ucUserInfo);
    }

    /**
     * Keeps a single icon dialog for the fragment's lifetime and ignores clicks while it is
     * visible.
     */
    private void showIcons() {
        if (iconDialog == null) {
            iconDialog = new UserCenterIconDialog(mContext);
        }

        if (iconDialog.isShowing()) {
            return;
        }

        iconDialog.show();
    }

    private MineQQFragment qqFragment;

    /**
     * Creates the QQ fragment once and then shows or adds it while hiding this panel.
     */
    private void showAddQQDialog() {
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        if(qqFragment==null){
            qqFragment = new MineQQFragment();
            qqFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        }

        if (qqFragment.isAdded()) {
            transaction.show(qqFragment, true);
        } else {
            transaction.add(getFragmentLayoutManager().getRoot(), qqFragment, true);
        }
        transaction.hide(this);
        transaction.commit();
    }

    private void showGuideToast() {
        // Passes null to isPhone here, unlike the other calls that pass mContext. The toast only
        // appears when channel pay is in use on a non-phone device.
        if (XYSDK.getInstance().isUseChannelPay() && !DensityUtil.isPhone(null)) {
            ToastUtil.getInstance(mContext).makeText("下载手机版可使用" + SubjectManager.getInstance().getPayDesc() + "和代金券");
        }
    }

    /**
     * Skips the click while a coupon mall is visible or when no token is stored. Otherwise a new
     * mall is built on every open.
     */
    public void showCoupon() {
        if (userCouponMall != null) {
            if (userCouponMall.isShowing()) {
                return;
            }
        }
        if (!InitInfo.isHasTk(mContext)) {
            return;
        }

        showGuideToast();
        userCouponMall = new UserCouponMall(mContext);
        userCouponMall.show();
    }

    /**
     * Fills the fragment with the user id row text, the identity and the real name before showing
     * it, so it reflects the values from the last init().
     */
    private void showCertificatedDialog() {
        certificationFragment.setUserName(rl_userid.getRightText());
        certificationFragment.setID(identity);
        certificationFragment.setRealName(realName);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        if (certificationFragment.isAdded()) {
            transaction.show(certificationFragment, true);
        } else {
            transaction.add(getFragmentLayoutManager().getRoot(), certificationFragment, true);
        }
        transaction.hide(this);
        transaction.commit();
    }

    /**
     * On confirmation the server info is re-fetched, and the authentication row updates through
     * the observable push.
     */
    private void showCertificationDialog() {
        String userName = InitInfo.getUserName(Launcher.getInstance().getContext());
        CertificationDialog certificationDialog = new CertificationDialog(mContext, new CertificationDialog.CertificationDialogCallback() {
            @Override
            public void ok() {
                getServerInfo();
            }

            @Override
            public void cancel() {

            }
        });
        certificationDialog.setUserName(userName);
        certificationDialog.show();
    }

    /**
     * Replaced on every unbound password click: an old instance is dismissed and dropped before a
     * new one is built.
     */
    private AccountBindHintDialog acountBindDialog;

    /**
     * Accounts not yet bound get the upgrade hint instead of a password screen. Otherwise the
     * password dialog is rebuilt with type 1 when a password exists (modify) and 2 when it does
     * not (set new). A missing cache makes the click a no-op.
     */
    private void showRePWDDialog() {
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);

        if (ucUserInfo == null)
            return;

        // 判断账号是否绑定过新账号
        if (!ucUserInfo.isBind()) {
            // 展示账号升级提示窗口
            if (acountBindDialog != null) {
                if (acountBindDialog.isShowing())
                    acountBindDialog.dismiss();

                acountBindDialog = null;
            }
            acountBindDialog = new AccountBindHintDialog(mContext);
            acountBindDialog.show();
        } else {
            if (passwordStepDialog != null) {
                if (passwordStepDialog.isShowing())
                    passwordStepDialog.dismiss();

                passwordStepDialog = null;
            }

            String userName = InitInfo.getXyCloudUsername(mContext);
            passwordStepDialog = new RetrievePasswordStep2Dialog(mContext);
            passwordStepDialog.setUIDialogType(userName, ucUserInfo.getPhone(), ucUserInfo.getEmail(), isProtectSet, isHasSetPwd ? 1 : 2);
            passwordStepDialog.loadingUIDialogType();
            passwordStepDialog.show();
        }
    }

    /**
     * A bound phone opens the management fragment preloaded with the full stored number. Otherwise
     * any previous bind dialog is dismissed and a fresh one is opened with type 0.
     */
    private void showReBindDialog() {
        if (isBinded) {
            YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
            bindPhoneFragment.setLastPhone(lastPhoneNumber);
            if (bindPhoneFragment.isAdded()) {
                transaction.show(bindPhoneFragment, true);
            } else {
                transaction.add(getFragmentLayoutManager().getRoot(), bindPhoneFragment, true);
            }
            transaction.hide(this);
            transaction.commit();
        } else {
            if (userReBindDialog != null) {
                if (userReBindDialog.isShowing())
                    userReBindDialog.dismiss();

                userReBindDialog = null;
            }

            userReBindDialog = new UserReBindDialog(mContext);
            userReBindDialog.setCurrentType(0);
            userReBindDialog.show();
        }
    }


    /**
     * The inverse branch order of showReBindDialog: no email opens a fresh bind dialog with type
     * 0, and a bound email opens the fragment with the full stored address.
     */
    private void showEmailDialog() {
        if (!isBindedEmal) {
            if (emailBindDialog != null) {
                if (emailBindDialog.isShowing())
                    emailBindDialog.dismiss();
                emailBindDialog = null;
            }

            emailBindDialog = new EmailBindDialog(mContext);
            emailBindDialog.setCurrentType(0);
            emailBindDialog.show();
        } else {
            YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
            bindEmailFragment.setLastEmail(lastEmailAccount);
            if (bindEmailFragment.isAdded()) {
                transaction.show(bindEmailFragment, true);
            } else {
                transaction.add(getFragmentLayoutManager().getRoot(), bindEmailFragment, true);
            }
            transaction.hide(this);
            transaction.commit();
        }
    }

    /**
     * 显示密保
     */
    private void showSecretQuestionDialog() {
        // With questions set, the management fragment is shown; otherwise a new setup dialog
        // replaces any open one.
        if (isProtectSet) {
            if (questionFragment == null) {
                questionFragment = new HasSecretQuestionFragment();
            }
            YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
            if (questionFragment.isAdded()) {
                transaction.show(questionFragment, true);
            } else {
                transaction.add(getFragmentLayoutManager().getRoot(), questionFragment, true);
            }
            transaction.hide(this);
            transaction.commit();
        } else {
            if (userSecretQuestionDialog != null) {
                if (userSecretQuestionDialog.isShowing()) {
                    userSecretQuestionDialog.dismiss();
                }
                userSecretQuestionDialog = null;
            }
            userSecretQuestionDialog = new UserSecretQuestionDialog(mContext);
            userSecretQuestionDialog.show();
        }
    }

    /**
     * 首次进入我的面板, 弹出用户引导绑定的Dialog
     */

    private void showGuideBind() {
        // The guide is only for accounts with no phone, email or secret question bound. A null
        // context also aborts.
        if (mContext == null || isBinded || isProtectSet || isBindedEmal) {
            return;
        }

        String userName = InitInfo.getXyCloudUsername(Launcher.activity);
        // The "shown" flag is kept per user by appending the username to KEY_SHOW_GUIDE; for user
        // "u1" the key is "isBindShowGuide" + "u1". It defaults to true, so each user sees the
        // guide at most once.
        boolean isFirst = PreferenceUitl.getInstance(mContext)
                .getBoolean(KEY_SHOW_GUIDE + userName, true);
        Log.e(TAG, "showGuideBind: " + isFirst + "   " + !DensityUtil.isPhone(mContext));
        if (isFirst && !DensityUtil.isPhone(mContext)) {
            // The flag is cleared before the dialog is shown, so even a guide dismissed
            // immediately will not return for that user. Phones never see it.
            PreferenceUitl.getInstance(mContext).saveBoolean(KEY_SHOW_GUIDE + userName, false);
            bindGuideDialog = new BindGuideDialog(mContext);
            bindGuideDialog.show();
        }

    }

    @Override
    public void onChanged(UCUserInfo ucUserInfo) {
        updateUserInfo(ucUserInfo);
    }


    /**
     * Requires a stored user token and returns silently without one. A successful response is
     * cached first and then broadcast, so observers that read the cache see the new data.
     */
    public void getServerInfo() {
        if (TextUtils.isEmpty(InitInfo.getUserTk(mContext)))
            return;

        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                Log.d("gxl", "getServerInfo: onError: " + e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo response) {
                Log.d("gxl", "getServerInfo: onResponse: " + response);
                UCUserInfo.saveCache(mContext, response);
                UserInfoChangeObservable.getInstance().notifyChanged(response);
            }
        });
    }

    @Override
    public View getFirstFocusView() {
        LOG.i(TAG, "lastFocusView:" + lastFocusView);
        if (lastFocusView == null) {
            if (rl_vip.getVisibility() == View.VISIBLE) {
                return rl_vip;
            } else if (!Launcher.getInstance().isLogin()) {
                if (ll_launch_setting.getVisibility() == View.VISIBLE) {
                    return ll_launch_setting;
                } else if (rl_version.getVisibility() == View.VISIBLE) {
                    return rl_version;
                }
            }
            return rl_complete_info;
        } else {
            return lastFocusView;
        }
    }

    @Deprecated
    ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (newFocus instanceof UserMineItem || newFocus == rl_switch || newFocus == ll_launch_setting) {
                lastFocusView = newFocus;
                LOG.i(TAG, "lastFocusView:" + lastFocusView);
            }
        }
    };

    /**
     * Attached to most rows in initView and to rl_secret_question in initUserInfo; it records a
     * view only when it gains focus.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                lastFocusView = v;
                LOG.i(TAG, "lastFocusView:" + lastFocusView);
            }
        }
    };
}
