package lg

/** An SMS code screen that reads the code from the incoming SMS (upper-case name for Moxy's view state). */
interface SmsView : com.microsoft.clarity.jt.c
