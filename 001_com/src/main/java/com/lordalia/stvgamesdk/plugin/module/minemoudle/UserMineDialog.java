/*
 * Hosts the account page alone in a window: initView makes a fragment layout manager over the
 * fl_page container and one MineFragment that is kept for the dialog's life. On each showing the
 * fragment is added the first time and only shown again later; on dismiss it is hidden, not
 * removed, so the next showing takes the show branch. The fragment's next-focus listener gives
 * null because no menu sits beside it.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentLayoutManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * The personal center on its own, without the user center's menu: the account page in a window,
 * which shows the page each time it shows (MineFragment.showMineCenter).
 */
public class UserMineDialog extends BaseDialog {
    /**
     * Manages the fragments inside the fl_page container; made in initView.
     */
    private YTSFragmentLayoutManager layoutManager;
    private MineFragment mineFragment;

    public UserMineDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_mine_dialog;
    }

    @Override
    public void initView(View view) {
        layoutManager = new YTSFragmentLayoutManager((ViewGroup) view.findViewById(R.id.fl_page));
        // One instance serves every showing of the dialog.
        mineFragment = new MineFragment();
        // No menu beside the page: LEFT finds its view as usual.
        mineFragment.setOnNextFocusViewListener(new YTSFragment.OnNextFocusViewListener() {
            @Override
            public View nextFocusView() {
                return null;
            }
        });
        // The transaction runs when the window is shown, not when the view is built, so the page
        // appears with the window.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                YTSFragmentTransaction transaction = layoutManager.beginTransaction();
                // First showing adds the fragment to the container's root; afterwards isAdded is
                // true and it is only shown again.
                if (mineFragment.isAdded()) {
                    transaction.show(mineFragment, true);
                } else {
                    transaction.add(layoutManager.getRoot(), mineFragment, true);
                }
                transaction.commit();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hiding keeps the fragment added, which is what makes the isAdded branch above
                // apply next time.
                layoutManager.beginTransaction().hide(mineFragment).commit();
            }
        });
    }
}
