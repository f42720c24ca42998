/*
 * A plain Dialog subclass made with the framework's default theme from the context.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.app.Dialog;
import android.content.Context;

/**
 * The game's gift package dialog: only its type is named here (a field of the key handler).
 */
public class GameGiftPackageDialog extends Dialog {

    public GameGiftPackageDialog(Context context) {
        super(context);
    }
}
