package com.microsoft.clarity.pr

/** The screen of the ways to pay: online and offline methods on tabs. */
interface m
