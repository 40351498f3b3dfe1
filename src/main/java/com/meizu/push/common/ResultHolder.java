/*
 * Mutable box holding a value and a done flag that starts false.
 */
package com.meizu.push.common;

public class ResultHolder<T> {
    public boolean done = false;
    public T value;
}
