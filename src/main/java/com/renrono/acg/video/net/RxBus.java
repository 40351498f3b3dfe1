/*
 * A process-wide event bus over one PublishSubject. post pushes an event to whoever is subscribed
 * at that moment, eventsOf filters the stream down to one class, and eventsOnMain moves delivery
 * to the Android main thread.
 */
package com.renrono.acg.video.net;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * description: rxjava2 rxbus
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    /**
     * A PublishSubject keeps nothing, so events posted before a subscription are lost to it.
     */
    private final Subject<Object> subject = PublishSubject.create();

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
    public <T> Observable<T> eventsOf(final Class<T> eventType) {
        return subject.ofType(eventType);
    }

    /**
     * 在主线程中接收指定类型的事件
     */
    public  <T> Observable<T> eventsOnMain(final Class<T> eventType) {
        return eventsOf(eventType).observeOn(AndroidSchedulers.mainThread());
    }

    public Subject<Object> getSubject() {
        return subject;
    }


}
