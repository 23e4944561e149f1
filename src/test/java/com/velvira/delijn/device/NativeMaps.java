package com.velvira.delijn.device;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeMap;
import java.util.LinkedHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's part for React Native's native maps, which the device modules make with
 * {@code new WritableNativeMap()}: their values live in C++ behind JNI, which cannot run on the JVM.
 * These Robolectric shadows keep them in a Java map and hand them to the maps' own Java code
 * (getters, toHashMap, equals, copy), as JNI would. Use with
 * {@code @Config(shadows = [NativeMaps.Base::class, NativeMaps.Readable::class, NativeMaps.Writable::class])}.
 */
public final class NativeMaps {
  private NativeMaps() {}

  @Implements(className = "com.facebook.react.bridge.NativeMap", isInAndroidSdk = false)
  public static class Base {
    final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    public String toString() {
      return values.toString();
    }
  }

  @Implements(value = ReadableNativeMap.class, isInAndroidSdk = false)
  public static class Readable extends Base {
    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected String[] importKeys() {
      return values.keySet().toArray(new String[0]);
    }

    @Implementation
    protected Object[] importValues() {
      return values.values().toArray();
    }

    @Implementation
    protected Object[] importTypes() {
      return values.values().stream().map(value ->
          value == null ? ReadableType.Null
              : value instanceof Boolean ? ReadableType.Boolean
              : value instanceof Double ? ReadableType.Number
              : value instanceof String ? ReadableType.String
              : value instanceof ReadableNativeMap ? ReadableType.Map
              : ReadableType.Array).toArray();
    }
  }

  @Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
  public static class Writable extends Readable {
    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected static HybridData initHybrid() {
      return null;
    }

    @Implementation
    public void putBoolean(String key, boolean value) {
      values.put(key, value);
    }

    @Implementation
    public void putDouble(String key, double value) {
      values.put(key, value);
    }

    /** JNI hands every number back as a double. */
    @Implementation
    public void putInt(String key, int value) {
      values.put(key, (double) value);
    }

    @Implementation
    public void putNull(String key) {
      values.put(key, null);
    }

    @Implementation
    public void putString(String key, String value) {
      values.put(key, value);
    }

    @Implementation
    protected void putNativeMap(String key, ReadableNativeMap value) {
      values.put(key, value);
    }

    @Implementation
    protected void putNativeArray(String key, ReadableNativeArray value) {
      values.put(key, value);
    }

    @Implementation
    protected void mergeNativeMap(ReadableNativeMap source) {
      values.putAll(((Base) Shadow.extract(source)).values);
    }
  }
}
