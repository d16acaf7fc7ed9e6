/* Stand-in for the Downjoy channel SDK (sign-in and billing), which can't be had here. */
package com.downjoy;

public interface CallbackListener<T> {
    void callback(int resultFlag, T data);
}
