package com.adyen.threeds2.internal.exception

/**
 * Thrown by the private constructors of classes that only hold static members.
 */
class NoConstructorException : RuntimeException()
