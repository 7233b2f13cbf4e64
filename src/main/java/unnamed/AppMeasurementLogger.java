/*
 * Logs events through a measurement class that is found at runtime by reflection, with no
 * compile-time reference to it. create loads the class through the context's class loader, gets an
 * instance through its getInstance(Context) method, and looks up logEventInternal(String, String,
 * Bundle). If any of these steps fails, create returns null instead of a logger. Each logged event
 * then calls that method reflectively on the stored instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

public class AppMeasurementLogger implements AnalyticsLogger {
  public static AnalyticsLogger create(Context context) {
    Class<?> appMeasurementClass = loadAppMeasurementClass(context);
    if (appMeasurementClass == null) return null;
    Object appMeasurement = getInstance(context, appMeasurementClass);
    if (appMeasurement == null) return null;
    Method logEventMethod = findLogEventMethod(context, appMeasurementClass);
    if (logEventMethod == null) return null;
    return new AppMeasurementLogger(appMeasurement, logEventMethod);
  }

  private static Class<?> loadAppMeasurementClass(Context context) {
    try {
      return context.getClassLoader().loadClass("com.google.android.gms.measurement.AppMeasurement");
    } catch (Exception ex) {
      return null;
    }
  }

  private static Object getInstance(Context context, Class<?> appMeasurementClass) {
    try {
      Method getInstanceMethod =
          appMeasurementClass.getDeclaredMethod("getInstance", Context.class);
      return getInstanceMethod.invoke(appMeasurementClass, context);
    } catch (Exception ex) {
      return null;
    }
  }

  private static Method findLogEventMethod(Context context, Class<?> appMeasurementClass) {
    try {
      return appMeasurementClass.getDeclaredMethod("logEventInternal",
          String.class, String.class, Bundle.class);
    } catch (Exception ex) {
      return null;
    }
  }

  private final Object instance;
  private final Method logMethod;

  public AppMeasurementLogger(Object instance, Method logMethod) {
    this.instance = instance;
    this.logMethod = logMethod;
  }

  @Override
  public void logEvent(String name, Bundle bundle) {
    // The two-argument form logs under the fixed category "fab".
    logEvent("fab", name, bundle);
  }

  @Override
  public void logEvent(String category, String name, Bundle bundle) {
    try {
      // Exceptions from the reflective call are swallowed, so a failed log goes unnoticed by the
      // caller.
      logMethod.invoke(instance, category, name, bundle);
    } catch (Exception ex) {

    }
  }
}
