package com.velvira.delijn

import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ViewManager
import org.mockito.MockedStatic
import org.mockito.Mockito
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Plays the React Native host's part on the JVM, as the JavaScript engine and bridge cannot run
 * here: the context, the registered packages' modules and view managers, events and promises.
 */
object Host {
  /** Events sent to JavaScript through RCTDeviceEventEmitter, as (name, data). */
  val events = mutableListOf<Pair<String, Any?>>()

  val application get() = RuntimeEnvironment.getApplication() as MainApplication

  fun context(): ReactApplicationContext = object : ReactApplicationContext(application) {
    override fun hasActiveReactInstance() = true

    @Suppress("DEPRECATION")
    override fun hasActiveCatalystInstance() = true

    @Suppress("UNCHECKED_CAST")
    override fun <T : JavaScriptModule> getJSModule(type: Class<T>): T =
      Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        if (method.name == "emit") events += (args[0] as String) to args.getOrNull(1)
        null
      } as T
  }

  /** The packages as React Native takes them: from the application's host (`getPackages()` is protected there). */
  @Suppress("UNCHECKED_CAST")
  val packages: List<ReactPackage>
    get() = ReactNativeHost::class.java.getDeclaredMethod("getPackages").apply { isAccessible = true }
      .invoke(application.reactNativeHost) as List<ReactPackage>

  fun modules(context: ReactApplicationContext): Map<String, NativeModule> =
    packages.flatMap { it.createNativeModules(context) }.associateBy { it.name }

  fun viewManagers(context: ReactApplicationContext): Map<String, ViewManager<*, *>> =
    packages.flatMap { it.createViewManagers(context) }.associateBy { it.name }

  /** Arguments.createMap()/createArray() build native maps; the host hands out Java ones. Close it after use. */
  fun javaArguments(): MockedStatic<Arguments> = Mockito.mockStatic(Arguments::class.java).apply {
    `when`<WritableMap> { Arguments.createMap() }.thenAnswer { JavaOnlyMap() }
    `when`<Any> { Arguments.createArray() }.thenAnswer { JavaOnlyArray() }
  }
}

/** A promise that JavaScript would hold: keeps what it was settled with. */
class HostPromise : Promise {
  private val settled = CountDownLatch(1)
  var value: Any? = null
  var code: String? = null
  var message: String? = null

  /** The resolved value; fails if the promise was rejected or not settled in time. */
  fun await(seconds: Long = 10): Any? {
    check(settled.await(seconds, TimeUnit.SECONDS)) { "promise not settled" }
    check(code == null && message == null) { "rejected: $code $message" }
    return value
  }

  /** The rejection's code (or message); fails if the promise was resolved. */
  fun awaitRejection(seconds: Long = 10): String {
    check(settled.await(seconds, TimeUnit.SECONDS)) { "promise not settled" }
    return checkNotNull(code ?: message) { "resolved with $value" }
  }

  // As React Native's promise, only the first resolve or reject counts.
  override fun resolve(value: Any?) { if (settled.count > 0) { this.value = value; settled.countDown() } }
  private fun fail(code: String?, message: String?) {
    if (settled.count > 0) { this.code = code; this.message = message ?: "rejected"; settled.countDown() }
  }
  override fun reject(code: String, message: String?) = fail(code, message)
  override fun reject(code: String, throwable: Throwable?) = fail(code, throwable?.message)
  override fun reject(code: String, message: String?, throwable: Throwable?) = fail(code, message)
  override fun reject(throwable: Throwable) = fail(null, throwable.message)
  override fun reject(throwable: Throwable, userInfo: WritableMap) = fail(null, throwable.message)
  override fun reject(code: String, userInfo: WritableMap) = fail(code, null)
  override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap?) = fail(code, throwable?.message)
  override fun reject(code: String, message: String?, userInfo: WritableMap) = fail(code, message)
  override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) = fail(code, message)
  @Deprecated("React Native's own deprecation") override fun reject(message: String) = fail(null, message)
}
