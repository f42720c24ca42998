/*
 * Attributes network traffic of the calling thread, or of one socket, to a given uid and tag for
 * Android traffic accounting. On API 28 and later it uses the public TrafficStats thread and
 * file-descriptor calls; on older versions it reaches NetworkManagementSocketTagger through
 * reflection. Thread tagging applies only to the calling thread, so a set and the
 * clearTrafficStats that undoes it must run on the same thread. Every method reports success as a
 * boolean instead of throwing.
 */
package com.alibaba.cloudgame.service.utils;

import android.net.TrafficStats;
import android.os.Build;

import com.alibaba.cloudgame.base.utils.LogUtil;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TrafficStatsUtil {
    /**
     * Stored uid kept for callers through the getter and setter; the tagging methods here take
     * their uid as a parameter and do not read this field.
     */
    private static int mTrafficStatsUid = 0;
    public static int getTrafficStatsUid() {
        return mTrafficStatsUid;
    }
    public static void setTrafficStatsUid(int uid) {
        mTrafficStatsUid = uid;
    }
    public static boolean setTrafficStats(int uid) {
        LogUtil.e("TrafficStatsUtil","setTrafficStats uid :"+uid);
        // A uid of 0 is rejected before any tagging, so the thread keeps whatever uid it already
        // had.
        if(uid == 0){
            return false;
        }
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TrafficStats.setThreadStatsUid(uid);
            // Fixed tag used by this overload; the two-argument overload lets the caller choose
            // the tag.
            TrafficStats.setThreadStatsTag(0x0FFFFF01);
            result = true;
        } else {
            // Below API 28 the hidden tagger's static methods are invoked with a null receiver;
            // any reflection failure is logged and the method returns false.
            try {
                Class<?> cls = Class.forName("com.android.server.NetworkManagementSocketTagger");
                Method setStatsUid = cls.getMethod("setThreadSocketStatsUid", Integer.TYPE);
                setStatsUid.invoke(null, uid);
                Method setStatsTag = cls.getMethod("setThreadSocketStatsTag", Integer.TYPE);
                setStatsTag.invoke(null, 0x0FFFFF01);
                result = true;
            } catch (Exception e) {
                LogUtil.e("TrafficStatsUtil", "setTrafficStats Exception :" + e.getMessage());
                result =  false;
            }
        }
        return result;
    }

    public static boolean setTrafficStats(int uid, int trafficflag) {
        if(uid == 0){
            return false;
        }
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Unlike the one-argument overload, this one logs only on the API 28 branch.
            LogUtil.e("TrafficStatsUtil","setTrafficStats uid :"+uid);
            TrafficStats.setThreadStatsUid(uid);
            TrafficStats.setThreadStatsTag(trafficflag);
            result = true;
        } else {
            try {
                Class<?> cls = Class.forName("com.android.server.NetworkManagementSocketTagger");
                Method setStatsUid = cls.getMethod("setThreadSocketStatsUid", Integer.TYPE);
                setStatsUid.invoke(null, uid);
                Method setStatsTag = cls.getMethod("setThreadSocketStatsTag", Integer.TYPE);
                setStatsTag.invoke(null, trafficflag);
                result = true;
            } catch (Exception e) {
                LogUtil.e("TrafficStatsUtil", "setTrafficStats Exception :" + e.getMessage());
                result =  false;
            }
        }
        return result;
    }

    public static boolean clearTrafficStats() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TrafficStats.clearThreadStatsUid();
            TrafficStats.clearThreadStatsTag();
            result = true;
        } else {
            try {
                Class<?> cls = Class.forName("com.android.server.NetworkManagementSocketTagger");
                Method setStatsUid = cls.getMethod("setThreadSocketStatsUid", Integer.TYPE);
                // Older platforms have no clear call here, so both uid and tag are set to -1;
                // failures on this path are not logged.
                setStatsUid.invoke(null, -1);
                Method setStatsTag = cls.getMethod("setThreadSocketStatsTag", Integer.TYPE);
                setStatsTag.invoke(null, -1);
                result = true;
            } catch (Exception e) {
                result =  false;
            }
        }
        return result;
    }

    public static boolean startTag(int socketfd) {
        boolean result = false;
        try {
            // Wraps the raw socket number in a FileDescriptor through its hidden setInt$ method,
            // because the tagging calls take a FileDescriptor rather than an int.
            FileDescriptor fd = new FileDescriptor();
            Class<?> cls = fd.getClass();
            Method setIntMethod = cls.getMethod("setInt$",Integer.TYPE);
            setIntMethod.setAccessible(true);
            setIntMethod.invoke(fd, socketfd);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TrafficStats.tagFileDescriptor(fd);
            } else {
                Class<?> taggerClass = Class.forName("com.android.server.NetworkManagementSocketTagger");
                // Below API 28, the static tagger instance does the tagging. It is a private field of
                // the superclass, dalvik.system.SocketTagger, so getField cannot see it.
                Field field = taggerClass.getSuperclass().getDeclaredField("tagger");
                field.setAccessible(true);
                Object tagger = field.get(null);
                Method tagMethod = tagger.getClass().getMethod("tag", FileDescriptor.class);
                tagMethod.setAccessible(true);
                tagMethod.invoke(tagger, fd);
            }
            // Reached only when every reflective step and the tag call succeeded; any exception,
            // such as a missing method or field, yields false.
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}
