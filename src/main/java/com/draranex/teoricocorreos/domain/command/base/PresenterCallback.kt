/*
 * A result channel: either one success value of type T or one error of type E.
 */
package com.draranex.teoricocorreos.domain.command.base

interface PresenterCallback<T, E> {
    fun onSuccess(response: T)
    fun onError(error: E)
}
