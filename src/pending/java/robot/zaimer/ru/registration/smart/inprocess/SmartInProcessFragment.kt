package robot.zaimer.ru.registration.smart.inprocess

/**
 * Adds nothing; InProcessFragment's final overrides fix its layout and image loading.
 */
class SmartInProcessFragment : InProcessFragment()
