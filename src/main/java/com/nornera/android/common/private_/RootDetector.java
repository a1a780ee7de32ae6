package com.nornera.android.common.private_;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.StringConstants;
import com.nornera.android.core.profile.Device;
import com.nornera.android.core.util.StringUtils;
import com.nornera.android.core.util.Validator;

import java.io.File;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.Set;

/**
 * This class provides methods to detect root permissions in the device
 */
public class RootDetector implements LocationTimeSource
{

    // 0000 0000 0000 0000 0000 0000 0000 0100
    public static final Long DEFAULT_CHECK_MASK = 4L;

    /**
     * Package and property lists are matched by exact string equality, while mount points are
     * compared ignoring case.
     */
    private static final String LOG_TAG = LogFactory.getTag(LocationTimeSource.class);

    /**
     * The board keyword is also the last entry of the hardware and product lists, and it is
     * matched against BOOTLOADER as well.
     */
    private static final String boardKeyword = StringConstants.textPart81();
    private static final String fingerprintPrefix = StringConstants.textPart84();
    private static final String manufacturerKeyword = StringConstants.textPart83();

    /**
     * Model, hardware and product keywords are matched as substrings of the lowercased Build
     * value, and a single hit is enough.
     */
    private static final List<String> modelKeywords = Arrays.asList(StringConstants.textPart72(), StringConstants.textPart73(),
            StringConstants.textPart74(), StringConstants.textPart75(), StringConstants.textPart76(), StringConstants.textPart77(),
            StringConstants.textPart78());

    private static final List<String> hardwareKeywords =
            Arrays.asList(StringConstants.textPart79(), StringConstants.textPart80(), StringConstants.textPart81());
    private static final List<String> productKeywords =
            Arrays.asList(StringConstants.textPart82(), StringConstants.textPart80(), StringConstants.textPart81());

    private List<String> rootAppPackages;
    private List<String> hackingAppPackages;
    private List<String> mountPoints;
    private List<String> suspiciousProperties;
    private List<String> suFilePaths;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType
    {
        String ROOTED = "rooted";
        String EMULATOR = "emulator";
        String REGULAR = "regular";
    }

    public RootDetector()
    {
        // Takes the CoreConfig default lists instead of reading them from a config instance.
        rootAppPackages = CoreConfig.defaultRootAppsPackageNames;
        hackingAppPackages = CoreConfig.defaultRootOnlyAppsPackageNames;
        mountPoints = CoreConfig.defaultPathsNotWritable;
        suspiciousProperties = CoreConfig.defaultRootProps;
        suFilePaths = CoreConfig.defaultRootFiles;
    }

    public RootDetector(CoreConfig config)
    {
        rootAppPackages = config.getRootAppsPackageNames();
        hackingAppPackages = config.getRootOnlyAppsPackageNames();
        mountPoints = config.getPathsNotWritable();
        suspiciousProperties = config.getRootProps();
        suFilePaths = config.getRootFiles();
    }

    @Override
    public String getDeviceType()
    {
        // Root checks run first, so a rooted emulator reports rooted. isRooted stops at the first
        // positive check.
        return isRooted() ? DeviceType.ROOTED : isEmulator() ? DeviceType.EMULATOR : DeviceType.REGULAR;
    }

    @Override
    public Long getSecurityFlags()
    {
        // Without a location the mock-location bit (4) is never set.
        return getSecurityFlags(null);
    }

