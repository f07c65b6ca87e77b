/*
 * Casts the receiver to c_2 and reads a class from its a(); a primitive class is swapped for its
 * wrapper by name, and any other class is kept.
 */
@file:JvmName("a_2")

package b.c

import b.c.b.c_2

// Returns the Java class of this class reference, with primitive types mapped to their boxed classes.
@get:JvmName("a")
public val <T : Any> b.f.b_2<T>.a: Class<T>
    get() {
        val c = (this as c_2).a().let {
            if (it.isPrimitive) {
                // Matching the name covers void and the eight other primitives, e.g. "int" gives
                // Integer; else keeps an unmatched name unchanged.
                when (it.name) {
                    "void" -> java.lang.Void::class.java
                    "byte" -> java.lang.Byte::class.java
                    "short" -> java.lang.Short::class.java
                    "int" -> java.lang.Integer::class.java
                    "long" -> java.lang.Long::class.java
                    "char" -> java.lang.Character::class.java
                    "float" -> java.lang.Float::class.java
                    "double" -> java.lang.Double::class.java
                    "boolean" -> java.lang.Boolean::class.java
                    else -> it
                }
            } else {
                it
            }
        }

        return c as Class<T>
    }
