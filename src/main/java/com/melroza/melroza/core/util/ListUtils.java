package com.melroza.melroza.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtils {

    /**
     * A new, modifiable list of the arguments in order (an array argument is spread).
     */
    @SafeVarargs
    public static <T> List<T> of(T... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }

    @SafeVarargs
    public static <T> List<T> from(T... elements) {
        return of(elements);
    }

}
