/* Test host only: on a device Retrofit runs enqueue callbacks on the main thread; on a host JVM (java.vm.name is not
 * "Dalvik") it would run them on OkHttp's threads, where the app's LiveData and views refuse them. This shadow lets
 * Retrofit choose its Android platform, as it does on a device. */
package com.elrorix.forms;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
  @Implementation
  protected static void __staticInitializer__() throws ClassNotFoundException {
    String vm = System.getProperty("java.vm.name");
    System.setProperty("java.vm.name", "Dalvik");
    try {
      Shadow.directInitialize(Class.forName("retrofit2.Platform", false, ShadowRetrofitPlatform.class.getClassLoader()));
    } finally {
      System.setProperty("java.vm.name", vm);
    }
  }
}
