/*
 * The two kinds of prolongation: fixed or flexible.
 */
package prolongation

enum class ProlongationType {
    FIXED, FLEXIBLE
}
