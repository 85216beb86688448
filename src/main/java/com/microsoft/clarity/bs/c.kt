package com.microsoft.clarity.bs

/** A screen of the registration flow. */
interface c
