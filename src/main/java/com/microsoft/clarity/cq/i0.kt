package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName

/** An e-wallet money is issued to, by its title [a]. */
data class i0(@SerializedName("title") val a: String)
