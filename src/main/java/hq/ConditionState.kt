package hq

/** A password rule's state: not checked yet, met, or broken. */
enum class ConditionState {
    DEFAULT,
    SUCCESS,
    ERROR
}
