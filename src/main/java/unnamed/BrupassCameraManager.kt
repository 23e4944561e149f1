package unnamed

import android.view.ViewGroup
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.velvira.delijn.brupass.BrupassCameraView

class BrupassCameraManager(private val callerContext: ReactApplicationContext) :
    SimpleViewManager<BrupassCameraView>() {

    companion object {
        const val REACT_CLASS = "BrupassCamera"
    }

    /**
     * Every call returns the one shared view from SingletonView, built with the first context ever
     * passed in, taken out of the parent it was mounted in before.
     */
    override fun createViewInstance(context: ThemedReactContext): BrupassCameraView {
        return SingletonView.getViewInstance(context).also { (it.parent as? ViewGroup)?.removeView(it) }
    }

    override fun getName(): String {
        return REACT_CLASS
    }
}
