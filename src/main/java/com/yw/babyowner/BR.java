/*
 * Data-binding id table whose only entry is _all, valued zero.
 */
package com.yw.babyowner;

public class BR {

    public static final int _all = 0;
}
