package com.microsoft.clarity.dn

/** The details of an application still in process: the same details, of the current application. */
class a(loanId: Long?) : com.microsoft.clarity.cn.d(loanId)
