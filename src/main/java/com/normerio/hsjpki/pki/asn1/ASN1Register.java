package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.exception.HsjpkiException;

import java.util.Hashtable;

/**
 * ASN.1 객체 생성 레지스터
 */
final class ASN1Register {
	/**
	 * 오브젝트 타입별 구현 레지스터
	 */
	private static Hashtable implementations = new Hashtable();
	/**
	 * 구현 클래스별 인스턴스 풀
	 */
	private static Hashtable instances = new Hashtable();

	public ASN1Register() {

	}

	/**
	 * @param c 생성할 클래스
	 * @return 새 인스턴스
	 */
	public Object createInstance(Class c) {
		Object i = null;
		try {
			// Needs an accessible no-argument constructor.
			i = c.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new HsjpkiException("hsjpki 구현 생성 중 오류 발생!", e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new HsjpkiException("hsjpki 구현 생성 중 오류 발생!", e);
		}
		return i;

	}

	/**
	 * @param supertype
	 * @param tag
	 * @param usePool
	 * @return Object
	 * @throws InstantiationException
	 */
	public Object getInstance(Class supertype, Object tag, boolean usePool)
			throws InstantiationException {

		Hashtable table = (Hashtable) implementations.get(supertype);
		if (table == null)
			throw new InstantiationException(supertype.getName() + '.'); //$NON-NLS-1$

		Class c = (Class) table.get(tag);
		if (c == null)
			throw new InstantiationException(tag + "에 대한 구현을 알 수 없습니다."); //$NON-NLS-2$ //$NON-NLS-1$

		Object instance = null;
		if (usePool) {
			// The pool is keyed by implementation class, so tags registered to the same class
			// share one pooled instance.
			instance = (Object) instances.get(c);
			if (instance != null)
				return instance;
		}
		try {
			// Never runs; it only lets the catch below compile, since javac rejects catching a
			// checked exception the try body cannot throw.
			if (false) {
				throw (IllegalAccessException) null;
			}
			instance = createInstance(c);
		} catch (IllegalAccessException e) {
			throw new InstantiationException("클래스 " + c //$NON-NLS-2$
					+ "를 사용하여 " //$NON-NLS-1$
					+ tag + "의 인스턴스를 생성중 오류 발생 : " //$NON-NLS-1$
					+ e.getMessage());
		}

		if (usePool) {
			instances.put(c, instance);
		}
		return instance;
	}

	/**
	 * @param supertype
	 * @param tag
	 * @param implementation
	 */
	public void register(Class supertype, Object tag, Class implementation) {
		Hashtable table = (Hashtable) implementations.get(supertype);

		if (table == null) {
			table = new Hashtable();
			implementations.put(supertype, table);
		}
		// A later registration for the same supertype and tag replaces the earlier one; Hashtable
		// rejects null tags and classes.
		table.put(tag, implementation);
	}
}
