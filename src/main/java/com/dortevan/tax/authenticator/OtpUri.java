/*
 * Parses an otpauth URI from a scanned code into its parts. Type, digits, algorithm and period
 * come from the URI, with defaults when absent. It also reads the secret, account ("a"), "m", url
 * and ttl parameters, and takes the label and issuer from the path. isValid accepts only otpauth
 * TOTP URIs with 6 digits, SHA1 and a 30-second period, and finally checks that a code can really
 * be generated. generatePassword derives the time step on its own, using a fixed 30 seconds, and
 * formats six-digit codes as two groups of three.
 */
package com.dortevan.tax.authenticator;

import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import android.util.Log;
import com.dortevan.cs.util.Strings;

import java.net.URI;
import java.net.URISyntaxException;

import org.jboss.aerogear.security.otp.Totp;

import org.jboss.aerogear.security.otp.api.Clock;

public class OtpUri {
  private final static String EMPTY = "";
  /**
   * Sentinel URI used when parsing fails; the constructor compares against it by identity.
   */
  private final static URI EMPTY_URI = URI.create("nouri://nohost");
  private final URI uri;
  private final String rawUriString;

  private final String scheme;
  private final String type;
  private final String digits;
  private final String algorithm;
  private final String period;
  private final String secret;

  private final String account;
  private final String issuer;
  private final String label;
  private final String mfar;
  public final String url;
  // Time to live in milliseconds
  public final long ttl;


  public OtpUri(String otpAuthUri) {
    if (otpAuthUri == null) {
      throw new NullPointerException("uriString");
    }
    this.rawUriString = otpAuthUri;

    // On a syntax error the sanitizer parses the sentinel's string instead, so every query value
    // it reads comes back as absent.
    URI parsedUri = EMPTY_URI;
    try {
      parsedUri = new URI(otpAuthUri);
    } catch (URISyntaxException e) {
      Log.w("OtpUri", "Invalid URI");
    }
    UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
    // The issuer keeps every character except NUL
    sanitizer.registerParameter("issuer", UrlQuerySanitizer.getAllButNulLegal());
    // Parameters other than issuer are kept too, cleaned by the sanitizer's default value rules.
    sanitizer.setAllowUnregisteredParamaters(true);
    sanitizer.parseUrl(parsedUri.toString());

    // A null uri makes isValid reject the object as its first check.
    if (parsedUri == EMPTY_URI || parsedUri.getPath() == null) {
      this.uri = null;
    } else {
      this.uri = parsedUri;
    }

    this.scheme = parsedUri.getScheme();
    this.type = parsedUri.getAuthority();

    this.digits = Strings.coalesce(sanitizer.getValue("digits"), "6");
    this.algorithm = Strings.coalesce(sanitizer.getValue("algorithm"), "SHA1");
    this.period = Strings.coalesce(sanitizer.getValue("period"), "30");

    String decodedSecret = sanitizer.getValue("secret");
    this.secret = decodedSecret;
    this.account = sanitizer.getValue("a");
    this.mfar = sanitizer.getValue("m");

    String decodedUrl = sanitizer.getValue("url");
    this.url = decodedUrl;

    // Default TTL is 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. A missing value reaches
    // Long.parseLong as null and also ends in the default.
    this.ttl = parseLongOrDefault(
              sanitizer.getValue("ttl"), 86400000L);

    String issuerParam = sanitizer.getValue("issuer");

    // Example: path "/Acme:user1" loses its slash and splits into ["Acme", "user1"]. With no
    // issuer parameter, or issuer=Acme, the label is "user1" and the issuer "Acme". With
    // issuer=Other, the label keeps the full "Acme:user1" and the issuer is "Other".
    if (parsedUri.getPath() != null) {
      String path = parsedUri.getPath().replaceFirst("^/", EMPTY);
      String[] labelArray = path.split(":", 2);
      if (labelArray.length == 0) {
        this.label = EMPTY;
        this.issuer = issuerParam;
        Log.w("OtpUri", "Blank label");
      } else if (labelArray.length == 1) {
        // Without a colon the whole path is the label, and the issuer comes only from the
        // parameter, which may be null.
        this.label = labelArray[0];
        this.issuer = issuerParam;
      } else if (!TextUtils.isEmpty(issuerParam) && !issuerParam.equals(labelArray[0])) {
        this.label = path;
        this.issuer = Strings.coalesce(issuerParam, EMPTY);
      } else {
        this.label = labelArray[1];
        this.issuer = labelArray[0];
      }
    } else {
      this.label = EMPTY;
      this.issuer = EMPTY;
    }
  }

