/*
 * Implements the public SDK interface by forwarding most calls, through Java reflection, to an
 * object loaded from a plugin by DexContext. One of the initSDK variants must finish first: its
 * callback stores the plugin object in sdkInstance, and until then (and again after release sets
 * it back to null) isReady fails, so calls do nothing and getters return fallbacks. Each forwarder
 * looks up the plugin method by name and parameter types. It translates local enums into the
 * plugin's own enum classes by ordinal and wraps callbacks in objects built with the plugin class
 * loader. Listener setters register one bridge with the plugin and afterwards only swap the field
 * it reads; status and error events also go to the shared ListenerRegistry.
 */
package com.draletro.impl.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.draletro.impl.dex.DexContext;
import com.draletro.impl.dex.PluginResources;
import com.draletro.impl.util.ReflectUtils;
import com.draletro.impl.util.SdkLog;
import com.draletro.impl.util.SdkUtils;
import com.draletro.play.sdk.ActionType;
import com.draletro.play.sdk.AddressConfig;
import com.draletro.play.sdk.BaseCallBack;
import com.draletro.play.sdk.DevType;
import com.draletro.play.sdk.EColorSpace;
import com.draletro.play.sdk.EDataScene;
import com.draletro.play.sdk.FileTransferAction;
import com.draletro.play.sdk.GameType;
import com.draletro.play.sdk.ILightPlay;
import com.draletro.play.sdk.IUploadListener;
import com.draletro.play.sdk.InputEntity;
import com.draletro.play.sdk.LightPlayView;
import com.draletro.play.sdk.NetStatusInfo;
import com.draletro.play.sdk.OnAsyncTaskCallback;
import com.draletro.play.sdk.OnAudioDataListener;
import com.draletro.play.sdk.OnCatonListener;
import com.draletro.play.sdk.OnControlVPadCallBack;
import com.draletro.play.sdk.OnFileDataCallBack;
import com.draletro.play.sdk.OnForceQuitListener;
import com.draletro.play.sdk.OnFrameCaptureCallback;
import com.draletro.play.sdk.OnFrameInfoListener;
import com.draletro.play.sdk.OnFrameRenderedListener;
import com.draletro.play.sdk.OnGameDataListener;
import com.draletro.play.sdk.OnGamePadDataListener;
import com.draletro.play.sdk.OnPermissionListener;
import com.draletro.play.sdk.OnPlayErrorListener;
import com.draletro.play.sdk.OnPlayNetStatusListener;
import com.draletro.play.sdk.OnPlayPreparedListener;
import com.draletro.play.sdk.OnPlayReleasedListener;
import com.draletro.play.sdk.OnPlayStatusExListener;
import com.draletro.play.sdk.OnPlayStatusListener;
import com.draletro.play.sdk.OnPlayStreamDataListener;
import com.draletro.play.sdk.OnPlayStreamParamsListener;
import com.draletro.play.sdk.OnRestartGameCallBack;
import com.draletro.play.sdk.OnResultCallBack;
import com.draletro.play.sdk.OnScreenshotCallBack;
import com.draletro.play.sdk.OnStatsReportListener;
import com.draletro.play.sdk.OnUserResouceInfoCallBack;
import com.draletro.play.sdk.OnVibrateDataListener;
import com.draletro.play.sdk.OnWebAddressCallBack;
import com.draletro.play.sdk.PlayBitRate;
import com.draletro.play.sdk.PlayFrameRate;
import com.draletro.play.sdk.PlayMode;
import com.draletro.play.sdk.PlayOrientation;
import com.draletro.play.sdk.PlayQualityLevel;
import com.draletro.play.sdk.ReportParams;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Instances hold the plugin object and the current application listeners. The listener fields are
 * shared by three parties: the set* methods, the bridge proxies those methods register, and
 * release, which clears them.
 */
public final class LightPlaySdkProxy implements ILightPlay {
   public static LightPlaySdkProxy instance;
   /**
    * These eleven listener fields are the current application targets. The bridge proxies
    * registered with the plugin read them at each event, and a null field tells the matching
    * setter that it still has to register a bridge with the plugin.
    */
   public OnPlayStatusListener statusListener;
   public OnPlayStatusExListener statusExListener;
   public OnPlayNetStatusListener netStatusListener;
   public OnPlayStreamParamsListener streamParamsListener;
   public OnGameDataListener gameDataListener;
   public OnStatsReportListener statsReportListener;
   public OnFrameInfoListener frameInfoListener;
   public OnPlayErrorListener errorListener;
   public OnPlayReleasedListener releasedListener;
   public OnPlayPreparedListener preparedListener;
   public OnCatonListener catonListener;
   /**
    * Singleton that loads the plugin. It provides the plugin class loader, loadClass for plugin
    * types, createInstance for plugin objects and the loaded plugin object itself in lightPlay.
    */
   public final DexContext reflector = DexContext.getInstance();
   /**
    * Plugin-side object that every forwarder calls into. It is set in the init callbacks only
    * after a zero retCode and set back to null by release, which is what isReady checks.
    */
   public Object sdkInstance;
   /**
    * Shared registry whose statusListeners and errorListeners maps hold extra listeners as their
    * keys. The status and error bridges notify those keys after the single listener field, and
    * release clears both maps.
    */
   public final ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
   /**
    * Target of the file-transfer bridges. Every bridge registered by setFileTransferAction reads
    * this field when an event arrives, so all of them reach the action that was set most recently.
    */
   public FileTransferAction fileTransferAction;
   private static final String TAG = "SDKProxy";

   /**
    * Gate at the top of the forwarding methods. It is true only from the moment an init callback
    * has stored the plugin object until release clears it. When it fails it logs at debug level,
    * and the caller then returns without touching the plugin: void methods do nothing and getters
    * return their own fallback value.
    */
   public boolean isReady() {
      if (this.reflector == null || this.sdkInstance == null) {
         SdkLog.debug(TAG, "SDK init is not finished!!!");
         return false;
      }
      return true;
   }

   /**
    * Translates a local enum constant into the plugin's enum class purely by position, without
    * comparing names. It returns null when the target is not an enum (getEnumConstants gives null)
    * or has too few constants. For example, a source ordinal of 2 against a four-constant target
    * gives the target's third constant, but against a two-constant target gives null. Callers such
    * as setStreamParams, setDevType and setGameParams forward that null unchanged.
    */
   public static Object mapEnum(Class targetEnumClass, Enum sourceEnum) {
      if (targetEnumClass.getEnumConstants() != null) {
         if (sourceEnum.ordinal() < targetEnumClass.getEnumConstants().length) {
            return targetEnumClass.getEnumConstants()[sourceEnum.ordinal()];
         }
      }
      return null;
   }


   /**
    * Loads the plugin through the reflector. Only on retCode 0 does it store the plugin object,
    * initialise that object with the application context and the caller's bundle, and give it the
    * plugin resources. The caller's callback runs afterwards on success and on failure alike, so
    * inside a successful callback isReady already holds and other methods can be called.
    */
   @Override
   public void initSDK(final Context context, final Bundle extras, final InitCallback callback) {
      this.reflector.init(context.getApplicationContext(), extras, new InitCallback() {
         @Override
         public void onResult(int retCode, String msg) {
            SdkLog.debug(TAG, "initSDK retCode: " + retCode);
            if (retCode == 0) {
               // The caller's bundle is modified in place: the proxy's fixed version string is
               // added under the key liteVer before that same bundle reaches the plugin's initSDK.
               extras.putString("liteVer", LightPlaySdkProxy.this.getVersion());
               Object lightPlay = LightPlaySdkProxy.this.reflector.lightPlay;
               // Stored before any reflective call, so isReady succeeds for the rest of this
               // callback and for the caller's callback at the end.
               LightPlaySdkProxy.this.sdkInstance = lightPlay;
               // The lookup key is the method name plus this exact type list, which selects the
               // plugin's initSDK taking a Context and a Bundle among any overloads it has.
               Class[] paramTypes = {Context.class, Bundle.class};
               Object[] argValues = {context.getApplicationContext(), extras};
               Method m1 = DexContext.findMethod(lightPlay, ("initSDK"), paramTypes);
               if (m1 != null) {
                  DexContext.invokeMethod(lightPlay, m1, argValues);
               } else {
                  // A missing method is only logged. The resource step and the caller's callback
                  // still run, and the callback still receives the success code.
                  Log.e("Invoke Error", "error: method[initSDK] can not be found");
               }

               Object sdk = LightPlaySdkProxy.this.sdkInstance;
               paramTypes = new Class[]{Resources.class, String.class};
               // The plugin receives the Resources object held by PluginResources together with a
               // fixed package name string, matched by the Resources and String type list above.
               argValues = new Object[]{PluginResources.resources, "com.lp.sdk.plugin"};
               m1 = DexContext.findMethod(sdk, ("setResource"), paramTypes);
               if (m1 != null) {
                  DexContext.invokeMethod(sdk, m1, argValues);
               } else {
                  Log.e("Invoke Error", "error: method[setResource] can not be found");
               }
            }

            // Runs whether or not retCode is zero and passes on the reflector's code and message
            // unchanged.
            callback.onResult(retCode, msg);
         }
      });
   }

   /**
    * Same sequence as the Bundle variant, except for how the credentials travel. The three strings
    * are first packed into a new bundle for the reflector under the keys accessKey, appUserId and
    * accessKeySecret. They are then passed one by one to the plugin's four-argument initSDK. No
    * liteVer entry is added on this path.
    */
   @Override
   public void initSDK(final Context context, final String appUserId, final String accessKey, final String accessKeySecret, final InitCallback callback) {
      Bundle params = new Bundle();
      params.putString("accessKey", accessKey);
      params.putString("appUserId", appUserId);
      params.putString("accessKeySecret", accessKeySecret);
      this.reflector.init(context.getApplicationContext(), params, new InitCallback() {
         @Override
         public void onResult(int retCode, String msg) {
            if (retCode == 0) {
               Object lightPlay = LightPlaySdkProxy.this.reflector.lightPlay;
               LightPlaySdkProxy.this.sdkInstance = lightPlay;
               // Context plus three Strings selects the four-argument plugin overload; the values
               // are passed in the same order: user id, access key, secret.
               Class[] paramTypes = {Context.class, String.class, String.class, String.class};
               Object[] argValues = {context.getApplicationContext(), appUserId, accessKey, accessKeySecret};
               Method m1 = DexContext.findMethod(lightPlay, ("initSDK"), paramTypes);
               if (m1 != null) {
                  DexContext.invokeMethod(lightPlay, m1, argValues);
               } else {
                  Log.e("Invoke Error", "error: method[initSDK] can not be found");
               }

               // Resource setup is the same as in the Bundle variant. A missing method in either
               // reflective step is only logged and does not change the code reported to the
               // callback.
               Object sdk = LightPlaySdkProxy.this.sdkInstance;
               paramTypes = new Class[]{Resources.class, String.class};
               argValues = new Object[]{PluginResources.resources, "com.lp.sdk.plugin"};
               m1 = DexContext.findMethod(sdk, ("setResource"), paramTypes);
               if (m1 != null) {
                  DexContext.invokeMethod(sdk, m1, argValues);
               } else {
                  Log.e("Invoke Error", "error: method[setResource] can not be found");
               }
            }

            // Reports the reflector's result even when the plugin's own initSDK could not be
            // found.
            callback.onResult(retCode, msg);
         }
      });
   }

   /**
    * Ticket-based start-up. The bundle for the reflector carries only accessKey and appUserId. The
    * secret, the ticket and the effective time reach the plugin only as direct arguments to its
    * six-argument initSDKWithTicket.
    */
   @Override
   public void initSDKWithTicket(final Context context, final String appUserId, final String accessKey, final String accessKeySecret, final String tikect, final long effectiveTime, final InitCallback callback) {
      Bundle params = new Bundle();
      params.putString("accessKey", accessKey);
      params.putString("appUserId", appUserId);
      this.reflector.init(context.getApplicationContext(), params, new InitCallback() {
         @Override
         public void onResult(int retCode, final String msg) {
            if (retCode == 0) {
               Object lightPlay = LightPlaySdkProxy.this.reflector.lightPlay;
               LightPlaySdkProxy.this.sdkInstance = lightPlay;
               // Long.TYPE makes the lookup match a primitive long parameter. effectiveTime is
               // autoboxed into the argument array, and reflection unboxes it again on invoke.
               Class[] paramTypes = {Context.class, String.class, String.class, String.class, String.class, Long.TYPE};
               Object[] argValues = {context.getApplicationContext(), appUserId, accessKey, accessKeySecret, tikect, effectiveTime};
               Method m1 = DexContext.findMethod(lightPlay, ("initSDKWithTicket"), paramTypes);
               if (m1 != null) {
                  DexContext.invokeMethod(lightPlay, m1, argValues);
               } else {
                  Log.e("Invoke Error", "error: method[initSDKWithTicket] can not be found");
               }

               // Resource setup matches the other init paths and runs only after a zero retCode,
               // once sdkInstance has been set.
               Object sdk = LightPlaySdkProxy.this.sdkInstance;
               paramTypes = new Class[]{Resources.class, String.class};
               argValues = new Object[]{PluginResources.resources, "com.lp.sdk.plugin"};
               m1 = DexContext.findMethod(sdk, "setResource", paramTypes);
               if (m1 != null) {
                  DexContext.invokeMethod(sdk, m1, argValues);
               } else {
                  Log.e("Invoke Error", "error: method[setResource] can not be found");
               }
            }

            // Called with the reflector's code even if the plugin method was missing, so a zero
            // here does not by itself mean the plugin ran initSDKWithTicket.
            callback.onResult(retCode, msg);
         }
      });
   }

