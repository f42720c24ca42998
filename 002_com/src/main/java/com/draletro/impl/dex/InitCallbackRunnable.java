/*
 * Delivers a result code and message to the callback. DexContext.init posts it to the main thread.
 * It reads owner.initCallback when it runs, so a null callback means nothing is delivered.
 */
package com.draletro.impl.dex;

import com.draletro.play.sdk.ILightPlay;

public final class InitCallbackRunnable implements Runnable {

  public final int resultCode;

  public final DexContext owner;

  @Override
  public final void run() {

    final ILightPlay.InitCallback initCallback = this.owner.initCallback;

    if (initCallback != null) {
      initCallback.onResult(this.resultCode, this.message);
    }
  }

  public final String message;

  public InitCallbackRunnable(DexContext ctx, int resultCode, String msg) {
    this.owner = ctx;
    this.resultCode = resultCode;
    this.message = msg;
  }
}
