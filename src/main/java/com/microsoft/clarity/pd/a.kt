package com.microsoft.clarity.pd

/** What the bank cards flow is handed by the application, in its dependencies map. */
interface a