   @Override
   public void init(final Context context, final String ak, final String kt, final String appUserId, final String meetingId, final String clusterName, final String liveStreamUrl, final boolean isTest) {
   }

   @Override
   public void initAuth(Context context, String ak, String kt, String appUserId, String meetingId, long effectiveTime, String authorizationMeetingVote, String clusterName, String liveStreamUrl, boolean isTest) {
   }

   /**
    * Converts the list element by element into plugin PlayMode constants by ordinal and silently
    * drops any entry the plugin enum has no position for. A null or empty list, or a plugin class
    * without constants, sends an empty list rather than null. For example, with three plugin
    * constants, a list holding ordinals 1 and 4 arrives as a one-element list containing the
    * plugin's second constant.
    */
   @Override
   public void setSupportPlayMode(List<PlayMode> playModeList) {
      if (this.isReady()) {
         Class playModeClass = this.reflector.loadClass("com.draletro.play.api.PlayMode");
         ArrayList loadedModes = new ArrayList();
         Object[] constantPlayModes = playModeClass.getEnumConstants();
         if (playModeList != null && playModeList.size() > 0 && constantPlayModes != null) {
            Iterator iterator = playModeList.iterator();

            while (iterator.hasNext()) {
               PlayMode mode = (PlayMode) iterator.next();
               if (mode.ordinal() < constantPlayModes.length) {
                  loadedModes.add(constantPlayModes[mode.ordinal()]);
               }
            }
         }

         // The lookup type is the List interface, while the value passed is the ArrayList built
         // above, which holds plugin enum constants rather than local ones.
         Class[] paramTypes = {List.class};
         Object[] argValues = new Object[]{loadedModes};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setSupportPlayMode"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setSupportPlayMode] can not be found");
         }

      }
   }

   /**
    * Forwards the policy integer unchanged; Integer.TYPE targets a primitive int parameter in the
    * plugin.
    */
   @Override
   public void setUserPolicy(final int policy) {
      if (this.isReady()) {
         Class[] paramTypes = {Integer.TYPE};
         Object[] argValues = new Object[]{policy};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setUserPolicy"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setUserPolicy] can not be found");
         }

      }
   }

   /**
    * Copies the caller's AddressConfig into an instance of the plugin's own AddressConfig class
    * with ReflectUtils.copyInstance, because the plugin method is looked up with the plugin class
    * as its parameter type.
    */
   @Override
   public void setAddressConfig(AddressConfig addressConfig) {
      if (this.isReady()) {
         Object loadedAddressConfig = null;
         Class addressConfigClass = this.reflector.loadClass("com.draletro.core.api.AddressConfig");

         // If copying throws, the stack trace is printed and the null still in loadedAddressConfig
         // is forwarded to the plugin in its place.
         try {
            loadedAddressConfig = ReflectUtils.copyInstance(addressConfigClass, addressConfig.getClass(), addressConfig);
         } catch (Exception e) {
            e.printStackTrace();
         }

         Class[] paramTypes = {addressConfigClass};
         Object[] argValues = new Object[]{loadedAddressConfig};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setAddressConfig"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setAddressConfig] can not be found");
         }

      }
   }

   /**
    * Passes the token string through unchanged; nothing is kept on this side, so a new token needs
    * another call.
    */
   @Override
   public void setAppToken(final String appToken) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class};
         Object[] argValues = new Object[]{appToken};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setAppToken"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setAppToken] can not be found");
         }

      }
   }

   /**
    * Builds a fresh plugin-side ReportParams from a default ReflectArgs and fills the phone, user
    * code and report URL one by one through their setters. The object is then handed to the
    * plugin. A missing setter is logged and leaves that field unset, but the object is still
    * forwarded.
    */
   @Override
   public void setReportExtraParams(ReportParams reportParams) {
      if (this.isReady()) {
         // The ReflectArgs is created without setting its parameter types or arguments, so
         // createInstance receives only the class name.
         Object loadedReportParams = this.reflector.createInstance("com.draletro.core.api.ReportParams", new DexContext.ReflectArgs());
         Class[] paramTypes = {String.class};
         Object[] argValues = {reportParams.getPhone()};
         Method m1 = DexContext.findMethod(loadedReportParams, ("setPhone"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(loadedReportParams, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setPhone] can not be found");
         }

         paramTypes = new Class[]{String.class};
         argValues = new Object[]{reportParams.getUser_code()};
         m1 = DexContext.findMethod(loadedReportParams, ("setUser_code"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(loadedReportParams, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setUser_code] can not be found");
         }

         paramTypes = new Class[]{String.class};
         argValues = new Object[]{reportParams.getReportUrl()};
         m1 = DexContext.findMethod(loadedReportParams, ("setReportUrl"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(loadedReportParams, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setReportUrl] can not be found");
         }

         Object sdk = this.sdkInstance;
         // The parameter type comes from the runtime class of the created object, so the lookup
         // follows whatever class createInstance produced.
         paramTypes = new Class[]{loadedReportParams.getClass()};
         argValues = new Object[]{loadedReportParams};
         m1 = DexContext.findMethod(sdk, ("setReportExtraParams"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(sdk, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setReportExtraParams] can not be found");
         }

      }
   }

   /**
    * Tells the plugin to release, then drops every listener reference and the plugin object.
    * Clearing the fields has two effects. isReady fails from here on, so every forwarder is a
    * no-op until an init callback succeeds again. The listener setters also see null fields again
    * and will register fresh bridges with the next plugin object.
    */
   @Override
   public void release() {
      // Before a successful init, or after an earlier release, nothing here runs, including the
      // listener cleanup below.
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("release"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[release] can not be found");
         }
         this.gameDataListener = null;
         this.preparedListener = null;
         this.statusListener = null;
         this.statusExListener = null;
         this.errorListener = null;
         this.releasedListener = null;
         this.netStatusListener = null;
         this.streamParamsListener = null;
         this.statsReportListener = null;
         this.frameInfoListener = null;
         this.catonListener = null;
         // Setting sdkInstance to null is what turns isReady false; the reflector is final and
         // stays as it is.
         this.sdkInstance = null;
         // The extra status and error listeners in the shared registry are cleared as well, so
         // listeners added before this release do not carry over into the next session.
         ListenerRegistry registry = this.listenerRegistry;
         registry.statusListeners.clear();
         registry.errorListeners.clear();
      }

   }

   /**
    * No-argument start: the plugin is searched for a startPlay with no parameters, which is a
    * different overload from the one that also receives a view.
    */
   @Override
   public void startPlay() {
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("startPlay"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[startPlay] can not be found");
         }

      }
   }

   /**
    * Creates a new plugin render view with the activity as its Context, attaches it to the
    * caller's container so that it fills the container, and then starts play on that view. Each
    * call creates and adds a new view.
    */
   @Override
   public void startPlay(LightPlayView container, Activity activity) {
      if (this.isReady()) {
         DexContext.ReflectArgs viewArgs = new DexContext.ReflectArgs();
         viewArgs.paramTypes = new Class[]{Context.class};
         viewArgs.args = new Object[]{activity};
         Object view = this.reflector.createInstance("com.draletro.play.api.LightPlayView", viewArgs);
         // -1 for both width and height is ViewGroup.LayoutParams.MATCH_PARENT.
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
         // The plugin view is cast to android.view.View, which works because both sides share the
         // platform View class even though the concrete class comes from the plugin.
         container.addLpView((View) view, params);
         // The view's runtime class is used as the parameter type because the plugin's view class
         // exists only through the plugin class loader and cannot be named at compile time here.
         Class[] paramTypes = {view.getClass(), Activity.class};
         Object[] argValues = new Object[]{view, activity};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("startPlay"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[startPlay] can not be found");
         }

      }
   }

   /**
    * Same view creation and attachment as startPlay with a container, but the view and activity
    * are passed to the plugin's startRender instead.
    */
   @Override
   public void startRender(LightPlayView container, Activity activity) {
      if (this.isReady()) {
         DexContext.ReflectArgs viewArgs = new DexContext.ReflectArgs();
         viewArgs.paramTypes = new Class[]{Context.class};
         viewArgs.args = new Object[]{activity};
         Object view = this.reflector.createInstance("com.draletro.play.api.LightPlayView", viewArgs);
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
         container.addLpView((View) view, params);
         Class[] paramTypes = {view.getClass(), Activity.class};
         Object[] argValues = new Object[]{view, activity};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("startRender"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[startRender] can not be found");
         }

      }
   }

   /**
    * Forwards uninit without changing any field on this side, unlike release, so sdkInstance stays
    * set and isReady keeps succeeding.
    */
   @Override
   public void uninit() {
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("uninit"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[uninit] can not be found");
         }

      }
   }

   /**
    * The two prepare overloads differ only in their type lists: two Strings here, one String in
    * the next method.
    */
   @Override
   public void prepare(String accessToken, String vmId) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class, String.class};
         Object[] argValues = new Object[]{accessToken, vmId};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("prepare"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[prepare] can not be found");
         }

      }
   }

   /**
    * Single-token prepare; the plugin overload is chosen by the one-String type list.
    */
   @Override
   public void prepare(String accessToken) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class};
         Object[] argValues = new Object[]{accessToken};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("prepare"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[prepare] can not be found");
         }

      }
   }

   /**
    * Three prepareForParams overloads forward to plugin overloads matched by type list: String
    * with Bundle here, String with two byte arrays, and three Strings. The Bundle is passed
    * through as it is.
    */
   @Override
   public void prepareForParams(String paramsStr, Bundle params) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class, Bundle.class};
         Object[] argValues = new Object[]{paramsStr, params};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("prepareForParams"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[prepareForParams] can not be found");
         }

      }
   }

   /**
    * byte[].class is the array type, so the lookup targets a plugin method with two byte-array
    * parameters; both arrays are passed as the same references.
    */
   @Override
   public void prepareForParams(String paramsStr, byte[] params, byte[] deviceData) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class, byte[].class, byte[].class};
         Object[] argValues = new Object[]{paramsStr, params, deviceData};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("prepareForParams"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[prepareForParams] can not be found");
         }

      }
   }

   /**
    * The three strings are forwarded in their given order: parameter string, command code token,
    * channel token.
    */
   @Override
   public void prepareForParams(String paramsStr, String cmdCodeToken, String channelToken) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class, String.class, String.class};
         Object[] argValues = new Object[]{paramsStr, cmdCodeToken, channelToken};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("prepareForParams"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[prepareForParams] can not be found");
         }

      }
   }

   /**
    * No-argument forward; pausing does not change isReady or any registered bridge.
    */
   @Override
   public void pauseStream() {
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("pauseStream"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[pauseStream] can not be found");
         }

      }
   }

   /**
    * Counterpart of pauseStream, also without arguments and without local state.
    */
   @Override
   public void resumeStream() {
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("resumeStream"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[resumeStream] can not be found");
         }

      }
   }

   /**
    * Forwarded with no arguments; nothing happens on this side.
    */
   @Override
   public void onResume() {
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("onResume"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[onResume] can not be found");
         }

      }
   }

   /**
    * Forwarded with no arguments; unlike release, it leaves sdkInstance and the listener fields in
    * place.
    */
   @Override
   public void onStop() {
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("onStop"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[onStop] can not be found");
         }

      }
   }

   /**
    * Integer.TYPE twice for the two primitive int codes and Intent.class for the data. The Intent
    * may be null and is passed as it is.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (this.isReady()) {
         Class[] paramTypes = {Integer.TYPE, Integer.TYPE, Intent.class};
         Object[] argValues = new Object[]{requestCode, resultCode, data};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("onActivityResult"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[onActivityResult] can not be found");
         }

      }
   }

   /**
    * String[].class and int[].class select the plugin's array-typed overload; the permission and
    * grant arrays are handed over as they are.
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if (this.isReady()) {
         Class[] paramTypes = {Integer.TYPE, String[].class, int[].class};
         Object[] argValues = new Object[]{requestCode, permissions, grantResults};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("onRequestPermissionsResult"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[onRequestPermissionsResult] can not be found");
         }

      }
   }

   /**
    * Forwards the text string unchanged as the single argument.
    */
   @Override
   public void sendPasteData(String text) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class};
         Object[] argValues = new Object[]{text};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("sendPasteData"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[sendPasteData] can not be found");
         }

      }
   }

   /**
    * One-string overload. The three-argument overload below also creates and attaches a view.
    */
   @Override
   public void startDirectConnect(String directConnectInfo) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class};
         Object[] argValues = new Object[]{directConnectInfo};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("startDirectConnect"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[startDirectConnect] can not be found");
         }

      }
   }

   /**
    * Creates and attaches a plugin view in the same way as startPlay, then passes the connection
    * string, the view and the activity, with the view's runtime class in the type list.
    */
   @Override
   public void startDirectConnect(String directConnectInfo, LightPlayView container, Activity activity) {
      if (this.isReady()) {
         DexContext.ReflectArgs viewArgs = new DexContext.ReflectArgs();
         viewArgs.paramTypes = new Class[]{Context.class};
         viewArgs.args = new Object[]{activity};
         Object view = this.reflector.createInstance("com.draletro.play.api.LightPlayView", viewArgs);
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
         container.addLpView((View) view, params);
         Class[] paramTypes = {String.class, view.getClass(), Activity.class};
         Object[] argValues = new Object[]{directConnectInfo, view, activity};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("startDirectConnect"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[startDirectConnect] can not be found");
         }

      }
   }

   /**
    * Boolean.TYPE targets a primitive boolean parameter; the current value can be read back
    * through isDisableAllInputCmd.
    */
   @Override
   public void disableAllInputCmd(boolean disable) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{disable};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("disableAllInputCmd"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[disableAllInputCmd] can not be found");
         }

      }
   }

   /**
    * Paired with isDisableInputMouseAndKeyBoard, which asks the plugin for the current value
    * rather than caching it here.
    */
   @Override
   public void disableInputMouseAndKeyBoard(boolean disable) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{disable};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("disableInputMouseAndKeyBoard"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[disableInputMouseAndKeyBoard] can not be found");
         }

      }
   }

   /**
    * The protocol number is forwarded without any range check on this side.
    */
   @Override
   public void setStreamProtocol(int protocol) {
      if (this.isReady()) {
         Class[] paramTypes = {Integer.TYPE};
         Object[] argValues = new Object[]{protocol};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setStreamProtocol"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setStreamProtocol] can not be found");
         }

      }
   }

   /**
    * Loads the three plugin enum classes and translates each argument with mapEnum. Unlike
    * setQuality, an out-of-range ordinal is not filtered out here, so the plugin receives null in
    * that slot. samplingType stays a primitive int.
    */
   @Override
   public void setStreamParams(PlayQualityLevel quality, PlayFrameRate frameRate, PlayBitRate level, int samplingType) {
      if (this.isReady()) {
         Class qualityClass = this.reflector.loadClass("com.draletro.play.api.PlayQualityLevel");
         Class frameRateClass = this.reflector.loadClass("com.draletro.play.api.PlayFrameRate");
         Class bitRateClass = this.reflector.loadClass("com.draletro.play.api.PlayBitRate");
         Class[] paramTypes = {qualityClass, frameRateClass, bitRateClass, Integer.TYPE};
         Object[] argValues = new Object[]{mapEnum(qualityClass, quality), mapEnum(frameRateClass, frameRate), mapEnum(bitRateClass, level), samplingType};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setStreamParams"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setStreamParams] can not be found");
         }

      }
   }

   /**
    * Forwards only when the plugin enum has a constant at the same ordinal; otherwise the call is
    * dropped without a log. For example, ordinal 3 against a three-constant plugin enum sends
    * nothing.
    */
   @Override
   public void setQuality(PlayQualityLevel quality) {
      if (this.isReady()) {
         Class qualityClass = this.reflector.loadClass("com.draletro.play.api.PlayQualityLevel");
         if (qualityClass.getEnumConstants() != null && quality.ordinal() < qualityClass.getEnumConstants().length) {
            Class[] paramTypes = {qualityClass};
            Object[] argValues = new Object[]{qualityClass.getEnumConstants()[quality.ordinal()]};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setQuality"), paramTypes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setQuality] can not be found");
            }
         }

      }
   }

   /**
    * Also called internally by setGameType; the plugin's current value can be read back through
    * isFullScreen.
    */
   @Override
   public void setFullScreenMode(boolean isFullScreen) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{isFullScreen};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setFullScreenMode"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setFullScreenMode] can not be found");
         }

      }
   }

   /**
    * Boolean forwarded unchanged; separate from setFullScreenMode, which is a different plugin
    * method.
    */
   @Override
   public void setNativeFullScreen(boolean isNativeFullScreen) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{isNativeFullScreen};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setNativeFullScreen"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setNativeFullScreen] can not be found");
         }

      }
   }

   /**
    * Long.TYPE with an autoboxed long value, matched to a primitive long parameter in the plugin.
    */
   @Override
   public void setWallPaperID(long wallPaperID) {
      if (this.isReady()) {
         Class[] paramTypes = {Long.TYPE};
         Object[] argValues = new Object[]{wallPaperID};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setWallPaperID"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setWallPaperID] can not be found");
         }

      }
   }

   /**
    * Returns the plugin's result as an Object with no conversion. It is null when not ready or
    * when the method is missing.
    */
   @Override
   public Object debug_get(String command) {
      if (!this.isReady()) {
         return null;
      } else {
         Object value = null;
         Class[] paramTypes = {String.class};
         Object[] argValues = new Object[]{command};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("debug_get"), paramTypes);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[debug_get] can not be found");
         }

         return value;
      }
   }

   /**
    * Sends the type string plus four untyped parameters, all declared as Object in the lookup. The
    * result is read as a Boolean: null, which a missing method produces, reads as false, and a
    * Boolean result is unboxed.
    */
   @Override
   public boolean debug_set(String debugType, Object debugParam, Object params2, Object params3, Object params4) {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Class[] paramTypes = {String.class, Object.class, Object.class, Object.class, Object.class};
         Object[] argValues = new Object[]{debugType, debugParam, params2, params3, params4};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("debug_set"), paramTypes);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[debug_set] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }

   /**
    * No-argument forward; no state is kept on this side.
    */
   @Override
   public void setActiveState() {
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setActiveState"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[setActiveState] can not be found");
         }

      }
   }

   /**
    * Long.TYPE lookup; compare setTargetUuid, which forwards an int.
    */
   @Override
   public void setEntryUuid(long entryUuid) {
      if (this.isReady()) {
         Class[] paramTypes = {Long.TYPE};
         Object[] argValues = new Object[]{entryUuid};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setEntryUuid"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setEntryUuid] can not be found");
         }

      }
   }

   /**
    * Wraps the caller's BaseCallBack with ReflectUtils.newProxy against the plugin's BaseCallBack
    * interface from the plugin class loader, so the plugin receives an object of its own type. The
    * JSONObject is passed directly, with the platform org.json class as its parameter type.
    */
   @Override
   public void updateBaseInfo(JSONObject milestoneJson, final BaseCallBack callBack) {
      if (this.isReady()) {
         Class baseCallBackClazz = this.reflector.loadClass("com.draletro.play.api.BaseCallBack");
         Object baseCallBack = ReflectUtils.newProxy(this.reflector.classLoader, baseCallBackClazz, callBack);
         Class[] paramTypes = {JSONObject.class, baseCallBackClazz};
         Object[] argValues = new Object[]{milestoneJson, baseCallBack};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("updateBaseInfo"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[updateBaseInfo] can not be found");
         }

      }
   }

   /**
    * Boolean forwarded unchanged as a primitive.
    */
   @Override
   public void setKeyEventHandleInSDK(boolean bool) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{bool};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setKeyEventHandleInSDK"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setKeyEventHandleInSDK] can not be found");
         }

      }
   }

   /**
    * The plugin's current value can be read back through isShowCursor.
    */
   @Override
   public void showCursor(boolean showorhide) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{showorhide};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("showCursor"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[showCursor] can not be found");
         }

      }
   }

   /**
    * Boolean forwarded unchanged; separate from showCursor, which is a different plugin method.
    */
   @Override
   public void hideSystemMouse(boolean hide) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{hide};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("hideSystemMouse"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[hideSystemMouse] can not be found");
         }

      }
   }

   /**
    * Boolean forwarded unchanged; compare tryH264 and forceH265, which are separate plugin
    * switches.
    */
   @Override
   public void setPreferHEVC(boolean bool) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{bool};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setPreferHEVC"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setPreferHEVC] can not be found");
         }

      }
   }

   /**
    * Maps the ActionType by ordinal and forwards only when the plugin enum has that position. The
    * data object is passed untouched, with Object as its declared type. For example, with a
    * ten-constant plugin enum, ordinal 9 is sent and ordinal 10 is dropped without a log.
    */
   @Override
   public void sendFileData(ActionType type, Object data) {
      if (this.isReady()) {
         Class actionType = this.reflector.loadClass("com.draletro.play.api.ActionType");
         Object[] enumConstants = actionType.getEnumConstants();
         if (type.ordinal() < enumConstants.length) {
            Class[] paramTypes = {actionType, Object.class};
            Object[] argValues = new Object[]{enumConstants[type.ordinal()], data};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("sendFileData"), paramTypes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[sendFileData] can not be found");
            }
         }

      }
   }

   /**
    * Long.TYPE lookup with an autoboxed value.
    */
   @Override
   public final void setArchiveId(long archiveId) {
      if (this.isReady()) {
         Class[] paramTypes = {Long.TYPE};
         Object[] argValues = new Object[]{archiveId};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setArchiveId"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setArchiveId] can not be found");
         }

      }
   }

   /**
    * Name string forwarded unchanged.
    */
   @Override
   public void setArchiveName(String name) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class};
         Object[] argValues = new Object[]{name};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setArchiveName"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setArchiveName] can not be found");
         }

      }
   }


   /**
    * Returns early with a log when the plugin has no OnFileDataCallBack class, before any plugin
    * call. Otherwise it wraps the caller's callback for the plugin type and forwards it with the
    * file and directory names.
    */
   @Override
   public void getFileData(String fileName, String dirName, OnFileDataCallBack numberDataCallBack) {
      if (this.isReady()) {
         Class callBackClazz = this.reflector.loadClass("com.draletro.play.api.OnFileDataCallBack");
         if (callBackClazz == null) {
            Log.e(TAG, "getFileData: com.draletro.play.api.OnFileDataCallBack not found ");
            return;
         }

         Object onFileDataCallBack = ReflectUtils.newProxy(this.reflector.classLoader, callBackClazz, numberDataCallBack);
         Class[] paramTypes = {String.class, String.class, callBackClazz};
         Object[] argValues = new Object[]{fileName, dirName, onFileDataCallBack};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getFileData"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[getFileData] can not be found");
         }

      }
   }

   /**
    * Returns null when not ready or when the method is missing; otherwise the plugin result is
    * cast to Bundle.
    */
   @Override
   public final Bundle getClientAreaInfo() {
      if (!this.isReady()) {
         return null;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getClientAreaInfo"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getClientAreaInfo] can not be found");
         }

         return (Bundle) value;
      }
   }

   /**
    * Converts the plugin's color-space object by reading its public int field named value and
    * mapping that number with EColorSpace.getColorSpaceByValue. VIDEO_CS_DEFAULT is returned when
    * not ready, when the method is missing or returns null, or when the field cannot be read.
    */
   @Override
   public EColorSpace getColorSpace() {
      if (!this.isReady()) {
         return EColorSpace.VIDEO_CS_DEFAULT;
      }
      try {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getColorSpace"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getColorSpace] can not be found");
         }

         if (value != null) {
            // getField finds only public fields, so the plugin's color-space type has to declare
            // value as public for this lookup to succeed.
            return EColorSpace.getColorSpaceByValue(value.getClass().getField("value").getInt(value));
         }
      } catch (NoSuchFieldException | IllegalAccessException e) {
         // no readable "value" field on the plugin's color space: fall back to the default
      }
      return EColorSpace.VIDEO_CS_DEFAULT;
   }

   /**
    * Copies each plugin InputEntity into the local InputEntity type. It returns null only when not
    * ready; a missing method or a null plugin list gives an empty list. An element whose copy
    * throws or yields null is skipped, so a plugin list of three whose second element fails
    * returns two entries.
    */
   @Override
   public List<InputEntity> getAllInputDeviceInfo() {
      if (!this.isReady()) {
         return null;
      } else {
         ArrayList<InputEntity> inputEntityList = new ArrayList<>();
         Object arrayList = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, "getAllInputDeviceInfo", (Class[]) null);
         if (m1 != null) {
            arrayList = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getAllInputDeviceInfo] can not be found");
         }

         List ilist = (List) arrayList;
         // Note the copy direction below: the local class is the target and the plugin class is
         // the source, the reverse of releaseGamePadAsync.
         Class inputEntityClass = this.reflector.loadClass("com.draletro.core.api.InputEntity");
         if (ilist != null) {
            for (int i = 0; i < ilist.size(); ++i) {
               try {
                  InputEntity entity = (InputEntity) ReflectUtils.copyInstance(InputEntity.class, inputEntityClass, ilist.get(i));
                  if (entity != null) {
                     inputEntityList.add(entity);
                  }
               } catch (Exception e) {
                  // The exception is logged only when SdkUtils.debugEnabled is set; otherwise the
                  // element is skipped silently.
                  if (SdkUtils.debugEnabled) {
                     Log.e("LppSDK", SdkLog.buildLogMessage(TAG, "getAllInputDeviceInfo"), e);
                  }
               }
            }
         }

         return inputEntityList;
      }
   }

   /**
    * No-argument forward; nothing is stored on this side.
    */
   @Override
   public void openUsbDriverService() {
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("openUsbDriverService"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[openUsbDriverService] can not be found");
         }

      }
   }

   /**
    * Message string forwarded unchanged.
    */
   @Override
   public void sendInputCoverData(String message) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class};
         Object[] argValues = new Object[]{message};
         Method m1 = DexContext.findMethod(this.sdkInstance, "sendInputCoverData", paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[sendInputCoverData] can not be found");
         }

      }
   }

   /**
    * Boolean forwarded unchanged as a primitive.
    */
   @Override
   public void openGamePadMouseMode(boolean isOpen) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{isOpen};
         Method m1 = DexContext.findMethod(this.sdkInstance, "openGamePadMouseMode", paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[openGamePadMouseMode] can not be found");
         }

      }
   }

   /**
    * Copies the local InputEntity into the plugin's InputEntity class and wraps the callback for
    * the plugin's OnWebAddressCallBack type before forwarding both.
    */
   @Override
   public void releaseGamePadAsync(InputEntity info, OnWebAddressCallBack callback) {
      if (this.isReady()) {
         Class callBackClazz = this.reflector.loadClass("com.draletro.play.api.OnWebAddressCallBack");
         Object newCallback = ReflectUtils.newProxy(this.reflector.classLoader, callBackClazz, callback);
         Class inputEntityClass = this.reflector.loadClass("com.draletro.core.api.InputEntity");
         Object newInputEntity = null;

         try {
            // If copying throws, the exception is logged only in debug mode and null is forwarded
            // in the entity's place.
            newInputEntity = ReflectUtils.copyInstance(inputEntityClass, InputEntity.class, info);
         } catch (Exception e) {
            if (SdkUtils.debugEnabled) {
               Log.e("LppSDK", SdkLog.buildLogMessage(TAG, "releaseGamePadAsync"), e);
            }
         }

         Class[] paramTypes = {inputEntityClass, callBackClazz};
         Object[] argValues = new Object[]{newInputEntity, newCallback};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getWebAddressAsync"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[getWebAddressAsync] can not be found");
         }

      }
   }

   /**
    * Two primitive booleans and the wrapped callback; results arrive later through the callback,
    * not as a return value.
    */
   @Override
   public void getWebAddressAsync(boolean needInputCode, boolean needGamePad, OnWebAddressCallBack webAddressCallBack) {
      if (this.isReady()) {
         Class callBackClazz = this.reflector.loadClass("com.draletro.play.api.OnWebAddressCallBack");
         Object newCallback = ReflectUtils.newProxy(this.reflector.classLoader, callBackClazz, webAddressCallBack);
         Class[] paramTypes = {Boolean.TYPE, Boolean.TYPE, callBackClazz};
         Object[] argValues = new Object[]{needInputCode, needGamePad, newCallback};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getWebAddressAsync"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[getWebAddressAsync] can not be found");
         }

      }
   }

   /**
    * No-argument forward; it does not reset any field here.
    */
   @Override
   public void recoverStream() {
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("recoverStream"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[recoverStream] can not be found");
         }

      }
   }

   /**
    * The caller's callback is wrapped for the plugin's OnRestartGameCallBack type and handed over
    * as the only argument.
    */
   @Override
   public void restartGame(final OnRestartGameCallBack onRestartGameCallBack) {
      if (this.isReady()) {
         Class onRestartGameCallBackClazz = this.reflector.loadClass("com.draletro.play.api.OnRestartGameCallBack");
         Object newCallback = ReflectUtils.newProxy(this.reflector.classLoader, onRestartGameCallBackClazz, onRestartGameCallBack);
         Class[] paramTypes = {onRestartGameCallBackClazz};
         Object[] argValues = new Object[]{newCallback};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("restartGame"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[restartGame] can not be found");
         }

      }
   }

   /**
    * Boolean forwarded unchanged as a primitive.
    */
   @Override
   public void hideParentView(boolean isHide) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{isHide};
         Method m1 = DexContext.findMethod(this.sdkInstance, "hideParentView", paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[hideParentView] can not be found");
         }

      }
   }

   /**
    * Room number forwarded as a primitive int.
    */
   @Override
   public void setRoom(int roomId) {
      if (this.isReady()) {
         Class[] paramTypes = {Integer.TYPE};
         Object[] argValues = new Object[]{roomId};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setRoom"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setRoom] can not be found");
         }

      }
   }

   /**
    * null when not ready; otherwise the plugin's result cast to String, which is also null if the
    * method is missing.
    */
   @Override
   public final String getUuId() {
      if (!this.isReady()) {
         return null;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getUuId"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getUuId] can not be found");
         }

         return (String) value;
      }
   }

   /**
    * The not-ready fallback is an empty string, but a missing plugin method still yields null.
    */
   @Override
   public String getChargeId() {
      if (!this.isReady()) {
         return "";
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getChargeId"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getChargeId] can not be found");
         }

         return (String) value;
      }
   }

   /**
    * A constant answered locally without the plugin, so it works before init. initSDK with a
    * Bundle passes it to the plugin as liteVer.
    */
   @Override
   public final String getVersion() {
      return "6.51";
   }

   /**
    * Boolean forwarded unchanged as a primitive.
    */
   @Override
   public void enableVfr(boolean isVfr) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{isVfr};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("enableVfr"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[enableVfr] can not be found");
         }

      }
   }

   /**
    * Boolean forwarded unchanged as a primitive.
    */
   @Override
   public void useSDKInputUi(boolean useSDKInputUi) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{useSDKInputUi};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("useSDKInputUi"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[useSDKInputUi] can not be found");
         }

      }
   }

   /**
    * Triggers the plugin call only and returns nothing.
    */
   @Override
   public void getVolumeAsync() {
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getVolumeAsync"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getVolumeAsync] can not be found");
         }

      }
   }

   /**
    * Unboxes the plugin's Boolean; not ready or a missing method reads as false.
    */
   @Override
   public boolean isFullScreen() {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("isFullScreen"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[isFullScreen] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }

   /**
    * Boolean forwarded unchanged as a primitive.
    */
   @Override
   public void interceptFirstCmdAndConsume(boolean bool) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{bool};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("interceptFirstCmdAndConsume"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[interceptFirstCmdAndConsume] can not be found");
         }

      }
   }

   /**
    * Unboxes an Integer result, with 0 standing for not ready or a missing method.
    */
   @Override
   public int getRetrievedTime() {
      if (!this.isReady()) {
         return 0;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getRetrievedTime"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getRetrievedTime] can not be found");
         }

         return value != null ? (Integer) value : 0;
      }
   }

   /**
    * Boolean forwarded unchanged as a primitive.
    */
   @Override
   public void enableAutoRequestPermission(boolean isRequest) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{isRequest};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("enableAutoRequestPermission"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[enableAutoRequestPermission] can not be found");
         }

      }
   }

   /**
    * When the type equals 2, full screen is switched on first through this class's own
    * setFullScreenMode, so the plugin receives setFullScreenMode(true) before setGameType(2).
    * Other values go straight to the plugin.
    */
   @Override
   public void setGameType(int type) {
      if (this.isReady()) {
         if (type == 2) {
            this.setFullScreenMode(true);
         }

         Class[] paramTypes = {Integer.TYPE};
         Object[] argValues = new Object[]{type};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setGameType"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setGameType] can not be found");
         }

      }
   }

   /**
    * The plugin's current value can be read back through isGameVibrateOpend.
    */
   @Override
   public void setGameVibrate(boolean gameVibrate) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{gameVibrate};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setGameVibrate"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setGameVibrate] can not be found");
         }

      }
   }

   /**
    * Boolean forwarded unchanged; the lookup uses Boolean.TYPE like the other switches.
    */
   @Override
   public void tryH264(boolean isTry) {
      if (this.isReady()) {
         Class[] paramTypes = new Class[]
            {
               Boolean.TYPE
            };
         Object[] argValues = new Object[]
            {
               isTry
            };
         Method m1 = DexContext.findMethod(this.sdkInstance, "tryH264", paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[tryH264] can not be found");
         }

      }
   }

   /**
    * Converts the plugin enum back by constant name, not by ordinal as the setters do.
    * PlayQualityLevel.valueOf throws IllegalArgumentException for a name the local enum lacks.
    * Returns null when not ready or when the plugin returns nothing.
    */
   @Override
   public PlayQualityLevel getQuality() {
      if (!this.isReady()) {
         return null;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getQuality"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getQuality] can not be found");
         }

         return value != null ? PlayQualityLevel.valueOf(((Enum) value).name()) : null;
      }
   }

   /**
    * Path string forwarded unchanged.
    */
   @Override
   public void setLogPath(String path) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class};
         Object[] argValues = new Object[]{path};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setLogPath"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setLogPath] can not be found");
         }

      }
   }

   /**
    * byte[].class lookup; the array reaches the plugin as the same reference.
    */
   @Override
   public void sendGameData(byte[] bytes) {
      if (this.isReady()) {
         Class[] paramTypes = {byte[].class};
         Object[] argValues = new Object[]{bytes};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("sendGameData"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[sendGameData] can not be found");
         }

      }
   }

   /**
    * Empty string when not ready; otherwise the plugin result cast to String, which is null if the
    * method is missing.
    */
   @Override
   public final String getEngineServerIp() {
      if (!this.isReady()) {
         return "";
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getEngineServerIp"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getEngineServerIp] can not be found");
         }

         return (String) value;
      }
   }

   /**
    * Wraps the callback and passes the control type as a primitive int. releaseControlVPad and
    * manageRecycleControlVPad use the same callback interface.
    */
   @Override
   public void allocateControlVPad(final OnControlVPadCallBack onControlVPadCallBack, final int gameCtrlType) {
      if (this.isReady()) {
         Class onControlVPadCallBackClazz = this.reflector.loadClass("com.draletro.play.api.OnControlVPadCallBack");
         Object onControlVPadCallBackProxy = ReflectUtils.newProxy(this.reflector.classLoader, onControlVPadCallBackClazz, onControlVPadCallBack);
         Class[] paramTypes = {onControlVPadCallBackClazz, Integer.TYPE};
         Object[] argValues = new Object[]{onControlVPadCallBackProxy, gameCtrlType};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("allocateControlVPad"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[allocateControlVPad] can not be found");
         }

      }
   }

   /**
    * Unlike most wrappers here, the plugin-side callback is a Proxy built directly with
    * UserResourceInvocationHandler, which receives the caller's callback in both constructor
    * arguments.
    */
   @Override
   public void getAllUserResourceInfo(final OnUserResouceInfoCallBack onUserResouceInfoCallBack) {
      if (this.isReady()) {
         Class onUserResouceInfoCallBackClazz = this.reflector.loadClass("com.draletro.play.api.OnUserResouceInfoCallBack");
         Object onUserResouceInfoCallBackProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{onUserResouceInfoCallBackClazz}, new UserResourceInvocationHandler(onUserResouceInfoCallBack, onUserResouceInfoCallBack));
         Class[] paramTypes = {onUserResouceInfoCallBackClazz};
         Object[] argValues = new Object[]{onUserResouceInfoCallBackProxy};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getAllUserResourceInfo"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[getAllUserResourceInfo] can not be found");
         }

      }
   }

   /**
    * Stops with a log, before any plugin call, when the plugin lacks OnFrameCaptureCallback;
    * otherwise the wrapped callback is the only argument.
    */
   @Override
   public void captureFrame(final OnFrameCaptureCallback onFrameCaptureCallback) {
      if (this.isReady()) {
         Class onFrameCaptureCallbackClass = this.reflector.loadClass("com.draletro.play.api.OnFrameCaptureCallback");
         if (onFrameCaptureCallbackClass == null) {
            Log.e(TAG, "captureFrame: com.draletro.play.api.OnFrameCaptureCallback not found ");
            return;
         }

         Object onFrameCaptureCallbackProxy = ReflectUtils.newProxy(this.reflector.classLoader, onFrameCaptureCallbackClass, onFrameCaptureCallback);
         Class[] paramTypes = {onFrameCaptureCallbackClass};
         Object[] argValues = new Object[]{onFrameCaptureCallbackProxy};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("captureFrame"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[captureFrame] can not be found");
         }

      }
   }

   /**
    * The callback is wrapped for the plugin's OnScreenshotCallBack type; the result comes back
    * only through that callback.
    */
   @Override
   public void startScreenshot(final OnScreenshotCallBack onScreenshotCallBack) {
      if (this.isReady()) {
         Class onScreenshotCallBackClazz = this.reflector.loadClass("com.draletro.play.api.OnScreenshotCallBack");
         Object onScreenshotCallBackProxy = ReflectUtils.newProxy(this.reflector.classLoader, onScreenshotCallBackClazz, onScreenshotCallBack);
         Class[] paramTypes = {onScreenshotCallBackClazz};
         Object[] argValues = new Object[]{onScreenshotCallBackProxy};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("startScreenshot"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[startScreenshot] can not be found");
         }

      }
   }

   /**
    * A primitive boolean and the wrapped OnWebAddressCallBack; the same callback interface as
    * getWebAddressAsync.
    */
   @Override
   public void getMiniProgramParamsAsync(boolean includeVidPidMap, OnWebAddressCallBack onWebAddressCallBack) {
      if (this.isReady()) {
         Class callBackClazz = this.reflector.loadClass("com.draletro.play.api.OnWebAddressCallBack");
         Object newCallback = ReflectUtils.newProxy(this.reflector.classLoader, callBackClazz, onWebAddressCallBack);
         Class[] paramTypes = {Boolean.TYPE, callBackClazz};
         Object[] argValues = new Object[]{includeVidPidMap, newCallback};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getMiniProgramParamsAsync"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[getMiniProgramParamsAsync] can not be found");
         }

      }
   }

   /**
    * Empty string when not ready; the plugin result is cast to String.
    */
   @Override
   public final String getQrcodeAddress() {
      if (!this.isReady()) {
         return "";
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getQrcodeAddress"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getQrcodeAddress] can not be found");
         }

         return (String) value;
      }
   }

   /**
    * Registers one bridge with the plugin only while netStatusListener is null, then stores the
    * listener that the bridge reads at each event. Later calls with a non-null field just replace
    * it. Passing null mutes events, and because the field is then null, the next call registers
    * another bridge.
    */
   @Override
   public void setOnNetStatusListener(OnPlayNetStatusListener listener) {
      if (this.isReady()) {
         if (this.netStatusListener == null) {
            Class listenerClazz = this.reflector.loadClass("com.draletro.play.api.OnPlayNetStatusListener");
            // The bridge ignores which method the plugin called and treats each call as a
            // net-status report built from its first argument.
            Object listenerProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{listenerClazz}, new InvocationHandler() {
               @Override
               public Object invoke(Object o, Method method, Object[] objects) throws IllegalAccessException, NoSuchFieldException {
                  // Reads the public delay and packectLossRate fields from the plugin's info
                  // object by name, and reads both with getLong.
                  Field delay = objects[0].getClass().getField("delay");
                  Field packetLossRate = objects[0].getClass().getField("packectLossRate");
                  NetStatusInfo info = new NetStatusInfo();
                  info.delay = delay.getLong(objects[0]);
                  info.packectLossRate = packetLossRate.getLong(objects[0]);
                  // Checked at event time, so a listener swapped in later takes effect without
                  // registering again.
                  if (LightPlaySdkProxy.this.netStatusListener != null) {
                     LightPlaySdkProxy.this.netStatusListener.onNetStatus(info);
                  }

                  return null;
               }
            });
            Class[] classes = {listenerClazz};
            Object[] argValues = new Object[]{listenerProxy};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnNetStatusListener"), classes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setOnNetStatusListener] can not be found");
            }
         }

         this.netStatusListener = listener;
      }
   }

   /**
    * Same once-only bridge scheme as setOnNetStatusListener. The bridge forwards the first
    * argument as a String and passes null when the plugin sends null.
    */
   @Override
   public void setOnStreamParamsListener(OnPlayStreamParamsListener streamParamsListener) {
      if (this.isReady()) {
         if (this.streamParamsListener == null) {
            Class paramsClass = this.reflector.loadClass("com.draletro.play.api.OnPlayStreamParamsListener");
            Object listenerProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{paramsClass}, new InvocationHandler() {
               @Override
               public Object invoke(Object o, Method method, Object[] objects) {
                  if (LightPlaySdkProxy.this.streamParamsListener != null) {
                     LightPlaySdkProxy.this.streamParamsListener.onParamsUpdate(objects[0] != null ? (String) objects[0] : null);
                  }

                  return null;
               }
            });
            Class[] classes = {paramsClass};
            Object[] argValues = new Object[]{listenerProxy};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnStreamParamsListener"), classes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setOnStreamParamsListener] can not be found");
            }
         }

         this.streamParamsListener = streamParamsListener;
      }
   }

   /**
    * Once-only bridge that passes four Integers and a String, by position, to the current
    * statusListener and then to each listener held in the registry's status map.
    */
   @Override
   public void setOnStatusListener(OnPlayStatusListener listener) {
      if (this.isReady()) {
         if (this.statusListener == null) {
            Class listenerClazz = this.reflector.loadClass("com.draletro.play.api.OnPlayStatusListener");

            Object listenerProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{listenerClazz}, new InvocationHandler() {
               @Override
               public Object invoke(Object o, Method method, Object[] objects) {
                  if (LightPlaySdkProxy.this.statusListener != null) {
                     LightPlaySdkProxy.this.statusListener.onStatus((Integer) objects[0], (Integer) objects[1], (Integer) objects[2], (Integer) objects[3], objects[4] != null ? (String) objects[4] : null);
                  }
                  // also notify every listener registered in the shared registry
                  for (Iterator iterator = ((AbstractMap) listenerRegistry.statusListeners).keySet().iterator(); iterator.hasNext();) {
                     // Registry listeners are reached even when statusListener is null, because
                     // the loop does not depend on the check above; the listeners are the keys of
                     // the registry map.
                     OnPlayStatusListener registered = (OnPlayStatusListener) iterator.next();
                     registered.onStatus((Integer) objects[0], (Integer) objects[1], (Integer) objects[2], (Integer) objects[3], objects[4] != null ? (String) objects[4] : null);
                  }
                  return null;
               }
            });
            Class[] paramTypes = {listenerClazz};
            Object[] argValues = new Object[]{listenerProxy};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnStatusListener"), paramTypes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setOnStatusListener] can not be found");
            }
         }

         // Stored after registration, so the bridge, which reads the field, sees the new listener
         // for every later event.
         this.statusListener = listener;
      }
   }

   /**
    * Registers a new bridge on each call, with no stored field. It first resolves eight public
    * methods of the plugin's JavaI420Buffer frame class: the Y, U and V data and stride getters
    * plus retain and release. Those Method objects and the caller's listener go to
    * PlayStreamInvocationHandler. If the listener class or frame class is absent, or any method is
    * missing, only a log is written.
    */
   @Override
   public void setOnStreamDataListener(OnPlayStreamDataListener streamDataListener, EDataScene scene) {
      if (this.isReady()) {
         Class streamDataListenerClazz = this.reflector.loadClass("com.draletro.play.api.OnPlayStreamDataListener");
         if (streamDataListenerClazz == null) {
            Log.e(TAG, "setOnStreamDataListener: com.draletro.play.api.OnPlayStreamDataListener not found ");
         } else {
            Class eDataSceneClass = this.reflector.loadClass("com.draletro.play.api.EDataScene");
            Class frameClazz = this.reflector.loadClass("io.xrouter.JavaI420Buffer");
            if (frameClazz != null) {
               try {
                  Method getDataY = frameClazz.getMethod("getDataY");
                  Method getDataU = frameClazz.getMethod("getDataU");
                  Method getDataV = frameClazz.getMethod("getDataV");
                  Method getStrideY = frameClazz.getMethod("getStrideY");
                  Method getStrideU = frameClazz.getMethod("getStrideU");
                  Method getStrideV = frameClazz.getMethod("getStrideV");
                  Method retain = frameClazz.getMethod("retain");
                  Method release = frameClazz.getMethod("release");
                  Object listenerProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{streamDataListenerClazz}, new PlayStreamInvocationHandler(getDataY, getDataU, getDataV, getStrideY, getStrideU, getStrideV, retain, release, streamDataListener));
                  Object sdk = this.sdkInstance;
                  Class[] classes = {streamDataListenerClazz, eDataSceneClass};
                  // The scene is mapped by ordinal with mapEnum, so an out-of-range scene reaches
                  // the plugin as null.
                  Object[] argValues = new Object[]{listenerProxy, mapEnum(eDataSceneClass, scene)};
                  Method m1 = DexContext.findMethod(sdk, ("setOnStreamDataListener"), classes);
                  if (m1 != null) {
                     DexContext.invokeMethod(sdk, m1, argValues);
                  } else {
                     Log.e("Invoke Error", "error: method[setOnStreamDataListener] can not be found");
                  }
               } catch (NoSuchMethodException e) {
                  Log.e(TAG, "setOnStreamDataListener: " + e.toString());
               }

            } else {
               Log.e(TAG, "setOnStreamDataListener: io.xrouter.JavaI420Buffer ");
            }
         }
      }
   }

   /**
    * Wraps the listener with ReflectUtils.newProxy rather than a dedicated handler and registers
    * it with the mapped scene; each call registers again.
    */
   @Override
   public void setOnAudioDataListener(OnAudioDataListener audioDataListener, EDataScene scene) {
      if (this.isReady()) {
         Class audioDataListenerClazz = this.reflector.loadClass("com.draletro.play.api.OnAudioDataListener");
         if (audioDataListenerClazz == null) {
            Log.e(TAG, "setOnAudioDataListener: com.draletro.play.api.OnPlayStreamDataListener not found ");
         } else {
            Class eDataSceneClass = this.reflector.loadClass("com.draletro.play.api.EDataScene");
            Object listenerProxy = ReflectUtils.newProxy(this.reflector.classLoader, audioDataListenerClazz, audioDataListener);
            Class[] paramTypes = {audioDataListenerClazz, eDataSceneClass};
            Object[] argValues = new Object[]{listenerProxy, mapEnum(eDataSceneClass, scene)};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnAudioDataListener"), paramTypes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setOnAudioDataListener] can not be found");
            }
         }
      }
   }

   /**
    * Boolean forwarded unchanged as a primitive.
    */
   @Override
   public void setAudioMute(boolean isMute) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{isMute};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setAudioMute"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setAudioMute] can not be found");
         }

      }
   }

   /**
    * Float.TYPE targets a primitive float. Contrast, saturation and brightness ratios are
    * forwarded without any range check here.
    */
   @Override
   public void setContrastRatio(float ratio) {
      if (this.isReady()) {
         Class[] paramTypes = {Float.TYPE};
         Object[] argValues = new Object[]{ratio};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setContrastRatio"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setContrastRatio] can not be found");
         }

      }
   }

   /**
    * Float ratio forwarded unchanged, as for contrast.
    */
   @Override
   public void setSaturationRatio(float ratio) {
      if (this.isReady()) {
         Class[] paramTypes = {Float.TYPE};
         Object[] argValues = new Object[]{ratio};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setSaturationRatio"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setSaturationRatio] can not be found");
         }

      }
   }

   /**
    * Float ratio forwarded unchanged, as for contrast.
    */
   @Override
   public void setBrightnessRatio(float ratio) {
      if (this.isReady()) {
         Class[] paramTypes = {Float.TYPE};
         Object[] argValues = new Object[]{ratio};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setBrightnessRatio"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setBrightnessRatio] can not be found");
         }

      }
   }

   /**
    * Once-only bridge that hands the first argument, cast to String, to the current
    * statsReportListener.
    */
   @Override
   public void setOnStatsReportListener(OnStatsReportListener statsReportListener) {
      if (this.isReady()) {
         if (this.statsReportListener == null) {
            Class statsReportListenerClazz = this.reflector.loadClass("com.draletro.play.api.OnStatsReportListener");
            Object listenerProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{statsReportListenerClazz}, new InvocationHandler() {
               @Override
               public Object invoke(Object o, Method method, Object[] objects) {
                  if (LightPlaySdkProxy.this.statsReportListener != null) {
                     LightPlaySdkProxy.this.statsReportListener.onStatsReport((String) objects[0]);
                  }

                  return null;
               }
            });
            Class[] classes = {statsReportListenerClazz};
            Object[] argValues = new Object[]{listenerProxy};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnStatsReportListener"), classes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setOnStatsReportListener] can not be found");
            }
         }

         this.statsReportListener = statsReportListener;
      }
   }

   /**
    * Registers a newProxy wrapper on every call, unlike the field-backed listeners, so nothing
    * here is cleared by release.
    */
   @Override
   public void setOnVibrateDataListener(OnVibrateDataListener vibrateDataListener) {
      if (this.isReady()) {
         Class onVibrateDataListenerClazz = this.reflector.loadClass("com.draletro.play.api.OnVibrateDataListener");
         Object listenerProxy = ReflectUtils.newProxy(this.reflector.classLoader, onVibrateDataListenerClazz, vibrateDataListener);
         Class[] paramTypes = {onVibrateDataListenerClazz};
         Object[] argValues = new Object[]{listenerProxy};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnVibrateDataListener"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setOnVibrateDataListener] can not be found");
         }

      }
   }

   /**
    * Wraps the listener with newProxy and registers it on each call; no field is kept.
    */
   @Override
   public void setOnGamePadDataBackListener(OnGamePadDataListener listener) {
      if (this.isReady()) {
         Class gamePadDataListenerClazz = this.reflector.loadClass("com.draletro.play.api.OnGamePadDataListener");
         Object listenerProxy = ReflectUtils.newProxy(this.reflector.classLoader, gamePadDataListenerClazz, listener);
         Class[] paramTypes = {gamePadDataListenerClazz};
         Object[] argValues = new Object[]{listenerProxy};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnGamePadDataBackListener"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setOnGamePadDataBackListener] can not be found");
         }

      }
   }

   /**
    * Once-only bridge that forwards two Integers and a String that may be null to errorListener,
    * then to the registry's error listeners.
    */
   @Override
   public void setOnErrorListener(OnPlayErrorListener listener) {
      if (this.isReady()) {
         if (this.errorListener == null) {
            Class errorListenerClazz = this.reflector.loadClass("com.draletro.play.api.OnPlayErrorListener");
            Object listenerProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{errorListenerClazz}, new InvocationHandler() {
               @Override
               public Object invoke(Object o, Method method, Object[] objects) {
                  if (LightPlaySdkProxy.this.errorListener != null) {
                     LightPlaySdkProxy.this.errorListener.onError((Integer) objects[0], (Integer) objects[1], objects[2] != null ? (String) objects[2] : null);
                  }
                  // also notify every listener registered in the shared registry
                  for (Iterator iterator = ((AbstractMap) listenerRegistry.errorListeners).keySet().iterator(); iterator.hasNext();) {
                     // As with status events, registry listeners are reached even when
                     // errorListener is null; they are the keys of the errorListeners map.
                     OnPlayErrorListener registered = (OnPlayErrorListener) iterator.next();
                     registered.onError((Integer) objects[0], (Integer) objects[1], objects[2] != null ? (String) objects[2] : null);
                  }
                  return null;
               }
            });
            Class[] paramTypes = {errorListenerClazz};
            Object[] argValues = new Object[]{listenerProxy};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnErrorListener"), paramTypes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setOnErrorListener] can not be found");
            }
         }

         this.errorListener = listener;
      }
   }

   /**
    * Once-only bridge passing two Integers, argument 2 as a Boolean and argument 3 as a String
    * that may be null.
    */
   @Override
   public void setOnReleasedListener(OnPlayReleasedListener listener) {
      if (this.isReady()) {
         if (this.releasedListener == null) {
            Class callBackClazz = this.reflector.loadClass("com.draletro.play.api.OnPlayReleasedListener");
            Object listenerProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{callBackClazz}, new InvocationHandler() {
               @Override
               public Object invoke(Object o, Method method, Object[] objects) {
                  if (LightPlaySdkProxy.this.releasedListener != null) {
                     LightPlaySdkProxy.this.releasedListener.onReleased((Integer) objects[0], (Integer) objects[1], (Boolean) objects[2], (objects[3] != null ? (String) objects[3] : null));
                  }

                  return null;
               }
            });

            Class[] paramTypes = {callBackClazz};
            Object[] argValues = new Object[]{listenerProxy};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnReleasedListener"), paramTypes);

            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setOnReleasedListener] can not be found");
            }
         }

         this.releasedListener = listener;
      }
   }

   /**
    * The bridge discards any arguments from the plugin and calls onPrepared on the current
    * listener.
    */
   @Override
   public void setOnPreparedListener(OnPlayPreparedListener listener) {
      if (this.isReady()) {
         if (this.preparedListener == null) {
            Class callBackClazz = this.reflector.loadClass("com.draletro.play.api.OnPlayPreparedListener");
            Object listenerProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{callBackClazz}, new InvocationHandler() {
               @Override
               public Object invoke(Object o, Method method, Object[] objects) {
                  if (LightPlaySdkProxy.this.preparedListener != null) {
                     LightPlaySdkProxy.this.preparedListener.onPrepared();
                  }

                  return null;
               }
            });
            Class[] paramTypes = {callBackClazz};
            Object[] argValues = new Object[]{listenerProxy};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnPreparedListener"), paramTypes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setOnPreparedListener] can not be found");
            }
         }

         this.preparedListener = listener;
      }
   }

   /**
    * Once-only bridge passing two Integers and a String that may be null.
    */
   @Override
   public void setOnStatusExListener(OnPlayStatusExListener listener) {
      if (this.isReady()) {
         if (this.statusExListener == null) {
            Class callBackClazz = this.reflector.loadClass("com.draletro.play.api.OnPlayStatusExListener");
            Object listenerProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{callBackClazz}, new InvocationHandler() {
               @Override
               public Object invoke(Object o, Method method, Object[] objects) {
                  if (LightPlaySdkProxy.this.statusExListener != null) {
                     LightPlaySdkProxy.this.statusExListener.onStatusEx((Integer) objects[0], (Integer) objects[1], objects[2] != null ? (String) objects[2] : null);
                  }

                  return null;
               }
            });
            Class[] paramTypes = {callBackClazz};
            Object[] argValues = new Object[]{listenerProxy};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnStatusExListener"), paramTypes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setOnStatusExListener] can not be found");
            }
         }

         this.statusExListener = listener;
      }
   }

   /**
    * The bridge hands the first argument, a byte array, to onGameData as the same reference.
    */
   @Override
   public void setGameDataListener(OnGameDataListener listener) {
      if (this.isReady()) {
         if (this.gameDataListener == null) {
            Class callBackClazz = this.reflector.loadClass("com.draletro.play.api.OnGameDataListener");
            Object listenerProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{callBackClazz}, new InvocationHandler() {
               @Override
               public Object invoke(Object o, Method method, Object[] objects) {
                  if (LightPlaySdkProxy.this.gameDataListener != null) {
                     LightPlaySdkProxy.this.gameDataListener.onGameData((byte[]) objects[0]);
                  }

                  return null;
               }
            });
            Class[] paramTypes = {callBackClazz};
            Object[] argValues = new Object[]{listenerProxy};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setGameDataListener"), paramTypes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setGameDataListener] can not be found");
            }
         }

         this.gameDataListener = listener;
      }
   }

   /**
    * Once-only bridge passing a Long and a String, by position, to onFrameMsInfo.
    */
   @Override
   public void setOnFrameInfoListener(OnFrameInfoListener listener) {
      if (this.isReady()) {
         if (this.frameInfoListener == null) {
            Class callBackClazz = this.reflector.loadClass("com.draletro.play.api.OnFrameInfoListener");
            Object listenerProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{callBackClazz}, new InvocationHandler() {
               @Override
               public Object invoke(Object o, Method method, Object[] objects) {
                  if (LightPlaySdkProxy.this.frameInfoListener != null) {
                     LightPlaySdkProxy.this.frameInfoListener.onFrameMsInfo((Long) objects[0], (String) objects[1]);
                  }

                  return null;
               }
            });
            Class[] paramTypes = {callBackClazz};
            Object[] argValues = new Object[]{listenerProxy};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnFrameInfoListener"), paramTypes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setOnFrameInfoListener] can not be found");
            }
         }

         this.frameInfoListener = listener;
      }
   }

   /**
    * newProxy wrapper registered on each call, with no stored field.
    */
   @Override
   public void setOnFrameRenderedListener(OnFrameRenderedListener listener) {
      if (this.isReady()) {
         Class onFrameRenderedListenerClazz = this.reflector.loadClass("com.draletro.play.api.OnFrameRenderedListener");
         Object listenerProxy = ReflectUtils.newProxy(this.reflector.classLoader, onFrameRenderedListenerClazz, listener);
         Class[] paramTypes = {onFrameRenderedListenerClazz};
         Object[] argValues = new Object[]{listenerProxy};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnFrameRenderedListener"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setOnFrameRenderedListener] can not be found");
         }

      }
   }

   /**
    * Once-only bridge passing the first argument as a Long to onCaton.
    */
   @Override
   public void setOnCatonListener(OnCatonListener listener) {
      if (this.isReady()) {
         if (this.catonListener == null) {
            Class callBackClazz = this.reflector.loadClass("com.draletro.play.api.OnCatonListener");
            Object listenerProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{callBackClazz}, new InvocationHandler() {
               @Override
               public Object invoke(Object o, Method method, Object[] objects) {
                  if (LightPlaySdkProxy.this.catonListener != null) {
                     LightPlaySdkProxy.this.catonListener.onCaton((Long) objects[0]);
                  }

                  return null;
               }
            });
            Class[] paramTypes = {callBackClazz};
            Object[] argValues = new Object[]{listenerProxy};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnCatonListener"), paramTypes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setOnCatonListener] can not be found");
            }
         }

         this.catonListener = listener;
      }
   }

   /**
    * Three primitive ints forwarded in the order y, u, v.
    */
   @Override
   public void setCloudYUVData(int y, int u, int v) {
      if (this.isReady()) {
         Class[] paramTypes = {Integer.TYPE, Integer.TYPE, Integer.TYPE};
         Object[] argValues = new Object[]{y, u, v};
         Method m1 = DexContext.findMethod(this.sdkInstance, "setCloudYUVData", paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setCloudYUVData] can not be found");
         }

      }
   }

   /**
    * The plugin's current value can be read back through isNativeIME.
    */
   @Override
   public void enableNativeIME(boolean enableNativeIME) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{enableNativeIME};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("enableNativeIME"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[enableNativeIME] can not be found");
         }

      }
   }

   /**
    * The plugin's current value can be read back through isH265.
    */
   @Override
   public void forceH265(boolean force) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{force};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("forceH265"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[forceH265] can not be found");
         }

      }
   }

   /**
    * Boolean result unboxed; not ready or a missing method gives false.
    */
   @Override
   public boolean isNativeIME() {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("isNativeIME"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[isNativeIME] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }

   /**
    * Boolean result unboxed; not ready or a missing method gives false.
    */
   @Override
   public boolean isH265() {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("isH265"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[isH265] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }

   /**
    * Boolean forwarded unchanged as a primitive.
    */
   @Override
   public void setNoFreeVPad(boolean isNoFree) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{isNoFree};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setNoFreeVPad"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setNoFreeVPad] can not be found");
         }

      }
   }

   /**
    * Volume forwarded as a primitive int without any range check here.
    */
   @Override
   public void setVolume(int curVolume) {
      if (this.isReady()) {
         Class[] paramTypes = {Integer.TYPE};
         Object[] argValues = new Object[]{curVolume};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setVolume"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setVolume] can not be found");
         }

      }
   }

   /**
    * No-argument forward; nothing is stored on this side.
    */
   @Override
   public void disableDecodeFlow() {
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("disableDecodeFlow"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[disableDecodeFlow] can not be found");
         }

      }
   }

   /**
    * Same view creation and attachment as startPlay with a container, but the view and activity go
    * to the plugin's setRenderTarget.
    */
   @Override
   public void setRenderTarget(LightPlayView container, Activity activity) {
      if (this.isReady()) {
         DexContext.ReflectArgs viewArgs = new DexContext.ReflectArgs();
         viewArgs.paramTypes = new Class[]{Context.class};
         viewArgs.args = new Object[]{activity};
         Object view = this.reflector.createInstance("com.draletro.play.api.LightPlayView", viewArgs);
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
         container.addLpView((View) view, params);
         Class[] paramTypes = {view.getClass(), Activity.class};
         Object[] argValues = new Object[]{view, activity};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setRenderTarget"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setRenderTarget] can not be found");
         }

      }
   }

   /**
    * Same callback wrapping as allocateControlVPad, with the index forwarded as a primitive int.
    */
   @Override
   public void releaseControlVPad(final OnControlVPadCallBack onControlVPadCallBack, final int releaseIndex) {
      if (this.isReady()) {
         Class onControlVPadCallBackClazz = this.reflector.loadClass("com.draletro.play.api.OnControlVPadCallBack");
         Object onControlVPadCallBackProxy = ReflectUtils.newProxy(this.reflector.classLoader, onControlVPadCallBackClazz, onControlVPadCallBack);
         Class[] paramTypes = {onControlVPadCallBackClazz, Integer.TYPE};
         Object[] argValues = new Object[]{onControlVPadCallBackProxy, releaseIndex};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("releaseControlVPad"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[releaseControlVPad] can not be found");
         }

      }
   }

   /**
    * Wraps the callback and forwards start and end as two primitive ints, with no check of their
    * order on this side.
    */
   @Override
   public void manageRecycleControlVPad(final OnControlVPadCallBack onControlVPadCallBack, final int start, final int end) {
      if (this.isReady()) {
         Class onControlVPadCallBackClazz = this.reflector.loadClass("com.draletro.play.api.OnControlVPadCallBack");
         Object onControlVPadCallBackProxy = ReflectUtils.newProxy(this.reflector.classLoader, onControlVPadCallBackClazz, onControlVPadCallBack);
         Class[] paramTypes = {onControlVPadCallBackClazz, Integer.TYPE, Integer.TYPE};
         Object[] argValues = new Object[]{onControlVPadCallBackProxy, start, end};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("manageRecycleControlVPad"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[manageRecycleControlVPad] can not be found");
         }

      }
   }

   /**
    * Top and bottom forwarded as two primitive ints.
    */
   @Override
   public void setCutoutSize(int top, int bottom) {
      if (this.isReady()) {
         Class[] paramTypes = {Integer.TYPE, Integer.TYPE};
         Object[] argValues = new Object[]{top, bottom};
         Method m1 = DexContext.findMethod(this.sdkInstance, "setCutoutSize", paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setCutoutSize] can not be found");
         }

      }
   }

   /**
    * Boolean forwarded unchanged as a primitive.
    */
   @Override
   public void openFloatViewInput(boolean isOpen) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{isOpen};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("openFloatViewInput"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[openFloatViewInput] can not be found");
         }

      }
   }

   /**
    * Returns early with a log when the plugin lacks OnResultCallBack; otherwise forwards the
    * directory, the file name and the wrapped callback.
    */
   @Override
   public void getScreenShotFile(final String directory, final String fileName, final OnResultCallBack callBack) {
      if (this.isReady()) {
         Class callBackClazz = this.reflector.loadClass("com.draletro.play.api.OnResultCallBack");
         if (callBackClazz == null) {
            Log.e(TAG, "getScreenShotFile: com.draletro.play.api.OnResultCallBack not found ");
            return;
         }

         Object onResultCallBackCallBack = ReflectUtils.newProxy(this.reflector.classLoader, callBackClazz, callBack);
         Class[] paramTypes = {String.class, String.class, callBackClazz};
         Object[] argValues = new Object[]{directory, fileName, onResultCallBackCallBack};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getScreenShotFile"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[getScreenShotFile] can not be found");
         }

      }
   }

   /**
    * The plugin-side callback is a Proxy driven by PermissionHandler around the caller's listener,
    * and it is registered again on each call.
    */
   @Override
   public void setOnPermissionCallback(final OnPermissionListener callBack) {
      if (this.isReady()) {
         Class onPermissionListenerCallBack = this.reflector.loadClass("com.draletro.play.api.OnPermissionListener");
         if (onPermissionListenerCallBack == null) {
            Log.e(TAG, "getScreenShotFile: com.draletro.play.api.OnPermissionListener not found ");
            return;
         }

         Object onPermissionCallBackProxy = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{onPermissionListenerCallBack}, new PermissionHandler(callBack));
         Class[] paramTypes = {onPermissionListenerCallBack};
         Object[] argValues = new Object[]{onPermissionCallBackProxy};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnPermissionCallback"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setOnPermissionCallback] can not be found");
         }

      }
   }

   /**
    * Error code forwarded as a primitive int.
    */
   @Override
   public void reportErrcode(int errcode) {
      if (this.isReady()) {
         Class[] paramTypes = {Integer.TYPE};
         Object[] argValues = new Object[]{errcode};
         Method m1 = DexContext.findMethod(this.sdkInstance, "reportErrcode", paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[reportErrcode] can not be found");
         }

      }
   }

   /**
    * No-argument forward; nothing is returned here.
    */
   @Override
   public void queryInputType() {
      if (this.isReady()) {
         Method m1 = DexContext.findMethod(this.sdkInstance, ("queryInputType"), (Class[]) null);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[queryInputType] can not be found");
         }

      }
   }

   /**
    * Returns early with a log when the plugin lacks OnForceQuitListener; otherwise a newProxy
    * wrapper is registered on each call.
    */
   @Override
   public void setOnForceQuitListener(final OnForceQuitListener forceQuitListener) {
      if (this.isReady()) {
         Class forceQuitListenerClass = this.reflector.loadClass("com.draletro.play.api.OnForceQuitListener");
         if (forceQuitListenerClass == null) {
            Log.e(TAG, "setOnForceQuitListener: com.draletro.play.api.OnForceQuitListener not found ");
            return;
         }

         Object forceQuitListenerProxy = ReflectUtils.newProxy(this.reflector.classLoader, forceQuitListenerClass, forceQuitListener);
         Class[] paramTypes = {forceQuitListenerClass};
         Object[] argValues = new Object[]{forceQuitListenerProxy};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setOnForceQuitListener"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setOnForceQuitListener] can not be found");
         }

      }
   }

   /**
    * Three primitive ints and the wrapped async callback, all forwarded unchanged; the outcome
    * arrives only through the callback.
    */
   @Override
   public void setSessionTimeout(int timeout, int adjustType, int type, final OnAsyncTaskCallback callBack) {
      if (this.isReady()) {
         Class callBackClazz = this.reflector.loadClass("com.draletro.play.api.OnAsyncTaskCallback");
         if (callBackClazz == null) {
            Log.e(TAG, "getFileData: com.draletro.play.api.OnAsyncTaskCallback not found ");
            return;
         }

         Object asyncTaskCallbackObj = ReflectUtils.newProxy(this.reflector.classLoader, callBackClazz, callBack);
         Class[] paramTypes = {Integer.TYPE, Integer.TYPE, Integer.TYPE, callBackClazz};
         Object[] argValues = new Object[]{timeout, adjustType, type, asyncTaskCallbackObj};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setSessionTimeout"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setSessionTimeout] can not be found");
         }

      }
   }

   /**
    * Token string forwarded unchanged; unlike the init paths, it does not go through the
    * reflector.
    */
   @Override
   public void updateToken(String accessToken) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class};
         Object[] argValues = new Object[]{accessToken};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("updateToken"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[updateToken] can not be found");
         }

      }
   }

   /**
    * int lookup; compare setEntryUuid, which forwards a long.
    */
   @Override
   public void setTargetUuid(int targetUuid) {
      if (this.isReady()) {
         Class[] paramTypes = {Integer.TYPE};
         Object[] argValues = new Object[]{targetUuid};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setTargetUuid"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setTargetUuid] can not be found");
         }

      }
   }

   /**
    * The listener interface is loaded from a different plugin package than the play API callbacks,
    * and the call stops with a log if it is absent.
    */
   @Override
   public void uploadLocalLog(IUploadListener listener) {
      if (this.isReady()) {
         Class listenerClazz = this.reflector.loadClass("com.draletro.core.common.upload.IUploadListener");
         if (listenerClazz == null) {
            Log.e(TAG, "uploadLocalLog: com.draletro.core.common.upload.IUploadListener not found ");
            return;
         }

         Object listenerProxy = ReflectUtils.newProxy(this.reflector.classLoader, listenerClazz, listener);
         Class[] paramTypes = {listenerClazz};
         Object[] argValues = new Object[]{listenerProxy};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("uploadLocalLog"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[uploadLocalLog] can not be found");
         }

      }
   }

   /**
    * Meeting id string forwarded unchanged.
    */
   @Override
   public void setMeetingId(String meetingId) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class};
         Object[] argValues = new Object[]{meetingId};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setMeetingId"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setMeetingId] can not be found");
         }

      }
   }

   /**
    * Guarded ordinal mapping, as in setQuality: the call is dropped when the plugin enum has no
    * constants or too few.
    */
   @Override
   public void setOrientation(PlayOrientation orientation) {
      if (this.isReady()) {
         Class orientationClass = this.reflector.loadClass("com.draletro.play.api.PlayOrientation");
         if (orientationClass.getEnumConstants() != null) {
            if (orientation.ordinal() < orientationClass.getEnumConstants().length) {
               Class[] paramTypes = {orientationClass};
               Object[] argValues = new Object[]{orientationClass.getEnumConstants()[orientation.ordinal()]};
               Method m1 = DexContext.findMethod(this.sdkInstance, ("setOrientation"), paramTypes);
               if (m1 != null) {
                  DexContext.invokeMethod(this.sdkInstance, m1, argValues);
               } else {
                  Log.e("Invoke Error", "error: method[setOrientation] can not be found");
               }

            }
         }
      }
   }

   /**
    * Guarded ordinal mapping into the plugin PlayMode. For example, with two plugin constants,
    * ordinal 2 sends nothing.
    */
   @Override
   public void setJoinMethod(PlayMode mode) {
      if (this.isReady()) {
         Class playModeClass = this.reflector.loadClass("com.draletro.play.api.PlayMode");
         Object[] playModes = playModeClass.getEnumConstants();
         if (playModes != null) {
            if (mode.ordinal() < playModes.length) {
               Class[] paramTypes = {playModeClass};
               Object[] argValues = new Object[]{playModes[mode.ordinal()]};
               Method m1 = DexContext.findMethod(this.sdkInstance, ("setJoinMethod"), paramTypes);
               if (m1 != null) {
                  DexContext.invokeMethod(this.sdkInstance, m1, argValues);
               } else {
                  Log.e("Invoke Error", "error: method[setJoinMethod] can not be found");
               }

            }
         }
      }
   }

   /**
    * Mapped with mapEnum without a guard, so an out-of-range value reaches the plugin as null.
    */
   @Override
   public void setDevType(DevType devType) {
      if (this.isReady()) {
         Class devTypeClazz = this.reflector.loadClass("com.draletro.play.api.DevType");
         Class[] paramTypes = {devTypeClazz};
         Object[] argValues = new Object[]{mapEnum(devTypeClazz, devType)};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setDevType"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setDevType] can not be found");
         }

      }
   }

   /**
    * The plugin's current value can be read back through isVibrateOpend.
    */
   @Override
   public void setVibrate(boolean isVibrate) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{isVibrate};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setVibrate"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setVibrate] can not be found");
         }

      }
   }

   /**
    * Boolean result unboxed; not ready or a missing method gives false.
    */
   @Override
   public boolean isVibrateOpend() {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("isVibrateOpend"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[isVibrateOpend] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }

   /**
    * Boolean result unboxed; not ready or a missing method gives false.
    */
   @Override
   public boolean isGameVibrateOpend() {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("isGameVibrateOpend"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[isGameVibrateOpend] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }



   /**
    * Bit rate in kbps forwarded as a primitive int.
    */
   @Override
   public void setBitRateKbps(int kbps) {
      if (this.isReady()) {
         Class[] paramTypes = {Integer.TYPE};
         Object[] argValues = new Object[]{kbps};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setBitRateKbps"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setBitRateKbps] can not be found");
         }

      }
   }

   /**
    * Unboxes an Integer result, with 0 for not ready or a missing method.
    */
   @Override
   public int getBitRateKbps() {
      if (!this.isReady()) {
         return 0;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getBitRateKbps"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getBitRateKbps] can not be found");
         }

         return value != null ? (Integer) value : 0;
      }
   }

   /**
    * Unboxes an Integer result, with 0 for not ready or a missing method.
    */
   @Override
   public int getMaxTotalVPad() {
      if (!this.isReady()) {
         return 0;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getMaxTotalVPad"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getMaxTotalVPad] can not be found");
         }

         return value != null ? (Integer) value : 0;
      }
   }

   /**
    * Boolean result unboxed; false when not ready or when the method is missing.
    */
   @Override
   public boolean isShowCursor() {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("isShowCursor"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[isShowCursor] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }

   /**
    * Area type forwarded as a primitive int.
    */
   @Override
   public void setAreaType(int areaType) {
      if (this.isReady()) {
         Class[] paramTypes = {Integer.TYPE};
         Object[] argValues = new Object[]{areaType};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setAreaType"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setAreaType] can not be found");
         }

      }
   }

   /**
    * Returns a fresh two-element array of zeros when not ready; otherwise the plugin's array as it
    * is, or null if the method is missing.
    */
   @Override
   public int[] getRealVideoSize() {
      if (!this.isReady()) {
         return new int[]{0, 0};
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getRealVideoSize"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getRealVideoSize] can not be found");
         }

         return (int[]) value;
      }
   }

   /**
    * The plugin's result is cast to the platform SurfaceView; null when not ready or when the
    * method is missing.
    */
   @Override
   public final SurfaceView getStreamView() {
      if (!this.isReady()) {
         return null;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getStreamView"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getStreamView] can not be found");
         }

         return (SurfaceView) value;
      }
   }

   /**
    * Game type mapped with mapEnum without a guard, so it may reach the plugin as null; the params
    * string passes through.
    */
   @Override
   public void setGameParams(GameType gameType, String params) {
      if (this.isReady()) {
         Class gameTypeClazz = this.reflector.loadClass("com.draletro.play.api.GameType");
         Class[] paramTypes = {gameTypeClazz, String.class};
         Object[] argValues = new Object[]{mapEnum(gameTypeClazz, gameType), params};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setGameParams"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setGameParams] can not be found");
         }

      }
   }

   /**
    * Name-based conversion, as in getQuality, with MIDDLE as the fallback when not ready or when
    * the plugin returns nothing.
    */
   @Override
   public PlayBitRate getBitRate() {
      if (!this.isReady()) {
         return PlayBitRate.MIDDLE;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getBitRate"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getBitRate] can not be found");
         }

         return value != null ? PlayBitRate.valueOf(((Enum) value).name()) : PlayBitRate.MIDDLE;
      }
   }

   /**
    * Guarded ordinal mapping into the plugin PlayBitRate; the call is dropped when the plugin enum
    * has too few constants.
    */
   @Override
   public void setBitRateEnum(PlayBitRate level) {
      if (this.isReady()) {
         Class levelClass = this.reflector.loadClass("com.draletro.play.api.PlayBitRate");
         if (levelClass.getEnumConstants() != null && level.ordinal() < levelClass.getEnumConstants().length) {
            Class[] paramTypes = {levelClass};
            Object[] argValues = new Object[]{levelClass.getEnumConstants()[level.ordinal()]};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setBitRateEnum"), paramTypes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setBitRateEnum] can not be found");
            }

         }
      }
   }

   /**
    * Name-based conversion with F60 as the fallback when not ready or when nothing is returned.
    */
   @Override
   public PlayFrameRate getFrameRate() {
      if (!this.isReady()) {
         return PlayFrameRate.F60;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getFrameRate"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getFrameRate] can not be found");
         }

         return value != null ? PlayFrameRate.valueOf(((Enum) value).name()) : PlayFrameRate.F60;
      }
   }

   /**
    * Guarded ordinal mapping into the plugin PlayFrameRate, the same pattern as setBitRateEnum.
    */
   @Override
   public void setFrameRate(PlayFrameRate rate) {
      if (this.isReady()) {
         Class frameRateClass = this.reflector.loadClass("com.draletro.play.api.PlayFrameRate");
         if (frameRateClass.getEnumConstants() != null && rate.ordinal() < frameRateClass.getEnumConstants().length) {
            Class[] paramTypes = {frameRateClass};
            Object[] argValues = new Object[]{frameRateClass.getEnumConstants()[rate.ordinal()]};
            Method m1 = DexContext.findMethod(this.sdkInstance, ("setFrameRate"), paramTypes);
            if (m1 != null) {
               DexContext.invokeMethod(this.sdkInstance, m1, argValues);
            } else {
               Log.e("Invoke Error", "error: method[setFrameRate] can not be found");
            }

         }
      }
   }

   /**
    * The plugin's current value can be read back through isMouseRelativeMode.
    */
   @Override
   public void setMouseRelativeMode(boolean isRelative) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{isRelative};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setMouseRelativeMode"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setMouseRelativeMode] can not be found");
         }

      }
   }

   /**
    * Boolean result unboxed; false when not ready or when the method is missing.
    */
   @Override
   public boolean isMouseRelativeMode() {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("isMouseRelativeMode"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[isMouseRelativeMode] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }

   /**
    * The label string is the only argument; a null result reads as false.
    */
   @Override
   public boolean isSupport4K(String gameLabel) {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Class[] paramTypes = {String.class};
         Object[] argValues = new Object[]{gameLabel};
         Method m1 = DexContext.findMethod(this.sdkInstance, "isSupport4K", paramTypes);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[isSupport4K] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }

   /**
    * null when not ready, unlike getQrcodeAddress, which falls back to an empty string.
    */
   @Override
   public String getWebGamePadAddress() {
      if (!this.isReady()) {
         return null;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("getWebGamePadAddress"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[getWebGamePadAddress] can not be found");
         }

         return (String) value;
      }
   }

   /**
    * Session id string forwarded unchanged.
    */
   @Override
   public void setSessionId(String sessionId) {
      if (this.isReady()) {
         Class[] paramTypes = {String.class};
         Object[] argValues = new Object[]{sessionId};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setSessionId"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setSessionId] can not be found");
         }

      }
   }

   /**
    * Boolean result unboxed; false when not ready or when the method is missing.
    */
   @Override
   public boolean isFullLandScape() {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("isFullLandScape"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[isFullLandScape] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }

   /**
    * Setter counterpart of isFullLandScape, forwarded as a primitive boolean.
    */
   @Override
   public void fullLandScape(boolean isFullLandScape) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{isFullLandScape};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("fullLandScape"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[fullLandScape] can not be found");
         }

      }
   }

   /**
    * The plugin's current value can be read back through isLsUseIpV6.
    */
   @Override
   public void setIpV6Priority(boolean priority) {
      if (this.isReady()) {
         Class[] paramTypes = {Boolean.TYPE};
         Object[] argValues = new Object[]{priority};
         Method m1 = DexContext.findMethod(this.sdkInstance, ("setIpV6Priority"), paramTypes);
         if (m1 != null) {
            DexContext.invokeMethod(this.sdkInstance, m1, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setIpV6Priority] can not be found");
         }

      }
   }

   /**
    * Boolean result unboxed; false when not ready or when the method is missing.
    */
   @Override
   public boolean isLsUseIpV6() {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("isLsUseIpV6"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[isLsUseIpV6] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }

   /**
    * Read-back of disableAllInputCmd from the plugin; false when not ready.
    */
   @Override
   public boolean isDisableAllInputCmd() {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("isDisableAllInputCmd"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[isDisableAllInputCmd] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }

   /**
    * Read-back of disableInputMouseAndKeyBoard from the plugin; false when not ready.
    */
   @Override
   public boolean isDisableInputMouseAndKeyBoard() {
      if (!this.isReady()) {
         return false;
      } else {
         Object value = null;
         Method m1 = DexContext.findMethod(this.sdkInstance, ("isDisableInputMouseAndKeyBoard"), (Class[]) null);
         if (m1 != null) {
            value = DexContext.invokeMethod(this.sdkInstance, m1, (Object[]) null);
         } else {
            Log.e("Invoke Error", "error: method[isDisableInputMouseAndKeyBoard] can not be found");
         }

         return value != null && (Boolean) value;
      }
   }

   /**
    * Stores the action, then registers a new bridge on every call that gets past the checks.
    * Because each bridge reads the field at event time, all bridges registered so far reach the
    * latest action. The bridge returns onAction's result to the plugin, or false when no action is
    * set. When isReady fails, only an error is logged.
    */
   @Override
   public void setFileTransferAction(FileTransferAction action) {
      if (this.isReady()) {
         Class fileTransferActionClazz = this.reflector.loadClass("com.draletro.play.api.FileTransferAction");
         if (fileTransferActionClazz == null) {
            Log.e(TAG, "setFileTransferAction: com.draletro.play.api.FileTransferAction not found ");
            return;
         }

         // Stored only after the plugin interface has loaded, so an early return above leaves the
         // previous action in place.
         this.fileTransferAction = action;
         Object fileTranferActionObj = Proxy.newProxyInstance(this.reflector.classLoader, new Class[]{fileTransferActionClazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object object, Method method, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
               // Every event is logged at debug level with its full argument list.
               Log.d(TAG, "setFileTransferAction invoke : " + Arrays.toString(args));
               if (LightPlaySdkProxy.this.fileTransferAction != null) {
                  // map the plugin's ActionType to ours by ordinal
                  Method m = args[0].getClass().getMethod("ordinal");
                  m.setAccessible(true);
                  int ordinal = (Integer) m.invoke(args[0]);
                  // The initial value is also the fallback: any ordinal outside 0 to 9 leaves
                  // BEFORE_ALBUM_OPEN in place. For example, plugin ordinal 3 maps to
                  // FILE_UPLOAD_FAIL and ordinal 12 maps to BEFORE_ALBUM_OPEN.
                  ActionType actionType = ActionType.BEFORE_ALBUM_OPEN;
                  switch(ordinal) {
                  case 0:
                     actionType = ActionType.BEFORE_ALBUM_OPEN;
                     break;
                  case 1:
                     actionType = ActionType.BEFORE_UPLOAD;
                     break;
                  case 2:
                     actionType = ActionType.FILE_UPLOAD_SUCCESS;
                     break;
                  case 3:
                     actionType = ActionType.FILE_UPLOAD_FAIL;
                     break;
                  case 4:
                     actionType = ActionType.BEFORE_FILE_DOWNLOAD;
                     break;
                  case 5:
                     actionType = ActionType.FILE_DOWNLOAD_SUCCESS;
                     break;
                  case 6:
                     actionType = ActionType.FILE_DOWNLOAD_FAIL;
                     break;
                  case 7:
                     actionType = ActionType.AFTER_FILE_SAVED_TO_ALBUM_SUCCESS;
                     break;
                  case 8:
                     actionType = ActionType.AFTER_FILE_SAVED_TO_ALBUM_FAIL;
                     break;
                  case 9:
                     actionType = ActionType.SHARE_BY_SYSTEM_KIT;
                  }

                  // The second plugin argument is passed on as the data object, and onAction's
                  // boolean result is boxed back for the plugin.
                  return LightPlaySdkProxy.this.fileTransferAction.onAction(actionType, args[1]);
               } else {
                  return false;
               }
            }
         });
         Class[] paramTypes = {fileTransferActionClazz};
         Object[] argValues = new Object[]{fileTranferActionObj};
         Method methodFileTransferAction = DexContext.findMethod(this.sdkInstance, ("setFileTransferAction"), paramTypes);
         if (methodFileTransferAction != null) {
            DexContext.invokeMethod(this.sdkInstance, methodFileTransferAction, argValues);
         } else {
            Log.e("Invoke Error", "error: method[setFileTransferAction] can not be found");
         }

         // Logged after the lookup whether or not the plugin method was found.
         Log.d(TAG, "setFileTransferAction: set success");
      } else {
         Log.e(TAG, "setFileTransferAction: isSDKLoaded fail ");
      }
   }
}
