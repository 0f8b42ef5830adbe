/*
 * Single-method callback that receives the position of a tapped grid cell.
 */
package com.ixlerel.dev931550.app1111032;

/** Told which cell of the photo index was tapped. */
public interface OnPhotoClickListener {
    void onPhotoClick(int position);
}
