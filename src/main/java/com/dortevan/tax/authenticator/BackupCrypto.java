/*
 * Encrypts and decrypts backup data with a password, and keeps that password in SecurePreferences
 * for later re-encryption. encrypt derives an AES key with PBKDF2-HMAC-SHA1 from the password and
 * a fresh salt, encrypts it in CBC mode with a fresh IV, and returns all three joined; decrypt
 * splits that layout and repeats the derivation. The JSON helpers convert a Gson JsonArray to
 * UTF-8 bytes and back around the encryption.
 */
package com.dortevan.tax.authenticator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import kotlin.text.Charsets;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.collections.ArraysKt;

import de.adorsys.android.securestoragelibrary.SecurePreferences;

public final class BackupCrypto {
    public static final BackupCryptoCompanion Companion = new BackupCryptoCompanion(null);
    public static final String PASSWORD = "password";
    private final Context appContext;

    public BackupCrypto(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.appContext = context;
    }

    /**
     * Decodes the bytes as UTF-8 and parses them; malformed or non-array JSON throws instead of
     * returning null.
     */
    public final JsonArray byteArrayToJsonArray(byte[] byteArray) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        JsonArray asJsonArray = new JsonParser().parse(new String(byteArray, Charsets.UTF_8)).getAsJsonArray();
        Intrinsics.checkNotNullExpressionValue(asJsonArray, "getAsJsonArray(...)");
        return asJsonArray;
    }

    // Input layout: 256-byte salt, 16-byte IV, then the ciphertext.
    public final byte[] decrypt(byte[] data, char[] password) throws GeneralSecurityException {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(password, "password");
        // Padding makes the ciphertext a nonzero multiple of 16 bytes, so well-formed input is 272
        // + 16k bytes with k at least 1.
        byte[] salt = ArraysKt.copyOfRange(data, 0, 256);
        byte[] iv = ArraysKt.copyOfRange(data, 256, 272);
        byte[] ciphertext = ArraysKt.copyOfRange(data, 272, data.length);
        // The iteration count 1324 and the 256-bit key length must equal encrypt's, or the derived
        // key differs and earlier backups cannot be decrypted.
        PBEKeySpec pBEKeySpec = new PBEKeySpec(password, salt, 1324, 256);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] encoded = secretKeyFactory.generateSecret(pBEKeySpec).getEncoded();
        SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        // A wrong password gives a different key, which typically fails the padding check here and
        // throws a GeneralSecurityException subclass.
        byte[] plaintext = cipher.doFinal(ciphertext);
        Intrinsics.checkNotNullExpressionValue(plaintext, "doFinal(...)");
        return plaintext;
    }

    public final byte[] encrypt(byte[] dataToEncrypt, String password) {
        try {
            Intrinsics.checkNotNullParameter(dataToEncrypt, "dataToEncrypt");
            Intrinsics.checkNotNullParameter(password, "password");
            SecureRandom secureRandom = new SecureRandom();
            // A new salt and IV on every call mean that encrypting the same data twice yields
            // different output.
            byte[] salt = new byte[256];
            secureRandom.nextBytes(salt);
            PBEKeySpec pBEKeySpec = new PBEKeySpec(password.toCharArray(), salt, 1324, 256);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] encoded = secretKeyFactory.generateSecret(pBEKeySpec).getEncoded();
            SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
            SecureRandom secureRandom2 = new SecureRandom();
            byte[] iv = new byte[16];
            secureRandom2.nextBytes(iv);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            // PKCS7 always adds 1 to 16 bytes, so 100 bytes of input become 112 bytes of
            // ciphertext and a total result of 256 + 16 + 112 = 384 bytes.
            byte[] ciphertext = cipher.doFinal(dataToEncrypt);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(salt);
            byteArrayOutputStream.write(iv);
            byteArrayOutputStream.write(ciphertext);
            byte[] encrypted = byteArrayOutputStream.toByteArray();
            // The password is saved only after encryption succeeds, so reencrypt reuses the
            // password of the last successful encrypt.
            savePassword(password);
            Intrinsics.checkNotNull(encrypted);
            return encrypted;
        } catch (Throwable throwable) {
            // Checked exceptions from the crypto calls and the stream writes are rethrown as they
            // are, since this method declares none.
            throw rethrow(throwable);
        }
    }

    public final Context getContext() {
        return this.appContext;
    }

    /**
     * Gives an empty string when no password has been saved.
     */
    public final String getPassword() {
        return AuthUtilsKt.nonNullString(new SecurePreferences().getStringValue(this.appContext, PASSWORD, ""));
    }

    public final byte[] jsonArrayToByteArray(JsonArray jsonArray) {
        Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
        String string = jsonArray.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        byte[] bytes = string.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    public final byte[] reencrypt(byte[] dataToEncrypt) {
        Intrinsics.checkNotNullParameter(dataToEncrypt, "dataToEncrypt");
        // Returns null when no password is stored, for example before the first encrypt; otherwise
        // encrypt saves the same password again.
        if (getPassword().length() == 0) {
            return null;
        }
        return encrypt(dataToEncrypt, getPassword());
    }

    public final void savePassword(String password) {
        try {
            Intrinsics.checkNotNullParameter(password, "password");
            new SecurePreferences().setValue(this.appContext, PASSWORD, password);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class BackupCryptoCompanion {
        private BackupCryptoCompanion() {
        }

        public BackupCryptoCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
