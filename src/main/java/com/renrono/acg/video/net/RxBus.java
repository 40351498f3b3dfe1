package com.renrono.acg.video.net;

import a.a.n.e;
import a.a.n.i;
import a.a.y;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * description: rxjava2 rxbus
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final i<Object> subject = e.a();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /**
     * 发布事件
     */
    public void post(Object event) {
        subject.onNext(event);
    }

    /**
     * 订阅指定类型的事件
     */
    public <T> y<T> eventsOf(final Class<T> eventType) {
        return subject.ofType(eventType);
    }

    /**
     * 在主线程中接收指定类型的事件
     */
    public  <T> y<T> eventsOnMain(final Class<T> eventType) {
        return eventsOf(eventType).observeOn(AndroidSchedulers.mainThread());
    }

    public i<Object> getSubject() {
        return subject;
    }


}
