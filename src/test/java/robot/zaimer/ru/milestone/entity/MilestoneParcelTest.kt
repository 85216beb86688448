/*
 * Checks that registration milestones survive a trip through an Android Parcel under Robolectric.
 * Every test passes its milestone through roundTrip, which writes it, rewinds and reads a new
 * instance back. The assertions then compare the copy's fields, its equality with the original and
 * its toString.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.zaimer.ru.dto.RedirectUrlDTO
import robot.zaimer.ru.dto3.IdentificationMethodDTO
import robot.zaimer.ru.dto3.IdentificationMethodExtDTO

@RunWith(RobolectricTestRunner::class)
class MilestoneParcelTest {

    /** Writes the milestone as a screen argument would carry it and reads it back. */
    private fun <T : Parcelable> roundTrip(value: T): T {
        val parcel = Parcel.obtain()
        try {
            // writeParcelable stores the class name ahead of the fields, so readParcelable can
            // find the matching creator.
            parcel.writeParcelable(value, 0)
            // Reading starts where writing stopped unless the parcel is rewound; without the
            // rewind the read would find nothing, and the !! below would throw.
            parcel.setDataPosition(0)
            // The class-loader overload of readParcelable is deprecated from API 33. The test
            // class's own loader is used to resolve the stored class name.
            @Suppress("DEPRECATION")
            return parcel.readParcelable(javaClass.classLoader)!!
        } finally {
            // In finally, so the parcel is recycled even when the read or the !! throws.
            parcel.recycle()
        }
    }

    @Test
    fun identificationKeepsStatusAndMethodWithItsExtension() {
        // The method carries this extension nested inside it, so the round trip has to restore a
        // Parcelable held inside another one.
        val snils = IdentificationMethodExtDTO.IdentificationMethodSnilsExtDTO(true, null, false, "123-456-789 01")
        val method = IdentificationMethodDTO(4, "СНИЛС", "По номеру СНИЛС", snils)
        val copy = roundTrip(IdentificationMilestone(IdentificationStatus.IN_PROCESS, method))
        assertEquals(IdentificationStatus.IN_PROCESS, copy.status)
        assertEquals(method, copy.method)
        // The test expects the integer 4 to print as type=SNILS, with the extension printed
        // through its own toString.
        assertEquals("IdentificationMethodDTO(type=SNILS, title=СНИЛС, subtitle=По номеру СНИЛС, extended=$snils)", copy.method.toString())

        // A null method must come back null, not as a default instance.
        assertNull(roundTrip(IdentificationMilestone(IdentificationStatus.NEW, null)).method)
    }

    @Test
    fun decisionFlagsSurvive() {
        assertEquals(true, roundTrip(ScoringMilestone(true)).approved)
        assertEquals(false, roundTrip(ScoringMilestone(false)).approved)
        assertEquals(true, roundTrip(SmartMilestone(true)).approved)
        // The no-argument SmartMilestone is expected to read back as not approved.
        assertEquals(false, roundTrip(SmartMilestone()).approved)
        assertEquals(true, roundTrip(CreditOfferAndSigningMilestone(true)).signed)
        assertEquals(false, roundTrip(CreditOfferAndSigningMilestone(false)).signed)
    }

    @Test
    fun shortInstallmentKeepsItsRedirect() {
        val url = RedirectUrlDTO("https://pay.example/start", "https://pay.example/back", 2)
        val copy = roundTrip(ShortInstallmentMilestone(url)).url
        assertEquals(url, copy)
        // The third constructor argument, 2, is expected to print as auth=TOKEN.
        assertEquals("RedirectUrlDTO(url=https://pay.example/start, backUrl=https://pay.example/back, auth=TOKEN)", copy.toString())
        // With an empty map, the back URL ends up as the only entry in the web view DTO's backUrls
        // list.
        assertEquals(listOf("https://pay.example/back"), copy.toWebViewDto(emptyMap()).backUrls)
    }

    @Test
    fun objectMilestoneComesBackAsTheSameInstance() {
        // ReadyMilestone itself is written, and whatever is read back must equal it.
        assertEquals(ReadyMilestone, roundTrip(ReadyMilestone))
    }
}
