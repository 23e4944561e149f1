/*
 * When React Native collects extra updates for this node, it also queues the node's computed
 * layout width and height. They go under the node's tag, so the native view can read its laid-out
 * size.
 */
package com.velvira.delijn.maps

import com.facebook.react.uimanager.LayoutShadowNode
import com.facebook.react.uimanager.UIViewOperationQueue

import java.util.HashMap

class SizeReportingShadowNode : LayoutShadowNode() {
    override fun onCollectExtraUpdates(uiViewOperationQueue: UIViewOperationQueue) {
        super.onCollectExtraUpdates(uiViewOperationQueue)

        val data = HashMap<String, Any>()
        data["width"] = layoutWidth
        data["height"] = layoutHeight

        uiViewOperationQueue.enqueueUpdateExtraData(reactTag, data)
    }
}
