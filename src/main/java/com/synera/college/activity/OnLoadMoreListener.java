/*
 * A single no-argument callback, onLoadMore, for implementers.
 */
package com.synera.college.activity;

public interface OnLoadMoreListener {
    void onLoadMore();
}
