/*
 * Shows a paged list of system notice messages that works with a D-pad. It expands the focused or
 * clicked row and marks messages as read. MessageNoticeVM loads pages into updateData, which
 * replaces the list for the first page and appends later pages; selecting the last row asks for
 * the next page. Selecting or clicking a row goes through updateMessageDetail, which reports
 * unread messages and marks them read locally, and the report observer can set a row back to
 * unread by position. currentView records which row renders expanded, and a focus-search hook on
 * the root sends left moves outside the fragment and keeps other moves in the list.
 */
package com.lordalia.stvgamesdk.plugin.module.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageBean;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageReportResult;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
    private static final String TAG = "MessageFragment";

    private TvListView lv_uc_message;
    private MessageAdapter messageAdapter;
    private ScoreTopBarLayout topBarLayout;

    private View currentView;
    private EmptyView empty_view;
    private View rl_root;

    private CustomRelativeLayout root_view;

    /**
     * Counts non-empty pages received, and is sent with every request. It advances only in
     * updateData, so repeated requests at the end of the list ask for the same page until it
     * returns data.
     */
    private int pageNumber = 0;
    private int pageSize = 10;
    /**
     * The adapter, the selection listener and the report observer all index this list by row
     * position. It must therefore stay the list the adapter shows.
     */
    private List<NoticeMessageBean> messageInfoList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        root_view = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        empty_view = (EmptyView) view.findViewById(R.id.empty_view);
        empty_view.setData(R.drawable.empty_message, "暂无新消息哦");

        rl_root = view.findViewById(R.id.rl_root);
        lv_uc_message = (TvListView) view.findViewById(R.id.lv_uc_message);


        // The list itself does not take focus but its rows do. D-pad focus therefore lands on a
        // row's rl_root, which getView makes focusable on non-phone devices.
        lv_uc_message.setFocusable(false);
        lv_uc_message.setItemsCanFocus(true);
        lv_uc_message.setFocusableInTouchMode(true);

        // The colour has alpha 00, so the divider is invisible and only adds spacing scaled from
        // 15 by DisplayHelper.
        lv_uc_message.setDivider(new ColorDrawable(Color.parseColor("#00999999")));
        lv_uc_message.setDividerHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(15));
        // On gaining focus with no expanded row, the selected child is used, or failing that the
        // first visible child. Losing focus clears currentView. The refresh then re-renders every
        // row so the expanded state follows focus.
        lv_uc_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LOG.i(TAG, "onItemSelected lv_uc_message:" + hasFocus);
                if (hasFocus) {
                    if (currentView == null) {
                        if (lv_uc_message.getSelectedView() != null) {
                            currentView = lv_uc_message.getSelectedView();
                        } else {
                            if (lv_uc_message.getChildCount() > 0) {
                                currentView = lv_uc_message.getChildAt(0);
                            }
                        }
                    }
                } else {
                    currentView = null;
                }

                if(messageAdapter!=null){
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
        lv_uc_message.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LOG.i(TAG, "onItemSelected:" + position);

                // Selection changes while the list lacks focus, such as the setSelection in
                // onShow, leave the expanded row alone. They still mark the item read below.
                if (lv_uc_message.hasFocus()) {
                    currentView = view;
                }

                // This relies on positions from the list matching messageInfoList, which the
                // adapter guarantees by reading the same field.
                NoticeMessageBean itemInfo = messageInfoList.get(position);
                updateMessageDetail(itemInfo, position);

                //滚动到底部加载
                if (position >= messageInfoList.size() - 1) {
                    messageNoticeVM.getServeceInfo(pageNumber, pageSize);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LOG.i(TAG, "onNothingSelected");
            }
        });

        // This listener only logs; paging is driven from onItemSelected instead.
        lv_uc_message.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    LOG.i(TAG, "滚动到底部 scrollState:" + scrollState);
                }
                LOG.i(TAG, "onScrollStateChanged scrollState:" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LOG.i(TAG, "--- onScroll ---");
            }
        });

        topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.rl_title);
        topBarLayout.setTitleAndAction("系统消息", false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // The view model is scoped to this fragment, and both observers are tied to its lifecycle.
        messageNoticeVM = new ViewModelProvider(this).get(MessageNoticeVM.class);
        messageNoticeVM.getResultMutableLiveData().observe(this, new Observer<NoticeMessageResult>() {
            @Override
            public void onChanged(NoticeMessageResult messageResult) {
                if (messageResult == null) {
                    // A null result hides the content on any page, not only the first, unlike a
                    // non-null empty result, which updateData ignores after page 0.
                    rl_root.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    updateData(messageResult);
                }

            }
        });

        messageNoticeVM.getReportResult().observe(this, new Observer<NoticeMessageReportResult>() {
            @Override
            public void onChanged(NoticeMessageReportResult messageResult) {
                // A report whose isRead is 0 undoes the local read mark set in
                // updateMessageDetail. The reported position must still index the current list.
                if (messageResult.getIsRead()==0) {
                    messageInfoList.get(messageResult.getPosition()).setIsRead(0);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });


        // Requests page 0 as soon as the views exist; its reply goes through updateData.
        messageNoticeVM.getServeceInfo(pageNumber, pageSize);

        //接管焦点查找
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                //向左时交给外部指定的下一个焦点
                if (direction == View.FOCUS_LEFT) {
                    // Left from the list, the expanded row or the root goes to the view given by
                    // the outer listener. With no listener set, null is returned.
                    if (focused == lv_uc_message||focused == currentView||focused == root_view) {
                        if (getOnNextFocusViewListener() != null) {

                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }

                } else {
                    // Other directions from the list or the expanded row return the list, so up,
                    // down and right never leave it here.
                    if (focused == lv_uc_message||focused == currentView) {
                        return lv_uc_message;
                    }
                }

                return null;
            }
        });


    }

    private void initData(List<NoticeMessageBean> list) {
        // A new adapter is created for each first page, and the first message becomes the default
        // detail, which reports it and marks it read.
        messageAdapter = new MessageAdapter();
        lv_uc_message.setAdapter(messageAdapter);

        if (list != null && list.size() > 0) {
            updateMessageDetail(list.get(0), 0);//默认数据
        }
    }

    MessageNoticeVM messageNoticeVM;

    /**
     * On page 0 messageInfoList becomes the result's own list, and later pages are appended to it.
     * A null result or an empty first page hides the content and shows the empty view.
     */
    public void updateData(NoticeMessageResult messageResult) {

        // Only a non-empty page changes the data. An empty page after page 0 leaves the list, the
        // page counter and the views unchanged.
        if (messageResult != null && messageResult.list.size() > 0) {
            if (pageNumber == 0) {
                // The result's own list object becomes the backing list, so later pages are
                // appended into it.
                messageInfoList = messageResult.list;
                Log.e(TAG, "notice message list:" + messageInfoList.size());
                initData(messageInfoList);
            } else {
                messageInfoList.addAll(messageResult.list);
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            }
            pageNumber++;
            // Only the empty view is hidden here; rl_root is not made visible again if an earlier
            // empty reply hid it.
            empty_view.setVisibility(View.GONE);
        } else if (pageNumber == 0) {
            LOG.i(TAG, "getServeceInfo getMessageList onResponse else");
            rl_root.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    private NoticeMessageBean currentMessageInfo;

    private class MessageAdapter extends BaseAdapter {

        private int defItem;

        public void setDefSelect(int position) {
            defItem = position;
            MessageAdapter.this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messageInfoList == null ? 0 : messageInfoList.size();
        }

        @Override
        public NoticeMessageBean getItem(int position) {
            return messageInfoList == null ? null : messageInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            final View view;
            // A recycled row already holds its ViewHolder in its tag, so findViewById runs only
            // for new rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_notice_message_item, parent, false);
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_spec = (TextView) view.findViewById(R.id.tv_spec);
                viewHolder.tv_spec_open = (TextView) view.findViewById(R.id.tv_spec_open);
                viewHolder.tv_effect_time = (TextView) view.findViewById(R.id.tv_effect_time);
                viewHolder.tv_current_time = (TextView) view.findViewById(R.id.tv_current_time);

                viewHolder.rl_root = (PercentRelativeLayout) view.findViewById(R.id.rl_root);
                viewHolder.iv_red_point = (ImageView) view.findViewById(R.id.iv_red_point);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            final NoticeMessageBean messageInfo = messageInfoList.get(position);
            if (!TextUtils.isEmpty(messageInfo.getMessageIconUrl())) {
                Picasso.with(mContext).load(messageInfo.getMessageIconUrl()).into(viewHolder.iv_icon);
            } else {
                // A recycled ImageView may still have a pending load for its old item. Cancelling
                // it stops that image from replacing the default icon.
                Picasso.with(mContext).cancelRequest(viewHolder.iv_icon);
                viewHolder.iv_icon.setImageResource(R.drawable.uc_default_icon);
            }

            // Reformats the start time by dropping the seconds; the input must match the first
            // pattern.
            String effect_time = DateUtil.convDateFormat(messageInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");

            // Any isRead other than 1, including the 0 set by a report, shows the unread dot.
            viewHolder.iv_red_point.setVisibility(messageInfo.getIsRead() == 1 ? View.INVISIBLE : View.VISIBLE);
            viewHolder.tv_effect_time.setText(effect_time);
            viewHolder.tv_spec_open.setText(messageInfo.getMessageHtmlContent());
            viewHolder.tv_spec.setText(messageInfo.getMessageContent());
            viewHolder.tv_title.setText(messageInfo.getMessageTitle());

            // The row object itself is compared, not its position. The expanded row shows the HTML
            // content, and every other row shows the short content.
            if (view == currentView) {
                viewHolder.tv_spec.setVisibility(View.GONE);
                viewHolder.tv_spec_open.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_spec_open.setVisibility(View.GONE);
                viewHolder.tv_spec.setVisibility(View.VISIBLE);
            }

            if (!DensityUtil.isPhone(mContext)) {
                viewHolder.rl_root.setFocusable(true);
            }
            viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.e(TAG, "onClick ... ");
                    // Clicking works on phones as well. It sets the expanded row before
                    // updateMessageDetail refreshes the adapter, so the redraw shows that row
                    // expanded.
                    currentView = view;
                    updateMessageDetail(messageInfo, position);
                }
            });

            return view;
        }

    }

    /**
     * Reports only unread messages, passing the position so the report observer can map its reply
     * back to the row. The row is then marked read locally at once, whatever the report returns.
     */
    private void updateMessageDetail(NoticeMessageBean itemInfo, int position) {
        currentMessageInfo = itemInfo;
        if (currentMessageInfo.getIsRead() == 0) {
            messageNoticeVM.messageReport(currentMessageInfo.getId(), position);
        }
        messageInfoList.get(position).setIsRead(1);
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each time the fragment is shown, the selection returns to the first row.
        lv_uc_message.setSelection(0);
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public View getFirstFocusView() {
        // Starting focus on the root lets its focus-search hook handle the first D-pad move.
        return root_view;
    }

    private static class ViewHolder {
        private TextView tv_spec, tv_spec_open;
        private TextView tv_current_time;
        private ImageView iv_icon, iv_red_point;
        private PercentRelativeLayout rl_root;
        private TextView tv_title, tv_effect_time;
    }
}
