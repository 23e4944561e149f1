/*
 * The four panes the ride picture-in-picture view can show, one at a time.
 */
package com.velvira.delijn.pictureinpicture

enum class FollowYourRidePipViewMode {
  LOADING,
  NEXT_STOP,
  BEACON_LOST,
  DESTINATION_REACHED,
}
