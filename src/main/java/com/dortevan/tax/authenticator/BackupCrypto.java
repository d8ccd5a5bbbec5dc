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
        byte[] copyOfRange = ArraysKt.copyOfRange(data, 0, 256);
        byte[] copyOfRange2 = ArraysKt.copyOfRange(data, 256, 272);
        byte[] copyOfRange3 = ArraysKt.copyOfRange(data, 272, data.length);
        PBEKeySpec pBEKeySpec = new PBEKeySpec(password, copyOfRange, 1324, 256);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] encoded = secretKeyFactory.generateSecret(pBEKeySpec).getEncoded();
        SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(2, secretKeySpec, new IvParameterSpec(copyOfRange2));
        byte[] doFinal = cipher.doFinal(copyOfRange3);
        Intrinsics.checkNotNullExpressionValue(doFinal, "doFinal(...)");
        return doFinal;
    }

    public final byte[] encrypt(byte[] dataToEncrypt, String password) {
        try {
            Intrinsics.checkNotNullParameter(dataToEncrypt, "dataToEncrypt");
            Intrinsics.checkNotNullParameter(password, "password");
            SecureRandom secureRandom = new SecureRandom();
            byte[] bArr = new byte[256];
            secureRandom.nextBytes(bArr);
            PBEKeySpec pBEKeySpec = new PBEKeySpec(password.toCharArray(), bArr, 1324, 256);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] encoded = secretKeyFactory.generateSecret(pBEKeySpec).getEncoded();
            SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
            SecureRandom secureRandom2 = new SecureRandom();
            byte[] bArr2 = new byte[16];
            secureRandom2.nextBytes(bArr2);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(bArr2);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(1, secretKeySpec, ivParameterSpec);
            byte[] doFinal = cipher.doFinal(dataToEncrypt);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(bArr);
            byteArrayOutputStream.write(bArr2);
            byteArrayOutputStream.write(doFinal);
            byte[] byteArrayOutputStreamToByteArray = byteArrayOutputStream.toByteArray();
            savePassword(password);
            Intrinsics.checkNotNull(byteArrayOutputStreamToByteArray);
            return byteArrayOutputStreamToByteArray;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final Context getContext() {
        return this.appContext;
    }

    public final String getPassword() {
        return AuthUtilsKt.nonNullString(new SecurePreferences().getStringValue(this.appContext, "password", ""));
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
        byte[] bArrEncrypt;
        Intrinsics.checkNotNullParameter(dataToEncrypt, "dataToEncrypt");
        if (getPassword().length() == 0) {
            return null;
        }
        bArrEncrypt = encrypt(dataToEncrypt, getPassword());
        return bArrEncrypt;
    }

    public final void savePassword(String password) {
        try {
            Intrinsics.checkNotNullParameter(password, "password");
            new SecurePreferences().setValue(this.appContext, "password", password);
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
