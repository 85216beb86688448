package com.microsoft.clarity.zn

import finance.robo.android.documents.entity.Document
import robot.zaimer.ru.dto3.ProlongationInfoDTO

/** A loan's prolongation as the backend offers it: the customer's [name], its [info] and the agreement's [documents]. */
class ProlongationAgreement(val name: String, val info: ProlongationInfoDTO, val documents: List<Document>)
