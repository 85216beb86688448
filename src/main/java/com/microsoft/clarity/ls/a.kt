package com.microsoft.clarity.ls

import android.content.Context
import android.widget.ArrayAdapter

/** The drop-down adapter of the finance data: each row shows its text. */
class a(context: Context, items: List<b>) : ArrayAdapter<b>(context, android.R.layout.simple_spinner_dropdown_item, items)
