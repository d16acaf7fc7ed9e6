/* Stand-in for the Downjoy channel SDK (sign-in and billing), which can't be had here. */
package com.downjoy;

public interface ResultListener {
    void onResult(Object result);
}
