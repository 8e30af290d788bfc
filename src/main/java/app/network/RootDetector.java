/*
 * Decides whether the device appears rooted by running several independent checks over a decoded
 * string table. The static block fills a 50-slot table, then picks package names, directories and
 * user names out of it by index. isDeviceRooted runs the checks in a fixed order and stops at the
 * first positive: installed packages, two file names across the directories, process listings,
 * build tags and finally a command probe. hasSuspiciousInterface shares the same table but is not
 * part of that chain.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Scanner;

public final class RootDetector {
    public static final String[] strings;
    public static final String[] rootPackages;
    public static final String[] rootDirectories;
    public static final String[] suspiciousUsers;

    static {
        // Decodes the packed string table, first part then second part
        String[] decoded = new String[50];
        // Decoding runs in two passes: the first literal is read up to 728 characters starting
        // with a 26-character segment, then the second up to 34 characters starting with a
        // 4-character segment. Each segment's length is taken from the character that follows the
        // previous segment.
        String data = "";
        int limit = 728;
        int segmentLength = 26;
        int position = 0;
        int count = 0;
        boolean secondPart = false;
        while (true) {
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int keyIndex = index % 7;
                chars[index] ^= keyIndex == 0 ? 99 : keyIndex == 1 ? 79 : keyIndex == 2 ? 65 : keyIndex == 3 ? 10
                        : keyIndex == 4 ? 127 : keyIndex == 5 ? 37 : 21;
                index++;
            } while (index < chars.length);
            decoded[count++] = String.valueOf(chars);
            int next = position + segmentLength;
            // When the first literal is used up, the loop resets to the second instead of
            // stopping; only the end of the second pass breaks out.
            if (next < limit) {
                segmentLength = data.charAt(next);
                position = next + 1;
            } else if (!secondPart) {
                data = "";
                limit = 34;
                segmentLength = 4;
                position = 0;
                secondPart = true;
            } else {
                break;
            }
        }
        strings = decoded;
        // These index lists are the only link between the decoded table and the meaning of each
        // entry, so reordering the table breaks every check below.
        rootPackages = new String[]{strings[20], strings[24], strings[16], strings[0], strings[12], strings[17],
                strings[11], strings[41], strings[1], strings[14], strings[42], strings[29],
                strings[49], strings[18], strings[2]};
        rootDirectories = new String[]{strings[36], strings[6], strings[15], strings[31], strings[7], strings[21],
                strings[4], strings[38], strings[19], strings[23], strings[40], strings[30],
                strings[46], strings[47]};
        suspiciousUsers = new String[]{strings[32], strings[45], strings[44], strings[33], strings[22], strings[34],
                strings[48]};
    }

    public static boolean isDeviceRooted(Context context) {
        ArrayList<String> rootList = new ArrayList<String>(Arrays.asList(rootPackages));
        boolean isRootPackageFound = false;
        PackageManager packageManager = context.getPackageManager();
        for (String rootPackage : rootList) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the next line means this package is present.
                packageManager.getPackageInfo(rootPackage, 0);
                // The loop does not stop at the first hit, so every package is always queried.
                isRootPackageFound = true;
            }
            catch ( PackageManager.NameNotFoundException unused ) {
            }
        }
        if (isRootPackageFound) {
            return true;
        }
        String fileName = strings[26];
        boolean isBinaryFileFound = false;
        for (String rootDirectory : rootDirectories) {
            // The same directory list is searched twice, first for table entry 26 and then for
            // entry 8.
            if (new File(rootDirectory, fileName).exists()) {
                isBinaryFileFound = true;
            }
        }
        if (isBinaryFileFound) {
            return true;
        }
        String otherFileName = strings[8];
        boolean isFileFound = false;
        for (String rootDirectory2 : rootDirectories) {
            if (new File(rootDirectory2, otherFileName).exists()) {
                isFileFound = true;
            }
        }
        if (isFileFound) {
            return true;
        }
        if (hasRootProcess()) {
            return true;
        }
        if (hasRootUserProcess()) {
            return true;
        }
        String devicetags = Build.TAGS;
        // A null TAGS value counts as no match, which then leads to the command probe.
        boolean isRooted = devicetags != null && devicetags.contains( strings[ 27 ] );

        if (devicetags == null || !isRooted) {
            // The command probe runs only after every cheaper check has come back negative.
            return hasSuBinary();
        } else {
            return true;
        }
    }

    public static boolean hasRootProcess() {
        // A non-zero DeviceIds.flag makes both loops below stop after their first pass, so only
        // one map entry of the first output line is tested.
        int flowFlag = DeviceIds.flag;
        int i;
        int j;
        boolean trusted = false;
        String[] processList;
        final HashMap<String, String> mapList = new HashMap<>();
        mapList.put(strings[25], "");
        mapList.put(strings[35], "");

        try {
            final Process execute = Runtime.getRuntime().exec(strings[9]);
            final InputStream processResults = execute.getInputStream();
            // The Scanner returns the output as a single token that is then split into lines.
            // Empty output throws NoSuchElementException, and that is treated like a failed
            // command.
            processList = processResults != null ? new Scanner(processResults).useDelimiter(strings[3]).next().split("\n") : (String[]) null;
        } catch ( IOException | NoSuchElementException unused ) {
            processList = (String[]) null;
        }
        if (processList == null) {
            return false;
        }
        j = processList.length;
        i = 0;
        while (i < j) {
            String evaluated = processList[i];
            for (String key : mapList.keySet()) {
                String str = "" + mapList.get(key) + "";
                // A line matches only when it contains both the key and its mapped value.
                if (evaluated.contains(key) && evaluated.contains(str)) {
                    trusted = true;
                }
                if (flowFlag != 0) {
                    break;
                }
            }
            i += 1;
            if (flowFlag != 0) {
                return trusted;
            }
        }
        return trusted;
    }

    public static boolean hasRootUserProcess() {
        int flowFlag = DeviceIds.flag;
        int j;
        int i;
        String[] rawProcessList = null;
        boolean located = false;
        try {
            final Runtime runtime = Runtime.getRuntime();
            final InputStream processResults = runtime.exec(strings[10]).getInputStream();
            if (processResults != null) {
                // A command that cannot run, or gives no output, prints a stack trace and leaves
                // the list null, which returns false.
                rawProcessList = new Scanner(processResults).useDelimiter(strings[43]).next().split("\n");
            }
        } catch ( IOException | NoSuchElementException e ) {
            e.printStackTrace();
        }
        if (rawProcessList == null) {
            return false;
        }
        j = rawProcessList.length;
        i = 0;
        while (i < j) {
            // Splitting on a single space means repeated spaces create empty fields. For example,
            // "root  123" becomes ["root", "", "123"], so the column positions depend on exact
            // spacing.
            String[] data = rawProcessList[i].split(" ");
            // Lines with fewer than four fields are skipped, which also guards the data[3] access.
            if (data.length >= 4) {
                String user = data[1];
                String fourthColumn = data[3];
                String[] users = suspiciousUsers;
                int userCount = users.length;
                int userIndex = 0;
                do {
                    if (userIndex >= userCount) {
                        break;
                    }
                    // The second field is compared, ignoring case, against each listed user. Only
                    // on a match is the fourth field scanned character by character for table
                    // entry 13.
                    if (user.equalsIgnoreCase( users[userIndex] )) {
                        final String[] characters = fourthColumn.split("");
                        int characterCount = characters.length;
                        int characterIndex = 0;
                        do {
                            if (characterIndex >= characterCount) {
                                break;
                            }
                            if (characters[characterIndex].equalsIgnoreCase( strings[13] )) {
                                located = true;
                                // With the flag at 0, a hit ends only the character scan; the
                                // remaining users and lines are still checked, but the result
                                // stays true.
                                if (flowFlag == 0) {
                                    break;
                                }
                            }
                            characterIndex++;
                        } while (flowFlag == 0);
                    }
                    userIndex++;
                } while (flowFlag == 0);
            }
            i += 1;
            if (flowFlag != 0) {
                break;
            }
        }

        return located;
    }

    public static boolean hasSuspiciousInterface() {

        final ArrayList<String> networkInterfaces = new ArrayList<>();

        try
        {
            // Only interfaces that are up are recorded. An exception ends the collection, but
            // names gathered before it are kept, so the check runs on a partial list.
            for ( NetworkInterface networkInterface : Collections.list( NetworkInterface.getNetworkInterfaces() ) ) try
            {
                if ( networkInterface.isUp() )
                {
                    networkInterfaces.add( networkInterface.getName() );
                }
            }
            catch ( Exception e )
            {
                throw e;
            }
        }
        catch ( Exception ignored )
        {
        }

        // The result is true when either of the two decoded interface names is among the active
        // ones.
        try { return ( networkInterfaces.contains( strings[39] ) || networkInterfaces.contains( strings[28] ) ); }
        catch (Exception e) { try {throw e;} catch (Exception e2) {throw e2;}}
    }

    public static boolean hasSuBinary() {
        Process process = null;
        String line;
        try {
            Runtime runtime = Runtime.getRuntime();
            // The command is given as a two-element array, so it runs directly without a shell
            // parsing a command line.
            String[] command = new String[]{strings[37], strings[5]};
            process = runtime.exec(command);
            line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        } catch (Throwable th) {
            // Any failure, including a command that cannot start, gives false, and the process is
            // destroyed if it had started.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable e) {
                    throw e;
                }
            }
            return false;
        }
        // One line of output is enough for a positive result; an empty output gives null and so
        // false.
        boolean found = line != null;
        process.destroy();
        return found;
    }

}
