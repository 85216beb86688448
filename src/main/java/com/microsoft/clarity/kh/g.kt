package com.microsoft.clarity.kh

/**
 * The app's push manager: shows a push ([a]), acts on its data ([b]), follows its URLs through the
 * token manager ([c]) and numbers its notifications ([d]).
 */
class g(val a: d, val b: f, val c: h, val d: com.microsoft.clarity.kh.c)