    @Override
    public Long getSecurityFlags(Location location)
    {
        // Every check runs whatever the earlier results, and each sets its own bit. Example: an
        // emulator whose installer differs yields 1 | 8 = 9.
        long result = 0L;

        if (isEmulator())
        {
            // 0000 0000 0000 0000 0000 0000 0000 0001
            result = result | 1;
        }

        if (hasMockLocationApp())
        {
            // 0000 0000 0000 0000 0000 0000 0000 0010
            result = result | 2;
        }

        // Bit 4 has the same value as DEFAULT_CHECK_MASK and needs a location. The null test skips
        // the check entirely.
        if (location != null && isMockLocationEnabled(location))
        {
            // 0000 0000 0000 0000 0000 0000 0000 0100
            result = result | 4;
        }

        if(isInstalledOutsideStore())
        {
            // 0000 0000 0000 0000 0000 0000 0000 1000
            result = result | 8;
        }

        if(hasTestKeys())
        {
            // 0000 0000 0000 0000 0000 0000 0001 0000
            result = result | 16;
        }

        if(hasSuBinary())
        {
            // 0000 0000 0000 0000 0000 0000 0010 0000
            result = result | 32;
        }

        if(hasRootAppPackage())
        {
            // 0000 0000 0000 0000 0000 0000 0100 0000
            result = result | 64;
        }

        if(hasHackingAppPackage())
        {
            // 0000 0000 0000 0000 0000 0000 1000 0000
            result = result | 128;
        }

        if(hasSuspiciousProperty())
        {
            // 0000 0000 0000 0000 0000 0001 0000 0000
            result = result | 256;
        }

        if(hasWritableSystemMount())
        {
            // 0000 0000 0000 0000 0000 0010 0000 0000
            result = result | 512;
        }

        if(hasSuspiciousFile())
        {
            // 0000 0000 0000 0000 0000 0100 0000 0000
            result = result | 1024;
        }

        return result;
    }

    /**
     * Checks if device is an emulator
     *
     * @return <code>true</code> if device is considered as emulator
     */
    boolean isEmulator()
    {
        // Values are lowercased with the default locale before the keyword tests. Null Build
        // fields are skipped, and any match sets the result.
        final Locale locale = Locale.getDefault();
        boolean result = false;

        if (Build.FINGERPRINT != null)
        {
            // The fingerprint is compared case-sensitively as a prefix, unlike the lowercased
            // substring tests below.
            result = Build.FINGERPRINT.startsWith(fingerprintPrefix);
        }

        if (Build.MODEL != null)
        {
            result |= StringUtils.containsAny(Build.MODEL.toLowerCase(locale), modelKeywords);
        }

        if (Build.MANUFACTURER != null)
        {
            result |= Build.MANUFACTURER.toLowerCase(locale).contains(manufacturerKeyword);
        }

        if (Build.HARDWARE != null)
        {
            result |= StringUtils.containsAny(Build.HARDWARE.toLowerCase(locale), hardwareKeywords);
        }

        if(Build.PRODUCT != null)
        {
            result |= StringUtils.containsAny(Build.PRODUCT.toLowerCase(locale), productKeywords);
        }

        if(Build.BOARD != null)
        {
            result |= Build.BOARD.toLowerCase(locale).contains(boardKeyword);
        }

        if (Build.BOOTLOADER != null)
        {
            result |= Build.BOOTLOADER.toLowerCase(locale).contains(boardKeyword);
        }

        // Both BRAND and DEVICE must start with the fingerprint prefix; either one alone does not
        // count.
        if (Build.BRAND != null && Build.DEVICE != null)
        {
            result |= (Build.BRAND.startsWith(fingerprintPrefix) && Build.DEVICE.startsWith(fingerprintPrefix));
        }

        return result;
    }

