package com.dortevan.android.core.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides a set of utility methods which make it easier to work with collection and map
 * objects.
 */
public abstract class CollectionUtils {

    /**
     * Adds any non-null specified values if the collections are not null.
     * <br>
     *
     * @param target the target collection.
     * @param values the values to add.
     * @param <V>    the class of the collection and value object.
     */
    public static <V> void addAll(Collection<V> target, Collection<V> values) {
        // Only null collections are skipped. Null elements inside values are added as they are.
        if ((values != null) && (target != null)) {
            target.addAll(values);
        }
    }

    /**
     * Adds the specified value if the collection is not null. Does nothing if the specified value
     * is null.
     * <br>
     *
     * @param collection the target collection.
     * @param value      the value to add.
     * @param <V>        the class of the collection and value object.
     */
    public static <V> void addIfNotNull(Collection<V> collection, V value) {
        if ((collection != null) && (value != null)) {
            collection.add(value);
        }
    }

    /**
     * Converts a SparseArray is to a simple array list.
     *
     * @param sparseArray the sparse array to be converted
     * @param <T>         arbitrary type
     * @return the converted list.
     */
    public static <T> List<T> asList(SparseArray<T> sparseArray) {
        if (sparseArray == null) {
            return null;
        }

        List<T> arrayList = new ArrayList<>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            // Keys are dropped and values come out in ascending key order. A sparse array {5: a,
            // 2: b} becomes [b, a].
            arrayList.add(sparseArray.valueAt(i));
        }

