/*
 * A process-wide singleton holding one TCP connection. connect starts a reader thread that reads
 * the address file, opens the socket, publishes its output stream and posts each non-empty
 * received line to the main thread. send queues writes on a single daemon thread. The two sides
 * meet on the out field under this object's monitor: setOut stores or clears the stream and wakes
 * waiters, and awaitOut lets a send made before the connection exists wait a bounded time.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The cloud side's message link where no cloud platform's message service runs: a TCP
 * connection to the address in {@code <external storage>/ip_file.txt} ("host:port"), one
 * message per line each way. Received messages go to the callback on the main thread.
 */
public class TCPClient {
    private static final String TAG = "TCPClient";
    private static TCPClient instance;

    /**
     * Main-looper handler, so the callback runs on the UI thread even though the reader thread
     * receives the lines.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread keeps writes in the order send was called, and as a daemon it does not keep the
     * process alive.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tcp-send");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Longest time one send waits for a connection, in milliseconds.
     */
    private static final long CONNECT_WAIT_MS = 10000;

    /**
     * Volatile because it may be set from any thread and is read on the main thread at each
     * delivery. While it is null, received messages are discarded.
     */
    private volatile IPCServer.OnMessageListener receivedCallback;
    /**
     * Guarded by this object's monitor, and null whenever no connection is open.
     */
    private OutputStream out;

    /**
     * Synchronized on the class, so concurrent first calls create a single instance.
     */
    public static synchronized TCPClient getInstance() {
        if (instance == null) {
            instance = new TCPClient();
        }
        return instance;
    }

    public void setReceivedCallback(IPCServer.OnMessageListener callback) {
        receivedCallback = callback;
    }

    /**
     * Connects on a thread of its own and reads from the connection until it closes.
     */
    public void connect() {
        // Each call starts a new reader thread with its own connection attempt.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                readFrom(Environment.getExternalStorageDirectory().getPath() + "/ip_file.txt");
            }
        }, "tcp-read");
        thread.setDaemon(true);
        thread.start();
    }

    private void readFrom(String addressFile) {
        String[] address;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(addressFile)), StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            // Only the first line counts. Host and port may be split by a colon or by whitespace,
            // so "host:9000" and "host 9000" both give [host, 9000], and an empty file gives no
            // parts.
            address = line == null ? new String[0] : line.trim().split("[:\\s]+");
        } catch (IOException e) {
            LOG.e(TAG, "read " + addressFile + ": " + e);
            return;
        }
        // Parts after the port are ignored.
        if (address.length < 2) {
            LOG.e(TAG, "no host:port in " + addressFile);
            return;
        }
        // A non-numeric port throws NumberFormatException, which is caught below like a connection
        // failure. Closing the socket at the end of the try also closes its streams.
        try (Socket socket = new Socket(address[0], Integer.parseInt(address[1]))) {
            LOG.i(TAG, "connected to " + address[0] + ":" + address[1]);
            // Published only once the socket is open, which wakes any send waiting in awaitOut.
            setOut(socket.getOutputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // Blocks until a line arrives, and null means the peer closed the stream, which ends
            // the loop.
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped, so an empty message is never delivered.
                if (!line.isEmpty()) {
                    deliver(line);
                }
            }
            LOG.i(TAG, "connection closed");
        } catch (IOException | NumberFormatException e) {
            LOG.e(TAG, "connection to " + address[0] + ":" + address[1] + ": " + e);
        } finally {
            // Clears the stream on every exit, including failures before it was ever set, so later
            // sends wait and then drop their message.
            setOut(null);
        }
    }

    private synchronized void setOut(OutputStream stream) {
        out = stream;
        // Wakes every thread in awaitOut, both when a stream arrives and when it is cleared.
        notifyAll();
    }

    /**
     * The connection's stream, waiting a while for a connection under way; null without one.
     */
    private synchronized OutputStream awaitOut() throws InterruptedException {
        // A fixed deadline keeps the total wait near CONNECT_WAIT_MS even when wait returns early
        // from notifyAll or a spurious wakeup, and the loop checks out again each time.
        long end = System.currentTimeMillis() + CONNECT_WAIT_MS;
        while (out == null && System.currentTimeMillis() < end) {
            wait(end - System.currentTimeMillis());
        }
        return out;
    }

    private void deliver(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the post runs, not when the line arrived, so a
                // callback set in between still gets the message.
                IPCServer.OnMessageListener callback = receivedCallback;
                if (callback != null) {
                    callback.onReceiveMsg(message);
                }
            }
        });
    }

    /**
     * Sends one message (a line), once connected; dropped when no connection comes.
     */
    public void send(final byte[] message) {
        // Returns at once, and the write happens later on the sender thread.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream stream = awaitOut();
                    if (stream == null) {
                        LOG.e(TAG, "not connected, message dropped");
                        return;
                    }
                    // The trailing newline matches the line framing the reader uses, so a message
                    // holding its own newline is read as two lines there.
                    stream.write(message);
                    stream.write('\n');
                    stream.flush();
                } catch (IOException | InterruptedException e) {
                    LOG.e(TAG, "send: " + e);
                }
            }
        });
    }
}
