/*
 * Runs one background thread that executes queued tasks and then dispatches selector readiness to
 * the Channel attached to each ready key. Other threads hand work in through post(), which appends
 * to a synchronized queue and wakes the selector, so a blocked select() returns and the queue is
 * drained. onOpen starts the thread and onClose makes the loop end, after which the selector is
 * closed.
 */
package com.meizu.push.stack.channel;

import com.meizu.push.connection.ConnectionListener;
import com.meizu.push.common.log.Logger3;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.LinkedList;
import java.util.Set;

public class Reactor implements ConnectionListener {
    protected Selector selector;
    private String tag = "ReactService";
    /**
     * True means stop: the loop runs while this is false and onClose sets it. Volatile so the loop
     * thread sees the change.
     */
    private volatile boolean running = false;
    private long threadId = -1;
    private final LinkedList<Runnable> tasks = new LinkedList<>();

    public Reactor(Selector selector) {
        this.selector = selector;
    }

    private void wakeup() {
        selector.wakeup();
    }

    @Override
    public void onOpen() {
        Thread loopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass drains all queued tasks first, so registrations and closes posted
                // before a wakeup take effect before the next select().
                while (!running) {
                    while (tasks.size() > 0) {
                        Runnable task = null;
                        synchronized (tasks) {
                            task = tasks.pop();
                        }
                        if (task != null) {
                            task.run();
                        }
                    }
                    try {
                        // select() blocks until a key is ready or wakeup() is called; a wakeup
                        // with no ready keys returns 0 and the loop goes back to the task queue.
                        if (selector.select() > 0) {
                            Set<SelectionKey> readyKeys = selector.selectedKeys();
                            if (readyKeys != null) {
                                for (SelectionKey currentKey : readyKeys) {
                                    if (currentKey.isValid()) {
                                        Channel channel;
                                        try{
                                            channel = (Channel) currentKey.attachment();
                                            // One callback per key per pass: a key that is both
                                            // readable and writable gets onReadable, and
                                            // onWritable waits for a later select.
                                            if (currentKey.isReadable()) {
                                                channel.onReadable();
                                            } else if (currentKey.isWritable()) {
                                                channel.onWritable();
                                            }
                                        }catch (Exception e){
                                            Logger3.error(tag, "channel operation error", e);
                                        }
                                    } else {
                                        Logger3.warn(tag, "key is invalid, cancel it");
                                        currentKey.cancel();
                                    }
                                }
                                // Required because the selector never removes keys from the
                                // selected set itself; without it the same keys would be handled
                                // again on the next pass.
                                readyKeys.clear();
                            }
                        }
                    } catch (Exception e) {
                        Logger3.error(tag, "selector error!", e);
                    }
                }
                try {
                    selector.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        });
        threadId = loopThread.getId();
        loopThread.start();
    }

    /**
     * Used by Channel; the wakeup makes the loop take the task even if it is blocked in select().
     */
    void post(Runnable task) {
        synchronized (tasks) {
            tasks.addLast(task);
        }
        wakeup();
    }

    @Override
    public void onClose() {
        running = true;
        wakeup();
    }
}
