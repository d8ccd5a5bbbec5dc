/*
 * Checks OtpUri's reading of otpauth URIs: which ones count as valid accounts, how label, issuer,
 * account and ttl are taken from the path and parameters, and the format of generated codes. Codes
 * are compared with the aerogear Totp library driven by a clock at the same offset, sampled before
 * and after the call so that crossing a 30-second boundary does not fail the test.
 */
package com.dortevan.tax.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.jboss.aerogear.security.otp.Totp;
import org.jboss.aerogear.security.otp.api.Clock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OtpUri's rules: which otpauth URIs are accounts, their label and issuer, their codes. */
@RunWith(RobolectricTestRunner.class)
public class OtpUriTest {
    /**
     * A Base32 secret shared by every URI in these tests.
     */
    private static final String SECRET = "JBFHX9CSUMMI2IFV";
    /**
     * The base valid URI: issuer prefix "Example:" on the label, plus the a and m parameters.
     */
    private static final String VALID = "otpauth://totp/Example:ann?secret=" + SECRET + "&a=ann-1&m=m-1";

    /**
     * Valid means OtpUri.isValid on a freshly parsed URI.
     */
    private static boolean valid(String uri) {
        return new OtpUri(uri).isValid();
    }

    @Test
    public void onlySixDigitSha1ThirtySecondTotpWithSecretAccountAndLabelIsValid() {
        assertTrue(valid(VALID));
        // Naming the accepted values 6, SHA1 and 30 explicitly is still valid.
        assertTrue(valid(VALID + "&digits=6&algorithm=SHA1&period=30"));
        // A space instead of the colon and no m parameter: refused.
        assertFalse(valid("otpauth://totp/Example ann?secret=" + SECRET + "&a=ann-1"));
        assertFalse(valid(VALID.replace("otpauth:", "http:")));
        assertFalse(valid(VALID.replace("totp", "hotp")));
        // Any other digits, algorithm or period is refused.
        assertFalse(valid(VALID + "&digits=8"));
        assertFalse(valid(VALID + "&algorithm=SHA256"));
        assertFalse(valid(VALID + "&period=60"));
        // An empty secret or one that is not Base32 is refused, as is an empty label.
        assertFalse(valid(VALID.replace(SECRET, "")));
        assertFalse(valid(VALID.replace(SECRET, "not-base32!")));
        assertFalse(valid(VALID.replace("Example:ann", "")));
        // An account id is needed, except for the example issuer.
        assertFalse(valid(VALID.replace("&a=ann-1", "")));
        assertTrue(valid("otpauth://totp/Example%20Issuer:ann?secret=" + SECRET));
    }

    @Test
    public void labelAndIssuerComeFromThePathAndTheIssuerParameter() {
        OtpUri prefixed = new OtpUri(VALID);
        // A label prefix is stripped and becomes the issuer.
        assertEquals("ann", prefixed.getLabel());
        assertEquals("Example", prefixed.getIssuer());
        // An issuer parameter equal to the prefix changes nothing.
        OtpUri sameIssuer = new OtpUri(VALID + "&issuer=Example");
        assertEquals("ann", sameIssuer.getLabel());
        assertEquals("Example", sameIssuer.getIssuer());
        OtpUri otherIssuer = new OtpUri(VALID + "&issuer=Other%20Site");
        // A different issuer keeps the whole path as the label, and the parameter,
        // percent-decoded, is the issuer.
        assertEquals("Example:ann", otherIssuer.getLabel());
        assertEquals("Other Site", otherIssuer.getIssuer());
        OtpUri plain = new OtpUri("otpauth://totp/ann?secret=" + SECRET + "&a=ann-1");
        assertEquals("ann", plain.getLabel());
        // Without a prefix or parameter the issuer is null.
        assertNull(plain.getIssuer());
        assertEquals("ann-1", plain.getAccount());
        // The default ttl is 86_400_000 ms, one day; a ttl parameter replaces it.
        assertEquals(86_400_000L, plain.ttl);
        assertEquals(60_000L, new OtpUri(VALID + "&ttl=60000").ttl);
    }

    @Test
    public void codeIsTheTotpOfTheClockWithTheOffsetSplitInTwo() {
        // 95_000 ms shifts the clock three 30-second steps plus 5 seconds.
        long offset = 95_000;
        String before = expected(offset);
        String code = new OtpUri(VALID).generatePassword(offset);
        String after = expected(offset);
        // The code must match one of the samples taken before and after the call.
        assertTrue(code, code.equals(before) || code.equals(after));
        assertTrue(code, code.matches("\\d{3} \\d{3}"));
    }

    private static String expected(long offset) {
        // Example: with now at 1_000_000_000 ms, (1_000_000_000 + 95_000) / 30_000 floors to
        // 33_336.
        long interval = (System.currentTimeMillis() + offset) / 30_000;
        String code = new Totp(SECRET, new Clock() {
            @Override
            public long getCurrentInterval() {
                return interval;
            }
        }).now();
        // Splits the six digits three and three, e.g. "123456" becomes "123 456".
        return code.substring(0, 3) + " " + code.substring(3);
    }
}
