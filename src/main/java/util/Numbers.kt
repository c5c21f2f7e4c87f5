/*
 * Compares a nullable Int with an Int; a null value never counts as equal.
 */
package util
object Numbers {

    fun isEqual(value: Int?, other: Int): Boolean = value != null && value == other
}
