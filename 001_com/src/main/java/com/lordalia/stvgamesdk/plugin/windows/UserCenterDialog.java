package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentLayoutManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.message.MessageFragment;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterViewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user center: a side menu of items, and the page of the item chosen beside it. The item with
 * the focus shows its page; OK on it moves the focus into the page, LEFT out of the page goes
 * back to the item. The item opened last (UserCenterViewmodel) opens first next time; the pages
 * finish when the user center closes.
 */
public class UserCenterDialog extends BaseDialog {
    private static UserCenterDialog current;

    private final Map<String, YTSFragment> pages = new LinkedHashMap<>();
    private final Map<String, View> items = new LinkedHashMap<>();
    private LinearLayout ll_menu;
    private YTSFragmentLayoutManager layoutManager;

    public UserCenterDialog(Context context) {
        super(context);
        addItem("message", "系统消息", new MessageFragment());
    }

    @Override
    public int getLayout() {
        return R.layout.user_center_dialog;
    }

    @Override
    public void initView(View view) {
        ll_menu = (LinearLayout) view.findViewById(R.id.ll_menu);
        layoutManager = new YTSFragmentLayoutManager((ViewGroup) view.findViewById(R.id.fl_page));
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                layoutManager.finish();
                if (current == UserCenterDialog.this) {
                    current = null;
                }
            }
        });
    }

    /**
     * A menu item, below those added before, with its page.
     */
    private void addItem(final String name, String title, YTSFragment page) {
        final TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.user_center_menu_item, ll_menu, false);
        item.setText(title);
        item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    select(name, false);
                }
            }
        });
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(name, true);
            }
        });
        page.setOnNextFocusViewListener(new YTSFragment.OnNextFocusViewListener() {
            @Override
            public View nextFocusView() {
                return item;
            }
        });
        ll_menu.addView(item);
        items.put(name, item);
        pages.put(name, page);
    }

    /**
     * Shows the item's page, hiding the page shown before (an item's or one it opened); the focus
     * goes into the page, or else to the item.
     */
    private void select(String name, boolean focusPage) {
        YTSFragment page = pages.get(name);
        YTSFragmentTransaction transaction = layoutManager.beginTransaction();
        for (YTSFragment other : layoutManager.getFragments()) {
            if (other != page && other.isShowing()) {
                transaction.hide(other);
            }
        }
        if (page.isAdded()) {
            transaction.show(page, focusPage);
        } else {
            transaction.add(layoutManager.getRoot(), page, focusPage);
        }
        transaction.commit();
        for (Map.Entry<String, View> item : items.entrySet()) {
            item.getValue().setSelected(item.getKey().equals(name));
        }
        if (!focusPage && !items.get(name).isFocused()) {
            items.get(name).requestFocus();
        }
        UserCenterViewmodel.saveLastMenuItem(name);
    }

    /**
     * Opens the user center on the item opened last.
     *
     * @param focusPage whether the focus goes into the item's page (else it is on the item)
     */
    public static void showUserCenter(Context context, boolean focusPage) {
        open(context, UserCenterViewmodel.getLastMenuItem(), focusPage);
    }

    /**
     * Opens the user center on the named item; on the first item when there is no such item.
     */
    public static void showSelectItem(String item, boolean focusPage) {
        open(Launcher.activity, item, focusPage);
    }

    private static void open(Context context, String item, boolean focusPage) {
        if (current == null || !current.isShowing()) {
            current = new UserCenterDialog(context);
            current.show();
        }
        current.select(current.pages.containsKey(item) ? item : current.pages.keySet().iterator().next(), focusPage);
    }
}
