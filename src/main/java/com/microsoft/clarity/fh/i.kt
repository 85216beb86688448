package com.microsoft.clarity.fh

/** The device's kind of biometrics, for the wording. */
enum class i {
    FINGERPRINT,
    FACE
}
