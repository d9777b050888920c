/*
 * The failure passed to presenters; it carries only a message, possibly null.
 */
package com.draranex.teoricocorreos.domain.exceptions

class BaseError(message: String?) : Exception(message)