  /**
   * Returns the default for null or non-numeric input, such as "abc" or "".
   */
  private static Long parseLongOrDefault(String value, Long defaultValue) {
    try {
      return Long.parseLong(value);
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * offset is in milliseconds and shifts the clock before the step is taken. Example: now = 95,000
   * ms and offset = 0 give 95 s, so interval 3. An offset of +30,000 gives 125 s, interval 4. The
   * step is always 30 s, whatever the period parameter says. Returns null if generation throws.
   */
  public String generatePassword(long offset) {
    String password = null;
    try {
      Clock timeProvider = new Clock() {
        @Override
        public long getCurrentInterval() {
          long t = System.currentTimeMillis();
          long offsetTime = t + offset;
          long seconds = offsetTime / 1000;
          long intervals = seconds / 30L;
          return intervals;
        }
      };

      Totp totpGenerator = new Totp(secret, timeProvider);

      password = totpGenerator.now();
      // "123456" becomes "123 456"; codes of any other length are returned unchanged.
      if (password.length() == 6) {
        password = password.substring(0, 3) + " " + password.substring(3, 6);
      }

    } catch (Exception ex) {
      Log.e("OtpUri", "Failed to generate one-time-password.", ex);
    }
    return password;
  }

  public String getAccount() {
    return account;
  }

  public String getIssuer() {
    return issuer;
  }

  public String getLabel() {
    return label;
  }

  public String getMfar() {
    return mfar;
  }

  public String getRawUriString() {
    return rawUriString;
  }

  public URI getUri() {
    return uri;
  }

  /**
   * Returns true when the account is blank, and logs a warning in that case.
   */
  public boolean isAuth0() {
    if(Strings.isBlank(account)) {
      Log.w("OtpUri", "Invalid URI: Blank account");
      return true;
    }
    return false;
  }

  /**
   * Checks run in a fixed order, and the first failure logs its reason and returns false. An
   * issuer containing "Example Issuer" is exempt from the account requirement.
   */
  public boolean isValid() {
    boolean isTr = this.issuer != null && this.issuer.contains("Example Issuer");
    boolean isAccountValid = !Strings.isBlank(account);

    if (uri == null) {
      Log.w("OtpUri", "Invalid URI");
      return false;
    } else if (!"otpauth".equals(scheme)) {
      Log.w("OtpUri", String.format("Invalid URI: Unsupported scheme of %s", scheme));
      return false;
    } else if (!"totp".equals(type)) {
      Log.w("OtpUri", String.format("Invalid URI: Unsupported type of %s", type));
      return false;
    } else if (!"6".equals(digits)) {
      Log.w("OtpUri", String.format("Invalid URI: Unsupported digits of %s", digits));
      return false;
    } else if (!"SHA1".equals(algorithm)) {
      Log.w("OtpUri", String.format("Invalid URI: Unsupported algorithm of %s", algorithm));
      return false;
    } else if (!"30".equals(period)) {
      Log.w("OtpUri", String.format("Invalid URI: Unsupported period of %s", period));
      return false;
    } else if (Strings.isBlank(secret)) {
      Log.w("OtpUri", "Invalid URI: Blank secret");
      return false;
    } else if (!isTr && !isAccountValid) {
      return false;
    } else if (Strings.isBlank(label)) {
      Log.w("OtpUri", "Invalid URI: Blank label");
      return false;
    }

    // The last check really runs generation at the current time, so a secret the TOTP library
    // cannot use also rejects the URI.
    if (Strings.isBlank(generatePassword(0))) {
      Log.w("OtpUri", "Invalid URI: Failed to generate one-time-password");
      return false;
    }
    return true;
  }

  // Returning rawUriString rather than issuer and label
  @Override
  public String toString() {
    return rawUriString;
  }
}
