package com.microsoft.clarity.gq

/** The presenter of an ESIA page: the page's return URL carries the result. */
abstract class d<V : f> : com.microsoft.clarity.vh.a<V>()
