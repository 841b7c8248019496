/*
 * Base for background requests. A subclass implements execute to produce a T, callers register
 * named callbacks, and deliver passes one outcome to each of them in turn.
 */
package cn.dalvitro.command;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A unit of work run by MainService off the main thread; its callbacks get the result, or the
 * exception that execute() threw, on the main thread.
 */
public abstract class AbstractCommand<T> {

    /**
     * Keyed by name, so a second callback added under the same name replaces the first but keeps
     * the first one's place in the order.
     */
    private final Map<String, ICallBack<T>> callBacks = new LinkedHashMap<String, ICallBack<T>>();

    public abstract T execute() throws Exception;

    public void addCallBack(String name, ICallBack<T> callBack) {
        callBacks.put(name, callBack);
    }

    /** Hands the outcome of execute() to every callback. */
    public void deliver(T result, Exception ex) {
        for (ICallBack<T> callBack : callBacks.values()) {
            callBack.callBack(this, result, ex);
        }
    }
}
