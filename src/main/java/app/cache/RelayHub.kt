/*
 * Shares one app-wide string BehaviorRelay, which replays its latest value to new subscribers, and
 * a CompositeDisposable.
 */
package app.cache

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * 数据流处理（自定义）
 */

object RelayHub {

    val relay: BehaviorRelay<String> = BehaviorRelay.create()
    var disposables: CompositeDisposable = CompositeDisposable()
}
