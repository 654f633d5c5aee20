package com.seldatix.task.util;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * 基于RxJava的事件总线。
 * Events posted are delivered to every subscriber of their type; subscriptions are kept per
 * owner (activity, fragment, view) so the owner drops all of them with one unSubscribe call.
 */
public class RxBus {

    private static volatile RxBus sInstance;

    private final Subject<Object, Object> mSubject = new SerializedSubject<Object, Object>(PublishSubject.create());

    private final HashMap<Object, CompositeSubscription> mSubscriptionMap = new HashMap<Object, CompositeSubscription>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        mSubject.onNext(event);
    }

    /**
     * The events of the given type only.
     */
    public <T> Observable<T> tObservable(Class<T> eventType) {
        return mSubject.ofType(eventType);
    }

    public synchronized void addSubscription(Object owner, Subscription subscription) {
        CompositeSubscription compositeSubscription = mSubscriptionMap.get(owner);
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
            mSubscriptionMap.put(owner, compositeSubscription);
        }
        compositeSubscription.add(subscription);
    }

    /**
     * 取消owner的所有订阅
     */
    public synchronized void unSubscribe(Object owner) {
        CompositeSubscription compositeSubscription = mSubscriptionMap.remove(owner);
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }
}
