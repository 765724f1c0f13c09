/*
 * Holds a static table from type and key to implementation class, filled by register and read by
 * getInstance, which builds instances by reflection. When cached is true, one instance per
 * implementation class is reused. Both tables are static, so every ExtensionRegister shares them.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.common.RegisterException;

import java.util.Hashtable;

final class ExtensionRegister {
  private static Hashtable registry = new Hashtable();
  /**
   * Keyed by implementation class rather than by key, so two keys registered to the same class
   * share one cached instance.
   */
  private static Hashtable instanceCache = new Hashtable();

  public ExtensionRegister() {
  }

  public Object createInstance(Class implClass) {
    try {
      // Calls the no-argument constructor; either reflective failure becomes an unchecked
      // RegisterException.
      return implClass.newInstance();
    } catch (InstantiationException e) {
      e.printStackTrace();
      throw new RegisterException("로컬 구현 생성 중 오류 발생!", e);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      throw new RegisterException("로컬 구현 생성 중 오류 발생!", e);
    }
  }

  public Object getInstance(Class type, Object key, boolean cached) throws InstantiationException {
    Hashtable implementations = (Hashtable)registry.get(type);
    if (implementations == null) {
      // Thrown when nothing was ever registered for this type.
      throw new InstantiationException(type.getName().concat("."));
    } else {
      Class implClass = (Class)implementations.get(key);
      if (implClass == null) {
        throw new InstantiationException(key + "에 대한 구현을 알 수 없습니다.");
      } else {
        if (cached) {
          Object cachedInstance = instanceCache.get(implClass);
          if (cachedInstance != null) {
            return cachedInstance;
          }
        }
        Object instance;
        try {
          // never taken; lets the checked IllegalAccessException be caught below
          if (false) {
            throw (IllegalAccessException) null;
          }
          instance = this.createInstance(implClass);
        } catch (IllegalAccessException e) {
          throw new InstantiationException("클래스 " + implClass + "를 사용하여 " + key + "의 인스턴스를 생성중 오류 발생 : " + e.getMessage());
        }

        // Uncached calls neither read nor replace the cache entry.
        if (cached) {
          instanceCache.put(implClass, instance);
        }

        return instance;
      }
    }
  }

  public void register(Class type, Object key, Class implClass) {
    Hashtable implementations = (Hashtable)registry.get(type);
    if (implementations == null) {
      implementations = new Hashtable();
      registry.put(type, implementations);
    }

    // Registering the same key again replaces the earlier class.
    implementations.put(key, implClass);
  }
}
