package logindata

/** The SMS code screen's title data for identification by SNILS: field key to value. */
class LogInSetupTitleDataSnils : HashMap<String, String>()
