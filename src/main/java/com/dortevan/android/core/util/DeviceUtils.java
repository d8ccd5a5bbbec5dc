/*
 * Maps CPU ABI names to native-library extension strings and lists the ABIs the device reports,
 * plus checks for a debuggable app, emulator hardware and one manufacturer/model pair.
 * getSupportedArchitectures uses the bitness-grouped ABI arrays on API 21 and above and the two
 * single-ABI fields below that, with isValued guarding the arrays.
 */
package com.dortevan.android.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DeviceUtils {

    /**
     * Shares its value with LIBRARY_FILE_EXTENSION_ARM, so "armeabi-v7a" and "armeabi" both map to
     * "arm".
     */
    public static final String LIBRARY_FILE_EXTENSION_ARM_V7A = "arm";
    public static final String LIBRARY_FILE_EXTENSION_ARM = "arm";
    public static final String LIBRARY_FILE_EXTENSION_ARM64_V8A = "arm64";
    public static final String LIBRARY_FILE_EXTENSION_X86 = "x86";
    public static final String LIBRARY_FILE_EXTENSION_X86_64 = "x86_64";

    public static String getLibraryFileExtension(String cpuArchitecture)
    {
        String libExt = null;

        if(StringUtils.isEmpty(cpuArchitecture))
        {
            return libExt;
        }

        // Lowercasing makes matching case-insensitive, e.g. "ARM64-V8A" becomes "arm64-v8a", which
        // contains "arm" and "64" and yields "arm64"; "64" is tested before "v7a".
        cpuArchitecture = cpuArchitecture.toLowerCase();
        if( cpuArchitecture.contains("arm"))
        {
            if(cpuArchitecture.contains("64"))
            {
                libExt = DeviceUtils.LIBRARY_FILE_EXTENSION_ARM64_V8A;
            }
            else if(cpuArchitecture.contains("v7a"))
            {
                libExt = DeviceUtils.LIBRARY_FILE_EXTENSION_ARM_V7A;
            }
            else
            {
                libExt = DeviceUtils.LIBRARY_FILE_EXTENSION_ARM;
            }
        }
        else if( cpuArchitecture.contains("x86") )
        {
            // "x86_64" contains "64" and yields "x86_64"; plain "x86" yields "x86". Input matching
            // neither "arm" nor "x86" leaves libExt null.
            if( cpuArchitecture.contains("64"))
            {
                libExt = DeviceUtils.LIBRARY_FILE_EXTENSION_X86_64;
            }
            else
            {
                libExt = DeviceUtils.LIBRARY_FILE_EXTENSION_X86;
            }
        }

        return libExt;
    }

    public static List<String> getSupportedArchitectures() {

        List<String> supportedArchitectures = new ArrayList<String>();

        // API 21 and above report the supported ABIs grouped by bitness
        if (AndroidVersion.isAtOrAbove(Build.VERSION_CODES.LOLLIPOP)) {
            final String[] sixtyFourBitArchitectures = Build.SUPPORTED_64_BIT_ABIS;
            final String[] thirtyTwoBitArchitectures = Build.SUPPORTED_32_BIT_ABIS;

            // 64-bit ABIs are added before 32-bit ones, so the list keeps that order.
            if (isValued(sixtyFourBitArchitectures)) {
                supportedArchitectures.addAll(Arrays.asList(sixtyFourBitArchitectures));
            }
            if (isValued(thirtyTwoBitArchitectures)) {
                supportedArchitectures.addAll(Arrays.asList(thirtyTwoBitArchitectures));
            }
        } else {
            final String cpuAbi = Build.CPU_ABI;
            final String cpuAbi2 = Build.CPU_ABI2;

            // Empty legacy fields are skipped, so the returned list can be empty but never null.
            if (StringUtils.isNotEmpty(cpuAbi)) supportedArchitectures.add(cpuAbi);
            if (StringUtils.isNotEmpty(cpuAbi2)) supportedArchitectures.add(cpuAbi2);
        }

        return supportedArchitectures;
    }

    public static boolean isDebuggable( Context context )
    {
        // Non-zero only when the FLAG_DEBUGGABLE bit is set in the application's flags.
        return ( 0 != ( context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
    }

    public static boolean isEmulator(){
        return Build.HARDWARE.contains("goldfish");
    }

    public static boolean isKindleFire() {
        return Build.MANUFACTURER.equals("Amazon") &&
                (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    /**
     * Only the first element is checked for emptiness; later entries are not inspected.
     */
    private static boolean isValued(String[] values) {
        return  values !=null &&
                values.length > 0 &&
                StringUtils.isNotEmpty(values[0]);
    }

}
