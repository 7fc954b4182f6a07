/*
 * A one-method callback that hands a single result of type T back to the caller.
 */
package com.evremex.gwq.phonelivexm.interfaces;

public abstract class CommonCallback<T> {
    public abstract void callback(T bean);
}
