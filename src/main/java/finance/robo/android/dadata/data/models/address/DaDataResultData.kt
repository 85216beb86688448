package finance.robo.android.dadata.data.models.address

/** Raw key-value data of a suggestion. */
class DaDataResultData : HashMap<String, Any?>()
