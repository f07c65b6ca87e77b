@file:JvmName("e")

package b.c.b

import java.util.Arrays

/**
 * One zero-length array is returned for every empty result, since it has no slots to change.
 */
private val a = arrayOfNulls<Any>(0)

// Copies the elements of the collection into a new array, tolerating a size that changes while iterating.
fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        return a
    }
    val iterator = collection.iterator()
    // The iterator is checked too, because the collection may have emptied after size was read.
    if (!iterator.hasNext()) {
        return a
    }
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            // Grow by about one half, capped just below the maximum array size
            var newSize = (i * 3 + 1) ushr 1
            // newSize is at most i only when the unsigned sum wraps for very large i; then jump to
            // the cap, or fail if already there.
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // The collection shrank while iterating, so trim to the count actually read.
            return Arrays.copyOf(result, i)
        }
    }
}

// Copies the elements of the collection into the given array if it is large enough, else into a new array
// of the same component type; a null follows the last element when the given array is used.
fun a(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }
    var result: Array<Any?> = if (size <= array.size) {
        array
    } else {
        // The new array keeps the caller's component type, so it can be cast back to that array
        // type.
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            // Grow by about one half, capped just below the maximum array size
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // A null marks the end when the caller's array is reused, as in
            // Collection.toArray(T[]).
            if (result === array) {
                array[i] = null
                return array
            }
            return Arrays.copyOf(result, i)
        }
    }
}
