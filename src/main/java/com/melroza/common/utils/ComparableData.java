/*
 * Pairs any payload with an int score so that entries can be ordered by score alone. The static
 * compare, the instance compare and the nested Comparator all reduce to Integer.compare on value.
 */
package com.melroza.common.utils;

public class ComparableData<T> {
    public T data;
    public int value;

    /**
     * These factories give payload-less entries at Integer.MAX_VALUE and Integer.MIN_VALUE, which
     * no other entry compares above or below respectively. The class argument only fixes T.
     */
    public static <T> ComparableData<T> createMaxComparableData(Class<T> clazz) {
        return new ComparableData<>(null, Integer.MAX_VALUE);
    }

    public static <T> ComparableData<T> createMinComparableData(Class<T> clazz) {
        return new ComparableData<>(null, Integer.MIN_VALUE);
    }

    public static int compare (ComparableData<?> o1, ComparableData<?> o2) {
        return Integer.compare(o1.value, o2.value);
    }

    public int compare (ComparableData<?> o) {
        return Integer.compare(this.value, o.value);
    }

    public ComparableData(T data, int value) {
        this.data = data;
        this.value = value;
    }

    public static class Comparator implements java.util.Comparator<ComparableData<?>> {
        @Override
        public int compare(ComparableData<?> o1, ComparableData<?> o2) {
            return ComparableData.compare(o1, o2);
        }
    }
}
