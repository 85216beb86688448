package gender

/** The names of the sexes as the lender writes them: 0 female, 1 male. */
object GenderNames {
    private val names = listOf("FEMALE", "MALE")

    fun get(index: Int): String = names[index]
}
