/*
 * A callback that PictureInPictureModule fires after each change to its mode or data.
 */
package com.velvira.delijn.pictureinpicture

interface PictureInPictureSubscription {
    fun onNewDataAvailable()
}
