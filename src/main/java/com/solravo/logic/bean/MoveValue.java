/*
 * Generic immutable pair of a move of type T and its IText value.
 */
package com.solravo.logic.bean;

import androidx.annotation.Keep;

import com.solravo.autounit.IText;

@Keep
public class MoveValue<T> {

    public final T move;
    public final IText value;

    @Keep
    public MoveValue(T move, IText value) {
        this.move = move;
        this.value = value;
    }

}
