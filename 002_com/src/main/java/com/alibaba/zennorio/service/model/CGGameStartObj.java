/*
 * Serializable bundle of connection and rendering settings for starting a game stream. The
 * texture, surface and view fields are transient, so serialization drops them and a deserialized
 * copy has them null.
 */
package com.alibaba.zennorio.service.model;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.Serializable;

public class CGGameStartObj implements Serializable {

    public String ip;
    public int port;
    public String gameToken;
    public String mHandlerId;
    public String mixUserId;
    public String bestPoint;
    public String isp;
    public int codecMethod;//0-H264,1-H265
    public String connectOvertime;
    public String connectType;
    public transient SurfaceTexture mSurfaceTexture;
    public transient Surface surface;
    public transient TextureView mTextureView;
    public transient FrameLayout containerView;

}
