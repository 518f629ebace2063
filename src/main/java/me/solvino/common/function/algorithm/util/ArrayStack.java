package me.solvino.common.function.algorithm.util;

import java.util.ArrayList;

/**
 * A stack on an array list: push adds on top, remove takes out any element.
 */
public class ArrayStack<E> extends ArrayList<E> {
    public E push(E item) {
        add(item);
        return item;
    }
}
