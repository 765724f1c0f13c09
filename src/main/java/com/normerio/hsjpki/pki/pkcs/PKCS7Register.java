/*
 * Maps a base class and a key to an implementation class, then builds instances of that
 * implementation on demand. register fills a two-level table, and getOrCreate looks up the base
 * class and then the key. When asked for a persistent object, getOrCreate returns or stores one
 * shared instance per implementation class. Both tables are static, so every PKCS7Register object
 * shares them.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.exception.PkiException;

import java.util.Hashtable;

final class PKCS7Register {
    /**
     * Base class to a Hashtable that maps each key to its implementation class.
     */
    private static Hashtable registry = new Hashtable();
    /**
     * Persistent instances keyed by implementation class, so two keys that map to the same class
     * share one instance.
     */
    private static Hashtable instances = new Hashtable();

    public PKCS7Register() {
    }

    public Object instantiate(Class cls) {
        try {
            // Uses the no-argument constructor; the checked reflection failures are rethrown as
            // PkiException.
            return cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new PkiException("로컬 구현 생성 중 오류 발생!", e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new PkiException("로컬 구현 생성 중 오류 발생!", e);
        }
    }

    public Object getOrCreate(Class cls, Object key, boolean isPersistent) throws InstantiationException {
        Hashtable ht = (Hashtable)registry.get(cls);
        if (ht == null) {
            // An unregistered base class fails before the key is consulted.
            throw new InstantiationException(cls.getName().concat("."));
        } else {
            Class localClass = (Class)ht.get(key);
            if (localClass == null) {
                throw new InstantiationException(key + "에 대한 구현을 알 수 없습니다.");
            } else {
                // Non-persistent requests skip the cache, so each call builds a new object that is
                // not stored.
                if (isPersistent) {
                    Object instance = instances.get(localClass);
                    if (instance != null) {
                        return instance;
                    }
                }

                try {
                    // never taken; keeps the IllegalAccessException handler legal
                    if (false) {
                        throw (IllegalAccessException) null;
                    }
                    Object instance = this.instantiate(localClass);
                    if (isPersistent) {
                        instances.put(localClass, instance);
                    }

                    return instance;
                } catch (IllegalAccessException e) {
                    throw new InstantiationException("클래스 " + localClass + "를 사용하여 " + key + "의 인스턴스를 생성중 오류 발생 : " + e.getMessage());
                }
            }
        }
    }

    public void register(Class cls, Object id, Class localClass) {
        Hashtable ht = (Hashtable)registry.get(cls);
        if (ht == null) {
            ht = new Hashtable();
            registry.put(cls, ht);
        }

        // Registering an existing id again replaces its earlier implementation class for this base
        // class.
        ht.put(id, localClass);
    }
}
