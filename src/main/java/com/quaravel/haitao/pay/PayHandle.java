/*
 * Two-method callback in which both methods take an untyped Object, so implementers have to cast
 * it to the actual result type.
 */
package com.quaravel.haitao.pay;

/**
 * Callback of a third-party payment. pay gets the result code: 1 (Alipay paid) or 0 (WeChat paid)
 * mean success, anything else failure. check gets the result of the account check.
 */
public interface PayHandle {
	void pay(Object result);

	void check(Object result);
}