    /**
     * Checks if there is any mock location enabled.
     *
     * @return <code>true</code> if there is any mock location provider enabled.
     */
    boolean isMockLocationEnabled(Location location)
    {
        boolean result = false;
        if (location == null)
        {
            return result;
        }
        // Any exception, including a missing secure setting, leaves the result false.
        try
        {
            // On API 23+ the result is true if this app is allowed the mock-location op or if the
            // fix itself came from a mock provider.
            if (Validator.isAboveOrEqualsAndroid23())
            {
                AppOpsManager appOpsManager = (AppOpsManager) Core.getContext().getSystemService(Context.APP_OPS_SERVICE);

                boolean noOperation;
                // API 29+ uses unsafeCheckOp with the op string; older releases use checkOp with
                // the constant.
                if(Validator.isAboveOrEqualsAndroid29())
                {
                    noOperation = appOpsManager != null && appOpsManager.unsafeCheckOp("android:mock_location", android.os.Process
                            .myUid(), Core.getContext().getPackageName()) == AppOpsManager.MODE_ALLOWED;
                }
                else
                {
                    noOperation = appOpsManager != null && (appOpsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION,
                            android.os.Process.myUid(), Core.getContext().getPackageName()) == AppOpsManager.MODE_ALLOWED);
                }


                result = noOperation || location.isFromMockProvider();
            }
            else if (Validator.isAboveOrEqualsAndroid18())
            {
                // For Android 4.3+
                result = location.isFromMockProvider();
            }
            else
            {
                // Before API 18 only the global setting is read, and any value other than "0"
                // counts as enabled.
                String mockLocaction = Settings.Secure.getString(Core.getContext().getContentResolver(), Settings.Secure
                        .ALLOW_MOCK_LOCATION);
                result = !mockLocaction.equals("0");
            }
        }
        catch (Throwable e)
        {
            /* no-op */
        }
        return result;
    }

    /**
     * Checks if user had any app installed that requests the mock location permission.
     *
     * @return {@code true} if device has an app installed that requests the mock location permission.
     */
    boolean hasMockLocationApp()
    {
        // An exception while reading a package's info skips that package, and the scan goes on.
        Set<String> packages = Device.getInstalledPackageNames(Core.getContext(), true, false);

        if (packages == null)
        {
            return false;
        }

        final PackageManager pkgManager = Core.getContext().getPackageManager();
        try
        {
            for (String pkg : packages)
            {
                String[] permissions;
                try
                {
                    permissions = pkgManager.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
                }
                catch (Exception e)
                {
                    continue;
                }
                if (permissions != null)
                {
                    for (String perm : permissions)
                    {
                        // Only the requested-permission list is inspected, so the permission does
                        // not need to be granted.
                        if (perm.equals("android.permission.ACCESS_MOCK_LOCATION"))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // no-op
        }
        return false;
    }

    /**
     * Checks if the app was installed by a package other than the expected installer
     *
     * @return true if the installer differs from the expected one
     */
    boolean isInstalledOutsideStore()
    {
        // A null installer name also counts as a mismatch, so the method returns true.
        String installingPackageName = Core.getContext().getPackageManager().getInstallerPackageName(Core.getContext().getPackageName());
        return !StringConstants.textPart71().equals(installingPackageName);
    }

    /**
     * Tries to guess if device is rooted or not
     *
     * @return true if device is considered rooted
     */
    private boolean isRooted()
    {
        // Stops at the first positive check, so later checks, including the getprop and mount
        // processes, may not run.
        return hasTestKeys() || hasSuBinary() || hasRootAppPackage() || hasHackingAppPackage() || hasSuspiciousProperty() ||
                hasWritableSystemMount() || hasSuspiciousFile();
    }

    /**
     * Checks if Build.TAGS are "test-keys"
     *
     * @return true if Build.TAGS are "test-keys"
     */
    boolean hasTestKeys()
    {
        String buildTags = Build.TAGS;
        // This is a substring match, so any tag list containing test-keys counts.
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * Checks if device has su binary
     *
     * @return true if device has su binary
     */
    private boolean hasSuBinary()
    {
        // Each PATH entry is probed for a file named su. Existence is enough, and the file need
        // not be executable.
        String envPath = System.getenv("PATH");
        if (envPath != null)
        {
            String pathSeparator = ":";
            String suBinaryName = "su";
            for (String path : envPath.split(pathSeparator))
            {
                File suBinary = new File(path, suBinaryName);
                if (suBinary.exists())
                {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Checks if there is any root app installed
     *
     * @return true if there is any root app installed
     */
    boolean hasRootAppPackage()
    {
        // Package names must equal an entry in the configured root app list exactly.
        Set<String> packages = Device.getInstalledPackageNames(Core.getContext(), false, false);

        if (packages == null)
        {
            return false;
        }

        for (String pkg : packages)
        {
            if(rootAppPackages.contains(pkg))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if there is any malicious app installed
     *
     * @return true if there is any malicious app installed
     */
    boolean hasHackingAppPackage()
    {
        Set<String> packages = Device.getInstalledPackageNames(Core.getContext(), false, false);

        if (packages == null)
        {
            return false;
        }

        for (String pkg : packages)
        {
            if(hackingAppPackages.contains(pkg))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Executes getprop command and get Android properties array
     *
     * @return Android properties array
     */
    private String[] runGetprop()
    {
        String[] result = null;

        Process process = null;
        Scanner scanner = null;
        try
        {
            process = Runtime.getRuntime().exec("getprop");
            InputStream inStream = process.getInputStream();
            if (inStream == null)
                return null;

            // The \A delimiter makes next() return the whole output as one token. Empty output
            // throws, which ends up as a null result.
            scanner = new Scanner(inStream);
            String props = scanner.useDelimiter("\\A").next();
            result = props.split("\n");
        }
        catch (Exception e)
        {
            // no-op
        }
        finally
        {
            if (scanner != null)
                scanner.close();
            if (process != null)
                process.destroy();
        }
        return result;
    }

    /**
     * Checks device properties for suspicious root indicators
     *
     * @return true If suspicious properties are found, false otherwise
     */
    private boolean hasSuspiciousProperty()
    {
        String[] props = runGetprop();
        if (props == null)
        {
            return false;
        }

        // Each whole output line must equal a configured entry exactly, so entries must use the
        // line format getprop prints.
        for(String prop : props)
        {
            if(suspiciousProperties.contains(prop))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Executes mount command and returns mount entries
     *
     * @return mount entries
     */
    private String[] runMount()
    {
        String[] result = null;

        Process process = null;
        Scanner scanner = null;
        try
        {
            process = Runtime.getRuntime().exec("mount");
            InputStream inStream = process.getInputStream();
            if (inStream == null)
                return null;

            scanner = new Scanner(inStream);
            String props = scanner.useDelimiter("\\A").next();
            result = props.split("\n");
        }
        catch (Exception e)
        {
            // no-op
        }
        finally
        {
            if (scanner != null)
                scanner.close();
            if (process != null)
                process.destroy();
        }
        return result;
    }

    /**
     * Checks mount points for writable status
     *
     * @return true if there is any mount point writable
     */
    private boolean hasWritableSystemMount()
    {
        String[] mountEntries = runMount();

        if (mountEntries == null)
        {
            return false;
        }

        for (String mountEntry : mountEntries)
        {
            // Expects single-space-separated fields with the path second and the options fourth,
            // after lines in the "device on path type fs (options)" form are rearranged to match.
            // For example, "/dev/block/dm-0 /system ext4 rw,seclabel 0 0" gives path /system and
            // options rw and seclabel.
            String[] entryParts = mountEntry.split(" ");
            if (entryParts.length >= 6 && entryParts[1].equals("on") && entryParts[3].equals("type"))
            {
                entryParts = new String[] {entryParts[0], entryParts[2], entryParts[4],
                        entryParts[5].replace("(", "").replace(")", "")};
            }
            // Lines with fewer than four fields are skipped.
            if (entryParts.length >= 4)
            {
                String path = entryParts[1];
                String permission = entryParts[3];
                List<String> attrList = Arrays.asList(permission.split(","));
                for (String mountPoint : mountPoints)
                {
                    // Requires an exact rw option; an option that merely contains rw does not
                    // match.
                    if (path.equalsIgnoreCase(mountPoint) && attrList.contains("rw"))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Checks if a given file exists
     *
     * @return true if the file exists
     */
    private boolean fileExists(String filePath)
    {
        // Exceptions from building or probing the path are treated as the file being absent.
        try
        {
            final File file = new File(filePath);
            if (file.exists())
            {
                return true;
            }
        }
        catch (Exception e)
        {
            // no-op
        }
        return false;
    }

    /**
     * Checks files that are suspicious of being on rooted devices
     *
     * @return true if any of them exists
     */
    private boolean hasSuspiciousFile()
    {
        // Returns at the first existing path, and an empty list yields false.
        for(String path : suFilePaths)
        {
            if(fileExists(path))
            {
                return true;
            }
        }

        return false;
    }
}
