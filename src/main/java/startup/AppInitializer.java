/*
 * Process-wide startup runner that finds initializer classes listed in a metadata bundle and
 * creates each one after its dependencies, caching every result by class. discoverInitializers
 * collects the matching classes into discoveredClasses and then calls initializeComponent for
 * each, sharing one in-progress set across those calls. initializeComponent recurses depth-first
 * through dependencies(). It uses the in-progress set to detect cycles and stores each create
 * result in initializedComponents so that later requests reuse it.
 */
package startup;

import errors.InitializerException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import app.support.UiSupport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppInitializer {

  public static final Object lock = new Object();
  /**
   * volatile lets getInstance read the field outside the lock and still see a fully built object.
   */
  public static volatile AppInitializer instance;
  public final Context context;
  public final HashSet<Class<?>> discoveredClasses;
  public final HashMap<Class<?>, Object> initializedComponents;

  public AppInitializer(Context context) {
    // Only the application context is kept, so the process-wide instance does not hold on to the
    // caller's activity or service.
    this.context = context.getApplicationContext();
    this.discoveredClasses = new HashSet<>();
    this.initializedComponents = new HashMap<>();
  }

  /**
   * The first caller's context decides the instance; later calls ignore their argument.
   */
  public static AppInitializer getInstance(Context context) {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new AppInitializer(context);
        }
      }
    }
    return instance;
  }

  public final void discoverInitializers(Bundle metadata) {
    String startupProviderName = context.getString(2131951643);
    // With no bundle nothing is discovered or initialized.
    if (metadata == null) {
      return;
    }
    try {
      // This local set tracks classes whose creation is in progress and is passed to every
      // initializeComponent call below. It is separate from the discoveredClasses field of the
      // same name.
      HashSet<Class<?>> discoveredClasses = new HashSet<>();
      Set<String> keys = metadata.keySet();
      for (String key : keys) {
        String value = metadata.getString(key, null);
        // A key is treated as a class name only when its value equals the resource string. Classes
        // that do not implement Initializer are skipped. A name with no class throws
        // ClassNotFoundException, which is rethrown as InitializerException.
        if (startupProviderName.equals(value)) {
          Class<?> clazz = Class.forName(key);
          if (Initializer.class.isAssignableFrom(clazz)) {
            this.discoveredClasses.add(clazz);
          }
        }
      }

      for (Class<?> clazz : this.discoveredClasses) {
        initializeComponent(clazz, discoveredClasses);
      }
    } catch (ClassNotFoundException e) {
      throw new InitializerException(e);
    }
  }

  /**
   * Initializes an [Initializer] and its dependencies.
   *
   * @param component The component to be initialized.
   */
  public final Object initializeComponent(
    Class<?> component,
    HashSet<Class<?>> discovered
  ) {
    boolean traceEnabled = UiSupport.isTraceEnabled();

    try {
      if (traceEnabled) {
        UiSupport.beginTraceSection(component.getSimpleName());
      }

      // A class already in the in-progress set depends on itself through its dependencies. For
      // example, if A lists B and B lists A: starting A adds A, recursing into B adds B, and B
      // then requests A, which is still in the set, so this throws. The error reaches the caller
      // wrapped by the catch blocks of B and A.
      if (discovered.contains(component)) {
        String message = "Cannot initialize " + component.getName() + ". Cycle detected.";
        throw new IllegalStateException(message);
      }

      Object result;
      if (!initializedComponents.containsKey(component)) {
        discovered.add(component);
        try {
          // The class needs a no-argument constructor; if it has none, the reflection error is
          // wrapped by the catch below.
          Object instance = component.getDeclaredConstructor().newInstance();
          Initializer initializer = (Initializer) instance;

          List<?> dependencies = initializer.dependencies();
          if (!dependencies.isEmpty()) {
            for (Object dependency : dependencies) {
              // Dependencies already created are skipped; their results are not passed to create,
              // which only receives the context.
              if (!initializedComponents.containsKey(dependency)) {
                initializeComponent((Class<?>) dependency, discovered);
              }
            }
          }
          result = initializer.create(this.context);
          // The class is removed before it is cached, so a diamond-shaped graph can reach it again
          // through another path without a false cycle report.
          discovered.remove(component);
          initializedComponents.put(component, result);
        } catch (Throwable throwable) {
          // Every failure inside this block is wrapped, so callers see InitializerException. This
          // includes reflection errors, a failing create and a nested cycle error.
          throw new InitializerException(throwable);
        }
      } else {
        result = initializedComponents.get(component);
      }
      return result;
    } finally {
      Trace.endSection();
    }
  }
}