        return arrayList;
    }

    /**
     * Clears a collection and adds the given elements.
     * <br>
     *
     * @param target the collection to be cleared and have the value set to it.
     * @param values the value to be used.
     * @param <V>    the type of the collection.
     */
    public static <V> void clearAndSet(Collection<V> target, Collection<V> values) {
        if (target != null) {
            target.clear();
            // The target is cleared even when values is null, leaving it empty. Passing the same
            // collection as both arguments also empties it.
            addAll(target, values);
        }
    }

    /**
     * Returns a new collection containing the elements in either {@code minuend} or
     * {@code subtrahend}, but not both (i.e. the symmetric difference).
     *
     * @param minuend first collection (the one to be subtracted from)
     * @param subtrahend second collection (which does the subtracting)
     * @param <T> Any object
     */
    public static <T> Collection<T> distinct(Collection<T> minuend, Collection<T> subtrahend) {
        // Null arguments throw NullPointerException from the HashSet copies. The result is a
        // HashSet, so order and duplicates are lost: [1, 2, 2, 3] and [3, 4] give {1, 2, 4}.
        Collection<T> union = union(minuend, subtrahend);
        Collection<T> intersection = intersect(minuend, subtrahend);
        union.removeAll(intersection);

        return union;
    }

    /**
     * Returns the original list or the empty immutable list if null.
     * <br>
     *
     * @param list the list to process
     */
    public static <V> List<V> emptyIfNull(List<V> list) {
        // The empty list is immutable, so adding to the returned value throws
        // UnsupportedOperationException when the input was null.
        return (list == null) ? (List<V>) Collections.EMPTY_LIST : list;
    }

    /**
     * Returns the original set or the empty immutable set if null.
     * <br>
     *
     * @param set the set to process
     */
    public static <V> Set<V> emptyIfNull(Set<V> set) {
        return (set == null) ? (Set<V>) Collections.EMPTY_SET : set;
    }

    /**
     * Returns the unmodifiable empty map if the map is null.  Otherwise the original map is
     * returned.
     * <br>
     *
     * @param map the map to check
     */
    public static <K, V> Map<K, V> emptyIfNull(Map<K, V> map) {
        return (map == null) ? (Map<K, V>) Collections.EMPTY_MAP : map;
    }

    /**
     * Inserts an item at a specific index in the list.
     * <br>
     *
     * @param list  the list to add the item to.
     * @param index the index to add the item at in the list. Snaps to the range (0, size).
     * @param value the value to insert.
     * @param <V>   the type of the objects contained in the list.
     */
    public static <V> void insertAt(List<V> list, int index, V value) {
        // A null value leaves the list unchanged instead of inserting null.
        if ((list != null) && (value != null)) {
            // The upper bound is list.size(), the append position, not the last index.
            index = RangeUtils.snapToRange(0, index, list.size());
            list.add(index, value);
        }
    }

    /**
     * Returns a new collection containing only the elements that appear in both of the
     * specified collections.
     *
     * @param minuend first collection (the one whose missing elements will be subtracted)
     * @param subtrahend second collection (which does the subtracting)
     * @param <T> Any object
     */
    public static <T> Collection<T> intersect(Collection<T> minuend, Collection<T> subtrahend) {
        // Membership uses equals and hashCode, and duplicates collapse: [1, 1, 2] with [1, 3]
        // gives {1}. Null arguments throw NullPointerException.
        Set<T> intersection = new HashSet<T>(minuend);
        intersection.retainAll(new HashSet<T>(subtrahend));

        return intersection;
    }

    /**
     * Indicates if the collection is null or has no items in it.
     * <br>
     *
     * @param collection the collection to check.
     * @return true if the collection is empty or null; false, otherwise.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return (collection == null) || collection.isEmpty();
    }

    /**
     * Indicates if the collection has items in it.
     * <br>
     *
     * @param collection the collection to check.
     * @return true if the collection has items in it; false otherwise.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Removes null values from the collection.
     * <br>
     *
     * @param collection the collection to search.
     * @param <V>        the collection class and value object class.
     */
    public static <V> void purgeNullValues(Collection<V> collection) {
        if (collection != null) {
            // Each remove call takes out a single null, so the loop repeats until none are left.
            // The empty body is intended.
            while (collection.remove(null)) {
                ;
            }
        }
    }

    /**
     * Returns a new collection that contains all elements from both the specified collections.
     *
     * @param augend first collection (the addee)
     * @param addend second collection (the adder)
     * @param <T> Any object
     */
    public static <T> Collection<T> union(Collection<T> augend, Collection<T> addend) {
        // Null arguments throw NullPointerException. The result is an unordered HashSet without
        // duplicates.
        Set<T> union = new HashSet<T>(augend);
        union.addAll(new HashSet<T>(addend));

        return union;
    }

    /**
     * Adds any non-null specified values if the maps are not null.
     * <br>
     *
     * @param target the target map.
     * @param values the values to add.
     * @param <K>    the class of the map object.
     * @param <V>    the class of the collection and value object.
     */
    public static <K, V> void addAll(Map<K, V> target, Map<K, V> values) {
        if ((values != null) && (target != null)) {
            // Entries with null keys or values in values are copied too, if the target map accepts
            // them.
            target.putAll(values);
        }
    }

    /**
     * Adds the specified entry if the map is not null. Does nothing if entry's key is null or value
     * is null.
     * <br>
     *
     * @param target the target map.
     * @param key    the key to add.
     * @param value  the value to add.
     * @param <K>    the class of the map object.
     * @param <V>    the class of the collection and value object.
     */
    public static <K, V> void addIfNotNull(Map<K, V> target, K key, V value) {
        if ((target != null) && (key != null) && (value != null)) {
            target.put(key, value);
        }
    }

    /**
     * Indicates if the map is null or has no entries in it.
     * <br>
     *
     * @param collection the collection to check.
     * @return true if the collection is empty or null; false, otherwise.
     */
    public static boolean isEmpty(Map<?, ?> collection) {
        return (collection == null) || collection.isEmpty();
    }

    /**
     * Indicates if the map has entries in it.
     * <br>
     *
     * @param collection the collection to check.
     * @return true if the collection has items in it; false otherwise.
     */
    public static boolean isNotEmpty(Map<?, ?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Clears a collection and adds the given element.
     * <br>
     *
     * @param target the collection to be cleared and have the value set to it.
     * @param value  the value to be used.
     * @param <V>    the type of the collection and value.
     */
    public static <V> void clearAndSet(Collection<V> target, V value) {
        if (target != null) {
            target.clear();
            // A null value leaves the target empty.
            CollectionUtils.addIfNotNull(target, value);
        }
    }

    /**
     * Clears a map and adds the given values.
     * <br>
     *
     * @param target the map to be cleared and have the value set to it.
     * @param values the collection of values to add to the map.
     * @param <K>    the key class.
     * @param <V>    the value class.
     */
    public static <K, V> void clearAndSet(Map<K, V> target, Map<K, V> values) {
        if (target != null) {
            target.clear();
            // Passing the same map as both arguments leaves it empty.
            addAll(target, values);
        }
    }

    /**
     * Clears a map and adds the given entry.
     * <br>
     *
     * @param target the map to be cleared and have the entry set to it.
     * @param key    the entry key to be used.
     * @param value  the value to be used.
     * @param <K>    the key class.
     * @param <V>    the value class.
     */
    public static <K, V> void clearAndSet(Map<K, V> target, K key, V value) {
        if (target != null) {
            target.clear();
            // A null key or value leaves the map empty.
            CollectionUtils.addIfNotNull(target, key, value);
        }
    }
}
