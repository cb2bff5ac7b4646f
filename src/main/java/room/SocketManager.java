/*
 * Runs one TCP connection to the room server. connect opens it on workPool and starts receiveLoop
 * on a single thread; the loop reads a 22-byte header, grows the buffer to fit the body and hands
 * each complete packet to the RoomViewModel. Outgoing packets pass through send onto workPool.
 * Once certain commands arrive, a 30-second heartbeat starts, and for the anchor each beat arms a
 * 1-second check that any received packet disarms. Failures post a SpanItem(514, -1) on EventBus.
 */
package room;

import app.item.BaseItem;
import app.item.SpanItem;

import logging.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SocketManager {
    private final static String TAG = "SocketManager";
    /**
     * Set when a timeout is armed, and cleared by the timer, by cancelHeartbeatTimeout and by
     * every dispatched packet, not just by heartbeat replies.
     */
    private boolean awaitingPong = false;
    private Socket socket;
    private Timer heartbeatTimer;
    private InputStream inputStream;
    private OutputStream outputStream;
    private RoomViewModel listener;
    private ExecutorService receiveExecutor;
    private ScheduledExecutorService heartbeatScheduler;
    private ScheduledFuture<?> heartbeat;
    private ExecutorService workPool;


    private Runnable receiveTask = this::receiveLoop;
    Runnable heartbeatTask = this::sendHeartbeat;
    /**
     * Loop condition for receiveLoop: set by startReceiving and cleared by closeSocket.
     */
    private boolean running;

    private RingBuffer lastBuffer;
    /**
     * Bytes of the packet being built: 22 for the header, then header plus body. It is null
     * between packets.
     */
    private RingBuffer readBuffer;
    /**
     * Parsed header of the packet in readBuffer, kept across loop passes while the body arrives.
     */
    private Protocol.Header header;

    public SocketManager(RoomViewModel listener) {
        this.workPool = Executors.newCachedThreadPool();
        this.receiveExecutor = Executors.newSingleThreadExecutor();
        heartbeatScheduler = Executors.newScheduledThreadPool(1);
        this.listener = listener;
    }

    private void sendHeartbeat() {
        Logger.info(TAG, "发送心跳包");
        if (listener != null) {
            // armed before sending: a quick reply must find the check waiting
            if (RoomGlobals.isAnchor) {
                startHeartbeatTimeout();
            }
            send(listener.buildPacket(974197009, ""));//心跳包
        }
    }

    private void startHeartbeatTimeout() {
        // A fresh Timer replaces any earlier one, so only the latest beat's check can fire.
        if (heartbeatTimer != null) {
            cancelHeartbeatTimeout();
        }
        awaitingPong = true;
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Fires after 1000 ms only if no packet cleared awaitingPong in the meantime. It
                // clears the flag first, so checkHeartbeat is reported once per beat.
                if (awaitingPong) {
                    Logger.error(TAG, "没有返回包");
                    awaitingPong = false;
                    if (listener != null) {
                        listener.checkHeartbeat();
                    }
                }
            }
        }, 1000L);
    }

    private void receiveLoop() {
        while (running) {
            try {
                // connect starts this loop before its pool task has opened the socket, so the loop
                // polls every 100 ms until the stream exists.
                if (inputStream == null) {
                    Logger.info(TAG, "mSocketInputStream == null");
                    Thread.sleep(100L);
                    continue;
                }
            } catch (Exception ex) {
                //忽略
            }
            try {
                //创建缓存
                if (readBuffer == null) {
                    // Each packet starts out in a buffer sized for the 22-byte header.
                    readBuffer = new RingBuffer(22);
                }
                // Reads until the buffer is full: 22 bytes on the header pass, then header plus
                // body on the second pass.
                while (inputStream != null && readBuffer.capacity - readBuffer.size() > 0) {//还可以继续写入
                    if (!running) {
                        return;
                    }
                    int nReadBytes;
                    try {
                        // Writes at end and asks only for the free space, so one read never runs
                        // past this packet into the next.
                        nReadBytes = inputStream.read(readBuffer.data, readBuffer.end, readBuffer.capacity - readBuffer.size());
                        Logger.info(TAG, "receive: " + nReadBytes);
                    } catch (SocketTimeoutException ignored) {
                        // The 3000 ms read timeout lands here. The loop simply retries, and
                        // running is checked again on the next pass.
                        continue;
                    } catch (SocketException se) {
                        // After closeSocket, running is false, so the error from the closed stream
                        // ends the loop quietly. Otherwise an exit event is posted.
                        if (running) {
                            SpanItem exitEvent = new SpanItem(514, -1);
                            EventBus.getDefault().post(exitEvent);
                        }
                        Logger.printException(se);
                        return;
                    } catch (NullPointerException npe) {
                        if (running) {
                            Logger.error(TAG, "mReceiveRunnable mSocketInputStream：" + inputStream);
                            Logger.error(TAG, "mReceiveRunnable mReadBuffer：" + readBuffer);
                            SpanItem exitEvent = new SpanItem(514, -1);
                            EventBus.getDefault().post(exitEvent);
                        }
                        Logger.printException(npe);
                        return;
                    }
                    // read returns -1 when the server closes the stream. It can't return 0 here,
                    // because the requested length is always positive.
                    if (nReadBytes <= 0) {
                        Logger.error(TAG, "mReceiveRunnable nReadBytes：" + nReadBytes);
                        SpanItem exitEvent = new SpanItem(514, -1);
                        EventBus.getDefault().post(exitEvent);
                        return;
                    }
                    //更新数据位置
                    readBuffer.setRange(0, readBuffer.size() + nReadBytes);
                    if (readBuffer.capacity - readBuffer.size() > 0) {
                        Logger.error(TAG, "剩余：" + (readBuffer.capacity - readBuffer.size()));
                    }
                }
                if (readBuffer == null) {
                    continue;
                }

                // A size of 22 means only the header has been read. With bodyLength 100 the buffer
                // grows to 122 bytes, the next pass reads 100 more, the size is then 122, and the
                // else branch dispatches the packet.
                if (22 == readBuffer.size()) { //包头已读满
                    header = new Protocol.Header();
                    header.parse(readBuffer.data);
                    Logger.info(TAG, header.toString());
                    if (header.bodyLength != 0) {
                        //10M上限
                        if (header.bodyLength < 10 * 1024 * 1024) {
                            RingBuffer bodyBuffer = new RingBuffer(header.bodyLength + 22);//把整个包一口气全放进来
                            // Copies the header into the front of the larger buffer and marks
                            // those 22 bytes as filled, so reading resumes at offset 22.
                            System.arraycopy(readBuffer.data, 0, bodyBuffer.data, 0, readBuffer.capacity);
                            bodyBuffer.setRange(0, readBuffer.capacity);
                            readBuffer = bodyBuffer;
                        } else {
                            Logger.error(TAG, "mReceiveRunnable header.bodyLength：" + header.bodyLength);
                            // An oversized length drops the buffer and ends the loop, and the
                            // connection is not read again.
                            readBuffer = null;
                            SpanItem exitEvent = new SpanItem(514, -1);
                            EventBus.getDefault().post(exitEvent);
                            return;
                        }
                    } else {//没有bodyLength
                        // A header-only packet is dispatched at once.
                        dispatchPacket(header, readBuffer);
                        header = null;
                        readBuffer = null; //释放缓存
                    }
                } else {
                    // A full header plus body, using the header parsed on the previous pass.
                    dispatchPacket(header, readBuffer);
                    header = null;
                    readBuffer = null; //释放缓存
                }
            } catch (Exception ex) {
                // Any other error is logged and the loop goes on with whatever readBuffer and
                // header hold.
                Logger.printException(ex);
            }
        }
    }

    /**
     * Runs on workPool. The stream's lock stops two pool threads from interleaving bytes.
     * Each send writes its own packet, so one sent at the same moment as another is not lost.
     */
    private void sendPending(byte[] pendingData) {
        try {
            // Before connect's task has opened the socket, or after closeSocket, the packet is
            // silently dropped.
            if (outputStream == null) {
                return;
            }
            synchronized (outputStream) {
                if (pendingData != null) {//有数据
                    Logger.error(TAG, "发包  " + pendingData.length);
                    // isConnected stays true once a connection was made, even after the peer
                    // closes, so write failures reach the catch below.
                    if (socket.isConnected()) {
                        outputStream.write(pendingData, 0, pendingData.length);
                        outputStream.flush();
                    } else {
                        SpanItem exitEvent = new SpanItem(514, -1);
                        EventBus.getDefault().post(exitEvent);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.printException(ex);
            SpanItem exitEvent = new SpanItem(514, -1);
            EventBus.getDefault().post(exitEvent);
        }
    }

    /**
     * Cancels the timer, which ends its thread, and drops it. awaitingPong always ends false.
     */
    private void cancelHeartbeatTimeout() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        awaitingPong = false;
    }

    private void dispatchPacket(Protocol.Header header, RingBuffer buffer) {
        if (header == null || buffer == null) {
            return;
        }
        // Any incoming packet counts as proof of life for the pending heartbeat check.
        awaitingPong = false;
        // The listener gets its own copy, so the receive loop can drop readBuffer right after.
        lastBuffer = new RingBuffer(buffer);
        listener.dispatchReceived(header, lastBuffer);
        // Receiving either of these commands starts the periodic heartbeat.
        if (header.command == 976420866 || header.command == 973209602) {
            startHeartbeat();
        }
    }

    public void closeSocket() {
        Logger.info(TAG, "closeSocket");
        try {
            // Cleared before closing, so the receive thread, woken by the closed stream, exits
            // without posting an exit event.
            running = false;
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (heartbeatScheduler != null) {
                // shutdown stops the repeating beat. startHeartbeat builds a new scheduler if it
                // is called later.
                heartbeatScheduler.shutdown();
                heartbeatScheduler = null;
            }
            cancelHeartbeatTimeout();
            if (receiveExecutor != null) {
                receiveExecutor.shutdown();
                receiveExecutor = null;
            }
            if (workPool != null) {
                // Afterwards workPool and receiveExecutor are null, so connect and send are meant
                // for use before closeSocket only.
                workPool.shutdown();
                workPool = null;
            }
        } catch (Exception ex) {
            Logger.printException(ex);
        }
    }

    public void connect(String host, int port) {
        // A socket that is already set means a connection is open or being opened, so the call is
        // ignored.
        if (socket != null) {
            return;
        }
        Logger.info(TAG, "connectServer：sServer, nPort==" + host + " : " + port);
        workPool.execute(() -> {
            // Result event: spanSize is 1 on success and -1 on failure, and it is posted either
            // way once the attempt ends.
            BaseItem spanItem = new SpanItem(514);
            spanItem.spanSize = 1;
            try {
                socket = new Socket();
                InetSocketAddress address = new InetSocketAddress(host, port);
                // Waits up to 5000 ms to connect. The 3000 ms read timeout lets receiveLoop wake
                // up to check running.
                socket.connect(address, 5000);
                socket.setSoTimeout(3000);
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
                Logger.info(TAG, "连接成功");
            } catch (Exception ex) {
                Logger.printException(ex);
                spanItem.spanSize = -1;
            }
            EventBus.getDefault().post(spanItem);
        });
        // Runs right away, in parallel with the connect task, which is why receiveLoop waits for
        // inputStream.
        startReceiving();
    }

    public boolean isConnected() {
        // True as soon as the connect task creates the Socket, before the connect succeeds or even
        // if it never does.
        return socket != null;
    }

    public void send(byte[] body) {
        // Returns at once. The write happens on a pool thread, and failures show up only as an
        // EventBus exit event.
        workPool.execute(() -> sendPending(body));
    }

    /**
     * 开启心跳维持链接，每30秒发送一次
     */
    public void startHeartbeat() {
        // Rebuilt here after closeSocket has set the scheduler to null.
        if (heartbeatScheduler == null) {
            heartbeatScheduler = Executors.newScheduledThreadPool(1);
        }
        // The first beat comes after 30 s, not at once. One task at a time, however often this
        // is called; closeSocket's shutdown ends it.
        if (heartbeat == null || heartbeat.isDone()) {
            heartbeat = heartbeatScheduler.scheduleAtFixedRate(heartbeatTask, 30, 30, TimeUnit.SECONDS);
        }
    }

    /**
     * 启动接收线程
     */
    public void startReceiving() {
        try {
            running = true;
            // Null after closeSocket, in which case only running is set.
            if (receiveExecutor != null) {
                receiveExecutor.execute(receiveTask);
            }
        } catch (Exception ex) {
            Logger.printException(ex);
            SpanItem exitEvent = new SpanItem(514, -1);
            EventBus.getDefault().post(exitEvent);
        }
    }
}
