package records;

import java.util.Date;

/** The passport the lender asks the customer to refine: series, number, issuer, subdivision code, issue date. */
public record PassportRecord(String series, String number, String issuer, String subdivision, Date issueDate) {
}
