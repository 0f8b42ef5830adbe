/*
 * Abstract ContentProvider base holding a private per-thread boolean flag.
 */
package com.ixlerel.dev931550.app1111032;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();
}
