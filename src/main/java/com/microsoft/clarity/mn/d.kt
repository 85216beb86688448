package com.microsoft.clarity.mn

/** Presenter of the installment offer's documents: the open application's documents, from the server. */
class d : com.microsoft.clarity.on.c()
