/*
 * Creates one BrupassCameraView on the first request and returns it on every later call, ignoring
 * later contexts.
 */
package unnamed

import android.content.Context
import com.velvira.delijn.brupass.BrupassCameraView

object SingletonView {
    private var view: BrupassCameraView? = null

    fun getViewInstance(context: Context): BrupassCameraView {
        if (view != null) {
           return view!!
        }

        view = BrupassCameraView(context)

        return view!!
    }

}
