/*
 * Maps plugin components onto entries of indexed ActivityInfo and ServiceInfo lists, keeping each
 * entry's use count in a memory-mapped file shared across processes. indexActivities and
 * indexServices sort the lists and record index ranges per group. init maps the file and, through
 * checkLocks, zeroes it when no other holder of the leading lock bytes is found. findActivity and
 * findService build a key via Md5Utils, and addEntry claims or reuses an entry in the group's
 * range under a file lock; removeActivityEntry gives one use back through removeEntry. While
 * lockCount is still 0, checkLocks probes nothing and always resets.
 */
package com.calbetra.agileplugin.dynamic;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import com.alibaba.cloudgame.log.LogTag;
import com.calbetra.agileplugin.storage.PluginStorage;
import com.calbetra.agileplugin.alicgh.Md5Utils;

import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicMappingTable {
    private static final String TAG = LogTag.tag("DynamicMappingTable");

    /**
     * File layout: the first baseOffset bytes are lock bytes, then ITEM_LEN (33-byte) entries
     * follow, each a one-byte use count and an MD5_STR_LEN key. Activity entries come first;
     * service entries start at index activities.size().
     */
    private static final int CAPACITY = 32 * 1024;
    private static final int LOCK_SIZE = 1;
    private static final int MD5_STR_LEN = 32;
    private static final int HEADER_LEN = 1;
    private static final int ITEM_LEN = MD5_STR_LEN + HEADER_LEN;

    private FileChannel channel = null;
    private MappedByteBuffer buffer = null;
    private List<ActivityInfo> activities = new ArrayList<ActivityInfo>();
    /**
     * Ranges hold inclusive indexes into the sorted lists, and those same indexes select entries
     * in the file.
     */
    private Map<String, Range> activityRanges = new HashMap<String, Range>();
    private List<ServiceInfo> services = new ArrayList<ServiceInfo>();
    private Map<String, Range> serviceRanges = new HashMap<String, Range>();
    /**
     * The first probe lock that checkLocks obtained; this class never releases it.
     */
    private FileLock heldLock;
    private int lockCount;
    /**
     * Grows by every setLockCount value, so two calls with 2 reserve 4 bytes while lockCount is 2.
     */
    private int baseOffset = 0;

    static class Range {
        int start;
        int end;
    }

    /**
     * Tries a non-blocking exclusive lock on each of the first lockCount bytes. A null result or
     * an exception, as when another process or an overlapping lock in this JVM holds the byte,
     * marks the table as in use and prevents the reset. Successful locks are released except the
     * first, which is kept in heldLock. The whole table is zeroed only when every byte was free.
     */
    private void checkLocks() {
        boolean needReset = true;
        FileLock probe;
        for (int position = 0; position < lockCount; ++position) {
            probe = null;
            try {
                probe = channel.tryLock(position, LOCK_SIZE, false);
            } catch (Exception e) {
            }

            if (probe == null) {
                needReset = false;
            } else {
                try {
                    if (heldLock == null) {
                        heldLock = probe;
                    } else {
                        probe.release();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "lock mapping table fail: ", e);
                }
            }
        }
        Log.e(TAG, "is need reset: " + needReset);
        if (needReset) {
            reset();
        }
    }

    /**
     * Appends to earlier entries, re-sorts and rebuilds the ranges over the whole list. Grouping
     * relies on the comparator placing equal processName_launchMode keys next to each other. start
     * is a group's first index; end is its last index.
     */
    public void indexActivities(List<ActivityInfo> activityInfoList) {
        activities.addAll(activityInfoList);
        Collections.sort(activities, new ActivityInfoComparator(this));
        String lastKey = null;
        String currentKey = null;

        int index = 0;
        for (ActivityInfo activity : activities) {
            currentKey = activity.processName + "_" + activity.launchMode;
            // Example: sorted keys [a_0, a_0, b_0] give "a_0" {0,1} and "b_0" {2,2}. put replaces
            // ranges from earlier calls because the list only grows.
            if (!currentKey.equals(lastKey)) {
                Range range = new Range();
                range.start = index;
                range.end = index;
                activityRanges.put(currentKey, range);
                lastKey = currentKey;
            } else {
                Range range = activityRanges.get(lastKey);
                if (range != null) {
                    range.end = index;
                }
            }
            ++index;
        }
    }

    /**
     * Does the same append, sort and range rebuild as indexActivities, but groups only by
     * processName, which must be non-null for equals.
     */
    public void indexServices(List<ServiceInfo> serviceInfoList) {
        services.addAll(serviceInfoList);
        Collections.sort(services, new ServiceInfoComparator(this));
        String lastKey = null;
        String currentKey = null;

        int index = 0;
        for (ServiceInfo service : services) {
            currentKey = service.processName;
            if (!currentKey.equals(lastKey)) {
                Range range = new Range();
                range.start = index;
                range.end = index;
                serviceRanges.put(currentKey, range);
                lastKey = currentKey;
            } else {
                Range range = serviceRanges.get(lastKey);
                if (range != null) {
                    range.end = index;
                }
            }
            ++index;
        }
    }

    /**
     * Opens dynamic_mapping.mmap under the plugin storage root, fixes its size at CAPACITY and
     * maps it read-write so every process sees the same bytes. Failure is only logged; channel or
     * buffer then stays null, so later lookups fail inside their try blocks and return -1.
     */
    public void init(Context context) {
        String dynamicPath = PluginStorage.getInstance(context).getRootDir();
        try {
            RandomAccessFile raf = new RandomAccessFile(dynamicPath + "/dynamic_mapping" + ".mmap", "rw");
            raf.setLength(CAPACITY);
            channel = raf.getChannel();
            buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, CAPACITY);
            checkLocks();
        } catch (Exception e) {
            Log.e(TAG, "init dynamic mapping fail: ", e);
        }
    }

    public void setLockCount(int lockCount) {
        this.lockCount = lockCount;
        baseOffset = baseOffset + lockCount;
    }

    /**
     * Zeros all CAPACITY bytes, clearing every count and key; the file locks are not affected. It
     * does nothing before a successful map.
     */
    public void reset() {
        if (buffer != null) {
            byte[] clear = new byte[CAPACITY];
            Arrays.fill(clear, (byte) 0);
            buffer.position(0);
            buffer.put(clear);
        }
    }

    /**
     * Gives back one use of key: locks the range's bytes, finds the first occupied entry whose
     * stored key matches, and decrements its count. A count of 1 or less clears the whole entry so
     * addEntry can reuse it. Returns the list index, or -1 for a null or out-of-bounds range, no
     * match, or an error.
     */
    private synchronized int removeEntry(int nextLevelLockCount, Range range, String key) {
        int result = -1;
        if (range != null) {
            int totalLockSize = (range.end + nextLevelLockCount) * ITEM_LEN;
            if (totalLockSize <= CAPACITY) {
                FileLock lock = null;
                int size = (range.end - range.start + 1) * ITEM_LEN;
                // Example: start 2, end 4, nextLevelLockCount 0 and baseOffset 1 give offset 67
                // and size 99, which covers entries 2 to 4.
                int offset = (range.start + nextLevelLockCount) * ITEM_LEN + baseOffset;
                try {
                    // channel.lock blocks while another process holds an overlapping region.
                    // synchronized keeps this instance's threads apart, because file locks are
                    // held per JVM.
                    lock = channel.lock(offset, size, false);

                    if (lock != null) { // get lock success
                        buffer.position(offset);
                        byte[] buf = new byte[size];
                        buffer.get(buf, 0, size);
                        for (int i = 0; i <= range.end - range.start; ++i) {
                            int itemOffset = i * ITEM_LEN;
                            if (buf[itemOffset] != 0 && key.equals(new String(buf, itemOffset + HEADER_LEN, MD5_STR_LEN))) {
                                result = range.start + i;
                                buffer.position((result + nextLevelLockCount) * ITEM_LEN + baseOffset);
                                // The header is re-read and the position stepped back one byte, so
                                // the next put overwrites the count in place.
                                byte count = buffer.get();
                                buffer.position(buffer.position() - 1);
                                if (count <= 1) {
                                    byte[] content = new byte[ITEM_LEN];
                                    Arrays.fill(content, (byte) 0);
                                    buffer.put(content);
                                } else {
                                    buffer.put((byte) (count - 1));
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "search mapping table fail, when lock [" + (offset) + ", " + (offset + size) + "]", e);
                    result = -1;
                } finally {
                    if (lock != null) {
                        try {
                            lock.release();
                        } catch (Exception e) {
                            Log.e(TAG, "release lock fail: ", e);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only standard launch mode is released; any other mode returns -1 and leaves its count
     * untouched. The key joins the same four parts, in the same order, as findActivity.
     */
    public int removeActivityEntry(String packageName, String className, String processName, int launchMode) {
        if (launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
            return -1;
        }
        String key = processName + "_" + launchMode;

        return removeEntry(0, activityRanges.get(key), Md5Utils.md5Bytes((packageName + "_" + className + "_" + processName + "_" + launchMode).getBytes()));
    }

    /**
     * Returns the ActivityInfo at the entry claimed within the processName_launchMode group, or
     * null when the group is unknown or addEntry returned -1.
     */
    public ActivityInfo findActivity(DynamicComponent component, String processName, int launchMode) {
        String key = processName + "_" + launchMode;
        int index = addEntry(0, activityRanges.get(key), Md5Utils.md5Bytes((component.plugin.packageName + "_" + component.componentInfo.name + "_" + processName + "_" + launchMode).getBytes()));
        return index > -1 ? activities.get(index) : null;
    }

    /**
     * Example: with 10 activities, service index 2 and baseOffset 4, the entry starts at byte (2 +
     * 10) * 33 + 4 = 400.
     */
    public ServiceInfo findService(DynamicComponent component, String processName) {
        // service entries are stored after all activity entries
        int index = addEntry(activities.size(), serviceRanges.get(processName), Md5Utils.md5Bytes((component.plugin.packageName + "_" + component.componentInfo.name + "_" + processName).getBytes()));
        return index > -1 ? services.get(index) : null;
    }

    /**
     * Adds one use of key within the range under an exclusive lock. The scan remembers the first
     * empty entry (count 0) but keeps going, because a later entry already holding the key takes
     * priority. Example: for range 3 to 6, with entry 4 empty and entry 5 holding the key, the
     * result is 5 and its count goes from 1 to 2. Without a match, entry 4 goes from 0 to 1.
     */
    private synchronized int addEntry(int nextLevelLockCount, Range range, String key) {
        int result = -1;
        if (range != null) {
            int totalLockSize = (range.end + nextLevelLockCount) * ITEM_LEN;
            if (totalLockSize <= CAPACITY) {
                FileLock lock = null;
                int size = (range.end - range.start + 1) * ITEM_LEN;
                int offset = (range.start + nextLevelLockCount) * ITEM_LEN + baseOffset;
                try {
                    lock = channel.lock(offset, size, false);

                    if (lock != null) { // get lock success
                        buffer.position(offset);
                        byte[] buf = new byte[size];
                        buffer.get(buf, 0, size);
                        for (int i = 0; i <= range.end - range.start; ++i) {
                            int itemOffset = i * ITEM_LEN;
                            if (buf[itemOffset] == 0) {
                                if (result == -1) {
                                    result = range.start + i;
                                }
                            } else if (key.equals(new String(buf, itemOffset + HEADER_LEN, MD5_STR_LEN))) {
                                result = range.start + i;
                                break;
                            }
                        }

                        buffer.position((result + nextLevelLockCount) * ITEM_LEN + baseOffset);
                        byte count = buffer.get();
                        buffer.position(buffer.position() - 1);
                        buffer.put((byte) (count + 1));
                        // For a reused entry the same key bytes are written again; for an empty
                        // entry this is where the key is first stored.
                        buffer.put(key.getBytes());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "search mapping table fail, when lock [" + (offset) + ", " + (offset + size) + "]", e);
                    result = -1;
                } finally {
                    if (lock != null) {
                        try {
                            lock.release();
                        } catch (Exception e) {
                            Log.e(TAG, "release lock fail: ", e);
                        }
                    }
                }
            }
        }
        return result;
    }
}
