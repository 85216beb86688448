package hd

/** Where a list's items come from again when the list asks for them. */
interface ListSource {
    fun retry()
}
