/*
 * Opens the main activity intent supplied by YTSSDKImpl, adding showSplash=false for the
 * cloud_stream type so MainActivity skips its own splash view; with no intent set it only shows a
 * long toast.
 */
package com.lordalia.ysdk.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lordalia.ysdk.api.YTSSDKImpl;
import com.lordalia.ysdk.utils.CloudUtil;
import com.lordalia.ysdk.utils.LOG;

public class FlashScreenActivity extends SplashScreen2Activity {

    @Override
    public void toMainActivity() {
        Intent intent = YTSSDKImpl.getInstance().getCPMainActivity();
        LOG.i("toMainActivity", intent + "");
        if (intent != null) {
            if("cloud_stream".equalsIgnoreCase(CloudUtil.getCloudType())){
                intent.putExtra("showSplash", false);
            }
            startActivity(intent);
        } else {
            Toast.makeText(this, "请设置MainActivity后，重试", Toast.LENGTH_LONG).show();
        }
    }
}
